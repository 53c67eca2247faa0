/*
 * Holds a report's title, author and an encoded parameter value, and can give that value back as a
 * type id in text form.
 */
package bios.report.hazelnut;

import bios.report.core.model.utils.ParameterDataType;

public class ReportInfo {

	String title;

	String author;

	String encodedValue;

	public String getTitle() {
		return title;
	}

	public void setTitle(String str) {
		title = str;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String str) {
		author = str;
	}

	public String getEncodedValue() {
		return encodedValue;
	}

	public void setEncodedValue(String str) {
		encodedValue = str;
	}

	
	/**
	 * Converts through ParameterDataType.getTypeId on every call with nothing cached, so a later
	 * setEncodedValue changes the result.
	 */
	public String getDecodedValue(){
		return String.valueOf(ParameterDataType.getTypeId(encodedValue));
	}
	
}
