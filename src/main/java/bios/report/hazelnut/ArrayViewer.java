/*
 * Builds a ten-column table and two buttons over a caller-supplied list. The list itself is the
 * viewer's input, so the add and remove listeners change it directly. ItemCellModifier,
 * ListContentProvider3 and ColumnLabelProvider are handed this panel, and the static accessors
 * give them the list and the viewer.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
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
 * Table editing a list of rows of nine strings: a row-number column, then one column per string (the first and
 * the last chosen from two values, the others typed), with buttons to add and remove rows.
 * Column titles, column properties and choice texts are hidden strings ("").
 */
public class ArrayViewer extends Composite {

	/**
	 * Ten columns: the row-number column plus one for each of the nine strings.
	 */
	private static final int COLUMNS = 10;
	/**
	 * The two options offered by the read-only combo editors.
	 */
	private static final String[] CHOICES = { "".intern(), "".intern() };

	private final List rows;
	private final TableViewer tableViewer;

	public ArrayViewer(Composite parent, List rows) {
		super(parent, SWT.NONE);
		this.rows = rows;
		setLayout(new GridLayout(2, false));
		tableViewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
		Table table = tableViewer.getTable();
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		String[] properties = new String[COLUMNS];
		CellEditor[] editors = new CellEditor[COLUMNS];
		for (int i = 0; i < COLUMNS; i++) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText("");
			// The row-number column is narrower (40) than the data columns (90).
			column.setWidth(i == 0 ? 40 : 90);
			properties[i] = "".intern();
			// Columns 1 and 9 get read-only combos, and the middle columns get text editors;
			// column 0 has no editor, so the row number can't be edited.
			if (i == 1 || i == COLUMNS - 1)
				editors[i] = new ComboBoxCellEditor(table, CHOICES, SWT.READ_ONLY);
			else if (i > 0)
				editors[i] = new TextCellEditor(table);
		}
		tableViewer.setColumnProperties(properties);
		tableViewer.setCellEditors(editors);
		tableViewer.setCellModifier(new ItemCellModifier(this, tableViewer));
		tableViewer.setContentProvider(new ListContentProvider3(this));
		tableViewer.setLabelProvider(new ColumnLabelProvider(this));
		// The caller's list is the input, not a copy, so the caller sees every change the table
		// makes.
		tableViewer.setInput(rows);

		Composite buttons = new Composite(this, SWT.NONE);
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		buttons.setLayout(new GridLayout());
		Button add = new Button(buttons, SWT.PUSH);
		add.setText("");
		add.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		add.addSelectionListener(new AddRowListener2(this));
		Button remove = new Button(buttons, SWT.PUSH);
		remove.setText("");
		remove.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		remove.addSelectionListener(new RemoveRowListener(this));
	}

	/**
	 * getRows and getItems return the same list.
	 */
	static List getRows(ArrayViewer viewer) {
		return viewer.rows;
	}

	static List getItems(ArrayViewer viewer) {
		return viewer.rows;
	}

	/**
	 * getTableViewer and getViewer return the same viewer.
	 */
	static TableViewer getTableViewer(ArrayViewer viewer) {
		return viewer.tableViewer;
	}

	static TableViewer getViewer(ArrayViewer viewer) {
		return viewer.tableViewer;
	}
}
