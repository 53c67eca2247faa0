package bios.report.hazelnut;

/**
 * The table-driven symbology whose texts may be mapped before encoding:
 * {@link #decode(String)} turns the input into table characters and
 * {@link #restore(String)} gives the label text.
 */
public class BaseCodec extends HelperProvider {

    /** The pattern table (empty in this copy). */
    protected static final EncodedChunk[] e = {};

    /** The pattern table of {@link FunctionBase} (empty in this copy). */
    public static final EncodedChunk[] FUNCTION_HELPERS = {};

    protected EncodedChunk[] getTables() {
        return e;
    }

    @Override
    protected EncodedChunk[] getHelpers() {
        return getTables();
    }

    protected String decode(String string) {
        return string;
    }

    protected String restore(String string) {
        return string;
    }

    @Override
    protected String normalizeInput(String input) throws EvaluationException {
        return decode(input);
    }

    @Override
    protected String formatOutput(String data) {
        return restore(data);
    }
}
