package bios.report.hazelnut;

import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.IRptParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts the values of parameters and variables into an expression text
 * before it is parsed: "@name" (outside quotes) becomes the value, a number
 * as it is, any other value as a quoted text.
 */
public class ExpressionResolver {

	private ExpressionResolver() {
	}

	public static String substitute(String expression, Map values) {
		if (expression == null || values == null || values.isEmpty())
			return expression;
		String[] names = (String[]) values.keySet().toArray(new String[0]);
		// longer names first, so that one name that starts another is not replaced inside it
		java.util.Arrays.sort(names, new java.util.Comparator() {
			@Override
			public int compare(Object a, Object b) {
				return ((String) b).length() - ((String) a).length();
			}
		});
		String ret = expression;
		for (int i = 0; i < names.length; i++) {
			if (names[i] == null || names[i].length() == 0)
				continue;
			Object v = ValueUtil.resolve(values.get(names[i]));
			String text = ValueUtil.toText(v);
			// the formula has no escape in a quoted text: a text holding " is quoted with '
			char quote = text.indexOf('"') < 0 ? '"' : '\'';
			text = ValueUtil.isNumber(v) ? text : quote + text + quote;
			ret = BracketScanner.replace(ret, 0, "@" + names[i], text, 0);
		}
		return ret;
	}

	public static String resolve(String expression, IDockets params) {
		if (params == null)
			return expression;
		Map values = new HashMap();
		IDocket[] children = params.getChildren();
		for (int i = 0; children != null && i < children.length; i++) {
			if (children[i] instanceof IRptParam)
				values.put(children[i].getName(), ((IRptParam) children[i]).getValue());
		}
		return substitute(expression, values);
	}
}
