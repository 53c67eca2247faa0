/*
 * Loads a report template from a file or stream through ReportParser, or builds a blank one-sheet
 * template of a given size. It exposes the template's datasets, parameters, variables, grid and
 * page. readFrom fills the header fields from the parsed bundle first and reads the sheets from
 * the body last. Its ModelFactory makes the parser produce this package's cell, grid, row, column
 * and page types. toXml and save wrap the current fields in a TempletReport to produce XML. Grid
 * and page accessors work on the first sheet.
 */
package bios.report.api.model;

import bios.report.core.model.ReportChecker;
import bios.report.core.model.Sheet;
import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IPage;
import bios.report.core.model.core.IRow;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.Dockets;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.core.model.form.ParamForm;
import bios.report.hazelnut.Expression;
import bios.report.hazelnut.LogUtil;
import bios.report.hazelnut.ModelFactory;
import bios.report.hazelnut.ReportBundle;
import bios.report.hazelnut.ReportParser;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ReportTemplet {

	protected int rptType;

	protected String name;

	protected IDockets dataSets;

	protected IDockets parameters;

	protected IDockets variables;

	protected IDockets subReports;

	protected Sheet[] sheets;

	protected ParamForm paramForm;

	protected BizModelRef bizModelRef;

	protected ReportChecker rptChecker;

	public ReportTemplet(String filename) {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(filename));
			readFrom(in);
			// Closing here and then nulling the reference means the finally block closes the
			// stream only after a failure. A close error there is ignored, so the original
			// exception is what gets rethrown, wrapped in RuntimeException.
			in.close();
			in = null;
		} catch (Exception ex) {
			LogUtil.logError((new StringBuilder()).append(resource[7]).append(filename).append(resource[6]).toString(), ex);
			throw new RuntimeException(ex);
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (Exception ex) {
					in = null;
				}
		}
	}

	/**
	 * The caller's stream is closed by this constructor whether or not reading succeeds.
	 */
	public ReportTemplet(InputStream in) {
		try {
			readFrom(in);
			in.close();
			in = null;
		} catch (Exception ex) {
			LogUtil.logError(resource[5], ex);
			throw new RuntimeException(ex);
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (Exception ex) {
					in = null;
				}
		}
	}

	/**
	 * Creates empty docket containers, a new ParamForm and a single sheet holding a fresh page and
	 * a row by col grid. The name stays null.
	 */
	public ReportTemplet(int row, int col) {
		boolean flag = enabled;
		rptType = 0;
		dataSets = new Dockets(resource[1]);
		parameters = new Dockets(resource[3]);
		variables = new Dockets(resource[4]);
		subReports = new Dockets(resource[0]);
		sheets = (new Sheet[] { new Sheet(resource[2], new ReportPage(), new ReportGrid(row, col, true)) });
		paramForm = new ParamForm();
		if (flag)
			Expression.enabled = !Expression.enabled;
	}

	private void readFrom(InputStream in)
			throws Exception {
		ReportParser parser = new ReportParser(in, new ModelFactory() {
			public ICell buildCell(boolean merger) {
				return new ReportCell();
			}

			// The parser passes the column count first; it is forwarded to ReportGrid in
			// row-then-column order.
			public IGrid buildGrid(int col, int row, boolean dummy) {
				return new ReportGrid(row, col, false);
			}

			public IRow buildRow() {
				return new ReportRow();
			}

			public IColumn buildCol() {
				return new ReportColumn();
			}

			public IPage buildPage() {
				return new ReportPage();
			}
		});
		ReportBundle bundle = parser.readBundle();
		try {
			rptType = bundle.getRptType();
			name = bundle.getName();
			dataSets = bundle.getDataSets();
			parameters = bundle.getParameters();
			variables = bundle.getVariables();
			
			paramForm = bundle.getParamForm();
			if(paramForm != null){
				// The form is linked to a TempletReport that carries only the parameters and
				// variables.
				paramForm.setRpt(new TempletReport(ReportTemplet.this, parameters, variables));
			}
		} catch (Exception ex) {
			throw ex;
		}
		bizModelRef = bundle.getBizModelRef();
		rptChecker = bundle.getRptChecker();
		
		// The body is read after the bundle, so if an earlier step throws, sheets stays unset.
		sheets = parser.readBody().getSheets();
	}

	public String getName() {
		return name;
	}

	public void setName(String s) {
		name = s;
	}

	/**
	 * Each child is cast to DataSet, so a child of another type throws ClassCastException. The
	 * returned list is new; adding to it does not change the template.
	 */
	public List<DataSet> getDataSets() {
		boolean flag = enabled;
		IDocket dockets[] = dataSets.getChildren();
		List ret = new ArrayList();
		IDocket docket[] = dockets;
		int i = 0;
		int j = dockets.length;
		do {
			if (i >= j)
				break;
			IDocket t = docket[i];
			ret.add((DataSet) t);
			i++;
			if (flag)
				break;
		} while (true);
		return ret;
	}

	public void addDataSet(DataSet dataSet) {
		dataSets.addChild(dataSet);
	}

	public DataSet getDataSet(String name) {
		return (DataSet) dataSets.getChild(name);
	}

	/**
	 * Each child is cast to Parameter into a new list; adding to that list does not add
	 * parameters.
	 */
	public List<Parameter> getParameters() {
		boolean flag = enabled;
		IDocket parameters[] = this.parameters.getChildren();
		List ret = new ArrayList();
		IDocket docket[] = parameters;
		int i = 0;
		int j = parameters.length;
		do {
			if (i >= j)
				break;
			IDocket t = docket[i];
			ret.add((Parameter) t);
			i++;
			if (flag)
				break;
		} while (true);
		return ret;
	}

	public void addParameter(Parameter parameter) {
		parameters.addChild(parameter);
	}

	public Parameter getParameter(String name) {
		return (Parameter) parameters.getChild(name);
	}

	/**
	 * Each child is cast to Variable into a new list; use addVariable to change the template.
	 */
	public List<Variable> getVariables() {
		boolean flag = enabled;
		IDocket dockets[] = variables.getChildren();
		List ret = new ArrayList();
		IDocket docket[] = dockets;
		int i = 0;
		int j = dockets.length;
		do {
			if (i >= j)
				break;
			IDocket t = docket[i];
			ret.add((Variable) t);
			i++;
			if (flag)
				break;
		} while (true);
		return ret;
	}

	public void addVariable(Variable variable) {
		variables.addChild(variable);
	}

	public Variable getVariable(String name) {
		return (Variable) variables.getChild(name);
	}

	/**
	 * Needs at least one sheet, and its grid must be a ReportGrid, or the cast throws
	 * ClassCastException.
	 */
	public ReportGrid getGrid() {
		return (ReportGrid) sheets[0].getGrid();
	}

	public void setGrid(ReportGrid grid) {
		sheets[0].setGrid(grid);
	}

	public ReportPage getPage() {
		return (ReportPage) sheets[0].getPage();
	}

	public void setPage(ReportPage page) {
		sheets[0].setPage(page);
	}

	public ParamForm getParamForm() {
		return paramForm;
	}

	public String toXml() {
		// A new TempletReport is built on each call, so the XML reflects the fields as they are
		// now.
		TempletReport rpt = new TempletReport(ReportTemplet.this, rptType, name, dataSets, parameters, variables, sheets, paramForm);
		return rpt.toXML();
	}

	public void save(OutputStream out)
			throws IOException {
		TempletReport rpt = new TempletReport(ReportTemplet.this, rptType, name, dataSets, parameters, variables, sheets, paramForm);
		String xml = rpt.toXML();
		// The text is encoded with the charset name in resource[8]. The stream is flushed but left
		// open for the caller.
		out.write(xml.getBytes(resource[8]));
		out.flush();
	}

	/**
	 * Static, so one value is shared by every template and is also read by ReportColumn, ReportRow
	 * and ReportPage.
	 */
	public static boolean enabled;

	private static final String resource[] = { "", "", "", "", "", "", "", "", "" };
}
