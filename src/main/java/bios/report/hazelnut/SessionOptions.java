/*
 * Keeps one source object per instance, plus a static flag that all instances share.
 */
package bios.report.hazelnut;

/**
 * 引擎会话的选项。
 */
public class SessionOptions {
	public static boolean flag;

	private final Object source;

	public SessionOptions(Object source) {
		this.source = source;
	}
}
