/*
 * Traverse listener for the formula cell editor that cancels Escape and Return traversal by
 * clearing doit, so those keys stay with the editor and do not start the shell's default
 * traversal.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class KeyTraversalBlocker implements TraverseListener {
   final FormulaCellEditor editor;
   
   KeyTraversalBlocker(FormulaCellEditor editor) {
      this.editor = editor;
   }
   public void keyTraversed(TraverseEvent e) {
      if (e.detail == SWT.TRAVERSE_ESCAPE || e.detail == SWT.TRAVERSE_RETURN) {
         e.doit = false;
      }
   }
}
