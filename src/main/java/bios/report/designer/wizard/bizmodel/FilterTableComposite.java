/*
 * Shows the filters of a business-model view map in an editable three-column table, with add and
 * remove buttons stacked beside it. Cell text and row content come from providers built on the
 * owning wizard page, and edits go through a cell modifier. setViewMap must be called before
 * filters are shown or new names are generated. Package-level static accessors give the button
 * listeners and the dialog cell editor, which receive this composite, its viewer, its view map and
 * the next free filter name.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BaseViewMap;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

class FilterTableComposite extends Composite {

  final BizModelWizardPage owner;
  private TableViewer viewer;

  private BaseViewMap viewMap;

  /**
   * Nine strings decoded once at class load, used as column headers, column property keys, button
   * captions and the prefix for generated filter names.
   */
  private static final String[] labels;
  static {
	String[] labels0 = new String[9];
	labels0[0] = decode("");
	labels0[1] = decode("");
	labels0[2] = decode("");
	labels0[3] = decode("");
	labels0[4] = decode("");
	labels0[5] = decode("");
	labels0[6] = decode("");
	labels0[7] = decode("");
	labels0[8] = decode("");
	labels = labels0;
  }

  // strings are stored XOR-masked with a five-value repeating key
  private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int i = 0; i < chars.length; i++) {
		int key;
		switch (i % 5) {
		case 0:
			key = 3;
			break;
		case 1:
			key = 10;
			break;
		case 2:
			key = 19;
			break;
		case 3:
			key = 47;
			break;
		default:
			key = 8;
			break;
		}
		chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
  }

  FilterTableComposite(final BizModelWizardPage owner, Composite parent, int style) {
    super(parent, style);
    this.owner = owner;

    buildControls();
  }
  
  /**
   * In the two-column grid the table fills column one across four rows, so the spacer label and
   * both buttons stack down column two.
   */
  private void buildControls() {
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    this.setLayout(layout);
    
    viewer = new TableViewer(this, SWT.FULL_SELECTION | SWT.BORDER);
    viewer.setContentProvider(new ObjectArrayContentProvider(this.owner));
    viewer.setLabelProvider(new BizModelLabelProvider(this.owner));
    Table table = viewer.getTable();
    GridData tableGridData = new GridData(GridData.FILL_BOTH);
    tableGridData.verticalSpan = 4;
    table.setLayoutData(tableGridData);
    table.setHeaderVisible(true);
    table.setLinesVisible(true);

    TableColumn column = new TableColumn(table, SWT.NONE);
    column.setText(this.labels[2]);
    column.setWidth(100);
    column = new TableColumn(table, SWT.NONE);
    column.setWidth(150);
    column.setText(this.labels[4]);
    column = new TableColumn(table, SWT.NONE);
    column.setWidth(100);
    column.setText(this.labels[1]);
    
    
    //cell editors
    viewer.setColumnProperties(new String[] {this.labels[0], this.labels[5], this.labels[3]});
    CellEditor[] editors = new CellEditor[3];
    editors[0] = new TextCellEditor(viewer.getTable(), SWT.NONE);
    editors[1] = new TextCellEditor(viewer.getTable(), SWT.NONE);
    editors[2] = new FilterDialogCellEditor(this, viewer.getTable(), SWT.NONE);
    
    viewer.setCellEditors(editors);
    viewer.setCellModifier(new BizModelCellModifier(this.owner, viewer));
    
    
    // Takes the top-right cell so the buttons start one row lower.
    new Label(this, SWT.NONE);//empty spacer
    
    Button addBtn = new Button(this, SWT.NO_FOCUS);
    addBtn.setText(this.labels[7]);
    addBtn.addSelectionListener(new FilterAddAdapter(this));

    Button removeBtn = new Button(this, SWT.NO_FOCUS);
    removeBtn.setText(this.labels[6]);
    removeBtn.addSelectionListener(new RemoveFilterListener(this));
    
  }
  
  /**
   * Appends a counter starting at 1 to the prefix until the view map has no filter of that name;
   * if prefix+1 and prefix+2 already exist, it returns prefix+3. Requires viewMap to be set.
   */
  private String newFilterName() {
    int i = 1;
    String name = null;
    do {
        name = this.labels[8]+i;
        i++;
    }
    while (viewMap.getFilter(name) != null);
    return name;
  }
  
  /**
   * @param viewmap
   */
  public void setViewMap(BaseViewMap viewmap) {
	 // The map's filters become the viewer input, which the content provider turns into rows.
	 this.viewMap = viewmap;
	 this.viewer.setInput(viewmap.getFilters());
  }

  static TableViewer getViewer(FilterTableComposite composite) {
    return composite.viewer;
  }

  static BaseViewMap getViewMap(FilterTableComposite composite) {
    return composite.viewMap;
  }

  static String getNewFilterName(FilterTableComposite composite) {
    return composite.newFilterName();
  }
}
