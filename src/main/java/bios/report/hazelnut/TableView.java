/*
 * A bounds listener that also exposes a border-style model, row and column counts, and an index
 * lookup for a render context.
 */
package bios.report.hazelnut;

public interface TableView extends BoundsListener {
    int indexOf(RenderContext rc);

    public BorderStyle getModel();

    void setModel(BorderStyle model);

    public int getRowCount();

    public int getColumnCount();
}
