/*
 * Property editor whose browse action opens an SWT open-file dialog rooted at a fixed base path
 * and returns a path relative to that base. The typed text, appended to the base, sets the
 * dialog's start folder and, when that file exists, its preselected name. A selection under the
 * base returns at once while FormulaCellEditor.strictMode is off. Other selections show a warning,
 * and those selections and a cancel then have the base stripped from whatever path is held at that
 * point.
 */
package bios.report.hazelnut;

import bios.report.designer.views.property.prop.PropertyEditorBase;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class FileBrowseEditor extends PropertyEditorBase {
   /**
    * Root folder that every returned path is made relative to; set once in the constructor.
    */
   private String basePath;
   private static final String[] strings;

   public FileBrowseEditor(Composite parent, String path) {
      super(parent, 0);
      this.basePath = path;
   }

   @Override
   protected Object browse(Control control) {
      boolean strict = FormulaCellEditor.strictMode;
      String typed = this.text.getText().trim();
      String path = this.basePath;
      String fileName = "";
      // With nothing typed, the dialog starts at the base itself and no file is preselected.
      if (typed.length() > 0) {
         path = path + "" + typed;
         File file = new File(path);
         if (file.exists()) {
            fileName = this.fileNameOf(path);
         }
      }

      // Style 4096 is SWT.OPEN, so the dialog selects an existing file to open.
      FileDialog dialog = new FileDialog(control.getShell(), 4096);
      dialog.setText(strings[1]);
      dialog.setFilterPath(path);
      dialog.setFileName(fileName);
      // SWT pairs extensions with filter names by position, so this array and the names array
      // below must keep the same length and order.
      String[] extensions = new String[]{strings[12], strings[2], strings[11], strings[13], strings[5]};
      dialog.setFilterExtensions(extensions);
      String[] names = new String[]{strings[10], strings[3], strings[8], strings[4], strings[0]};
      dialog.setFilterNames(names);
      String selected = dialog.open();
      if (selected != null) {
         if (selected.startsWith(this.basePath)) {
            path = selected;
            if (!strict) {
               if (!path.equals(this.basePath)) {
                  // Strips the base plus one separator character: base "/r" (length 2) and
                  // selection "/r/a.txt" give substring(3), which is "a.txt".
                  path = path.substring(this.basePath.length() + 1);
               } else {
                  path = "";
               }

               return path;
            }

            AppConfig.enabled = !AppConfig.enabled;
         }

         // The chosen file lies outside the base folder.
         MessageDialog.openWarning(new Shell(), strings[7], strings[6] + this.basePath + strings[9]);
      }

      // Reached on cancel or after the warning. A path equal to the base yields an empty string;
      // any other path loses the base's length plus one character.
      if (!path.equals(this.basePath)) {
         path = path.substring(this.basePath.length() + 1);
      } else {
         path = "";
      }

      return path;
   }

   /**
    * Keeps the text after the later of the two separator positions, or the whole name when either
    * separator is absent.
    */
   private String fileNameOf(String name) {
      if (name.indexOf("") >= 0 && name.indexOf("") >= 0) {
         int start = Math.max(name.lastIndexOf(""), name.lastIndexOf(""));
         name = name.substring(start + 1, name.length());
      }

      return name;
   }

   static {
      String[] decoded = new String[14];

      // Each entry is XOR-decoded with a rotating five-value key.
      for(int index = 0; index < decoded.length; ++index) {
         char[] chars = "".toCharArray();

         for(int i = 0; chars.length > i; ++i) {
            char c = chars[i];
            int key;
            switch(i % 5) {
            case 0:
               key = 35;
               break;
            case 1:
               key = 126;
               break;
            case 2:
               key = 87;
               break;
            case 3:
               key = 78;
               break;
            default:
               key = 120;
            }

            chars[i] = (char)(c ^ key);
         }

         decoded[index] = (new String(chars)).intern();
      }

      strings = decoded;
   }
}
