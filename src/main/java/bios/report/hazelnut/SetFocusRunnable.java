/*
 * Moves focus to the popup editor's text field, doing nothing if the field is null or already
 * disposed.
 */
package bios.report.hazelnut;

class SetFocusRunnable implements Runnable {

    final PopupTextEditor owner;

    SetFocusRunnable(PopupTextEditor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PopupTextEditor.getTextFieldFor(owner) != null && !PopupTextEditor.getTextFieldFor(owner).isDisposed()) {
            PopupTextEditor.getTextFieldFor(owner).setFocus();
        }
    }
}
