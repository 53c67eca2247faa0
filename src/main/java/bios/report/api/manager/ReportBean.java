/*
 * Holds the calculated GridReport, fixed at construction, and an identifier that is set separately
 * after creation.
 */
package bios.report.api.manager;

import bios.report.hazelnut.GridReport;

/**
 * 报表计算的结果：计算后的报表对象及本次计算的识别码。
 */
public class ReportBean {
	/**
	 * Static, so one flag is shared by every ReportBean in the JVM.
	 */
	public static boolean breakFlag;

	private final GridReport report;

	private String uniqueID;

	public ReportBean(GridReport report) {
		this.report = report;
	}

	public Object getRptObject() {
		return report;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}
}
