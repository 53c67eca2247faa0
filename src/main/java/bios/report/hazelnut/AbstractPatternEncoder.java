/*
 * Turns a text value into a run of element widths for a one-dimensional symbology whose details
 * come from subclasses. encode normalizes the input, optionally appends check digits, prepares the
 * text and wraps it in the start and stop guard characters. It then writes one CellPosition2 per
 * pattern element from findPattern, placed between two quiet-zone entries. countModules sizes the
 * array in advance from the same patterns, and encode checks the final offset against that size.
 * In extended mode the elements of two adjacent data characters are interleaved rather than
 * written one after another.
 */
package bios.report.hazelnut;

public abstract class AbstractPatternEncoder implements Symbology {
    public static int guardFlag;
    private static final String[] strings;

    @Override
    public NamedItems encode(String inputData, boolean addCheckDigit) throws EvaluationException {
        int guard = guardFlag;
        String normalizedInput = normalizeInput(inputData);
        String dataWithCheck = addCheckDigit ? addCheckDigits(normalizedInput) : normalizedInput;
        String preparedData = prepareText(dataWithCheck);

        try {
            if (getStartGuard() == '\uffff' || preparedData.indexOf(getStartGuard()) < 0) {
                if (preparedData.indexOf(getStopGuard()) < 0) {
                    if (getStartGuard() != '\uffff') {
                        preparedData = getStartGuard() + preparedData;
                    }
                    String finalData = preparedData + getStopGuard();
                    // The count is the sum of all pattern lengths plus two, so positions holds one
                    // slot per element plus one for each quiet zone.
                    int totalTokens = countModules(finalData);
                    CellPosition2[] positions = new CellPosition2[totalTokens];
                    // Slot 0 is the leading quiet zone, so element writing starts at offset 1.
                    positions[0] = new CellPosition2(0, getQuietZoneWidth());
                    int length = finalData.length();
                    int offset = 1;

                    for (int i = 0; i < length; i++) {
                        char currentChar = finalData.charAt(i);
                        EncodedChunk pattern = findPattern(currentChar);

                        try {
                            // A character with no entry in the pattern table aborts encoding.
                            if (pattern == null) {
                                throw new EvaluationException(strings[0]);
                            }
                        } catch (EvaluationException ex) {
                            throw ex;
                        }

                        for (int j = 0; j < pattern.data.length; j++) {
                            byte digitValue = pattern.data[j];
                            boolean isDarkModule;

                            // The first CellPosition2 argument follows the slot's parity, 0 at
                            // even offsets and 1 at odd ones, so neighbouring slots always
                            // alternate whichever character wrote them.
                            isDarkModule = (offset % 2 == 0);

                            positions[offset] = new CellPosition2(isDarkModule ? 0 : 1, digitValue);

                            // In extended mode each element of a data character skips a slot and
                            // leaves the gap for its partner character; guard characters are
                            // always written contiguously.
                            if (isExtended() && currentChar != getStartGuard() && currentChar != getStopGuard()) {
                                offset += 2;
                                if (guard != 0) {
                                    Expression.enabled = !Expression.enabled;
                                    offset++;
                                }
                            } else {
                                offset++;
                            }

                            if (guard != 0) {
                                break;
                            }
                        }

                        // interleaved characters: step back so the next character fills the gaps
                        if (isExtended() && (currentChar != getStartGuard() && currentChar != getStopGuard())) {
                            // Trace with five-element patterns from offset s: an odd-index
                            // character fills s, s+2 ... s+8 and ends at s+10, and subtracting 9
                            // returns to s+1. The next even-index character fills s+1 ... s+9,
                            // ends at s+11, and subtracting 1 leaves s+10, just after the pair.
                            if (i % 2 == 1) {
                                offset -= pattern.data.length * 2 - 1;
                                if (guard != 0) {
                                    offset--;
                                }
                            } else {
                                offset--;
                            }
                        }

                        if (guard != 0) {
                            break;
                        }
                    }

                    positions[offset] = new CellPosition2(0, getQuietZoneWidth());
                    offset++;

                    // A mismatch means the writes did not end exactly on the counted slots, such
                    // as when an interleaved character is left without a partner.
                    if (offset != totalTokens) {
                        throw new EvaluationException(strings[1]);
                    }

                    // formatOutput receives the original input, not the text with check digits and
                    // guards added.
                    return new NamedItems(positions, formatOutput(inputData));
                }
            }
        } catch (EvaluationException ex) {
            throw ex;
        }
        throw new EvaluationException(strings[0]);
    }

    protected abstract EncodedChunk[] getPatterns();

    protected abstract String addCheckDigits(String input) throws EvaluationException;

    protected abstract String normalizeInput(String input) throws EvaluationException;

    protected abstract boolean isExtended();

    protected abstract char getStartGuard();

    protected abstract char getStopGuard();

    protected abstract byte getQuietZoneWidth();

    protected abstract String formatOutput(String data);

    protected abstract String prepareText(String input);

    /**
     * Fails for any character that lacks a pattern; the added two covers the quiet zones that
     * encode writes at both ends.
     */
    protected int countModules(String inputData) throws EvaluationException {
        int guard = guardFlag;
        int moduleCount = 0;
        int length = inputData.length();

        for (int i = 0; i < length; i++) {
            EncodedChunk symbolPattern = findPattern(inputData.charAt(i));

            try {
                if (symbolPattern == null) {
                    throw new EvaluationException(strings[0]);
                }
            } catch (EvaluationException ex) {
                throw ex;
            }

            moduleCount += symbolPattern.data.length;
            if (guard != 0) {
                break;
            }
        }

        return moduleCount + 2;
    }

    /**
     * Scans getPatterns linearly by key and returns the first match or null, so with duplicate
     * keys the earlier entry wins.
     */
    protected EncodedChunk findPattern(char symbol) {
        int guard = guardFlag;
        EncodedChunk[] patterns = getPatterns();

        for (int i = 0; i < patterns.length; i++) {
            if (patterns[i].key == symbol) {
                return patterns[i];
            }

            if (guard != 0) {
                return null;
            }
        }

        return null;
    }

    /**
     * Same scan as findPattern, but it compares the offset field with a numeric code.
     */
    protected EncodedChunk findPatternByCode(int code) {
        int guard = guardFlag;
        EncodedChunk[] patterns = getPatterns();

        for (int i = 0; i < patterns.length; i++) {
            if (patterns[i].offset == code) {
                return patterns[i];
            }

            if (guard != 0) {
                return null;
            }
        }

        return null;
    }

    static {
        // Builds the message table at class load. Each pass XORs every char of the current string
        // with a key that repeats every five positions and stores the result at index. The state
        // value then picks the next slot until the last state publishes the array.
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        decoding:
        while (true) {
            int opcode = state;
            char[] chars = encoded.toCharArray();
            int len = chars.length;
            char[] buf = chars;
            for (int k = 0; len > k; k++) {
                buf[k] = (char) (buf[k] ^ switch (k % 5) {
                    case 0  -> 115;
                    case 1  -> 4;
                    case 2  -> 121;
                    case 3  -> 94;
                    default -> 96;
                });
            }
            String decodedStr = new String(buf).intern();
            switch (opcode) {
                case 0:
                    target[index] = decodedStr;
                    strings = decoded;
                    break decoding;
                default:
                    target[index] = decodedStr;
                    target = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                    break;
            }
        }
    }
}
