/*
 * Evaluates to TRUE only when its first argument holds a List with no elements. A null argument, a
 * non-list value or a non-empty list gives FALSE. Calling it with no arguments raises an
 * evaluation error.
 */
package bios.report.hazelnut;

import java.util.List;

public class IsEmptyListCalculator extends ScalarFunction
{

	private static final String emptyError;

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
					key = ')';
					break;
				case 1 :
					key = '}';
					break;
				case 2 :
					key = '@';
					break;
				case 3 :
					key = '\030';
					break;
				default :
					key = '7';
			}

			chars[i] = (char) ( chars[i] ^ key );
		}
		obfus = new String( chars ).intern( );
		emptyError = obfus;

	}

	@Override
	public Object calculate( )
	{
		if ( arguments.size( ) == 0 )
		{
			throw new EvalException( emptyError );
		}

		// Only the first argument is inspected; any extra arguments are ignored.
		Argument arg = (Argument) arguments.get( 0 );
		if ( arg != null )
		{
			Object o = arg.getValue( );
			if ( o instanceof List )
			{
				List list = (List) o;
				if ( list.size( ) == 0 )
				{
					return Boolean.TRUE;
				}

			}
		}

		return Boolean.FALSE;
	}
}
