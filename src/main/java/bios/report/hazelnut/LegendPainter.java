/*
 * Lays out and paints a chart legend as a grid of items, each a colour swatch or symbol followed
 * by its name. layoutLegend runs first: it counts the visible items, sizes a grid, records per-row
 * heights and per-column widths, places legendBounds and shrinks the caller's availableBounds.
 * paintLegend then derives clipBounds from the diagram area, walks the items in the same order and
 * with the same column-break rule, and calls paintItem for each one. paintItem records each item's
 * hit rectangle in itemBounds and outlines selected items. paintSymbol dispatches to the circle,
 * square and diamond drawers.
 */
package bios.report.hazelnut;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

public class LegendPainter extends LegendRendererBase {

	/**
	 * Hit rectangles indexed by item number, filled by paintItem. paintLegend reallocates the
	 * array whenever the number of names changes, so every index below itemNames.length is
	 * present.
	 */
	Rectangle[] itemBounds;
	/**
	 * Legend position and size written by layoutLegend; for bottom alignment, calculateClipBounds
	 * also pushes its y below the diagram.
	 */
	Rectangle legendBounds;
	Rectangle clipBounds;

	/**
	 * Set by calculateClipBounds when the legend is taller or wider than the region it may occupy.
	 */
	boolean truncatedVertically;
	boolean truncatedHorizontally;
	/**
	 * Largest item height in each row and largest item width in each column, built by
	 * layoutLegend; paintLegend reads them to step y down a column and x across to the next one.
	 */
	int[] rowHeights;
	int[] columnWidths;

	// XOR-obfuscated string table
	private static final String[] STRINGS = new String[]{
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	/**
	 * Turns each table entry into the string used at runtime by XORing every character with one of
	 * five fixed keys, picked by index modulo 5, and interning the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 83;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 91;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public LegendPainter(ReportView view) {
		super(view);
		this.view = view;
		legendBounds = new Rectangle();
		clipBounds = new Rectangle();
	}

	/**
	 * Does nothing unless the style is locked, in which case legendBounds, rowHeights and
	 * columnWidths keep their previous values. availableBounds is modified in place to leave room
	 * for the legend.
	 */
	public void layoutLegend(CellStyle2 style, Rectangle availableBounds) {

		if (style.isLocked()) {
			int depth = getSeriesCount();
			boolean composite = view.isComposite();
			int alignment = style.getAlignment();
			String[] itemNames = view.getItemNames();
			int itemCount = 0;
			// With several series or a composite view, a name is dropped only when its item is
			// optional and the name is null or empty; otherwise every null or empty name is
			// dropped.
			for (int i = 0; i < itemNames.length; i++) {
				if (depth > 1 || composite) {
					itemCount += view.isOptionalItem(i) && (i >= itemNames.length || itemNames[i] == null || itemNames[i].equals("")) ? 0 : 1;
				} else {
					itemCount += itemNames[i] == null || itemNames[i].equals("") ? 0 : 1;
				}
			}
			int cols = style.getIndent();
			int rows = 0;
			int arbitraryValue = 0;

			// alignment: 0 = left, 1 = right, 2 = top, 3 = bottom
			if (cols == 0) {
				// With no fixed column count, left (0) and right (1) legends form a single column
				// and every other alignment forms a single row, with at least one cell either way.
				if (alignment == 1 || alignment == 0) {
					cols = 1;
					rows = Math.max(itemCount, 1);
				} else {
					rows = 1;
					cols = Math.max(itemCount, 1);
				}
			} else {
				// A fixed column count fills columns top to bottom. For example, 7 items in 3
				// columns gives 7/3=2 rows plus one for the remainder of 1, so rows=3 and
				// arbitraryValue=1.
				rows = itemCount / cols;
				arbitraryValue = itemCount % cols;
				if (arbitraryValue > 0) {
					rows++;
				}
			}

			FontMetrics fontMetrics = getMetrics(getNamedFont(STRINGS[0]));
			legendBounds.width = 0;
			legendBounds.height = 0;
			rowHeights = new int[rows];
			columnWidths = new int[cols];

			int c = 0;
			int r = 0;
			// When isBold is set, items are visited in reverse index order; paintLegend uses the
			// same order, so the measured sizes line up with the painted cells.
			for (int i = 0, n = Math.max(depth, itemNames.length); i < n; i++) {
				int ki = i;
				if (style.isBold()) {
					ki = n - i - 1;
				}
				if (depth > 1 || composite ? (view.isOptionalItem(ki) && (ki >= itemNames.length || itemNames[ki] == null || itemNames[ki].equals(""))) : itemNames[ki] == null || itemNames[ki].equals("")) {
					continue;
				}
				// Starts a new column when the current one is full; only the first arbitraryValue
				// columns hold the full row count. With rows=3 and arbitraryValue=1, the columns
				// get 3, 2 and 2 items. Items left over after the last column are not laid out.
				if (r == rows || (r == rows - 1 && c >= arbitraryValue && arbitraryValue > 0)) {
					r = 0;
					if (c < cols - 1) {
						c++;
					} else {
						break;
					}
				}

				Dimension size = measureText(itemNames[ki], fontMetrics);
				// Reserves 18 pixels beside the text for the swatch, and makes each row at least
				// 13 pixels high, or the text height plus 2 if that is larger.
				int width = size.width + 18;
				int height = Math.max(Math.max(12, size.height + 2), 13);
				columnWidths[c] = Math.max(columnWidths[c], width);
				rowHeights[r] = Math.max(rowHeights[r], height);

				r++;
			}
			for (int i = 0; i < cols && i < columnWidths.length; i++) {
				legendBounds.width += columnWidths[i];
			}
			for (int i = 0; i < rows && i < rowHeights.length; i++) {
				legendBounds.height += rowHeights[i];
			}
			Dimension viewSize = view.getSize();

			Dimension topSize = measureText(view.getTitle(), getMetrics(getNamedFont(STRINGS[7])));
			// Places the legend for each alignment. Any value other than 0, 2 or 3 takes the
			// right-edge layout; left and right centre the legend vertically, while top and bottom
			// centre it horizontally.
			switch (alignment) {
				default:
					legendBounds.x = viewSize.width - legendBounds.width - 1;
					legendBounds.y = viewSize.height / 2 - legendBounds.height / 2;
					availableBounds.width -= legendBounds.width + 5;
					// If the legend is too tall for the space below its y, less a 12-pixel margin,
					// 9 more pixels are taken from the side.
					if (legendBounds.height > viewSize.height - legendBounds.y - 12) {
						legendBounds.x -= 9;
						availableBounds.width -= 9;
					}
					// Keeps the legend below the title, at its height plus 7, or at least 10
					// pixels from the top when no title is shown.
					legendBounds.y = (view.isTitleVisible()) ? Math.max(legendBounds.y, topSize.height + 7) : Math.max(legendBounds.y, 10);
					break;

				case 0:
					legendBounds.x = 6;
					legendBounds.y = viewSize.height / 2 - legendBounds.height / 2;
					availableBounds.x += legendBounds.width + 10;
					availableBounds.width -= legendBounds.width + 10;
					if (legendBounds.height > viewSize.height - legendBounds.y - 12) {
						availableBounds.x += 9;
						availableBounds.width -= 9;
					}
					legendBounds.y = (view.isTitleVisible()) ? Math.max(legendBounds.y, topSize.height + 7) : Math.max(legendBounds.y, 10);
					break;

				case 2:
					legendBounds.x = viewSize.width / 2 - legendBounds.width / 2;
					legendBounds.y = 6;
					if (view.isTitleVisible()) {
						legendBounds.y = (topSize == null) ? 7 : topSize.height + 7;
					}
					// A top legend pushes the available area down by its height plus the font
					// descent, and by another 12 pixels when it is wider than the space to its
					// right.
					availableBounds.y += legendBounds.height + fontMetrics.getDescent();
					availableBounds.height -= legendBounds.height + fontMetrics.getDescent();
					if (legendBounds.width > viewSize.width - legendBounds.x - 10) {
						availableBounds.y += 12;
						availableBounds.height -= 12;
					}
					legendBounds.x = Math.max(legendBounds.x, 10);
					break;

				case 3:
					legendBounds.x = viewSize.width / 2 - legendBounds.width / 2;
					// Anchored 5 pixels above the bottom edge, and moved up a further 12 pixels
					// when it overflows horizontally.
					legendBounds.y = viewSize.height - legendBounds.height - 5;
					availableBounds.height -= legendBounds.height + 2;
					if (legendBounds.width > viewSize.width - legendBounds.x - 10) {
						legendBounds.y -= 12;
						availableBounds.height -= 12;
					}
					legendBounds.x = Math.max(legendBounds.x, 10);
					break;
			}
		}
	}

	/**
	 * Derives the region the legend may paint into from the view size and the diagram bounds.
	 * Whenever one dimension overflows, 9 pixels are trimmed from the other, and the two
	 * truncation flags are set last.
	 */
	private void calculateClipBounds(CellStyle2 style) {

		clipBounds = new Rectangle(legendBounds);
		Dimension viewSize = view.getSize();
		Rectangle diagramBounds = view.getDiagramBounds();

		switch (style.getAlignment()) {
			default:
				// For a right legend, the region starts 15 pixels past the diagram's right edge,
				// but never left of the legend itself; for example, a diagram at x=20 with width
				// 300 gives x=335.
				clipBounds.x = diagramBounds.x + diagramBounds.width + 15;
				clipBounds.x = Math.max(legendBounds.x, clipBounds.x);
				clipBounds.y = legendBounds.y;
				clipBounds.width = viewSize.width - clipBounds.x;
				clipBounds.height = viewSize.height - legendBounds.y - 12;
				if (legendBounds.width > clipBounds.width) {
					clipBounds.height = Math.min(legendBounds.height, clipBounds.height - 9);
				}
				if (legendBounds.height > clipBounds.height) {
					clipBounds.width = Math.min(legendBounds.width, clipBounds.width - 9);
				}
				break;

			case 0:
				clipBounds.width = diagramBounds.x - 15;
				clipBounds.x = legendBounds.x;
				clipBounds.y = legendBounds.y;
				clipBounds.height = viewSize.height - legendBounds.y - 12;
				if (legendBounds.width > clipBounds.width) {
					clipBounds.height = Math.min(legendBounds.height, clipBounds.height - 9);
				}
				if (legendBounds.height > clipBounds.height) {
					clipBounds.width = Math.min(legendBounds.width, clipBounds.width - 9);
					// On the left, the region shifts right by 9 pixels when the legend overflows
					// vertically.
					clipBounds.x += 9;
				}
				break;

			case 3:
				// Moves the legend itself below the diagram with a 6-pixel gap, which also changes
				// where paintLegend starts its first row.
				legendBounds.y = Math.max(legendBounds.y, diagramBounds.y + diagramBounds.height + 6);
				clipBounds.y = legendBounds.y;
				clipBounds.width = viewSize.width - legendBounds.x - 9;
				clipBounds.height = viewSize.height - clipBounds.y - 4;
				if (legendBounds.height > clipBounds.height) {
					clipBounds.width = Math.min(legendBounds.width, clipBounds.width - 9);
				}
				if (legendBounds.width > clipBounds.width) {
					clipBounds.height = Math.min(legendBounds.height, clipBounds.height - 9);
				}
				break;

			case 2:
				clipBounds.width = viewSize.width - legendBounds.x - 9;
				clipBounds.height = diagramBounds.y - 13;
				if (legendBounds.height > clipBounds.height) {
					clipBounds.width = Math.min(legendBounds.width, clipBounds.width - 9);
				}
				if (legendBounds.width > clipBounds.width) {
					clipBounds.height = Math.min(legendBounds.height, clipBounds.height - 9);
				}
				break;
		}
		truncatedHorizontally = legendBounds.width > clipBounds.width;
		truncatedVertically = legendBounds.height > clipBounds.height;
	}

	/**
	 * Needs layoutLegend to have run first, because column and row offsets come from columnWidths
	 * and rowHeights. The whole call is skipped if the graphics, the bounds or the names are null.
	 */
	protected void paintLegend(Graphics graphics, CellStyle2 style, Rectangle availableBounds, String[] itemNames) {

		if (graphics != null && availableBounds != null && itemNames != null) {
			calculateClipBounds(style);
			// Painting is clipped to the computed region, 2 pixels narrower and 1 pixel taller.
			graphics.setClip(clipBounds.x, clipBounds.y, clipBounds.width - 2, clipBounds.height + 1);

			if (this.itemBounds == null || this.itemBounds.length != itemNames.length) {
				this.itemBounds = new Rectangle[itemNames.length];
				for (int i = 0; i < itemBounds.length; i++) {
					itemBounds[i] = new Rectangle();
				}
			}
			FontMetrics fontMetrics = getMetrics(getNamedFont(STRINGS[0]));
			int itemCount = 0;
			for (int i = 0; i < itemNames.length; i++) {
				if (getSeriesCount() > 1 || view.composite) {
					itemCount += view.isOptionalItem(i) && (i >= itemNames.length || itemNames[i] == null || itemNames[i].equals("")) ? 0 : 1;
				} else {
					itemCount += itemNames[i] == null || itemNames[i].equals("") ? 0 : 1;
				}
			}
			int rows = 0;
			int arbitraryValue = 0;
			// Recomputes the same grid as layoutLegend so that column breaks fall where the widths
			// were measured.
			int cols = style.getIndent();
			int alignment = style.getAlignment();
			if (cols == 0) {
				if (alignment == 1 || alignment == 0) {
					cols = 1;
					rows = itemCount;
				} else {
					rows = 1;
					cols = itemCount;
				}
			} else {
				rows = itemCount / cols;
				arbitraryValue = itemCount % cols;
				if (arbitraryValue > 0) {
					rows++;
				}
			}
			graphics.setFont(getNamedFont(STRINGS[0]));
			// The first column begins at the clip region's left edge, not at legendBounds.x.
			int x = clipBounds.x;
			int y = legendBounds.y + 1;
			int c = 0;
			int r = 0;
			for (int i = 0, n = Math.max(getSeriesCount(), itemNames.length); i < n; i++) {
				int ki = i;
				if (style.isBold()) {
					ki = n - i - 1;
				}
				if (getSeriesCount() > 1 || view.composite ? (view.isOptionalItem(ki) && (ki >= itemNames.length || itemNames[ki] == null || itemNames[ki].equals(""))) : itemNames[ki] == null || itemNames[ki].equals("")) {
					continue;
				}

				// Uses the same column-break rule as layoutLegend: x moves on by the finished
				// column's width, and y returns to the top row.
				if (r == rows || (r == rows - 1 && c >= arbitraryValue && arbitraryValue > 0)) {
					if (columnWidths != null && c < columnWidths.length) {
						x += columnWidths[c];
					}
					y = legendBounds.y + 1;
					r = 0;
					if (c < cols - 1) {
						c++;
					} else {
						break;
					}
				}
				paintItem(graphics, style, ki, x, y, itemNames[ki], fontMetrics);
				if (rowHeights != null) {
					y += rowHeights[r];
				}
				r++;
			}
			// Lifts the clip to a very large rectangle so that later painting on this graphics is
			// not confined to the legend.
			graphics.setClip(0, 0, Short.MAX_VALUE, Short.MAX_VALUE);
		}
	}

	/**
	 * Draws one legend entry at (itemLeft, itemTop): a symbol or a 9-pixel swatch, then the name
	 * to its right. It also stores the entry's hit rectangle in itemBounds[number], so number must
	 * be below the array's length.
	 */
	protected void paintItem(Graphics graphics, CellStyle2 style, int number, int itemLeft, int itemTop, String name, FontMetrics fontMetrics) {
		int colorSize = 9;
		int x = itemLeft;
		int y = itemTop + 3;

		// Items that have their own symbol are drawn through the view's symbol type or its symbol
		// renderer instead of a swatch.
		if (number < view.getItemCount() && view.hasSymbol(number)) {
			if (view instanceof SymbolLegendView) {
				paintSymbol(graphics, x + 6, itemTop + 8, 6, ((SymbolLegendView) view).getSymbolType(number), view.getItemColor(number));
			} else {
				view.symbolRenderer.drawSymbol(graphics, number, -1, x + 3, itemTop + 6, view.getItemColor(number));
			}
		} else {
			Color color = style.getForegroundColor(number);
			Color color2 = null;
			// Without a per-item style colour, the view colour is used. A missing secondary colour
			// becomes the same colour, or a brighter and darker pair in gradient fill modes, which
			// gives the cyclic gradient a visible shade.
			if (color == null) {
				color = view.getItemColor(number);
				if (view instanceof ColorLegendView) {
					color2 = ((ColorLegendView) view).getSecondaryColor(number);
				}
				if (color2 == null) {
					color2 = color;
					if ((view instanceof GroupLegendView && ((GroupLegendView) view).isGradientFilled())
							|| (view instanceof ValueLegendView && ((ValueLegendView) view).getFillMode() == 1)
							|| (view instanceof SymbolLegendView && ((SymbolLegendView) view).getFillStyle(number) == 1)) {
						color2 = brighter(color);
						color = darker(color);
					}
				}
			} else {
				color2 = color;
			}
			// A style formula replaces the swatch with a symbol whose type comes from matching the
			// formula against the string table; an unmatched formula keeps type 0.
			if (style.getFormula(number) == null) {
				GradientPaint paint = new GradientPaint(itemLeft, itemTop, color, itemLeft + colorSize, itemTop + colorSize, color2, true);
				((Graphics2D) graphics).setPaint(paint);
				graphics.fillRect(itemLeft, y, colorSize, colorSize);
				graphics.setColor(Color.black);
				graphics.drawRect(itemLeft, y, colorSize, colorSize);
			} else {
				String formula = style.getFormula(number);
				int type = 0;
				int size = 6;
				if (STRINGS[5].equals(formula)) {
					type = 0;
				} else if (STRINGS[2].equals(formula)) {
					type = 2;
				} else if (STRINGS[4].equals(formula)) {
					type = 3;
				} else if (STRINGS[6].equals(formula)) {
					type = 5;
				} else if (STRINGS[3].equals(formula)) {
					type = 6;
				} else if (STRINGS[1].equals(formula)) {
					type = 8;
				}
				paintSymbol(graphics, itemLeft + 6, itemTop + 8, size, type, color2);
			}
		}
		graphics.setColor(view.getForeground());
		Color contrast;
		// A per-item style background colour, when present, overrides the view foreground for the
		// text.
		if ((contrast = style.getBackgroundColor(number)) != null) {
			graphics.setColor(contrast);
		}
		Dimension size = measureText(name, fontMetrics);
		int textHeight = colorSize;
		// The baseline sits at itemTop + maxAscent + 3, raised by descent + 1 when the 9-pixel
		// swatch is shorter than maxAscent - descent. For example, ascent 14 and descent 3 give 9
		// < 11, so y = itemTop + 13.
		y = itemTop + fontMetrics.getMaxAscent() + 3 - ((textHeight >= fontMetrics.getMaxAscent() - fontMetrics.getDescent()) ? 0 :
				(fontMetrics.getDescent() + 1));
		x = itemLeft + colorSize + 6;
		drawText(graphics, name, x, y, size, -1, 0, false);
		Rectangle bounds = itemBounds[number];
		bounds.x = itemLeft - 3;
		bounds.y = (textHeight >= fontMetrics.getMaxAscent() - fontMetrics.getDescent()) ? itemTop + 3 - 3 : itemTop + 3 - 4;
		// Covers the swatch, its 6-pixel gap and the text, plus 6 pixels, so the width is the text
		// width + 21; the height is at least 15.
		bounds.width = size.width + x - itemLeft + 6;
		bounds.height = Math.max(colorSize + 5, size.height + 2);
		bounds.height = Math.max(bounds.height, colorSize + 6);
		// The selection outline extends 3 pixels left of the swatch, so the clip is widened for it
		// and then reset to the value paintLegend set.
		if (number >= 0 && number < view.selectedItems.length && view.selectedItems[number]) {
			graphics.setClip(clipBounds.x - 3, clipBounds.y, clipBounds.width + 1, clipBounds.height + 3);
			graphics.setColor(view.getForeground());
			graphics.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
			graphics.setClip(clipBounds.x, clipBounds.y, clipBounds.width - 2, clipBounds.height + 1);
		}
	}

	/**
	 * Types 0–2 go to circles, 3–5 to squares and 6–8 to four-point polygons; any other type draws
	 * nothing. The caller's clip is restored afterwards.
	 */
	protected void paintSymbol(Graphics graphics, int centerX, int centerY, int size, int type, Color color) {
		Shape originalClip = graphics.getClip();
		graphics.setColor(color);
		switch (type) {
			case 0:
			case 1:
			case 2:
				drawCircleSymbol(graphics, 0, centerX, centerY, size, type, color, false);
				graphics.setClip(originalClip);
				return;
			case 3:
			case 4:
			case 5:
				drawSquareSymbol(graphics, 0, centerX, centerY, size, type, color, false);
				graphics.setClip(originalClip);
				return;
			case 6:
			case 7:
			case 8:
				drawTriangleSymbol(graphics, 0, centerX, centerY, size, type, color, false);
				graphics.setClip(originalClip);
				return;
		}
		graphics.setClip(originalClip);
	}

	/**
	 * Type 0 draws an outline, type 2 a fill with a darker outline, and type 1 a plot-background
	 * fill with an outline; a size of 2 is bumped to 3 for the filled form.
	 */
	private void drawCircleSymbol(Graphics graphics, int orientation, int centerX, int centerY, int circleSize, int circleType, Color circleColor, boolean debug) {
		Color backgroundColor = view.getPlotBackground();
		if (circleType == 0) {
			graphics.drawOval(centerX - circleSize / 2, centerY - circleSize / 2, circleSize, circleSize);
		}
		if (circleType == 2) {
			if (circleSize == 2) {
				circleSize = 3;
			}
			graphics.fillOval(centerX - circleSize / 2, centerY - circleSize / 2, circleSize, circleSize);
			graphics.setColor(darker(circleColor));
			graphics.drawOval(centerX - circleSize / 2, centerY - circleSize / 2, circleSize, circleSize);
		}
		if (circleType == 1) {
			graphics.setColor(backgroundColor);
			graphics.fillOval(centerX - circleSize / 2, centerY - circleSize / 2, circleSize + 1, circleSize + 1);
			graphics.setColor(circleColor);
			graphics.drawOval(centerX - circleSize / 2, centerY - circleSize / 2, circleSize, circleSize);
		}

		// Every circle gets a horizontal line through its centre that reaches 3 pixels beyond each
		// side.
		graphics.drawLine(centerX - circleSize / 2 - 3, centerY, centerX + circleSize / 2 + 3, centerY);
		if (debug) {
			graphics.setColor(darker(darker(circleColor)));
			if (circleType == 2) {
				graphics.drawOval(centerX - circleSize / 2, centerY - circleSize / 2, circleSize - 1, circleSize - 1);
			} else {
				graphics.drawOval(centerX - circleSize / 2, centerY - circleSize / 2, circleSize, circleSize);
			}
			if (circleSize == 0 || circleSize == 1) {
				graphics.drawLine(centerX, centerY, centerX, centerY);
			}
		}
	}

	/**
	 * Type 3 draws an outline, type 5 a fill with a darker outline, and type 4 a plot-background
	 * fill with an outline; each is then crossed by a horizontal line.
	 */
	private void drawSquareSymbol(Graphics graphics, int orientation, int centerX, int centerY, int squareSize, int squareType, Color squareColor, boolean debug) {
		Color backgroundColor = view.getPlotBackground();
		if (squareType == 3) {
			graphics.drawRect(centerX - squareSize / 2, centerY - squareSize / 2, squareSize, squareSize);
		}
		if (squareType == 5) {
			graphics.fillRect(centerX - squareSize / 2, centerY - squareSize / 2, squareSize, squareSize);
			graphics.setColor(darker(squareColor));
			graphics.drawRect(centerX - squareSize / 2, centerY - squareSize / 2, squareSize, squareSize);
		}
		if (squareType == 4) {
			graphics.setColor(backgroundColor);
			graphics.fillRect(centerX - squareSize / 2, centerY - squareSize / 2, squareSize + 1, squareSize + 1);
			graphics.setColor(squareColor);
			graphics.drawRect(centerX - squareSize / 2, centerY - squareSize / 2, squareSize, squareSize);
		}

		graphics.drawLine(centerX - squareSize / 2 - 3, centerY, centerX + squareSize / 2 + 3, centerY);
		if (debug) {
			graphics.setColor(darker(darker(squareColor)));
			graphics.drawRect(centerX - squareSize / 2 - 1, centerY - squareSize / 2 - 1, squareSize + 2, squareSize + 2);
		}
	}

	private void drawTriangleSymbol(Graphics graphics, int orientation, int centerX, int centerY, int triangleSize, int triangleType, Color triangleColor, boolean debug) {
		Color backgroundColor = view.getPlotBackground();
		// The four points lie above, right of, below and left of the centre, each half the size
		// away, forming a diamond.
		int[] triangleX = {centerX, centerX + triangleSize / 2, centerX, centerX - triangleSize / 2};
		int[] triangleY = {centerY - triangleSize / 2, centerY, centerY + triangleSize / 2, centerY};
		if (triangleType == 7) {
			graphics.setColor(backgroundColor);
			graphics.fillPolygon(triangleX, triangleY, 4);
		}
		if (triangleType == 8) {
			graphics.setColor(triangleColor);
			graphics.fillPolygon(triangleX, triangleY, 4);
			graphics.setColor(darker(triangleColor));
		}

		// The outline and the centre line are always drawn in the item colour after the type 7 or
		// 8 fill.
		graphics.setColor(triangleColor);
		graphics.drawPolygon(triangleX, triangleY, 4);
		graphics.drawLine(centerX - triangleSize / 2 - 3, centerY, centerX + triangleSize / 2 + 3, centerY);
		if (debug) {
			triangleX[1]++;
			triangleX[3]--;
			triangleY[0]--;
			triangleY[2]++;
			graphics.setColor(darker(darker(triangleColor)));
			graphics.drawPolygon(triangleX, triangleY, 4);
		}
	}
}
