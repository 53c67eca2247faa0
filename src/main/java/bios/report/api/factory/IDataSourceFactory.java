/*
 * Lookups of external data sources by kind: database, web service, or XML with an extra URL
 * argument.
 */
package bios.report.api.factory;

import bios.report.api.usermodel.DataSourceEntity;

/**
 * 由外部程序提供的数据源工厂，按名称返回数据源；找不到时返回 null。
 */
public interface IDataSourceFactory {

	public DataSourceEntity getDbDataSource(String name);

	public DataSourceEntity getWsDataSource(String name);

	public DataSourceEntity getXmlDataSource(String name, String url);
}
