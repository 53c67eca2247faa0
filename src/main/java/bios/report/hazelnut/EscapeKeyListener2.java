/*
 * Listens for key releases and, when the released key is Escape, cancels editing on the
 * ExpressionCellEditor it was built for.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EscapeKeyListener2 extends KeyAdapter {
	public void keyReleased(KeyEvent e) {
		if (e.character == SWT.ESC) {
			ExpressionCellEditor.fireCancel(owner);
		}
	}
	final ExpressionCellEditor owner;
	EscapeKeyListener2(ExpressionCellEditor o)
	{
		super();
		owner = o;
	}
}
