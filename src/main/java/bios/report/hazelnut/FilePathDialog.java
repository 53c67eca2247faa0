/*
 * Dialog that edits an encoded string value across two tabs. The first tab holds three radio
 * buttons, and the second holds two colour choosers plus a path field with a browse button.
 * loadSelections spreads the incoming value over these controls once they exist, and okPressed
 * writes them back into value before closing. Static helpers expose the private widgets,
 * currentValue and openFileDialog to code holding a dialog reference, such as the listeners this
 * dialog registers.
 */
package bios.report.hazelnut;

import java.io.File;

import bios.report.designer.core.DesignerUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FilePathDialog extends ParamStyleDialog {

	private static final String firstTabTitle;
	private static final String secondTabTitle;
	private CTabFolder tabFolder;
	private Button relativeButton;
	private Button absoluteButton;
	private Button noneButton;
	private PopupTextEditor firstChooser;
	private PopupTextEditor secondChooser;
	private Label fileLabel;
	private Text pathText;
	private Button browseButton;

	/**
	 * Starts as firstTabTitle and is read or replaced only through getCurrentValue and
	 * setCurrentValue.
	 */
	private String currentValue;

	private static final String[] texts;

	public FilePathDialog(Shell parentShell, String initValue) {
		super(parentShell, initValue);
		currentValue = firstTabTitle;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell
				.setText(FilePathDialog.texts[0]);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = new Composite(parent, 0);

		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(7);
		layout.marginWidth = convertHorizontalDLUsToPixels(7);
		layout.verticalSpacing = convertVerticalDLUsToPixels(4);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);

		container.setLayout(layout);
		GridData data = new GridData(1808);

		container.setLayoutData(data);
		applyDialogFont(container);
		// This FillLayout replaces the GridLayout set above, so the tab folder fills the whole
		// container.
		container.setLayout(new FillLayout());
		tabFolder = new CTabFolder(container, 0);
		tabFolder.setSimple(false);

		CTabItem fileTypeItem = new CTabItem(this.tabFolder, 0);
		fileTypeItem.setText(FilePathDialog.firstTabTitle);
		Composite fileTypeControl = new Composite(this.tabFolder, 0);

		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 15;
		gridLayout.marginWidth = 20;
		fileTypeControl.setLayout(gridLayout);

		// Style 16 is SWT.RADIO, so the three buttons in fileTypeControl act as one exclusive
		// choice.
		this.relativeButton = new Button(fileTypeControl, 16);
		this.relativeButton
				.setText(FilePathDialog.texts[23]);

		this.absoluteButton = new Button(fileTypeControl, 16);
		this.absoluteButton
				.setText(FilePathDialog.texts[22]);

		this.noneButton = new Button(fileTypeControl, 16);
		this.noneButton.setText(FilePathDialog.texts[18]);
		fileTypeItem.setControl(fileTypeControl);

		CTabItem filePathItem = new CTabItem(this.tabFolder, 0);
		filePathItem.setText(FilePathDialog.secondTabTitle);
		Composite filePathControl = new Composite(this.tabFolder, 0);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.marginHeight = 15;
		gridLayout.marginWidth = 20;
		filePathControl.setLayout(gridLayout);

		Label label = new Label(filePathControl, 0);
		label.setText(FilePathDialog.texts[17]);
		this.firstChooser = new PopupTextEditor(filePathControl, 20,
				new ColorPalette(0));
		data = new GridData();
		data.widthHint = 150;
		this.firstChooser.setLayoutData(data);

		// This blank label pads the third column of the first row. The next label is reused as the
		// caption of the second row.
		label = new Label(filePathControl, 0);
		label = new Label(filePathControl, 0);
		label.setText(FilePathDialog.texts[21]);
		this.secondChooser = new PopupTextEditor(filePathControl, 20,
				new ColorPalette(0));
		this.secondChooser.setLayoutData(data);

		label = new Label(filePathControl, 0);
		this.fileLabel = new Label(filePathControl, 0);
		this.fileLabel.setText(FilePathDialog.texts[20]);

		this.pathText = new Text(filePathControl, 2048);

		this.pathText.setLayoutData(data);

		this.browseButton = new Button(filePathControl, 524288);
		this.browseButton.setText(FilePathDialog.texts[19]);
		this.browseButton.addSelectionListener(new OuterSelectionListener(this));

		filePathItem.setControl(filePathControl);

		this.tabFolder.addSelectionListener(new TabSelectionListener2(this));
		// This call must come after every widget is created, because loadSelections sets their
		// selection, colour and text.
		loadSelections();

		return container;
	}

	/**
	 * Lets the user pick a file under the active report project and writes its path, relative to
	 * the project location, into pathText. A pick outside that location shows a warning and leaves
	 * the earlier path in use.
	 */
	private void openFileDialog() {
		String path = DesignerUtil.getActiveRptProject()
				.getProject().getLocation().toOSString();
		String filterPath = path;
		String fileName = "";

		String suffix = this.pathText.getText().trim();
		if (suffix.length() > 0) {
			filterPath = path + "" + suffix;
			File file = new File(filterPath);
			if (file.exists()) {
				fileName = extractFileName(filterPath);
			}
		}

		// Style 4096 is SWT.OPEN. The five filter extensions pair by position with the five filter
		// names below.
		FileDialog fileDialog = new FileDialog(getShell(), 4096);
		fileDialog
				.setText(FilePathDialog.texts[10]);
		fileDialog.setFilterPath(filterPath);
		fileDialog.setFileName(fileName);
		fileDialog.setFilterExtensions(new String[] {
				FilePathDialog.texts[5],
				FilePathDialog.texts[14],
				FilePathDialog.texts[3],
				FilePathDialog.texts[13],
				FilePathDialog.texts[15] });
		fileDialog.setFilterNames(new String[] {
				FilePathDialog.texts[7],
				FilePathDialog.texts[12],
				FilePathDialog.texts[9],
				FilePathDialog.texts[11],
				FilePathDialog.texts[16] });
		String returnFileName = fileDialog.open();
		if (returnFileName != null) {
			if (returnFileName.startsWith(path)) {
				filterPath = returnFileName;
			}
			if (!returnFileName.startsWith(path) || FormatDialog.disabled) {
				MessageDialog.openWarning(new Shell(),
						FilePathDialog.texts[6],
						FilePathDialog.texts[8] + path
								+ FilePathDialog.texts[4]);
			}
		}
		// Drops the project location and one separator character. With location /w/p and pick
		// /w/p/img/b.png, the field gets img/b.png.
		if (filterPath.equals(path)) {
			filterPath = "";
		} else
			filterPath = filterPath.substring(path.length() + 1);

		this.pathText.setText(filterPath);
	}

	/**
	 * Keeps the text after the later of the two separator positions, and returns the whole name
	 * when either search finds nothing.
	 */
	private String extractFileName(String pathName) {
		int lastSlash = pathName.lastIndexOf("");
		int lastBackslash = pathName.lastIndexOf("");
		if ((lastSlash < 0) || (lastBackslash < 0)) {
			return pathName;
		}

		int index = Math.max(lastSlash, lastBackslash);
		pathName = pathName.substring(index + 1, pathName.length());
		return pathName;
	}

	/**
	 * Reads value, inherited from ParamStyleDialog, into the controls. When value is empty, the
	 * controls keep their defaults.
	 */
	private void loadSelections() {
		boolean bugFlag = FormatDialog.disabled;
		if (value.length() <= 0) {

			return;
		}
		// A value without the expected leading marker is replaced by the default in texts[2]
		// before parsing.
		if (!value.startsWith("")) {
			value = FilePathDialog.texts[2];
		}

		// The first character is dropped and the rest is split on texts[1]. Parts 0 to 2 (the
		// radio choice and two colours) must be present, and part 3 (the path) is optional.
		String[] splits = value.substring(1).split(
				FilePathDialog.texts[1]);
		selection: {
			if ("".equals(splits[0])) {
				this.relativeButton.setSelection(true);
				if (!bugFlag) {
					break selection;
				}
			}
			if ("".equals(splits[0])) {
				this.absoluteButton.setSelection(true);
				if (!bugFlag) {
					break selection;
				}
			}
			if ("".equals(splits[0])) {
				this.noneButton.setSelection(true);
				if (bugFlag) {
					this.relativeButton.setSelection(true);
				}
			} else {
				this.relativeButton.setSelection(true);
			}
		}

		this.firstChooser.setValue(parseColor(splits[1]));

		this.secondChooser.setValue(parseColor(splits[2]));

		if (splits.length > 3) {
			this.pathText.setText(splits[3]);
		}
	}

	/**
	 * Builds value in the order loadSelections reads it: a leading character, the radio choice, a
	 * separator, both colours' RGB text and, for a relative choice only, the trimmed path. Return
	 * code 0 is Window.OK.
	 */
	@Override
	protected void okPressed() {
		boolean bugFlag = FormatDialog.disabled;

		StringBuffer buf = new StringBuffer();
		buf.append('a');
		type: {
			if (this.relativeButton.getSelection()) {
				buf.append("");
				if (!bugFlag) {
					break type;
				}
			}
			if (this.absoluteButton.getSelection()) {
				buf.append("");
				if (!bugFlag) {
					break type;
				}
			}
			if (this.noneButton.getSelection()) {
				buf.append("");
			}
		}
		buf.append('|');

		// Both choosers must hold a NamedColor here, or the cast throws.
		NamedColor cv = (NamedColor) this.firstChooser.getValue();
		buf.append(cv.getRgbText()).append("");

		cv = (NamedColor) this.secondChooser.getValue();
		buf.append(cv.getRgbText()).append("");

		if (this.relativeButton.getSelection()) {
			buf.append(this.pathText.getText().trim());
		}

		value = buf.toString();
		setReturnCode(0);
		close();
	}

	static void browse(FilePathDialog dialog) {
		dialog.openFileDialog();
	}

	static CTabFolder getTabFolder(FilePathDialog dialog) {
		return dialog.tabFolder;
	}

	static String getCurrentValue(FilePathDialog dialog) {
		return dialog.currentValue;
	}

	/**
	 * Returns the value it stores, so a caller can assign and use it in one expression.
	 */
	static String setCurrentValue(FilePathDialog dialog, String currentValue) {
		dialog.currentValue = currentValue;
		return currentValue;
	}

	static Button getRelativeButton(FilePathDialog dialog) {
		return dialog.relativeButton;
	}

	static Label getFileLabel(FilePathDialog dialog) {
		return dialog.fileLabel;
	}

	static Text getPathText(FilePathDialog dialog) {
		return dialog.pathText;
	}

	static Button getBrowseButton(FilePathDialog dialog) {
		return dialog.browseButton;
	}

	// decodes the XOR-masked dialog texts
	static {
		secondTabTitle = decode("");
		firstTabTitle = decode("");
		// Positions in texts are used throughout the class for titles, labels, filters and
		// messages, so this order must stay as it is.
		texts = new String[] {
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * Each character is XORed with one of five keys chosen by its position modulo 5. The key
	 * pattern therefore repeats every five characters, and running decode twice returns the input.
	 */
	private static String decode(String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int key;
			switch (i % 5) {
			case 0:
				key = 72;
				break;
			case 1:
				key = 39;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 31;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
