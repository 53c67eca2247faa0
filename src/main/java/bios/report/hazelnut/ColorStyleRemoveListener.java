/*
 * Removes the selected color style from the owning dialog's style list when its control is
 * selected. It then refreshes the table viewer and selects and previews the style that moved into
 * the emptied slot, if there is one.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartColorStyle;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ColorStyleRemoveListener extends SelectionAdapter {

	final ChartColorStyleDialog owner;
	ColorStyleRemoveListener(ChartColorStyleDialog d) {
		super();
		this.owner=d;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		int idx = ChartColorStyleDialog.getViewer(owner).getTable().getSelectionIndex();
		// A negative index means no row is selected, and the size check skips table rows that have
		// no style behind them.
		if (idx < 0 || idx >= ChartColorStyleDialog.getStyles(owner).size())
			return;
		ChartColorStyleDialog.getStyles(owner).remove(idx);
		ChartColorStyleDialog.getViewer(owner).refresh();
		
		// Example: removing index 2 of three styles leaves two, so nothing is reselected, while
		// removing index 0 selects and previews the former second style.
		if (ChartColorStyleDialog.getStyles(owner).size() > idx) {
			ChartColorStyleDialog.getViewer(owner).getTable().setSelection(idx);
			ChartColorStyleDialog.getViewer(owner).getTable().forceFocus();
			ChartColorStyleDialog.getPreview(owner).showStyle((ChartColorStyle)ChartColorStyleDialog.getStyles(owner).get(idx));
		}
	}
}
