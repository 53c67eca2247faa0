/*
 * Lets the user pick a field's data type, missing-value option and date format, and edits an
 * InputDataType built from the type string given to the constructor. createDialogArea lays out
 * labels, two read-only combos and a text field in a two-column grid. refreshControls then fills
 * the missing-value combo according to the current type index. okPressed copies the selections and
 * the format back into the InputDataType, and getDescription returns its string form. Static
 * accessors pass the controls and the option arrays to the listener on the type combo.
 */
package bios.report.hazelnut;

import bios.report.core.model.fillin.InputDataType;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This is the dialog for field data type.
 */
public class DataTypeDialog extends Dialog
{	
    private InputDataType dataType;			//Data Type
    private Combo typeCombo;				//Data Type selection
    private Combo nullCombo;				//Missing Value
    private Text dateFormatText;			//Date Format
    
    /**
     * The entries are used by index: 0 is the shell title, 1 the type label, 2 the format tooltip,
     * 3 the format label and 4 the missing-value label.
     */
    private final static String []labels;
	/**
	 * The seven entries are set directly as the type combo's items, so a combo index is the same
	 * number as the InputDataType type code that okPressed stores.
	 */
	private static final String[] typeOptions;
	// first entry of every missing value list
	private static final String defaultNullOption;
	/**
	 * dateOptions and numericOptions have two entries and textOptions has three; entry 0 of each
	 * is defaultNullOption, which okPressed maps to a null missing value.
	 */
	private static final String[] dateOptions;
	private static final String[] numericOptions;
	private static final String[] textOptions;
	static { 
		// This is decoded first because the option arrays below reuse it as their entry 0.
		defaultNullOption = decode("");
		String[] str = new String[5];
		str[0] = decode("");
		str[1] = decode("");
		str[2] = decode("");
		str[3] = decode("");
		str[4] = decode("");
		labels = str;
		str = new String[7];
		str[0] = decode("");
		str[1] = decode("");
		str[2] = decode("");
		str[3] = decode("");
		str[4] = decode("");
		str[5] = decode("");
		str[6] = decode("");
		typeOptions = str;
		str = new String[2];
		str[0] = defaultNullOption;
		str[1] = decode("");
		dateOptions = str;
		numericOptions = new String[]{defaultNullOption, ""};
		str = new String[3];
		str[0] = defaultNullOption;
		str[1] = decode("");
		str[2] = decode("");
		textOptions = str;
	}

	/**
	 * XORs each character with a key cycled by index modulo 5 and interns the result. For example,
	 * the character at index 7 uses case 7 % 5 = 2, so key 69.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int key;
			switch (k % 5) {
				case 0:
					key = 14;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 111;
					break;
			}
			chars[k] = (char) (chars[k] ^ key);
		}
		return new String(chars).intern();
	}

    public DataTypeDialog(Shell shell, String type)
    {
        super(shell);
        // The controls are filled from this object in refreshControls, and okPressed writes the
        // user's choices back into it.
        dataType = new InputDataType(type);
    }

    /**
     * Sets up the dialog
     */
    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(labels[0]);
    }
    
    /**
     * Create the contents of the dialog
     */
    @Override
    protected Control createDialogArea(Composite parent) {
    	
        // The superclass creates the standard dialog composite, and the widgets go into a nested
        // two-column grid so that each label sits to the left of its control.
        Composite composite = (Composite) super.createDialogArea(parent);
        
        Composite main = new Composite(composite, SWT.NONE);
        main.setLayoutData(new GridData());
        GridLayout gl = new GridLayout();
        gl.numColumns = 2;
        main.setLayout(gl);
        
        Label typeLabel = new Label(main, SWT.NONE);
        typeLabel.setText(labels[1]);
        
        // Read-only, so the selection index is always either -1 or a valid index into typeOptions.
        typeCombo = new Combo(main, SWT.READ_ONLY);
        GridData gd = new GridData();
        gd.widthHint = 140;
        typeCombo.setLayoutData(gd);

        typeCombo.setItems(typeOptions); 
        
        Label nullLabel = new Label(main, SWT.NONE);
        nullLabel.setText(labels[4]); 
        
        nullCombo = new Combo(main, SWT.READ_ONLY);
        gd = new GridData();
        gd.widthHint = 140;
        nullCombo.setLayoutData(gd);
        
        Label formatLabel = new Label(main, SWT.NONE);
        formatLabel.setText(labels[3]); 
        
        dateFormatText = new Text(main, SWT.BORDER);
        gd = new GridData();
        gd.widthHint = 160;
        dateFormatText.setLayoutData(gd);
        dateFormatText.setToolTipText(labels[2]);
          
        typeCombo.addModifyListener(new ComboSelectionListener(this));
          
        // This runs only after all three controls exist, because it writes to each of them.
        refreshControls();
        
        return composite;
    }

    /**
     * Updates controls based on data type and null value
     */
    private void refreshControls()
    {
    	// When DialogFlags.enabled is false, the first branch that matches returns. When it is
    	// true, later branches also run, and the final block always replaces the items with
    	// defaultNullOption alone. For example, type 1 with the flag false gets the numeric
    	// options and a disabled format field, then returns.
    	boolean flag = DialogFlags.enabled;
    	typeCombo.select(dataType.getDataType());
    	int dataTypeIndex = dataType.getDataType();
		if (dataTypeIndex == 0) {
            nullCombo.setItems(dateOptions); 
            // A null missing value selects entry 0; any other value selects entry 1.
            nullCombo.select(dataType.getNullValue() == null ? 0 : 1);
            dateFormatText.setText(dataType.getDateFormat());
            if (!flag) {
            	return;
            }
		}
		if (dataTypeIndex == 1 || dataTypeIndex == 2) {
            nullCombo.setItems(numericOptions); 
            nullCombo.select(dataType.getNullValue() == null ? 0 : 1);
            dateFormatText.setEnabled(false);
            if (!flag) {
            	return;
            }
		}
		// This reads the combo rather than dataType; the two agree after the select above when the
		// type code is between 0 and 6.
		int comboSelectIndex = typeCombo.getSelectionIndex();
		if (comboSelectIndex == 6) {
            nullCombo.setItems(textOptions); 
            // The labeled block lets the first matching null-value test end the selection when the
            // flag is false.
            nullSelection: {
	            if(dataType.getNullValue() == null){
	                nullCombo.select(0);
	                if (!flag) {
	                	break nullSelection;
	                }
	            }
	            if("".equals(dataType.getNullValue())) {
	            	nullCombo.select(1);
	                if (!flag) {
	                	break nullSelection;
	                }
	            }
	            if("".equals(dataType.getNullValue())) {
	            	nullCombo.select(2);
	            }
            }
            dateFormatText.setEnabled(false);
            if (!flag) {
            	return;
            }
		}
        // Types other than 0, 1, 2 and 6 offer only the default entry and show the stored date
        // format.
        nullCombo.setItems(new String[]{defaultNullOption});
        nullCombo.select(0);
        dateFormatText.setText(dataType.getDateFormat());
    }
    
    /**
     * Records the data type, format and null value
     */
    @Override
    protected void okPressed() {
        // The type is stored first because the missing-value mapping below reads it back through
        // getDataType. Index 0 clears the missing value, and indexes 1 and 2 store a value chosen
        // by type.
        boolean flag = DialogFlags.enabled;
        dataType.setDataType(typeCombo.getSelectionIndex());
        if (nullCombo.getSelectionIndex() == 0){
            dataType.setNullValue(null);
        }
        if (nullCombo.getSelectionIndex() == 1){
        	if(dataType.getDataType() == 0){
        		dataType.setNullValue("");
        	}
        	if(dataType.getDataType() == 1 || dataType.getDataType() == 2){
                dataType.setNullValue("");
        	}
        	if(dataType.getDataType() == 6){
                dataType.setNullValue("");
        	}
        }
        if (nullCombo.getSelectionIndex() == 2){
        	if(dataType.getDataType() == 6){
                dataType.setNullValue("");
            }
        }
        // A format field left enabled keeps the trimmed text unless the flag is set. A field
        // disabled by refreshControls, which happens for types 1, 2 and 6, stores an empty format.
        if (dateFormatText.getEnabled()){
            dataType.setDateFormat(dateFormatText.getText().trim());
            if (flag) {
                dataType.setDateFormat("");
            }
        }else{
            dataType.setDateFormat("");
        }
        // The superclass closes the dialog with the OK code only after dataType is updated, so
        // getDescription reflects the user's choices afterwards.
        super.okPressed();
    }

    /**
     * Returns the description of the input data type
     */
    public String getDescription()
    {
        // Before okPressed this describes the type passed to the constructor.
        return dataType.toString();
    }

    /**
     * These package-level accessors expose the controls and option arrays to helper classes; the
     * arrays are returned directly, without copying.
     */
    static Combo getTypeCombo(DataTypeDialog dialog) {
        return dialog.typeCombo;
    }

    static String[] getDateOptions() {
        return dateOptions;
    }

    static Combo getNullCombo(DataTypeDialog dialog) {
        return dialog.nullCombo;
    }

    static Text getDateFormatText(DataTypeDialog dialog) {
        return dialog.dateFormatText;
    }

    static String[] getNumericOptions() {
        return numericOptions;
    }

    static String[] getTextOptions() {
        return textOptions;
    }
}
