/*
 * Runs InstallerApplet inside an AppletHost against an NEWebServer that serves an NE package with
 * compatibility 2.1 and NE version 1.0. GuiSupport answers each dialog by pressing buttons whose
 * labels were queued beforehand. The three tests run in name order and share one home directory
 * and one server. This matters because the https tests reinstall over what the http test left
 * behind, and the last test depends on sSeen being cleared of the earlier dialog texts.
 */
package com.cisco.hfr.cwi.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.applet.AppletHost;
import stubs.web.NEWebServer;

/**
 * The applet install from the stand-in NE web server, over http, then over https with
 * the untrusted certificate rejected, then accepted for the session.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppletInstallTest {

    private static File sHome;
    private static NEWebServer sServer;

    @BeforeClass
    public static void setUp() throws Exception {
        sHome = GuiSupport.newHome("applet");
        // The package directory sits next to the new home, under the same parent, so deleting the
        // home does not remove it.
        sServer = new NEWebServer(GuiSupport.nePackage(new File(sHome.getParentFile(), "applet-ne"), "2.1", "1.0"));
        // The tests never use fixed ports; they always read them back through getHttpPort and
        // getHttpsPort.
        sServer.start(0, 0);
    }

    @AfterClass
    public static void tearDown() {
        sServer.stop();
    }

    /** Runs the applet in the host and returns the page it shows at the end. */
    private static URL runApplet(String page) throws Exception {
        AppletHost host = new AppletHost(new URL(page), new InstallerApplet());
        host.start();
        // Waits up to 120 seconds for the page the applet shows when it ends. A null result means
        // the wait ran out, and the assertion message then lists every dialog text recorded so
        // far.
        URL shown = host.mShown.poll(120, TimeUnit.SECONDS);
        assertTrue("no close page; dialogs seen: " + GuiSupport.sSeen, shown != null);
        return shown;
    }

    @Test
    public void test1InstallOverHttp() throws Exception {
        // The answers are queued before the applet starts, because the poller presses them only
        // once a dialog offering that label is showing.
        GuiSupport.answer("Install", "OK");
        URL closePage = runApplet("http://localhost:" + sServer.getHttpPort() + "/ne/index.html");

        assertEquals("http://localhost:" + sServer.getHttpPort() + "/ne/closePage.html", closePage.toString());
        GuiSupport.awaitSeen("Installation was successful.", 1000);
        // The compatibility folder is named after the 2.1 given to nePackage, and the launcher
        // name carries the same 2.1.
        File compat = new File(sHome, "cwi/versions/2.1");
        assertTrue(new File(compat, "cwi_if.jar").isFile());
        assertEquals(334, new File(compat, "crs/1.0/cwi_ne.jar").length());
        assertTrue(new File(sHome, "cwi/bin/CWI_3.0_2.1.cmd").isFile());
    }

    @Test
    public void test2RejectedCertificateFailsTheInstall() throws Exception {
        // No rejects the certificate question, and OK closes the error dialog that follows.
        GuiSupport.answer("No", "OK");
        runApplet("https://localhost:" + sServer.getHttpsPort() + "/index.html");

        GuiSupport.awaitSeen("Do you want to accept the certificate", 1000);
        String error = GuiSupport.awaitSeen("Installation was unsuccessful.", 1000);
        // Checks that the error text does not also contain a success message directly after the
        // failure line.
        assertFalse(error, error.contains("successful.\nInstallation was successful."));
    }

    @Test
    public void test3AcceptedCertificateIsTrustedForTheSession() throws Exception {
        // Cleared so that awaitSeen cannot match the certificate dialog or error dialog recorded
        // by the previous test.
        GuiSupport.sSeen.clear();
        // The order is: open the certificate viewer, close it, accept the certificate, skip the
        // already-present definition file, then confirm the result. Labels must match the button
        // text exactly, including the spaces around Skip.
        GuiSupport.answer("View Certificate...", "Close", "Yes", " Skip ", "OK");
        runApplet("https://localhost:" + sServer.getHttpsPort() + "/index.html");

        String viewer = GuiSupport.awaitSeen("Signature Algorithm", 1000);
        assertTrue(viewer, viewer.contains("Subject: CN=localhost, O=Stand-in NE"));
        // The viewer must show the signature as two-digit lowercase hex bytes separated by single
        // spaces.
        assertTrue(viewer, viewer.matches("(?s).*Signature: ([0-9a-f]{2} )+[0-9a-f]{2}.*"));
        GuiSupport.awaitSeen("Installation was successful.", 1000);
        // the other downloads were trusted without asking again: no answer was queued for that
        assertTrue(new File(System.getProperty("javax.net.ssl.trustStore")).isFile());
    }
}
