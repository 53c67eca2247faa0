/*
 * Handles a button press by asking for a folder name, creating that folder in the owning dialog's
 * project, and showing it selected in the owner's viewer. Control runs from an input dialog,
 * through an existence check that warns on a name clash, to the create call. The project and
 * viewer are fetched through the owner's static accessors each time rather than cached.
 */
package bios.report.hazelnut;

import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CreateFolderListener
        extends SelectionAdapter
{
final FolderPickerDialog owner;

CreateFolderListener(FolderPickerDialog theOwner)
{
    this.owner = theOwner;
}

/**
 * Four texts filled by the static block. Slot 2 is the input dialog's title and initial value and
 * the warning title, slot 0 is the prompt, and slots 1 and 3 wrap the folder name in the warning.
 */
private static final String[] strings;

public void widgetSelected(SelectionEvent e)
{
    InputDialog dlg = new InputDialog(this.owner.getShell(), strings[2], strings[0], strings[2], null);

    // Only an OK press goes on; cancel leaves the project untouched.
    if (dlg.open() == Window.OK)
    {
        String folder = dlg.getValue();
        try
        {
            if (FolderPickerDialog.getProject(this.owner).getFolder(folder).exists())
            {
                MessageDialog.openWarning(this.owner.getShell(), strings[2], strings[1] + folder + strings[3]);
                if (!ExpressionBuilderDialog.suppressed)
                {
                    return;
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
        try
        {
            IFolder newFolder = FolderPickerDialog.getProject(this.owner).getFolder(folder);
            // Arguments are force and local set to true, with no progress monitor. Resetting the
            // viewer input makes it re-read the project, so the new folder is in the tree before
            // it is selected.
            newFolder.create(true, true, null);
            FolderPickerDialog.getViewer(this.owner).setInput(FolderPickerDialog.getProject(this.owner));
            FolderPickerDialog.getViewer(this.owner).setSelection(new StructuredSelection(newFolder));
        }
        catch (Exception i)
        {
        }
    }
}

// Decodes the masked string table.
static
{
String indentationUnit[] = new String[4];
int counter = 0;
String value = "";
int i = -1;
int len;
// Each pass XORs every char with one of five keys picked by its position mod 5, then j routes the
// result. The start code -1 stores slot 0, and codes 0, 1 and 2 store slots 1, 2 and 3, the last
// one ending the loop.
while (true)
{
	int j = i;
	char buffer[] = value.toCharArray();
	len = buffer.length;
	for(int offset = 0; offset < len; offset++)
	{
		char ch = buffer[offset];
		
		switch(offset % 5)
		{
			case 0:
				ch = (char)(ch ^ 8);
				break;

			case 1:
				ch = (char)(ch ^ 0x13);
				break;

			case 2:
				ch = (char)(ch ^ 0x1f);
				break;

			case 3:
				ch = (char)(ch ^ 0x59);
				break;
				
			default:
				ch = (char)(ch ^ 0x3c);
				break;
		}
		buffer[offset] = ch;
	}

	value = (new String(buffer)).intern();
	switch(j)
	{
		case 0:
			indentationUnit[counter] = value;
			counter = 2;
			value = "";
			i = 1;
			continue;

		case 1:
			indentationUnit[counter] = value;
			counter = 3;
			value = "";
			i = 2;
			continue;

		case 2:
			indentationUnit[counter] = value;
			break;

		default:
			indentationUnit[counter] = value;
			counter = 1;
			value = "";
			i = 0;
			continue;
	}
	break;
}
strings = indentationUnit;
}
}
