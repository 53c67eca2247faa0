package bios.report.hazelnut;

/** The function base (Function) under its other name. */
public abstract class ScalarFunction extends Function {

	protected ScalarFunction() {
	}
}
