/*
 * Edits a parameter's value, its data type and a default or linked value in a resizable JFace
 * dialog. init turns null strings into empty ones and, in link mode, derives candidate links from
 * the default value with PathSegments.parentSegments. createDialogArea lays out the value row and
 * then the radio group or the link text row. Listener classes in the package change the private
 * fields through the static accessors. buttonPressed copies the widgets on OK, and toResult packs
 * the fields into a ReportInfo.
 */
package bios.report.hazelnut;

import bios.report.core.model.utils.ParameterDataType;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ParamLinkDialog extends TrayDialog {

	private static final String EMPTY = "";

	private String title;
	private Text valueText; 
	private Combo valueCombo; 
	private Button okRadio;
	private Button linkRadio;
	private String value;
	private String defaultValue;
	private String selectedOption;
	/**
	 * Shared by every instance and sorted in place by each init, so the indices chosen in
	 * createValueRow refer to the sorted order.
	 */
	private static String[] options = ParameterDataType.getTypeNames();
	
	private Button linkRadioButton;
	private Combo linkCombo;
	private Text linkText;
	private List links;
	private boolean linkMode;
	
	/**
	 * Built once by D at class load and read by index: 0 is the delimiter set for TextProcessor, 1
	 * to 4 are label and radio texts, 5 is the type name used as the fallback selection, and 6 and
	 * 7 caption the two upper radios.
	 */
	private static final String[] strings = {
	    D(new char[] {}),
	    D(new char[] {}),
	    D(new char[] {}),
	    D(new char[] {}),
	    D(new char[] {}),
	    D(new char[] {}),
	    D(new char[] {}),
	    D(new char[] {}),
	};
	
	public ParamLinkDialog(Shell parentShell, String title, String value, String defaultValue, int codeId, boolean linkMode) {
		super(parentShell);
		init(title, value, defaultValue, codeId, linkMode);
	}

	private void init(String title, String value, String defaultValue, int codeId, boolean linkMode) {
		this.title = title;
		this.value = value == null ? EMPTY : value;
		this.defaultValue = defaultValue == null ? EMPTY : defaultValue;
		this.selectedOption = ParameterDataType.getTypeName(codeId);
		this.linkMode = linkMode;
		if(linkMode) {
			// Receives the raw defaultValue argument rather than the normalized field. When
			// ActionPanel.flag is set, the links are dropped again at once.
			links = PathSegments.parentSegments(defaultValue);
			if (ActionPanel.flag) this.links = null;
		} else {
			this.links = null;
		}
		Arrays.sort(options);
	}
	
	@Override
	protected boolean isResizable() {
		return true;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setText(title);
		Composite composite = (Composite) super.createDialogArea(parent);
		
		Composite outer = new Composite(composite, SWT.NONE);
		outer.setLayoutData(new GridData());
		GridLayout gridLayout = new GridLayout();
		outer.setLayout(gridLayout);

		Composite inner = new Composite(outer, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 15;
		gridLayout.marginBottom = 5;
		gridLayout.verticalSpacing = 8;
		inner.setLayout(gridLayout);
		inner.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		createValueRow(inner);
		
		// In link mode the radio group replaces the link row
		if (linkMode) {
			createRadioGroup(outer);
			// Without ActionPanel.flag the link row is skipped; with the flag set, both the radio
			// group and the link row are built.
			if (!ActionPanel.flag) return outer;
		}
		createLinkRow(inner);

		return outer;
	}

	private void createValueRow(Composite parent) {
		GridData fd = new GridData();
		fd.widthHint = 320;
		final int minWidth = 100;
		
		GridData gd = new GridData();
		Label label = new Label(parent, SWT.NONE);
		label.setText(strings[4]);
		label.setLayoutData(gd);
		// The hint is the wider of the label and 100 pixels, e.g. 100 for an 80-pixel label and
		// 140 for a 140-pixel one. The GridData is already attached, so setting the hint
		// afterwards still takes effect.
		gd.widthHint = (label.getSize().x > minWidth) ? label.getSize().x : minWidth;
		valueText = new Text(parent, SWT.BORDER);
		valueText.setLayoutData(fd);
		valueText.setText(this.value);
		valueText.addModifyListener(new TextModifyListener5(this));
		
		gd = new GridData();
		label = new Label(parent, SWT.NONE);
		label.setText(strings[3]);
		label.setLayoutData(gd);
		gd.widthHint = (label.getSize().x > minWidth) ? label.getSize().x : minWidth;
		valueCombo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
		int selection = -1;
		int defSelection = -1;
		// Normally every option is added. The option equal to selectedOption sets selection and
		// skips the fallback test, and the option equal to strings[5] sets defSelection. With
		// ActionPanel.flag set, the loop stops after the first option, so the combo holds one
		// item.
		for (int i = 0; i < options.length; i++) {
			valueCombo.add(options[i]);
			if (options[i].equals(selectedOption)) {
				selection = i;
				if (!ActionPanel.flag) continue;
			}
			if (options[i].equals(strings[5])) defSelection = i;
			if (ActionPanel.flag) break;
		}
		// Falls back to the strings[5] entry when selectedOption is not among the options. If
		// neither is found the index stays -1, which Combo.select ignores, so no item is selected.
		selection = (selection == -1) ? defSelection : selection;
		valueText.setLayoutData(fd);
		valueCombo.setLayoutData(fd);
		valueCombo.select(selection);
		valueCombo.addSelectionListener(new ComboSelectionAdapter(this));
	}

	private void createLinkRow(Composite parent) {
		GridData gd = new GridData();
		Label label = new Label(parent, SWT.WRAP);
		
		label.setText(strings[1]);
		label.setLayoutData(gd);
		
		GridData fd = new GridData(GridData.FILL_HORIZONTAL);
		fd.widthHint = 320;
		linkText = new Text(parent, SWT.BORDER);
		// TextProcessor.process prepares the default value for bidirectional display and treats
		// the characters of strings[0] as delimiters.
		linkText.setText(TextProcessor.process(defaultValue, strings[0]));
		linkText.setLayoutData(fd);
		linkText.addModifyListener(new TextChangeListener3(this));
	}
	
	
	/**
	 * Reads the fields, not the widgets, so it returns what buttonPressed or the accessors last
	 * stored: the value becomes the title, the default value the author, and the type name the
	 * encoded value.
	 */
	public ReportInfo toResult() {
		ReportInfo result = new ReportInfo();
		result.setTitle(this.value);
		result.setAuthor(this.defaultValue);		
		result.setEncodedValue(selectedOption);
		return result;
	}
	
	@Override
	protected void buttonPressed(int buttonID) {
		if(buttonID == IDialogConstants.OK_ID) {
			// Copied before super.buttonPressed, because on OK that call closes the dialog and
			// disposes the widgets. getItem also needs a selected item, since it rejects the -1
			// that getSelectionIndex returns when no item is selected.
			this.value = valueText.getText();
			this.selectedOption = valueCombo.getItem(valueCombo.getSelectionIndex());
		}
		super.buttonPressed(buttonID);
	}
	
	private void createRadioGroup(Composite parent) {
		Composite outer = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginLeft = 10;
		gridLayout.marginRight = 15;
		outer.setLayout(gridLayout);
	
		Group group = new Group(outer, SWT.NONE);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginLeft = 5;
		gridLayout.verticalSpacing = 8;
		group.setLayout(gridLayout);

		GridData sd = new GridData(GridData.FILL_HORIZONTAL);
		sd.horizontalSpan = 2;
		
		okRadio = new Button(group, SWT.RADIO | SWT.WRAP);
		okRadio.setLayoutData(sd);
		okRadio.addSelectionListener(new ToggleSelectionAdapter(this));
		
		linkRadio = new Button(group, SWT.RADIO | SWT.WRAP);
		linkRadio.setLayoutData(sd);
		linkRadio.addSelectionListener(new RadioSelectionListener(this));

		// Touches only okRadio and linkRadio. populateLinkCombo, called later, may disable them
		// again.
		updateRadioState(group);

		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_CENTER);
		gd.horizontalSpan = 2;
		linkRadioButton = new Button(group, SWT.RADIO | SWT.WRAP);
		linkRadioButton.setLayoutData(gd);
		linkRadioButton.setText(strings[2]);
		linkRadioButton.addSelectionListener(new CheckboxEnableListener2(this));

		GridData gd2 = new GridData();
		gd2.horizontalSpan = 1;
		// The hidden button still takes the first cell of its row, so linkCombo lands in the
		// second column below the spanning radios.
		Button dummy = new Button(group, SWT.NONE);
		dummy.setData(gd2);
		dummy.setVisible(false);
		
		GridData gd3 = new GridData();
		gd3.horizontalSpan = 1;
		gd3.widthHint = 420;
		linkCombo = new Combo(group, SWT.DROP_DOWN);
		linkCombo.setLayoutData(gd3);
		linkCombo.setVisible(true);
		populateLinkCombo();
		linkCombo.addSelectionListener(new ComboSelectionListener3(this));
		linkCombo.addModifyListener(new OwnerTextSyncListener(this));

		// With candidate links the first radio is selected and the combo is locked. Without links,
		// or with ActionPanel.flag set, the third radio is selected.
		if (links != null && links.size() > 0) {
			okRadio.setSelection(true);
			
			linkCombo.setEnabled(false);
			if (!ActionPanel.flag) return;
		}

		linkRadioButton.setSelection(true);
	}
	
	/**
	 * Every branch sets the same captions; only the enabled state differs. Both radios are enabled
	 * only when there are at least two links and ActionPanel.flag is clear, so a single link
	 * leaves them disabled. A null list returns before parent.layout().
	 */
	private void updateRadioState(Composite parent) {
		if (links == null) {
			okRadio.setText(strings[7]);
			linkRadio.setText(strings[6]);
			setRadioEnabled(false);
			return;
		} else if (links.size() >= 2) {
			okRadio.setText(strings[7]);
			linkRadio.setText(strings[6]);			
			setRadioEnabled(true);
			if (ActionPanel.flag) {
				okRadio.setText(strings[7]);
				linkRadio.setText(strings[6]);
				setRadioEnabled(false);
			}
		} else {
			okRadio.setText(strings[7]);
			linkRadio.setText(strings[6]);
			setRadioEnabled(false);
		}
		parent.layout();
	}
	
	private void setRadioEnabled(boolean enabled) {
		okRadio.setEnabled(enabled);
		linkRadio.setEnabled(enabled);
	}
	
	/**
	 * Uses only the first two links, even when there are more: the first becomes the combo text,
	 * and both become items. Without ActionPanel.flag the processed first link also replaces
	 * defaultValue, which toResult later reports. With fewer than two links, or with the flag set,
	 * the text is cleared and both radios are disabled.
	 */
	private void populateLinkCombo() {
		if (links != null && links.size() >= 2) {
			linkCombo.setText(TextProcessor.process(links.get(0).toString(), strings[0]));
			linkCombo.add(TextProcessor.process(links.get(0).toString(), strings[0]));
			linkCombo.add(TextProcessor.process(links.get(1).toString(), strings[0]));
			
			if (!ActionPanel.flag) {
				this.defaultValue = linkCombo.getText();
				return;
			}
		}
		linkCombo.setText(EMPTY);
		setRadioEnabled(false);
	}

	private void updateOkButton() {
		// Example: a value of three spaces trims to length 0 and disables OK. With
		// ActionPanel.flag set, the next statement enables it again.
		if (value == null || value.trim().length() == 0) {
			setOkEnabled(false);
			if (!ActionPanel.flag) return;
		}
		setOkEnabled(true);
	}

	private void setOkEnabled(boolean enabled) {
		// getButton returns null until createButtonBar has made the buttons, so calls made earlier
		// change nothing.
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null) {
			okButton.setEnabled(enabled);
		}
	}	

	@Override
	protected Control createButtonBar(Composite parent) {
		Control barControl = super.createButtonBar(parent);
		// Called after super so the OK button exists and its first state matches the initial
		// value.
		updateOkButton();
		return barControl;
	}

	/**
	 * setValue and setDefaultValue only store the string and return it. The OK button follows a
	 * new value only after refreshOkButton is called.
	 */
	static String setValue(ParamLinkDialog dialog, String value) {
		dialog.value = value;
		return value;
	}

	static Text valueTextOf(ParamLinkDialog dialog) {
		return dialog.valueText;
	}

	static void refreshOkButton(ParamLinkDialog dialog) {
		dialog.updateOkButton();
	}

	static Combo valueComboOf(ParamLinkDialog dialog) {
		return dialog.valueCombo;
	}

	static String setDefaultValue(ParamLinkDialog dialog, String defaultValue) {
		dialog.defaultValue = defaultValue;
		return defaultValue;
	}

	static Text linkTextOf(ParamLinkDialog dialog) {
		return dialog.linkText;
	}

	static Button okRadioOf(ParamLinkDialog dialog) {
		return dialog.okRadio;
	}

	static List linksOf(ParamLinkDialog dialog) {
		return dialog.links;
	}

	static Button linkRadioOf(ParamLinkDialog dialog) {
		return dialog.linkRadio;
	}

	static Button linkRadioButtonOf(ParamLinkDialog dialog) {
		return dialog.linkRadioButton;
	}

	static Combo linkComboOf(ParamLinkDialog dialog) {
		return dialog.linkCombo;
	}
	
	/**
	 * Rebuilds a string by XORing each character with one of five fixed keys picked by its index
	 * modulo 5, writing back into the array, then interns the result.
	 */
	private static String D(char[] cArray) {
        int len = cArray.length;
        for (int i = 0; i < len; i++) {
            char c = cArray[i];
        	switch(i % 5) {
            case 0:
                c ^= '*';
                break;
            case 1:
                c ^= '.';
                break;
            case 2:
                c ^= 'C';
                break;
            case 3:
                c ^= 0x14;
                break;
            default:
                c ^= 0x42;
                break;
        	}
            cArray[i] = c;
        }
        return new String(cArray).intern();
    }
	
}
