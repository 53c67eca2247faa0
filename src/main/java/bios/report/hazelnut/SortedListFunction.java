/*
 * Formula function that sorts the list given as its first argument, using SortComparator. An
 * optional second Boolean argument sets doAscSort. The list is sorted in place and returned, so
 * the caller gets the same object back.
 */
package bios.report.hazelnut;

import java.util.Collections;
import java.util.List;

public class SortedListFunction
  extends Function
{
  public static int mode = 0;
  
  private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode("") };

  
  
  public  SortedListFunction()
  {
  }
  
  @Override
  public Object calculate(){
	
	int numberOfParameters = this.parameters.size();
	  // A call with no arguments fails before anything is evaluated.
	  if (numberOfParameters == 0) {
	      throw new FormulaException(STRINGS[4]);
	    }
	    FormulaParser pe = (FormulaParser)this.parameters.get(0);
	    
	    if (pe == null) {
	      throw new FormulaException(STRINGS[3]);
	    }
	    // The first argument is evaluated and resolved once; a null parser in slot 0 fails first.
	    Object inputCollection = ValueUtil.resolve(pe.evaluate());
			  
	    boolean doAscSort = false;
	    
	    // The second argument must resolve to a Boolean; anything else fails. When it is absent,
	    // doAscSort stays false.
	    if (numberOfParameters >= 2)
	    {
	      Object asc = ValueUtil.resolve(((FormulaParser)this.parameters.get(1)).evaluate());
	      if ((asc instanceof Boolean)) {
	        doAscSort = ((Boolean)asc).booleanValue();
	        if (SortedListFunction.mode != 0) {
	          throw new FormulaException(STRINGS[0]);
	        }
	      } else {
	        throw new FormulaException(STRINGS[0]);
	      }
	    }
	    
	    if ((inputCollection instanceof List))
	    {
	      // Only the first element is checked for a DataRow; an empty list passes and comes back
	      // unchanged.
	      if (!((List)inputCollection).isEmpty() && ((List)inputCollection).get(0) instanceof DataRow) {
	        throw new FormulaException(STRINGS[2]);
	      }
	    } else {
	      throw new FormulaException(STRINGS[1]);
	    }
	    Object outputCollection = inputCollection;
	    
	    // Sorts the input list itself; an unmodifiable list throws UnsupportedOperationException.
	    Collections.sort((List)outputCollection, new SortComparator(this, doAscSort));
	    


	  
	  return outputCollection;
  }
  
  // Strings are stored XOR-masked with a five-value rolling key
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0: key = 56; break;
      case 1: key = 54; break;
      case 2: key = 114; break;
      case 3: key = 83; break;
      default: key = 122; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
