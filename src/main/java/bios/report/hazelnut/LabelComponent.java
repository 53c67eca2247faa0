/*
 * A Swing component that paints one line of text at its top-left and sizes itself to that text in
 * its current font. It supplies an AccessibleLabel to accessibility tools. A null text is stored
 * as "", so measuring and painting never see null.
 */
package bios.report.hazelnut;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;

/**
 * A Swing component that draws one line of text and reports itself to accessibility tools as a label.
 */
public class LabelComponent extends JComponent {

	private static final long serialVersionUID = 1L;
	private String text;

	public LabelComponent(String text) {
		this.text = text == null ? "" : text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		// revalidate is needed because the preferred size depends on the text; repaint then shows
		// the new text.
		revalidate();
		repaint();
	}

	static String getLabelText(LabelComponent label) {
		return label.text;
	}

	@Override
	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		return new Dimension(fm.stringWidth(text), fm.getHeight());
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getForeground());
		// drawString takes the base line, so y = ascent puts the top of the text at the
		// component's top edge.
		g.drawString(text, 0, g.getFontMetrics().getAscent());
	}

	@Override
	public AccessibleContext getAccessibleContext() {
		// The context is built once, on first request, and kept in JComponent's accessibleContext
		// field.
		if (accessibleContext == null)
			accessibleContext = new AccessibleLabel(this);
		return accessibleContext;
	}
}
