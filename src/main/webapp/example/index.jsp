<%@ page contentType="text/html; charset=UTF-8" import="java.io.*,java.sql.*,bios.report.core.model.Report,bios.report.core.model.Sheet,bios.report.core.model.docket.*,bios.report.hazelnut.*,bios.report.engine.output.ReportEmitter" %>
<%@ taglib uri="bios.report.web.taglib" prefix="report" %>
<%!
	/** The example's report, built in code: the items of items.csv (this folder) and their total. */
	static GridReport itemsReport() {
		final ReportGrid2 grid = new ReportGrid2(3, 2);
		grid.getCell(1, 1).setPropValue(0, "Name");
		grid.getCell(1, 2).setPropValue(0, "Qty");
		grid.getCell(2, 1).setPropValue(0, "=items.NAME");
		grid.getCell(2, 2).setPropValue(0, "=items.QTY");
		grid.getCell(3, 1).setPropValue(0, "Total");
		grid.getCell(3, 2).setPropValue(0, "=sum(items.QTY)");
		final Dockets sets = new Dockets("");
		sets.addChild(new DataSet("items", "db", "SELECT NAME, QTY FROM items"));
		return new GridReport(new Report() {}) {{
			dataSets = sets;
			sheets = new Sheet[] { new Sheet("", new PageSettings(), grid) };
		}};
	}
%>
<%
	GridReport items = itemsReport();
	// run it on its data as ReportLoader runs a report: the engine's licence gate decides
	String engine;
	try {
		ReportContext context = new ReportContext(items);
		Class.forName("org.relique.jdbc.csv.CsvDriver");
		context.setConnection(DriverManager.getConnection("jdbc:relique:csv:" + application.getRealPath("/example")), null, null);
		new ReportExporter(context).processReport();
		engine = bios.report.engine.output.ReportExporter.renderHtml(request, items, 1, false);
	} catch (Exception e) {
		engine = ReportEmitter.formatMessage(e.getMessage(), request, true);
	}
	// the report file as the code writes it, for the tags' rpt
	String rpt = new File(System.getProperty("java.io.tmpdir"), "items.rpt").getPath();
	Writer w = new OutputStreamWriter(new FileOutputStream(rpt), "UTF-8");
	w.write(items.toXML());
	w.close();
%>
<html><body>
<p><%= engine %></p>
<% try { %><report:queryForm rpt="<%= rpt %>"/><% } catch (RuntimeException e) { out.print(ReportEmitter.formatMessage(e.getMessage(), request, true)); } %>
<report:report rpt="<%= rpt %>" rptobj="<%= items %>"/>
</body></html>
