package bios.report.hazelnut;

import bios.report.core.model.fillin.InputDataType;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class is responsible for creating a cell editor that will create a
 * DataTypeDialog when clicked on, and return the resulting value.
 */
public class DataTypeCellEditor extends DialogCellEditor {

	/**
	 * Create a new instance of the receiver with <code>parent</code> as its parent.
	 * @param parent a composite widget
	 */
	public DataTypeCellEditor(Composite parent) {
		super(parent, SWT.NONE);
	}

	/**
	 * Open the DataTypeDialog.
	 */
	protected Object openDialogBox(
		Control cellEditorWindow) {
		
		String curValue = (String) doGetValue();
		DataTypeDialog dialog = new DataTypeDialog(cellEditorWindow.getShell(), curValue);
		dialog.create();
		int returnCode = dialog.open();
		if (returnCode == Window.CANCEL) {
			dialog.close();
			return curValue;
		}
		return dialog.getDescription();
	}

	/**
	 * Update the contents of the label to include the name of the currently
	 * selected data type
	 */
	protected void updateContents(Object value) {
		if (getDefaultLabel() == null)
			return;

		String text;

		if (value == null || "".equals(value)) {
			text = strings[0];
		}
		else {
			text = InputDataType.getDataTypeName(new InputDataType(value.toString()).getDataType());
		}

		getDefaultLabel().setText(text);
	}
	
	private static final String strings[]=new String[1];
	static{char buf[]="".toCharArray();for(int j=0,len=(buf!=null?buf.length:0);j<len;j++){switch(j%5){case 0:buf[j]=(char)(buf[j]^100);break;case 1:buf[j]=(char)(buf[j]^118);break;case 2:buf[j]=(char)(buf[j]^35);break;case 3:buf[j]=(char)(buf[j]^1);break;default:buf[j]=(char)(buf[j]^51);}}strings[0]=new String(buf).intern();} //$NON-NLS-1$
}
