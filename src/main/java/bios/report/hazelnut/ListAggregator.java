/*
 * Checks and runs a list aggregate formula in two phases. calculateLocal requires at least two
 * arguments, a List and then a String naming one of six methods. It recalculates the list and adds
 * it to the owner's result. calculateRemote returns null on a one-entry grid. Otherwise it filters
 * the scope's result data by range against the last grid entry and picks sum, average, max, min,
 * first or last row value by that method name.
 */
package bios.report.hazelnut;

import java.util.List;

public class ListAggregator extends AggregateFunction {

	// entries 0-5 are method names, 6-9 are error messages
	private static final String [] STRINGS;
	static{String[] values={"","","","","","","","","",""};STRINGS=values;}
	@Override
	Object calculateLocal() {
		// stop is read before recalculateAll, so the checks below test stopEarly as it was on
		// entry.
		boolean stop = stopEarly;
		if (arguments.size() < 2)
			throw new FormulaException(STRINGS[6]);
		Object o = ((Argument)arguments.get(0)).getValue();
		if (!(o instanceof List))
			throw new FormulaException(STRINGS[9]);
		List list = (List)o;
		recalculateAll(list);
		if (stop)
			throw new FormulaException(STRINGS[9]);
		Object p = ((Argument)arguments.get(1)).getValue();
		if (!(p instanceof String))
			throw new FormulaException(STRINGS[8]);
		String method = (String)p;
		// The six names match case-insensitively.
		if (STRINGS[4].equalsIgnoreCase(method) ||
			 STRINGS[5].equalsIgnoreCase(method) ||
			 STRINGS[0].equalsIgnoreCase(method) ||
			 STRINGS[3].equalsIgnoreCase(method) ||
			 STRINGS[2].equalsIgnoreCase(method) ||
			 STRINGS[1].equalsIgnoreCase(method)) {
			if (stop)
				throw new FormulaException(STRINGS[8]);
			Context.getOwner().getResult().add(list);
		} else {
			throw new FormulaException(STRINGS[7]);
		}

		// Only when AppConfig.enabled is set, stopEarly becomes the negation of its entry value,
		// e.g. false on entry leaves it true.
		if (AppConfig.enabled)
			stopEarly = !stop;
		return null;
	}

	@Override
	Object calculateRemote() {
		if (Grid.size() == 1)
			return null;
		List list = filterByRange(Grid.getScope().getResult().getData(), Grid.get(Grid.size() - 1));
		String method = (String)((Argument)arguments.get(1)).getValue();
		if (STRINGS[4].equalsIgnoreCase(method))
			return sum(list);
		if (STRINGS[5].equalsIgnoreCase(method))
			return average(list);
		if (STRINGS[0].equalsIgnoreCase(method))
			return maxValue(list);
		if (STRINGS[3].equalsIgnoreCase(method))
			return minValue(list);
		// firstRowValue and lastRowValue both get 1 as their second argument.
		if (STRINGS[2].equalsIgnoreCase(method))
			return firstRowValue(list, 1);
		if (STRINGS[1].equalsIgnoreCase(method))
			return lastRowValue(list, 1);
		return null;
	}
}
