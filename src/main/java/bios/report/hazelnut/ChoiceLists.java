package bios.report.hazelnut;

/**
 * Shown names of choices stored as indexes: the three alignments of a query-form cell (CellPainter
 * reads 0, 1 and 2) and the five choices of the {@link ReportTypeDialog}. The names are hidden
 * strings like the dialogs' own labels, so "".
 */
public class ChoiceLists {
	public static final String[] ALIGNMENTS = { "", "", "" };
	public static final String[] NAMES = { "", "", "", "", "" };
	public static final String[] LABELS = NAMES;
}
