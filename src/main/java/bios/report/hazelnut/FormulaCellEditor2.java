/*
 * Makes a property cell editor whose button opens a dialog to edit a string value. If property 31
 * of the selected cell in the active report editor equals "4", it opens a FilePathDialog;
 * otherwise it opens a ParamStyleDialog. The label beside the button shows the value through
 * PropertyLabels.getDisplayText.
 */
package bios.report.hazelnut;

import bios.report.designer.core.DesignerUtil;
import bios.report.designer.views.property.PropertyLabels;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FormulaCellEditor2 extends DialogCellEditor {

    public FormulaCellEditor2(Composite parent) {
        super(parent, SWT.NONE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.DialogCellEditor#openDialogBox(org.eclipse.swt.widgets.Control)
     */
    protected Object openDialogBox(Control cellEditorWindow) {
        // The editor's value must be a String or null for this cast to succeed.
        String _value = (String) doGetValue();
        final ParamStyleDialog dialog;
        // The choice depends on whichever cell is selected in the active report editor when the
        // button is pressed; FilePathDialog fits the ParamStyleDialog variable, so it is a
        // subtype.
        if (!"4".equals(DesignerUtil.getActiveReportEditor().getSelectedCell().getPropValue(31))) {
            dialog = new ParamStyleDialog(cellEditorWindow.getShell(), _value);
        } else
            dialog = new FilePathDialog(cellEditorWindow.getShell(), _value);
        // On cancel the original value is returned, so the cell keeps its value; otherwise the
        // dialog's result becomes the new value.
        if (dialog.open() == Window.CANCEL) {
            dialog.close();
            return _value;
        }
        return dialog.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.DialogCellEditor#updateContents(java.lang.Object)
     */
    protected void updateContents(Object value) {
        // If there is no default label, nothing can be shown.
        if (getDefaultLabel() == null) {
            return;
        }
        String text = ""; //$NON-NLS-1$
        // Values that are not strings, including null, are shown as the initial empty text.
        if (value instanceof String) {
            text = PropertyLabels.getDisplayText((String) value);
        }
        getDefaultLabel().setText(text);
    }
}
