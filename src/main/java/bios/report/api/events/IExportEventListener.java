/*
 * One callback per Excel export, given the report mark and the POI workbook built for it.
 */
package bios.report.api.events;

import bios.report.api.usermodel.ReportMark;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * 导出事件监听器：导出 Excel 时可修改生成的工作簿。
 */
public interface IExportEventListener {

	public void onExportExcel(ReportMark mark, Workbook workbook);
}
