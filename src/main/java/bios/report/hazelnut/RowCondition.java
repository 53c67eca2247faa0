package bios.report.hazelnut;

/** A condition on a data row. */
public interface RowCondition {

	boolean evaluate(DataRow row);
}
