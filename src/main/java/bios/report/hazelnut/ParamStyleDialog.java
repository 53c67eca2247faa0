/*
 * Edits a parameter style stored as a single string made of seven fields: type index, count, size,
 * angle, start color, end color and a reverse flag. The constructor keeps the initial string.
 * createDialogArea builds a two-column form of labels and editors, then applyValue splits the
 * string and loads each field into its widget. okPressed rebuilds the string from the widgets in
 * the same field order, and getValue hands it back to the caller.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class ParamStyleDialog extends Dialog {

	/**
	 * Holds the style string. The constructor, applyValue or okPressed may replace it, and
	 * getValue returns the latest value.
	 */
	protected String value;
	
	private Combo typeCombo;
	private Spinner countSpinner;
	private Spinner sizeSpinner;
	private Spinner angleSpinner;
	private PopupTextEditor startColorChooser;
	private PopupTextEditor endColorChooser;
	private Button reverseButton;
	
	private static final String[] encodedStrings = new String[] {
		/* 0 */ decode(""),
		/* 1 */ decode(""),
		/* 2 */ decode(""),
		/* 3 */ decode(""),
		/* 4 */ decode(""),
		/* 5 */ decode(""),
		/* 6 */ decode(""),
		/* 7 */ decode(""),
		/* 8 */ decode(""),
		/* 9 */ decode(""),
		/* 10 */ decode(""),
		/* 11 */ decode(""),
		/* 12 */ decode(""),
	};

	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 68;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 114;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	public ParamStyleDialog(Shell parentShell, String initialValue) {
		super(parentShell);
		this.value = initialValue;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(encodedStrings[0]);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite replicateDialog = (Composite) super.createDialogArea(parent);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 15;
		layout.marginWidth = 20;
		replicateDialog.setLayout(layout);
		
		// One GridData with a 200-pixel width hint is shared by the type combo and all three
		// spinners.
		GridData gridData = new GridData();
		gridData.widthHint = 200;
		
		Label label = new Label(replicateDialog, SWT.NONE);
		label.setText(encodedStrings[7]);
		typeCombo = new Combo(replicateDialog, SWT.BORDER | SWT.READ_ONLY);
		typeCombo.setItems(new String[] {
			encodedStrings[2], encodedStrings[6],
			encodedStrings[5]
		});
		typeCombo.setLayoutData(gridData);
		
		label = new Label(replicateDialog, SWT.NONE);
		label.setText(encodedStrings[10]);
		countSpinner = new Spinner(replicateDialog, SWT.BORDER);
		countSpinner.setLayoutData(gridData);
		// Count ranges 1 to 5 and starts at 1. Size ranges 10 to 200 and starts at 40. Angle
		// ranges 0 to 360 and starts at 0.
		countSpinner.setMaximum(5);
		countSpinner.setMinimum(1);
		countSpinner.setSelection(1);
		
		label = new Label(replicateDialog, SWT.NONE);
		label.setText(encodedStrings[4]);
		sizeSpinner = new Spinner(replicateDialog, SWT.BORDER);
		sizeSpinner.setLayoutData(gridData);
		sizeSpinner.setMaximum(200);
		sizeSpinner.setMinimum(10);
		sizeSpinner.setSelection(40);
		
		label = new Label(replicateDialog, SWT.NONE);
		label.setText(encodedStrings[1]);
		angleSpinner = new Spinner(replicateDialog, SWT.BORDER);
		angleSpinner.setLayoutData(gridData);
		angleSpinner.setMaximum(360);
		angleSpinner.setMinimum(0);
		angleSpinner.setSelection(0);
		
		label = new Label(replicateDialog, SWT.NONE);
		label.setText(encodedStrings[9]);
		// Each color editor is a PopupTextEditor backed by its own ColorPalette(0).
		startColorChooser = new PopupTextEditor(replicateDialog, 20, new ColorPalette(0));
		startColorChooser.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		label = new Label(replicateDialog, SWT.NONE);
		label.setText(encodedStrings[3]);
		endColorChooser = new PopupTextEditor(replicateDialog, 20, new ColorPalette(0));
		endColorChooser.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		reverseButton = new Button(replicateDialog, SWT.CHECK);
		reverseButton.setText(encodedStrings[8]);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		reverseButton.setLayoutData(gridData);
		
		// Must run after every editor exists, since applyValue writes into each of them.
		applyValue();
		
		return replicateDialog;
	}
	
	/**
	 * An empty string leaves every widget at its default.
	 */
	private void applyValue() {
		if (value.length() <= 0)
			return;
		
		if (value.startsWith(""))
			value = encodedStrings[11];
		String[] chips = value.split(encodedStrings[12]);
		// Each numeric field is parsed in its own try block, so one bad field keeps only its
		// widget's default. For example, with chips[1] = "x" the parse fails, count stays 1, and
		// size and angle are still applied. Combo.select ignores an out-of-range type index.
		try {
			typeCombo.select(Integer.parseInt(chips[0]));
		} catch (Exception ex) {
		}
		try {
			countSpinner.setSelection(Integer.parseInt(chips[1]));
		} catch (Exception ex) {
		}
		try {
			sizeSpinner.setSelection(Integer.parseInt(chips[2]));
		} catch (Exception ex) {
		}
		try {
			angleSpinner.setSelection(Integer.parseInt(chips[3]));
		} catch (Exception ex) {
		}
		startColorChooser.setValue(parseColor(chips[4]));
		endColorChooser.setValue(parseColor(chips[5]));
		reverseButton.setSelection(chips[6].equals(""));
	}
	
	/**
	 * Looks for a registered color matching the text first. Failing that, it converts the text to
	 * an RGB and wraps it in a new NamedColor.
	 */
	protected NamedColor parseColor(String rgbText) {
		NamedColor color = ColorRegistry.getInstance().findColor(rgbText);
		if (color == null) {
			RGB rgb = ColorConverter.toRgb(rgbText);
			color = new NamedColor("", rgb);
		}
		return color;
	}
	
	@Override
	protected void okPressed() {
		// Fields are appended in the order applyValue reads them: chips[0] is the combo index,
		// then count, size, angle, the two colors' RGB text and the reverse flag. With no type
		// chosen, getSelectionIndex gives -1.
		StringBuffer sb = new StringBuffer();
		sb.append(typeCombo.getSelectionIndex()).append("");
		sb.append(countSpinner.getSelection()).append("");
		sb.append(sizeSpinner.getSelection()).append("");
		sb.append(angleSpinner.getSelection()).append("");
		// The cast expects each color editor to hold a NamedColor, as applyValue sets through
		// parseColor.
		sb.append(((NamedColor) startColorChooser.getValue()).getRgbText()).append("");
		sb.append(((NamedColor) endColorChooser.getValue()).getRgbText()).append("");
		sb.append(reverseButton.getSelection() ? "" : "");
		
		value = sb.toString();
		
		super.okPressed();
	}
	
	public String getValue() {
		return value;
	}
}
