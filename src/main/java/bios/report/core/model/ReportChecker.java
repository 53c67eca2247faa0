package bios.report.core.model;

import bios.report.core.model.docket.DataSet;

import java.io.Serializable;

/**
 * Report check before it is built: if the data set is empty, the message is shown instead of the report.
 */
public class ReportChecker implements Serializable {

	private static final long serialVersionUID = 1L;

	private DataSet checkNullDs;

	private String dsNullInfo;

	public DataSet getCheckNullDs() {
		return checkNullDs;
	}

	public void setCheckNullDs(DataSet checkNullDs) {
		this.checkNullDs = checkNullDs;
	}

	public String getDsNullInfo() {
		return dsNullInfo;
	}

	public void setDsNullInfo(String dsNullInfo) {
		this.dsNullInfo = dsNullInfo;
	}
}
