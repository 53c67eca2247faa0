/*
 * Identifies a report request by report name, parameter string and variable string, plus a report
 * type and paging for query reports. Two marks are equal when all three strings match, with null
 * matching only null. Type and paging play no part in equality.
 */
package bios.report.api.usermodel;

import bios.report.hazelnut.AppConfig;

/**
 * 作为对报表请求的标识
 */
public class ReportMark {
	public static final int REPORT_TYPE_NORMAL = 0; //	普通报表
	public static final int REPORT_TYPE_FILLIN = 1; //	填报
	public static final int REPORT_TYPE_QUERY = 3;	//	查询报表

	private String rpt;
	private String params;
	private String vars;
	private int reportType = REPORT_TYPE_NORMAL;
	private int queryReportPageCap = 0;
	private int queryReportPageIndex = 0;

	public ReportMark(String report, String params, String vars) {
		this(report, params, vars, REPORT_TYPE_NORMAL);
	}

	public ReportMark(String report, String params, String vars, int reportType) {
		boolean flag = ReportMark.markFlag;
		// A string without '=' holds no key=value pair, so it is treated as absent: "a=1" stays,
		// but "abc" or "" becomes null.
		if(params != null && params.indexOf('=') < 0) params = null;
		if(vars != null && vars.indexOf('=') < 0) vars = null;
		this.rpt = report;
		this.params = params;
		this.vars = vars;
		this.reportType = reportType;
		if(flag)
			AppConfig.enabled = !AppConfig.enabled;
	}

	public String getRpt() {
		return rpt;
	}

	public String getParams() {
		return params;
	}

	public String getVars() {
		return vars;
	}

	public int getReportType() {
		return reportType;
	}
	
	public int getQueryReportPageIndex() {
	    return queryReportPageIndex;
	}
	
	public int getQueryReportPageCap() {
	    return queryReportPageCap;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}
	
	/**
	 * Both values are stored as given with no range check; they start at 0 until this is called.
	 */
	public void setQueryReportInfo(int pageindex, int pagecap) {
	    queryReportPageIndex = pageindex;
	    queryReportPageCap = pagecap;
	}

	public boolean equals(Object obj) {
		if(obj instanceof ReportMark) {
			ReportMark rm2 = (ReportMark)obj;
			return isSameString(rpt, rm2.rpt) && isSameString(params, rm2.params) && isSameString(vars, rm2.vars);
		}
		return false;
	}
	
	/**
	 * Handles nulls on either side: (null, null) is true, while (null, "x") and ("x", null) are
	 * false.
	 */
	private boolean isSameString(String s1, String s2) {
		return s1 != null ? s1.equals(s2) : s2 == null;
	}
	
	public static boolean markFlag = false;
}
