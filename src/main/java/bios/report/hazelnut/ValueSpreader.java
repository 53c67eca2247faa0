/*
 * Spreadsheet function that adjusts a range of cells so their total moves toward a target.
 * calculate reads the cells from the first parameter and sums their numeric values. It takes the
 * difference from the target in the second parameter, and an optional third parameter gives a
 * positive step. It then adds the step to as many cells as the difference needs, working backwards
 * from the last cell. When there is no usable step, the whole difference goes into the last cell.
 * Cells are changed in place.
 */
package bios.report.hazelnut;

import java.util.List;

public class ValueSpreader extends Function {
    private static final String[] messages;

    @Override
    public Object calculate() {
        int mode = SortedListFunction.mode;
        try {
            // The range and the target are required; the step is optional.
            if (params.size() < 2) {
                throw new FormulaException(messages[1]);
            }
        } catch (FormulaException e) {
            throw e;
        }

        FormulaParser param0 = (FormulaParser) params.get(0);
        try {
            if (param0 == null) {
                throw new FormulaException(messages[0]);
            }
        } catch (FormulaException e) {
            throw e;
        }

        Object param0Value = param0.evaluate();

        try {
            // The first parameter must evaluate to a List in which every item is a Cell2; anything
            // else raises the same error.
            if (!(param0Value instanceof List)) {
                throw new FormulaException(messages[0]);
            }
        } catch (FormulaException e) {
            throw e;
        }

        List cellList = (List) param0Value;
        int listSize = cellList.size();

        double[] values = new double[listSize];
        for (int i = 0; i < listSize; i++) {
            Object item = cellList.get(i);
            try {
                if (!(item instanceof Cell2)) {
                    throw new FormulaException(messages[0]);
                }
            } catch (FormulaException e) {
                throw e;
            }

            Cell2 cell = (Cell2) item;
            Object cellValue = cell.getValue();

            try {
                // Non-numeric cells count as zero in the sum rather than raising an error.
                if (ValueUtil.isNumber(cellValue)) {
                    values[i] = ValueUtil.toDouble(cellValue);
                } else {
                    values[i] = 0.0;
                }
            } catch (FormulaException e) {
                throw e;
            }

            if (mode != 0) {
                break;
            }
        }

        if (mode != 0) {
            throw new FormulaException(messages[0]);
        }

        FormulaParser param1 = (FormulaParser) params.get(1);
        try {
            if (param1 == null) {
                throw new FormulaException(messages[3]);
            }
        } catch (FormulaException e) {
            throw e;
        }

        // resolveValue is applied to the target and the step but not to the range, which is used
        // as evaluate returns it.
        Object param1Value = ValueUtil.resolveValue(param1.evaluate());
        try {
            if (!ValueUtil.isNumber(param1Value)) {
                throw new FormulaException(messages[3]);
            }
        } catch (FormulaException e) {
            throw e;
        }

        // Starts as the target; the loop below subtracts each cell, leaving target minus the
        // current total.
        double remaining = ValueUtil.toDouble(param1Value);

        double threshold = 0.0;
        if (params.size() > 2) {
            FormulaParser param2 = (FormulaParser) params.get(2);
            try {
                if (param2 == null) {
                    throw new FormulaException(messages[2]);
                }
            } catch (FormulaException e) {
                throw e;
            }

            Object param2Value = ValueUtil.resolveValue(param2.evaluate());
            // A non-numeric step leaves threshold at 0, so it fails the positive check below, the
            // same as an explicit zero or negative step.
            if (ValueUtil.isNumber(param2Value)) {
                threshold = ValueUtil.toDouble(param2Value);
            }

            try {
                if (threshold <= 0.0) {
                    throw new FormulaException(messages[2]);
                }
            } catch (FormulaException e) {
                throw e;
            }
        }

        for (int i = 0; i < values.length; i++) {
            remaining -= values[i];
            if (mode != 0) {
                break;
            }
        }

        spread:
        if (remaining != 0.0) {
            // Number of whole steps needed, rounded half up. Values 10, 20, 30 with target 63 and
            // step 1 give remaining 3 and range 3. Target 62.4 gives remaining 2.4 and range 2, so
            // 0.4 stays unspread.
            int distributionRange = Math.abs((int) Math.round(remaining / threshold));

            try {
                // More steps than cells cannot be placed one per cell, so the step is dropped and
                // the lump-sum branch below takes over.
                if (distributionRange > values.length) {
                    threshold = 0.0;
                }
            } catch (FormulaException e) {
                throw e;
            }

            try {
                if (threshold <= 0.0) {
                    // no usable step: put the whole difference into the last cell
                    Cell2 targetCell = (Cell2) cellList.get(cellList.size() - 1);
                    // Updates start from getStoredValue, while the sum above read getValue.
                    Object existingValue = targetCell.getStoredValue();

                    try {
                        if (ValueUtil.isNumber(existingValue)) {
                            double updatedValue = ValueUtil.toDouble(existingValue) + remaining;
                            targetCell.setValue(new Double(updatedValue));
                        } else {
                            targetCell.setValue(new Double(remaining));
                        }
                    } catch (FormulaException e) {
                        throw e;
                    }

                    if (mode == 0) {
                        // Leaving the labeled block skips the stepwise spread, since the lump sum
                        // already covers the whole difference.
                        break spread;
                    }
                }
            } catch (FormulaException e) {
                throw e;
            }

            try {
                // The step takes the sign of the difference, so a surplus is removed and a
                // shortfall is added.
                if (remaining < 0.0) {
                    threshold = -threshold;
                }
            } catch (FormulaException e) {
                throw e;
            }

            // Each of the last distributionRange cells gets exactly one step. In the example above
            // the last three cells become 31, 21 and 11, and the total reaches 63.
            for (int i = 0; i < distributionRange; i++) {
                Cell2 targetCell = (Cell2) cellList.get(cellList.size() - 1 - i);
                Object existingValue = targetCell.getStoredValue();

                try {
                    if (ValueUtil.isNumber(existingValue)) {
                        double updatedValue = ValueUtil.toDouble(existingValue) + threshold;
                        targetCell.setValue(new Double(updatedValue));
                    } else {
                        targetCell.setValue(new Double(threshold));
                    }
                } catch (FormulaException e) {
                    throw e;
                }

                if (mode != 0) {
                    break;
                }
            }
        }

        try {
            if (Expression.enabled) {
                mode++;
                SortedListFunction.mode = mode;
            }
        } catch (FormulaException e) {
            throw e;
        }

        // The results live in the modified cells; the formula itself yields null.
        return null;
    }

    static {
        // Fills the four-entry message table at class load, XORing each char with a five-value
        // repeating key and filling one slot per state.
        String[] decoded = new String[4];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        decoding:
        while (true) {
            int opcode = state;
            char[] chars = encoded.toCharArray();
            int len = chars.length;
            char[] buf = chars;
            for (int k = 0; len > k; k++) {
                buf[k] = (char) (buf[k] ^ switch (k % 5) {
                    case 0  -> 54;
                    case 1  -> 15;
                    case 2  -> 34;
                    case 3  -> 59;
                    default -> 82;
                });
            }
            String decodedStr = new String(buf).intern();
            switch (opcode) {
                case 0:
                    target[index] = decodedStr;
                    target = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    break;
                case 1:
                    target[index] = decodedStr;
                    target = decoded;
                    index = 3;
                    encoded = "";
                    state = 2;
                    break;
                case 2:
                    target[index] = decodedStr;
                    messages = decoded;
                    break decoding;
                default:
                    target[index] = decodedStr;
                    target = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                    break;
            }
        }
    }
}
