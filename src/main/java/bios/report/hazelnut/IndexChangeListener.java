/*
 * Callback for an entry moving between indexes or an index changing size.
 */
package bios.report.hazelnut;

public interface IndexChangeListener {

    public abstract void onMove(int from, int to);

    public abstract void onResize(int index, int size);
}
