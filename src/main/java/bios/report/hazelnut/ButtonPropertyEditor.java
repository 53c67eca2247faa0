package bios.report.hazelnut;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A cell editor offering a list of names in a combo, plus a button that lets the user type a value of his own.
 * Its value is the index of the chosen name (Integer) or the typed value (String).
 */
public class ButtonPropertyEditor extends CellEditor {

	private Composite panel;

	private CCombo combo;

	private Object value;

	public ButtonPropertyEditor(Composite parent, String[] items, int style) {
		super(parent, style);
		combo.setItems(items);
	}

	@Override
	protected Control createControl(Composite parent) {
		panel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = layout.horizontalSpacing = 0;
		panel.setLayout(layout);
		combo = new CCombo(panel, getStyle());
		combo.setLayoutData(new GridData(GridData.FILL_BOTH));
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				value = Integer.valueOf(combo.getSelectionIndex());
				markDirty();
				fireApplyEditorValue();
			}
		});
		combo.addKeyListener(new EscapeKeyListener(this));
		Button browse = new Button(panel, SWT.PUSH);
		browse.setText("...");
		browse.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		browse.addKeyListener(new EscapeKeyListener(this));
		browse.addSelectionListener(new ValueCommitListener(this));
		return panel;
	}

	/** asks the user for a value of his own; null when he cancels */
	protected Object openDialog(Control cellEditorWindow) {
		InputDialog dialog = new InputDialog(cellEditorWindow.getShell(), "", "",
				value instanceof String ? (String) value : combo.getText(), null);
		return dialog.open() == 0 ? dialog.getValue() : null;
	}

	@Override
	protected Object doGetValue() {
		return value;
	}

	@Override
	protected void doSetFocus() {
		combo.setFocus();
	}

	@Override
	protected void doSetValue(Object v) {
		value = v;
		if (v instanceof Integer) {
			combo.select(((Integer) v).intValue());
		} else {
			combo.setText(v == null ? "" : v.toString());
		}
	}

	static Control getBrowseControl(ButtonPropertyEditor editor) {
		return editor.panel;
	}

	static boolean isValueAccepted(ButtonPropertyEditor editor, Object v) {
		return editor.isCorrect(v);
	}

	static void clearError(ButtonPropertyEditor editor) {
		editor.markDirty();
	}

	static void showError(ButtonPropertyEditor editor, String message) {
		editor.setErrorMessage(message);
	}

	static void finishCommit(ButtonPropertyEditor editor) {
		editor.fireApplyEditorValue();
	}

	/** Escape in the editor cancels the edit */
	static void openDialog(ButtonPropertyEditor editor) {
		editor.fireCancelEditor();
	}
}
