/*
 * Renderer contract that reports a count through size, paints one cell from a render context and
 * four coordinates, and also receives bounds callbacks.
 */
package bios.report.hazelnut;

public interface TableRenderer extends BoundsListener {
    int size();
    
    void paintCell(RenderContext renderContext, int x, int y, int cx, int cy);
}
