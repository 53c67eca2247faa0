/*
 * Dialog with a single text label and a caller-defined set of buttons. Callers register buttons
 * with addButton before the dialog opens, because the button bar is built from those
 * registrations. Pressing any button stores its code as the return code and closes the dialog.
 */
package bios.report.hazelnut;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows message and a set of predefined buttons in a dialog shell
 * 
 */
public class MessageButtonDialog extends Dialog {
	private String title;
	private String message;
	/**
	 * Parallel lists: entry i of buttonCodes pairs with entry i of buttonLabels, and addButton
	 * keeps both lists the same length.
	 */
	private ArrayList<Integer> buttonCodes = new ArrayList<Integer>();
	private ArrayList<String> buttonLabels = new ArrayList<String>();

	public MessageButtonDialog(Shell parentShell, String title, String message) {
        super(parentShell);
        this.title = title;
        this.message = message;
    }
    
    @Override
    protected Control createDialogArea(Composite parent) {
    	Composite composite = (Composite) super.createDialogArea(parent);
        Label label = new Label(composite, SWT.NONE);
        label.setText(message);
        return composite;
    }
    
    public void addButton(int buttonCode, String label) {
    	buttonCodes.add(buttonCode);
    	buttonLabels.add(label);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        boolean breakFlag = ExpressionBuilderDialog.suppressed;
    	for(int i = 0; i < buttonCodes.size(); i++) {
    		// The first registered button becomes the default button.
    		createButton(parent, buttonCodes.get(i), buttonLabels.get(i), i == 0 ? true : false);
    		if(breakFlag)
    			break;
    	}
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(title);
    }
    @Override
    protected void buttonPressed(int buttonId) {
        // Overrides the base handling so that any button, not only OK or Cancel, closes the dialog
        // and makes open() return that button's code.
        setReturnCode(buttonId);
        close();
    }
}
