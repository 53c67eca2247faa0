package bios.report.hazelnut;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * KeyPressForwarder.java
 * Description: Forwards key presses to the cell editor
 */

class KeyPressForwarder extends KeyAdapter {

	/** Reference to the enclosing property editor */
	final FormulaCellEditor target;

	/**
	 * Constructor
	 *
	 * @param target The target <code>FormulaCellEditor</code>
	 */
	KeyPressForwarder(FormulaCellEditor target) {
		super();
		this.target = target;
	}

	/*
	 * @see KeyListener#keyPressed(KeyEvent)
	 */
	public void keyPressed(KeyEvent keyevent) {
		target.keyReleaseOccured(keyevent);
	}
}
