/*
 * Report element that draws a text string into a RenderContext with optional font, colors, indent,
 * alignment, wrapping, clipping and vertical stacking. onBoundsChanged first places any layout,
 * then temporarily sets the GC's font and colors, hands drawing to TextPainter and restores the
 * GC. indexOf instead measures the height the text needs. Every SWT Font and Color it creates
 * lives for one call only and is disposed after the previous GC setting is put back.
 */
package bios.report.hazelnut;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;

public class TextBlock extends BaseReportElement {

	private RGB foreground;

	private RGB background;

	/**
	 * SWT alignment constant passed to TextPainter; SWT.RIGHT also stops the indent from shifting
	 * the text.
	 */
	private int alignment = SWT.CENTER;

	private int wrapWidth = SWT.CENTER;

	/**
	 * Indent converted to pixels in onBoundsChanged using the device DPI and location.x.
	 */
	private int indent = 0;

	private FontData fontData;

	private String text;
	
	private boolean verticalText;
	
	private boolean wrapText;
	
	private boolean clipText;
	
	private int lineSpacing;
	
	public TextBlock() {
		this("");
	}
	
	public TextBlock(String text) {
		this(text, 1, 1);
	}
	
	/**
	 * setText rejects null, so every constructor leaves text non-null.
	 */
	public TextBlock(String text, int width, int height) {
		super(width, height);
		setText(text);
	}

	@Override
	public void onBoundsChanged(RenderContext context, int x, int y, int width,
			int height) {
		if(context == null) throw new IllegalArgumentException(strings[0]);
		
		if(layout != null) {
			// type 2 layouts only need their origin and are added to the context
			if(layout.getLayer().getType() == 2) {
				layout.setOffset(x, y);
				context.addElement(layout);
			}
			else {
				// Other layouts are also clipped to the element's size and drawn at once.
				layout.setOffset(x, y);
				layout.setClipSize(width, height);
				layout.drawClipped(context);
			}
		}

		// Blank text draws nothing, which also keeps stackChars from running on an empty string.
		if(text == null || text.trim().length() == 0) return;
		if(verticalText) stackChars();
		
		GC gc = context.getGc();

		Font previousFont = gc.getFont();
		Color previousBackground = gc.getBackground();
		Color previousForeground = gc.getForeground();
		
		Font font = null;
		Color newBackground = null;
		Color newForeground = null;
		
		if(fontData != null) {
			font = new Font(context.getDevice(), fontData);
			gc.setFont(font);
		}
		
		if(background != null) {
			newBackground = new Color(context.getDevice(), background);
			gc.setBackground(newBackground);
		}
		
		if(foreground != null) {
			newForeground = new Color(context.getDevice(), foreground);
			gc.setForeground(newForeground);
		}
		
		Point dpi = gc.getDevice().getDPI();
		// Integer arithmetic: indent 10, dpi.x 96 and location.x 48 give 10*96/48 = 20 pixels; the
		// width shrinks by that amount even for right-aligned text.
		int indentPixels = indent*dpi.x/location.x;
		if(alignment != SWT.RIGHT) x += indentPixels;
		width -= indentPixels;
		
		TextPainter.draw(gc, text, x, y, width, height, alignment, wrapWidth, clipText, wrapText, lineSpacing);

		// The previous font is restored before disposing, so the GC never holds a disposed font;
		// the colors follow the same order.
		if(font != null) {
			gc.setFont(previousFont);
			font.dispose();
		}
		
		if(newBackground != null) {
			gc.setBackground(previousBackground);
			newBackground.dispose();
		}
		
		if(newForeground != null) {
			gc.setForeground(previousForeground);
			newForeground.dispose();
		}
	}

	@Override
	public int indexOf(RenderContext context) {
		if(context == null) throw new IllegalArgumentException(strings[2]);
		
		if(text == null) return 0;
		
		int lines = 0;
		// Padding from TextPainter.measure, added once per line and once more at the end.
		int cellPadding = TextPainter.measure(context.getDevice(), 0.4000000059604645);
		
		// Counts lines by reading them back; an empty text has no lines, so the result is just the
		// padding.
		BufferedReader reader = new BufferedReader(new StringReader(text));
		
		try {
			String line = reader.readLine();
			while(line != null) {
				++lines;
				line = reader.readLine();
			}
		}
		catch(IOException x) { }
		
		GC gc = context.getGc();
		Font previousFont = gc.getFont();
		Font font = null;
		
		if(fontData != null) {
			font = new Font(context.getDevice(), fontData);
			gc.setFont(font);
		}
		
		// For example, an extent height of 15, padding 2 and 3 lines give (15+2)*3+2 = 53.
		int result = ((gc.stringExtent(text).y+cellPadding)*lines)+cellPadding;
		
		if(font != null) {
			gc.setFont(previousFont);
			font.dispose();
		}
		
		return result;
	}
	
	public RGB getBackground() {
		return background;
	}

	public void setBackground(RGB masterBackground) {
		this.background = masterBackground;
	}

	public FontData getFontData() {
		return fontData;
	}

	public void setFontData(FontData font) {
		this.fontData = font;
	}

	public RGB getForeground() {
		return foreground;
	}

	public void setForeground(RGB foreground) {
		this.foreground = foreground;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		if(text == null) throw new IllegalArgumentException(strings[1]);
		this.text = text;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public int getWrapWidth() {
		return wrapWidth;
	}

	public void setWrapWidth(int wrapWidth) {
		this.wrapWidth = wrapWidth;
	}

	public int getIndent() {
		return indent;
	}

	public void setIndent(int indent) {
		this.indent = indent;
	}

	public boolean isWrapText() {
		return wrapText;
	}

	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}

	public boolean isClipText() {
		return clipText;
	}

	public void setClipText(boolean clipText) {
		this.clipText = clipText;
	}

	public void setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	// puts every character of the text on its own line
	private void stackChars() {
		StringBuffer buffer = new StringBuffer(2*text.length());
		for(int i=0; i<text.length(); i++) {
			buffer.append(text.charAt(i)).append('\n');
		}
		// For "ab" the buffer holds "a\nb\n", and cutting the last character gives "a\nb"; the
		// stacked text replaces the field.
		text = buffer.substring(0, buffer.length()-1);
	}

	public boolean isVerticalText() {
		return verticalText;
	}

	public void setVerticalText(boolean laying) {
		this.verticalText = laying;
	}
	
	/**
	 * Indices 0 and 2 are the messages for a null context in onBoundsChanged and indexOf, index 1
	 * the message for null text in setText.
	 */
	private static final String[] strings;

	// XOR-encoded message texts
	static {
		String[] encoded = { "", "", "" };
		int[] key = { 5, 102, 74, 14, 74 };
		strings = new String[encoded.length];
		for(int n=0; n<encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for(int c=0; c<chars.length; c++) {
				chars[c] = (char)(chars[c] ^ key[c % 5]);
			}
			strings[n] = new String(chars).intern();
		}
	}
}
