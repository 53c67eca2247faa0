/*
 * Edits a fill-in set in a dialog with two modes. In standard mode a tree of fill-in operations is
 * edited one at a time; in custom mode a single class-name text is edited. selectOperation first
 * writes the detail widgets back into the operation being shown, then loads the next one: its
 * name, its data source, that source's tables grouped by schema, and the chosen table's columns
 * merged with the fields the operation already maps. The schema lists, the selected schema and
 * table, and the working field list are shared with package helper listeners through the static
 * accessors. Pressing OK stores the result in the set that getFillinSet returns.
 */
package bios.report.hazelnut;

import bios.report.core.model.bizmodel.DbUtil;
import bios.report.core.model.fillin.FillinField;
import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.designer.core.DataSource;
import bios.report.designer.core.DesignerUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Works on the object returned by fillinSet.clone(), so getFillinSet hands back that object rather
 * than the argument passed to the constructor.
 */
public class CheckTreePanel extends Dialog {

  /**
   * Every edit made in the dialog is applied here, and callers read it back through getFillinSet.
   */
  private FillinSet fillinSet;

  private Button standardRadio;
  private Button customRadio;
  /**
   * Stacks the standard area and the custom area inside one group; the radio listeners switch
   * topControl through getPanelLayout or getStackLayout.
   */
  private StackLayout panelLayout;
  private Text customClassText;

  private TreeViewer operationTree;

  /**
   * Stacks the operation detail composite; it is only handed to listeners through getDetailLayout.
   */
  private StackLayout detailLayout;

  /**
   * Operation whose values the detail widgets currently show; it is null until one is selected,
   * and saveOperation does nothing for null.
   */
  private FillinOperation currentOperation;

  // 连接报表模型的组件
  private Text operationNameText;

  private Combo dataSourceCombo;
  private Combo tableCombo;
  private Text filterText;
  private CheckboxTableViewer tableViewer;
  private List<String> schemaNames; // 数据库中的模式名
  private List<List<String>> tablesBySchema; // 模式名对应的表名列表
  /**
   * Kept as "schema.table", or as the bare table name when the schema is empty; loadFillinFields
   * reads it to fetch columns.
   */
  private String selectedTable; // 目前选择的表
  private String selectedSchema; // 目前选择的模式
  private CheckboxTableViewer fieldViewer;
  /**
   * Rebuilt on every load, shown by fieldViewer, and passed as is to the operation by
   * saveOperation.
   */
  private List fillinFields;

  public CheckTreePanel(Shell parent, FillinSet fillinSet) {
    super(parent);
    this.fillinSet = (FillinSet) fillinSet.clone();
  }

  @Override
  protected void configureShell(Shell newShell) {
    super.configureShell(newShell);
    newShell.setText(STR[0]);
    // Only the starting size; isResizable lets the user resize the dialog afterwards.
    newShell.setSize(700, 650);
  }

  protected boolean isResizable() {
    return true;
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite) super.createDialogArea(parent);

    Composite workArea = new Composite(composite, SWT.NONE);
    workArea.setLayoutData(new GridData(GridData.FILL_BOTH));
    GridLayout gl = new GridLayout();
    gl.marginWidth = 4;
    gl.verticalSpacing = 10;
    workArea.setLayout(gl);

    Group modelGroup = new Group(workArea, SWT.NONE);
    modelGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    modelGroup.setText(STR[18]);
    GridLayout mgl = new GridLayout();
    mgl.numColumns = 2;
    mgl.horizontalSpacing = 20;
    mgl.marginWidth = 20;
    mgl.marginHeight = 10;
    modelGroup.setLayout(mgl);
    // Both radios share one parent, so SWT keeps them mutually exclusive; okPressed relies on at
    // most one being selected.
    standardRadio = new Button(modelGroup, SWT.RADIO);
    standardRadio.setText(STR[21]);
    customRadio = new Button(modelGroup, SWT.RADIO);
    customRadio.setText(STR[19]);

    Group modelPanel = new Group(workArea, SWT.NONE);
    modelPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
    panelLayout = new StackLayout();
    modelPanel.setLayout(panelLayout);

    // 创建标准模式显示区
    Composite sheetArea = new Composite(modelPanel, SWT.NONE);
    GridLayout sgl = new GridLayout();
    sgl.numColumns = 2;
    sheetArea.setLayout(sgl);
    sheetArea.setLayoutData(new GridData(GridData.FILL_BOTH));

    // 创建Sheet
    Composite sheet = new Composite(sheetArea, SWT.NONE);
    GridData sShtG = new GridData(GridData.FILL_VERTICAL);
    sShtG.widthHint = 180;
    sheet.setLayoutData(sShtG);
    GridLayout sLayout = new GridLayout();
    sLayout.numColumns = 1;
    sLayout.horizontalSpacing = 0;
    sLayout.verticalSpacing = 0;
    sLayout.marginWidth = 0;
    sLayout.marginHeight = 0;
    sheet.setLayout(sLayout);

    // 添加工具条
    ToolBar toolBar = new ToolBar(sheet, SWT.FLAT);
    toolBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    ToolItem addItem = new ToolItem(toolBar, SWT.PUSH);
    addItem.setImage(ImageUtils.loadImage(STR[16]));
    addItem.setToolTipText(STR[15]);
    addItem.addSelectionListener(new FillInWizardListener(this));

    ToolItem upItem = new ToolItem(toolBar, SWT.PUSH);
    upItem.setImage(ImageUtils.loadImage(STR[23]));
    upItem.setToolTipText(STR[20]);
    // The same listener class handles both moves: this one gets -1, and the down button below uses
    // the constructor without a direction.
    upItem.addSelectionListener(new MoveDownListener2(this, -1));

    ToolItem downItem = new ToolItem(toolBar, SWT.PUSH);
    downItem.setImage(ImageUtils.loadImage(STR[22]));
    downItem.setToolTipText(STR[13]);
    downItem.addSelectionListener(new MoveDownListener2(this));

    ToolItem delItem = new ToolItem(toolBar, SWT.PUSH);
    delItem.setImage(ImageUtils.loadImage(STR[14]));
    delItem.setToolTipText(STR[24]);
    delItem.addSelectionListener(new RemoveOperationListener(this));

    // 添加操作树
    operationTree = new TreeViewer(sheet, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
    operationTree.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
    operationTree.setContentProvider(new FillinContentProvider(this));
    operationTree.setLabelProvider(new FillinLabelProvider2(this));
    // The input is a one-element array holding the edited set, and expandAll then opens every
    // level of the tree.
    operationTree.setInput(new FillinSet[]{fillinSet});
    operationTree.expandAll();

    // 添加演示区
    Composite detailPanel = new Composite(sheetArea, SWT.NONE);
    detailPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
    detailLayout = new StackLayout();
    detailPanel.setLayout(detailLayout);

    Composite operationSheetDetail = new Composite(detailPanel, SWT.NONE);
    operationSheetDetail.setLayoutData(new GridData(GridData.FILL_BOTH));
    // detailLayout.topControl is not set here; the detail panel and this composite go to the tree
    // selection listener bound below.
    createDetailArea(operationSheetDetail);

    // 创建自定义模式显示区
    Composite customArea = new Composite(modelPanel, SWT.NONE);
    GridLayout cgl = new GridLayout();
    customArea.setLayout(cgl);
    customClassText = new Text(customArea, SWT.MULTI | SWT.WRAP | SWT.BORDER);
    customClassText.setLayoutData(new GridData(GridData.FILL_BOTH));

    // 事件绑定
    standardRadio.addSelectionListener(new StackSwitchListener(this, sheetArea, modelPanel));
    customRadio.addSelectionListener(new TabSelectionListener(this, customArea, modelPanel));
    operationTree.addSelectionChangedListener(new FillinSelectionListener(this, operationSheetDetail, detailPanel));

    // 恢复模型状态
    if (fillinSet.isCustom()) {
      standardRadio.setSelection(false);
      customRadio.setSelection(true);
      panelLayout.topControl = customArea;
      modelPanel.layout();
      modelPanel.setText(STR[17]);
      customClassText.setText(fillinSet.getCustomClass());
    } else {
      standardRadio.setSelection(true);
      panelLayout.topControl = sheetArea;
    }

    modelPanel.layout();

    return workArea;
  }

  /**
   * Builds a name and data source row, then a vertical sash with the table list above the field
   * list. Listeners are attached last, after every widget they read exists.
   */
  private void createDetailArea(Composite dialogArea) {
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    dialogArea.setLayout(gridLayout);

    // 填报名称

    Group nameGroup = new Group(dialogArea, SWT.NONE);
    nameGroup.setText(STR[7]);
    nameGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    GridLayout gl = new GridLayout();
    gl.numColumns = 2;
    nameGroup.setLayout(gl);
    Label nameLabel = new Label(nameGroup, SWT.NONE);
    nameLabel.setText(STR[3]);
    operationNameText = new Text(nameGroup, SWT.BORDER);
    GridData nshlData = new GridData(GridData.FILL_HORIZONTAL);
    nshlData.widthHint = 250;
    operationNameText.setLayoutData(nshlData);

    Label dsLabel = new Label(nameGroup, SWT.NONE);
    dsLabel.setText(STR[6]);
    dataSourceCombo = new Combo(nameGroup, SWT.READ_ONLY | SWT.BORDER);
    GridData dspLayout = new GridData(GridData.FILL_HORIZONTAL);
    dspLayout.widthHint = 250;
    dataSourceCombo.setLayoutData(dspLayout);
    // Only data sources whose type equals STR[12] are offered; other sources in the active project
    // are skipped.
    DataSource[] ds = DesignerUtil.getActiveRptProject().getDataSourceManager().getChildren();
    ArrayList d = new ArrayList();
    for (int i = 0; i < ds.length; i++) {
      if (STR[12].equals(ds[i].getType())) {
        d.add(ds[i].getName());
      }
    }

    dataSourceCombo.setItems((String[]) d.toArray(new String[0]));

    // 拆分窗口
    SashForm sash = new SashForm(dialogArea, SWT.VERTICAL | SWT.SMOOTH);
    sash.setLayout(new GridLayout());
    sash.setLayoutData(new GridData(GridData.FILL_BOTH));
    sash.setSashWidth(6);

    // 数据库表列表

    Group group1 = new Group(sash, SWT.NONE);
    group1.setText(STR[1]);
    group1.setLayoutData(new GridData(GridData.FILL_BOTH));
    // Four columns hold the schema label, the schema combo, the filter label and the filter text;
    // the table below spans all four.
    group1.setLayout(new GridLayout(4, false));

    Label schemaLabel = new Label(group1, SWT.NONE);
    schemaLabel.setText(STR[9]);

    tableCombo = new Combo(group1, SWT.READ_ONLY | SWT.BORDER);
    GridData hlData = new GridData(GridData.FILL_HORIZONTAL);
    tableCombo.setLayoutData(hlData);

    Label table2Label = new Label(group1, SWT.NONE);
    table2Label.setText(STR[4]);

    filterText = new Text(group1, SWT.BORDER);
    GridData hfilterData = new GridData(GridData.FILL_HORIZONTAL);
    hfilterData.minimumWidth = 90;
    filterText.setLayoutData(hfilterData);

    tableViewer = CheckboxTableViewer.newCheckList(group1,
        SWT.FULL_SELECTION | SWT.BORDER);

    tableViewer.setContentProvider(new FillinListContentProvider(
        this));

    tableViewer.setLabelProvider(new FillinLabelProvider(this));

    Table tb = tableViewer.getTable();

    // A single unlabeled column with a fixed width, so table names are visible even though the
    // header is not shown.
    TableColumn tc = new TableColumn(tb, SWT.NONE);
    tc.setWidth(250);

    GridData tbempsData = new GridData(GridData.FILL_BOTH);
    tbempsData.horizontalSpan = 4;
    tb.setLayoutData(tbempsData);
    tableViewer.addCheckStateListener(new CheckStateSyncListener(this));
    tableViewer.setFilters(new ViewerFilter[]{
        new TableNameFilter(this)});

    // 字段列表

    Group group2 = new Group(sash, SWT.NONE);
    group2.setText(STR[5]);
    group2.setLayoutData(new GridData(GridData.FILL_BOTH));
    GridLayout gl2 = new GridLayout();
    group2.setLayout(gl2);
    fieldViewer = CheckboxTableViewer.newCheckList(group2, SWT.FULL_SELECTION | SWT.BORDER);
    fieldViewer.setContentProvider(new FillinListContentProvider(
        this));
    fieldViewer.setLabelProvider(new FillinLabelProvider(this));

    // Splits the sash evenly between the table list and the field list.
    sash.setWeights(new int[]{50, 50});

    Table table = fieldViewer.getTable();
    table.setHeaderVisible(true);
    table.setLinesVisible(true);
    GridData lgd = new GridData(GridData.FILL_BOTH);
    lgd.heightHint = 180;
    table.setLayoutData(lgd);

    TableColumn fieldColumn = new TableColumn(table, SWT.NONE);
    fieldColumn.setText(STR[2]);
    fieldColumn.setWidth(180);

    TableColumn cellColumn = new TableColumn(table, SWT.NONE);
    cellColumn.setWidth(200);
    cellColumn.setText(STR[10]);

    // The property names identify the two columns to the cell modifier; the null first editor
    // leaves the field-name column read-only, so only the cell column is editable.
    fieldViewer.setColumnProperties(new String[]{STR[11],
    STR[8]});

    fieldViewer.setCellEditors(new CellEditor[]{null,
        new ModalWaitCellEditor(this, fieldViewer.getTable(), 0)} );

    fieldViewer.setCellModifier(new FillinFieldCellModifier(this,
        fieldViewer));

    fieldViewer.addCheckStateListener(
        new KeyCheckListener(this));
    dataSourceCombo.addSelectionListener(new DataSourceSelectionListener(this));
    tableCombo.addSelectionListener(new FilterSelectionListener(this));
    filterText.addModifyListener(new FilterModifyListener(this));
  }

  /**
   * Splits at the first dot: "HR.EMP" gives {"HR", "EMP"}, "EMP" gives {"", "EMP"}, and "A.B.C"
   * gives {"A", "B.C"}.
   */
  private String[] splitQualifiedName(String fullName) {
    String schema = "";
    String table = fullName;
    int i = fullName.indexOf('.');
    if (i >= 0) {
      schema = fullName.substring(0, i);
      table = fullName.substring(i + 1);
    }
    return new String[] {schema, table};
  }

  /**
   * Fills two parallel lists: schemaNames.get(k) owns the tables in tablesBySchema.get(k), and
   * schemas keep the order in which they first appear. For example, ["A.T1", "B.T2", "A.T3"] gives
   * schemas [A, B] and tables [[T1, T3], [T2]]. Names without a dot go under the "" schema, and
   * duplicate table names are kept.
   */
  private void groupTablesBySchema(List<String> tableNames) {
    // 根据数据库表名称分类表
    schemaNames = new ArrayList<String>();
    tablesBySchema = new ArrayList<List<String>>();
    for (int i = 0; i < tableNames.size(); i++) {
      String qualifiedName = (String) tableNames.get(i);
      String[] names = splitQualifiedName(qualifiedName);
      String sch = names[0];
      int k = schemaNames.indexOf(sch);
      List<String> arr;
      if (k >= 0) {
        arr = tablesBySchema.get(k);
      } else {
        schemaNames.add(sch);
        arr = new ArrayList<String>();
        tablesBySchema.add(arr);
      }
      arr.add(names[1]);
    }
  }

  /**
   * Loads tables for currentOperation; selectOperation assigns it before calling, so it equals the
   * argument on that path.
   */
  private void showOperation(FillinOperation operation) {
    operationNameText.setText(operation.getName());
    // 指定填报操作的数据源
    dataSourceCombo.setText(operation.getDataSource());
    // 加载表信息
    loadOperationTables(currentOperation, dataSourceCombo.getText());
  }

  /**
   * When the data source resolves, the schema grouping is rebuilt; the operation's fill-in table
   * then picks the schema and the checked table. For example, table "HR.EMP" with schemas [DBO,
   * HR] selects index 1 and checks EMP. A table with no dot looks up the "" schema and falls back
   * to the first schema when it is absent.
   */
  private void loadOperationTables(FillinOperation operation, String dsName) {
    DataSource ds = DesignerUtil.getActiveRptProject().getDataSourceManager().getDataSource(dsName);

    // 转换表名称
    if (ds != null) {
      List<String> tableNames = DbUtil.getTables(ds.getConnection());
      groupTablesBySchema(tableNames);
    }

    if (schemaNames != null && schemaNames.size() > 0) {
      String schema0 = "";
      // getFillinTable must not return null here, because indexOf is called on it.
      String table0 = operation.getFillinTable();
      int n = table0.indexOf('.');
      if (n >= 0) {
        schema0 = table0.substring(0, n);
        table0 = table0.substring(n + 1);
      }

      int j = schemaNames.indexOf(schema0);
      if (j == -1) {
        j = 0;
        schema0 = (String) schemaNames.get(j);
      }
      selectedSchema = schema0;

      String[] tableNames = new String[schemaNames.size()];
      schemaNames.toArray(tableNames);
      tableCombo.setItems(tableNames);
      tableCombo.select(j);

      List<String> arr = (List<String>) tablesBySchema.get(j);
      tableViewer.setInput(arr);
      tableViewer.refresh();
      // Clearing every check before checking the match leaves at most one table checked.
      tableViewer.setAllChecked(false);
      selectedTable = null;
      // If no table in the chosen schema matches, selectedTable stays null and the field list
      // comes out empty.
      for (int i = 0; i < arr.size(); i++) {
        String tname = (String) arr.get(i);
        if (table0.equals(tname)) {
          tableViewer.setChecked(tname, true);
          tableViewer.setSelection(new StructuredSelection(tname), true);
          // Rebuilt from the parts, so a table in the "" schema is stored without a leading dot.
          selectedTable = schema0.length() > 0 ? schema0 + "." + table0 : table0;
          break;
        }
      }

      // Runs after selectedTable is set, because loadFillinFields reads it to decide which columns
      // to fetch.
      loadFillinFields(operation, dsName);
    } else {
      // With no schemas, both selections are cleared and the table list is emptied;
      // loadFillinFields then builds an empty field list because selectedTable is null.
      selectedTable = null;
      selectedSchema = null;
      tableCombo.removeAll();
      tableViewer.setInput(new ArrayList<String>());
      tableViewer.refresh();
      loadFillinFields(operation, dsName);
    }
  }

  /**
   * Creates one new FillinField per column of selectedTable. Cell and key flags are copied from
   * the operation's field with the same column name, or set to an empty cell and not key when
   * there is none. Fields mapped to columns the table no longer has are dropped from the new list.
   */
  private void loadFillinFields(FillinOperation currentOperation, String dsName) {
    // findDataSource must resolve dsName whenever a table is selected, since its connection is
    // used directly.
    List<String> fields = selectedTable != null ? DbUtil.getTableFields(
        selectedTable, findDataSource(dsName).getConnection()) : new ArrayList<String>();
    fillinFields = new ArrayList<FillinField>(fields.size());
    for (int i = 0; i < fields.size(); i++) {
      String field = (String) fields.get(i);
      FillinField fcf = findFillinField(currentOperation, field);
      if (fcf == null) {
        fillinFields.add(new FillinField(field, "", false));
      } else {
        fillinFields.add(new FillinField(field, fcf.getCell(), fcf.isKey()));
      }
    }

    fieldViewer.setInput(fillinFields);
    fieldViewer.refresh();

    // Checks are applied after setInput and refresh so the field elements already exist in the
    // viewer; a checked row means a key field.
    for (int i = 0; i < fillinFields.size(); i++) {
      FillinField f = (FillinField) fillinFields.get(i);
      if (f.isKey()) {
        fieldViewer.setChecked(f, true);
      }
    }
  }

  /**
   * Returns the first field whose column name matches exactly by equals, or null when the
   * operation or its field list is null.
   */
  private FillinField findFillinField(FillinOperation fillinOperation, String dbColName) {
    if (fillinOperation != null) {
      List fields = fillinOperation.getFillinFields();
      if (fields != null) {
        for (int i = 0; i < fields.size(); i++) {
          FillinField f = (FillinField) fields.get(i);
          if (f.getDbField().equals(dbColName)) {
            return f;
          }
        }
      }
    }
    return null;
  }

  /**
   * Writes each widget value back only when it is usable. The name must be non-empty, pass
   * NameValidator, and not belong to another operation in the set; an identity match with this
   * same operation is allowed. Otherwise the old name is kept without notice. An empty data source
   * or a null table keeps the old value. The field list is always replaced, even when empty.
   */
  private void saveOperation(FillinOperation fillinOperation) {
    if (fillinOperation == null) {
      return;
    }

    String fillinName = operationNameText.getText().trim();
    if (fillinName.length() > 0 && NameValidator.isValidFileName(fillinName)
        && (fillinSet.getOperation(fillinName) == null || fillinSet.getOperation(fillinName) == fillinOperation)) {
      fillinOperation.setName(fillinName);
    }

    String dsName = dataSourceCombo.getText();
    if (dsName.length() > 0) {
      fillinOperation.setDataSource(dsName);
    }

    if (selectedTable != null) {
      fillinOperation.setFillinTable(selectedTable);
    }

    fillinOperation.setFillinFields(fillinFields);

    // Refreshes the tree so a changed name shows at once.
    operationTree.refresh();
  }

  @Override
  public void create() {
    // Buttons exist only after super.create, so the OK state can only be set afterwards.
    super.create();
    getButton(IDialogConstants.OK_ID).setEnabled(canFinish());
  }

  private boolean canFinish() {
    return true;
  }

  @Override
  protected void okPressed() {
    // The two branches are tested separately. In standard mode the shown operation is saved and
    // the custom class is cleared; in custom mode the class name is stored and the operation list
    // is cleared. Then the dialog closes with OK.
    if (standardRadio.getSelection()) {
      saveOperation(currentOperation);
      fillinSet.setCustom(false);
      // 清空自定义类名称
      fillinSet.setCustomClass("");
    }

    if (customRadio.getSelection()) {
      fillinSet.setCustom(true);
      fillinSet.setCustomClass(customClassText.getText().trim());
      // 清空填报操作树列表
      fillinSet.getOperations().clear();
    }

    super.okPressed();
  }

  public FillinSet getFillinSet() {
    return fillinSet;
  }

  private DataSource findDataSource(String s) {
    return DesignerUtil.getActiveRptProject().getDataSourceManager().getDataSource(s);
  }

  /**
   * Package-level static accessors let the helper listener classes read and change the dialog's
   * private state; getStackLayout also returns panelLayout, and both button accessors return the
   * same button.
   */
  static TreeViewer getOperationTree(CheckTreePanel p) {
    return p.operationTree;
  }

  static Combo getDataSourceCombo(CheckTreePanel p) {
    return p.dataSourceCombo;
  }

  static Combo getTableCombo(CheckTreePanel p) {
    return p.tableCombo;
  }

  static Text getFilterText(CheckTreePanel p) {
    return p.filterText;
  }

  static String getSelectedSchema(CheckTreePanel p) {
    return p.selectedSchema;
  }

  static void setSelectedSchema(CheckTreePanel p, String schema) {
    p.selectedSchema = schema;
  }

  static List getSchemaNames(CheckTreePanel p) {
    return p.schemaNames;
  }

  static List getTablesBySchema(CheckTreePanel p) {
    return p.tablesBySchema;
  }

  static void setSelectedTable(CheckTreePanel p, String table) {
    p.selectedTable = table;
  }

  static CheckboxTableViewer getTableViewer(CheckTreePanel p) {
    return p.tableViewer;
  }

  static CheckboxTableViewer getFieldViewer(CheckTreePanel p) {
    return p.fieldViewer;
  }

  static List getFillinFields(CheckTreePanel p) {
    return p.fillinFields;
  }

  static StackLayout getPanelLayout(CheckTreePanel p) {
    return p.panelLayout;
  }

  static StackLayout getStackLayout(CheckTreePanel p) {
    return p.panelLayout;
  }

  static StackLayout getDetailLayout(CheckTreePanel p) {
    return p.detailLayout;
  }

  static boolean canFinishOf(CheckTreePanel p) {
    return p.canFinish();
  }

  static boolean canApply(CheckTreePanel p) {
    return p.canFinish();
  }

  static Button getDialogButton(CheckTreePanel p, int id) {
    return p.getButton(id);
  }

  static Button getButton(CheckTreePanel p, int id) {
    return p.getButton(id);
  }

  static FillinOperation getCurrentOperation(CheckTreePanel p) {
    return p.currentOperation;
  }

  /** keeps what the detail area shows in the operation it shows, then shows another one (or none) */
  static void selectOperation(CheckTreePanel p, FillinOperation operation) {
    // Saving before reassigning keeps edits in the operation that was shown; passing null saves,
    // clears currentOperation and leaves the widgets as they were.
    p.saveOperation(p.currentOperation);
    p.currentOperation = operation;
    if (operation != null) {
      p.showOperation(operation);
    }
  }

  /**
   * Lets helper listeners reload tables, for example after a data source change, without going
   * through showOperation.
   */
  static void loadOperationTablesOf(CheckTreePanel p, FillinOperation operation, String dsName) {
    p.loadOperationTables(operation, dsName);
  }

  static FillinSet getFillinSet(CheckTreePanel p) {
    return p.fillinSet;
  }

  static {
    // Fills the 25-entry STR table. Each pass XORs character i of a string with a key chosen by i
    // % 5, interns the result and stores it. keyloc starts at -1, so the first pass lands in slot
    // 0 through default, passes 0 to 23 fill slots 1 to 24, and case 23 leaves the labeled loop.
    String[] strings = new String[25];
    String string = "";
    int keyloc = -1;
    decode:
    do {
      char[] v;
      int i = 0;
      v = string.toCharArray();
      int l = v.length;
      for (char[] cArray = v; l > i; i++)
        cArray[i] = (char) (cArray[i]
            ^ ((i % 5) != 0 ? (i % 5) != 1 ? (i % 5) != 2 ? (i % 5) != 3 ? 55
            : 68 : 33 : 48 : 16));
      switch (keyloc) {
        case 0:
          strings[1] = new String(v).intern();
          break;
        case 1:
          strings[2] = new String(v).intern();
          break;
        case 2:
          strings[3] = new String(v).intern();
          break;
        case 3:
          strings[4] = new String(v).intern();
          break;
        case 4:
          strings[5] = new String(v).intern();
          break;
        case 5:
          strings[6] = new String(v).intern();
          break;
        case 6:
          strings[7] = new String(v).intern();
          break;
        case 7:
          strings[8] = new String(v).intern();
          break;
        case 8:
          strings[9] = new String(v).intern();
          break;
        case 9:
          strings[10] = new String(v).intern();
          break;
        case 10:
          strings[11] = new String(v).intern();
          break;
        case 11:
          strings[12] = new String(v).intern();
          break;
        case 12:
          strings[13] = new String(v).intern();
          break;
        case 13:
          strings[14] = new String(v).intern();
          break;
        case 14:
          strings[15] = new String(v).intern();
          break;
        case 15:
          strings[16] = new String(v).intern();
          break;
        case 16:
          strings[17] = new String(v).intern();
          break;
        case 17:
          strings[18] = new String(v).intern();
          break;
        case 18:
          strings[19] = new String(v).intern();
          break;
        case 19:
          strings[20] = new String(v).intern();
          break;
        case 20:
          strings[21] = new String(v).intern();
          break;
        case 21:
          strings[22] = new String(v).intern();
          break;
        case 22:
          strings[23] = new String(v).intern();
          break;
        case 23:
          strings[24] = new String(v).intern();
          break decode;
        default:
          strings[0] = new String(v).intern();
          break;
      }
      string = "";
      keyloc++;
    } while (true);
    // STR is declared below this block; Java allows this plain assignment before the declaration,
    // and STR is assigned exactly once.
    STR = strings;
  }

  /**
   * Labels, titles, image keys and the data source type used throughout the dialog, looked up by
   * position.
   */
  private static final String[] STR;

}
