/*
 * Builds an SWT settings editor for a chart definition and moves values between its widgets and
 * the chart's string parameters. createControl lays out a tree beside a stack of pages, and a
 * selection listener that is handed this page picks which page is on top. It then calls
 * loadParams, which copies the parameters into the widgets and rebuilds the series list.
 * saveParams writes the widgets back, removes optional parameters whose checkbox is off, and
 * removes series entries beyond the current list length. Helper classes reach the private pages,
 * viewer and series list through the static accessors near the end.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColorCellEditor;
import org.eclipse.jface.viewers.TableViewer;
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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ChartSettingsPage extends ChartComposite {
    private Composite pages;
    private StackLayout pageLayout;
    private Composite basicPage;
    private PopupTextEditor startHueSelector;
    private PopupTextEditor endHueSelector;
    private PopupTextEditor startSatSelector;
    private PopupTextEditor endSatSelector;
    private Spinner startAngleSpinner;
    private Spinner endAngleSpinner;
    private PopupTextEditor colorSelector;
    private Button colorEnabledButton;
    private Composite advancedPage;
    private PopupTextEditor primaryValueSelector;
    private PopupTextEditor secondaryValueSelector;
    private Button secondaryEnabledButton;
    private Text titleText;
    private Text subtitleText;
    private Text xAxisText;
    private Text yAxisText;
    private Combo firstOptionCombo;
    private Combo secondOptionCombo;
    private Combo firstListCombo;
    private Combo thirdListCombo;
    private Combo middleListCombo;
    private TableViewer seriesViewer;
    /**
     * Raw list of FillinModel rows, and the same instance is the viewer's input. loadParams
     * therefore clears and refills it in place and then refreshes the viewer, rather than
     * replacing the list.
     */
    private List seriesItems;
    private Composite thirdPage;

    /**
     * Text of the third tree item, set together with the three column property names in the static
     * block.
     */
    protected static final String extraItemLabel;
    /**
     * Column property names, passed to setColumnProperties in column order; JFace hands the
     * matching name to the cell modifier to say which column is being edited.
     */
    private static final String titleColumnProp;
    private static final String valueColumnProp;
    private static final String colorColumnProp;

    public ChartSettingsPage(ChartDef chartDef, Composite control) {
        super(chartDef, control);
    }

    @Override
    protected Composite createControl(Composite control) {
        boolean flag = ChartComposite.flowFlag;
        pageLayout = new StackLayout();
        // The list must exist before the viewer is given it as input further down.
        seriesItems = new ArrayList();

        Composite composite = new Composite(control, SWT.NONE);
        composite.setLayout(new GridLayout());

        SashForm sashForm = new SashForm(composite, SWT.SMOOTH);
        sashForm.setLayout(new GridLayout());
        sashForm.setLayoutData(new GridData(GridData.FILL_BOTH));

        Tree tree = new Tree(sashForm, SWT.BORDER | SWT.SINGLE);
        tree.setLayout(new FillLayout());
        tree.setLayoutData(new GridData(GridData.FILL_BOTH));
        // The listener gets this page, which exposes the page stack and its pages through the
        // static accessors.
        tree.addSelectionListener(new TreeSelectionPageListener(this));

        // There are four top-level items. The first is selected at the end of this block, matching
        // basicPage being made the top control later, so the tree and the visible page agree at
        // start.
        TreeItem item = new TreeItem(tree, SWT.NONE);
        item.setText(labels[66]);
        new TreeItem(tree, SWT.NONE).setText(labels[53]);
        new TreeItem(tree, SWT.NONE).setText(extraItemLabel);
        TreeItem item2 = new TreeItem(tree, SWT.NONE);
        item2.setText(labels[32]);
        item2.setExpanded(true);
        tree.setSelection(item);

        // Under a StackLayout only topControl is shown. Pages are added in this order: basic, the
        // extra page from createExtraPage, advanced, then the third options page.
        pages = new Composite(sashForm, SWT.NONE);
        pages.setLayout(pageLayout);
        basicPage = new Composite(pages, SWT.NONE);
        basicPage.setLayout(new GridLayout(1, false));

        Group hueGroup = new Group(basicPage, SWT.NONE);
        hueGroup.setText(labels[48]);
        GridData hpData = new GridData(GridData.FILL_HORIZONTAL);
        hueGroup.setLayoutData(hpData);
        hueGroup.setLayout(new GridLayout(4, false));

        new Label(hueGroup, SWT.NONE).setText(labels[29]);
        // Each selector gets its own palette instance instead of sharing one.
        ColorPalette palette = new ColorPalette(0);
        startHueSelector = new PopupTextEditor(hueGroup, 20, palette);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        startHueSelector.setLayoutData(data);

        new Label(hueGroup, SWT.NONE).setText(labels[50]);
        ColorPalette palette2 = new ColorPalette(0);
        endHueSelector = new PopupTextEditor(hueGroup, 20, palette2);
        endHueSelector.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Group satGroup = new Group(basicPage, SWT.NONE);
        satGroup.setText(labels[31]);
        satGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        satGroup.setLayout(new GridLayout(4, false));

        new Label(satGroup, SWT.NONE).setText(labels[29]);
        ColorPalette palette3 = new ColorPalette(0);
        startSatSelector = new PopupTextEditor(satGroup, 20, palette3);
        startSatSelector.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        new Label(satGroup, SWT.NONE).setText(labels[50]);
        ColorPalette palette4 = new ColorPalette(0);
        endSatSelector = new PopupTextEditor(satGroup, 20, palette4);
        endSatSelector.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Group angleGroup = new Group(basicPage, SWT.NONE);
        angleGroup.setText(labels[49]);
        GridLayout angleLayout = new GridLayout();
        angleLayout.numColumns = 3;
        angleGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        angleGroup.setLayout(angleLayout);

        new Label(angleGroup, SWT.NONE).setText(labels[54]);
        startAngleSpinner = new Spinner(angleGroup, SWT.BORDER);
        GridData angleData = new GridData();
        angleData.widthHint = 100;
        startAngleSpinner.setLayoutData(angleData);
        // Both angle spinners accept 0 to 360 inclusive, and saveParams stores their selections as
        // decimal text.
        startAngleSpinner.setMaximum(360);
        startAngleSpinner.setMinimum(0);

        new Label(angleGroup, SWT.NONE).setText(labels[55]);

        new Label(angleGroup, SWT.NONE).setText(labels[58]);
        endAngleSpinner = new Spinner(angleGroup, SWT.BORDER);
        endAngleSpinner.setLayoutData(angleData);
        endAngleSpinner.setMaximum(360);
        endAngleSpinner.setMinimum(0);
        new Label(angleGroup, SWT.NONE).setText(labels[55]);

        Group colorGroup = new Group(basicPage, SWT.NONE);
        colorGroup.setText(labels[62]);
        GridData colorGroupData = new GridData(GridData.FILL_HORIZONTAL);
        colorGroup.setLayoutData(colorGroupData);
        colorGroup.setLayout(new GridLayout());
        Composite selectorComposite = new Composite(colorGroup, SWT.NONE);
        GridData selectorCompositeData = new GridData();
        selectorCompositeData.widthHint = 245;
        selectorComposite.setLayoutData(selectorCompositeData);
        GridLayout selectorCompositeLayout = new GridLayout();
        selectorCompositeLayout.numColumns = 3;
        selectorCompositeLayout.marginWidth = 0;
        selectorCompositeLayout.marginHeight = 0;
        selectorComposite.setLayout(selectorCompositeLayout);

        new Label(selectorComposite, SWT.NONE).setText(labels[45]);
        ColorPalette palette5 = new ColorPalette(0);
        colorSelector = new PopupTextEditor(selectorComposite, 20, palette5);
        colorSelector.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // This box decides in saveParams whether the color parameters are written or removed.
        // loadParams ticks it only when the color parameter exists.
        colorEnabledButton = new Button(selectorComposite, SWT.CHECK);
        colorEnabledButton.setText(labels[40]);
        // Inherited hook that adds its page to the stack here. It is paired with saveExtraPage and
        // loadExtraPage, which run at the matching point in save and load.
        createExtraPage(pages);

        advancedPage = new Composite(pages, SWT.NONE);
        advancedPage.setLayout(new GridLayout(1, false));

        Group valueGroup = new Group(advancedPage, SWT.NONE);
        valueGroup.setText(labels[39]);
        GridLayout valueGroupLayout = new GridLayout();
        valueGroupLayout.numColumns = 5;
        valueGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        valueGroup.setLayout(valueGroupLayout);

        new Label(valueGroup, SWT.NONE).setText(labels[57]);
        ColorPalette palette6 = new ColorPalette(0);
        primaryValueSelector = new PopupTextEditor(valueGroup, 20, palette6);
        primaryValueSelector.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        new Label(valueGroup, SWT.NONE).setText(labels[51]);
        ColorPalette palette7 = new ColorPalette(0);
        secondaryValueSelector = new PopupTextEditor(valueGroup, 20, palette7);
        secondaryValueSelector.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Same pattern as the color checkbox: when it is unticked, saveParams removes the
        // secondary value parameter.
        secondaryEnabledButton = new Button(valueGroup, SWT.CHECK);
        secondaryEnabledButton.setText(labels[41]);

        Group titleGroup = new Group(advancedPage, SWT.NONE);
        titleGroup.setText(labels[35]);
        GridLayout titleGroupLayout = new GridLayout();
        titleGroupLayout.numColumns = 4;
        titleGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        titleGroup.setLayout(titleGroupLayout);

        new Label(titleGroup, SWT.NONE).setText(labels[42]);
        GridData titleGroupData = new GridData();
        titleGroupData.widthHint = 100;
        titleText = new Text(titleGroup, SWT.BORDER);
        titleText.setLayoutData(titleGroupData);

        new Label(titleGroup, SWT.NONE).setText(labels[36]);
        GridData titleGroupData2 = new GridData();
        titleGroupData2.widthHint = 100;
        subtitleText = new Text(titleGroup, SWT.BORDER);
        subtitleText.setLayoutData(titleGroupData2);

        new Label(titleGroup, SWT.NONE).setText(labels[64]);
        GridData titleGroupData3 = new GridData();
        titleGroupData3.widthHint = 100;
        xAxisText = new Text(titleGroup, SWT.BORDER);
        xAxisText.setLayoutData(titleGroupData3);

        new Label(titleGroup, SWT.NONE).setText(labels[60]);
        GridData titleGroupData4 = new GridData();
        titleGroupData4.widthHint = 100;
        yAxisText = new Text(titleGroup, SWT.BORDER);
        yAxisText.setLayoutData(titleGroupData4);

        GridData titleGroupData5 = new GridData();
        titleGroupData5.widthHint = 100;

        Group valuesGroup = new Group(advancedPage, SWT.NONE);
        valuesGroup.setText(labels[65]);
        GridLayout valuesGroupLayout = new GridLayout();
        valuesGroupLayout.numColumns = 4;
        valuesGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        valuesGroup.setLayout(valuesGroupLayout);

        new Label(valuesGroup, SWT.NONE).setText(labels[46]);
        // Read-only, with fixed indices. saveParams maps index 0 and index 1 to two different
        // stored values, and loadParams maps them back.
        firstOptionCombo = new Combo(valuesGroup, SWT.BORDER | SWT.READ_ONLY);
        firstOptionCombo.add(labels[40], 0);
        firstOptionCombo.add(labels[37], 1);
        firstOptionCombo.setLayoutData(titleGroupData5);
        new Label(valuesGroup, SWT.NONE).setText(labels[52]);
        secondOptionCombo = new Combo(valuesGroup, SWT.BORDER | SWT.READ_ONLY);
        secondOptionCombo.add(labels[33], 0);
        secondOptionCombo.add(labels[30], 1);
        secondOptionCombo.setLayoutData(titleGroupData5);
        new Label(valuesGroup, SWT.NONE).setText(labels[43]);
        firstListCombo = new Combo(valuesGroup, SWT.BORDER | SWT.READ_ONLY);
        // Font names and sizes come from FontConstants, and the middle combo from the inherited
        // middleListItems.
        firstListCombo.setItems(FontConstants.NAMES);
        firstListCombo.setLayoutData(titleGroupData5);
        new Label(valuesGroup, SWT.NONE).setText(labels[59]);
        thirdListCombo = new Combo(valuesGroup, SWT.BORDER | SWT.READ_ONLY);
        thirdListCombo.setItems(FontConstants.SIZES);
        thirdListCombo.setLayoutData(titleGroupData5);
        new Label(valuesGroup, SWT.NONE).setText(labels[63]);
        middleListCombo = new Combo(valuesGroup, SWT.BORDER | SWT.READ_ONLY);
        middleListCombo.setItems(middleListItems);
        middleListCombo.setLayoutData(titleGroupData5);
        Group seriesGroup = new Group(advancedPage, SWT.NONE);
        seriesGroup.setText(labels[44]);
        GridLayout seriesGroupLayout = new GridLayout();
        seriesGroupLayout.numColumns = 2;
        seriesGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        seriesGroup.setLayout(seriesGroupLayout);

        seriesViewer = new TableViewer(seriesGroup, SWT.BORDER
                | SWT.FULL_SELECTION);
        Table table = seriesViewer.getTable();
        GridData tableData = new GridData(GridData.FILL_HORIZONTAL);
        tableData.verticalSpan = 3;
        tableData.heightHint = 60;
        table.setLayoutData(tableData);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        // hidden first column
        TableColumn column = new TableColumn(table, SWT.NONE);
        // Zero width and no resizing keep the column out of sight; its editor slot below is null,
        // so it is never edited.
        column.setWidth(0);
        column.setResizable(false);
        TableColumn column2 = new TableColumn(table, SWT.NONE);
        column2.setWidth(100);
        column2.setText(labels[56]);
        TableColumn column3 = new TableColumn(table, SWT.NONE);
        column3.setWidth(100);
        column3.setText(labels[38]);
        TableColumn column4 = new TableColumn(table, SWT.NONE);
        column4.setWidth(100);
        column4.setText(labels[34]);

        // Both providers receive this page, and the input is seriesItems itself, so changes to the
        // list show after a refresh.
        seriesViewer.setContentProvider(new SeriesContentProvider(this));
        seriesViewer.setLabelProvider(new TableLabelProvider(this));
        seriesViewer.setInput(seriesItems);
        // The order of names must match the column order, with the first entry for the hidden
        // column.
        seriesViewer.setColumnProperties(new String[]{"", titleColumnProp,
                valueColumnProp, colorColumnProp});

        CellEditor[] editors = new CellEditor[5];
        // Editors are indexed by column: the title column uses ValueCellEditor, the value column
        // FillinValueCellEditor, and the color column JFace's ColorCellEditor, which edits an RGB.
        editors[1] = new ValueCellEditor(this, seriesViewer.getTable());
        editors[2] = new FillinValueCellEditor(this, seriesViewer.getTable());
        editors[3] = new ColorCellEditor(seriesViewer.getTable());
        seriesViewer.setCellEditors(editors);
        seriesViewer.setCellModifier(new ColumnCellModifier(this));

        // The add and remove listeners receive this page so they can change seriesItems and the
        // viewer through the static accessors.
        Button addButton = new Button(seriesGroup, 524288);
        addButton.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false));
        addButton.setText(labels[47]);
        addButton.addSelectionListener(new AddItemSelectionListener(this));
        Button removeButton = new Button(seriesGroup, 524288);
        removeButton.setText(labels[61]);
        removeButton.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false));
        removeButton.addSelectionListener(new RemoveSelectedAdapter(this));

        thirdPage = new Composite(pages, SWT.NONE);
        thirdPage.setLayout(new GridLayout());
        createOptionsPage(thirdPage, true);
        // Shows the basic page first, matching the first tree item selected above.
        pageLayout.topControl = basicPage;
        // Gives the tree a quarter of the sash width and the pages the rest.
        sashForm.setWeights(new int[]{25, 75});
        // Runs last because it writes into every widget built above.
        loadParams();
        if (Expression.enabled) {
            ChartComposite.flowFlag = !flag;
        }
        return composite;
    }

    @Override
    protected void saveParams() {
        boolean flag = ChartComposite.flowFlag;
        // Each selector value is cast to NamedColor, so a selector holding any other type throws
        // ClassCastException here.
        chartDef.setParam(labels[9], ((NamedColor) startHueSelector.getValue()).getName());
        chartDef.setParam(labels[21], ((NamedColor) endHueSelector.getValue()).getName());
        chartDef.setParam(labels[22], ((NamedColor) startSatSelector.getValue()).getName());
        chartDef.setParam(labels[1], ((NamedColor) endSatSelector.getValue()).getName());
        chartDef.setParam(labels[2], String.valueOf(startAngleSpinner.getSelection()));
        chartDef.setParam(labels[15], String.valueOf(endAngleSpinner.getSelection()));
        // When ticked, two parameters are written: the chosen color, and a lighter variant blended
        // toward the fixed RGB(223, 227, 237) at weight 180/255.
        if (colorEnabledButton.getSelection()) {
            NamedColor namedColor = (NamedColor) colorSelector.getValue();
            chartDef.setParam(labels[11], labels[12] + formatColor(namedColor.getName()));
            RGB blend = blendColor(namedColor.getRgb(), new RGB(223, 227, 237), 180);
            chartDef.setParam(labels[25], labels[7] + formatColor(blend.red + "" + blend.green + "" + blend.blue));
            if (flag) {
                chartDef.removeParam(labels[11]);
                chartDef.removeParam(labels[25]);
            }
        } else {
            // Removing both parameters makes loadParams find neither, so the box loads unticked
            // with the default color.
            chartDef.removeParam(labels[11]);
            chartDef.removeParam(labels[25]);
        }
        // Saves the extra page between the basic and advanced fields, mirroring where loadParams
        // loads it.
        saveExtraPage();
        chartDef.setParam(labels[4], ((NamedColor) primaryValueSelector.getValue()).getName());
        if (secondaryEnabledButton.getSelection()) {
            chartDef.setParam(labels[3], ((NamedColor) secondaryValueSelector.getValue()).getName());
            if (flag) {
                chartDef.removeParam(labels[3]);
            }
        } else {
            chartDef.removeParam(labels[3]);
        }
        // Texts are trimmed before storing, so leading and trailing spaces are not kept.
        chartDef.setParam(labels[24], subtitleText.getText().trim());
        chartDef.setParam(labels[0], titleText.getText().trim());
        // If no item is selected (index -1), neither branch runs and any earlier stored value
        // stays.
        if (firstOptionCombo.getSelectionIndex() == 0) {
            chartDef.setParam(labels[16], labels[17]);
        } else if (firstOptionCombo.getSelectionIndex() == 1) {
            chartDef.setParam(labels[16],
                    labels[23]);
        }
        if (secondOptionCombo.getSelectionIndex() == 0) {
            chartDef.setParam(labels[6], labels[20]);
        } else if (secondOptionCombo.getSelectionIndex() == 1) {
            chartDef.setParam(labels[6], labels[5]);
        }
        chartDef.setParam(labels[10], xAxisText.getText().trim());
        chartDef.setParam(labels[18], yAxisText.getText().trim());
        String p = firstListCombo.getText();
        String l = thirdListCombo.getText();
        String o = middleListCombo.getText();
        chartDef.setParam(labels[13], p + "" + encodeOption(o) + "" + l);
        // The first series item goes under the unsuffixed keys, and item k (k from 1) goes under
        // each key with k appended. After the loop, i holds the number of items written.
        int i = 0;
        while (i < seriesItems.size()) {
            FillinModel seriesItem = (FillinModel) seriesItems.get(i);
            String color = formatColor(FillinModel.getColor(seriesItem).red + "" + FillinModel.getColor(seriesItem).green + "" + FillinModel.getColor(seriesItem).blue);
            if (i == 0) {
                chartDef.setParam(labels[14], FillinModel.getLabel(seriesItem));
                chartDef.setParam(labels[8], FillinModel.getValue(seriesItem));
                chartDef.setParam(labels[19], color);
                if (flag) {
                    chartDef.setParam(labels[14] + i,
                            FillinModel.getLabel(seriesItem));
                    chartDef.setParam(labels[8] + i,
                            FillinModel.getValue(seriesItem));
                    chartDef.setParam(labels[19] + i, color);
                }
            } else {
                chartDef.setParam(labels[14] + i,
                        FillinModel.getLabel(seriesItem));
                chartDef.setParam(labels[8] + i,
                        FillinModel.getValue(seriesItem));
                chartDef.setParam(labels[19] + i, color);
            }
            i++;
            if (flag) {
                break;
            }
        }
        // With an empty list the unsuffixed keys are removed and i becomes 1, so the cleanup below
        // starts at suffix 1.
        if (i == 0) {
            chartDef.removeParam(labels[14]);
            chartDef.removeParam(labels[8]);
            chartDef.removeParam(labels[19]);
            i = 1;
        }
        // drop entries left over from a longer previous list
        while (chartDef.getParam(labels[19] + i) != null) {
            // The color key marks that an entry exists. Worked example: four stored items
            // (unsuffixed, 1, 2, 3) and a list of two now: the loop above writes the unsuffixed
            // keys and 1 and leaves i at 2, this loop removes 2 and 3, and it stops at 4 because
            // no color key exists there.
            chartDef.removeParam(labels[14] + i);
            chartDef.removeParam(labels[8] + i);
            chartDef.removeParam(labels[19] + i);
            i++;
            if (flag) {
                break;
            }
        }
        // Inherited hook, called only after every parameter has been written or removed.
        onParamsSaved();
    }

    private void loadParams() {
        boolean flag = ChartComposite.flowFlag;
        startHueSelector
                .setValue(toNamedColor(chartDef.getParam(labels[9])));
        endHueSelector
                .setValue(toNamedColor(chartDef.getParam(labels[21])));
        startSatSelector.setValue(toNamedColor(chartDef.getParam(labels[22])));
        endSatSelector.setValue(toNamedColor(chartDef.getParam(labels[1])));
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric value, so the
        // chart must carry both angle parameters before this page is built.
        int AngleWord = Integer.parseInt(chartDef.getParam(labels[2]));
        startAngleSpinner.setSelection(AngleWord);
        int endAngle = Integer.parseInt(chartDef.getParam(labels[15]));
        endAngleSpinner.setSelection(endAngle);
        String c;
        // The parameter's presence both ticks the box and supplies the color; when it is absent,
        // the default color from the table is used.
        if ((c = chartDef.getParam(labels[11])) != null) {
            colorEnabledButton.setSelection(true);
            RGB rr = parseRgb(c.split("")[1]);
            colorSelector.setValue(toNamedColor(rr.red + "" + rr.green + "" + rr.blue));
            if (flag) {
                colorSelector.setValue(toNamedColor(labels[26]));
            }
        } else {
            colorSelector.setValue(toNamedColor(labels[26]));
        }
        loadExtraPage();
        String fc = chartDef.getParam(labels[4]);
        primaryValueSelector.setValue(toNamedColor(fc));
        String sc;
        // Same rule as the color parameter: presence ticks the secondary box, and absence selects
        // a default entry from the table.
        if ((sc = chartDef.getParam(labels[3])) != null) {
            secondaryEnabledButton.setSelection(true);
            secondaryValueSelector.setValue(toNamedColor(sc));
            if (flag) {
                secondaryValueSelector.setValue(toNamedColor(labels[27]));
            }
        } else {
            secondaryValueSelector.setValue(toNamedColor(labels[27]));
        }
        String subtitle = chartDef.getParam(labels[24]);
        // A missing title, subtitle or axis label leaves the widget's current text as it is.
        if (subtitle != null) {
            subtitleText.setText(subtitle);
        }
        String title = chartDef.getParam(labels[0]);
        if (title != null) {
            titleText.setText(title);
        }
        String xLabel = chartDef.getParam(labels[10]);
        if (xLabel != null) {
            xAxisText.setText(xLabel);
        }
        String yLabel = chartDef.getParam(labels[18]);
        // A y label equal to one particular table entry is treated the same as a missing one, and
        // the field is left alone.
        if (yLabel == null || yLabel.equals(labels[28])) {
        } else {
            yAxisText.setText(yLabel);
        }
        // Index 0 is chosen only on an exact match, so any other value, including a missing one,
        // selects index 1.
        firstOptionCombo.select(labels[17].equals(chartDef.getParam(labels[16])) ? 0 : 1);
        secondOptionCombo.select(labels[20].equals(chartDef.getParam(labels[6])) ? 0 : 1);
        String[] rr = chartDef.getParam(labels[13]).split("");
        firstListCombo.setText(rr[0]);
        String op = decodeOption(rr[1]);
        middleListCombo.setText(op);
        thirdListCombo.setText(rr[2]);
        // Clears the list before rebuilding, so loading twice does not duplicate rows.
        seriesItems.clear();
        int i = 0;
        String itemLabel = chartDef.getParam(labels[14]);
        String itemValue = chartDef.getParam(labels[8]);
        String itemColor = chartDef.getParam(labels[19]);
        // Reads the unsuffixed keys first, then suffix 1, 2 and so on, stopping at the first
        // missing color key. A missing label or value becomes an empty text, but a missing color
        // ends the list even if a label exists.
        while (itemColor != null) {
            FillinModel seriesItem = new FillinModel(this);
            FillinModel.setLabel(seriesItem, itemLabel != null ? itemLabel : "");
            FillinModel.setValue(seriesItem, itemValue != null ? itemValue : "");
            FillinModel.setColor(seriesItem, parseRgb(itemColor));
            seriesItems.add(seriesItem);
            i++;
            itemLabel = chartDef.getParam(labels[14] + i);
            itemValue = chartDef.getParam(labels[8] + i);
            itemColor = chartDef.getParam(labels[19] + i);
            if (flag) {
                break;
            }
        }
        // The viewer holds the same list object, so a refresh is all it needs to show the rebuilt
        // rows.
        seriesViewer.refresh();
        // Inherited hook, called after all widgets are filled.
        onParamsLoaded();
    }

    // mixes color2 into color1 by transparency/255
    private RGB blendColor(RGB color1, RGB color2, int transparency) {
        // Each channel is (color1 * (255 - t) + color2 * t) / 255, truncated. Example with t =
        // 180: color1 red 255 and color2 red 223 give (255*75 + 223*180)/255 = 59265/255 = 232,
        // and color1 red 0 gives 40140/255 = 157.
        int a = transparency;
        int b = 255 - a;
        int redmix = (color1.red * b + color2.red * a) / 255;
        int greenmix = (color1.green * b + color2.green * a) / 255;
        int bluemix = (color1.blue * b + color2.blue * a) / 255;
        return new RGB(redmix, greenmix, bluemix);
    }

    /**
     * Static package-level accessors let helper classes in this package reach private state
     * without public getters.
     */
    static StackLayout getPageLayout(ChartSettingsPage owner) {
        return owner.pageLayout;
    }

    static Composite getBasicPage(ChartSettingsPage owner) {
        return owner.basicPage;
    }

    static Composite getPages(ChartSettingsPage owner) {
        return owner.pages;
    }

    static Composite getAdvancedPage(ChartSettingsPage owner) {
        return owner.advancedPage;
    }

    static Composite getThirdPage(ChartSettingsPage owner) {
        return owner.thirdPage;
    }

    static List getSeriesItems(ChartSettingsPage owner) {
        return owner.seriesItems;
    }

    static TableViewer getSeriesViewer(ChartSettingsPage owner) {
        return owner.seriesViewer;
    }

    /**
     * Table of texts used as parameter keys and widget labels throughout, addressed by fixed
     * index.
     */
    private static final String[] labels;

    // decodes the XOR-masked string table
    static {
        // Fills all 67 slots with a state machine: each pass unmasks string2, and the switch on
        // the current state stores the result and chooses the next state and slot. States 66 to 69
        // set the four column and tree-item names; state 69 sets state to -1 so the default branch
        // fills slot 0. States 0 to 65 then fill slots 1 to 66, and state 65 leaves the loop
        // through the label.
        String[] strings = new String[67];
        // Both names refer to the same array, so writes through string fill strings.
        String[] string = strings;
        int i = 0;
        String string2 = "";
        // The starting state; the sequence of states, not of slots, decides which text goes where.
        int state = 66;
        String valueProp = null;
        String extraLabel = null;
        String colorProp = null;
        String titleProp = null;
        fori:
        while(true) {
            int value = state;
            char[] chars=string2.toCharArray();
            // The mask repeats every five characters, chosen by position in the same way as the
            // ChartRenderer table.
            for (int x=0; x<chars.length; x++) {
                int mask=0;
                switch (x%5) {
                    case 0: mask=19;break;
                    case 1: mask=10;break;
                    case 2: mask=74;break;
                    case 3: mask=42;break;
                    default: mask = 122;
                }
                chars[x]=(char)(chars[x]^mask);
            }
            String result=new String(chars).intern();
            switch (value) {
                case 0: string[i] = result;
                    state = 1;
                    string2 = "";
                    i = 2;
                    break;
                case 1: string[i] = result;
                    state = 2;
                    string2 = "";
                    i = 3;
                    break;
                case 2: string[i] = result;
                    state = 3;
                    string2 = "";
                    i = 4;
                    break;
                case 3: string[i] = result;
                    state = 4;
                    string2 = "";
                    i = 5;
                    break;
                case 4: string[i] = result;
                    state = 5;
                    string2 = "";
                    i = 6;
                    break;
                case 5: string[i] = result;
                    state = 6;
                    string2 = "";
                    i = 7;
                    break;
                case 6: string[i] = result;
                    state = 7;
                    string2 = "";
                    i = 8;
                    break;
                case 7: string[i] = result;
                    state = 8;
                    string2 = "";
                    i = 9;
                    break;
                case 8: string[i] = result;
                    state = 9;
                    string2 = "";
                    i = 10;
                    break;
                case 9: string[i] = result;
                    state = 10;
                    string2 = "";
                    i = 11;
                    break;
                case 10: string[i] = result;
                    state = 11;
                    string2 = "";
                    i = 12;
                    break;
                case 11: string[i] = result;
                    state = 12;
                    string2 = "";
                    i = 13;
                    break;
                case 12: string[i] = result;
                    state = 13;
                    string2 = "";
                    i = 14;
                    break;
                case 13: string[i] = result;
                    state = 14;
                    string2 = "";
                    i = 15;
                    break;
                case 14: string[i] = result;
                    state = 15;
                    string2 = "";
                    i = 16;
                    break;
                case 15: string[i] = result;
                    state = 16;
                    string2 = "";
                    i = 17;
                    break;
                case 16: string[i] = result;
                    state = 17;
                    string2 = "";
                    i = 18;
                    break;
                case 17: string[i] = result;
                    state = 18;
                    string2 = "";
                    i = 19;
                    break;
                case 18: string[i] = result;
                    state = 19;
                    string2 = "";
                    i = 20;
                    break;
                case 19: string[i] = result;
                    state = 20;
                    string2 = "";
                    i = 21;
                    break;
                case 20: string[i] = result;
                    state = 21;
                    string2 = "";
                    i = 22;
                    break;
                case 21: string[i] = result;
                    state = 22;
                    string2 = "";
                    i = 23;
                    break;
                case 22: string[i] = result;
                    state = 23;
                    string2 = "";
                    i = 24;
                    break;
                case 23: string[i] = result;
                    state = 24;
                    string2 = "";
                    i = 25;
                    break;
                case 24: string[i] = result;
                    state = 25;
                    string2 = "";
                    i = 26;
                    break;
                case 25: string[i] = result;
                    state = 26;
                    string2 = "";
                    i = 27;
                    break;
                case 26: string[i] = result;
                    state = 27;
                    string2 = "";
                    i = 28;
                    break;
                case 27: string[i] = result;
                    state = 28;
                    string2 = "";
                    i = 29;
                    break;
                case 28: string[i] = result;
                    state = 29;
                    string2 = "";
                    i = 30;
                    break;
                case 29: string[i] = result;
                    state = 30;
                    string2 = "";
                    i = 31;
                    break;
                case 30: string[i] = result;
                    state = 31;
                    string2 = "";
                    i = 32;
                    break;
                case 31: string[i] = result;
                    state = 32;
                    string2 = "";
                    i = 33;
                    break;
                case 32: string[i] = result;
                    state = 33;
                    string2 = "";
                    i = 34;
                    break;
                case 33: string[i] = result;
                    state = 34;
                    string2 = "";
                    i = 35;
                    break;
                case 34: string[i] = result;
                    state = 35;
                    string2 = "";
                    i = 36;
                    break;
                case 35: string[i] = result;
                    state = 36;
                    string2 = "";
                    i = 37;
                    break;
                case 36: string[i] = result;
                    state = 37;
                    string2 = "";
                    i = 38;
                    break;
                case 37: string[i] = result;
                    state = 38;
                    string2 = "";
                    i = 39;
                    break;
                case 38: string[i] = result;
                    state = 39;
                    string2 = "";
                    i = 40;
                    break;
                case 39: string[i] = result;
                    state = 40;
                    string2 = "";
                    i = 41;
                    break;
                case 40: string[i] = result;
                    state = 41;
                    string2 = "";
                    i = 42;
                    break;
                case 41: string[i] = result;
                    state = 42;
                    string2 = "";
                    i = 43;
                    break;
                case 42: string[i] = result;
                    state = 43;
                    string2 = "";
                    i = 44;
                    break;
                case 43: string[i] = result;
                    state = 44;
                    string2 = "";
                    i = 45;
                    break;
                case 44: string[i] = result;
                    state = 45;
                    string2 = "";
                    i = 46;
                    break;
                case 45: string[i] = result;
                    state = 46;
                    string2 = "";
                    i = 47;
                    break;
                case 46: string[i] = result;
                    state = 47;
                    string2 = "";
                    i = 48;
                    break;
                case 47: string[i] = result;
                    state = 48;
                    string2 = "";
                    i = 49;
                    break;
                case 48: string[i] = result;
                    state = 49;
                    string2 = "";
                    i = 50;
                    break;
                case 49: string[i] = result;
                    state = 50;
                    string2 = "";
                    i = 51;
                    break;
                case 50: string[i] = result;
                    state = 51;
                    string2 = "";
                    i = 52;
                    break;
                case 51: string[i] = result;
                    state = 52;
                    string2 = "";
                    i = 53;
                    break;
                case 52: string[i] = result;
                    state = 53;
                    string2 = "";
                    i = 54;
                    break;
                case 53: string[i] = result;
                    state = 54;
                    string2 = "";
                    i = 55;
                    break;
                case 54: string[i] = result;
                    state = 55;
                    string2 = "";
                    i = 56;
                    break;
                case 55: string[i] = result;
                    state = 56;
                    string2 = "";
                    i = 57;
                    break;
                case 56: string[i] = result;
                    state = 57;
                    string2 = "";
                    i = 58;
                    break;
                case 57: string[i] = result;
                    state = 58;
                    string2 = "";
                    i = 59;
                    break;
                case 58: string[i] = result;
                    state = 59;
                    string2 = "";
                    i = 60;
                    break;
                case 59: string[i] = result;
                    state = 60;
                    string2 = "";
                    i = 61;
                    break;
                case 60: string[i] = result;
                    state = 61;
                    string2 = "";
                    i = 62;
                    break;
                case 61: string[i] = result;
                    state = 62;
                    string2 = "";
                    i = 63;
                    break;
                case 62: string[i] = result;
                    state = 63;
                    string2 = "";
                    i = 64;
                    break;
                case 63: string[i] = result;
                    state = 64;
                    string2 = "";
                    i = 65;
                    break;
                case 64: string[i] = result;
                    state = 65;
                    string2 = "";
                    i = 66;
                    break;
                case 65: string[i] = result;
                    break fori;
                case 66: valueProp = result;
                    state = 67;
                    string2 = "";
                    break;
                case 67: extraLabel = result;
                    state = 68;
                    string2 = "";
                    break;
                case 68: colorProp = result;
                    state = 69;
                    string2 = "";
                    break;
                case 69: titleProp = result;
                    state = -1;
                    string2 = "";
                    break;
                // Reached only once, from state -1. It fills slot 0 and sets state 0 and slot 1 so
                // the numbered cases run in sequence.
                default: string[i] = result;
                    state = 0;
                    string2 = "";
                    i = 1;
                    break;
            }
        }
        // The final fields are assigned only after the loop ends, and class initialization
        // completes before any instance method can read them.
        labels = strings;
        valueColumnProp = valueProp;
        extraItemLabel = extraLabel;
        colorColumnProp = colorProp;
        titleColumnProp = titleProp;
    }
}
