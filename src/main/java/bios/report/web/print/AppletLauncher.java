/*
 * One launcher object serves as both the applet's stub and its context. main parses the NAME=VALUE
 * arguments into the parameter map, creates the applet by reflection through its no-argument
 * constructor and attaches itself as the stub. It then puts the applet in an 800x600 frame that
 * ends the program when closed, and calls init, shows the frame and calls start, in that order.
 * The applet reads its parameters, code base and context back through the stub methods; the
 * document base and code base are the same URL.
 */
package bios.report.web.print;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

/**
 * The host of a print applet now that browsers host none: gives the applet its code base (the web application's
 * URL) and its parameters, opens it in a window and starts it.
 * <p>
 * {@code java bios.report.web.print.AppletLauncher APPLET-CLASS CODE-BASE-URL [NAME=VALUE ...]}
 */
@SuppressWarnings("deprecation")
public class AppletLauncher implements AppletStub, AppletContext {

	private final URL codeBase;

	private final Map params = new HashMap();

	private Applet applet;

	private JFrame frame;

	AppletLauncher(URL codeBase) {
		this.codeBase = codeBase;
	}

	public static void main(String[] args) throws Exception {
		AppletLauncher host = new AppletLauncher(new URL(args[1]));
		for (int i = 2; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			// The split is at the first '=', so "a=b=c" maps "a" to "b=c", and a repeated name
			// keeps its last value. An argument without '=' makes substring(0, -1) throw.
			host.params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		host.applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		// The stub is set before init, so init can already read its parameters and code base.
		host.applet.setStub(host);
		host.frame = new JFrame(args[0]);
		host.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		host.frame.add(host.applet);
		host.frame.setSize(800, 600);
		host.applet.init();
		host.frame.setVisible(true);
		host.applet.start();
	}

	// AppletStub

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return codeBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return (String) params.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	/**
	 * The requested size is applied to the whole frame, decorations included.
	 */
	public void appletResize(int width, int height) {
		frame.setSize(width, height);
	}

	// AppletContext

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	/**
	 * There is no lookup by name, so this is null for any name, while getApplets lists only the
	 * one hosted applet.
	 */
	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration getApplets() {
		return Collections.enumeration(Collections.singleton(applet));
	}

	public void showDocument(URL url) {
	}

	public void showDocument(URL url, String target) {
	}

	public void showStatus(String status) {
		System.out.println(status);
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator getStreamKeys() {
		return Collections.emptyIterator();
	}
}
