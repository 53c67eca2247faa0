package bios.report.hazelnut;

import bios.report.api.customize.CustomDataSet;
import bios.report.core.model.docket.DataSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Runs data sets for DataSetLoader: each builder returns the data set's records as a Table2 (columns by
 * name, one row per record). range &gt; 0 keeps only the first range records (a preview).
 */
public class DataSetBuilder2 {

	private DataSetBuilder2() {
	}

	/**
	 * A SQL data set: its query runs on the context's connection for the data set's source, the query
	 * parameters bound as statement parameters.
	 */
	public static Table2 build(ReportContext rc, DataSet dataSet, int range) {
		Map cache = rc.getDataCache();
		if (dataSet.isCache() && cache.get(dataSet.getName()) instanceof Table2)
			return (Table2) cache.get(dataSet.getName());
		Connection conn = rc.getConnection(dataSet.getDataSource());
		if (conn == null)
			throw new FormulaException(dataSet.getName());
		PreparedStatement st = null;
		try {
			st = conn.prepareStatement(dataSet.getQuery());
			Object[] params = getParams(rc, dataSet);
			for (int i = 0; i < params.length; i++)
				st.setObject(i + 1, params[i]);
			if (range > 0)
				st.setMaxRows(range);
			Table2 table = toTable(st.executeQuery(), range);
			if (dataSet.isCache())
				cache.put(dataSet.getName(), table);
			return table;
		} catch (SQLException e) {
			throw new FormulaException(e.getMessage(), e);
		} finally {
			try {
				if (st != null)
					st.close();
			} catch (SQLException e) {
				// closing only
			}
		}
	}

	/** A data set kept in the context's data cache; built (and kept) when it is not there yet. */
	public static Table2 buildCached(ReportContext rc, DataSet dataSet, int range) {
		Object cached = rc.getDataCache().get(dataSet.getName());
		if (cached instanceof Table2)
			return (Table2) cached;
		Table2 table = build(rc, dataSet, range);
		rc.getDataCache().put(dataSet.getName(), table);
		return table;
	}

	/** A data set whose query is a formula: its value (a table, a list or one value) makes the records. */
	public static Table2 buildScript(ReportContext rc, DataSet dataSet, int range) {
		Object value = new FormulaParser(rc, null, dataSet.getQuery()).evaluate();
		if (value instanceof Table2)
			return (Table2) value;
		Table2 table = new Table2();
		table.addColumn(dataSet.getName());
		List values = value instanceof List ? (List) value : Arrays.asList(new Object[] { value });
		for (int i = 0; i < values.size() && (range <= 0 || i < range); i++)
			table.addRow().setValue(1, values.get(i));
		return table;
	}

	/** A custom data set: the class named by the data set's source gives the columns and rows. */
	public static Table2 buildDefault(ReportContext rc, DataSet dataSet, int range) {
		CustomDataSet custom;
		try {
			String className = dataSet.getDataSource();
			Class c = ClassLoaderHolder.loader == null ? Class.forName(className)
					: ClassLoaderHolder.loader.loadClass(className);
			custom = (CustomDataSet) c.newInstance();
		} catch (Exception e) {
			throw new FormulaException(e.getMessage(), e);
		}
		custom.applyParams(getParams(rc, dataSet));
		String[] names = custom.getMetaData();
		Object[][] data = custom.getData();
		Table2 table = new Table2();
		for (int i = 0; i < names.length; i++)
			table.addColumn(names[i]);
		for (int r = 0; data != null && r < data.length && (range <= 0 || r < range); r++) {
			DataRow row = table.addRow();
			for (int c = 0; c < names.length; c++)
				row.setValue(c + 1, data[r][c]);
		}
		return table;
	}

	/** The records as a list of value arrays. */
	public static List getResultRows(Table2 t) {
		List rows = new ArrayList(t.getRowCount());
		for (int i = 1; i <= t.getRowCount(); i++)
			rows.add(t.getRowValues(i));
		return rows;
	}

	/** The column names. */
	public static List getResultColumns(Table2 t) {
		return new ArrayList(t.columns.subList(1, t.columns.size()));
	}

	/** The query parameters: a variable, or (with a second entry) the value of a formula. */
	private static Object[] getParams(ReportContext rc, DataSet dataSet) {
		List desc = dataSet.getQueryParams();
		Object[] params = new Object[desc == null ? 0 : desc.size()];
		for (int i = 0; i < params.length; i++) {
			String[] d = (String[]) desc.get(i);
			if (d[1] == null)
				params[i] = rc.getVariable(d[0]);
			else
				params[i] = new FormulaParser(rc, null, d[0].trim().substring(1)).evaluate();
		}
		return params;
	}

	private static Table2 toTable(ResultSet rs, int range) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		int n = meta.getColumnCount();
		Table2 table = new Table2();
		for (int i = 1; i <= n; i++)
			table.addColumn(meta.getColumnLabel(i));
		while (rs.next() && (range <= 0 || table.getRowCount() < range)) {
			DataRow row = table.addRow();
			for (int i = 1; i <= n; i++)
				row.setValue(i, rs.getObject(i));
		}
		rs.close();
		return table;
	}
}
