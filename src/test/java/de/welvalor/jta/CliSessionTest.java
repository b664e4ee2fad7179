package de.welvalor.jta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cisco.hfr.mgbl.model.IConnectionParams2;
import com.cisco.hfr.mgbl.util.IInfoTreeNode;
import com.cisco.hfr.mgbl.model.ILoginScriptParams;
import com.cisco.hfr.mgbl.model.ILoginScriptStep;
import com.cisco.hfr.mgbl.model.ILoginScriptStepSend;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import com.sshtools.j2ssh.transport.publickey.SshKeyPair;
import com.sshtools.j2ssh.transport.publickey.SshKeyPairFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.router.RouterDevice;

/**
 * CLI sessions through CliSessionFactory against the stand-in router.
 */
public class CliSessionTest {

    private static RouterDevice sDevice;
    private static RouterDevice sTelnetOnly;
    private static String sSsh;
    private static String sTelnet;

    /**
     * Binds port 0 so the system picks a free port, then closes the socket before returning so the
     * router can bind that number.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @BeforeClass
    public static void setUp() throws Exception {
        File home = new File("target/homes/cli").getAbsoluteFile();
        home.mkdirs();
        // Set before any session opens. The host key test reads .cwi_known_hosts from this
        // directory.
        System.setProperty("user.home", home.getPath());
        Files.writeString(new File(home, ".cwirc").toPath(), "cwi.login.timeout=3000\n");
        sDevice = new RouterDevice("--ssh", "" + freePort(), "--telnet", "" + freePort(),
                                   "--enable", "top", "admin:secret", "guest:guest:user");
        sDevice.start();
        sTelnetOnly = new RouterDevice("--telnet", "" + freePort(), "admin:secret");
        sTelnetOnly.start();
        sSsh = "localhost:" + sDevice.getSshPort();
        sTelnet = "localhost:" + sDevice.getTelnetPort();
    }

    @AfterClass
    public static void tearDown() throws Exception {
        sDevice.stop();
        sTelnetOnly.stop();
    }

    /**
     * The assertion message is the command, so a failure names it. The three output slots are
     * joined with "|", and a slot never filled prints as null. In the tests below the third slot
     * holds the line that matched good or bad news.
     */
    private static String send(ICliSession s, String cmd, String[] good, String[] bad, HashMap props,
                               boolean expected) throws Exception {
        String[] output = new String[3];
        assertEquals(cmd, expected, s.sendCommand(cmd, null, good, bad, 0, output, props));
        return output[0] + "|" + output[1] + "|" + output[2];
    }

    @Test
    public void sshv2SessionLogsInAndRunsCommands() throws Exception {
        ICliSession s = CliSessionFactory.getCliSession(sSsh, "admin", "secret", ICliSession.SESSION_TYPE_SSHV2);
        assertEquals(ICliSession.SESSION_TYPE_SSHV2, s.getSessionType());
        // Expects the device to report length 0 lines and width 512 columns on the ssh line.
        assertTrue(send(s, "show terminal", null, null, null, true).startsWith(
            "Line ssh, Length: 0 lines, Width: 512 columns|"));
        assertTrue(send(s, "show version", null, null, null, true).startsWith(
            "Stand-in router software, hostname router|"));
        // escape sequences are dropped whole
        assertEquals("|null|null", send(s, "clear screen", null, null, null, true));
        s.disconnect();
        assertTrue(s.isClosed());
    }

    @Test
    public void sshv2RefusesAChangedHostKey() throws Exception {
        // the first connection keeps the device's key
        CliSessionFactory.getCliSession(sSsh, "admin", "secret", ICliSession.SESSION_TYPE_SSHV2).disconnect();
        File knownHosts = new File(System.getProperty("user.home"), ".cwi_known_hosts");
        String kept = Files.readString(knownHosts.toPath());
        SshKeyPair other = SshKeyPairFactory.newInstance("ssh-rsa");
        other.generate(1024);
        Files.writeString(knownHosts.toPath(), "localhost,127.0.0.1 ssh-rsa "
                          + Base64.getEncoder().encodeToString(other.getPublicKey().getEncoded()) + "\n");
        try {
            CliSessionFactory.getCliSession(sSsh, "admin", "secret", ICliSession.SESSION_TYPE_SSHV2);
            fail("a changed host key was taken");
        } catch (HostUnreachableException expected) {
            // refused
        } finally {
            // Restores the kept key so later SSH tests still connect.
            Files.writeString(knownHosts.toPath(), kept);
        }
    }

    @Test
    public void telnetToADeviceWithoutLogin() throws Exception {
        RouterDevice open = new RouterDevice("--telnet", "" + freePort());
        open.start();
        try {
            // Null user and password for a device started with no accounts.
            ICliSession s = CliSessionFactory.getCliSession("localhost:" + open.getTelnetPort(), null, null,
                                                            ICliSession.SESSION_TYPE_TELNET);
            assertTrue(send(s, "show version", null, null, null, true).startsWith("Stand-in router software"));
            assertEquals("|null|null", send(s, "clear screen", null, null, null, true));
            s.disconnect();
        } finally {
            open.stop();
        }
    }

    @Test
    public void promptHandlingAndEnable() throws Exception {
        HashMap props = new HashMap();
        props.put("EnablePassword", "top");
        ICliSession s = CliSessionFactory.getCliSession(sTelnet, "guest", "guest", props,
                                                        ICliSession.SESSION_TYPE_TELNET);
        // Expects the guest account listed as "guest      yes" after a login that used the right
        // enable password.
        assertTrue(send(s, "show users", null, null, null, true).contains("guest      yes"));
        // config and admin prompts end a command as well
        send(s, "configure terminal", null, null, null, true);
        send(s, "end", null, null, null, true);
        s.disconnect();

        // A wrong enable password must fail with the same message as a wrong login.
        props.put("EnablePassword", "wrong");
        try {
            CliSessionFactory.getCliSession(sTelnet, "guest", "guest", props, ICliSession.SESSION_TYPE_TELNET);
            fail();
        } catch (HostUnreachableException ex) {
            assertTrue(ex.getMessage().startsWith("Wrong UserName/Password combination."));
        }
    }

    @Test
    public void goodAndBadNewsDecideTheResult() throws Exception {
        ICliSession s = CliSessionFactory.getCliSession(sTelnet, "admin", "secret", ICliSession.SESSION_TYPE_TELNET);
        String[] bad = {"% Invalid input"};
        // Good news found: true, with the matching line in the third slot.
        assertTrue(send(s, "show version", new String[] {"hostname"}, bad, null, true)
            .contains("|null|hostname router"));
        // Good news given but absent from the output: false.
        send(s, "show version", new String[] {"no such text"}, bad, null, false);
        // Bad news found: false, with the device's error line in the third slot.
        assertTrue(send(s, "bogus", new String[] {"hostname"}, bad, null, false)
            .contains("|% Invalid input detected at '^' marker."));
        // the exec prompt as bad news fails a command with no output
        send(s, "terminal length 0", null, new String[] {"router#"}, null, false);
        s.disconnect();
    }

    @Test
    public void rawOutputOverSshv2() throws Exception {
        ICliSession s = CliSessionFactory.getCliSession(sSsh, "admin", "secret", ICliSession.SESSION_TYPE_SSHV2);
        HashMap props = new HashMap();
        // The RawOutput key is put with a null value, and the command carries its own newline.
        props.put("RawOutput", null);
        String out = send(s, "show version\n", null, null, props, true);
        // Raw output keeps the echoed command, the CRLF line ends and the trailing prompt.
        assertTrue(out, out.contains("show version\r\nStand-in router software, hostname router\r\nrouter#"));
        s.disconnect();
    }

    @Test
    public void fallbackAndLoginErrors() throws Exception {
        // With no type requested, the factory must fall back to telnet on a device without SSH.
        ICliSession s = CliSessionFactory.getCliSession("localhost:" + sTelnetOnly.getTelnetPort(), "admin",
                                                        "secret", ICliSession.SESSION_TYPE_UNKNOWN);
        assertEquals(ICliSession.SESSION_TYPE_TELNET, s.getSessionType());
        s.disconnect();

        for (String host : new String[] {sTelnet, sSsh}) {
            try {
                // host == sSsh compares references, which holds here because the array is built
                // from the same two fields. It picks a different session type for each host.
                CliSessionFactory.getCliSession(host, "admin", "wrong", host == sSsh ? 0 : 2);
                fail(host);
            } catch (HostUnreachableException ex) {
                assertTrue(ex.getMessage().startsWith("Wrong UserName/Password combination."));
            }
        }
        try {
            // A non-numeric port is reported as HostUnreachableException.
            CliSessionFactory.getCliSession("localhost:x", "admin", "secret", ICliSession.SESSION_TYPE_TELNET);
            fail();
        } catch (HostUnreachableException expected) {
        }
    }

    @Test
    public void hostPortAndContextAreParsed() throws Exception {
        // A parenthesised context after host and port must be split off so the connection still
        // reaches the device.
        ICliSession s = CliSessionFactory.getCliSession(sTelnet + "(/vrf/blue)", "admin", "secret",
                                                        ICliSession.SESSION_TYPE_TELNET);
        send(s, "show version", null, null, null, true);
        s.disconnect();
    }

    /** A caller's scripted connection: category 3, steps that answer the device's login. */
    private static IConnectionParams2 scripted(String host, String user, String password) {
        // The steps wait for the user name prompt, the password prompt and then "#". When the
        // password is wrong, the last step is the one that fails, as the test below checks.
        ILoginScriptStep[] steps = {
            step("Username:", 0, 1, null),
            step("Password:", 0, 2, null),
            step("#", 1, 0, "show users\\n")};
        ILoginScriptParams script = new ILoginScriptParams() {
            public ILoginScriptStep[] getSteps() { return steps; }
            public boolean sendWakeUpOnConnect() { return false; }
            public boolean promptUserForPassword() { return false; }
        };
        HashMap props = new HashMap();
        props.put(IConnectionParams2.PROPERTY_SCRIPTED_PARAMS, script);
        // Only the scripted user name and password come from the arguments; getUserName and
        // getPassword stay fixed. So the failing case below shows the login uses the scripted
        // pair.
        return new IConnectionParams2() {
            String mUser = user;
            String mPassword = password;
            public void setScriptedUserName(String userName) { mUser = userName; }
            public String getScriptedUserName() { return mUser; }
            public void setScriptedPassword(String pwd) { mPassword = pwd; }
            public String getScriptedPassword() { return mPassword; }
            public int getConnectionCategory() { return CONNECTION_CATEGORY_SCRIPTED; }
            public int getConnectionType() { return CONNECTION_TYPE_TSERVER_TELNET; }
            public String getNetworkElementName() { return host + "(console)"; }
            public String getUserName() { return "admin"; }
            public String getPassword() { return "secret"; }
            public HashMap getProperties() { return props; }
            public boolean isLite() { return false; }
            public boolean isShowAdmin() { return false; }
            public IInfoTreeNode getDeviceTreeNode() { return null; }
        };
    }

    private static ILoginScriptStep step(String waitFor, int type, int action, String text) {
        ILoginScriptStepSend send = new ILoginScriptStepSend() {
            public int getActionType() { return type; }
            public String getUserText() { return text; }
            public int getPreDefAction() { return action; }
        };
        return new ILoginScriptStep() {
            public String getWaitFor() { return waitFor; }
            public ILoginScriptStepSend getSend() { return send; }
        };
    }

    @Test
    public void scriptedLoginRunsItsSteps() throws Exception {
        ICliSession s = CliSessionFactory.getCliSession(scripted(sTelnet, "admin", "secret"), new HashMap(),
                                                        ICliSession.SESSION_TYPE_TELNET);
        assertTrue(send(s, "show users", null, null, null, true).contains("admin      yes"));
        s.disconnect();

        try {
            CliSessionFactory.getCliSession(scripted(sTelnet, "admin", "wrong"), new HashMap(),
                                            ICliSession.SESSION_TYPE_TELNET);
            fail();
        } catch (HostUnreachableException ex) {
            // The failure names the step that was waiting, "#", which never came after the refused
            // password.
            assertTrue(ex.getMessage(), ex.getMessage().contains("Waiting for : #"));
        }
    }

    @Test
    public void notificationsInXmlMode() throws Exception {
        ICliSession s = CliSessionFactory.getCliSession(sTelnet, "admin", "secret", ICliSession.SESSION_TYPE_TELNET);
        String[] output = new String[3];
        // XML> goes in the slot the other calls leave null, as the prompt that ends this command.
        assertTrue(s.sendCommand("xml", new String[] {"XML>"}, null, null, 0, output, null));
        List<String> events = new ArrayList<String>();
        // subscribeNotifications runs on its own thread, which ends when the call returns or
        // throws. The test expects that once the session is closed.
        Thread loop = new Thread(() -> {
            try {
                s.subscribeNotifications(data -> {
                    synchronized (events) {
                        events.add(data);
                        events.notifyAll();
                    }
                });
            } catch (Exception ended) {
                // the session was closed
            }
        });
        loop.start();
        // Waits up to ten seconds for the first event. wait(200) releases the lock so the listener
        // can add its event and notify.
        synchronized (events) {
            long end = System.currentTimeMillis() + 10000;
            while (events.isEmpty() && System.currentTimeMillis() < end) {
                events.wait(200);
            }
        }
        // Disconnecting must end the subscription. The join and isAlive check prove the thread
        // ended, and exactly one event must have arrived.
        s.disconnect();
        loop.join(5000);
        assertFalse(loop.isAlive());
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).contains("<Notification><Alarm><Event><Source>router</Source>"));
    }

    @Test
    public void scriptHandlerMatchesAcrossChunks() {
        ScriptHandler h = new ScriptHandler();
        // match keeps a partial match between calls. Its second argument is how many bytes of the
        // array to scan.
        h.setup("router#");
        assertEquals("router#", h.getMatchString());
        // "rou" is held as a partial match at the end of the chunk.
        assertFalse(h.match("xx rou".getBytes(), 6));
        // "rou" plus "ter" reaches "router", but X breaks the match before "#". Scanning restarts,
        // and "rout" is held at the end.
        assertFalse(h.match("terXrout".getBytes(), 8));
        // Only three bytes, "er#", are scanned; they complete "router#", and " more" is ignored.
        assertTrue(h.match("er# more".getBytes(), 3));

        ScriptHandler overlap = new ScriptHandler();
        overlap.setup("aab");
        // After "aa" the third a mismatches b. The matcher must fall back to "aa" rather than
        // restart, which lets "aab" match from offset 1.
        assertTrue(overlap.match("aaab".getBytes(), 4));
    }
}
