/*
 * Supplies tree-viewer labels for a TreeDataEditor. A CtrlTreeData element shows one fixed text
 * built once in the static initializer, a CtrlTreeData.TreeItem shows its own description, and
 * anything else shows an empty string. No element gets an image.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlTreeData;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

class DataTreeLabelProvider extends LabelProvider {
   final TreeDataEditor owner;
   /**
    * Fixed label for CtrlTreeData elements, assigned once when the class loads.
    */
   private static final String strings;

   DataTreeLabelProvider(TreeDataEditor editor) {
      this.owner = editor;
   }

   @Override
   public Image getImage(Object element) {
      return null;
   }

   @Override
   public String getText(Object element) {
      if (element instanceof CtrlTreeData) {
         return strings;
      } else {
         // Unknown element types get an empty label rather than null.
         return element instanceof CtrlTreeData.TreeItem ? ((CtrlTreeData.TreeItem)element).getDesc() : "";
      }
   }

   static {
      char[] chars = "".toCharArray();

      // XOR-decoded with a rotating five-value key.
      for(int i = 0; chars.length > i; ++i) {
         char c = chars[i];
         int key;
         switch(i % 5) {
         case 0:
            key = 83;
            break;
         case 1:
            key = 67;
            break;
         case 2:
            key = 22;
            break;
         case 3:
            key = 85;
            break;
         default:
            key = 104;
         }

         // The key depends only on the position: index 7 gives 7 % 5 = 2 and so key 22, and the
         // sequence of five keys repeats along the array.
         chars[i] = (char)(c ^ key);
      }

      strings = (new String(chars)).intern();
   }
}
