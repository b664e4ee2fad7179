package com.cisco.hfr.cwi.installer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import stubs.ne.NEPackage;

/**
 * Test helper: answers the dialogs the code shows by clicking buttons by their
 * labels, records the texts of the dialogs, traps System.exit, and builds a
 * network-element package whose installer.jar is made from target/classes.
 */
public class GuiSupport {

    /** Texts of the dialogs seen, one string a dialog. */
    public static final List<String> sSeen = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Guarded by the GuiSupport class lock, which answer and pressNext both hold.
     */
    private static final LinkedList<String> sAnswers = new LinkedList<String>();
    private static Thread sThread;

    /** The status of the last System.exit, or null. */
    public static volatile Integer sExitStatus;

    /** Queue the labels of the buttons to press, in order. */
    public static synchronized void answer(String... labels) {
        Collections.addAll(sAnswers, labels);
        // One poller serves all tests and all classes. It is a daemon, so it never keeps the JVM
        // alive.
        if (sThread == null) {
            sThread = new Thread(GuiSupport::poll);
            sThread.setDaemon(true);
            sThread.start();
        }
    }

    private static void poll() {
        while (true) {
            try {
                // invokeAndWait runs the search on the event thread, where Swing components may be
                // read.
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(GuiSupport::pressNext);
            } catch (Exception ex) {
                // keep polling
            }
        }
    }

    private static void pressNext() {
        // At most one button is pressed per pass. Answers go strictly in order: when no showing
        // dialog has the next label, nothing is pressed and the label waits.
        for (Window w : Window.getWindows()) {
            if (!(w instanceof Dialog) || !w.isShowing()) {
                continue;
            }
            String label;
            synchronized (GuiSupport.class) {
                // Only peeked here. It is removed only once a dialog with that label is found.
                label = sAnswers.peek();
            }
            AbstractButton button = label == null ? null : findButton(w, label);
            if (button != null) {
                StringBuilder text = new StringBuilder();
                collectText(w, text);
                // The text is recorded before the click, while the dialog still shows its content.
                sSeen.add(text.toString());
                synchronized (GuiSupport.class) {
                    sAnswers.poll();
                }
                // later, since a click may open a modal dialog that waits for the next answer
                SwingUtilities.invokeLater(button::doClick);
                return;
            }
        }
    }

    /** Finds a showing button by its label in a container. */
    public static AbstractButton findButton(Container c, String label) {
        for (Component child : c.getComponents()) {
            // Exact, case-sensitive match; hidden buttons are skipped.
            if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText())
                && child.isShowing()) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = findButton((Container) child, label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static void collectText(Container c, StringBuilder text) {
        if (c instanceof Dialog) {
            // A dialog without a title adds "null".
            text.append(((Dialog) c).getTitle()).append('\n');
        }
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && ((JLabel) child).getText() != null) {
                text.append(((JLabel) child).getText()).append('\n');
            } else if (child instanceof JTable) {
                JTable table = (JTable) child;
                for (int row = 0; row < table.getRowCount(); row++) {
                    // The first two columns of each row are written as "name: value".
                    text.append(table.getValueAt(row, 0)).append(": ").append(table.getValueAt(row, 1)).append('\n');
                }
            } else if (child instanceof JList) {
                ListModel<?> list = ((JList<?>) child).getModel();
                for (int i = 0; i < list.getSize(); i++) {
                    text.append(list.getElementAt(i)).append('\n');
                }
            } else if (child instanceof JTextComponent) {
                text.append(((JTextComponent) child).getText()).append('\n');
            }
            // Every container is searched as well, so labels nested in panels are collected.
            if (child instanceof Container) {
                collectText((Container) child, text);
            }
        }
    }

    /** Waits until a dialog whose text contains the given text was answered. */
    public static String awaitSeen(String part, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Iterating a synchronized list needs its own lock held, or a concurrent add could
            // break the loop.
            synchronized (sSeen) {
                for (String s : sSeen) {
                    if (s.contains(part)) {
                        return s;
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No dialog with \"" + part + "\"; seen: " + sSeen);
    }

    /** Turns System.exit into a recorded status and a SecurityException. */
    @SuppressWarnings("removal")
    public static void trapExit() {
        // Every other permission is allowed; only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Only the first status is kept. Callers reset sExitStatus to null before waiting
                // for a new one.
                if (sExitStatus == null) {
                    sExitStatus = status;
                }
                // Thrown so the calling thread does not carry on as if the JVM had ended.
                throw new SecurityException("exit " + status);
            }
        });
    }

    /** Lets System.exit end the JVM again. */
    @SuppressWarnings("removal")
    public static void untrapExit() {
        System.setSecurityManager(null);
    }

    /** Waits for System.exit and returns its status. */
    public static int awaitExit(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (sExitStatus == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        if (sExitStatus == null) {
            throw new AssertionError("no System.exit; dialogs seen: " + sSeen);
        }
        return sExitStatus;
    }

    /** The toolkit's own loggers, kept quiet: the installer logs everything to its log file. */
    private static final Logger[] sQuiet = {Logger.getLogger("java.awt"), Logger.getLogger("sun.awt"),
                                            Logger.getLogger("javax.swing")};

    /** A fresh home directory under target, set as user.home. */
    public static File newHome(String name) throws IOException {
        for (Logger logger : sQuiet) {
            logger.setLevel(Level.INFO);
        }
        File home = new File("target/homes/" + name).getAbsoluteFile();
        // Removing the old tree makes each run start from an empty home.
        deleteTree(home.toPath());
        home.mkdirs();
        // The code under test then writes its home files below target.
        System.setProperty("user.home", home.getPath());
        return home;
    }

    /** Makes the NE package in dir with an installer.jar built from target/classes. */
    public static File nePackage(File dir, String compat, String neVersion) throws IOException {
        dir.mkdirs();
        // The jar is written next to dir, named after it, not inside the package.
        File jar = new File(dir.getParentFile(), dir.getName() + "-installer.jar");
        Path classes = Paths.get("target/classes");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
             Stream<Path> files = Files.walk(classes)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Jar entry names always use '/', whatever the platform separator.
                out.putNextEntry(new JarEntry(classes.relativize(p).toString().replace(File.separatorChar, '/')));
                Files.copy(p, out);
            }
        }
        NEPackage.make(dir, jar, compat, neVersion, "1.0");
        return dir;
    }

    public static void deleteTree(Path p) throws IOException {
        if (Files.exists(p)) {
            try (Stream<Path> s = Files.walk(p)) {
                // Reverse order puts "a/b" before "a", so children go before their directory.
                // Failed deletes are ignored.
                s.sorted(Collections.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }
}
