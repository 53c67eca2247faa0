package bios.report.hazelnut;

/**
 * A 1-D symbology driven by one pattern table: '*' as start and stop
 * character, an optional check character (the sum of the characters' table
 * positions modulo the table size), a quiet zone of 10 modules.
 */
public abstract class HelperProvider extends AbstractPatternEncoder {

    /** The pattern table of this symbology. */
    protected abstract EncodedChunk[] getHelpers();

    @Override
    protected EncodedChunk[] getPatterns() {
        return getHelpers();
    }

    @Override
    protected String addCheckDigits(String input) throws EvaluationException {
        EncodedChunk[] table = getPatterns();
        int sum = 0;
        for (int i = 0; i < input.length(); i++) {
            EncodedChunk chunk = findPattern(input.charAt(i));
            if (chunk == null) {
                throw new EvaluationException("");
            }
            sum += indexOf(table, chunk);
        }
        if (table.length == 0) {
            throw new EvaluationException("");
        }
        return input + table[sum % table.length].key;
    }

    private static int indexOf(EncodedChunk[] table, EncodedChunk chunk) {
        for (int i = 0; i < table.length; i++) {
            if (table[i] == chunk) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected String normalizeInput(String input) throws EvaluationException {
        return input;
    }

    @Override
    protected boolean isExtended() {
        return false;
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
    protected byte getQuietZoneWidth() {
        return 10;
    }

    @Override
    protected String formatOutput(String data) {
        return data;
    }

    @Override
    protected String prepareText(String input) {
        return input;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
