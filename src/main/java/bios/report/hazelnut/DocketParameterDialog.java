/*
 * Shows a JFace dialog whose left pane is a checkbox tree of the active report's dockets and whose
 * right pane is an editable two-column mapping table with add and remove buttons. The constructor
 * keeps an initial selection string, which createDialogArea parses back into tree checks and table
 * rows once the widgets exist. Pressing OK runs buildResult, which writes every checked Parameter
 * or Variable and every table row into one prefixed string that getResult returns after the dialog
 * closes. The table's providers, cell modifier and button listeners receive the dialog itself and
 * reach its list, table and validation through the static accessors at the end. Labels and key
 * constants are unmasked once, in the static initializer.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.designer.core.DesignerUtil;
import bios.report.designer.editors.ReportEditor;
import bios.report.designer.views.docket.DocketTreeContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

public class DocketParameterDialog extends Dialog {		
	/**
	 * NAME_COLUMN and VALUE_COLUMN are both the table's column properties and the keys of each row
	 * Map held in mappings.
	 */
	public static final String NAME_COLUMN;
	public static final String VALUE_COLUMN;
	/**
	 * These prefixes begin each entry that buildResult writes, and restoreSelections uses them to
	 * tell parameter, variable and mapping entries apart.
	 */
	public static final String PARAMETER_PREFIX;
	public static final String VARIABLE_PREFIX;
	public static final String ENTRY_PREFIX;

	// From editor
	private ReportEditor editor;
	/**
	 * The tree's input is the report's dockets collection, and its checked elements are what
	 * buildResult reads.
	 */
	private CheckboxTreeViewer paramTree;
	// For entry map
	private List mappings;
	/**
	 * The table's input is the mappings list itself, so rows added to that list show up after a
	 * refresh.
	 */
	private TableViewer mappingTable;
	/**
	 * Must not be null, because restoreSelections calls indexOf on it as soon as the dialog area
	 * is built.
	 */
	private String initialValue;
	// Store result here when dialog is closed
	private String result = ""; //$NON-NLS-1$

	/**
	 * Indexes in use: 0 to 3 are the validation error title and messages, 4 is the shell title, 5
	 * the add button, 6 the name column header, 7 the remove button, 8 the tree label and 9 the
	 * mapping label.
	 */
	private static final String[] labels;
	static {
		// Runs once when the class loads, so the constants are set before any dialog uses them.
		NAME_COLUMN = unmask("");
		ENTRY_PREFIX = unmask("");
		VALUE_COLUMN = unmask("");
		PARAMETER_PREFIX = unmask("");
		VARIABLE_PREFIX = unmask("");
		labels = new String[] {
				unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
				unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };
	}

	// Strings are stored XOR-masked with a five-character key
	private static String unmask(String masked) {
		// Each character is XORed with one of five keys, chosen by its position modulo 5; for
		// example, index 7 gives 7 % 5 = 2, so key 60 is used. Applying the same XOR twice
		// restores the character.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 46;
				break;
			default:
				key = 1;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled instance, so equal unmasked strings are shared.
		return new String(chars).intern();
	}

	
	/**
	 * The editor is captured here and later dereferenced by createDialogArea and validateNames, so
	 * a report editor must be active when the dialog is constructed.
	 */
	public DocketParameterDialog(Shell parentShell, String initSelections) {
		super(parentShell);
		initialValue = initSelections;
		
		// Obtain the active report editor
		editor = DesignerUtil.getActiveReportEditor();			
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(labels[4]);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite panel = (Composite) super.createDialogArea(parent);
		
		// Create composite containing docket tree and mapping table
		GridLayout composLayout = new GridLayout();
		composLayout.marginLeft = 3;
		composLayout.marginRight = 3;
		composLayout.marginTop = 3;
		// The same GridLayout instance is also given to the inner composite below, so both share
		// the 3-pixel margins.
		panel.setLayout(composLayout);
		
		Composite compos = new Composite(panel, SWT.NULL);		
		GridData compsData = new GridData(GridData.FILL_BOTH);
		// These hints ask for a 560 by 280 pixel area for the tree and the table together.
		compsData.heightHint = 280;
		compsData.widthHint = 560;
		compos.setLayout(composLayout);
		compos.setLayoutData(compsData);
		
		SashForm sash = new SashForm(compos, SWT.HORIZONTAL | SWT.SMOOTH);
		GridLayout gl3 = new GridLayout();
		GridData g3 = new GridData(GridData.FILL_BOTH);
		sash.setLayout(gl3);
		sash.setLayoutData(g3);
		
		Composite dGroupCompo = new Composite(sash, SWT.NONE);
		GridLayout dGroupLayout = new GridLayout();
		GridData dGroupData = new GridData(GridData.FILL_BOTH);
		dGroupCompo.setLayout(dGroupLayout);
		dGroupCompo.setLayoutData(dGroupData);
		
		Label treeLabel = new Label(dGroupCompo, SWT.NONE);
		GridData dGroupLabelCompo = new GridData(GridData.FILL_HORIZONTAL);
		treeLabel.setLayoutData(dGroupLabelCompo);
		treeLabel.setText(labels[8]);
		
		// Create check box tree browser
		paramTree = new CheckboxTreeViewer(dGroupCompo, SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION);
		GridData dGroupTreeData = new GridData(GridData.FILL_BOTH);
		paramTree.getTree().setLayoutData(dGroupTreeData);
		// Expanding to level 2 creates the top-level items and their children, which are the only
		// items restoreSelections searches by text.
		paramTree.setContentProvider(new DocketTreeContentProvider(editor));
		paramTree.setLabelProvider(new DecoratingLabelProvider(new ReportLabelProvider(editor.getReport()),PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));				
		paramTree.setInput(editor.getReport().getDocketsCollection());		
		paramTree.expandToLevel(2);

		Composite contentData = new Composite(sash, SWT.NONE);
		GridLayout dataLayout = new GridLayout();
		dataLayout.numColumns = 2;
		GridData dataData = new GridData(GridData.FILL_BOTH);
		contentData.setLayout(dataLayout);
		contentData.setLayoutData(dataData);
		
		Label mapL = new Label(contentData, SWT.NONE);
		GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
		gd2.horizontalSpan = 2;
		mapL.setLayoutData(gd2);
		mapL.setText(labels[9]);
		
		// Create map entry table
		mappings = new ArrayList();
		mappingTable = new TableViewer(contentData, SWT.BORDER | SWT.FULL_SELECTION);
		Table table = mappingTable.getTable();
		GridData mapT = new GridData(GridData.FILL_HORIZONTAL);
		mapT.horizontalSpan = 2;
		mapT.heightHint = 180;
		mapT.verticalSpan = 5;
		table.setLayoutData(mapT);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		TableColumn tc = new TableColumn(table, SWT.NONE);
		tc.setWidth(150);
		tc.setText(labels[6]);
		tc = new TableColumn(table, SWT.NONE);
		tc.setWidth(150);
		tc.setText(""); //$NON-NLS-1$
		mappingTable.setContentProvider(new MappingContentProvider(this));
		mappingTable.setLabelProvider(new MapRowLabelProvider(this));
		mappingTable.setInput(mappings);
		
		// Setup cell node editors for each column type
		mappingTable.setColumnProperties(new String[] {
					NAME_COLUMN, VALUE_COLUMN});
		CellEditor[] editors = new CellEditor[2];
		editors[0] = new TextCellEditor(mappingTable.getTable());				
		editors[1] = new TextCellEditor(mappingTable.getTable());	
		mappingTable.setCellEditors(editors);
		// The modifier, the providers and the two button listeners all receive this dialog and
		// work on mappings through getMappings and getMappingTable.
		mappingTable.setCellModifier(new ReportCellModifier(this));
		
		Button addButton = new Button(contentData, SWT.NO_FOCUS);
		addButton.setLayoutData(new GridData(GridData.END, GridData.CENTER, true, false));
		addButton.setText(labels[5]);
		addButton.addSelectionListener(new AddRowListener(this));
		
		Button removeButton = new Button(contentData, SWT.NO_FOCUS);		
		removeButton.setText(labels[7]);
		removeButton.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false));
		removeButton.addSelectionListener(new RemoveSelectedSelectionListener(this));		
		
		// The tree pane gets 35 parts of the width and the table pane 65.
		sash.setWeights(new int[] { 35, 65 });
		
		// This must run last, because it writes into mappings, mappingTable and paramTree, and all
		// three are created above.
		restoreSelections(initialValue);
		
		return panel;
	}		
          
	@Override
	protected void okPressed() {		
		// The result is built before super.okPressed, which closes the dialog and disposes the
		// tree that getCheckedElements reads.
		buildResult();
		
		super.okPressed();
	}
	
	/**
	 * Checks each row in list order and stops at the first failure, showing an error under title
	 * labels[1]: a missing or empty name gives labels[3], a name already used by a top-level
	 * report parameter gives labels[0], and a repeated name gives labels[2]. For rows named "a"
	 * and "a", the second row fails the repeat check. Returns true when every row passes or when
	 * mappings is null.
	 */
	private boolean validateNames() {
		if (null != mappings) {
			List nameList = new ArrayList();			
			
			// Names of the report's parameters may not be reused
			IDocket[] rootGroup = editor.getReport().getParameters().getChildren();
			List orignames = new ArrayList();
			for (int i = 0; i < rootGroup.length; i++) {
				orignames.add(rootGroup[i].getName());			
			}
			
			for (int i = 0; i < mappings.size(); i++) {
				Map map = (Map)mappings.get(i);
				String n = (String)map.get(NAME_COLUMN);
				// The empty check comes first, so a null name never reaches the contains calls.
				if (null == n || n.length() == 0) {					
					MessageDialog.openError(getShell(), labels[1], labels[3]);
					return false;	
				}	
				
				if(orignames.contains(n)){
					MessageDialog.openError(getShell(), labels[1], labels[0]);
					return false;
				}
				
				if (nameList.contains(n)) {
					MessageDialog.openError(getShell(), labels[1], labels[2]);
					return false;
				}
				
				nameList.add(n);				
			}			
		}
		return true;		
	}

	

	/**
	 * Appends to result rather than replacing it. Checked parameters and variables are written
	 * first, in the tree's checked order, as prefix, name and value; table rows follow in list
	 * order under ENTRY_PREFIX. Any value is turned into text by string concatenation.
	 */
	public void buildResult() {
		// Append the checked parameters and variables to the result
	    Object[] selected = paramTree.getCheckedElements();			    
	    
	    for (int i = 0; i < selected.length; i++) {
	    	if (selected[i] instanceof Parameter) {
	    		String col = ((Parameter)selected[i]).getValue() + ""; 
	    		result += PARAMETER_PREFIX + ((Parameter)selected[i]).getName() + "" + col + ""; //$NON-NLS-1$ //$NON-NLS-2$
	    	}
	    	if (selected[i] instanceof Variable) {
	    		String col = ((Variable)selected[i]).getValue() + ""; 
	    		result += VARIABLE_PREFIX + ((Variable)selected[i]).getName() + "" + col + ""; //$NON-NLS-1$ //$NON-NLS-2$
	    	}
	    }
	    
	    // Append the entries of the mapping table to the result
	    for (int i = 0; i < mappings.size(); i++) {
	    	Map colMap = (Map)mappings.get(i);
	    	String name = (String)colMap.get(NAME_COLUMN);
	    	String value = ((String)colMap.get(VALUE_COLUMN)) + "";
	    	result += ENTRY_PREFIX + name + "" + value + "";
	    }		    
	}
	
	/**
	 * Holds what buildResult appended, so it should be read after the dialog has closed through
	 * OK.
	 */
	public String getResult() {
		return result;
	}	
	
	/**
	 * Works only when both marker searches find a position past index 1 and the second marker
	 * comes before the first. It then repeatedly cuts the leading entry off the string, up to and
	 * including its terminator, and handles that entry by its prefix until the string is used up.
	 */
	private void restoreSelections(String selectionStr) {
		int n = selectionStr.indexOf("");	    //$NON-NLS-1$
		int v = selectionStr.indexOf("");		    //$NON-NLS-1$
		if ( n > 1 && v > 1 && v < n) {
			while (selectionStr.length() > 0) {		    
			    // Cut the next entry off the string
			    String flag = selectionStr.substring(0, selectionStr.indexOf("") + 1);
			    selectionStr = selectionStr.substring(selectionStr.indexOf("") + 1, selectionStr.length());
			    			    
			    // Parameter or variable entries check the matching tree items
			    if (flag.startsWith(PARAMETER_PREFIX) || flag.startsWith(VARIABLE_PREFIX)) {	
			    	// Name following the prefix
			    	String sitem = flag.substring(PARAMETER_PREFIX.length(),flag.indexOf(""));
									    	
			    	// Check each child of the top-level tree items
			    	TreeItem[] treeDoc = paramTree.getTree().getItems();
			    	// Only the direct children of top-level items are compared by their displayed
			    	// text, and every child with a matching text gets checked.
			    	for (int i = 0; i < treeDoc.length; i++) {
			    		TreeItem[] treeItem = treeDoc[i].getItems();
			    		
			    		for (int j = 0; j < treeItem.length; j++) {			    			
			    			if (treeItem[j].getText().equals(sitem)) { 
			    			    treeItem[j].setChecked(true);
			    			}			    			
			    		}			    	    
			    	}		    
			    } else if (flag.startsWith(ENTRY_PREFIX)) {
			    	// Mapping entries become rows of the table
			    	Map colMap = new HashMap();
			    	String name = flag.substring(ENTRY_PREFIX.length(),flag.indexOf(""));
			    	String value = flag.substring(flag.indexOf("")+1,flag.indexOf(""));
			    	// Entries with an empty name are dropped, so they never become table rows.
			    	if (null != name && name.length() != 0) {
			    		colMap.put(NAME_COLUMN, name);
			    		colMap.put(VALUE_COLUMN, value);
			    		mappings.add(colMap);
			    	}
			    }
				
				// The viewers are refreshed after each entry so that new rows and checks are
				// displayed.
				mappingTable.refresh();
				paramTree.refresh();				
			}
		}

	}

	

	/**
	 * Returns the live list, so changes made by the helper classes go straight into what
	 * buildResult and validateNames read.
	 */
	static List getMappings(DocketParameterDialog dialog) {
		return dialog.mappings;
	}

	static TableViewer getMappingTable(DocketParameterDialog dialog) {
		return dialog.mappingTable;
	}

	/**
	 * Lets the helper classes validate the names; on failure it also opens the error dialog.
	 */
	static boolean isValid(DocketParameterDialog dialog) {
		return dialog.validateNames();
	}

	/**
	 * Exposes Dialog's protected getButton to the helper classes in this package.
	 */
	static Button getDialogButton(DocketParameterDialog dialog, int buttonId) {
		return dialog.getButton(buttonId);
	}
}
