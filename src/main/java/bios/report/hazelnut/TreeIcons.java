package bios.report.hazelnut;

import org.eclipse.swt.graphics.Image;

/** The icons of the XML structure view: a leaf, a node with children, a node mapped to a column (paths hidden). */
class TreeIcons {

	private static final String[] PATHS = { "", "", "" };

	static Image getPlainImage() {
		return ImageUtils.loadImage(PATHS[0]);
	}

	static Image getParentImage() {
		return ImageUtils.loadImage(PATHS[1]);
	}

	static Image getMarkedImage() {
		return ImageUtils.loadImage(PATHS[2]);
	}
}
