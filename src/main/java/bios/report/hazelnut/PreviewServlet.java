package bios.report.hazelnut;

import bios.report.api.factory.IDataSourceFactory;
import bios.report.api.usermodel.DataSourceEntity;
import bios.report.api.utils.ParameterUtil;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.IRptParam;
import bios.report.designer.core.DataSource;
import bios.report.engine.output.EngineConfig;
import bios.report.engine.output.ReportEmitter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The designer's web preview (ReportServer): runs the report of the editor the server hosts, with the parameter and
 * variable values of the preview URL and the data sources of the server's project, and answers with its HTML page.
 */
public class PreviewServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** request parameter names: parameters, variables, page (hidden, so empty) */
	private static final String[] PARAMS = { "", "", "" };

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		request.setCharacterEncoding(EngineConfig.encoding);
		ReportServer server = ReportServer.getInstance();
		ReportModel host = server != null ? server.getHost() : null;
		if (host == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		response.setContentType("text/html; charset=" + EngineConfig.encoding);
		String html;
		try {
			// the report is run from its file's content, as the designer's Run does
			GridReport report = new GridReport(SheetStreams.toStream(host));
			setValues(report.getParameters(), request.getParameter(PARAMS[0]));
			setValues(report.getVariables(), request.getParameter(PARAMS[1]));
			ReportContext context = new ReportContext(report);
			addDataSources(context, server);
			new ReportExporter(context).processReport();
			int page = 1;
			String pageNo = request.getParameter(PARAMS[2]);
			if (pageNo != null && pageNo.trim().matches("[0-9]+"))
				page = Integer.parseInt(pageNo.trim());
			html = bios.report.engine.output.ReportExporter.renderHtml(request, report, page, true);
		} catch (Throwable t) {
			LogUtil.logError(t.getMessage(), t);
			html = ReportEmitter.formatMessage(t.getMessage(), request, true);
		}
		response.getWriter().write(html);
	}

	/** the data sources of the server's project, as the factory the server registered gives them */
	private static void addDataSources(ReportContext context, ReportServer server) {
		IDataSourceFactory factory = ClassLoaderHolder.getDataSourceFactory();
		if (factory == null || server.getProject() == null)
			return;
		DataSource[] sources = server.getProject().getDataSourceManager().getChildren();
		for (int i = 0; i < sources.length; i++) {
			DataSourceEntity entity = factory.getDbDataSource(sources[i].getName());
			if (entity != null)
				context.addConnection(sources[i].getName(), entity.getConnection(), entity.getCharSet(),
						entity.getDbType());
		}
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
