/*
 * Cell editor for boolean cells that shows no control of its own. Activating it stores the column
 * and row, flips the stored Boolean at once through finish, and redraws the cell, so one
 * activation acts as one toggle.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public class BooleanToggleCell extends InlineCellEditor {
    
    @Override
    public int getPreferredWidth() {
        return 20;
    }
    
    @Override
    public void activate(ScrollCanvas table, int column, int row, Rectangle bounds) {
        this.table = table;
        this.content = table.getContent();
        this.bounds = bounds;
        this.row = row;
        this.column = column;
        // Runs only after table, content, column and row are assigned above, because finish reads
        // content at that column and row.
        finish(true);
        GC gc = new GC(this.table);
        this.table.redrawCell(this.column, this.row);
        gc.dispose();
    }

    @Override
    public void finish(boolean shouldApply) {
        if (shouldApply) {
            Object val = content.getValue(column, row);
            boolean bval = false;
            // Only a Boolean is negated; any other value, null included, raises
            // ClassCastException, and setValue is not reached.
            if (val instanceof Boolean)
                bval = !((Boolean) val).booleanValue();
            else
                throw new ClassCastException(castErrorMessage);
            content.setValue(column, row, new Boolean(bval));
        }
        super.finish(shouldApply);
    }

    @Override
    protected Control createControl() {
        return null;
    }
    
    @Override
    public void setValue(Object value) {}
    private static final String castErrorMessage = "".intern();
}
