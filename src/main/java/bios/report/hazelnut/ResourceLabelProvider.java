/*
 * Label provider for the resource tree of a FolderPickerDialog. Each element is labelled with its
 * Eclipse resource name. Folders and files get one of two icons, loaded through ImageUtils by
 * names held in the static table, and other elements get no image. Listener registration and
 * disposal do nothing, and no property change causes a relabel.
 */
package bios.report.hazelnut;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

class ResourceLabelProvider implements ILabelProvider {
   final FolderPickerDialog owner;
   /**
    * Icon names, filled when the class loads: index 0 is used for files and index 1 for folders.
    */
   private static final String[] strings;

   private ResourceLabelProvider(FolderPickerDialog folderPickerDialog) {
      this.owner = folderPickerDialog;
   }

   @Override
   public void addListener(ILabelProviderListener listener) {
   }

   public void dispose() {
   }

   @Override
   public Image getImage(Object element) {
      if (element instanceof IFolder) {
         return ImageUtils.loadImage(strings[1]);
      } else {
         return element instanceof IFile ? ImageUtils.loadImage(strings[0]) : null;
      }
   }

   @Override
   public String getText(Object element) {
      // Every element must be an IResource; any other type throws ClassCastException here.
      return ((IResource)element).getName();
   }

   public boolean isLabelProperty(Object element, String property) {
      return false;
   }

   public void removeListener(ILabelProviderListener listener) {
   }

   /**
    * The CreateFolderListener argument is unused; this constructor only exposes the private one to
    * the package.
    */
   ResourceLabelProvider(FolderPickerDialog dialog, CreateFolderListener listener) {
      this(dialog);
   }

   static {
      String[] decoded = new String[2];

      // Each entry is XOR-decoded with a rotating five-value key.
      for(int index = 0; index < decoded.length; ++index) {
         char[] chars = "".toCharArray();

         for(int i = 0; chars.length > i; ++i) {
            char c = chars[i];
            int key;
            switch(i % 5) {
            case 0:
               key = 27;
               break;
            case 1:
               key = 81;
               break;
            case 2:
               key = 63;
               break;
            case 3:
               key = 117;
               break;
            default:
               key = 90;
            }

            // The key is picked by position modulo five: index 8 gives 8 % 5 = 3 and so key 117.
            chars[i] = (char)(c ^ key);
         }

         decoded[index] = (new String(chars)).intern();
      }

      strings = decoded;
   }
}
