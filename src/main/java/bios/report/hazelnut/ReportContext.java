package bios.report.hazelnut;

import bios.report.core.model.core.IGrid;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.IRptParam;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A report while it runs: the GridReport with its data sets loaded as
 * tables by name, its parameters and variables, the connections the data
 * sets use, cached data, and the cell being calculated. A sub-report's
 * context has its parent's context, whose tables, variables and
 * connections it also sees.
 */
public class ReportContext {

	private final GridReport report;
	private final ReportContext parent;

	private final Map tables = new HashMap();
	private final Map variables = new HashMap();
	private final Map parameterValues = new HashMap();
	private final Map connections = new HashMap();
	private final Map dataSources = new HashMap();
	private final Map dataCache = new HashMap();
	private final List commands = new ArrayList();

	/** the default connection: {Connection, charset, database type} */
	private Object[] defaultConnection;
	private ReportSource reportLoader;
	private ItemFinder lookup;
	private Cell2 currentCell;
	private ReportGrid2.GridState state;
	private boolean modified;
	private Object value;
	private final CellStore cellStore = new CellStore();

	public ReportContext() {
		this(null, null);
	}

	public ReportContext(GridReport report) {
		this(report, null);
	}

	public ReportContext(GridReport report, ReportContext parent) {
		this.report = report;
		this.parent = parent;
		if (report != null) {
			readDockets(report.getParameters(), parameterValues);
			readDockets(report.getVariables(), variables);
			for (int i = 0; report.getSheets() != null && i < report.getSheets().length; i++) {
				IGrid g = report.getGrid(i);
				if (g instanceof ReportGrid2)
					((ReportGrid2) g).setContext(this);
			}
		}
	}

	private static void readDockets(IDockets dockets, Map into) {
		IDocket[] children = dockets == null ? null : dockets.getChildren();
		for (int i = 0; children != null && i < children.length; i++) {
			if (children[i] instanceof IRptParam)
				into.put(children[i].getName(), ((IRptParam) children[i]).getValue());
		}
	}

	public GridReport getReport() {
		return report;
	}

	public GridReport getGrid() {
		return report;
	}

	public ReportContext getParent() {
		return parent;
	}

	// data sets, as tables by name

	public boolean hasTable(String name) {
		return tables.containsKey(name) || (parent != null && parent.hasTable(name));
	}

	public Table2 getTable(String name) {
		Table2 t = (Table2) tables.get(name);
		if (t == null && parent != null)
			return parent.getTable(name);
		return t;
	}

	public Table2 getDataSet(String name) {
		return getTable(name);
	}

	public void addTable(String name, Table2 table) {
		tables.put(name, table);
	}

	/** The tables by name (the context itself). */
	public ReportContext getTableRegistry() {
		return this;
	}

	public ReportContext getTables() {
		return this;
	}

	public Table2 lookup(String name) {
		return getTable(name);
	}

	public void store(String name, Table2 table) {
		addTable(name, table);
	}

	/** The run as a session: the context itself, which notes when a formula changed its tables. */
	public ReportContext getSession() {
		return this;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isModified() {
		return modified;
	}

	public Table2 findTable(String name) {
		return getTable(name);
	}

	public ReportGrid2.GridState getState() {
		if (state == null)
			state = new ReportGrid2.GridState();
		return state;
	}

	public Services getDateConverter() {
		return Services.getDateConverter();
	}

	// variables and parameters

	/** Variables, then the report's parameters: queries and formulas read both by name. */
	public boolean hasVariable(String name) {
		return variables.containsKey(name) || parameterValues.containsKey(name) || (parent != null && parent.hasVariable(name));
	}

	public Object getVariable(String name) {
		if (variables.containsKey(name))
			return variables.get(name);
		if (parameterValues.containsKey(name))
			return parameterValues.get(name);
		return parent != null ? parent.getVariable(name) : null;
	}

	public void setVariable(String name, Object value) {
		variables.put(name, value);
	}

	public Object getParameterValue(String name) {
		if (parameterValues.containsKey(name))
			return parameterValues.get(name);
		return parent != null ? parent.getParameterValue(name) : null;
	}

	public void setParamValue(String name, Object value) {
		parameterValues.put(name, value);
	}

	public void setParamText(String name, Object text) {
		parameterValues.put(name, text == null ? null : ValueUtil.parseValue(text.toString()));
	}

	/** Parameters and variables by name, for expression texts. */
	public Map getValues() {
		Map m = parent != null ? parent.getValues() : new HashMap();
		m.putAll(parameterValues);
		m.putAll(variables);
		return m;
	}

	// connections

	public void setConnection(Connection connection, String charset, String dbType) {
		setDefaultConnection(connection, charset, dbType);
	}

	public void setDefaultConnection(Connection connection, String charset, String dbType) {
		defaultConnection = new Object[] { connection, charset, dbType };
	}

	public void setPoolConnection(String name, Connection connection, String charset, String dbType) {
		addConnection(name, connection, charset, dbType);
	}

	public void addConnection(String name, Connection connection, String charset, String dbType) {
		connections.put(name, new Object[] { connection, charset, dbType });
	}

	/** The connection of a data source name; the default one for a name that has none. */
	public Connection getConnection(String name) {
		Object[] c = name != null ? (Object[]) connections.get(name) : null;
		if (c == null)
			c = defaultConnection;
		if (c == null && lookup != null)
			c = fromLookup(name);
		if (c == null)
			return parent != null ? parent.getConnection(name) : null;
		return (Connection) c[0];
	}

	/** The lookup's connection for a name (or its default one), kept for the rest of the run. */
	private Object[] fromLookup(String name) {
		ConnectionSource source = name != null ? lookup.getConnection(name) : null;
		if (source == null)
			source = lookup.getDefaultConnection();
		Connection connection = source != null ? source.getConnection() : null;
		if (connection == null)
			return null;
		addConnection(name, connection, source.getCharSet(), source.getDbType());
		return (Object[]) connections.get(name);
	}

	/** Where the data sources the report names are found when the context has no connection of its own. */
	public void setLookup(ItemFinder lookup) {
		this.lookup = lookup;
	}

	public void addDataSource(String name, Properties properties) {
		dataSources.put(name, properties);
	}

	public void addXmlDataSource(String name, String definitionName, String[] files) {
		dataSources.put(name, new Object[] { definitionName, files });
	}

	public Object getDataSource(String name) {
		return dataSources.get(name);
	}

	public Map getDataCache() {
		return dataCache;
	}

	/** Settings a caller gives the run. */
	public void addCommand(FilterCommand command) {
		commands.add(command);
	}

	public List getCommands() {
		return commands;
	}

	public void setReportLoader(ReportSource loader) {
		this.reportLoader = loader;
	}

	public ReportSource getReportLoader() {
		return reportLoader != null || parent == null ? reportLoader : parent.getReportLoader();
	}

	// the cell being calculated

	void setCurrentCell(Cell2 cell) {
		this.currentCell = cell;
	}

	public Cell2 getCell() {
		return currentCell;
	}

	public Cell2 getCurrentCell() {
		return currentCell;
	}

	public Cell2 getCurrent() {
		return currentCell;
	}

	/** The value a formula refers to as its source. */
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	// the cells the page functions collect on the filled grid; a page layout reads them back through its context

	public CellStore getStore() {
		return cellStore;
	}

	public CellStore getCache() {
		return cellStore;
	}

	public CellStore getResult() {
		return cellStore;
	}

	public CellStore rows() {
		return cellStore;
	}

	public CellStore getTable() {
		return cellStore;
	}

	public CellStore getDataSet() {
		return cellStore;
	}

	/** The context as the scope, owner and source of its collected cells. */
	public ReportContext getScope() {
		return this;
	}

	public ReportContext getOwner() {
		return this;
	}

	public ReportContext getSource() {
		return this;
	}

	/** Cells collected once each, in the order they came. */
	public static class CellStore {

		private final List cells = new ArrayList();

		public void add(List list) {
			for (int i = 0; list != null && i < list.size(); i++) {
				Object o = list.get(i);
				if (o instanceof Cell2 && !containsCell(o))
					cells.add(o);
			}
		}

		private boolean containsCell(Object cell) {
			for (int i = 0; i < cells.size(); i++)
				if (cells.get(i) == cell)
					return true;
			return false;
		}

		public void put(List list) {
			add(list);
		}

		public void record(List list) {
			add(list);
		}

		public void store(List list) {
			add(list);
		}

		public void addCells(List list) {
			add(list);
		}

		public CellStore cells() {
			return this;
		}

		public List getAll() {
			return cells;
		}

		public List values() {
			return cells;
		}

		public List getCells() {
			return cells;
		}

		public List getData() {
			return cells;
		}

		public List getRows() {
			return cells;
		}
	}
}
