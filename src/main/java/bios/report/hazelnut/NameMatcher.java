/*
 * Rule that accepts only group nodes whose title exactly equals the rule's name; every other item
 * is rejected.
 */
package bios.report.hazelnut;

class NameMatcher extends IndexedRule {
	NameMatcher(String name) {
		super(name);
	}

	@Override
	boolean matches(TitledItem item) {
		if (item instanceof GroupNode) {
			String title = item.getTitle();
			// Comparing from the name side means a null title gives false rather than an
			// exception.
			return getName().equals(title);
		}
		return false;
	}
}
