/*
 * Builds a small certificate hierarchy with keytool in a fresh directory once per class, then
 * drives SSLInitializer's certificate checks against trust stores made per test. Every test that
 * needs a trust store first points the JVM-wide javax.net.ssl.trustStore property at it. The
 * property is never reset, so each test sets it itself rather than relying on another test's
 * value. User prompts are answered ahead of time through GuiSupport. The result of each
 * verification shows which path was taken: trusted signer, key usage refusal, or a question to the
 * user.
 */
package com.cisco.hfr.mgbl.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cisco.hfr.cwi.installer.GuiSupport;

import stubs.web.NEWebServer;

/**
 * The trust rules of SSLInitializer: key usage, verifyCertificate against trust
 * stores that hold the signer, hold nothing, or hold an expired signer, "Always",
 * the host name check of https connections, and the certificate viewer.
 */
public class SSLTrustTest {

    private static final String PW = "changeit";
    private static File sDir;

    @BeforeClass
    public static void setUp() throws Exception {
        sDir = GuiSupport.newHome("trust");
        // "ca" and "old" carry the basic-constraints CA flag. "old" starts ten days back and lasts
        // two, so it expired about eight days before the run.
        ca("ca", "-validity", "30");
        ca("old", "-startdate", "-10d", "-validity", "2");
        // Each leaf keystore keeps its own self-signed entry, while the copy signed through the
        // signer's keystore goes to name.cer. cert() reads only the .cer file.
        leaf("leaf", "ca", "-ext", "KeyUsage:critical=digitalSignature");
        leaf("signonly", "ca", "-ext", "KeyUsage:critical=keyCertSign");
        leaf("byold", "old");
        // named as the trusted "ca", but signed by "old"
        keytool("fakeca", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=ca");
        keytool("fakeca", "-certreq", "-file", path("fakeca.csr"));
        keytool("old", "-gencert", "-infile", path("fakeca.csr"), "-outfile", path("fakeca.cer"));
    }

    private static String path(String name) {
        return new File(sDir, name).getPath();
    }

    private static void keytool(String name, String... args) throws Exception {
        // Prepends eight arguments so each name uses its own keystore file name.jks and alias
        // name. For -gencert the keystore given is the signer's, so the signer's key signs.
        String[] all = new String[args.length + 8];
        System.arraycopy(new String[] {"-keystore", path(name + ".jks"), "-storepass", PW, "-keypass", PW,
                                       "-alias", name}, 0, all, 0, 8);
        System.arraycopy(args, 0, all, 8, args.length);
        NEWebServer.keytool(all);
    }

    private static void ca(String name, String... validity) throws Exception {
        String[] args = {"-genkeypair", "-keyalg", "RSA", "-dname", "CN=" + name, "-ext", "bc:c"};
        String[] all = new String[args.length + validity.length];
        System.arraycopy(args, 0, all, 0, args.length);
        System.arraycopy(validity, 0, all, args.length, validity.length);
        keytool(name, all);
        keytool(name, "-exportcert", "-file", path(name + ".cer"));
    }

    private static void leaf(String name, String signer, String... ext) throws Exception {
        keytool(name, "-genkeypair", "-keyalg", "RSA", "-dname", "CN=" + name);
        keytool(name, "-certreq", "-file", path(name + ".csr"));
        String[] args = {"-gencert", "-infile", path(name + ".csr"), "-outfile", path(name + ".cer")};
        String[] all = new String[args.length + ext.length];
        System.arraycopy(args, 0, all, 0, args.length);
        System.arraycopy(ext, 0, all, args.length, ext.length);
        keytool(signer, all);
    }

    private static X509Certificate cert(String name) throws Exception {
        try (FileInputStream in = new FileInputStream(path(name + ".cer"))) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    /** Makes a trust store holding the given certificates and names it as the trust store. */
    private static void trustStore(String name, String... certs) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        // Loading with a null stream makes an empty store. Each certificate goes in under its own
        // name as alias.
        ks.load(null, null);
        for (String c : certs) {
            ks.setCertificateEntry(c, cert(c));
        }
        try (FileOutputStream out = new FileOutputStream(path(name))) {
            ks.store(out, PW.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", path(name));
    }

    @Test
    public void checkKeyUsage() throws Exception {
        // One element asks only for bit 0 of the key usage, which in X509Certificate.getKeyUsage
        // order is digitalSignature. signonly has only keyCertSign, so it fails, and with null
        // nothing is required.
        boolean[] signature = {true};
        assertTrue(SSLInitializer.checkKeyUsage(cert("leaf"), signature));
        assertFalse(SSLInitializer.checkKeyUsage(cert("signonly"), signature));
        assertTrue(SSLInitializer.checkKeyUsage(cert("signonly"), null));
        // byold has no key usage extension at all, and that passes.
        assertTrue("no critical key usage", SSLInitializer.checkKeyUsage(cert("byold"), signature));
    }

    @Test
    public void verifyCertificateAgainstTrustStores() throws Exception {
        // the signer is trusted: no question
        trustStore("signer.jks", "ca");
        assertTrue(SSLInitializer.verifyCertificate(cert("leaf")));
        try {
            SSLInitializer.verifyCertificate(cert("signonly"));
            fail();
        } catch (Exception expected) {
            // A certificate from a trusted signer but with the wrong key usage is refused by an
            // exception, not by a question to the user.
            assertTrue(expected.getMessage().startsWith("KEYUSAGE"));
        }

        // nothing trusted, and an expired signer that is skipped: the user is asked
        GuiSupport.answer("No", "No");
        trustStore("empty.jks");
        assertFalse(SSLInitializer.verifyCertificate(cert("leaf")));
        trustStore("expired.jks", "old");
        assertFalse(SSLInitializer.verifyCertificate(cert("byold")));
        // Confirms that the refusals came from the shown acceptance question.
        GuiSupport.awaitSeen("Do you want to accept the certificate", 1000);

        // the same subject as a trusted certificate, but not its key: the user is asked
        GuiSupport.answer("No");
        trustStore("signer.jks", "ca");
        assertFalse(SSLInitializer.verifyCertificate(cert("fakeca")));
    }

    @Test
    public void alwaysAddsTheCertificateToCacerts() throws Exception {
        // a JDK whose cacerts holds "ca", and a trust store of its own holding "old"
        new File(sDir, "jdk/lib/security").mkdirs();
        // Only the cacerts under the redirected java.home holds ca. The named trust store holds
        // only the expired old, so the leaf can be trusted only through cacerts.
        trustStore("jdk/lib/security/cacerts", "ca");
        trustStore("other.jks", "old");
        String javaHome = System.getProperty("java.home");
        // Redirected so the cacerts made above is the one written to. Restored in finally so later
        // tests see the real JDK.
        System.setProperty("java.home", path("jdk"));
        try {
            GuiSupport.answer("Always");
            assertTrue(SSLInitializer.verifyCertificate(cert("leaf")));
        } finally {
            System.setProperty("java.home", javaHome);
        }
        KeyStore cacerts = KeyStore.getInstance(new File(path("jdk/lib/security/cacerts")), PW.toCharArray());
        assertTrue(cacerts.containsAlias("ca"));
        // After "Always", the leaf itself is in cacerts under some alias, and the existing ca
        // entry is kept.
        assertTrue(cacerts.getCertificateAlias(cert("leaf")) != null);
    }

    @Test
    public void viewerNamesEachCertificateByItsSubject() throws Exception {
        GuiSupport.answer("Close");
        new CertificateViewerDialog(null, new X509Certificate[] {cert("leaf"), cert("ca")}).show();
        String viewer = GuiSupport.awaitSeen("Certificate Details", 1000);
        // The dialog text lists the subjects one per line, in the order of the array: leaf first.
        assertTrue(viewer, viewer.contains("\nCN=leaf\nCN=ca\n"));
    }

    @Test
    public void httpsChecksTheHostName() throws Exception {
        // a server with a trusted certificate for "ca", reached as localhost
        trustStore("signer.jks", "ca");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The server presents ca's own certificate, which is trusted. Its name CN=ca does not
        // match localhost, so only the host name check can refuse it.
        kmf.init(KeyStore.getInstance(new File(path("ca.jks")), PW.toCharArray()), PW.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        try (ServerSocket server = ctx.getServerSocketFactory().createServerSocket(0)) {
            // Accepts one connection and runs the handshake. The IOException when the client
            // aborts ends the thread.
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    ((SSLSocket) s).startHandshake();
                } catch (IOException refused) {
                    // the client hangs up
                }
            }).start();
            try {
                SSLInitializer.instance().initializeHttpsProtocol("https://localhost:" + server.getLocalPort()
                                                                  + "/cwi.xml").connect();
                fail("a certificate for another host was taken");
            } catch (SSLHandshakeException expected) {
                // refused
            }
        }
    }
}
