/*
 * Filters a list argument by a condition. For each element, the element's text is put into the
 * second argument's text by BracketScanner, and that new expression is evaluated in the same
 * context. Elements whose result is Boolean true are kept. The kept values are the elements'
 * string forms, in their original order.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

/**
 * 完成List条件过滤。
 */
public class ListFilter extends ScalarFunction {

     @Override
     public Object calculate() {
         // a non-zero flag stops the filter after the first element
         int loopFlag = FilterFlags.loopFlag;

         // Needs both the list and the condition; fewer than two arguments raise messages[3].
         if (args.size() < 2)
             throw new EvalException(messages[3]);

         Argument arg = (Argument) args.get(0);

         if (arg == null)
             throw new EvalException(messages[1]);

         Object resultValue = Values.resolve(arg.evaluate());

         if (resultValue instanceof List) {
             List objects = (List) resultValue;
             List result = new ArrayList();

             String expression = args.get(1).toString();

             if (expression == null)
                 throw new EvalException(messages[0]);

             for (int i = 0; i < objects.size(); i++) {
                 // The element's text is used both in the expression and as the stored result, so
                 // a list of numbers yields a list of strings.
                 String item = objects.get(i).toString();
                 String formatedExp = BracketScanner.replace(expression, 0, messages[2], item, 0);

                 Argument exp = new Argument(context, formatedExp);
                 Object formatedResult = Values.resolve(exp.evaluate());

                 // Any non-Boolean result, including null, counts as false and drops the item.
                 if (formatedResult instanceof Boolean && ((Boolean) formatedResult).booleanValue()) {
                         result.add(item);
                 }
                 if (loopFlag != 0)
                     break;
             }
             return result;
         }
         // Reached only when the first argument does not resolve to a List.
         throw new EvalException(messages[4]);
    }


    @Override
    protected boolean canOptimized() {
        return false;
    }


    private final static String[] messages;
    static {
        // messages are stored XOR-encoded with a five-value key
        String[] encoded = {"", "", "", "", ""};
        int[] key = {98, 60, 72, 112, 48};
        messages = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            messages[n] = new String(chars).intern();
        }
    }
}
