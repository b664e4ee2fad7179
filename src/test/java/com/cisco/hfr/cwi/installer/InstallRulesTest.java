/*
 * Checks, one test at a time, the rules the install jobs rely on: backup and restore of a
 * compatibility folder, descriptor parsing, version parsing, backward-compatible NE lookup,
 * preferences with includes, and what repeated installs fetch. The tests share one fresh home
 * directory, and each works in its own subfolder. The temp directory is moved under that home so
 * backups can be checked on disk.
 */
package com.cisco.hfr.cwi.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the install, launch and uninstall jobs rest on.
 */
public class InstallRulesTest {

    private static File sHome;

    @BeforeClass
    public static void setUp() throws Exception {
        sHome = GuiSupport.newHome("rules");
        File tmp = new File(sHome, "tmp");
        tmp.mkdirs();
        // CacheBackup puts its copy under java.io.tmpdir, so the test can check home/tmp/2.1 after
        // clean.
        System.setProperty("java.io.tmpdir", tmp.getPath());
    }

    @Test
    public void aFailedUpdateIsRestoredFromTheBackup() throws Exception {
        // files only at the top, so the copy starts with a file
        File compat = new File(sHome, "backup/versions/2.1");
        compat.mkdirs();
        Files.writeString(new File(compat, "cwi_if.jar").toPath(), "if");
        Files.writeString(new File(compat, "install_file_log").toPath(), "log");

        // The backup is taken when it is constructed. Every change made after this line is undone
        // by restore.
        CacheBackup backup = new CacheBackup(compat);
        Files.writeString(new File(compat, "cwi_if.jar").toPath(), "half written");
        new File(compat, "install_file_log").delete();
        new File(compat, "1.1").mkdirs();
        // The restore brings back the overwritten file, recreates the deleted one, and removes the
        // folder added after the backup.
        backup.restore();

        assertEquals("if", Files.readString(new File(compat, "cwi_if.jar").toPath()));
        assertEquals("log", Files.readString(new File(compat, "install_file_log").toPath()));
        assertFalse(new File(compat, "1.1").exists());
        // clean removes only the temporary copy, named after the compatibility folder.
        backup.clean();
        assertFalse(new File(sHome, "tmp/2.1").exists());
    }

    private static CWIDescriptor descriptor(String xml) throws Exception {
        // The descriptor reads its XML from whatever stream this lambda returns, so any string can
        // be tested without files.
        return new CWIDescriptor(() -> new ByteArrayInputStream(xml.getBytes()));
    }

    @Test
    public void descriptorVersionChecksAndErrors() throws Exception {
        CWIDescriptor d = descriptor("<cwi><cwixml version=\"1.7\"/><featurerelease version=\"3.0\"/>"
            + "<resources><jar name=\"cwi_if.jar\" compatibility=\"2.1\"/></resources></cwi>");
        assertEquals("1.7", d.getProperty("cwixmlversion"));
        assertEquals("3.0", d.getProperty("featurerelease"));
        // max-heap-size is not in the XML, so 512m is the descriptor's default.
        assertEquals("512m", d.getProperty("max-heap-size"));
        // The compatibility is taken from the jar element's compatibility attribute.
        assertEquals("2.1", CacheUtilities.getCompatibility(d));

        // The constructor rejects each of these: an unsupported version 2.0, a version 15, a
        // cwixml element without a version, and a descriptor without a cwixml element.
        for (String bad : new String[] {"<cwi><cwixml version=\"2.0\"/></cwi>",
                "<cwi><cwixml version=\"15\"/></cwi>", "<cwi><cwixml/></cwi>", "<cwi/>"}) {
            try {
                descriptor(bad);
                fail(bad);
            } catch (IncompatibleCWIXMLVersionException expected) {
            }
        }
        try {
            // Unclosed XML fails as a parsing error, not a version error.
            descriptor("<cwi><cwixml version=\"1.0\">");
            fail();
        } catch (XMLParsingException expected) {
        }
    }

    @Test
    public void versionAndCompatibilityFolderParsing() throws Exception {
        // The compatibility is the third and fourth parts of the full version string, here 2 and
        // 1.
        assertEquals("2.1", InstallerUtil.getCompatibilityString("3.0.2.1.1.0"));
        IVersion v = VersionFactory.instance().getVersion("2.10");
        assertEquals(2, v.getFeatureVersion());
        assertEquals(10, v.getMaintenanceVersion());
        // Parts are compared as numbers, so 2.10 ranks above 2.9 even though it sorts lower as
        // text.
        assertEquals(1, v.compareVersion(VersionFactory.instance().getVersion("2.9")));
        assertEquals(-1, v.compareVersion(VersionFactory.instance().getVersion("3.0")));
        for (String bad : new String[] {"2", "2.x", "a.1"}) {
            try {
                VersionFactory.instance().getVersion(bad);
                fail(bad);
            } catch (IncompatibleVersionStringException expected) {
            }
        }
        try {
            // A version list with a non-numeric entry is rejected as a whole.
            VersionFactory.instance().getVersion("1.0", "crs", "1.0,x");
            fail();
        } catch (IncompatibleVersionListException expected) {
        }
    }

    @Test
    public void backwardCompatibilityLookup() throws Exception {
        File compat = new File(sHome, "bc/versions/2.1");
        File ne = new File(compat, "crs/1.3");
        ne.mkdirs();
        new File(ne, "cwi_ne.jar").createNewFile();
        Preferences p = Preferences.getPreferenceInstance(new File(ne, "backward_compatible").getPath());
        // Under prefix ne, the 1.3 folder declares that it serves versions 1.0 through 1.2. The
        // file written for 2.5 below uses the same key.
        p.setProperty("ne", "backward_compatible_version_list", "1.0-1.2");
        p.store();
        // a range may also be written from its higher end
        File ne25 = new File(compat, "crs/2.5");
        ne25.mkdirs();
        new File(ne25, "cwi_ne.jar").createNewFile();
        Files.writeString(new File(ne25, "backward_compatible").toPath(), "ne.backward_compatible_version_list=2.4-2.2\n");
        // two cached versions of one file: reading the directory deletes neither
        for (String v : new String[] {"1.0", "1.1"}) {
            new File(compat, v).mkdirs();
            new File(compat, v + "/cwi_desktop.jar").createNewFile();
        }

        // Building the directory reads the folder without deleting either cached cwi_desktop.jar,
        // as the next two asserts confirm.
        CompatibilityDirectory dir = new CompatibilityDirectory(compat);
        assertTrue(new File(compat, "1.0/cwi_desktop.jar").isFile());
        assertTrue(new File(compat, "1.1/cwi_desktop.jar").isFile());
        String found = "crs" + File.separator + "1.3";
        // Results print with the platform separator. An exact match and both ends of the 1.0-1.2
        // range all resolve to crs/1.3.
        assertEquals(found, dir.getCompatibleNEVersion(new NEVersion("crs", "1.3", null)).toString());
        assertEquals(found, dir.getCompatibleNEVersion(new NEVersion("crs", "1.1", null)).toString());
        assertEquals(found, dir.getCompatibleNEVersion(new NEVersion("crs", "1.0", null)).toString());
        // 2.3 lies inside the range 2.4-2.2, which is written from its higher end, so it resolves
        // to crs/2.5.
        assertEquals("crs" + File.separator + "2.5",
                     dir.getCompatibleNEVersion(new NEVersion("crs", "2.3", null)).toString());
        try {
            // 2.0 is neither an installed version nor inside any declared range, so the lookup
            // throws.
            dir.getCompatibleNEVersion(new NEVersion("crs", "2.0", null));
            fail();
        } catch (IncompatibleCWIFileVersionException expected) {
        }
    }

    @Test
    public void preferencesReadStoreAndInclude() throws Exception {
        File base = new File(sHome, "prefs");
        base.mkdirs();
        File included = new File(base, "included");
        Files.writeString(included.toPath(), "cwi.home=/from/include\ncwi.extra=x\n");
        File main = new File(base, "main");
        // The main file includes the other file first and then sets its own cwi.home.
        Files.writeString(main.toPath(), "cwi.include=" + included.getPath() + "\ncwi.home=/own\n");

        Preferences p = Preferences.getPreferenceInstance(main.getPath());
        p.init();
        // The file's own value wins over the included one for the same key, while keys found only
        // in the include are still visible.
        assertEquals("/own", p.getProperty("cwi", "home", ""));
        assertEquals("x", p.getProperty("cwi", "extra", ""));
        // A key found in neither file returns the default passed in.
        assertEquals("dflt", p.getProperty("cwi", "none", "dflt"));

        p.setProperty("cwi", "home", "/new");
        p.store();
        String stored = Files.readString(main.toPath());
        assertTrue(stored, stored.contains("cwi.home=/new"));
        // store writes the file's own keys with the new value and leaves out what came from the
        // include.
        assertFalse("included keys are not written back", stored.contains("cwi.extra"));
    }

    /** Records which files each install fetches. */
    static class RecordingRetriever extends LocalCopyFileRetriever {
        /**
         * Context names are recorded in the order getFiles receives them, across every call made
         * during one install.
         */
        final List<String> mFetched = new ArrayList<String>();

        RecordingRetriever(File dir) {
            super(dir, new InstallerPanel());
        }

        @Override
        public void getFiles(CWIFile[] files, CompatibilityDirectory dir) throws IOException {
            for (CWIFile f : files) {
                mFetched.add((String) f.getProperty(CWIFile.FILE_PROPERTY_CONTEXT_NAME));
            }
            // The copy itself is left to LocalCopyFileRetriever, so the recording does not change
            // what gets installed.
            super.getFiles(files, dir);
        }
    }

    private static List<String> install(File ne, String home) throws Exception {
        // The home's directory tree is created before each install, whether or not it already
        // exists.
        InstallerUtil.createCWIDirectoryStructure(home);
        RecordingRetriever r = new RecordingRetriever(ne);
        // The retriever serves as the source for both the descriptor and the files, so one package
        // directory drives the whole update.
        CacheUtilities.updateCache(r, new CWIDescriptor(r), home, null);
        return r.mFetched;
    }

    @Test
    public void theFourInstallActions() throws Exception {
        String home = new File(sHome, "actions/cwi").getPath();
        File versions = new File(home, "versions");
        // The first package has compatibility 2.1 and NE version 1.0.
        File ne21 = GuiSupport.nePackage(new File(sHome, "ne21"), "2.1", "1.0");

        // a new compatibility fetches everything
        assertEquals(5, install(ne21, home).size());

        // the same package again fetches nothing cached (cwi_if.jar has no version, so it is
        // always fetched); the definition file is asked about
        GuiSupport.answer(" Skip ");
        // Only cwi_if.jar is fetched again, and the queued Skip answers the definition-file
        // question.
        assertEquals(List.of("cwi_if.jar"), install(ne21, home));
        GuiSupport.awaitSeen("Definition file is already present", 1000);

        // a newer platform jar is the only file fetched
        File ne21b = GuiSupport.nePackage(new File(sHome, "ne21b"), "2.1", "1.1");
        GuiSupport.answer(" Skip ");
        // A set is used because the fetch order of the two files is not checked.
        assertEquals(Set.of("crs" + File.separator + "cwi_ne.jar", "cwi_if.jar"),
                     new HashSet<String>(install(ne21b, home)));
        assertTrue(new File(versions, "2.1/crs/1.1/cwi_ne.jar").isFile());

        // a higher maintenance compatibility renames the folder and fetches cwi_if.jar
        File ne22 = GuiSupport.nePackage(new File(sHome, "ne22"), "2.2", "1.1");
        GuiSupport.answer(" Skip ");
        // After the rename, the launcher for 2.1 is replaced by one for 2.2.
        assertTrue(install(ne22, home).contains("cwi_if.jar"));
        assertFalse(new File(versions, "2.1").exists());
        assertTrue(new File(versions, "2.2/cwi_if.jar").isFile());
        assertFalse(new File(home, "bin/CWI_3.0_2.1.cmd").exists());
        assertTrue(new File(home, "bin/CWI_3.0_2.2.cmd").isFile());

        // a lower one keeps the higher folder and writes no launcher
        assertEquals(new ArrayList<String>(), install(ne21, home));
        assertTrue(new File(versions, "2.2/cwi_if.jar").isFile());
        assertFalse(new File(home, "bin/CWI_3.0_2.1.cmd").exists());
    }
}
