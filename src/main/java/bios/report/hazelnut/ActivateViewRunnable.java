/*
 * Runnable that, if the popup editor is not disposed, activates its shell, focuses it, hides its
 * drop-down shell, then refreshes its tooltip, starts editing and redraws it.
 */
package bios.report.hazelnut;

class ActivateViewRunnable implements Runnable {
	final PopupTextEditor chooser;

	ActivateViewRunnable(PopupTextEditor colorchooser) {
	    super();
	    this.chooser = colorchooser;
	}
	@Override
	public void run() {
	    if (!this.chooser.isDisposed()) {
	        this.chooser.getShell().setActive();
	        this.chooser.forceFocus();
	        PopupTextEditor.getDropDownShell(this.chooser).setVisible(false);
	        // Disposal is checked again before each later step, so the sequence stops touching the
	        // editor once it is disposed partway through.
	        if (!this.chooser.isDisposed())
	            this.chooser.setToolTipText(PopupTextEditor.getToolTipFor(this.chooser));
	        if (!this.chooser.isDisposed())
	            this.chooser.forceFocus();
	        if (!this.chooser.isDisposed())
	            PopupTextEditor.startEditingFor(this.chooser);
	        if (!this.chooser.isDisposed())
	            this.chooser.redraw();
	    }
	}
}
