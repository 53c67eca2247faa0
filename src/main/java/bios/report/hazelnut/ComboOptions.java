package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.window.Window;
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
 * The settings panel of bar and line charts: general (title font, horizontal bars), legend, values, axis, series
 * (with the dialog of the per-series parameters), colours and preview pages, chosen in a tree.
 */
public class ComboOptions extends ChartComposite {
    // the parameter key, the texts of the tree and the controls and the choices of the series are hidden strings
    private static final String HORIZONTAL = "";
    private static final String[] labels = { "", "", "", "", "", "", "", "", "" };
    /** The shown names of the kinds a series is drawn as. */
    static final String[] typeItems = { "", "", "" };
    /** The shown names of the labels a series can carry, and their stored values. */
    static final String[] labelItems = { "", "", "" };
    static final String[] labelValues = { "", "", "" };

    private StackLayout pageLayout;
    private Composite pageContainer;
    private Composite firstPage;
    private Composite fifthPage;
    private Composite seventhPage;
    Composite thirdPage;
    Composite fourthPage;
    Composite sixthPage;
    private Button horizontal;

    public ComboOptions(ChartDef chartDef, Composite parent) {
        super(chartDef, parent);
    }

    @Override
    protected Composite createContents(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        SashForm sash = new SashForm(composite, SWT.SMOOTH);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));
        Tree tree = new Tree(sash, SWT.BORDER | SWT.SINGLE);
        tree.addSelectionListener(new TreeSelectionPageSwitcher(this));
        for (int i = 0; i < 7; i++) {
            new TreeItem(tree, SWT.NONE).setText(labels[i]);
        }
        tree.setSelection(tree.getItem(0));

        pageLayout = new StackLayout();
        pageContainer = new Composite(sash, SWT.NONE);
        pageContainer.setLayout(pageLayout);
        firstPage = new Composite(pageContainer, SWT.NONE);
        firstPage.setLayout(new GridLayout(2, false));
        createCommonPage(firstPage);
        horizontal = new Button(firstPage, SWT.CHECK);
        horizontal.setText(labels[7]);
        createExtraPage(pageContainer);
        thirdPage = createValuesPage(pageContainer);
        fourthPage = createAxisPage(pageContainer);
        fifthPage = createSeriesPage(pageContainer);
        Button seriesParams = new Button(fifthPage, SWT.PUSH);
        seriesParams.setText(labels[8]);
        seriesParams.addListener(SWT.Selection, event -> editSeriesParams());
        sixthPage = createColorsPage(pageContainer);
        seventhPage = new Composite(pageContainer, SWT.NONE);
        seventhPage.setLayout(new GridLayout());
        createOptionPage(seventhPage, true);
        pageLayout.topControl = firstPage;
        sash.setWeights(new int[] { 25, 75 });

        loadCommonSettings();
        horizontal.setSelection(toInt(chartDef.getParam(HORIZONTAL), 0) == 1);
        loadExtraSettings();
        loadPages();
        return composite;
    }

    /** Edits how each series is drawn and labelled, and keeps what the dialog gives back. */
    private void editSeriesParams() {
        ChartParamDialog dialog = new ChartParamDialog(pageContainer.getShell(), chartDef, chartDef.getSeriesCount());
        if (dialog.open() != Window.OK || dialog.getResult() == null) {
            return;
        }
        for (Iterator it = dialog.getResult().entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            chartDef.setParam((String) entry.getKey(), (String) entry.getValue());
        }
        refreshSeries();
    }

    @Override
    protected void saveSettings() {
        saveCommonSettings();
        chartDef.setParam(HORIZONTAL, horizontal.getSelection() ? "1" : "0");
        saveExtraSettings();
        savePages();
        saveOptionSettings();
    }

    static StackLayout getPageLayout(ComboOptions options) {
        return options.pageLayout;
    }

    static Composite getPageContainer(ComboOptions options) {
        return options.pageContainer;
    }

    static Composite getFirstPage(ComboOptions options) {
        return options.firstPage;
    }

    static Composite getFifthPage(ComboOptions options) {
        return options.fifthPage;
    }

    static Composite getSeventhPage(ComboOptions options) {
        return options.seventhPage;
    }
}
