/*
 * Returns the rightmost n characters of a string, taking the string from the first argument and n
 * from the second. Fewer than two arguments, a non-string first value, a non-numeric second value
 * or a negative n each raise an EvalException with its own message. A null first value is returned
 * as is, and an n beyond the length returns the whole string, e.g. ("report", 3) gives "ort" and
 * ("ab", 5) gives "ab".
 */
package bios.report.hazelnut;

public class RightSubstringFunction extends ScalarFunction {
    private static final String[] messages;

    static {
        // Messages are stored XOR-encoded with a repeating five-value key
        final int[] key = { 27, 89, 126, 36, 80 };
        final String[] encoded = { "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            final char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            decoded[i] = new String(chars).intern();
        }
        messages = decoded;
    }

    @Override
    public Object calculate() {
        // Only a minimum is checked, so arguments beyond the second are ignored.
        if (arguments.size() < 2) {
            throw new EvalException(RightSubstringFunction.messages[3]);
        }
        final Object value = Values.unwrap(this.arguments.get(0).evaluate());
        // A null string short-circuits before the count argument is evaluated.
        if (value == null) {
            return value;
        }
        if (!(value instanceof String)) {
            throw new EvalException(RightSubstringFunction.messages[2]);
        }
        final Object result = Values.unwrap(this.arguments.get(1).evaluate());
        if (!Values.isNumber(result)) {
            throw new EvalException(RightSubstringFunction.messages[1]);
        }
        final int pos = Values.toInt(result);
        if (pos < 0) {
            throw new EvalException(RightSubstringFunction.messages[0]);
        }
        String s = (String) value;
        // An n equal to the length reaches substring(0) and returns the whole string; an n of 0
        // returns a zero-length string.
        if (pos > s.length()) {
            return value;
        }
        s = s.substring(s.length() - pos);
        return s;
    }
}
