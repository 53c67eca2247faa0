/*
 * Callbacks for a range added to or removed from a page, each giving the page number and a left
 * and top position.
 */
package bios.report.hazelnut;

public interface RangeListener {
    void rangeAdded(int pgNo, int left, int top);
    void rangeRemoved(int pgNo, int left, int top);
}
