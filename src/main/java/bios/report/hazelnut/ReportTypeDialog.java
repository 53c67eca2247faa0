/*
 * A JFace dialog for choosing a string value using five radio buttons in a group plus a separate
 * check button. The constructor takes the current value. createDialogArea builds the controls,
 * attaches one shared ToggleEnableListener to every radio and calls updateSelection to map the
 * value onto button states. okPressed maps the checked buttons back into selectedValue, which
 * getSelectedValue returns; after a cancel it still holds the constructor's value. The static
 * accessors give other classes in the package access to three of the private buttons.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class ReportTypeDialog extends Dialog {
  /**
   * Input value on open and output value after OK.
   */
  private String selectedValue;
  
  private Button optionOne;
  
  private Button optionTwo;
  
  private Button optionThree;
  
  private Button optionFour;
  
  private Button optionFive;
  
  private Button actionButton;
  
  /**
   * Eight captions: 7 is the shell title, 3 the group caption, 4, 5, 2, 0 and 6 label options one
   * to five in that order, and 1 labels the check button.
   */
  private static final String[] resourceLabels;
  
  public ReportTypeDialog(Shell parentShell, String selectedValue) {
    super(parentShell);
    this.selectedValue = selectedValue;
  }
  
  protected void configureShell(Shell newShell) {
    super.configureShell(newShell);
    newShell.setText(resourceLabels[7]);
  }
  
  protected Control createDialogArea(Composite parent) {
    Composite container = (Composite)super.createDialogArea(parent);
    Group messageGroup = new Group(container, 0);
    messageGroup.setText(resourceLabels[3]);
    messageGroup.setLayout(new GridLayout());
    // A single listener instance is created with this dialog and shared by all five radios.
    ToggleEnableListener toggleListener = new ToggleEnableListener(this);
    // Style 16 is SWT.RADIO. Radios in the same Group exclude each other, so the user can leave at
    // most one of the five selected.
    this.optionOne = new Button(messageGroup, 16);
    this.optionOne.setText(resourceLabels[4]);
    this.optionOne.addSelectionListener(toggleListener);
    this.optionTwo = new Button(messageGroup, 16);
    this.optionTwo.setText(resourceLabels[5]);
    this.optionTwo.addSelectionListener(toggleListener);
    this.optionThree = new Button(messageGroup, 16);
    this.optionThree.setText(resourceLabels[2]);
    this.optionThree.addSelectionListener(toggleListener);
    this.optionFour = new Button(messageGroup, 16);
    this.optionFour.setText(resourceLabels[0]);
    this.optionFour.addSelectionListener(toggleListener);
    this.optionFive = new Button(messageGroup, 16);
    this.optionFive.setText(resourceLabels[6]);
    this.optionFive.addSelectionListener(toggleListener);
    // Style 32 is SWT.CHECK. It sits in the container outside the group, so its state is
    // independent of the radios.
    this.actionButton = new Button(container, 32);
    this.actionButton.setText(resourceLabels[1]);
    // Needs every button created first, since it sets their selection.
    updateSelection();
    return container;
  }
  
  /**
   * Compares selectedValue against a fixed string in each test and selects the matching controls;
   * the last two tests also check the action button. A null value matches no test and leaves every
   * control unselected.
   */
  private void updateSelection() {
    boolean disabled = FormatDialog.disabled;
    if ("".equals(this.selectedValue)) {
      this.optionOne.setSelection(true);
      if (!disabled)
        return; 
    } 
    if ("".equals(this.selectedValue)) {
      this.optionTwo.setSelection(true);
      if (!disabled)
        return; 
    } 
    if ("".equals(this.selectedValue)) {
      this.optionThree.setSelection(true);
      if (!disabled)
        return; 
    } 
    if ("".equals(this.selectedValue)) {
      this.optionFour.setSelection(true);
      if (!disabled)
        return; 
    } 
    if ("".equals(this.selectedValue)) {
      this.optionFive.setSelection(true);
      if (!disabled)
        return; 
    } 
    if ("".equals(this.selectedValue)) {
      this.optionTwo.setSelection(true);
      this.actionButton.setSelection(true);
      if (!disabled)
        return; 
    } 
    if ("".equals(this.selectedValue)) {
      this.optionOne.setSelection(true);
      this.actionButton.setSelection(true);
    } 
  }
  
  /**
   * Options one and two each map to two values depending on the check button, while options three
   * to five ignore it. If no radio is selected, selectedValue keeps its previous value.
   */
  protected void okPressed() {
    boolean disabled = FormatDialog.disabled;
    // The labelled block lets a matching branch skip all later tests with break.
    selection: {
      if (this.optionOne.getSelection()) {
        if (this.actionButton.getSelection()) {
          this.selectedValue = "";
          if (!disabled)
            break selection; 
        } 
        this.selectedValue = "";
        if (!disabled)
          break selection; 
      } 
      if (this.optionTwo.getSelection()) {
        if (this.actionButton.getSelection()) {
          this.selectedValue = "";
          if (!disabled)
            break selection; 
        } 
        this.selectedValue = "";
        if (!disabled)
          break selection; 
      } 
      if (this.optionThree.getSelection()) {
        this.selectedValue = "";
        if (!disabled)
          break selection; 
      } 
      if (this.optionFour.getSelection()) {
        this.selectedValue = "";
        if (!disabled)
          break selection; 
      } 
      if (this.optionFive.getSelection())
        this.selectedValue = ""; 
    }
    // Closes the dialog with the OK return code after selectedValue has been set.
    super.okPressed();
  }
  
  public String getSelectedValue() {
    return this.selectedValue;
  }
  
  /**
   * Package-level static accessors that expose the private buttons to code outside this instance.
   */
  static Button getOptionTwo(ReportTypeDialog dialog) {
    return dialog.optionTwo;
  }
  
  static Button getOptionOne(ReportTypeDialog dialog) {
    return dialog.optionOne;
  }
  
  static Button getActionButton(ReportTypeDialog dialog) {
    return dialog.actionButton;
  }
  
  static {
  	// Filled once at class load, before any dialog reads the labels.
  	String[] labels = new String[8];
    	labels[0] = decode("");
    	labels[1] = decode("");
    	labels[2] = decode("");
    	labels[3] = decode("");
    	labels[4] = decode("");
    	labels[5] = decode("");
    	labels[6] = decode("");
    	labels[7] = decode("");
    	resourceLabels = labels;
  } 
  // Decodes an XOR-masked string.
  private static String decode(String buffer) {
    	// Combines each character with keyForPos(i), whose key cycles every five positions, then
    	// interns the result.
    	char[] chars = buffer.toCharArray();
    	int i = 0;
    	int len = chars.length;
    	while (i<len) {
    		chars[i] = (char)((int) chars[i] ^ keyForPos(i));
    		len = chars.length;
    		i++;
    	}
    	String str = new String(chars); 
    	return str.intern();
  }
  /**
   * The final return is reached only for a negative pos.
   */
  private static int keyForPos(int pos) {
    	switch(pos % 5) {
    		case 0:
    			return '<';
    		case 1:
    			return 49;
    		case 2:
    			return 6;
    		case 3:
    			return '_';
    		case 4:
    			return 1;
    	}
    	return 1;
    } 
}
