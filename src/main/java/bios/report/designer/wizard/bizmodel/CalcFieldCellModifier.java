/*
 * Cell modifier for the ColumnMappingComposite table. The column named by strings[0] is edited as
 * an index into the composite's choices: getValue turns the row's ColumnValue into that index, and
 * modify turns a chosen index back into a choice string. When the composite is editable, modify
 * also copies the new value into the source list at the entry's position.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

class CalcFieldCellModifier implements ICellModifier {
    final ColumnMappingComposite table;

    CalcFieldCellModifier(ColumnMappingComposite columnmappingcomposite) {
        table = columnmappingcomposite;
    }

    public boolean canModify(Object obj, String s) {
        // Every property except the one named by strings[1] reports as editable.
        if (strings[1].equals(s))
            return false;
        else
            return true;
    }

    public Object getValue(Object obj, String s) {
        // Returns an Integer index, or -1 when the value is not among the choices; any other
        // property yields an empty string.
        if (s.equals(strings[0]))
            return new Integer(indexOfString(ColumnMappingComposite.getChoices(table), ColumnValue.getValue((ColumnValue)obj)));
        else
            return "";
    }

    public void modify(Object obj, String s, Object obj1) {
        // modify receives the TableItem, not the element, so the ColumnValue is read from the
        // item's data.
        TableItem tableitem = (TableItem)obj;
        ColumnValue value = (ColumnValue)tableitem.getData();
        if (s.equals(strings[0]) && (obj1 instanceof Integer)) {
            int i = ((Integer)obj1).intValue();
            // Rejects indexes outside the choices. For example, with three choices only 0 to 2
            // pass; an index of -1 returns before the refresh below.
            if (i < 0 || i > ColumnMappingComposite.getChoices(table).length - 1)
                return;
            ColumnValue.setValue(value,ColumnMappingComposite.getChoices(table)[i]);
            if (ColumnMappingComposite.isEditable(table))
                ColumnMappingComposite.getSource(table).set(ColumnMappingComposite.getEntries(table).indexOf(value),ColumnValue.getValue(value));
        }
        ColumnMappingComposite.getViewer(table).refresh();
    }

    /**
     * When debugFlag is zero, returns the first index whose element equals s, or -1. For example,
     * "b" in {"a","b","b"} gives 1. Elements must be non-null because equals is called on them.
     */
    private int indexOfString(String as[], String s) {
        int k = BizModelWizardPage.debugFlag;
        int i = -1;
        for (int j = 0; j < as.length; j++) {
            if (as[j].equals(s)) {
                i = j;
                if (k == 0)
                    return i;
            }
            if (k != 0)
                break;
        }

        return i;
    }
    private static final String[] strings;
    static {
        // Decodes the string table
        String as[] = new String[2];
        String as1[] = as;
        int i = 0;
        String s0 = "";
        int i1 = -1;
        do {
            char ac0[] = s0.toCharArray();
            for (int k1 = 0; k1 < ac0.length; k1++) {
                int key;
                switch (k1 % 5) {
                    case 0:
                        key = 5;
                        break;
                    case 1:
                        key = 108;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 38;
                        break;
                }
                ac0[k1] ^= key;
            }

            s0 = new String(ac0).intern();
            // The first pass (i1 = -1) fills slot 0; the second fills slot 1 and leaves the loop.
            switch (i1) {
                case 0: // '\0'
                    as1[i] = s0;
                    break;
                default:
                    as1[i] = s0;
                    as1 = as;
                    i = 1;
                    s0 = "";
                    i1 = 0;
                    continue;
            }
            break;
        } while (true);
        strings = as;
    }
}
