package bios.report.hazelnut;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabaseStartThreadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void builtInServerAnswersOnTheConfiguredPort() throws Exception {
		int port;
		// Opening a socket on port 0 and closing it gives a port that is free at that moment,
		// though nothing reserves it afterwards.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		DatabaseManager manager = DatabaseManager.getInstance();
		// The port is written into the connection info before the thread is created and started.
		DatabaseManager.getConnectionInfo(manager).defaultValue = String.valueOf(port);
		DatabaseStartThread starter = new DatabaseStartThread(manager,
				new File(tmp.getRoot(), "db").getPath(), false);
		starter.start();
		// join waits at most 30 seconds and does not fail on timeout; the connection below is what
		// shows the server answered.
		starter.join(30000);

		Class.forName("org.hsqldb.jdbcDriver");
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:hsql://127.0.0.1:" + port + "/", "sa", "")) {
			c.createStatement().execute("CREATE TABLE T (ID INT)");
			c.createStatement().execute("INSERT INTO T VALUES (7)");
			ResultSet rs = c.createStatement().executeQuery("SELECT ID FROM T");
			assertTrue(rs.next());
			assertTrue(rs.getInt(1) == 7);
			c.createStatement().execute("SHUTDOWN");
		}
	}
}
