package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener of the 'remove row' button.
 * 
 */
class RemoveRowListener extends SelectionAdapter {

	final ArrayViewer owner;

	/**
	 * Constructor
	 * @param owner The dialog used
	 */
	RemoveRowListener(ArrayViewer owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Removes selected row if there is one.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		int idx = ArrayViewer.getTableViewer(owner).getTable().getSelectionIndex();
		if(idx >= 0 && idx < ArrayViewer.getRows(owner).size()) {
			ArrayViewer.getRows(owner).remove(idx);
		}
		ArrayViewer.getTableViewer(owner).refresh(); 
		
	}

}
