/*
 * Supplies text and icons for rows of a table or tree viewer. FillinField rows show their database
 * field and cell in the first two columns, and any other row shows its toString text. Each kind of
 * row gets its own icon in the first column. The two icon names are built once when the class
 * loads and are only read afterwards.
 */
package bios.report.hazelnut;

import bios.report.core.model.fillin.FillinField;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class FillinLabelProvider implements ITableLabelProvider {

	private final static String[] iconFiles;

	// Builds the icon names by XOR-decoding the stored text with a five-value key.
	static {
		String[] decoded = new String[2];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int step = -1;
		// The loop runs twice: the first pass (step -1) takes the default branch, fills slot 0 and
		// prepares slot 1, and the second pass (step 0) fills slot 1, publishes the array and
		// breaks out.
		while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char c = chars[pos];
				int key;
				switch (pos % 5) {
					case 0:
						key = 80;
						break;
					case 1:
						key = 88;
						break;
					case 2:
						key = 16;
						break;
					case 3:
						key = 9;
						break;
					default:
						key = 95;
						break;
				}
				chars[pos] = (char) (c ^ key);
			}
			// Interning makes each decoded name the shared canonical string instance.
			String value = new String(chars).intern();
			switch (current) {
				case 0:
					target[index] = value;
					iconFiles = decoded;
					break;
				default:
					target[index] = value;
					target = decoded;
					index = 1;
					encoded = "";
					step = 0;
					continue;
			}
			break;
		}
	}
	
	final CheckTreePanel owner;
	
	FillinLabelProvider(CheckTreePanel owner){
		this.owner = owner;
	}
	
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// Only the first column carries an icon; returning null leaves the other columns without
		// an image.
		if(columnIndex==0){
			if(element instanceof FillinField){
				return ImageUtils.loadImage(iconFiles[0]);
			}else{
				return ImageUtils.loadImage(iconFiles[1]);
			}
		}else{
			return null;
		}
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if(element instanceof FillinField){
			if(columnIndex==0){
				return ((FillinField)element).getDbField();
			}else if(columnIndex==1){
				return ((FillinField)element).getCell();
			}else{
				return "";
			}
		}else{
			// Rows that are not fields show the same toString text in every column.
			return element.toString();
		}
	}

	/**
	 * No listeners are kept, because isLabelProperty always returns false and no label-change
	 * events are fired.
	 */
	@Override
	public void addListener(ILabelProviderListener listener) {
		
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {

	}

}
