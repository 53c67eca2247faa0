package bios.report.hazelnut;

/**
 * Formats seven-character keys and appends the check digit.
 */
public class KeyFormatter extends CheckDigitCode {
	/**
	* Truncates the source to seven characters and computes its check digit.<BR>
	*
	* @param source							source ID; returned unchanged when shorter than 7 characters.
	* @return String						the first seven characters of the source.
	*/
	@Override
	protected String normalizeInput(String source){
		if (source.length() < 7) return source;
		source = source.substring(0, 7);
		computeCheckDigit(source, 7);
		source = source.substring(0, 4) + "" + source.substring(4);
		char[] chars = source.toCharArray();
		return new String(chars);
	}

	@Override
	protected String formatOutput(String value) {
		if (value.length() < 7) return value;
		return value.substring(0, 7) + checkDigit;
	}
}
