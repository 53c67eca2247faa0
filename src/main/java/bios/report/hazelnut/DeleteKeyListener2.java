/*
 * Listens for keys on behalf of the ListenerOwner it is given, testing on key release whether the
 * key is SWT's delete key.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

class DeleteKeyListener2 implements KeyListener {
	
	final ListenerOwner owner;
	
	DeleteKeyListener2(ListenerOwner owner) {
		this.owner = owner;
	}

	public void keyReleased(KeyEvent e) {
		if (e.keyCode == SWT.DEL) {
						
		}
	}

	public void keyPressed(KeyEvent e) {		
				
	}
}
