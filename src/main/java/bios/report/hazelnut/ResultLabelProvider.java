/*
 * Supplies the text for a three-column table whose rows are ReportInfo objects; it supplies no
 * images.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.graphics.Image;

class ResultLabelProvider implements ITableLabelProvider {
	final BuildFlags owner;
	ResultLabelProvider(BuildFlags dlg) {
		this.owner = dlg;
	}
	@Override
	public Image getColumnImage(Object ri, int ix ) {
		return null;
	}
	@Override
	public String getColumnText(Object ri, int ix ) {
		// Column 0 shows the title, column 1 the author passed through TextProcessor with slash as
		// the delimiter for bidirectional display, and column 2 the encoded value. An exception, a
		// null value or any other index gives an empty string.
		String v = null ;
		try {
			switch(ix) {
			case 0 :v = ((ReportInfo)ri).getTitle (); break;
			case 1 :
				String author = ((ReportInfo)ri).getAuthor();
				v = TextProcessor.process(author, "/");
				break;
			case 2 :v = ((ReportInfo)ri).getEncodedValue(); break;
			}
		} catch (Exception ex) {
		}
		return v != null ? v : "" ;
	}
	@Override
	public void addListener(ILabelProviderListener arg0) { }

	@Override
	public void dispose() { }

	@Override
	public boolean isLabelProperty(Object arg0, String arg1) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener arg0) { }
}
