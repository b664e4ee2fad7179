/*
 * Checks that an ORB created after SSLInitializer.initORB() chooses TLS or plain sockets by host.
 * Two listeners record the first four bytes each client sends, tagged with the listener's kind:
 * one TLS listener on a fixed port and one plain listener on a free port. Each call makes the ORB
 * open a connection, and the test polls the shared queue for the tag it expects. A wrong socket
 * type or port shows up as the wrong tag or as a timeout. Imposed host names are then set to show
 * they override the host in the object reference.
 */
package com.cisco.hfr.mgbl.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

import com.cisco.hfr.cwi.installer.GuiSupport;

import stubs.web.NEWebServer;

/**
 * An ORB made after SSLInitializer.initORB() opens its sockets through
 * SSLORBSocketFactory: TLS on the mapped port for registered hosts, plain otherwise.
 */
public class SSLORBSocketFactoryTest {

    /** What each listener saw: "tls GIOP" or "plain GIOP". */
    private final BlockingQueue<String> mSeen = new ArrayBlockingQueue<String>(10);

    /**
     * Accepts connections until the server socket is closed. A failing connection is dropped and
     * the loop goes on; only an exception after close ends the thread. The TLS handshake is forced
     * before reading, so a client that sends plain bytes to the TLS listener fails there and
     * records nothing.
     */
    private void listen(ServerSocket server, String kind) {
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    if (s instanceof SSLSocket) {
                        ((SSLSocket) s).startHandshake();
                    }
                    byte[] magic = new byte[4];
                    new DataInputStream(s.getInputStream()).readFully(magic);
                    // A GIOP message begins with the four ASCII bytes GIOP, so a correct client
                    // yields "tls GIOP" or "plain GIOP".
                    mSeen.add(kind + " " + new String(magic));
                } catch (Exception ex) {
                    if (server.isClosed()) {
                        return;
                    }
                }
            }
        });
        // Daemon, so a listener still blocked in accept does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    private static void call(ORB orb, String address) {
        try {
            // _non_existent() makes the ORB open a connection and send a request. The reply never
            // comes, because the listener closes the socket after reading four bytes.
            orb.string_to_object("corbaloc:iiop:1.2@" + address + "/NE")._non_existent();
        } catch (SystemException closedByTheListener) {
            // the listener hangs up after the first bytes
        }
    }

    @Test
    public void registeredHostsGetTlsOnTheMappedPort() throws Exception {
        File dir = GuiSupport.newHome("orb");
        String keys = new File(dir, "ne.jks").getPath();
        String trust = new File(dir, "trust.jks").getPath();
        NEWebServer.keytool("-genkeypair", "-alias", "ne", "-keyalg", "RSA", "-dname", "CN=localhost",
                            "-keystore", keys, "-storepass", "changeit", "-keypass", "changeit");
        NEWebServer.keytool("-exportcert", "-alias", "ne", "-keystore", keys, "-storepass", "changeit",
                            "-file", keys + ".cer");
        NEWebServer.keytool("-importcert", "-noprompt", "-alias", "ne", "-file", keys + ".cer",
                            "-keystore", trust, "-storepass", "changeit");
        System.setProperty("javax.net.ssl.trustStore", trust);

        KeyStore ks = KeyStore.getInstance("JKS");
        ks.load(new FileInputStream(keys), "changeit".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // The calls below name port 10001, yet only this listener on 10002 speaks TLS. So "tls
        // GIOP" proves the factory moved the connection to the mapped port.
        ServerSocket tls = ctx.getServerSocketFactory().createServerSocket(10002);
        ServerSocket plain = new ServerSocket(0);
        listen(tls, "tls");
        listen(plain, "plain");

        SSLInitializer ssl = SSLInitializer.instance();
        // initORB() runs before ORB.init so the new ORB uses the socket factory. The registration
        // is mixed-case, while the references below use lowercase "localhost".
        ssl.initORB();
        ssl.registerForSSLORB("LocalHost");
        ORB orb = ORB.init(new String[0], null);
        try {
            call(orb, "localhost:10001");
            assertEquals("tls GIOP", mSeen.poll(20, TimeUnit.SECONDS));
            // 127.0.0.1 would be looked up as "localhost", which is registered
            call(orb, "127.0.0.2:" + plain.getLocalPort());
            assertEquals("plain GIOP", mSeen.poll(20, TimeUnit.SECONDS));

            // an imposed host name replaces the one in the reference
            SSLORBSocketFactory.setImposedHostName("127.0.0.2");
            call(orb, "ne.invalid:" + plain.getLocalPort());
            assertEquals("plain GIOP", mSeen.poll(20, TimeUnit.SECONDS));
            // an imposed name is registered for SSL whatever its case
            SSLORBSocketFactory.setImposedHostName("LocalHost");
            // With "LocalHost" imposed, port 10001 is again moved to the TLS listener.
            call(orb, "ne.invalid:10001");
            assertEquals("tls GIOP", mSeen.poll(20, TimeUnit.SECONDS));
            // No listener saw a connection beyond the four checked.
            assertTrue(mSeen.isEmpty());
        } finally {
            orb.destroy();
            tls.close();
            plain.close();
        }
    }
}
