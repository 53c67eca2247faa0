package bios.report.hazelnut;

class ActivateViewRunnable implements Runnable {
	final ColorChooser chooser;

	ActivateViewRunnable(ColorChooser colorchooser) {
	    super();
	    this.chooser = colorchooser;
	}
	@Override
	public void run() {
	    if (!this.chooser.isDisposed()) {
	        this.chooser.getShell().setActive();
	        this.chooser.forceFocus();
	        ColorChooser.getDropDownShell(this.chooser).setVisible(false);
	        if (!this.chooser.isDisposed())
	            this.chooser.setToolTipText(ColorChooser.getToolTipFor(this.chooser));
	        if (!this.chooser.isDisposed())
	            this.chooser.forceFocus();
	        if (!this.chooser.isDisposed())
	            ColorChooser.startEditingFor(this.chooser);
	        if (!this.chooser.isDisposed())
	            this.chooser.redraw();
	    }
	}
}
