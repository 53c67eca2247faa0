package bios.report.hazelnut;

/**
 * A listener of the painting of a grid canvas, with an empty default: onPaint gets the scroll position
 * painted and the kind of paint (flag bits).
 */
abstract class GridPaintAdapter {

	public void onPaint(int x, int y, int type) {
	}
}
