package bios.report.hazelnut;

/**
 * Direction of a procedure parameter.
 */
public enum ParameterDirection {
	INPUT, OUTPUT, INOUT
}
