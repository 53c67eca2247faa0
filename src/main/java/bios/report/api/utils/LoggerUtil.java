/*
 * Static logging facade: each method forwards its message to the matching LogUtil call, and debug
 * messages are logged at info level.
 */
package bios.report.api.utils;

import bios.report.hazelnut.LogUtil;

public class LoggerUtil {
	public static void debug(String msg) {
		LogUtil.logInfo(msg);
	}

	public static void warning(String msg) {
		LogUtil.logWarning(msg);
	}

	public static void error(String msg) {
		LogUtil.logSevere(msg);
	}

	public static void error(String msg, Throwable exe) {
		LogUtil.logError(msg, exe);
	}
}
