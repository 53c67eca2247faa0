/*
 * Carries an engine session's class loader and options, both fixed at construction and returned
 * unchanged by the getters.
 */
package bios.report.hazelnut;

/**
 * 在服务器中运行的引擎会话：加载扩展类所用的类加载器及会话选项。
 */
public class ReportSession {
	private final ClassLoader loader;

	private final SessionOptions options;

	public ReportSession(ClassLoader loader, SessionOptions options) {
		this.loader = loader;
		this.options = options;
	}

	public ClassLoader getLoader() {
		return loader;
	}

	public SessionOptions getOptions() {
		return options;
	}
}
