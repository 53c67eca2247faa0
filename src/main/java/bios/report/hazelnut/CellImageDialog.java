/*
 * Modal dialog that edits the CellLayer of a GridCell. createDialogArea builds the widgets, then
 * populateFields copies the layer's type, image path, fit mode and opacity into them. okPressed
 * writes the widget values back onto that same CellLayer before closing. The
 * ExpressionBuilderDialog.suppressed flag changes how selections are loaded and saved, and the
 * static accessors let other classes in the package reach its private widgets and helpers.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CellLayer;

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
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class CellImageDialog extends Dialog {
	private Text imagePathField;
	/**
	 * Cell supplied by the constructor, whose layer is read when the dialog area is built.
	 */
	private GridCell cellSelection;
	/**
	 * Set only in populateFields, so getCellLayer returns null until createDialogArea has run.
	 * okPressed changes this object in place.
	 */
	private CellLayer cellLayer;
	private Button typeOneButton, typeTwoButton;
	private Button fitCellButton, stretchButton;
	private Spinner opacitySpinner;

	public CellImageDialog(Shell parent, GridCell cellSelection) {
		super(parent);
		this.cellSelection = cellSelection;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(strings[0]);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The parent composite itself is used as the content area rather than a new child, and it
		// is what this method returns.
		Composite composite = parent;
		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.marginTop = 10;
		composite.setLayout(layout);

		// Choice of layer definition
		Group group = new Group(composite, SWT.NONE);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setText(strings[5]);
		GridLayout groupLayout = new GridLayout();
		groupLayout.numColumns = 2;
		group.setLayout(groupLayout);
		typeOneButton = new Button(group, SWT.RADIO);
		typeOneButton.setText(strings[9]);
		typeTwoButton = new Button(group, SWT.RADIO);
		typeTwoButton.setText(strings[1]);

		Group group1 = new Group(composite, SWT.NONE);
		group1.setText(strings[10]);
		GridLayout layout1 = new GridLayout();
		// The five columns hold three rows. The first is a label, the path field spanning two
		// cells, and two buttons. The second is a label, two radios and two padding labels. The
		// third is the opacity label, the spinner and a trailing label.
		layout1.numColumns = 5;
		group1.setLayout(layout1);


		Label imagePathLabel = new Label(group1, SWT.NONE);
		imagePathLabel.setText(strings[7]);
		imagePathField = new Text(group1, SWT.BORDER);
		GridData imagePathFieldGD = new GridData();
		imagePathFieldGD.horizontalSpan = 2;
		imagePathFieldGD.widthHint = 200;
		imagePathField.setLayoutData(imagePathFieldGD);

		Button test = new Button(group1, 524288);
		test.setText(strings[3]);
		test.addSelectionListener(new ProjectFileSelectionListener(
				this));
		Button formulaSelection = new Button(group1, 524288);
		formulaSelection.setText(strings[4]);
		formulaSelection.addSelectionListener(new FormulaEditListener2(this));

		Label fitCellLabel = new Label(group1, SWT.NONE);
		fitCellLabel.setText(strings[6]);
		fitCellButton = new Button(group1, SWT.RADIO);
		fitCellButton.setText(strings[8]);
		stretchButton = new Button(group1, SWT.RADIO);
		stretchButton.setText(strings[12]);
		// These empty labels fill columns four and five, so the opacity label starts on a new row.
		new Label(group1, SWT.NONE);
		new Label(group1, SWT.NONE);
		Label opacityLabel = new Label(group1, SWT.NONE);
		opacityLabel.setText(strings[2]);
		opacitySpinner = new Spinner(group1, SWT.BORDER);
		// Opacity can be chosen from 1 to 100.
		opacitySpinner.setMaximum(100);
		opacitySpinner.setMinimum(1);
		opacitySpinner.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));		
		new Label(group1, SWT.NONE).setText(strings[11]);
		
		// Both type radios get listeners that receive the dialog itself.
		typeOneButton.addSelectionListener(new SelectionEnableAdapter(this));
		typeTwoButton.addSelectionListener(new ButtonStateListener(this));

		// populateFields must run after every widget above exists, because it calls setSelection
		// and setEnabled on them.
		populateFields();

		return composite;
	}

	/**
	 * Returns the path unchanged when either separator is absent. Otherwise it returns the text
	 * after whichever separator's last occurrence comes later.
	 */
	private String extractFileName(String path) {
		String sep1 = "";
		String sep2 = "";
		String result = "";
		int pos = path.indexOf(sep1);
		if (pos < 0)
			return path;
		int pos2 = path.indexOf(sep2);
		if (pos2 < 0)
			return path;
		int pos3 = Math.max(path.lastIndexOf(sep2), path.lastIndexOf(sep1));
		result = path.substring(pos3 + 1, path.length());
		return result;
	}

	private void populateFields() {
		cellLayer = cellSelection.getCellLayer();
		
		   
		// Read once here. While it is set, a fit-cell layer gets both fit radios selected, and
		// both radios always end up disabled with opacity enabled.
		boolean suppressed = ExpressionBuilderDialog.suppressed;
		// A type other than 1 or 2 leaves both type radios unselected.
		if (cellLayer.getType() == 1) {
			typeOneButton.setSelection(true);
		}
		if (cellLayer.getType() == 2 ) {
			typeTwoButton.setSelection(true);
		}		
		imagePathField.setText(cellLayer.getImgPath());
		if (cellLayer.isFitCell()) {
			fitCellButton.setSelection(true);
			if(suppressed){
				   stretchButton.setSelection(true);
			   }
		} else {
			stretchButton.setSelection(true);
		}
		opacitySpinner.setSelection(cellLayer.getOpacity());

		// Only type 1 with suppressed false enables the fit and stretch radios and disables
		// opacity. Every other case falls through to the opposite setting.
		if (cellLayer.getType() == 1) {
			fitCellButton.setEnabled(true);
			stretchButton.setEnabled(true);
			opacitySpinner.setEnabled(false);
			if (!suppressed) {
				return;
			}
		}
		fitCellButton.setEnabled(false);
		stretchButton.setEnabled(false);
		opacitySpinner.setEnabled(true);
	}

	public CellLayer getCellLayer() {
		return cellLayer;
	}

	@Override
	public void create() {
		super.create();
		noOp();
	}

	@Override
	protected void okPressed() {
		// Choosing the first type saves 1 unless suppressed is set, in which case it saves 2. Any
		// other choice, including neither radio, saves 2.
		if (typeOneButton.getSelection()) {
			cellLayer.setType(1);
			if(ExpressionBuilderDialog.suppressed){
				   cellLayer.setType(2);
			   }
		} else {
			cellLayer.setType(2);
		}
		// The path is trimmed, so whitespace around the typed text is not stored.
		cellLayer.setImgPath(imagePathField.getText().trim());
		// Fit mode is saved as true only when the fit radio is selected, so with neither radio
		// chosen it saves false.
		if (fitCellButton.getSelection()) {
			cellLayer.setFitCell(true);
		} else {
			cellLayer.setFitCell(false);
		}
		cellLayer.setOpacity(opacitySpinner.getSelection());

		// JFace's okPressed sets the OK return code and closes the dialog, so the layer must be
		// updated before this call.
		super.okPressed();
	}

	private void noOp() {
	}  // intentionally empty

	/**
	 * These static helpers take the dialog as an explicit argument and expose its private widgets
	 * and methods to other classes in the package.
	 */
	static Text getImagePathField(CellImageDialog cellImageDialog) {
		return cellImageDialog.imagePathField;
	}

	static String extractFileNameFor(CellImageDialog cellImageDialog,
			String path) {
		return cellImageDialog.extractFileName(path);
	}

	static Button getFitCellButton(CellImageDialog cellImageDialog) {
		return cellImageDialog.fitCellButton;
	}

	static Button getStretchButton(CellImageDialog cellImageDialog) {
		return cellImageDialog.stretchButton;
	}

	static Spinner getOpacitySpinner(CellImageDialog cellImageDialog) {
		return cellImageDialog.opacitySpinner;
	}

	static void callNoOp(CellImageDialog cellImageDialog) {
		cellImageDialog.noOp();
	}

	private static final String[] strings;
	static {
		String[] internedStrings = new String[13];
		String[] sink = internedStrings;
		int idx = 0;
		String input = "";
		// State -1 fills slot 0, and states 0 through 10 each fill the next slot. State 11 fills
		// slot 12 and publishes the array, giving 13 entries.
		int state = -1;
		while (true) {
			// each entry is stored XOR-masked with a five-value key
			char[] chars = input.toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 37;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			String decoded = new String(chars).intern();
			switch (state) {
			case 0:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 2;
				input = "";
				state = 1;
				continue;
			case 1:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 3;
				input = "";
				state = 2;
				continue;
			case 2:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 4;
				input = "";
				state = 3;
				continue;
			case 3:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 5;
				input = "";
				state = 4;
				continue;
			case 4:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 6;
				input = "";
				state = 5;
				continue;
			case 5:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 7;
				input = "";
				state = 6;
				continue;
			case 6:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 8;
				input = "";
				state = 7;
				continue;
			case 7:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 9;
				input = "";
				state = 8;
				continue;
			case 8:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 10;
				input = "";
				state = 9;
				continue;
			case 9:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 11;
				input = "";
				state = 10;
				continue;
			case 10:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 12;
				input = "";
				state = 11;
				continue;
			case 11:
				sink[idx] = decoded;
				strings = internedStrings;
				break;
			default:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 1;
				input = "";
				state = 0;
				continue;
			}
			break;
		}
	}

}
