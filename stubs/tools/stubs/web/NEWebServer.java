package stubs.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * STAND-IN for a network element's web server (a device we don't have). It serves the
 * files of an NE package folder (see stubs.ne.NEPackage) over http and over https on
 * localhost. As on the device, each file is served under its own name at the root; a
 * platform jar such as crs/cwi_ne.jar is found in its platform folder. The https
 * certificate is self-signed, made with keytool when the server starts.
 *
 * Usage: NEWebServer folder http-port https-port
 */
public class NEWebServer {

    private static final String PASSWORD = "changeit";

    private final File mDir;
    private HttpServer mHttp;
    private HttpsServer mHttps;

    public static void main(String[] args) throws Exception {
        NEWebServer server = new NEWebServer(new File(args[0]));
        server.start(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        System.out.println("Serving " + args[0] + " at http://localhost:" + server.getHttpPort()
                           + "/ and https://localhost:" + server.getHttpsPort() + "/");
    }

    public NEWebServer(File dir) {
        mDir = dir;
    }

    /** Starts both servers; a port of 0 takes a free one. */
    public void start(int httpPort, int httpsPort) throws Exception {
        InetAddress local = InetAddress.getLoopbackAddress();
        mHttp = HttpServer.create(new InetSocketAddress(local, httpPort), 10);
        mHttp.createContext("/", this::serve);
        mHttp.setExecutor(Executors.newCachedThreadPool());
        mHttp.start();

        File keyStore = File.createTempFile("ne-key", ".jks");
        keyStore.delete();
        keytool("-genkeypair", "-alias", "ne", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=localhost, O=Stand-in NE", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD,
                "-storetype", "JKS");
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        keyStore.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        mHttps = HttpsServer.create(new InetSocketAddress(local, httpsPort), 10);
        mHttps.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mHttps.createContext("/", this::serve);
        // a handshake left open by a client must not hold up the others
        mHttps.setExecutor(Executors.newCachedThreadPool());
        mHttps.start();
    }

    public int getHttpPort() {
        return mHttp.getAddress().getPort();
    }

    public int getHttpsPort() {
        return mHttps.getAddress().getPort();
    }

    public void stop() {
        mHttp.stop(0);
        mHttps.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File file = new File(mDir, name);
        File[] subDirs = mDir.listFiles(File::isDirectory);
        for (int i = 0; !file.isFile() && subDirs != null && i < subDirs.length; i++) {
            file = new File(subDirs[i], name);
        }
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        }
        exchange.close();
    }

    /** Runs the JDK's keytool with the given arguments. */
    public static void keytool(String... args) throws IOException, InterruptedException {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }
}
