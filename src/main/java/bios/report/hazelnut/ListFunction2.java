/*
 * Aggregate that reduces a list to its maximum through maxValue, by one of two routes.
 * calculateLocal evaluates its first argument, which must yield a List, recalculates the elements,
 * stores the list in the session cache and returns the maximum. calculateRemote instead takes the
 * rows of the report data set that fall within the grid's resolved range.
 */
package bios.report.hazelnut;

import java.util.List;

public class ListFunction2 extends AggregateFunction
{

	private static final String[] lookupStrings = new String[] {
	decode(""), decode(""),
	};	
	
	@Override
	Object calculateLocal()
	{
		// With no arguments this fails before anything is evaluated.
		if ( ! (params.size() > 0) )
		{
			throw new FormulaException( lookupStrings[0]);
		}
		Object resultObject = ((FormulaParser) params.get(0)).evaluate();
		if (resultObject instanceof List)
		{
			List resultList = (List)resultObject;
            recalculateAll(resultList);
            // The list is stored after recalculateAll, so the cache receives the recalculated
            // elements.
            Context.getSession().getCache().store(resultList);
            return maxValue(resultList);
		}
		throw new FormulaException( lookupStrings[1]);
	}

	@Override
	Object calculateRemote()
	{
		List baseList = filterByRange(
				Grid.getReport().getDataSet().getRows(),
				Grid.resolveRange(Grid.getRange()));
        return maxValue(baseList);
	}

	// Strings are stored XOR-encoded and decoded when the class is loaded.
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 107;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 55;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}
