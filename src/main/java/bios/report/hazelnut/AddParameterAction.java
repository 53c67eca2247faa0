/*
 * Adds a new report parameter through a dialog. When run, it opens a parameter dialog on the
 * active workbench shell and appends the returned parameter to the report's parameter docket. It
 * then marks the editor dirty, refreshes the tree and selects the new node. The constructor caches
 * the docket and viewer, so the provider must be a TreeViewer and the editor's report must already
 * be loaded.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.Parameter;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

public class AddParameterAction extends SelectionProviderAction
{
   
   /** Docket holder. */
   private IDockets docket;

   /** Viewer which provides selection. */
   private Viewer viewer;

   /** Editor holder. */
   private ReportEditor editor;
   
   /**
    * Create parameter addition action.
    */
   protected AddParameterAction(ISelectionProvider provider, ReportEditor editor)
   {
      // Label, tooltip and icon come from the lookup table, which the static initializer fills
      // when the class loads, before any instance exists.
      super(provider, lookupStrings[1]);
      setToolTipText(lookupStrings[0]);
      setImageDescriptor(ImageUtils.getImageDescriptor(lookupStrings[2]));
      
      // Throws ClassCastException unless the provider is a TreeViewer; only refresh is needed
      // later, so the field is typed as Viewer.
      this.viewer = (TreeViewer)provider;
      this.editor = editor;
      // The docket reference is taken once, so run always adds to this object even if the report
      // later holds a different one.
      this.docket = this.editor.getReport().getParameters();
   }

   @Override
   public void run()
   {
      ParameterDialog dialog = new ParameterDialog(
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                  null, this.docket);

      dialog.create();
      // On cancel the dialog is closed, and the method returns when ParameterTreeState.mode is
      // zero.
      if (dialog.open() == IDialogConstants.CANCEL_ID)
      {
         dialog.close();
         if (ParameterTreeState.mode == 0)
            return;
      }
      
      Parameter parameter = dialog.getParameter();
      this.docket.addChild(parameter);
      this.editor.setDirty(true);
      // Refreshing before selecting puts the new parameter into the tree, so the selection has an
      // element to reveal.
      this.viewer.refresh();
      getSelectionProvider().setSelection(new StructuredSelection(parameter));
   }
   
   /** Lookup string master. */
   private static final String[] lookupStrings;

   static
   {
      lookupStrings = new String[] { decode(""), decode(""), decode("") };
   }

   /**
    * Removes the XOR masking from an embedded string.
    * @param s masked string
    * @return plain interned string
    */
   private static String decode(String s)
   {
      // Each character is XORed with one of five keys picked by position modulo 5, so a
      // 7-character input uses keys 0–4 and then 0–1 again; the result is interned.
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0:
               key = 83;
               break;
            case 1:
               key = 6;
               break;
            case 2:
               key = 46;
               break;
            case 3:
               key = 115;
               break;
            default:
               key = 106;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

}
