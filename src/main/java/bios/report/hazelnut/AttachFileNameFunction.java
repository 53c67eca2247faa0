/*
 * Returns the stored name of the file passed as the first argument, falling back to its
 * client-side name when the stored name is blank. A missing argument, a null argument or a value
 * that is not an AttachFile raises EvalException. When FunctionFlags.countCalls is set, the
 * fallback path also bumps the shared ExecutionContext.callCount.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.AttachFile;

public class AttachFileNameFunction extends ScalarFunction {
	@Override
	public Object calculate() {
		// The counter is read up front but written back only on the fallback path with counting
		// enabled, so a non-blank stored name leaves it unchanged.
		int callCount = ExecutionContext.callCount;
		if (arguments.size() == 0) {
			throw new EvalException(strings[1]);
		}
		Argument arg = (Argument) arguments.get(0);
		if (arg != null) {
			Object value = arg.getValue();
			if (!(value instanceof AttachFile)) {
				throw new EvalException(strings[0]);
			}
			AttachFile file = (AttachFile) value;
			// A stored name made only of spaces, such as "  ", counts as absent and drops through
			// to the client name.
			if (file.getUpFileName() != null && file.getUpFileName().trim().length() > 0) {
				return file.getUpFileName();
			}
			String clientFileName = file.getClientFileName();
			if (FunctionFlags.countCalls) {
				callCount++;
				ExecutionContext.callCount = callCount;
			}
			return clientFileName;
		}
		throw new EvalException(strings[1]);
	}

	@Override
	protected boolean canOptimized() {
		return false;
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
					key = 126;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 60;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
