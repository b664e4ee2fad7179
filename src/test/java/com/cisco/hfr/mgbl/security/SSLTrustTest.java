package com.cisco.hfr.mgbl.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cisco.hfr.cwi.installer.GuiSupport;

import stubs.web.NEWebServer;

/**
 * The trust rules of SSLInitializer: key usage, and verifyCertificate against trust
 * stores that hold the signer, hold nothing, or hold an expired signer.
 */
public class SSLTrustTest {

    private static final String PW = "changeit";
    private static File sDir;

    @BeforeClass
    public static void setUp() throws Exception {
        sDir = GuiSupport.newHome("trust");
        ca("ca", "-validity", "30");
        ca("old", "-startdate", "-10d", "-validity", "2");
        leaf("leaf", "ca", "-ext", "KeyUsage:critical=digitalSignature");
        leaf("signonly", "ca", "-ext", "KeyUsage:critical=keyCertSign");
        leaf("byold", "old");
    }

    private static String path(String name) {
        return new File(sDir, name).getPath();
    }

    private static void keytool(String name, String... args) throws Exception {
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
        boolean[] signature = {true};
        assertTrue(SSLInitializer.checkKeyUsage(cert("leaf"), signature));
        assertFalse(SSLInitializer.checkKeyUsage(cert("signonly"), signature));
        assertTrue(SSLInitializer.checkKeyUsage(cert("signonly"), null));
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
            assertTrue(expected.getMessage().startsWith("KEYUSAGE"));
        }

        // nothing trusted, and an expired signer that is skipped: the user is asked
        GuiSupport.answer("No", "No");
        trustStore("empty.jks");
        assertFalse(SSLInitializer.verifyCertificate(cert("leaf")));
        trustStore("expired.jks", "old");
        assertFalse(SSLInitializer.verifyCertificate(cert("byold")));
        GuiSupport.awaitSeen("Do you want to accept the certificate", 1000);
    }
}
