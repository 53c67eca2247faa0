package bios.report.engine.output;

import bios.report.api.usermodel.ReportMark;
import bios.report.api.utils.ParameterUtil;
import bios.report.api.utils.UserContext;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.IRptParam;
import bios.report.core.model.form.ParamForm;
import bios.report.hazelnut.DataSetLoader;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.ReportContext;
import bios.report.hazelnut.ReportExporter;
import bios.report.hazelnut.ReportSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Loads and runs the reports the web tags show. A report path is a path of the web application (a file
 * path outside one); parameters and variables come as "name=value;..." texts and from the request. With
 * rfscache a processed report is kept and given again for the same report, parameters and variables.
 */
public class ReportLoader {

	private static final Map processed = new HashMap();

	private ReportLoader() {
	}

	/** A processed report with the given parameters and variables ({params, vars}). */
	public static GridReport load(String rpt, String[] args, String brd, boolean rfscache, HttpServletRequest req) {
		String params = args != null && args.length > 0 ? args[0] : null;
		String vars = args != null && args.length > 1 ? args[1] : null;
		String key = rpt + '\n' + params + '\n' + vars + '\n' + brd;
		if (rfscache) {
			synchronized (processed) {
				ReportContext kept = (ReportContext) processed.get(key);
				if (kept != null) {
					keep(kept, req);
					return kept.getReport();
				}
			}
		}
		GridReport report = new GridReport(file(rpt));
		setValues(report.getParameters(), params);
		setValues(report.getVariables(), vars);
		UserContext uc = new UserContext();
		uc.setRptMark(new ReportMark(rpt, params, vars, report.getReportType()));
		UserContext.setCurrentUserContext(uc);
		DataSetLoader.applyRequest(req, report, uc);
		ReportContext context = new ReportContext(report);
		configure(context, true);
		new ReportExporter(context).processReport();
		keep(context, req);
		if (rfscache) {
			synchronized (processed) {
				processed.put(key, context);
			}
		}
		return report;
	}

	/** A processed report whose parameters and variables come from the request only. */
	public static GridReport load(String rpt, boolean rfscache, HttpServletRequest req) {
		return load(rpt, null, null, rfscache, req);
	}

	/** The query form of a report, its parameters and variables at the given defaults. */
	public static ParamForm load(String rpt, HttpServletRequest req, String[] defaults, boolean rfscache) {
		GridReport report = new GridReport(file(rpt));
		setValues(report.getParameters(), defaults != null && defaults.length > 0 ? defaults[0] : null);
		setValues(report.getVariables(), defaults != null && defaults.length > 1 ? defaults[1] : null);
		return report.getParamForm();
	}

	/** Keeps the context of a run for a request in its session, where the fill-in servlet finds it. */
	static void keep(ReportContext context, HttpServletRequest req) {
		if (req != null)
			req.getSession(true).setAttribute(FillinServlet.STRINGS[0], context);
	}

	/** Gives a context the loader of its sub-reports and files: paths as the reports' own. */
	public static void configure(ReportContext context, boolean enabled) {
		if (!enabled || context.getReportLoader() != null)
			return;
		context.setReportLoader(new ReportSource() {
			public byte[] readFileBytes(String fileName) {
				try {
					InputStream in = new FileInputStream(file(fileName));
					try {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0;)
							out.write(buf, 0, n);
						return out.toByteArray();
					} finally {
						in.close();
					}
				} catch (IOException e) {
					return null;
				}
			}

			public GridReport loadReport(String path, String params, String vars) {
				return load(path, new String[] { params, vars }, null, false, null);
			}
		});
	}

	/** The file of a report path: in the web application when there is one, else the path itself. */
	private static String file(String rpt) {
		ServletContext sc = UserContext.getServletContext();
		String real = sc != null ? sc.getRealPath(rpt) : null;
		return real != null && new File(real).exists() ? real : rpt;
	}

	private static void setValues(IDockets dockets, String text) {
		Map values = ParameterUtil.getParameterMap(text);
		for (Iterator it = values.entrySet().iterator(); dockets != null && it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			IDocket d = dockets.getChild((String) e.getKey());
			if (d instanceof IRptParam)
				((IRptParam) d).setValue((String) e.getValue());
		}
	}
}
