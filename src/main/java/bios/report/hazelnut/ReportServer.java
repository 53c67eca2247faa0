/*
 * Starts an embedded Jetty server and publishes its settings through EngineConfig static fields.
 * start creates the single instance, takes the first free port from 9011 upward and mounts four
 * servlets in one web app context. Once the server is up, it also sets the engine session. The
 * static initializer fills the constant names and paths through decode. getInstance returns null
 * until start has run, and setProject derives EngineConfig.projectRoot from the project.
 */
package bios.report.hazelnut;

import bios.report.designer.Activator;
import bios.report.designer.core.IRptProject;
import bios.report.engine.output.EngineConfig;
import bios.report.engine.output.FillinServlet;
import bios.report.engine.output.ImageServlet;
import bios.report.engine.output.ReportEmitter;

import java.io.IOException;
import java.net.ServerSocket;

import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.ServletHolder;
import org.mortbay.jetty.webapp.WebAppContext;

public class ReportServer{

	private static ReportServer instance;

	private Server server;

	private ReportModel host;
	
	private IRptProject project;

	public static String serverHome;

	public static int port;

	private static final String webRoot, engineTag;

	public static int counter;

	private static final String[] tilda;
	
	static {
		webRoot = decode("");
		engineTag = decode("");
		tilda = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};
		serverHome = decode("");
		port = 9011;
	}
	
	/**
	 * XORs each char with the mask for its index and interns the result, so applying it twice
	 * restores the input.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ mask(i));
		}
		return new String(chars).intern();
	}

	private static int mask(int i) {
		// The mask repeats every five positions, e.g. index 7 uses the same value 78 as index 2.
		switch (i % 5) {
		case 0:
			return 125;
		case 1:
			return 43;
		case 2:
			return 78;
		case 3:
			return 22;
		default:
			return 62;
		}
	}

	private ReportServer() {

	}

	public static void start() {
		instance = new ReportServer();
		instance.startServer();
	}

	private void startServer() {
		// probe upwards from the default port until a free one is found
		while (true) {
			try {
				// Opening and closing a socket tests whether the port is free. Each failure moves
				// on to the next port, and the static port keeps the one found.
				ServerSocket s = new ServerSocket(port);
				s.close();
				break;
			} catch (IOException ie) {
				port++;
			}
		}
		server = new Server(port);
		System.setProperty(tilda[6], serverHome);
		EngineConfig.engineTag = engineTag;
		EngineConfig.preferenceValue = Activator.getDefault().getPreferenceStore().getInt(
				tilda[4]);
		WebAppContext root = new WebAppContext();
		root.setResourceBase(webRoot);
		root.addServlet(new ServletHolder(new ReportEmitter()),
				tilda[3]);
		root.addServlet(new ServletHolder(new ImageServlet()), tilda[5]);
		root.addServlet(new ServletHolder(new FillinServlet()), tilda[1]);
		root.addServlet(new ServletHolder(new PreviewServlet()), tilda[0]);

		// With this set, Jetty resolves classes through the parent loader before the web app's
		// own.
		root.setParentLoaderPriority(true);
		server.setHandler(root);

		try {
			server.start();

			// These engine settings are set here only after server.start succeeds; on failure the
			// stack trace is printed and this method does not set them.
			EngineConfig.serverHome = serverHome;
			EngineConfig.serverRunning = true;
			EngineConfig.defaultOption = tilda[2];
			EngineConfig.activeOption = tilda[2];
			// Both registrations come before getLoader, which supplies the class loader for the
			// new session.
			ClassLoaderHolder.register(new DataSourceFactory());
			ClassLoaderHolder.register(new ViewerExtension());
			EngineConfig.getInstance().setSession(new ReportSession(ClassLoaderHolder.getLoader(),
					new SessionOptions(null)));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ReportServer getInstance() {
		return instance;
	}

	public ReportModel getHost() {
		return host;
	}

	public void setHost(ReportModel host) {
		this.host = host;
	}

	public IRptProject getProject() {
		return project;
	}

	public void setProject(IRptProject project) {
		this.project = project;
		String p = project.getProject().getFile(tilda[7])
				.getRawLocation().toOSString();

		// Strips the file name from the end of its raw location, leaving the containing path, e.g.
		// a 30-char location with a 10-char name keeps its first 20 chars.
		EngineConfig.projectRoot = "" + p.substring(0, p.length() - tilda[7].length());
	}

}
