package bios.report.core.model.bizmodel;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;

/**
 * A report's reference to a filter of a business model view, by filter name and view name.
 */
public class FilterRef implements Saveable {

	private String filterName;

	private String viewMapName;

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "" };

	public FilterRef(String filterName, String viewMapName) {
		this.filterName = filterName;
		this.viewMapName = viewMapName;
	}

	public String getFilterName() {
		return filterName;
	}

	public String getViewMapName() {
		return viewMapName;
	}

	public String toXML() {
		return TAGS[0] + XMLHelper.transXmlChar(filterName) + TAGS[1] + XMLHelper.transXmlChar(viewMapName) + TAGS[2];
	}
}
