package bios.report.hazelnut;

/** A function argument under a further name (see ArgumentNode). */
public interface FormulaNode extends ArgumentNode {
}
