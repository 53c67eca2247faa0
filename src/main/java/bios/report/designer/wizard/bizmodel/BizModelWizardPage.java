/*
 * A wizard page that edits a BizModel, either parsed from a selected ReportFile or created empty.
 * The constructor decides which mode applies. createControl then builds a data-source combo
 * (editing mode only), a tree of four top-level nodes from buildTreeInput, and a Group whose
 * StackLayout holds the link panel, two tab folders and a ParamControlComposite. Listener and
 * panel classes in this package reach the page's private state through the static ...Of accessors
 * at the end. They open the parameter or variable dialogs through editEntryOf. The constructor
 * must finish before createControl, because createControl reads bizModel, projectContext and
 * editingExisting.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.SqlMap;
import bios.report.core.model.bizmodel.TableMap;
import bios.report.core.model.docket.Dockets;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.core.model.form.ParamControl;
import bios.report.designer.core.DataSource;
import bios.report.designer.core.ReportFile;
import bios.report.designer.core.RptFolder;
import bios.report.designer.core.RptProjectRegistry;
import bios.report.hazelnut.ParameterDialog;
import bios.report.hazelnut.ReportParamDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class BizModelWizardPage extends WizardPage
{
    /**
     * The model that the tree, tab panels and dialogs all work on; it is assigned only in the
     * constructor.
     */
    private BizModel bizModel;
    private Combo dataSourceCombo;
    private TreeViewer paramTree;
    private Group treeGroup;
    private StackLayout stackLayout;
    private CTabFolder linkTabFolder;
    private TableMapPanel paramTabPanel;
    private FieldSelectionComposite mapTabPanel;
    private CalcFieldsComposite sqlTabPanel;
    private FilterTableComposite variableTabPanel;
    private CTabFolder paramTabFolder;
    private FieldSelectionComposite paramMapTabPanel;
    private ColumnMappingComposite paramTable;
    private FilterTableComposite paramVariableTabPanel;
    private Composite linkPanelComposite;
    private ParamControlComposite linkPanel;
    /**
     * True only when the page was built from a selection. createControl checks it to decide
     * whether to add the data-source row.
     */
    private boolean editingExisting;
    private ReportFile designerNode;
    /**
     * Supplies the connection used by initDbFields. It can be replaced later through setDataSource
     * or setDataSourceOf.
     */
    private DataSource dataSource;
    /**
     * The project's data-source manager, set only in editing mode, so it stays null for a new
     * model.
     */
    private RptFolder projectContext;
    /**
     * Holds the four Map nodes made by buildTreeInput, which createControl passes to the tree as
     * its input.
     */
    private List treeInput;

    /**
     * Several methods copy this into a local at their start. While it is 0, each loop visits every
     * element and editEntry returns after a dialog result of 1. Any other value ends those loops
     * after their first element.
     */
    public static int debugFlag = 0;

    /**
     * Label texts and map keys, filled once by the static block below and looked up by index
     * throughout the page.
     */
    private static final String[] strings;

    // decodes the XOR-obfuscated string table
    static
    {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for(int i = 0; i < chars.length; i++)
            {
                int key;
                // Each character is XORed with one of five keys picked by its position modulo 5.
                // For example, the character at index 7 uses key 74, since 7 % 5 is 2.
                switch(i % 5)
                {
                case 0: key = 18; break;
                case 1: key = 95; break;
                case 2: key = 74; break;
                case 3: key = 97; break;
                default: key = 12;
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            // Interning lets equal entries share one String instance.
            strings[n] = new String(chars).intern();
        }
    }

    /**
     * With a selection, its first element must be a ReportFile. The file's model is written to
     * XML, encoded with the charset named by strings[5], and parsed into a new BizModel, so the
     * page holds its own BizModel instance. Without a selection, an empty BizModel is created and
     * editingExisting stays false.
     */
    protected BizModelWizardPage(String name,
                                 IStructuredSelection selection)
    {
        super(name);
        if(selection != null)
        {
            designerNode = (ReportFile)selection.getFirstElement();
            try
            {
                bizModel = new BizModel(new ByteArrayInputStream(designerNode.getModel().toXML().getBytes(strings[5])));
            }
            catch(Exception e) { }
            try
            {
                // Looks up the project's data-source manager, then the data source named in the
                // model, then loads database fields before the page is marked as editing.
                projectContext = RptProjectRegistry.getInstance().getRptProject(designerNode.getProject()).getDataSourceManager();
                dataSource = projectContext.getDataSource(bizModel.getDataSource());
                initDbFields();
                setTitle(strings[6]);
                editingExisting = true;
            }
            catch(Exception e)
            {
                throw e;
            }
        } else
        try
        {
            bizModel = new BizModel();
            setTitle(strings[4]);
            editingExisting = false;
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    /**
     * Hands the data source's connection to each TableMap, then to each SqlMap, so they can load
     * their database fields. Whenever either list is non-empty, dataSource must be non-null. The
     * method runs only from the constructor.
     */
    private void initDbFields()
    {
        int _tmp = debugFlag;
        List tabmapList = bizModel.getTableMapList();
        
        for(int i = 0; i < tabmapList.size(); i++)
        {
            ((TableMap)tabmapList.get(i)).initDbFields(dataSource.getConnection());
            if(_tmp != 0)
                break;
        }
        
        List sqlmapList = bizModel.getSqlMapList();
        for(int i = 0; i < sqlmapList.size(); i++)
        {
            ((SqlMap)sqlmapList.get(i)).initDbFields(dataSource.getConnection());
            if(_tmp != 0)
                break;
        }
        
    }

    /**
     * Builds the whole page. treeGroup and stackLayout must exist before createLinkPanel,
     * createTabs and createParamTabs add their children to the group. validatePage runs last to
     * clear any message.
     */
    public void createControl(Composite parent)
    {
        int _tmp = debugFlag;
        parent.setLayoutData(new GridData(768));
        Composite panel = new Composite(parent, 4);
        GridLayout layout = new GridLayout();
        layout.numColumns = 4;
        layout.verticalSpacing = 10;
        layout.marginWidth = 15;
        layout.marginHeight = 10;
        panel.setLayout(layout);

        // Only an existing model gets the data-source row, because projectContext is null for a
        // new one.
        if(editingExisting)
        {
            Composite dataSourceComposite = new Composite(panel, 0);
            GridData dataSourceGridData = new GridData(768);
            dataSourceGridData.horizontalSpan = 4;
            dataSourceComposite.setLayoutData(dataSourceGridData);
            GridLayout dataSourceLayout = new GridLayout();
            dataSourceLayout.marginWidth = 0;
            dataSourceLayout.numColumns = 2;
            dataSourceComposite.setLayout(dataSourceLayout);
            Label dataSourceLabel = new Label(dataSourceComposite, 0);
            dataSourceLabel.setText(strings[19]);
            dataSourceCombo = new Combo(dataSourceComposite, 8 | 2048);
            GridData comboGridData = new GridData(768);
            dataSourceCombo.setLayoutData(comboGridData);
            // The combo lists the name of every data source in the project, in the order the
            // manager returns them.
            DataSource datasources[] = projectContext.getChildren();
            String items[] = new String[datasources.length];
            for(int i = 0; i < items.length; i++)
            {
                items[i] = datasources[i].getName();
                if(_tmp != 0)
                    break;
            }

            dataSourceCombo.setItems(items);
            // Preselects the data source the constructor found, if any.
            if(dataSource != null)
                dataSourceCombo.setText(dataSource.getName());
            // The listener is added after setText, so the preselection does not fire it.
            dataSourceCombo.addModifyListener(new DataSourceModifyListener(this));
        }
        paramTree = new TreeViewer(panel, 2052);

        GridData gridData = new GridData();
        gridData.horizontalSpan = 2;
        gridData.heightHint = 200;
        gridData.widthHint = 140;
        gridData.verticalAlignment = 16777224;
        paramTree.getTree().setLayoutData(gridData);
        paramTree.setContentProvider(new BizModelTreeContentProvider(this));
        paramTree.setLabelProvider(new BizModelTreeLabelProvider(this));
        // buildTreeInput must run before setInput, because it creates the list that setInput
        // receives.
        buildTreeInput();
        paramTree.setInput(treeInput);
        treeGroup = new Group(panel, 0);
        gridData = new GridData();
        gridData.horizontalSpan = 2;
        gridData.heightHint = 210;
        gridData.widthHint = 420;
        treeGroup.setLayoutData(gridData);
        stackLayout = new StackLayout();
        treeGroup.setLayout(stackLayout);
        // The stack's children are created in this order: link panel, table-map tabs, parameter
        // tabs, then linkPanel. None of them is made the stack's top control here.
        createLinkPanel();
        createTabs();
        createParamTabs();
        linkPanel = new ParamControlComposite(this, treeGroup, 0);
        Button addTabMapButton = new Button(panel, 0x80000);
        addTabMapButton.setText(strings[20]);
        addTabMapButton.addSelectionListener(new AddTableMapListener(this));
        Button editTabMapButton = new Button(panel, 0x80000);
        editTabMapButton.setText(strings[18]);
        editTabMapButton.addSelectionListener(new EditTableMapListener(this));
        paramTree.addSelectionChangedListener(new BizModelSelectionListener(this));
        paramTree.addDoubleClickListener(new BizModelDoubleClickListener(this));
        
        MenuManager menuManager = new MenuManager();
        // With remove-all-when-shown set, the menu is emptied before each showing, so
        // ContextMenuListener must refill it every time.
        menuManager.setRemoveAllWhenShown(true);
        paramTree.getTree().setMenu(menuManager.createContextMenu(paramTree.getTree()));
        menuManager.addMenuListener(new ContextMenuListener(this));
        setControl(panel);
        validatePage();
    }

    /**
     * Builds the four-tab folder under treeGroup, each CTabItem owning its panel.
     * TableTabSelectionListener receives all four items so it can tell which tab was chosen. Tab 0
     * starts selected.
     */
    private void createTabs()
    {
        linkTabFolder = new CTabFolder(treeGroup, 0);
        linkTabFolder.setSimple(false);
        CTabItem paramMapItem = new CTabItem(linkTabFolder, 0);
        paramMapItem.setText(strings[1]);
        CTabItem mapTabItem = new CTabItem(linkTabFolder, 0);
        mapTabItem.setText(strings[3]);
        CTabItem sqlTabItem = new CTabItem(linkTabFolder, 0);
        sqlTabItem.setText(strings[0]);
        CTabItem varTabItem = new CTabItem(linkTabFolder, 0);
        varTabItem.setText(strings[2]);
        paramTabPanel = new TableMapPanel(this, linkTabFolder, 0);
        paramMapItem.setControl(paramTabPanel);
        mapTabPanel = new FieldSelectionComposite(this, linkTabFolder, 0);
        mapTabItem.setControl(mapTabPanel);
        sqlTabPanel = new CalcFieldsComposite(this, linkTabFolder, 0);
        sqlTabItem.setControl(sqlTabPanel);
        variableTabPanel = new FilterTableComposite(this, linkTabFolder, 0);
        varTabItem.setControl(variableTabPanel);
        linkTabFolder.addSelectionListener(new TableTabSelectionListener(this, paramMapItem, mapTabItem, sqlTabItem, varTabItem));
        linkTabFolder.setSelection(0);
    }

    /**
     * Builds the three-tab folder for parameters. Its middle tab holds a ColumnMappingComposite
     * whose choice array holds only the parameter names present when this method runs. With no
     * parameters, that array is empty.
     */
    private void createParamTabs()
    {
        int _tmp = debugFlag;
        paramTabFolder = new CTabFolder(treeGroup, 0);
        paramTabFolder.setSimple(false);
        CTabItem sqlTabItem = new CTabItem(paramTabFolder, 0);
        sqlTabItem.setText(strings[3]);
        CTabItem paramTabItem = new CTabItem(paramTabFolder, 0);
        paramTabItem.setText(strings[11]);
        CTabItem varTabItem = new CTabItem(paramTabFolder, 0);
        varTabItem.setText(strings[2]);
        paramMapTabPanel = new FieldSelectionComposite(this, paramTabFolder, 0);
        sqlTabItem.setControl(paramMapTabPanel);
        List params = bizModel.getParams();
        String paramNames[] = new String[params.size()];
        for(int i = 0; i < params.size(); i++)
        {
            paramNames[i] = ((Parameter)params.get(i)).getName();
            if(_tmp != 0)
                break;
        }

        // The mapping table starts with an empty entry list.
        paramTable = new ColumnMappingComposite(paramTabFolder, 0, paramNames, new ArrayList(), true);
        paramTabItem.setControl(paramTable);
        paramVariableTabPanel = new FilterTableComposite(this, paramTabFolder, 0);
        varTabItem.setControl(paramVariableTabPanel);
        paramTabFolder.addSelectionListener(new SqlTabSelectionListener(this, sqlTabItem, paramTabItem, varTabItem));
        paramTabFolder.setSelection(0);
    }

    /**
     * Builds the link panel: a ListViewer of the model's links, plus new, edit and remove buttons.
     * Each button's listener receives the viewer so it can act on the selected row. The grid has
     * two columns: the label spans both, the list takes the first column across five rows beside
     * the three buttons, and the trailing empty Label fills the next cell.
     */
    private void createLinkPanel()
    {
        linkPanelComposite = new Composite(treeGroup, 0);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        linkPanelComposite.setLayout(layout);
        Label label = new Label(linkPanelComposite, 0);
        label.setText(strings[9]);
        GridData labelGridData = new GridData();
        labelGridData.horizontalSpan = 2;
        label.setLayoutData(labelGridData);
        ListViewer viewer = new ListViewer(linkPanelComposite, 2304);
        viewer.setContentProvider(new ObjectArrayContentProvider(this));
        viewer.setLabelProvider(new BizModelTreeLabelProvider(this));
        viewer.setInput(bizModel.getLinkList());
        GridData listGridData = new GridData(1808);
        listGridData.verticalSpan = 5;
        viewer.getList().setLayoutData(listGridData);
        Button newButton = new Button(linkPanelComposite, 0x80000);
        newButton.setText(strings[8]);
        newButton.addSelectionListener(new OpenLinkDialogListener(this, viewer));
        Button editButton = new Button(linkPanelComposite, 0x80000);
        editButton.setText(strings[10]);
        editButton.addSelectionListener(new EditLinkListener(this, viewer));
        Button removeButton = new Button(linkPanelComposite, 0x80000);
        removeButton.setText(strings[7]);
        removeButton.addSelectionListener(new LinkRemoveListener(this, viewer));
        new Label(linkPanelComposite, 0);
    }

    /**
     * Makes the tree's four top-level nodes, in this order: the table-map list, the SQL-map list,
     * the parameters and the variables. Each node is a Map holding its label under strings[13],
     * its child list under strings[14] and the model under strings[17]. These same index keys are
     * used by every node.
     */
    private void buildTreeInput()
    {
        treeInput = new ArrayList();
        Map map1 = new HashMap();
        map1.put(strings[13], strings[15]);
        map1.put(strings[14], bizModel.getTableMapList());
        map1.put(strings[17], bizModel);
        treeInput.add(map1);
        map1 = new HashMap();
        map1.put(strings[13], strings[16]);
        map1.put(strings[14], bizModel.getSqlMapList());
        map1.put(strings[17], bizModel);
        treeInput.add(map1);
        map1 = new HashMap();
        map1.put(strings[13], strings[11]);
        map1.put(strings[17], bizModel);
        map1.put(strings[14], bizModel.getParams());
        treeInput.add(map1);
        map1 = new HashMap();
        map1.put(strings[13], strings[12]);
        map1.put(strings[17], bizModel);
        map1.put(strings[14], bizModel.getVars());
        treeInput.add(map1);
    }

    /**
     * Clears both the message and the error message, and always reports the page as valid.
     */
    protected boolean validatePage()
    {
        setMessage(null);
        setErrorMessage(null);
        return true;
    }

    /**
     * Only replaces the field. No database fields are reloaded, since initDbFields runs only from
     * the constructor.
     */
    public void setDataSource(DataSource datasource)
    {
        dataSource = datasource;
    }

    public BizModel getBizModel()
    {
        return bizModel;
    }

    /**
     * Opens the parameter dialog when type equals strings[11], or the variable dialog when it
     * equals strings[12]; any other type does nothing. Each dialog gets the entry and a Dockets
     * holding every existing entry of that kind. A null model means a new entry: once the dialog
     * returns, the dialog's new object and a ParamControl for it are added to the model. The tree
     * is then refreshed and the entry selected.
     */
    private void editEntry(Object model, String type)
    {
        int _tmp = debugFlag;
        if(strings[11].equals(type))
        {
            Parameter param = (Parameter)model;
            // The Dockets is named after the type string and filled in the model's parameter
            // order.
            IDockets allParams = new Dockets(type);
            List params = bizModel.getParams();
            for(int i = 0; i < params.size(); i++)
            {
                allParams.addChild((Parameter)params.get(i));
                if(_tmp != 0)
                    break;
            }

            ParameterDialog dlg = new ParameterDialog(getShell(), param, allParams);
            dlg.create();
            // A result of 1 closes the dialog and returns, leaving the model and tree unchanged.
            if(dlg.open() == 1)
            {
                dlg.close();
                if(_tmp == 0)
                    return;
            }
            // An existing parameter is not added again; only a null model leads to adding the
            // dialog's new parameter.
            if(param == null)
            {
                param = dlg.getParameter();
                bizModel.addParam(param);
                bizModel.addParamCtrl(param, new ParamControl(param));
            }
            paramTree.refresh();
            // Selects the edited or new parameter after the refresh, so the tree already contains
            // it.
            paramTree.setSelection(new StructuredSelection(param));
            if(_tmp == 0)
                return;
        } 
        
        // With debugFlag at 0 this is reached only for non-parameter types, because the parameter
        // branch returns.
        if(strings[12].equals(type))
        {
                Variable var = (Variable)model;
                IDockets allVars = new Dockets(type);
                List vars = bizModel.getVars();
                for(int i = 0; i < vars.size(); i++)
                {
                    allVars.addChild((Variable)vars.get(i));
                    if(_tmp != 0)
                        break;
                }

                ReportParamDialog dlg = new ReportParamDialog(getShell(), var, allVars);
                dlg.create();
                // Same handling as for parameters: a result of 1 closes the dialog and leaves
                // everything unchanged.
                if(dlg.open() == 1)
                {
                    dlg.close();
                    if(_tmp == 0)
                        return;
                }
                // Only a new variable is added to the model, together with its own ParamControl.
                if(var == null)
                {
                    var = dlg.getVariable();
                    bizModel.addVar(var);
                    bizModel.addParamCtrl(var, new ParamControl(var));
                }
                paramTree.refresh();
                paramTree.setSelection(new StructuredSelection(var));
        }
    }

    // accessors used by the listener and panel classes of this package
    static DataSource setDataSourceOf(BizModelWizardPage page, DataSource dataSource)
    {
        // Returns the value it stores, so a caller can assign and use it in one expression.
        page.dataSource = dataSource;
        return dataSource;
    }

    static Combo getDataSourceComboOf(BizModelWizardPage page)
    {
        return page.dataSourceCombo;
    }

    static RptFolder getProjectContextOf(BizModelWizardPage page)
    {
        return page.projectContext;
    }

    static BizModel getBizModelOf(BizModelWizardPage page)
    {
        return page.bizModel;
    }

    static DataSource getDataSourceOf(BizModelWizardPage page)
    {
        return page.dataSource;
    }

    static List getTreeInputOf(BizModelWizardPage page)
    {
        return page.treeInput;
    }

    static TreeViewer getParamTreeOf(BizModelWizardPage page)
    {
        return page.paramTree;
    }

    static StackLayout getStackLayoutOf(BizModelWizardPage page)
    {
        return page.stackLayout;
    }

    static Group getTreeGroupOf(BizModelWizardPage page)
    {
        return page.treeGroup;
    }

    static Composite getLinkPanelCompositeOf(BizModelWizardPage page)
    {
        return page.linkPanelComposite;
    }

    static CTabFolder getLinkTabFolderOf(BizModelWizardPage page)
    {
        return page.linkTabFolder;
    }

    static TableMapPanel getParamTabPanelOf(BizModelWizardPage page)
    {
        return page.paramTabPanel;
    }

    static FieldSelectionComposite getMapTabPanelOf(BizModelWizardPage page)
    {
        return page.mapTabPanel;
    }

    static CalcFieldsComposite getSqlTabPanelOf(BizModelWizardPage page)
    {
        return page.sqlTabPanel;
    }

    static FilterTableComposite getVariableTabPanelOf(BizModelWizardPage page)
    {
        return page.variableTabPanel;
    }

    static CTabFolder getParamTabFolderOf(BizModelWizardPage page)
    {
        return page.paramTabFolder;
    }

    static FieldSelectionComposite getParamMapTabPanelOf(BizModelWizardPage page)
    {
        return page.paramMapTabPanel;
    }

    static ColumnMappingComposite getParamTableOf(BizModelWizardPage page)
    {
        return page.paramTable;
    }

    static FilterTableComposite getParamVariableTabPanelOf(BizModelWizardPage page)
    {
        return page.paramVariableTabPanel;
    }

    static ParamControlComposite getLinkPanelOf(BizModelWizardPage page)
    {
        return page.linkPanel;
    }

    static void editEntryOf(BizModelWizardPage page, Object model, String type)
    {
        // Lets package listeners reach the private editEntry, with the same type strings deciding
        // which dialog opens.
        page.editEntry(model, type);
    }
}
