/*
 * Title-area dialog for editing a list of name/value pairs that enters and leaves as one delimited
 * string. The constructor splits the incoming string into two-element String arrays kept in rows,
 * which a TableViewer displays and edits with two text cell editors. validate checks every row and
 * sets the dialog's error message, and create uses it to set the OK button's first state.
 * okPressed joins the rows back into one string that getValue returns, and the static accessors
 * give other package classes the rows, the viewer, validation and the dialog buttons.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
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

public class KeyValueListDialog extends TitleAreaDialog {
	private String value;
	private TableViewer viewer;
	/**
	 * Each element is a String[2] of name then value; the viewer takes this list as its input, so
	 * okPressed serialises whatever state the rows hold when OK is pressed.
	 */
	private List rows;
	private static final String[] strings;
	
	public KeyValueListDialog(Shell parentShell, String value) {
		super(parentShell);
		this.value = value;
		// Runs in the constructor so rows exists before createDialogArea passes it to the viewer.
		parseRows();
	}
	
	private void parseRows(){
		rows = new ArrayList();
		// A null or blank value gives an empty list; otherwise each piece split on strings[0]
		// becomes one row, cut at the position indexOf returns into the text before it and the
		// text after the following character.
		if(value!=null&&value.trim().length()>0){
			String[] rowArray = this.value.trim().split(strings[0]);
			for(int i=0;i<rowArray.length;i++){
				int index = rowArray[i].indexOf("");
				rows.add(new String[]{rowArray[i].substring(0, index), rowArray[i].substring(index+1)});
			}
		}
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(strings[1]);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(strings[1]);
		// The superclass builds the title area; the table and buttons go in a two-column panel
		// inside it.
		Composite composite = (Composite)super.createDialogArea(parent);
		Composite panel = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns=2;
		panel.setLayout(layout);
		viewer = new TableViewer(panel, SWT.BORDER | SWT.FULL_SELECTION);
		Table table = viewer.getTable();
		GridData tableData = new GridData(GridData.FILL_HORIZONTAL);
		tableData.heightHint=200;
		// A span of five rows keeps the table in the first column beside the four buttons and the
		// trailing filler label in the second.
		tableData.verticalSpan=5;
		table.setLayoutData(tableData);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		TableColumn nameColumn = new TableColumn(table, SWT.NONE);
		nameColumn.setWidth(160);
		nameColumn.setText(strings[9]);
		TableColumn valueColumn = new TableColumn(table, SWT.NONE);
		valueColumn.setWidth(220);
		valueColumn.setText(strings[11]);

		// These property names are what the viewer passes to the cell modifier to say which column
		// is being edited.
		viewer.setColumnProperties(new String[] {strings[6], strings[5]});
		// The array has three slots for two columns; only the first two get an editor, one text
		// editor per column.
		CellEditor[] editors=new CellEditor[3];
		editors[0]=new TextCellEditor(table);
		editors[1]=new TextCellEditor(table);
		viewer.setCellEditors(editors);
		viewer.setCellModifier(new TableCellModifier3(this));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new StringArrayLabelProvider2(this));
		viewer.setInput(rows);
	
		Button addButton = new Button(panel, 524288);
		addButton.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, true, false));
		addButton.setText(strings[8]);
		addButton.addSelectionListener(new AddRowListener3(this));
		Button removeButton = new Button(panel, 524288);
		removeButton.setText(strings[12]);
		removeButton.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, true, false));
		removeButton.addSelectionListener(new RemoveItemListener3(this));
		Button up=new Button(panel, 524288);
		up.setText(strings[7]);
		up.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, true, false));
		up.addSelectionListener(new MoveUpListener2(this));
		Button down=new Button(panel, 524288);
		down.setText(strings[10]);
		down.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, true, false));
		down.addSelectionListener(new MoveDownListener3(this));
		new Label(panel, SWT.NONE);
		// Returns the superclass's dialogArea composite, not the inner panel.
		return dialogArea;
	}
	
	@Override
	public void create() {
		super.create();
		// Dialog buttons exist only after super.create, so the OK button (index 0) is enabled or
		// disabled here rather than in createDialogArea.
		this.getButton(0).setEnabled(validate());
	}
	
	/**
	 * Checks rows in order and stops at the first problem: a null or blank name sets strings[2], a
	 * trimmed name already seen sets strings[4], and a null or blank value sets strings[3]. The
	 * name checks come first, so rows ["a","1"] and [" a ",""] fail as a duplicate, not as a blank
	 * value. If every row passes, the error message is cleared.
	 */
	private boolean validate(){
		List<String> names = new ArrayList<String> ();
		List<String> values = new ArrayList<String> ();
		for(int i=0;i<this.rows.size();i++){
			String[] row = (String[])rows.get(i);
			if(row[0]==null||row[0].trim().length()==0){
				this.setErrorMessage(strings[2]);
				return false;
			}
			if(names.contains(row[0].trim())){
				this.setErrorMessage(strings[4]);
				return false;
			}
			if(row[1]==null||row[1].trim().length()==0){
				this.setErrorMessage(strings[3]);
				return false;
			}
			
			names.add(row[0].trim());
			values.add(row[1].trim());
		}
		this.setErrorMessage(null);
		return true;
	}

	@Override
	protected void okPressed() {
		// Rebuilds the string in the shape parseRows reads, with strings[0] between rows and each
		// name and value trimmed; an empty list yields an empty string, not null.
		StringBuffer valueText = new StringBuffer();
		for(int i=0;i<this.rows.size();i++){
			if(i>0){
				valueText.append(strings[0]);
			}
			String[] row = (String[])rows.get(i);
			valueText.append(row[0].trim()).append("").append(row[1].trim());
		}
		// value changes only here, so after Cancel getValue returns the string passed to the
		// constructor.
		this.value=valueText.toString();
		super.okPressed();
	}
	
	public String getValue(){
		return this.value;
	}


	/**
	 * Package-level accessors for classes that need this dialog's private rows, viewer and
	 * validation.
	 */
	static List getRows(KeyValueListDialog dialog){
		return dialog.rows;
	}
	
	static TableViewer getViewer(KeyValueListDialog dialog){
		return dialog.viewer;
	}
	
	static boolean isValid(KeyValueListDialog dialog){return dialog.validate();}



	/**
	 * This accessor and getActionButton both return the dialog's getButton(index).
	 */
	static Button getButtonAt(KeyValueListDialog dialog, int index){
		return dialog.getButton(index);
	}	
	
	static Button getActionButton(KeyValueListDialog dialog,int index){
		return dialog.getButton(index);
	}

	// decodes the string table
	static {
		// Thirteen slots cover indices 0 to 12, the highest index the dialog reads.
		String[] table = new String[13];
		String[] strings2 = table;
		int i = 0;
		String currentChunk = "";
		// Starting at -1 sends the first pass to the default branch, which fills slot 0; each case
		// k then fills slot k+1 and advances, ending after case 11 fills slot 12.
		int state = -1;
		while(true){
			int cursor = state;
			char[] chars = currentChunk.toCharArray();
			int length = chars.length;
			char[] charArray = chars;
			int i2 = 0;
			while(true){
				if (length <= i2){
					break;
				}
				char currentChar = charArray[i2];
				int key;
				// Each character is XORed with one of five key values picked by its position
				// modulo five.
				switch(i2%5){
					case 0:
						key = 106;
						break;
					case 1:
						key = 59;
						break;
					case 2:
						key = 19;
						break;
					case 3:
						key = 66;
						break;
					default:
						key = 64;
				}
				charArray[i2] = (char)(currentChar^key);
				i2 ++;
			}
			String decrypted = new String(charArray).intern();
			switch(cursor){
				case 0:
					strings2[i] = decrypted;
					strings2 = table;
					i = 2;
					currentChunk = "";
					state = 1;
					break;
				case 1:
					strings2[i] = decrypted;
					strings2 = table;
					i = 3;
					currentChunk = "";
					state = 2;
					break;
				case 2:
					strings2[i] = decrypted;
					strings2 = table;
					i = 4;
					currentChunk = "";
					state = 3;
					break;
				case 3:
					strings2[i] = decrypted;
					strings2 = table;
					i = 5;
					currentChunk = "";
					state = 4;
					break;
				case 4:
					strings2[i] = decrypted;
					strings2 = table;
					i = 6;
					currentChunk = "";
					state = 5;
					break;
				case 5:
					strings2[i] = decrypted;
					strings2 = table;
					i = 7;
					currentChunk = "";
					state = 6;
					break;
				case 6:
					strings2[i] = decrypted;
					strings2 = table;
					i = 8;
					currentChunk = "";
					state = 7;
					break;
				case 7:
					strings2[i] = decrypted;
					strings2 = table;
					i = 9;
					currentChunk = "";
					state = 8;
					break;
				case 8:
					strings2[i] = decrypted;
					strings2 = table;
					i = 10;
					currentChunk = "";
					state = 9;
					break;
				case 9:
					strings2[i] = decrypted;
					strings2 = table;
					i = 11;
					currentChunk = "";
					state = 10;
					break;
				case 10:
					strings2[i] = decrypted;
					strings2 = table;
					i = 12;
					currentChunk = "";
					state = 11;
					break;
				case 11:
					strings2[i] = decrypted;
					break;
				default:
					strings2[i] = decrypted;
					strings2 = table;
					i = 1;
					currentChunk = "";
					state = 0;
					break;
			}
			// Stops only once case 11 has written the final slot.
			if(cursor==11){
				break;
			}
		}
		strings = table;
	}

}
