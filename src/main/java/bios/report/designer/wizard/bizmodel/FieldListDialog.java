/*
 * Edits the view list of one FieldMap, each row a String array, in a two-column table with add and
 * remove buttons. The constructor clones every row, so edits in the dialog do not touch the field
 * map. okPressed replaces the field map's list with the edited rows, while cancel simply drops
 * them. Helper classes, namely the cell modifier, content and label providers and button
 * listeners, reach the rows and the viewer through the static getRows and getViewer accessors.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.FieldMap;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class FieldListDialog extends Dialog {
	
	private List viewRows;
	private TableViewer viewer;
	
	private FieldMap fieldMap;
    
    
    protected FieldListDialog(Shell shell, FieldMap fieldMap) {
        super(shell);
        this.fieldMap = fieldMap;
		viewRows = new ArrayList(fieldMap.getViewList().size());
        List list = fieldMap.getViewList();
        for (int i = 0; i < list.size(); i++) {
            // Each row is cloned so a cell edit changes the copy, not the array still held by the
            // field map.
            viewRows.add(((String[]) list.get(i)).clone());
        }
    }
    
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(TITLE);
    }

    protected Control createDialogArea(Composite parent)  {
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 10;
        layout.marginTop = 10;
        parent.setLayout(layout);
        
        viewer = new TableViewer(parent, SWT.FULL_SELECTION | 
                SWT.BORDER);
        Table table = viewer.getTable();
        
        TableColumn nameCol = new TableColumn(table, SWT.NONE);
        nameCol.setText(FIRST_COLUMN_TEXT);
        nameCol.setWidth(100);
        
        TableColumn fieldCol = new TableColumn(table, SWT.NONE);
        fieldCol.setText(SECOND_COLUMN_TEXT);
        fieldCol.setWidth(100);

        GridData gridData = new GridData(GridData.FILL_BOTH);
        
		// Spanning four rows lets the two labels and two buttons added later stack in the second
		// column beside the table.
		gridData.verticalSpan = 4;
		gridData.heightHint = 150;
		
        table.setLayoutData(gridData);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        
        // create column properties and cell editors
        viewer.setColumnProperties(new String[] { FIRST_COLUMN_PROPERTY, SECOND_COLUMN_PROPERTY });
        // Editor indices follow the column property order, so an edit in the first column reaches
        // the modifier as FIRST_COLUMN_PROPERTY and the second as SECOND_COLUMN_PROPERTY.
        CellEditor[] cellEditors = new CellEditor[2];
        cellEditors[0] = new TextCellEditor(viewer.getTable(), SWT.NONE);
        cellEditors[1] = new TextCellEditor(viewer.getTable(), SWT.NONE);
        viewer.setCellEditors(cellEditors);

        // set the cell modifier
        viewer.setCellModifier(new TableRowCellModifier(this));
        
		viewer.setContentProvider(new FieldContentProvider(this));
        viewer.setLabelProvider(new RowLabelProvider(this));
        
        // The viewer works on the copied rows, so table edits stay inside the dialog until OK.
        viewer.setInput(viewRows);
        
        /* add/remove buttons */
        new Label(parent, SWT.NONE);
        Button addBtn = new Button(parent, SWT.NO_FOCUS);
        addBtn.setText(ADD_LABEL);
        addBtn.addSelectionListener(new AddRowSelectionListener(this));
        Button removeBtn = new Button(parent, SWT.NO_FOCUS);
        removeBtn.setText(REM_LABEL);
        removeBtn.addSelectionListener(new RemoveParamListener(this));
        new Label(parent, SWT.NONE);
        
        return parent;
    }
    
    protected void okPressed() {
		// The field map's own list is cleared and refilled rather than replaced, so any holder of
		// that list object sees the new rows.
		fieldMap.getViewList().clear();
		fieldMap.getViewList().addAll(viewRows);
        super.okPressed();
    }

	static List getRows(FieldListDialog dialog) {
		return dialog.viewRows;
	}

	static TableViewer getViewer(FieldListDialog dialog) {
		return dialog.viewer;
	}

    private static final String TITLE = "";

    private static final String SECOND_COLUMN_TEXT = "";

    private static final String FIRST_COLUMN_PROPERTY = "";

    private static final String SECOND_COLUMN_PROPERTY = "";

    private static final String FIRST_COLUMN_TEXT = "";

    private static final String ADD_LABEL = "";

    private static final String REM_LABEL = "";
}
