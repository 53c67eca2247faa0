package bios.report.hazelnut;

/** The resolver type under the name FormulaParser.resolve takes. */
public interface ResolveContext extends Resolver {
}
