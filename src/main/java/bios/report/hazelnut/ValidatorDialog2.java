/*
 * Edits the validation rules of one ParamControl: a not-null requirement with its tip, an upper
 * and a lower bound each with an inclusive flag, a tip for the bounds, and a script validator.
 * When the dialog area is built, populateFields copies the control's validator into the widgets,
 * or a fresh validator if the control has none. okPressed copies the widgets back and attaches the
 * validator to the control again. Each bound field and the script field has an image button whose
 * InsertParamListener writes into that field, and the static accessors let other classes in the
 * package reach the checkbox, the tip field, the item list and the control.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.ParamControl;
import bios.report.core.model.form.ParamControlValidator;

import java.util.List;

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

public class ValidatorDialog2 extends Dialog {
	private ParamControl paramControl;
	/**
	 * Assigned only in populateFields, so it is null until the dialog area has been created;
	 * okPressed and getValidatorXml depend on it being set.
	 */
	private ParamControlValidator validator;
	/**
	 * Supplied by the caller and handed out only through getItemList.
	 */
	private List items;
	private Button nullCheckBox;
	private Text nullTipText;
	private Button    bigIncludeCheck;
	private Button    smallIncludeCheck;
	private Text      bigText;
	private Text      smallText;
	private Text      scaleTipText;
	private Text      jsValidatorText;

	public ValidatorDialog2(Shell parent, ParamControl paramControl,
			List items) {
		super(parent);
		this.paramControl = paramControl;
		this.items = items;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(strings[10]);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		{
			Group group = new Group(composite, SWT.NONE);
			group.setText(strings[7]);
			group.setLayoutData(new GridData());
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			group.setLayout(layout);

			nullCheckBox = new Button(group, SWT.CHECK);
			nullCheckBox.setText(strings[5]);
			GridData gridData = new GridData();
			gridData.horizontalSpan = 2;
			nullCheckBox.setLayoutData(gridData);
			// This is only the initial state; populateFields overwrites it from the validator.
			nullCheckBox.setSelection(true);

			Label label = new Label(group, SWT.NONE);
			label.setText(strings[1]);
			nullTipText = new Text(group, SWT.BORDER);
			gridData = new GridData();
			gridData.widthHint = 250;
			nullTipText.setLayoutData(gridData);
		}

		{
			Group group = new Group(composite, SWT.NONE);
			group.setText(strings[3]);
			group.setLayoutData(new GridData());

			GridLayout layout = new GridLayout();
			layout.numColumns= 4;
			group.setLayout(layout);

			Label label = new Label(group, SWT.NONE);
			label.setText(strings[4]);
			bigText  = new Text(group, SWT.BORDER);
			GridData gridData = new GridData();
			gridData.widthHint = 150;
			bigText.setLayoutData(gridData);
			Button addParamButton = new Button(group, SWT.NO_FOCUS);
			addParamButton.setLayoutData(new GridData(30, 18));
			addParamButton.setImage(ImageUtils.loadImage(strings[9]));
			addParamButton.setToolTipText(strings[0]);
			// Each insert button is bound to the text field it fills. Both bound fields pass true,
			// false, while the script field below passes false, true.
			addParamButton.addSelectionListener(new InsertParamListener(this, bigText, true, false));

			bigIncludeCheck = new Button(group, SWT.CHECK);
			bigIncludeCheck.setText(strings[8]);

			label = new Label(group, SWT.NONE);
			label.setText(strings[6]);
			smallText  = new Text(group, SWT.BORDER);
			gridData = new GridData();
			gridData.widthHint = 150;
			smallText.setLayoutData(gridData);
			addParamButton = new Button(group, SWT.NO_FOCUS);
			addParamButton.setLayoutData(new GridData(30, 18));
			addParamButton.setImage(ImageUtils.loadImage(strings[9]));
			addParamButton.setToolTipText(strings[0]);
			addParamButton.addSelectionListener(new InsertParamListener(this, smallText, true, false));

			smallIncludeCheck = new Button(group, SWT.CHECK);
			smallIncludeCheck.setText(strings[8]);

			label = new Label(group, SWT.CENTER);
			label.setText(strings[1]);
			scaleTipText = new Text(group, SWT.BORDER);
			gridData = new GridData();
			gridData.horizontalSpan = 3;
			gridData.widthHint = 205;
			scaleTipText.setLayoutData(gridData);
		}

		{
			Group group = new Group(composite, SWT.NONE);
			group.setText(strings[2]);
			group.setLayoutData(new GridData());

			GridLayout layout = new GridLayout();
			layout.numColumns= 2;
			group.setLayout(layout);

			// Multi-line, with wrapping and vertical scrolling, because a script can span several
			// lines.
			jsValidatorText = new Text(group, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
			GridData gridData = new GridData();
			gridData.widthHint = 290;
			gridData.heightHint = 100;
			jsValidatorText.setLayoutData(gridData);
			Button addParamButton = new Button(group, SWT.NO_FOCUS);
			gridData = new GridData(GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_BEGINNING);
			gridData.widthHint = 30;
			gridData.heightHint = 18;
			addParamButton.setLayoutData(gridData);
			addParamButton.setImage(ImageUtils.loadImage(strings[9]));
			addParamButton.setToolTipText(strings[0]);
			addParamButton.addSelectionListener(new InsertParamListener(this, jsValidatorText, false, true));
		}

		// Must run after every widget above exists, since it writes into all of them.
		populateFields();

		// Attached after populateFields. The dialog itself is passed so the listener can reach the
		// checkbox and the tip field through the static accessors.
		nullCheckBox.addSelectionListener(new SelectionEnabler2(this));

		return composite;
	}

	private void populateFields() {
		// When the control already has a validator, that same object is edited. A new one is
		// created only when the control has none, and okPressed attaches it.
		validator = paramControl.getValidator();
		if (validator == null) {
			validator = new ParamControlValidator();
		}

		nullCheckBox.setSelection(validator.canNotBeNull());
		if(validator.canNotBeNull()) {
			nullTipText.setEnabled(true);
			nullTipText.setText(validator.getNullTip());
			// When ExpressionBuilderDialog.suppressed is set, the tip is shown but cannot be
			// edited.
			if (ExpressionBuilderDialog.suppressed) {
				nullTipText.setEnabled(false);
			}
		}
		else {
			// With the not-null rule off, the tip field is disabled and the stored tip is not
			// loaded into it.
			nullTipText.setEnabled(false);
		}
		bigText.setText(validator.getBig());
		bigIncludeCheck.setSelection(validator.isBigInclude());
		smallText.setText(validator.getSmall());
		smallIncludeCheck.setSelection(validator.isSmallInclude());
		scaleTipText.setText(validator.getScaleTip());
		jsValidatorText.setText(validator.getJsValidator());
	}

	@Override
	protected void okPressed() {
		// The checkbox state is applied first, so the branch below tests the new value of the
		// rule.
		validator.setCanNotBeNull(nullCheckBox.getSelection());
		if (validator.canNotBeNull()) {
			validator.setNullTip(nullTipText.getText().trim());
			if (ExpressionBuilderDialog.suppressed) {
				// Under suppressed the tip is cleared even if text was typed.
				validator.setNullTip("");
			}
		}
		else {
			// A tip is kept only while the not-null rule is on.
			validator.setNullTip("");
		}
		// All texts are trimmed except the scale tip, which is stored exactly as typed.
		validator.setJsValidator(jsValidatorText.getText().trim());
		validator.setBig(bigText.getText().trim());
		validator.setBigInclude(bigIncludeCheck.getSelection());
		validator.setSmall(smallText.getText().trim());
		validator.setSmallInclude(smallIncludeCheck.getSelection());
		validator.setScaleTip(scaleTipText.getText());

		// This matters when populateFields created a new validator; otherwise the control gets
		// back the object it already held.
		paramControl.setValidator(validator);

		// Called last because closing disposes the widgets, and they must all be read before that.
		super.okPressed();
	}

	public String getValidatorXml() {
		// After cancel, this still describes the validator as loaded by populateFields, or the
		// control's own object, which okPressed did not touch.
		return validator.toXML();
	}

	/**
	 * These static accessors give other classes in the package access to the dialog's private
	 * state.
	 */
	static Button getNullCheckBox(ValidatorDialog2 obj) {
		return obj.nullCheckBox;
	}

	static Text getNullText(ValidatorDialog2 obj) {
		return obj.nullTipText;
	}

	static List getItemList(ValidatorDialog2 obj) {
		return obj.items;
	}

	static ParamControl getParamControlOf(ValidatorDialog2 obj) {
		return  obj.paramControl;
	}

	private static final String[] strings;
	static {
		// Indices 0 and 9 are shared by all three insert buttons, for the tooltip and the image.
		String[] tmp = new String[11];
		tmp[0] = decode("");
		tmp[1] = decode("");
		tmp[2] = decode("");
		tmp[3] = decode("");
		tmp[4] = decode("");
		tmp[5] = decode("");
		tmp[6] = decode("");
		tmp[7] = decode("");
		tmp[8] = decode("");
		tmp[9] = decode("");
		tmp[10] = decode("");
		strings = tmp;
	}

	// Reverses the XOR obfuscation of a string literal.
	private static String decode(String text) {
		// Uses the same five-key XOR cycle by index modulo 5 as the other dialogs, but with this
		// class's own keys, so these literals belong to this class alone.
		char[] tmpArray = text.toCharArray();
		int length = tmpArray.length;
		for (int i = 0; i < length; i++) {
			char c = tmpArray[i];
			char cc;
			switch (i % 5) {
			case 0:
				cc = (char) (c ^ '>');
				break;
			case 1:
				cc = (char) (c ^ 'i');
				break;
			case 2:
				cc = (char) (c ^ 'J');
				break;
			case 3:
				cc = (char) (c ^ '/');
				break;
			default:
				cc = (char) (c ^ '`');
				break;
			}
			tmpArray[i] = cc;
		}
		return new String(tmpArray).intern();
	}
}
