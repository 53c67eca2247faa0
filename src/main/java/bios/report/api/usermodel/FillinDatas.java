/*
 * Bundles a batch of fill-in rows with the table they target, the data source name and the
 * operator. The four-argument constructor sets all four fields, while the no-argument form leaves
 * every field null. The list is kept by reference, not copied.
 */
package bios.report.api.usermodel;

import java.util.List;

public class FillinDatas {
	private String fillinOperator;
	private String dataSource;
	private String tableName;
	private List<FillinDataRow> datas;
	
	public FillinDatas() {}
	
	public FillinDatas(String fillinOperator, String dataSource, String tableName,List<FillinDataRow> datas) {
		this.fillinOperator = fillinOperator;
		this.dataSource = dataSource;
		this.tableName = tableName;
		this.datas = datas;
	}
	
	public String getFillinOperator() {
		return fillinOperator;
	}
	
	public String getDataSource() {
		return dataSource;
	}
	
	public String getTableName() {
		return tableName;
	}
	
	public List<FillinDataRow> getDatas() {
		return datas;
	}
}
