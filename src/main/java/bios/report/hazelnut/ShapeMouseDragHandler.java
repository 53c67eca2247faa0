/*
 * Handles a drag on the canvas when the selected element is a shape. Inside the shape's limits, it
 * moves the drag handle to x, picks a grid mode, applies the handle to the shape and repaints.
 */
package bios.report.hazelnut;

public class ShapeMouseDragHandler extends GridLayer {

    ScrollCanvas canvas;
    DragHandle handle;

    public ShapeMouseDragHandler(ScrollCanvas canvas, DragHandle handle) {
        this.canvas = canvas;
        this.handle = handle;
    }

    @Override
    public void handleDrag(int x, int y, int w) {
        if (canvas.getSelectedElement() instanceof ShapeModel) {
            ShapeModel shape = (ShapeModel) canvas.getSelectedElement();
            // A drag is ignored when y is at or below the shape's y limit or x is left of its x
            // offset.
            if (y < shape.getYLimit() && x >= shape.getXOffset()) {
                // Mode 1 is the default. Only when x equals the shape's current x does the shape's
                // own mode change it: shape mode 1 gives 2, and shape mode 2 gives -1.
                int gridMode = 1;
                pick: {
                    if (shape.getCurrentX() == x) {
                        if (shape.getMode() == 1) {
                            gridMode = 2;
                            if (!ScrollCanvas.suppressed) {
                                break pick;
                            }
                        }

                        if (shape.getMode() == 2) {
                            gridMode = -1;
                        }
                    }
                }

                handle.setX(x);
                handle.setMode(gridMode);

                // The handle is updated first, so the shape reads the new x and mode.
                shape.apply(handle);
                canvas.redraw();
            }
        }
    }
}
