/*
 * Edits a report variable in a dialog, or creates one when it is given none. createDialogArea
 * builds the fields and fills them from the variable, treating null values as empty text. After
 * the dialog is created, the OK button is enabled or disabled by validate, and a modify listener
 * is attached to the name field. okPressed copies the trimmed field values back into the variable,
 * which getVariable then returns.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.Variable;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Creates or edits a report variable, the twin of {@link ParameterDialog} for variables: name,
 * description, default value (calculated or not) and the session parameter it is read from.
 * The labels are hidden strings, so "".
 */
public class ReportParamDialog extends TitleAreaDialog {
	private Variable variable;
	private final IDockets dockets;

	private Text nameText;
	private Text descText;
	private Text defaultValText;
	private Button valueCalcButton;
	private Text sessionParamText;
	private Button sessionOnlyButton;

	public ReportParamDialog(Shell parentShell, Variable variable, IDockets dockets) {
		super(parentShell);
		this.variable = variable;
		this.dockets = dockets;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite outerContainer = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(outerContainer, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// There are four columns: textRow adds a label and then a text spanning three columns, so
		// each call fills one row.
		GridLayout layout = new GridLayout(4, false);
		layout.marginLeft = 20;
		layout.marginRight = 20;
		layout.verticalSpacing = 10;
		container.setLayout(layout);

		nameText = textRow(container, 3);
		descText = textRow(container, 3);
		defaultValText = textRow(container, 3);

		valueCalcButton = new Button(container, SWT.CHECK);
		GridData buttonData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		buttonData.horizontalSpan = 4;
		valueCalcButton.setLayoutData(buttonData);

		Group sessionGroup = new Group(container, SWT.NONE);
		GridData groupData = new GridData(GridData.FILL_HORIZONTAL);
		groupData.horizontalSpan = 4;
		sessionGroup.setLayoutData(groupData);
		// The group has three columns: the label and a one-column text from textRow, then the
		// session-only check button.
		sessionGroup.setLayout(new GridLayout(3, false));
		sessionParamText = textRow(sessionGroup, 1);
		sessionOnlyButton = new Button(sessionGroup, SWT.CHECK);

		if (variable != null) {
			nameText.setText(variable.getName() == null ? "" : variable.getName());
			descText.setText(variable.getDesc() == null ? "" : variable.getDesc());
			defaultValText.setText(variable.getDefaultVal() == null ? "" : variable.getDefaultVal());
			valueCalcButton.setSelection(variable.isValueCalc());
			sessionParamText.setText(variable.getSessionParam() == null ? "" : variable.getSessionParam());
			sessionOnlyButton.setSelection(variable.isSessionOnly());
		}
		return container;
	}

	private static Text textRow(Composite container, int span) {
		new Label(container, SWT.NONE);
		Text text = new Text(container, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = span;
		text.setLayoutData(data);
		return text;
	}

	@Override
	public void create() {
		super.create();
		// The OK button exists only after super.create(), so it can be enabled here and not in
		// createDialogArea.
		getButton(IDialogConstants.OK_ID).setEnabled(validate());
		nameText.addModifyListener(new TextModifyListener(this));
	}

	/** The name must be given, unused by another variable, and no reserved or special name. */
	private boolean validate() {
		String name = nameText.getText().trim();
		if (name.length() == 0) {
			setErrorMessage("");
			return false;
		}
		// When an existing variable is edited, its own current name is not counted as taken; for
		// example, renaming "x" to "x" passes, while "y" fails if another docket is named "y".
		if (dockets.getChild(name) != null && (variable == null || !name.equals(variable.getName()))) {
			setErrorMessage("");
			return false;
		}
		if (NameValidator.isReservedParameterName(name) || NameValidator.containsSpecialChar(name)) {
			setErrorMessage("");
			return false;
		}
		// A null message clears any error shown by an earlier failed check.
		setErrorMessage(null);
		return true;
	}

	@Override
	protected void okPressed() {
		// A new Variable is created only when the dialog was opened without one; getVariable
		// returns it afterwards.
		if (variable == null)
			variable = new Variable();
		variable.setName(nameText.getText().trim());
		variable.setDesc(descText.getText().trim());
		variable.setDefaultVal(defaultValText.getText().trim());
		variable.setValueCalc(valueCalcButton.getSelection());
		variable.setSessionParam(sessionParamText.getText().trim());
		variable.setSessionOnly(sessionOnlyButton.getSelection());
		super.okPressed();
	}

	public Variable getVariable() {
		return variable;
	}

	/**
	 * Lets code in the same package run the private check.
	 */
	static boolean isInputValid(ReportParamDialog dialog) {
		return dialog.validate();
	}

	static Button buttonAt(ReportParamDialog dialog, int id) {
		return dialog.getButton(id);
	}

	/**
	 * Same as buttonAt: the id is passed to getButton as it is.
	 */
	static Button buttonAtIndex(ReportParamDialog dialog, int id) {
		return dialog.getButton(id);
	}
}
