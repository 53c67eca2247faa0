package bios.report.hazelnut;

/** A pattern step naming an element: it matches the element of that name, or of that name and position. */
class TypeNodeFilter extends NodeFilterBase {

	TypeNodeFilter(String spec) {
		super(spec);
	}

	@Override
	boolean matches(TitledItem item) {
		return !(item instanceof GroupNode)
				&& (getName().equals(item.getTitle()) || getName().equals(item.getDescription()));
	}
}
