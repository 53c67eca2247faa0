/*
 * Input check for a rename dialog. Under the JFace IInputValidator contract, it returns null when
 * the typed name is acceptable and an error message otherwise. A name equal to the current one is
 * always accepted. Any other name is rejected only when the container already holds a file with
 * that name plus a fixed extension.
 */
package bios.report.hazelnut;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.dialogs.IInputValidator;

class FileNameValidator implements IInputValidator 
{
	private static final String[] lookupStrings = new String[] {
	decode(""), decode(""), decode(""),
	};	
	
   
	public FileNameValidator(final RenameFileAction aObject, 
			                 IContainer             aContainer,
			                 IWorkspaceRoot         aWorkspaceRoot,
			                 String                 aCurrentName)
	{
		action        = aObject;
		container     = aContainer;
		workspaceRoot = aWorkspaceRoot;
		currentName   = aCurrentName;
	}
	

	public String isValid(String newText) 
	{
		// Keeping the current name is allowed even though a file with that name exists.
		if ( ! newText.equals(currentName))
		{
			// The path is built as the container path, then the typed name, then the extension.
			// Typing "report" therefore checks "report" with the extension added, in the same
			// folder.
			IFile file = workspaceRoot.getFile(container.getFullPath().append(newText).addFileExtension(lookupStrings[0]));
			if (file.exists()) 
			{
				// The error message places the typed name between two fixed parts.
				return lookupStrings[2] + newText + lookupStrings[1]; 
			}
		}
		
		return null;
	}
   
	private IContainer container ;
	IWorkspaceRoot workspaceRoot ;
	String currentName;
	final RenameFileAction action;

	// Strings are stored XOR-encoded and decoded when the class is loaded.
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 4;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 33;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
