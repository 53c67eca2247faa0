/*
 * Property page that edits the operation's fill-in table through a FillinTablePanel. setSource
 * reloads the panel from a data source, but only once contents exist; before that it does nothing.
 * performOk stores the panel's chosen column as the fill-in table only when the panel is complete,
 * and accepts without changes if the panel was never built. getFillinTable reports the panel's
 * current choice, or the stored value when there is no panel.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.designer.core.DataSource;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class FillinPropPage2 extends PropertyPage
{
    public static String className = FillinPropPage2.class.getName();
    private final static String title = "".intern();
    private FillinSet fillinSet;
    private FillinOperation fillinOperation;
    private FillinTablePanel panel;

    public FillinPropPage2(FillinSet fillinSet, FillinOperation fillinOperation)
    {
        super();
        setTitle(title);
        this.fillinSet = fillinSet;
        this.fillinOperation = fillinOperation;
    }

    protected Control createContents(Composite parent)
    {
        noDefaultAndApplyButton();
        panel = new FillinTablePanel(parent, this, fillinSet, fillinOperation);

        return panel;
    }

    public void setSource(DataSource dataSource)
    {
        if (panel != null)
            panel.loadFromDataSource(dataSource);
    }

    public boolean performOk()
    {
        if (panel == null)
            return true;

        // Returning false keeps the dialog open until a valid choice is made.
        if (! panel.isComplete())
            return false;

        fillinOperation.setFillinTable(panel.getColumn());

        return true;
    }

    public String getFillinTable()
    {
        if (panel == null)
            return fillinOperation.getFillinTable();
        else
            return panel.getColumn();
    }
}
