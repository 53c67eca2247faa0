/*
 * Loads files and reports from the active report project's folder on disk. readFileBytes reads a
 * project-relative file fully into memory. loadReport parses a GridReport, applies name=value
 * pairs to its parameters and variables, attaches a business model found in the report folder, and
 * hands the result to RunReportAction for preparation. Both methods swallow every failure and
 * return null, so callers must check for null.
 */
package bios.report.hazelnut;

import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.designer.core.DesignerUtil;
import bios.report.designer.core.IRptProject;
import bios.report.designer.core.ReportFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

class ProjectReportLoader implements ReportSource
{
  private ReportContext model;
  final RunReportAction action;

  private ProjectReportLoader(RunReportAction action, ReportContext model)
  {
    this.action = action;
    this.model = model;
  }

  /**
   * The third argument is accepted but unused; only the action and the context are kept.
   */
  ProjectReportLoader(RunReportAction action, ReportContext model,
      Object access)
  {
    this(action, model);
  }

  @Override
  public byte[] readFileBytes(String fileName)
  {
    BufferedInputStream bis = null;
    try
    {
      // The path is built by joining the project's location on disk and fileName with '/', so
      // fileName is taken as relative to the project root.
      String fullPath = DesignerUtil.getActiveRptProject().getProject()
          .getLocation().toOSString()
          + "/" + fileName;
      bis = new BufferedInputStream(new FileInputStream(fullPath));
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // Copies in 1024-byte chunks until read returns -1 at end of stream.
      byte[] buff = new byte[1024];
      int length;
      while ((length = bis.read(buff)) != -1)
      {
        bos.write(buff, 0, length);
      }
      bos.flush();
      return bos.toByteArray();
    }
    catch (Exception e)
    {
      // unreadable file: fall through and return null
    }
    finally
    {
      try
      {
        bis.close();
      }
      catch (Exception e)
      {
        // closing failures are ignored
      }
    }
    return null;
  }

  @Override
  public GridReport loadReport(String path, String param, String value)
  {
    GridReport rtn;
    try
    {
      IRptProject activeRptProject = DesignerUtil.getActiveRptProject();
      String fullPath = activeRptProject.getProject().getLocation().toOSString()
          + "/" + path;
      rtn = new GridReport(new BufferedInputStream(new FileInputStream(
          fullPath)));
      if (param != null)
      {
        // param is a semicolon-separated list of name=value pairs; "a=1;b=x" sets parameter a to 1
        // and parameter b to x.
        String[] s = param.split(";");
        for (int i = 0; i < s.length; i++)
        {
          int index = s[i].indexOf("=");
          // index > 0 skips pieces without '=' and pieces with an empty name such as "=5". Names
          // not found among the parameters are ignored. Only the first '=' splits, so a value may
          // itself contain '='.
          if (index > 0)
          {
            Parameter parameter = (Parameter) rtn.getParameters().getChild(
                s[i].substring(0, index));
            try
            {
              if (parameter != null)
              {
                parameter.setValue(s[i].substring(index + 1));
              }
            }
            catch (Exception e)
            {
              throw e;
            }
          }
        }
      }
      // Variables use the same name=value;... format and the same skipping rules as parameters.
      if (value != null)
      {
        String[] s = value.split(";");
        for (int i = 0; i < s.length; i++)
        {
          int index = s[i].indexOf("=");
          if (index > 0)
          {
            Variable var = (Variable) rtn.getVariables().getChild(
                s[i].substring(0, index));
            try
            {
              if (var != null)
              {
                var.setValue(s[i].substring(index + 1));
              }
            }
            catch (Exception e)
            {
              throw e;
            }
          }
        }
      }
      BizModelRef bizModelRef = rtn.getBizModelRef();
      // The business model is looked up by name in the report folder; if no file matches, the
      // report goes on without it.
      if (bizModelRef != null)
      {
        ReportFile reportFile = activeRptProject.getReportFolder()
            .findFile(bizModelRef.getBizModelName());
        try
        {
          if (reportFile != null)
          {
            DataSetLoader.applyBizModel(reportFile.getModel(), rtn);
          }
        }
        catch (Exception e)
        {
          throw e;
        }
      }
      // Any exception from parsing, setting values or preparation lands in the outer catch and
      // gives null.
      return RunReportAction.prepareReportFor(action, rtn, model);
    }
    catch (Exception e)
    {
      // any failure while loading yields null
    }
    return null;
  }

}
