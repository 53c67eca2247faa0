/*
 * Holds the input checks of a query-form control: a required flag and its tip, an upper and a
 * lower bound each with a flag telling whether the bound itself is allowed, a tip, a script check
 * and the nwwh flag. toXML writes them only when notNull finds a real check, so an object with
 * only tips or flags set leaves no trace in the output.
 */
package bios.report.core.model.form;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;

import java.io.Serializable;

/**
 * Input checks of a query-form control: not null, a range (with or without its ends), a scale message and a
 * script check.
 */
public class ParamControlValidator implements Saveable, Serializable {

	private static final long serialVersionUID = 1L;

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "", "", "", "", "", "", "", "", "" };

	private boolean canNotBeNull;

	private String nullTip = "";

	/**
	 * Bounds are kept as text and not parsed here; a blank bound means no bound.
	 */
	private String big = "";

	private boolean bigInclude;

	private String small = "";

	private boolean smallInclude;

	private String scaleTip = "";

	private String jsValidator = "";

	private boolean nwwh;

	public ParamControlValidator() {
	}

	/**
	 * A null source gives a validator with the defaults. Fields are copied one by one, so a new
	 * field must be added here as well or copies will lose it.
	 */
	public ParamControlValidator(ParamControlValidator v) {
		if (v == null)
			return;
		canNotBeNull = v.canNotBeNull;
		nullTip = v.nullTip;
		big = v.big;
		bigInclude = v.bigInclude;
		small = v.small;
		smallInclude = v.smallInclude;
		scaleTip = v.scaleTip;
		jsValidator = v.jsValidator;
		nwwh = v.nwwh;
	}

	/** @return whether any check is set */
	public boolean notNull() {
		// The inclusion flags, tips and nwwh are not counted. With both bounds blank and no
		// script, setting bigInclude alone still returns false.
		return canNotBeNull || big.trim().length() > 0 || small.trim().length() > 0
				|| jsValidator.trim().length() > 0;
	}

	public boolean canNotBeNull() {
		return canNotBeNull;
	}

	public void setCanNotBeNull(boolean canNotBeNull) {
		this.canNotBeNull = canNotBeNull;
	}

	public String getNullTip() {
		return nullTip;
	}

	public void setNullTip(String nullTip) {
		this.nullTip = nullTip;
	}

	public String getBig() {
		return big;
	}

	public void setBig(String big) {
		this.big = big;
	}

	public boolean isBigInclude() {
		return bigInclude;
	}

	public void setBigInclude(boolean bigInclude) {
		this.bigInclude = bigInclude;
	}

	public String getSmall() {
		return small;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public boolean isSmallInclude() {
		return smallInclude;
	}

	public void setSmallInclude(boolean smallInclude) {
		this.smallInclude = smallInclude;
	}

	public String getScaleTip() {
		return scaleTip;
	}

	public void setScaleTip(String scaleTip) {
		this.scaleTip = scaleTip;
	}

	public String getJsValidator() {
		return jsValidator;
	}

	public void setJsValidator(String jsValidator) {
		this.jsValidator = jsValidator;
	}

	public boolean isNwwh() {
		return nwwh;
	}

	public void setNwwh(boolean nwwh) {
		this.nwwh = nwwh;
	}

	@Override
	public String toXML() {
		// Ties output to notNull, so a validator with no check writes empty text instead of an
		// element.
		if (!notNull())
			return "";
		StringBuffer xml = new StringBuffer(TAGS[0]);
		// Each flag is appended as the text true or false, and each value is escaped with
		// transXmlChar, in a fixed order of tag positions 1 to 10.
		xml.append(TAGS[1]).append(canNotBeNull).append(TAGS[2]).append(XMLHelper.transXmlChar(nullTip));
		xml.append(TAGS[3]).append(XMLHelper.transXmlChar(big)).append(TAGS[4]).append(bigInclude);
		xml.append(TAGS[5]).append(XMLHelper.transXmlChar(small)).append(TAGS[6]).append(smallInclude);
		xml.append(TAGS[7]).append(XMLHelper.transXmlChar(scaleTip)).append(TAGS[8]).append(nwwh);
		xml.append(TAGS[9]).append(XMLHelper.transXmlChar(jsValidator)).append(TAGS[10]);
		return xml.toString();
	}
}
