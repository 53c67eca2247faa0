/*
 * Tree context action that asks the user to confirm, then removes the selected data set,
 * parameter, variable or subreport from the editor's report model. It then drops the node from the
 * tree, refreshes the tree and marks the editor dirty. Parameters and variables are also taken off
 * the parameter form, and the bottom pane is redrawn when visible. The selection provider must be
 * the TreeViewer itself, because it is cast and kept for those tree updates.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.SubReport;
import bios.report.core.model.docket.Variable;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

public class DeleteElementAction extends SelectionProviderAction
{
  private ReportEditor editor;
  private TreeViewer viewer;
  private static final String[] strings;
  
  // Decodes the string table.
  static
  {
    String[] a = new String[3];
    String[] encoded = { "", "", "" };
    for (int n = 0; n < encoded.length; n++)
    {
      char[] s = encoded[n].toCharArray();
      for (int l = s.length, i = 0; l > i; i++)
      {
        char ch = s[i];
        int k;
        switch (i % 5)
        {
        case 0:
          k = 65;
          break;
        case 1:
          k = 21;
          break;
        case 2:
          k = 119;
          break;
        case 3:
          k = 2;
          break;
        default:
          k = 26;
          break;
        }
        ch ^= k;
        s[i] = ch;
      }
      a[n] = new String(s).intern();
    }
    strings = a;
  }
  
  protected DeleteElementAction(ISelectionProvider provider, ReportEditor editor)
  {
    super(provider, strings[0]);
    setImageDescriptor(
        PlatformUI.getWorkbench()
                  .getSharedImages()
                  .getImageDescriptor(strings[1]));
    // A provider that is not a TreeViewer fails here with ClassCastException.
    viewer = (TreeViewer)provider;
    this.editor = editor;
  }
  
  @Override
  public void run()
  {
    // This is read once per run. The labelled block below jumps to the tree update early only when
    // it is 0; otherwise control falls on to the later type checks.
    int flag = DocketPropertiesAction.bypassFlag;
    
    // Display.getCurrent() is null off the UI thread, so this needs the UI thread. Cancelling the
    // dialog leaves both the model and the tree untouched.
    if (!MessageDialog.openConfirm(Display.getCurrent().getActiveShell(),
                                   strings[0], strings[2])) {
      return;
    }
    ReportModel sheet = editor.getReport();
    // Only the first selected element is deleted, even when several are selected.
    Object sel = getStructuredSelection().getFirstElement();
    removal:
    {
      if (sel instanceof DataSet) {
        sheet.getDataSets().removeChild((DataSet)sel);
        if (flag == 0) {
          break removal;
        }
      }
      if (sel instanceof Parameter) {
        sheet.getParameters().removeChild((Parameter)sel);
        sheet.getParamForm().removeParam((Parameter)sel);
        // When the bottom pane is hidden, the redraw is skipped and control goes straight to the
        // tree update, whatever the flag.
        if (!editor.getBottomPane().isVisible()) {
          break removal;
        }
        editor.getBottomPane().redraw();
        if (flag == 0) {
          break removal;
        }
      }
      if (sel instanceof Variable) {
        sheet.getVariables().removeChild((Variable)sel);
        sheet.getParamForm().removeParam((Variable)sel);
        if (!editor.getBottomPane().isVisible()) {
          break removal;
        }
        editor.getBottomPane().redraw();
        if (flag == 0) {
          break removal;
        }
      }
      // A selection that matches none of the four types returns here without touching the tree or
      // the dirty state.
      if (!(sel instanceof SubReport)) {
        return;
      }
      sheet.getSubReports().removeChild((SubReport)sel);
      if (flag != 0) {
        return;
      }
    }
    // The model was already changed above. Removing and refreshing the tree node keeps the view in
    // step before the editor is flagged dirty.
    viewer.remove(sel);
    viewer.refresh();
    editor.setDirty(true);
    super.run();
  }
}
