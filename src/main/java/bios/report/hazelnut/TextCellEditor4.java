package bios.report.hazelnut;

/**
 * The text editor of the report grid's text cells.
 */
public class TextCellEditor4 extends TextCellEditor2 {
}
