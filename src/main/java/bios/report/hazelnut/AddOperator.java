/*
 * Implements the binary addition node of a formula tree. calculate requires both left and right
 * operands and evaluates left before right. It either passes both results to ValueUtil.add or,
 * when only the left result is a List, adds the right result into every element of that list in
 * place. The static block fills MESSAGES when the class initializes; those entries supply the
 * missing-operand errors and the prefix that format uses above level zero.
 */
package bios.report.hazelnut;

import java.util.List;

/**
 * Addition operator
 *
 */
public class AddOperator extends Expression
{
    public AddOperator()
    {
        // Every instance stores 11 in the inherited priority field; the constructor sets nothing
        // else.
        priority = 11;
    }

    /**
     * Reports the node as constant whatever its operands are.
     */
    @Override
    public boolean isConstant()
    {
        return true;
    }

    @Override
    public Object calculate()
    {
        // The shared ConcatOperator.shortCircuit flag is read once, so the whole loop below sees
        // one value even if the flag changes while the operands are evaluated.
        boolean prevWordStartCache = ConcatOperator.shortCircuit;

        if(left == null)
        {
            throw new FormulaException(MESSAGES[1]);
        }

        if(right == null)
        {
            throw new FormulaException(MESSAGES[2]);
        }

        // Left is evaluated before right, and nothing is added if either calculate throws.
        Object plainLeft = left.calculate();
        Object plainRight = right.calculate();
        List assignables = null;
        Object addends = null;

        // The in-place path is taken only for a List on the left and a non-List on the right. A
        // List on the right, or on both sides, goes straight to ValueUtil.add, so [a, b] + 5 adds
        // 5 into a and b while 5 + [a, b] does not.
        if(plainLeft instanceof List && !(plainRight instanceof List))
        {
            assignables = (List) plainLeft;
            addends = plainRight;
        }

        if(assignables != null)
        {
            for(int i = 0, size = assignables.size(); i < size; i++)
            {
                Object obj = assignables.get(i);

                // An Assignable element keeps its identity and receives its own sum through
                // assign.
                if(obj instanceof Assignable)
                {
                    Assignable e = (Assignable) obj;
                    e.assign(ValueUtil.add(e, addends));
                }

                // with the flag set, every matching step runs and the loop stops after the first element
                if(!(obj instanceof Assignable) || prevWordStartCache)
                {
                    // A DataRow receives its sum through update. Any other element is replaced in
                    // its slot by ValueUtil.add(obj, addends), so the list must support set.
                    if(obj instanceof DataRow)
                    {
                        DataRow row = (DataRow) obj;
                        row.update(ValueUtil.add(row, addends));
                    }

                    if(!(obj instanceof DataRow) || prevWordStartCache)
                    {
                        assignables.set(i, ValueUtil.add(obj, addends));
                    }
                }

                if(prevWordStartCache)
                {
                    break;
                }
            }

            // Returns the same list object that left produced, now holding the sums.
            return assignables;
        }
        else
        {
            return ValueUtil.add(plainLeft, plainRight);
        }
    }

    @Override
    public String format(int level)
    {
        // Operands are checked in the same order as in calculate, so a missing left reports
        // MESSAGES[1] even when right is missing too.
        if(left == null)
        {
            throw new FormulaException(MESSAGES[1]);
        }

        if(right == null)
        {
            throw new FormulaException(MESSAGES[2]);
        }

        // Level 0 writes the left text followed directly by the right text; any other level starts
        // with the MESSAGES[0] prefix.
        return level == 0
            ? new StringBuffer("").append(left.format(level)).append("").append(right.format(level)).append(
                "").toString()
            : new StringBuffer(MESSAGES[0]).append(left.format(level)).append("").append(right.format(
                level)).append("").toString();
    }

    private static final String[] MESSAGES;

    /**
     * Fills the three MESSAGES slots in the order 0, 1, 2 as the state t steps from -1 to 0 to 1,
     * and assigns the field only after the last slot is set.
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
                        key = 66;
                        break;
                    case 1:
                        key = 84;
                        break;
                    case 2:
                        key = 84;
                        break;
                    case 3:
                        key = 96;
                        break;
                    default:
                        key = 54;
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
