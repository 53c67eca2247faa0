package bios.report.hazelnut;

import bios.report.designer.core.RptFolder;

import org.eclipse.jface.dialogs.IInputValidator;

/**
 * Accepts a data-source name that is not empty and not taken in the target project.
 */
class NameInputValidator implements IInputValidator {

	// messages, hidden like the dialog's other texts
	private static final String[] MESSAGES = { "", "" };

	final ProjectSelectDialog dialog;
	final RptFolder root;

	NameInputValidator(ProjectSelectDialog dialog, RptFolder root) {
		this.dialog = dialog;
		this.root = root;
	}

	public String isValid(String name) {
		if (name.trim().length() == 0)
			return MESSAGES[0];
		if (root.getDataSource(name) != null)
			return MESSAGES[1];
		return null;
	}
}
