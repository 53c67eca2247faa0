/*
 * Binds a report parameter or variable to an input control on the query form, with a label, checks
 * and expressions that show or lock it. The control is referred to by its parameter's name. toXML
 * writes that name, the label, the control data that DataControl supplies, then optional link,
 * validator and trigger blocks. Trigger lists may hold other ParamControl objects, written by
 * their parameter names, or any other object, written in its string form.
 */
package bios.report.core.model.form;

import bios.report.core.model.Saveable;
import bios.report.core.model.core.DataControl;
import bios.report.core.model.docket.IRptParam;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.utils.XMLHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The input control of a report parameter or variable on the query form.
 */
public class ParamControl extends DataControl implements Saveable {

	private static final long serialVersionUID = 1L;

	/** control type names, by type: hidden strings, so empty */
	public static final String[] CTRL_TYPES = { "", "", "", "", "", "", "", "", "", "", "", "", "" };

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "", "", "", "", "", "", "", "", "" };

	private IRptParam param;

	private String label;

	private String htmlId;

	private ParamControlValidator validator;

	private boolean packHidden;

	private String visibleExp = "";

	/**
	 * These are raw lists whose entries may be ParamControl objects or other objects;
	 * appendTriggers writes both kinds.
	 */
	private List visibleTriggers = new ArrayList();

	private String readonlyExp = "";

	private List readonlyTriggers = new ArrayList();

	/** the controls whose options or values this control triggers */
	private List linkCtrls = new ArrayList();

	public ParamControl() {
	}

	/**
	 * The label starts as the parameter's name and the control type as text; ctrlType and
	 * TYPE_TEXT come from DataControl. A null param throws here.
	 */
	public ParamControl(IRptParam param) {
		this.param = param;
		this.label = param.getName();
		this.ctrlType = TYPE_TEXT;
	}

	public IRptParam getParam() {
		return param;
	}

	public void setParam(IRptParam param) {
		this.param = param;
	}

	/** @return the id the control is referred by: the name of its parameter */
	public String getParamId() {
		return param == null ? null : param.getName();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** @return the date format of the parameter, "" for a variable */
	public String getDateFormat() {
		return param instanceof Parameter ? ((Parameter) param).getDateFormat() : "";
	}

	public String getHtmlId() {
		return htmlId;
	}

	public void setHtmlId(String htmlId) {
		this.htmlId = htmlId;
	}

	public ParamControlValidator getValidator() {
		return validator;
	}

	public void setValidator(ParamControlValidator validator) {
		this.validator = validator;
	}

	public boolean isPackHidden() {
		return packHidden;
	}

	public void setPackHidden(boolean packHidden) {
		this.packHidden = packHidden;
	}

	public String getVisibleExp() {
		return visibleExp;
	}

	public void setVisibleExp(String visibleExp) {
		this.visibleExp = visibleExp;
	}

	/**
	 * Returns the list held by this control, so changes a caller makes show up in what toXML
	 * writes.
	 */
	public List getVisibleTriggers() {
		return visibleTriggers;
	}

	public void setVisibleTriggers(List visibleTriggers) {
		this.visibleTriggers = visibleTriggers;
	}

	public String getReadonlyExp() {
		return readonlyExp;
	}

	public void setReadonlyExp(String readonlyExp) {
		this.readonlyExp = readonlyExp;
	}

	public List getReadonlyTriggers() {
		return readonlyTriggers;
	}

	public void setReadonlyTriggers(List readonlyTriggers) {
		this.readonlyTriggers = readonlyTriggers;
	}

	/**
	 * There is no setter; the list changes only through this reference.
	 */
	public List getLinkCtrls() {
		return linkCtrls;
	}

	@Override
	public String toXML() {
		StringBuffer xml = new StringBuffer(TAGS[0]);
		xml.append(getParamId()).append(TAGS[1]).append(XMLHelper.transXmlChar(label)).append(TAGS[2]);
		// The hidden flag is written only when it is true.
		if (packHidden)
			xml.append(TAGS[3]).append(packHidden);
		xml.append(TAGS[4]);
		// The control data from DataControl goes between the label part and the optional link,
		// validator and trigger blocks; moving it changes the element order a reader meets.
		xml.append(getDataCtrlXml());
		if (ctrlLink != null)
			xml.append(ctrlLink.toXML());
		if (validator != null)
			xml.append(validator.toXML());
		// Each block appears only when its expression has text.
		appendTriggers(xml, TAGS[5], visibleExp, visibleTriggers);
		appendTriggers(xml, TAGS[6], readonlyExp, readonlyTriggers);
		xml.append(TAGS[0]);
		return xml.toString();
	}

	/**
	 * Writes nothing for a null or blank expression, even when triggers exist. Otherwise it writes
	 * the tag, the escaped expression, each trigger between TAGS[7] and TAGS[8], and the tag
	 * again. For example, triggers A and B give: tag, expression, A wrapped, B wrapped, tag.
	 */
	private static void appendTriggers(StringBuffer xml, String tag, String exp, List triggers) {
		if (exp == null || exp.trim().length() == 0)
			return;
		xml.append(tag).append(XMLHelper.transXmlChar(exp));
		for (int i = 0; i < triggers.size(); i++) {
			Object t = triggers.get(i);
			xml.append(TAGS[7]).append(t instanceof ParamControl ? ((ParamControl) t).getParamId() : t).append(TAGS[8]);
		}
		xml.append(tag);
	}
}
