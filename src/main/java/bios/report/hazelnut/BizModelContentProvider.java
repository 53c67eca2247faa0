/*
 * Supplies a JFace structured viewer with the items of the ActionPanel it was built with, taken
 * through the static ActionPanel.getItems accessor.
 */
package bios.report.hazelnut;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

class BizModelContentProvider implements IStructuredContentProvider {
	
	final ActionPanel panel;
	
	BizModelContentProvider(ActionPanel actionPanel) {
		panel = actionPanel;
	}

	public Object[] getElements(Object inputElement) {
		// The viewer input only selects the branch: for an ArrayList input its contents are
		// ignored and the panel's items are copied into a fresh list; any other input yields no
		// rows.
		if(inputElement instanceof ArrayList){
			ArrayList elements = new ArrayList(10);
			elements.addAll(ActionPanel.getItems(panel));
			return elements.toArray();
		}
		return new Object[0];
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
