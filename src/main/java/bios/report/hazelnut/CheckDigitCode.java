/*
 * Encodes 12-digit EAN-13 / UPC-A input. It computes a modulo-10 check digit, drops the leading
 * digit and swaps chosen left-hand digits for letters that select the alternate parity set, then
 * appends the check digit for output. The digit is kept in the checkDigit field, so
 * normalizeInput, which computes it, must run before addCheckDigits and formatOutput read it.
 */
package bios.report.hazelnut;

import java.io.Serializable;

/**
 * Encoder for EAN-13 / UPC-A symbols.
 */
public class CheckDigitCode extends AbstractPatternEncoder implements Serializable {

	// Replacement characters selecting the alternate parity set for a digit
	private static char[] digitChars={'a','b','c','d','e','f','g','h','i','j'};

	/**
	 * Last computed check digit as text. It is empty when computeCheckDigit got input of the wrong
	 * length, and normalizeInput leaves it unchanged for input shorter than 12 characters.
	 */
	protected String checkDigit;

	

	/**
	 * The method returns true if current pattern is extended.
	 * 
	 * @return boolean value
	 */
	protected boolean isExtended() {
		return false;
	}


	// Start guard pattern index
	protected char getStartGuard() {
		return 'A';
	}

	// End guard pattern index
	protected char getStopGuard() {
		return 'B';
	}

	protected byte getQuietZoneWidth() {
		return 11;
	}

	/**
	 * Weights digits 3,1,3,1 from the rightmost one and stores the amount that lifts the weighted
	 * sum to the next multiple of ten. A non-digit makes parseInt throw NumberFormatException.
	 */
	protected void computeCheckDigit(String input, int length) {
		int evenSum = 0, oddSum = 0, rem;
		checkDigit = "";
		if (input.length() == length) {
			// Position i gets weight 3 and i-1 weight 1; the i > 0 guard stops an odd length from
			// reading index -1.
			for (int i = length - 1; i >= 0; i -= 2) {
				oddSum += Integer.parseInt(input.substring(i, i + 1));
				if (i > 0) {
					evenSum += Integer.parseInt(input.substring(i - 1, i));
				}
			}
			rem = 3 * oddSum + evenSum;
			// Rounds up to a count of tens. For 000000000001, oddSum is 1, the sum is 3, rem
			// becomes 1 and the check digit is 10 - 3 = 7. A sum already a multiple of ten gives
			// 0.
			rem = rem / 10 + (rem % 10 == 0 ? 0 : 1);
			checkDigit = Integer.valueOf(rem * 10 - (3 * oddSum + evenSum))
					.toString();
		}
	}

	protected String normalizeInput(String input) {
		char[] result;
		// Longer input is cut to its first 12 characters.
		if (input.length() < 12) {
			return input;
		} else {
			String first = input.substring(0, 12);
			computeCheckDigit(first, 12);
			// Keeps the 11 digits after the leading one; indexes 0 to 5 are the left-hand half,
			// and index 0 is never remapped.
			result = (first.substring(1, 7) + "" + first.substring(7))
					.toCharArray();
			// The leading digit selects which of the left-hand digits use the alternate parity set
			switch (first.charAt(0)) {
			// A non-digit leading character matches no case and changes nothing.
			case '0':
				break;
			case '1':
				// Each chosen digit becomes the digitChars letter at the offset findPattern
				// reports for it.
				result[2] = digitChars[findPattern(result[2]).offset];
				result[4] = digitChars[findPattern(result[4]).offset];
				result[5] = digitChars[findPattern(result[5]).offset];
				break;
			case '2':
				result[2] = digitChars[findPattern(result[2]).offset];
				result[3] = digitChars[findPattern(result[3]).offset];
				result[5] = digitChars[findPattern(result[5]).offset];
				break;
			case '3':
				result[2] = digitChars[findPattern(result[2]).offset];
				result[3] = digitChars[findPattern(result[3]).offset];
				result[4] = digitChars[findPattern(result[4]).offset];
				break;
			case '4':
				result[1] = digitChars[findPattern(result[1]).offset];
				result[4] = digitChars[findPattern(result[4]).offset];
				result[5] = digitChars[findPattern(result[5]).offset];
				break;
			case '5':
				result[1] = digitChars[findPattern(result[1]).offset];
				result[2] = digitChars[findPattern(result[2]).offset];
				result[5] = digitChars[findPattern(result[5]).offset];
				break;
			case '6':
				result[1] = digitChars[findPattern(result[1]).offset];
				result[2] = digitChars[findPattern(result[2]).offset];
				result[3] = digitChars[findPattern(result[3]).offset];
				break;
			case '7':
				result[1] = digitChars[findPattern(result[1]).offset];
				result[3] = digitChars[findPattern(result[3]).offset];
				result[5] = digitChars[findPattern(result[5]).offset];
				break;
			case '8':
				result[1] = digitChars[findPattern(result[1]).offset];
				result[3] = digitChars[findPattern(result[3]).offset];
				result[4] = digitChars[findPattern(result[4]).offset];
				break;
			case '9':
				result[1] = digitChars[findPattern(result[1]).offset];
				result[2] = digitChars[findPattern(result[2]).offset];
				result[4] = digitChars[findPattern(result[4]).offset];
				break;
			}
			return new String(result);
		}
	}

	protected String addCheckDigits(String input) throws EvaluationException {
		return input + checkDigit;
	}

	protected String prepareText(String text) {
		return text;
	}

	/**
	 * Relies on the check digit from the most recent normalizeInput call.
	 */
	protected String formatOutput(String input) {
		if (input.length() < 12) {
			return input;
		}
		return input.substring(0, 12) + checkDigit;
	}

	public int getCount() {
		return 1;
	}

	private static EncodedChunk[] emptyItems = {};

	protected EncodedChunk[] getPatterns() {
		return emptyItems;
	}


}
