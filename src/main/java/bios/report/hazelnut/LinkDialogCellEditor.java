/*
 * Cell editor for a control link that is held either as a String or as a CtrlLink. Pressing the
 * cell's button opens OptionsLinkDialog for strings or LinkOptionsDialog for links, and returns
 * the edited result, or the old value on cancel. updateContents then sets the cell's label from
 * the value, and FormulaCellEditor.strictMode decides which text is shown.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlLink;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LinkDialogCellEditor extends DialogCellEditor {

   public LinkDialogCellEditor(Composite parent)
   {
       super(parent);
   }

   protected Object openDialogBox(Control cellEditorWindow)
   {  
      Object rtn = null;
      // String values go through OptionsLinkDialog, which returns its result as XML; any other
      // value is treated as a CtrlLink.
      Object value = doGetValue();
      if(value instanceof String)
      {
         OptionsLinkDialog dialog = new OptionsLinkDialog(cellEditorWindow.getShell(), (String)value);
         dialog.create();
         int code = dialog.open();
         if(code == Dialog.CANCEL)
         {
            // On cancel the original string is returned, so the cell keeps its value.
            dialog.close();
            rtn = (String)value;
         }
         else rtn = dialog.getXml();            
      }
      else
      {
         CtrlLink link = (CtrlLink)doGetValue();

         // The dialog is given a new CtrlLink built from the current one, and on cancel the
         // original object is returned as the cell value.
         LinkOptionsDialog dialog = new LinkOptionsDialog(cellEditorWindow.getShell(), new CtrlLink(link));
         dialog.create();
         int code = dialog.open();
         if(code == Dialog.CANCEL)
         {
            dialog.close();
            rtn = link;
         }
         else rtn = dialog.getLink();
      }
      
      return rtn;            
   }
 
   protected void updateContents(Object value)
   {
	  // Strict mode is read once per call. When it is off, each String case sets the label and
	  // returns early; when it is on, control goes on to the CtrlLink handling below.
	  boolean STR = FormulaCellEditor.strictMode;
      // If there is no default label there is nothing to update, so the method returns at once.
      if (getDefaultLabel() == null)
      {
         return;
      }

      String rt = "";

      if (value instanceof String)
      {  
         if (value == null || "".equals(value)) {
        	 // Index 1 is the label for an empty string value, and index 0 the label for a
        	 // non-empty one.
        	 rt = strings[1];
             if (!STR)
             {
                getDefaultLabel().setText(rt);
                return;
             }
         }
         
         rt = strings[0];
         if (!STR)
         {
            getDefaultLabel().setText(rt);
            return;
         }
      }

      CtrlLink link = (CtrlLink)value;
      
      // A null link, or one whose notNull() reports false, shows an empty label. Otherwise
      // strings[0] is shown, unless strict mode is on, which blanks it.
      if (link == null || !link.notNull()){
      	rt = "";
      }
      else
      {
         rt = strings[0];
         if (STR)
         	rt = "";
      }
      getDefaultLabel().setText(rt);
   }

   /**
    * Two label texts built at class load with the same per-character XOR, keyed on position modulo
    * 5.
    */
   private static final String[] strings;
   static
   {
      String[] encoded = { "", "" };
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
               key = 104;
               break;
            case 1:
               key = 29;
               break;
            case 2:
               key = 92;
               break;
            case 3:
               key = 126;
               break;
            default:
               key = 92;
               break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
         }
         decoded[index] = new String(chars).intern();
      }
      strings = decoded;
   }
}
