/*
 * Turns report cells into RTF table cells for an iText RTF document. convertCell is the entry
 * point: it reads the cell's type and string properties and builds one of several cell kinds: a
 * text paragraph, a stored image, a chart image, or a diagonal-split header drawn into a bitmap.
 * Row and column spans and a full border set are then applied to whichever cell was built. Fonts
 * are memoized in a static map shared by every call, and ReportSettings.flag is read at each step
 * to decide whether a matched branch ends its block or falls through to the following checks.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;
import bios.report.core.model.chart.ChartFactory;
import bios.report.core.model.core.BorderPiece;
import bios.report.core.model.core.ICell;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.rtf.style.RtfFont;
import com.lowagie.text.rtf.table.RtfBorderGroup;
import com.lowagie.text.rtf.table.RtfCell;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

class RtfCellConverter {

	/**
	 * Multiplies the point size read from the cell; at 1 the size passes through unchanged.
	 */
	private static final float unitScale = 1f;

	/**
	 * Shared across all conversions and keyed on name, size, style and colour, so equal cells
	 * reuse one RtfFont instance.
	 */
	private static HashMap fontCache = new HashMap();

	/**
	 * Property 6 gives the font name and property 7 the size, which is parsed as a float and so
	 * throws NumberFormatException if it is not numeric. A value of "0" in property 9 or 10 sets
	 * style bit 1 or 2, and an unparseable colour in property 8 falls back to black.
	 */
	private static Font cellFont(ICell cell) {
		final String fontName = cell.getPropValue(6);
		int style = 0;
		if ("0".equals(cell.getPropValue(9))) {
			style |= 1;
		}
		if ("0".equals(cell.getPropValue(10))) {
			style |= 2;
		}
		Color fontColor = CellDrawUtil
				.toColor(cell.getPropValue(8));
		if (fontColor == null) {
			fontColor = new Color(0, 0, 0);
		}

		float fontSize = unitScale
				* Float.parseFloat(cell.getPropValue(7));
		// Sizes below 2 are clamped, so a size of "1.5" becomes 2.0.
		if (fontSize < 2) {
			fontSize = 2;
		}
		return cachedRtfFont(fontName, fontSize, style, fontColor);
	}

	private static RtfFont cachedRtfFont(String fontName, float fontSize,
			int style, Color fontColor) {
		boolean fi = ReportSettings.flag;
		// The key is built from the name as given, before any spacing is added below, so a cached
		// font is found without redoing that work. Example key:
		// "Arial|10.0|1|java.awt.Color[r=0,g=0,b=0]".
		String key = fontName + "|" + fontSize + "|" + style + "|" + fontColor;
		RtfFont font = (RtfFont) fontCache.get(key);
		if (font == null) {
			boolean needTransCode = false;
			char[] tmpName = fontName.toCharArray();
			for (int i = 0; i < tmpName.length; i++) {

				// When the flag is false, the scan stops at the first character above 255, since
				// one such character is enough to trigger spacing.
				if (tmpName[i] >= 256) {
					needTransCode = true;
					if (!fi) {
						break;
					}
				}

				if (fi) {
					break;
				}
			}
			// names with characters beyond Latin-1 get spaces around those characters
			if (needTransCode) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < tmpName.length; i++) {
					sb.append(tmpName[i]);
					if ((i + 1 < tmpName.length)
							&& ((tmpName[i] >= 256) || (tmpName[(i + 1)] >= 256))) {
						sb.append(' ');
					}

					if (fi) {
						break;
					}
				}
				fontName = sb.toString();
			}

			font = new RtfFont(fontName, fontSize, style, fontColor);

			fontCache.put(key, font);

			return font;
		}

		return font;
	}

	/**
	 * Each side reads only the first BorderPiece from that side's border list. When a side has no
	 * list, a white border of width 1 is added so the side still has a defined border.
	 */
	private static RtfBorderGroup buildBorders(ICell cell) {
		boolean fi = ReportSettings.flag;
		RtfBorderGroup group = new RtfBorderGroup();
		BorderPiece top = cell.getBorder(2) != null ? (BorderPiece) cell
				.getBorder(2).get(0) : null;
		if (top == null) {
			group.addBorder(4, 1, 1.0F, new Color(255, 255, 255));

			if (fi) {
				group.addBorder(4, 1, top.getWidth(), parseColor(top
						.getColor()));
			}

		} else {
			group
					.addBorder(4, 1, top.getWidth(), parseColor(top
							.getColor()));
		}

		BorderPiece left = cell.getBorder(0) != null ? (BorderPiece) cell
				.getBorder(0).get(0) : null;
		if (left == null) {
			group.addBorder(1, 1, 1.0F, new Color(255, 255, 255));

			if (fi) {
				group.addBorder(1, 1, left.getWidth(), parseColor(left
						.getColor()));
			}

		} else {
			group.addBorder(1, 1, left.getWidth(), parseColor(left
					.getColor()));
		}

		BorderPiece right = cell.getBorder(3) != null ? (BorderPiece) cell
				.getBorder(3).get(0) : null;
		if (right == null) {
			group.addBorder(8, 1, 1.0F, new Color(255, 255, 255));

			if (fi) {
				group.addBorder(8, 1, right.getWidth(), parseColor(right
						.getColor()));
			}

		} else {
			group.addBorder(8, 1, right.getWidth(), parseColor(right
					.getColor()));
		}

		BorderPiece bottom = cell.getBorder(1) != null ? (BorderPiece) cell
				.getBorder(1).get(0) : null;
		// A missing bottom border returns the group straight away with only the white placeholder.
		// Otherwise the piece's own width and colour are added below.
		if (bottom == null) {
			group.addBorder(2, 1, 1.0F, new Color(255, 255, 255));

			if (!fi) {
				return group;
			}

		}

		group.addBorder(2, 1, bottom.getWidth(), parseColor(bottom
				.getColor()));

		return group;
	}

	/**
	 * Maps hAlign 2 to 5, 3 to 4 and 4 to 8, and everything else to 1. When the flag is false, the
	 * first match returns at once.
	 */
	private static int toRtfAlignment(int hAlign) {
		boolean fi = ReportSettings.flag;
		int align = 1;

		if (hAlign == 2) {
			align = 5;

			if (!fi) {
				return align;
			}

		}

		if (hAlign == 3) {
			align = 4;

			if (!fi) {
				return align;
			}

		}

		if (hAlign == 4) {
			align = 8;
		}

		return align;
	}

	/**
	 * Expects "r,g,b" decimal text; "255,0,0" gives red. Null, a string with no comma, or one
	 * starting with a comma gives black, while a non-numeric part throws NumberFormatException.
	 */
	private static Color parseColor(String sColor) {
		if ((sColor != null) && (sColor.indexOf(",") > 0)) {
			String[] elements = sColor.split(",");
			return new Color(Integer.parseInt(elements[0]), Integer
					.parseInt(elements[1]), Integer.parseInt(elements[2]));
		}
		return new Color(0, 0, 0);
	}

	/**
	 * The font is resolved first, even for cell types that never use it. Types 3, 4 and 6 become
	 * image cells, and any other unmatched type stays an empty RtfCell. Spans and borders are
	 * applied after the labelled block whichever branch ran.
	 */
	public static Cell convertCell(ICell cell) throws BadElementException {
		boolean fi = ReportSettings.flag;
		Font font = cellFont(cell);
		RtfCell c = new RtfCell();

		converted: {
			if (cell.getType() == 0) {
				// Property 33 equal to "1" marks a type 0 cell as text. Other type 0 cells are
				// treated as images.
				if ("1".equals(cell.getPropValue(33))) {
					c = new RtfCell(buildParagraph(cell, font));

					hAlign: {
						// Property 13 values "0" to "3" map to alignments 0, 1, 2 and 8, and any
						// other value ends at the default 3.
						if ("0".equals(cell.getPropValue(13))) {
							c.setHorizontalAlignment(0);

							if (!fi) {
								break hAlign;
							}
						}
						if ("1".equals(cell.getPropValue(13))) {
							c.setHorizontalAlignment(1);

							if (!fi) {
								break hAlign;
							}
						}
						if ("2".equals(cell.getPropValue(13))) {
							c.setHorizontalAlignment(2);

							if (!fi) {
								break hAlign;
							}
						}
						if ("3".equals(cell.getPropValue(13))) {
							c.setHorizontalAlignment(8);

							if (!fi) {
								break hAlign;
							}
						}
						c.setHorizontalAlignment(3);
					}

					vAlign: {
						// Property 14 values "1" and "0" map to 5 and 4, and anything else gives
						// 6.
						if ("1".equals(cell.getPropValue(14))) {
							c.setVerticalAlignment(5);

							if (!fi) {
								break vAlign;
							}
						}
						if ("0".equals(cell.getPropValue(14))) {
							c.setVerticalAlignment(4);

							if (!fi) {
								break vAlign;
							}
						}
						c.setVerticalAlignment(6);
					}

					// The background colour comes from property 16.
					c.setBackgroundColor(CellDrawUtil
							.toColor(cell.getPropValue(16)));

					if (!fi) {
						break converted;
					}
				}

				c = buildImageCell(cell);

				if (!fi) {
					break converted;
				}
			}

			if ((cell.getType() == 2)) {
				// If the header image cannot be built, the cell stays empty. Otherwise
				// renderTextImage runs a second time, and that second result becomes the cell
				// content.
				if (null == renderTextImage(cell)) {
					break converted;
				}
				c = new RtfCell(renderTextImage(cell));

				if (!fi) {
					break converted;
				}

			}

			if (1 == cell.getType()) {
				// If the chart image cannot be built, the cell stays an empty RtfCell.
				Image chartImage = renderChart(cell);
				if (null == chartImage) {
					break converted;
				}
				c = new RtfCell(chartImage);

				if (!fi) {
					break converted;
				}

			}

			if ((3 == cell.getType()) || (4 == cell.getType())
					|| (6 == cell.getType())) {
				c = buildImageCell(cell);
			}
		}

		c.setRowspan(cell.getRowSpan());
		c.setColspan(cell.getColSpan());

		c.setBorders(buildBorders(cell));

		return c;
	}

	private static Paragraph buildParagraph(ICell cell, Font font) {
		return new Paragraph(cell.getView(), font);
	}

	// draws a header cell with diagonal lines and its comma-separated texts into an image
	private static Image renderTextImage(ICell cell) {
		boolean fi = ReportSettings.flag;

		Rectangle rec = new Rectangle(0, 0, cell.getWidth() - 2, cell
				.getHeight() - 2);
		BufferedImage image = new BufferedImage(rec.width, rec.height, 1);

		Graphics2D g2d = image.createGraphics();

		g2d.setColor(CellDrawUtil
				.toColor(cell.getPropValue(16)));
		g2d.fill(rec);

		int fsi = 0;

		if ("0".equals(cell.getPropValue(9))) {
			fsi |= 1;
		}
		if ("0".equals(cell.getPropValue(10))) {
			fsi |= 2;
		}
		// Point size is converted to pixels by 4/3, so a 9 pt font is drawn at 12 px.
		g2d.setFont(new java.awt.Font(cell.getPropValue(6), fsi, Math.round(1.3333334F
				* Float.parseFloat(cell.getPropValue(7)))));
		Color color = CellDrawUtil
				.toColor(cell.getPropValue(8));
		Color lineColor = CellDrawUtil
				.toColor(cell.getPropValue(19));

		String Type = cell.getPropValue(18);

		boolean ax = "0".equals(cell.getPropValue(12));
		boolean ay = "0".equals(cell.getPropValue(11));

		// The view text is split on commas, so "Month,Item" gives a = "Month" and b = "Item".
		// Parts beyond the layout's count are ignored, and a missing part is drawn as an empty
		// string.
		String[] viewArr = cell.getView().split(",");

		String a;
		int x;
		int y;
		if (("2".equals(Type)) || ("0".equals(Type))) {
			a = "";
			String b = "";

			split: {
				if (viewArr.length == 1) {
					a = viewArr[0];

					if (!fi) {
						break split;
					}

				}

				if (viewArr.length > 1) {
					a = viewArr[0];
					b = viewArr[1];
				}
			}

			g2d.setColor(lineColor);

			diagonal: {
				// In type "2", the line runs from top-left to bottom-right, with a at the
				// bottom-left and b at the top-right. Type "0" uses the other diagonal, with a at
				// the top-left and b at the bottom-right.
				if ("2".equals(Type)) {
					g2d.drawLine(rec.x, rec.y, rec.x + rec.width, rec.y
							+ rec.height);
					if (!fi) {
						break diagonal;
					}
				}
				g2d.drawLine(rec.x + rec.width, rec.y, rec.x, rec.y
						+ rec.height);
			}
			g2d.setColor(color);
			Point p1 = new Point(g2d.getFontMetrics().stringWidth(a), g2d
					.getFontMetrics().getHeight());
			if ("2".equals(Type)) {
				x = rec.x + 2;
				y = rec.y + rec.height - p1.y - 2;

				if (fi) {
					x = rec.x + 2;
					y = rec.y + 2;
				}
			} else {
				x = rec.x + 2;
				y = rec.y + 2;
			}

			CellDrawUtil.drawText(g2d, a, x, y, p1.x + 1, p1.y + 1, 2,
					1, ay, ax);

			Point p2 = new Point(g2d.getFontMetrics().stringWidth(b), g2d
					.getFontMetrics().getHeight());
			if ("2".equals(Type)) {
				x = rec.x + rec.width - p2.x - 2;
				y = rec.y + 2;

				if (fi) {
					x = rec.x + rec.width - p2.x - 2;
					y = rec.y + rec.height - p2.y - 2;
				}
			} else {
				x = rec.x + rec.width - p2.x - 2;
				y = rec.y + rec.height - p2.y - 2;
			}

			CellDrawUtil.drawText(g2d, b, x, y, p2.x + 1, p2.y + 1, 2,
					1, ay, ax);
		}

		if (("3".equals(Type)) || ("1".equals(Type))) {
			// The fractions place the split lines: x1 marks half the width and y1 marks 40% of the
			// height.
			float x1 = 0.5F;
			float y1 = 0.4F;
			a = "";
			String b = "";
			String c = "";

			split: {
				if (viewArr.length == 1) {
					a = viewArr[0];

					if (!fi) {
						break split;
					}

				}

				if (viewArr.length == 2) {
					a = viewArr[0];
					b = viewArr[1];

					if (!fi) {
						break split;
					}

				}

				if (viewArr.length > 2) {
					a = viewArr[0];
					b = viewArr[1];
					c = viewArr[2];
				}
			}

			g2d.setColor(lineColor);

			diagonal: {
				// Type "3" draws two lines meeting at the bottom-right corner: one from the left
				// edge at 40% height, one from the top edge at half width. Type "1" draws two
				// lines from the top-left corner: one to the bottom edge at half width, one to the
				// right edge at 60% height.
				if ("3".equals(Type)) {
					g2d.drawLine(rec.x, (int) (rec.y + rec.height * y1),
							rec.x + rec.width, rec.y + rec.height);

					g2d.drawLine((int) (rec.x + rec.width * x1), rec.y, rec.x
							+ rec.width, rec.y + rec.height);
					if (!fi) {
						break diagonal;
					}
				}
				g2d.drawLine(rec.x, rec.y, (int) (rec.x + rec.width
						* (1.0F - x1)), rec.y + rec.height);

				g2d.drawLine(rec.x, rec.y, rec.x + rec.width,
						(int) (rec.y + rec.height * (1.0F - y1)));
			}
			g2d.setColor(color);
			Point p1 = new Point(g2d.getFontMetrics().stringWidth(a), g2d
					.getFontMetrics().getHeight());

			CellDrawUtil.drawText(g2d, a, rec.x + 2, rec.y + rec.height - p1.y
					- 2, p1.x + 1, p1.y + 1, 2, 1, ay, ax);

			Point p2 = new Point(g2d.getFontMetrics().stringWidth(b), g2d
					.getFontMetrics().getHeight());

			// ty centres b within half the width. For a width of 100 and a text 30 px wide, ty =
			// (50 - 30) / 2 = 10, so b is shifted 10 px inward.
			int ty = (int) (rec.width * x1 - p2.x) / 2;
			placed: {
				if ("3".equals(Type)) {
					x = rec.x + 2;
					if (ty > 0) {
						x += ty;
					}
					// b is placed just above the 40% line and kept at least 2 px below the top
					// edge.
					y = Math.max(rec.y + (int) (rec.height * y1)
							- p2.y, rec.y + 2);

					if (!fi) {
						break placed;
					}
				}
				x = rec.x + rec.width - p2.x - 2;
				if (ty > 0) {
					x -= ty;
				}
				// b is placed just below the 60% line and kept at least 2 px above the bottom
				// edge.
				y = Math.min(rec.y + (int) (rec.height * (1.0F - y1)) + 2,
						rec.y + rec.height - p2.y - 2);
			}

			CellDrawUtil.drawText(g2d, b, x, y, p2.x + 1, p2.y + 1, 2,
					1, ay, ax);

			Point p3 = new Point(g2d.getFontMetrics().stringWidth(c), g2d
					.getFontMetrics().getHeight());

			CellDrawUtil.drawText(g2d, c, rec.x + rec.width - p3.x - 2, rec.y + 2, p3.x + 1,
					p3.y + 1, 2, 1, ay, ax);
		}
		try {
			Image im = Image.getInstance(CellDrawUtil
					.toImageData(image));

			// Pixel sizes are scaled by 72/96 to give points, plus 10 on the width. A 98×48 bitmap
			// becomes 83×36 in integer arithmetic. Any failure while encoding the image makes the
			// method return null.
			im.scaleAbsolute(10 + rec.width * 72 / 96, rec.height * 72 / 96);
			return im;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Without an image, the result is an empty RtfCell with no alignment set. Property 13 gives
	 * alignment 0 for "0", 2 for "2" and 1 otherwise, and property 14 sets the vertical alignment
	 * as in text cells.
	 */
	private static RtfCell buildImageCell(ICell cell) throws BadElementException {
		boolean fi = ReportSettings.flag;
		Image im = loadImage(cell);
		if (im != null) {
			RtfCell c = new RtfCell(im);

			hAlign: {
				if ("0".equals(cell.getPropValue(13))) {
					c.setHorizontalAlignment(0);

					if (!fi) {
						break hAlign;
					}
				}
				if ("2".equals(cell.getPropValue(13))) {
					c.setHorizontalAlignment(2);

					if (!fi) {
						break hAlign;
					}
				}
				c.setHorizontalAlignment(1);
			}

			if ("1".equals(cell.getPropValue(14))) {
				c.setVerticalAlignment(5);

				if (!fi) {
					return c;
				}
			}
			if ("0".equals(cell.getPropValue(14))) {
				c.setVerticalAlignment(4);

				if (!fi) {
					return c;
				}
			}
			c.setVerticalAlignment(6);
			return c;
		}
		return new RtfCell();
	}

	private static Image loadImage(ICell cell) {
		Image im = null;
		Object c = cell.getImage();
		// Only byte[] images are loaded, and any other object yields null. Images are scaled to
		// 75%, which is the same 72/96 ratio used for rendered headers. A load failure prints the
		// stack trace and returns null.
		if ((c instanceof byte[])) {
			try {
				im = Image.getInstance((byte[]) (byte[]) c);
				im.scalePercent(75.0F);
			} catch (BadElementException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return im;
		}

		return null;
	}

	/**
	 * The cell's image object is cast to ChartDef, so a non-chart object throws
	 * ClassCastException. A JPEG chart is drawn at the cell's pixel size and scaled to 75%, and a
	 * failure leaves the result null.
	 */
	private static Image renderChart(ICell cell) {
		ChartDef chart = (ChartDef) cell.getImage();
		Image im = null;
		try {
			im = Image.getInstance(ChartFactory.createJpegChart(chart,
					cell.getWidth(), cell.getHeight()));
			im.scalePercent(75.0F);
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return im;
	}
}
