package bios.report.hazelnut;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The date, time and date-time patterns the format dialog ({@link Settings}) offers, in the order of
 * its three lists: the patterns of the default locale in the full, long, medium and short styles.
 */
public class PropertyKeys {
	public static final List PRIMARY = patterns(0);
	public static final List SECONDARY = patterns(1);
	public static final List TERTIARY = patterns(2);

	private static List patterns(int kind) {
		int[] styles = { DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM, DateFormat.SHORT };
		List result = new ArrayList();
		for (int i = 0; i < styles.length; i++) {
			DateFormat format = kind == 0 ? DateFormat.getDateInstance(styles[i])
					: kind == 1 ? DateFormat.getTimeInstance(styles[i]) : DateFormat.getDateTimeInstance(styles[i], styles[i]);
			if (format instanceof SimpleDateFormat) {
				String pattern = ((SimpleDateFormat) format).toPattern();
				if (!result.contains(pattern))
					result.add(pattern);
			}
		}
		return result;
	}
}
