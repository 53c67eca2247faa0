/*
 * Property page that edits the operation's fill-in fields through a FillinFieldPanel and serves as
 * the DialogHost for the field picker. applySource loads the panel's table from a data source and
 * SQL text once contents exist. performOk saves the panel's fields only when it is complete. Both
 * dialogs must be set through the setters before a pick starts, since FieldPickerButton asks for
 * their shells and the getters return null until then.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.designer.core.DataSource;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class FillinPropPage3 extends PropertyPage implements DialogHost
{
    public static String className = FillinPropPage3.class.getName();
    private final static String title = "".intern();
    private FillinSet fillinSet;
    private FillinOperation fillinOperation;
    private FillinFieldPanel panel;
    private Dialog firstDialog;
    private Dialog secondDialog;

    public FillinPropPage3(FillinSet fillinSet, FillinOperation fillinOperation)
    {
        super();
        setTitle(title);
        this.fillinSet = fillinSet;
        this.fillinOperation = fillinOperation;
    }

    protected Control createContents(Composite parent)
    {
        noDefaultAndApplyButton();
        panel = new FillinFieldPanel(parent, this, fillinSet, fillinOperation);

        return panel;
    }

    public void applySource(DataSource dataSource, String sql)
    {
        if (panel != null)
        {
            panel.loadTable(dataSource, sql);
        }
    }

    public boolean performOk()
    {
        if (panel == null)
            return true;

        // An incomplete panel makes performOk return false, so the dialog stays open and the
        // fields are not overwritten.
        if (! panel.isComplete())
            return false;

        fillinOperation.setFillinFields(panel.getFields());

        return true;
    }

    public void setFirstDialog(Dialog dialog)
    {
        firstDialog = dialog;
    }

    public void setSecondDialog(Dialog dialog)
    {
        secondDialog = dialog;
    }

    @Override
    public Dialog getFirstDialog()
    {
        return firstDialog;
    }

    @Override
    public Dialog getSecondDialog()
    {
        return secondDialog;
    }
}
