/*
 * Edits one text property of the row selected in a TableEditorPanel table through
 * ExpressionBuilderDialog. After the dialog is confirmed, propertyName is compared with the
 * strings table to pick which field of the selected PropertyBase receives the expression. The
 * panel's viewer is then refreshed and the expression is returned as the cell's new value.
 */
package bios.report.hazelnut;

import bios.report.designer.views.property.prop.PropertyEditorBase;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class ControlItemCellEditor extends PropertyEditorBase
{
	private String propertyName;
	final TableEditorPanel owner;
	
	public ControlItemCellEditor(TableEditorPanel _owner, Composite parent, String name)
	{
		super(parent);
		this.owner = _owner;
		this.propertyName = name;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object openEditorDialog(Control cellEditorWindow)
	{
		// The trimmed text seeds the dialog, but cancelling returns the untrimmed text, so the
		// cell value is left exactly as it was.
		String formatString = text.getText().trim();
		ExpressionBuilderDialog dialog = new ExpressionBuilderDialog(cellEditorWindow.getShell(), formatString);
		if ( dialog.open() == IDialogConstants.CANCEL_ID )
		{
			dialog.close();
			return text.getText();
		}
		
		// The table's selection index is used directly as an index into the panel's item list, so
		// both must be in the same order and a row must be selected; an index of -1 makes get
		// throw.
		List l = (List)TableEditorPanel.getItems(owner);
		PropertyBase item = (PropertyBase)l.get(TableEditorPanel.getViewer(owner).getTable().getSelectionIndex());
		if ( strings[3].equals(propertyName) )
		{
			item.field = dialog.getExpression();
			TableEditorPanel.getViewer(owner).refresh();
			return dialog.getExpression();
		}
		
		if ( strings[0].equals(propertyName) )
		{
			item.title = dialog.getExpression();
			TableEditorPanel.getViewer(owner).refresh();
			return dialog.getExpression();
		}
		
		if ( strings[2].equals(propertyName) )
		{
			item.note = dialog.getExpression();
			TableEditorPanel.getViewer(owner).refresh();
			return dialog.getExpression();
		}
		
		if ( strings[1].equals(propertyName) )
		{
			item.subtitle = dialog.getExpression();
			TableEditorPanel.getViewer(owner).refresh();
			return dialog.getExpression();
		}
		
		// When no name matches, no field is written, but the viewer is still refreshed and the
		// expression is still returned.
		if ( strings[4].equals(propertyName) )
			item.extra = dialog.getExpression();

		TableEditorPanel.getViewer(owner).refresh();
		return dialog.getExpression();
	}
	
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for ( int i=0; i<chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
			case 0:
				key = 67;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 81;
				break;
			case 3:
				key = 49;
				break;
			default:
				key = 118;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private static final String[] strings = {decode(""),decode(""),decode(""),decode(""),decode("")};
}
