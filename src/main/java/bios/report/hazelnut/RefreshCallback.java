/*
 * Applies a value picked in a popup text editor's drop-down to that editor, updates its tooltip
 * and redraws it, then fires selection and modify events. A preview pick also re-syncs the
 * drop-down after a short pause.
 */
package bios.report.hazelnut;

class RefreshCallback implements ChangeCallback {
	final PopupTextEditor editor;
	RefreshCallback(PopupTextEditor editor) {
		this.editor = editor;
	}
	@Override
	public void applyValue(Object arg, boolean isPreview) {
	    editor.getShell().setActive();
		// The suppress flag is set only around applyValueFor and cleared right after, before the
		// events below are fired.
		PopupTextEditor.setSuppressHostUpdate(editor, true);
		PopupTextEditor.applyValueFor(editor, arg, false);
		PopupTextEditor.setSuppressHostUpdate(editor, false);
		PopupTextEditor.setToolTipFor(editor, PopupTextEditor.getToolTipFor(editor));
		editor.redraw();
		if (isPreview) {
		    try {
		        // The 100 ms pause runs on the calling thread.
		        Thread.sleep(100L);
		    } catch (InterruptedException e) {
		    }
			PopupTextEditor.refreshDropDownSyncFor(editor);
		    editor.redraw();
		}
		PopupTextEditor.fireSelectionEventFor(editor);
		PopupTextEditor.fireModifyEventFor(editor);
	}
	@Override
	public void reset() {
		PopupTextEditor.refreshDropDownSyncFor(editor);
    }
}
