package com.cisco.hfr.cwi.installer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * The login dialog's recent nodes and user, read from and saved to the preferences file.
 */
public class LoginDialogTest {

    /**
     * Reads the private node combo box by reflection and joins its items, each followed by a
     * comma; two items "r1" and "r2" give "r1,r2,".
     */
    private static String items(LoginDialog dialog) throws Exception {
        java.lang.reflect.Field f = LoginDialog.class.getDeclaredField("mNENameField");
        f.setAccessible(true);
        JComboBox combo = (JComboBox) f.get(dialog);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < combo.getItemCount(); i++) {
            s.append(combo.getItemAt(i)).append(',');
        }
        return s.toString();
    }

    @Test
    public void recentNodesAreReadAndSavedMostRecentFirst() throws Exception {
        File home = GuiSupport.newHome("login");
        File prefs = new File(home, ".cwirc");
        // The node list is one comma-separated value, kept most recent first.
        Files.writeString(prefs.toPath(), "cwi.recent.nodes=r1,r2,\ncwi.recent.user=alice\n");

        // a node already listed is not listed twice; the saved user is filled in
        LoginDialog known = new LoginDialog(null, "r2", null);
        assertEquals("r1,r2,", items(known));
        assertEquals("alice", known.getUserName());
        assertEquals("r2", known.getNodeName());
        known.saveLoginPreferences();
        Preferences p = Preferences.getPreferenceInstance(prefs.getPath());
        // Saving moves the chosen node to the front, so "r1,r2," becomes "r2,r1,".
        assertEquals("r2,r1,", p.getProperty("cwi.recent", "nodes", null));

        // a new node is offered, and saved first
        LoginDialog fresh = new LoginDialog(null, "r3", "bob");
        // The combo box appends a node it has not seen, but saving puts it first.
        assertEquals("r2,r1,r3,", items(fresh));
        fresh.saveLoginPreferences();
        assertEquals("r3,r2,r1,", p.getProperty("cwi.recent", "nodes", null));
        assertEquals("bob", p.getProperty("cwi.recent", "user", null));

        // the next plain opening offers the most recent node and the user
        LoginDialog next = new LoginDialog(null, null, null);
        assertEquals("r3", next.getNodeName());
        assertEquals("bob", next.getUserName());
    }
}
