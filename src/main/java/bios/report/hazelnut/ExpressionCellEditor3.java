/*
 * A property cell editor that opens a parameter dialog on the current expression and returns the
 * edited result as the cell's new value.
 */
package bios.report.hazelnut;

import bios.report.designer.views.property.prop.PropertyEditorBase;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ExpressionCellEditor3 extends PropertyEditorBase {
    
    public ExpressionCellEditor3(Composite parent) {
        super(parent, SWT.NONE);
    }

    @Override
    protected Object openEditor(Control cellEditorWindow) {
    	String expressionText = text.getText().trim();
    	
    	// A leading = marker is dropped after trimming, so " =a+b" reaches the dialog as "a+b".
    	if (expressionText.startsWith("=")) {
    		expressionText = expressionText.substring(1);
    	}
    	
        final DocketParameterDialog dialog = new DocketParameterDialog(cellEditorWindow.getShell(), expressionText);
        dialog.create();

        int result = dialog.open();

        // 取消时保留原有文本
        if (result == 1) {
        	dialog.close();
        	return text.getText();
        } else {
        	return dialog.getResult();
        }
        
    }
}
