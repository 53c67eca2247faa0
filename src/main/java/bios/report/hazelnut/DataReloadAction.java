/*
 * A workbench action whose run asks the database manager to start the server and shows any
 * exception from that call in an error dialog.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

/**
 * Starts the built-in database (ExitAction stops it). DatabaseStartThread
 * disables this action and enables ExitAction once the server is online.
 */
public class DataReloadAction extends Action implements IWorkbenchAction {

	public static final String ACTION_ID = DataReloadAction.class.getName();
	private static DataReloadAction instance;

	public static DataReloadAction getInstance() {
		// Created on the first call, then the same instance is returned.
		if (instance == null) instance = new DataReloadAction();
		return instance;
	}

	public DataReloadAction() {
		super();
		this.setId(ACTION_ID);
	}

	@Override
	public void run() {
		try {
			DatabaseManager.getInstance().start(true);
		} catch (Exception e) {
			// A temporary shell parents the error dialog and is disposed in finally, even if
			// openError throws.
			Shell shell = new Shell();
			try {
				MessageDialog.openError(shell, "", e.getLocalizedMessage());
			} finally {
				shell.dispose();
			}
		}
	}

	public void dispose() {}
}
