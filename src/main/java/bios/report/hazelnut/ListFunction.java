/*
 * Averages a list, with separate local and remote paths. The local path requires the first
 * argument to evaluate to a List. It recalculates that list, records it in the current scope's
 * rows and then averages it. The remote path averages the source context's cell values, filtered
 * by the range of its selected columns.
 */
package bios.report.hazelnut;

import java.util.List;

public class ListFunction extends AggregateFunction {

	@Override
	Object calculateLocal() {
		if (arguments.size() == 0)
			throw new FormulaException(messages[1]);
		FormulaParser argument = (FormulaParser)arguments.get(0);
		// The raw evaluated value is checked, without unwrapping.
		Object value = argument.evaluate();
		if (value instanceof List) {
			List list = (List)value;
			// Recalculation comes first, so recording and averaging both act on the recalculated
			// list.
			recalculateAll(list);
			Context.getScope().rows().record(list);
			return average(list);
		} else
			throw new FormulaException(messages[0]);
	}


	@Override
	Object calculateRemote() {
		return average(filterByRange(sourceContext.rows().cells().values(), sourceContext.select(sourceContext.columns())));
	}


	private static final String[] messages = new String[2];
	static {
		String[] mapper = messages;
		int m = 0;
		String s = "";
		int i = -1;
		decode:
		while (true) {
			switch (i) {
			case 0:
				mapper[m] = build(s);
				break decode;
			default:
				mapper[m] = build(s);
				mapper = messages;
				m = 1;
				s = "";
				i = 0;
			}
		}
	}

	// XOR-decodes one entry of the message table
	private static String build(String s) {
		char[] c = s.toCharArray();
		for (int j = 0, n = c.length; j < n; j++)
			c[j] ^= (((j % 5) == 0) ? 115 : ((j % 5) == 1) ? 71 : ((j % 5) == 2) ? 56 : ((j % 5) == 3) ? 50 : 7);
		return new String(c).intern();
	}
}
