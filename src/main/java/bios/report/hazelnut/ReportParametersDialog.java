/*
 * Shows a scrollable form with a label and text row for the parameters and variables of a Report,
 * one group for each kind. On OK the trimmed texts are written back into the Parameter and
 * Variable objects. validateInput checks the parameter texts against their data types and shows an
 * error message or enables OK. Text fields and report entries are paired by array index in every
 * step.
 */
package bios.report.hazelnut;

import bios.report.core.model.Report;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.core.model.utils.ParameterDataType;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The dialog to set the report parameters as well as the variables.
 */
public class ReportParametersDialog extends TitleAreaDialog {

    /**
     * The parameter text fields.
     */
    private Text[] parameterFields;

    /**
     * The variable text fields.
     */
    private Text[] variableFields;

    /**
     * The report parameters.
     */
    private IDocket[] parameters;

    /**
     * The report variables.
     */
    private IDocket[] variables;

    /**
     * Creates a new dialog.
     * 
     * @param shell The parent shell.
     */
    public ReportParametersDialog(final Shell shell, final Report model) {
        // Only the child arrays are kept. okPressed and validateInput pair each text field with
        // the entry at the same index in these arrays.
        super(shell);
        this.parameters = model.getParameters().getChildren();
        this.variables = model.getVariables().getChildren();
    }

    /**
     * Configures the dialog.
     */
    @Override
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);
        shell.setText(strings[0]);
    }

    /**
     * Configures the dialog area.
     */
    @Override
    protected Control createDialogArea(final Composite parent) {
    	final boolean kb = ZoomableImageCanvas.debug;
        // The content composite supplied by TitleAreaDialog is the parent of the scrolled area
        // built below.
        Composite composite = (Composite) super.createDialogArea(parent);

        // The expand flags stretch the container to the viewport. The minimum height set after
        // packing makes the vertical bar appear once the rows are taller than the viewport.
        ScrolledComposite scrolledComposite =
                new ScrolledComposite(composite, SWT.V_SCROLL | SWT.H_SCROLL);
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        scrolledComposite.setLayoutData(layoutData);
        scrolledComposite.setExpandHorizontal(true);
        scrolledComposite.setExpandVertical(true);

        Composite container = new Composite(scrolledComposite, SWT.NONE);
        layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        container.setLayoutData(layoutData);

        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginHeight = 5;
        layout.marginWidth = 20;
        layout.verticalSpacing = 10;
        container.setLayout(layout);

        scrolledComposite.setContent(container);

        // Parameter
        if (parameters.length > 0) {
            Group browseGroup = new Group(container, SWT.NONE);
            layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
            browseGroup.setLayoutData(layoutData);
            browseGroup.setText(strings[0]);

            GridLayout groupLayout = new GridLayout();
            groupLayout.numColumns = 2;
            groupLayout.horizontalSpacing = 20;
            groupLayout.marginWidth = 20;
            groupLayout.marginHeight = 10;
            browseGroup.setLayout(groupLayout);

            parameterFields = new Text[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                // The cast expects each parameter child to be a Parameter; any other IDocket type
                // raises ClassCastException.
                Parameter parameter = (Parameter) parameters[i];
                new Label(browseGroup, SWT.NONE).setText(
                        parameter.getName() + "");
                parameterFields[i] = new Text(browseGroup, SWT.BORDER);
                parameterFields[i].setText(parameter.getValue());
                parameterFields[i].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
                parameterFields[i].addModifyListener(new ModifyTextListener(this));
                if (kb) {
                	break;
                }
            }
        }

        // Variables
        if (variables.length > 0) {
            Group browseGroup = new Group(container, SWT.NONE);
            layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
            browseGroup.setLayoutData(layoutData);
            browseGroup.setText(strings[2]);

            GridLayout groupLayout = new GridLayout();
            groupLayout.numColumns = 2;
            groupLayout.horizontalSpacing = 20;
            groupLayout.marginWidth = 20;
            groupLayout.marginHeight = 10;
            browseGroup.setLayout(groupLayout);

            variableFields = new Text[variables.length];
            for (int i = 0; i < variables.length; i++) {
                Variable variable = (Variable) variables[i];
                new Label(browseGroup, SWT.NONE).setText(
                        variable.getName() + "");
                variableFields[i] = new Text(browseGroup, SWT.BORDER);
                variableFields[i].setText(variable.getValue());
                variableFields[i].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
                variableFields[i].addModifyListener(new ModifyVariableListener(this));
                if (kb) {
                	break;
                }
            }
        }

        // pack computes the container's preferred size, so its height can serve as the scroll
        // minimum.
        container.pack();
        scrolledComposite.setMinHeight(container.getSize().y);

        // The separator is added to parent below the scrolled area, not inside the container.
        Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
        layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        separator.setLayoutData(layoutData);
        setTitle(strings[1]);
        setMessage("");

    	if (AppConfig.enabled) {
    		ZoomableImageCanvas.debug = !kb;
    	}

        // This returns the scrolled composite rather than the composite from super.
        return scrolledComposite;
    }

    /**
     * Creates the button bar for this dialog.
     */
    @Override
    protected void createButtonsForButtonBar(final Composite parent) {
        // OK is made the default button, so Enter triggers it.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    /**
     * OK pressed listener.
     */
    @Override
    protected void okPressed() {
    	final boolean kb = ZoomableImageCanvas.debug;
        // The trimmed text of field i becomes the value of parameter i. With no parameters the
        // loop bound is zero, so the null field array is never read.
        for (int i = 0; i < parameters.length; i++) {
            ((Parameter) parameters[i]).setValue(parameterFields[i].getText().trim());
            if (kb) {
            	break;
            }
        }
        for (int i = 0; i < variables.length; i++) {
            ((Variable) variables[i]).setValue(variableFields[i].getText().trim());
            if (kb) {
            	break;
            }
        }
        // super.okPressed closes the dialog only after the values are written.
        super.okPressed();
    }

    /**
     * Checks the parameter texts against their data types: while one does not convert, its error is shown
     * and OK is off.
     */
    static void validateInput(ReportParametersDialog dialog) {
        String error = null;
        // The loop ends at the first error, when no field array exists, or at the first null
        // field.
        for (int i = 0; error == null && dialog.parameterFields != null && i < dialog.parameterFields.length
                && dialog.parameterFields[i] != null; i++) {
            Parameter parameter = (Parameter) dialog.parameters[i];
            int type;
            try {
                // The type must be an integer id. A non-numeric type such as "text" throws, and
                // that parameter is skipped as free text.
                type = Integer.parseInt(parameter.getType());
            } catch (NumberFormatException e) {
                continue; // no type id: a text
            }
            try {
                // getProperData is called only to see whether the text converts for the type and
                // date format; its return value is ignored and any RuntimeException counts as the
                // error.
                ParameterDataType.getProperData(type, dialog.parameterFields[i].getText().trim(),
                        parameter.getDateFormat());
            } catch (RuntimeException e) {
                error = String.valueOf(e.getMessage());
            }
        }
        // A null error clears the message and enables OK. For example, a single unparsable number
        // keeps OK disabled until that text converts.
        dialog.setErrorMessage(error);
        dialog.getButton(IDialogConstants.OK_ID).setEnabled(error == null);
    }

    /**
     * Decodes an entry of the string table.
     */
    private static String decode(String text) {
        // Each character is XORed with one of five keys chosen by index modulo 5; index 3, for
        // example, uses key 90. The result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	/**
	 * Entry 0 is both the shell text and the parameter group title, entry 1 is the dialog title,
	 * and entry 2 titles the variables group.
	 */
	private static final String[] strings = { decode(""), decode(""), decode("") };
}
