/*
 * Pattern encoder that appends a weighted mod-10 check digit to its data; the remaining overrides
 * return fixed guards, widths and flags or pass text through.
 */
package bios.report.hazelnut;

import java.io.Serializable;

public class CheckDigitEncoder extends AbstractPatternEncoder implements Serializable {

	private static final String invalidMessage = "".intern();

	@Override
	public int getMinLength() {
		return 2;
	}

	@Override
	protected EncodedChunk[] getPatterns() {
		return EMPTY_SYMBOLS;
	}
		                                                                         
	@Override
	protected String addCheckDigits(String data) throws EvaluationException {
		int total = 0;
		int translated = 0;
		for (int i = 0; i < data.length(); i++) {
			EncodedChunk pattern = findPattern(data.charAt(i));
			if (pattern == null) {
				throw new EvaluationException(invalidMessage);
			}
			// Only positive offsets count; positions where i plus the length is even go to total,
			// and the rest are later weighted by three.
			if (pattern.offset > 0) {
				if ((i + data.length()) % 2 == 0) {
					total = total + pattern.offset;
				} else {
					translated = translated + pattern.offset;
				}
			}
		}
		total += translated * 3;
		// For length 2 with offsets 4 and 3: total 4, translated 3, total 4+9=13, check 10-3=7, so
		// 7 is appended; a total ending in 0 yields 10, which the next line turns into 0.
		int check = 10 - (total % 10);
		check %= 10;
		
		return data + Integer.valueOf(check).toString();
	}

	@Override
	protected String prepareText(String data) {
		if (data.length() % 2 != 0) {
			data = "" + data;
		}

		return data;
	}

	@Override
	protected String normalizeInput(String data) {
		return data;
	}

	@Override
	protected boolean isExtended() {
		return true;
	}

	@Override
	protected char getStartGuard() {
		return 'A';
	}

	@Override
	protected char getStopGuard() {
		return 'B';
	}

	@Override
	protected byte getQuietZoneWidth() {
		return 11;
	}

	@Override
	protected String formatOutput(String data) {
		return data;
	}

	private static EncodedChunk[] EMPTY_SYMBOLS = new EncodedChunk[] { };

}
