/*
 * Parses the command line into a session type, an optional enable password and a list of commands.
 * It opens a session through CliSessionFactory, sends each command in turn, and prints whether it
 * succeeded along with the first slot of its output. It then disconnects.
 */
package examples;

import de.welvalor.jta.CliSessionFactory;
import de.welvalor.jta.HostUnreachableException;
import de.welvalor.jta.ICliSession;

import java.util.HashMap;

/**
 * Example caller of the CLI session library: opens a session to a router, sends
 * the given commands, prints each output and whether it succeeded, disconnects.
 *
 * Usage: CliExample host[:port] user password ssh2|ssh1|telnet|unknown [enable-password] -- command ...
 */
public class CliExample {

    public static void main(String[] args) throws Exception {
        // The unknown type is kept for any fourth argument other than ssh2, ssh1 or telnet,
        // including the literal word unknown.
        int type = ICliSession.SESSION_TYPE_UNKNOWN;
        switch (args[3]) {
            case "ssh2": type = ICliSession.SESSION_TYPE_SSHV2; break;
            case "ssh1": type = ICliSession.SESSION_TYPE_SSHV1; break;
            case "telnet": type = ICliSession.SESSION_TYPE_TELNET; break;
            default: break;
        }
        HashMap<String, Object> properties = new HashMap<String, Object>();
        // first is the index taken as the "--" separator. For example, with "r1 admin pw ssh2 --
        // show version" it stays 4 and commands start at index 5. With an enable password in
        // args[4] it becomes 5, and commands start at 6.
        int first = 4;
        if (!args[4].equals("--")) {
            properties.put("EnablePassword", args[4]);
            first = 5;
        }

        ICliSession session;
        try {
            session = CliSessionFactory.getCliSession(args[0], args[1], args[2], properties, type);
        } catch (HostUnreachableException ex) {
            System.out.println("No session: " + ex.getMessage());
            return;
        }
        System.out.println("Connected, session type " + session.getSessionType());
        try {
            for (int i = first + 1; i < args.length; i++) {
                // Each command gets a new three-slot array, and only slot 0 is printed.
                String[] output = new String[3];
                boolean ok = session.sendCommand(args[i], null, null, new String[] {"% Invalid input"},
                                                 0, output, null);
                System.out.println("> " + args[i] + (ok ? "  [ok]" : "  [failed]"));
                System.out.println(output[0]);
            }
        } finally {
            // Placed in finally so that the session is closed even when a command throws.
            session.disconnect();
        }
    }
}
