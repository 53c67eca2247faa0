/*
 * Builds a dialog that creates or edits a report Parameter. createDialogArea lays out labelled
 * fields in a four-column grid with a session group below them, and fills them when a parameter
 * was passed in. create() then sets the OK button from validate() and attaches modify listeners to
 * the name, type and date format fields. okPressed copies the trimmed field values into the
 * parameter, creating one first if none was given, and getParameter returns the result. Static
 * accessors at the end give listener classes in the package access to private widgets, validate
 * and getButton.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.utils.ParameterDataType;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ParameterDialog extends TitleAreaDialog {

    /**
     * Null when a new parameter is being defined; okPressed then replaces it with a new instance.
     */
    private Parameter   parameter;
    /**
     * Used by validate to find existing children with the same name, so it must be non-null by the
     * time validation runs.
     */
    private IDockets    dockets;
    
    private Text        nameText;
    private Text        descText;
    private Combo       typeCombo;
    private Text        dateFormatText;
    private Text        defaultValText;
    private Button      valueCalcButton;

    private Text        sessionParamText;
    private Button      sessionOnlyButton;
    /**
     * When nonzero, createDialogArea flips Expression.enabled and validate does not return at the
     * first failed check.
     */
    public static int toggleFlag;

    public ParameterDialog(Shell parentShell, Parameter parameter, IDockets dockets) {
        super(parentShell);
        this.parameter = parameter;
        this.dockets = dockets;
    }

    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(strings[10]);
    }

    /**
     * Each row is a label in one column and a field spanning the other three; the check button and
     * the session group span all four columns.
     */
    protected Control createDialogArea(Composite parent) {
        final boolean flag = toggleFlag != 0;
        setTitle(strings[5]); //$NON-NLS-1$

        Composite outerContainer = (Composite) super.createDialogArea(parent);
        
        Composite container = new Composite(outerContainer, SWT.NONE);
        container.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        
        GridLayout layout = new GridLayout();
        layout.numColumns = 4;
        layout.marginLeft = 20;
        layout.marginRight = 20;
        layout.verticalSpacing = 10;
        container.setLayout(layout);
        
        GridData textData = new GridData(GridData.FILL_HORIZONTAL);
        textData.horizontalSpan = 3;
        
        Label label = new Label(container, SWT.NONE);
        label.setText(strings[0]); //$NON-NLS-1$
        nameText = new Text(container, SWT.BORDER);
        nameText.setLayoutData(textData);
        
        label = new Label(container, SWT.NONE);
        label.setText(strings[3]); //$NON-NLS-1$
        descText = new Text(container, SWT.BORDER);
        descText.setLayoutData(textData);
        
        label = new Label(container, SWT.NONE);
        label.setText(strings[7]); //$NON-NLS-1$
        typeCombo = new Combo(container, SWT.READ_ONLY);
        typeCombo.setItems(ParameterDataType.getTypeNames());
        typeCombo.setLayoutData(textData);
        // Type selections are passed to a ButtonEnableListener2 that holds this dialog.
        typeCombo.addSelectionListener(new ButtonEnableListener2(this));
        
        label = new Label(container, SWT.NONE);
        label.setText(strings[4]); //$NON-NLS-1$
        dateFormatText = new Text(container, SWT.BORDER);
        dateFormatText.setLayoutData(textData);
        // Starts disabled; populateFields enables it only for type indices 3 to 5.
        dateFormatText.setEnabled(false);
        
        label = new Label(container, SWT.NONE);
        label.setText(strings[2]); //$NON-NLS-1$
        defaultValText = new Text(container, SWT.BORDER);
        defaultValText.setLayoutData(textData);
        
        valueCalcButton = new Button(container, SWT.CHECK);
        valueCalcButton.setText(strings[9]); //$NON-NLS-1$
        GridData buttonData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        buttonData.horizontalSpan = 4;
        valueCalcButton.setLayoutData(buttonData);
        
        Group sessionGroup = new Group(container, SWT.NONE);
        GridData groupData = new GridData(GridData.FILL_HORIZONTAL);
        groupData.horizontalSpan = 4;
        sessionGroup.setLayoutData(groupData);
        sessionGroup.setText(strings[1]); //$NON-NLS-1$
        GridLayout sessionLayout = new GridLayout();
        sessionLayout.numColumns = 3;
        sessionLayout.marginHeight = 10;
        sessionGroup.setLayout(sessionLayout);
        
        label = new Label(sessionGroup, SWT.NONE);
        label.setText(strings[6]); //$NON-NLS-1$
        sessionParamText = new Text(sessionGroup, SWT.BORDER);
        sessionParamText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        sessionOnlyButton = new Button(sessionGroup, SWT.CHECK);
        sessionOnlyButton.setText(strings[8]); //$NON-NLS-1$
        
        // Added to parent rather than to the grid container, so it lies outside the four-column
        // layout.
        Label sep = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        sep.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // Only an existing parameter fills the fields; a new one leaves them all empty.
        if (parameter != null)
            populateFields();
        
        if (flag)
            Expression.enabled = !Expression.enabled;
        return container;
    }
    
    /**
     * Null strings are shown as "". The stored type is parsed as an integer id and mapped to its
     * display name, so a non-numeric type throws NumberFormatException. The index check relies on
     * the read-only combo selecting the item whose text was set.
     */
    private void populateFields()
    {
        nameText.setText(parameter.getName() == null ? "" : parameter.getName());
        descText.setText(parameter.getDesc() == null ? "" : parameter.getDesc());
        typeCombo.setText(
            parameter.getType() == null ? "" : ParameterDataType.getTypeName(Integer.parseInt(parameter.getType())));
        
        // type indices 3..5 take a date format
        if (typeCombo.getSelectionIndex() >= 3 && typeCombo.getSelectionIndex() <= 5)
        {
            dateFormatText.setEnabled(true);
            dateFormatText.setText(parameter.getDateFormat());
        }
        defaultValText.setText(parameter.getDefaultVal() == null ? "" : parameter.getDefaultVal());
        valueCalcButton.setSelection(parameter.isValueCalc());
        
        sessionParamText.setText(parameter.getSessionParam() == null ? "" : parameter.getSessionParam());
        sessionOnlyButton.setSelection(parameter.isSessionOnly());
    }

    /**
     * Dialog buttons exist only after super.create(), so the first OK state is set here. The
     * listeners are attached after populateFields has run, so its setText calls do not trigger
     * them.
     */
    public void create() {
        super.create();
        
        getButton(IDialogConstants.OK_ID).setEnabled(validate());
        nameText.addModifyListener(new ToolbarModifyListener(this));
        typeCombo.addModifyListener(new ToolbarModifyListener(this));
        dateFormatText.addModifyListener(new ToolbarModifyListener(this));
    }
    
    /**
     * With toggleFlag zero, the checks run in order and return false at the first failure, leaving
     * its error message shown. The order is: empty name, then a name already taken when creating,
     * then a name taken by a different child when editing, then a reserved name or special
     * characters, then no type, then a date type without a format. Passing all checks clears the
     * message and returns true.
     */
    private boolean validate()
    {
        final boolean flag = toggleFlag != 0;
        boolean successFlag = true;
        String name = nameText.getText().trim();
        int typeIndex = typeCombo.getSelectionIndex();
        
        if (name.length() == 0)
        {
            successFlag = false;
            setErrorMessage(strings[15]); //$NON-NLS-1$
            if (!flag)
                return successFlag;
        }
        if (dockets.getChild(name) != null && parameter == null)
        {
            successFlag = false;
            setErrorMessage(strings[12]); //$NON-NLS-1$
            if (!flag)
                return successFlag;
        }
        // With toggleFlag zero, a null parameter reaches this check only when no child has the
        // name, so the && stops before parameter.getName(). Editing "p1" and keeping "p1" passes
        // because the names are equal.
        if (dockets.getChild(name) != null && !name.equals(parameter.getName()))
        {
            successFlag = false;
            setErrorMessage(strings[12]); //$NON-NLS-1$
            if (!flag)
                return successFlag;
        }
        if (NameValidator.isReservedParameterName(name) || NameValidator.containsSpecialChar(name))
        {
            successFlag = false;
            setErrorMessage(strings[14]); //$NON-NLS-1$
            if (!flag)
                return successFlag;
        }
        if (typeCombo.getText().length() == 0)
        {
            successFlag = false;
            setErrorMessage(strings[11]); //$NON-NLS-1$
            if (!flag)
                return successFlag;
        }
        // Uses the same 3 to 5 index range as populateFields.
        if (typeIndex >= 3 && typeIndex <= 5 && "".equals(dateFormatText.getText().trim()))
        {
            successFlag = false;
            setErrorMessage(strings[13]); //$NON-NLS-1$
            if (!flag)
                return successFlag;
        }
        setErrorMessage(null);
        return successFlag;
    }

    /**
     * Writes every field back trimmed, including the date format for types that do not use one.
     * The type is stored as the string form of the id that getTypeId gives for the combo text.
     * super.okPressed then closes the dialog with the OK code.
     */
    protected void okPressed()
    {
        if (parameter == null)
            parameter = new Parameter();
        parameter.setName(nameText.getText().trim());
        parameter.setDesc(descText.getText().trim());
        parameter.setType(String.valueOf(ParameterDataType.getTypeId(typeCombo.getText().trim())));
        parameter.setDateFormat(dateFormatText.getText().trim());
        parameter.setDefaultVal(defaultValText.getText().trim());
        parameter.setValueCalc(valueCalcButton.getSelection());
        parameter.setSessionParam(sessionParamText.getText().trim());
        parameter.setSessionOnly(sessionOnlyButton.getSelection());
        
        super.okPressed();
    }
    
    public Parameter getParameter()
    {
        return parameter;
    }
    
     private static final String[] strings;
     static {
         // Same scheme as the other static tables, with sixteen passes that fill buf[0] through
         // buf[15] in order before strings is assigned.
         String[] buf = new String[16];
		 int step = -1;
		 String text = "";
		 String[] target = buf;
		 int index = 0;
		 _loop:
		 do {
		     char[] chars = text.toCharArray();
		     for (int i = 0, len = chars.length; i < len; ++i)
		         chars[i] ^= "\37\5F\n\\".charAt(i % 5);
		     text = new String(chars).intern();
		     switch (step) {
		     default:
		         target[index] = text;
		         target = buf;
		         index = 1;
		         text = "";
		         step = 0;
		         continue _loop;
		     case 0:
		         target[index] = text;
		         target = buf;
		         index = 2;
		         text = "";
		         step = 1;
		         continue _loop;
		     case 1:
		         target[index] = text;
		         target = buf;
		         index = 3;
		         text = "";
		         step = 2;
		         continue _loop;
		     case 2:
		         target[index] = text;
		         target = buf;
		         index = 4;
		         text = "";
		         step = 3;
		         continue _loop;
		     case 3:
		         target[index] = text;
		         target = buf;
		         index = 5;
		         text = "";
		         step = 4;
		         continue _loop;
		     case 4:
		         target[index] = text;
		         target = buf;
		         index = 6;
		         text = "";
		         step = 5;
		         continue _loop;
		     case 5:
		         target[index] = text;
		         target = buf;
		         index = 7;
		         text = "";
		         step = 6;
		         continue _loop;
		     case 6:
		         target[index] = text;
		         target = buf;
		         index = 8;
		         text = "";
		         step = 7;
		         continue _loop;
		     case 7:
		         target[index] = text;
		         target = buf;
		         index = 9;
		         text = "";
		         step = 8;
		         continue _loop;
		     case 8:
		         target[index] = text;
		         target = buf;
		         index = 10;
		         text = "";
		         step = 9;
		         continue _loop;
		     case 9:
		         target[index] = text;
		         target = buf;
		         index = 11;
		         text = "";
		         step = 10;
		         continue _loop;
		     case 10:
		         target[index] = text;
		         target = buf;
		         index = 12;
		         text = "";
		         step = 11;
		         continue _loop;
		     case 11:
		         target[index] = text;
		         target = buf;
		         index = 13;
		         text = "";
		         step = 12;
		         continue _loop;
		     case 12:
		         target[index] = text;
		         target = buf;
		         index = 14;
		         text = "";
		         step = 13;
		         continue _loop;
		     case 13:
		         target[index] = text;
		         target = buf;
		         index = 15;
		         text = "";
		         step = 14;
		         continue _loop;
		     case 14:
		         target[index] = text;
		         strings = buf;
		         break;
		     }
		     break;
		 } while (true);
	}

	/**
	 * Package-level accessors for listener classes; the three button accessors all delegate to
	 * getButton with the given id.
	 */
	static Combo getTypeCombo(ParameterDialog parameterdialog)
	{
		return parameterdialog.typeCombo;
	}

	static Text getDateFormatText(ParameterDialog parameterdialog)
	{
		return parameterdialog.dateFormatText;
	}

	static boolean isValid(ParameterDialog parameterdialog)
	{
		return parameterdialog.validate();
	}

	static Button accessButton(ParameterDialog parameterdialog, int i)
	{
		return parameterdialog.getButton(i);
	}

	static Button getButtonAt(ParameterDialog parameterdialog, int i)
	{
		return parameterdialog.getButton(i);
	}

	static Button getButtonByIndex(ParameterDialog parameterdialog, int i)
	{
		return parameterdialog.getButton(i);
	}
}
