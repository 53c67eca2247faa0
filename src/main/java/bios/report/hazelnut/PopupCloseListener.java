/*
 * Acts only while PopupTextEditor's drop-down is showing. If the editor host is modified, it
 * queues a PopupCloseRunnable to run later on the UI thread. If the event came from a control at a
 * point outside the drop-down shell, it refreshes the drop-down synchronously and sets event.type
 * to 0.
 */
package bios.report.hazelnut;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PopupCloseListener implements Listener {
    final PopupTextEditor editor;

    PopupCloseListener(final PopupTextEditor editor) {
        super();
        this.editor = editor;
    }

    @Override
    public void handleEvent(final Event event) {
        if (PopupTextEditor.isDropDownShowingFor(this.editor)) {
            if (PopupTextEditor.getEditorHost(this.editor).isModified()) {
                this.editor.getDisplay().asyncExec(new PopupCloseRunnable(this));
            }
            if (event.widget instanceof Control) {
                // map converts the event point from the widget's coordinates to display
                // coordinates, which is what the shell's bounds use.
                if (!PopupTextEditor.getDropDownShell(this.editor).getBounds().contains(this.editor.getDisplay().map((Control)event.widget, null, event.x, event.y))) {
                    PopupTextEditor.refreshDropDownSyncFor(this.editor);
                    event.type = 0;
                }
            }
        }
    }
}
