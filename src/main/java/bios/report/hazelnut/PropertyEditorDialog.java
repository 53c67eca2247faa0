/*
 * Edits a properties file under the platform install location as a list of named parameter
 * entries. createDialogArea builds a one-column table, a detail panel and two buttons, then
 * loadEntries reads the file into ParamDraft items held in entries and shows the first one.
 * Package-level static accessors expose entries, the viewer, the detail panel, the buttons and
 * validation to other classes in the package. okPressed writes entries back to the same path,
 * reloads that file through ModelBinder and marks PaletteCatalog dirty before closing.
 */
package bios.report.hazelnut;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 参数属性编辑框
 */
public class PropertyEditorDialog extends Dialog {

    private TableViewer viewer;

    /**
     * ParamDraft items in file order; the table uses this list as its input, and other classes
     * reach the same list through getEntries.
     */
    private java.util.List entries;

    private ExpressionLiteralComposite detailPanel;

    /**
     * Set by loadEntries and reused by okPressed, so loading must run before saving or the save
     * has no path.
     */
    private String filePath;

    /**
     * Filled once by the static initializer; indexes 5 and 6 form the file path, and index 0 is
     * the marker that okPressed searches for in descriptions.
     */
    private static final String[] STRINGS;

    public PropertyEditorDialog(Shell shell) {
        super(shell);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(STRINGS[4]);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite panel = new Composite(parent, 4);
        GridLayout gl = new GridLayout();
        gl.numColumns = 3;
        gl.verticalSpacing = 10;
        gl.marginWidth = 15;
        gl.marginHeight = 10;
        panel.setLayout(gl);
        // The table spans two of the three grid columns, which leaves the third for the detail
        // panel created below.
        this.viewer = new TableViewer(panel, 67584);
        this.viewer.setContentProvider(new ListContentProvider4(this));
        this.viewer.setLabelProvider(new TableLabelProvider2(this));
        Table table = this.viewer.getTable();
        GridData gridData = new GridData();
        gridData.heightHint = 300;
        gridData.widthHint = 120;
        gridData.horizontalSpan = 2;
        table.setLayoutData(gridData);
        table.setHeaderVisible(false);
        table.setLinesVisible(true);
        TableColumn nameCol = new TableColumn(table, 0);
        nameCol.setWidth(135);
        nameCol.setResizable(false);
        // The single column property must match what TableCellModifier4 checks, so that names can
        // be edited in place with the TextCellEditor.
        this.viewer.setColumnProperties(new String[]{STRINGS[3]});
        CellEditor[] editors = new CellEditor[]{new TextCellEditor(this.viewer.getTable(), 0)};
        this.viewer.setCellEditors(editors);
        this.viewer.setCellModifier(new TableCellModifier4(this, this.viewer));
        this.viewer.addSelectionChangedListener(new ItemSelectionListener(this));
        this.detailPanel = new ExpressionLiteralComposite(this, panel);
        Button btn = new Button(panel, 524288);
        btn.setText(STRINGS[1]);
        btn.addSelectionListener(new AddItemSelectionListener3(this));
        btn = new Button(panel, 524288);
        btn.setText(STRINGS[2]);
        btn.addSelectionListener(new RemoveSelectedListener(this));
        // Loading runs after the viewer and detail panel exist, because it sets the viewer's input
        // and fills the panel.
        this.loadEntries();
        return parent;
    }

    private void loadEntries() {
        boolean warehouseDebug = ExpressionBuilderDialog.suppressed;
        this.filePath =
            Platform.getInstallLocation().getURL().getPath() + STRINGS[6] + STRINGS[5];
        this.entries = new ArrayList();
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(this.filePath));
            Properties prop = new Properties();
            prop.load(in);
            for (Enumeration e = prop.propertyNames(); e.hasMoreElements();) {
                ParamDraft item = new ParamDraft(this);
                String key = (String)e.nextElement();
                String value = (String)prop.get(key);
                // A key with both parentheses is stored as flag false and keeps only the part
                // before '(', e.g. "sum(a,b)" gives the name "sum"; any other key is kept whole
                // with flag true.
                if (key.indexOf('(') < 0 || key.indexOf(')') < 0) {
                    ParamDraft.setFlag(item, true);
                    ParamDraft.setName(item, key);
                } else {
                    ParamDraft.setFlag(item, false);
                    ParamDraft.setName(item, key.substring(0, key.indexOf('(')));
                }
                ParamDraft.setDesc(item, value);
                this.entries.add(item);
                // While ExpressionBuilderDialog.suppressed is set, only the first property is
                // read.
                if (warehouseDebug)
                    break;
            }
        } catch (Exception e) {
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        this.viewer.setInput(this.entries);
        // Selects the first row so that the table and the detail panel start in step; an empty
        // list clears the panel instead.
        if (this.entries.size() > 0) {
            this.viewer.getTable().select(0);
            this.detailPanel.setItem((ParamDraft)this.entries.get(0));
            if (!warehouseDebug)
                return;
        }
        this.detailPanel.setItem((ParamDraft)null);
    }

    @Override
    public void create() {
        // The OK button (id 0) only exists after super.create(), so the initial validation must
        // come after it.
        super.create();
        getButton(0).setEnabled(this.validateEntries());
    }

    /**
     * Returns false on the first bad entry, so one invalid name or empty description disables OK
     * for the whole list.
     */
    private boolean validateEntries() {
        boolean warehouseDebug = ExpressionBuilderDialog.suppressed;
        java.util.List list = new ArrayList();
        int i = 0;
        while (i < this.entries.size()) {
            ParamDraft entry = (ParamDraft)this.entries.get(i);
            // Trimming writes back into the entry, so validation also normalizes names before they
            // are saved.
            ParamDraft.setName(entry, ParamDraft.getName(entry).trim());
            // The duplicate check compares trimmed names exactly, e.g. "rate" and " rate "
            // collide, but "Rate" and "rate" do not.
            if ((ParamDraft.getName(entry)).length() == 0
                || NameValidator.isReservedParameterName(ParamDraft.getName(entry))
                || NameValidator.containsSpecialChar(ParamDraft.getName(entry))
                || list.contains(ParamDraft.getName(entry))) {
                return false;
            }
            if (NameRules.isFunction(ParamDraft.getName(entry))) {
                return false;
            }
            if (ParamDraft.getDesc(entry) == null || ParamDraft.getDesc(entry).trim().length() == 0) {
                return false;
            }
            list.add(ParamDraft.getName(entry));
            ++i;
            if (warehouseDebug)
                return true;
        }
        return true;
    }

    @Override
    protected void okPressed() {
        boolean warehouseDebug = ExpressionBuilderDialog.suppressed;
        Properties entryTabs = new Properties();
        for (int i = 0; i < this.entries.size(); ++i) {
            ParamDraft entry = (ParamDraft)this.entries.get(i);
            String key = ParamDraft.getName(entry).trim();
            if (!ParamDraft.isFlag(entry)) {
                int index = 0;
                // Scans from 20 down to 0 and stops at the first hit, so index becomes the highest
                // numbered marker in the description, e.g. a description holding marker 3 and
                // marker 1 gives 3.
                for (int tabIdx = 20; tabIdx >= 0; --tabIdx) {
                    if (ParamDraft.getDesc(entry).indexOf(STRINGS[0] + tabIdx) >= 0) {
                        index = tabIdx;
                        if (!warehouseDebug)
                            break;
                    }
                    if (warehouseDebug)
                        break;
                }
                key = key + "";
                // Appends markers 1 through index to the key, so index 3 adds marker 1, marker 2
                // and marker 3; index 0 adds none.
                for (int tabIdx = 1; tabIdx <= index; ++tabIdx) {
                    if (tabIdx > 1)
                        key = key + "";
                    key = key + STRINGS[0] + tabIdx;
                    if (warehouseDebug)
                        break;
                }
                key = key + "";
            }
            // Entries with equal final keys overwrite each other here, so only the last of them is
            // saved.
            entryTabs.setProperty(key, ParamDraft.getDesc(entry).trim());
            if (warehouseDebug)
                break;
        }
        FileOutputStream out = null;
        try {
            // Rewrites the whole file with the current list, so entries removed in the dialog
            // disappear from it; write failures are ignored and the dialog still closes.
            out = new FileOutputStream(this.filePath);
            entryTabs.store(out, (String)null);
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(this.filePath));
            // Reads back the file just written so that ModelBinder sees the saved keys, including
            // the marker suffixes added above.
            ModelBinder.loadStream(in);
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        PaletteCatalog.markDirty();
        super.okPressed();
    }

    /**
     * Accessors below let other classes in the package reach private state and the protected
     * getButton of this dialog.
     */
    static ExpressionLiteralComposite getDetailPanel(PropertyEditorDialog dialog) {
        return dialog.detailPanel;
    }

    static java.util.List getEntries(PropertyEditorDialog dialog) {
        return dialog.entries;
    }

    static TableViewer getViewer(PropertyEditorDialog dialog) {
        return dialog.viewer;
    }

    static boolean validate(PropertyEditorDialog dialog) {
        return dialog.validateEntries();
    }

    /**
     * All six button helpers that follow delegate to getButton with the caller's id and differ
     * only in name.
     */
    static Button getButton(PropertyEditorDialog dialog, int i) {
        return dialog.getButton(i);
    }

    static Button removeBtn(PropertyEditorDialog dialog, int i) {
        return dialog.getButton(i);
    }

    static Button buttonAt(PropertyEditorDialog dialog, int i) {
        return dialog.getButton(i);
    }

    static Button btn(PropertyEditorDialog dialog, int i) {
        return dialog.getButton(i);
    }

    static Button factoryGetButton(PropertyEditorDialog dialog, int i) {
        return dialog.getButton(i);
    }

    static Button lookupButton(PropertyEditorDialog dialog, int i) {
        return dialog.getButton(i);
    }

    // Decodes the obfuscated string table
    static {
        // Each character is XORed with a mask that cycles through five values by position modulo
        // 5, and the result is interned into the matching slot of STRINGS.
        String[] strs = new String[7];
        String[] encoded = {"", "", "", "", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 95;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    default:
                        mask = 45;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ mask);
            }
            strs[index] = (new String(chars)).intern();
        }
        STRINGS = strs;
    }
}
