/*
 * Dialog with two read-only combos stacked in one column, each given its own selection listener
 * that receives this panel; the static accessors expose the combos and the protected getButton, so
 * other classes of the package, such as those listeners, can reach the selections and the OK
 * button.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog of the tools menu (OpenDialogAction2, created disabled) that picks two different entries in two
 * combos: OK is enabled only while the two selections differ.
 */
public class ColumnPanel extends Dialog {
	private Combo firstCombo;
	private Combo secondCombo;

	public ColumnPanel(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(1, false));
		firstCombo = new Combo(area, SWT.READ_ONLY);
		firstCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		firstCombo.addSelectionListener(new ComboSelectionListener2(this));
		secondCombo = new Combo(area, SWT.READ_ONLY);
		secondCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		secondCombo.addSelectionListener(new ColumnEnableListener(this));
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// JFace builds the button bar after createDialogArea, so both combos exist here; when
		// neither has a selection, both indexes are -1 and OK starts disabled.
		super.createButtonsForButtonBar(parent);
		getButton(IDialogConstants.OK_ID).setEnabled(
				firstCombo.getSelectionIndex() != secondCombo.getSelectionIndex());
	}

	static Combo getFirstCombo(ColumnPanel panel) {
		return panel.firstCombo;
	}

	static Combo getSecondCombo(ColumnPanel panel) {
		return panel.secondCombo;
	}

	/**
	 * All four wrappers return the same button for an id; getButton is protected in Dialog, so
	 * these give package code access to it.
	 */
	static Button getButton(ColumnPanel panel, int id) {
		return panel.getButton(id);
	}

	static Button getButtonAt(ColumnPanel panel, int id) {
		return panel.getButton(id);
	}

	static Button getFirstRowControl(ColumnPanel panel, int id) {
		return panel.getButton(id);
	}

	static Button getSecondRowControl(ColumnPanel panel, int id) {
		return panel.getButton(id);
	}
}
