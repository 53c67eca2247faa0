/*
 * Holds the linkage settings between form controls and writes them out as an XML fragment. The
 * settings are two trigger lists: option triggers refresh options under a filter expression, and
 * assign triggers set a value through an expression. toXML returns nothing unless notNull holds,
 * then writes the option section followed by the assignment section. Each section starts with its
 * escaped expression and lists each trigger, either by its ParamControl parameter id or as a plain
 * string. Fixed markup pieces come from a static table filled once at class load.
 */
package bios.report.core.model.core;

import bios.report.core.model.Saveable;
import bios.report.core.model.form.ParamControl;
import bios.report.core.model.utils.XMLHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *<pre>
 *   功能说明：控件联动设置
 * </pre>
 */
public class CtrlLink implements Saveable, Serializable {
	private static final long serialVersionUID = 10011L;
	// 选项触发控件列表，未限定类型
	private List optionTriggers = new ArrayList();
	// 选项过滤表达式
	private String optionFilterExp = "";
	// 赋值触发控件列表，未限定类型
	private List assignTriggers = new ArrayList();
	// 目标赋值表达式
	private String assignExp = "";
	
	/**
	 * 构造方法
	 */
	public CtrlLink(){}
	
	/**
	 * Copy constructor: the lists are new ArrayLists, so adding or removing triggers on the copy
	 * leaves the source lists alone, but the elements are shared; a null source keeps the empty
	 * defaults.
	 */
	public CtrlLink(CtrlLink link) {
		if (link != null) {
			optionTriggers = new ArrayList(link.optionTriggers);
			optionFilterExp = link.optionFilterExp;
			assignTriggers = new ArrayList(link.assignTriggers);
			assignExp = link.assignExp;
		}
	}
	
	public List getOptionTriggers() {
		return optionTriggers;
	}

	/**
	 * Stores the given list itself; a null list makes notNull and toXML throw NullPointerException
	 * on size or iterator.
	 */
	public void setOptionTriggers(List optionTriggers) {
		this.optionTriggers = optionTriggers;
	}

	public String getOptionFilterExp() {
		return optionFilterExp;
	}

	public void setOptionFilterExp(String optionFilterExp) {
		this.optionFilterExp = optionFilterExp;
	}

	public List getAssignTriggers() {
		return assignTriggers;
	}

	public void setAssignTriggers(List assignTriggers) {
		this.assignTriggers = assignTriggers;
	}

	public String getAssignExp() {
		return assignExp;
	}

	public void setAssignExp(String assignExp) {
		this.assignExp = assignExp;
	}

	/**
	 * True with any option trigger, or with assign triggers plus a non-blank assign expression;
	 * e.g. assign triggers with assignExp "  " and no option triggers give false.
	 */
	public boolean notNull() {
		return optionTriggers.size() > 0 || (assignTriggers.size() > 0 && assignExp.trim().length() > 0);
	}

	@Override
	public String toXML() {
		// Read once per call so both loops see the same value.
		boolean sc = DataControl.shortCircuit;
		// 判断内容是否为空
		if (!notNull()) {
			// Empty settings yield no element at all, not an empty one.
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(xmlStrings[4]);
		// 联动触发元素设置
		sb.append(xmlStrings[2]).append(XMLHelper.transXmlChar(optionFilterExp)).append(xmlStrings[0]);
		for (Iterator it = optionTriggers.iterator(); it.hasNext();) {
			Object o = it.next();
			// 如果触发控件为参数控件 则写入参数ID
			if (o instanceof ParamControl) {
				ParamControl pcl = (ParamControl) o;
				sb.append(xmlStrings[1]).append(pcl.getParamId()).append(xmlStrings[7]);
				// With sc false a ParamControl skips the String check; with sc true it falls
				// through to the break below.
				if (!sc) continue;
			}			
			// Elements that are neither ParamControl nor String write nothing.
			if (o instanceof String) {
				sb.append(xmlStrings[8]).append(o).append(xmlStrings[7]);
			}
			// With sc true only the first trigger is written; e.g. [paramA, "x"] writes only
			// paramA's id.
			if (sc) break;
		}
		sb.append(xmlStrings[3]);
		// 赋值触发元素设置
		sb.append(xmlStrings[5]).append(XMLHelper.transXmlChar(assignExp)).append(xmlStrings[0]);
		for (Iterator it = assignTriggers.iterator(); it.hasNext();) {
			Object o = it.next();
			// 如果触发控件为参数控件 则写入参数ID
			if (o instanceof ParamControl) {
				ParamControl pcl = (ParamControl) o;
				sb.append(xmlStrings[1]).append(pcl.getParamId()).append(xmlStrings[7]);
				if (!sc) continue;
			}
			if (o instanceof String) {
				sb.append(xmlStrings[8]).append(o).append(xmlStrings[7]);
			}
			if (sc) break;
		}
		sb.append(xmlStrings[6]);
		sb.append(xmlStrings[9]);
		return sb.toString();
	}
	
	private static final String[] xmlStrings = new String[10];
	static {
		// 解码XML片段字符串
		xmlStrings[2] = decrypt("");
		xmlStrings[0] = decrypt("");
		xmlStrings[1] = decrypt("");
		xmlStrings[7] = decrypt("");
		xmlStrings[8] = decrypt("");
		xmlStrings[5] = decrypt("");
		xmlStrings[4] = decrypt("");
		xmlStrings[6] = decrypt("");
		xmlStrings[9] = decrypt("");
		xmlStrings[3] = decrypt("");
	}
	/**
	 * XORs char i with KK[i % 5], so index 7 uses KK[2]; XOR is its own inverse, so running the
	 * routine twice restores the input, and the result is interned.
	 */
	private static String decrypt(String c) {
		final int KK[] = {94,23,86,123,35};
		char[] n = c.toCharArray();
		int l = n.length;
		for (int i = 0; i < l; i++) {
			n[i] = (char) (n[i] ^ KK[i % 5]);
		}
		return new String(n).intern();
	}
	
}
