/*
 * Edits a page header value in a cell. Its button opens a PageHeaderDialog seeded with the current
 * value, and its label shows a fixed placeholder text rather than the value itself.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ParamDialogCellEditor extends DialogCellEditor {
	/**
	 * 单元格编辑器
	 */
	public ParamDialogCellEditor(Composite parent) {
		super(parent, SWT.NONE);
	}

	/**
	 * 创建并打开对话框的入口方法
	 * 
	 * @param cellEditorWindow
	 *            the parent window of the dialog
	 */
	protected Object openDialogBox(Control cellEditorWindow) {
		// The current value is cast to String, so a non-String value throws ClassCastException.
		String origin = (String) doGetValue();

		PageHeaderDialog dialog = new PageHeaderDialog(cellEditorWindow.getShell(), (String)origin);

		dialog.create();
		// Cancel keeps the original value by returning it; otherwise the dialog's header XML
		// becomes the new value.
		if (dialog.open() == Dialog.CANCEL){
			dialog.close();
			return origin;
		}

		return dialog.getHeaderXml();	//这里其实已经是新的页头了
	}

	private static final String emptyText;

	static {
		// emptyText is built by XORing each character with one of five keys chosen by index mod 5.
		char[] chars = "".toCharArray();
		for (int i = 0, n = (chars = chars).length; i < n
				&& (n = (chars = chars).length) != 0; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 93;
				break;
			case 1:
				chars[i] ^= 84;
				break;
			case 2:
				chars[i] ^= 107;
				break;
			case 3:
				chars[i] ^= 36;
				break;
			default:
				chars[i] ^= 41;
			}
		}
		emptyText = new String(chars).intern();
	}

	/* 虽然控件的字样，但是内容还是得更新的 */
	protected void updateContents(Object value) {
		// Nothing is set when there is no default label. A null or empty value shows emptyText
		// only when FormulaCellEditor.strictMode is on and a blank label otherwise; any other
		// value shows emptyText.
		if (getDefaultLabel() == null)
			return;

		String text = "";
		if (value == null || ("".equals(value))) {
			if (FormulaCellEditor.strictMode)
				text = emptyText;
		} else
			text = emptyText;
		getDefaultLabel().setText(text); // 这里相当于是文本框里面的提示了
	}

}
