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
		selection.selectRange(target.getColIndex(), target.getRowIndex(), 1, 1);
		refreshView();
		updatePropertyView();
	}
	@Override
	protected void refreshState() {
		selectCell(target.getRowIndex(), target.getColIndex());
	}
}
