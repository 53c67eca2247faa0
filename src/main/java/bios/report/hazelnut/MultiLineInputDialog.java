/*
 * Shows a label above a bordered, wrapping, vertically scrolling text box that starts with the
 * given value, and on OK stores the box's trimmed text. getValue turns an empty stored value into
 * null, so text made only of whitespace comes back as null. If the dialog is cancelled, value
 * keeps what the constructor received.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MultiLineInputDialog extends Dialog {

	/**
	 * Input.
	 */
	private Text input;

	/**
	 * Input value.
	 */
	private String value;

	private static final String[] strings;

	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			decoded[n] = decode(encoded[n]);
		}
		strings = decoded;
	}

	/**
	 * Decodes an encoded string with the dialog's XOR key.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 103;
				break;
			case 1:
				key = 13;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 31;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public MultiLineInputDialog(Shell shell, String value) {
		super(shell);
		// A null argument leaves value unset, so the text box starts empty and getValue returns
		// null.
		if (value != null) {
			this.value = value;
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginWidth = 16;
		layout.marginHeight = 8;
		composite.setLayout(layout);
		new Label(composite, SWT.NONE).setText(strings[1]);
		input = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP
				| SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 400;
		data.heightHint = 200;
		input.setLayoutData(data);

		// populateText has to run after input is created, because it writes into that widget.
		populateText();
		return composite;
	}

	/**
	 * Populates the text with the current value.
	 */
	private void populateText() {
		if (value != null) {
			input.setText(value);
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		newShell.setText(strings[0]);
	}

	@Override
	protected void okPressed() {
		// The text is trimmed before it is stored: "  abc \n" becomes "abc", and text that is only
		// whitespace becomes "", which getValue reports as null.
		value = input.getText().trim();

		super.okPressed();
	}

	/**
	 * Gets value.
	 * 
	 * @return the entered value, or null if it is empty.
	 */
	public String getValue() {
		// Both null and "" give null, so callers only need a null check.
		return value != null && value.length() > 0 ? value : null;
	}
}
