/*
 * Edits the AttachFile of a cell reference in a JFace dialog with tabs: an upload tab built only
 * for FillInCell references, and a download tab that is always built. createDialogArea builds the
 * widgets and then calls loadValues to copy the AttachFile's properties into them. okPressed
 * copies them back, trimming text and storing blanks as null, before the dialog closes. The
 * hasUpload flag, fixed in the constructor, guards every access to upload widgets, which stay null
 * when that tab is not built. Titles, labels and file-type values come from a static string table
 * that is filled once at class load.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.AttachFile;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 附件上载和下载的设置对话框
 */
public class OptionPanel extends Dialog {

    /**
     * Text table filled once when the class loads; entries are picked by index for titles, labels,
     * tooltips and file-type values, and some indexes (4 and 15) serve both tabs.
     */
    private static final String[] strings = new String[42];

    static {
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode("");
        }
    }

    private CTabFolder tabFolder;
    private Button upRelativeButton;
    private Button upAbsoluteButton;
    private Text upDirText;
    private Button upNoFileButton;
    private Button upFileButton;
    private Text upFileNameText;
    /**
     * Pairs of checkbox label (index 0) and the type value stored on the checkbox and matched
     * against the AttachFile (index 1); filled in the constructor and read only when the upload
     * tab is built.
     */
    private ArrayList<String[]> fileTypeEntries = new ArrayList<String[]>();
    /**
     * Checkboxes created from fileTypeEntries in the same order; stays empty when there is no
     * upload tab.
     */
    private ArrayList<Button> fileTypeButtons = new ArrayList<Button>();
    private Text upFileTypeText;
    private Text canUploadText;
    private Text maxSizeText;
    private Button downRelativeButton;
    private Button downAbsoluteButton;
    private Text downFileText;
    private Text downViewText;
    private Text downFileNameText;
    private AttachFile attachFile;
    /**
     * True only for FillInCell references; decides whether the upload tab and its fields exist at
     * all.
     */
    private boolean hasUpload;

    /**
     * 按五字节循环密钥异或还原字符串
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five fixed keys chosen by its position modulo 5, so
        // position 5 reuses the first key; the result is interned so equal texts share one
        // instance.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Keeps the AttachFile object the cell returns, so okPressed writes into that object, and
     * registers seventeen file-type entries in the order their checkboxes will appear.
     */
    public OptionPanel(Shell parent, CellReference cellRef) {
        super(parent);
        
        attachFile = cellRef.getAttachFile();
        hasUpload = cellRef instanceof FillInCell;

        fileTypeEntries.add(new String[] { strings[25], strings[25] });
        fileTypeEntries.add(new String[] { strings[32], strings[32] });
        fileTypeEntries.add(new String[] { strings[40], strings[40] });
        // Label and stored value come from different table entries here, as they do for the pair
        // with indexes 28 and 37; only the value is matched and saved.
        fileTypeEntries.add(new String[] { strings[31], strings[23] });
        fileTypeEntries.add(new String[] { strings[39], strings[39] });
        fileTypeEntries.add(new String[] { strings[38], strings[38] });
        fileTypeEntries.add(new String[] { strings[36], strings[36] });
        fileTypeEntries.add(new String[] { strings[24], strings[24] });
        fileTypeEntries.add(new String[] { strings[30], strings[30] });
        fileTypeEntries.add(new String[] { strings[29], strings[29] });
        fileTypeEntries.add(new String[] { strings[41], strings[41] });
        fileTypeEntries.add(new String[] { strings[28], strings[37] });
        fileTypeEntries.add(new String[] { strings[27], strings[27] });
        fileTypeEntries.add(new String[] { strings[34], strings[34] });
        fileTypeEntries.add(new String[] { strings[35], strings[35] });
        fileTypeEntries.add(new String[] { strings[26], strings[26] });
        fileTypeEntries.add(new String[] { strings[33], strings[33] });
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(strings[22]);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        boolean isMobile = ExpressionBuilderDialog.suppressed;
        Composite container = (Composite)super.createDialogArea(parent);
        container.setLayout(new FillLayout());
        // The upload tab, when built, is created before the download tab and so appears first.
        tabFolder = new CTabFolder(container, SWT.NONE);
        tabFolder.setSimple(false);

        // Upload widgets are created only inside this branch; when hasUpload is false every up*
        // field stays null and fileTypeButtons stays empty, which loadValues and okPressed allow
        // for by testing the same flag.
        if (hasUpload) {
            CTabItem upTabItem = new CTabItem(tabFolder, SWT.NONE);
            upTabItem.setText(strings[5]);
            final Composite upComp = new Composite(tabFolder, SWT.NONE);
            upComp.setLayout(new GridLayout());
    
            Group group = new Group(upComp, SWT.NONE);
            group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            group.setText(strings[1]);
    
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = 2;
            group.setLayout(gridLayout);
            // Both radio buttons share one Group parent, so SWT lets the user select only one of
            // them at a time.
            upRelativeButton = new Button(group, SWT.RADIO);
            upRelativeButton.setText(strings[15]);
            upAbsoluteButton = new Button(group, SWT.RADIO);
            upAbsoluteButton.setText(strings[4]);
            // The directory row spans both grid columns below the radios and asks for a 250-pixel
            // text width.
            upDirText = createTextRow(group, 2, strings[17], 250);
    
            group = new Group(upComp, SWT.NONE);
            group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            group.setText(strings[19]);
            gridLayout = new GridLayout();
            gridLayout.numColumns = 2;
            group.setLayout(gridLayout);
            upNoFileButton = new Button(group, SWT.RADIO);
            upNoFileButton.setText(strings[14]);
            upFileButton = new Button(group, SWT.RADIO);
            upFileButton.setText(strings[13]);
            upFileNameText = createTextRow(group, 2, strings[3], 250);
    
            group = new Group(upComp, SWT.NONE);
            group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            group.setText(strings[18]);
            gridLayout = new GridLayout();
            // With seven columns the seventeen checkboxes fill lines of 7, 7 and 3, and the row
            // spanning seven columns that follows them starts on a new line of its own.
            gridLayout.numColumns = 7;
            group.setLayout(gridLayout);
            for (String[] entry: fileTypeEntries) {
                Button button = new Button(group, SWT.CHECK);
                button.setText(entry[0]);
                // The data, not the shown text, is what loadValues matches and okPressed saves.
                button.setData(entry[1]);
                fileTypeButtons.add(button);
                if (isMobile) {
                    break;
                }
            }
            Composite row = new Composite(group, SWT.NONE);
            GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.horizontalSpan = 7;
            row.setLayoutData(gridData);
            gridLayout = new GridLayout();
            gridLayout.numColumns = 2;
            gridLayout.marginWidth = 0;
            gridLayout.marginHeight = 0;
            row.setLayout(gridLayout);
            Label label = new Label(row, SWT.NONE);
            label.setText(strings[8]);
            upFileTypeText = new Text(row, SWT.BORDER);
            upFileTypeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            upFileTypeText.setToolTipText(strings[6]);
    
            group = new Group(upComp, SWT.NONE);
            group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            group.setText(strings[10]);
            gridLayout = new GridLayout();
            gridLayout.numColumns = 2;
            group.setLayout(gridLayout);
            label = new Label(group, SWT.NONE);
            label.setText(strings[7]);
            // No label and width 0: the text fills the second column beside the label created just
            // before it.
            maxSizeText = createTextRow(group, 1, null, 0);
            label = new Label(group, SWT.NONE);
            label.setText(strings[2]);
            canUploadText = createTextRow(group, 1, null, 0);
    
            upTabItem.setControl(upComp);

            // Listeners get the dialog itself; the setSelection calls made later in loadValues do
            // not fire SWT selection events, so loadValues sets the file-name field's enabled
            // state on its own.
            upNoFileButton.addSelectionListener(new DisableOnSelectAdapter(this));
            upFileButton.addSelectionListener(new EnableSelectionListener(this));
        }
        
        CTabItem downTabItem = new CTabItem(tabFolder, SWT.NONE);
        downTabItem.setText(strings[21]);
        final Composite downComp = new Composite(tabFolder, SWT.NONE);
        downComp.setLayout(new GridLayout());

        Group group = new Group(downComp, SWT.NONE);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        group.setText(strings[16]);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        group.setLayout(gridLayout);
        downRelativeButton = new Button(group, SWT.RADIO);
        downRelativeButton.setText(strings[15]);
        downAbsoluteButton = new Button(group, SWT.RADIO);
        downAbsoluteButton.setText(strings[4]);
        downFileText = createTextRow(group, 2, strings[11], 200);
        
        group = new Group(downComp, SWT.NONE);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        group.setText(strings[9]);
        gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        group.setLayout(gridLayout);

        // Width 0 makes these rows stretch across the group instead of taking a fixed width.
        downViewText = createTextRow(group, 2, strings[20], 0);
        downFileNameText = createTextRow(group, 2, strings[12], 0);

        downTabItem.setControl(downComp);

        // Runs last, once every widget it writes to has been created.
        loadValues();

        return container;
    }

    /**
     * Builds a three-column row spanning the given number of parent grid columns: an optional
     * label, the text field, and a button whose FormulaEditListener is bound to that text, then
     * returns the text. When labelText is null only two cells of the row are used. A positive
     * width sets a width hint; zero or less lets the text fill the row.
     */
    private Text createTextRow(Composite parent, int columns, String labelText, int width) {
        Composite row = new Composite(parent, SWT.NONE);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = columns;
        row.setLayoutData(gridData);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 3;
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        row.setLayout(gridLayout);
        if (labelText != null) {
            Label label = new Label(row, SWT.NONE);
            label.setText(labelText);
        }
        Text text = new Text(row, SWT.BORDER);
        if (width > 0) {
            gridData = new GridData();
            gridData.widthHint = width;
            if (ExpressionBuilderDialog.suppressed) {
                gridData = new GridData(GridData.FILL_HORIZONTAL);
            }
        }
        else {
            gridData = new GridData(GridData.FILL_HORIZONTAL);
        }
        text.setLayoutData(gridData);
        Button button = new Button(row, SWT.NO_FOCUS);
        button.setText(strings[0]);
        button.addSelectionListener(new FormulaEditListener(this, text));

        return text;
    }

    /**
     * Copies the AttachFile into the widgets; a null property leaves its field empty. Needs every
     * widget from createDialogArea to exist.
     */
    private void loadValues() {
        boolean isMobile = ExpressionBuilderDialog.suppressed;
        if (hasUpload) {
            if (attachFile.isUpDirRelative()) {
                upRelativeButton.setSelection(true);
                if (isMobile) {
                    upAbsoluteButton.setSelection(true);
                }
            }
            else {
                upAbsoluteButton.setSelection(true);
            }
            if (attachFile.getUpDir() != null) {
                upDirText.setText(attachFile.getUpDir());
            }
            // A stored file name selects the named-file radio; without one the no-file radio is
            // selected and the name field disabled, so okPressed will save no name.
            if (attachFile.getUpFileName() != null) {
                upFileButton.setSelection(true);
                upFileNameText.setText(attachFile.getUpFileName());
                if (isMobile) {
                    upNoFileButton.setSelection(true);
                    upFileNameText.setEnabled(false);
                }
            }
            else {
                upNoFileButton.setSelection(true);
                upFileNameText.setEnabled(false);
            }
            // Each checkbox whose value is in the list is ticked and that value removed from the
            // returned list, so the join below puts only types without a checkbox into the
            // free-text field. Example: types A and B where only A has a checkbox tick A's box and
            // leave just B in the text.
            ArrayList<String> upFileType = attachFile.getUpFileType();
            if (upFileType != null) {
                for (Button button: fileTypeButtons) {
                    if (upFileType.contains(button.getData())) {
                        button.setSelection(true);
                        upFileType.remove(button.getData());
                    }
                    if (isMobile) {
                        break;
                    }
                }
                StringBuffer buf = new StringBuffer();
                for (int i = 0; i < upFileType.size(); i++) {
                    if (i > 0) {
                        buf.append("");
                    }
                    buf.append(upFileType.get(i));
                    if (isMobile) {
                        break;
                    }
                }
                upFileTypeText.setText(buf.toString());
            }
            if (attachFile.getCanUpload() != null) {
                canUploadText.setText(attachFile.getCanUpload());
            }
            if (attachFile.getMaxSize() != null) {
                maxSizeText.setText(attachFile.getMaxSize());
            }
        }

        // The download path radios follow the same rule as the upload ones: relative selects the
        // first radio, otherwise the second.
        if (attachFile.isDownPathRelative()) {
            downRelativeButton.setSelection(true);
            if (isMobile) {
                downAbsoluteButton.setSelection(true);
            }
        }
        else {
            downAbsoluteButton.setSelection(true);
        }
        if (attachFile.getDownFile() != null) {
            downFileText.setText(attachFile.getDownFile());
        }
        if (attachFile.getDownViewTxt() != null) {
            downViewText.setText(attachFile.getDownViewTxt());
        }
        if (attachFile.getDownFileName() != null) {
            downFileNameText.setText(attachFile.getDownFileName());
        }
    }

    /**
     * Writes widget values back into the AttachFile before the dialog closes; Cancel does not call
     * this method, so nothing is written then. Each text is trimmed and a blank one stored as
     * null, e.g. " x " becomes "x" and "   " becomes null.
     */
    @Override
    protected void okPressed() {
        boolean isMobile = ExpressionBuilderDialog.suppressed;
        if (hasUpload) {
            attachFile.setUpDirRelative(upRelativeButton.getSelection());
            String txt = upDirText.getText().trim();
            attachFile.setUpDir(txt.length() > 0? txt: null);
            // The name is saved only while the named-file radio is selected; otherwise the empty
            // string leads to null.
            txt = upFileButton.getSelection()? upFileNameText.getText().trim(): "";
            attachFile.setUpFileName(txt.length() > 0? txt: null);
            // Joins ticked checkbox values in checkbox order, then appends the free-text types; a
            // separator is added only when something already precedes the item. Nothing ticked and
            // blank text give null.
            StringBuffer buf = new StringBuffer();
            for (Button button: fileTypeButtons) {
                if (button.getSelection()) {
                    if (buf.length() > 0) {
                        buf.append("");
                    }
                    buf.append(button.getData());
                }
                if (isMobile) {
                    break;
                }
            }
            txt = upFileTypeText.getText().trim();
            if (txt.length() > 0) {
                if (buf.length() > 0) {
                    buf.append("");
                }
                buf.append(txt);
            }
            txt = buf.toString();
            attachFile.setUpFileType(txt.length() > 0? txt: null);
            txt = canUploadText.getText().trim();
            attachFile.setCanUpload(txt.length() > 0? txt: null);
            txt = maxSizeText.getText().trim();
            attachFile.setMaxSize(txt.length() > 0? txt: null);
        }
        
        attachFile.setDownPathRelative(downRelativeButton.getSelection());
        String txt = downFileText.getText().trim();
        attachFile.setDownFile(txt.length() > 0? txt: null);
        txt = downViewText.getText().trim();
        attachFile.setDownViewTxt(txt.length() > 0? txt: null);
        txt = downFileNameText.getText().trim();
        attachFile.setDownFileName(txt.length() > 0? txt: null);
        
        // Closes the dialog with OK only after every property has been written.
        super.okPressed();
    }

    /**
     * Returns the same AttachFile the cell supplied, holding the values written by okPressed when
     * OK was pressed.
     */
    public AttachFile getAttachFile() {
        return attachFile;
    }
    
    /**
     * Package-level static accessor to the private upload file-name field for other classes in
     * this package; the result is null when no upload tab was built.
     */
    static Text getUpFileNameText(OptionPanel optionPanel) {
        return optionPanel.upFileNameText;
    }
}
