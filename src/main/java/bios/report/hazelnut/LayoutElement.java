package bios.report.hazelnut;

import java.awt.Graphics2D;

/**
 * A piece of a printed page drawn with Java2D (the Java2D side of the SWT print elements): its style model
 * and the columns and rows it spans; {@link GridRenderer} paints it at (x, y) in a place of the given width,
 * with the renderer's cell padding, image and scale.
 */
public interface LayoutElement {

	BorderStyle getModel();

	void setModel(BorderStyle model);

	int getColSpan();

	int getRowSpan();

	void paint(Graphics2D g, int x, int y, int cellWidth, int cellPadding, byte[] imageData, double scale);
}
