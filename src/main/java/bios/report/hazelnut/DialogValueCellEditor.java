/*
 * Cell editor whose button opens a value input dialog and whose label shows only the sixth field
 * of the stored string, split on the separator held in the static field.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DialogValueCellEditor extends DialogCellEditor
{
public DialogValueCellEditor(Composite parent) {
    super(parent, SWT.NONE);
}

protected Object openDialogBox(Control cellEditorWindow) {
    String value = (String) doGetValue();
    ValueInputDialog dialog = new ValueInputDialog(cellEditorWindow.getShell(), value);
    dialog.create();
    // Cancel hands back the current value, so the cell stays unchanged.
    if (dialog.open() == Window.CANCEL) {
        dialog.close();
        return value;
    } else {
        return dialog.getResult();
    }
}

protected void updateContents(Object value) {
    // No default label means nothing to show, so the update is skipped.
    if (getDefaultLabel() == null)
        return;

    String text = "";//$NON-NLS-1$
    if (value != null) {
        // The limit of 6 keeps later separators inside the sixth part. The value must split into
        // at least six parts for index 5 to exist. The separator is read as a regular expression.
        String[] attributes = ((String) value).split(strings, 6);
        text = attributes[5];
    }

    getDefaultLabel().setText(text);
}

private static final String strings;

// Decodes the masked separator string.
static 
{
char buffer[] = "".toCharArray();
int len = buffer.length;
for(int offset = 0; offset < len; offset++)
{
	char ch = buffer[offset];
	
	switch(offset % 5)
	{
		case 0:
			ch = (char)(ch ^ 0x32);
			break;

		case 1:
			ch = (char)(ch ^ 0x20);
			break;

		case 2:
			ch = (char)(ch ^ 0xc);
			break;

		case 3:
			ch = (char)(ch ^ 0x69);
			break;
			
		default:
			ch = (char)(ch ^ 0x2c);
			break;
	}
	buffer[offset] = ch;
}

strings = (new String(buffer)).intern();
}
}
