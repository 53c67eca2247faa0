/*
 * Rounds a number up toward positive infinity, either to a whole number or to a given count of
 * decimal places, and renders the call as text. calculate resolves its arguments, passes null
 * through, and rejects non-numbers and non-Integer scales with messages from the strings table.
 * describe builds one of two text forms depending on mode.
 */
package bios.report.hazelnut;

import java.math.BigDecimal;

public class RoundUpFunction extends ScalarFunction {
    @Override
    public Object calculate() {
        if (arguments.size() == 0) {
            throw new EvalException(strings[2]);
        }

        Object argument = Values.resolve(((Argument) arguments.get(0)).evaluate());
        // A null first argument yields null rather than an error.
        if (argument == null) return null;

        if (!Values.isNumber(argument)) {
            throw new EvalException(strings[1]);
        }

        if (arguments.size() == 1) {
            // Math.ceil rounds toward positive infinity: 2.1 gives 3.0 and -2.1 gives -2.0.
            return new Double(Math.ceil(Values.toDouble(argument)));
        }
        else {
            Object scale = Values.resolve(((Argument) arguments.get(1)).evaluate());
            if (scale == null) return null;
            // Only an Integer is accepted as the scale, so a scale that resolves to a Double such
            // as 2.0 throws strings[0]; a null scale returns null.
            if (!(scale instanceof Integer)) {
                throw new EvalException(strings[0]);

            }
            // Scale 2 gives a factor of 100; a negative scale gives a fractional factor such as
            // 0.1, so rounding goes up to tens.
            double factor = Math.pow(10, ((Integer)scale).intValue());
            // The product is formed in BigDecimal from each double's decimal form, so 1.1 times
            // 100 gives exactly 110 and ceil leaves it, giving 1.1; plain double multiplication
            // gives 110.00000000000001 and would round up to 1.11. Likewise 1.234 with scale 2
            // gives 123.4, ceil 124, and 1.24 after dividing.
            return new Double( Math.ceil(BigDecimal.valueOf(Values.toDouble(argument)).multiply(BigDecimal.valueOf(factor)).doubleValue()) / factor );
        }
    }

    @Override
    public String describe(int mode) {
        // No arguments throws strings[9] and a null first argument throws strings[4]; the scale is
        // optional.
        int size = arguments.size();

        if (size < 1) {
            throw new  EvalException(strings[9]);
        }

        Argument expr = (Argument) arguments.get(0);
        if (expr == null) {
            throw new EvalException(strings[4]);
        }

        Argument scaleArgument = null;

        if (arguments.size() > 1) {
            scaleArgument = (Argument) arguments.get(1);
        }

        // Mode 0 writes strings[5], the formatted expression and, if present, the formatted scale
        // with no separator; any other mode uses strings[7], the expression, then either
        // strings[6] or strings[3], the scale and strings[8].
        if (mode == 0) {
            return  strings[5] + expr.format(mode) + (scaleArgument == null ? "" : "" + scaleArgument.format(mode)) + "";
        }
        else {
            return strings[7] + expr.format(mode) +
                    (scaleArgument == null ? strings[6] : strings[3] + scaleArgument.format(mode) + strings[8]) + "";
        }
    }

    private static final String[] strings;

    static {
        // The first pass fills slot 0 through the default branch, each case k fills slot k + 1,
        // and case 8 fills slot 9 and ends the loop.
        String[] strings2 = new String[10];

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
                    target = strings2;
                    j2 = 1;
                    i2 = 2;
                    s = "";
                    continue;
                case 1:
                    target[j] = s3;
                    target = strings2;
                    j2 = 2;
                    i2 = 3;
                    s = "";
                    continue;
                case 2:
                    target[j] = s3;
                    target = strings2;
                    j2 = 3;
                    i2 = 4;
                    s = "";
                    continue;
                case 3:
                    target[j] = s3;
                    target = strings2;
                    j2 = 4;
                    i2 = 5;
                    s = "";
                    continue;
                case 4:
                    target[j] = s3;
                    target = strings2;
                    j2 = 5;
                    i2 = 6;
                    s = "";
                    continue;
                case 5:
                    target[j] = s3;
                    target = strings2;
                    j2 = 6;
                    i2 = 7;
                    s = "";
                    continue;
                case 6:
                    target[j] = s3;
                    target = strings2;
                    j2 = 7;
                    i2 = 8;
                    s = "";
                    continue;
                case 7:
                    target[j] = s3;
                    target = strings2;
                    j2 = 8;
                    i2 = 9;
                    s = "";
                    continue;
                case 8:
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
                    key = 72;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
