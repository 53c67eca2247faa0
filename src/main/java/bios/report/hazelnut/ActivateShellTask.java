/*
 * While a drop-down is showing for the owner's window but another shell is the display's active
 * one, this task reactivates the window's shell and moves focus back into the drop-down.
 */
package bios.report.hazelnut;

class ActivateShellTask implements Runnable {
	@Override
	public void run() {
		if (PopupTextEditor.isDropDownShowingFor(this.owner.window) &&
			PopupTextEditor.getDropDownShell( this.owner.window ) != this.owner.window.getDisplay().getActiveShell()) {
			this.owner
			.window
			.getShell()
			.setActive();
			
			PopupTextEditor.focusDropDown( this.owner.window );

		}
		
	}
	
	final ShellLifecycleListener owner;
	ActivateShellTask(ShellLifecycleListener owner) {
		this.owner = owner;
	}

}
