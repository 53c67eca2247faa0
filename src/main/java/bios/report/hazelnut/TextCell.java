package bios.report.hazelnut;

/**
 * The printed text of a control cell; a {@link TextBlock} whose wrap and clip settings are set under the
 * names of the cell properties they come from, and whose orientation "1" stacks the text vertically.
 */
public class TextCell extends TextBlock {

	public TextCell(String text) {
		super(text);
	}

	public void setBold(boolean wrap) {
		setWrapText(wrap);
	}

	public void setItalic(boolean clip) {
		setClipText(clip);
	}

	public void setOrientation(String orientation) {
		setVerticalText("1".equals(orientation));
	}
}
