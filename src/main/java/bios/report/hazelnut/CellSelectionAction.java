package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

public class CellSelectionAction extends AbstractPropertyCommand {
	/**
	 * @param editor the associated report editor
	 * @param messageKey the message key of the command
	 */
	public CellSelectionAction(ReportEditor editor, String messageKey) {
		super(editor, 0, messageKey);
	}
	@Override
	protected void applyChange() {
		grid.selectRange(cell.getColIndex(), cell.getRowIndex(), 1, 1);
		updateView();
		notifyChange();
	}
	@Override
	protected void refreshState() {
		setValue(cell.getRowIndex(), cell.getColIndex());
	}
}
