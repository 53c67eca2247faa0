/*
 * Converts a single string argument to upper case, returning null for a null argument and throwing
 * for a missing or non-string one, with both messages taken from a two-slot strings table.
 */
package bios.report.hazelnut;

public class UpperCaseFunction extends ScalarFunction {
    @Override
    public Object calculate() {
        if (arguments.size() == 0) {
            // Only the first argument is read; any further ones are ignored.
            throw new EvalException(strings[0]);
        }

        Object argument = Values.resolve(((Argument) arguments.get(0)).evaluate());

        if (argument == null) return null;
        // toUpperCase() without a locale uses the JVM's default locale, so some letters can map
        // differently from one machine to another.
        if (argument instanceof String) return ((String) argument).toUpperCase();
        else {
            throw new EvalException(strings[1]);
        }
    }

    private static final String[] strings;

    static {
        // The first pass fills slot 0 through the default branch, then case 0 fills slot 1 and
        // breaks out of the loop.
        String[] strings2 = new String[2];

        int i2 = 0;
        int j2 = -1;
        String s = "";
        String[] target = strings2;

        do {
            String s1 = s;
            int i = j2;

            String s3 = getString(s1);

            int j = i2;

            switch (i) {
                case 0:
                    target[j] = s3;
                    break;
                default:
                    target[j] = s3;
                    target = strings2;
                    j2 = 0;
                    i2 = 1;
                    s = "";
                    continue;
            }
            break;
        } while (true);

        strings = strings2;
    }

    // XOR-decodes a string table entry with a rolling five-value key
    private static String getString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
