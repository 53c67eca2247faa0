/*
 * When run, marks the popup editor as pending show, activates the editor's shell unless the editor
 * is disposed, and then clears the mark. This way, handlers fired during activation see the flag
 * set.
 */
package bios.report.hazelnut;

class ShellActivator implements Runnable {
    final PopupCloseListener listener;

    ShellActivator(PopupCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PopupTextEditor.setPendingShow(this.listener.editor, true);
        if (!this.listener.editor.isDisposed()) {
            this.listener.editor.getShell().setActive();
        }

        PopupTextEditor.setPendingShow(this.listener.editor, false);
    }
}
