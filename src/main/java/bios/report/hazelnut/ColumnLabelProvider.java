/*
 * Supplies the text for each column of a table whose rows are String arrays held by an
 * ArrayViewer. The first column shows a row number and later columns show array entries, with two
 * of them mapping certain stored values to fixed display labels; no images are supplied.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class ColumnLabelProvider implements ITableLabelProvider{
	
	final ArrayViewer owner;
	
	private static final String[] labels = {
	        decode(""), decode(""), decode(""), decode(""), decode(""),
	        decode(""), decode(""), decode(""), decode("")
	        };

	ColumnLabelProvider(ArrayViewer owner) {
		this.owner = owner;
	}

	/* 解码混淆的字符串 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 52;
				break;
			case 3:
				key = 40;
				break;
			default:
				key = 5;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		if (columnIndex == 0) { // 首列显示行序号
			// The number is the element's index in the viewer's item list plus 2, so the first
			// item shows 2, and an element missing from the list gets indexOf -1 and shows 1.
			return labels[5] + (ArrayViewer.getItems(owner).indexOf(element) + 2) + labels[1];
		} else if (element instanceof String[]) {
			// 获得当前列对应该数组中的访问索引
			String value = ((String[]) element)[(columnIndex-1)];

			// 第1列的取值需转换后显示
			if (columnIndex == 1) {
				if (labels[6].equals(value)) {
					return labels[3];
				} else if (labels[2].equals(value)) {
					return labels[4];
				}
			}
			
			// In column 9 an empty value and one specific stored value are each swapped for a
			// display label, and any other value passes through unchanged.
			if(columnIndex==9){
				if("".equals(value)){
					return labels[0];
				} else if(labels[8].equals(value)){
					return labels[7];
				}
			}
			
			return value;
        } else {
        	// Rows that are not String arrays show blank text in every column except the first.
        	return "";
        }
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
		
	}

	public void dispose() {
		
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
		
	}

}
