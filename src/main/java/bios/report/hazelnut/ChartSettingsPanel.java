/*
 * Builds a chart settings page split by a sash into a three-item tree and a stack of pages, and
 * moves values between its widgets and the inherited params store. createSettingsArea creates
 * every widget, puts settingsPanel on top, then calls loadSettings, which fills the five color
 * editors, two spinners, the check box and three combos from params. saveSettings writes the same
 * keys back, then calls syncChartTypes and notifyChanged. Both key names and display text come
 * from the labels array, which the static initializer fills at class load, and static accessors
 * expose the stack layout and its pages to other package classes.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ChartSettingsPanel extends ChartComposite {
	public ChartSettingsPanel(ChartDef chart, Composite panel) {
		super(chart, panel);
	}

	/**
	 * Returns vpanel, the outer composite, and leaves the page already filled from params.
	 * stackLayout must exist before stackHost, which takes it as its layout.
	 */
	@Override
	protected Composite createSettingsArea(Composite panel) {
		stackLayout = new StackLayout();

		Composite vpanel = new Composite(panel, SWT.NONE);
		vpanel.setLayout(new GridLayout());

		// The sash holds exactly two children, the tree and stackHost, which is why the weights
		// array set at the end has two entries: 25 and 75 give the tree a quarter of the width.
		SashForm form = new SashForm(vpanel, SWT.SMOOTH);
		form.setLayout(new GridLayout());
		form.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL));

		Tree tree = new Tree(form, SWT.BORDER | SWT.SINGLE);
		tree.setLayout(new FillLayout());
		tree.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL));
		tree.addSelectionListener(new TreeSelectionPageSwitcher2(this));

		// Three top-level items; item 0 is selected here, matching settingsPanel being made the
		// stack's top control at the end.
		TreeItem item = new TreeItem(tree, 0);
		item.setText(labels[15]); //$NON-NLS-1$
		item = new TreeItem(tree, 0);
		item.setText(labels[8]); //$NON-NLS-1$
		item = new TreeItem(tree, 0);
		item.setText(labels[13]); //$NON-NLS-1$
		item.setExpanded(true);
		tree.setSelection(tree.getItem(0));

		stackHost = new Composite(form, SWT.NONE);
		stackHost.setLayout(stackLayout);

		// Two equal-width columns: each color group fills one column, and groups whose layout data
		// sets horizontalSpan 2 take a full row.
		settingsPanel = new Composite(stackHost, SWT.NONE);
		settingsPanel.setLayout(new GridLayout(2, true));

		Group group = new Group(settingsPanel, SWT.NONE);
		group.setText(labels[2]); //$NON-NLS-1$
		GridData gdata = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gdata);
		GridLayout glayout = new GridLayout();
		glayout.numColumns = 2;
		group.setLayout(glayout);

		Label label = new Label(group, SWT.NONE);
		label.setText(labels[14]); //$NON-NLS-1$

		// Each color editor gets its own ColorPalette instance.
		ColorPalette palette = new ColorPalette(SWT.NONE);
		primaryStart = new PopupTextEditor(group, 20, palette);
		primaryStart.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		label = new Label(group, SWT.NONE);
		label.setText(labels[1]); //$NON-NLS-1$

		palette = new ColorPalette(SWT.NONE);
		primaryEnd = new PopupTextEditor(group, 20, palette);
		primaryEnd.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		group = new Group(settingsPanel, SWT.NONE);
		group.setText(labels[0]); //$NON-NLS-1$
		// Reuses the first group's layout data and two-column grid, so both color groups are laid
		// out alike.
		group.setLayoutData(gdata);
		group.setLayout(glayout);

		label = new Label(group, SWT.NONE);
		label.setText(labels[14]); //$NON-NLS-1$

		palette = new ColorPalette(SWT.NONE);
		secondaryStart = new PopupTextEditor(group, 20, palette);
		secondaryStart.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		label = new Label(group, SWT.NONE);
		label.setText(labels[1]); //$NON-NLS-1$

		palette = new ColorPalette(SWT.NONE);
		secondaryEnd = new PopupTextEditor(group, 20, palette);
		secondaryEnd.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		group = new Group(settingsPanel, SWT.NONE);
		group.setText(labels[12]); //$NON-NLS-1$
		gdata = new GridData(GridData.FILL_HORIZONTAL);
		gdata.horizontalSpan = 2;
		group.setLayoutData(gdata);
		glayout = new GridLayout();
		glayout.numColumns = 1;
		group.setLayout(glayout);
		Composite editPanel = new Composite(group, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		editPanel.setLayout(layout);

		label = new Label(editPanel, SWT.NONE);
		label.setText(labels[10]); //$NON-NLS-1$
		palette = new ColorPalette(SWT.NONE);
		borderColor = new PopupTextEditor(editPanel, 20, palette);
		borderColor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		enableOption = new Button(editPanel, SWT.CHECK);
		enableOption.setText(labels[4]); //$NON-NLS-1$

		editPanel = new Composite(group, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 4;
		editPanel.setLayout(layout);

		label = new Label(editPanel, SWT.NONE);
		label.setText(labels[9]); //$NON-NLS-1$

		// Bar width accepts 2 to 30 and bar gap 0 to 10; both spinners share sdata, giving each a
		// 70-pixel width hint.
		barWidth = new Spinner(editPanel, SWT.BORDER);
		GridData sdata = new GridData();
		sdata.widthHint = 70;
		barWidth.setMaximum(30);
		barWidth.setMinimum(2);
		barWidth.setLayoutData(sdata);

		label = new Label(editPanel, SWT.NONE);
		label.setText(labels[3]); //$NON-NLS-1$
		barGap = new Spinner(editPanel, SWT.BORDER);
		barGap.setMaximum(10);
		barGap.setMinimum(0);
		barGap.setLayoutData(sdata);

		group = new Group(settingsPanel, SWT.NONE);
		group.setText(labels[6]); //$NON-NLS-1$
		// gdata still refers to the span-2 data made for the previous group, so this font group
		// also spans both columns.
		group.setLayoutData(gdata);
		layout = new GridLayout();
		layout.numColumns = 4;
		group.setLayout(layout);

		label = new Label(group, SWT.NONE);
		label.setText(labels[7]); //$NON-NLS-1$
		GridData gdFont = new GridData(GridData.FILL_HORIZONTAL);
		// One shared GridData gdFont stretches all three read-only combos; their choices come from
		// FontConstants.NAMES, FontConstants.SIZES and thirdComboItems.
		comboFirst = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
		comboFirst.setItems(FontConstants.NAMES);
		comboFirst.setLayoutData(gdFont);
		label = new Label(group, SWT.NONE);
		label.setText(labels[11]); //$NON-NLS-1$
		comboSecond = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
		comboSecond.setItems(FontConstants.SIZES);
		comboSecond.setLayoutData(gdFont);
		label = new Label(group, SWT.NONE);
		label.setText(labels[5]); //$NON-NLS-1$
		comboThird = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
		comboThird.setItems(thirdComboItems);
		comboThird.setLayoutData(gdFont);

		// stackHost is passed to the inherited buildBasePanel and also holds bottomPanel, so the
		// stack has more than one page for the tree listener to switch between.
		buildBasePanel(stackHost);

		bottomPanel = new Composite(stackHost, SWT.NONE);
		bottomPanel.setLayout(new GridLayout());
		buildBottomPanel(bottomPanel, true);

		stackLayout.topControl = settingsPanel;
		form.setWeights(new int[] { 25, 75 });

		// Runs last because it writes into every widget created above.
		loadSettings();
		return vpanel;
	}

	/**
	 * Each of the four gradient colors is saved as its NamedColor RGB text, while the border color
	 * also goes through encodeColor. Every editor's value must be a NamedColor; anything else
	 * fails the cast.
	 */
	@Override
	protected void saveSettings() {
		params.setParam(labels[18], ((NamedColor) primaryStart //$NON-NLS-1$
				.getValue()).getRgbText());
		params.setParam(labels[21], ((NamedColor) primaryEnd //$NON-NLS-1$
				.getValue()).getRgbText());
		params.setParam(labels[24], ((NamedColor) secondaryStart //$NON-NLS-1$
				.getValue()).getRgbText());
		params.setParam(labels[16], ((NamedColor) secondaryEnd //$NON-NLS-1$
				.getValue()).getRgbText());
		params.setParam(labels[25], encodeColor(((NamedColor) borderColor //$NON-NLS-1$
				.getValue()).getRgbText()));
		params.setParam(labels[22], String.valueOf(barWidth.getSelection())); //$NON-NLS-1$
		params.setParam(labels[19], String.valueOf(barGap.getSelection())); //$NON-NLS-1$

		// The check box is stored as labels[20] when checked and labels[26] otherwise;
		// loadSettings treats only labels[20] as checked.
		String val = enableOption.getSelection() ? labels[20] //$NON-NLS-1$
				: labels[26]; //$NON-NLS-1$
		params.setParam(labels[17], val); //$NON-NLS-1$

		String first = comboFirst.getText();
		String second = comboSecond.getText();
		String third = comboThird.getText();
		// Font parts are joined in the order name, encoded third value, size, which differs from
		// the widget order; loadSettings reads comps[0], comps[1] and comps[2] in the same order.
		String fontParams = first + "" //$NON-NLS-1$
				+ encodeSymbol(third) + "" //$NON-NLS-1$
				+ second;
		params.setParam(labels[23], fontParams); //$NON-NLS-1$

		// Listeners are notified only after every key has been written.
		syncChartTypes();
		notifyChanged();
	}

	/**
	 * Mirrors saveSettings key for key. A width or gap value that is not a decimal integer makes
	 * Integer.parseInt throw NumberFormatException, and a font value that splits into fewer than
	 * three parts makes the array access throw.
	 */
	private void loadSettings() {
		primaryStart.setValue(toColorValue(params.getParam(labels[18]))); //$NON-NLS-1$
		primaryEnd.setValue(toColorValue(params.getParam(labels[21]))); //$NON-NLS-1$
		secondaryStart.setValue(toColorValue(params.getParam(labels[24]))); //$NON-NLS-1$
		secondaryEnd.setValue(toColorValue(params.getParam(labels[16]))); //$NON-NLS-1$

		// The border value is decoded with parseColor, then its red, green and blue channels are
		// joined into text for toColorValue.
		RGB rgb = parseColor(params
				.getParam(labels[25])); //$NON-NLS-1$
		String text = rgb.red + "" + rgb.green + //$NON-NLS-1$
				"" + rgb.blue; //$NON-NLS-1$
		borderColor.setValue(toColorValue(text));
		barWidth.setSelection(Integer.parseInt(params
				.getParam(labels[22]))); //$NON-NLS-1$
		barGap.setSelection(Integer.parseInt(params.getParam(labels[19]))); //$NON-NLS-1$
		enableOption.setSelection(labels[20].equals(params.getParam(labels[17]))); //$NON-NLS-1$ //$NON-NLS-2$

		String encodedVal = params.getParam(labels[23]); //$NON-NLS-1$
		String[] comps = encodedVal.split(""); //$NON-NLS-1$

		// On a read-only Combo, setText is ignored when the string is not one of its items, so an
		// unknown stored font leaves that combo unchanged.
		comboFirst.setText(comps[0]);
		comboThird.setText(decodeSymbol(comps[1]));
		comboSecond.setText(comps[2]);

		// Combo states and the preview are refreshed only once every value is in place.
		updateComboStates();
		updatePreview();
	}

	/**
	 * StackLayout selects which page of stackHost is visible; settingsPanel and bottomPanel are
	 * pages within it.
	 */
	private StackLayout stackLayout;
	private Composite settingsPanel;
	private Composite stackHost;

	private PopupTextEditor primaryStart;
	private PopupTextEditor primaryEnd;
	private PopupTextEditor secondaryStart;
	private PopupTextEditor secondaryEnd;
	private PopupTextEditor borderColor;

	private Spinner barWidth;
	private Spinner barGap;
	private Button enableOption;

	private Combo comboFirst;
	private Combo comboSecond;
	private Combo comboThird;

	private Composite bottomPanel;

	/**
	 * These static accessors give package classes access to the private stack layout and pages
	 * without subclassing.
	 */
	static StackLayout getStackLayout(
			ChartSettingsPanel chartSettingsPanel) {
		return chartSettingsPanel.stackLayout;
	}

	static org.eclipse.swt.widgets.Composite getSettingsPanel(
			ChartSettingsPanel chartSettingsPanel) {
		return chartSettingsPanel.settingsPanel;
	}

	static org.eclipse.swt.widgets.Composite getStackHost(
			ChartSettingsPanel chartSettingsPanel) {
		return chartSettingsPanel.stackHost;
	}

	static org.eclipse.swt.widgets.Composite getBottomPanel(
			ChartSettingsPanel chartSettingsPanel) {
		return chartSettingsPanel.bottomPanel;
	}

	/**
	 * Holds 27 strings, filled once at class load, that serve both as visible text and as params
	 * keys.
	 */
	private static final String[] labels = new String[27];

	// Labels and parameter keys are stored XOR-masked and unmasked at class load
	static {
		// Each pass unmasks currStr, stores it in the slot chosen by phaseNo, then moves to the
		// next phase.
		String currStr = "";
		int phaseNo = -1;
		decoding:
		while (true) {
			char[] arr = currStr.toCharArray();
			for (int i = 0, m = arr.length; i < m; i++) {
				int xorKey = 68;
				// The key cycles through 69, 60, 68, 67 and 127 by position modulo 5; for example,
				// the character at index 8 uses 8 % 5 = 3, key 67.
				switch (i % 5) {
				case 0:
					xorKey = 69;
					break;
				case 1:
					xorKey = 60;
					break;
				case 2:
					xorKey = 68;
					break;
				case 3:
					xorKey = 67;
					break;
				default:
					xorKey = 127;
				}
				arr[i] ^= xorKey;
			}
			// Interning lets every entry share the canonical String instance for its content.
			currStr = new String(arr).intern();

			// phaseNo starts at -1, so the first pass fills labels[0]; phase n fills labels[n +
			// 1], so phase 3 fills labels[4]. Phase 25 fills labels[26] and leaves through the
			// labeled break.
			switch (phaseNo) {
			case -1:
				labels[0] = currStr;
				phaseNo = 0;
				currStr = "";
				continue;
			case 0:
				labels[1] = currStr;
				phaseNo = 1;
				currStr = "";
				continue;
			case 1:
				labels[2] = currStr;
				phaseNo = 2;
				currStr = "";
				continue;
			case 2:
				labels[3] = currStr;
				phaseNo = 3;
				currStr = "";
				continue;
			case 3:
				labels[4] = currStr;
				phaseNo = 4;
				currStr = "";
				continue;
			case 4:
				labels[5] = currStr;
				phaseNo = 5;
				currStr = "";
				continue;
			case 5:
				labels[6] = currStr;
				phaseNo = 6;
				currStr = "";
				continue;
			case 6:
				labels[7] = currStr;
				phaseNo = 7;
				currStr = "";
				continue;
			case 7:
				labels[8] = currStr;
				phaseNo = 8;
				currStr = "";
				continue;
			case 8:
				labels[9] = currStr;
				phaseNo = 9;
				currStr = "";
				continue;
			case 9:
				labels[10] = currStr;
				phaseNo = 10;
				currStr = "";
				continue;
			case 10:
				labels[11] = currStr;
				phaseNo = 11;
				currStr = "";
				continue;
			case 11:
				labels[12] = currStr;
				phaseNo = 12;
				currStr = "";
				continue;
			case 12:
				labels[13] = currStr;
				phaseNo = 13;
				currStr = "";
				continue;
			case 13:
				labels[14] = currStr;
				phaseNo = 14;
				currStr = "";
				continue;
			case 14:
				labels[15] = currStr;
				phaseNo = 15;
				currStr = "";
				continue;
			case 15:
				labels[16] = currStr;
				phaseNo = 16;
				currStr = "";
				continue;
			case 16:
				labels[17] = currStr;
				phaseNo = 17;
				currStr = "";
				continue;
			case 17:
				labels[18] = currStr;
				phaseNo = 18;
				currStr = "";
				continue;
			case 18:
				labels[19] = currStr;
				phaseNo = 19;
				currStr = "";
				continue;
			case 19:
				labels[20] = currStr;
				phaseNo = 20;
				currStr = "";
				continue;
			case 20:
				labels[21] = currStr;
				phaseNo = 21;
				currStr = "";
				continue;
			case 21:
				labels[22] = currStr;
				phaseNo = 22;
				currStr = "";
				continue;
			case 22:
				labels[23] = currStr;
				phaseNo = 23;
				currStr = "";
				continue;
			case 23:
				labels[24] = currStr;
				phaseNo = 24;
				currStr = "";
				continue;
			case 24:
				labels[25] = currStr;
				phaseNo = 25;
				currStr = "";
				continue;
			case 25:
				labels[26] = currStr;
				break decoding;
			}
		}
	}
}
