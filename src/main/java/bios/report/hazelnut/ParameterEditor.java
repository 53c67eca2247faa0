/*
 * Builds an SWT table for editing a data set's query parameters, with one row per parameter
 * holding a name and a data-type label. Rows are TextHolder objects loaded from the data set's
 * name and type-id string pairs. The table shows them through a label provider and a cell modifier
 * built around this editor, and four buttons act on them through listeners that use the static
 * accessors. isComplete checks the rows and sets an error text. toParamPairs turns the rows back
 * into name and type-id pairs, mapping both values the reverse way from loadRows.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.utils.ParameterDataType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Edits the query parameters of a data set as a table of name and type rows.
 */
public class ParameterEditor extends ValidatingComposite {
	/**
	 * Source of the initial parameters; when it is null the table starts with no rows.
	 */
	private DataSet dataSet;

	private ReportModel docket;

	/**
	 * childNames holds the parameter names from the model plus one trailing default entry for the
	 * name editor; typeNames holds the type names behind one leading blank choice for the type
	 * combo.
	 */
	private String[] childNames, typeNames;

	/**
	 * TextHolder rows backing the table; the viewer is given this same list as input, so changes
	 * to it show only after a viewer refresh.
	 */
	private List rows;

	private TableViewer viewer;

	/**
	 * loadRows swaps a stored strings[0] name for this value and toParamPairs swaps it back.
	 */
	private static final String defaultName = "";

	/**
	 * The fields are set before buildUi because building reads docket and dataSet.
	 */
	public ParameterEditor(Composite parent, DataSet dataSet,
			ReportModel docket, Object page) {
		super(parent, 4);
		this.dataSet = dataSet;
		this.docket = docket;
		this.page = page;
		buildUi();
	}

	protected void buildUi() {
		int guard = ValidatingComposite.suppressFlag;
		IDocket[] items = docket.getParameters().getChildren();
		// The one extra slot is filled with the default name after the loop.
		childNames = new String[items.length + 1];
		for (int i = 0; i < items.length; i++) {
			childNames[i] = items[i].getName();
			if (guard != 0) {
				Expression.enabled = !Expression.enabled;
				break;
			}
		}
		childNames[childNames.length - 1] = defaultName;

		// The blank entry at index 0 shifts every model type name up by one, so combo index 3 is
		// model type name 2.
		typeNames = new String[ParameterDataType.getTypeNames().length + 1];
		typeNames[0] = "";
		System.arraycopy(ParameterDataType.getTypeNames(), 0, typeNames, 1,
				ParameterDataType.getTypeNames().length);

		// Rows must exist before viewer.setInput is called below.
		loadRows();

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		setLayout(layout);

		// build the table
		viewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
		Table table = viewer.getTable();
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 200;
		// With two grid columns, the table fills the first column over five grid rows while the
		// four buttons stack in the second.
		gd.verticalSpan = 5;
		table.setLayoutData(gd);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		TableColumn column = new TableColumn(table, SWT.NONE);
		column.setWidth(50);
		column.setText(strings[5]);
		column = new TableColumn(table, SWT.NONE);
		column.setWidth(150);
		column.setText(strings[6]);
		column = new TableColumn(table, SWT.NONE);
		column.setWidth(100);
		column.setText(strings[9]);

		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new ItemLabelProvider2(this));
		viewer.setInput(rows);

		// Property keys name the columns for the cell modifier; their order must match the three
		// table columns and the editors array.
		viewer.setColumnProperties(new String[] { strings[3], strings[1], strings[8] });
		CellEditor[] editors = new CellEditor[3];
		// The first column has no cell editor, so it cannot be edited in place.
		editors[0] = null;
		editors[1] = new ButtonPropertyEditor(viewer.getTable(), childNames, SWT.READ_ONLY);
		// ComboBoxCellEditor's value is an Integer index into typeNames, not the type name itself.
		editors[2] = new ComboBoxCellEditor(viewer.getTable(), typeNames, SWT.READ_ONLY);
		viewer.setCellEditors(editors);

		viewer.setCellModifier(new TableCellModifier2(this));

		Button btAddEntry = new Button(this, 524288);
		GridData gridData = new GridData(GridData.CENTER, GridData.CENTER, true,
				false);
		btAddEntry.setLayoutData(gridData);
		btAddEntry.setText(strings[2]);
		btAddEntry.addSelectionListener(new AddNewEntryListener(this));

		Button btRemoveEntry = new Button(this, 524288);
		btRemoveEntry.setText(strings[10]);
		gridData = new GridData(GridData.CENTER, GridData.CENTER, true, false);
		btRemoveEntry.setLayoutData(gridData);
		btRemoveEntry.addSelectionListener(new RemoveRowAndUpdateListener(this));

		Button btPurge = new Button(this, 524288);
		btPurge.setText(strings[4]);
		gridData = new GridData(GridData.CENTER, GridData.CENTER, true, false);
		btPurge.setLayoutData(gridData);
		btPurge.addSelectionListener(new DeleteRowAction(this));

		Button btUseDefault = new Button(this, 524288);
		btUseDefault.setText(strings[7]);
		gridData = new GridData(GridData.CENTER, GridData.CENTER, true, false);
		btUseDefault.setLayoutData(gridData);
		btUseDefault.addSelectionListener(new UseDefaultListener(this));
		// Validates once so the initial state reflects the rows just loaded.
		setComplete(isComplete());
	}

	/**
	 * Walks the rows and stops at the first one with a null or empty name, or one whose name
	 * passes the defaultName prefix check while its type caption is empty, setting the matching
	 * error text; returns false while rows is null.
	 */
	@Override
	public boolean isComplete() {
		int guard = ValidatingComposite.suppressFlag;
		if (rows != null) {
			for (int i = 0; i < rows.size(); i++) {
				TextHolder item = (TextHolder) rows.get(i);
				if ((TextHolder.getTitle(item) == null) || (TextHolder.getTitle(item).length() == 0)) {
					setErrorText(strings[12]);
					return false;
				}
				if (TextHolder.getTitle(item).startsWith(defaultName) && TextHolder.getCaption(item).length() == 0) {
					setErrorText(strings[11]);
					return false;
				}
				if (guard != 0)
					break;
			}
			// Every row passed, so any earlier error text is cleared.
			setErrorText((String) null);
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds rows from the data set's query params, each a String[] of name and type id as
	 * decimal text; a null type id gives an empty caption.
	 */
	private void loadRows() {
		int guard = ValidatingComposite.suppressFlag;
		rows = new ArrayList();
		if (dataSet == null)
			return;
		List paramList = dataSet.getQueryParams();
		for (int i = 0; i < paramList.size(); i++) {
			TextHolder item = new TextHolder(this);
			String[] pair = (String[])paramList.get(i);
			TextHolder.setTitle(item, pair[0]);
			if (strings[0].equals(TextHolder.getTitle(item)))
				TextHolder.setTitle(item, defaultName);
			// A pair of {"p", "3"} gets the caption ParameterDataType.getTypeName(3); a type id
			// that is not a decimal number makes parseInt throw NumberFormatException.
			TextHolder.setCaption(item, pair[1] == null ? "" : ParameterDataType.getTypeName(Integer.parseInt(pair[1])));
			rows.add(item);
			if (guard != 0)
				break;
		}
	}

	/**
	 * Reverses loadRows: defaultName goes back to strings[0], and a non-empty caption becomes its
	 * type id as text, so a caption with type id 3 yields "3", while an empty caption yields a
	 * null id.
	 */
	public List toParamPairs() {
		int guard = ValidatingComposite.suppressFlag;
		List pairs = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			TextHolder item = (TextHolder) rows.get(i);
			String title = defaultName.equals(TextHolder.getTitle(item)) ? strings[0] : TextHolder.getTitle(item);
			String caption;
			if (TextHolder.getCaption(item).length() > 0) {
				caption = String.valueOf(ParameterDataType.getTypeId(TextHolder.getCaption(item)));
				if (guard != 0)
					caption = null;
			} else {
				caption = null;
			}
			pairs.add(new String[] { title, caption });
			if (guard != 0)
				break;
		}
		return pairs;
	}

	/**
	 * These static accessors let the listener and provider classes reach this editor's private
	 * state, and they return the fields themselves.
	 */
	static List getRows(ParameterEditor editor) {
		return editor.rows;
	}

	static TableViewer getViewer(ParameterEditor editor) {
		return editor.viewer;
	}

	static String[] getChildNames(ParameterEditor editor) {
		return editor.childNames;
	}

	static String[] getTypeNames(ParameterEditor editor) {
		return editor.typeNames;
	}

	/**
	 * Column labels, column property keys, button captions and error texts all come from this
	 * table by index.
	 */
	private static final String[] strings;
	static {
		// each text is stored XOR-masked with a five-character key
		String[] s = new String[13];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		int magic;
		for (int n = 0; n < encoded.length; n++) {
			char[] c = encoded[n].toCharArray();
			int f = c.length;
			int z = 0;
			while (f > z) {
				switch (z % 5) {
				case 0:
					magic = 108;
					break;
				case 1:
					magic = 96;
					break;
				case 2:
					magic = 124;
					break;
				case 3:
					magic = 7;
					break;
				default:
					magic = 88;
				}
				c[z] = (char) (c[z] ^ magic);
				z++;
			}
			s[n] = new String(c).intern();
		}
		strings = s;
	}
}
