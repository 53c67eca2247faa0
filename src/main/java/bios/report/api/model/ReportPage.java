/*
 * Works out page width and height from string properties. A named paper size comes first, then a
 * custom width and height, then PaperUtil's fallback. The pair is swapped when property 6 is
 * non-empty. Margins are parsed from the property at the index the caller passes.
 */
package bios.report.api.model;

import bios.report.core.model.core.IPage;
import bios.report.core.model.utils.PaperUtil;

public class ReportPage implements IPage {
	private String[] props = new String[IPage.PROP_NAMES.length];
	public ReportPage() {
		System.arraycopy(PROP_DEFAULT_VALUES, 0, this.props, 0, this.props.length);
	}

	/**
	 * computePageSize returns {width, height}, and a non-empty property 6 swaps them. For example,
	 * a {210, 297} pair yields a height of 210.
	 */
	public double getHeight() {
		double[] size = computePageSize();
		if("".equals(getPropValue(6))) {
			return size[1];
		} else {
			return size[0];
		}
	}

	public double getWidth() {
		double[] size = computePageSize();
		if("".equals(getPropValue(6))) {
			return size[0];
		} else {
			return size[1];
		}
	}

	/**
	 * Property 3 names a paper size, and properties 4 and 5 hold height and width. The custom pair
	 * is used only when both are non-blank. Double.parseDouble throws on non-numeric text. Each
	 * early return happens only while ReportTemplet.enabled is false.
	 */
	private double[] computePageSize() {
		String size = getPropValue(3);
		if(!"".equals(size)) {
			double[] paperSize = PaperUtil.getPaperSize(size);
			if (!ReportTemplet.enabled) {
				return paperSize;
			}
		}
		String height = getPropValue(4);
		String width = getPropValue(5);
		if(height.trim().length() > 0 && width.trim().length() > 0) {
			double[] customSize = new double[] {
				Double.parseDouble(width), Double.parseDouble(height)
			};
			if (!ReportTemplet.enabled) {
				return customSize;
			}
		}
		return PaperUtil.getPaperSize("");
	}

	/**
	 * The index picks which property holds the margin. Blank or non-numeric text throws
	 * NumberFormatException.
	 */
	public double getMargin(int i) {
		return Double.parseDouble(getPropValue(i));
	}

	public String getPropValue(int idx) {
		return this.props[idx];
	}

	public void setPropValue(int idx, String v) {
		this.props[idx] = v;
	}

	public void resetPropValue(int idx) {
		this.props[idx] = PROP_DEFAULT_VALUES[idx];
	}

	public String[] getPropNames() {
		return PROP_NAMES;
	}

	public String[] getProps() {
		return this.props;
	}

	public void setProps(String[] props) {
		this.props = props;
	}

	public Object clone() {
		throw new RuntimeException("");
	}
}
