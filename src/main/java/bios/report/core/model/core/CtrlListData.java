/*
 * Describes where a list control gets its options and renders them as an XML fragment or as a
 * script data string. Options come either from a named dataset with value, view, filter and order
 * settings, or from static parallel arrays of values, views and filter values. When ds is set,
 * toXML writes the dataset attributes and, unless DataControl.shortCircuit is set, stops there;
 * otherwise it goes on to the static options. getDataStr builds one entry per static option from
 * its value and view, optionally adding two pinyin index strings. A transient map carries runtime
 * values that do not survive serialization.
 */
package bios.report.core.model.core;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.ChineseToPinyinResource;
import bios.report.core.model.utils.OutputVariables;
import bios.report.core.model.utils.XMLHelper;

import java.io.Serializable;
import java.util.HashMap;

public class CtrlListData implements Saveable, Serializable {

	private static final long serialVersionUID = 1L;

	// 列表控件选项：显示值、实际值、过滤值
	private String[] optionViews;
	/**
	 * Parallel arrays: index i in each describes one option, so optionViews, and for toXML also
	 * optionFilters, must be at least as long as optionValues or the loops throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] optionValues;
	private String[] optionFilters;
	// 数据集对象名称
	private String dataSetName;
	// 以下是动态数据源相关配置项
	// 列表显示列
	private String viewCol;
	// 列表值列
	private String valueCol;
	// 数据源过滤表达式
	private String filterExp = "";
	// 数据源排序表达式
	private String orderExp = "";
	/**
	 * Defaults to descending order.
	 */
	private boolean orderDesc = true;;
	
	// 是否使用动态数据源
	private boolean ds = true;
	/**
	 * Assigned once in the static block below, so it is set before any instance exists.
	 */
	public static final String KEY_DS_ROWS;
	// 运行时临时数据，不参与序列化
	private transient HashMap dataMap = new HashMap();

	/**************************以下为get,set方法**************************/
	
	public String[] getOptionViews() {
		return optionViews;
	}

	public void setOptionViews(String[] optionViews) {
		this.optionViews = optionViews;
	}

	public String[] getOptionValues() {
		return optionValues;
	}

	public void setOptionValues(String[] optionValues) {
		this.optionValues = optionValues;
	}

	public String[] getOptionFilters() {
		return optionFilters;
	}

	public void setOptionFilters(String[] optionFilters) {
		this.optionFilters = optionFilters;
	}

	public String getDataSetName() {
		return dataSetName;
	}

	public void setDataSetName(String dataSetName) {
		this.dataSetName = dataSetName;
	}

	public String getViewCol() {
		return viewCol;
	}

	public void setViewCol(String viewCol) {
		this.viewCol = viewCol;
	}

	public String getValueCol() {
		return valueCol;
	}

	public void setValueCol(String valueCol) {
		this.valueCol = valueCol;
	}

	public String getFilterExp() {
		return filterExp;
	}

	public void setFilterExp(String filterExp) {
		this.filterExp = filterExp;
	}

	public String getOrderExp() {
		return orderExp;
	}

	public void setOrderExp(String orderExp) {
		this.orderExp = orderExp;
	}

	public boolean isOrderDesc() {
		return orderDesc;
	}

	public void setOrderDesc(boolean orderDesc) {
		this.orderDesc = orderDesc;
	}

	public boolean isDs() {
		return ds;
	}

	public void setDs(boolean ds) {
		this.ds = ds;
	}

	@Override
	public String toXML() {
		boolean sc = DataControl.shortCircuit;
		StringBuffer sb = new StringBuffer();
		// 写入选项定义
		sb.append(tagStrings[10]).append(ds ? "" : "").append("");
		if (ds) {
			// Dataset name and column names are appended as given, while the filter and order
			// expressions go through XMLHelper.transXmlChar.
			sb.append(tagStrings[11]).append(dataSetName).append('"');
			// 写入值列
			sb.append(tagStrings[3]).append(valueCol).append('"');
			// 写入显示列
			sb.append(tagStrings[9]).append(viewCol).append('"');
			sb.append(tagStrings[2]).append(XMLHelper.transXmlChar(filterExp)).append('"');
			sb.append(tagStrings[8]).append(XMLHelper.transXmlChar(orderExp)).append('"');
			sb.append(tagStrings[6]).append(orderDesc ? "" : "").append("");
			sb.append("");
			// With sc false a dataset-backed list closes here and the static arrays are not
			// written; with sc true it continues into the static options.
			if (!sc) {
				sb.append(tagStrings[7]);
				return sb.toString();
			}
		}
		sb.append("");
		// 写入静态列表选项
		if (optionValues != null) {
			for (int i = 0; i < optionValues.length; i++) {
				sb.append(tagStrings[5]).append(XMLHelper.transXmlChar(optionValues[i])).append('"');
				sb.append(tagStrings[4]).append(XMLHelper.transXmlChar(optionViews[i])).append('"');
				sb.append(tagStrings[1]).append(XMLHelper.transXmlChar(optionFilters[i])).append(tagStrings[0]);
				// With sc true only the first option is written; e.g. three options yield one.
				if (sc) break;
			}
		}
		sb.append(tagStrings[7]);
		return sb.toString();
	}
	
	/**
	 * 获取MapList型字符串
	 * @param withPinyin 是否转换拼音关键字
	 * @return 列表数据字符串
	 */
	public String getDataStr(boolean withPinyin) {
		boolean sc = DataControl.shortCircuit;
		StringBuffer sb = new StringBuffer();
		sb.append("");
		// 逐项生成列表数据
		if (optionValues != null) {
			for (int i = 0; i < optionValues.length; i++) {
				// Separator goes before every entry after the first, so one option yields no
				// separator.
				if (i > 0) sb.append("");
				sb.append(tagStrings[13]).append(OutputVariables.getJsVariable(optionValues[i], true));
				sb.append(tagStrings[15]).append(OutputVariables.getJsVariable(optionViews[i], false));
				if (withPinyin) {
					// A null result adds no pinyin fields; a non-null one must hold at least two
					// elements, as index 0 and 1 are both read.
					String[] pinyinIdxArr = ChineseToPinyinResource.getInstance().getPinyinIdxArr(optionViews[i]);
					if (pinyinIdxArr != null) {
						sb.append(tagStrings[12]).append(OutputVariables.getJsVariable(pinyinIdxArr[0], false));
						sb.append(tagStrings[14]).append(OutputVariables.getJsVariable(pinyinIdxArr[1], false));
					}
				}
				sb.append("");
				if (sc) break;
			}
		}
		sb.append("");
		return sb.toString();
	}
	
	/**
	 * Backed by a HashMap: a repeated key overwrites the earlier value, a null key is allowed, and
	 * getData on an absent key returns null.
	 */
	public void setData(Object key, Object value) {
		dataMap.put(key, value);
	}
	
	public Object getData(Object key) {
		return dataMap.get(key);
	}
	
	/**
	 * All sixteen slots are assigned in the static block; their order there does not matter, only
	 * the indexes toXML and getDataStr use.
	 */
	private static final String[] tagStrings = new String[16];
	static {
		// 解码XML及脚本片段字符串
		tagStrings[0] = decrypt("");
		tagStrings[1] = decrypt("");
		tagStrings[13] = decrypt("");
		tagStrings[15] = decrypt("");
		tagStrings[12] = decrypt("");
		tagStrings[14] = decrypt("");
		tagStrings[10] = decrypt("");
		tagStrings[11] = decrypt("");
		tagStrings[3] = decrypt("");
		tagStrings[9] = decrypt("");
		tagStrings[2] = decrypt("");
		tagStrings[8] = decrypt("");
		tagStrings[6] = decrypt("");
		tagStrings[5] = decrypt("");
		tagStrings[4] = decrypt("");
		tagStrings[7] = decrypt("");
		KEY_DS_ROWS = decrypt("");
	}
	/**
	 * Same routine as in CtrlLink with its own five-element key; index 9 uses KK[4].
	 */
	private static String decrypt(String c) {
		final int KK[] = {90,93,33,28,22};
		char[] n = c.toCharArray();
		int l = n.length;
		for (int i = 0; i < l; i++) {
			n[i] = (char) (n[i] ^ KK[i % 5]);
		}
		return new String(n).intern();
	}
	
}
