/*
 * A named reference to another report's path, held in a docket collection under identifier 3, that
 * writes itself as XML.
 */
package bios.report.core.model.docket;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;

/**
 * A sub-report: another report file that a cell of this report embeds.
 */
public class SubReport implements IDocket, Saveable {

	private static final long serialVersionUID = 1L;

	private IDockets collection;

	private String name;

	private String path;

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "" };

	/**
	 * Starts with an empty name and an empty path.
	 */
	public SubReport() {
		this("", "");
	}

	public SubReport(String name, String path) {
		this.name = name;
		this.path = path;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public int getIdentifier() {
		return 3;
	}

	@Override
	public IDockets getCollection() {
		return collection;
	}

	@Override
	public void setCollection(IDockets collection) {
		this.collection = collection;
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public String toXML() {
		// Only the path goes through transXmlChar; the name is written as it is, between TAGS[0]
		// and TAGS[1].
		return TAGS[0] + name + TAGS[1] + XMLHelper.transXmlChar(path) + TAGS[2];
	}
}
