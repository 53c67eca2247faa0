/*
 * Turns a cell's binding text into a data expression stored back on the cell. The parsing
 * constructor splits the text and checks it against a BizModel: the first piece selects a function
 * name from a fixed table, the next two name a view and its field, and an optional fourth picks an
 * option. After setPrefix, apply writes the expression, plus a second property when the field has
 * a view list, then stores the cell back in its grid.
 */
package bios.report.hazelnut;

import bios.report.core.model.bizmodel.BaseViewMap;
import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.FieldMap;
import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IGrid;

import java.util.List;

public class CellBinding {
	
	private ICell cell;
	private FieldMap fieldMap;
	private String functionName;
	private String option;
	private BizModel bizModel;
	private String prefix;
	/**
	 * Only the parsing constructor overwrites this flag.
	 */
	private boolean valid = true;
	
	public CellBinding() {
	}
	
	/** Parses the binding text of a cell against the given model.
	 * @param cell
	 * @param binding
	 */
	public CellBinding(ICell cell,String binding,BizModel bizModel) {
		this.cell = cell;
		this.bizModel = bizModel;
		valid = parse(binding);
	}
	
	private static final String strings[];

	static {
		String[] out = new String[20];
		for (int idx = 0; idx < out.length; idx++) {
			out[idx] = decode("");
		}
		strings = out;
	}

	// Removes the XOR mask from an encoded string.
	private static String decode(String enc) {
		char[] chars = enc.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int mask;
			switch (j % 5) {
				case 0:
					mask = 76;
					break;
				case 1:
					mask = 106;
					break;
				case 2:
					mask = 107;
					break;
				case 3:
					mask = 61;
					break;
				default:
					mask = 120;
					break;
			}
			chars[j] = (char) (chars[j] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Returns false, possibly leaving fields partly set, when there are fewer than three pieces,
	 * the first matches no known token, or the view or field is missing. One token maps to an
	 * empty functionName, which buildExpression renders as a bare field name.
	 */
	private boolean parse(String binding) {
	  
		String[] strs = binding.split("");
		if (strs.length>=3) {
			if (strings[16].equals(strs[0])) {
				functionName = strings[18];
			} else if (strings[7].equals(strs[0])){
				functionName = strings[11];
			} else if (strings[14].equals(strs[0])) {
				functionName = "";
			} else if (strings[15].equals(strs[0])) {
				functionName = strings[5];
			} else if (strings[4].equals(strs[0])) {
				functionName = strings[9];
			} else if (strings[10].equals(strs[0])) {
				functionName = strings[19];
			} else if (strings[6].equals(strs[0])) {
				functionName = strings[8];
			} else if (strings[12].equals(strs[0])) {
				functionName = strings[3];
			} else {
				return false;
			}			
			BaseViewMap viewMap = bizModel.getViewMap(strs[1]);
			if (viewMap==null) { return false;}
			fieldMap = viewMap.getField(strs[2]);
			if (fieldMap==null) { return false;}
			if (strs.length>3) {
				// The fourth piece is trimmed and compared ignoring case; option stores the
				// table's own spelling and stays null when nothing matches.
				if (strings[17].equalsIgnoreCase(strs[3].trim())) {
					option = strings[17];
				} 
				if (strings[13].equalsIgnoreCase(strs[3].trim())) {
					option = strings[13];
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isValid() { return valid; }
	
	public FieldMap getFieldMap() { return fieldMap; }
	
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Yields the prefix, a dot, then either the field name or functionName(field, with option
	 * appended when set). The prefix is appended as-is, so setPrefix should run first.
	 */
	private String buildExpression() {
		StringBuffer buf = new StringBuffer("");
		buf.append(this.prefix).append('.');
		if (functionName.length()>0) {
			buf.append(functionName).append('(')
				.append(fieldMap.getName());
			if (option!=null) {
				buf.append("").append(option);
			}
			buf.append(')');
		} else {
			buf.append(fieldMap.getName());
		}
		return buf.toString();
	}
	
	/**
	 * reset data binding expression
	 */
	public void apply() {

		// Call only when isValid is true, since fieldMap is dereferenced below.
		IGrid grid = cell.getGrid();
		//store the binding expression in the cell's props
		cell.getProps()[0] = buildExpression();
	
		// Each list element is a two-string array; both parts of every pair are appended between
		// the table's opening and closing texts to form the second prop.
		List list = fieldMap.getViewList();
		if (list.size()>0) {
			StringBuffer buf = new StringBuffer("");
			buf.append(strings[1]);
			for(int i = 0;i<list.size();i++) {
				String[] item = (String[])list.get(i);
				buf.append(strings[2]).append(item[0]).append("").append(item[1]).append("");
			}
			buf.append(strings[0]);
			cell.getProps()[1] = buf.toString();
		}
		
		//preserve changes back to grid
		grid.setCell(cell.getRowIndex(),cell.getColIndex(),cell);
	}
}
