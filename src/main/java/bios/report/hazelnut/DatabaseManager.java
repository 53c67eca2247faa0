/*
 * Singleton that manages an embedded database through three states: STOPPED, STARTING and RUNNING.
 * getDatabase lazily builds a DataSource whose URL is made from a preference value. start reloads
 * that preference and hands startup to a DatabaseStartThread. stop waits while the state is
 * STARTING, then connects and runs a shutdown statement. The static setState and getConnectionInfo
 * let package code change the state and read the connection info of a given manager.
 */
package bios.report.hazelnut;

import bios.report.designer.Activator;
import bios.report.designer.core.DataSource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * 내장형 DB 관리자
 * 
 * 생성자는 private 으로 싱글턴으로만 사용
 */
public class DatabaseManager{
	public final static int STATE_STOPPED = 0;
	public final static int STATE_STARTING = 1;
	public final static int STATE_RUNNING = 2;
	
	/**
	 * defaultValue is refreshed from preferences on every start from STOPPED. stop reuses it to
	 * build the shutdown URL, so both use the same database.
	 */
	private ConnectionInfo connectionInfo;
	private int state;

	private DataSource database;

	private static DatabaseManager instance;
	public static int startCount;
	
	
	/**
	 * Set once by the static block below. Elsewhere, entries 0 and 1 wrap the URL, 2 is loaded as
	 * the driver class, 3 is the user name and 4 is the shutdown SQL.
	 */
	private static String[]	strings;

	/**
	 * Fills the ten entries in order. Each pass XORs every character with one of five constants
	 * chosen by its position modulo 5; for example, position 7 uses the case for 7 % 5 = 2. The
	 * result goes to the next index, and the tag advances from -1 to 8, where the array is
	 * published and the loop ends.
	 */
	static
	{
		String[] values = new String[10];
		String[] tmp = values;
		int i = 0;
		String string = "";
		int tag = -1;
		do
		{
			int t = tag;
			String s = string;
			char[] chars = s.toCharArray();
			int staticLen = chars.length;
			for (int i1 = 0; staticLen > i1; i1++)
			{
				char crypted = chars[i1];
				int crypter = 0;
				switch (i1 % 5)
				{
				case 0:
					crypter = 127;
					break;
				case 1:
					crypter = 113;
					break;
				case 2:
					crypter = 2;
					break;
				case 3:
					crypter = 125;
					break;
				case 4:
					crypter = 39;
					break;
				}
				chars[i1] = (char) (crypted ^ crypter);
			}
			string = new String(chars).intern();
			switch (t)
			{
			case -1:
				tag = 0;
				tmp[i++] = string;
				string = "";
				continue;
			case 0:
				tag = 1;
				tmp[i++] = string;
				string = "";
				continue;
			case 1:
				tag = 2;
				tmp[i++] = string;
				string = "";
				continue;
			case 2:
				tag = 3;
				tmp[i++] = string;
				string = "";
				continue;
			case 3:
				tag = 4;
				tmp[i++] = string;
				string = "";
				continue;
			case 4:
				tag = 5;
				tmp[i++] = string;
				string = "";
				continue;
			case 5:
				tag = 6;
				tmp[i++] = string;
				string = "";
				continue;
			case 6:
				tag = 7;
				tmp[i++] = string;
				string = "";
				continue;
			case 7:
				tag = 8;
				tmp[i++] = string;
				string = "";
				continue;
			case 8:
				tmp[i++] = string;
				strings = values;
				break;
			}
			break;
		} while (true);
	}	
	
	private DatabaseManager()
	{
		connectionInfo = new ConnectionInfo();
		state = STATE_STOPPED;
	}

	/**
	 * Created lazily on first call without locking; later calls return that same instance.
	 */
	public static DatabaseManager getInstance()
	{
		if (instance == null)
		{
			instance = new DatabaseManager();
		}
		return instance;
	}

	/**
	 * Reads the preference under strings[6] into connectionInfo. It then rewrites the DataSource
	 * property strings[5] with strings[0] + value + strings[1], so a changed preference reaches
	 * the cached DataSource on the next start.
	 */
	private void loadSettings()
	{
		IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
		connectionInfo.defaultValue = prefStore
				.getString(strings[6]);

		DataSource database = getDatabase();
		database.setProperty(strings[5], strings[0]
				+ connectionInfo.defaultValue +strings[1]);
	}

	/**
	 * Acts only from STOPPED, so a call while starting or running does nothing. The base directory
	 * is the install location path with strings[7] and strings[1] appended, and startAfterLoad is
	 * passed through to the thread.
	 */
	public synchronized void start(boolean startAfterLoad) throws Exception
	{
		if (state == STATE_STOPPED)
		{
			loadSettings();
			String basedir = Platform.getInstallLocation().getURL().getPath();
			basedir = basedir + strings[7]
					+ strings[1];
			DatabaseStartThread dbst = new DatabaseStartThread(this, basedir, startAfterLoad);
			dbst.start();
		} 
	}

	public synchronized void stop() throws ClassNotFoundException, SQLException
	{
		// wait for the start to finish
		while (state == STATE_STARTING)
		{
			// Polls every 100 ms. An interrupt ends the wait only when startCount is nonzero;
			// otherwise polling continues.
			try
			{
				Thread.sleep(100);
			} catch (InterruptedException ie2)
			{
				if (startCount != 0) {
					break;
				}
			}
		}
		// Shutdown needs RUNNING, so a stopped manager skips it. The connection uses the same URL
		// as the DataSource, with user strings[3] and an empty password.
		if (state == STATE_RUNNING)
		{
			Class.forName(strings[2]);

			String url = strings[0]
					+ connectionInfo.defaultValue + strings[1];
			Connection conn = DriverManager.getConnection(url, strings[3],
					"");
			String shutdownSql = strings[4];
			Statement stmt = conn.createStatement();
			stmt.executeUpdate(shutdownSql);
			stmt.close();

			state = STATE_STOPPED;
			// startCount grows only when Expression.enabled is set.
			if (Expression.enabled) {
				startCount++;
			}
		}
	}

	public DataSource getDatabase()
	{
		// Built once and cached. Later preference changes reach it only through the property that
		// loadSettings rewrites.
		if (database == null)
		{
			IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
			String prefValue = prefStore.getString(strings[6]);
			String url = strings[0] + prefValue + strings[1]; 
			database = new DataSource(strings[9],
					strings[8], strings[2], url, strings[3], "", ""); 
			database.setInternal(true);
		}
		return database;
	}

	/**
	 * Returns the state it stores, so the assignment can be used inside an expression.
	 */
	static int setState(DatabaseManager manager, int state)
	{
		manager.state = state;
		return state;
	}

	static ConnectionInfo getConnectionInfo(DatabaseManager manager)
	{
		return manager.connectionInfo;
	}
}
