/*
 * Builds a resizable JFace dialog that edits one expression string. It shows a multi-line text
 * with proposals for the active report's data sets, a toolbar of insert buttons that all share one
 * selection handler, a tree of the report's data, a tree of palette entries and a grid of color
 * swatches. The constructor settles the starting text and checkbox state, and createDialogArea
 * builds the widgets from that state. okPressed writes the edited text back into the expression
 * field, and getExpression returns it once the dialog has closed. Swatch images are collected as
 * they are made and are disposed in close.
 */
package bios.report.hazelnut;

import bios.report.designer.core.DesignerUtil;
import bios.report.designer.editors.ReportEditor;
import bios.report.designer.views.docket.DocketTreeContentProvider;

import java.util.ArrayList;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;

/**
 * A dialog for editing an expression. It offers a toolbar of insert buttons,
 * a tree of the report's data, a tree of functions and a panel of color
 * swatches.
 */
public class ExpressionBuilderDialog extends Dialog {
    
    /** expression input */
    private Text expressionText;
    /**
     * Main toolbar; createDialogArea builds the items below in field order, except that paste
     * comes before copy.
     */
    private ToolBar toolBar;
    private ToolItem undoItem;
    private ToolItem redoItem;
    private ToolItem copyItem;
    private ToolItem pasteItem;
    private ToolItem cutItem;
    private ToolItem dataSetItem;
    private ToolItem deleteItem;
    private ToolItem fieldItem;
    private ToolItem formatItem;
    private ToolItem expressionItem;
    private ToolItem functionItem;
    private ToolItem alignItem;
    private ToolItem fontItem;
    private ToolItem colorItem;
    private ToolItem imageItem;
    private ToolItem sizeItem;
    /**
     * One instance is registered on every item of the main toolbar, so it receives all of their
     * selections.
     */
    private ToolbarActionListener selectionHandler = new ToolbarActionListener(this, null);
    private TreeViewer dataTree;
    private TreeViewer functionTree;
    private Composite symbolPanel;
    /**
     * Starts empty; the constructor replaces it, and okPressed overwrites it with the edited text.
     */
    private String expression = "";
    /**
     * Editor that is active when the dialog is constructed; createDialogArea reads its report for
     * the data tree, the labels and the proposals, so it must not be null by then.
     */
    private ReportEditor designer;
    private ColorRegistry colorPalette = ColorRegistry.getInstance();
    /**
     * Taken from the thread that constructs the dialog; it backs the swatch images and the system
     * colors.
     */
    private Display display = Display.getCurrent();
    /**
     * Every swatch image made by createSwatch; close disposes them all.
     */
    private ArrayList images = new ArrayList();
    /**
     * Whether the checkbox is built; when false, checkbox stays null.
     */
    private boolean showCheckbox;
    private Button checkbox;
    /**
     * Initial checkbox state worked out by the constructor and applied when the checkbox is
     * created.
     */
    private boolean checkboxSelected;
    /**
     * Shared by every dialog: when true, a blank expression goes on to the marker check in the
     * constructor, and each swatch row and each swatch fill stops after its first step.
     */
    static public boolean suppressed = false;
    /** Obfuscation toggles other classes read; they keep their neutral values. */
    public static boolean enabled;
    public static boolean breakLoops;
    public static boolean branchFlag;
    /**
     * Sixteen UI texts, filled once by the static block below and read by index in configureShell,
     * createDialogArea, the swatch panel and the context menu.
     */
    private static final String[] strings;

    static {
        // Each pass of the loop fills one slot: it XORs every char of the source text with a key
        // picked by the char's position modulo 5, then stores the result in the slot after the one
        // named by val.
        String[] strs = new String[16];
        String tmp = "";
        // val names the slot filled on the previous pass; -1 means none yet, so the first pass
        // takes the default branch and fills slot 0.
        int val = -1;
        while(true) {
            int k = val;
            char[] data = tmp.toCharArray();
            int len = data.length;
            for(int i = 0; i < len; i++) {
                int key;
                // The key cycle repeats every five chars, so chars 0 and 5 share one key, 1 and 6
                // the next, and so on.
                switch(i % 5) {
                    case 0:
                        key = 45;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 49;
                        break;
                    case 3:
                        key = 42;
                        break;
                    default:
                        key = 13;
                        break;
                }
                data[i] = (char) (data[i] ^ key);
            }
            // Interned so that equal texts share one String instance.
            String str = new String(data).intern();
            // Each case stores into slot k+1, advances val and resets the source text; val walks
            // -1, 0, 1 up to 14, so the slots fill in order from 0 to 15.
            switch(k) {
                case 0:
                    strs[1] = str;
                    val = 1;
                    tmp = "";
                    continue;
                case 1:
                    strs[2] = str;
                    val = 2;
                    tmp = "";
                    continue;
                case 2:
                    strs[3] = str;
                    val = 3;
                    tmp = "";
                    continue;
                case 3:
                    strs[4] = str;
                    val = 4;
                    tmp = "";
                    continue;
                case 4:
                    strs[5] = str;
                    val = 5;
                    tmp = "";
                    continue;
                case 5:
                    strs[6] = str;
                    val = 6;
                    tmp = "";
                    continue;
                case 6:
                    strs[7] = str;
                    val = 7;
                    tmp = "";
                    continue;
                case 7:
                    strs[8] = str;
                    val = 8;
                    tmp = "";
                    continue;
                case 8:
                    strs[9] = str;
                    val = 9;
                    tmp = "";
                    continue;
                case 9:
                    strs[10] = str;
                    val = 10;
                    tmp = "";
                    continue;
                case 10:
                    strs[11] = str;
                    val = 11;
                    tmp = "";
                    continue;
                case 11:
                    strs[12] = str;
                    val = 12;
                    tmp = "";
                    continue;
                case 12:
                    strs[13] = str;
                    val = 13;
                    tmp = "";
                    continue;
                case 13:
                    strs[14] = str;
                    val = 14;
                    tmp = "";
                    continue;
                // Last slot: the array is published to the final field, and the loop ends through
                // the break after the switch.
                case 14:
                    strs[15] = str;
                    strings = strs;
                    break;
                default:
                    strs[0] = str;
                    val = 0;
                    tmp = "";
                    continue;
            }
            // Reached only from case 14; every other case continues the loop.
            break;
        }
    }

    /**
     * Constructs an edit text dialog.
     * 
     * @param parent
     *            the parent shell
     * @param exp
     *            the value
     */
    public ExpressionBuilderDialog(Shell parent, String exp) {
        // Defaults to a shown checkbox, with false as the selection for a blank expression.
        this(parent, exp, true, false);
    }

    /**
     * Constructs an edit text dialog, optionally with a checkbox that tells
     * whether the expression is already embedded.
     * 
     * @param parent
     *            the parent shell
     * @param exp
     *            the value
     * @param initialSelection
     *            true if the checkbox is shown, false otherwise
     */
    public ExpressionBuilderDialog(Shell parent, String exp, boolean initialSelection) {
        // The boolean is passed on as showCheckBox; the selection for a blank expression stays
        // false.
        this(parent, exp, initialSelection, false);
    }

    /**
     * When the checkbox is shown, a blank expression takes its initial
     * selection from checkForEmbedding. Otherwise an expression that starts
     * with the embedding marker has the marker removed and the checkbox
     * cleared, and any other expression gets the checkbox selected.
     * 
     * @param parent
     *            the parent shell
     * @param exp
     *            the value
     * @param showCheckBox
     *            true if the checkbox will be shown, false otherwise
     * @param checkForEmbedding
     *            the initial checkbox selection for a blank expression
     */
    public ExpressionBuilderDialog(Shell parent, String exp, boolean showCheckBox, boolean checkForEmbedding) {
        super(parent);
        // Read once here; it decides whether a blank expression stops early and whether a marked
        // expression keeps the checkbox selected.
        boolean first = suppressed;
        this.showCheckbox = showCheckBox;

        if (showCheckBox) {
            // Blank means whitespace only: two spaces trim to length 0. With the shared flag
            // clear, such text is stored as is and the marker check below is skipped.
            if (exp.trim().length() == 0) {
                checkboxSelected = checkForEmbedding;
                if (!first) {
                    this.expression = exp;
                    designer = DesignerUtil.getActiveReportEditor();
                    return;
                }
            }

            // A leading marker is removed by cutting off the first character, and the checkbox
            // starts cleared unless the shared flag was set, which selects it again.
            if (exp.startsWith("")) {
                checkboxSelected = false;
                exp = exp.substring(1);
                if (first) {
                    checkboxSelected = true;
                }
            } else {
                checkboxSelected = true;
            }
        }

        // Both paths of the constructor end by storing the text and picking up the active report
        // editor, which the dialog area needs later.
        this.expression = exp;
        designer = DesignerUtil.getActiveReportEditor();
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        // Title comes from slot 2 of the static texts.
        shell.setText(strings[2]);
        shell.setMinimumSize(600, 500);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    /**
     * Inserts text at the caret, optionally followed by a space, and then
     * places the caret at the given offset from where the insertion started.
     * 
     * @param text
     * @param toIndex
     * @param moveCaret
     */
    public void insertText(String text, int toIndex, boolean moveCaret) {
        // The caret target is counted from the start of the selection before the insert: a
        // selection starting at 5 with toIndex 3 puts the caret at 8, whatever the length of the
        // inserted text.
        int caretPos = expressionText.getSelection().x + toIndex;
        // Insert replaces any selected text; the flag only appends a trailing space, and the caret
        // position comes from toIndex alone.
        expressionText.insert(text + (moveCaret ? " " : ""));
        expressionText.setSelection(caretPos);
        expressionText.setFocus();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
     * .Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        // Snapshot of the shared flag taken before building; the end of this method writes its
        // negation back.
        boolean showDocketFlag = suppressed;
        Composite panel = (Composite) super.createDialogArea(parent);
        // Three equal columns: the text and the toolbar span all three, then the data tree, the
        // function tree and the swatch panel share a row, with one label under each of them.
        panel.setLayout(new GridLayout(3, true));
        panel.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Wrapping multi-line text with a vertical scrollbar; FILL_BOTH lets it take spare space,
        // but it is never shorter than 220 pixels.
        expressionText = new Text(panel, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
        GridData tableGridData = new GridData(GridData.FILL_BOTH);
        tableGridData.minimumHeight = 220;
        tableGridData.horizontalSpan = 3;
        expressionText.setLayoutData(tableGridData);
        expressionText.setText(expression);
        // Needs designer from the constructor, because the proposals come from the report's data
        // sets.
        installContentProposal(expressionText);

        toolBar = new ToolBar(panel, SWT.FLAT);
        GridData centerData = new GridData(GridData.FILL_HORIZONTAL);
        centerData.horizontalSpan = 3;
        toolBar.setLayoutData(centerData);

        // Every item below registers the same handler, and a separator sits between each pair of
        // items.
        undoItem = new ToolItem(toolBar, SWT.PUSH);
        undoItem.setText("");
        undoItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        redoItem = new ToolItem(toolBar, SWT.PUSH);
        redoItem.setText("");
        redoItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        pasteItem = new ToolItem(toolBar, SWT.NONE);
        pasteItem.setText("");
        pasteItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        copyItem = new ToolItem(toolBar, SWT.PUSH);
        copyItem.setText("");
        copyItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        cutItem = new ToolItem(toolBar, SWT.PUSH);
        cutItem.setText("");
        cutItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        dataSetItem = new ToolItem(toolBar, SWT.PUSH);
        dataSetItem.setText(strings[4]);
        dataSetItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        deleteItem = new ToolItem(toolBar, SWT.PUSH);
        deleteItem.setText("");
        deleteItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        fieldItem = new ToolItem(toolBar, SWT.PUSH);
        fieldItem.setText(strings[11]);
        fieldItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        formatItem = new ToolItem(toolBar, SWT.PUSH);
        formatItem.setText("");
        formatItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        expressionItem = new ToolItem(toolBar, SWT.PUSH);
        expressionItem.setText(strings[13]);
        expressionItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        functionItem = new ToolItem(toolBar, SWT.PUSH);
        functionItem.setText(strings[10]);
        functionItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        alignItem = new ToolItem(toolBar, SWT.PUSH);
        alignItem.setText("");
        alignItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        fontItem = new ToolItem(toolBar, SWT.PUSH);
        fontItem.setText(strings[3]);
        fontItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        colorItem = new ToolItem(toolBar, SWT.PUSH);
        colorItem.setText(strings[5]);
        colorItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        imageItem = new ToolItem(toolBar, SWT.PUSH);
        imageItem.setText(strings[9]);
        imageItem.addSelectionListener(selectionHandler);

        new ToolItem(toolBar, SWT.SEPARATOR);

        sizeItem = new ToolItem(toolBar, SWT.PUSH);
        sizeItem.setText(strings[12]);
        sizeItem.addSelectionListener(selectionHandler);

        // Single selection, so the context menu only ever has to look at the first selected
        // element.
        dataTree = new TreeViewer(panel, SWT.SINGLE | SWT.BORDER);

        GridData designerData = new GridData(GridData.FILL_BOTH);
        designerData.minimumHeight = 150;
        dataTree.getTree().setLayoutData(designerData);
        setupDataTree();
        // The context menu is attached to the data tree only; the function tree gets tooltips
        // instead.
        createTreeMenu();

        functionTree = new TreeViewer(panel, SWT.SINGLE | SWT.BORDER);

        GridData functionTreeData = new GridData(GridData.FILL_BOTH);
        functionTree.getTree().setLayoutData(functionTreeData);
        setupFunctionTree();

        // createSymbolPanel returns its Composite typed as Control, so the result is cast back
        // before it is stored.
        symbolPanel = (Composite) createSymbolPanel(panel);
        symbolPanel.setLayoutData(new GridData(GridData.FILL_BOTH));

        // The labels are created after all three panes, so GridLayout places them in the next row,
        // one under each pane in the same order.
        Label documentationLabel = new Label(panel, SWT.NONE);
        documentationLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        documentationLabel.setText(strings[8]);

        Label designerLabel = new Label(panel, SWT.NONE);
        designerLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        designerLabel.setText(strings[6]);

        Label swatchLabel = new Label(panel, SWT.NONE);
        swatchLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        swatchLabel.setText(strings[14]);

        // Without the checkbox, okPressed treats the null field as unselected.
        if (showCheckbox) {
            checkbox = new Button(panel, SWT.CHECK);
            checkbox.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
            checkbox.setText(strings[7]);
            checkbox.setSelection(checkboxSelected);
        }
        // When AppConfig.enabled is set, the shared flag becomes the opposite of its value on
        // entry, so consecutive dialogs alternate; otherwise it is left alone.
        if (AppConfig.enabled) {
            suppressed = !showDocketFlag;
        }

        return panel;
    }

    /**
     * Stores the trimmed text. When the checkbox is shown but not selected,
     * a non-empty text that does not yet start with the embedding marker gets
     * the marker prepended.
     */
    @Override
    protected void okPressed() {
        // The text is trimmed before the checkbox test, so text made only of spaces is stored
        // empty and never gets the marker.
        expression = expressionText.getText().trim();

        // A null checkbox counts as unselected; when showCheckbox is true, createDialogArea has
        // built one.
        if (showCheckbox
                && (checkbox == null || !checkbox.getSelection())) {
            expression = expression.trim();

            // Embed the expression unless it is embedded already
            if ((expression.length() > 0) && !expression.startsWith("")) {
                expression = "" + expression;
            }
            
        }

        // Dialog.okPressed sets the OK return code and closes the dialog, which runs close below
        // and disposes the swatch images.
        super.okPressed();
    }

    /**
     * 
     * @return the modified value
     */
    public String getExpression() {
        // Until OK is pressed this holds the constructor's result, and a cancelled dialog leaves
        // it there.
        return expression;
    }

    /**
     * Sets up the tree of the active report's data, expanded to the first
     * level.
     */
    private void setupDataTree() {
        // Content comes from the active editor's report, starting at its root and opened one level
        // deep.
        dataTree.setContentProvider(new DocketTreeContentProvider(designer));

        // The workbench label decorator wraps the report labels, so decorations registered in the
        // workbench appear on the tree nodes.
        dataTree.setLabelProvider(new DecoratingLabelProvider(new ReportLabelProvider(designer.getReport()),
                PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
        dataTree.setInput(designer.getReport().getRoot());
        dataTree.expandToLevel(1);

        // Double-clicking a node hands it to DoubleClickInserter, with this dialog as the target.
        dataTree.addDoubleClickListener(new DoubleClickInserter(this, null));
    }

    private void setupFunctionTree() {
        functionTree.setContentProvider(new TreeContentProvider());

        functionTree.setLabelProvider(new MapOrBeanLabelProvider());
        // Entries are requested from PaletteCatalog each time the dialog area is built.
        functionTree.setInput(PaletteCatalog.loadEntries());

        functionTree.addDoubleClickListener(new ItemDoubleClickListener(this, null));

        // Only the function tree gets the tooltip listener.
        attachTreeListeners(functionTree);
    }

    /**
     * Attaches the tooltip listener to the tree's events.
     * 
     * @param tree
     *            the tree instance
     */
    private void attachTreeListeners(TreeViewer tree) {
        Tree treeWidget = tree.getTree();
        // One listener instance receives all five event types, including Dispose, which fires when
        // the tree is destroyed.
        TreeTooltipListener listener = new TreeTooltipListener(this, treeWidget);
        treeWidget.addListener(SWT.Dispose, listener);
        treeWidget.addListener(SWT.KeyDown, listener);
        treeWidget.addListener(SWT.MouseHover, listener);
        treeWidget.addListener(SWT.MouseExit, listener);
        treeWidget.addListener(SWT.MouseWheel, listener);
    }

    private Control createSymbolPanel(Composite parent) {
        // Read once; when it is set, each swatch row stops after its first swatch.
        boolean last1 = suppressed;
        Composite panel = new Composite(parent, SWT.BORDER);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 2;
        layout.marginHeight = 2;
        layout.verticalSpacing = 0;
        panel.setLayout(layout);
        panel.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));

        // One listener serves every swatch, and each item stores its RGB as data under the key
        // held in slot 0.
        ColorSelectionListener listener = new ColorSelectionListener(this);

        ToolBar toolbar = new ToolBar(panel, SWT.FLAT);
        toolbar.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        // Five rows of eight swatches take palette indices 0-7, 8-15, 16-23, 24-31 and 32-39, so
        // the palette must hold at least 40 colors.
        for (int index = 0; index < 8; index++) {
            ToolItem item = new ToolItem(toolbar, SWT.PUSH);
            item.setImage(createSwatch(colorPalette.getColor(index).getRgb()));
            item.setToolTipText(colorPalette.getColor(index).getName());
            item.addSelectionListener(listener);
            item.setData(strings[0], colorPalette.getColor(index).getRgb());
            if (last1) {
                break;
            }
        }
        toolbar = new ToolBar(panel, SWT.FLAT);
        toolbar.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        for (int index = 8; index < 16; index++) {
            ToolItem item = new ToolItem(toolbar, SWT.PUSH);
            item.setImage(createSwatch(colorPalette.getColor(index).getRgb()));
            item.setToolTipText(colorPalette.getColor(index).getName());
            item.addSelectionListener(listener);
            item.setData(strings[0], colorPalette.getColor(index).getRgb());
            if (last1) {
                break;
            }
        }
        toolbar = new ToolBar(panel, SWT.FLAT);
        toolbar.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        for (int index = 16; index < 24; index++) {
            ToolItem item = new ToolItem(toolbar, SWT.PUSH);
            item.setImage(createSwatch(colorPalette.getColor(index).getRgb()));
            item.setToolTipText(colorPalette.getColor(index).getName());
            item.addSelectionListener(listener);
            item.setData(strings[0], colorPalette.getColor(index).getRgb());
            if (last1) {
                break;
            }
        }
        toolbar = new ToolBar(panel, SWT.FLAT);
        toolbar.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        for (int index = 24; index < 32; index++) {
            ToolItem item = new ToolItem(toolbar, SWT.PUSH);
            item.setImage(createSwatch(colorPalette.getColor(index).getRgb()));
            item.setToolTipText(colorPalette.getColor(index).getName());
            item.addSelectionListener(listener);
            item.setData(strings[0], colorPalette.getColor(index).getRgb());
            if (last1) {
                break;
            }
        }
        toolbar = new ToolBar(panel, SWT.FLAT);
        toolbar.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        for (int index = 32; index < 40; index++) {
            ToolItem item = new ToolItem(toolbar, SWT.PUSH);
            item.setImage(createSwatch(colorPalette.getColor(index).getRgb()));
            item.setToolTipText(colorPalette.getColor(index).getName());
            item.addSelectionListener(listener);
            item.setData(strings[0], colorPalette.getColor(index).getRgb());
            if (last1) {
                break;
            }
        }
        // Right-aligned last row with a single text button, handled by ColorSelectionListener2
        // rather than the swatch listener.
        toolbar = new ToolBar(panel, SWT.FLAT | SWT.RIGHT);
        toolbar.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        ToolItem item = new ToolItem(toolbar, SWT.PUSH);
        item.setText(strings[1]);
        item.addSelectionListener(new ColorSelectionListener2(this));

        return panel;
    }

    /**
     * Creates a 12x12 swatch image filled with the given color inside a gray
     * border and records it in the image list.
     * 
     * @param color2
     * @return the swatch image
     */
    private Image createSwatch(RGB color2) {
        boolean last1 = suppressed;
        // Two-entry palette: pixel value 0 is the gray border and 1 is the requested color.
        PaletteData data = new PaletteData(new RGB[] { new RGB(0x99, 0x99, 0x99), color2 });
        // With 1 bit per pixel each pixel is 0 or 1, and new image data starts all 0, so the whole
        // image begins gray.
        ImageData imageData = new ImageData(12, 12, 1, data);

        // Rows and columns 1 through 10 take the color, leaving a one-pixel gray frame: a 10x10
        // colored square inside 12x12. With the shared flag set, only pixel (1,1) is colored.
        for (int i = 1; i < 11; i++) {
            for (int j = 1; j < 11; j++) {
                imageData.setPixel(i, j, 1);
                if (last1) {
                    break;
                }
            }
            if (last1) {
                break;
            }
        }
        
        Image image = new Image(display, imageData);
        // Kept so that close can dispose it, since an SWT image holds system resources until it is
        // disposed.
        images.add(image);

        return image;
    }

    /**
     * Creates a popup menu manager for data sets tree.
     */
    protected void createTreeMenu() {
        MenuManager menuMgr = new MenuManager();
        // The menu is emptied before each showing, and EditorMenuListener then calls
        // fillContextMenu to rebuild it for the current selection.
        menuMgr.setRemoveAllWhenShown(true);
        dataTree.getTree().setMenu(menuMgr.createContextMenu(dataTree.getTree()));
        menuMgr.addMenuListener(new EditorMenuListener(this));
    }

    /**
     * Creates the context menu for the tree item.
     * 
     * @param manager
     *            the menu manager instance
     */
    protected void fillContextMenu(IMenuManager manager) {
        IStructuredSelection selection = (IStructuredSelection) dataTree.getSelection();
        // Only string nodes get an insert action carrying that string; other nodes, or an empty
        // selection whose first element is null, leave the menu empty.
        if (selection.getFirstElement() instanceof String) {
            String exp = (String) selection.getFirstElement();
            manager.add(new InsertExpressionAction(strings[15], this, exp));
        }
    }

    /**
     * Adds content proposals for the report's data sets to a text widget.
     * Typing '.' opens the proposal popup.
     * 
     * @param textWidget
     *            the widget that will host the code assist
     */
    protected void installContentProposal(Text textWidget) {
        // Typing '.' opens the proposals; the null key stroke passed below means no shortcut opens
        // them.
        char[] autoActivationCharacters = new char[] { '.' };

        ContentProposalAdapter adapter = new ContentProposalAdapter(textWidget, new TextContentAdapter(),
                new DocketProposalProvider(designer.getReport().getDataSets()), null, autoActivationCharacters);
        adapter.setPopupSize(new Point(160, 160));
        adapter.setEnabled(true);
    }

    @Override
    public boolean close() {
        // Images are disposed only when the shell really closed; a refused close keeps them for
        // the dialog that is still open.
        boolean closed = super.close();
        if (closed) {
            for (int i = 0; i < images.size(); i++) {
                ((Image) images.get(i)).dispose();
            }
            images.clear();
        }
        return closed;
    }

    /**
     * Package-visible static accessors expose these private members to other classes in this
     * package without widening the fields.
     */
    static ToolItem getDataSetItem(ExpressionBuilderDialog dialog) {
        return dialog.dataSetItem;
    }

    static ToolItem getFontItem(ExpressionBuilderDialog dialog) {
        return dialog.fontItem;
    }

    static ToolItem getColorItem(ExpressionBuilderDialog dialog) {
        return dialog.colorItem;
    }

    static ToolItem getImageItem(ExpressionBuilderDialog dialog) {
        return dialog.imageItem;
    }

    static ToolItem getSizeItem(ExpressionBuilderDialog dialog) {
        return dialog.sizeItem;
    }

    /**
     * Returns the display captured at construction, the same one the swatch images were created
     * on.
     */
    static Display getDisplay(ExpressionBuilderDialog dialog) {
        return dialog.display;
    }

}
