package bios.report.hazelnut;

/**
 * Loads the report handler for ReportExporter: {handler, provider name}. The handler is the same with or
 * without a licence key; the key only names a provider, and there is none to name ("").
 */
public final class KeyProvider {

	private KeyProvider() {
	}

	public static Object[] loadHandler() {
		return new Object[] { new ReportProcessor(), "" };
	}
}
