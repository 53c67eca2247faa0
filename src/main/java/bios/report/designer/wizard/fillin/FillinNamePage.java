/*
 * Wizard page that hosts a FillinNamePanel for the operation's name and data source; FillinWizard
 * reads both values through this page. The panel exists only after createControl, so neither
 * getter may be called before the page's control has been created.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * @see FillinNamePanel
 */
public class FillinNamePage extends WizardPage
{
    private FillinSet fillinSet;
    private FillinOperation fillinOperation;
    private FillinNamePanel panel;

    private final static String title = "".intern();

    public FillinNamePage(String id, FillinSet fillinSet, FillinOperation fillinOperation)
    {
        super(id);
        setTitle(title);
        this.fillinSet = fillinSet;
        this.fillinOperation = fillinOperation;
    }

    public void createControl(Composite parent)
    {
        panel = new FillinNamePanel(parent, this, fillinSet, fillinOperation);
        setControl(panel);
    }

    public String getOperationName()
    {
        return panel.getName();
    }

    public String getDataSource()
    {
        return panel.getDataSource();
    }
}
