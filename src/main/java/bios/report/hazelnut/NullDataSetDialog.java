/*
 * Dialog that edits two settings of a report model. One is which data set is used for the null
 * check, together with its info text, and the other is the display order of the data sets. The
 * constructor copies the model's data sets into a local list, and createDialogArea builds the
 * check-box table, the move buttons and the text field. loadSelection then pre-checks the current
 * choice. Helper classes (providers, check handler, move listeners) change nullDs, the list order
 * and dataSetsChanged through the static accessors at the bottom. okPressed compares the edited
 * state with the model's ReportChecker and writes back only what changed.
 */
package bios.report.hazelnut;

import bios.report.core.model.ReportChecker;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class NullDataSetDialog extends Dialog {
    /**
     * Working copy in display order; the move listeners reorder this list, and the model is only
     * reordered in okPressed when dataSetsChanged is true.
     */
    private ArrayList<DataSet> dataSets = new ArrayList<DataSet>();
    private ReportModel model;
    private CheckboxTableViewer viewer;
    private Text nullInfoText;
    /**
     * Starts as the checker's current value in loadSelection; the check handler replaces it
     * through setNullDs.
     */
    private DataSet nullDs;
    private boolean nullDsChanged;
    private boolean dataSetsChanged;

    public NullDataSetDialog(final Shell shell, final ReportModel rptModel) {
        super(shell);
        this.model = rptModel;
        final IDocket[] children = rptModel.getDataSets().getChildren();
        // Each child is cast to DataSet, so any other docket type throws ClassCastException here;
        // when ExpressionBuilderDialog.suppressed is set, only the first child is copied.
        for (int length = children.length, i = 0; i < length; ++i) {
            final IDocket docket = children[i];
            this.dataSets.add((DataSet)docket);
            if (ExpressionBuilderDialog.suppressed) {
                break;
            }
        }
    }

    @Override
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);
        shell.setText(NullDataSetDialog.stringTable[4]);
    }

    @Override
    protected Control createDialogArea(final Composite composite) {
        final GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 10;
        gridLayout.marginTop = 10;
        composite.setLayout(gridLayout);
        final Group group = new Group(composite, 0);
        group.setText(NullDataSetDialog.stringTable[0]);
        final GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        group.setLayout(layout);
        (this.viewer = CheckboxTableViewer.newCheckList(group, 67584)).setContentProvider(new DataSetContentProvider(this));
        this.viewer.setLabelProvider(new DataSetLabelProvider(this));
        this.viewer.setInput(this.dataSets);
        final Table table = this.viewer.getTable();
        // A single column whose width matches the table's widthHint, so the labels fill the
        // visible area.
        new TableColumn(table, 0).setWidth(350);
        final GridData layoutData = new GridData();
        layoutData.widthHint = 350;
        layoutData.heightHint = 120;
        // In the two-column group the table spans three rows in column one, and column two holds
        // the up button, the down button and the filler label.
        layoutData.verticalSpan = 3;
        table.setLayoutData(layoutData);
        this.viewer.addCheckStateListener(new CheckStateHandler(this));
        final Button button = new Button(group, 524288);
        button.setText(NullDataSetDialog.stringTable[2]);
        button.setLayoutData(new GridData(2, 2, true, false));
        button.addSelectionListener(new MoveUpListener(this));
        final Button button2 = new Button(group, 524288);
        button2.setText(NullDataSetDialog.stringTable[3]);
        button2.setLayoutData(new GridData(2, 2, true, false));
        button2.addSelectionListener(new DataSetMoveDownListener(this));
        // Empty label that fills the third cell of column two, so later widgets don't shift into
        // it.
        new Label(group, 0);
        final Group group2 = new Group(composite, 0);
        group2.setText(NullDataSetDialog.stringTable[1]);
        group2.setLayoutData(new GridData(768));
        group2.setLayout(new GridLayout());
        this.nullInfoText = new Text(group2, 2626);
        final GridData layoutData2 = new GridData();
        layoutData2.widthHint = 400;
        layoutData2.heightHint = 80;
        this.nullInfoText.setLayoutData(layoutData2);
        // Must come after the viewer and text field exist, since loadSelection writes into both.
        this.loadSelection();
        return composite;
    }

    /**
     * Copies the checker's current null data set and info text into the widgets; a null info
     * leaves the text field empty.
     */
    private void loadSelection() {
        this.nullDs = this.model.getRptChecker().getCheckNullDs();
        if (this.nullDs != null) {
            this.viewer.setChecked((Object)this.nullDs, true);
        }
        if (this.model.getRptChecker().getDsNullInfo() != null) {
            this.nullInfoText.setText(this.model.getRptChecker().getDsNullInfo());
        }
    }

    @Override
    public void create() {
        super.create();
        this.afterCreate();
    }

    /**
     * Empty hook, run both from create and from runAfterCreate.
     */
    private void afterCreate() {
    }

    @Override
    protected void okPressed() {
        final boolean suppressed = ExpressionBuilderDialog.suppressed;
        final ReportChecker rptChecker = this.model.getRptChecker();
        checkChange: {
            // Compares references, not contents. When the selection differs, the text check is
            // skipped unless suppressed is set, because a change is already known. If the
            // selection is unchanged, the text counts only when a data set is checked. Example:
            // the same data set with the text edited from "a" to "b" marks a change, but edited
            // text with nothing checked does not.
            if (this.nullDs != rptChecker.getCheckNullDs()) {
                this.nullDsChanged = true;
                if (!suppressed) {
                    break checkChange;
                }
            }
            if (this.nullDs != null && !this.nullInfoText.getText().equals(rptChecker.getDsNullInfo())) {
                this.nullDsChanged = true;
            }
        }
        if (this.nullDsChanged) {
            // Both values are written together, so the current text is stored even when only the
            // selection changed.
            rptChecker.setCheckNullDs(this.nullDs);
            rptChecker.setDsNullInfo(this.nullInfoText.getText());
        }
        if (this.dataSetsChanged) {
            // re-add the data sets in the order shown in the dialog
            final IDockets dataSets = this.model.getDataSets();
            // Every listed child is removed before any is added back, so addChild rebuilds the
            // collection in list order; with suppressed set, only the first is removed.
            for (final DataSet child : this.dataSets) {
                dataSets.removeChild(child);
                if (suppressed) {
                    break;
                }
            }
            final Iterator<DataSet> iterator = this.dataSets.iterator();
            // Adds the remaining children in list order, stopping after one when suppressed is
            // set.
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                dataSets.addChild(iterator.next());
            } while (!suppressed);
        }
        // The dialog closes only after the model has been updated.
        super.okPressed();
    }

    /**
     * Meant to be read after the dialog closes; it is true only if okPressed found a change to the
     * null settings or a reorder was flagged.
     */
    public boolean hasChanges() {
        return this.nullDsChanged || this.dataSetsChanged;
    }

    public boolean isDataSetsChanged() {
        return this.dataSetsChanged;
    }

    /**
     * Static accessors through which the helper listener and provider classes read and write this
     * dialog's private state.
     */
    static CheckboxTableViewer getViewer(final NullDataSetDialog dialog) {
        return dialog.viewer;
    }

    static ArrayList getDataSetList(final NullDataSetDialog dialog) {
        return dialog.dataSets;
    }

    /**
     * Returns the value it stored so a caller can use it in the same expression.
     */
    static DataSet setNullDs(final NullDataSetDialog dialog, final DataSet nullDs) {
        dialog.nullDs = nullDs;
        return nullDs;
    }

    static void runAfterCreate(final NullDataSetDialog dialog) {
        dialog.afterCreate();
    }

    static boolean setDataSetsChanged(final NullDataSetDialog dialog, final boolean changed) {
        dialog.dataSetsChanged = changed;
        return changed;
    }

    private static final String[] stringTable;

    // XOR-decodes the string table
    static {
        final String[] encoded = { "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 49;
                        break;
                    case 1:
                        key = 38;
                        break;
                    case 2:
                        key = 78;
                        break;
                    case 3:
                        key = 17;
                        break;
                    default:
                        key = 114;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        stringTable = decoded;
    }
}
