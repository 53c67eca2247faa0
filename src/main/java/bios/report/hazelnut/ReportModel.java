package bios.report.hazelnut;

import bios.report.core.model.ReportChecker;
import bios.report.core.model.Sheet;
import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IPage;
import bios.report.core.model.core.IRow;
import bios.report.core.model.docket.IDocketsCollection;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.fillin.FillinSet;
import bios.report.core.model.form.ParamForm;

/**
 * A report instance as the designer, the exporters and the option loaders see it: the report context (its
 * runtime state) together with the report's own parts, read from the report it wraps.
 */
public class ReportModel extends ReportContext implements IDocketsCollection {

	/** neutral value 0: any other value cuts the row loops of the designer's rows short */
	public static int branchState;

	public ReportModel() {
		super();
	}

	public ReportModel(GridReport report) {
		super(report);
	}

	public ReportModel(GridReport report, ReportContext parent) {
		super(report, parent);
	}

	public String getName() {
		return getReport().getName();
	}

	public void setName(String name) {
		getReport().setName(name);
	}

	public int getReportType() {
		return getReport().getReportType();
	}

	public void setReportType(int reportType) {
		getReport().setReportType(reportType);
	}

	public IDockets getDataSets() {
		return getReport().getDataSets();
	}

	public IDockets getParameters() {
		return getReport().getParameters();
	}

	public IDockets getVariables() {
		return getReport().getVariables();
	}

	public IDockets getSubReports() {
		return getReport().getSubReports();
	}

	public ParamForm getParamForm() {
		return getReport().getParamForm();
	}

	public BizModelRef getBizModelRef() {
		return getReport().getBizModelRef();
	}

	public void setBizModelRef(BizModelRef bizModelRef) {
		getReport().setBizModelRef(bizModelRef);
	}

	public ReportChecker getRptChecker() {
		return getReport().getRptChecker();
	}

	public FillinSet getFillinSet() {
		return getReport().getFillinSet();
	}

	public void setFillinSet(FillinSet fillinSet) {
		getReport().setFillinSet(fillinSet);
	}

	/** @return the first sheet */
	public Sheet getSheet() {
		return getReport().getSheet(0);
	}

	public IGrid getGrid(int sheetIndex) {
		return getReport().getGrid(sheetIndex);
	}

	public IPage getPage() {
		return getReport().getPage();
	}

	public IPage getPage(int sheetIndex) {
		return getReport().getPage(sheetIndex);
	}

	public IRow getRow(int sheetIndex, int row) {
		return getReport().getRow(sheetIndex, row);
	}

	public IColumn getColumn(int sheetIndex, int col) {
		return getReport().getColumn(sheetIndex, col);
	}

	public String toXML() {
		return getReport().toXML();
	}

	/** @return the root of the docket tree: this model, as the holder of the four docket collections */
	public IDocketsCollection getDocketsCollection() {
		return this;
	}

	public IDocketsCollection getRoot() {
		return getDocketsCollection();
	}

	public IDocketsCollection getDocketContext() {
		return getDocketsCollection();
	}
}
