/*
 * Aggregate that returns 1 locally and, remotely, the source context's filtered result when its
 * first argument is Boolean true, otherwise the unfiltered result.
 */
package bios.report.hazelnut;

public class ConditionalFunction extends AggregateFunction {
	
	@Override
	Object calculateLocal() {
		return 1;
	}

	@Override
	Object calculateRemote() {
		boolean c = false;
		if(arguments.size() > 0) {
			FormulaParser parser = (FormulaParser)arguments.get(0);
			Object o = parser.getValue();
			if(o instanceof Boolean) c = ((Boolean)o).booleanValue();
		}
		return c ? sourceContext.getFilteredResult() : sourceContext.getResult();
	}
	
}
