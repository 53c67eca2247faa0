/*
 * Looks only at the report's first fill-in set and first grid. It runs every operation of that set
 * in list order, whether or not its cells changed.
 */
package bios.report.engine.output;

import bios.report.core.model.fillin.FillinField;
import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.ReportContext;
import bios.report.hazelnut.ReportGrid2;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Commits the data of a processed fill-in report: each fill-in operation of its first sheet writes the
 * values of its cells on the context's connection for its data source (FillinOperation.execute).
 */
public class DefaultsHelper {

	private DefaultsHelper() {
	}

	public static void apply(ReportContext context) {
		GridReport report = context.getReport();
		FillinSet set = report.getFillinSet(0);
		// Nothing is written when the report has no fill-in set or when its first grid is not a
		// ReportGrid2.
		if (set == null || !(report.getGrid(0) instanceof ReportGrid2))
			return;
		ReportGrid2 grid = (ReportGrid2) report.getGrid(0);
		List ops = set.getOperations();
		for (int i = 0; ops != null && i < ops.size(); i++) {
			FillinOperation op = (FillinOperation) ops.get(i);
			Map values = new HashMap();
			List fields = op.getFillinFields();
			for (int f = 0; fields != null && f < fields.size(); f++) {
				FillinField field = (FillinField) fields.get(f);
				// When two fields name the same database field, only the later field's value stays
				// in the map.
				values.put(field.getDbField(), value(grid, field.getCell()));
			}
			try {
				// false is passed where FillinServlet passes its delete flag.
				op.execute(context.getConnection(op.getDataSource()), values, false);
			} catch (SQLException e) {
				// The SQLException is rethrown unchecked, so the loop stops at the first operation
				// that fails.
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
	}

	private static Object value(ReportGrid2 grid, String cellName) {
		// The cell name is trimmed; a null name, or one not in the grid, gives a null value.
		return cellName != null && grid.hasCell(cellName.trim()) ? grid.getCell(cellName.trim()).getValue() : null;
	}
}
