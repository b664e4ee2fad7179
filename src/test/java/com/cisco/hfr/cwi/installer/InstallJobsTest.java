/*
 * Drives the full user workflow on a fresh home: a standalone install through
 * InstallerApplet.main, a launch through Bootstrap, and an uninstall through Uninstall.main, all
 * built from the same NE package. The tests run in name order because each depends on files left
 * by the previous one. System.exit is trapped for the whole class, so the installer and
 * uninstaller record their exit status instead of ending the JVM. Dialogs are answered from queued
 * button labels.
 */
package com.cisco.hfr.cwi.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The standalone install, the launch through Bootstrap and the uninstall, run as a
 * user runs them, in this order, on a fresh home.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InstallJobsTest {

    private static File sHome;
    private static File sCompat;

    @BeforeClass
    public static void setUp() throws Exception {
        sHome = GuiSupport.newHome("jobs");
        File ne = GuiSupport.nePackage(new File(sHome.getParentFile(), "jobs-ne"), "2.1", "1.0");
        // user.dir is pointed at the package directory before the argument-less installer main
        // runs.
        System.setProperty("user.dir", ne.getPath());
        sCompat = new File(sHome, "cwi/versions/2.1");
        // From here on, System.exit throws a SecurityException and stores its status. Only the
        // first status is kept until sExitStatus is reset.
        GuiSupport.trapExit();
    }

    @AfterClass
    public static void tearDown() {
        GuiSupport.untrapExit();
    }

    @Test
    public void test1StandaloneInstall() throws Exception {
        GuiSupport.answer("Install", "OK");
        InstallerApplet.main(new String[0]);

        // Waits up to 60 seconds for the installer's exit; status 0 is expected.
        assertEquals(0, GuiSupport.awaitExit(60000));
        GuiSupport.awaitSeen("Installation was successful.", 1000);
        for (String dir : new String[] {"versions", "bin", "logger", "uninstall"}) {
            assertTrue(dir, new File(sHome, "cwi/" + dir).isDirectory());
        }
        // The .cwirc file in the home records the install root as the cwi folder under that home.
        assertTrue(Files.readString(new File(sHome, ".cwirc").toPath()).contains("cwi.home=" + sHome + "/cwi"));
        for (String f : new String[] {"1.0/installer.jar", "cwi_if.jar", "1.0/cwi_desktop.jar",
                "crs/1.0/cwi_ne.jar", "definitions/router.def", "install_file_log", "cwi.ico"}) {
            assertTrue(f, new File(sCompat, f).isFile());
        }
        assertArrayEquals("the icon is copied byte for byte",
            InstallJobsTest.class.getResourceAsStream("/images/cwi.ico").readAllBytes(),
            Files.readAllBytes(new File(sCompat, "cwi.ico").toPath()));
        String launcher = Files.readString(new File(sHome, "cwi/bin/CWI_3.0_2.1.cmd").toPath());
        assertTrue(launcher, launcher.contains("-Xbootclasspath/a:"));
        // The launcher passes the same argument that test2Launch gives to Bootstrap.main directly.
        assertTrue(launcher, launcher.contains("Bootstrap 3.0.2.1.1.0"));
        assertTrue(new File(sHome, "CWI_3.0_2.1").isFile());
        assertTrue(new File(sHome, "cwi/uninstall/CWI_3.0_2.1_uninstall.sh").isFile());
        assertTrue(new File(sHome, "cwi/logger/install.log").length() > 0);
    }

    @Test
    public void test2Launch() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Standard output is captured so the test can check what the launched desktop prints. The
        // finally block restores it even if Bootstrap.main throws.
        System.setOut(new PrintStream(captured, true));
        try {
            Bootstrap.main(new String[] {"3.0.2.1.1.0"});
        } finally {
            System.setOut(out);
        }
        assertTrue(captured.toString(), captured.toString().contains(
            "Stand-in desktop started with arguments: 3.0.2.1.1.0"));
    }

    @Test
    public void test3Uninstall() throws Exception {
        // The first install already set the status to 0, and checkExit keeps only the first
        // status, so it must be cleared before the uninstall can be observed.
        GuiSupport.sExitStatus = null;
        GuiSupport.answer("Yes", "OK");
        try {
            // Yes confirms the uninstall and OK closes the result dialog. The uninstaller is given
            // the install_file_log written by the install.
            Uninstall.main(new String[] {new File(sCompat, "install_file_log").getPath()});
        } catch (SecurityException exit) {
            // System.exit was trapped
        }
        // A status of 0 here can only come from the uninstaller's own exit, because it was cleared
        // before the call.
        assertEquals(Integer.valueOf(0), GuiSupport.sExitStatus);
        assertFalse(new File(sCompat, "cwi_if.jar").exists());
        assertFalse(new File(sCompat, "1.0/cwi_desktop.jar").exists());
        assertFalse(new File(sHome, "cwi/bin/CWI_3.0_2.1.cmd").exists());
        assertFalse(new File(sHome, "CWI_3.0_2.1").exists());
    }
}
