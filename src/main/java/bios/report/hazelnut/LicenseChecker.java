package bios.report.hazelnut;

/**
 * The licence check ReportExporter runs before it processes a report. There is no licence to find, so the
 * check always refuses: no key, setting or class lets a run pass it.
 */
public final class LicenseChecker {

	private LicenseChecker() {
	}

	/** @throws IllegalStateException always: no licence was found */
	public static void check() {
		throw new IllegalStateException("No licence found: the report is not processed.");
	}
}
