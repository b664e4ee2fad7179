/*
 * The constructor reads the options and the user:password[:privilege] accounts into mAccounts, and
 * start launches the SSH server, the telnet accept thread, or both, one for each port that is not
 * 0. Both kinds of connection end in Session.run on a thread of their own. An SSH session arrives
 * with the user already checked by the password authenticator. A telnet session arrives with a
 * null user, so run asks for a login unless no account is defined. Privilege starts from the
 * account's third field, where only "admin" is privileged, and enable raises it when mEnableSecret
 * is given. Each Session keeps its own mode, privilege, XML flag and terminal settings, but the
 * hostname command changes the device-wide mHostname, not a per-session value.
 */
package stubs.router;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.cipher.Cipher;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.mac.Mac;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.common.signature.Signature;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

/**
 * STAND-IN for a router's command line (a device we don't have). It serves SSH
 * (password login, on Apache MINA SSHD, with the old algorithms the SSHv2 client
 * offers) and telnet on localhost, shows a prompt such as "router#", echoes each
 * command line, prints its output, then the prompt again.
 *
 * Usage: RouterDevice [--ssh PORT] [--telnet PORT] [--hostname NAME] [--enable SECRET]
 *        user:password[:user] ...   (":user" gives the unprivileged "router>" prompt;
 *        with no account, telnet asks for no login)
 * The SSH host key is kept in ~/.stand-in-router-hostkey.
 * A port of 0 or a missing option means that service is not offered.
 */
public class RouterDevice {

    /** password and privilege of each account */
    private final Map<String, String[]> mAccounts = new HashMap<String, String[]>();
    private String mHostname = "router";
    private String mEnableSecret = "enable";
    private int mSshPort;
    private int mTelnetPort;
    private SshServer mSshd;
    private ServerSocket mTelnetSocket;

    public static void main(String[] args) throws Exception {
        RouterDevice device = new RouterDevice(args);
        device.start();
        System.out.println("Stand-in router " + device.mHostname + ": ssh port " + device.mSshPort
                           + ", telnet port " + device.mTelnetPort);
        // serve until the process is stopped
        Thread.currentThread().join();
    }

    public RouterDevice(String... args) {
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--ssh": mSshPort = Integer.parseInt(args[++i]); break;
                case "--telnet": mTelnetPort = Integer.parseInt(args[++i]); break;
                case "--hostname": mHostname = args[++i]; break;
                case "--enable": mEnableSecret = args[++i]; break;
                default:
                    String[] account = args[i].split(":");
                    mAccounts.put(account[0], new String[] {account[1],
                        account.length > 2 ? account[2] : "admin"});
            }
        }
    }

    public int getSshPort() {
        return mSshPort;
    }

    public int getTelnetPort() {
        return mTelnetPort;
    }

    public void start() throws IOException {
        if (mSshPort != 0) {
            mSshd = SshServer.setUpDefaultServer();
            mSshd.setHost("127.0.0.1");
            mSshd.setPort(mSshPort);
            // as on a device, the host key is made once and kept
            SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider(
                Paths.get(System.getProperty("user.home"), ".stand-in-router-hostkey"));
            keys.setAlgorithm("RSA");
            keys.setKeySize(2048);
            mSshd.setKeyPairProvider(keys);
            mSshd.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false,
                List.of(BuiltinDHFactories.dhg14, BuiltinDHFactories.dhg1), ServerBuilder.DH2KEX));
            mSshd.setCipherFactories(new ArrayList<NamedFactory<Cipher>>(List.of(
                BuiltinCiphers.aes128ctr, BuiltinCiphers.tripledescbc, BuiltinCiphers.blowfishcbc)));
            mSshd.setMacFactories(new ArrayList<NamedFactory<Mac>>(List.of(
                BuiltinMacs.hmacsha256, BuiltinMacs.hmacsha1, BuiltinMacs.hmacmd5)));
            mSshd.setSignatureFactories(new ArrayList<NamedFactory<Signature>>(List.of(
                BuiltinSignatures.rsaSHA256, BuiltinSignatures.rsa, BuiltinSignatures.dsa)));
            mSshd.setPasswordAuthenticator((user, password, session) ->
                mAccounts.containsKey(user) && mAccounts.get(user)[0].equals(password));
            mSshd.setShellFactory(channel -> new SshShell());
            mSshd.start();
            mSshPort = mSshd.getPort();
        }
        if (mTelnetPort != 0) {
            mTelnetSocket = new ServerSocket(mTelnetPort, 50, InetAddress.getLoopbackAddress());
            mTelnetPort = mTelnetSocket.getLocalPort();
            Thread t = new Thread(this::acceptTelnet, "telnet");
            t.setDaemon(true);
            t.start();
        }
    }

    public void stop() throws IOException {
        if (mSshd != null) {
            mSshd.stop(true);
        }
        if (mTelnetSocket != null) {
            mTelnetSocket.close();
        }
    }

    private void acceptTelnet() {
        while (!mTelnetSocket.isClosed()) {
            try {
                Socket s = mTelnetSocket.accept();
                new Thread(() -> {
                    try (Socket socket = s) {
                        new Session(socket.getInputStream(), socket.getOutputStream(), null, "vty").run();
                    } catch (IOException ex) {
                        // the client went away
                    }
                }).start();
            } catch (IOException ex) {
                // socket closed
            }
        }
    }

    /** The shell of one SSH session. */
    private class SshShell implements Command {
        private InputStream mIn;
        private OutputStream mOut;
        private ExitCallback mExit;

        public void setInputStream(InputStream in) {
            mIn = in;
        }

        public void setOutputStream(OutputStream out) {
            mOut = out;
        }

        public void setErrorStream(OutputStream err) {
        }

        public void setExitCallback(ExitCallback exit) {
            mExit = exit;
        }

        public void start(ChannelSession channel, Environment env) {
            String user = channel.getSession().getUsername();
            new Thread(() -> {
                try {
                    new Session(mIn, mOut, user, "ssh").run();
                } catch (IOException ex) {
                    // the client went away
                }
                mExit.onExit(0);
            }).start();
        }

        public void destroy(ChannelSession channel) {
        }
    }

    /** One CLI session: login (telnet only), then commands. */
    private class Session {
        private final InputStream mIn;
        private final OutputStream mOut;
        private final String mLine;
        private String mUser;
        private boolean mPrivileged;
        private String mMode = "";
        private boolean mXml;
        private String mLength = "24";
        private String mWidth = "80";
        private boolean mLastWasCR;

        Session(InputStream in, OutputStream out, String user, String line) {
            mIn = in;
            mOut = out;
            mUser = user;
            mLine = line;
        }

        void run() throws IOException {
            // with no accounts, telnet has no login
            if (mUser == null && !mAccounts.isEmpty() && !telnetLogin()) {
                return;
            }
            mPrivileged = mAccounts.isEmpty() || "admin".equals(mAccounts.get(mUser)[1]);
            print("\r\n");
            while (true) {
                print(prompt());
                String cmd = readLine(!mXml);
                if (cmd == null || !command(cmd.trim())) {
                    return;
                }
            }
        }

        private boolean telnetLogin() throws IOException {
            print("\r\nUser Access Verification\r\n");
            for (int tries = 0; tries < 3; tries++) {
                print("\r\nUsername: ");
                String user = readLine(true);
                print("Password: ");
                String password = readLine(false);
                if (user == null || password == null) {
                    return false;
                }
                String[] account = mAccounts.get(user.trim());
                if (account != null && account[0].equals(password)) {
                    mUser = user.trim();
                    return true;
                }
                print("% Authentication failed\r\n");
            }
            return false;
        }

        private String prompt() {
            return mXml ? "XML> " : mHostname + mMode + (mPrivileged ? "#" : ">");
        }

        /** Runs one command line; false ends the session. */
        private boolean command(String cmd) throws IOException {
            if (mXml) {
                return xmlRequest(cmd);
            }
            String[] words = cmd.split("\\s+");
            if (cmd.isEmpty()) {
                return true;
            } else if (cmd.equals("exit") || cmd.equals("end")) {
                if (mMode.isEmpty()) {
                    return !cmd.equals("exit");
                }
                mMode = "";
            } else if (cmd.equals("enable")) {
                if (!mPrivileged) {
                    print("Password: ");
                    String secret = readLine(false);
                    if (mEnableSecret.equals(secret)) {
                        mPrivileged = true;
                    } else {
                        print("% Access denied\r\n");
                    }
                }
            } else if (cmd.equals("disable")) {
                mPrivileged = false;
                mMode = "";
            } else if (words[0].equals("terminal") && words.length == 3 && words[1].equals("length")) {
                mLength = words[2];
            } else if (words[0].equals("terminal") && words.length == 3 && words[1].equals("width")) {
                mWidth = words[2];
            } else if (cmd.equals("show terminal")) {
                print("Line " + mLine + ", Length: " + mLength + " lines, Width: " + mWidth + " columns\r\n");
            } else if (cmd.equals("show users")) {
                print("Line       User       Privileged\r\n" + mLine + "        " + mUser + "      "
                      + (mPrivileged ? "yes" : "no") + "\r\n");
            } else if (cmd.equals("clear screen")) {
                print("\u001b[2J\u001b[1;1H");
            } else if (cmd.equals("show version")) {
                print("Stand-in router software, hostname " + mHostname + "\r\n");
            } else if (mPrivileged && (cmd.equals("configure") || cmd.equals("configure terminal"))) {
                mMode = "(config)";
            } else if (mPrivileged && words[0].equals("hostname") && words.length == 2 && !mMode.isEmpty()) {
                mHostname = words[1];
            } else if (mPrivileged && cmd.equals("xml")) {
                mXml = true;
            } else {
                print("% Invalid input detected at '^' marker.\r\n");
            }
            return true;
        }

        /** Answers a request in XML mode; "exit" leaves the mode. */
        private boolean xmlRequest(String request) throws IOException {
            if (request.equals("exit")) {
                mXml = false;
            } else if (request.contains("<Alarm><Register/></Alarm>")) {
                print("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><Alarm><Register RegistrationID=\"1\"/>"
                      + "</Alarm></Response>\r\n" + prompt());
                // alarms come some time after the registration
                sleep(500);
                print("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Notification><Alarm><Event>"
                      + "<Source>" + mHostname + "</Source><Description>Registration of " + mUser
                      + " for alarms</Description></Event></Alarm></Notification>\r\n");
            } else if (!request.isEmpty()) {
                print("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><Error>Unknown request</Error>"
                      + "</Response>\r\n");
            }
            return true;
        }

        /** Reads a line, echoing each character as it comes when echo is set. */
        private String readLine(boolean echo) throws IOException {
            StringBuilder line = new StringBuilder();
            while (true) {
                int c = mIn.read();
                if (c < 0) {
                    return null;
                } else if (c == 255) {
                    // telnet command: skip it and its option
                    mIn.read();
                    mIn.read();
                } else if (c == '\n' && mLastWasCR || c == 0) {
                    mLastWasCR = false;
                } else if (c == '\r' || c == '\n') {
                    mLastWasCR = (c == '\r');
                    print("\r\n");
                    return line.toString();
                } else {
                    line.append((char) c);
                    if (echo) {
                        mOut.write(c);
                        mOut.flush();
                    }
                }
            }
        }

        private void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }

        private void print(String text) throws IOException {
            mOut.write(text.getBytes(StandardCharsets.US_ASCII));
            mOut.flush();
        }
    }
}
