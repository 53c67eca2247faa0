/*
 * Static logging front end over one anonymous java.util.logging Logger that does not pass records
 * to parent handlers. setLogLevel sets both the Logger's level and the int logLevel, and the
 * message methods use logLevel to decide whether to also echo to standard output. installHandler
 * and removeHandlersOf manage the attached handlers by exact class. Every message method hands its
 * record to the Logger, whose own level then filters it, except logError for messages with the
 * skipped prefix.
 */
package bios.report.hazelnut;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogUtil {
	
	/**
	 * The levels ascend in severity, so the echo checks use logLevel <= constant.
	 */
	public static final int LEVEL_INFO = 0;
	public static final int LEVEL_WARNING = 1;
	public static final int LEVEL_SEVERE = 2;
	public static final int LEVEL_OFF = 3;
	
	/**
	 * It starts at LEVEL_OFF (3), so logInfo, logWarning and logSevere echo nothing until
	 * setLogLevel lowers it, while logError prints regardless.
	 */
	private static int logLevel = LEVEL_OFF;

	private static Logger logger;
	
	public static boolean debugMode = false;

	private static final String[] encodedStrings = new String[] {
		/* 0 */ decode(""),
		/* 1 */ decode(""),
		/* 2 */ decode(""),
		/* 3 */ decode(""),
		/* 4 */ decode(""),
		/* 5 */ decode(""),
		/* 6 */ decode(""),
	};
	
	static {
		logger = Logger.getAnonymousLogger();
		// With parent handlers disabled, records reach only the handlers added through
		// installHandler.
		logger.setUseParentHandlers(false);
	}
	
	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 106;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 46;
				break;
			default:
				key = 32;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	
	/**
	 * With debugMode false, each case sets its matching Level and breaks. For example,
	 * setLogLevel(LEVEL_WARNING) gives Level.WARNING and logLevel 1, so logInfo(msg, true) no
	 * longer echoes but logWarning(msg, true) does. Unknown values give Level.OFF.
	 */
	public static void setLogLevel(int lv) {
		boolean flag = debugMode;
		switch (lv) {
		case LEVEL_INFO:
			logger.setLevel(Level.INFO);
			if (!flag)
				break;
		case LEVEL_WARNING:
			logger.setLevel(Level.WARNING);
			if (!flag)
				break;
		case LEVEL_SEVERE:
			logger.setLevel(Level.SEVERE);
			if (!flag)
				break;
		case LEVEL_OFF:
			logger.setLevel(Level.OFF);
			if (!flag)
				break;
			logger.setLevel(Level.OFF);
			break;
		default:
			logger.setLevel(Level.OFF);
		}
		
		// The raw value is stored even when out of range: any value above 3 suppresses every gated
		// echo, and a negative one allows them all.
		logLevel = lv;
	}
	
	/**
	 * A null handler is ignored. Any installed handler of exactly the same class is closed and
	 * removed before the new one is added with a timestamp formatter. A failure to set its
	 * encoding is swallowed, and the handler keeps its default encoding.
	 */
	public static void installHandler(Handler h) {
		boolean flag = debugMode;
		try {
			if (h == null)
				return;
			
			Handler[] hs = logger.getHandlers();
			for (int i = 0; i < hs.length; i++) {
				if (hs[i].getClass() == h.getClass()) {
					hs[i].close();
					logger.removeHandler(hs[i]);
				}
				if (flag)
					break;
			}
			
			h.setFormatter(new TimestampLogFormatter());
			try {
				h.setEncoding(encodedStrings[2]);
			} catch (Exception e) {
			}
			logger.addHandler(h);
		} catch (RuntimeException ex) {
			throw ex;
		}
	}
	
	public static void removeHandlersOf(Class cls) {
		boolean flag = debugMode;
		Handler[] hs = logger.getHandlers();
		for (int i = 0; i < hs.length; i++) {
			// This matches the exact class only, so handlers of subclasses are left attached.
			if (hs[i].getClass() == cls) {
				hs[i].close();
				logger.removeHandler(hs[i]);
			}
			if (flag)
				break;
		}
	}
	
	public static void logInfo(String msg, boolean cout) {
		// Echoing needs both the cout flag and a logLevel of LEVEL_INFO or lower.
		if (cout && logLevel <= LEVEL_INFO)
			System.out.println(encodedStrings[3] + msg);
		logger.log(Level.INFO, msg);
	}
	
	public static void logInfo(String msg) {
		logInfo(msg, false);
	}
	
	public static void logWarning(String msg, boolean cout) {
		if (cout && logLevel <= LEVEL_WARNING)
			System.out.println(encodedStrings[4] + msg);
		logger.log(Level.WARNING, msg);
	}
	
	public static void logWarning(String msg) {
		logWarning(msg, false);
	}
	
	public static void logSevere(String msg) {
		// This echoes without a cout flag whenever logLevel is LEVEL_SEVERE or lower.
		if (logLevel <= LEVEL_SEVERE) {
			System.out.println(encodedStrings[0] + msg);
		}
		logger.log(Level.SEVERE, msg);
	}
	
	public static void logError(String msg, Throwable ex) {
		boolean b2 = debugMode;
		
		// Always printed to standard output. The record and its stack trace go to the Logger only
		// when the exception message is null or lacks the given prefix.
		System.out.println(encodedStrings[0] + msg);
		if (ex.getMessage() == null || !ex.getMessage().startsWith(encodedStrings[1]))
			logger.log(Level.SEVERE, msg, ex);
		
		if (b2)
			Expression.enabled = !Expression.enabled;
	}
	
	public static void main(String[] args) {
		String s = encodedStrings[5];
		// Prints string 5 with its first '.' replaced by string 6, or prints nothing if the string
		// has no '.'.
		int i = s.indexOf('.');
		if (i >= 0)
			System.out.println(s.substring(0, i) + encodedStrings[6] + s.substring(i + 1, s.length()));
	}
}
