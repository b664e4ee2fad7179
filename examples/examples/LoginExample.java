package examples;

import com.cisco.hfr.cwi.installer.LoginDialog;

/**
 * Example caller of the login dialog: shows it, prints the choices once Connect is
 * pressed and saves them, so that the next opening offers the node and the user again.
 */
public class LoginExample {

    public static void main(String[] args) {
        LoginDialog dialog = new LoginDialog(null, null, null);
        dialog.show();
        if (dialog.isLogin()) {
            System.out.println("User name: " + dialog.getUserName());
            System.out.println("Node name: " + dialog.getNodeName());
            System.out.println("Use HTTPS: " + dialog.isHTTPSConnection());
            // Only a login confirmed with Connect is saved. A dialog closed any other way leaves
            // the stored node and user as they were.
            dialog.saveLoginPreferences();
        } else {
            System.out.println("Login dialog closed without Connect");
        }
        // Ends the JVM even if AWT threads started by the dialog are still running.
        System.exit(0);
    }
}
