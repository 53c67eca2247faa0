/*
 * Returns the current row index from the evaluation context, wrapped by Values.of, and rejects any
 * argument with an evaluation error.
 */
package bios.report.hazelnut;

public class RowIndexCalculator extends ScalarFunction
{

	private static final String nonEmptyError;

	static
	{
		String decode = "";

		String obfus = null;

		char chars[] = decode.toCharArray( );

		for ( int i = 0, len = chars.length; i < len; i++ )
		{
			char key = 0;
			switch ( i % 5 )
			{
				case 0 :
					key = 'g';
					break;
				case 1 :
					key = '5';
					break;
				case 2 :
					key = '\016';
					break;
				case 3 :
					key = '\025';
					break;
				default :
					key = '}';
			}

			chars[i] = (char) ( chars[i] ^ key );
		}
		obfus = new String( chars ).intern( );
		nonEmptyError = obfus;

	}

	@Override
	public Object calculate( )
	{
		if ( arguments.size( ) > 0 )
		{
			throw new EvalException( nonEmptyError );
		}
		return Values.of( context.getCurrent( ).getRowIndex( ) );
	}

	/**
	 * Reports that this result cannot be optimized, since it depends on the context's current row
	 * rather than only on arguments.
	 */
	@Override
	protected boolean canOptimized( )
	{
		return false;
	}
}
