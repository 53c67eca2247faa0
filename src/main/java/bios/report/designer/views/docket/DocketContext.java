/*
 * Bundles a project, a report model and a current data set; only the data set can be replaced
 * after construction.
 */
package bios.report.designer.views.docket;

import bios.report.core.model.docket.DataSet;
import bios.report.designer.core.IRptProject;
import bios.report.hazelnut.ReportModel;

public class DocketContext {
	private IRptProject project;
	private ReportModel hazelnutModel;
	private DataSet dataSet;

	public DocketContext(IRptProject project, ReportModel hazelnutModel,
			DataSet dataSet) {
		this.project = project;
		this.hazelnutModel = hazelnutModel;
		this.dataSet = dataSet;
	}

	public DataSet getDataSet() {
		return dataSet;
	}

	public void setDataSet(DataSet dataSet) {
		this.dataSet = dataSet;
	}

	public IRptProject getProject() {
		return project;
	}

	public ReportModel getHazelnutModel() {
		return hazelnutModel;
	}
}
