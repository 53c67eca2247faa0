/*
 * Runs a three-tab chart editing dialog over a ChartDef. The first tab picks a chart type and a
 * subtype, the second holds the title, the count and the series rows, and the third holds a
 * settings panel specific to the type. Back, Next and Finish each call applyChanges first, which
 * writes the widgets of the tab being left into chartDef as named parameters. When the type
 * changes, applyChanges also moves the carried values with migrateParams and rebuilds the preview
 * panel. currentTabName is the shared state that tells applyChanges which tab to read, so it must
 * still name the old tab when applyChanges runs; updateForSelectedTab refreshes it afterwards.
 * Every label and parameter key comes from the strings table, which the static initializer builds
 * once.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class ChartEditDialog extends Dialog {
	/**
	 * These ids match the literals that createButtonsForButtonBar and buttonPressed use.
	 * buttonPressed forwards 2 and 3 to the base class as 0 and 1.
	 */
	public static final int BACK_BUTTON_ID = 0;
	public static final int NEXT_BUTTON_ID = 1;
	public static final int FINISH_BUTTON_ID = 2;
	public static final int CANCEL_BUTTON_ID = 3;
	/**
	 * These stay unassigned until the static initializer fills them from its first seven passes;
	 * being static final, each is set exactly once at the end of that block.
	 */
	public static final String BACK_LABEL;
	public static final String NEXT_LABEL;
	public static final String FINISH_LABEL;
	public static final String CANCEL_LABEL;
	public static final String TYPE_TAB_NAME;
	public static final String SERIES_TAB_NAME;
	public static final String PREVIEW_TAB_NAME;

	/**
	 * Never null after construction, because a null argument is replaced by a fresh ChartDef.
	 * getChartDef returns this same object, so callers read the edits from it.
	 */
	private ChartDef chartDef;
	/**
	 * True only when the constructor had to create the ChartDef. createDialogArea then skips
	 * loading widgets and builds no preview panel, so chartPanel stays null until applyChanges
	 * sees a type change.
	 */
	private boolean isNewChart = false;
	/**
	 * Names the tab whose widgets applyChanges reads. It starts at the type tab, which is shown
	 * first, and only updateForSelectedTab changes it, so it lags the real selection until that
	 * call.
	 */
	private String currentTabName = TYPE_TAB_NAME;
	private CTabFolder tabFolder;
	private CTabItem previewTab;

	private TableViewer chartTypeViewer;
	private TableViewer subtypeViewer;
	private Button stackCheckbox;

	private Text titleText;
	private Text seriesCountText;
	private TableEditorPanel seriesEditor;
	/**
	 * These rows are handed to seriesEditor in createControl. loadSeries clears and refills this
	 * same list and applyChanges prunes it, so the list instance is never replaced.
	 */
	private List<PropertyBase> seriesRows = new ArrayList<>();
	private Button resetButton;
	/**
	 * Built by createPanel for the current type. applyChanges casts it to ComboOptions or
	 * AreaChartPanel, which holds because createPanel picks those classes for the same type
	 * values.
	 */
	private ChartComposite chartPanel;
	/**
	 * Holds labels and parameter keys; the static initializer fills it once and every method
	 * indexes it by number.
	 */
	private static final String[] strings;

	public ChartEditDialog(Shell parent, ChartDef chartDef) {
		super(parent);
		if (chartDef == null) {
			chartDef = new ChartDef();
			isNewChart = true;
		}
		this.chartDef = chartDef;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(strings[69]);
	}

	/**
	 * Builds all three tabs; only createPanel sets the preview tab's control.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite contents = (Composite) super.createDialogArea(parent);
		contents.setLayout(new FillLayout());

		// Tabs are added in the order type, series, preview, giving indexes 0, 1 and 2;
		// buttonPressed moves between tabs by index and depends on this order.
		tabFolder = new CTabFolder(contents, SWT.NONE);
		tabFolder.setSimple(false);
		tabFolder.addSelectionListener(new ToggleSelectionListener(this));

		CTabItem typeTab = new CTabItem(tabFolder, SWT.NONE);
		typeTab.setText(TYPE_TAB_NAME);
		CTabItem seriesTab = new CTabItem(tabFolder, SWT.NONE);
		seriesTab.setText(SERIES_TAB_NAME);
		previewTab = new CTabItem(tabFolder, SWT.NONE);
		previewTab.setText(PREVIEW_TAB_NAME);

		Composite typeTabContents = new Composite(tabFolder, SWT.NONE);
		typeTabContents.setLayout(new GridLayout());
		typeTabContents.setLayoutData(new GridData(GridData.FILL_BOTH));

		SashForm sash = new SashForm(typeTabContents, SWT.SMOOTH);
		sash.setLayout(new GridLayout());
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The left table lists the seven top-level labels from getChartTypes; the right one lists
		// the subtypes of the chosen type.
		chartTypeViewer = new TableViewer(sash, SWT.BORDER | SWT.FULL_SELECTION);
		GridData tvl = new GridData();
		tvl.heightHint = 200;
		chartTypeViewer.getTable().setLayoutData(tvl);
		TableColumn column = new TableColumn(chartTypeViewer.getTable(), SWT.LEFT);
		column.setText(strings[38]);
		// pack sizes this column to its content; the subtype column below gets a fixed width of
		// 360 instead.
		chartTypeViewer.getTable().getColumn(0).pack();
		chartTypeViewer.setContentProvider(new StringListContentProvider(this));
		chartTypeViewer.setLabelProvider(new StringLabelProvider(this));
		chartTypeViewer.setInput(getChartTypes());
		chartTypeViewer.getTable().setHeaderVisible(false);
		chartTypeViewer.getTable().setLinesVisible(false);
		// Row 0 is selected, and the subtype list below is built for strings[41], the first entry
		// of getChartTypes. A new chart therefore starts with a matching pair, and applyChanges
		// finds a first element in both selections.
		chartTypeViewer.getTable().select(0);
		chartTypeViewer.addSelectionChangedListener(new SelectionEnabledListener(this));

		Composite chartList = new Composite(sash, SWT.NONE);
		GridLayout seriesEditorLayout = new GridLayout();
		seriesEditorLayout.marginHeight = 0;
		seriesEditorLayout.marginWidth = 0;
		chartList.setLayout(seriesEditorLayout);
		chartList.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridData seriesEditorGrid = new GridData(GridData.FILL_BOTH);
		subtypeViewer = new TableViewer(chartList, SWT.BORDER | SWT.FULL_SELECTION);
		subtypeViewer.getTable().setLayoutData(seriesEditorGrid);
		column = new TableColumn(subtypeViewer.getTable(), SWT.LEFT);
		column.setText(strings[44]);
		subtypeViewer.getTable().getColumn(0).setWidth(360);
		subtypeViewer.setContentProvider(new StringListContentProvider(this));
		subtypeViewer.setLabelProvider(new StringLabelProvider(this));
		subtypeViewer.getTable().setHeaderVisible(false);
		subtypeViewer.getTable().setLinesVisible(false);
		subtypeViewer.setInput(getSubtypes(strings[41]));
		subtypeViewer.getTable().select(0);

		// loadSelection enables this checkbox only for type strings[15], and applyChanges reads it
		// only for that type.
		stackCheckbox = new Button(chartList, SWT.CHECK);
		stackCheckbox.setText(strings[43]);

		// Gives the type list 30 parts and the subtype pane 70 parts of the sash width, that is 30
		// and 70 percent.
		sash.setWeights(new int[] { 30, 70 });

		typeTab.setControl(typeTabContents);

		Composite seriesComposite = new Composite(tabFolder, SWT.NONE);
		seriesComposite.setSize(400, 410);
		seriesComposite.setFont(tabFolder.getFont());

		// The grid has four columns. The title row is a label, a text spanning two cells and an
		// edit button. The count row is a label, a text, a label and an empty filler label. Each
		// row fills exactly four cells, so the following label spanning four starts on its own
		// row.
		GridLayout gl = new GridLayout();
		gl.numColumns = 4;
		gl.verticalSpacing = 8;
		gl.marginTop = 10;
		gl.marginBottom = 20;
		gl.marginWidth = 10;
		seriesComposite.setLayout(gl);

		Label label = new Label(seriesComposite, SWT.CENTER);
		label.setText(strings[37]);
		titleText = new Text(seriesComposite, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		titleText.setLayoutData(gd);
		Button editTitleButton = new Button(seriesComposite, SWT.LEFT);
		editTitleButton.setImage(ImageUtils.loadImage(strings[40]));
		editTitleButton.setLayoutData(new GridData(30, 18));
		editTitleButton.addSelectionListener(new ValueEditAdapter(this));

		label = new Label(seriesComposite, SWT.CENTER);
		label.setText(strings[42]);
		seriesCountText = new Text(seriesComposite, SWT.BORDER);
		GridData sctgd = new GridData();
		sctgd.widthHint = 60;
		seriesCountText.setLayoutData(sctgd);
		seriesCountText.addVerifyListener(new CharacterFilterListener(this));

		label = new Label(seriesComposite, SWT.LEFT);
		label.setText(strings[35]);
		new Label(seriesComposite, SWT.NONE);
		label = new Label(seriesComposite, SWT.NONE);
		gd = new GridData();
		gd.horizontalSpan = 4;
		label.setLayoutData(gd);
		label.setText(strings[39]);
		// This first column setup is replaced whenever updateForSelectedTab runs while the series
		// tab is selected.
		seriesEditor = new TableEditorPanel();
		seriesEditor.createControl(seriesComposite, seriesRows);
		seriesEditor.updateColumns(false, false, true, null);

		// applyChanges turns this on when the type tab is applied with type strings[15] and turns
		// it off for any other type.
		resetButton = new Button(seriesComposite, SWT.NO_FOCUS);
		resetButton.setText(strings[36]);
		resetButton.setLayoutData(new GridData(1, 3, true, false));
		resetButton.addSelectionListener(new ResetButtonListener(this));

		seriesTab.setControl(seriesComposite);

		// For an existing chart the widgets are filled in this order. loadSelection needs both
		// viewers, loadSeries needs the title, count and editor widgets, and createPanel needs
		// previewTab; all of these exist by this point.
		if (!isNewChart) {
			loadSelection();
			loadSeries();
			createPanel(tabFolder);
		}

		return contents;
	}

	/**
	 * Syncs currentTabName with the tab now shown and prepares that tab: the preview tab may
	 * enlarge the shell, and the series tab gets columns for the chart type. It must run after
	 * applyChanges, which still needs the old name.
	 */
	private void updateForSelectedTab() {
		currentTabName = tabFolder.getSelection().getText();
		if (PREVIEW_TAB_NAME.equals(currentTabName)) {
			// resize panel here
			growShellToFit();
		} else if (SERIES_TAB_NAME.equals(currentTabName)) {
			// For strings[32], the third header strings[91] appears only when strings[28] equals
			// strings[19], which applyChanges sets for subtype strings[2]. Type strings[11] gets
			// its own two headers. Every other type gets one header and passes true as the third
			// flag only for strings[15], strings[27], strings[30] and strings[22].
			String type = chartDef.getType();
			if (strings[32].equals(type)) {
				if (strings[19].equals(chartDef.getParam(strings[28]))) {
					seriesEditor.updateColumns(true, true, true, new String[] { strings[96], strings[95], strings[91] });
				} else {
					seriesEditor.updateColumns(true, false, true, new String[] { strings[96], strings[95], "" });
				}
			} else if (strings[11].equals(type)) {
				seriesEditor.updateColumns(true, false, true, new String[] { strings[93], strings[94], "" });
			} else {
				// equals is called on the stored type, so a type must already be set; leaving the
				// type tab through applyChanges sets it.
				boolean showCount = type.equals(strings[15])
						|| type.equals(strings[27])
						|| type.equals(strings[30])
						|| type.equals(strings[22]);
				seriesEditor.updateColumns(false, false, showCount, new String[] { strings[92], "", "" });
			}
		}
	}

	/**
	 * Grows the shell by however much taller the preview control wants to be than it is, and never
	 * shrinks it. For example, a control 300 high that prefers 360 gives yDiff 60, so the shell
	 * height rises by 60 and the width stays the same. It reads chartPanel, so a panel must
	 * already exist.
	 */
	private void growShellToFit() {
		Point p = chartPanel.getControl().getSize();
		Point desiredP = chartPanel.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		int yDiff = (desiredP.y > p.y) ? (desiredP.y - p.y) : 0;
		if (yDiff > 0) {
			Point s = getShell().getSize();
			setShellSize(s.x, s.y + yDiff);
		}
	}

	/**
	 * Keeps the shell's current position and swaps in the new width and height. The rectangle then
	 * passes through JFace's getConstrainedShellBounds, which fits it to the display before it is
	 * applied.
	 */
	private void setShellSize(int width, int height) {
		Rectangle currentSize = getShell().getBounds();
		currentSize.width = width;
		currentSize.height = height;
		currentSize = getConstrainedShellBounds(currentSize);
		getShell().setBounds(currentSize);
	}

	/**
	 * Creates Back, Next, Finish and Cancel with ids 0 to 3, and only Finish is the default
	 * button. buttonPressed enables and disables Back and Next as the tab index moves.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, 0, BACK_LABEL, false);
		createButton(parent, 1, NEXT_LABEL, false);
		createButton(parent, 2, FINISH_LABEL, true);
		createButton(parent, 3, CANCEL_LABEL, false);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// This is the index of the tab being left, read before the selection changes. With tabs 0,
		// 1 and 2, Back from 1 lands on 0 and disables Back, and Next from 1 lands on 2 and
		// disables Next. Each move also re-enables the opposite button.
		int activeIndex = tabFolder.getSelectionIndex();
		// applyChanges runs before the selection moves and before updateForSelectedTab, because it
		// uses currentTabName to decide which tab's widgets to save.
		if (buttonId == 0) {
			applyChanges();
			tabFolder.setSelection(activeIndex - 1);
			getButton(1).setEnabled(true);
			if (activeIndex == 1) {
				getButton(0).setEnabled(false);
			}
			updateForSelectedTab();

		} else if (buttonId == 1) {
			applyChanges();
			tabFolder.setSelection(activeIndex + 1);
			getButton(0).setEnabled(true);
			if (activeIndex == 1) {
				getButton(1).setEnabled(false);
			}
			updateForSelectedTab();

		} else {
			// Finish saves the current tab, then passes id 0, JFace's OK id, to the base class,
			// which calls okPressed. Cancel passes id 1, the cancel id. Edits already applied to
			// chartDef by earlier Back or Next presses stay in it.
			if (buttonId == 2) {
				applyChanges();
				super.buttonPressed(0);
			} else {
				super.buttonPressed(1);
			}
		}
	}

	/**
	 * Copies the widgets of the tab named by currentTabName into chartDef. The type tab stores the
	 * type, the subtype flags and stacking; on a real type change it also migrates parameters and
	 * rebuilds the preview. The series tab rewrites the indexed series parameters, and the preview
	 * tab delegates to the panel.
	 */
	private void applyChanges() {
		if (TYPE_TAB_NAME.equals(currentTabName)) {
			String oldType = chartDef.getType();
			// Both lists hold display labels. toChartType turns the chosen top-level label into
			// the stored type, while the subtype label is kept as shown for the flag checks below.
			String newType = toChartType((String)((StructuredSelection)chartTypeViewer.getSelection()).getFirstElement());
			String newSubtype = ((String)((StructuredSelection)subtypeViewer.getSelection()).getFirstElement());
			chartDef.setType(newType);

			// For type strings[15], the subtype itself is stored under strings[13], mapped through
			// toChartType, and the stack checkbox sets or clears strings[62].
			if (strings[15].equals(newType)) {
				chartDef.setParam(strings[13], toChartType(newSubtype));
				if (stackCheckbox.getSelection()) {
					chartDef.setParam(strings[62], strings[61]);
				} else {
					chartDef.removeParam(strings[62]);
				}

			} else if (strings[30].equals(newType)
					|| strings[22].equals(newType)) {
				// These checks turn the subtype into flags that getSubtypeLabel later reads back.
				// For example, choosing strings[6] under strings[30] sets strings[26] to
				// strings[19]. strings[6] is not custom, so strings[21] is cleared below, and
				// getSubtypeLabel later returns strings[6] again.
				if (strings[6].equals(newSubtype)
						|| strings[17].equals(newSubtype)) {
					chartDef.setParam(strings[26], strings[19]);
				} else {
					chartDef.removeParam(strings[26]);
				}
			} else if (strings[11].equals(newType)) {
				if (strings[3].equals(newSubtype)
						|| strings[33].equals(newSubtype)) {
					chartDef.setParam(strings[26], strings[19]);
				} else {
					chartDef.removeParam(strings[26]);
				}
			} else if (strings[32].equals(newType)) {
				if (strings[2].equals(newSubtype)) {
					chartDef.setParam(strings[28], strings[19]);
				} else {
					chartDef.removeParam(strings[28]);
				}
			}
			// Any subtype outside the eleven listed in isCustomSubtype sets strings[21]. Among
			// those, strings[18] clears strings[67] and the rest set it to strings[64]. Non-custom
			// subtypes clear both keys.
			if (isCustomSubtype(newSubtype)) {
				chartDef.setParam(strings[21], strings[19]);

				if (strings[18].equals(newSubtype)) {
					chartDef.removeParam(strings[67]);
				} else {
					chartDef.setParam(strings[67], strings[64]);
				}
			} else {
				chartDef.removeParam(strings[21]);
				chartDef.removeParam(strings[67]);
			}

			// Parameters are migrated and the preview is rebuilt only when the stored type
			// actually changes, so re-applying the same type keeps the existing panel. createPanel
			// runs after migrateParams, so the new panel is built from a chartDef that already
			// holds the migrated keys.
			if (!newType.equals(oldType)) {
				migrateParams(newType, oldType);
				createPanel(tabFolder);
			}

			if (strings[15].equals(newType)) {
				resetButton.setEnabled(true);
			} else {
				resetButton.setEnabled(false);
			}
		}

		else if (SERIES_TAB_NAME.equals(currentTabName)) {
			// Whatever the count text holds is stored as is.
			chartDef.setParam(strings[45], seriesCountText.getText());

			// Drops rows whose title and field are both blank after trimming. i steps back after
			// each removal so the row that slides into slot i is not skipped. For rows [A, blank,
			// blank, B], both blanks are removed at i = 1, and B is checked next.
			for (int i = 0; i < seriesRows.size(); i++) {
				PropertyBase p = seriesRows.get(i);
				if ("".equals(p.title.trim()) && "".equals(p.field.trim())) {
					seriesRows.remove(p);
					i--;
				}
			}

			// Old indexed keys are cleared up to the count chartDef reported before this save, so
			// rows deleted in this edit leave none of these five keys behind.
			int previousSeriesCount = chartDef.getSeriesCount();
			for (int i = 0; i < previousSeriesCount; i++) {
				chartDef.removeParam(strings[50] + i);
				chartDef.removeParam(strings[51] + i);
				chartDef.removeParam(strings[54] + i);
				chartDef.removeParam(strings[53] + i);
				chartDef.removeParam(strings[49] + i);
			}

			// Rows are rewritten from index 0 with no gaps. An empty title, subtitle or note is
			// stored as a single space; field, extra and option are stored unchanged.
			chartDef.setParam(strings[68], String.valueOf(seriesRows.size()));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < seriesRows.size(); i++) {
				PropertyBase p = seriesRows.get(i);
				chartDef.setParam(strings[50] + i, "".equals(p.title) ? " " : p.title);
				chartDef.setParam(strings[51] + i, "".equals(p.subtitle) ? " " : p.subtitle);
				chartDef.setParam(strings[54] + i, "".equals(p.note) ? " " : p.note);
				chartDef.setParam(strings[53] + i, p.field);
				chartDef.setParam(strings[49] + i, p.extra);
				chartDef.setParam(strings[46] + i, p.option);
				// Fields are joined with commas: fields a and b build "a,b,", and the trailing
				// comma is cut to give "a,b". With no rows, the key is removed instead.
				sb.append(p.field).append(',');
			}

			if (sb.length() > 0) {
				chartDef.setParam(strings[63], sb.substring(0, sb.length() - 1));
			} else {
				chartDef.removeParam(strings[63]);
			}

			// The title goes under strings[48] for type strings[15] and under strings[52] for all
			// other types; these are the same keys loadSeries reads and migrateParams moves.
			if (strings[15].equals(chartDef.getType())) {
				chartDef.setParam(strings[48], titleText.getText().trim());
			} else if (strings[27].equals(chartDef.getType())) {
				chartDef.setParam(strings[52], titleText.getText().trim());
			} else {
				chartDef.setParam(strings[52], titleText.getText().trim());
			}

			// For types strings[30] and strings[22], a change in row count resizes the string
			// under strings[66] toward one step per row. l starts at the number of pieces
			// split("") yields and steps down while above the row count and up while below; each
			// upward step appends strings[65]. With no rows the key is removed, a missing key
			// stays missing, and the ComboOptions preview then refreshes its series.
			if ((strings[30].equals(chartDef.getType())
					|| strings[22].equals(chartDef.getType()))
					&& seriesRows.size() != previousSeriesCount) {
				if (seriesRows.size() == 0) {
					chartDef.removeParam(strings[66]);
				} else {
					String s = chartDef.getParam(strings[66]);
					if (s != null) {
						int l = s.split("").length;
						while (l > seriesRows.size()) {
							s = s.substring(0, s.lastIndexOf(""));
							l--;
						}
						while (l < seriesRows.size()) {
							s += strings[65];
							l++;
						}
						chartDef.setParam(strings[66], s);
					}
				}
				((ComboOptions) chartPanel).refreshSeries();

			} else if (strings[11].equals(chartDef.getType())) {
				// Type strings[11] does the same with half the row count, using integer division.
				// Going from 4 to 5 rows keeps 2 and does nothing, while going from 5 to 6 moves
				// from 2 to 3 and extends the string. The AreaChartPanel preview is refreshed only
				// when the half changes.
				if (seriesRows.size() / 2 != previousSeriesCount / 2) {
					if ((seriesRows.size() / 2) == 0) {
						chartDef.removeParam(strings[66]);
					} else {
						String s = chartDef.getParam(strings[66]);
						if (s != null) {
							int l = s.split("").length;
							while (l > seriesRows.size() / 2) {
								s = s.substring(0, s.lastIndexOf(""));
								l--;
							}
							while (l < seriesRows.size() / 2) {
								s += strings[65];
								l++;
							}
							chartDef.setParam(strings[66], s);
						}
					}
					((AreaChartPanel) chartPanel).refreshSeries();
				}
			}

		} else if (PREVIEW_TAB_NAME.equals(currentTabName)) {
			// The preview tab's widgets belong to chartPanel, so saving them is delegated to its
			// apply.
			chartPanel.apply();
		}
	}

	/**
	 * Returns false for the eleven labels strings[0] to strings[10] and true for anything else,
	 * including null, since equals on a fixed string never matches null.
	 */
	private boolean isCustomSubtype(String subtypeText) {
		if (strings[1].equals(subtypeText)
				|| strings[5].equals(subtypeText)
				|| strings[9].equals(subtypeText)
				|| strings[10].equals(subtypeText)
				|| strings[6].equals(subtypeText)
				|| strings[0].equals(subtypeText)
				|| strings[4].equals(subtypeText)
				|| strings[8].equals(subtypeText)
				|| strings[2].equals(subtypeText)
				|| strings[7].equals(subtypeText)
				|| strings[3].equals(subtypeText)) {
			return false;
		}

		return true;
	}

	/**
	 * Maps a list label to a stored type, and unknown labels give null. It serves the top-level
	 * list and also the subtypes of strings[15]: those map in pairs to strings[24] and
	 * strings[16], and strings[18] maps to strings[29]. Label strings[57] covers two stored types,
	 * so it keeps strings[22] when the chart already has it and otherwise gives strings[30].
	 */
	private String toChartType(String subtypeText) {
		if (strings[41].equals(subtypeText)) {
			return strings[15];
		}
		if (strings[55].equals(subtypeText)) {
			return strings[27];
		}
		if (strings[57].equals(subtypeText)) {
			if (strings[22].equals(chartDef.getType())) {
				return strings[22];
			}
			return strings[30];
		}
		if (strings[59].equals(subtypeText)) {
			return strings[32];
		}
		if (strings[58].equals(subtypeText)) {
			return strings[23];
		}
		if (strings[60].equals(subtypeText)) {
			return strings[20];
		}
		if (strings[56].equals(subtypeText)) {
			return strings[11];
		}
		if (strings[1].equals(subtypeText)
				|| strings[34].equals(subtypeText)) {
			return strings[24];
		}
		if (strings[5].equals(subtypeText)
				|| strings[12].equals(subtypeText)) {
			return strings[16];
		}
		if (strings[18].equals(subtypeText)) {
			return strings[29];
		}

		return null;
	}

	/**
	 * Carries values across a type change. It reads the old type's major value and, where the type
	 * has one, its minor value from that type's keys, then removes them along with the old type's
	 * other specific keys. The new type's branch then writes them under its own keys, with
	 * strings[85] as the minor default. For example, going from strings[15] to strings[27] moves
	 * strings[48] to strings[52] and strings[88] to strings[78].
	 */
	private void migrateParams(String newChartDef, String oldChartDef) {
		String newMajorUnit = null;
		String newMinorUnit = null;
		if (strings[15].equals(oldChartDef)) {
			newMajorUnit = chartDef.getParam(strings[48]);
			newMinorUnit = chartDef.getParam(strings[88]);
			chartDef.removeParam(strings[48]);
			chartDef.removeParam(strings[84]);
			chartDef.removeParam(strings[88]);
		} else if (strings[27].equals(oldChartDef)) {
			newMajorUnit = chartDef.getParam(strings[52]);
			newMinorUnit = chartDef.getParam(strings[78]);
			chartDef.removeParam(strings[52]);
			chartDef.removeParam(strings[70]);
			chartDef.removeParam(strings[78]);
			// Leaving strings[27] turns a strings[89] flag equal to strings[19] into strings[80],
			// and rewrites strings[73] from strings[90] to strings[74].
			if (strings[19].equals(chartDef.getParam(strings[89]))) {
				chartDef.removeParam(strings[89]);
				chartDef.setParam(strings[80], strings[19]);
			}
			if (strings[90].equals(chartDef.getParam(strings[73]))) {
				chartDef.setParam(strings[73], strings[74]);
			}
			chartDef.removeParam(strings[79]);
			chartDef.removeParam(strings[81]);
			chartDef.removeParam(strings[75]);
			chartDef.removeParam(strings[71]);
		} else if (strings[30].equals(oldChartDef)
				|| strings[22].equals(oldChartDef)
				|| strings[11].equals(oldChartDef)) {
			newMajorUnit = chartDef.getParam(strings[52]);
			newMinorUnit = chartDef.getParam(strings[86]);
			chartDef.removeParam(strings[52]);
			chartDef.removeParam(strings[76]);
			chartDef.removeParam(strings[86]);
			chartDef.removeParam(strings[83]);
		} else if (strings[32].equals(oldChartDef)) {
			// Leaving strings[32] reads no major or minor value, so both stay null for the writes
			// below, and strings[73] is reset to strings[74].
			chartDef.setParam(strings[73], strings[74]);
			chartDef.removeParam(strings[28]);
			chartDef.removeParam(strings[71]);
		} else if (strings[20].equals(oldChartDef)) {
			newMajorUnit = chartDef.getParam(strings[52]);
			newMinorUnit = chartDef.getParam(strings[86]);
			chartDef.removeParam(strings[52]);
			chartDef.removeParam(strings[86]);
		} else {
			// Any other old type carries only a major value, under strings[52].
			newMajorUnit = chartDef.getParam(strings[52]);
			chartDef.removeParam(strings[52]);
		}

		// Each new type writes the carried values under its own keys and sets its fixed flags.
		// Types not matched here only get the major value under strings[52].
		if (strings[15].equals(newChartDef)) {
			chartDef.setParam(strings[48], newMajorUnit);
			chartDef.setParam(strings[84], strings[19]);
			chartDef.setParam(strings[88], strings[85]);
			if (newMinorUnit != null) {
				chartDef.setParam(strings[88], newMinorUnit);
			} else {
				chartDef.setParam(strings[88], strings[85]);
			}
		} else if (strings[27].equals(newChartDef)) {
			chartDef.setParam(strings[52], newMajorUnit);
			chartDef.setParam(strings[70], strings[19]);
			if (newMinorUnit != null) {
				chartDef.setParam(strings[78], newMinorUnit);
			} else {
				chartDef.setParam(strings[78], strings[85]);
			}
			chartDef.setParam(strings[79], strings[85]);
			chartDef.setParam(strings[81], strings[85]);
			chartDef.setParam(strings[75], strings[85]);
		} else if (strings[30].equals(newChartDef)
				|| strings[22].equals(newChartDef)
				|| strings[11].equals(newChartDef)) {
			chartDef.setParam(strings[52], newMajorUnit);
			chartDef.setParam(strings[76], strings[19]);
			if (newMinorUnit != null) {
				chartDef.setParam(strings[86], newMinorUnit);
			} else {
				chartDef.setParam(strings[86], strings[85]);
			}
			// Entering strings[30], strings[22] or strings[11] drops strings[66], the per-series
			// string that applyChanges resizes, so it starts fresh for the new type.
			chartDef.removeParam(strings[66]);
			chartDef.setParam(strings[83], strings[19]);
		} else if (strings[23].equals(newChartDef)) {
			chartDef.removeParam(strings[87]);
			chartDef.removeParam(strings[82]);
			chartDef.removeParam(strings[72]);
			chartDef.setParam(strings[52], newMajorUnit);
		} else if (strings[32].equals(newChartDef)) {
			chartDef.setParam(strings[73], strings[77]);
		} else if (strings[20].equals(newChartDef)) {
			chartDef.setParam(strings[52], newMajorUnit);
			if (newMinorUnit != null) {
				chartDef.setParam(strings[86], newMinorUnit);
			} else {
				chartDef.setParam(strings[86], strings[85]);
			}
		} else {
			chartDef.setParam(strings[52], newMajorUnit);
		}
	}

	/**
	 * Returns the edited object itself, so reading it after the dialog closes gives every change
	 * applied so far.
	 */
	public ChartDef getChartDef() {
		return chartDef;
	}

	// accessors of the listeners
	static ChartDef getChartDefOf(ChartEditDialog dialog) {
		return dialog.chartDef;
	}

	static Text getTitleText(ChartEditDialog dialog) {
		return dialog.titleText;
	}

	static CTabFolder getTabFolder(ChartEditDialog dialog) {
		return dialog.tabFolder;
	}

	static String getCurrentTabName(ChartEditDialog dialog) {
		return dialog.currentTabName;
	}

	/**
	 * Lets listener classes drive the dialog. Call applyChanges before refreshTab, for the same
	 * reason buttonPressed does: currentTabName must still name the tab being left.
	 */
	static void applyChanges(ChartEditDialog dialog) {
		dialog.applyChanges();
	}

	static void reloadSeries(ChartEditDialog dialog) {
		dialog.loadSeries();
	}

	static void refreshTab(ChartEditDialog dialog) {
		dialog.updateForSelectedTab();
	}

	/**
	 * These six button getters all return getButton(id), so ids 0 to 3 give Back, Next, Finish and
	 * Cancel from any of them.
	 */
	static Button getButtonById(ChartEditDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static Button getButtonByIndex(ChartEditDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static Button getDialogButton(ChartEditDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static Button getBarButton(ChartEditDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static Button getActionButton(ChartEditDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static Button getOptionButton(ChartEditDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static TableViewer getSubtypeViewer(ChartEditDialog dialog) {
		return dialog.subtypeViewer;
	}

	static ArrayList getSubtypesOf(ChartEditDialog dialog, String type) {
		return dialog.getSubtypes(type);
	}

	static Button getStackCheckbox(ChartEditDialog dialog) {
		return dialog.stackCheckbox;
	}

	/**
	 * True when the label maps to type strings[15] through toChartType; that is the only type
	 * whose stack checkbox applyChanges reads.
	 */
	static boolean isStackable(ChartEditDialog dialog, String type) {
		return strings[15].equals(dialog.toChartType(type));
	}

	/**
	 * Selects the saved type and subtype in both lists. toTreeLabel turns the stored type back
	 * into its list label, the subtype list is rebuilt for that label, and getSubtypeLabel works
	 * out the row from the stored flags. getSubtypes calls equals on its argument, so the stored
	 * type must map to a label.
	 */
	private void loadSelection() {
		String type = toTreeLabel(chartDef.getType());
		chartTypeViewer.getTable().setSelection(((List<String>) chartTypeViewer.getInput()).indexOf(type));
		ArrayList subtypes = getSubtypes(type);
		subtypeViewer.setInput(subtypes);
		subtypeViewer.getTable().setSelection(subtypes.indexOf(getSubtypeLabel()));

		if (strings[15].equals(chartDef.getType())) {
			stackCheckbox.setEnabled(true);
			stackCheckbox.setSelection(strings[61].equals(chartDef
					.getParam(strings[62])));
		} else {
			stackCheckbox.setEnabled(false);
		}
	}

	/**
	 * Fills the series tab from chartDef: the title from the key applyChanges writes for the type,
	 * then the count text, then one row per stored series. A missing subtitle, note or extra
	 * defaults to empty, a missing option defaults to strings[47], and title and field are taken
	 * as stored. seriesRows is cleared and refilled in place before the editor refreshes.
	 */
	private void loadSeries() {
		String major = null;
		if (strings[15].equals(chartDef.getType())) {
			major = chartDef.getParam(strings[48]);
		} else if (strings[27].equals(chartDef.getType())) {
			major = chartDef.getParam(strings[52]);
		} else {
			major = chartDef.getParam(strings[52]);
		}

		if (major != null) {
			titleText.setText(major);
		}

		String seriesCount = chartDef.getParam(strings[45]);
		if (seriesCount != null) {
			seriesCountText.setText(seriesCount);
		}

		seriesRows.clear();
		int count = chartDef.getSeriesCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				PropertyBase p = new PropertyBase();
				p.field = chartDef.getParam(strings[53] + i);
				p.title = chartDef.getParam(strings[50] + i);
				String s = chartDef.getParam(strings[51] + i);
				p.subtitle = (s != null) ? s : "";
				s = chartDef.getParam(strings[54] + i);
				p.note = (s != null) ? s : "";
				s = chartDef.getParam(strings[49] + i);
				p.extra = (s != null) ? s : "";
				s = chartDef.getParam(strings[46] + i);
				p.option = (s != null) ? s : strings[47];
				seriesRows.add(p);
			}
		}

		seriesEditor.refresh();
	}

	/**
	 * Disposes any previous panel first, then picks a panel class by stored type and installs its
	 * control in the preview tab. Types not listed fall to ChartCompositeBuilder, the only panel
	 * that also receives the dialog.
	 */
	private void createPanel(Composite parent) {
		if (chartPanel != null) {
			chartPanel.dispose();
		}

		String type = chartDef.getType();
		if (strings[15].equals(type)) {
			chartPanel = new PieChartPanel(chartDef, parent);
		} else if (strings[27].equals(type)) {
			chartPanel = new ChartTreeSettingsPage(chartDef, parent);
		} else if (strings[30].equals(type)
				|| strings[22].equals(type)) {
			chartPanel = new ComboOptions(chartDef, parent);
		} else if (strings[23].equals(type)) {
			chartPanel = new ChartSettingsPage(chartDef, parent);
		} else if (strings[20].equals(type)) {
			chartPanel = new ChartSettingsPanel(chartDef, parent);
		} else if (strings[32].equals(type)) {
			chartPanel = new ChartSettingsPage2(chartDef, parent);
		} else if (strings[11].equals(type)) {
			chartPanel = new AreaChartPanel(chartDef, parent);
		} else {
			chartPanel = new ChartCompositeBuilder(this, chartDef, parent);
		}

		previewTab.setControl(chartPanel.getControl());
	}

	/**
	 * Reverses toChartType: stored types go back to list labels, with strings[30] and strings[22]
	 * both giving strings[57], and unknown types give null.
	 */
	private String toTreeLabel(String type) {
		if (strings[15].equals(type)) {
			return strings[41];
		}
		if (strings[27].equals(type)) {
			return strings[55];
		}
		if (strings[30].equals(type) || strings[22].equals(type)) {
			return strings[57];
		}
		if (strings[32].equals(type)) {
			return strings[59];
		}
		if (strings[23].equals(type)) {
			return strings[58];
		}
		if (strings[20].equals(type)) {
			return strings[60];
		}
		if (strings[11].equals(type)) {
			return strings[56];
		}
		if (strings[1].equals(type)
				|| strings[34].equals(type)) {
			return strings[24];
		}
		if (strings[5].equals(type)
				|| strings[12].equals(type)) {
			return strings[16];
		}
		if (strings[18].equals(type)) {
			return strings[29];
		}

		return null;
	}

	/**
	 * Rebuilds the subtype label from the stored type and flags, undoing what applyChanges wrote.
	 * For type strings[11], with strings[21] and strings[26] both equal to strings[19] the result
	 * is strings[33]; only strings[26] gives strings[3], only strings[21] gives strings[25], and
	 * neither gives strings[7]. An unmatched type, or an unmatched strings[13] value for
	 * strings[15], gives null.
	 */
	private String getSubtypeLabel() {
		if (strings[15].equals(chartDef.getType())) {
			if (strings[24].equals(chartDef.getParam(strings[13]))) {
				return strings[19].equals(chartDef.getParam(strings[21])) ? strings[34]
						: strings[1];
			}
			if (strings[16].equals(chartDef.getParam(strings[13]))) {
				return strings[19].equals(chartDef.getParam(strings[21])) ? strings[12]
						: strings[5];
			}
			if (strings[29].equals(chartDef.getParam(strings[13]))) {
				return strings[18];
			}
		} else if (strings[27].equals(chartDef.getType())) {
			return strings[19].equals(chartDef.getParam(strings[21])) ? strings[31]
					: strings[9];
		} else if (strings[30].equals(chartDef.getType())
				|| strings[22].equals(chartDef.getType())) {
			if (strings[19].equals(chartDef.getParam(strings[21]))) {
				return strings[19].equals(chartDef.getParam(strings[26])) ? strings[17]
						: strings[14];
			} else {
				return strings[19].equals(chartDef.getParam(strings[26])) ? strings[6]
						: strings[10];
			}
		} else if (strings[32].equals(chartDef.getType())) {
			return strings[19].equals(chartDef.getParam(strings[28])) ? strings[2]
					: strings[8];
		} else if (strings[23].equals(chartDef.getType())) {
			return strings[0];
		} else if (strings[20].equals(chartDef.getType())) {
			return strings[4];
		} else if (strings[11].equals(chartDef.getType())) {
			if (strings[19].equals(chartDef.getParam(strings[21]))) {
				return strings[19].equals(chartDef.getParam(strings[26])) ? strings[33]
						: strings[25];
			} else {
				return strings[19].equals(chartDef.getParam(strings[26])) ? strings[3]
						: strings[7];
			}
		}
		return null;
	}

	/**
	 * Lists the seven top-level labels in display order; createDialogArea selects index 0 at
	 * startup.
	 */
	private ArrayList getChartTypes() {
		ArrayList list = new ArrayList();
		list.add(strings[41]);
		list.add(strings[55]);
		list.add(strings[57]);
		list.add(strings[59]);
		list.add(strings[58]);
		list.add(strings[56]);
		list.add(strings[60]);

		return list;
	}

	/**
	 * Gives the subtype labels for a top-level label, or an empty list for any other label. The
	 * first entry is the row createDialogArea and the type list start with.
	 */
	private ArrayList getSubtypes(String type) {
		ArrayList list = new ArrayList();
		if (type.equals(strings[41])) {
			list.add(strings[1]);
			list.add(strings[5]);
			list.add(strings[34]);
			list.add(strings[12]);
			list.add(strings[18]);
		} else if (type.equals(strings[55])) {
			list.add(strings[9]);
			list.add(strings[31]);
		} else if (type.equals(strings[57])) {
			list.add(strings[10]);
			list.add(strings[6]);
			list.add(strings[14]);
			list.add(strings[17]);
		} else if (type.equals(strings[58])) {
			list.add(strings[0]);
		} else if (type.equals(strings[60])) {
			list.add(strings[4]);
		} else if (type.equals(strings[59])) {
			list.add(strings[8]);
			list.add(strings[2]);
		} else if (type.equals(strings[56])) {
			list.add(strings[7]);
			list.add(strings[3]);
			list.add(strings[25]);
			list.add(strings[33]);
		}

		return list;
	}

	static {
		// Builds the table and the seven label constants in one loop. Each pass transforms the
		// characters of encoded, interns the result, and lets state choose where the result goes;
		// state starts at 96.
		String[] decoded = new String[97];
		String finishLabel = null;
		String backLabel = null;
		String seriesTabName = null;
		String previewTabName = null;
		String typeTabName = null;
		String cancelLabel = null;
		String nextLabel = null;
		int index = 0;
		String encoded = "";
		short state = 96;
		decode:
		while (true) {
			// Each character is XORed with one of five keys chosen by its position modulo 5, so
			// positions 0, 5 and 10 share a key.
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; pos < length; pos++) {
				char ch = chars[pos];
				byte key;
				switch (pos % 5) {
				default:
					key = 6;
					break;

				case 0:
					key = 102;
					break;

				case 1:
					key = 122;
					break;

				case 2:
					key = 87;
					break;

				case 3:
					key = 103;
					break;
				}
				chars[pos] = (char) (ch ^ key);
			}

			String value = new String(chars).intern();
			// States 96 to 102 fill the seven label locals in turn. State 102 then sets state to
			// -1, which only default catches; default stores index 0 and moves to state 0. Each
			// case k from 0 to 94 stores index k + 1, and case 95 stores index 96 and leaves the
			// loop. In total, 104 passes fill the 7 labels and the 97 table slots.
			switch (state) {
			default:
				decoded[index] = value;
				index = 1;
				encoded = "";
				state = 0;
				break;

			case 0:
				decoded[index] = value;
				index = 2;
				encoded = "";
				state = 1;
				break;

			case 1:
				decoded[index] = value;
				index = 3;
				encoded = "";
				state = 2;
				break;

			case 2:
				decoded[index] = value;
				index = 4;
				encoded = "";
				state = 3;
				break;

			case 3:
				decoded[index] = value;
				index = 5;
				encoded = "";
				state = 4;
				break;

			case 4:
				decoded[index] = value;
				index = 6;
				encoded = "";
				state = 5;
				break;

			case 5:
				decoded[index] = value;
				index = 7;
				encoded = "";
				state = 6;
				break;

			case 6:
				decoded[index] = value;
				index = 8;
				encoded = "";
				state = 7;
				break;

			case 7:
				decoded[index] = value;
				index = 9;
				encoded = "";
				state = 8;
				break;

			case 8:
				decoded[index] = value;
				index = 10;
				encoded = "";
				state = 9;
				break;

			case 9:
				decoded[index] = value;
				index = 11;
				encoded = "";
				state = 10;
				break;

			case 10:
				decoded[index] = value;
				index = 12;
				encoded = "";
				state = 11;
				break;

			case 11:
				decoded[index] = value;
				index = 13;
				encoded = "";
				state = 12;
				break;

			case 12:
				decoded[index] = value;
				index = 14;
				encoded = "";
				state = 13;
				break;

			case 13:
				decoded[index] = value;
				index = 15;
				encoded = "";
				state = 14;
				break;

			case 14:
				decoded[index] = value;
				index = 16;
				encoded = "";
				state = 15;
				break;

			case 15:
				decoded[index] = value;
				index = 17;
				encoded = "";
				state = 16;
				break;

			case 16:
				decoded[index] = value;
				index = 18;
				encoded = "";
				state = 17;
				break;

			case 17:
				decoded[index] = value;
				index = 19;
				encoded = "";
				state = 18;
				break;

			case 18:
				decoded[index] = value;
				index = 20;
				encoded = "";
				state = 19;
				break;

			case 19:
				decoded[index] = value;
				index = 21;
				encoded = "";
				state = 20;
				break;

			case 20:
				decoded[index] = value;
				index = 22;
				encoded = "";
				state = 21;
				break;

			case 21:
				decoded[index] = value;
				index = 23;
				encoded = "";
				state = 22;
				break;

			case 22:
				decoded[index] = value;
				index = 24;
				encoded = "";
				state = 23;
				break;

			case 23:
				decoded[index] = value;
				index = 25;
				encoded = "";
				state = 24;
				break;

			case 24:
				decoded[index] = value;
				index = 26;
				encoded = "";
				state = 25;
				break;

			case 25:
				decoded[index] = value;
				index = 27;
				encoded = "";
				state = 26;
				break;

			case 26:
				decoded[index] = value;
				index = 28;
				encoded = "";
				state = 27;
				break;

			case 27:
				decoded[index] = value;
				index = 29;
				encoded = "";
				state = 28;
				break;

			case 28:
				decoded[index] = value;
				index = 30;
				encoded = "";
				state = 29;
				break;

			case 29:
				decoded[index] = value;
				index = 31;
				encoded = "";
				state = 30;
				break;

			case 30:
				decoded[index] = value;
				index = 32;
				encoded = "";
				state = 31;
				break;

			case 31:
				decoded[index] = value;
				index = 33;
				encoded = "";
				state = 32;
				break;

			case 32:
				decoded[index] = value;
				index = 34;
				encoded = "";
				state = 33;
				break;

			case 33:
				decoded[index] = value;
				index = 35;
				encoded = "";
				state = 34;
				break;

			case 34:
				decoded[index] = value;
				index = 36;
				encoded = "";
				state = 35;
				break;

			case 35:
				decoded[index] = value;
				index = 37;
				encoded = "";
				state = 36;
				break;

			case 36:
				decoded[index] = value;
				index = 38;
				encoded = "";
				state = 37;
				break;

			case 37:
				decoded[index] = value;
				index = 39;
				encoded = "";
				state = 38;
				break;

			case 38:
				decoded[index] = value;
				index = 40;
				encoded = "";
				state = 39;
				break;

			case 39:
				decoded[index] = value;
				index = 41;
				encoded = "";
				state = 40;
				break;

			case 40:
				decoded[index] = value;
				index = 42;
				encoded = "";
				state = 41;
				break;

			case 41:
				decoded[index] = value;
				index = 43;
				encoded = "";
				state = 42;
				break;

			case 42:
				decoded[index] = value;
				index = 44;
				encoded = "";
				state = 43;
				break;

			case 43:
				decoded[index] = value;
				index = 45;
				encoded = "";
				state = 44;
				break;

			case 44:
				decoded[index] = value;
				index = 46;
				encoded = "";
				state = 45;
				break;

			case 45:
				decoded[index] = value;
				index = 47;
				encoded = "";
				state = 46;
				break;

			case 46:
				decoded[index] = value;
				index = 48;
				encoded = "";
				state = 47;
				break;

			case 47:
				decoded[index] = value;
				index = 49;
				encoded = "";
				state = 48;
				break;

			case 48:
				decoded[index] = value;
				index = 50;
				encoded = "";
				state = 49;
				break;

			case 49:
				decoded[index] = value;
				index = 51;
				encoded = "";
				state = 50;
				break;

			case 50:
				decoded[index] = value;
				index = 52;
				encoded = "";
				state = 51;
				break;

			case 51:
				decoded[index] = value;
				index = 53;
				encoded = "";
				state = 52;
				break;

			case 52:
				decoded[index] = value;
				index = 54;
				encoded = "";
				state = 53;
				break;

			case 53:
				decoded[index] = value;
				index = 55;
				encoded = "";
				state = 54;
				break;

			case 54:
				decoded[index] = value;
				index = 56;
				encoded = "";
				state = 55;
				break;

			case 55:
				decoded[index] = value;
				index = 57;
				encoded = "";
				state = 56;
				break;

			case 56:
				decoded[index] = value;
				index = 58;
				encoded = "";
				state = 57;
				break;

			case 57:
				decoded[index] = value;
				index = 59;
				encoded = "";
				state = 58;
				break;

			case 58:
				decoded[index] = value;
				index = 60;
				encoded = "";
				state = 59;
				break;

			case 59:
				decoded[index] = value;
				index = 61;
				encoded = "";
				state = 60;
				break;

			case 60:
				decoded[index] = value;
				index = 62;
				encoded = "";
				state = 61;
				break;

			case 61:
				decoded[index] = value;
				index = 63;
				encoded = "";
				state = 62;
				break;

			case 62:
				decoded[index] = value;
				index = 64;
				encoded = "";
				state = 63;
				break;

			case 63:
				decoded[index] = value;
				index = 65;
				encoded = "";
				state = 64;
				break;

			case 64:
				decoded[index] = value;
				index = 66;
				encoded = "";
				state = 65;
				break;

			case 65:
				decoded[index] = value;
				index = 67;
				encoded = "";
				state = 66;
				break;

			case 66:
				decoded[index] = value;
				index = 68;
				encoded = "";
				state = 67;
				break;

			case 67:
				decoded[index] = value;
				index = 69;
				encoded = "";
				state = 68;
				break;

			case 68:
				decoded[index] = value;
				index = 70;
				encoded = "";
				state = 69;
				break;

			case 69:
				decoded[index] = value;
				index = 71;
				encoded = "";
				state = 70;
				break;

			case 70:
				decoded[index] = value;
				index = 72;
				encoded = "";
				state = 71;
				break;

			case 71:
				decoded[index] = value;
				index = 73;
				encoded = "";
				state = 72;
				break;

			case 72:
				decoded[index] = value;
				index = 74;
				encoded = "";
				state = 73;
				break;

			case 73:
				decoded[index] = value;
				index = 75;
				encoded = "";
				state = 74;
				break;

			case 74:
				decoded[index] = value;
				index = 76;
				encoded = "";
				state = 75;
				break;

			case 75:
				decoded[index] = value;
				index = 77;
				encoded = "";
				state = 76;
				break;

			case 76:
				decoded[index] = value;
				index = 78;
				encoded = "";
				state = 77;
				break;

			case 77:
				decoded[index] = value;
				index = 79;
				encoded = "";
				state = 78;
				break;

			case 78:
				decoded[index] = value;
				index = 80;
				encoded = "";
				state = 79;
				break;

			case 79:
				decoded[index] = value;
				index = 81;
				encoded = "";
				state = 80;
				break;

			case 80:
				decoded[index] = value;
				index = 82;
				encoded = "";
				state = 81;
				break;

			case 81:
				decoded[index] = value;
				index = 83;
				encoded = "";
				state = 82;
				break;

			case 82:
				decoded[index] = value;
				index = 84;
				encoded = "";
				state = 83;
				break;

			case 83:
				decoded[index] = value;
				index = 85;
				encoded = "";
				state = 84;
				break;

			case 84:
				decoded[index] = value;
				index = 86;
				encoded = "";
				state = 85;
				break;

			case 85:
				decoded[index] = value;
				index = 87;
				encoded = "";
				state = 86;
				break;

			case 86:
				decoded[index] = value;
				index = 88;
				encoded = "";
				state = 87;
				break;

			case 87:
				decoded[index] = value;
				index = 89;
				encoded = "";
				state = 88;
				break;

			case 88:
				decoded[index] = value;
				index = 90;
				encoded = "";
				state = 89;
				break;

			case 89:
				decoded[index] = value;
				index = 91;
				encoded = "";
				state = 90;
				break;

			case 90:
				decoded[index] = value;
				index = 92;
				encoded = "";
				state = 91;
				break;

			case 91:
				decoded[index] = value;
				index = 93;
				encoded = "";
				state = 92;
				break;

			case 92:
				decoded[index] = value;
				index = 94;
				encoded = "";
				state = 93;
				break;

			case 93:
				decoded[index] = value;
				index = 95;
				encoded = "";
				state = 94;
				break;

			case 94:
				decoded[index] = value;
				index = 96;
				encoded = "";
				state = 95;
				break;

			case 95:
				decoded[index] = value;
				break decode;

			// The first seven passes land here and below, before any table slot is filled.
			case 96:
				finishLabel = value;
				encoded = "";
				state = 97;
				break;

			case 97:
				backLabel = value;
				encoded = "";
				state = 98;
				break;

			case 98:
				seriesTabName = value;
				encoded = "";
				state = 99;
				break;

			case 99:
				previewTabName = value;
				encoded = "";
				state = 100;
				break;

			case 100:
				typeTabName = value;
				encoded = "";
				state = 101;
				break;

			case 101:
				cancelLabel = value;
				encoded = "";
				state = 102;
				break;

			case 102:
				nextLabel = value;
				encoded = "";
				state = -1;
				break;
			}
		}
		// Static finals can be assigned only once, so they are set here after the loop from the
		// locals it filled.
		strings = decoded;
		FINISH_LABEL = finishLabel;
		BACK_LABEL = backLabel;
		SERIES_TAB_NAME = seriesTabName;
		PREVIEW_TAB_NAME = previewTabName;
		TYPE_TAB_NAME = typeTabName;
		CANCEL_LABEL = cancelLabel;
		NEXT_LABEL = nextLabel;
	}
}
