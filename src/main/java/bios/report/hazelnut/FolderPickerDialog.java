/*
 * Modal dialog that shows one workspace project's contents in a tree and returns the name of the
 * folder the user picks. The project is looked up by a fixed name from labels when the dialog is
 * built. createDialogArea adds a caption, a tree viewer fed from that project, and a button whose
 * listener receives the dialog. The package-level static accessors give those helper classes the
 * project and the viewer. After OK, getSelectedName returns the chosen name; before that it is
 * null.
 */
package bios.report.hazelnut;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class FolderPickerDialog extends Dialog {

   private static final String[] labels;

   // decodes the XOR-masked label strings
   static {
      // Four slots are filled in the order 0, 1, 2, 3: step -1 writes slot 0, then steps 0, 1 and
      // 2 write slots 1, 2 and 3, and only step 2 assigns labels and leaves the loop.
      String[] decoded = new String[4];
      int slot = 0;
      String encoded = "";
      int step = -1;

      while(true) {
         char[] chars = encoded.toCharArray();

         for(int pos = 0; pos < chars.length; ++pos) {
            char ch = chars[pos];
            int key;
            // The key is picked by the character's position modulo 5, so the five keys repeat
            // along the string.
            switch(pos % 5) {
            case 0:
               key = 79;
               break;
            case 1:
               key = 35;
               break;
            case 2:
               key = 40;
               break;
            case 3:
               key = 18;
               break;
            default:
               key = 14;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String value = (new String(chars)).intern();
         switch(step) {
         case 0:
            decoded[slot] = value;
            slot = 2;
            encoded = "";
            step = 1;
            continue;
         case 1:
            decoded[slot] = value;
            slot = 3;
            encoded = "";
            step = 2;
            continue;
         case 2:
            decoded[slot] = value;
            labels = decoded;
            break;
         default:
            decoded[slot] = value;
            slot = 1;
            encoded = "";
            step = 0;
            continue;
         }
         break;
      }
   }
   private String selectedName;
   private TreeViewer folderViewer;
   private String title;
   private IProject project;

   public FolderPickerDialog(Shell shell, String title) {
      super(shell);
      this.title = title;
      // labels[2] names the project; getProject on the workspace root returns a handle whether or
      // not that project exists.
      this.project = ResourcesPlugin.getWorkspace().getRoot().getProject(labels[2]);
   }

   @Override
   protected void configureShell(Shell shell) {
      super.configureShell(shell);
      // The constructor's title is appended to the prefix in labels[3]; the fixed 240 by 300 size
      // is set after the parent has configured the shell.
      shell.setText(labels[3] + this.title);
      shell.setSize(240, 300);
   }

   @Override
   protected Control createDialogArea(Composite parent) {
      Composite composite = new Composite(parent, 0);
      composite.setLayout(new GridLayout());
      composite.setLayoutData(new GridData(1808));
      (new Label(composite, 0)).setText(labels[0]);
      this.folderViewer = new TreeViewer(composite, 2048);
      // Both providers and the button listener are given this dialog, and the static accessors
      // below give package classes its project and viewer.
      this.folderViewer.setContentProvider(new ProjectTreeContentProvider2(this, null));
      this.folderViewer.setLabelProvider(new ResourceLabelProvider(this, null));
      this.folderViewer.setInput(this.project);
      this.folderViewer.getTree().setLayoutData(new GridData(1808));
      Button button = new Button(composite, 0);
      button.setText(labels[1]);
      button.addSelectionListener(new CreateFolderListener(this));
      return composite;
   }

   @Override
   protected void okPressed() {
      // Only the first selected element is used, and it must be an IFolder for the cast; the name
      // is stored before super.okPressed closes the dialog.
      this.selectedName = ((IFolder)((IStructuredSelection)this.folderViewer.getSelection()).getFirstElement()).getName();
      super.okPressed();
   }

   public String getSelectedName() {
      return this.selectedName;
   }

   /**
    * Package-level accessors for helper classes that hold a reference to this dialog.
    */
   static IProject getProject(FolderPickerDialog dialog) {
      return dialog.project;
   }

   static TreeViewer getViewer(FolderPickerDialog dialog) {
      return dialog.folderViewer;
   }
}
