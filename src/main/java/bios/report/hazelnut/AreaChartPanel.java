/*
 * Builds a tree beside a stack of pages. Tree item 0 is selected, and the first page (common
 * settings plus the stacked-area checkbox) is shown on top. All pages are created before any
 * settings are loaded. saveSettings writes back the common settings, the stacked flag, the extra
 * settings, the pages and the options, in that order.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The settings panel of area charts: general (title font, stacked areas), legend, values, colours, series, size,
 * axis and preview pages, chosen in a tree.
 */
public class AreaChartPanel extends ChartComposite {
    // the parameter key and the texts of the tree and the controls are hidden strings
    private static final String STACKED = "";
    /**
     * The first eight texts label the tree items; the ninth labels the stacked checkbox.
     */
    private static final String[] labels = { "", "", "", "", "", "", "", "", "" };

    private StackLayout stackLayout;
    private Composite host;
    private Composite firstPanel;
    private Composite secondPanel;
    private Composite thirdPanel;
    private Composite fourthPanel;
    Composite legendPanel;
    Composite valuesPanel;
    Composite colorsPanel;
    Composite sizePanel;
    private Button stacked;

    public AreaChartPanel(ChartDef chartDef, Composite parent) {
        super(chartDef, parent);
    }

    @Override
    protected Composite createContents(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        SashForm sash = new SashForm(composite, SWT.SMOOTH);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));
        Tree tree = new Tree(sash, SWT.BORDER | SWT.SINGLE);
        tree.addSelectionListener(new NavSelectListener(this));
        // Eight tree items are created, one for each page added to host below.
        for (int i = 0; i < 8; i++) {
            new TreeItem(tree, SWT.NONE).setText(labels[i]);
        }
        tree.setSelection(tree.getItem(0));

        stackLayout = new StackLayout();
        host = new Composite(sash, SWT.NONE);
        host.setLayout(stackLayout);
        firstPanel = new Composite(host, SWT.NONE);
        firstPanel.setLayout(new GridLayout(2, false));
        createCommonPage(firstPanel);
        stacked = new Button(firstPanel, SWT.CHECK);
        stacked.setText(labels[8]);
        // Pages join the stack in this order: first, legend, values, colours, series (second),
        // size, axis (third), options (fourth).
        legendPanel = createExtraPage(host);
        valuesPanel = createValuesPage(host);
        colorsPanel = createColorsPage(host);
        secondPanel = createSeriesPage(host);
        sizePanel = createSizePage(host);
        thirdPanel = createAxisPage(host);
        fourthPanel = new Composite(host, SWT.NONE);
        fourthPanel.setLayout(new GridLayout());
        createOptionPage(fourthPanel, true);
        // The first page is shown first, matching tree item 0.
        stackLayout.topControl = firstPanel;
        sash.setWeights(new int[] { 25, 75 });

        // Settings are loaded only now, because every control they fill has been created.
        loadCommonSettings();
        // The checkbox is ticked only when the parameter reads as 1; a missing value defaults to
        // 0, so it is left unticked.
        stacked.setSelection(toInt(chartDef.getParam(STACKED), 0) == 1);
        loadExtraSettings();
        loadPages();
        return composite;
    }

    @Override
    protected void saveSettings() {
        saveCommonSettings();
        // Stored as "1" or "0", the values the load step reads back.
        chartDef.setParam(STACKED, stacked.getSelection() ? "1" : "0");
        saveExtraSettings();
        savePages();
        saveOptionSettings();
    }

    /**
     * These static accessors give other code in the package the stack layout, the host and the
     * four named pages.
     */
    static StackLayout stackLayoutOf(AreaChartPanel panel) {
        return panel.stackLayout;
    }

    static Composite firstPanelOf(AreaChartPanel panel) {
        return panel.firstPanel;
    }

    static Composite secondPanelOf(AreaChartPanel panel) {
        return panel.secondPanel;
    }

    static Composite thirdPanelOf(AreaChartPanel panel) {
        return panel.thirdPanel;
    }

    static Composite fourthPanelOf(AreaChartPanel panel) {
        return panel.fourthPanel;
    }

    static Composite hostOf(AreaChartPanel panel) {
        return panel.host;
    }
}
