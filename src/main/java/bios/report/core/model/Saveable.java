package bios.report.core.model;

/**
 * An object that writes itself out as report XML.
 */
public interface Saveable {

	/** @return the XML text of this object */
	String toXML();
}
