/*
 * Lets the user pick a format category from a list and edit it on the matching card of a stack of
 * six panels. Each card's list entries preview pattern text, and they are rewritten in place as
 * the spinners, check boxes and separator combo change. createDialogArea builds every control,
 * then restoreFromValue parses the initial value into them. Helper listener classes reach back in
 * through the static accessors at the end. On OK, buildResult turns the selected category and its
 * page's controls into one string, which getResult returns afterwards.
 */
package bios.report.hazelnut;

import bios.report.designer.DesignerConstants;
import bios.report.designer.views.property.PropertyLabels;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class FormatDialog extends Dialog {

	/**
	 * Stack layout of cardArea: its topControl decides which of the six panels is visible.
	 * createPanels starts it on the intro panel, and restoreFromValue switches it to the card of
	 * the parsed category.
	 */
	final StackLayout cardLayout = new StackLayout();
	
	/**
	 * Split by restoreFromValue during createDialogArea, so it must be non-null by then or split
	 * throws a NullPointerException.
	 */
	private String initialValue;
	/**
	 * Only buildResult, called from okPressed, assigns this, so a cancelled dialog leaves it
	 * empty. It also stays empty when no category branch matches.
	 */
	private String result = "";
	
	private List categoryList;
	private Composite cardArea;
	private Spinner firstSpinner;
	private Spinner secondSpinner;
	private Button leadingZeroButton;
	private Button secondLeadingZeroButton;
	private Button groupingButton;
	private Button suffixButton;
	private Combo separatorCombo;
	private Composite introPanel;
	private Composite sequencePanel;
	private Composite prefixPanel;
	private Composite sourceAPanel;
	private Composite sourceBPanel;
	private Composite sourceCPanel;
	private List formatOptionList;
	private List separatorList;
	private List primaryList;
	private List secondaryList;
	private List tertiaryList;
	private Label statusLabel;
	
	/**
	 * Indexed by the separator combo's selection in buildResult and replaceSeparator, so it must
	 * keep the same length and order as comboItems. Searches for the separator in use start at
	 * index 1 and never test entry 0.
	 */
	private static final String[] separators = {"", "", "", DesignerConstants.SEPARATOR};
	/**
	 * One combo entry per separators entry, in the same order; the read-only combo can only select
	 * among these.
	 */
	private static final String[] comboItems = {"", decode(""), decode(""), DesignerConstants.SEPARATOR + decode("")};

	// When set, every loop stops after its first pass and the early returns are skipped.
	public static boolean singlePass;
	/** Obfuscation toggles other classes read; they keep their neutral values. */
	public static boolean disabled;
	public static boolean flowFlag;

	/**
	 * Texts for titles, list entries, the split pattern, padding source and result prefixes,
	 * filled once by the static block. buildResult and restoreFromValue compare category items
	 * against entries 16 and 18 to 22, so these indexes tie each category text to its branch and
	 * card.
	 */
	private static final String[] labels = new String[31];

	static {
		labels[0] = decode("");
		labels[1] = decode("");
		labels[2] = decode("");
		labels[3] = decode("");
		labels[4] = decode("");
		labels[5] = decode("");
		labels[6] = decode("");
		labels[7] = decode("");
		labels[8] = decode("");
		labels[9] = decode("");
		labels[10] = decode("");
		labels[11] = decode("");
		labels[12] = decode("");
		labels[13] = decode("");
		labels[14] = decode("");
		labels[15] = decode("");
		labels[16] = decode("");
		labels[17] = decode("");
		labels[18] = decode("");
		labels[19] = decode("");
		labels[20] = decode("");
		labels[21] = decode("");
		labels[22] = decode("");
		labels[23] = decode("");
		labels[24] = decode("");
		labels[25] = decode("");
		labels[26] = decode("");
		labels[27] = decode("");
		labels[28] = decode("");
		labels[29] = decode("");
		labels[30] = decode("");
	}

	// Decodes a string constant by XOR with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 12;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 127;
				break;
			default:
				key = 52;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the canonical instance, so equal decoded texts share one String object
		// with string literals.
		return new String(chars).intern();
	}
	
	/**
	 * Only stores the value; the widgets are created later, when open() runs createDialogArea.
	 */
	public FormatDialog(Shell parent, String value) {
		super(parent);
		this.initialValue = value;
	}
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		
		shell.setText(labels[0]);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite)super.createDialogArea(parent);
		
		GridLayout containerLayout = new GridLayout();
		containerLayout.marginLeft = 3;
		containerLayout.marginRight = 3;
		containerLayout.marginTop = 3;
		container.setLayout(containerLayout);
		
		Composite workspace = new Composite(container, SWT.NONE);
		GridData workspaceData = new GridData(GridData.FILL_BOTH);
		// These hints size the workspace at about 450 by 350 pixels; the same GridData object is
		// later given to cardArea.
		workspaceData.heightHint = 350;
		workspaceData.widthHint = 450;
		workspace.setLayout(containerLayout);
		workspace.setLayoutData(workspaceData);
		
		SashForm sash = new SashForm(workspace, SWT.HORIZONTAL | SWT.SMOOTH);
		sash.setLayout( new GridLayout( ) );
		sash.setLayoutData( new GridData( GridData.FILL_BOTH ) );
		
		// Created after the sash in the workspace's one-column grid, so it sits below both panes.
		statusLabel = new Label(workspace, SWT.BOTTOM);
		GridData statusLabelData = new GridData(GridData.FILL_HORIZONTAL);
		statusLabelData.heightHint = 30;
		statusLabel.setLayoutData(statusLabelData);
		statusLabel.setText("");
		
		Composite leftPanel = new Composite(sash, SWT.CENTER);
		GridLayout leftPanelLayout = new GridLayout();
		leftPanelLayout.marginBottom = 0;
		leftPanelLayout.marginTop = 0;
		leftPanelLayout.marginLeft = 0;
		leftPanelLayout.marginRight = 0;
		leftPanel.setLayout(leftPanelLayout);
		GridData leftPanelData = new GridData(GridData.FILL_BOTH);
		leftPanel.setLayoutData(leftPanelData);
		Label categoryLabel = new Label(leftPanel, SWT.NONE);
		categoryLabel.setText(labels[1]);
		categoryLabel.setAlignment(SWT.LEFT);
		categoryLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		createCategoryList(leftPanel);
		
		// Second child of the sash, so it becomes the right pane.
		cardArea = new Composite(sash, SWT.NONE);
		cardArea.setLayout(cardLayout);
		cardArea.setLayoutData(workspaceData);
		
		createPanels();
		
		// SWT does not fire selection events for programmatic List.setSelection, so this listener
		// only reacts to the user. restoreFromValue therefore sets the card itself.
		categoryList.addSelectionListener(new PageSwitchSelectionListener(this));
		
		// Weights 40 and 60 give the category list two fifths of the sash width.
		sash.setWeights( new int[] {40, 60} );
		
		// Must come after createPanels and the category list, because every branch of the restore
		// writes to those controls.
		restoreFromValue(initialValue);

		return container;
	}

	/**
	 * Adds the six category texts in their display order. buildResult and restoreFromValue find a
	 * category by its text rather than its position, so reordering here does not change which
	 * branch runs.
	 */
	private void createCategoryList(Composite parent) {
		categoryList = new List(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		categoryList.setLayoutData(new GridData(GridData.FILL_BOTH));
		categoryList.add(labels[22]);
		categoryList.add(labels[16]);
		categoryList.add(labels[18]);
		categoryList.add(labels[19]);
		categoryList.add(labels[21]);
		categoryList.add(labels[20]);
		// Selecting the first entry keeps getSelectionIndex from being -1 when buildResult reads
		// the list, as long as nothing clears the selection.
		categoryList.select(0);
		categoryList.setFocus();
	}
	/**
	 * Creates the six cards in stack order: intro, sequence, prefix, source A, source B and source
	 * C. Each card opens with a titled group holding one empty label as a heading, followed by its
	 * own controls. The intro card is made the top control here. The lists, spinners, check boxes
	 * and combo keep their references in fields, so buildResult and the pad and apply methods can
	 * read and rewrite them later.
	 */
	private void createPanels() {
		// page 0: intro
		introPanel = new Composite(cardArea, SWT.NONE);
		GridLayout introLayout = new GridLayout();
		GridData introPanelData = new GridData(GridData.FILL_BOTH);
		introPanel.setLayoutData(introPanelData);
		introLayout.numColumns = 1;
		introLayout.marginTop = 1;
		introLayout.verticalSpacing = 20;
		introPanel.setLayout(introLayout);
		
		Group group = new Group(introPanel, SWT.NULL);
		GridData groupData = new GridData(GridData.FILL_HORIZONTAL);
		groupData.heightHint = 20;
		group.setLayoutData(groupData);
		group.setLayout(new FillLayout());
		group.setText(labels[11]);
		
		new Label(group, SWT.NONE);

		Label aboutLabel = new Label(introPanel, SWT.CENTER);
		aboutLabel.setText(labels[5]);
		GridData labelData = new GridData(GridData.FILL_BOTH);
		aboutLabel.setLayoutData(labelData);
		aboutLabel.setAlignment(SWT.CENTER);
		
		
		// Shown first; restoreFromValue replaces it when the initial value names another category.
		cardLayout.topControl = introPanel;
		
		// page 1: sequence
		sequencePanel = new Composite(cardArea, SWT.NONE);
		GridLayout sequenceLayout = new GridLayout();
		sequenceLayout.numColumns = 2;
		sequenceLayout.verticalSpacing = 10;
		GridData sequencePanelData = new GridData(GridData.FILL_BOTH);
		sequencePanelData.horizontalSpan = 2;
		sequencePanelData.verticalIndent = 5;
		sequencePanel.setLayoutData(sequencePanelData);
		sequenceLayout.numColumns = 2;
		sequenceLayout.marginTop = 1;
		sequencePanel.setLayout(sequenceLayout);
		
		Group group1 = new Group(sequencePanel, SWT.NULL);
		GridData group1Data = new GridData(GridData.FILL_HORIZONTAL);
		group1Data.heightHint = 20;
		group1Data.horizontalSpan = 2;
		group1.setLayoutData(group1Data);
		group1.setLayout(new FillLayout());
		group1.setText(labels[11]);
		
		new Label(group1, SWT.NONE);
		
		Label label = new Label(sequencePanel, SWT.RIGHT);
		label.setText(labels[6]);
		// Read-only digit count from 0 to 9. buildResult repeats the placeholder character this
		// many times, and padSequenceItems takes this many leading characters of labels[2] as
		// preview padding.
		firstSpinner = new Spinner(sequencePanel, SWT.READ_ONLY | SWT.LEFT | SWT.BORDER);
		firstSpinner.setLayoutData(new GridData(100, -1));
		firstSpinner.setMaximum(9);
		firstSpinner.setMinimum(0);
		firstSpinner.setSelection(0);
		firstSpinner.addModifyListener(new SpinnerModifyListener(this));
		// Read only by buildResult: when checked, each decimal place is written as '0', otherwise
		// as '#'.
		leadingZeroButton = new Button(sequencePanel, SWT.CHECK);
		GridData data1 = new GridData(GridData.FILL_HORIZONTAL);
		data1.horizontalSpan = 2;
		leadingZeroButton.setLayoutData(data1);
		leadingZeroButton.setText(labels[9]);
		
		groupingButton = new Button(sequencePanel, SWT.CHECK);
		GridData data2 = new GridData(GridData.FILL_HORIZONTAL);
		data2.horizontalSpan = 2;
		groupingButton.setLayoutData(data2);
		groupingButton.setText(labels[10]);
		groupingButton.addSelectionListener(new SelectionSyncAdapter(this));
		
		suffixButton = new Button(sequencePanel, SWT.CHECK);
		GridData data3 = new GridData(GridData.FILL_HORIZONTAL);
		data3.horizontalSpan = 2;
		suffixButton.setLayoutData(data3);
		suffixButton.setText(labels[7]);
		suffixButton.addSelectionListener(new SuffixButtonListener(this));
		Composite formatContainer = new Composite(sequencePanel, SWT.NONE);
		GridData formatContainerData = new GridData(GridData.FILL_BOTH);
		GridLayout formatLayouyt = new GridLayout();
		formatContainerData.horizontalSpan = 2;
		formatContainer.setLayout(formatLayouyt);
		formatContainer.setLayoutData(formatContainerData);
		GridData formatLabelData = new GridData(GridData.FILL_HORIZONTAL);
		Label template = new Label(formatContainer, SWT.NONE);
		template.setText(labels[4]);
		template.setLayoutData(formatLabelData);
		GridData formatData = new GridData(GridData.FILL_BOTH);
		formatOptionList = new List(formatContainer, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		formatOptionList.setLayoutData(formatData);
		// The list gets exactly two entries; padSequenceItems, applyPrefixOption and
		// applyGroupingOption all rewrite indexes 0 and 1 and depend on both existing.
		populateSequenceOptions();
		formatOptionList.addMouseListener(new OkOnDoubleClickListener(this));

		
		// page 2: prefix
		prefixPanel = new Composite(cardArea, SWT.NONE);
		GridLayout prefixLayout = new GridLayout();
		prefixLayout.numColumns = 2;
		prefixLayout.verticalSpacing = 10;
		GridData prefixPanelData = new GridData(GridData.FILL_BOTH);
		prefixPanelData.horizontalSpan = 2;
		prefixPanelData.verticalIndent = 5;
		prefixPanel.setLayoutData(prefixPanelData);
		prefixLayout.numColumns = 2;
		prefixLayout.marginTop = 1;
		prefixPanel.setLayout(prefixLayout);
		
		Group group2 = new Group(prefixPanel, SWT.NULL);
		GridData group2Data = new GridData(GridData.FILL_HORIZONTAL);
		group2Data.heightHint = 20;
		group2Data.horizontalSpan = 2;
		group2.setLayoutData(group2Data);
		group2.setLayout(new FillLayout());
		group2.setText(labels[11]);
		
		new Label(group2, SWT.NONE);
		
		Label secondLabel = new Label(prefixPanel, SWT.RIGHT);
		secondLabel.setText(labels[6]);
		secondSpinner = new Spinner(prefixPanel, SWT.BORDER | SWT.LEFT | SWT.READ_ONLY);
		secondSpinner.setLayoutData(new GridData(100, -1));
		secondSpinner.setMaximum(9);
		secondSpinner.setMinimum(0);
		secondSpinner.setSelection(0);
		secondSpinner.addModifyListener(new SelectionSyncListener(this));
		secondLeadingZeroButton = new Button(prefixPanel, SWT.CHECK);
		GridData data5 = new GridData(GridData.FILL_HORIZONTAL);
		data5.horizontalSpan = 2;
		secondLeadingZeroButton.setLayoutData(data5);
		secondLeadingZeroButton.setText(labels[9]);
		
		GridData separatorLabelData = new GridData(GridData.FILL_HORIZONTAL);
		separatorLabelData.horizontalSpan = 2;
		GridData formatData2 = new GridData(GridData.FILL_BOTH);
		formatData2.horizontalSpan = 2;
		GridData containerData2 = new GridData(GridData.FILL_HORIZONTAL);
		containerData2.horizontalSpan = 2;
		GridLayout containerLayout2 = new GridLayout();
		containerLayout2.marginBottom = 5;
		Composite separatorContainer = new Composite(prefixPanel, SWT.NONE);
		separatorContainer.setLayout(containerLayout2);
		separatorContainer.setLayoutData(containerData2);
		
		Label separatorLabel = new Label(separatorContainer, SWT.NONE);
		separatorLabel.setText(labels[3]);
		separatorLabel.setLayoutData(separatorLabelData);
		// Read-only, so its selection index is always a valid index into separators; select(0)
		// below keeps it from being -1 at OK.
		separatorCombo = new Combo(separatorContainer, SWT.READ_ONLY);
		separatorCombo.setLayoutData(separatorLabelData);
		separatorCombo.setItems(comboItems);
		separatorCombo.select(0);
		separatorCombo.addModifyListener(new SelectionIndexListener(this));
		
		Composite formatContainer2 = new Composite(prefixPanel, SWT.NONE);
		formatContainer2.setLayout(containerLayout2);
		formatContainer2.setLayoutData(formatData2);
		Label template2 = new Label(formatContainer2, SWT.NONE);
		template2.setText(labels[4]);
		template2.setLayoutData(separatorLabelData);
		
		separatorList = new List(formatContainer2, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		separatorList.setLayoutData(formatData2);
		populateSeparatorOptions();
		separatorList.addMouseListener(new OkOnDoubleClickListener(this));
		
		// page 3: source A
		sourceAPanel = new Composite(cardArea, SWT.NONE);
		GridLayout sourceALayout = new GridLayout();
		sourceALayout.verticalSpacing = 10;
		GridData sourceAPanelData = new GridData(GridData.FILL_BOTH);
		sourceAPanelData.verticalIndent = 5;
		sourceAPanel.setLayoutData(sourceAPanelData);
		sourceALayout.marginTop = 1;
		sourceAPanel.setLayout(sourceALayout);
		
		Group sourceAgroup = new Group(sourceAPanel, SWT.NULL);
		GridData sourceAgroupData = new GridData(GridData.FILL_HORIZONTAL);
		sourceAgroupData.heightHint = 20;
		sourceAgroup.setLayoutData(sourceAgroupData);
		sourceAgroup.setLayout(new FillLayout());
		sourceAgroup.setText(labels[11]);
		
		new Label(sourceAgroup, SWT.NONE);
		
		GridData listLabelData = new GridData(GridData.FILL_HORIZONTAL);
		GridData listData = new GridData(GridData.FILL_BOTH);
		GridLayout containerLayout1 = new GridLayout();
		containerLayout1.marginBottom = 5;
		Composite container1 = new Composite(sourceAPanel, SWT.NONE);
		container1.setLayout(containerLayout1);
		container1.setLayoutData(listData);
		Label listLabel = new Label(container1, SWT.NONE);
		listLabel.setText(labels[8]);
		listLabel.setLayoutData(listLabelData);
		// Source lists show PropertyLabels entries, but buildResult maps the chosen position
		// through PropertyKeys. Each PropertyLabels list must therefore line up index by index
		// with its PropertyKeys list.
		primaryList = new List(container1, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		primaryList.setLayoutData(listData);
		populatePrimaryItems();
		primaryList.addMouseListener(new OkDoubleClickListener2(this));
		
		// page 4: source B
		sourceBPanel = new Composite(cardArea, SWT.NONE);
		GridLayout sourceBLayout = new GridLayout();
		sourceBLayout.verticalSpacing = 10;
		GridData sourceBPanelData = new GridData(GridData.FILL_BOTH);
		sourceBPanelData.verticalIndent = 5;
		sourceBPanel.setLayoutData(sourceBPanelData);
		sourceBLayout.marginTop = 1;
		sourceBPanel.setLayout(sourceBLayout);
		
		Group sourceBgroup = new Group(sourceBPanel, SWT.NULL);
		GridData sourceBgroupData = new GridData(GridData.FILL_HORIZONTAL);
		sourceBgroupData.heightHint = 20;
		sourceBgroup.setLayoutData(sourceBgroupData);
		sourceBgroup.setLayout(new FillLayout());
		sourceBgroup.setText(labels[11]);
		
		new Label(sourceBgroup, SWT.NONE);

		GridData listLabelData2 = new GridData(GridData.FILL_HORIZONTAL);
		GridData listData2 = new GridData(GridData.FILL_BOTH);
		GridLayout containerLayout2b = new GridLayout();
		containerLayout2b.marginBottom = 5;
		Composite container2 = new Composite(sourceBPanel, SWT.NONE);
		container2.setLayout(containerLayout2b);
		container2.setLayoutData(listData2);
		Label listLabel2 = new Label(container2, SWT.NONE);
		listLabel2.setText(labels[8]);
		listLabel2.setLayoutData(listLabelData2);
		secondaryList = new List(container2, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		secondaryList.setLayoutData(listData2);
		populateSecondaryItems();
		secondaryList.addMouseListener(new DoubleClickOkListener2(this));
		
		// page 5: source C
		sourceCPanel = new Composite(cardArea, SWT.NONE);
		GridLayout sourceCLayout = new GridLayout();
		sourceCLayout.verticalSpacing = 10;
		GridData sourceCPanelData = new GridData(GridData.FILL_BOTH);
		sourceCPanelData.verticalIndent = 5;
		sourceCPanel.setLayoutData(sourceCPanelData);
		sourceCLayout.marginTop = 1;
		sourceCPanel.setLayout(sourceCLayout);
		
		Group sourceCgroup = new Group(sourceCPanel, SWT.NULL);
		GridData sourceCgroupData = new GridData(GridData.FILL_HORIZONTAL);
		sourceCgroupData.heightHint = 20;
		sourceCgroup.setLayoutData(sourceCgroupData);
		sourceCgroup.setLayout(new FillLayout());
		sourceCgroup.setText(labels[11]);
		
		new Label(sourceCgroup, SWT.NONE);
		
		GridData listLabelData3 = new GridData(GridData.FILL_HORIZONTAL);
		GridData listData3 = new GridData(GridData.FILL_BOTH);
		GridLayout containerLayout3b = new GridLayout();
		containerLayout3b.marginBottom = 5;
		Composite container3 = new Composite(sourceCPanel, SWT.NONE);
		container3.setLayout(containerLayout3b);
		container3.setLayoutData(listData3);
		Label listLabel3 = new Label(container3, SWT.NONE);
		listLabel3.setText(labels[8]);
		listLabel3.setLayoutData(listLabelData3);
		tertiaryList = new List(container3, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		tertiaryList.setLayoutData(listData3);
		populateTertiaryItems();
		tertiaryList.addMouseListener(new OkDoubleClickListener(this));
	}
	
	/**
	 * Entry 0 is preselected. buildResult treats index 0 and index 1 as the two ways of joining
	 * the second pattern part.
	 */
	private void populateSequenceOptions() {
		formatOptionList.add(labels[13]);
		formatOptionList.add(labels[12]);
		formatOptionList.setSelection(0);
	}
	
	private void populateSeparatorOptions() {
		separatorList.add(labels[14]);
		separatorList.add(labels[15]);
		separatorList.setSelection(0);
	}
	
	/**
	 * Appends each label in order, then selects row 0. If the list is empty, setSelection(0)
	 * selects nothing, getSelectionIndex returns -1, and PropertyKeys.PRIMARY.get(-1) in
	 * buildResult throws.
	 */
	private void populatePrimaryItems() {
		java.util.List items = PropertyLabels.getPrimaryLabels();
		for (int i = 0; i < items.size(); i++) {
			primaryList.add((String)items.get(i));
			if (singlePass) break;
		}
		primaryList.setSelection(0);
	}
	
	private void populateSecondaryItems() {
		java.util.List items = PropertyLabels.getSecondaryLabels();
		for (int i = 0; i < items.size(); i++) {
			secondaryList.add((String)items.get(i));
			if (singlePass) break;
		}
		secondaryList.setSelection(0);
	}
	
	private void populateTertiaryItems() {
		java.util.List items = PropertyLabels.getTertiaryLabels();
		for (int i = 0; i < items.size(); i++) {
			tertiaryList.add((String)items.get(i));
			if (singlePass) break;
		}
		tertiaryList.setSelection(0);
	}
	
	/**
	 * Rebuilds both preview entries for a new digit count. Each entry is cut at the earlier of two
	 * markers, or at its end, into head and tail. When a third marker lies past position 0 of the
	 * head, the head is kept only up to it. The pad is then appended, followed by the tail. With
	 * spinnerSelection 3, the pad is the first three characters of labels[2]; with 0, the pad is
	 * empty, so only the old padding is removed. The list's selected index is saved first and put
	 * back at the end.
	 */
	private void padSequenceItems(int spinnerSelection) {
		int selectionIndex = formatOptionList.getSelectionIndex();
		
		String pad = "";
		// A zero count skips substring entirely, so labels[2] is only read when padding is needed.
		if (spinnerSelection > 0) {
			pad += labels[2].substring(0, spinnerSelection);
			if (singlePass) pad = "";
		}
		for (int index = 0; index < 2; index++) {
			String oldVal = formatOptionList.getItem(index);
			int grouping = oldVal.indexOf("");
			int grouping_offset = (grouping >= 0) ? grouping : oldVal.length();
			int lead = oldVal.indexOf("");
			int base = Math.min(grouping_offset, (lead >= 0) ? lead : oldVal.length());
			String tail = oldVal.substring(base);
			String head = oldVal.substring(0, base);
			int ff = head.indexOf("");
			String newVal;
			if (ff > 0) {
				newVal = head.substring(0, ff) + pad;
				if (singlePass) newVal = newVal + pad;
			} else {
				newVal = head + pad;
			}
			newVal += tail;
			formatOptionList.setItem(index, newVal);
			if (singlePass) break;
		}
		formatOptionList.setSelection(selectionIndex);
	}
	
	/**
	 * Same rebuild as padSequenceItems for the separator page's two entries, but cut at a single
	 * marker instead of the earlier of two.
	 */
	private void padSeparatorItems(int spinnerSelection) {
		int selectionIndex = separatorList.getSelectionIndex();
		
		String pad = "";
		if (spinnerSelection > 0) {
			pad += labels[2].substring(0, spinnerSelection);
			if (singlePass) pad = "";
		}
		for (int i = 0; i < 2; i++) {
			String oldVal = separatorList.getItem(i);
			int lead = oldVal.indexOf("");
			int base = (lead >= 0) ? lead : oldVal.length();
			String tail = oldVal.substring(base);
			String head = oldVal.substring(0, base);
			int ff = head.indexOf("");
			String newVal;
			if (ff > 0) {
				newVal = head.substring(0, ff) + pad;
				if (singlePass) newVal = newVal + pad;
			} else {
				newVal = head + pad;
			}
			newVal += tail;
			separatorList.setItem(i, newVal);
			if (singlePass) break;
		}
		separatorList.setSelection(selectionIndex);
	}
	
	/**
	 * Looks for the first separator from index 1 upward that occurs in entry 0 and takes it as the
	 * one in use. When one is found, its first occurrence in every entry is swapped for the new
	 * separator, with labels[30] used in place of any separator that is the empty string. When
	 * none is found, the new separator is inserted instead: after the first character of entries
	 * that contain a marker past position 0, and at the front of the others.
	 */
	private void replaceSeparator(int selectionIndex) {
		String newSeparator = separators[selectionIndex];
		String oldSeparator = null;
		String oldVal = separatorList.getItem(0);
		for (int i = 1; i < separators.length; i++) {
			if (oldVal.indexOf(separators[i]) >= 0) {
				oldSeparator = separators[i];
				break;
			}
		}
		
		if (oldSeparator != null) {
			for (int i = 0; i < separatorList.getItemCount(); i++) {
				oldVal = separatorList.getItem(i);
				// replaceFirst treats its first argument as a regular expression, so a separator
				// containing regex metacharacters matches by regex rules, not literally.
				String newVal = oldVal.replaceFirst("".equals(oldSeparator) ? labels[30] : oldSeparator,
								"".equals(newSeparator) ? labels[30] : newSeparator);
				separatorList.setItem(i, newVal);
				if (singlePass) break;
			}
			if (!singlePass) return;
		}
		for (int i = 0; i < separatorList.getItemCount(); i++) {
			oldVal = separatorList.getItem(i);
			String newVal;
			if (oldVal.indexOf("") > 0) {
				newVal = oldVal.substring(0, 1) + newSeparator + oldVal.substring(1, oldVal.length());
				if (singlePass) newVal = (newSeparator + newVal);
			} else {
				newVal = (newSeparator + oldVal);
			}
			separatorList.setItem(i, newVal);
			if (singlePass) break;
		}
	}
	
	/**
	 * Edits the two preview entries by position. On true, text is appended to entry 0, and the
	 * last character of entry 1 is replaced by new text. On false, the last character of entry 0
	 * is removed, and the last two characters of entry 1 are replaced. Because the edits count
	 * characters, calls must alternate between true and false; two false calls in a row cut
	 * characters that belong to the pattern.
	 */
	private void applyPrefixOption(boolean newOption) {
		int selectionIndex = formatOptionList.getSelectionIndex();
		
		if (newOption) {
			for (int i = 0; i < 2; i++) {
				String oldVal = formatOptionList.getItem(i);
				String newVal;
				if (i == 0) {
					newVal = (oldVal + "");
					if (singlePass) newVal = newVal.substring(0, newVal.length() - 1) + "" + "";
				} else {
					newVal = oldVal.substring(0, oldVal.length() - 1) + "" + "";
				}
				formatOptionList.setItem(i, newVal);
				if (singlePass) break;
			}
			// Unless singlePass is set, the true branch ends here and never falls into the removal
			// loop below.
			if (!singlePass) {
				formatOptionList.setSelection(selectionIndex);
				return;
			}
		}
		for (int i = 0; i < 2; i++) {
			String oldVal = formatOptionList.getItem(i);
			String newVal;
			if (i == 0) {
				newVal = oldVal.substring(0, oldVal.length() - 1);
				if (singlePass) newVal = newVal.substring(0, newVal.length() - 2) + "";
			} else {
				newVal = oldVal.substring(0, oldVal.length() - 2) + "";
			}
			formatOptionList.setItem(i, newVal);
			if (singlePass) break;
		}
		formatOptionList.setSelection(selectionIndex);
	}
	
	/**
	 * Inserts text at position 2 of each entry when turned on and deletes the character at index 2
	 * when turned off; for example, "abcd" turned off becomes "abd". Entries need at least 2
	 * characters for on and 3 for off, and calls must alternate for the same reason as in
	 * applyPrefixOption.
	 */
	private void applyGroupingOption(boolean newOption) {
		int selectionIndex = formatOptionList.getSelectionIndex();
		
		if (newOption) {
			for (int i = 0; i < 2; i++) {
				String oldVal = formatOptionList.getItem(i);
				String newVal = oldVal.substring(0, 2) + "" + oldVal.substring(2, oldVal.length());
				formatOptionList.setItem(i, newVal);
				if (singlePass) break;
			}
			if (!singlePass) {
				formatOptionList.setSelection(selectionIndex);
				return;
			}
		}
		for (int i = 0; i < 2; i++) {
			String oldVal = formatOptionList.getItem(i);
			String newVal = oldVal.substring(0, 2) + oldVal.substring(3, oldVal.length());
			formatOptionList.setItem(i, newVal);
			if (singlePass) break;
		}
		formatOptionList.setSelection(selectionIndex);
	}
	
	@Override
	protected void okPressed() {
		buildResult();
		super.okPressed();
	}

	/**
	 * Runs the branch whose category text equals the selected item. Each branch sets result to a
	 * fixed label prefix plus text built from that page's controls, and unless singlePass is set
	 * it returns straight after. If no text matches, result keeps its previous value.
	 */
	private void buildResult() {
		// SWT's getItem throws IllegalArgumentException if no item is selected (index -1).
		String category = categoryList.getItem(categoryList.getSelectionIndex());
		
		if (category.equals(labels[22])) {
			result = "";
			if (!singlePass) return;
		}
		if (category.equals(labels[16])) {
			StringBuffer prop = new StringBuffer();
			prop.append("");
			
			if (groupingButton.getSelection()) {
				prop.append("");
			}
			prop.append(labels[23]);
			// A count of 0 adds neither the marker nor any placeholders, so the first part ends at
			// labels[23] plus the optional suffix text. A count of 2 with the leading-zero box
			// checked appends "00", and with it unchecked appends "##".
			int selectedVal = firstSpinner.getSelection();
			if (selectedVal > 0) {
				prop.append("");
				int lead = leadingZeroButton.getSelection() ? '0' : '#';
				for (int i = 0; i < selectedVal; i++) {
					prop.append((char)lead);
					if (singlePass) break;
				}
			}
			if (suffixButton.getSelection()) {
				prop.append("");
			}
			// uno keeps a copy of the first part, so the second part can repeat it: once after two
			// texts for option 0, and framed by texts for option 1.
			String uno = prop.toString();
			if (formatOptionList.getSelectionIndex() == 0) {
				prop.append("").append("").append(uno);
				if (singlePass) prop.append("").append("").append(uno).append("");
			} else {
				prop.append("").append("").append(uno).append("");
			}
			result = labels[25] + prop.toString();

			if (!singlePass) return;
		}
		if (category.equals(labels[18])) {
			StringBuffer prop = new StringBuffer();
			// The combo's index picks the separator; the read-only combo keeps it in range.
			String separator = separators[separatorCombo.getSelectionIndex()];
			prop.append(separator);
			prop.append(labels[27]);
			int selectedVal = secondSpinner.getSelection();
			if (selectedVal > 0) {
				prop.append("");
				int lead = secondLeadingZeroButton.getSelection() ? '0' : '#';
				for (int i = 0; i < selectedVal; i++) {
					prop.append((char)lead);
					if (singlePass) break;
				}
			}
			// tail is the pattern without its leading separator, so the repeated second part is
			// joined with the separator placed explicitly instead of doubled.
			String tail = prop.substring(separator.length(), prop.length());
			if (separatorList.getSelectionIndex() == 0) {
				prop.append("").append(separator).append("").append(tail);
				if (singlePass) prop.append("").append("").append(separator).append(tail).append("");
			} else {
				prop.append("").append("").append(separator).append(tail).append("");
			}
			result = labels[29] + prop.toString();
			
			if (!singlePass) return;
		}
		if (category.equals(labels[19])) {
			// The source pages store a key, not the shown label: the list position is looked up in
			// the matching PropertyKeys list.
			result = labels[26] + PropertyKeys.PRIMARY.get(primaryList.getSelectionIndex());
			if (!singlePass) return;
		}
		if (category.equals(labels[21])) {
			result = labels[24] + PropertyKeys.SECONDARY.get(secondaryList.getSelectionIndex());
			if (!singlePass) return;
		}
		if (category.equals(labels[20])) {
			result = labels[28] + PropertyKeys.TERTIARY.get(tertiaryList.getSelectionIndex());
		}
	}
	
	/**
	 * Splits the value into a category token and a pattern token and runs the matching branch.
	 * Each branch selects the category by its text, shows its card, relayouts the stack, and then
	 * restores that page's controls. Unless singlePass is set, each branch returns when done.
	 */
	private void restoreFromValue(String value) {
		// split takes labels[17] as a regular expression. A value without that separator yields a
		// single token, so any branch that reads tokens[1] then throws
		// ArrayIndexOutOfBoundsException.
		String[] tokens = value.split(labels[17]);
		
		if ("".equals(tokens[0])) {
			categoryList.setSelection(categoryList.indexOf(labels[22]));
			cardLayout.topControl = introPanel;
			cardArea.layout();
			
			if (!singlePass) return;
		}
		if ("".equals(tokens[0])) {
			categoryList.setSelection(categoryList.indexOf(labels[16]));
			cardLayout.topControl = sequencePanel;
			cardArea.layout();
			
			String[] prop = tokens[1].split("");
			int spinnerVal = 0;
			int grouping = prop[0].indexOf("");
			if (grouping >= 0) {
				// The digit count is the number of characters after the marker; for example, a
				// first part of length 8 with the marker at 4 gives 8-4-1 = 3.
				spinnerVal = prop[0].length() - grouping - 1;
				// Any '0' from the marker onward is taken to mean the leading-zero box was
				// checked.
				if (prop[0].substring(grouping).indexOf('0') >= 0) {
					leadingZeroButton.setSelection(true);
				}
			}
			if (prop[0].indexOf("") >= 0) {
				suffixButton.setSelection(true);
				// Applying the option before the spinner is set updates the previews. The digit
				// count is then reduced by one whenever the suffix is found.
				applyPrefixOption(true);
				spinnerVal--;
			}
			firstSpinner.setSelection(spinnerVal);
			if (prop[0].indexOf("") >= 0) {
				groupingButton.setSelection(true);
				applyGroupingOption(true);
			}
			// A marker in the second part means the option 1 layout; otherwise the preset option 0
			// stays selected.
			if (prop[1].indexOf("") >= 0) formatOptionList.setSelection(1);
			
			if (!singlePass) return;
		}
		if ("".equals(tokens[0])) {
			categoryList.setSelection(categoryList.indexOf(labels[18]));
			cardLayout.topControl = prefixPanel;
			cardArea.layout();
			
			String[] prop = tokens[1].split("");
			int spinnerVal = 0;
			int grouping = prop[0].indexOf("");
			if (grouping >= 0) {
				spinnerVal = prop[0].length() - grouping - 1;
				if (prop[0].substring(grouping).indexOf('0') >= 0) {
					secondLeadingZeroButton.setSelection(true);
				}
			}
			secondSpinner.setSelection(spinnerVal);
			// Has no break on a match, so when several separators occur, the highest index found
			// stays selected in the combo.
			for (int i = 1; i < separators.length; i++) {
				if (prop[0].indexOf(separators[i]) >= 0) {
					separatorCombo.select(i);
				}
				if (singlePass) break;
			}
			if (prop[1].indexOf("") >= 0) {
				separatorList.setSelection(1);
			}
			
			if (!singlePass) return;
		}
		if ("".equals(tokens[0])) {
			categoryList.setSelection(categoryList.indexOf(labels[19]));
			cardLayout.topControl = sourceAPanel;
			cardArea.layout();
			
			// A key at position 0 or one not found (-1) leaves the list on its default row 0, so
			// both cases end the same way.
			int index = PropertyKeys.PRIMARY.indexOf(tokens[1]);
			if (index > 0) {
				primaryList.setSelection(index);
			}
			if (!singlePass) return;
		}
		if ("".equals(tokens[0])) {
			categoryList.setSelection(categoryList.indexOf(labels[21]));
			cardLayout.topControl = sourceBPanel;
			cardArea.layout();

			int index = PropertyKeys.SECONDARY.indexOf(tokens[1]);
			if (index > 0) {
				secondaryList.setSelection(index);
			}
			if (!singlePass) return;
		}
		if ("".equals(tokens[0])) {
			categoryList.setSelection(categoryList.indexOf(labels[20]));
			cardLayout.topControl = sourceCPanel;
			cardArea.layout();
			
			int index = PropertyKeys.TERTIARY.indexOf(tokens[1]);
			if (index > 0) {
				tertiaryList.setSelection(index);
			}
		}
	}

	/**
	 * Holds a meaningful value only after open() returned OK; otherwise it is the empty initial
	 * result.
	 */
	public String getResult() {
		return result;
	}

	// Accessors used by the helper listener classes of this dialog.
	static void callGroupingOption(FormatDialog dialog, boolean option) {
		dialog.applyGroupingOption(option);
	}

	/**
	 * callPrefixOption is overloaded: this boolean form toggles the prefix text of the sequence
	 * previews, while the int form below pads the separator page's entries.
	 */
	static void callPrefixOption(FormatDialog dialog, boolean option) {
		dialog.applyPrefixOption(option);
	}

	/**
	 * Despite its name, this form forwards a digit count to padSeparatorItems.
	 */
	static void callPrefixOption(FormatDialog dialog, int spinnerSelection) {
		dialog.padSeparatorItems(spinnerSelection);
	}

	static void callSequenceOption(FormatDialog dialog, int spinnerSelection) {
		dialog.padSequenceItems(spinnerSelection);
	}

	static void callReplaceSeparator(FormatDialog dialog, int selectionIndex) {
		dialog.replaceSeparator(selectionIndex);
	}

	/**
	 * These getters hand out the live widgets to package classes. They return null before
	 * createDialogArea has run, and the widgets are disposed once the dialog closes.
	 */
	static Composite getCardArea(FormatDialog dialog) {
		return dialog.cardArea;
	}

	static Composite getIntroPanel(FormatDialog dialog) {
		return dialog.introPanel;
	}

	static Composite getSequencePanel(FormatDialog dialog) {
		return dialog.sequencePanel;
	}

	static Composite getPrefixPanel(FormatDialog dialog) {
		return dialog.prefixPanel;
	}

	static Composite getSourceAPanel(FormatDialog dialog) {
		return dialog.sourceAPanel;
	}

	static Composite getSourceBPanel(FormatDialog dialog) {
		return dialog.sourceBPanel;
	}

	static Composite getSourceCPanel(FormatDialog dialog) {
		return dialog.sourceCPanel;
	}

	static Label getStatusLabel(FormatDialog dialog) {
		return dialog.statusLabel;
	}

	static Button getSuffixButton(FormatDialog dialog) {
		return dialog.suffixButton;
	}

	static Button getGroupingButton(FormatDialog dialog) {
		return dialog.groupingButton;
	}

	static Combo getSeparatorCombo(FormatDialog dialog) {
		return dialog.separatorCombo;
	}

	static Spinner getFirstSpinner(FormatDialog dialog) {
		return dialog.firstSpinner;
	}

	static Spinner getSecondSpinner(FormatDialog dialog) {
		return dialog.secondSpinner;
	}

}
