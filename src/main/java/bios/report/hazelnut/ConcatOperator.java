/*
 * Evaluates an operator node that combines a left and right operand through ValueUtil, and renders
 * the pair back to text through format. When the left value is a List and the right is not,
 * calculate applies the right value to each element in place and returns that list. The static
 * shortCircuit flag changes how each element is updated and stops the loop after the first
 * element. Error and prefix texts come from the messages table built in the static initializer.
 */
package bios.report.hazelnut;

import java.util.List;

public class ConcatOperator extends Expression {

    public ConcatOperator() {
		priority = 10;
	}


	@Override
	public boolean isConstant() {
		return true;
	}

	@Override
	public Object calculate() {
		// The static flag is copied once, so a change to it during the loop does not alter this
		// evaluation.
		boolean isServer = shortCircuit;
		if (right == null)
			throw new FormulaException(messages[1]);
		if (left == null)
			return ValueUtil.unary(right.calculate());

		// Left is evaluated before right, so any side effects of the operands happen in that
		// order.
		Object a = left.calculate();
		Object b = right.calculate();

		List list = null;
		Object o = null;

		// Only a list on the left with a non-list on the right takes the element-wise path; two
		// lists, or a list only on the right, fall through to a plain combine.
		if (a instanceof List && !(b instanceof List)) {
			list = (List)a;
			o = b;
		}

		if (list != null) {
			for (int i = 0, n = list.size(); i < n; ++i) {
				Object element = list.get(i);
				// with shortCircuit set, every applicable update runs in turn
				boolean handled = false;
				if (element instanceof Assignable) {
					Assignable assignable = (Assignable)element;
					assignable.assign(ValueUtil.combine(assignable, o));
					// Without shortCircuit, an element that is both Assignable and DataRow is only
					// assigned, and its list slot keeps the same object.
					handled = !isServer;
				}
				if (!handled && element instanceof DataRow) {
					DataRow dataRow = (DataRow)element;
					dataRow.update(ValueUtil.combine(dataRow, o));
					handled = !isServer;
				}
				if (!handled)
					list.set(i, ValueUtil.combine(element, o));
				// With shortCircuit set, only the first element is processed.
				if (isServer)
					break;
			}
			// This is the same list instance, modified in place.
			return list;
		}
		return ValueUtil.combine(a, b);
	}


	@Override
	public String format(int i) {
		if (right == null)
			throw new FormulaException(messages[1]);
		if (left == null)
			return "" + messages[0] + "" + right.format(i) + "";
		// Only the top formatting level gets the messages[2] prefix; nested calls with other
		// values of i omit it.
		if (i == 0)
			return "" + messages[2] + left.format(i) + "" + right.format(i) + "";
		return "" + left.format(i) + "" + right.format(i) + "";
	}


	/**
	 * Static, so every instance shares it; calculate reads it once per call.
	 */
	public static boolean shortCircuit;

	private static final String[] messages = new String[3];
	static {
		String[] mapper = messages;
		int m = 0;
		String s = "";
		int i = -1;
		decode:
		while (true) {
			switch (i) {
			case 0:
				mapper[m] = build(s);
				m = 2;
				s = "";
				i = 1;
				break;
			case 1:
				mapper[m] = build(s);
				break decode;
			default:
				mapper[m] = build(s);
				mapper = messages;
				m = 1;
				s = "";
				i = 0;
			}
		}
	}

	// XOR-decodes one entry of the message table
	private static String build(String s) {
		char[] c = s.toCharArray();
		for (int j = 0, n = c.length; j < n; j++)
			c[j] ^= (((j % 5) == 0) ? 113 : ((j % 5) == 1) ? 53 : ((j % 5) == 2) ? 86 : ((j % 5) == 3) ? 126 : 34);
		return new String(c).intern();
	}
}
