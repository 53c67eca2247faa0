package bios.report.designer.views.property.prop;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * A cell editor with a text field that can be typed in and a button that opens a dialog. Subclasses
 * open their dialog in one of {@link #openDialogBox}, {@link #openDialog}, {@link #openEditorDialog},
 * {@link #openEditor}, {@link #browse}, {@link #browseFile} or {@link #editValue} (the names they use)
 * and return the new value, or null to keep the value.
 */
public class PropertyEditorBase extends DialogCellEditor {
	protected Text text;

	public PropertyEditorBase(Composite parent) {
		this(parent, SWT.NONE);
	}

	public PropertyEditorBase(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected Control createContents(Composite cell) {
		text = new Text(cell, SWT.NONE);
		text.setFont(cell.getFont());
		text.setBackground(cell.getBackground());
		text.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				keyReleaseOccured(e);
			}
		});
		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				markDirty();
			}
		});
		return text;
	}

	@Override
	protected void updateContents(Object value) {
		if (text != null && !text.isDisposed())
			text.setText(value == null ? "" : value.toString());
	}

	@Override
	protected Object doGetValue() {
		if (text != null && !text.isDisposed())
			return text.getText();
		return super.doGetValue();
	}

	@Override
	protected void doSetFocus() {
		if (text != null && !text.isDisposed()) {
			text.setFocus();
			text.selectAll();
		}
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		return openDialog(cellEditorWindow);
	}

	protected Object openDialog(Control cellEditorWindow) {
		return openEditorDialog(cellEditorWindow);
	}

	protected Object openEditorDialog(Control cellEditorWindow) {
		return openEditor(cellEditorWindow);
	}

	protected Object openEditor(Control cellEditorWindow) {
		return browse(cellEditorWindow);
	}

	protected Object browse(Control cellEditorWindow) {
		return browseFile(cellEditorWindow);
	}

	protected Object browseFile(Control cellEditorWindow) {
		return editValue(cellEditorWindow);
	}

	protected Object editValue(Control cellEditorWindow) {
		return null;
	}
}
