/*
 * Edits the options of a list control stored in a CtrlListData. A pair of buttons picks one of two
 * modes: a static table of value, view and filter rows, or a data set with value and view columns
 * plus filter and order expressions. A StackLayout shows the page for the chosen mode. buildUi
 * fills the widgets and the working option list from listData, getDocketName checks the current
 * input, and refresh writes it back into listData. Listener classes in the package reach the
 * private widgets and list through the static accessors.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlListData;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.form.ListOption;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class OptionListEditor extends DocketPanel
{

    public OptionListEditor(SelectionController source, Composite parent, CtrlListData listData, IDockets dockets)
    {
        // The options list and listData must be set before buildUi, which reads listData and fills
        // the list.
        super(parent, source, dockets);
        this.options = new ArrayList<>();
        this.listData = listData;
        buildUi();
    }

    /**
     * Same as the four-argument constructor with null dockets.
     */
    public OptionListEditor(SelectionController source, Composite parent, CtrlListData listData)
    {
        this(source, parent, listData, null);
    }

    /**
     * Builds both pages under one group and shows the one matching listData's mode. It loads the
     * data set fields when a data set name is stored, and copies the stored option arrays into the
     * options list, which becomes the table input.
     */
    private void buildUi()
    {
        boolean suppress = ExpressionBuilderDialog.suppressed;
        setLayoutData(new GridData(4, 1, true, false));
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.marginWidth = 5;
        gridLayout.verticalSpacing = 10;
        setLayout(gridLayout);
        Group dataGroup = new Group(this, 0);
        dataGroup.setLayoutData(new GridData(768));
        dataGroup.setText(strings[4]);
        GridLayout gridLayout1 = new GridLayout();
        gridLayout1.numColumns = 2;
        gridLayout1.horizontalSpacing = 20;
        gridLayout1.marginWidth = 20;
        gridLayout1.marginHeight = 10;
        dataGroup.setLayout(gridLayout1);
        dataSetButton = new Button(dataGroup, 16);
        dataSetButton.setText(strings[20]);
        valueListButton = new Button(dataGroup, 16);
        valueListButton.setText(strings[6]);
        Group optionGroup = new Group(this, 0);
        optionGroup.setLayoutData(new GridData(1808));
        optionGroup.setText(strings[8]);
        stack = new StackLayout();
        optionGroup.setLayout(stack);
        Composite staticGroup = new Composite(optionGroup, 0);
        GridLayout staticLayout = new GridLayout();
        staticLayout.numColumns = 2;
        staticGroup.setLayout(staticLayout);
        // Table for the static options: three columns for value, view and filter text, with room
        // for about 160 pixels of rows.
        optionTable = new TableViewer(staticGroup, 67584);
        Table table = optionTable.getTable();
        GridData tableGrid = new GridData(768);
        tableGrid.heightHint = 160;
        tableGrid.verticalSpan = 5;
        table.setLayoutData(tableGrid);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        TableColumn tableColumn = new TableColumn(table, 0);
        tableColumn.setWidth(100);
        tableColumn.setText(strings[12]);
        TableColumn tableColumn1 = new TableColumn(table, 0);
        tableColumn1.setWidth(100);
        tableColumn1.setText(strings[9]);
        TableColumn tableColumn2 = new TableColumn(table, 0);
        tableColumn2.setWidth(100);
        tableColumn2.setText(strings[19]);
        // The cell modifier gets one of these property strings to tell which column is edited;
        // their order matches the cell editors below: two plain text editors, then the filter
        // editor.
        optionTable.setColumnProperties(new String[] {
            strings[5], strings[14], strings[3]
        });
        CellEditor aCellEditor[] = new CellEditor[3];
        aCellEditor[0] = new TextCellEditor(table, 0);
        aCellEditor[1] = new TextCellEditor(table, 0);
        aCellEditor[2] = new FilterCellEditor(this, table);
        optionTable.setCellEditors(aCellEditor);
        optionTable.setCellModifier(new ListOptionCellModifier(this));
        optionTable.setContentProvider(ArrayContentProvider.getInstance());
        optionTable.setLabelProvider(new ListOptionLabelProvider(this));
        Button addButton = new Button(staticGroup, 524288);
        addButton.setLayoutData(new GridData(2, 2, true, false));
        addButton.setText(strings[10]);
        addButton.addSelectionListener(new AddOptionSelectionListener(this));
        Button removeButton = new Button(staticGroup, 524288);
        removeButton.setText(strings[16]);
        removeButton.setLayoutData(new GridData(2, 2, true, false));
        removeButton.addSelectionListener(new RemoveItemListener(this));
        Button upButtonStatic = new Button(staticGroup, 524288);
        upButtonStatic.setText(strings[2]);
        upButtonStatic.setLayoutData(new GridData(2, 2, true, false));
        upButtonStatic.addSelectionListener(new MoveUpOptionListener(this));
        Button downButtonStatic = new Button(staticGroup, 524288);
        downButtonStatic.setText(strings[15]);
        downButtonStatic.setLayoutData(new GridData(2, 2, true, false));
        downButtonStatic.addSelectionListener(new MoveDownListener(this));
        new Label(staticGroup, 0);
        Composite dynamicGroup = new Composite(optionGroup, 0);
        GridLayout dynamicLayout = new GridLayout();
        dynamicLayout.numColumns = 3;
        dynamicGroup.setLayout(dynamicLayout);
        Label dataSetLabel = new Label(dynamicGroup, 0);
        dataSetLabel.setText(strings[18]);
        GridData comboGrid = new GridData();
        comboGrid.widthHint = 150;
        comboGrid.horizontalSpan = 2;
        dataSetCombo = new Combo(dynamicGroup, 8);
        dataSetCombo.setLayoutData(comboGrid);
        // The data set combo is filled from the panel's getChildNames; the value and view combos
        // stay empty until a data set name is known.
        dataSetCombo.setItems(getChildNames());
        Label valueLabel = new Label(dynamicGroup, 0);
        valueLabel.setText(strings[17]);
        valueCombo = new Combo(dynamicGroup, 8);
        valueCombo.setLayoutData(comboGrid);
        Label viewLabel = new Label(dynamicGroup, 0);
        viewLabel.setText(strings[7]);
        viewCombo = new Combo(dynamicGroup, 8);
        viewCombo.setLayoutData(comboGrid);
        // Filter and order fields come from the inherited createTextField, each 170 wide.
        filterText = createTextField(dynamicGroup, strings[0], 170, false);
        orderText = createTextField(dynamicGroup, strings[1], 170, false);
        Composite orderGroup = new Composite(dynamicGroup, 0);
        GridData orderGrid = new GridData();
        orderGrid.horizontalSpan = 3;
        orderGroup.setLayoutData(orderGrid);
        GridLayout orderLayout = new GridLayout();
        orderLayout.numColumns = 2;
        orderLayout.marginWidth = 0;
        orderLayout.marginHeight = 0;
        orderGroup.setLayout(orderLayout);
        descendingButton = new Button(orderGroup, 16);
        descendingButton.setText(strings[11]);
        ascendingButton = new Button(orderGroup, 16);
        ascendingButton.setText(strings[13]);
        // Initial page follows listData.isDs(): the data set page for true, the static table
        // otherwise.
        if(listData.isDs())
        {
            dataSetButton.setSelection(true);
            stack.topControl = dynamicGroup;
            if(suppress)
            {
                valueListButton.setSelection(true);
                stack.topControl = staticGroup;
            }
        } else
        {
            valueListButton.setSelection(true);
            stack.topControl = staticGroup;
        }
        // Lay out the group again so the StackLayout shows the top control just chosen.
        optionGroup.layout();
        if(listData.getDataSetName() != null)
        {
            // getChildValues may return null; the combos then keep no items, but their text is
            // still set from listData below.
            String cols[] = getChildValues(listData.getDataSetName());
            if(cols != null)
            {
                valueCombo.setItems(cols);
                viewCombo.setItems(cols);
            }
            dataSetCombo.setText(listData.getDataSetName());
            valueCombo.setText(listData.getValueCol());
            viewCombo.setText(listData.getViewCol());
            filterText.setText(listData.getFilterExp());
            orderText.setText(listData.getOrderExp());
            if(listData.isOrderDesc())
            {
                descendingButton.setSelection(true);
                if(suppress)
                    ascendingButton.setSelection(true);
            } else
            {
                ascendingButton.setSelection(true);
            }
        }
        // Views are read at the same index as values, so the views array must be non-null and at
        // least as long, or the loop throws; filters may be null as a whole, giving each option a
        // null filter. Example: values {a,b}, views {A,B}, no filters yield options (a,A,null) and
        // (b,B,null).
        String optionValues[] = listData.getOptionValues();
        String optionViews[] = listData.getOptionViews();
        String optionFilters[] = listData.getOptionFilters();
        if(optionValues != null)
        {
            int i = 0;
            do
            {
                if(i >= optionValues.length)
                    break;
                options.add(new ListOption(optionValues[i], optionViews[i], optionFilters != null ? optionFilters[i] : null));
                i++;
            } while(!suppress);
        }
        // The viewer gets the live list itself, the same object getOptions hands out, so edits
        // made through it change what refresh writes back.
        optionTable.setInput(options);
        // Each adapter receives the page to bring forward and the group to lay out; they are
        // attached only after the initial page is set.
        valueListButton.addSelectionListener(new StackSwitchSelectionAdapter(this, staticGroup, optionGroup));
        dataSetButton.addSelectionListener(new StackSwitchSelectionAdapter(this, dynamicGroup, optionGroup));
    }

    /**
     * Calls the inherited publish first, then attaches modify listeners to the three combos, so
     * loading values in buildUi fires none of them.
     */
    public void bindListeners()
    {
        publish();
        dataSetCombo.addModifyListener(new FilterTextListener(this));
        valueCombo.addModifyListener(new TextModifyListener3(this));
        viewCombo.addModifyListener(new TextModifyListener3(this));
    }

    @Override
    protected String getDocketName()
    {
        boolean suppress = ExpressionBuilderDialog.suppressed;
        if(valueListButton.getSelection())
        {
            // Values and views seen so far; contains uses equals on untrimmed text, so "a" and "a
            // " count as different even though blankness is judged after trimming.
            List values = new ArrayList();
            List views = new ArrayList();
            int i = 0;
            do
            {
                if(i >= options.size())
                    break;
                ListOption option = options.get(i);
                if(option.getValue() == null || option.getValue().trim().length() == 0)
                    return strings[24];
                if(option.getView() == null || option.getView().trim().length() == 0)
                    return strings[27];
                if(values.contains(option.getValue()))
                    return strings[26];
                if(views.contains(option.getView()))
                    return strings[22];
                values.add(option.getValue());
                views.add(option.getView());
                i++;
            } while(!suppress);
            // With the flag false, value-list mode ends here, so the data set checks run only when
            // the value-list button is not selected.
            if(!suppress)
                return null;
        }
        if(dataSetButton.getSelection())
        {
            if(dataSetCombo.getText().trim().length() == 0)
                return strings[25];
            if(valueCombo.getText().trim().length() == 0)
                return strings[21];
            if(viewCombo.getText().trim().length() == 0)
                return strings[23];
        }
        return null;
    }

    @Override
    public void refresh()
    {
        boolean suppress = ExpressionBuilderDialog.suppressed;
        if(valueListButton.getSelection())
        {
            listData.setDs(false);
            // All three arrays are sized to the option list, so option i lands at index i of each,
            // the layout buildUi reads back.
            String values[] = new String[options.size()];
            String views[] = new String[options.size()];
            String filters[] = new String[options.size()];
            int i = 0;
            do
            {
                if(i >= options.size())
                    break;
                ListOption option = options.get(i);
                values[i] = option.getValue();
                views[i] = option.getView();
                filters[i] = option.getFilter();
                i++;
            } while(!suppress);
            listData.setOptionValues(values);
            listData.setOptionViews(views);
            listData.setOptionFilters(filters);
            // Data set fields are cleared: names and columns become null, filter and order become
            // empty strings, and order resets to descending.
            listData.setDataSetName(null);
            listData.setValueCol(null);
            listData.setViewCol(null);
            listData.setFilterExp("");
            listData.setOrderExp("");
            listData.setOrderDesc(true);
            if(!suppress)
                return;
        }
        if(dataSetButton.getSelection())
        {
            listData.setDs(true);
            listData.setDataSetName(dataSetCombo.getText());
            listData.setValueCol(valueCombo.getText());
            listData.setViewCol(viewCombo.getText());
            // Only filter and order text are trimmed; the combo texts are stored as they read.
            listData.setFilterExp(filterText.getText().trim());
            listData.setOrderExp(orderText.getText().trim());
            listData.setOrderDesc(descendingButton.getSelection());
        }
    }

    /**
     * These accessors return the live objects behind the private fields, for the listener classes
     * in this package.
     */
    static ArrayList getOptions(OptionListEditor x0)
    {
        return x0.options;
    }

    static TableViewer getOptionTable(OptionListEditor x0)
    {
        return x0.optionTable;
    }

    static StackLayout getStack(OptionListEditor x0)
    {
        return x0.stack;
    }

    static Combo getDataSetCombo(OptionListEditor x0)
    {
        return x0.dataSetCombo;
    }

    static Combo getValueCombo(OptionListEditor x0)
    {
        return x0.valueCombo;
    }

    static Combo getViewCombo(OptionListEditor x0)
    {
        return x0.viewCombo;
    }

    /**
     * Label and message texts indexed by number throughout the class; filled once by the static
     * block below before any instance is built.
     */
    private static final String strings[];

    // Builds the XOR-masked string table.
    static 
    {
        // Runs as a small state machine: l is the pass, i the slot to fill, s the source text. The
        // first pass has l = -1, takes the default branch and fills slot 0; case k fills slot k+1
        // and moves to pass k+1; case 26 fills slot 27, publishes the array and leaves the loop.
        String as[] = new String[28];
        String as1[] = as;
        int i = 0;
        String s = "";
        int l = -1;
        do
        {
            int j1 = l;
            char ac[] = s.toCharArray();
            int k1 = ac.length;
            char ac1[] = ac;
            // Each character is combined with one of five key characters chosen by its index mod
            // 5, so indexes 0 and 5 use the same key.
            for(int i1 = 0; (k1 = k1) > i1; i1++)
            {
                char ac3[] = ac1;
                int j = i1;
                char c1 = ac3[j];
                char c;
                switch(i1 % 5)
                {
                default:
                    c = 'X';
                    break;

                case 0: // '\0'
                    c = 'G';
                    break;

                case 1: // '\001'
                    c = 'l';
                    break;

                case 2: // '\002'
                    c = 'N';
                    break;

                case 3: // '\003'
                    c = '\021';
                    break;
                }
                ac3[j] = (char)(c1 ^ c);
            }

            // Interned, so equal texts share one String instance.
            String s1 = (new String(ac)).intern();
            int k = k1;
            switch(j1)
            {
            case 0: // '\0'
                as1[i] = s1;
                as1 = as;
                i = 2;
                s = "";
                l = 1;
                continue;

            case 1: // '\001'
                as1[i] = s1;
                as1 = as;
                i = 3;
                s = "";
                l = 2;
                continue;

            case 2: // '\002'
                as1[i] = s1;
                as1 = as;
                i = 4;
                s = "";
                l = 3;
                continue;

            case 3: // '\003'
                as1[i] = s1;
                as1 = as;
                i = 5;
                s = "";
                l = 4;
                continue;

            case 4: // '\004'
                as1[i] = s1;
                as1 = as;
                i = 6;
                s = "";
                l = 5;
                continue;

            case 5: // '\005'
                as1[i] = s1;
                as1 = as;
                i = 7;
                s = "";
                l = 6;
                continue;

            case 6: // '\006'
                as1[i] = s1;
                as1 = as;
                i = 8;
                s = "";
                l = 7;
                continue;

            case 7: // '\007'
                as1[i] = s1;
                as1 = as;
                i = 9;
                s = "";
                l = 8;
                continue;

            case 8: // '\b'
                as1[i] = s1;
                as1 = as;
                i = 10;
                s = "";
                l = 9;
                continue;

            case 9: // '\t'
                as1[i] = s1;
                as1 = as;
                i = 11;
                s = "";
                l = 10;
                continue;

            case 10: // '\n'
                as1[i] = s1;
                as1 = as;
                i = 12;
                s = "";
                l = 11;
                continue;

            case 11: // '\013'
                as1[i] = s1;
                as1 = as;
                i = 13;
                s = "";
                l = 12;
                continue;

            case 12: // '\f'
                as1[i] = s1;
                as1 = as;
                i = 14;
                s = "";
                l = 13;
                continue;

            case 13: // '\r'
                as1[i] = s1;
                as1 = as;
                i = 15;
                s = "";
                l = 14;
                continue;

            case 14: // '\016'
                as1[i] = s1;
                as1 = as;
                i = 16;
                s = "";
                l = 15;
                continue;

            case 15: // '\017'
                as1[i] = s1;
                as1 = as;
                i = 17;
                s = "";
                l = 16;
                continue;

            case 16: // '\020'
                as1[i] = s1;
                as1 = as;
                i = 18;
                s = "";
                l = 17;
                continue;

            case 17: // '\021'
                as1[i] = s1;
                as1 = as;
                i = 19;
                s = "";
                l = 18;
                continue;

            case 18: // '\022'
                as1[i] = s1;
                as1 = as;
                i = 20;
                s = "";
                l = 19;
                continue;

            case 19: // '\023'
                as1[i] = s1;
                as1 = as;
                i = 21;
                s = "";
                l = 20;
                continue;

            case 20: // '\024'
                as1[i] = s1;
                as1 = as;
                i = 22;
                s = "";
                l = 21;
                continue;

            case 21: // '\025'
                as1[i] = s1;
                as1 = as;
                i = 23;
                s = "";
                l = 22;
                continue;

            case 22: // '\026'
                as1[i] = s1;
                as1 = as;
                i = 24;
                s = "";
                l = 23;
                continue;

            case 23: // '\027'
                as1[i] = s1;
                as1 = as;
                i = 25;
                s = "";
                l = 24;
                continue;

            case 24: // '\030'
                as1[i] = s1;
                as1 = as;
                i = 26;
                s = "";
                l = 25;
                continue;

            case 25: // '\031'
                as1[i] = s1;
                as1 = as;
                i = 27;
                s = "";
                l = 26;
                continue;

            case 26: // '\032'
                as1[i] = s1;
                strings = as;
                break;

            default:
                as1[i] = s1;
                as1 = as;
                i = 1;
                s = "";
                l = 0;
                continue;
            }
            break;
        } while(true);
    }

    /**
     * Model being edited: read by buildUi, checked against by nothing here, written by refresh.
     */
    private CtrlListData listData;
    private Button dataSetButton;
    private Button valueListButton;
    private TableViewer optionTable;
    /**
     * Working copy of the static options; rows of the table and source of refresh's arrays.
     */
    private ArrayList<ListOption> options;
    private Combo viewCombo;
    private Combo valueCombo;
    private Combo dataSetCombo;
    private Text filterText;
    private Text orderText;
    private Button descendingButton;
    private Button ascendingButton;
    /**
     * Switches the option group between the static table page and the data set page.
     */
    private StackLayout stack;
}
