/*
 * Implements Saveable with a toXML that returns null.
 */
package bios.report.core.model.bizmodel;

import bios.report.core.model.Saveable;

public class CustomMap implements Saveable {

	public String toXML() {

		return null;
	}

}
