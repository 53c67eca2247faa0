package bios.report.designer.views.property;

import bios.report.hazelnut.PropertyKeys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * How the date, time and date-time formats of {@link PropertyKeys} are shown: each pattern as a sample
 * date written with it.
 */
public class PropertyLabels {
	private static final Calendar SAMPLE = new GregorianCalendar(2000, Calendar.DECEMBER, 31, 13, 45, 30);

	public static List getPrimaryLabels() {
		return labels(PropertyKeys.PRIMARY);
	}

	public static List getSecondaryLabels() {
		return labels(PropertyKeys.SECONDARY);
	}

	public static List getTertiaryLabels() {
		return labels(PropertyKeys.TERTIARY);
	}

	/** The label of a pattern of the three lists; any other text is shown as it is. */
	public static String labelFor(String pattern) {
		if (pattern == null)
			return "";
		if (PropertyKeys.PRIMARY.contains(pattern) || PropertyKeys.SECONDARY.contains(pattern)
				|| PropertyKeys.TERTIARY.contains(pattern))
			return new SimpleDateFormat(pattern).format(SAMPLE.getTime());
		return pattern;
	}

	/** The text a cell editor shows for a format value. */
	public static String getDisplayText(String value) {
		return labelFor(value);
	}

	private static List labels(List patterns) {
		List result = new ArrayList();
		for (int i = 0; i < patterns.size(); i++)
			result.add(labelFor((String) patterns.get(i)));
		return result;
	}
}
