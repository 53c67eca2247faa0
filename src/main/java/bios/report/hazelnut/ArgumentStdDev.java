package bios.report.hazelnut;

import java.util.List;

public class ArgumentStdDev extends ScalarFunction {
	private static final String[] strings;

	public ArgumentStdDev() {
	}

	@Override
	public Object calculate() {
		int doExit = EngineConfig.exitFlag;
		Argument argument = null;
		try {
			// An empty argument list and a null first argument are both rejected with an
			// EvalException before anything is evaluated.
			if (args.size() == 0) {
				throw new EvalException(strings[4]);
			}
		} catch (EvalException e1) {
			throw e1;
		}
		argument = (Argument)args.get(0);
		try {
			if (argument == null) {
				throw new EvalException(strings[3]);
			}
		} catch (EvalException e) {
			throw e;
		}
		Object val = Values.normalize(argument.evaluate());
		if (val instanceof List) {
			List list = (List)val;
			int i = 0;
			int j = list.size();
			double sum = 0D;
			double sumOfSquares = 0.0D;
			int count = 0;
			for (; i < j; i++) {
				double value = Values.toDouble(list.get(i));
				if (!Double.isNaN(value)) {
					sum += value;
					sumOfSquares += value * value;
					count++;
				}
				// A nonzero EngineConfig.exitFlag, read once at the start, ends the sum after the
				// first element.
				if (doExit != 0) break;
			}
			// Example: [2, 4, 4, 4, 5, 5, 7, 9] gives n = 8, sum = 40 and a sum of squares of 232,
			// so (8 * 232 - 1600) / 64 = 4 and the result is 2.0.
			double result = Double.NaN;
			if(count > 0) {
				// population standard deviation: sqrt((n * sum(x^2) - sum(x)^2) / n^2)
				result = Math.sqrt((count * sumOfSquares - (sum * sum)) / (count * count));
			}
			return new Double(result);
		} else {
			return null;
		}
	}

	@Override
	public String describeArgument(int i) {
		if (args.size() == 0) {
			throw new EvalException(strings[0]);
		} else {
			Argument argument = (Argument)args.get(0);
			try {
				if (argument == null) {
					throw new EvalException(strings[3]);
				}
			} catch (EvalException e) {
				throw e;
			}
			try {
				// Index 0 is refused here; any other index is described by the argument itself,
				// behind the prefix from strings[1].
				if (i == 0) {
					throw new EvalException(strings[2]);
				}
			} catch (EvalException e1) {
				throw e1;
			}
			return strings[1] + argument.describe(i) + "";
		}
	}

	// Decodes the masked string table.
	static {
		String decoded[] = new String[5];
		int j = 0;
		String text = "";
		int i = -1;
		// Five passes fill slots 0 to 4 in order, with i stepping from -1 to 3; the pass with i =
		// 3 publishes the array and leaves the loop.
		decode: do {
			int k = i;
			char chars[] = text.toCharArray();
			int l = chars.length;
			for (int pos = 0; l > pos; pos++) {
				char ch = chars[pos];
				switch (pos % 5) {
				case 0:
					ch = (char)(ch ^ 0x5c);
					break;
				case 1:
					ch = (char)(ch ^ 0x24);
					break;
				case 2:
					ch = (char)(ch ^ 0x8);
					break; 
				case 3:
					ch = (char)(ch ^ 0x67);
					break; 
				default:
					ch = (char)(ch ^ 0x4f);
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
				j = 3;
				text = "";
				i = 2;
				break;
			case 2:
				decoded[j] = text;
				j = 4;
				text = "";
				i = 3;
				break;
			case 3:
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
