/*
 * Edits a cell's string value through FormatDialog and shows it in the cell through the display
 * text from PropertyLabels.
 */
package bios.report.hazelnut;

import bios.report.designer.views.property.PropertyLabels;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ControlDialogCellEditor2 extends DialogCellEditor
{
	public ControlDialogCellEditor2(Composite parent)
	{
		super(parent, SWT.NONE);
	}

	protected Object openDialogBox(Control cellEditorWindow)
	{
		String formatString = (String)doGetValue();
		FormatDialog dialog = new FormatDialog(cellEditorWindow.getShell(), formatString);
		// Cancelling hands back the value the editor already held, so the cell stays as it was;
		// otherwise the dialog's result becomes the new value.
		if ( dialog.open() == IDialogConstants.CANCEL_ID )
		{
			dialog.close();
			return formatString;
		}
		return dialog.getResult();
	}

	protected void updateContents(Object value)
	{
		// With no default label there is nothing to update, and a null value shows as empty text
		// instead of being passed to PropertyLabels.
		if ( getDefaultLabel() == null )
			return;
		String text = "";
		if ( value != null )
			text = PropertyLabels.getDisplayText((String)value);
		
		getDefaultLabel().setText(text);
	}
}
