/*
 * Creates the run action for a report editor by wrapping the editor and this provider in a
 * ReportEditorRunAction.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

final class DesignerActionProvider
   extends ReportImages2
{
   public EditorAction createAction(ReportEditor editor)
   {
      return new ReportEditorRunAction(this, editor);
   }  
}
