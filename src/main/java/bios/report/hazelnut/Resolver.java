package bios.report.hazelnut;

/** Collects the cells a formula refers to that have no content yet, while the formula's cell references are resolved. */
public interface Resolver {

	void register(Cell2 cell);
}
