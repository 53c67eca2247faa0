package bios.report.hazelnut;

/**
 * A 1-D bar code type: turns a text into bar and space widths.
 */
public interface Symbology {

    /**
     * @param data          the text to encode
     * @param addCheckDigit whether to append the check digit
     * @return the bars and spaces (row 0 bar, 1 space; column = width) and the label text
     * @throws EvaluationException if the text cannot be encoded
     */
    NamedItems encode(String data, boolean addCheckDigit) throws EvaluationException;

    // Whether a check digit is needed (0 no, 1 always, 2 optional), under the
    // names the encoders override.

    default int getType() {
        return 0;
    }

    default int getMinLength() {
        return 0;
    }

    default int getBarWidth() {
        return 0;
    }

    default int getCount() {
        return 0;
    }
}
