/*
 * Runs a sorting formula function over the data named by its first argument, using the Assignable
 * from createSorter to filter and collect groups. Optional arguments give a reverse flag, a filter
 * condition, a sort-key expression and a flag that skips filtering. No groups yields the sorter's
 * empty value, and one group comes back alone. Several groups come back as a list, ordered by key
 * when a key expression is present.
 */
package bios.report.hazelnut;

import java.util.Collections;
import java.util.List;

abstract class AbstractSortFunction extends FunctionBase2 {
	
	public AbstractSortFunction() {
	}
	
	abstract Assignable createSorter();
	
	@Override
	public Object calculate() {
		if(arguments.size() == 0) throw new FormulaException(message);

		FormulaParser p1 = (FormulaParser)arguments.get(0);
		FormulaParser p2 = null;
		FormulaParser p3 = null;
		FormulaParser p4 = null;
		FormulaParser p5 = null;
		
		if(arguments.size() > 1) p2 = (FormulaParser)arguments.get(1);
		if(arguments.size() > 2) p3 = (FormulaParser)arguments.get(2);
		if(arguments.size() > 3) p4 = (FormulaParser)arguments.get(3);
		if(arguments.size() > 4) p5 = (FormulaParser)arguments.get(4);
		
		Assignable sorter = createSorter();
		
		// Collect with filter
		if(p3 != null) {
			// The condition is set on a copy, so the instance from createSorter keeps no filter
			// from this call.
			sorter = (Assignable)sorter.clone();
			sorter.setCondition(new ConditionEvaluator(p3));
		}
		
		boolean reverse = false;
		// Only a Boolean result sets the flag; anything else leaves ascending order.
		if(p2 != null) {
			Object reverseObject = ValueUtil.resolve(p2.getValue());
			if(reverseObject instanceof Boolean) {
				reverse = ((Boolean)reverseObject).booleanValue();
			}
		}
		
		boolean skipFilter = false;
		if(p5 != null) {
			Object skipObject = ValueUtil.resolve(p5.getValue());
			if(skipObject instanceof Boolean) {
				skipFilter = ((Boolean)skipObject).booleanValue();
			}
		}
			
		if(!skipFilter) sorter.filter(new ArgumentWrapper(p1), reverse);
		List result = sorter.collect(new ArgumentWrapper(p1));

		final int size = result.size();
		
		// Return empty
		if(size == 0) return sorter.getEmpty().emptyValue();
		
		// Return first
		if(size == 1) return result.get(0);
		
		// Return all
		if(p4 == null || size <= 1) return result;
		
		// Pair every group with its sort key, evaluated with that group as the current one
		Assignable savedState = engine.saveState();
		DataRow savedRow =  engine.saveRow();
		for(int i=0; i<size; i++) {
			Assignable sss = (Assignable)result.get(i);
			engine.setCurrent(sss);
			if(sss.getRowCount() > 0) engine.setCurrentRow(sss.getRow(0));
			// Each entry becomes {key, group}; a group with no rows keeps whatever row was current
			// before it.
			result.set(i, new Object[] { ValueUtil.resolve(p4.getValue()), sss });
		}
		engine.setCurrent(savedState);
		engine.setCurrentRow(savedRow);
		
		Collections.sort(result, new ValueComparator(this, reverse));
		
		for(int i=0; i<size; i++) {
			Object[] pair = (Object[])result.get(i);
			// Strips the keys after sorting, so the list again holds only groups.
			result.set(i, pair[1]);
		}
		
		return result;
	}
	
	private static final String message;

	// XOR-encoded message text
	static {
		int[] key = { 105, 32, 94, 125, 82 };
		char[] chars = "".toCharArray();
		for(int c=0; c<chars.length; c++) {
			chars[c] = (char)(chars[c] ^ key[c % 5]);
		}
		message = new String(chars).intern();
	}
	
}
