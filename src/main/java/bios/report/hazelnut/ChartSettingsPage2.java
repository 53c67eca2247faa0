/*
 * Builds an SWT settings editor for a ChartDef and moves values between its widgets and the
 * chart's string parameters. createContents splits the area with a sash: a tree on one side and,
 * on the other, a host composite whose StackLayout shows one page at a time. The tree's selections
 * go to a PageTreeListener built with this page. The pages are a general page, a detail page, an
 * advanced page and pages added by inherited helpers. createContents ends by calling loadSettings,
 * which copies each parameter into its widget, and saveSettings writes the widget state back. All
 * parameter keys, stored values and captions come from the static labels table, which is filled
 * once when the class loads.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;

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
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ChartSettingsPage2 extends ChartComposite {
    /**
     * Decoded texts shared by every instance and filled in the static block. Indexes 0 to 40 are
     * used only by saveSettings and loadSettings as parameter keys and stored values. Indexes 41
     * to 81 are used only by createContents as captions and combo entries.
     */
    private static final String[] labels;
    /**
     * Layout of pageHost; switching pages means setting its topControl to one of the page
     * composites and laying pageHost out again.
     */
    private StackLayout pageStack;
    private Composite generalPage;
    private Composite detailPage;
    private Composite advancedPage;
    /**
     * Parent of every stacked page, so its children are the pages the StackLayout can switch
     * between.
     */
    private Composite pageHost;
    /**
     * Colour pickers whose getValue result saveSettings casts to NamedColor. They are filled
     * through the inherited toColorValue conversion.
     */
    private PopupTextEditor primaryForeColor;
    private PopupTextEditor primaryBackColor;
    private PopupTextEditor secondaryForeColor;
    private PopupTextEditor secondaryBackColor;
    private Button borderToggle;
    private PopupTextEditor borderColor;
    private Button gridToggle;
    private PopupTextEditor gridColor;
    private Combo lineStyleCombo;
    private Spinner lineWidthSpinner;
    private Combo showLabelsCombo;
    private Combo showValuesCombo;
    private Combo showLegendCombo;
    private Combo alignmentCombo;
    private Text titleText;
    private Text subtitleText;
    private Text footerText;
    private Spinner detailAngleSpinner;
    private Text detailLabelText;
    private Text detailNoteText;
    private Text detailUnitText;
    private Text detailSourceText;
    private Text detailPrefixText;
    private Text detailFormatText;
    private Text seriesNameText;
    private Text seriesLabelText;
    private Text seriesNoteText;
    private Text seriesUnitText;
    private Text seriesSourceText;
    private Spinner secondAngleSpinner;
    private PopupTextEditor detailColorA;
    private PopupTextEditor detailColorB;
    private Combo firstSeriesCombo;
    private Combo firstSymbolCombo;
    private Combo firstPatternCombo;
    private Combo secondSeriesCombo;
    private Combo secondSymbolCombo;
    private Combo secondPatternCombo;
    /**
     * Caption of the third tree item. It is kept apart from the labels table and decoded first in
     * the static block.
     */
    private static final String thirdTreeItemText;
    static {
        thirdTreeItemText = decode("");
        // Each entry is decoded into the same index of the result, so a caption's position here is
        // the index the rest of the class uses.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""
        };
        // Sized to the encoded table's 82 entries, so every index up to 81 used below is in range.
        String[] decoded = new String[82];
        // Bounded by encoded.length rather than the array size; the two are equal here, so no slot
        // of decoded is left null.
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        labels = decoded;
    }

    // Reverses the XOR masking applied to the stored texts, cycling through a five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the character's position modulo 5. For example, the
            // character at index 7 uses the key for 7 % 5 = 2, which is 119, and the pattern
            // repeats every five characters.
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 93;
                    break;
            }
            // XOR with the same key is its own inverse, so applying this method to its own output
            // gives back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance across the table.
        return new String(chars).intern();
    }

    /**
     * Only hands the definition and parent to the superclass. The widget fields stay null until
     * createContents runs, so saveSettings must not be called before it.
     */
    public ChartSettingsPage2(ChartDef def, Composite composite) {
        super(def, composite);
    }

    @Override  // bios.report.hazelnut.ChartComposite
    protected Composite createContents(Composite parent) {
        // The flag is read once into a local here and used again only at the end of the method.
        boolean branchFlag = ChartComposite.branchFlag;
        // Created before pageHost so the host can take it as its layout and later switch pages
        // through topControl.
        this.pageStack = new StackLayout();
        Composite container = new Composite(parent, 0);
        container.setLayout(new GridLayout());
        // Style 65536 is SWT.SMOOTH. No orientation bit is given, so the sash uses the default
        // horizontal split with the tree left of the pages.
        SashForm sash = new SashForm(container, 65536);
        sash.setLayout(new GridLayout());
        sash.setLayoutData(new GridData(1808));
        // Style 2052 combines SWT.BORDER and SWT.SINGLE, so only one page entry can be selected at
        // a time.
        Tree tree = new Tree(sash, 2052);
        tree.setLayout(new FillLayout());
        tree.setLayoutData(new GridData(1808));
        // The listener is given this page so it can reach the stack and page composites through
        // the static accessors below.
        tree.addSelectionListener(new PageTreeListener(this));
        TreeItem firstItem = new TreeItem(tree, 0);
        firstItem.setText(ChartSettingsPage2.labels[67]);
        new TreeItem(tree, 0).setText(ChartSettingsPage2.labels[63]);
        new TreeItem(tree, 0).setText(ChartSettingsPage2.thirdTreeItemText);
        new TreeItem(tree, 0).setText(ChartSettingsPage2.labels[77]);
        TreeItem lastItem = new TreeItem(tree, 0);
        lastItem.setText(ChartSettingsPage2.labels[54]);
        lastItem.setExpanded(true);
        // Selecting the first item matches topControl being set to generalPage at the end of this
        // method, so the tree and the visible page agree on first display.
        tree.setSelection(firstItem);
        // Second child of the sash. setWeights near the end relies on the sash having exactly
        // these two children.
        this.pageHost = new Composite(sash, 0);
        this.pageHost.setLayout(this.pageStack);
        this.generalPage = new Composite(this.pageHost, 0);
        // Two equal-width columns: the primary and secondary colour groups sit side by side, and
        // the later blocks span both columns.
        this.generalPage.setLayout(new GridLayout(2, true));
        Group primaryGroup = new Group(this.generalPage, 0);
        primaryGroup.setText(ChartSettingsPage2.labels[79]);
        // This GridData and GridLayout instance is applied to both the primary and secondary
        // groups, so changing it affects both groups.
        GridData colorGroupData = new GridData(768);
        primaryGroup.setLayoutData(colorGroupData);
        GridLayout colorGroupLayout = new GridLayout();
        colorGroupLayout.numColumns = 2;
        primaryGroup.setLayout(colorGroupLayout);
        new Label(primaryGroup, 0).setText(ChartSettingsPage2.labels[49]);
        this.primaryForeColor = new PopupTextEditor(primaryGroup, 20, new ColorPalette(0));
        this.primaryForeColor.setLayoutData(new GridData(768));
        new Label(primaryGroup, 0).setText(ChartSettingsPage2.labels[55]);
        this.primaryBackColor = new PopupTextEditor(primaryGroup, 20, new ColorPalette(0));
        this.primaryBackColor.setLayoutData(new GridData(768));
        Group secondaryGroup = new Group(this.generalPage, 0);
        secondaryGroup.setText(ChartSettingsPage2.labels[78]);
        secondaryGroup.setLayoutData(colorGroupData);
        secondaryGroup.setLayout(colorGroupLayout);
        new Label(secondaryGroup, 0).setText(ChartSettingsPage2.labels[49]);
        this.secondaryForeColor = new PopupTextEditor(secondaryGroup, 20, new ColorPalette(0));
        this.secondaryForeColor.setLayoutData(new GridData(768));
        new Label(secondaryGroup, 0).setText(ChartSettingsPage2.labels[55]);
        this.secondaryBackColor = new PopupTextEditor(secondaryGroup, 20, new ColorPalette(0));
        this.secondaryBackColor.setLayoutData(new GridData(768));
        // Three columns hold a caption, a colour picker and a check box on each row, with one row
        // for the border and one for the grid. The span of 2 makes it fill the general page's full
        // width.
        Composite borderComposite = new Composite(this.generalPage, 0);
        GridData borderData = new GridData();
        borderData.widthHint = 260;
        borderData.horizontalSpan = 2;
        borderComposite.setLayoutData(borderData);
        GridLayout borderLayout = new GridLayout();
        borderLayout.numColumns = 3;
        borderComposite.setLayout(borderLayout);
        new Label(borderComposite, 0).setText(ChartSettingsPage2.labels[65]);
        this.borderColor = new PopupTextEditor(borderComposite, 20, new ColorPalette(0));
        this.borderColor.setLayoutData(new GridData(768));
        // Style 32 is SWT.CHECK. saveSettings stores its state as the text of a boolean.
        this.borderToggle = new Button(borderComposite, 32);
        this.borderToggle.setText(ChartSettingsPage2.labels[70]);
        new Label(borderComposite, 0).setText(ChartSettingsPage2.labels[68]);
        this.gridColor = new PopupTextEditor(borderComposite, 20, new ColorPalette(0));
        this.gridColor.setLayoutData(new GridData(768));
        this.gridToggle = new Button(borderComposite, 32);
        this.gridToggle.setText(ChartSettingsPage2.labels[70]);
        Group lineGroup = new Group(this.generalPage, 0);
        lineGroup.setText(ChartSettingsPage2.labels[60]);
        GridData lineGroupData = new GridData(768);
        lineGroupData.horizontalSpan = 2;
        lineGroup.setLayoutData(lineGroupData);
        lineGroup.setLayout(new GridLayout(4, false));
        new Label(lineGroup, 0).setText(ChartSettingsPage2.labels[52]);
        // Style 2056 is SWT.BORDER with SWT.READ_ONLY, so only the two listed entries can be
        // chosen. Index 1 and index 0 are the only positions saveSettings maps to stored values.
        this.lineStyleCombo = new Combo(lineGroup, 2056);
        this.lineStyleCombo.setLayoutData(new GridData(768));
        this.lineStyleCombo.add(ChartSettingsPage2.labels[64], 0);
        this.lineStyleCombo.add(ChartSettingsPage2.labels[70], 1);
        new Label(lineGroup, 0).setText(ChartSettingsPage2.labels[80]);
        // The range is 4 to 16. Setting the maximum first keeps the minimum of 4 below it. A
        // stored width outside this range is pulled into it by setSelection when loaded.
        this.lineWidthSpinner = new Spinner(lineGroup, 2048);
        this.lineWidthSpinner.setLayoutData(new GridData(768));
        this.lineWidthSpinner.setMaximum(16);
        this.lineWidthSpinner.setMinimum(4);
        Group displayGroup = new Group(this.generalPage, 0);
        displayGroup.setText(ChartSettingsPage2.labels[43]);
        GridData displayGroupData = new GridData(768);
        displayGroupData.horizontalSpan = 2;
        displayGroup.setLayoutData(displayGroupData);
        displayGroup.setLayout(new GridLayout(4, false));
        new Label(displayGroup, 0).setText(ChartSettingsPage2.labels[42]);
        // Read-only combos start at index 0 so a value is always selected. loadSettings then
        // replaces that selection.
        this.showLabelsCombo = new Combo(displayGroup, 8);
        this.showLabelsCombo.add(ChartSettingsPage2.labels[64], 0);
        this.showLabelsCombo.add(ChartSettingsPage2.labels[70], 1);
        this.showLabelsCombo.select(0);
        // The same GridData is given to all four display combos.
        GridData comboData = new GridData(768);
        this.showLabelsCombo.setLayoutData(comboData);
        new Label(displayGroup, 0).setText(ChartSettingsPage2.labels[72]);
        this.showValuesCombo = new Combo(displayGroup, 8);
        this.showValuesCombo.add(ChartSettingsPage2.labels[64], 0);
        this.showValuesCombo.add(ChartSettingsPage2.labels[70], 1);
        this.showValuesCombo.select(0);
        this.showValuesCombo.setLayoutData(comboData);
        new Label(displayGroup, 0).setText(ChartSettingsPage2.labels[57]);
        this.showLegendCombo = new Combo(displayGroup, 8);
        this.showLegendCombo.add(ChartSettingsPage2.labels[64], 0);
        this.showLegendCombo.add(ChartSettingsPage2.labels[70], 1);
        this.showLegendCombo.select(0);
        this.showLegendCombo.setLayoutData(comboData);
        new Label(displayGroup, 0).setText(ChartSettingsPage2.labels[81]);
        // No default selection here. If the stored alignment matches none of the three options,
        // the index stays at -1 and saveSettings writes neither alignment key.
        this.alignmentCombo = new Combo(displayGroup, 8);
        this.alignmentCombo.add(ChartSettingsPage2.labels[50], 0);
        this.alignmentCombo.add(ChartSettingsPage2.labels[51], 1);
        this.alignmentCombo.add(ChartSettingsPage2.labels[76], 2);
        this.alignmentCombo.setLayoutData(comboData);
        // Called after the general page is built, so the inherited common page becomes the next
        // child of pageHost.
        this.createCommonPage(this.pageHost);
        this.detailPage = new Composite(this.pageHost, 0);
        this.detailPage.setLayout(new GridLayout());
        Group detailGroup = new Group(this.detailPage, 0);
        detailGroup.setText(ChartSettingsPage2.labels[58]);
        detailGroup.setLayoutData(new GridData(768));
        // Four columns place two caption and field pairs on each row.
        GridLayout detailLayout = new GridLayout();
        detailLayout.numColumns = 4;
        detailGroup.setLayout(detailLayout);
        new Label(detailGroup, 0).setText(ChartSettingsPage2.labels[74]);
        this.footerText = new Text(detailGroup, 2048);
        this.footerText.setLayoutData(new GridData(768));
        new Label(detailGroup, 0).setText(ChartSettingsPage2.labels[56]);
        this.detailColorA = new PopupTextEditor(detailGroup, 20, new ColorPalette(0));
        this.detailColorA.setLayoutData(new GridData(768));
        new Label(detailGroup, 0).setText(ChartSettingsPage2.labels[59]);
        // Accepts 0 to 360 and starts at 0 until loadSettings sets the stored value.
        this.detailAngleSpinner = new Spinner(detailGroup, 2048);
        this.detailAngleSpinner.setLayoutData(new GridData(768));
        this.detailAngleSpinner.setMaximum(360);
        this.detailAngleSpinner.setMinimum(0);
        this.detailAngleSpinner.setSelection(0);
        // The span of 2 fills the rest of the second row, so the next caption and field pair
        // starts on a fresh row.
        Label detailNoteLabel = new Label(detailGroup, 0);
        detailNoteLabel.setText(ChartSettingsPage2.labels[61]);
        GridData detailNoteData = new GridData();
        detailNoteData.horizontalSpan = 2;
        detailNoteLabel.setLayoutData(detailNoteData);
        new Label(detailGroup, 0).setText(ChartSettingsPage2.labels[46]);
        this.titleText = new Text(detailGroup, 2048);
        this.titleText.setLayoutData(new GridData(768));
        new Label(detailGroup, 0).setText(ChartSettingsPage2.labels[62]);
        this.subtitleText = new Text(detailGroup, 2048);
        this.subtitleText.setLayoutData(new GridData(768));
        new Label(detailGroup, 0).setText(ChartSettingsPage2.labels[41]);
        this.detailLabelText = new Text(detailGroup, 2048);
        this.detailLabelText.setLayoutData(new GridData(768));
        new Label(detailGroup, 0).setText(ChartSettingsPage2.labels[47]);
        this.detailNoteText = new Text(detailGroup, 2048);
        this.detailNoteText.setLayoutData(new GridData(768));
        new Label(detailGroup, 0).setText(ChartSettingsPage2.labels[48]);
        this.detailUnitText = new Text(detailGroup, 2048);
        this.detailUnitText.setLayoutData(new GridData(768));
        new Label(detailGroup, 0).setText(ChartSettingsPage2.labels[45]);
        this.detailSourceText = new Text(detailGroup, 2048);
        this.detailSourceText.setLayoutData(new GridData(768));
        Group seriesGroup = new Group(this.detailPage, 0);
        seriesGroup.setText(ChartSettingsPage2.labels[73]);
        seriesGroup.setLayoutData(new GridData(768));
        GridLayout seriesLayout = new GridLayout();
        seriesLayout.numColumns = 4;
        seriesGroup.setLayout(seriesLayout);
        // Repeats the detail group's layout and captions for the series fields, including the
        // spinner, the spanning note label and the four trailing text pairs.
        new Label(seriesGroup, 0).setText(ChartSettingsPage2.labels[74]);
        this.seriesNameText = new Text(seriesGroup, 2048);
        this.seriesNameText.setLayoutData(new GridData(768));
        new Label(seriesGroup, 0).setText(ChartSettingsPage2.labels[75]);
        this.detailColorB = new PopupTextEditor(seriesGroup, 20, new ColorPalette(0));
        this.detailColorB.setLayoutData(new GridData(768));
        new Label(seriesGroup, 0).setText(ChartSettingsPage2.labels[59]);
        this.secondAngleSpinner = new Spinner(seriesGroup, 2048);
        this.secondAngleSpinner.setLayoutData(new GridData(768));
        this.secondAngleSpinner.setMaximum(360);
        this.secondAngleSpinner.setMinimum(0);
        this.secondAngleSpinner.setSelection(0);
        Label seriesNoteLabel = new Label(seriesGroup, 0);
        seriesNoteLabel.setText(ChartSettingsPage2.labels[61]);
        GridData seriesNoteData = new GridData();
        seriesNoteData.horizontalSpan = 2;
        seriesNoteLabel.setLayoutData(seriesNoteData);
        new Label(seriesGroup, 0).setText(ChartSettingsPage2.labels[46]);
        this.detailPrefixText = new Text(seriesGroup, 2048);
        this.detailPrefixText.setLayoutData(new GridData(768));
        new Label(seriesGroup, 0).setText(ChartSettingsPage2.labels[62]);
        this.detailFormatText = new Text(seriesGroup, 2048);
        this.detailFormatText.setLayoutData(new GridData(768));
        new Label(seriesGroup, 0).setText(ChartSettingsPage2.labels[41]);
        this.seriesLabelText = new Text(seriesGroup, 2048);
        this.seriesLabelText.setLayoutData(new GridData(768));
        new Label(seriesGroup, 0).setText(ChartSettingsPage2.labels[47]);
        this.seriesNoteText = new Text(seriesGroup, 2048);
        this.seriesNoteText.setLayoutData(new GridData(768));
        new Label(seriesGroup, 0).setText(ChartSettingsPage2.labels[48]);
        this.seriesUnitText = new Text(seriesGroup, 2048);
        this.seriesUnitText.setLayoutData(new GridData(768));
        new Label(seriesGroup, 0).setText(ChartSettingsPage2.labels[45]);
        this.seriesSourceText = new Text(seriesGroup, 2048);
        this.seriesSourceText.setLayoutData(new GridData(768));
        // Six columns hold three caption and combo pairs on one row.
        Group firstFontGroup = new Group(this.detailPage, 0);
        firstFontGroup.setText(ChartSettingsPage2.labels[44]);
        firstFontGroup.setLayoutData(new GridData(768));
        GridLayout firstFontLayout = new GridLayout();
        firstFontLayout.numColumns = 6;
        firstFontGroup.setLayout(firstFontLayout);
        GridData firstFontData = new GridData(768);
        new Label(firstFontGroup, 0).setText(ChartSettingsPage2.labels[66]);
        this.firstSeriesCombo = new Combo(firstFontGroup, 2056);
        // Read-only combos accept only listed items. loadSettings sets their contents with setText
        // from the stored font parameter, so stored parts should appear in these lists.
        this.firstSeriesCombo.setItems(FontConstants.NAMES);
        this.firstSeriesCombo.setLayoutData(firstFontData);
        new Label(firstFontGroup, 0).setText(ChartSettingsPage2.labels[53]);
        this.firstSymbolCombo = new Combo(firstFontGroup, 2056);
        this.firstSymbolCombo.setItems(FontConstants.SIZES);
        this.firstSymbolCombo.setLayoutData(firstFontData);
        new Label(firstFontGroup, 0).setText(ChartSettingsPage2.labels[71]);
        this.firstPatternCombo = new Combo(firstFontGroup, 2056);
        this.firstPatternCombo.setItems(styleNames);
        this.firstPatternCombo.setLayoutData(firstFontData);
        Group secondFontGroup = new Group(this.detailPage, 0);
        secondFontGroup.setText(ChartSettingsPage2.labels[69]);
        secondFontGroup.setLayoutData(new GridData(768));
        GridLayout secondFontLayout = new GridLayout();
        secondFontLayout.numColumns = 6;
        secondFontGroup.setLayout(secondFontLayout);
        GridData secondFontData = new GridData(768);
        new Label(secondFontGroup, 0).setText(ChartSettingsPage2.labels[66]);
        this.secondSeriesCombo = new Combo(secondFontGroup, 2056);
        this.secondSeriesCombo.setItems(FontConstants.NAMES);
        this.secondSeriesCombo.setLayoutData(secondFontData);
        new Label(secondFontGroup, 0).setText(ChartSettingsPage2.labels[53]);
        this.secondSymbolCombo = new Combo(secondFontGroup, 2056);
        this.secondSymbolCombo.setItems(FontConstants.SIZES);
        this.secondSymbolCombo.setLayoutData(secondFontData);
        new Label(secondFontGroup, 0).setText(ChartSettingsPage2.labels[71]);
        this.secondPatternCombo = new Combo(secondFontGroup, 2056);
        this.secondPatternCombo.setItems(styleNames);
        this.secondPatternCombo.setLayoutData(secondFontData);
        // Another inherited page is added to pageHost, after the detail page and before the
        // advanced page.
        this.createExtraPage(this.pageHost);
        // The advanced page's contents come entirely from the inherited createOptionPage, which is
        // given true as its second argument.
        this.advancedPage = new Composite(this.pageHost, 0);
        this.advancedPage.setLayout(new GridLayout());
        this.createOptionPage(this.advancedPage, true);
        // Of the stacked pages, only generalPage is visible at first.
        this.pageStack.topControl = this.generalPage;
        // The tree gets 25 parts of the width and the pages get 75. The array length must equal
        // the sash's two children.
        sash.setWeights(new int[]{25, 75});
        // Runs last because it writes into every widget field created above. Calling it earlier
        // would dereference null fields.
        this.loadSettings();
        // When the flag read at the start is set, each build flips AppConfig.enabled, so two
        // builds leave it as before.
        if (branchFlag) {
            AppConfig.enabled = !AppConfig.enabled;
        }

        return container;
    }

    @Override  // bios.report.hazelnut.ChartComposite
    protected void saveSettings() {
        // Each colour picker's value is cast to NamedColor and stored in its RGB text form under
        // its own key, using the same keys loadSettings reads.
        chartDef.setParam(ChartSettingsPage2.labels[12], ((NamedColor) this.primaryForeColor.getValue()).getRgbText());
        chartDef.setParam(ChartSettingsPage2.labels[32], ((NamedColor) this.primaryBackColor.getValue()).getRgbText());
        chartDef.setParam(ChartSettingsPage2.labels[4], ((NamedColor) this.secondaryForeColor.getValue()).getRgbText());
        chartDef.setParam(ChartSettingsPage2.labels[37], ((NamedColor) this.secondaryBackColor.getValue()).getRgbText());
        // String.valueOf gives the text of the boolean. loadSettings treats the box as checked
        // only when the stored text equals labels[8].
        chartDef.setParam(ChartSettingsPage2.labels[26], String.valueOf(this.borderToggle.getSelection()));
        chartDef.setParam(ChartSettingsPage2.labels[29], ((NamedColor) this.borderColor.getValue()).getRgbText());
        chartDef.setParam(ChartSettingsPage2.labels[31], String.valueOf(this.gridToggle.getSelection()));
        chartDef.setParam(ChartSettingsPage2.labels[11], ((NamedColor) this.gridColor.getValue()).getRgbText());
        // Index 1 stores labels[8] and index 0 stores labels[40]. When the flag is set, control
        // falls through to the index 0 test after handling index 1, but one index cannot match
        // both tests, so the outcome is the same either way. Any other index writes nothing.
        lineStyle: {
            if (this.lineStyleCombo.getSelectionIndex() == 1) {
                chartDef.setParam(ChartSettingsPage2.labels[1], ChartSettingsPage2.labels[8]);
                if (!ChartComposite.branchFlag) {
                    break lineStyle;
                }
            }

            if (this.lineStyleCombo.getSelectionIndex() == 0) {
                chartDef.setParam(ChartSettingsPage2.labels[1], ChartSettingsPage2.labels[40]);
            }
        }

        // The spinner range keeps the stored width between 4 and 16.
        chartDef.setParam(ChartSettingsPage2.labels[19], String.valueOf(this.lineWidthSpinner.getSelection()));
        // Same mapping as the line style block, written under labels[21].
        showLabels: {
            if (this.showLabelsCombo.getSelectionIndex() == 1) {
                chartDef.setParam(ChartSettingsPage2.labels[21], ChartSettingsPage2.labels[8]);
                if (!ChartComposite.branchFlag) {
                    break showLabels;
                }
            }

            if (this.showLabelsCombo.getSelectionIndex() == 0) {
                chartDef.setParam(ChartSettingsPage2.labels[21], ChartSettingsPage2.labels[40]);
            }
        }

        showValues: {
            if (this.showValuesCombo.getSelectionIndex() == 1) {
                chartDef.setParam(ChartSettingsPage2.labels[27], ChartSettingsPage2.labels[8]);
                if (!ChartComposite.branchFlag) {
                    break showValues;
                }
            }

            if (this.showValuesCombo.getSelectionIndex() == 0) {
                chartDef.setParam(ChartSettingsPage2.labels[27], ChartSettingsPage2.labels[40]);
            }
        }

        showLegend: {
            if (this.showLegendCombo.getSelectionIndex() == 1) {
                chartDef.setParam(ChartSettingsPage2.labels[2], ChartSettingsPage2.labels[8]);
                if (!ChartComposite.branchFlag) {
                    break showLegend;
                }
            }

            if (this.showLegendCombo.getSelectionIndex() == 0) {
                chartDef.setParam(ChartSettingsPage2.labels[2], ChartSettingsPage2.labels[40]);
            }
        }

        // Each choice writes the same value under two keys, labels[20] and labels[38].
        // loadSettings reads back only labels[20].
        alignment: {
            if (this.alignmentCombo.getSelectionIndex() == 0) {
                chartDef.setParam(ChartSettingsPage2.labels[20], ChartSettingsPage2.labels[17]);
                chartDef.setParam(ChartSettingsPage2.labels[38], ChartSettingsPage2.labels[17]);
                if (!ChartComposite.branchFlag) {
                    break alignment;
                }
            }

            if (this.alignmentCombo.getSelectionIndex() == 1) {
                chartDef.setParam(ChartSettingsPage2.labels[20], ChartSettingsPage2.labels[34]);
                chartDef.setParam(ChartSettingsPage2.labels[38], ChartSettingsPage2.labels[34]);
                if (!ChartComposite.branchFlag) {
                    break alignment;
                }
            }

            if (this.alignmentCombo.getSelectionIndex() == 2) {
                chartDef.setParam(ChartSettingsPage2.labels[20], ChartSettingsPage2.labels[6]);
                chartDef.setParam(ChartSettingsPage2.labels[38], ChartSettingsPage2.labels[6]);
            }
        }

        // The inherited common settings are saved between the general and detail fields.
        // loadSettings calls the matching load at the same point.
        this.saveCommonSettings();
        // Text fields are trimmed before storing, so surrounding spaces typed by the user are not
        // kept.
        chartDef.setParam(ChartSettingsPage2.labels[16], this.titleText.getText().trim());
        chartDef.setParam(ChartSettingsPage2.labels[15], this.subtitleText.getText().trim());
        chartDef.setParam(ChartSettingsPage2.labels[30], this.footerText.getText().trim());
        chartDef.setParam(ChartSettingsPage2.labels[0], String.valueOf(this.detailAngleSpinner.getSelection()));
        chartDef.setParam(ChartSettingsPage2.labels[36], this.detailLabelText.getText().trim());
        chartDef.setParam(ChartSettingsPage2.labels[33], this.detailNoteText.getText().trim());
        chartDef.setParam(ChartSettingsPage2.labels[13], this.detailUnitText.getText().trim());
        chartDef.setParam(ChartSettingsPage2.labels[23], this.detailSourceText.getText().trim());
        chartDef.setParam(ChartSettingsPage2.labels[9], this.detailPrefixText.getText().trim());
        chartDef.setParam(ChartSettingsPage2.labels[28], this.detailFormatText.getText().trim());
        chartDef.setParam(ChartSettingsPage2.labels[22], this.seriesNameText.getText().trim());
        chartDef.setParam(ChartSettingsPage2.labels[3], String.valueOf(this.secondAngleSpinner.getSelection()));
        chartDef.setParam(ChartSettingsPage2.labels[18], this.seriesLabelText.getText().trim());
        chartDef.setParam(ChartSettingsPage2.labels[14], this.seriesNoteText.getText().trim());
        chartDef.setParam(ChartSettingsPage2.labels[10], this.seriesUnitText.getText().trim());
        chartDef.setParam(ChartSettingsPage2.labels[35], this.seriesSourceText.getText().trim());
        // Both colours are converted to codes and stored in one parameter as the labels[39]
        // prefix, then B, then A. loadSettings reads colour B from part 1 and colour A from part
        // 2, so the two orders must change together.
        String colorB = this.toColorCode(((NamedColor) this.detailColorB.getValue()).getRgbText());
        String colorA = this.toColorCode(((NamedColor) this.detailColorA.getValue()).getRgbText());
        chartDef.setParam(ChartSettingsPage2.labels[24], ChartSettingsPage2.labels[39] + colorB + "" + colorA);
        String firstSeries = this.firstSeriesCombo.getText();
        String firstSymbol = this.firstSymbolCombo.getText();
        String firstPattern = this.firstPatternCombo.getText();
        // Stores the font name, the style key and the size in that order. loadSettings reads them
        // back by position as parts 0, 1 and 2, with fromStyleKey reversing toStyleKey.
        chartDef.setParam(ChartSettingsPage2.labels[7], firstSeries + "" + this.toStyleKey(firstPattern) + "" + firstSymbol);
        String secondSeries = this.secondSeriesCombo.getText();
        String secondSymbol = this.secondSymbolCombo.getText();
        String secondPattern = this.secondPatternCombo.getText();
        chartDef.setParam(ChartSettingsPage2.labels[5], secondSeries + "" + this.toStyleKey(secondPattern) + "" + secondSymbol);
        // The inherited extra and option pages save last, matching their load order in
        // loadSettings.
        this.saveExtraSettings();
        this.saveOptionSettings();
    }

    /**
     * Copies the chart's parameters into the widgets. It must run only after createContents has
     * created every field, and it is called from there.
     */
    private void loadSettings() {
        this.primaryForeColor.setValue(this.toColorValue(chartDef.getParam(ChartSettingsPage2.labels[12])));
        this.primaryBackColor.setValue(this.toColorValue(chartDef.getParam(ChartSettingsPage2.labels[32])));
        this.secondaryForeColor.setValue(this.toColorValue(chartDef.getParam(ChartSettingsPage2.labels[4])));
        this.secondaryBackColor.setValue(this.toColorValue(chartDef.getParam(ChartSettingsPage2.labels[37])));
        // A toggle is checked only when its parameter equals labels[8]. A missing parameter gives
        // false here instead of an exception.
        this.borderToggle.setSelection(ChartSettingsPage2.labels[8].equals(chartDef.getParam(ChartSettingsPage2.labels[26])));
        this.borderColor.setValue(this.toColorValue(chartDef.getParam(ChartSettingsPage2.labels[29])));
        this.gridToggle.setSelection(ChartSettingsPage2.labels[8].equals(chartDef.getParam(ChartSettingsPage2.labels[31])));
        this.gridColor.setValue(this.toColorValue(chartDef.getParam(ChartSettingsPage2.labels[11])));
        // Maps labels[8] to index 1 and any other value, including a missing one, to index 0. This
        // mirrors saveSettings.
        this.lineStyleCombo.select(ChartSettingsPage2.labels[8].equals(chartDef.getParam(ChartSettingsPage2.labels[1])) ? 1 : 0);
        String lineWidth = chartDef.getParam(ChartSettingsPage2.labels[19]);
        // Integer.parseInt throws NumberFormatException if the parameter is missing or not a whole
        // number, and that stops the rest of loading.
        this.lineWidthSpinner.setSelection(Integer.parseInt(lineWidth));
        this.showLabelsCombo.select(ChartSettingsPage2.labels[8].equals(chartDef.getParam(ChartSettingsPage2.labels[21])) ? 1 : 0);
        this.showValuesCombo.select(ChartSettingsPage2.labels[8].equals(chartDef.getParam(ChartSettingsPage2.labels[27])) ? 1 : 0);
        this.showLegendCombo.select(ChartSettingsPage2.labels[8].equals(chartDef.getParam(ChartSettingsPage2.labels[2])) ? 1 : 0);
        // Selects the index whose stored text matches labels[20]. If none matches, the combo keeps
        // no selection.
        alignment: {
            if (ChartSettingsPage2.labels[17].equals(chartDef.getParam(ChartSettingsPage2.labels[20]))) {
                this.alignmentCombo.select(0);
                if (!ChartComposite.branchFlag) {
                    break alignment;
                }
            }

            if (ChartSettingsPage2.labels[34].equals(chartDef.getParam(ChartSettingsPage2.labels[20]))) {
                this.alignmentCombo.select(1);
                if (!ChartComposite.branchFlag) {
                    break alignment;
                }
            }

            if (ChartSettingsPage2.labels[6].equals(chartDef.getParam(ChartSettingsPage2.labels[20]))) {
                this.alignmentCombo.select(2);
            }
        }

        // Loaded at the same point in the sequence as saveCommonSettings is saved.
        this.loadCommonSettings();
        // A missing parameter leaves the text field unchanged instead of clearing it.
        String value = chartDef.getParam(ChartSettingsPage2.labels[16]);
        if (value != null) {
            this.titleText.setText(value);
        }

        value = chartDef.getParam(ChartSettingsPage2.labels[15]);
        if (value != null) {
            this.subtitleText.setText(value);
        }

        value = chartDef.getParam(ChartSettingsPage2.labels[30]);
        if (value != null) {
            this.footerText.setText(value);
        }

        value = chartDef.getParam(ChartSettingsPage2.labels[36]);
        if (value != null) {
            this.detailLabelText.setText(value);
        }

        value = chartDef.getParam(ChartSettingsPage2.labels[33]);
        // A stored value equal to labels[25] is treated like a missing one, so that text never
        // appears in the note field.
        if (value != null && !value.equals(ChartSettingsPage2.labels[25])) {
            this.detailNoteText.setText(value);
        }

        value = chartDef.getParam(ChartSettingsPage2.labels[13]);
        if (value != null) {
            this.detailUnitText.setText(value);
        }

        value = chartDef.getParam(ChartSettingsPage2.labels[23]);
        if (value != null) {
            this.detailSourceText.setText(value);
        }

        // The combined colour parameter is read from two positions: part 2 becomes detail colour A
        // and part 1 becomes detail colour B. These positions follow the order saveSettings
        // writes. A missing parameter throws a NullPointerException on split.
        String[] colorParts = chartDef.getParam(ChartSettingsPage2.labels[24]).split("");
        RGB detailRgbA = this.parseRgb(colorParts[2]);
        // The parsed RGB's red, green and blue parts are joined into the text that toColorValue
        // turns into a picker value.
        String detailColorAText = detailRgbA.red + "" + detailRgbA.green + "" + detailRgbA.blue;
        this.detailColorA.setValue(this.toColorValue(detailColorAText));
        String detailAngle = chartDef.getParam(ChartSettingsPage2.labels[0]);
        // Like the line width, a missing or non-numeric angle throws NumberFormatException. The
        // spinner keeps a stored value within 0 to 360.
        this.detailAngleSpinner.setSelection(Integer.parseInt(detailAngle));
        value = chartDef.getParam(ChartSettingsPage2.labels[9]);
        if (value != null) {
            this.detailPrefixText.setText(value);
        }

        value = chartDef.getParam(ChartSettingsPage2.labels[28]);
        if (value != null) {
            this.detailFormatText.setText(value);
        }

        value = chartDef.getParam(ChartSettingsPage2.labels[22]);
        if (value != null) {
            this.seriesNameText.setText(value);
        }

        value = chartDef.getParam(ChartSettingsPage2.labels[18]);
        if (value != null) {
            this.seriesLabelText.setText(value);
        }

        value = chartDef.getParam(ChartSettingsPage2.labels[14]);
        if (value != null && !value.equals(ChartSettingsPage2.labels[25])) {
            this.seriesNoteText.setText(value);
        }

        value = chartDef.getParam(ChartSettingsPage2.labels[10]);
        if (value != null) {
            this.seriesUnitText.setText(value);
        }

        value = chartDef.getParam(ChartSettingsPage2.labels[35]);
        if (value != null) {
            this.seriesSourceText.setText(value);
        }

        // Colour B is restored from the same split result as colour A, after the series text
        // fields.
        RGB detailRgbB = this.parseRgb(colorParts[1]);
        String detailColorBText = detailRgbB.red + "" + detailRgbB.green + "" + detailRgbB.blue;
        this.detailColorB.setValue(this.toColorValue(detailColorBText));
        String secondAngle = chartDef.getParam(ChartSettingsPage2.labels[3]);
        this.secondAngleSpinner.setSelection(Integer.parseInt(secondAngle));
        // Parts 0, 1 and 2 of the saved font give the name, the style key and the size. The style
        // key is passed through fromStyleKey before being shown.
        String[] firstFont = chartDef.getParam(ChartSettingsPage2.labels[7]).split("");
        this.firstSeriesCombo.setText(firstFont[0]);
        this.firstPatternCombo.setText(this.fromStyleKey(firstFont[1]));
        this.firstSymbolCombo.setText(firstFont[2]);
        String[] secondFont = chartDef.getParam(ChartSettingsPage2.labels[5]).split("");
        this.secondSeriesCombo.setText(secondFont[0]);
        this.secondPatternCombo.setText(this.fromStyleKey(secondFont[1]));
        this.secondSymbolCombo.setText(secondFont[2]);
        // The inherited extra and option loads finish the sequence, mirroring the end of
        // saveSettings.
        this.loadExtraSettings();
        this.loadOptionSettings();
    }

    /**
     * These package-level static accessors give other classes in the package the stack layout,
     * host and page composites without making the fields visible.
     */
    static StackLayout getPageStack(ChartSettingsPage2 page) {
        return page.pageStack;
    }

    static Composite getGeneralPage(ChartSettingsPage2 page) {
        return page.generalPage;
    }

    static Composite getPageHost(ChartSettingsPage2 page) {
        return page.pageHost;
    }

    static Composite getDetailPage(ChartSettingsPage2 page) {
        return page.detailPage;
    }

    static Composite getAdvancedPage(ChartSettingsPage2 page) {
        return page.advancedPage;
    }
}
