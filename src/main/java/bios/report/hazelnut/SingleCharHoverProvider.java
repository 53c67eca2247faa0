/*
 * Text hover that treats the single character at the hovered offset as the region, so offset 40
 * gives Region(40, 1), and returns empty hover text for it.
 */
package bios.report.hazelnut;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;

class SingleCharHoverProvider implements ITextHover {
	final ColorConfig config;

	SingleCharHoverProvider(ColorConfig colorconfig) {
	    super();
	    this.config = colorconfig;
	}
	@Override
	public String getHoverInfo(ITextViewer itextviewer, IRegion iregion) {
	    return "";
	}
	@Override
	public IRegion getHoverRegion(ITextViewer itextviewer, int i) {
	    return new Region(i, 1);
	}
}
