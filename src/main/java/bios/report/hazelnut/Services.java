package bios.report.hazelnut;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Services of the formula functions: date formatting and conversion, and other reports of the run. */
public class Services {

	private static final Services INSTANCE = new Services(null);

	private final ReportContext context;

	public Services(ReportContext context) {
		this.context = context;
	}

	public static Services getInstance() {
		return INSTANCE;
	}

	public static Services formatter() {
		return INSTANCE;
	}

	/** The date format of date texts. */
	public static DateFormat getFormatter() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	/** The format of date-and-time texts. */
	public static DateFormat getDateFormatter() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public static Services getDateConverter() {
		return INSTANCE;
	}

	public Services getFormats() {
		return this;
	}

	public String formatDate(Date date) {
		return getFormatter().format(date);
	}

	public String convert(Date date) {
		return getDateFormatter().format(date);
	}

	/** Makes the plain values of a list, before a condition is evaluated per element. */
	public static void prepare(List list) {
		for (int i = 0; i < list.size(); i++)
			list.set(i, ValueUtil.resolve(list.get(i)));
	}

	/**
	 * Another report of the run, loaded by the run's report loader with
	 * "name=value;..." parameters and variables; null when the run has no loader.
	 */
	public GridReport findGrid(String gridId, String params, String vars) {
		ReportSource loader = context != null ? context.getReportLoader() : null;
		return loader != null ? loader.loadReport(gridId, params, vars) : null;
	}
}
