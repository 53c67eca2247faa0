/*
 * Callbacks for web printing; each receives the report mark and the HTTP request and returns text
 * for the print client.
 */
package bios.report.api.events;

import bios.report.api.usermodel.ReportMark;

import javax.servlet.http.HttpServletRequest;

/**
 * 网页打印事件监听器：打印开始、结束，以及用户打印设置的保存与读取。
 * 返回的文本原样回送给打印端。
 */
public interface IPrintEventListener {

	public String onPrintBegin(ReportMark mark, HttpServletRequest request);

	public String onPrintEnd(ReportMark mark, HttpServletRequest request, String status);

	/**
	 * config is the settings text to keep for this user and report mark.
	 */
	public String saveUserPrintConfig(ReportMark mark, String config, HttpServletRequest request);

	public String loadUserPrintConfig(ReportMark mark, HttpServletRequest request);
}
