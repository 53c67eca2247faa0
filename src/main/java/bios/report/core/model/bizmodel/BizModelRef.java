/*
 * Reference to a business model by name, with a list of filter references that are looked up and
 * removed by filter name. toXML wraps the escaped model name and each filter reference, one per
 * line, between fixed pieces from a four-entry string table that the static block fills.
 */
package bios.report.core.model.bizmodel;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;

import java.util.ArrayList;
import java.util.List;

public class BizModelRef implements Saveable {
	private String bizModelName;

	private List filterRefs = new ArrayList();

	public String getBizModelName() {
		return bizModelName;
	}

	public void setBizModelName(String bizModelName) {
		this.bizModelName = bizModelName;
	}

	public List getFilterRefs() {
		return filterRefs;
	}

	/**
	 * Returns the first reference whose filter name equals the argument, or null;
	 * removeFilterRef(String) likewise removes only that first one.
	 */
	public FilterRef getFilterRef(String filterName) {
		for (int i = 0; i < filterRefs.size(); i++) {
			FilterRef fr = (FilterRef) filterRefs.get(i);
			if (fr.getFilterName().equals(filterName)) {
				return fr;
			}
		}
		return null;
	}

	public void addFilterRef(FilterRef fr) {
		filterRefs.add(fr);
	}

	public void removeFilterRef(FilterRef fr) {
		filterRefs.remove(fr);
	}

	public void removeFilterRef(String filterName) {
		for (int i = 0; i < filterRefs.size(); i++) {
			FilterRef fr = (FilterRef) filterRefs.get(i);
			if (fr.getFilterName().equals(filterName)) {
				filterRefs.remove(fr);
				break;
			}
		}
	}

	public String toXML() {
		StringBuffer buf = new StringBuffer(stringTable[2]);
		buf.append(stringTable[3])
				.append(XMLHelper.transXmlChar(bizModelName)).append(
						stringTable[1]);
		for (int i = 0; i < filterRefs.size(); i++) {
			FilterRef fr = (FilterRef) filterRefs.get(i);
			buf.append(fr.toXML()).append("\n");
		}
		// stringTable[2] is appended both at the start and here, before the closing entry
		// stringTable[0].
		buf.append(stringTable[2]).append(stringTable[0]);
		return buf.toString();
	}

	private static final String[] stringTable;

	// XOR-decodes the string table used by toXML
	static {
		// The flag walk fills the slots in order: the default branch writes slot 0, case 0 slot 1,
		// case 1 slot 2 and case 2 slot 3, after which the loop stops.
		String[] strArr = new String[4];
		String _string;
		char[] charArr;
		int strArrInd = 0;
		int flag = -1;
		int i;
		while (true) {
			i = flag;
			_string = "";
			charArr = _string.toCharArray();
			// Characters are XORed with a five-value key cycling on k % 5.
			for (int k = 0, len = charArr.length; k < len; k++) {
				int jm;
				switch (k % 5) {
				case 0: {
					jm = 20;
					break;
				}
				case 1: {
					jm = 100;
					break;
				}
				case 2: {
					jm = 35;
					break;
				}
				case 3: {
					jm = 29;
					break;
				}
				default: {
					jm = 87;
					break;
				}
				}
				charArr[k] ^= (char) jm;
			}
			String _string2 = new String(charArr).intern();
			switch (i) {
			case 0: {
				strArr[strArrInd] = _string2;
				strArr = strArr;
				strArrInd = 2;
				_string = "";
				flag = 1;
				continue;
			}
			case 1: {
				strArr[strArrInd] = _string2;
				strArr = strArr;
				strArrInd = 3;
				_string = "";
				flag = 2;
				continue;
			}
			case 2: {
				strArr[strArrInd] = _string2;
				break;
			}
			default: {
				strArr[strArrInd] = _string2;
				strArr = strArr;
				strArrInd = 1;
				_string = "";
				flag = 0;
				continue;
			}
			}
			break;
		}
		stringTable = strArr;
	}
}
