package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.TableViewer;

/**
 * Static flags the code reads as obfuscation toggles (they keep their neutral values), and the owner
 * type of a few table panels' helpers (StyleSettings, TableCellModifier5, TextDialogCellEditor,
 * RemoveItemListener2, ApplyButtonListener, ResultLabelProvider), none of which any code constructs:
 * the fields are the ones those helpers read.
 */
public class BuildFlags {
	public static boolean enabled;
	public static boolean guard;
	public static boolean debugMode;
	public static boolean singlePass;
	public static boolean suppressed;
	public static int mode;

	/** The rows of the table and their viewer, under the names the helpers use. */
	List entries;
	List settingsList;
	TableViewer tableViewer;
	TableViewer settingsViewer;
	TableViewer viewer;
	TableViewer parameterTable;

	/** Ends a cell edit still open in the parameter table, so its value reaches the rows. */
	static void applyParameters(BuildFlags panel) {
		if (panel.parameterTable != null && panel.parameterTable.isCellEditorActive())
			panel.parameterTable.applyEditorValue();
	}

	/** Shows the rows in the parameter table. */
	static void addParameters(BuildFlags panel) {
		if (panel.parameterTable != null)
			panel.parameterTable.setInput(panel.entries);
	}
}
