/*
 * Lets the user rename, add and remove chart color styles in a one-column table, with a preview
 * next to it. On OK it stores the styles in ChartDef and writes them as a properties file.
 * loadStyles fills the table with copies of ChartDef's styles. The table, the preview and the
 * styles list are reachable from same-package code through static accessors. When the dialog is
 * created, OK is enabled only if every trimmed name is non-empty and unique.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartColorStyle;
import bios.report.core.model.chart.ChartDef;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Eclipse dialog for editing the color styles of charts. The styles are saved to a properties
 * file in the installation directory. This dialog has a table to choose color styles and a
 * preview of the selected style.
 */
public class ChartColorStyleDialog extends Dialog {

    /**
     * Color style table
     */
    private TableViewer viewer;

    /**
     * The edited color styles
     */
    private List styles;

    /**
     * Color style preview
     */
    private ColorPaletteComposite preview;

    /**
     * Creates a new dialog.
     * @param shell The parent shell.
     */
    public ChartColorStyleDialog(final Shell shell) {
        super(shell);
    }

    /**
     * Configures the dialog.
     */
    @Override
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);

        shell.setText(strings[2]);
    }

    /**
     * Creates the dialog area.
     */
    @Override
    protected Control createDialogArea(final Composite parent) {
        Composite composite = new Composite(parent, 4);
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        layout.verticalSpacing = 10;
        layout.marginWidth = 15;
        layout.marginHeight = 10;
        composite.setLayout(layout);

        viewer = new TableViewer(composite, SWT.FULL_SELECTION | SWT.BORDER);
        viewer.setContentProvider(new ContentArrayProvider(this));
        viewer.setLabelProvider(new ChartColorStyleLabelProvider(this));

        Table table = viewer.getTable();

        GridData data = new GridData();
        data.heightHint = 197;
        data.widthHint = 100;
        data.horizontalSpan = 2;
        table.setLayoutData(data);

        table.setHeaderVisible(false);
        table.setLinesVisible(true);

        TableColumn column = new TableColumn(table, SWT.NONE);
        column.setWidth(115);
        column.setResizable(false);

        // JFace passes this single column property to the cell modifier to identify the edited
        // column, and the one TextCellEditor belongs to that one column.
        viewer.setColumnProperties(new String[] { strings[5] });
        CellEditor[] editors = new CellEditor[1];
        editors[0] = new TextCellEditor(viewer.getTable(), SWT.NONE);
        viewer.setCellEditors(editors);

        viewer.setCellModifier(new ColorStyleNameModifier(this, viewer));
        viewer.addSelectionChangedListener(new ChartStyleSelectionListener(this));

        preview = new ColorPaletteComposite(this, composite);

        Button add = new Button(composite, 524288);
        add.setText(strings[4]);
        add.addSelectionListener(new AddColorStyleListener(this));

        Button remove = new Button(composite, 524288);
        remove.setText(strings[3]);
        remove.addSelectionListener(new ColorStyleRemoveListener(this));

        // This call must come after the viewer and the preview are built, because it sets the
        // viewer input and the preview's style.
        loadStyles();

        return parent;
    }

    /**
     * Loads color styles
     */
    private void loadStyles() {
        // Each style is rebuilt from its name and colors string, so table edits work on these new
        // objects and reach ChartDef only through okPressed.
        styles = new ArrayList();

        ChartColorStyle[] s = ChartDef.getColorStyles();
        if (s != null) {
            for (int i = 0; i < s.length; i++) {
                styles.add(new ChartColorStyle(s[i].getName(),
                        s[i].getColorsString()));
            }
        }

        viewer.setInput(styles);
        // The first style is selected and previewed; with no styles the preview gets null.
        if (styles.size() > 0) {
            viewer.getTable().select(0);
            preview.setColorStyle((ChartColorStyle) styles.get(0));
        } else {
            preview.setColorStyle(null);
        }
    }

    /**
     * Creates the control.
     */
    @Override
    public void create() {
        super.create();
        // Buttons exist only after super.create(), so OK can only be enabled here. For example,
        // two styles both named "Blue" leave OK disabled.
        getButton(Dialog.OK).setEnabled(hasValidNames());
    }

    /**
     * Checks if all names of the color styles are valid, for example non-empty and different from
     * others.
     */
    private boolean hasValidNames() {
        List names = new ArrayList();

        // Names are compared after trimming, so "Red" and " Red " count as duplicates. A blank
        // name fails at once, and an empty list yields true.
        for (int i = 0; i < styles.size(); i++) {
            String name = ((ChartColorStyle) styles.get(i)).getName()
                    .trim();
            if (name.length() == 0 || names.contains(name)) {
                return false;
            }

            names.add(name);
        }

        return true;
    }

    /**
     * Callback method for pressing the OK Button
     */
    @Override
    protected void okPressed() {
        // ChartDef is updated first. The file is then built from what ChartDef returns, with one
        // property per style name, each name mapped to its colors string.
        ChartDef.setColorStyles((ChartColorStyle[]) styles
                .toArray(new ChartColorStyle[styles.size()]));

        Properties props = new Properties();
        ChartColorStyle[] prefs = ChartDef.getColorStyles();
        for (int i = 0; i < prefs.length; i++) {
            props.setProperty(prefs[i].getName(), prefs[i].getColorsString());
        }

        FileOutputStream w = null;
        try {
            // The target path is the install location's URL path followed by two string-table
            // entries.
            w = new FileOutputStream(Platform.getInstallLocation().getURL().getPath()
                    + strings[0] + strings[1]);
            props.store(w, null);
        } catch (Exception e) {
            // String.valueOf turns a null exception message into "null". The dialog still closes
            // below, and ChartDef keeps the new styles even though the write failed.
            MessageDialog.openError(getShell(), getShell().getText(), String.valueOf(e.getMessage()));
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (Exception e) {

                }
            }
        }

        super.okPressed();
    }

    /**
     * These static methods give same-package code access to the dialog's private fields and
     * methods. The three button lookups behave the same, and so do the two name checks.
     */
    static ColorPaletteComposite getPreview(ChartColorStyleDialog dialog) {
        return dialog.preview;
    }

    static List getStyles(ChartColorStyleDialog dialog) {
        return dialog.styles;
    }

    static TableViewer getViewer(ChartColorStyleDialog dialog) {
        return dialog.viewer;
    }

    static boolean checkNames(ChartColorStyleDialog dialog) {
        return dialog.hasValidNames();
    }

    static Button getDialogButton(ChartColorStyleDialog dialog, int id) {
        return dialog.getButton(id);
    }

    static Button lookupButton(ChartColorStyleDialog dialog, int id) {
        return dialog.getButton(id);
    }

    static boolean checkStyles(ChartColorStyleDialog dialog) {
        return dialog.hasValidNames();
    }

    static Button findDialogButton(ChartColorStyleDialog dialog, int id) {
        return dialog.getButton(id);
    }

    /**
     * Decodes an entry of the string table.
     */
    private static String decode(String text) {
        // Each character is XORed with one of five keys chosen by its index modulo 5; index 7, for
        // example, uses key 76. The result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
}
