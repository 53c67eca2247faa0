/*
 * Cell editor that edits a ParamControlValidator in a ParamQueryDialog and shows a short label for
 * the current value in the cell.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.ParamControlValidator;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ParamDialogCellEditor2 extends DialogCellEditor {
	private static final String jLabel;
	static {
		char[] content = "".toCharArray();
		for (int i = 0; i < content.length; i++) {
			content[i] = (char) (content[i] ^ new char[] { 28, '@', '+', 'S',
					'E' }[i % 5]);
		}
		jLabel = new String(content).intern();
	}

	public ParamDialogCellEditor2(Composite parent) {
		super(parent, 0);
	}

	/**
	 * The dialog is given a new ParamControlValidator built from the current one; on cancel the
	 * current validator is returned, and on OK the dialog's validator is returned.
	 */
	protected Object openDialogBox(Control cellEditorWindow) {
		ParamControlValidator validator = (ParamControlValidator) doGetValue();
		ParamQueryDialog dialog = new ParamQueryDialog(
				cellEditorWindow.getShell(), new ParamControlValidator(validator));
		dialog.create();
		if (dialog.open() == Window.CANCEL) {
			dialog.close();
		}
		else
			validator = dialog.getValidator();
		return validator;
	}

	/**
	 * Returns early when there is no default label. The text is jLabel only for a non-null
	 * validator whose notNull is true while strictMode is off; every other case shows an empty
	 * string.
	 */
	protected void updateContents(Object value) {
		if (getDefaultLabel() == null)
			return;
		ParamControlValidator validator = (ParamControlValidator) value;
		String text = (validator != null)
				? (validator.notNull() ? (FormulaCellEditor.strictMode ? ""
						: jLabel) : "") : "";
		getDefaultLabel().setText(text);
	}
}
