/*
 * Factory that answers each createAction call with a new ShowWebPreviewAction bound to the given
 * editor and to this factory.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

final class ReportEditorFactoryImpl extends ReportImages2
{

  @Override
  public EditorAction createAction (ReportEditor editor)
  {
    return new ShowWebPreviewAction (this, editor);
  }

}
