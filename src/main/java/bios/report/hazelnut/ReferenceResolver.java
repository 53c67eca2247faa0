package bios.report.hazelnut;

/**
 * A formula node after which a bare name is a column of the table that node
 * yields (FormulaParser tests the previous node for this type).
 */
public interface ReferenceResolver {
}
