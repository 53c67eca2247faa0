/*
 * Lets the user choose a value for a tree node from three radio options: the first entry of a
 * choice list, the second entry, or custom text typed into a combo. The choice list comes from
 * PathSegments.parentSegments applied to a path; that path is built from the tree item's ancestors
 * when a tree item is given and is the path argument otherwise. Mode 1 marks the first entry, mode
 * 2 the second, and any other mode the custom text. Selection listeners call back through the
 * static helpers to update the mode, path and combo, and OK stores the chosen text for
 * getSelectedValue.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.widgets.TreeItem;

/**
 * Dialog class that collects value information of a tree node. 
 */
public class TreeValueDialog extends TrayDialog {
	private String title;
	private List choices;
	private String selectedValue;
 	private Button firstButton;
	private Button secondButton;
	private Button customButton;
	private Combo valueCombo;
	private TreeItem treeItem;
	private String path;
	/**
	 * 1 means the first choice, 2 the second, and any other value custom text; set by the
	 * constructor, selectFirst, selectSecond and setMode.
	 */
	private int mode;
	private static final String EMPTY = "";
	private static final String[] strings;
	// Decodes the XOR-obfuscated string table
	static {
		// Entries are used by index: entry 0 as the TextProcessor delimiters, 1 as the top label,
		// 2 as the custom radio's text, and 3 and 4 as the texts of the second and first radios.
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 56;
					break;
				}
				chars[pos] = (char)(chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	/**
	 * loadChoices runs first and, when a tree item is given, buildTreePath overwrites the path
	 * field, so the initial selectedValue is the built path rather than the argument.
	 */
	public TreeValueDialog(Shell parentShell, String title, TreeItem sItem, 
			int mode, String path) {
		super(parentShell);
		this.title = title;
		this.treeItem = sItem;
		this.path = path;
		this.choices = loadChoices();
		this.mode = mode;
		this.selectedValue = path;
	}
	protected Control createDialogArea(Composite parent) {
		boolean ok = BuildFlags.enabled;
		getShell().setText(title);
		Composite composite = (Composite) super.createDialogArea(parent);
		Label label = new Label(composite, SWT.NONE);
		label.setText(strings[1]);
		GridLayout gLayout = new GridLayout(); 
		gLayout.numColumns = 2;
		GridData gd = new GridData(GridData.FILL_BOTH);
		// The group fills the dialog with a 350x150 hint. The radios span both grid columns, so
		// each takes a full row; the 10-pixel label then puts the combo in the second column of
		// the last row.
		gd.heightHint = 150;
		gd.widthHint = 350;
		Group radioGroup = new Group(composite, SWT.NONE);
		radioGroup.setLayout(gLayout);
		radioGroup.setLayoutData(gd);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalAlignment = SWT.BEGINNING;
		gd.verticalIndent = 5;
		gd.horizontalSpan = 2;
		firstButton = new Button(radioGroup, SWT.RADIO | SWT.WRAP);
		firstButton.setLayoutData(gd);
		secondButton = new Button(radioGroup, SWT.RADIO | SWT.WRAP);
		secondButton.setLayoutData(gd);
		customButton = new Button(radioGroup, SWT.RADIO | SWT.WRAP);
		customButton.setLayoutData(gd);
		customButton.setText(strings[2]);
		label = new Label(radioGroup, SWT.NONE);
		gd = new GridData();
		gd.verticalIndent = 5; 
		gd.widthHint = 10;
		label.setLayoutData(gd);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		valueCombo = new Combo(radioGroup, SWT.DROP_DOWN);
		valueCombo.setLayoutData(gd);
		// Each choice is added to the combo list and the combo text is set to it in turn; the mode
		// branch below then replaces that text.
		for( int i = 0 ; i < choices.size() ; i++) {
			valueCombo.setText( TextProcessor.process(choices.get(i).toString(),
					TreeValueDialog.strings[0]));
			valueCombo.add(TextProcessor.process(choices.get(i).toString(),
					TreeValueDialog.strings[0]));
			if(ok)
				break;
		}
		// Runs after the buttons exist, because it sets their text and enabled state.
		initListeners(radioGroup);
		// Mode 1 selects the first radio and shows choice 0 in a disabled combo, mode 2 does the
		// same with choice 1, and any other mode selects the custom radio and shows selectedValue
		// in an editable combo.
		if( mode == 1 ) {
			firstButton.setSelection(true);
			valueCombo.setEnabled(false);
			if(choices.size() > 0) {
				valueCombo.setText( TextProcessor.process(choices.get(0).toString(),
						strings[0]));
				if(ok) {
					customButton.setSelection(true);
					valueCombo.setText(TextProcessor.process(selectedValue, strings[0]));
				}
			}
		} 
		else if( mode == 2  ) {
			
			secondButton.setSelection(true);
			
			valueCombo.setEnabled(false);
			if(choices.size() > 1) {
				valueCombo.setText( TextProcessor.process(choices.get(1).toString(),
						strings[0]));
				if(ok) {
					customButton.setSelection(true);
					valueCombo.setText(TextProcessor.process(selectedValue, strings[0]));
				}
			}
		}
		else {
			customButton.setSelection(true);
			valueCombo.setText(TextProcessor.process(selectedValue, strings[0]));
		}
		if(AppConfig.enabled)
			BuildFlags.enabled = !ok;
		// Returns the radio group rather than the area composite.
		return radioGroup;
	}

	protected boolean isResizable() {
		return true;
	}

	/**
	 * With a tree item and fewer than two choices it returns early: the first two radios get no
	 * text and no listeners are attached. Otherwise both radios get their texts and are enabled
	 * when a tree item exists and disabled when none does.
	 */
	private void initListeners(Composite parent) {
		if(treeItem != null) {
			if(choices.size() < 2) return;
			setRadioEnabled(true);
			if(BuildFlags.enabled)
				setRadioEnabled(false);
		} else {
			setRadioEnabled(false);
		}
		firstButton.addSelectionListener(new DefaultSelectionHandler(this));
		secondButton.addSelectionListener(new SelectionHandler3(this));
		customButton.addSelectionListener(new SelectionEnabler(this));
		// Lays the group out again so it reflects the new radio texts.
		parent.layout();
	}

	/**
	 * Acts only when the first radio is selected and a first choice exists: it records mode 1,
	 * copies choice 0 into path, and shows it in a locked combo.
	 */
	private void selectFirst() {
		if(firstButton.getSelection()) {
			if( choices != null && choices.size() > 0 ) { 
				mode = 1;
				path = choices.get(0).toString();
				valueCombo.setEnabled(false);
				valueCombo.setText( TextProcessor.process(path, strings[0]));
			} 
		} 
	}
	/**
	 * Same as selectFirst but for the second radio, mode 2 and choice 1, which needs at least two
	 * choices.
	 */
	private void selectSecond() {
		if(secondButton.getSelection()) {
			if( choices != null && choices.size() > 1 ) {
				mode = 2;
				path = choices.get(1).toString();
				valueCombo.setEnabled(false);
				valueCombo.setText( TextProcessor.process(path, strings[0]));
			}
		} 
	}
	/**
	 * Sets both radio texts whether it is enabling or disabling them.
	 */
	private void setRadioEnabled(boolean enabled) {
		firstButton.setText(strings[4]);
		secondButton.setText(strings[3]);
		firstButton.setEnabled(enabled);
		secondButton.setEnabled(enabled);
	}
	
	/**
	 * With a tree item, the path built from its ancestors is split by PathSegments.parentSegments;
	 * without one, the path field is used, and string concatenation turns a null value into the
	 * text "null".
	 */
	private List loadChoices() {
		List segments;
		String path;
		if(this.treeItem != null) {
			path = buildTreePath();
		} else {
			path = "" + this.path;
			if(BuildFlags.enabled)
				path = buildTreePath();
		}
		segments = PathSegments.parentSegments(path);
		return segments;
	}
	/**
	 * On OK, the first radio stores choice 0 and closes the dialog, the second radio stores choice
	 * 1, and otherwise the combo text is stored. Cancel and other buttons leave selectedValue
	 * unchanged.
	 */
	protected void buttonPressed(int buttonId) {
		boolean ok = BuildFlags.enabled;
		if (buttonId == Window.OK) {
			if ((firstButton.getSelection()) ) {
				selectedValue = choices.get(0).toString();
				if(!ok) {super.buttonPressed(buttonId);return ;}
			}
			if (secondButton.getSelection()) {
				selectedValue = choices.get(1).toString();
				if(ok) {
					selectedValue = valueCombo.getText();
				}
			}
			else {
				selectedValue = valueCombo.getText();					
			}
		}
		super.buttonPressed(buttonId);
	}
	
 	/**
 	 * Prefixes the texts of ancestor items whose node editor type is 1 onto the selected item's
 	 * text, writing into the path field as it goes. Example: item "c" under ancestors "b" and then
 	 * "a", both of type 1, gives "abc"; other ancestors are skipped. If the item's editor type is
 	 * 2 it returns null.
 	 */
 	private String buildTreePath() {
		boolean ok = BuildFlags.enabled;
		TreeItem item = treeItem;
 		TreeNode node;
 		if(item.getData() instanceof TreeNode) {
			node = (TreeNode)item.getData();
			if(node.getEditor().getType() == 2 ) 
				return null;
			path = "" + item.getText();
		}
		while(item.getParentItem() != null) {
			item = item.getParentItem(); 
			if(!(item.getData() instanceof TreeNode))
				continue;
			node = (TreeNode)item.getData();
			if(node.getEditor().getType() == 1)
				path = "" + item.getText() + path;
			if(ok) break;
		}
		return path;
	}
 	/**
 	 * After pressing OK button, this method 
 	 * returns value selected by user.
 	 * 
 	 * @return selected value
 	 */
	public String getSelectedValue() {
		return selectedValue;
	}
	/**
	 * Returns the selection mode of the dialog.
	 * @return selection mode
	 */
	public int getMode() { return mode; }

	/**
	 * Package-level static accessors let other classes reach the dialog's private select methods,
	 * custom button, combo and mode.
	 */
	static void invokeSelectFirst(TreeValueDialog dialog) {
		dialog.selectFirst();
	}

	static void invokeSelectSecond(TreeValueDialog dialog) {
		dialog.selectSecond();
	}

	static Button getCustomButton(TreeValueDialog dialog) {
		return dialog.customButton;
	}

	/**
	 * Returns the value it has just stored.
	 */
	static int setMode(TreeValueDialog dialog, int mode) {
		dialog.mode = mode;
		return mode;
	}

	static Combo getValueCombo(TreeValueDialog dialog) {
		return dialog.valueCombo;
	}
}
