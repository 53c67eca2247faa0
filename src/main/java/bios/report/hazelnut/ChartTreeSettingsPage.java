/*
 * Builds a chart options page with a selection tree on the left and a stack of panels on the
 * right, and moves values between those widgets and the chart definition's string parameters.
 * createContents creates every control, shows the options panel first, and ends by calling
 * loadSettings, which reads the parameters into the widgets. applySettings later writes the widget
 * state back under the same keys. Each direction then hands off to the common group, the extra
 * pages and the preview page, in that order. The tree's selection listener receives the page
 * itself, and the static accessors at the end expose the stack layout and its panels.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 차트 나무설정페지
 * 
 * 
 */
public class ChartTreeSettingsPage extends ChartComposite {
	// 페지들을 쌓아 표시하는 복합도

	private Composite contentHost;

	/**
	 * Layout of contentHost: its topControl decides which child panel is visible, and
	 * createContents starts it on optionsPanel.
	 */
	private StackLayout stackLayout;

	/**
	 * First child of contentHost, holding the range, data mark, common and second font groups in
	 * one two-column grid.
	 */
	private Composite optionsPanel;
	// 조종기

	private PopupTextEditor startValue;

	/**
	 * Like startValue, this edits a color chosen from its own ColorPalette, and its value is
	 * stored as text through NamedColor.toText.
	 */
	private PopupTextEditor endValue;

	/**
	 * Four entries mapped onto two parameters, strings[23] and strings[25]: index 0 removes both,
	 * 1 sets only the first, 2 sets only the second, and 3 sets both to strings[27].
	 */
	private Combo modeCombo;

	/**
	 * Picks strings[28], strings[30] or strings[34] for the parameter paired with each active mode
	 * flag; its index also picks the key that holds the combined first/middle/last text.
	 */
	private Combo subModeCombo;

	/**
	 * Filled from FontConstants.NAMES; its text is the first part of the combined data mark value.
	 */
	private Combo firstCombo;

	/**
	 * Filled from FontConstants.SIZES; its text is the last part of that combined value.
	 */
	private Combo lastCombo;

	/**
	 * Middle part of the combined value, converted by toStoredValue when saving and by
	 * toDisplayValue when loading.
	 */
	private Combo middleCombo;

	/**
	 * Loaded as checked when parameter strings[21] equals strings[27]; when unchecked,
	 * applySettings stores strings[36] instead.
	 */
	private Button enabledCheck;

	/**
	 * Same roles as firstCombo, lastCombo and middleCombo, but their combined value always goes to
	 * parameter strings[29], whatever the sub-mode.
	 */
	private Combo secondFirstCombo;

	private Combo secondLastCombo;

	private Combo secondMiddleCombo;

	/**
	 * Last child of contentHost, filled by createPreviewPage.
	 */
	private Composite previewHost;

	/**
	 * 37 interned strings built once in the static initializer and used as widget labels,
	 * parameter keys and parameter values.
	 */
	private static final String[] strings;

	static {
		// 암호화된 문자열표를 푼다
		String[] s = new String[37];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

		for (int i = 0; i < encoded.length; i++) {
			char[] ac = encoded[i].toCharArray();
			for (int k = 0; ac.length > k; k++) {
				char c = ac[k];
				int l;

				// The key character cycles with period five, so position k uses case k % 5; for
				// example, positions 2, 7 and 12 all use the same key.
				switch (k % 5) {
				case 0:
					l = '8';
					break;

				case 1:
					l = 'x';
					break;

				case 2:
					l = '6';
					break;

				case 3:
					l = '\031';
					break;

				default:
					l = '0';
					break;
				}
				ac[k] = (char) (c ^ l);
			}
			// Interning gives equal entries one shared instance.
			s[i] = (new String(ac)).intern();
		}
		strings = s;
	}

	/**
	 * 구조설계자
	 * 
	 * @param chart
	 *            차트정의
	 * @param parent
	 *            모 복합도
	 */
	public ChartTreeSettingsPage(ChartDef chart, Composite parent) {
		super(chart, parent);

	}

	/**
	 * 내용을 새로만들다
	 */
	@Override
	protected Composite createContents(Composite parent) {

		// Created before the composites so that contentHost can take it as its layout when it is
		// built.
		stackLayout = new StackLayout();
		Composite composite = new Composite(parent, 0);
		composite.setLayout(new GridLayout());

		// Without SWT.VERTICAL the sash places the tree and contentHost side by side; their share
		// of the width is set by setWeights near the end.
		SashForm sash = new SashForm(composite, SWT.SMOOTH);
		GridLayout sashLayout = new GridLayout();
		sash.setLayout(sashLayout);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));

		Tree tree = new Tree(sash, SWT.SINGLE | SWT.BORDER);
		FillLayout fillLayout = new FillLayout();
		tree.setLayout(fillLayout);
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The listener receives this page, the same argument the static accessors at the end of
		// the class take.
		tree.addSelectionListener(new TreeSelectionListener2(this));

		TreeItem commonItem = new TreeItem(tree, 0);
		commonItem.setText(strings[4]);

		TreeItem generalItem = new TreeItem(tree, 0);
		generalItem.setText(strings[9]);

		TreeItem yearlyItem = new TreeItem(tree, 0);
		yearlyItem.setText(strings[3]);
		yearlyItem.setExpanded(true);

		// commonItem starts selected, matching optionsPanel being made the top control below.
		tree.setSelection(commonItem);

		contentHost = new Composite(sash, 0);
		contentHost.setLayout(stackLayout);

		optionsPanel = new Composite(contentHost, 0);
		// Two columns, and every group added here spans both, so the groups stack vertically at
		// full width.
		optionsPanel.setLayout(new GridLayout(2, false));

		Group rangeGroup = new Group(optionsPanel, SWT.NONE);
		rangeGroup.setText(strings[5]);
		GridData rangeLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		rangeLayoutData.horizontalSpan = 2;
		rangeGroup.setLayoutData(rangeLayoutData);

		// Four columns fit two label-and-editor pairs per row, so the start and end editors share
		// one row.
		rangeGroup.setLayout(new GridLayout(4, false));

		new Label(rangeGroup, SWT.NONE).setText(strings[16]);

		ColorPalette colorPalette = new ColorPalette(SWT.NONE);
		startValue = new PopupTextEditor(rangeGroup, 20, colorPalette);
		GridData gd_startValue = new GridData(GridData.FILL_HORIZONTAL);
		startValue.setLayoutData(gd_startValue);

		new Label(rangeGroup, SWT.NONE).setText(strings[0]);

		// Each editor gets its own palette instance.
		ColorPalette secondColorPalette = new ColorPalette(SWT.NONE);
		endValue = new PopupTextEditor(rangeGroup, 20, secondColorPalette);
		GridData gd_endValue = new GridData(GridData.FILL_HORIZONTAL);
		endValue.setLayoutData(gd_endValue);

		Group dataMarkGroup = new Group(optionsPanel, SWT.NONE);
		dataMarkGroup.setText(strings[14]);
		GridData dataMarkLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		dataMarkLayoutData.horizontalSpan = 2;
		dataMarkGroup.setLayoutData(dataMarkLayoutData);
		dataMarkGroup.setLayout(new GridLayout(4, false));

		new Label(dataMarkGroup, SWT.NONE).setText(strings[7]);
		modeCombo = new Combo(dataMarkGroup, SWT.READ_ONLY);
		modeCombo.add(strings[6], 0);
		modeCombo.add(strings[15], 1);
		modeCombo.add(strings[12], 2);
		modeCombo.add(strings[1], 3);
		// Only this combo gets a default selection here; the other combos are set by loadSettings.
		modeCombo.select(0);

		GridData comboLayoutData = new GridData();
		comboLayoutData.widthHint = 100;
		modeCombo.setLayoutData(comboLayoutData);

		new Label(dataMarkGroup, SWT.NONE).setText(strings[20]);
		subModeCombo = new Combo(dataMarkGroup, SWT.READ_ONLY);
		subModeCombo.add(strings[11], 0);
		subModeCombo.add(strings[17], 1);
		subModeCombo.add(strings[2], 2);
		subModeCombo.setLayoutData(comboLayoutData);

		new Label(dataMarkGroup, SWT.NONE).setText(strings[19]);
		firstCombo = new Combo(dataMarkGroup, SWT.READ_ONLY | SWT.BORDER);
		firstCombo.setItems(FontConstants.NAMES);
		firstCombo.setLayoutData(comboLayoutData);

		new Label(dataMarkGroup, SWT.NONE).setText(strings[18]);
		lastCombo = new Combo(dataMarkGroup, SWT.READ_ONLY | SWT.BORDER);
		lastCombo.setItems(FontConstants.SIZES);
		lastCombo.setLayoutData(comboLayoutData);

		new Label(dataMarkGroup, SWT.NONE).setText(strings[13]);
		middleCombo = new Combo(dataMarkGroup, SWT.READ_ONLY | SWT.BORDER);
		middleCombo.setItems(middleItems);
		middleCombo.setLayoutData(comboLayoutData);

		enabledCheck = new Button(dataMarkGroup, SWT.CHECK);
		enabledCheck.setText(strings[10]);

		GridData gd_enabledCheck = new GridData();
		// Spanning two of the four columns gives the check box half a row.
		gd_enabledCheck.horizontalSpan = 2;
		enabledCheck.setLayoutData(gd_enabledCheck);
		// Called at this point so the common group sits between the data mark group and the second
		// font group.
		createCommonGroup(optionsPanel);

		Group gridGroup = new Group(optionsPanel, SWT.NONE);
		gridGroup.setText(strings[8]);
		GridData gridLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		gridLayoutData.horizontalSpan = 2;
		gridGroup.setLayoutData(gridLayoutData);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridGroup.setLayout(gridLayout);

		GridData layoutData = new GridData();
		layoutData.widthHint = 100;

		new Label(gridGroup, SWT.NONE).setText(strings[19]);
		secondFirstCombo = new Combo(gridGroup, SWT.READ_ONLY | SWT.BORDER);
		secondFirstCombo.setItems(FontConstants.NAMES);
		secondFirstCombo.setLayoutData(layoutData);

		new Label(gridGroup, SWT.NONE).setText(strings[18]);
		secondLastCombo = new Combo(gridGroup, SWT.READ_ONLY | SWT.BORDER);
		secondLastCombo.setItems(FontConstants.SIZES);
		secondLastCombo.setLayoutData(layoutData);

		new Label(gridGroup, SWT.NONE).setText(strings[13]);
		secondMiddleCombo = new Combo(gridGroup, SWT.READ_ONLY | SWT.BORDER);
		secondMiddleCombo.setItems(middleItems);
		secondMiddleCombo.setLayoutData(layoutData);
		// Extra pages are added to contentHost after optionsPanel and before previewHost, so they
		// become its middle children.
		createExtraPages(contentHost);

		previewHost = new Composite(contentHost, 0);
		previewHost.setLayout(new GridLayout());

		createPreviewPage(previewHost, true);

		// A StackLayout with no top control shows no child, so the options panel is made visible
		// here.
		stackLayout.topControl = optionsPanel;

		// Gives the tree 25 and contentHost 75 of every 100 units of width; the array must have
		// one entry for each of the sash's two children.
		sash.setWeights(new int[] { 25, 75 });
		// Runs only after every widget exists, because it writes into all of them.
		loadSettings();
		return composite;
	}

	/**
	 * 설치를 실행하다
	 */

	@Override
	protected void applySettings() {

		boolean temp = branchFlag;

		// Both editors must hold a NamedColor, or the cast throws ClassCastException.
		chartDef.setParam(strings[22], ((NamedColor) startValue.getValue()).toText());
		chartDef.setParam(strings[26], ((NamedColor) endValue.getValue()).toText());

		// When temp is false, each matching branch leaves the labeled block through break, so only
		// one mode index is written.
		modes: {
			if (modeCombo.getSelectionIndex() == 0) {
				chartDef.removeParam(strings[23]);
				chartDef.removeParam(strings[25]);
				if (!temp)
					break modes;
			}

			// Example: mode 1 with sub-mode 1 sets strings[23] to strings[27], removes strings[25]
			// and sets strings[32] to strings[30].
			if (modeCombo.getSelectionIndex() == 1) {
				chartDef.setParam(strings[23], strings[27]);
				chartDef.removeParam(strings[25]);

				if (subModeCombo.getSelectionIndex() == 0) {
					chartDef.setParam(strings[32], strings[28]);
					if (!temp)
						break modes;
				}
				if (subModeCombo.getSelectionIndex() == 1) {
					chartDef.setParam(strings[32], strings[30]);
					if (!temp)
						break modes;
				}
				// Any sub-mode index other than 0 or 1 writes strings[34], including -1 when
				// nothing is selected.
				chartDef.setParam(strings[32], strings[34]);
				if (!temp)
					break modes;
			}

			// Mirror of mode 1, with strings[25] as the flag and strings[31] as its paired
			// parameter.
			if (modeCombo.getSelectionIndex() == 2) {
				chartDef.setParam(strings[25], strings[27]);
				chartDef.removeParam(strings[23]);

				if (subModeCombo.getSelectionIndex() == 0) {
					chartDef.setParam(strings[31], strings[28]);
					if (!temp)
						break modes;
				}
				if (subModeCombo.getSelectionIndex() == 1) {
					chartDef.setParam(strings[31], strings[30]);
					if (!temp)
						break modes;
				}
				chartDef.setParam(strings[31], strings[34]);
				if (!temp)
					break modes;
			}

			// Both flags are set, and both paired parameters receive the same sub-mode value.
			if (modeCombo.getSelectionIndex() == 3) {
				chartDef.setParam(strings[25], strings[27]);

				chartDef.setParam(strings[23], strings[27]);

				if (subModeCombo.getSelectionIndex() == 0) {
					chartDef.setParam(strings[31], strings[28]);
					chartDef.setParam(strings[32], strings[28]);
					if (!temp)
						break modes;
				}

				if (subModeCombo.getSelectionIndex() == 1) {
					chartDef.setParam(strings[31], strings[30]);
					chartDef.setParam(strings[32], strings[30]);
					if (temp) {
						chartDef.setParam(strings[31], strings[34]);
						chartDef.setParam(strings[32], strings[34]);
					}
				} else {
					chartDef.setParam(strings[31], strings[34]);
					chartDef.setParam(strings[32], strings[34]);
				}
			}
		}

		// When temp is false, a checked box stores strings[27] and an unchecked one stores
		// strings[36] under strings[21].
		if (enabledCheck.getSelection()) {
			chartDef.setParam(strings[21], strings[27]);
			if (temp) {
				chartDef.setParam(strings[21], strings[36]);
			}
		} else {
			chartDef.setParam(strings[21], strings[36]);
		}
		String s1 = firstCombo.getText();
		String s2 = lastCombo.getText();
		String rectName = middleCombo.getText();

		String s4 = s1 + "" + toStoredValue(rectName) + "" + s2;

		// The combined text goes under strings[35], strings[24] or strings[33] for sub-mode 0, 1
		// or any other index; loadSettings reads it back from the key matching the sub-mode it
		// selected.
		values: {
			if (subModeCombo.getSelectionIndex() == 0) {
				chartDef.setParam(strings[35], s4);
				if (!temp)
					break values;
			}
			if (subModeCombo.getSelectionIndex() == 1) {
				chartDef.setParam(strings[24], s4);
				if (temp)
					chartDef.setParam(strings[33], s4);
			} else {
				chartDef.setParam(strings[33], s4);
			}
		}

		String s5 = secondFirstCombo.getText();
		String s6 = secondLastCombo.getText();
		String s7 = secondMiddleCombo.getText();

		chartDef.setParam(strings[29], s5 + "" + toStoredValue(s7) + "" + s6);
		// The delegated parts are written after this page's own parameters.
		applyCommonGroup();
		applyExtraPages();
		applyPreviewPage();
	}

	/**
	 * 예약의 설치를 싣는다
	 */
	private void loadSettings() {
		boolean flag = branchFlag;
		// Colors are read back through toColorValue from the same keys that applySettings writes.
		startValue.setValue(toColorValue(chartDef.getParam(strings[22])));
		endValue.setValue(toColorValue(chartDef.getParam(strings[26])));

		modes: {
			// Tested first because a definition with both flags set must map to index 3; otherwise
			// it would match the single-flag test below as mode 1.
			if (strings[27].equals(chartDef.getParam(strings[23])) && strings[27].equals(chartDef.getParam(strings[25]))) {
				modeCombo.select(3);
				String s2 = chartDef.getParam(strings[32]);

				if (strings[28].equals(s2)) {
					subModeCombo.select(0);
					if (!flag)
						break modes;
				}
				if (strings[30].equals(s2)) {
					subModeCombo.select(1);
					if (!flag)
						break modes;
				}
				// A stored value outside the three known ones leaves the sub-mode selection
				// unchanged, and applySettings treats an index of -1 as strings[34].
				if (!strings[34].equals(s2))
					break modes;
				subModeCombo.select(2);
				if (!flag)
					break modes;
			}
			if (strings[27].equals(chartDef.getParam(strings[23]))) {
				modeCombo.select(1);
				String s1 = chartDef.getParam(strings[32]);

				if (strings[28].equals(s1)) {
					subModeCombo.select(0);
					if (!flag)
						break modes;
				}
				if (strings[30].equals(s1)) {
					subModeCombo.select(1);
					if (!flag)
						break modes;
				}
				if (!strings[34].equals(s1))
					break modes;
				subModeCombo.select(2);
				if (!flag)
					break modes;
			}
			// Only strings[25] set selects mode 2, with strings[31] as the paired value; with
			// neither flag present, the else branch resets both combos to index 0.
			if (strings[27].equals(chartDef.getParam(strings[25]))) {
				modeCombo.select(2);
				String s = chartDef.getParam(strings[31]);

				if (strings[28].equals(s)) {
					subModeCombo.select(0);
					if (!flag)
						break modes;
				}
				if (strings[30].equals(s)) {
					subModeCombo.select(1);
					if (!flag)
						break modes;
				}
				if (strings[34].equals(s)) {
					subModeCombo.select(2);
					if (flag) {
						modeCombo.select(0);
						subModeCombo.select(0);
					}
				}
			} else {
				modeCombo.select(0);
				subModeCombo.select(0);
			}
		}

		// Only the exact value strings[27] checks the box; an absent or different value leaves it
		// unchecked.
		if (strings[27].equals(chartDef.getParam(strings[21]))) {
			enabledCheck.setSelection(true);
			if (flag) {
				enabledCheck.setSelection(false);
			}
		} else {
			enabledCheck.setSelection(false);
		}

		String s = null;
		values: {
			// Must run after the mode block, because the key read here follows the sub-mode just
			// selected: 0 reads strings[35], 1 reads strings[24], and anything else reads
			// strings[33]. The chosen parameter must be present for the split below.
			if (subModeCombo.getSelectionIndex() == 0) {
				s = chartDef.getParam(strings[35]);
				if (!flag)
					break values;
			}
			if (subModeCombo.getSelectionIndex() == 1) {
				s = chartDef.getParam(strings[24]);
				if (flag)
					s = chartDef.getParam(strings[33]);
			} else {
				s = chartDef.getParam(strings[33]);
			}
		}

		String[] as1 = s.split("");
		// Parts are read back in the order applySettings joins them, first, middle and last, with
		// the middle passed through toDisplayValue.
		firstCombo.setText(as1[0]);
		middleCombo.setText(toDisplayValue(as1[1]));
		lastCombo.setText(as1[2]);

		// The second group is read the same way from strings[29], which must likewise be present.
		String[] values = chartDef.getParam(strings[29]).split("");
		secondFirstCombo.setText(values[0]);
		secondMiddleCombo.setText(toDisplayValue(values[1]));
		secondLastCombo.setText(values[2]);
		loadCommonGroup();
		loadExtraPages();
		loadPreviewPage();
	}

	/**
	 * These static accessors take a page instance and expose its private layout and panels to
	 * other classes in the package.
	 */
	static StackLayout getStackLayout(ChartTreeSettingsPage rp) {
		return rp.stackLayout;
	}

	static Composite getOptionsPanel(ChartTreeSettingsPage rp) {
		return rp.optionsPanel;
	}

	static Composite getContentHost(ChartTreeSettingsPage rp) {
		return rp.contentHost;
	}

	static Composite getPreviewHost(ChartTreeSettingsPage rp) {
		return rp.previewHost;
	}

}
