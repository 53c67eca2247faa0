/*
 * Provides a tree-selection action that opens a BizModelSelectDialog for the report shown in a
 * ReportEditor. If the report model holds a different BizModelRef once the dialog closes, the
 * action reloads the tree and marks the editor dirty. The constructor captures the viewer, editor,
 * report model and project once, and run reuses them on every call.
 */
package bios.report.hazelnut;

import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.designer.core.IRptProject;
import bios.report.designer.core.RptProjectRegistry;
import bios.report.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.SelectionProviderAction;

public class EditBizModelAction extends SelectionProviderAction {

  private TreeViewer treeViewer;
  private ReportEditor editor;
  private ReportModel reportModel;
  private IRptProject project;
  private static final String[] strings;
  
  static {
    strings = new String[] { decode(""), decode("") };
  }

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 14;
          break;
        case 1:
          key = 32;
          break;
        case 2:
          key = 22;
          break;
        case 3:
          key = 26;
          break;
        default:
          key = 3;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * The viewer is cast to TreeViewer without a check, so it must be one. The project is looked up
   * from the registry only here.
   */
  protected EditBizModelAction(ISelectionProvider viewer, ReportEditor editor) {
    super(viewer, strings[0]);
    this.treeViewer = (TreeViewer) viewer;
    this.editor = editor;
    this.reportModel = editor.getReport();
    
    setToolTipText(strings[0]);
    setImageDescriptor(ImageUtils.getImageDescriptor(strings[1]));
    project = RptProjectRegistry.getInstance().getRptProject(editor);
  }

  @Override
  public void run() {
    int flowState = ActionFlags.state;
  
    // 기존의 bizModelRef 갖고있기
    BizModelRef tempBizModelRef = reportModel.getBizModelRef();
    
    Shell shell = editor.getSite().getShell();

    BizModelSelectDialog fomulaDialog = new BizModelSelectDialog(shell, project, reportModel, (List) treeViewer.getInput());
    
    // On cancel the dialog is closed. With ActionFlags.state at zero the method returns at once;
    // otherwise ViewState.toggled is flipped and the comparison below still runs.
    if (fomulaDialog.open() == Window.CANCEL) {
      fomulaDialog.close();
      if (flowState == 0) {
        return;
      }
      ViewState.toggled = !ViewState.toggled;
    }
    
    // Object identity decides here, not equals. Only a new BizModelRef object causes the same
    // input to be set again, the tree to be refreshed and expanded two levels, and the editor to
    // be marked dirty.
    if(tempBizModelRef != reportModel.getBizModelRef()){ // 기존 bizModelRef 와 비교
    	
      treeViewer.setInput(treeViewer.getInput());

      treeViewer.refresh();
      treeViewer.expandToLevel(2);

      editor.setDirty(true);
    }    
  }
}
