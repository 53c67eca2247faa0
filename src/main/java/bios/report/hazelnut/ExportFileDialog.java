/*
 * Collects an export target for a named source: a file path, an overwrite flag and one of six
 * formats picked with radio buttons. createDialogArea builds the form and restores earlier choices
 * from static fields, so each new dialog starts from what the last OK press stored. On OK, the
 * file name is rewritten to carry the chosen format, then the path, format and flag are saved
 * statically. An existing file keeps the dialog open unless overwrite is on or the format is html.
 * Package-level static methods let helper listener classes read and drive the private members.
 */
package bios.report.hazelnut;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ExportFileDialog extends TitleAreaDialog {
    /**
     * Thirteen texts set by the static block. Slots 4, 2 and 6 are the shell text, title and
     * message, and 8, 0, 5, 7, 1 and 11 are widget labels. Slot 3 is the default directory, 9 and
     * 10 are name suffixes, and 12 is the empty-path error.
     */
    private static final String[] strings;

    /**
     * Static, so the overwrite choice carries over to the next dialog; okPressed writes it.
     */
    private static boolean replaceExisting = false;

    private Text pathField;

    private Button overwriteCheck;

    private Button binaryFormatButton;

    private Button csvFormatButton;

    private Button xmlFormatButton;

    private Button excelFormatButton;

    private Button pdfFormatButton;

    private Button htmlFormatButton;

    private String sourceName;

    /**
     * These two results outlive the dialog, and the getters read them after it closes.
     * selectedFormat also picks the radio button the next dialog restores.
     */
    private static String selectedPath = "";

    private static String selectedFormat = "";

    /**
     * One listener instance is shared by all six format buttons.
     */
    private SelectionAdapter formatSelectionListener = new DelegatingSelectionListener(this);

    /**
     * The format constants serve as radio labels and as the extension appended to file names.
     */
    public static final String dialogTitle;

    public static final String htmlFormat;

    public static final String binaryFormat;

    public static final String csvFormat;

    public static final String excelFormat;

    public static final String pdfFormat;

    public static final String xmlFormat;

    public static final String textFormat;

    public static final String defaultExtension;

    public ExportFileDialog(Shell parentShell, String sourceName)
    {
        super(parentShell);
        this.sourceName = sourceName;
    }

    protected Control createDialogArea(Composite parent)
    {
        boolean suppressed = ExpressionBuilderDialog.suppressed;
        parent.getShell().setText(strings[4]);
        setTitle(strings[2]);
        setMessage(strings[6]);
        Composite main = new Composite(parent, SWT.NONE);
        main.setLayoutData(new GridData(GridData.FILL_BOTH
        | GridData.FILL_HORIZONTAL));
        // Three columns for label, text field and browse button; the empty label then takes column
        // one so the options group lines up under the text field.
        GridLayout layout = new GridLayout(3, false);
        main.setLayout(layout);
        Label pathLabel = new Label(main, SWT.NONE);
        pathLabel.setText(strings[8]);
        pathField = new Text(main, SWT.BORDER);
        pathField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Button browseButton = new Button(main, SWT.PUSH);
        browseButton.setText(strings[0]);
        browseButton.addSelectionListener(new DirectoryBrowseListener(this));
        Label l = new Label(main, SWT.NONE);
        l.setText(""); 
        Group group3 = new Group(main, SWT.NONE);
        group3.setLayout(new GridLayout(1, false));
        group3.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        group3.setText(strings[5]);
        overwriteCheck = new Button(group3, SWT.CHECK);
        overwriteCheck.setText(strings[7]);
        overwriteCheck.setSelection(replaceExisting);
        Group formatGroup = new Group(group3, SWT.NONE);
        // Six equal columns put the six radio buttons in one row.
        layout = new GridLayout(6, true);
        formatGroup.setLayout(layout);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        formatGroup.setLayoutData(gd);
        formatGroup.setText(strings[1]);
        binaryFormatButton = new Button(formatGroup, SWT.RADIO);
        binaryFormatButton.setText(binaryFormat);
        binaryFormatButton.addSelectionListener(formatSelectionListener);
        csvFormatButton = new Button(formatGroup, SWT.RADIO);
        csvFormatButton.setText(csvFormat);
        csvFormatButton.addSelectionListener(formatSelectionListener);
        xmlFormatButton = new Button(formatGroup, SWT.RADIO);
        xmlFormatButton.setText(xmlFormat);
        xmlFormatButton.addSelectionListener(formatSelectionListener);
        pdfFormatButton = new Button(formatGroup, SWT.RADIO);
        pdfFormatButton.setText(pdfFormat);
        pdfFormatButton.addSelectionListener(formatSelectionListener);
        excelFormatButton = new Button(formatGroup, SWT.RADIO);
        excelFormatButton.setText(excelFormat);
        excelFormatButton.addSelectionListener(formatSelectionListener);
        htmlFormatButton = new Button(formatGroup, SWT.RADIO);
        htmlFormatButton.setText(htmlFormat);
        htmlFormatButton.addSelectionListener(formatSelectionListener);
        // Restore the format chosen last time; binary is the default.
        formatSelection:
        {
            // Compares the remembered format with each constant in turn and selects the matching
            // button. A value matching none of csv, xml, pdf, excel or html selects binary.
            if (selectedFormat.equals(csvFormat))
            {
                csvFormatButton.setSelection(true);
                if (!suppressed)
                {
                    break formatSelection;
                }
            }
            if (selectedFormat.equals(xmlFormat))
            {
                xmlFormatButton.setSelection(true);
                if (!suppressed)
                {
                    break formatSelection;
                }
            }
            if (selectedFormat.equals(pdfFormat))
            {
                pdfFormatButton.setSelection(true);
                if (!suppressed)
                {
                    break formatSelection;
                }
            }
            if (selectedFormat.equals(excelFormat))
            {
                excelFormatButton.setSelection(true);
                if (!suppressed)
                {
                    break formatSelection;
                }
            }
            if (selectedFormat.equals(htmlFormat))
            {
                htmlFormatButton.setSelection(true);
                if (suppressed)
                {
                    binaryFormatButton.setSelection(true);
                }
            }
            else
            {
                binaryFormatButton.setSelection(true);
            }
        }
        String defaultDirectory = strings[3];
        // Prefills only when slot 3 is non-empty: directory D, source S and format F give D,
        // separator, S.F.
        if ((defaultDirectory != null) && (defaultDirectory.length() > 0))
        {
            pathField.setText(defaultDirectory + File.separatorChar + sourceName + '.' + currentFormat());
        }
        // Added after the prefill, so setting the initial text does not reach this listener.
        pathField.addModifyListener(new PathModifyListener(this));
        l = new Label(main, SWT.NONE);
        l.setText(""); 
        return super.createDialogArea(parent);
    }

    private void ensureExtension()
    {
        // Empty text is left alone.
        String p = pathField.getText();
        if (p.length() == 0)
        {
            return;
        }
        File f = new File(p);
        String filePath = f.getPath();
        // Splitting at the last separator keeps it with the directory part: with '/' as separator,
        // "out/report.txt" gives "out/" and "report.txt".
        int index = filePath.lastIndexOf(File.separatorChar);
        String path;
        if (index >= 0)
        {
            path = filePath.substring(0, index + 1);

            if (ExpressionBuilderDialog.suppressed)
            {
                path = "";
            }
        }
        else
        {
            path = "";
        }

        String fileName = f.getName();

        // Unless the upper-cased name ends with both the slot 10 and slot 9 suffixes, the text
        // from the last dot is replaced. With format F, "report.txt" becomes "report.F" and a name
        // with no dot just gains ".F".
        if (!fileName.toUpperCase().endsWith(strings[10]) || !fileName.toUpperCase().endsWith(strings[9]))
        {
            index = fileName.lastIndexOf('.');
            if (index >= 0)
            {
                fileName = fileName.substring(0, index);
            }
            fileName = fileName + '.' + currentFormat();
        }
        pathField.setText(path + fileName);
    }

    public String getSelectedFormat()
    {
        return selectedFormat;
    }

    public String getSelectedPath()
    {
        return selectedPath;
    }

    protected void okPressed()
    {
        // The extension is fixed first, so the stored path matches the text field. The statics
        // below are written before the existence check, so they change even when the dialog stays
        // open.
        ensureExtension();
        selectedPath = pathField.getText();
        selectedFormat = currentFormat();
        replaceExisting = overwriteCheck.getSelection();
        // Without overwrite, an existing file keeps the dialog open with no message; html skips
        // this check.
        if ((!replaceExisting) && (!selectedFormat.equals(htmlFormat)))
        {
            File file = new File(selectedPath);
            if (file.exists())
            {
                return;
            }
        }
        super.okPressed();
    }

    /**
     * Buttons are checked in a fixed order and the first selected wins; binary is the fallback
     * when none of the other five is selected.
     */
    private String currentFormat()
    {
        if (csvFormatButton.getSelection())
        {
            return csvFormat;
        }
        if (xmlFormatButton.getSelection())
        {
            return xmlFormat;
        }
        if (pdfFormatButton.getSelection())
        {
            return pdfFormat;
        }
        if (excelFormatButton.getSelection())
        {
            return excelFormat;
        }
        if (htmlFormatButton.getSelection())
        {
            return htmlFormat;
        }
        return binaryFormat;
    }

    private void validatePath()
    {
        // An empty path shows the slot 12 error. Either way the OK button is then enabled or
        // disabled to match.
        if (pathField.getText().length() == 0)
        {
            setErrorMessage(strings[12]);
            if (ExpressionBuilderDialog.suppressed)
            {
                setErrorMessage(null);
            }
        }
        else
        {
            setErrorMessage(null);
        }
        updateOkButton();
    }

    private void updateOkButton()
    {
        // getButton gives null until the button bar exists, so this must run only after
        // createButtonsForButtonBar has called super.
        getButton(IDialogConstants.OK_ID).setEnabled(pathField.getText().length() != 0);
    }

    protected void createButtonsForButtonBar(Composite parent)
    {
        // This button is built directly rather than through createButton, so the layout's column
        // count leaves it out. Setting three columns after super gives restore, OK and Cancel one
        // column each.
        Button restoreDefaults = new Button(parent, SWT.PUSH);
        restoreDefaults.setText(strings[11]);
        restoreDefaults.addSelectionListener(new RestoreDefaultsListener(this));
        super.createButtonsForButtonBar(parent);
        GridLayout gl = (GridLayout) parent.getLayout();
        gl.numColumns = 3;
        // Sets the starting enable state: OK stays off when the prefill left the path empty.
        updateOkButton();
    }

/**
 * Package-level static bridges, so helper classes in this package can reach the private fields and
 * methods.
 */
static void ensureExtension(ExportFileDialog dialog)
{
	dialog.ensureExtension();
}

static Text getPathField(ExportFileDialog theShe)
{
    return theShe.pathField;
}

static String getSourceName(ExportFileDialog theShe)
{
    return theShe.sourceName;
}

static String currentFormat(ExportFileDialog theShe)
{
    return theShe.currentFormat();
}

static void validatePath(ExportFileDialog theShe)
{
	theShe.validatePath();
}

static String getDefaultDirectory()
{
    // The same slot 3 text used for the path prefill.
    return strings[3];
}

// Decodes the masked string table and the format constants.
static 
{
    String indentationUnit[] = new String[13];
    String constants[] = new String[9];
		int counter = 0;
		String value = "";
		int i = 12;
		int len;
		// i starts at 12, and codes 12 to 20 fill constants 0 to 8 in order. Code 20 hands off to
		// -1, whose branch stores slot 0, then codes 0 to 11 store slots 1 to 12, and code 11
		// exits. Each pass first XORs every char with one of five keys chosen by position mod 5.
		while (true)
		{
			int j = i;
			char buffer[] = value.toCharArray();
			len = buffer.length;
			for(int offset = 0; offset < len; offset++)
			{
				char ch = buffer[offset];
				
				switch(offset % 5)
				{
					case 0:
						ch = (char)(ch ^ 0xe);
						break;

					case 1:
						ch = (char)(ch ^ 0x61);
						break;

					case 2:
						ch = (char)(ch ^ 0x6e);
						break;

					case 3:
						ch = (char)(ch ^ 0x3a);
						break;
						
					default:
						ch = (char)(ch ^ 0x4b);
						break;
				}
				buffer[offset] = ch;
			}

			value = (new String(buffer)).intern();
			switch(j)
			{
				case 0:
					indentationUnit[counter] = value;
					counter = 2;
					value = "";
					i = 1;
					continue;

				case 1:
					indentationUnit[counter] = value;
					counter = 3;
					value = "";
					i = 2;
					continue;

				case 2:
					indentationUnit[counter] = value;
					counter = 4;
					value = "";
					i = 3;
					continue;

				case 3:
					indentationUnit[counter] = value;
					counter = 5;
					value = "";
					i = 4;
					continue;

				case 4:
					indentationUnit[counter] = value;
					counter = 6;
					value = "";
					i = 5;
					continue;

				case 5:
					indentationUnit[counter] = value;
					counter = 7;
					value = "";
					i = 6;
					continue;

				case 6:
					indentationUnit[counter] = value;
					counter = 8;
					value = "";
					i = 7;
					continue;

				case 7:
					indentationUnit[counter] = value;
					counter = 9;
					value = "";
					i = 8;
					continue;

				case 8:
					indentationUnit[counter] = value;
					counter = 10;
					value = "";
					i = 9;
					continue;

				case 9:
					indentationUnit[counter] = value;
					counter = 11;
					value = "";
					i = 10;
					continue;

				case 10:
					indentationUnit[counter] = value;
					counter = 12;
					value = "";
					i = 11;
					continue;

				case 11:
					indentationUnit[counter] = value;
					break;

				case 12:
					constants[0] = value;
					value = "";
					i = 13;
					continue;

				case 13:
					constants[1] = value;
					value = "";
					i = 14;
					continue;

				case 14:
					constants[2] = value;
					value = "";
					i = 15;
					continue;

				case 15:
					constants[3] = value;
					value = "";
					i = 16;
					continue;

				case 16:
					constants[4] = value;
					value = "";
					i = 17;
					continue;

				case 17:
					constants[5] = value;
					value = "";
					i = 18;
					continue;

				case 18:
					constants[6] = value;
					value = "";
					i = 19;
					continue;

				case 19:
					constants[7] = value;
					value = "";
					i = 20;
					continue;

				case 20:
					constants[8] = value;
					value = "";
					i = -1;
					continue;

				default:
					indentationUnit[counter] = value;
					counter = 1;
					value = "";
					i = 0;
					continue;
			}
			break;
		}
		// Maps the nine decoded constants to their named fields, in constant order.
		dialogTitle = constants[0];
		csvFormat = constants[1];
		excelFormat = constants[2];
		binaryFormat = constants[3];
		xmlFormat = constants[4];
		textFormat = constants[5];
		pdfFormat = constants[6];
		defaultExtension = constants[7];
		htmlFormat = constants[8];
		strings = indentationUnit;
		selectedPath = "";
		// Binary is the starting format, so the first dialog in a session selects the binary
		// button.
		selectedFormat = binaryFormat;
		replaceExisting = false;
}
}
