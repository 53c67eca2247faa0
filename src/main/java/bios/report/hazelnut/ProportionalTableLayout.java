/*
 * A column model that stores widths as shares of a running total and scales them to the host
 * canvas's client width when read. layoutColumns rescales the preferred widths into that total.
 * setColumnWidth turns a pixel width back into a share and takes the difference from a
 * neighbouring column, so the sum of the shares stays the same.
 */
package bios.report.hazelnut;

public abstract class ProportionalTableLayout extends ShapeModel {
	private int total = 10000;
	private ScrollCanvas host;
	public ProportionalTableLayout(ScrollCanvas host) {
		this.host = host;
	}

	@Override
	public void layoutColumns() {
		super.layoutColumns();
		// Starting at 1 keeps the divisor non-zero when every preferred width is zero.
		int newTotal = 1;
		for (int i = 0; i < columnCount(); i++)
			newTotal += preferredWidth(i);
		for (int i = 0; i < columnCount(); i++)
			super.setColumnWidth(i, (int) (total * ((double) preferredWidth(i) / newTotal)));
		int total3 = 0;
		for (int i = 0; i < columnCount(); i++)
			total3 += super.getColumnWidth(i);
		// Truncation makes the new total the exact sum of the stored widths, so the ratios read
		// later add up to 1.
		total = total3;
	}

	public void setHost(ScrollCanvas host) {
		this.host = host;
	}

	@Override
	public int getColumnWidth(int i) {
		// A stored 2500 of 10000 with client width 401 gives 400 * 0.25 = 100 pixels; without a
		// live host it returns a percentage, 25.
		double ratio = (double) super.getColumnWidth(i) / total;
		if (host != null && !host.isDisposed()) return (int) ((host.getClientArea().width
			- 1) * ratio); else return (int) Math.round(ratio * 100);
	}

	@Override
	public void setColumnWidth(int column, int width) {
		double ratio = (double) (width + 1)
			/ host.getClientArea().width;
		// The last column has no right-hand neighbour, so the column to its left absorbs the
		// difference.
		if (column == columnCount() - 1) {
			int total2 = super.getColumnWidth(column) + super.getColumnWidth(column - 1);
			super.setColumnWidth(column, (int) (ratio * total));
			super.setColumnWidth(column - 1, total2 - (int) (ratio * total));
			return;
		}

		int total2 = super.getColumnWidth(column) + super.getColumnWidth(column + 1);
		super.setColumnWidth(column, (int) (ratio * total));
		super.setColumnWidth(column + 1, total2 - (int) (ratio * total));
	}
}
