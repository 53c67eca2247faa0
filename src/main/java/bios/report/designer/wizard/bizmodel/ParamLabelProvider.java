/*
 * Supplies table labels for a TableSelectionDialog. Every cell shows the element's toString() and
 * the same image, loaded by a name built once in the static block. Adding and removing listeners
 * and disposing do nothing, and no property change ever calls for relabelling.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.hazelnut.ImageUtils;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class ParamLabelProvider implements ITableLabelProvider
{
	final TableSelectionDialog owner;

	ParamLabelProvider(TableSelectionDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void addListener(ILabelProviderListener arg0) 
	{
	}

	public void dispose()
	{
	}

	public boolean isLabelProperty(Object arg0, String arg1)
	{
		return false;
	}

	public void removeListener(ILabelProviderListener arg0)
	{
	}

	public Image getColumnImage(Object element, int columnIndex)
	{
		// Loads by the same name on every call, whatever the element or column.
		return ImageUtils.loadImage(strings);
	}

	public String getColumnText(Object element, int columnIndex)
	{
		return element.toString();
	}
	
	private static final String strings;
	
	static
{
    // Each character is XORed with a key picked by its index modulo 5. For example, index 6 uses
    // key 60, since 6 % 5 is 1.
    char[] array = "".toCharArray();
	for (int i = 0; i < array.length; i++) {
		char c = array[i];
		int key = 0;
		switch (i % 5) {
		case 0 : key = 59;break;
		case 1:key = 60;break;
		case 2:key = 3;break;
		case 3:key = 61;break;
		default:key = 75;
		}
		array[i]=(char)(c ^ key);
	}
	strings = (new String(array)).intern();
}
}
