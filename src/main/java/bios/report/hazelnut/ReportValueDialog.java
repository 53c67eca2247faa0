/*
 * Dialog in which the user picks how a value is written. Four radio buttons stand for fixed
 * values, and two more, raw and prefixed, take free text from a field that starts disabled.
 * refreshSelection maps the incoming value to a button and text when the area is built. okPressed
 * maps the selected button back to value, and getValue returns it afterwards.
 * DesignerFlags.alternateFlow switches both mappings from stopping at the first match to testing
 * every case in turn.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ReportValueDialog extends Dialog
{
   /**
    * Holds the value passed to the constructor until okPressed replaces it.
    */
   private String value;
   private Button primaryButton;
   private Button secondaryButton;
   private Button tertiaryButton;
   private Button quaternaryButton;
   private Button rawButton;
   private Button prefixedButton;
   private Text valueText;
   
   public ReportValueDialog(Shell parent, String v)
   {
      super(parent);
      value = v;
   }

   protected void configureShell(Shell s)
   {
      super.configureShell(s);
      // The shell title comes from the constant at index 1.
      s.setText(strings[1]);
   }
   
   protected Control createDialogArea(Composite parent)
   {
      Composite dlgArea = (Composite)super.createDialogArea(parent);
      
      Group formatGroup = new Group(dlgArea, SWT.NONE);
      formatGroup.setText(strings[6]);
      formatGroup.setLayout(new GridLayout());
      formatGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));      
      
      // One listener instance serves all six radios. It is given this dialog, and the static
      // accessors below expose the raw and prefixed buttons and the text field.
      EnableTextListener formatListener = new EnableTextListener(this);
      primaryButton = new Button(formatGroup, SWT.RADIO);
      primaryButton.setText(strings[5]);
      primaryButton.addSelectionListener(formatListener);

      secondaryButton = new Button(formatGroup, SWT.RADIO);
      secondaryButton.setText(strings[3]);
      secondaryButton.addSelectionListener(formatListener);

      tertiaryButton = new Button(formatGroup, SWT.RADIO);
      tertiaryButton.setText(strings[7]);
      tertiaryButton.addSelectionListener(formatListener);

      quaternaryButton = new Button(formatGroup, SWT.RADIO);
      quaternaryButton.setText(strings[9]);
      quaternaryButton.addSelectionListener(formatListener);

      rawButton = new Button(formatGroup, SWT.RADIO);
      rawButton.setText(strings[8]);
      rawButton.addSelectionListener(formatListener);
      
      prefixedButton = new Button(formatGroup, SWT.RADIO);
      prefixedButton.setText(strings[4]);
      prefixedButton.addSelectionListener(formatListener);      
      
      Composite valueComp = new Composite(dlgArea, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 3;
      valueComp.setLayout(layout);
      // The text field is built by DocketPanel with a label and a width of 180. It stays disabled
      // unless a free-text case enables it.
      valueText = DocketPanel.createTextField(valueComp, strings[2], 180, true);
      valueText.setEnabled(false);
      
      // Must run after every button and the text field exist, since it sets their state.
      refreshSelection();
      
      return dlgArea;
   }

   private void refreshSelection()
   {
      // When alternateFlow is off, the first matching fixed case selects its button and returns.
      // When it is on, every case is tested, later matches can select further radios, and control
      // always reaches the text handling.
      boolean alternate = DesignerFlags.alternateFlow;
      if("".equals(value))
      { 
         primaryButton.setSelection(true);
         if (!alternate)
            return;
      }
      if("".equals(value))
      { 
         secondaryButton.setSelection(true);
         if (!alternate)
            return;
      }
      if("".equals(value))
      { 
         tertiaryButton.setSelection(true);
         if (!alternate)
            return;
      }
      if("".equals(value))
      { 
         quaternaryButton.setSelection(true);
         if (!alternate)
            return;
      }
      
      // Reached only when no fixed case returned, so the free-text field becomes editable.
      valueText.setEnabled(true);
      
      String text = "";
      
      if(value.startsWith(""))
      { 
         // Raw case: the whole value is shown in the field. Without the alternate flow the method
         // stops here.
         text = value;
         rawButton.setSelection(true);
         if (!alternate)
         {
            valueText.setText(text);
            return;
         }
      }
      if(value.startsWith(strings[0]))
      {
         // Prefixed case: the first three characters are dropped before display, so "abcXYZ" shows
         // as "XYZ". This reverses the prefixing done in okPressed.
         text = value.substring(3, value.length());
         prefixedButton.setSelection(true);
      }
      
      valueText.setText(text);
   }
   
   protected void okPressed()
   {
      // Same flag as in refreshSelection. When it is off, the first selected fixed option sets
      // value and closes the dialog at once.
      boolean alternate = DesignerFlags.alternateFlow;
      if(primaryButton.getSelection())
      { 
         value = "";
         if (!alternate)
         {
            super.okPressed();
            return;
         }
      }
      if(secondaryButton.getSelection())
      { 
         value = "";
         if (!alternate)
         {
            super.okPressed();
            return;
         }
      }
      if(tertiaryButton.getSelection())
      { 
         value = "";
         if (!alternate)
         {
            super.okPressed();
            return;
         }
      }
      if(quaternaryButton.getSelection())
      { 
         value = "";
         if (!alternate)
         {
            super.okPressed();
            return;
         }
      }  
      // Free-text options take the trimmed text and add the leading marker if it is missing.
      // Prefixed also puts strings[0] in front.
      if(rawButton.getSelection() || prefixedButton.getSelection())
      { 
         value = valueText.getText().trim();
         if(!value.startsWith("")) value = "" + value;
         if(prefixedButton.getSelection()) value = strings[0] + value;
      }

      // Closes with OK for the free-text options and for every selection in the alternate flow.
      super.okPressed();
   }

   /**
    * After cancel this still returns the value passed to the constructor.
    */
   public String getValue() { return value; }

   /**
    * Static accessors let other package classes that are given this dialog reach its private
    * widgets.
    */
   static Button getRawButton(ReportValueDialog dialog) { return dialog.rawButton; }

   static Button getPrefixedButton(ReportValueDialog dialog) { return dialog.prefixedButton; }

   static Text getValueText(ReportValueDialog dialog) { return dialog.valueText; }
   
   /**
    * Ten texts built at class load with a per-character XOR keyed on position modulo 5. Index 0 is
    * the prefix, 1 the title and 2 the field label. The rest label the group and the radio
    * buttons.
    */
   private static final String[] strings;
   static
   {
      String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++)
      {
         char[] chars = encoded[index].toCharArray();
         for (int pos = 0; pos < chars.length; pos++)
         {
            int key;
            switch (pos % 5)
            {
            case 0:
               key = 3;
               break;
            case 1:
               key = 127;
               break;
            case 2:
               key = 87;
               break;
            case 3:
               key = 57;
               break;
            default:
               key = 16;
               break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
         }
         decoded[index] = new String(chars).intern();
      }
      strings = decoded;
   }  
}
