package bios.report.engine.output;

import bios.report.core.model.fillin.FillinField;
import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.ReportContext;
import bios.report.hazelnut.ReportGrid2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Commits the data of a processed fill-in report: each fill-in operation of its first sheet writes the
 * values of its cells to its table on the context's connection for its data source, updating the record
 * of the key fields, or inserting one when none was updated.
 */
public class DefaultsHelper {

	private DefaultsHelper() {
	}

	public static void apply(ReportContext context) {
		GridReport report = context.getReport();
		FillinSet set = report.getFillinSet(0);
		if (set == null || !(report.getGrid(0) instanceof ReportGrid2))
			return;
		ReportGrid2 grid = (ReportGrid2) report.getGrid(0);
		List ops = set.getOperations();
		for (int i = 0; ops != null && i < ops.size(); i++) {
			FillinOperation op = (FillinOperation) ops.get(i);
			op.prepare();
			Map cells = new HashMap();
			List fields = op.getFillinFields();
			for (int f = 0; fields != null && f < fields.size(); f++) {
				FillinField field = (FillinField) fields.get(f);
				cells.put(field.getDbField(), field.getCell());
			}
			Connection conn = context.getConnection(op.getDataSource());
			try {
				int updated = 0;
				if (op.getUpdateSql() != null)
					updated = execute(conn, op.getUpdateSql(), grid, cells, op.getUpdateFields(), op.getUpdateKeys());
				if (updated == 0)
					execute(conn, op.getInsertSql(), grid, cells, op.getInsertFields(), new String[0]);
			} catch (SQLException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
	}

	/** Runs a statement with the values of the cells of the given fields, then of the keys, as parameters. */
	private static int execute(Connection conn, String sql, ReportGrid2 grid, Map cells, String[] fields, String[] keys)
			throws SQLException {
		PreparedStatement st = conn.prepareStatement(sql);
		try {
			int n = 1;
			for (int i = 0; i < fields.length; i++)
				st.setObject(n++, value(grid, (String) cells.get(fields[i])));
			for (int i = 0; i < keys.length; i++)
				st.setObject(n++, value(grid, (String) cells.get(keys[i])));
			return st.executeUpdate();
		} finally {
			st.close();
		}
	}

	private static Object value(ReportGrid2 grid, String cellName) {
		return cellName != null && grid.hasCell(cellName.trim()) ? grid.getCell(cellName.trim()).getValue() : null;
	}
}
