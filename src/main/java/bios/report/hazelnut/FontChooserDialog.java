/*
 * A modal JFace dialog for choosing a font family, point size and bold or italic style, starting
 * from the FontData given to the constructor. createDialogArea builds a two-column grid holding a
 * family combo filled by loadFontNames, a size spinner and two check buttons, then calls
 * populateControls to copy the starting FontData into them. okPressed packs the control states
 * into a new FontData before the dialog closes, and getFontData returns it. After a cancel,
 * getFontData still returns the constructor's object.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class FontChooserDialog extends Dialog {
	  private Spinner sizeSpinner;
	  
	  private Combo fontCombo;
	  
	  private Button boldButton;
	  
	  private Button italicButton;
	  
	  /**
	   * Holds the starting font until okPressed replaces it with the user's choice.
	   */
	  private FontData fontData;
	  
	  /**
	   * Four captions set by the static initializer: index 0 titles both the shell and the family
	   * label, 1 and 2 label the bold and italic buttons, and 3 labels the size field.
	   */
	  private static final String[] resourceLabels;
	  
	  public FontChooserDialog(Shell parentShell, FontData fontData) {
	    super(parentShell);
	    this.fontData = fontData;
	  }
	  
	  protected Control createDialogArea(Composite parent) {
	    Composite container = (Composite)super.createDialogArea(parent);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 2;
	    layout.marginWidth = 16;
	    layout.marginHeight = 8;
	    container.setLayout(layout);
	    Label fontLabel = new Label(container, 0);
	    fontLabel.setText(resourceLabels[0]);
	    // Style 2056 is SWT.BORDER | SWT.READ_ONLY, so the family can only be picked from the
	    // loaded list, not typed.
	    this.fontCombo = new Combo(container, 2056);
	    this.fontCombo.setItems(loadFontNames());
	    // 768 is GridData.FILL_HORIZONTAL, so the control stretches across its column.
	    GridData data1 = new GridData(768);
	    this.fontCombo.setLayoutData(data1);
	    Label sizeLabel = new Label(container, 0);
	    sizeLabel.setText(resourceLabels[3]);
	    this.sizeSpinner = new Spinner(container, 2048);
	    GridData data2 = new GridData(768);
	    this.sizeSpinner.setLayoutData(data2);
	    // The spinner range caps what okPressed can return at 4 to 150 points.
	    this.sizeSpinner.setMaximum(150);
	    this.sizeSpinner.setMinimum(4);
	    // The button row spans both columns and has its own two-column grid, so bold and italic
	    // sit side by side.
	    Composite buttonContainer = new Composite(container, 0);
	    GridData data5 = new GridData(768);
	    data5.horizontalSpan = 2;
	    buttonContainer.setLayoutData(data5);
	    GridLayout buttonLayout = new GridLayout();
	    buttonLayout.numColumns = 2;
	    buttonContainer.setLayout(buttonLayout);
	    this.boldButton = new Button(buttonContainer, 32);
	    this.boldButton.setText(resourceLabels[1]);
	    // Both style fonts copy the name and height of the bold button's current font, so only the
	    // style differs: 1 is SWT.BOLD here and 2 is SWT.ITALIC below.
	    FontData boldData = this.boldButton.getFont().getFontData()[0];
	    Font boldFont = new Font(Display.getCurrent(), boldData.getName(), boldData.getHeight(), 1);
	    this.boldButton.setFont(boldFont);
	    this.italicButton = new Button(buttonContainer, 32);
	    this.italicButton.setText(resourceLabels[2]);
	    Font italicFont = new Font(Display.getCurrent(), boldData.getName(), boldData.getHeight(), 2);
	    this.italicButton.setFont(italicFont);
	    // Runs last because it sets the selection of every control built above.
	    populateControls();
	    return container;
	  }
	  
	  /**
	   * Keeps one entry per family name in first-seen order, so several FontData entries sharing a
	   * name become a single combo item. The null face name asks for every family, and true limits
	   * the list to scalable fonts.
	   */
	  private String[] loadFontNames() {
	    boolean suppressed = ExpressionBuilderDialog.suppressed;
	    List<String> fontNames = new ArrayList<String>();
	    FontData[] fontList = Display.getCurrent().getFontList(null, true);
	    // With no list the result is an empty array and the combo has no items.
	    if (fontList != null) {
	      FontData[] arrayOfFontData1;
	      int j = (arrayOfFontData1 = fontList).length;
	      int i = 0;
	      while (i<j) {
	        FontData fontData = arrayOfFontData1[i];
	        String name = fontData.getName();
	        if (!fontNames.contains(name))
	          fontNames.add(name); 
	        if (suppressed)
	          break; 
	        i++;
	      } 
	    } 
	    String[] fontNameArray = fontNames.<String>toArray(new String[fontNames.size()]);
	    return fontNameArray;
	  }
	  
	  /**
	   * Only ever sets the check buttons to true and relies on newly created buttons starting
	   * unchecked. For example, style 3 (bold | italic) checks both buttons.
	   */
	  private void populateControls() {
	    this.fontCombo.setText(this.fontData.getName());
	    // The spinner clamps out-of-range values, so a starting height of 200 shows as 150 and 2
	    // shows as 4.
	    this.sizeSpinner.setSelection(this.fontData.getHeight());
	    int style = this.fontData.getStyle();
	    if ((style & 0x1) != 0)
	      this.boldButton.setSelection(true); 
	    if ((style & 0x2) != 0)
	      this.italicButton.setSelection(true); 
	  }
	  
	  /**
	   * The title reuses label 0, the same caption as the family field.
	   */
	  protected void configureShell(Shell newShell) {
	    super.configureShell(newShell);
	    newShell.setText(resourceLabels[0]);
	  }
	  
	  /**
	   * Rebuilds the style bits from the check buttons: both checked gives 1 | 2 = 3, and neither
	   * gives 0. fontData must be replaced before super.okPressed closes the dialog.
	   */
	  protected void okPressed() {
	    int style = 0;
	    if (this.boldButton.getSelection())
	      style |= 0x1; 
	    if (this.italicButton.getSelection())
	      style |= 0x2; 
	    this.fontData = new FontData(this.fontCombo.getText(), this.sizeSpinner.getSelection(), style);
	    super.okPressed();
	  }
	  
	  public FontData getFontData() {
	    return this.fontData;
	  }
	  
	  static {
	    	// Runs once when the class loads, so the labels exist before configureShell or
	    	// createDialogArea indexes them.
	    	String[] labels = new String[4];
	    	labels[0] = decode("");
	    	labels[1] = decode("");
	    	labels[2] = decode("");
	    	labels[3] = decode("");
	    	resourceLabels = labels;
	  } 
	  // Decodes an XOR-masked string.
	  private static String decode(String buffer) {
	    	// Position i is combined with keyForPos(i), so the key repeats every five characters;
	    	// for example, positions 0 and 5 use the same key. The result is interned.
	    	char[] chars = buffer.toCharArray();
	    	int i = 0;
	    	int l = chars.length;
	    	while (i<l) {
	    		chars[i] = (char)((int) chars[i] ^ keyForPos(i));
	    		l = chars.length;
	    		i++;
	    	}
	    	String str = new String(chars); 
	    	return str.intern();
	  }
	  /**
	   * For a non-negative pos, pos % 5 is between 0 and 4 and hits a case. The final return is
	   * reached only for a negative pos, because Java's % keeps the sign.
	   */
	  private static int keyForPos(int pos) {
	    	switch(pos % 5) {
	    		case 0:
	    			return 96;
	    		case 1:
	    			return 50;
	    		case 2:
	    			return 74;
	    		case 3:
	    			return 81;
	    		case 4:
	    			return 'c';
	    	}
	    	return 'c';
	    } 
	}
