/*
 * Builds a two-column table of numbered names, with a read-only combo editor for the name column
 * and four buttons to its right. setParams wraps each incoming string in a ColumnValue row and
 * makes those rows the viewer's input, and getValues reads the names back from the rows in order.
 * The nested label provider numbers each row by its position in the row list. The static accessors
 * give package code access to the viewer, rows, source list, editable flag and choices, and the
 * cell modifier and button listeners are each constructed with this composite.
 */
package bios.report.designer.wizard.bizmodel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * An ordered list of names, each picked from the given choices (the business model's parameters),
 * e.g. the parameters of a SQL map or of a filter, one per placeholder. When editable, every change is
 * made to the source list at once; else {@link #getValues()} gives the result.
 */
class ColumnMappingComposite extends Composite {

	private TableViewer viewer;
	/**
	 * The rows shown in the table, one ColumnValue per name; setParams replaces this list rather
	 * than clearing it.
	 */
	private List entries = new ArrayList();
	/**
	 * The list last passed to setParams, kept as it was given.
	 */
	private List source;
	private final String[] choices;
	private final boolean editable;

	/** column properties and labels: hidden strings, so empty */
	private static final String[] strings = { "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern() };

	ColumnMappingComposite(Composite parent, int style, String[] choices, List source, boolean editable) {
		super(parent, style);
		this.choices = choices;
		this.editable = editable;
		buildControls();
		setParams(source);
	}

	private void buildControls() {
		GridLayout layout = new GridLayout();
		// Two grid columns hold the table on the left and the buttons stacked on the right.
		layout.numColumns = 2;
		setLayout(layout);

		viewer = new TableViewer(this, SWT.FULL_SELECTION | SWT.BORDER);
		Table table = viewer.getTable();
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// The table spans five rows, matching the four buttons and the empty label that follows
		// them.
		gridData.verticalSpan = 5;
		gridData.heightHint = 120;
		table.setLayoutData(gridData);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		TableColumn column = new TableColumn(table, SWT.NONE);
		column.setText(strings[2]);
		column.setWidth(50);
		column = new TableColumn(table, SWT.NONE);
		column.setText(strings[3]);
		column.setWidth(150);

		viewer.setColumnProperties(new String[] { strings[1], strings[0] });
		// The editors pair with the column properties: the number column has no editor, so only
		// the name column can be edited.
		viewer.setCellEditors(new CellEditor[] { null, new ComboBoxCellEditor(table, choices, SWT.READ_ONLY) });
		viewer.setCellModifier(new CalcFieldCellModifier(this));
		viewer.setContentProvider(new ObjectArrayContentProvider(null));
		viewer.setLabelProvider(new RowLabels(this));

		addButton(strings[4]).addSelectionListener(new AddParamListener(this));
		addButton(strings[5]).addSelectionListener(new TableRemoveListener(this));
		addButton(strings[6]).addSelectionListener(new MoveUpListener(this));
		addButton(strings[7]).addSelectionListener(new MoveDownListener(this));
		// Fills the fifth row beside the table.
		new Label(this, SWT.NONE);
	}

	private Button addButton(String text) {
		// NO_FOCUS asks that clicking a button not take focus away from the table.
		Button button = new Button(this, SWT.NO_FOCUS);
		button.setText(text);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		return button;
	}

	/**
	 * Shows (and, when editable, edits) the given list of names.
	 */
	public void setParams(List params) {
		source = params;
		entries = new ArrayList();
		// A null list gives an empty table, because the null check sits in the loop condition.
		for (int i = 0; params != null && i < params.size(); i++)
			entries.add(new ColumnValue(this, (String) params.get(i)));
		viewer.setInput(entries);
	}

	/**
	 * @return the names in their order
	 */
	public List getValues() {
		List values = new ArrayList();
		for (int i = 0; i < entries.size(); i++)
			values.add(ColumnValue.getValue((ColumnValue) entries.get(i)));
		return values;
	}

	static TableViewer getViewer(ColumnMappingComposite c) {
		return c.viewer;
	}

	static List getEntries(ColumnMappingComposite c) {
		return c.entries;
	}

	static List getSource(ColumnMappingComposite c) {
		return c.source;
	}

	static boolean isEditable(ColumnMappingComposite c) {
		return c.editable;
	}

	static String[] getChoices(ColumnMappingComposite c) {
		return c.choices;
	}

	/** position and name of each row */
	private static class RowLabels extends LabelProvider implements ITableLabelProvider {
		private final ColumnMappingComposite owner;

		RowLabels(ColumnMappingComposite owner) {
			this.owner = owner;
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			if (columnIndex == 0)
				return String.valueOf(owner.entries.indexOf(element) + 1);
			// Every column after the first shows the row's name.
			return ColumnValue.getValue((ColumnValue) element);
		}
	}
}
