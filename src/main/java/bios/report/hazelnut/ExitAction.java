/*
 * Workbench action that stops the DatabaseManager and then swaps enablement: it disables itself
 * and enables the DataReloadAction. Its text and its enabled and disabled images come from a table
 * built once in the static initializer. It starts out disabled.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

/**
 * 退出Action
 */
public class ExitAction extends Action implements IWorkbenchAction { 

	public static final String ACTION_ID = ExitAction.class.getName();	
	private static ExitAction instance;
	private static final String[] strings;
	
	// 单例
	public static ExitAction getInstance() {
		// Creates the instance on the first call and returns that same object afterwards. The
		// public constructor can still make other instances.
		if (instance == null) instance = new ExitAction();
		return instance;
	}
		
	public ExitAction() {
		super();
		this.setId(ACTION_ID);		
		this.setText(strings[2]);
		this.setImageDescriptor(ImageUtils.getImageDescriptor(strings[4]));
		this.setDisabledImageDescriptor(ImageUtils.getImageDescriptor(strings[3]));
		this.setEnabled(false);
	}

	@Override
	public void run() {
		try {
			DatabaseManager.getInstance().stop();
			// These switches run only when stop returns normally. On an exception the action stays
			// enabled and an error dialog shows the localized message.
			setEnabled(false);			
			DataReloadAction.getInstance().setEnabled(true);
		} catch (Exception e) {
			MessageDialog.openError(new Shell(), strings[1], strings[0] + e.getLocalizedMessage());
		}
	}
	
	public void dispose() {}
	
	static {
		// Each character is XORed with one of five keys, picked by its position mod 5, and the
		// result is interned.
		String[] encoded = { "", "", "", "", "" };
		String[] table = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char ac[] = encoded[n].toCharArray();
			for (int i1 = 0; i1 < ac.length; i1++) {
				int key;
				switch (i1 % 5) {
				case 0:
					key = 42;
					break;

				case 1:
					key = 103;
					break;

				case 2:
					key = 127;
					break;

				case 3:
					key = 24;
					break;

				default:
					key = 94;
					break;
				}
				ac[i1] = (char) (ac[i1] ^ key);
			}
			table[n] = (new String(ac)).intern();
		}
		strings = table;
	}
}
