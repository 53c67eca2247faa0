/*
 * Row values line up with getMetaData by position, so each row holds one value per column name.
 */
package bios.report.api.customize;

/**
 * 自定义数据集：先接收查询参数，再给出列名和数据行。
 */
public interface CustomDataSet {

	public void applyParams(Object[] params);

	/**
	 * @return 列名，顺序与数据行中的值一致
	 */
	public String[] getMetaData();

	/**
	 * @return 数据行，每行的值按列名的顺序排列
	 */
	public Object[][] getData();
}
