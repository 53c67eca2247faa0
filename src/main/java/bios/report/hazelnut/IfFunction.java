/*
 * Conditional expression function that uses the first three arguments and ignores any extras.
 * calculate evaluates the first argument and requires a Boolean after Values.toValue. It then
 * evaluates and returns only the second argument (for true) or the third (for false), so the other
 * branch is never evaluated. describe checks the same three arguments and joins their
 * descriptions. Too few arguments, null arguments and non-Boolean conditions all raise
 * EvalException.
 */
package bios.report.hazelnut;

public class IfFunction extends ScalarFunction {

    /**
     * Four texts: 0 for a non-Boolean condition, 1 for too few arguments, 2 for a null argument,
     * and 3 as the describe prefix for non-zero modes.
     */
    private static final String[] messages;

    static {
        // Four passes decode slots 0 to 3 in order as state steps from -1 through 0, 1 and 2. Each
        // pass XORs the characters with the five-key cycle and interns the result, and the break
        // after slot 3 leaves the loop.
        String[] decoded = new String[4];
        int index = 0;
        String encoded = "";
        int state = -1;
        while (true) {
            char[] chars = encoded.toCharArray();
            for (int pos = 0; chars.length > pos; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 56;
                        break;
                    case 1:
                        key = 62;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 72;
                        break;
                    default:
                        key = 15;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            String value = new String(chars).intern();
            switch (state) {
                case 0:
                    decoded[index] = value;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    index = 3;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    decoded[index] = value;
                    break;
                default:
                    decoded[index] = value;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
        messages = decoded;
    }

    @Override
    public Object calculate() {
        // Fewer than three arguments fail before anything is evaluated, so IF(cond, a) throws even
        // when cond is true.
        if (arguments.size() < 3)
            throw new EvalException(messages[1]);
        Argument arg = (Argument)arguments.get(0);
        if (arg == null)
            throw new EvalException(messages[2]);
        Object val = Values.toValue(arg.evaluate());
        // A null or non-Boolean condition, for example the number 1, is rejected rather than
        // converted.
        if (val instanceof Boolean) {
            if (val.equals(Boolean.TRUE)) {
                arg = (Argument)arguments.get(1);
                if (arg == null)
                    throw new EvalException(messages[2]);
                return arg.evaluate();
            } else {
                arg = (Argument)arguments.get(2);
                if (arg == null)
                    throw new EvalException(messages[2]);
                return arg.evaluate();
            }
        } else {
            throw new EvalException(messages[0]);
        }
    }

    @Override
    public String describe(int mode) {
        if (arguments.size() < 3) {
            throw new EvalException(messages[1]);
        }
        Argument a1 = (Argument)arguments.get(0);
        // All three arguments are checked before any describe call, so a null third argument fails
        // without producing partial output.
        if (a1 == null)
            throw new EvalException(messages[2]);
        Argument a2 = (Argument)arguments.get(1);
        if (a2 == null)
            throw new EvalException(messages[2]);
        Argument a3 = (Argument)arguments.get(2);
        if (a3 == null)
            throw new EvalException(messages[2]);
        // Mode 0 concatenates the three descriptions in argument order; every other mode starts
        // with the messages[3] prefix.
        if (mode == 0) {
            StringBuffer buf = new StringBuffer();
            buf.append("");
            buf.append(a1.describe(mode));
            buf.append("");
            buf.append(a2.describe(mode));
            buf.append("");
            buf.append(a3.describe(mode));
            buf.append("");
            return buf.toString();
        } else {
            StringBuffer buf = new StringBuffer();
            buf.append(messages[3]);
            buf.append(a1.describe(mode));
            buf.append("");
            buf.append(a2.describe(mode));
            buf.append("");
            buf.append(a3.describe(mode));
            buf.append("");
            return buf.toString();
        }
    }
}
