/*
 * Lets the user edit a map as a table of {name, value} rows. The map is copied into a row list
 * once, when the panel is built; cell edits, double-clicks and deletes change only that list, and
 * refresh then rebuilds the whole map from it. The static helpers give the listener classes built
 * in initialize the rows, the viewer and the owner's completeness check.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Table editing the name/value pairs of a map (the options of a web-service data set): one row per entry,
 * the value column is edited in place, the Delete key removes the selected rows. Edits are written back
 * to the map on refresh.
 */
public class ActionPanel extends Composite {

	/** Dispatch flags, neutral (false). */
	public static boolean busy;
	public static boolean flag;
	public static boolean branchFlag;

	/**
	 * There are two header texts, so initialize builds two columns, matching the two column
	 * properties "0"/"1" and the two cell editors.
	 */
	private static final String[] COLUMNS = { "".intern(), "".intern() };

	/** The edited map. */
	protected Map content;
	/**
	 * After each edit, selection, double-click or delete, the owner re-checks completeness through
	 * updateComplete.
	 */
	private final ValidatingComposite owner;
	/** Rows as {name, value}. */
	private final List<String[]> items = new ArrayList<String[]>();
	private TableViewer viewer;

	public ActionPanel(ValidatingComposite parent, Map options) {
		super(parent, SWT.NONE);
		this.owner = parent;
		// The map must be set before initialize runs, because initialize reads its entries to
		// build the rows.
		this.content = options;
		initialize();
	}

	public void initialize() {
		setLayout(new GridLayout());
		viewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		Table table = viewer.getTable();
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (int i = 0; i < COLUMNS.length; i++) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(COLUMNS[i]);
			column.setWidth(150);
		}
		// canModify compares against these property names: only "1" (value) is editable, and
		// column 0 has a null editor, so a name can't be changed in place.
		viewer.setColumnProperties(new String[] { "0", "1" });
		viewer.setCellEditors(new CellEditor[] { null, new TextCellEditor(table) });
		viewer.setCellModifier(new ICellModifier() {
			public boolean canModify(Object element, String property) {
				return "1".equals(property);
			}

			public Object getValue(Object element, String property) {
				return ((String[]) element)[1];
			}

			public void modify(Object element, String property, Object value) {
				// The viewer can pass the table Item rather than the row, so getData recovers the
				// String[] array.
				if (element instanceof Item)
					element = ((Item) element).getData();
				((String[]) element)[1] = value == null ? "" : value.toString();
				refresh();
				owner.updateComplete();
			}
		});
		viewer.setContentProvider(new BizModelContentProvider(this));
		viewer.setLabelProvider(new RowLabelProvider());
		// A null map gives an empty table. Keys are turned into strings, and null values become
		// "": for example {url=null} becomes the row {"url", ""}.
		if (content != null) {
			for (Iterator it = content.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				items.add(new String[] { String.valueOf(entry.getKey()),
						entry.getValue() == null ? "" : entry.getValue().toString() });
			}
		}
		// The viewer gets a new list holding the same row arrays, so a change made to an array
		// shows through both lists.
		viewer.setInput(new ArrayList<Object>(items));
		table.addKeyListener(new DeleteKeyListener(this));
		table.addSelectionListener(new ActionSelectionListener(this));
		viewer.addDoubleClickListener(new DoubleClickHandler(this));
	}

	/** True when every row has a name. */
	public boolean isValid() {
		for (String[] row : items) {
			if (row[0] == null || row[0].trim().length() == 0)
				return false;
		}
		return true;
	}

	/** Writes the rows back to the map and shows them. */
	public void refresh() {
		if (content != null) {
			// The map is cleared and refilled, so deleted rows vanish from it; for duplicate names
			// the later row wins, e.g. rows {a,1},{a,2} leave a=2.
			content.clear();
			for (String[] row : items)
				content.put(row[0], row[1]);
		}
		viewer.setInput(new ArrayList<Object>(items));
	}

	static List<String[]> getItems(ActionPanel panel) {
		return panel.items;
	}

	static void handleSelection(ActionPanel panel) {
		panel.owner.updateComplete();
	}

	static void onDoubleClick(ActionPanel panel) {
		// Opens the value-column editor on the first selected row; an empty selection does
		// nothing.
		IStructuredSelection selection = (IStructuredSelection) panel.viewer.getSelection();
		if (!selection.isEmpty())
			panel.viewer.editElement(selection.getFirstElement(), 1);
	}

	static void afterDoubleClick(ActionPanel panel) {
		panel.owner.updateComplete();
	}

	static void deleteSelection(ActionPanel panel) {
		IStructuredSelection selection = (IStructuredSelection) panel.viewer.getSelection();
		// Removes only from the row list; the map keeps those entries until refresh runs, as it
		// does in refreshAfterDelete.
		panel.items.removeAll(selection.toList());
	}

	static void refreshAfterDelete(ActionPanel panel) {
		panel.refresh();
		panel.owner.updateComplete();
	}

	private static class RowLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			// The column index picks the name (0) or the value (1) from the row array.
			return ((String[]) element)[columnIndex];
		}
	}
}
