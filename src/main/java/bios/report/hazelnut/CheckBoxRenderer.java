/*
 * Paints boolean cell values in one of two ways, chosen by the CHECKABLE_STYLE bit of the style
 * field: as one of four images, or as a hand-drawn bevelled box with a cross or check mark. paint
 * draws the frame according to the selected flag and style bits, then hands the resulting bounds
 * to paintValue. paintValue turns matching text into a Boolean, then either places an image
 * through paintImage or draws through paintFace, computeImageBounds and paintCross. Odd rows
 * switch to alternate images or a FACE_COLOR interior when bit 0x40 is set. setHovered toggles bit
 * 0x80 in the shared style, which the next paint reads.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * 单元格布尔值的渲染器。用于控制布尔值单元格显示。
 */
public class CheckBoxRenderer extends StyledCellRenderer {

	/** 样式：使用图片绘制复选框 */
	public static final int CHECKABLE_STYLE = 0x80000000;

	/** 样式：复选框状态显示为叉 */
	public static final int CROSSED_STYLE = 0x40000000;

	public static final int FLAG_CONTRAST = 0x20000000;

	/** 勾选图片 */
	public static final Image CHECKED_IMAGE = TextMeasure.getImage(Display.getCurrent(), "");

	/** 勾选图片（变体模式） */
	public static final Image CHECKED_ALT_IMAGE = TextMeasure.getImage(Display.getCurrent(), "");

	/** 未勾选图片 */
	public static final Image UNCHECKED_IMAGE = TextMeasure.getImage(Display.getCurrent(), "");

	/** 未勾选图片（变体模式） */
	public static final Image UNCHECKED_ALT_IMAGE = TextMeasure.getImage(Display.getCurrent(), "");

	/** 渲染状态颜色： */
	public static final Color FACE_COLOR = new Color(Display.getDefault(), 206, 206, 206);

	/**
	 * Drawn along the right and bottom edges of the hand-drawn box so that, against
	 * HIGHLIGHT_COLOR, it reads as a raised button.
	 */
	public static final Color SHADOW_COLOR = new Color(Display.getDefault(), 90, 90, 57);

	/**
	 * Drawn along the top and left edges of the box, and also as the outer outline of the cross
	 * mark.
	 */
	public static final Color HIGHLIGHT_COLOR = new Color(Display.getDefault(), 156, 156, 123);

	/** 可识别的布尔值文本： */
	private static final String[] BOOLEAN_TEXTS = {"", ""};


	public CheckBoxRenderer(int style) {
		super(style);
	}

	@Override
	public int measureWidth(GC gc, int x, int y, Object value, boolean enabled, CellContext context) {
		// The width is the checked image's width plus 6, so a 16-pixel image gives 22, leaving
		// room for the 3-pixel left inset that paintImage applies. Value and context are ignored,
		// so every row measures the same.
		return CHECKED_IMAGE.getBounds().width + 6;
	}

	@Override
	public void paint(GC gc, Rectangle bounds, int x, int y, Object value, boolean selected, boolean selectedRow, boolean odd, CellContext context) {
		// The three branches differ only in frame colours and fill. A selected cell with bit 0x10
		// uses gradientStart and gets a focus rectangle, a selected cell with bit 0x20 is drawn in
		// disabledColor, and every other cell uses the renderer's background. Each branch
		// reassigns bounds to what drawFrame returns, so the value and the focus are drawn within
		// that rectangle.
		if (selected && (style & 0x10) != 0) {
			// 如果被选中
			bounds = drawFrame(gc, bounds, borderColor, borderColor);
			paintValue(gc, bounds, value, gradientStart, odd);
			gc.drawFocus(bounds.x, bounds.y, bounds.width, bounds.height);
		} else if (selected && (style & 0x20) != 0) {
			bounds = drawFrame(gc, bounds, disabledColor, disabledColor);
			paintValue(gc, bounds, value, disabledColor, odd);
		} else {
			bounds = drawFrame(gc, bounds, borderColor, borderColor);
			paintValue(gc, bounds, value, getBackground(), odd);
		}
		// Bit 0x80 is the hover flag set by setHovered; its background is drawn after the value,
		// over the final bounds.
		if ((style & 0x80) != 0) {
			drawEmptyBackground(gc, bounds);
		}
	}

	/**
	 * 渲染值。
	 *
	 * @param gc     {@link org.eclipse.swt.graphics.GC}
	 * @param bounds {@link org.eclipse.swt.graphics.Rectangle}
	 * @param value  值
	 * @param color  {@link org.eclipse.swt.graphics.Color}
	 * @param odd    是否是单数
	 */
	protected void paintValue(GC gc, Rectangle bounds, Object value, Color color, boolean odd) {
		// With CHECKABLE_STYLE the value is shown as an image; otherwise paintFace draws the box
		// by hand. Both paths first coerce text: a non-Boolean whose toString equals the text at
		// index 1, ignoring case, becomes true, and one equal to the text at index 0 becomes
		// false.
		if ((style & CHECKABLE_STYLE) != 0) {
			if (!(value instanceof Boolean)) {
				if (value.toString().equalsIgnoreCase(BOOLEAN_TEXTS[1])) {
					value = new Boolean(true);
				} else if (value.toString().equalsIgnoreCase(BOOLEAN_TEXTS[0])) {
					value = new Boolean(false);
				}
			}
			// Values that match neither text are drawn with drawText on the given background
			// instead of as a box.
			if (!(value instanceof Boolean)) {
				drawText(gc, bounds, "", null, getForeground(), color);
			} else {
				if ((Boolean) value) {
					// Odd rows use the alternate images only when style bit 0x40 is on; even rows,
					// and all rows without the bit, use the plain ones.
					if (odd && (style & 0x40) != 0) {
						paintImage(gc, bounds, CHECKED_ALT_IMAGE, color);
					} else {
						paintImage(gc, bounds, CHECKED_IMAGE, color);
					}
				} else if (odd && (style & 0x40) != 0) {
					paintImage(gc, bounds, UNCHECKED_ALT_IMAGE, color);
				} else {
					paintImage(gc, bounds, UNCHECKED_IMAGE, color);
				}
			}
		} else {
			if (!(value instanceof Boolean)) {
				if (value.toString().equalsIgnoreCase(BOOLEAN_TEXTS[1])) {
					value = new Boolean(true);
				} else if (value.toString().equalsIgnoreCase(BOOLEAN_TEXTS[0])) {
					value = new Boolean(false);
				}
			}
			// Unrecognised values return here, so no box is drawn for them.
			if (!(value instanceof Boolean)) {
				drawText(gc, bounds, "", null, getForeground(), color);
				return;
			}
			boolean hasFocus = (Boolean) value;
			// On odd rows with bit 0x40 the inside of the box is filled with FACE_COLOR while the
			// cell keeps color. Otherwise both are color, so paintFace skips the inner fill.
			if (odd && (style & 0x40) != 0) {
				paintFace(gc, bounds, hasFocus, color, FACE_COLOR);
			} else {
				paintFace(gc, bounds, hasFocus, color, color);
			}
		}
	}

	/**
	 * 绘制勾选图标。
	 *
	 * @param gc     {@link org.eclipse.swt.graphics.GC}
	 * @param bounds {@link org.eclipse.swt.graphics.Rectangle}
	 * @param hint   {@link org.eclipse.swt.graphics.Image}
	 * @param color  {@link org.eclipse.swt.graphics.Color}
	 */
	protected void paintImage(GC gc, Rectangle bounds, Image hint, Color color) {
		// The whole cell is filled first so the image sits on a solid background; the image is
		// then placed 3 pixels in from the left using the renderer's alignment.
		gc.setBackground(color);
		gc.setForeground(color);
		gc.fillRectangle(bounds);
		TextMeasure.drawTextAndImage(gc, "", getAlignment(), hint, getAlignment(), bounds.x + 3, bounds.y, bounds.width - 3, bounds.height);
	}

	public void setHovered(boolean hovered) {
		if (hovered) {
			// Sets or clears the same 0x80 bit that paint tests, so the change shows on the next
			// repaint.
			style |= 0x80;
		} else {
			style &= ~0x80;
		}
	}

	/**
	 * 渲染状态。
	 *
	 * @param gc        {@link org.eclipse.swt.graphics.GC}
	 * @param bounds    {@link org.eclipse.swt.graphics.Rectangle}
	 * @param hasFocus  是否勾选
	 * @param frameBg   边框背景色 {@link org.eclipse.swt.graphics.Color}
	 * @param contentBg 内容背景色 {@link org.eclipse.swt.graphics.Color}
	 */
	protected void paintFace(GC gc, Rectangle bounds, boolean hasFocus, Color frameBg, Color contentBg) {
		gc.setBackground(frameBg);
		gc.fillRectangle(bounds);
		// The box size is taken from the checked image even on this hand-drawn path, so drawn
		// boxes and image boxes come out the same size.
		Rectangle button = computeImageBounds(bounds, CHECKED_IMAGE);
		// Light top and left edges against dark right and bottom edges give the raised look; the
		// right edge is shortened by one pixel at each end.
		gc.setForeground(HIGHLIGHT_COLOR);
		gc.drawLine(button.x, button.y, button.x + button.width, button.y);
		gc.drawLine(button.x, button.y, button.x, button.y + button.height);
		gc.setForeground(SHADOW_COLOR);
		gc.drawLine(button.x + button.width, button.y + 1, button.x + button.width, button.y + button.height - 1);
		gc.drawLine(button.x, button.y + button.height, button.x + button.width, button.y + button.height);
		// The inner fill starts one pixel in, so the top and left bevel lines stay visible. It is
		// skipped when both colours are equal, because the first fill already covers that area.
		if (!frameBg.equals(contentBg)) {
			gc.setBackground(contentBg);
			gc.fillRectangle(button.x + 1, button.y + 1, button.width - 1, button.height - 1);
		}
		if (hasFocus) {
			paintCross(gc, button);
		}
	}

	/**
	 * 绘制勾选标记（叉号或对勾）。
	 *
	 * @param gc      {@link org.eclipse.swt.graphics.GC}
	 * @param checked {@link org.eclipse.swt.graphics.Rectangle}
	 */
	private void paintCross(GC gc, Rectangle checked) {
		// The cross first draws four diagonals offset by one pixel in HIGHLIGHT_COLOR as an
		// outline. It then draws the two main diagonals in defaultForeground on top, each starting
		// 2 pixels inside a corner.
		if ((style & CROSSED_STYLE) != 0) {
			gc.setForeground(HIGHLIGHT_COLOR);
			gc.drawLine(checked.x + 3, checked.y + 2, checked.x - 2 + checked.width, checked.y - 3 + checked.height);
			gc.drawLine(checked.x + 2, checked.y + 3, checked.x - 3 + checked.width, checked.y - 2 + checked.height);
			gc.drawLine(checked.x + 3, checked.y - 2 + checked.height, checked.x - 2 + checked.width, checked.y + 3);
			gc.drawLine(checked.x + 2, checked.y - 3 + checked.height, checked.x - 3 + checked.width, checked.y + 2);
			gc.setForeground(defaultForeground);
			gc.drawLine(checked.x + 2, checked.y + 2, checked.x - 2 + checked.width, checked.y - 2 + checked.height);
			gc.drawLine(checked.x + 2, checked.y - 2 + checked.height, checked.x - 2 + checked.width, checked.y + 2);
		} else {
			// The short left arm of the check mark is three stacked strokes, and the loop adds
			// three parallel long strokes. For a 12-pixel box at (10,10), the first long stroke
			// runs from (13,19) to (20,12).
			gc.setForeground(getForeground());
			gc.drawLine(checked.x + 2, checked.y + checked.height - 4, checked.x + 4, checked.y + checked.height - 2);
			gc.drawLine(checked.x + 2, checked.y + checked.height - 5, checked.x + 5, checked.y + checked.height - 3);
			gc.drawLine(checked.x + 2, checked.y + checked.height - 6, checked.x + 4, checked.y + checked.height - 4);
			for (int i = 1; i < 4; i++) {
				gc.drawLine(checked.x + 2 + i, checked.y + checked.height - 3, checked.x + checked.width - 2, checked.y + 1 + i);
			}
		}
	}

	/**
	 * 计算复选框的绘制区域。
	 *
	 * @param frame  {@link org.eclipse.swt.graphics.Rectangle}
	 * @param button {@link org.eclipse.swt.graphics.Image}
	 * @return {@link org.eclipse.swt.graphics.Rectangle}
	 */
	protected Rectangle computeImageBounds(Rectangle frame, Image button) {
		// Width and height are taken from the image and cut by 4, so 16x16 becomes 12x12; x and y
		// are then set from the frame.
		Rectangle image = button.getBounds();
		image.x -= 2;
		image.y -= 2;
		image.height -= 4;
		image.width -= 4;
		// When any of the low three alignment bits is set, the box is centred horizontally: a
		// 40-pixel frame and a 12-pixel box give x = frame.x + 14. With none of them set, the box
		// sits 2 pixels from the left.
		if ((getAlignment() & 7) != 0) {
			image.x = frame.x + (frame.width - image.width) / 2;
		} else if ((getAlignment() & 4) != 0) {
			image.x = frame.x + frame.width - image.width - 2;
		} else {
			image.x = frame.x + 2;
		}
		// Vertical placement works the same way on bits 0x30: the box is centred when either bit
		// is set, and otherwise sits 2 pixels below the top.
		if ((getAlignment() & 0x30) != 0) {
			image.y = frame.y + (frame.height - image.height) / 2;
		} else if ((getAlignment() & 0x20) != 0) {
			image.y = frame.y + frame.height - image.height - 2;
		} else {
			image.y = frame.y + 2;
		}
		return image;
	}
}
