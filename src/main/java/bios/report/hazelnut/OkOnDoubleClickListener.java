/*
 * Treats a mouse double-click as pressing OK, calling the FormatDialog's okPressed directly.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class OkOnDoubleClickListener extends MouseAdapter {
	final FormatDialog dialog;

	OkOnDoubleClickListener(FormatDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void mouseDoubleClick(MouseEvent arg0) {
		dialog.okPressed();
	}
}
