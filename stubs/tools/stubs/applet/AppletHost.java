package stubs.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.swing.JApplet;
import javax.swing.JFrame;

import com.cisco.hfr.cwi.installer.InstallerApplet;

/**
 * STAND-IN for a browser's applet container: it does the browser's part and no more.
 * It gives the applet a stub whose document base is the given page and whose code base
 * is the page's folder, and a context whose showDocument reports the URL it is asked to
 * show; it puts the applet in a frame and calls init() and start().
 *
 * Usage: AppletHost page-url   (runs the installer applet)
 */
public class AppletHost implements AppletStub, AppletContext {

    private final URL mDocumentBase;
    private final URL mCodeBase;
    private final JApplet mApplet;

    /** The URLs the applet asked to show. */
    public final BlockingQueue<URL> mShown = new ArrayBlockingQueue<URL>(10);

    public static void main(String[] args) throws Exception {
        AppletHost host = new AppletHost(new URL(args[0]), new InstallerApplet());
        host.start();
        // the browser leaves the page once the applet shows the close page
        host.mShown.take();
        System.exit(0);
    }

    public AppletHost(URL page, JApplet applet) throws Exception {
        mDocumentBase = page;
        String path = page.getPath();
        mCodeBase = new URL(page, path.substring(0, path.lastIndexOf('/') + 1));
        mApplet = applet;
        mApplet.setStub(this);
    }

    /** Shows the applet in a frame, then calls init() and start(). */
    public void start() {
        JFrame frame = new JFrame("Applet host: " + mDocumentBase);
        frame.getContentPane().add(mApplet);
        frame.setSize(640, 480);
        frame.setVisible(true);
        mApplet.init();
        mApplet.start();
    }

    public boolean isActive() {
        // This is true even before start() runs, unlike a browser, which marks an applet active
        // only from just before start().
        return true;
    }

    public URL getDocumentBase() {
        return mDocumentBase;
    }

    public URL getCodeBase() {
        return mCodeBase;
    }

    public String getParameter(String name) {
        // Every name gives null here, unlike a browser, which returns the value of the page's
        // PARAM tag.
        return null;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.<Applet>singletonList(mApplet));
    }

    public void showDocument(URL url) {
        System.out.println("Applet host: showDocument " + url);
        mShown.offer(url);
    }

    public void showDocument(URL url, String target) {
        showDocument(url);
    }

    public void showStatus(String status) {
        System.out.println("Applet host: status " + status);
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.<String>emptyIterator();
    }
}
