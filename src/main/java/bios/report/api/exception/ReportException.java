/*
 * Checked, message-only exception, so callers of calculation must catch or declare it.
 */
package bios.report.api.exception;

/**
 * 报表计算失败时由 API 抛出的异常
 */
public class ReportException extends Exception {

	public ReportException(String message) {
		super(message);
	}
}
