package bios.report.core.model.core;

import java.io.Serializable;

public interface IPropSource extends Serializable {

	/** 取得属性列表
	 * @return 属性列表
	 */
	String[] getProps();

	/** 取得属性显示表
	 * @return 属性显示列表
	 */
	String[] getPropNames();

	/** 取得属性值
	 * @param id 属性列表中序号
	 * @return 属性的 String 值
	 */
	String getPropValue(int id);

	/** 设置属性值
	 * @param id 属性列表中序号
	 * @param newValue 属性的 String 值
	 */
	void setPropValue(int id, String newValue);

    /** 重设属性值，属性值将自动赋成缺省值
     * @param id 属性列表中序号
     */
    void resetPropValue(int id);

}
