package bios.report.hazelnut;

/** The formula value helper under a third name. */
public class FormulaValues extends Values {
}
