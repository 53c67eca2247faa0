/*
 * Rounds the number from the first argument, optionally to the count of decimal places given by
 * the second. Both arguments pass through FormulaParser evaluation and ValueUtil.resolveValue. A
 * null value or a null precision yields null rather than an error. The result type follows the
 * precision: a Double for positive counts and an Integer for zero or negative ones. describe
 * builds the formula text, and MESSAGES supplies the error texts and the two prefixes describe
 * chooses between.
 */
package bios.report.hazelnut;

import java.math.BigDecimal;

/**
 * Returns the rounded form of a number with optional precision. Without a
 * precision the number is rounded to a whole value returned as a double. If
 * the precision is less than or equal to zero, the returned value is an
 * integer.
 * <p>The scaling by the precision is done with BigDecimal.
 *
 */
public class RoundFunction extends Function
{
    @Override
    public Object calculate()
    {
        // An empty argument list fails with MESSAGES[3] before anything is evaluated.
        int argSize = arguments.size();

        if(argSize == 0)
        {
            throw new FormulaException(MESSAGES[3]);
        }

        // get argument number
        FormulaParser parser = (FormulaParser) arguments.get(0);
        Object value = ValueUtil.resolveValue(parser.evaluate());

        // A null value returns before the precision is evaluated, so a bad precision goes
        // unreported in that case.
        if(value == null)
        {
            return null;
        }
        else if(!ValueUtil.isNumeric(value))
        {
            throw new FormulaException(MESSAGES[4]);
        }

        if(argSize == 1)
        {
            // Math.round rounds halves toward positive infinity, so 2.5 gives 3.0 and -2.5 gives
            // -2.0, both wrapped as Double.
            return new Double(Math.round(ValueUtil.toDouble(value)));
        }

        Object precision = ValueUtil.resolveValue(((FormulaParser) arguments.get(1)).evaluate());

        // The precision must be exactly an Integer; a Long or Double precision fails with
        // MESSAGES[5] even when it holds a whole number.
        if(precision == null)
        {
            return null;
        }
        else if(!(precision instanceof Integer))
        {
            throw new FormulaException(MESSAGES[5]);
        }

        int dec = ((Integer) precision).intValue();
        // The value is scaled by 10^dec, rounded, then divided back. If toDecimalString yields
        // "1.005" and dec is 2, the BigDecimal product with "100.0" is exactly 100.5, which rounds
        // to 101 and gives 1.01. The plain double product 1.005 * 100 is 100.49999999999999 and
        // would round to 100.
        double mult = Math.pow(10, dec);
        double rounded = Math.round(new BigDecimal(ValueUtil.toDecimalString(value)).multiply(
            new BigDecimal(Double.toString(mult))).doubleValue()) / mult;

        // no decimal digit
        if(dec <= 0)
        {
            // With dec 0, mult is 1: for 2.6 the result is round(2.6) / 1 = 3.0, cast and returned
            // as Integer 3.
            return new Integer((int) rounded);
        }

        return new Double(rounded);
    }

    @Override
    public String describe(int level)
    {
        // describe fails on an empty list with the same MESSAGES[3] as calculate, and on a null
        // first argument with MESSAGES[0]; it evaluates nothing.
        if(arguments.size() == 0)
        {
            throw new FormulaException(MESSAGES[3]);
        }

        FormulaParser value = (FormulaParser) arguments.get(0);

        if(value == null)
        {
            throw new FormulaException(MESSAGES[0]);
        }

        FormulaParser prec = null;

        if(arguments.size() > 1)
        {
            prec = (FormulaParser) arguments.get(1);
        }

        // Level 0 begins with MESSAGES[2] and other levels begin with MESSAGES[1]. The precision
        // text is appended only when a second argument exists.
        return level == 0
            ? new StringBuilder().append(MESSAGES[2]).append(value.format(level)).append(
                prec != null ? prec.format(level) : "").append("").toString()
            : new StringBuilder().append(MESSAGES[1]).append(value.format(level)).append("").append(
                prec != null ? prec.format(level) : "").append("").toString();
    }

    private static final String[] MESSAGES;

    /**
     * Fills the six MESSAGES slots in order 0 to 5 as t steps from -1 to 4, and assigns the field
     * only after the sixth.
     */
    static
    {
        String[] decoded = new String[6];
        String[] array = decoded;
        int i = 0;
        String s = "";
        int t = -1;

        while(true)
        {
            char[] ca = s.toCharArray();
            int length = ca.length;

            for(int pos = 0; length > pos; pos++)
            {
                int key = 0;

                switch(pos % 5)
                {
                    case 0:
                        key = 116;
                        break;
                    case 1:
                        key = 11;
                        break;
                    case 2:
                        key = 102;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 81;
                }

                ca[pos] = (char) (ca[pos] ^ key);
            }

            String s2 = new String(ca).intern();

            switch(t)
            {
                case 0:
                    array[i] = s2;
                    array = decoded;
                    i = 2;
                    s = "";
                    t = 1;
                    continue;
                case 1:
                    array[i] = s2;
                    array = decoded;
                    i = 3;
                    s = "";
                    t = 2;
                    continue;
                case 2:
                    array[i] = s2;
                    array = decoded;
                    i = 4;
                    s = "";
                    t = 3;
                    continue;
                case 3:
                    array[i] = s2;
                    array = decoded;
                    i = 5;
                    s = "";
                    t = 4;
                    continue;
                case 4:
                    array[i] = s2;
                    MESSAGES = decoded;
                    break;
                default:
                    array[i] = s2;
                    array = decoded;
                    i = 1;
                    s = "";
                    t = 0;
                    continue;
            }

            break;
        }
    }
}
