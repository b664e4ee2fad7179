/*
 * Builds a package folder from a folder path and installer jar, with optional compatibility, NE
 * and desktop versions. make writes every jar before it builds cwi.xml, because entry reads each
 * jar's length from disk for its size attribute. The platform entry is built with its crs folder
 * path so that this lookup finds the file, and the folder prefix is then removed from the name
 * written into the XML.
 */
package stubs.ne;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * STAND-IN for the installer files that a network element (NE) serves. It writes a
 * folder holding cwi.xml and the files it lists: the built jar as installer.jar,
 * cwi_if.jar, cwi_desktop.jar (StandInDesktop), cwi_definitions.jar (a manifestdatafile
 * and one definition file) and the platform jar crs/cwi_ne.jar.
 *
 * Usage: NEPackage dir installer.jar [compatibility [ne-version [desktop-version]]]
 * (defaults 2.1, 1.0 and 1.0).
 */
public class NEPackage {

    public static void main(String[] args) throws IOException {
        make(new File(args[0]), new File(args[1]), arg(args, 2, "2.1"), arg(args, 3, "1.0"),
             arg(args, 4, "1.0"));
        System.out.println("NE package written to " + args[0]);
    }

    private static String arg(String[] args, int i, String dflt) {
        return args.length > i ? args[i] : dflt;
    }

    /** Writes the package folder; returns cwi.xml. */
    public static File make(File dir, File installerJar, String compat, String neVersion,
                            String desktopVersion) throws IOException {
        new File(dir, "crs").mkdirs();
        Files.copy(installerJar.toPath(), new File(dir, "installer.jar").toPath(),
                   StandardCopyOption.REPLACE_EXISTING);
        jar(new File(dir, "cwi_if.jar"), null, "README", "Stand-in interface jar of the desktop\n");
        jar(new File(dir, "cwi_desktop.jar"), StandInDesktop.class, null, null);
        jar(new File(dir, "cwi_definitions.jar"), null, "manifestdatafile",
            "router.def: <$$compatibility$$>/definitions\n",
            "router.def", "# stand-in NE definition file\nplatform=crs\n");
        jar(new File(dir, "crs" + File.separator + "cwi_ne.jar"), null, "README",
            "Stand-in CRS platform jar, version " + neVersion + "\n");

        String xml = "<?xml version=\"1.0\"?>\n"
            + "<!-- STAND-IN descriptor of the files a network element serves -->\n"
            + "<cwi>\n"
            + "  <cwixml version=\"1.0\"/>\n"
            + "  <featurerelease version=\"3.0\"/>\n"
            + "  <j2se max-heap-size=\"256m\"/>\n"
            + "  <resources>\n"
            + entry(dir, "installer.jar", "version=\"1.0\" classpath=\"true\"")
            + entry(dir, "cwi_if.jar", "compatibility=\"" + compat + "\"")
            + entry(dir, "cwi_desktop.jar", "version=\"" + desktopVersion + "\"")
            + entry(dir, "cwi_definitions.jar", "version=\"1.0\"")
            + "    <platform name=\"crs\">\n  "
            + entry(dir, "crs" + File.separator + "cwi_ne.jar", "version=\"" + neVersion
                    + "\" backwardcompatibility=\"1.0\"").replace("crs" + File.separator, "")
            + "    </platform>\n"
            + "  </resources>\n"
            + "</cwi>\n";
        File cwiXml = new File(dir, "cwi.xml");
        Files.write(cwiXml.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return cwiXml;
    }

    private static String entry(File dir, String name, String attributes) {
        return "    <jar name=\"" + name + "\" " + attributes + " size=\""
            + new File(dir, name).length() + "\"/>\n";
    }

    /** Writes a jar with either a main class or text entries given as name, contents pairs. */
    private static void jar(File file, Class<?> mainClass, String... entries) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        if (mainClass != null) {
            manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, mainClass.getName());
        }
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest)) {
            if (mainClass != null) {
                String name = mainClass.getName().replace('.', '/') + ".class";
                out.putNextEntry(new JarEntry(name));
                try (InputStream in = mainClass.getClassLoader().getResourceAsStream(name)) {
                    in.transferTo(out);
                }
            }
            for (int i = 0; entries[0] != null && i < entries.length; i += 2) {
                out.putNextEntry(new JarEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}
