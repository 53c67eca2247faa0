/*
 * Report function returning the smallest value of its first argument. A list is scanned with
 * Values.compare and null items are skipped; any other value is returned as it is. The shared
 * SortedListFunction.mode can cut the scan short. toExpression rebuilds the call's text from
 * MESSAGES prefixes and the argument's own text. Both methods raise EvalException when the
 * argument is missing.
 */
package bios.report.hazelnut;

import java.util.List;

public class MinFunction2 extends ScalarFunction {
	private static final String MESSAGES[];

	@Override
	public Object calculate() {
		Object returnValue = null;

		// a non-zero mode stops the scan after the first list element
		int m_oper = SortedListFunction.mode;

		if (args.size() == 0)
			throw new EvalException(MESSAGES[5]);

		Argument arg;
		arg = (Argument) args.get(0);
		// A null first argument is rejected with its own message, separate from the no-arguments
		// case.
		if (arg == null)
			throw new EvalException(MESSAGES[4]);
		Object val = Values.evaluate(arg.getValue());

		if (val instanceof List) {
			List list = (List) val;
			int size = list.size();
			for (int i = 0; i < size; i++) {
				// The first non-null item is kept in normalized form, but a later smaller item is
				// stored as the raw list entry.
				Object item = Values.normalize(list.get(i));
				if (item != null) {
					if (returnValue == null) {
						returnValue = item;
						// In mode 0 the first item only seeds the minimum. In any other mode it
						// falls through to a comparison against itself, and the loop then breaks
						// below.
						if (m_oper == 0) {
							continue;
						}
					}
					// The minimum is replaced only when it compares strictly greater, so ties keep
					// the earlier item; in mode 0, [5, null, 3, 3] ends with the first 3.
					if (Values.compare(returnValue, item) > 0) {
						returnValue = list.get(i);
					}
				}
				// A null first element therefore makes the result null when the mode is non-zero.
				if (0 != m_oper) {
					break;
				}
			}
		} else {
			// A non-list value, including null, is returned unchanged.
			returnValue = val;
		}

		return returnValue;
	}

	@Override
	public String toExpression(int index) {
		if (args.size() == 0)
			throw new EvalException(MESSAGES[1]);

		Argument arg = (Argument) args.get(0);
		if (arg == null)
			throw new EvalException(MESSAGES[0]);

		// Index 0 selects MESSAGES[3] as the prefix and any other index selects MESSAGES[2]; the
		// argument's text is built with the same index.
		if (index == 0)
			return MESSAGES[3] + arg.toText(index) + "";
		else
			return MESSAGES[2] + arg.toText(index) + "";
	}

	static {
		// Builds the six MESSAGES entries the same way: each char is XORed with a key cycling by
		// index mod 5 (120, 19, 52, 18, 108), then the result is interned.
		int i = 0;
		String as[] = new String[6];
		char ac[];
		int j = (ac = "".toCharArray()).length;
		for (int l = 0; j > l; l++) {
			char c = ac[l];
			byte byte0;
			switch (l % 5) {
			case 0: // '\0'
				byte0 = 120;
				break;

			case 1: // '\001'
				byte0 = 19;
				break;

			case 2: // '\002'
				byte0 = 52;
				break;

			case 3: // '\003'
				byte0 = 18;
				break;

			default:
				byte0 = 108;
				break;
			}
			ac[l] = (char) (c ^ byte0);
		}

		String s = (new String(ac)).intern();
		as[i++] = s;
		String s1;
		int k = j;
		char ac1[];
		int i1 = (ac1 = "".toCharArray()).length;
		for (int j1 = 0; i1 > j1; j1++) {
			char c1 = ac1[j1];
			byte byte1;
			switch (j1 % 5) {
			case 0: // '\0'
				byte1 = 120;
				break;

			case 1: // '\001'
				byte1 = 19;
				break;

			case 2: // '\002'
				byte1 = 52;
				break;

			case 3: // '\003'
				byte1 = 18;
				break;

			default:
				byte1 = 108;
				break;
			}
			ac1[j1] = (char) (c1 ^ byte1);
		}

		s1 = (new String(ac1)).intern();
		as[i++] = s1;
		j = i1;
		char ac2[];
		int k1 = (ac2 = "".toCharArray()).length;
		for (int l1 = 0; k1 > l1; l1++) {
			char c2 = ac2[l1];
			byte byte2;
			switch (l1 % 5) {
			case 0: // '\0'
				byte2 = 120;
				break;

			case 1: // '\001'
				byte2 = 19;
				break;

			case 2: // '\002'
				byte2 = 52;
				break;

			case 3: // '\003'
				byte2 = 18;
				break;

			default:
				byte2 = 108;
				break;
			}
			ac2[l1] = (char) (c2 ^ byte2);
		}

		String s2 = (new String(ac2)).intern();
		as[i++] = s2;
		char ac3[];
		int i2 = (ac3 = "".toCharArray()).length;
		for (int j2 = 0; i2 > j2; j2++) {
			char c3 = ac3[j2];
			byte byte3;
			switch (j2 % 5) {
			case 0: // '\0'
				byte3 = 120;
				break;

			case 1: // '\001'
				byte3 = 19;
				break;

			case 2: // '\002'
				byte3 = 52;
				break;

			case 3: // '\003'
				byte3 = 18;
				break;

			default:
				byte3 = 108;
				break;
			}
			ac3[j2] = (char) (c3 ^ byte3);
		}

		String s3 = (new String(ac3)).intern();
		as[i++] = s3;
		char ac4[];
		int k2 = (ac4 = "".toCharArray()).length;
		for (int l2 = 0; k2 > l2; l2++) {
			char c4 = ac4[l2];
			byte byte4;
			switch (l2 % 5) {
			case 0: // '\0'
				byte4 = 120;
				break;

			case 1: // '\001'
				byte4 = 19;
				break;

			case 2: // '\002'
				byte4 = 52;
				break;

			case 3: // '\003'
				byte4 = 18;
				break;

			default:
				byte4 = 108;
				break;
			}
			ac4[l2] = (char) (c4 ^ byte4);
		}

		String s4 = (new String(ac4)).intern();
		as[i++] = s4;
		char ac5[];
		int i3 = (ac5 = "".toCharArray()).length;
		for (int j3 = 0; i3 > j3; j3++) {
			char c5 = ac5[j3];
			byte byte5;
			switch (j3 % 5) {
			case 0: // '\0'
				byte5 = 120;
				break;

			case 1: // '\001'
				byte5 = 19;
				break;

			case 2: // '\002'
				byte5 = 52;
				break;

			case 3: // '\003'
				byte5 = 18;
				break;

			default:
				byte5 = 108;
				break;
			}
			ac5[j3] = (char) (c5 ^ byte5);
		}

		String s5 = (new String(ac5)).intern();
		as[i++] = s5;
		j = ac5.length;
		MESSAGES = as;
	}
}
