/*
 * Edits the parameter values of one filter against the parameter names of its business model. The
 * constructor collects each model Parameter's name in list order. createDialogArea passes those
 * names and the filter's current params to a ColumnMappingComposite. okPressed writes the
 * composite's values back to the filter before closing, so cancel leaves the filter unchanged.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.Filter;
import bios.report.core.model.docket.Parameter;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ParamsDialog extends Dialog {
	
    private ColumnMappingComposite paramsPanel;

    private BizModel model;

    private Filter filter;

    /**
     * Names are read once at construction, so parameters added to the model later appear only in a
     * newly built dialog.
     */
    private String[] paramNames;
    
    protected ParamsDialog(Shell shell, BizModel model, Filter filter) {
        super(shell);
        this.model = model;
        this.filter = filter;
        
		List list = this.model.getParams();
		paramNames = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			paramNames[i] = ((Parameter)list.get(i)).getName();
		}
    }
    
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(TITLE + filter.getName());
    }

    protected Control createDialogArea(Composite parent)  {
        GridLayout layout = new GridLayout();
        layout.marginWidth = 10;
        layout.marginTop = 10;
        parent.setLayout(layout);
        
        paramsPanel = new ColumnMappingComposite(parent, SWT.NONE, paramNames, filter.getParams(), false);
        return parent;
    }
    
    protected void okPressed() {
        // paramsPanel is assigned in createDialogArea, which runs when the dialog opens and so
        // always before OK can be pressed.
        filter.setParams(paramsPanel.getValues());
        super.okPressed();
    }

    private static final String TITLE = "".intern();

}
