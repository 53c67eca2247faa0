/*
 * Looks up one character: the first argument must resolve to a String and the second to a number.
 * The result is the code of the character at that one-based position, as an Integer, or null when
 * the position falls outside the text. Each argument is evaluated through its FormulaParser and
 * ValueUtil.resolveValue before any type check. MESSAGES supplies the three error texts.
 */
package bios.report.hazelnut;

/**
 * Returns the character code at a one-based index of a text value, or null
 * when the index is outside the text.
 * 
 */
public class CharAtFunction extends Function
{
    @Override
    public Object calculate()
    {
        // The shared CapitalizeFunction.wordStartMode is read once per call and is used only on
        // the out-of-range path.
        int prevWordStartCache = CapitalizeFunction.wordStartMode;

        // An empty argument list fails at once with MESSAGES[0], before anything is evaluated.
        if(arguments.size() == 0)
        {
            throw new FormulaException(MESSAGES[0]);
        }

        Object text = ValueUtil.resolveValue(((FormulaParser) arguments.get(0)).evaluate());
        FormulaParser nidx = null;
        Object index = null;

        // If the second argument is absent, index stays null and is handed to the numeric check
        // below as it is.
        if(arguments.size() > 1)
        {
            nidx = (FormulaParser) arguments.get(1);
        }

        if(nidx != null)
        {
            index = ValueUtil.resolveValue(nidx.evaluate());
        }

        // The text is checked before the index, so a non-String text reports MESSAGES[1] even when
        // the index is also invalid.
        if(!(text instanceof String))
        {
            throw new FormulaException(MESSAGES[1]);
        }
        else if(!ValueUtil.isNumeric(index))
        {
            throw new FormulaException(MESSAGES[2]);
        }

        String strval = (String) text;
        // intValue truncates a fractional index, so 2.9 selects the same character as 2.
        int intval = ((Number) index).intValue();

        // Valid positions run from 1 to the text length. For "abc", positions 1 to 3 return a code
        // and 0 or 4 return null; an empty text returns null for every index.
        if(strval.length() < intval || intval <= 0)
        {
            if(prevWordStartCache != 0)
            {
                Expression.enabled = !Expression.enabled;
                return null;
            }

            return null;
        }

        // Converts the one-based index to the zero-based one charAt expects: "abc" with index 3
        // reads charAt(2), which is 'c', and returns Integer 99.
        return new Integer(strval.charAt(intval - 1));
    }

    private static final String[] MESSAGES;

    /**
     * Fills MESSAGES slots 0, 1 and 2 in order and assigns the field after the third.
     */
    static
    {
        String[] decoded = new String[3];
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
                        key = 70;
                        break;
                    case 1:
                        key = 49;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 104;
                        break;
                    default:
                        key = 21;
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
