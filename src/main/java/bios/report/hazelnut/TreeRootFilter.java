package bios.report.hazelnut;

/** The top of a pattern tree: above the document element, it matches whatever node it is asked about. */
class TreeRootFilter extends NodeFilterBase {

	TreeRootFilter(String name) {
		super(name);
	}

	@Override
	boolean matches(TitledItem item) {
		return true;
	}
}
