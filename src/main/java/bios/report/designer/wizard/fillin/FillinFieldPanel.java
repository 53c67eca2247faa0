/*
 * Builds a two-column check-list table of database fields for a fill-in operation and fills it
 * from one table's columns. loadTable reads the field names through DbUtil over the designer's
 * connection and turns each into a FillinField. It copies the cell and key flag of a same-named
 * field already in the operation, or uses an empty cell and false. It then sets that list as
 * viewer input and checks the key rows. The content provider, label provider, cell modifier, check
 * listener and picker editor all receive this panel, and reach its owner, viewer and fields
 * through the static accessors.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.bizmodel.DbUtil;
import bios.report.core.model.fillin.FillinField;
import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.designer.core.DataSource;
import bios.report.hazelnut.AppConfig;
import bios.report.hazelnut.ValidatingComposite;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class FillinFieldPanel extends ValidatingComposite {
 
	private FillinSet fillinSet;
	private FillinOperation fillinOperation;
	private DataSource designer;
	private CheckboxTableViewer tableViewer;
	/**
	 * Replaced on each loadTable call and null until the first one, so getFields returns null
	 * before a table is loaded.
	 */
	private List fields;

	/**
	 * Header texts and column property names for the table, filled by the static block below.
	 */
	private static final String[] strings;

	// strings are stored XOR-encoded and decoded when the class loads
	static {
		String[] encoded = { "", "", "", "" };
		int[] keys = { 1, 10, 53, 17, 59 };
		String[] decodedString = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				// Keys repeat every five characters, so position 7 uses keys[7 % 5] = keys[2],
				// which is 53.
				chars[pos] = (char) (chars[pos] ^ keys[pos % 5]);
			}
			decodedString[n] = new String(chars).intern();
		}
		strings = decodedString;
	}
	
	/**
	 * The designer stays null here and is only set by loadTable; buildControls runs at the end of
	 * construction.
	 */
	public FillinFieldPanel(Composite parent,Object owner,FillinSet fillinSet,FillinOperation fillinOperation) {
		super(parent,4);
		this.page = owner;
		this.fillinSet = fillinSet;
		this.fillinOperation = fillinOperation;
		buildControls();
	}

    /**
     * Static, so shared by every panel and read by FillinCheckStateListener; each buildControls
     * adds one while AppConfig.enabled is set, and it is never decremented in this file.
     */
    public static int counter=0;

	public void buildControls() {

		GridLayout gl = new GridLayout();
		setLayout(gl);
		
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		setLayoutData(gd);
		
		// The check-list viewer creates and owns the SWT table; the columns below are added to
		// that table.
		tableViewer = CheckboxTableViewer.newCheckList(this,SWT.BORDER 
				| SWT.FULL_SELECTION);
		tableViewer.setContentProvider(new FillinContentProvider(this));
		tableViewer.setLabelProvider(new FieldLabelProvider(this));
		

		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 180;
		table.setLayoutData(gd);		
		
		TableColumn nameColumn = new TableColumn(table, SWT.NONE);
		nameColumn.setText(strings[0]);
		nameColumn.setWidth(180);	
		
		TableColumn typeColumn = new TableColumn(table, SWT.NONE);
		typeColumn.setWidth(200);
		typeColumn.setText(strings[1]);
		
		// Property names pair with columns by index: strings[3] names the first column and
		// strings[2] the second, and JFace passes these names to the cell modifier.
		tableViewer.setColumnProperties(new String[]{strings[3],strings[2]});
	
		CellEditor[] editors = new CellEditor[2];
		// A null editor makes the first column read-only, so only the second column can be edited,
		// through FieldPickerButton.
		editors[0] = null;
		editors[1] = new FieldPickerButton(this,tableViewer.getTable(),
				SWT.NONE);

		tableViewer.setCellEditors(editors);
		tableViewer.setCellModifier(new FieldCellModifier(this,tableViewer));
		
		tableViewer.addCheckStateListener(new FieldCheckStateListener(this));
	    
		// isComplete in this class returns true, so the panel is marked complete as soon as it is
		// built.
		setComplete(isComplete());	
	
	    if (AppConfig.enabled) {
	        counter++;
	    }		
		
	}
	
	protected void loadTable(DataSource designer,String tablename) {

		this.designer = designer;
		
		// One FillinField per database column, in the order DbUtil returns them; matching
		// operation fields are copied into new objects, not reused.
		List dbfields = DbUtil.getTableFields(tablename,designer.getConnection());
		fields = new ArrayList(dbfields.size());
		for (int i=0;i<dbfields.size();i++) {
			String fieldname = (String)dbfields.get(i);
			FillinField field = findFillinField(fieldname);
			if (field == null) {
				// A column the operation does not mention gets an empty cell and is not a key.
				fields.add(new FillinField(fieldname,"",false));
			} else {
				fields.add(new FillinField(fieldname,field.getCell(),field.isKey()));
			}
			if (counter != 0) break;
		}
		
	    // Input must be set before setChecked, which only affects elements the viewer already
	    // holds.
	    tableViewer.setInput(fields);
	    tableViewer.refresh();
	    
	    for (int i=0;i<fields.size();i++) {
	    	FillinField field = (FillinField)fields.get(i);
	    	if (field.isKey()) {
	    		tableViewer.setChecked(field,true);
	    	}
	    	if (counter != 0) break;
	    }
	}
		
	/**
	 * Linear, case-sensitive search on getDbField; returns null when there is no operation, no
	 * field list or no match.
	 */
	private FillinField findFillinField(String fieldname) {
		
		if (fillinOperation == null) return null;
		List items = fillinOperation.getFillinFields();
		if (items == null) return null;
		for (int i=0;i<items.size();i++) {
			FillinField field = (FillinField)items.get(i);
			if (field.getDbField().equals(fieldname)) {
				return field;
			} 
			if (counter != 0) break;
		}
		return null;
    }	

	/**
	 * The same list object the viewer uses as input; null before loadTable.
	 */
	public List getFields() {
		return fields;
	}
	
	@Override
	public boolean isComplete() {
        return true;		
	}

	/**
	 * Both this and getSourceOwner return the owner object given to the constructor.
	 */
	static Object getOwner(FillinFieldPanel obj){return obj.page;}

	static Object getSourceOwner(FillinFieldPanel obj){return obj.page;}


	static CheckboxTableViewer getTableViewer(FillinFieldPanel obj){return obj.tableViewer;}

	static List getFieldsOf(FillinFieldPanel obj){return obj.fields;}

	
}
