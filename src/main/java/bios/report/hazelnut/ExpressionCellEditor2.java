/*
 * A table cell editor whose button opens ReportTypeDialog. openDialogBox passes the dialog the
 * current value and returns either that value or the dialog's choice, and updateContents shows the
 * value by using it as an index into ChoiceLists.NAMES.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ExpressionCellEditor2 extends DialogCellEditor {

	public ExpressionCellEditor2(Composite parent) {
		
		super(parent, SWT.NONE);
	}

	protected Object openDialogBox(Control cellEditorWindow) {

		String oldExp = (String) doGetValue();

		ReportTypeDialog dlg = new ReportTypeDialog(cellEditorWindow.getShell(), oldExp);
		dlg.create();
		// On cancel the old value is returned unchanged, so the cell keeps what it had.
		if (dlg.open() == Window.CANCEL) {
			dlg.close();
			return oldExp;
		}

		// not cancel, OK button pressed
		String newExp = dlg.getSelectedValue();

		return newExp;
	}

	protected void updateContents(Object value) {

		// Returns early when the editor has no default label to write into.
		if (getDefaultLabel() == null) {
			return;
		}
		
		String displayText = "";
		if (value != null) {
			try {
				// The value is read as a decimal index, so "2" shows ChoiceLists.NAMES[2]; a
				// non-number or an index outside the array throws, the exception is caught, and
				// the label is left empty.
				displayText = ChoiceLists.NAMES[Integer.parseInt(value.toString())];
			}
			catch (Exception ex) {
			}
		}
		getDefaultLabel().setText(displayText);
	}

}
