/*
 * JDBC driver that registers itself with DriverManager when the class loads and accepts only URLs
 * that start with urlPrefix. connect strips that prefix and passes the rest, with the caller's
 * properties, to a new CsvConnection. The static block sets the key and default-text constants,
 * the messages array and encodingName before registration runs. writeLog appends to a log file
 * only while logEnabled is true, and the static block sets it to false.
 */
package bios.report.core.jdbc.csv;

import java.io.File;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

public class CsvDriver implements Driver {

	/**
	 * Property-name constants; like the default texts, they are assigned once in the static
	 * initializer.
	 */
	public static final String firstKey;
	public static final String secondKey;
	public static final String thirdKey;
	public static final String fourthKey;
	public static final String fifthKey;
	public static final String sixthKey;
	public static final String seventhKey;
	public static final String eighthKey;
	public static final String ninthKey;
	public static final String tenthKey;
	public static final String eleventhKey;
	public static final String twelfthKey;
	public static final String thirteenthKey;
	public static final char defaultSeparator = ',';
	public static final boolean firstDefaultFlag = false;
	public static final boolean secondDefaultFlag = false;
	public static final long defaultLongValue = 1500000000L;
	public static final String firstDefaultText;
	public static final String secondDefaultText;
	public static final String thirdDefaultText;
	public static final boolean thirdDefaultFlag = true;
	public static final boolean fourthDefaultFlag = true;
	public static final boolean fifthDefaultFlag = false;
	public static final String fourteenthKey;
	public static final String fifteenthKey;
	/**
	 * Public and not final, so other code can replace this charset name at run time.
	 */
	public static String encodingName;
	private static final String urlPrefix;
	private Properties properties;
	private static boolean logEnabled;
	public static boolean debugMode;
	private static final String[] messages;

	public CsvDriver() {
		properties = null;
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String s,
			Properties properties) throws SQLException {
		// Reports no supported properties: an empty array whatever the URL or properties.
		DriverPropertyInfo driverpropertyinfo[] = new DriverPropertyInfo[0];
		return driverpropertyinfo;
	}

	@Override
	public int getMajorVersion() {
		// Together with getMinorVersion this reports version 1.0.
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public Connection connect(String URL, Properties props) throws SQLException {
		DriverManager.println(messages[4] + URL);
		// Returning null instead of throwing lets DriverManager try the next registered driver for
		// a URL this driver does not own.
		if (!URL.startsWith(urlPrefix))
			return null;
		URL = URL.substring(urlPrefix.length());
		// With an empty delimiter set, the tokenizer returns the whole remaining URL as one token;
		// an empty remainder makes nextToken throw NoSuchElementException.
		String path = new StringTokenizer(URL, "").nextToken();
		// path is used only in the log line below; for example "data" becomes "data/" on Unix,
		// while CsvConnection gets the unaltered URL.
		if (!path.endsWith(File.separator)) {
			path = path + File.separator;
		}
		DriverManager.println(messages[5] + path);
		return new CsvConnection(URL, props);
	}

	@Override
	public boolean acceptsURL(String URL) throws SQLException {
		DriverManager.println(messages[6] + URL);
		// Matching is case-sensitive and by prefix only.
		return URL.startsWith(urlPrefix);
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	public static void writeLog(String s) {
		// When logEnabled is false, nothing is opened or written.
		if (logEnabled)
			try {

				File file = new File(messages[1]);
				if (!file.exists())
					file.createNewFile();
				RandomAccessFile randomaccessfile = new RandomAccessFile(file,
						messages[2]);
				// Seeking to the current length makes every call append after the existing
				// content.
				randomaccessfile.seek(randomaccessfile.length());

				// writeBytes keeps only the low byte of each char, so characters outside Latin-1
				// are written altered.
				randomaccessfile.writeBytes(messages[0] + s + messages[3]);
				randomaccessfile.close();
			} catch (Exception exception) {

				// Failures are printed and not rethrown, so writeLog never throws to its caller.
				exception.printStackTrace();
			}
	}

	// Reverses the XOR masking of the stored string constants.
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		// Each char is XORed with a key that repeats every five positions, so applying the
		// function twice gives back the input.
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 58;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 87;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 23;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	static {
		firstDefaultText = decode("");
		thirteenthKey = decode("");
		sixthKey = decode("");
		urlPrefix = decode("");
		thirdKey = decode("");
		fourteenthKey = decode("");
		tenthKey = decode("");
		fifthKey = decode("");
		fourthKey = decode("");
		secondDefaultText = decode("");
		secondKey = decode("");
		eighthKey = decode("");
		eleventhKey = decode("");
		firstKey = decode("");
		twelfthKey = decode("");
		ninthKey = decode("");
		seventhKey = decode("");
		thirdDefaultText = decode("");
		fifteenthKey = decode("");
		// messages must be built before registration, because the catch below reads messages[7].
		String as[] = new String[8];
		for (int i = 0; i < as.length; i++)
			as[i] = decode("");
		messages = as;
		encodingName = decode("");
		logEnabled = false;
		debugMode = false;
		try {
			// A registration failure becomes a RuntimeException, which makes class initialization
			// fail.
			DriverManager.registerDriver(new CsvDriver());
		} catch (SQLException sqlexception) {
			throw new RuntimeException(messages[7] + sqlexception.getMessage());
		}
	}
}
