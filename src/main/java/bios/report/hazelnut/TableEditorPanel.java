package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A table of rows ({@link PropertyBase}: a number and six columns) with buttons to add, remove and move
 * up a row; the chart wizard edits its series with it. The fourth column (the field) is edited in the
 * expression dialog, the others as text. Column headers and properties are hidden strings, so "".
 */
public class TableEditorPanel {
	private static final int COLUMNS = 7;
	private static final int WIDTH = 90;

	private List items;
	private TableViewer viewer;
	private Composite control;

	public Composite createControl(Composite parent, List rows) {
		this.items = rows;
		control = new Composite(parent, SWT.NONE);
		control.setLayoutData(new GridData(GridData.FILL_BOTH));
		control.setLayout(new GridLayout(2, false));

		viewer = new TableViewer(control, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		Table table = viewer.getTable();
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		String[] properties = new String[COLUMNS];
		CellEditor[] editors = new CellEditor[COLUMNS];
		for (int i = 0; i < COLUMNS; i++) {
			new TableColumn(table, SWT.LEFT).setWidth(i == 0 ? 30 : WIDTH);
			properties[i] = "";
			editors[i] = i == 0 ? null : i == 4 ? new ControlItemCellEditor(this, table, properties[i]) : new TextCellEditor(table);
		}
		viewer.setColumnProperties(properties);
		viewer.setCellEditors(editors);
		viewer.setCellModifier(new TableCellModifier(this));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new TableColumnLabelProvider(this));
		viewer.setInput(items);

		Composite buttons = new Composite(control, SWT.NONE);
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		buttons.setLayout(new GridLayout());
		button(buttons).addSelectionListener(new AddItemListener(this));
		button(buttons).addSelectionListener(new RemoveRowListener2(this));
		button(buttons).addSelectionListener(new MoveUpHandler(this));
		return control;
	}

	private static Button button(Composite parent) {
		Button button = new Button(parent, SWT.PUSH);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return button;
	}

	/**
	 * Shows or hides the last three columns (the field, the extra and the option of a row) and gives
	 * them the headers named, when names are given.
	 */
	public void updateColumns(boolean showField, boolean showExtra, boolean showOption, String[] names) {
		boolean[] shown = { showField, showExtra, showOption };
		TableColumn[] columns = viewer.getTable().getColumns();
		for (int i = 0; i < shown.length; i++) {
			TableColumn column = columns[COLUMNS - 3 + i];
			column.setWidth(shown[i] ? WIDTH : 0);
			column.setResizable(shown[i]);
			if (names != null && names[i] != null)
				column.setText(names[i]);
		}
	}

	public void refresh() {
		viewer.refresh();
	}

	static List getItems(TableEditorPanel panel) {
		return panel.items;
	}

	static TableViewer getViewer(TableEditorPanel panel) {
		return panel.viewer;
	}
}
