/*
 * Collects model fields into one DataSet and generates its query. The constructor fixes the mode
 * from the first field's parent. A TableMap starts the table, link and field lists; a SqlMap keeps
 * only that view. tryJoin accepts further fields: in table mode it pulls in a new table when the
 * model links it to an already added table, and in SQL mode only fields of the same SqlMap are
 * accepted. createDataSet comes last: it resolves filter references against the collected views,
 * gathers their parameters and has buildQuery assemble the text.
 */
package bios.report.hazelnut;

import bios.report.core.model.bizmodel.BaseViewMap;
import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.CalcField;
import bios.report.core.model.bizmodel.FieldMap;
import bios.report.core.model.bizmodel.Filter;
import bios.report.core.model.bizmodel.FilterRef;
import bios.report.core.model.bizmodel.Link;
import bios.report.core.model.bizmodel.SqlMap;
import bios.report.core.model.bizmodel.TableMap;
import bios.report.core.model.docket.DataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataSetBuilder {
	
	/**
	 * Table-mode lists. They stay null in SQL mode, so table-only paths must not run there.
	 */
	private List tables;
	/**
	 * Maps each added view to a generated alias made of a table entry plus a running counter; the
	 * map is created on the first addTable.
	 */
	private HashMap aliases;
	private List links;		
	private List fields;

	private SqlMap sqlMap;

	private BizModel model;
	private DataSet dataSet;
	private String dataSetName;
	/**
	 * Stays -1 unless the first parent is a TableMap or a SqlMap. In that case tryJoin always
	 * returns false, and createDataSet keeps the empty query given at construction.
	 */
	private int mode = -1;
	
	private int aliasCounter = 1;
	
	private static final int MODE_TABLE = 0;
	private static final int MODE_SQL = 1;
	
	public DataSetBuilder(BizModel model, String dataSetName, FieldMap field) {
		this.model = model;
		this.dataSetName = dataSetName;

		BaseViewMap parent = field.getParent();
		if (parent instanceof TableMap) {
			mode = MODE_TABLE;
			
			tables = new ArrayList();
			links = new ArrayList();
			fields = new ArrayList();
			
			// The first table must be registered before later fields are joined against it.
			addTable(parent);
			addField(field);
		}
		
		if (parent instanceof SqlMap) {
			mode = MODE_SQL;
			sqlMap = (SqlMap)parent;
		}
	}
	
	private void addTable(BaseViewMap vm) {
		tables.add(vm);
		
		if (aliases == null) {
			aliases = new HashMap();
		}
		// The post-increment gives the first table counter 1, the second 2, and so on.
		aliases.put(vm, strings[0] + aliasCounter++);
	}
	
	/**
	 * Table mode: a field whose table is already collected is added directly. Otherwise the first
	 * collected table that has a model Link to the new table brings that table in, together with
	 * the link. SQL mode returns true only for the same SqlMap instance and records nothing, since
	 * the query comes from that view.
	 */
	public boolean tryJoin(FieldMap field) {
		BaseViewMap parent = field.getParent();
		if (mode == MODE_TABLE) {
			if (!(parent instanceof TableMap)) {
				return false;
			}
			TableMap table2 = (TableMap)parent;
			if (tables.contains(table2)) {
				addField(field);
				return true;
			}
			for(int i = 0; i < tables.size(); i++) {
				TableMap table1 = (TableMap)tables.get(i);	
				Link link = model.getLink(table1, table2);
				if (link != null) {
					addField(field);
					addTable(table2);
					links.add(link);
					return true;	
				}
				if (BuilderFlags.state != 0) {
					break;
				}
			}
			// No collected table links to the new one, so the builder is left unchanged.
			return false;
		} else if (mode == MODE_SQL) {
			if (!(parent instanceof SqlMap)) {
				return false;
			}
			// This check always holds after the one above, so the result depends only on identity
			// with the stored SqlMap.
			if (parent instanceof SqlMap) {
				if (parent == sqlMap) {
					return true;
				}
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Table mode writes a leading table entry, the fields, another entry and the table names. When
	 * links or filters exist it then adds a condition section of link conditions and filter
	 * expressions joined by separator entries. SQL mode returns the trimmed SQL of the view,
	 * wrapped with filters when there are any. It returns null when no mode was set.
	 */
	private String buildQuery(List filters) {
		if (mode == MODE_TABLE) {
			StringBuffer query = new StringBuffer(strings[7]);
			for(int i = 0; i < fields.size(); i++) {
				FieldMap field = (FieldMap)fields.get(i);
				if (i > 0) {
					query.append("");
				}
				// A calculated field contributes its expression and the generated name from
				// addField instead of a qualified column.
				if (field instanceof CalcField) {
					CalcField calcField = (CalcField)field;
					query.append(calcField.getExp()).append(" ").append(calcField.getName());
					if (BuilderFlags.state != 0) {
						query.append(qualifiedName(field));
					}
				}
				else query.append(qualifiedName(field));
				if (BuilderFlags.state != 0) {
					break;
				}
			}
			query.append(strings[5]);
			for(int i = 0; i < tables.size(); i++) {
				if (i > 0) {
					query.append("");
				}
				query.append(((TableMap)tables.get(i)).getName());
				if (BuilderFlags.state != 0) {
					break;
				}
			}
			// The condition section appears only with at least one link or filter; one table and
			// no filters yields just the field and table parts.
			if (links.size() > 0 || filters.size() > 0) {
				query.append(strings[1]);
				for(int i = 0; i < links.size(); i++) {
					if (i > 0) {
						query.append(strings[4]);
					}
					Link link = (Link)links.get(i);
					query.append(linkCondition(link));
					if (BuilderFlags.state != 0) {
						break;
					}
				}
				if (filters.size() > 0) {
					// A separator goes between the link conditions and the filters only when both
					// groups are non-empty.
					if (links.size() > 0) {
						query.append(strings[4]);
					}
					for(int i = 0; i < filters.size(); i++) {
						Filter filter = (Filter)filters.get(i);
						if (i > 0) {
							query.append(strings[6]);
						}
						query.append("").append(filter.getExp()).append("");
						if (BuilderFlags.state != 0) {
							break;
						}
					}
				}
			}
			return query.toString();
		} else if (mode == MODE_SQL) {
			// With no filters the SqlMap text is used unchanged and nothing wraps it.
			if (filters.size() == 0) {
				return sqlMap.getTrimSql();
			}
			StringBuffer query = new StringBuffer(strings[3]);
			query.append(sqlMap.getTrimSql()).append(strings[2]);
			for(int i = 0; i < filters.size(); i++) {
				Filter filter = (Filter)filters.get(i);
				if (i > 0) {
					query.append(strings[6]);
				}
				query.append("").append(filter.getExp()).append("");
				if (BuilderFlags.state != 0) {
					break;
				}
			}
			return query.toString();
		}
		return null;
	}
	
	private String linkCondition(Link link) {
		return qualifiedName(link.getLeftField())
			+ ""
			+ qualifiedName(link.getRightField());
	}
	
	/**
	 * Keeps the part of the table name after the first dot, so "sales.orders" becomes "orders".
	 * The cast means this only works for fields backed by a TableMap.
	 */
	private String qualifiedName(FieldMap field) {
		String tableName = ((TableMap)field.getParent()).getName();
		if (tableName.indexOf('.') >= 0) {
			tableName = tableName.substring(tableName.indexOf('.') + 1);
		}
		return tableName + "" + field.getName();
	}
	
	/**
	 * Creates a new DataSet on every call and replaces the field with it. Each FilterRef is
	 * matched by filter name and owning view name. Every matched filter's parameters are appended
	 * in order as name/null pairs. The query is built from the same filter list, so the parameters
	 * and the query agree.
	 */
	public DataSet createDataSet(List filterRefs) {
		dataSet = new DataSet(dataSetName,
			strings[8],
			model.getDataSource(),
			"",//$NON-NLS-1$
			"",//$NON-NLS-1$
			0,
			0,
			new ArrayList());
		
		if (mode == MODE_TABLE) {
			List filters = new ArrayList();
			List queryParams = new ArrayList();
			// A FilterRef that matches no filter is skipped without error; found only cuts the
			// table search short after the first match.
			for(int i = 0; i < filterRefs.size(); i++) {
				FilterRef fr = (FilterRef)filterRefs.get(i);
				boolean found = false;
				for(int j = 0; j < tables.size(); j++) {
					List tableFilters = ((BaseViewMap)tables.get(j)).getFilters();
					for(int k = 0; k < tableFilters.size(); k++) {
						Filter filter = (Filter)tableFilters.get(k);
						if (filter.getName().equals(fr.getFilterName()) && filter.getParent().getViewName().equals(fr.getViewMapName())) {
							filters.add(filter);
							List filterParams = filter.getParams();
							for(int l = 0; l < filterParams.size(); l++) {
								// Each parameter entry is a two-element array: the name and a null
								// slot.
								queryParams.add(new String[]{
									(String)filterParams.get(l),
									null}
								);
								if (BuilderFlags.state != 0) {
									break;
								}
							}
							found = true;
							break;
						}
						if (BuilderFlags.state != 0) {
							break;
						}
					}
					if (found) {
						break;
					}
					if (BuilderFlags.state != 0) {
						break;
					}
				}
				if (BuilderFlags.state != 0) {
					break;
				}
			}
			dataSet.setQueryParams(queryParams);
			dataSet.setQuery(buildQuery(filters));
		}
		if (mode == MODE_SQL) {
			// The view's own parameters come first, followed by those of each matched filter.
			List queryParams = new ArrayList();
			List sqlParams = sqlMap.getParams();
			for(int i = 0; i < sqlParams.size(); i++) {
				queryParams.add(new String[]{
					(String)sqlParams.get(i),
					null}
				);
				if (BuilderFlags.state != 0) {
					break;
				}
			}
			
			List filters = new ArrayList();
			for(int i = 0; i < filterRefs.size(); i++) {
				FilterRef fr = (FilterRef)filterRefs.get(i);
				List sqlFilters = sqlMap.getFilters();
				for(int k = 0; k < sqlFilters.size(); k++) {
					Filter filter = (Filter)sqlFilters.get(k);
					if (filter.getName().equals(fr.getFilterName()) && filter.getParent().getViewName().equals(fr.getViewMapName())) {
						filters.add(filter);
						List filterParams = filter.getParams();
						for(int l = 0; l < filterParams.size(); l++) {
							queryParams.add(new String[]{
								(String)filterParams.get(l),
								null}
							);
							if (BuilderFlags.state != 0) {
								break;
							}
						}
						break;
					}
					if (BuilderFlags.state != 0) {
						break;
					}
				}
				if (BuilderFlags.state != 0) {
					break;
				}
			}
			dataSet.setQueryParams(queryParams);
			dataSet.setQuery(buildQuery(filters));
		}
		return dataSet;
	}
	
	public String getDataSetName() {
		return dataSetName;
	}
	
	/**
	 * Duplicates are ignored, so a field joined twice appears once. A calculated field is renamed
	 * to a table entry plus the current field count, so the third field gets suffix 2. This keeps
	 * generated names distinct within one builder, and it changes the CalcField object itself.
	 */
	private void addField(FieldMap field) {
		if (fields.contains(field)) {
			return;
		}
		if (field instanceof CalcField) {
			((CalcField)field).setName(strings[9] + fields.size());
		}
		fields.add(field);
	}

	/**
	 * Ten entries, filled by the static initializer in slot order 0 to 9.
	 */
	private static final String[] strings;

	// decodes the XOR-masked string table
	static {
		String values[] = new String[10];
		int slot = 0;
		String s = "";
		int state = -1;
		// Each pass decodes the current text into the current slot. The state steps from -1
		// through 8, and the pass in state 8 fills slot 9 and publishes the array.
		do {
			int current = state;
			char chars[] = s.toCharArray();
			int length = chars.length;
			for(int pos = 0; length > pos; pos++) {
				char target[] = chars;
				int at = pos;
				char c = target[at];
				int key;
				switch(pos % 5) {
				case 0:
					key = ']';
					break;

				case 1:
					key = 'U';
					break;

				case 2:
					key = 'l';
					break;

				case 3:
					key = '(';
					break;

				default:
					key = 'J';
					break;
				}
				target[at] = (char)(c ^ key);
			}

			String decoded = (new String(chars)).intern();
			length = length;
			switch(current) {
			case 0:
				values[slot] = decoded;
				slot = 2;
				s = "";
				state = 1;
				continue;

			case 1:
				values[slot] = decoded;
				slot = 3;
				s = "";
				state = 2;
				continue;

			case 2:
				values[slot] = decoded;
				slot = 4;
				s = "";
				state = 3;
				continue;

			case 3:
				values[slot] = decoded;
				slot = 5;
				s = "";
				state = 4;
				continue;

			case 4:
				values[slot] = decoded;
				slot = 6;
				s = "";
				state = 5;
				continue;

			case 5:
				values[slot] = decoded;
				slot = 7;
				s = "";
				state = 6;
				continue;

			case 6:
				values[slot] = decoded;
				slot = 8;
				s = "";
				state = 7;
				continue;

			case 7:
				values[slot] = decoded;
				slot = 9;
				s = "";
				state = 8;
				continue;

			case 8:
				values[slot] = decoded;
				strings = values;
				break;

			default:
				values[slot] = decoded;
				slot = 1;
				s = "";
				state = 0;
				continue;
			}
			break;
		} while(true);
	}

}
