/*
 * Formula function that sums the numeric values of its first argument, optionally keeping only the
 * elements for which a second, Boolean argument is true. A value that is not a list is treated as
 * a one-element list, and elements that do not convert to a number are skipped. The sum comes back
 * as a Double, which is 0.0 for an empty list. toDisplayString rebuilds the call as text, with one
 * layout for kind 0 and another for every other kind.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

public class SumFunction extends Function
{
    private static final String[] lookupStrings = new String[] {
	decode(""), decode(""), 
	decode(""), decode(""), decode(""), 
	decode(""), decode(""), decode(""), decode(""), 
	decode(""), decode(""), decode(""), 
	};	
    
    public SumFunction() 
    {
    }

    @Override
    public Object calculate()
    {
        // Both methods share the same checks: no arguments and a null first argument raise
        // different messages.
        if (params.size()==0) 
            throw new FormulaException( lookupStrings[2] );
        FormulaParser arg0      = (FormulaParser)params.get(0);
        if (arg0==null) 
            throw new FormulaException( lookupStrings[1]);
        FormulaParser condition = null;
        if (params.size()>1)
        {
            condition = (FormulaParser)params.get(1);
        }
        // resolve runs before the List test, so a value that resolves to a List is summed element
        // by element.
        Object resultObject    = ValueUtil.resolve(arg0.evaluate());
        List  list             = null;
        if (resultObject instanceof List)
        {
            list = (List)resultObject;
        }
        else
        {
            list = new ArrayList();
            list.add(resultObject);
        }
        
        if (condition != null)
        {
            // The list is prepared only when a condition exists, and before the loop evaluates
            // that condition.
            Services.prepare(list);
        }
        
        double ritu = 0;
        
        for (int i=0; i<list.size(); i++)
        {
            boolean ok = true;
            
            if (condition != null)
            {
                // The condition is evaluated again on every pass with no index passed to it, so
                // any difference between elements comes from state held outside this call.
                Object vx = ValueUtil.resolve(condition.evaluate());
                if (vx instanceof Boolean)
                {
                    if (!Boolean.TRUE.equals(vx))
                    {
                        ok = false;
                    }
                }
                else
                {
                    // A non-Boolean condition, null included, stops the whole sum rather than
                    // skipping that element.
                    throw new FormulaException( lookupStrings[0]);
                }
            }
            if (ok)
            {
                // For example, elements that convert to 2 and 3.5, plus one that converts to null,
                // sum to 5.5.
                Object vx = ValueUtil.toNumber(list.get(i));
                if (vx!=null)
                {
                    ritu += ValueUtil.toDouble(vx);
                }
            }
        }
        
        return new Double(ritu);
    }
    @Override
    public String toDisplayString(int aKind) 
    {
        if (params.size()==0) 
            throw new FormulaException( lookupStrings[2] );
        FormulaParser arg0      = (FormulaParser)params.get(0);
        if (arg0==null) 
            throw new FormulaException( lookupStrings[1]);
        FormulaParser condition = null;
        if (params.size()>1)
        {
            condition = (FormulaParser)params.get(1);
        }
        
        // Kind 0 puts the condition, when present, inside its own fixed delimiters after the first
        // argument.
        if ( aKind == 0 )
        {
        	StringBuffer ret = new StringBuffer();
        	ret.append(lookupStrings[5]).append(arg0.getText( aKind));
        	if ( condition != null )
        	{
        		ret.append(lookupStrings[6])
        		.append(condition.getText( aKind))
        		.append(lookupStrings[7]);
        	}
        	ret.append("");
        	return ret.toString();
        	
        }
        
        if (condition==null)
        {
            return lookupStrings[9]
              + arg0.getText( aKind)
              + "";
        }
        else
        {
            // For kinds other than 0, grouping characters are stripped from the condition text
            // before it is embedded.
            return lookupStrings[8]
              + arg0.getText( aKind)
              + lookupStrings[4]
              + removeGroupingChars(condition.getText( aKind))
              + lookupStrings[3];
        }
    }

    private String removeGroupingChars(String value)
    {
    	// replaceAll treats both patterns as regular expressions, not as literal text.
    	return value.replaceAll( lookupStrings[11],"")
    	.replaceAll( lookupStrings[10],"");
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
                    key = 69;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
