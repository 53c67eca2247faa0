package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;
import bios.report.core.model.chart.ChartFactory;

import bios.report.core.model.chart.ChartColorStyle;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Base of the settings panels of the chart wizard, one panel a chart type. A panel edits the parameters of a
 * chart; it builds its own pages and takes from this base the parts all chart types share: the title font group,
 * the legend page and the preview of the chart, with their loading and saving, and the helpers that turn the
 * texts of the parameters into colours and style names and back.
 * <p>
 * The subclasses name the hooks and helpers in several ways; every name leads to the same member here.
 */
public abstract class ChartComposite {
    public static boolean branchFlag;
    public static boolean fallThrough;
    public static boolean flowFlag;
    public static boolean suppressed;

    // the parameter keys, the texts of the controls, the style names and the separator are hidden strings
    private static final String TITLE_FONT = "", LEGEND = "", SEPARATOR = "", VALUES = "", COLOR_STYLE = "", SIZE = "",
            AXIS_MIN = "", AXIS_MAX = "", SERIES_STYLES = "";
    private static final String[] LABELS = { "", "", "", "", "", "", "", "" };
    private static final String[] STYLE_KEYS = { "", "", "", "" };

    /** The shown names of the font styles (plain, bold, italic, bold italic). */
    protected static final String[] styleNames = { "", "", "", "" };
    protected static final String[] thirdComboItems = styleNames;
    protected static final String[] middleItems = styleNames;
    protected static final String[] middleListItems = styleNames;

    protected ChartDef chartDef;
    protected ChartDef params;
    private final Control control;

    /** The title font group (the common page). */
    protected Composite detailPanel;
    /** The legend page (the extra page). */
    protected Composite secondPage;

    private Combo fontName;
    private Combo fontStyle;
    private Combo fontSize;
    private Combo legendAlignment;
    private Spinner legendColumns;
    private Button legendReversed;
    private Button legendVisible;
    private Canvas preview;
    private final List<Runnable> pageLoaders = new ArrayList<Runnable>();
    private final List<Runnable> pageSavers = new ArrayList<Runnable>();
    private org.eclipse.swt.widgets.List seriesList;
    Combo colorStyleCombo;

    public ChartComposite(ChartDef chartDef, Composite parent) {
        this.chartDef = chartDef;
        this.params = chartDef;
        this.control = createContents(parent);
    }

    public Control getControl() {
        return control;
    }

    public void dispose() {
        if (control != null && !control.isDisposed()) {
            control.dispose();
        }
    }

    /** Writes the settings of the panel into the chart's parameters. */
    public void apply() {
        saveSettings();
    }

    // The hook that builds the panel, under the names of the subclasses.
    protected Composite createContents(Composite parent) {
        return createSettingsArea(parent);
    }

    protected Composite createSettingsArea(Composite parent) {
        return createControl(parent);
    }

    protected Composite createControl(Composite parent) {
        return createComposite(parent);
    }

    protected Composite createComposite(Composite parent) {
        return new Composite(parent, SWT.NONE);
    }

    // The hook that saves the panel, under the names of the subclasses.
    protected void saveSettings() {
        applySettings();
    }

    protected void applySettings() {
        saveParams();
    }

    protected void saveParams() {
        initControls();
    }

    protected void initControls() {
    }

    // The title font group.
    protected Composite createCommonPage(Composite parent) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(LABELS[0]);
        group.setLayout(new GridLayout(6, false));
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = 2;
        group.setLayoutData(data);
        new Label(group, SWT.NONE).setText(LABELS[1]);
        fontName = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
        fontName.setItems(FontConstants.NAMES);
        new Label(group, SWT.NONE).setText(LABELS[2]);
        fontStyle = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
        fontStyle.setItems(styleNames);
        new Label(group, SWT.NONE).setText(LABELS[3]);
        fontSize = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
        fontSize.setItems(FontConstants.SIZES);
        detailPanel = group;
        return group;
    }

    protected Composite createCommonGroup(Composite parent) {
        return createCommonPage(parent);
    }

    protected Composite buildBasePanel(Composite parent) {
        return createCommonPage(parent);
    }

    /** Reads the title font: name, style and size parted by the separator. */
    protected void loadCommonSettings() {
        String font = chartDef.getParam(TITLE_FONT);
        if (font == null) {
            return;
        }
        String[] parts = font.split(SEPARATOR);
        if (parts.length >= 3) {
            fontName.setText(parts[0]);
            fontStyle.setText(fromStyleKey(parts[1]));
            fontSize.setText(parts[2]);
        }
    }

    protected void loadCommonGroup() {
        loadCommonSettings();
    }

    protected void updateComboStates() {
        loadCommonSettings();
    }

    protected void saveCommonSettings() {
        chartDef.setParam(TITLE_FONT, fontName.getText() + SEPARATOR + toStyleKey(fontStyle.getText()) + SEPARATOR
                + fontSize.getText());
    }

    protected void applyCommonGroup() {
        saveCommonSettings();
    }

    protected void syncChartTypes() {
        saveCommonSettings();
    }

    // The legend page: where the legend stands (left, right, top, bottom), in how many columns, in reversed order, shown.
    protected Composite createExtraPage(Composite parent) {
        Composite page = new Composite(parent, SWT.NONE);
        page.setLayout(new GridLayout());
        Group group = new Group(page, SWT.NONE);
        group.setText(LABELS[4]);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        group.setLayout(new GridLayout(4, false));
        new Label(group, SWT.NONE).setText(LABELS[5]);
        legendAlignment = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
        legendAlignment.setItems(new String[] { LABELS[5], LABELS[5], LABELS[5], LABELS[5] });
        new Label(group, SWT.NONE).setText(LABELS[6]);
        legendColumns = new Spinner(group, SWT.BORDER);
        legendColumns.setMinimum(0);
        legendColumns.setMaximum(20);
        legendReversed = new Button(group, SWT.CHECK);
        legendReversed.setText(LABELS[7]);
        legendVisible = new Button(group, SWT.CHECK);
        legendVisible.setText(LABELS[4]);
        secondPage = page;
        return page;
    }

    protected Composite createExtraPages(Composite parent) {
        return createExtraPage(parent);
    }

    /** Reads the legend: alignment, columns, reversed and visible flags parted by the separator. */
    protected void loadExtraSettings() {
        String legend = chartDef.getParam(LEGEND);
        String[] parts = legend == null ? new String[0] : legend.split(SEPARATOR);
        legendAlignment.select(parts.length > 0 ? toInt(parts[0], 1) : 1);
        legendColumns.setSelection(parts.length > 1 ? toInt(parts[1], 0) : 0);
        legendReversed.setSelection(parts.length > 2 && toInt(parts[2], 0) == 1);
        legendVisible.setSelection(parts.length <= 3 || toInt(parts[3], 1) == 1);
    }

    protected void loadExtraPages() {
        loadExtraSettings();
    }

    protected void loadExtraPage() {
        loadExtraSettings();
    }

    protected void saveExtraSettings() {
        chartDef.setParam(LEGEND, legendAlignment.getSelectionIndex() + SEPARATOR + legendColumns.getSelection()
                + SEPARATOR + (legendReversed.getSelection() ? 1 : 0) + SEPARATOR + (legendVisible.getSelection() ? 1 : 0));
    }

    protected void applyExtraPages() {
        saveExtraSettings();
    }

    protected void saveExtraPage() {
        saveExtraSettings();
    }

    protected static int toInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // The preview of the chart as ChartFactory draws it from the parameters, framed if asked.
    protected Composite createOptionPage(Composite parent, boolean framed) {
        preview = new Canvas(parent, framed ? SWT.BORDER : SWT.NONE);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.widthHint = 320;
        data.heightHint = 220;
        preview.setLayoutData(data);
        preview.addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent event) {
                paintPreview(event);
            }
        });
        return parent;
    }

    protected Composite createPreviewPage(Composite parent, boolean framed) {
        return createOptionPage(parent, framed);
    }

    protected Composite createOptionsPage(Composite parent, boolean framed) {
        return createOptionPage(parent, framed);
    }

    protected Composite buildBottomPanel(Composite parent, boolean framed) {
        return createOptionPage(parent, framed);
    }

    private void paintPreview(PaintEvent event) {
        Rectangle area = preview.getClientArea();
        if (area.width <= 0 || area.height <= 0) {
            return;
        }
        byte[] png = ChartFactory.createPngChart(chartDef, area.width, area.height);
        if (png == null) {
            return;
        }
        Image image = new Image(event.display, new ByteArrayInputStream(png));
        event.gc.drawImage(image, 0, 0);
        image.dispose();
    }

    /** Redraws the preview from the parameters. */
    protected void loadOptionSettings() {
        if (preview != null && !preview.isDisposed()) {
            preview.redraw();
        }
    }

    protected void loadPreviewPage() {
        loadOptionSettings();
    }

    protected void onParamsLoaded() {
        loadOptionSettings();
    }

    protected void updatePreview() {
        loadOptionSettings();
    }

    /** The preview keeps nothing of its own: saving redraws it from the saved parameters. */
    protected void saveOptionSettings() {
        loadOptionSettings();
    }

    protected void applyPreviewPage() {
        saveOptionSettings();
    }

    protected void onParamsSaved() {
        saveOptionSettings();
    }

    protected void notifyChanged() {
        saveOptionSettings();
    }

    // Style names: the shown name and the stored key.
    protected String toStyleKey(String name) {
        for (int i = 0; i < styleNames.length; i++) {
            if (styleNames[i].equals(name)) {
                return STYLE_KEYS[i];
            }
        }
        return STYLE_KEYS[0];
    }

    protected String fromStyleKey(String key) {
        for (int i = 0; i < STYLE_KEYS.length; i++) {
            if (STYLE_KEYS[i].equals(key)) {
                return styleNames[i];
            }
        }
        return styleNames[0];
    }

    protected String encodeSymbol(String name) {
        return toStyleKey(name);
    }

    protected String decodeSymbol(String key) {
        return fromStyleKey(key);
    }

    protected String toStoredValue(String name) {
        return toStyleKey(name);
    }

    protected String toDisplayValue(String key) {
        return fromStyleKey(key);
    }

    protected String encodeOption(String name) {
        return toStyleKey(name);
    }

    protected String decodeOption(String key) {
        return fromStyleKey(key);
    }

    // Colours. A colour text is red, green and blue parted by the separator, as the colour choosers give it; a
    // colour code, as the parameters keep it, is the six hex digits RRGGBB.
    private static RGB parseRgbText(String text) {
        int[] rgb = new int[3];
        if (text != null) {
            String[] parts = text.split(SEPARATOR);
            for (int i = 0, n = 0; i < parts.length && n < 3; i++) {
                try {
                    rgb[n] = Math.max(0, Math.min(255, Integer.parseInt(parts[i].trim())));
                    n++;
                } catch (NumberFormatException e) {
                    // not a colour value
                }
            }
        }
        return new RGB(rgb[0], rgb[1], rgb[2]);
    }

    /** The colour of a colour code; a text that is no code is read as a colour text. */
    protected RGB parseRgb(String code) {
        if (code != null && code.trim().matches("[0-9A-Fa-f]{6}")) {
            int value = Integer.parseInt(code.trim(), 16);
            return new RGB(value >> 16, (value >> 8) & 0xFF, value & 0xFF);
        }
        return parseRgbText(code);
    }

    protected RGB parseColor(String code) {
        return parseRgb(code);
    }

    /** The colour code of a colour text. */
    protected String formatColor(String text) {
        RGB rgb = parseRgbText(text);
        return String.format("%02X%02X%02X", rgb.red, rgb.green, rgb.blue);
    }

    protected String encodeColor(String text) {
        return formatColor(text);
    }

    protected String toColorCode(String text) {
        return formatColor(text);
    }

    /** The colour of a colour text, as the colour choosers hold it. */
    protected NamedColor toColorValue(String text) {
        return new NamedColor("", parseRgbText(text));
    }

    /** The colour of a colour name or text, keeping the text as its name. */
    protected NamedColor toNamedColor(String text) {
        return new NamedColor(text == null ? "" : text, parseRgbText(text));
    }

    // Pages the panels of the chart types share; each page reads and writes its own parameters.
    private Composite createPage(Composite host, String title, int columns) {
        Composite page = new Composite(host, SWT.NONE);
        page.setLayout(new GridLayout());
        Group group = new Group(page, SWT.NONE);
        group.setText(title);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        group.setLayout(new GridLayout(columns, false));
        return group;
    }

    /** Whether the values are written on the chart, and with how many decimals. */
    protected Composite createValuesPage(Composite host) {
        Composite group = createPage(host, LABELS[0], 3);
        final Button shown = new Button(group, SWT.CHECK);
        shown.setText(LABELS[1]);
        new Label(group, SWT.NONE).setText(LABELS[2]);
        final Spinner decimals = new Spinner(group, SWT.BORDER);
        decimals.setMaximum(6);
        pageLoaders.add(() -> {
            String[] parts = split(chartDef.getParam(VALUES));
            shown.setSelection(parts.length > 0 && toInt(parts[0], 0) == 1);
            decimals.setSelection(parts.length > 1 ? toInt(parts[1], 0) : 0);
        });
        pageSavers.add(() -> chartDef.setParam(VALUES, (shown.getSelection() ? 1 : 0) + SEPARATOR + decimals.getSelection()));
        return group.getParent();
    }

    /** The colour style of the chart: the default or one of the styles the colour style dialog edits. */
    protected Composite createColorsPage(Composite host) {
        Composite group = createPage(host, LABELS[3], 3);
        new Label(group, SWT.NONE).setText(LABELS[3]);
        colorStyleCombo = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
        colorStyleCombo.add(LABELS[3]);
        ChartColorStyle[] colorStyles = ChartDef.getColorStyles();
        for (int i = 0; colorStyles != null && i < colorStyles.length; i++) {
            colorStyleCombo.add(colorStyles[i].getName());
        }
        Button edit = new Button(group, SWT.PUSH);
        edit.setText(LABELS[3]);
        edit.addSelectionListener(new ColorStyleSelectionListener(this, group));
        pageLoaders.add(this::refreshColorStyles);
        pageSavers.add(() -> chartDef.setParam(COLOR_STYLE,
                colorStyleCombo.getSelectionIndex() > 0 ? colorStyleCombo.getText() : null));
        return group.getParent();
    }

    /** Selects the chart's colour style in the combo again, the default if the chart has none. */
    void refreshColorStyles() {
        String style = chartDef.getParam(COLOR_STYLE);
        int index = style == null ? 0 : colorStyleCombo.indexOf(style);
        colorStyleCombo.select(Math.max(index, 0));
    }

    /** The size of the drawing, in percent of the room it has. */
    protected Composite createSizePage(Composite host) {
        Composite group = createPage(host, LABELS[4], 2);
        new Label(group, SWT.NONE).setText(LABELS[4]);
        final Spinner size = new Spinner(group, SWT.BORDER);
        size.setMinimum(10);
        size.setMaximum(100);
        pageLoaders.add(() -> size.setSelection(toInt(chartDef.getParam(SIZE), 100)));
        pageSavers.add(() -> chartDef.setParam(SIZE, String.valueOf(size.getSelection())));
        return group.getParent();
    }

    /** The range of the value axis; empty bounds follow the values. */
    protected Composite createAxisPage(Composite host) {
        Composite group = createPage(host, LABELS[5], 2);
        new Label(group, SWT.NONE).setText(LABELS[5]);
        final Text min = new Text(group, SWT.BORDER);
        min.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        new Label(group, SWT.NONE).setText(LABELS[6]);
        final Text max = new Text(group, SWT.BORDER);
        max.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pageLoaders.add(() -> {
            min.setText(chartDef.getParam(AXIS_MIN) == null ? "" : chartDef.getParam(AXIS_MIN));
            max.setText(chartDef.getParam(AXIS_MAX) == null ? "" : chartDef.getParam(AXIS_MAX));
        });
        pageSavers.add(() -> {
            chartDef.setParam(AXIS_MIN, min.getText().trim().length() == 0 ? null : min.getText().trim());
            chartDef.setParam(AXIS_MAX, max.getText().trim().length() == 0 ? null : max.getText().trim());
        });
        return group.getParent();
    }

    /** The styles of the series, one a row, as the wizard keeps them for the series it has. */
    protected Composite createSeriesPage(Composite host) {
        Composite group = createPage(host, LABELS[7], 1);
        seriesList = new org.eclipse.swt.widgets.List(group, SWT.BORDER | SWT.V_SCROLL);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.heightHint = 120;
        seriesList.setLayoutData(data);
        pageLoaders.add(this::refreshSeries);
        return group.getParent();
    }

    /** Shows the series styles again after the number of series changed. */
    public void refreshSeries() {
        if (seriesList != null && !seriesList.isDisposed()) {
            seriesList.setItems(split(chartDef.getParam(SERIES_STYLES)));
        }
    }

    private static String[] split(String text) {
        return text == null ? new String[0] : text.split(SEPARATOR);
    }

    /** Loads the shared pages a panel built. */
    protected void loadPages() {
        for (Runnable loader : pageLoaders) {
            loader.run();
        }
    }

    /** Saves the shared pages a panel built. */
    protected void savePages() {
        for (Runnable saver : pageSavers) {
            saver.run();
        }
    }
}
