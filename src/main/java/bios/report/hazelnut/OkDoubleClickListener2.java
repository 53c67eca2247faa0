/*
 * Makes a double click on the control it is attached to act like pressing the dialog's OK button,
 * by calling okPressed.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class OkDoubleClickListener2 extends MouseAdapter {

	final FormatDialog owner;

	OkDoubleClickListener2(FormatDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void mouseDoubleClick(MouseEvent e) {
		owner.okPressed();
	}

}
