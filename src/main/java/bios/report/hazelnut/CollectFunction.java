/*
 * Report function that gathers values into a collector from up to four arguments: a value, an
 * optional condition, a comparison criterion and an optional alternate value. With no arguments it
 * raises EvalException. Otherwise it returns the collector type's blank value, the single
 * collected item, or the whole list.
 */
package bios.report.hazelnut;

import java.util.List;

public class CollectFunction extends FunctionBase2 {
	private static final String ERROR_MESSAGE;

	@Override
	public Object calculate() {
		if (args.size() == 0)
			throw new EvalException(ERROR_MESSAGE);

		Argument altValueArg = (Argument) args.get(0);

		Argument conditionArg = null;
		if (args.size() > 1) {
			Argument conditionArgRaw = (Argument) args.get(1);
			// A condition argument whose value is null is treated as absent.
			if (conditionArgRaw != null && conditionArgRaw.getValue() == null)
				conditionArgRaw = null;
			conditionArg = conditionArgRaw;
		}

		Argument compareArg = null;
		if (args.size() > 2)
			compareArg = (Argument) args.get(2);

		Argument dotValueArg = null;
		if (args.size() > 3)
			dotValueArg = (Argument) args.get(3);

		Assignable assignable = createCollector();
		assignable.setCriteria(new CriteriaWrapper(compareArg));
		// A conditional entry is added only when a condition or a fourth argument is given. It
		// uses the fourth argument if present, else the first; for example, arguments (a, cond)
		// add a under cond, and the line after this block then adds a again unconditionally.
		if (dotValueArg != null || conditionArg != null) {
			Argument valueArg;
			if (dotValueArg != null)
				valueArg = dotValueArg;
			else
				valueArg = altValueArg;
			boolean ignoreEmpty = false;
			if (conditionArg != null) {
				Object condVal = Values.evaluate(conditionArg.getValue());
				// A condition that does not evaluate to a Boolean leaves ignoreEmpty false.
				if (condVal instanceof Boolean)
					ignoreEmpty = (Boolean) condVal;
			}
			assignable.addConditional(new ArgumentWrapper(valueArg), ignoreEmpty);
		}
		assignable.add(new ArgumentWrapper(altValueArg));

		List collectedValues = assignable.getValues();
		if (collectedValues.size() == 0) {
			// nothing collected: fall back to the collector type's empty value
			return assignable.getType().blankValue();
		} else if (collectedValues.size() == 1) {
			// a single element is returned on its own, not wrapped in a list
			return collectedValues.get(0);
		} else {
			return collectedValues;
		}
	}

	Assignable createCollector() {
		return factory.createAssignable();
	}

	static {
		char ac[];
		int j = (ac = "".toCharArray()).length;
		for (int l = 0; j > l; l++) {
			char c = ac[l];
			byte byte0;
			switch (l % 5) {
			case 0: // '\0'
				byte0 = 68;
				break;

			case 1: // '\001'
				byte0 = 75;
				break;

			case 2: // '\002'
				byte0 = 60;
				break;

			case 3: // '\003'
				byte0 = 59;
				break;

			default:
				byte0 = 17;
				break;
			}
			ac[l] = (char) (c ^ byte0);
		}

		String s = (new String(ac)).intern();
		j = ac.length;
		ERROR_MESSAGE = s;
	}
}
