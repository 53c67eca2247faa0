/*
 * Workbench action that shows an SWT open-file dialog seeded from a path kept in the plugin
 * preference store, then stores the chosen path back under the same key. Nothing else is done with
 * the chosen file here, and cancelling leaves the stored value as it was.
 */
package bios.report.hazelnut;

import bios.report.designer.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

public class FileOpenAction extends Action implements IWorkbenchAction
{
	/**
	 * The fully qualified class name serves as the action id.
	 */
	public final static String actionId = FileOpenAction.class.getName(); 
	private static final String[] strings;

	static
	{
		// string table, each masked with a repeating five-value XOR key
		String[] masked = { "", "", "", "" };
		strings = new String[masked.length];
		for(int i = 0; i < masked.length; i++){
			char[] chars = masked[i].toCharArray();
			for(int j = 0; j < chars.length; j++){
				int mask;
				switch(j % 5){
				case 0:
					mask = 87;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 55;
					break;
				case 3:
					mask = 114;
					break;
				default:
					mask = 111;
					break;
				}
				chars[j] = (char)(chars[j] ^ mask);
			}
			strings[i] = new String(chars).intern();
		}
	}
	
	private IWorkbenchWindow window;

	public FileOpenAction(IWorkbenchWindow window)
	{
		this.setId(actionId);
		this.setText(strings[1]);
		this.setToolTipText(strings[1]);
		this.setImageDescriptor(ImageUtils.getImageDescriptor(strings[3]));
		this.window = window;
	}

	/**
	 * Executed on a menu item selection
	 */
	@Override
	public void run()
	{
		IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
		// This one stored value supplies both the dialog's starting folder and its preselected
		// file name.
		String fileToSave = prefs.getString(strings[0]);
		
		FileDialog dialog = new FileDialog(window.getShell(), SWT.OPEN);
		dialog.setFilterExtensions(new String[] { strings[2] });
		dialog.setFilterPath(fileToSave);
		dialog.setFileName(extractFileName(fileToSave));
		dialog.setText(strings[1]);
		String returns = dialog.open();
		// FileDialog.open returns null when the dialog is cancelled, so only a real selection
		// overwrites the preference.
		if (returns != null)
		{
			prefs.setValue(strings[0], returns);
		}
	}
	
	public void dispose()
	{
		// Releases the window reference; run uses it for the dialog's parent shell, so the action
		// is not usable after dispose.
		this.window = null;
	}

	private String extractFileName(String name)
	{
		if(name.indexOf("") >= 0 && name.indexOf("") >= 0){
			int idx = Math.max(name.lastIndexOf(""), name.lastIndexOf(""));
			return name.substring(idx+1, name.length());
		}
		return name;
	}

}
