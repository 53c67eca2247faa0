/*
 * Runs the report open in the active report editor. run builds a separate GridReport from a stream
 * of the editor's model and copies the current parameter and variable values into it. It then
 * applies a referenced business model if one is named, and asks for parameter values only when the
 * report has any parameters or variables. prepareReport sets preference-driven data, builds a
 * ReportContext, installs a UserContext carrying a ReportMark and exports the report. run shows
 * the result in a ToolbarWindow and clears the current user context afterwards.
 */
package bios.report.hazelnut;

import bios.report.api.usermodel.ReportMark;
import bios.report.api.utils.UserContext;
import bios.report.core.model.Report;
import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.designer.Activator;
import bios.report.designer.core.IRptProject;
import bios.report.designer.core.ReportFile;
import bios.report.designer.core.RptProjectRegistry;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;

public class RunReportAction extends ActiveEditorAction {

  private ReportEditor editor;

  public static String actionId;
  private static String actionText;

  private static final String DISABLED_IMAGE;
  private static final String IMAGE;
  private static final String RUN_ERROR_TITLE;
  private static final String TITLE_PREF_KEY;
  private static final String CONTEXT_ERROR_TITLE;
  private static final String SCALE_DATA_KEY;
  private static final String DPI_PREF_KEY;
  private static final String DPI_DATA_KEY;
  private static final String MISSING_MODEL_PREFIX;
  private static final String MISSING_MODEL_SUFFIX;

  static {
    DISABLED_IMAGE = decode("");
    IMAGE = decode("");
    RUN_ERROR_TITLE = decode("");
    TITLE_PREF_KEY = decode("");
    CONTEXT_ERROR_TITLE = decode("");
    SCALE_DATA_KEY = decode("");
    DPI_PREF_KEY = decode("");
    DPI_DATA_KEY = decode("");
    MISSING_MODEL_PREFIX = decode("");
    MISSING_MODEL_SUFFIX = decode("");
    actionId = decode("");
    actionText = decode("");
  }

  /**
   * XORs each char with a key picked by its position modulo 5, so index 0 uses 70 and index 6 uses
   * 71. The result is interned.
   */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 70;
          break;
        case 1:
          key = 71;
          break;
        case 2:
          key = 68;
          break;
        case 3:
          key = 24;
          break;
        default:
          key = 115;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }


  /**
   * Construct a new action
   *
   * @param window the editor window where to add the action
   */
  public RunReportAction(IWorkbenchWindow window) {
    super(actionText, window);
    setId(actionId);
    setActionDefinitionId(actionId);
    setImageDescriptor(ImageUtils.getImageDescriptor((IMAGE)));
    setDisabledImageDescriptor(ImageUtils.getImageDescriptor((DISABLED_IMAGE)));
  }

  /**
   * Runs the report of the active report editor.
   */
  @Override
  public void run() {
    IEditorPart editor = getActiveEditor();
    if (editor == null)
      return;
    if (!(editor instanceof ReportEditor)) {
      return;
    }

    // This field is stored for buildReportMark, which reads the editor input's file.
    // prepareReport, including when reached through prepareReportFor, relies on run having set it.
    this.editor = (ReportEditor) editor;

    //Prepare model
    GridReport nodeModel, viewModel;

    ReportModel m = this.editor.getReport();
    // The run works on a GridReport rebuilt from the stream, and the editor model's current values
    // are then copied onto it by position.
    nodeModel = new GridReport(SheetStreams.toStream(m));
    copyParameterValues(nodeModel, m.getReport());

    BizModelRef bmr =  nodeModel.getBizModelRef();
    if(bmr != null)
    {
      IRptProject rptProject = RptProjectRegistry.getInstance().getRptProject(this.editor);
      // The business model is looked up by name in the project's report folder. When it is absent,
      // a warning names it and the run stops before any dialog opens.
      ReportFile rptFile = rptProject.getReportFolder().findFile(bmr.getBizModelName());
      if(rptFile != null)
      {
        DataSetLoader.applyBizModel(rptFile.getModel(), nodeModel);
      }
      else
      {
        MessageDialog.openWarning(Display.getCurrent().getActiveShell(), "", MISSING_MODEL_PREFIX + bmr.getBizModelName() + MISSING_MODEL_SUFFIX);
        return;        
      }
    }
    Shell s = editor.getEditorSite().getShell();
    // With neither parameters nor variables there is nothing to ask, so the parameter dialog is
    // skipped.
    if(nodeModel.getParameters().getChildren().length == 0 && nodeModel.getVariables().getChildren().length==0)
    {
      viewModel = prepareReport(nodeModel, null);
      if(viewModel == null)
      {
        return;
      }
      ToolbarWindow wnd = new ToolbarWindow(s, viewModel);
      wnd.open();

      UserContext.setCurrentUserContext(null);
      return;
    }

    ReportParametersDialog d = new ReportParametersDialog(s, nodeModel);
    if (d.open() == Window.CANCEL) {
      d.close();
      UserContext.setCurrentUserContext(null);
      return;
    }

    // Copies the entered values back onto the editor's report, so the next run starts from them.
    copyParameterValues(m.getReport(), nodeModel);
    viewModel = prepareReport(nodeModel, null);
    if(viewModel == null)
    {
      return;
    }

    ToolbarWindow wnd = new ToolbarWindow(s, viewModel);
    wnd.open();
    UserContext.setCurrentUserContext(null);
  }

  private GridReport prepareReport(GridReport model, ReportContext cw) {
    ReportContext ctx;
    // The integer preference is rendered in radix 21; for example, 30 becomes "19" (1×21+9) and 21
    // becomes "10".
    model.setTitle(Integer.toString(Activator.getDefault().getPreferenceStore().getInt(TITLE_PREF_KEY), 21));
    // For report type 3, the DPI preference is raised to at least 150 (a stored 96 becomes 150,
    // while 300 stays 300), and the scale is fixed at 1.
    if (model.getReportType() == 3) {
      int dpi = Activator.getDefault().getPreferenceStore().getInt(DPI_PREF_KEY);
      dpi = Math.max(dpi, 150);
      model.setData(DPI_DATA_KEY,dpi);
      model.setData(SCALE_DATA_KEY,1);
    }
    try {
      // A passed-in context becomes the parent of the new one. If construction fails, its message
      // is shown and the method returns null.
      ctx = ((cw == null)?new ReportContext(model) : new ReportContext(model, cw));
    } catch (Exception sae) {      
      MessageDialog.openError(Display.getCurrent().getActiveShell(),CONTEXT_ERROR_TITLE, sae.getMessage());
      return null;
    }

    UserContext uc = new UserContext();
    uc.setRptMark(buildReportMark(model));
    UserContext.setCurrentUserContext(uc);    

    try {
      IEditorPart activeEditor = getActiveEditor();
      // The lookup and report loader are attached only when the active editor is still a
      // ReportEditor.
      if (activeEditor != null && activeEditor instanceof ReportEditor) {
        IRptProject rptProject = RptProjectRegistry.getInstance().getRptProject((ReportEditor) activeEditor);
        ctx.setLookup(new DesignerLookup(this, rptProject.getDataSourceManager()));
        ctx.setReportLoader(new ProjectReportLoader(this, ctx, null));
      }
      ReportExporter exp = new ReportExporter(ctx);

      exp.processReport();

      // Returns the same model object it was given. A null return means an error dialog has
      // already been shown.
      return model;
    } catch (Exception e) {
      MessageDialog.openError(Display.getCurrent().getActiveShell(),RUN_ERROR_TITLE,e.getMessage());
    }
    return null;
  }

  private void copyParameterValues(Report target, Report source) {
    {
      IDocket[] a, b;
      a = target.getParameters().getChildren();
      b = source.getParameters().getChildren();

      // Pairs children by index and casts each one to Parameter. The target's length drives the
      // loop, so the source needs at least as many children, in the same order.
      for (int i = 0; i < a.length; i++) {
        ((Parameter) a[i]).setValue(((Parameter) b[i]).getValue());
      }
    }

    {
      IDocket[] a, b;
      a = target.getVariables().getChildren();
      b = source.getVariables().getChildren();

      for (int i = 0; i < a.length; i++) {
        ((Variable) a[i]).setValue(((Variable) b[i]).getValue());
      }
    }
  }

  private ReportMark buildReportMark(GridReport model) {
    // Requires the editor field set by run and an editor input of type ReportEditorInput.
    String fileName = ((ReportEditorInput)editor.getEditorInput()).getFile().getProjectRelativePath().toOSString(); 
    
    String reportParameters = null;
    IDocket parameters[] = model.getParameters().getChildren();
    // Parameters are flattened as name then value for each entry, in child order, with a separator
    // added before every entry but the first. With no parameters the string stays null.
    if(parameters.length > 0 )
    {
      StringBuffer buf = new StringBuffer();
      for(IDocket d: parameters)
      {
        if (buf.length()>0) 
        {
        	buf.append("");
        }
        buf.append(d.getName()).append("").append(((Parameter)d).getValue());
      }
      
      reportParameters = buf.toString();
    }
    
    // Variables are flattened the same way, and the string also stays null when there are none.
    String reportVariables = null;
    IDocket vars[] = model.getVariables().getChildren();
    if(vars.length > 0 )
    {
      StringBuffer buf = new StringBuffer();
      for(IDocket d: vars)
      {
        if (buf.length()>0) 
        {
          buf.append("");
        }
        buf.append(d.getName()).append("").append(((Variable)d).getValue());
      }
      
      reportVariables = buf.toString();
    }
    
    return new ReportMark(fileName, reportParameters, reportVariables, model.getReportType());
  }

  /**
   * Lets helper classes of this package prepare a report through the given action.
   */
  static GridReport prepareReportFor(RunReportAction action, GridReport model, ReportContext ctx) {
    // Passing a non-null ctx makes it the parent context for the new ReportContext.
    return action.prepareReport(model, ctx);
  }
}
