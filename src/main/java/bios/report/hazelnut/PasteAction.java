/*
 * Pastes clipboard text into the grid of a TableEditorContext canvas. run reads the system
 * clipboard as text. On a multi-cell canvas it splits the text into rows and tab-separated
 * columns. It writes each piece through the canvas's CellContext, starting at the first selected
 * cell, then selects the cells it wrote. The action starts disabled and becomes usable only after
 * updateEnabled sees a live canvas whose selection is a non-null array of at most one cell.
 */
package bios.report.hazelnut;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Point;

public class PasteAction extends Action {

    final TableEditorContext editor;

    protected PasteAction(TableEditorContext editor) {
        super();

        this.editor = editor;
        setId(strings[1]);
        // Stays disabled until updateEnabled enables it.
        setEnabled(false);
        setText(strings[0]);
    }

    @Override
    public void run() {
        // Skips pasting if the canvas was never created or has been disposed.
        if (editor.canvas != null && !editor.canvas.isDisposed()) {
            pasteCells(getClipboardText(), editor.canvas.getSelectedCells());
        }
    }

    protected String getClipboardText() {
        // A new Clipboard is created for each call, and the finally block disposes it so its
        // native resources are released on every path.
        Clipboard cb = new Clipboard(editor.canvas.getDisplay());
        try {
            Object snt = cb.getContents(TextTransfer.getInstance());
            // If the clipboard holds no text, getContents returns null and toString throws; the
            // catch then returns an empty string instead.
            return snt.toString();
        }
        catch (Exception e) {
            return "";
        }
        finally {
            cb.dispose();
        }
    }

    protected void pasteCells(String text, Point[] dcells) {
        // Nothing is pasted without a target cell; only dcells[0] serves as the anchor, and any
        // later entries are ignored.
        if (dcells == null || dcells.length == 0) {
            return;
        }

        CellContext cc = editor.canvas.getCellContext();
        if (cc == null) {
            return;
        }

        try {
            // Redraw is switched off and the old selection cleared while many cells change; the
            // finally block turns redraw back on even if a write throws.
            editor.canvas.setRedraw(false);
            editor.canvas.setSelectedCells(new Point[]{}, false);
            Vector pcells = new Vector();
            String[][] cells = splitToCells(text);

            for (int rows = 0; rows < cells.length; rows++) {
                for (int cols = 0; cols < cells[rows].length; cols++) {
                    // x is the column and y the row; with anchor (2,5) and text "a\tb", then
                    // rowSeparator, then "c", this writes a to (2,5), b to (3,5) and c to (2,6).
                    cc.setValue(cols + dcells[0].x, rows + dcells[0].y, cells[rows][cols]);
                    pcells.add(new Point(cols + dcells[0].x, rows + dcells[0].y));
                }
            }

            editor.canvas.setSelectedCells(
                    (Point[]) pcells.toArray(new Point[0]), false);
        }
        finally {
            editor.canvas.setRedraw(true);
        }
    }

    protected String[][] splitToCells(String s) {
        // A single-cell canvas takes the whole text, separators included, as one value.
        if (!editor.canvas.isMultiCell()) {
            return new String[][] { { s } };
        }

        // split treats rowSeparator as a regular expression and drops trailing empty strings, so a
        // trailing separator adds no empty row.
        String[] rows = s.split(TableEditorContext.rowSeparator);
        String[][] cells = new String[rows.length][];

        for (int i = 0; i < rows.length; i++) {
            cells[i] = rows[i].split("\t");
        }

        return cells;
    }

    public void updateEnabled() {
        if (editor.canvas == null || editor.canvas.isDisposed()) {
            setEnabled(false);
            return;
        }

        Point[] cells = editor.canvas.getSelectedCells();
        // A null or multi-cell selection disables the action; an empty array still enables it, but
        // pasteCells then returns without doing anything.
        if (cells == null) {
            setEnabled(false);
        }
        else if (cells.length > 1) {
            setEnabled(false);
        }
        else {
            setEnabled(true);
        }
    }

    private static final String[] strings;
    static {
        int NUMBER = 5;
        String[] x = { "", "" };
        for (int n = 0; n < x.length; n++) {
            char y[] = (x[n]).toCharArray();
            for (int i = 0, l = y.length; i < l; i++){
                switch(i%NUMBER) {
                case 0: y[i] = (char) (y[i] ^ 0x3c);break;
                case 1: y[i] = (char) (y[i] ^ 0x7e);break;
                case 2: y[i] = (char) (y[i] ^ 0x39);break;
                case 3: y[i] = (char) (y[i] ^ 0x0d);break;
                default: y[i] = (char) (y[i] ^ 0x1c);break;
                }
            }
            x[n] = new String(y).intern();
        }
        strings = x;
    }
}
