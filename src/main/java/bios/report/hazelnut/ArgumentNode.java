package bios.report.hazelnut;

/** A function argument as some functions reach it: a formula that gives a value. */
public interface ArgumentNode {

	Object evaluate();

	Object getValue();
}
