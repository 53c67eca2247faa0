/*
 * Labels a tree of fill-in items: a fill-in set gets a fixed caption and icon, an operation shows
 * its own name with another icon, and anything else gets no text or image. The listener methods do
 * nothing and isLabelProperty answers false, so a property change never forces a viewer to relabel
 * an element. Captions and image keys come from a three-entry table built once by the static
 * block.
 */
package bios.report.hazelnut;

import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

class FillinLabelProvider2
        implements ILabelProvider
{
final CheckTreePanel owner;

FillinLabelProvider2(CheckTreePanel theOwner)
{
    this.owner = theOwner;
}

public Image getImage(Object element)
{
    // Sets are tested before operations, so an object that is both gets the set icon.
    if (element instanceof FillinSet)
    {
        return ImageUtils.loadImage(strings[2]);
    }
    if (element instanceof FillinOperation)
    {
        return ImageUtils.loadImage(strings[1]);
    }
    return null;
}

public String getText(Object element)
{
    if (element instanceof FillinSet)
    {
        return strings[0];
    }
    if (element instanceof FillinOperation)
    {
        return ((FillinOperation) element).getName();
    }
    // Null text for an unknown element type; the viewer decides how to show it.
    return null;
}

public void addListener(ILabelProviderListener listener)
{
}

public void dispose()
{
}

/**
 * False means a property change never forces a label refresh.
 */
public boolean isLabelProperty(Object element, String property)
{
    return false;
}

public void removeListener(ILabelProviderListener listener)
{
}

private static final String strings[];

// Decodes the masked string table.
static 
{
String indentationUnit[] = new String[3];
int counter = 0;
String value = "";
int i = -1;
int len;
// Each pass XORs every char with one of five keys chosen by position mod 5. Start code -1 stores
// slot 0 and code 0 stores slot 1. Code 1 stores slot 2 and ends the loop.
while (true)
{
	int j = i;
	char buffer[] = value.toCharArray();
	len = buffer.length;
	for(int offset = 0; offset < len; offset++)
	{
		char ch = buffer[offset];
		
		switch(offset % 5)
		{
			case 0:
				ch = (char)(ch ^ 0x4e);
				break;

			case 1:
				ch = (char)(ch ^ 2);
				break;

			case 2:
				ch = (char)(ch ^ 0x31);
				break;

			case 3:
				ch = (char)(ch ^ 0x4c);
				break;
				
			default:
				ch = (char)(ch ^ 0x57);
				break;
		}
		buffer[offset] = ch;
	}

	value = (new String(buffer)).intern();
	switch(j)
	{
		case 0:
			indentationUnit[counter] = value;
			counter = 2;
			value = "";
			i = 1;
			continue;

		case 1:
			indentationUnit[counter] = value;
			break;

		default:
			indentationUnit[counter] = value;
			counter = 1;
			value = "";
			i = 0;
			continue;
	}
	break;
}
strings = indentationUnit;
}
}
