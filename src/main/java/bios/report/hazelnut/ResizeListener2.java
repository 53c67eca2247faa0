/*
 * Re-lays out the popup text editor's children each time the watched control is resized; moves are
 * ignored.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;

class ResizeListener2 implements ControlListener {
	final PopupTextEditor editor;

	ResizeListener2(PopupTextEditor editor) {
		this.editor = editor;
	}

	public void controlMoved(ControlEvent e) {
	}

	public void controlResized(ControlEvent e) {
		PopupTextEditor.layoutChildrenFor(editor);
	}
}
