/*
 * Aggregate function over a list. Locally it takes the first argument, which must be a List,
 * passes it to recalculateAll, puts it into the current scope's store and evaluates it; the same
 * list object is used in all three steps. Remotely it evaluates the items in the source context's
 * store, narrowed to that context's resolved range. A missing argument and a non-list value raise
 * EvalException with different messages.
 */
package bios.report.hazelnut;

import java.util.List;

public class ListEvaluationFunction extends AggregateFunction {

    @Override
    Object calculateLocal() {
        if (arguments.size() == 0) {
            throw new EvalException(strings[0]);
        }
        Object value = ((Argument) arguments.get(0)).getValue();
        if (value instanceof List) {
            List list = (List) value;
            recalculateAll(list);
            context.getScope().getStore().put(list);
            return evaluate(list);
        }
        throw new EvalException(strings[1]);
    }

    @Override
    Object calculateRemote() {
        // Every item in the source scope's store is read first, then filterByRange keeps the part
        // matching the resolved range before evaluate runs.
        return evaluate(filterByRange(sourceContext.getScope().getStore().getAll(),
                sourceContext.resolve(sourceContext.getRange())));
    }

	private static final String[] strings;

	// Strings are stored XOR-masked and decoded once at class load.
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 89;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
