/*
 * Callbacks on data set loading, both receiving the ReportDataSet being loaded.
 */
package bios.report.api.events;

import bios.report.api.usermodel.ReportDataSet;

/**
 * 数据集加载事件监听器，可在加载前改写数据源和查询。
 */
public interface IDataSetEventListener {

	/**
	 * @return false 时数据集为空，不再加载
	 */
	public boolean onLoadData(ReportDataSet dataSet);

	public void onLoadDataFinished(ReportDataSet dataSet);
}
