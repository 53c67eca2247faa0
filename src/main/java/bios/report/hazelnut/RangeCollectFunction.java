/*
 * Implements a range aggregation in two phases. calculateLocal checks that the first argument
 * evaluates to a List and the second to a String naming one of four accepted aggregations, then
 * adds the list's cells to the source table and returns null. calculateRemote later keeps the
 * source table's cells that fall inside the context's bounds and hands them to sum, average,
 * maxValue or minValue, chosen by that name.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

public class RangeCollectFunction extends AggregateFunction {

    @Override
    Object calculateLocal() {
        if (arguments.size() < 2) throw new EvalException(strings[7]);

        Object rangeValue = ((Argument) arguments.get(0)).evaluate();
        List table;

        if (rangeValue instanceof List) {
            table = (List) rangeValue;
            // Any value that is not a List, null included, throws strings[4] before recalculateAll
            // or addCells runs.
            recalculateAll(table);
        }
        else {
            throw new EvalException(strings[4]);
        }

        Object aggregationValue = ((Argument) arguments.get(1)).evaluate();
        String aggregation;

        if (aggregationValue instanceof String) {
            aggregation = (String) aggregationValue;
        }
        else {
            throw new EvalException(strings[5]);
        }

        // The body is empty because the check only has to reject: strings[0] through strings[3],
        // compared ignoring case, pass, and any other name throws strings[6].
        if (aggregation.equalsIgnoreCase(strings[1]) ||
                aggregation.equalsIgnoreCase(strings[2]) ||
                aggregation.equalsIgnoreCase(strings[0]) ||
                aggregation.equalsIgnoreCase(strings[3]) ) { }
        else {
            throw new EvalException(strings[6]);
        }

        // This phase computes nothing; its only effect is that the range's cells join the source
        // table, where calculateRemote reads them.
        context.getSource().getTable().addCells(table);
        return null;
    }

    @Override
    Object calculateRemote() {
        // A source context of size 1 yields null without scanning any cell.
        int rowCount = sourceContext.size();

        if (rowCount == 1) {
            return null;
        }

        List<Cell2> cells = sourceContext.getSource().getTable().getCells();
        int[] boundingBox = sourceContext.getBounds(sourceContext.size());
        String tableRefName = sourceContext.getTableRefName();

        List<Cell2> includedCells = new ArrayList<>();
        for (int i = 0; i < cells.size(); i++) {
            Cell2 cell = cells.get(i);
            boolean included = false;
            // Without a table reference the row bounds are checked first, otherwise the column bounds
            if ("".equals(tableRefName)) {
                if (cell.getRowIndex() < boundingBox[0]) {
                    included = true;
                }
                if ((cell.getRowIndex() <= boundingBox[1]) && (cell.getColIndex() < boundingBox[2])) {
                    included = true;
                }
            }
            else {
                // Same bounds {2, 4, 3, 5} with a table reference: column 2 is kept in any row,
                // row 1 column 5 is kept, and row 1 column 6 or row 3 column 4 is dropped.
                if (cell.getColIndex() < boundingBox[2]) {
                    included = true;
                }
                if ((cell.getRowIndex() < boundingBox[0]) && (cell.getColIndex() <= boundingBox[3])) {
                    included = true;
                }
            }
            if (included) includedCells.add(cell);
        }

        // The aggregation is evaluated again and cast straight to String, the type calculateLocal
        // checks.
        String aggregation = ((String) ((Argument) arguments.get(1)).evaluate());

        // Names are tried as strings[1], [2], [0], [3], ignoring case; a name matching none of
        // them returns null.
        if (strings[1].equalsIgnoreCase(aggregation)) {
            return sum(includedCells);
        }
        if (strings[2].equalsIgnoreCase(aggregation)) {
            return average(includedCells);
        }
        if (strings[0].equalsIgnoreCase(aggregation)) {
            return maxValue(includedCells);
        }
        if (strings[3].equalsIgnoreCase(aggregation)) {
            return minValue(includedCells);
        }

        return null;
    }


    private static final String[] strings;

    static {
        // j2 starts at -1, so the first pass takes the default branch and fills slot 0; each case
        // k then fills slot k + 1 and sets up the next pass, until case 6 fills slot 7 and the
        // break after the switch ends the loop.
        String[] strings2 = new String[8];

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
                    key = 2;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so entries with equal text share one String
        // object.
        return new String(chars).intern();
    }

}
