/*
 * Lets the user choose where a DataControl's list entries come from: either a fixed table of
 * value, view and filter rows, or a named data set with value and view columns plus filter and
 * order expressions. The constructor picks up the control's CtrlListData, or a new one if the
 * control has none. createDialogArea copies that data into optionRows and into the widgets,
 * building both pages in one StackLayout and showing the page that matches isDs. create enables OK
 * from validateInput before it attaches the combo listeners. okPressed writes the selected page
 * back into listData, and the helper listener classes reach the dialog's fields through the static
 * accessors at the end.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlListData;
import bios.report.core.model.core.DataControl;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;
import bios.report.designer.views.docket.DataSetItemLoader;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class DataSourceDialog extends TitleAreaDialog {

	/**
	 * Data control being edited.
	 */
	private DataControl control;

	/**
	 * Option list data.
	 */
	private CtrlListData listData;

	/**
	 * Table viewer.
	 */
	private TableViewer optionTable;

	/**
	 * Option rows.
	 */
	private List optionRows;

	/**
	 * Option select button.
	 */
	private Button optionsButton;

	/**
	 * Data set select button.
	 */
	private Button dataSetButton;

	/**
	 * Data set combo.
	 */
	private Combo dataSetCombo;

	/**
	 * Data sets.
	 */
	private IDockets dockets;

	/**
	 * Combo of value column.
	 */
	private Combo valueColCombo;

	/**
	 * Combo of view column.
	 */
	private Combo viewColCombo;

	/**
	 * Text of filter expression.
	 */
	private Text filterText;

	/**
	 * Text of order expression.
	 */
	private Text orderText;

	/**
	 * Asc button.
	 */
	private Button ascButton;

	/**
	 * Desc button.
	 */
	private Button descButton;

	/**
	 * Stack layout.
	 */
	private StackLayout pageLayout;

	/**
	 * Table of dialog texts and messages looked up by index; the static block below fills it once,
	 * when the class loads.
	 */
	private static final String[] strings;

	static {
		// The decoded values keep the order of this array, so entry n becomes strings[n]; the code
		// uses indices from 0 to 30, so this array must keep all 31 entries in their current
		// positions.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			decoded[n] = decode(encoded[n]);
		}
		// The field is assigned only after every entry has been decoded.
		strings = decoded;
	}

	/**
	 * Decodes an encoded string with the dialog's XOR key.
	 */
	private static String decode(String s) {
		// Each character is XORed with one of five key values, chosen by its position modulo 5, so
		// positions 0, 5 and 10 share a key; because XOR undoes itself, running decode on its own
		// output gives back the input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 88;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 75;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled canonical instance of the decoded text.
		return new String(chars).intern();
	}

	/**
	 * Only this constructor sets dockets, and it does so after the two-argument constructor has
	 * run; with the shorter form dockets stays null, so getChildNames returns an empty array and
	 * the data set combo starts with no entries.
	 */
	public DataSourceDialog(Shell shell, DataControl control, IDockets dockets) {
		this(shell, control);
		this.dockets = dockets;
	}

	public DataSourceDialog(Shell shell, DataControl control) {
		super(shell);

		// okPressed writes its edits into listData, which is either the control's own object or
		// the fallback created below.
		this.control = control;
		listData = control.getListData();
		if (listData == null) {
			listData = new CtrlListData();
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		// Window title comes from the shared strings table.
		newShell.setText(strings[7]);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(strings[20]);

		// Each row is a String[3] of {value, view, filter} taken from the same index of the three
		// parallel arrays; the views and filters arrays must be at least as long as the values
		// array. For example, values {"1","2"}, views {"A","B"} and filters {null,null} give the
		// rows {"1","A",null} and {"2","B",null}.
		optionRows = new ArrayList();
		String[] optionValues = listData.getOptionValues();
		String[] optionViews = listData.getOptionViews();
		String[] optionFilters = listData.getOptionFilters();
		if (optionValues != null) {
			for (int i = 0; i < optionValues.length; i++) {
				optionRows.add(new String[] { optionValues[i], optionViews[i],
						optionFilters[i] });
			}
		}

		// super.createDialogArea supplies the container, and all of this dialog's widgets go into
		// outer inside it.
		Composite composite = (Composite) super.createDialogArea(parent);

		Composite outer = new Composite(composite, SWT.NONE);
		outer.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING,
				true, false));
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginLeft = 20;
		layout.marginRight = 20;
		layout.verticalSpacing = 10;
		outer.setLayout(layout);

		Group sourceGroup = new Group(outer, SWT.NONE);
		sourceGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sourceGroup.setText(strings[8]);
		GridLayout sourceLayout = new GridLayout();
		sourceLayout.numColumns = 2;
		sourceLayout.horizontalSpacing = 20;
		sourceLayout.marginWidth = 20;
		sourceLayout.marginHeight = 10;
		sourceGroup.setLayout(sourceLayout);

		optionsButton = new Button(sourceGroup, SWT.RADIO);
		optionsButton.setText(strings[30]);

		dataSetButton = new Button(sourceGroup, SWT.RADIO);
		dataSetButton.setText(strings[29]);

		Group dataGroup = new Group(outer, SWT.NONE);
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		layoutData.heightHint = 240;
		dataGroup.setLayoutData(layoutData);
		dataGroup.setText(strings[25]);
		// A StackLayout displays only its topControl; both page composites are children of
		// dataGroup, and the radio listeners change which one is on top.
		pageLayout = new StackLayout();
		dataGroup.setLayout(pageLayout);

		Composite optionComp = new Composite(dataGroup, SWT.NONE);
		GridLayout optionCompLayout = new GridLayout();
		optionCompLayout.numColumns = 2;
		optionComp.setLayout(optionCompLayout);

		optionTable = new TableViewer(optionComp, SWT.FULL_SELECTION
				| SWT.BORDER);
		Table table = optionTable.getTable();
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.heightHint = 200;
		// The table spans five rows so that the four buttons and the filler label stack beside it
		// in the second column.
		gridData.verticalSpan = 5;
		table.setLayoutData(gridData);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		TableColumn valueColumn = new TableColumn(table, SWT.NONE);
		valueColumn.setWidth(100);
		valueColumn.setText(strings[14]);
		TableColumn viewColumn = new TableColumn(table, SWT.NONE);
		viewColumn.setWidth(100);
		viewColumn.setText(strings[26]);
		TableColumn filterColumn = new TableColumn(table, SWT.NONE);
		filterColumn.setWidth(100);
		filterColumn.setText(strings[9]);

		// The column properties name the three columns for ResultCellModifier, in the same order
		// as the cell editors: plain text editors for value and view, and a dialog-backed editor
		// for the filter column.
		optionTable.setColumnProperties(new String[] { strings[19],
				strings[22], strings[10] });
		optionTable.setCellEditors(new CellEditor[] {
				new TextCellEditor(table, SWT.NONE),
				new TextCellEditor(table, SWT.NONE),
				new TableRowDialogCellEditor(DataSourceDialog.this, table) });
		optionTable.setCellModifier(new ResultCellModifier(DataSourceDialog.this));
		optionTable
				.setContentProvider(new OptionContentProvider2(DataSourceDialog.this));
		optionTable.setLabelProvider(new TableRowLabelProvider(
				DataSourceDialog.this));
		// The viewer's input is the optionRows list itself, so when listeners change that list
		// through getOptionRows and refresh getOptionTable, the changes show up here and are saved
		// by okPressed.
		optionTable.setInput(optionRows);

		Button addButton = new Button(optionComp, SWT.NO_FOCUS);
		addButton.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER,
				true, false));
		addButton.setText(strings[12]);
		addButton.addSelectionListener(new AddRowSelectionListener(
				DataSourceDialog.this));

		Button removeButton = new Button(optionComp, SWT.NO_FOCUS);
		removeButton.setText(strings[21]);
		removeButton.setLayoutData(new GridData(
				GridData.CENTER, GridData.CENTER, true, false));
		removeButton.addSelectionListener(new RemoveSelectionListener(
				DataSourceDialog.this));

		Button mUpButton = new Button(optionComp, SWT.NO_FOCUS);
		mUpButton.setText(strings[11]);
		mUpButton.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER,
				true, false));
		mUpButton.addSelectionListener(new MoveUpSelectionAdapter(
				DataSourceDialog.this));

		Button mDownButton = new Button(optionComp, SWT.NO_FOCUS);
		mDownButton.setText(strings[27]);
		mDownButton.setLayoutData(new GridData(GridData.CENTER,
				GridData.CENTER, true, false));
		mDownButton.addSelectionListener(new MoveDownHandler(
				DataSourceDialog.this));

		// filler cell below the buttons
		new Label(optionComp, SWT.NONE);

		Composite dataSetComp = new Composite(dataGroup, SWT.NONE);
		GridLayout dataSetCompLayout = new GridLayout();
		dataSetCompLayout.numColumns = 3;
		dataSetComp.setLayout(dataSetCompLayout);

		Label l2 = new Label(dataSetComp, SWT.NONE);
		l2.setText(strings[17]);

		// This single GridData is shared by all three combos; each spans the last two of the three
		// grid columns, next to its label, with a width hint of 150.
		GridData gda = new GridData();
		gda.widthHint = 150;
		gda.horizontalSpan = 2;
		dataSetCombo = new Combo(dataSetComp, SWT.READ_ONLY);
		dataSetCombo.setLayoutData(gda);
		// The data set combo lists one entry per docket child; the column combos stay empty until
		// a data set is resolved.
		dataSetCombo.setItems(getChildNames());

		Label l3 = new Label(dataSetComp, SWT.NONE);
		l3.setText(strings[18]);

		valueColCombo = new Combo(dataSetComp, SWT.READ_ONLY);
		valueColCombo.setLayoutData(gda);

		Label l4 = new Label(dataSetComp, SWT.NONE);
		l4.setText(strings[15]);

		viewColCombo = new Combo(dataSetComp, SWT.READ_ONLY);
		viewColCombo.setLayoutData(gda);

		// filter expression
		Label l5 = new Label(dataSetComp, SWT.NONE);
		l5.setText(strings[13]);

		filterText = new Text(dataSetComp, SWT.BORDER);
		GridData gdb = new GridData();
		gdb.widthHint = 170;
		filterText.setLayoutData(gdb);

		// The filter and order rows each end with a small image button in the third column; both
		// buttons load the same image.
		Button filterExp = new Button(dataSetComp, SWT.LEFT);
		filterExp.setImage(ImageUtils.loadImage(strings[24]));
		filterExp.setLayoutData(new GridData(30, 18));
		filterExp.addSelectionListener(new TextPickerListener(
				DataSourceDialog.this));

		// order expression
		Label l6 = new Label(dataSetComp, SWT.NONE);
		l6.setText(strings[28]);

		orderText = new Text(dataSetComp, SWT.BORDER);
		GridData gdc = new GridData();
		gdc.widthHint = 170;
		orderText.setLayoutData(gdc);

		Button orderExp = new Button(dataSetComp, SWT.LEFT);
		orderExp.setImage(ImageUtils.loadImage(strings[24]));
		orderExp.setLayoutData(new GridData(30, 18));
		orderExp.addSelectionListener(new ExpressionButtonListener(
				DataSourceDialog.this));

		// orderComp spans all three columns, so the desc/asc radio pair sits on its own row below
		// the order expression.
		Composite orderComp = new Composite(dataSetComp, SWT.NONE);
		GridData gdd = new GridData();
		gdd.horizontalSpan = 3;
		orderComp.setLayoutData(gdd);
		GridLayout orderLayout = new GridLayout();
		orderLayout.numColumns = 2;
		orderLayout.marginWidth = 0;
		orderLayout.marginHeight = 0;
		orderComp.setLayout(orderLayout);

		descButton = new Button(orderComp, SWT.RADIO);
		descButton.setText(strings[16]);

		ascButton = new Button(orderComp, SWT.RADIO);
		ascButton.setText(strings[23]);

		// These listeners are added only after both pages exist, because each one needs its page
		// composite and dataGroup in order to switch the topControl.
		optionsButton.addSelectionListener(new TabSwitchListener(
				DataSourceDialog.this, optionComp, dataGroup));
		dataSetButton.addSelectionListener(new TabSwitchListener2(
				DataSourceDialog.this, dataSetComp, dataGroup));

		// If isDs is true but no data set name is stored, the data set page is shown with empty
		// combos and neither desc nor asc selected.
		if (listData.isDs()) {
			dataSetButton.setSelection(true);
			pageLayout.topControl = dataSetComp;
			String datasetName = listData.getDataSetName();
			if (datasetName != null) {
				String[] columnNames = getColumnNames(datasetName);

				// Column choices are filled only when getColumnNames returns an array; otherwise
				// both column combos are left with no items.
				if (columnNames != null) {
					valueColCombo.setItems(columnNames);
					viewColCombo.setItems(columnNames);
				}

				dataSetCombo.setText(datasetName);
				valueColCombo.setText(listData.getValueCol());
				viewColCombo.setText(listData.getViewCol());
				filterText.setText(listData.getFilterExp());
				orderText.setText(listData.getOrderExp());

				if (listData.isOrderDesc()) {
					descButton.setSelection(true);
				} else {
					ascButton.setSelection(true);
				}
			}
		} else {
			optionsButton.setSelection(true);
			pageLayout.topControl = optionComp;
		}

		// layout() has to run after topControl is set, or the chosen page is not drawn.
		dataGroup.layout();

		// outer is returned instead of the composite supplied by super.
		return outer;
	}

	@Override
	public void create() {
		// super.create builds the button bar; getButton(OK_ID) returns a button only after that
		// step.
		super.create();

		getButton(IDialogConstants.OK_ID).setEnabled(validateInput());

		// The modify listeners are attached after createDialogArea has already set the stored
		// combo texts, so the initial values do not trigger them.
		dataSetCombo.addModifyListener(new ItemsRefreshListener(
				DataSourceDialog.this));

		valueColCombo.addModifyListener(new NameFieldModifyListener(
				DataSourceDialog.this));
		viewColCombo.addModifyListener(new ButtonEnableListener(
				DataSourceDialog.this));
	}

	private boolean validateInput() {
		// options selected
		if (optionsButton.getSelection()) {
			// values and views record the entries seen so far. contains compares with equals on
			// the untrimmed text, while the blank checks trim, so " a" and "a" are not treated as
			// duplicates.
			List values = new ArrayList();
			List views = new ArrayList();

			// check option rows for empty or duplicate entries
			for (int i = 0; i < optionRows.size(); i++) {
				// Checks run row by row in this order: blank value, blank view, duplicate value,
				// duplicate view; the first failure sets its message and stops. For example, rows
				// {"1","A"} and {"1","B"} fail on the second row's value with strings[6]. An empty
				// table passes.
				String[] result = (String[]) optionRows.get(i);
				if (result[0] == null || result[0].trim().length() == 0) {
					setErrorMessage(strings[1]);
					return false;
				}
				if (result[1] == null || result[1].trim().length() == 0) {
					setErrorMessage(strings[4]);
					return false;
				}

				if (values.contains(result[0])) {
					setErrorMessage(strings[6]);
					return false;
				}
				if (views.contains(result[1])) {
					setErrorMessage(strings[0]);
					return false;
				}

				values.add(result[0]);
				views.add(result[1]);
			}
			setErrorMessage(null);
			return true;
		}

		// data set selected
		if (dataSetButton.getSelection()) {
			// check whether the data set name is empty
			if (dataSetCombo.getText().trim().length() == 0) {
				// Data set mode needs non-blank text in the data set, value column and view column
				// combos, checked in that order; the filter and order texts are optional.
				setErrorMessage(strings[2]);
				return false;
			}

			if (valueColCombo.getText().trim().length() == 0) {
				setErrorMessage(strings[5]);
				return false;
			}

			if (viewColCombo.getText().trim().length() == 0) {
				setErrorMessage(strings[3]);
				return false;
			}
		}

		// This point is reached when data set mode passes its checks, and also when neither radio
		// button is selected.
		setErrorMessage(null);
		return true;
	}

	@Override
	protected void okPressed() {
		if (optionsButton.getSelection()) {
			// The rows are copied into three arrays of equal length, keeping the table order, and
			// these become the new option values, views and filters.
			String[] optionValues = new String[optionRows.size()];
			String[] optionViews = new String[optionRows.size()];
			String[] optionFilters = new String[optionRows.size()];

			for (int i = 0; i < optionRows.size(); i++) {
				String[] result = (String[]) optionRows.get(i);
				optionValues[i] = result[0];
				optionViews[i] = result[1];
				optionFilters[i] = result[2];
			}

			listData.setDs(false);
			listData.setOptionValues(optionValues);
			listData.setOptionViews(optionViews);
			listData.setOptionFilters(optionFilters);
			// Option mode clears the data set name and columns and resets filter and order to ""
			// with orderDesc set to true.
			listData.setDataSetName(null);
			listData.setValueCol(null);
			listData.setViewCol(null);
			listData.setFilterExp("");
			listData.setOrderExp("");
			listData.setOrderDesc(true);

			super.okPressed();
			// This return skips the data set branch below.
			return;
		}

		if (dataSetButton.getSelection()) {
			// Data set mode leaves any option arrays already in listData unchanged; filter and
			// order expressions are trimmed, but the data set and column names are saved as
			// displayed.
			listData.setDs(true);
			listData.setDataSetName(dataSetCombo.getText());
			listData.setValueCol(valueColCombo.getText());
			listData.setViewCol(viewColCombo.getText());
			listData.setFilterExp(filterText.getText().trim());
			listData.setOrderExp(orderText.getText().trim());
			listData.setOrderDesc(descButton.getSelection());
		}

		super.okPressed();
	}

	protected String[] getChildNames() {
		// With no dockets the result is an empty array, not null.
		if (dockets == null)
			return new String[0];
		IDocket[] children = dockets.getChildren();
		String[] names = new String[children.length];

		for (int i = 0; i < children.length; i++) {
			// Names come out in getChildren order, one per child, so the combo follows that order.
			names[i] = children[i].getName();
		}

		return names;
	}

	protected String[] getColumnNames(String datasetName) {
		// This needs dockets to be set, and the child with the given name must be a DataSet, or
		// the cast throws ClassCastException.
		return DataSetItemLoader.resolveDataSetItems((DataSet) dockets
				.getChild(datasetName));
	}

	// Accessors used by the dialog's listeners.

	static List getOptionRows(DataSourceDialog dialog) {
		// The live list is returned, so changes made by a caller are saved by okPressed.
		return dialog.optionRows;
	}

	static TableViewer getOptionTable(DataSourceDialog dialog) {
		return dialog.optionTable;
	}

	static boolean isInputValid(DataSourceDialog dialog) {
		// Besides returning the result, this also sets or clears the dialog's error message.
		return dialog.validateInput();
	}

	/**
	 * getFirstButton, getSecondButton, getDialogButton, getFourthButton, getSixthButton,
	 * lookupButton and buttonFor all return getButton(id), so they behave the same; each returns
	 * null before create has built the button bar.
	 */
	static Button getFirstButton(DataSourceDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static Text getFilterText(DataSourceDialog dialog) {
		return dialog.filterText;
	}

	static Text getOrderText(DataSourceDialog dialog) {
		return dialog.orderText;
	}

	/**
	 * The tab switch listeners use this layout to change which page is on top.
	 */
	static StackLayout getPageLayout(DataSourceDialog dialog) {
		return dialog.pageLayout;
	}

	static Button getSecondButton(DataSourceDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static Button getDialogButton(DataSourceDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static Combo getDataSetCombo(DataSourceDialog dialog) {
		return dialog.dataSetCombo;
	}

	static Combo getValueColCombo(DataSourceDialog dialog) {
		return dialog.valueColCombo;
	}

	static Combo getViewColCombo(DataSourceDialog dialog) {
		return dialog.viewColCombo;
	}

	static Button getFourthButton(DataSourceDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static Button getSixthButton(DataSourceDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static Button lookupButton(DataSourceDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static Button buttonFor(DataSourceDialog dialog, int id) {
		return dialog.getButton(id);
	}

}
