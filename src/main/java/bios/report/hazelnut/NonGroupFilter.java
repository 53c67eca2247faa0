/*
 * Node filter that accepts every titled item except group nodes.
 */
package bios.report.hazelnut;

class NonGroupFilter extends NodeFilterBase {

	NonGroupFilter() {
		super(""); //$NON-NLS-1$
	}

	@Override
	boolean matches(TitledItem item) {
		return !(item
				instanceof GroupNode);
	}
}
