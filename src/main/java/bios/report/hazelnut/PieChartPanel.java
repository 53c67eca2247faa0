/*
 * Builds the pie-chart settings panel as a sash with a tree on the left and a stack of pages on
 * the right. The tree is given one item per page, and the first item and the first page are shown
 * together at the start. Settings are loaded only after every control exists, and saveSettings
 * writes them back in the same order, with the start angle kept as chart-parameter text. The
 * package-level static accessors expose the stack layout, its host and the first and last pages to
 * the rest of the package.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The settings panel of pie charts: general (title font, start angle), legend, values, colours, size and preview
 * pages, chosen in a tree.
 */
public class PieChartPanel extends ChartComposite {
    // the parameter key and the texts of the tree and the controls are hidden strings
    private static final String START_ANGLE = "";
    private static final String[] labels = { "", "", "", "", "", "", "" };

    private StackLayout stackLayout;
    private Composite host;
    private Composite firstPanel;
    private Composite lastPanel;
    Composite legendPanel;
    Composite valuesPanel;
    Composite colorsPanel;
    Composite sizePanel;
    private Spinner startAngle;

    public PieChartPanel(ChartDef chartDef, Composite parent) {
        super(chartDef, parent);
    }

    @Override
    protected Composite createContents(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        SashForm sash = new SashForm(composite, SWT.SMOOTH);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));
        Tree tree = new Tree(sash, SWT.BORDER | SWT.SINGLE);
        tree.addSelectionListener(new TreeSelectListener(this));
        // Six items, one for each page created below; labels[6] is kept for the start-angle label,
        // so the loop stops at index 6.
        for (int i = 0; i < 6; i++) {
            new TreeItem(tree, SWT.NONE).setText(labels[i]);
        }
        // Selecting the first item here and making firstPanel the top control below keeps the tree
        // and the visible page in agreement when the panel opens.
        tree.setSelection(tree.getItem(0));

        stackLayout = new StackLayout();
        host = new Composite(sash, SWT.NONE);
        host.setLayout(stackLayout);
        firstPanel = new Composite(host, SWT.NONE);
        firstPanel.setLayout(new GridLayout(2, false));
        createCommonPage(firstPanel);
        new Label(firstPanel, SWT.NONE).setText(labels[6]);
        startAngle = new Spinner(firstPanel, SWT.BORDER);
        // An SWT Spinner starts with a maximum of 100, so without this an angle such as 270 would
        // be clamped; the minimum stays at its default of 0.
        startAngle.setMaximum(360);
        legendPanel = createExtraPage(host);
        valuesPanel = createValuesPage(host);
        colorsPanel = createColorsPage(host);
        sizePanel = createSizePage(host);
        lastPanel = new Composite(host, SWT.NONE);
        lastPanel.setLayout(new GridLayout());
        createOptionPage(lastPanel, true);
        stackLayout.topControl = firstPanel;
        // The tree takes a quarter of the sash width and the pages take the rest.
        sash.setWeights(new int[] { 25, 75 });

        // The load calls fill controls, so they must run after every page above has been created.
        loadCommonSettings();
        // The stored text becomes the spinner value, and 0 is the fallback passed to toInt.
        startAngle.setSelection(toInt(chartDef.getParam(START_ANGLE), 0));
        loadExtraSettings();
        loadPages();
        return composite;
    }

    @Override
    protected void saveSettings() {
        saveCommonSettings();
        // The angle is written back as decimal text under the same key it was read from; for
        // example, 90 is stored as "90".
        chartDef.setParam(START_ANGLE, String.valueOf(startAngle.getSelection()));
        saveExtraSettings();
        savePages();
        saveOptionSettings();
    }

    static StackLayout stackLayoutOf(PieChartPanel panel) {
        return panel.stackLayout;
    }

    static Composite firstPanelOf(PieChartPanel panel) {
        return panel.firstPanel;
    }

    static Composite lastPanelOf(PieChartPanel panel) {
        return panel.lastPanel;
    }

    static Composite hostOf(PieChartPanel panel) {
        return panel.host;
    }
}
