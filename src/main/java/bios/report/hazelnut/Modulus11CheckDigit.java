/*
 * Appends modulus-11 check characters to the text: a first character always, and a second only
 * when the result reaches ten characters. Input and output pass through unchanged otherwise,
 * framed by '*' guards with no quiet zone.
 */
package bios.report.hazelnut;

public class Modulus11CheckDigit extends AbstractPatternEncoder {
	static final EncodedChunk[] EMPTY_WEIGHTS;

	@Override
	protected String addCheckDigits(final String text) throws EvaluationException {
		// Weights run 1 to 10 from the rightmost character and then wrap. With offsets 3 then 5
		// for a two-character text, the sum is 5*1 + 3*2 = 11, and 11 % 11 = 0 selects the
		// character whose code is 0.
		int weightIndex = 1;
		int sum = 0;
		for (int i = text.length() - 1; i >= 0; --i) {
			sum += this.findPattern(text.charAt(i)).offset * weightIndex;
			if (++weightIndex > 10) {
				weightIndex = 1;
			}
			if (AbstractPatternEncoder.guardFlag != 0) {
				break;
			}
		}
		String output = String.valueOf(text) + this.findPatternByCode(sum % 11).key;
		// The second sum covers the text plus the first check character, with weights wrapping
		// after 9 instead of 10.
		weightIndex = 1;
		sum = 0;
		for (int j = output.length() - 1; j >= 0; --j) {
			sum += this.findPattern(output.charAt(j)).offset * weightIndex;
			if (++weightIndex > 9) {
				weightIndex = 1;
			}
			if (AbstractPatternEncoder.guardFlag != 0) {
				break;
			}
		}
		final EncodedChunk secondCheck = this.findPatternByCode(sum % 11);
		// the second check digit is only appended to outputs of at least ten characters
		if (output.length() >= 10) {
			output += secondCheck.key;
		}
		return output;
	}

	@Override
	protected String formatOutput(final String pattern) {
		return pattern;
	}

	@Override
	protected EncodedChunk[] getPatterns() {
		return Modulus11CheckDigit.EMPTY_WEIGHTS;
	}

	@Override
	protected byte getQuietZoneWidth() {
		return 0;
	}

	@Override
	protected char getStartGuard() {
		return '*';
	}

	@Override
	protected char getStopGuard() {
		return '*';
	}

	@Override
	protected boolean isExtended() {
		return false;
	}

	@Override
	protected String prepareText(final String text) {
		return text;
	}

	@Override
	protected String normalizeInput(final String text) throws EvaluationException {
		return text;
	}

	@Override
	public int getType() {
		return 2;
	}

	static {
		EMPTY_WEIGHTS = new EncodedChunk[0];
	}
}
