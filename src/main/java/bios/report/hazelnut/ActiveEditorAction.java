/*
 * Keeps a window-bound action enabled only while the base class tracks an active editor. The
 * constructor registers the action as a part listener on the window's part service and then sets
 * the first enabled state. Each activate, bring-to-top, close and deactivate event for an editor
 * part first re-reads the active page's editor and then recomputes enablement, in that order, so
 * updateEnabled sees the new editor. setActiveEditor calls the deactivated hook for the old editor
 * before the activated hook for the new one, which gives subclasses paired callbacks.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public class ActiveEditorAction extends Action implements IPartListener {

   private IWorkbenchWindow window;
   private IWorkbenchPart activePart;
   private IEditorPart activeEditor;
   public static int busy;

   public ActiveEditorAction(String text, IWorkbenchWindow window) {
      this.setText(text);
      this.window = window;
      // Registration comes before updateEnabled, and activeEditor is still null at this point, so
      // with the base updateEnabled a new action starts disabled until an editor event arrives.
      window.getPartService().addPartListener(this);
      this.updateEnabled();
   }

   public final IEditorPart getActiveEditor() {
      return this.activeEditor;
   }

   private void setActiveEditor(IEditorPart currentEditor) {
      // Returning early for the same editor keeps the hooks from firing again when several events
      // report one editor.
      if(this.activeEditor == currentEditor) {
         return;
      }

      if(this.activeEditor != null) {
         this.onEditorDeactivated(this.activeEditor);
      }

      this.activeEditor = currentEditor;
      if(this.activeEditor != null) {
         this.onEditorActivated(this.activeEditor);
      }

   }

   private void updateActiveEditor() {
      // With no active page the tracked editor is cleared, which also fires the deactivated hook
      // for any previous editor.
      if(this.window.getActivePage() == null) {
         this.setActiveEditor((IEditorPart)null);
         if(busy == 0) {
            return;
         }
      }

      this.setActiveEditor(this.window.getActivePage().getActiveEditor());
   }

   protected void updateEnabled() {
      this.setEnabled(this.getActiveEditor() != null);
   }

   protected void onEditorActivated(IEditorPart currentEditor) {
   }

   protected void onEditorDeactivated(IEditorPart currentEditor) {
   }

   public void partActivated(IWorkbenchPart part) {
      this.activePart = part;
      if(part instanceof IEditorPart) {
         this.updateActiveEditor();
         this.updateEnabled();
      }

   }

   public void partBroughtToTop(IWorkbenchPart part) {
      if(part instanceof IEditorPart) {
         this.updateActiveEditor();
         this.updateEnabled();
      }

   }

   public void partClosed(IWorkbenchPart part) {
      if(this.activePart == part) {
         this.activePart = null;
      }

      if(part instanceof IEditorPart) {
         this.updateActiveEditor();
         this.updateEnabled();
      }

   }

   public void partDeactivated(IWorkbenchPart part) {
      // Any deactivation clears activePart, not only a matching one as in partClosed.
      this.activePart = null;
      if(part instanceof IEditorPart) {
         this.updateActiveEditor();
         this.updateEnabled();
      }

   }

   public void partOpened(IWorkbenchPart part) {
   }
}
