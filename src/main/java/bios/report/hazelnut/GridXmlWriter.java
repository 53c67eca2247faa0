package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IPage;
import bios.report.core.model.core.IRow;

import java.util.List;

/**
 * Writes grid-related data into a structured xml-format.
 */
public class GridXmlWriter {
	
	/**
	 * Formats a grid.
	 * 
	 *  @param grid the grid
	 *  @return the formated grid
	 */
	public static String gridToXml( IGrid grid  ) {
		
		int nRow = grid.getRowCount();
		int nCol = grid.getColCount();
		 
		StringBuffer result = new StringBuffer(strings[9]);
		result.append(strings[16]).append(nRow).append(strings[19]).append(nCol).append(strings[1]);
		
		String[] props = grid.getProps();
		result.append(strings[8]).append(strings[13]);
		
		for(int i = 0;i < props.length;i++ ) {
			if(!IGrid.PROP_DEFAULT_VALUES[i].equals(props[i])) {
				result.append(strings[3]);
				appendProperty(IGrid.PROP_NAMES[i], props[i], IGrid.PROP_IS_CDATA[i], result);
				result.append("\n");
			}
		}
		
		result.append(strings[8]).append(strings[11]);
		result.append(strings[8]).append(strings[17]); 

		
		for(int i = 0; i < nRow; i++ ) {
			appendRow( grid.getRow(i + 1), result );
		}
		result.append(strings[8]).append(strings[12]);
		result.append(strings[8]).append(strings[20]); 
		
		for(int i = 0; i < nCol; i++ ) {
			appendColumn( grid.getCol(i + 1), result );
		}
		result.append(strings[8]).append(strings[14]);
		result.append(strings[8]).append(strings[15]); 
		
		for(int i = 1; i <= nRow; i++ ) {
			for (int j = 1; j <= nCol; j++) {
				if(grid.isTopLeft(i, j)) {
					appendCell( grid.getCell(i, j), result );			
				}
			} 
		}
		result.append(strings[8]).append(strings[18]);
		result.append(strings[9]).append(strings[21]); 
		
		return result.toString();
	}
	
	/**
	 * Appends the formated row.
	 * 
	 * @param row the row
	 * @param result the buffer the formated row is appended to
	 */
	private static void appendRow(IRow row, StringBuffer result) {
		
		result.append(strings[3]);
		String[] props =  row.getProps();
		result.append(strings[6]).append(row.getRowIndex()).append(strings[1]);
		for(int i = 0; i < props.length; i++) {
			if(!IRow.PROP_DEFAULT_VALUES[i].equals(props[i])) {
				result.append(strings[4]);
				appendProperty(IRow.PROP_NAMES[i], props[i], IRow.PROP_IS_CDATA[i], result);
				result.append("\n"); 
			}
		}
		result.append(strings[3]).append(strings[5]);
		
	}
	
	/**
	 * Appends the formated column.
	 * 
	 * @param column the column
	 * @param result the buffer the formated column is appended to
	 */
	public static void appendColumn(IColumn column, StringBuffer result) {
		
		result.append(strings[3]);			
		String[] props =  column.getProps();
		result.append(strings[0]).append(column.getColIndex()).append(strings[1]);
		
		for(int i = 0; i < props.length; i++) {
			if(!IColumn.PROP_DEFAULT_VALUES[i].equals(props[i])) {
				result.append(strings[4]);		
				appendProperty(IColumn.PROP_NAMES[i], props[i], IColumn.PROP_IS_CDATA[i], result);
				result.append("\n"); // newline
			}
		}
		result.append(strings[3]).append(strings[2]);			
	}
	
	/**
	 * Appends the formated cell.
	 * 
	 * @param cell the cell
	 * @param result the buffer the formated cell is appended to
	 */
	public static void appendCell(ICell cell, StringBuffer result) {	
		

		result.append(strings[3]);
		String[] props =  cell.getProps();	
		result.append(strings[23]).append(cell.getRowIndex()).append("").append(cell.getColIndex()).append(strings[24]);
		result.append(strings[28]).append(cell.getType()).append(strings[24]);
		if(cell.getRowSpan() > 1) {
			result.append(strings[22]).append(cell.getRowSpan()).append(strings[24]);	
		}
		if(cell.getColSpan() > 1) {
			result.append(strings[27]).append(cell.getColSpan()).append(strings[24]);	
		}
		result.append(strings[26]);	


		for (int i = 0; i < props.length; i++) {
			if ( !ICell.PROP_DEFAULT_VALUES[i].equals(props[i]) ) {
				result.append(strings[4]);
				appendProperty(ICell.PROP_NAMES[i], props[i], ICell.PROP_IS_CDATA[i], result);
				result.append("\n"); 
			}
		}	

		appendBorders(cell, result);
		result.append(strings[3]).append(strings[25]);
	}
	
	/**
	 * Appends the formated XML-property (name + value).
	 * 
	 * @param propName the name of the property
	 * @param propValue the value
	 * @param isCData whether the value is written as CDATA
	 * @param result the buffer the property is appended to
	 */
	private static void appendProperty(String propName, String propValue, boolean isCData, StringBuffer result) {
		
		if(propValue == null || propValue.equals("")) {			
			result.append(strings[37]).append(propName).append(strings[34]);
		} else {
			result.append(strings[37]).append(propName).append(strings[29]);
			if( isCData ) {
				result.append(strings[33]).append(propValue).append(strings[36]);
			} else {
				result.append(propValue);
			}
			result.append(strings[35]);			
		}
				
	}	
	
	/**
	 * Appends the formated borders of a cell.
	 * 
	 * @param cell the cell
	 * @param result the buffer the borders are appended to
	 */
	private static void appendBorders(ICell cell, StringBuffer result) {
		
		List border;
		
		for (int iSide = 0; iSide < 4; iSide++ ) {
			
			// Side 0 is only written for the first row, side 2 only for the first column.
			if( (cell.getRowIndex() > 1 && iSide==0) || (cell.getColIndex() > 1 && iSide==2) ) {
				continue;
			}
			
			border = cell.getBorder(iSide);
						
			if( isEmptyBorder(border) ) {				
				continue;
			}
								
			result.append(strings[4]).append(strings[31]).append(iSide).append(strings[29]);

			for (int iProp = 0; iProp < border.size(); iProp++ ) {
				
				Object obj = border.get(iProp);
				if( obj == null) {
					result.append(strings[30]);
				} else {
					result.append(obj.toString());
				}
						
				if(iProp < border.size()-1) {
					result.append("");
				}
			}
			result.append(strings[32]);
		}
	}
	
	/**
	 * Checks, if there's no side/border at the cell.
	 * 
	 * @param border the border
	 * @return True, if there's no border
	 */
	private static boolean isEmptyBorder(List border){
		
		if( border == null) {
			return true;
		}					
		for( int iProp = 0; iProp < border.size(); iProp++ ) {										
			if(border.get(iProp) != null) {
				return false;
			}
		}		
		return true;
		
	}
	
	/**
	 * Formats a row.
	 * 
	 * @param row the row
	 * @return the formated row
	 */
	public static String rowToXml( IRow row  ) {
		
		StringBuffer result = new StringBuffer(strings[3]);		
		String[] props =  row.getProps();
		result.append(strings[6]).append(row.getRowIndex()).append(strings[1]);
		for(int i = 0; i < props.length; i++) {
			if(!IRow.PROP_DEFAULT_VALUES[i].equals(props[i])) {
				result.append(strings[4]);
				appendProperty(IRow.PROP_NAMES[i], props[i], IRow.PROP_IS_CDATA[i], result);
				result.append("\n"); 
			}
		}
		result.append(strings[3]).append(strings[5]);
		
		return result.toString();
	}
	
	/**
	 * Formats a column
	 * 
	 * @param column the column 
	 * @return the formated column
	 */
	public static String columnToXml( IColumn column  ) {
		
		StringBuffer result = new StringBuffer(strings[3]);
		String[] props =  column.getProps();
		result.append(strings[0]).append(column.getColIndex()).append(strings[1]);
		
		for(int i = 0; i < props.length; i++) {
			if(!IColumn.PROP_DEFAULT_VALUES[i].equals(props[i])) {
				result.append(strings[4]);		
				appendProperty(IColumn.PROP_NAMES[i], props[i], IColumn.PROP_IS_CDATA[i], result);
				result.append("\n"); // newline
			}
		}
		result.append(strings[3]).append(strings[2]);			
		
		return result.toString();
	}
	
	/**
	 * Formats a cell
	 * 
	 * @param cell the cell
	 * @return the formated cell
	 */
	public static String cellToXml( ICell cell  ) {

		StringBuffer result =  new StringBuffer( strings[3] );
		String[] props =  cell.getProps();
		
		result.append(strings[23]).append(cell.getRowIndex()).append("").append(cell.getColIndex()).append(strings[24]);
		result.append(strings[28]).append(cell.getType()).append(strings[24]);
		if(cell.getRowSpan() > 1) {
			result.append(strings[22]).append(cell.getRowSpan()).append(strings[24]);	
		}
		if(cell.getColSpan() > 1) {
			result.append(strings[27]).append(cell.getColSpan()).append(strings[24]);	
		}
		result.append(strings[26]);

	
		for (int i = 0; i < props.length; i++) {
			if ( !ICell.PROP_DEFAULT_VALUES[i].equals(props[i]) ) { 
				result.append(strings[4]);
				appendProperty(ICell.PROP_NAMES[i], props[i], ICell.PROP_IS_CDATA[i], result);
				result.append("\n"); 
			}
		}	
		
		appendBorders(cell, result);
		result.append(strings[3]).append(strings[25]);
		
		return result.toString();
	}
	
	/**
	 * Formats a page.
	 * 
	 * @param page a page
	 * @return the formated page
	 */
	public static String pageToXml( IPage page  ) {			
		
		StringBuffer result = new StringBuffer(strings[9]);
		result.append(strings[7]);
		String[] props = page.getProps();
		
		for(int i = 0; i < props.length; i++) {
			if( !IPage.PROP_DEFAULT_VALUES[i].equals(props[i]) ) { 
				result.append(strings[8]);
				appendProperty(IPage.PROP_NAMES[i], props[i], IPage.PROP_IS_CDATA[i], result);
				result.append("\n"); 
			}	
		}		
		
		result.append(strings[9]).append(strings[10]);

		return result.toString();
	}
	
	private final static String[] strings;
	static {
		// Encoded string table, decoded once when the class is loaded.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		String[] ss = new String[38];
		for (int i = 0; i < encoded.length; i++) {
			ss[i] = decode(encoded[i]);
		}
		strings = ss;
	}
	
	/**
	 * Decodes an entry of the string table by XOR-ing each char with a 5-byte repeating key.
	 * 
	 * @param s the encoded string
	 * @return the decoded, interned string
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int n = 0; n < cs.length; n++) {
			int key;
			switch (n % 5) {
			case 0: key = 0x1d; break;
			case 1: key = 0x47; break;
			case 2: key = 0x7a; break;
			case 3: key = 0x2c; break;
			default: key = 0x10; break;
			}
			cs[n] = (char) (cs[n] ^ key);
		}
		return new String(cs).intern();
	}
	
	
}
