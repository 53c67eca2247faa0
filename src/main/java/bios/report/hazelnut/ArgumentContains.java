/*
 * Evaluates a membership test between a left and a right operand expression. Both operands are
 * calculated and passed through Values.normalize, then compared with Values.isEqual: a left list
 * needs each of its elements to be found in a right-hand list, a single left value must equal some
 * element of that list, and when the right side is not a list the two values are compared
 * directly. A missing operand raises an EvalException whose message comes from the static strings
 * table. Flags.shortCircuit, read once per call, makes the loops stop after their first pass.
 */
package bios.report.hazelnut;

import java.util.List;

public class ArgumentContains extends Expression {
	/**
	 * Message table filled once by the static initializer; index 1 is raised for a missing left
	 * operand, 0 for a missing right one and 2 by format.
	 */
	private static final String[] strings;

	public ArgumentContains() {
		priority = 7;
	}

	@Override
	public boolean isConstant() {
		return true;
	}

	@Override
	public Object calculate() {
		boolean isShortCircuit = Flags.shortCircuit;
		Object leftVal = null;
		try {
			if (left == null) {
				throw new EvalException(strings[1]);
			}
		} catch (EvalException e1) {
			throw e1;
		}
		leftVal = Values.normalize(left.calculate());
		Object rightVal = null;
		try {
			if (right == null) {
				throw new EvalException(strings[0]);
			}
		} catch (EvalException e) {
			throw e;
		}
		rightVal = Values.normalize(right.calculate());
		if (rightVal instanceof List) {
			List rightList = (List)rightVal;
			if (leftVal instanceof List) {
				// every element of the left list must occur in the right list
				List leftList = (List)leftVal;
				// Example with the flag clear: left [1, 2] against right [2, 3, 1] finds both
				// elements and yields TRUE, while left [1, 4] returns FALSE at 4; an empty left
				// list yields TRUE.
				for (int i = 0; i < leftList.size(); i++) {
					Object listElement = leftList.get(i);
					boolean matched = false;
					for (int j = 0; j < rightList.size();) {
						try {
							if (Values.isEqual(listElement, rightList.get(j))) {
								matched = true;
								if(!isShortCircuit) {
									break;
								}
							}
							j++;
							if(isShortCircuit) {
								break;
							}
						} catch (EvalException logEx) {
							throw logEx;
						}
					}
					if (!matched) {
						return Boolean.FALSE;
					}
					if(isShortCircuit) {
						break;
					}
				}
				return Boolean.TRUE;
			} else {
				for (int k = 0; k < rightList.size(); k++) {
					if (Values.isEqual(leftVal, rightList.get(k))) {
						return Boolean.TRUE;
					}
					if(isShortCircuit) {
						break;
					}
				}
				if(!isShortCircuit) {
					return Boolean.FALSE;
				}
				if (Values.isEqual(leftVal, rightVal)) {
					return Boolean.TRUE;
				}
			}
		} else if (Values.isEqual(leftVal, rightVal)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	@Override
	public String format(int i) {
		// Formatting is not supported for this expression, so any call throws.
		throw new EvalException(strings[2]);
	}

	// Decodes the masked string table.
	static {
		String decoded[] = new String[3];
		int j = 0;
		String text = "";
		int i = -1;
		// Each pass fills slot j of the table and sets i to choose the next pass: -1 fills slot 0,
		// 0 fills slot 1, and 1 fills slot 2, publishes the array and leaves the loop.
		decode: do {
			int k = i;
			char chars[] = text.toCharArray();
			int l = chars.length;
			for (int pos = 0; l > pos; pos++) {
				char ch = chars[pos];
				switch (pos % 5) {
				case 0:
					ch = (char)(ch ^ 0x10);
					break;
				case 1:
					ch = (char)(ch ^ 0x13);
					break;
				case 2:
					ch = (char)(ch ^ 0x3);
					break; 
				case 3:
					ch = (char)(ch ^ 0x41);
					break; 
				default:
					ch = (char)(ch ^ 0x58);
					break; 
				}
				chars[pos] = ch;
			}

			text = (new String(chars)).intern();
			switch (k) {
			case 0:
				decoded[j] = text;
				j = 2;
				text = "";
				i = 1;
				break;
			case 1:
				decoded[j] = text;
				strings = decoded;
				break decode;
			default:
				decoded[j] = text;
				j = 1;
				text = "";
				i = 0;
				break;
			}
		} while (true);
	}
}
