package bios.report.hazelnut;

import bios.report.core.model.chart.ChartColorStyle;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ColorStyleRemoveListener extends SelectionAdapter {

	final ContentOwner owner;
	ColorStyleRemoveListener(ContentOwner d) {
		super();
		this.owner=d;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		int idx = ContentOwner.getViewer(owner).getTable().getSelectionIndex();
		if (idx < 0 || idx >= ContentOwner.getStyles(owner).size())
			return;
		ContentOwner.getStyles(owner).remove(idx);
		ContentOwner.getViewer(owner).refresh();
		
		if (ContentOwner.getStyles(owner).size() > idx) {
			ContentOwner.getViewer(owner).getTable().setSelection(idx);
			ContentOwner.getViewer(owner).getTable().forceFocus();
			ContentOwner.getPreview(owner).showStyle((ChartColorStyle)ContentOwner.getStyles(owner).get(idx));
		}
	}
}
