/*
 * Formula function that splits a clone of the sort runtime's set into parts by condition and
 * applies a value to each part. The first argument, when present, must evaluate to a Boolean that
 * says whether parts matching nothing are still kept. Each following condition/value pair filters
 * its own clone with a ConditionEvaluator and applies the paired value. A last unpaired argument
 * gets the items that no earlier part claimed. The result is the runtime's empty value when there
 * are no parts, the lone part when there is one, or else the list of parts.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

public class ConditionalPairsFunction extends FunctionBase2 {
   /**
    * Error messages filled once by the static initializer: index 0 is thrown for too few
    * arguments, 1 for a first argument that is not a Boolean, 2 for a missing condition or value.
    */
   private static final String[] MSG;
   
   @Override
   public Object calculate() {
      int unrolledFlag = AssignFunction2.flag;
      int len = arguments.size();
      // With exactly three arguments there is one pair and no trailing default; with four, index 1
      // starts a pair and index 3 is the trailing default, because it equals len - 1.
      if (arguments.size() < 3) {
         throw new FormulaException(MSG[0]);
      }
      boolean defVal = false;
      FormulaParser definitionMember = (FormulaParser)arguments.get(0);
      // A null first argument leaves defVal false, so parts whose condition selects nothing are
      // dropped.
      if (definitionMember != null) {
         Object temp = definitionMember.getValue();
         temp = ValueUtil.unwrap(temp);
         if (temp instanceof Boolean) {
            defVal = (Boolean)temp;
            if (unrolledFlag != 0) {
               throw new FormulaException(MSG[1]);
            }
         }
         else {
            throw new FormulaException(MSG[1]);
         }
      }
      List result = new ArrayList();
      // the remaining arguments are condition/value pairs; a trailing single argument
      // is the value for everything no earlier condition matched
      for (int i = 1; i < len; i += 2) {
         Assignable set = null;
         FormulaParser valueMember = (FormulaParser)arguments.get(i);
         if (valueMember == null) {
            throw new FormulaException(MSG[2]);
         }
         // Each step works on its own clone, so filtering one part does not narrow the set seen by
         // the next condition.
         set = (Assignable)runtime.getSortRuntime().clone();
         ENTRY:
         {
            if (i < len - 1) {
               set.apply(new ConditionEvaluator(valueMember));
               // Breaking out here skips both the value and the leftover handling, so an empty
               // match adds nothing unless defVal asks for empty parts.
               if (set.getCount() <= 0 && !defVal) {
                  break ENTRY;
               }
               FormulaParser conditionalValue = (FormulaParser)arguments.get(i + 1);
               if (conditionalValue == null) {
                  throw new FormulaException(MSG[2]);
               }
               Object value = conditionalValue.getValue();
               set.apply(value);
               result.add(set);
               if (unrolledFlag == 0) {
                  break ENTRY;
               }
            }
            // For the trailing argument, items already claimed by earlier parts are removed, so
            // the default value only reaches the rest.
            for (int j = 0; j < result.size(); j++) {
               set.getItems().removeAll(((Assignable)result.get(j)).getItems());
               if (unrolledFlag != 0) {
                  break;
               }
            }
            if (set.getCount() > 0 || defVal) {
               set.apply(valueMember.getValue());
               result.add(set);
            }
         }
         if (unrolledFlag != 0) {
            break;
         }
      }
      // The shape of the result depends on the part count: none gives the empty value, one gives
      // that Assignable itself, more give the List.
      int s = result.size();
      if (s == 0) {
         return runtime.getEmptyIndex().emptyValue();
      }
      if (s == 1) {
         return result.get(0);
      }
      return result;
   }

   
   
   static {
      // decodes the messages of this class
      String str = "";
      int p = -1;
      int val = 0;
      char[] hashstr = null;
      int hashlen = 0;
      String[] state = new String[3];
      while (true) {
         int depth = p;
         hashstr = str.toCharArray();
         for (hashlen = hashstr.length, p = 0; hashlen > p; p++) { 
            char c = hashstr[p];
            switch (p % 5) {
               case 0: 
                  c ^= 16;
                  break;
               case 1: 
                  c ^= 2;
                  break;
               case 2: 
                  c ^= 105;
                  break;
               case 3: 
                  c ^= 91;
                  break;
               default: 
                  c ^= 88;
            }
            hashstr[p] = c;
         }
         String reportdesignerobject = new String(hashstr).intern();
         switch (depth) {
            case 0: 
               state[val] = reportdesignerobject;
               str = "";
               p = 1;
               val = 2;
               continue;
            case 1: 
               state[val] = reportdesignerobject;
               break;
            default: 
               state[val] = reportdesignerobject;
               str = "";
               p = 0;
               val = 1;
               continue;
         }
         break;
      }
      MSG = state; 
   }

   
}
