package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.Filter;

import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveFilterListener extends SelectionAdapter {

	final BizModelPanel panel;

	RemoveFilterListener(BizModelPanel panel) {
		this.panel = panel;
	}

	@SuppressWarnings("unchecked")
	public void widgetSelected(SelectionEvent e) {
		int index = BizModelPanel.getViewer(panel).getTable().getSelectionIndex();
		List<Filter> list = BizModelPanel.getViewMap(panel).getFilters();
		if (index >= 0 && index < list.size()) {
			list.remove(index);
		}
		BizModelPanel.getViewer(panel).refresh();
	}

}
