/*
 * Panel that lists database tables in a combo and shows the chosen table's columns in a filterable
 * checkbox list. It becomes complete once a column is selected. loadFromDataSource fetches
 * qualified names from the connection, groups them into parallel lists of table names and column
 * lists, and fills the combo and viewer with the first table. Package-visible fields and static
 * accessors let the combo, filter, check-state and content helpers read and change the selection.
 * updateComplete hands a completeness flag to setComplete.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.bizmodel.DbUtil;
import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.designer.core.DataSource;
import bios.report.hazelnut.ValidatingComposite;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class FillinTablePanel extends ValidatingComposite
{
	private FillinSet fillinSet;
	private FillinOperation fillinOperation;
	Combo tableCombo;
	private Text filterText;
	CheckboxTableViewer tableViewer;
	/**
	 * Parallel lists: tableColumns.get(i) holds the column names of tableNames.get(i), and
	 * groupByTable rebuilds both together.
	 */
	List<String> tableNames;
	List<List<String>> tableColumns;
	/**
	 * Remembers the combo choice so that ComboSelectionListener can ignore a reselection of the
	 * same table.
	 */
	String selectedTable;
	/**
	 * Null means no column is chosen, which isComplete treats as incomplete. It is cleared on a
	 * table change and written through setSelectedColumn.
	 */
	String selectedColumn;
	/**
	 * Index 0 is the prompt shown while no column is chosen; 1 and 2 are the filter and table
	 * labels.
	 */
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	// Unmasks a UI string stored XOR-encoded with a five-byte key.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0: key = 21; break;
			case 1: key = 125; break;
			case 2: key = 30; break;
			case 3: key = 71; break;
			default: key = 17; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public FillinTablePanel(Composite panel, Object page, FillinSet fillinSet, FillinOperation fillinOperation)
	{
		super(panel, 4);
		this.page = page;
		this.fillinSet = fillinSet;
		this.fillinOperation = fillinOperation;
		createWidgets();
	}

	public void createWidgets()
	{
		// Four grid columns: two label-and-widget pairs sit on one row, and the table spans all
		// four below them.
		setLayout(new GridLayout(4, false));
		setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
		Label l = new Label(this, SWT.NONE);
		l.setText(STRINGS[2]);
		tableCombo = new Combo(this, SWT.READ_ONLY);
		tableCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		tableCombo.addSelectionListener(new ComboSelectionListener(this));
		l = new Label(this, SWT.NONE);
		l.setText(STRINGS[1]);
		filterText = new Text(this, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.minimumWidth = 90;
		filterText.setLayoutData(gd);
		filterText.addModifyListener(new TableRefreshListener(this));
		tableViewer = CheckboxTableViewer.newCheckList(this, SWT.BORDER | SWT.FULL_SELECTION);
		tableViewer.setContentProvider(new TableContentProvider(this));
		tableViewer.setLabelProvider(new TableLabelProvider(this));
		Table table = tableViewer.getTable();
		new TableColumn(table, SWT.NONE).setWidth(250);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 4;
		table.setLayoutData(gd);
		tableViewer.addCheckStateListener(new FillinCheckStateListener(this));
		// The text filter is installed after the content provider, so typing in filterText narrows
		// the visible columns.
		tableViewer.setFilters(new ViewerFilter[]{new FillinTextFilter(this)});
		setComplete(isComplete());
	}

	protected void loadFromDataSource(DataSource ds)
	{
		// Entries are split at their first dot into table and column; an entry without a dot falls
		// under an empty table name.
		List names = DbUtil.getTables(ds.getConnection());
		groupByTable(names);
		tableCombo.setItems((String[])tableNames.toArray(new String[tableNames.size()]));
		// With an empty list the combo has no item to select. The viewer input is then left as it
		// was, while the refresh and completeness check still run.
		tableCombo.select(0);
		selectedTable = tableCombo.getText();
		if (!tableColumns.isEmpty())
			tableViewer.setInput(tableColumns.get(0));
		tableViewer.refresh();
		setComplete(isComplete());
	}

	/**
	 * Splits at the first dot. For example, "orders.id" gives {"orders", "id"} and "a.b.c" gives
	 * {"a", "b.c"}; a name with no dot gets an empty table part.
	 */
	private String[] splitQualifiedName(String name)
	{
		String tn, cn;
		int idx = name.indexOf('.');
		if(idx >= 0)
		{
			tn = name.substring(0, idx);
			cn = name.substring(idx+1);
		}
		else
		{
			tn = ""; //$NON-NLS-1$
			cn = name;
		}
		return new String[] {tn, cn};
	}

	/**
	 * Keeps tables in first-seen order and columns in input order. For example, [t1.a, t2.b, t1.c]
	 * yields names [t1, t2] and columns [[a, c], [b]]. The indexOf lookup makes this quadratic in
	 * the number of tables.
	 */
	private void groupByTable(List tables)
	{
		tableNames = new ArrayList();
		tableColumns = new ArrayList();
		for(int i = 0; i < tables.size(); i++)
		{
			String name = (String)tables.get(i);
			String nameParts[] = splitQualifiedName(name);
			int idx = tableNames.indexOf(nameParts[0]);
			List tableColumn;
			if(idx >= 0)
				tableColumn = tableColumns.get(idx);
			else
			{
				tableNames.add(nameParts[0]);
				tableColumn = new ArrayList();
				tableColumns.add(tableColumn);
			}
			// A repeated qualified name adds the same column twice to its table's list.
			tableColumn.add(nameParts[1]);
		}
	}

	protected String getColumn()
	{
		return selectedColumn;
	}

	void updateComplete(boolean complete)
	{
		setComplete(complete);
	}

	@Override
	public boolean isComplete()
	{
		// Only the column selection is checked; the chosen table does not affect completeness.
		if(selectedColumn == null)
		{
			setErrorText(null);
			setMessageText(STRINGS[0]);
			return false;
		}
		setMessageText(null);
		setErrorText(null);
		return true;
	}

	/**
	 * Static accessors give the listener and provider classes access to private state such as
	 * filterText and to the private name splitter.
	 */
	static CheckboxTableViewer getTableViewer(FillinTablePanel p)
	{
		return p.tableViewer;
	}

	static Text getFilterText(FillinTablePanel p)
	{
		return p.filterText;
	}

	static String getSelectedTable(FillinTablePanel p)
	{
		return p.selectedTable;
	}

	static String getSelectedColumn(FillinTablePanel p)
	{
		return p.selectedColumn;
	}

	static void setSelectedColumn(FillinTablePanel p, String column)
	{
		p.selectedColumn = column;
	}

	static void applyCompleteFlag(FillinTablePanel p, boolean complete)
	{
		p.updateComplete(complete);
	}

	static String[] splitName(FillinTablePanel p, String name)
	{
		return p.splitQualifiedName(name);
	}
}
