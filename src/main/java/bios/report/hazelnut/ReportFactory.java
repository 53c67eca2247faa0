/*
 * Factory whose create ignores the id and returns a new DataSourceLoader on every call, while size
 * is always 0 and consume does nothing.
 */
package bios.report.hazelnut;

/**
 * 报表工厂
 */
public class ReportFactory {

	/**
	 * 始终返回0
	 */
	public int size() {
		return 0;
	}
	
	/**
	 * 创建新的DataSourceLoader
	 */
	public DataSourceLoader create(String id) {
		return new DataSourceLoader();
	}
	
	public void consume(Object obj) {
		
	}

}
