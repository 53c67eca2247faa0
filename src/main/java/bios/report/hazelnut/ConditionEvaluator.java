/*
 * Row condition that evaluates a formula against one data row and turns its result into a boolean.
 * The row first becomes its context's current row, so the formula reads that row's values. Any
 * result other than a Boolean, null included, raises FormulaException.
 */
package bios.report.hazelnut;

public class ConditionEvaluator implements RowCondition {

	public ConditionEvaluator( FormulaParser aExpression) 
	{
		expression = aExpression;
	}
	
	@Override
	public boolean evaluate(DataRow aUpdatable ) {
		// This must come before evaluation; otherwise the expression would see whichever row was
		// current before.
		aUpdatable.getContext().setCurrentRow(aUpdatable);
		Object result = expression.evaluate();
		boolean ret = false;
		if ( result instanceof Boolean )
		{
			ret = ((Boolean) result).booleanValue();
		}
		else
			
		{
			throw new FormulaException( lookupString );
		}
		
		return ret;
         
	}
	private static final String lookupString = decode("");
	
	protected FormulaParser expression;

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
					key = 29;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 83;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
