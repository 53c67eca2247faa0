/*
 * A resizable dialog that edits an input validator given and returned as XML. The constructor
 * parses the XML into an InputValidator, and createDialogArea builds three groups: a not-null
 * check with its tip, an expression with a browse button and its tip, and a multi-line JavaScript
 * validator. updateControls copies the validator into the widgets; okPressed copies the widgets
 * back before closing, and getXml serialises the result. The static accessors give BrowseListener
 * and ValidatorToggleListener access to the expression text, the checkbox and the null tip text.
 */
package bios.report.hazelnut;

import bios.report.core.model.fillin.InputValidator;

import org.eclipse.jface.dialogs.Dialog;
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

public class ValidatorDialog extends Dialog {

	/**
	 * Holds the edited state; after cancel it is still the one parsed from the constructor's XML,
	 * so getXml returns that.
	 */
	private InputValidator validator;

	private Button nullButton;
	private Text expressionText;
	private Text nullTipText;
	private Text expressionTipText;
	private Text jsValidatorText;

	private static final String[] STRINGS;

	static {
		STRINGS = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("")
		};
	}

	// strings are stored XOR-masked with a key repeating every five characters
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// As in the other decoder here, the key depends only on the position modulo 5.
			switch (i % 5) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 5;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}



	public ValidatorDialog(Shell shell, String validatorXml) {

		super(shell);
		// XML -> InputVaidtor
		validator = new InputValidator(validatorXml);

	}



	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// STRINGS[7] is the window title, and the shell starts at 450 by 500 pixels.
		newShell.setText(STRINGS[7]);
		newShell.setSize(450, 500);
	}



	protected boolean isResizable() {
		return true;
	}



	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);

		// null validator
		Group nullGroup = new Group(composite, SWT.NONE);
		nullGroup.setText(STRINGS[4]);
		nullGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		GridLayout layout = new GridLayout();
		// Two columns: the checkbox spans both, and the tip label and tip text share the next row.
		layout.numColumns = 2;
		nullGroup.setLayout(layout);

		nullButton = new Button(nullGroup, SWT.CHECK);
		nullButton.setText(STRINGS[6]);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		nullButton.setLayoutData(gridData);
		// This initial tick is overwritten by updateControls with the validator's own value.
		nullButton.setSelection(true);

		Label nullTipLabel = new Label(nullGroup, SWT.NONE);
		nullTipLabel.setText(STRINGS[1]);


		nullTipText = new Text(nullGroup, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		nullTipText.setLayoutData(gridData);


		// expression validator
		Group expressGroup = new Group(composite, SWT.NONE);
		expressGroup.setText(STRINGS[5]);
		expressGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		layout = new GridLayout();
		// Three columns: label, expression text and browse button on the first row, then the tip
		// label and tip text, with the third cell of that row left empty.
		layout.numColumns = 3;
		expressGroup.setLayout(layout);

		Label expLabel = new Label(expressGroup, SWT.CENTER);
		expLabel.setText(STRINGS[0]);

		expressionText = new Text(expressGroup, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		expressionText.setLayoutData(gridData);

		Button button = new Button(expressGroup, SWT.LEFT);
		button.setImage(ImageUtils.loadImage(STRINGS[3]));
		// The browse button is given a fixed 30 by 18 pixel size hint.
		button.setLayoutData(new GridData(30, 18));
		button.addSelectionListener(new BrowseListener(this));

		Label expTipLabel = new Label(expressGroup, SWT.CENTER);
		expTipLabel.setText(STRINGS[1]);

		expressionTipText = new Text(expressGroup, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		expressionTipText.setLayoutData(gridData);

		
		// JavaScript Validator
		Group jsGroup = new Group(composite, SWT.NONE);
		jsGroup.setText(STRINGS[2]);
		// FILL_BOTH gives the JavaScript group the space left over when the dialog is resized.
		jsGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		jsGroup.setLayout(new GridLayout());

		jsValidatorText = new Text(jsGroup, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL| SWT.BORDER);
		gridData = new GridData(GridData.FILL_BOTH);
		jsValidatorText.setLayoutData(gridData);

		// The widgets must exist before updateControls fills them, so this call comes after all of
		// them are built.
		updateControls();

		nullButton.addSelectionListener(new ValidatorToggleListener(this));

		return composite;

	}


	private void updateControls()
	{
		nullButton.setSelection(validator.canNotBeNull());
		// The null tip is editable only when the not-null check is on, and FormatDialog.disabled
		// turns it off even then.
		if (validator.canNotBeNull()) {
			nullTipText.setEnabled(true);
			nullTipText.setText(validator.getNullTip());
			
			if (FormatDialog.disabled) {
				nullTipText.setEnabled(false);
			}
		}
		else {
			nullTipText.setEnabled(false);
		}
		expressionText.setText(validator.getExpValidator());
		expressionTipText.setText(validator.getExpTip());
		jsValidatorText.setText(validator.getJsValidator());
	}



	protected void okPressed() {

		// null validator
		validator.setCanNotBeNull(nullButton.getSelection());
		if (validator.canNotBeNull()) {
			validator.setNullTip(nullTipText.getText().trim());
			// When FormatDialog.disabled is set, the stored null tip is empty whatever was typed.
			if (FormatDialog.disabled) {
				validator.setNullTip("");
			}
		}
		else {
			// With the check off, any old tip is cleared rather than kept.
			validator.setNullTip("");
		}
		
		// expression validator
		validator.setExpValidator(expressionText.getText().trim());
		validator.setExpTip(expressionTipText.getText().trim());
		
		// JavaScript validator
		validator.setJsValidator(jsValidatorText.getText().trim());

		// super.okPressed sets the OK return code and closes the dialog, which disposes the
		// widgets, so every text has to be read before this call.
		super.okPressed();

	}


	public String getXml()
	{
		return validator.toXML();
	}


	static Text expressionTextOf(ValidatorDialog dialog)
	{
		return dialog.expressionText;
	}


	static Button nullButtonOf(ValidatorDialog dialog)
	{
		return dialog.nullButton;
	}


	static Text nullTipTextOf(ValidatorDialog dialog)
	{
		return dialog.nullTipText;
	}


}
