/*
 * Property-dialog counterpart of FillinNamePage: the same FillinNamePanel edits the name and data
 * source of an existing operation, and performOk copies them into it. Until the page's contents
 * are created, performOk accepts without changing anything and getDataSource falls back to the
 * value stored in the operation.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * @see FillinNamePanel
 */
public class FillinPropPage1 extends PropertyPage
{
    public static String className = FillinPropPage1.class.getName();
    private final static String title = "".intern();
    private FillinSet fillinSet;
    private FillinOperation fillinOperation;
    private FillinNamePanel panel;

    public FillinPropPage1(FillinSet fillinSet, FillinOperation fillinOperation)
    {
        super();
        setTitle(title);
        this.fillinSet = fillinSet;
        this.fillinOperation = fillinOperation;
    }

    protected Control createContents(Composite parent)
    {
        // Removes the Restore Defaults and Apply buttons, so values are saved only through
        // performOk.
        noDefaultAndApplyButton();
        panel = new FillinNamePanel(parent, this, fillinSet, fillinOperation);

        return panel;
    }

    public boolean performOk()
    {
        if (panel == null)
            return true;

        // Returning false keeps the dialog open while the panel reports incomplete input.
        if (! panel.isComplete())
            return false;

        fillinOperation.setName(panel.getName());
        fillinOperation.setDataSource(panel.getDataSource());

        return true;
    }

    public String getDataSource()
    {
        if (panel == null)
            return fillinOperation.getDataSource();
        else
            return panel.getDataSource();
    }
}
