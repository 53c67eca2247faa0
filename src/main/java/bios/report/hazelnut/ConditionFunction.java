/*
 * Aggregate whose local value is always 1. Its remote value is the source context's match count
 * when the first argument is Boolean true, and otherwise the total count.
 */
package bios.report.hazelnut;

public class ConditionFunction extends AggregateFunction
{

   
   public ConditionFunction()
   {
   }

   
   @Override
   Object calculateLocal()
   {
      return 1;
   }

 
   @Override
   Object calculateRemote()
   {
      boolean flag = false;
      if(params.size() > 0)
      {
         Object obj = ((Argument)params.get(0)).getValue();
         // No argument, a non-Boolean value and false all lead to the total count.
         if((obj instanceof Boolean) && ((Boolean)obj).booleanValue())
            flag = true;
      }
      return flag ? sourceContext.getMatchCount() : sourceContext.getTotalCount();
   }
}
