/*
 * On a button press, opens a TreeValueDialog seeded with the owning part's path, choices and
 * current value. If the user confirms with OK, the chosen value and mode are written back to the
 * part, and the part's combo text is refreshed from the stored value.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ColorSettingsListener
   extends SelectionAdapter
{
   final AbstractRegisteredPart owner;

   
   ColorSettingsListener(AbstractRegisteredPart owner)
   {
      this.owner = owner;
   }
   
   public void widgetSelected(SelectionEvent e)
   {
      TreeValueDialog d =
         new TreeValueDialog(owner.getShell(),
                             strings,
                             AbstractRegisteredPart.getPath(owner),
                             AbstractRegisteredPart.getChoices(owner),
                             AbstractRegisteredPart.getSelectedValue(owner));
      
      // Cancelling or closing the dialog leaves the part's value, mode and combo untouched.
      if(d.open() == Dialog.OK)
      {
         AbstractRegisteredPart.setSelectedValue(owner,
                                                 d.getSelectedValue());
         
         // The mode is stored after the value, so both come from the same confirmed dialog.
         AbstractRegisteredPart.setMode(owner,
                                        d.getMode());
         
         // The combo text is read back through getSelectedValue after the setter runs, so it shows
         // what the part stored rather than the dialog's raw result.
         AbstractRegisteredPart.getValueCombo(owner).setText(AbstractRegisteredPart.getSelectedValue(owner));
      }
   }
   
   /**
    * Constant string passed to the dialog as its second argument, built once at class load.
    */
   private static final String strings;
   static
   {
      char[] chars = "".toCharArray();
      // Each character is XORed with a key chosen by its position modulo 5, so the key cycles
      // every five characters.
      for (int pos = 0; pos < chars.length; pos++)
      {
         int key;
         switch (pos % 5)
         {
         case 0:
            key = 17;
            break;
         case 1:
            key = 67;
            break;
         case 2:
            key = 109;
            break;
         case 3:
            key = 27;
            break;
         default:
            key = 72;
            break;
         }
         chars[pos] = (char)(chars[pos] ^ key);
      }
      strings = new String(chars).intern();
   }
}
