/*
 * Creates a new fill-in operation or edits an existing one. The name page always comes first; in
 * the SQL flow an SQL page follows and ends the wizard, otherwise a table page and a field page
 * follow. getNextPage looks up the data source named on the name page in the active project and
 * loads the next page from it just before it shows. performFinish adds a new operation to the set
 * when none was given, then writes the name, the data source and either the SQL or the table and
 * selected fields.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.designer.core.DataSource;
import bios.report.designer.core.DesignerUtil;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * @see FillinPage
 * @see FillinSourcePage
 */
public class FillinWizard extends Wizard
{
    private String title;
    private FillinNamePage namePage;
    private FillinSqlPage sqlPage;
    private FillinPage tablePage;
    private FillinSourcePage fieldsPage;
    private FillinSet fillinSet;
    private FillinOperation fillinOperation;
    /**
     * Fixed at construction; it decides which pages addPages creates and which branch the
     * navigation and performFinish take.
     */
    private boolean withSql;

    public final static String defaultName = "".intern();
    /**
     * Index 0 is the window title; indexes 1 to 4 are the ids of the table, name, SQL and field
     * pages.
     */
    private final static String[] strings =
    {
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern()
    };

    public FillinWizard(FillinSet fillinSet, FillinOperation fillinOperation, boolean withSql)
    {
        super();
        this.fillinSet = fillinSet;
        this.fillinOperation = fillinOperation;
        this.withSql = withSql;
        title = strings[0];
        setWindowTitle(title);
    }

    @Override
    public void addPages()
    {
        super.addPages();

        namePage = new FillinNamePage(strings[2], fillinSet, fillinOperation);
        addPage(namePage);
        if (withSql)
        {
            sqlPage = new FillinSqlPage(strings[3], fillinSet, fillinOperation);
            addPage(sqlPage);
            // with SQL the wizard ends after the SQL page
            return;
        }

        tablePage = new FillinPage(strings[1], fillinSet, fillinOperation);
        addPage(tablePage);

        fieldsPage = new FillinSourcePage(strings[4], fillinSet, fillinOperation);
        addPage(fieldsPage);
    }

    @Override
    public IWizardPage getNextPage(IWizardPage page)
    {
        if (page == namePage)
        {
            if (withSql)
                return sqlPage;

            // The tables are reloaded each time the user moves forward from the name page, so a
            // changed data source takes effect.
            tablePage.loadTables(lookupDialog(namePage.getDataSource()));

            return tablePage;
        }
        else if (page == tablePage)
        {
            // The field page receives both the data source and the SQL built on the table page, so
            // its fields follow the user's latest table choice.
            fieldsPage.applySource(lookupDialog(namePage.getDataSource()), tablePage.getSql());

            return fieldsPage;
        }

        // Only the name and table pages have successors; the SQL and field pages return null,
        // which makes each the last page of its flow.
        return null;
    }

    private DataSource lookupDialog(String name)
    {
        return DesignerUtil.getActiveRptProject().getDataSourceManager().getDataSource(name);
    }

    @Override
    public IWizardPage getPreviousPage(IWizardPage page)
    {
        // The field page goes back to the table page; any other page, including the SQL and table
        // pages, goes back to the name page.
        if (page == namePage)
            return null;
        else if (page == fieldsPage)
            return tablePage;
        else
            return namePage;
    }

    @Override
    public boolean canFinish()
    {
        IWizardPage page = getContainer().getCurrentPage();
        // Finish is enabled as soon as the last page of either flow is complete, without requiring
        // every added page to be complete as the inherited check does.
        if ((page == sqlPage || page == fieldsPage) && page.isPageComplete())
            return true;
        else
            return super.canFinish();
    }

    public boolean performFinish()
    {
        String name = namePage.getOperationName();
        String dataSourceName = namePage.getDataSource();

        // A null operation means a new one is being created; it is added to the set before its
        // values are written.
        if (fillinOperation == null)
        {
            fillinOperation = new FillinOperation();

            fillinSet.addOperation(fillinOperation);
        }

        fillinOperation.setName(name);
        fillinOperation.setDataSource(dataSourceName);
        // sqlPage is non-null only in the SQL flow, so this selects the branch and leaves the
        // table and fields unset.
        if (sqlPage != null)
        {
            fillinOperation.setFillinSql(sqlPage.getSql());
            return true;
        }

        fillinOperation.setFillinTable(tablePage.getSql());
        fillinOperation.setFillinFields(fieldsPage.getSelectedItems());

        return true;
    }
}
