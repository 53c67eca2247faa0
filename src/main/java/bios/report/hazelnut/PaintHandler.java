package bios.report.hazelnut;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

/**
 * Paints the value of a {@link PopupTextEditor} in its text area.
 */
class PaintHandler implements PaintListener {
	final PopupTextEditor owner;

	PaintHandler(PopupTextEditor owner) {
		this.owner = owner;
	}

	@Override
	public void paintControl(PaintEvent e) {
		PopupTextEditor.getEditorModel(owner).paintItem(e.gc, owner.isFocusControl(), PopupTextEditor.getTextBounds(owner));
	}
}
