package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of rows of one Table2: the table's row index, a cursor over it, or
 * a group of rows a function works on. As a list element it also holds a
 * single value that operators assign.
 */
public class Assignable implements Cloneable {

	protected Table2 table;
	protected ArrayList items;
	protected RowCondition condition;
	protected Object value;
	protected ArgumentWrapper[] sortKeys;
	protected boolean[] descending;
	protected ArgumentWrapper selection;

	public Assignable(Table2 table, int capacity) {
		this.table = table;
		this.items = new ArrayList(Math.max(capacity, 0));
	}

	public Table2 getTable() {
		return table;
	}

	public void add(DataRow row) {
		items.add(row);
	}

	public List getItems() {
		return items;
	}

	public int getRowCount() {
		return items.size();
	}

	public int getCount() {
		return items.size();
	}

	/** The row at a 0-based position. */
	public DataRow getRow(int i) {
		return (DataRow) items.get(i);
	}

	public void setCondition(RowCondition condition) {
		this.condition = condition;
	}

	public void addCondition(RowCondition condition) {
		final RowCondition first = this.condition;
		final RowCondition second = condition;
		this.condition = first == null ? second : new RowCondition() {
			@Override
			public boolean evaluate(DataRow row) {
				return first.evaluate(row) && second.evaluate(row);
			}
		};
	}

	/** Keeps the rows the condition accepts. */
	public void apply(RowCondition c) {
		DataRow saved = table.getCurrentRow();
		for (int i = items.size() - 1; i >= 0; i--) {
			if (!c.evaluate((DataRow) items.get(i)))
				items.remove(i);
		}
		table.setCurrentRow(saved);
	}

	/** Gives the set a value (assign); a condition keeps the rows it accepts (apply). */
	public void apply(Object value) {
		if (value instanceof RowCondition)
			apply((RowCondition) value);
		else
			assign(value);
	}

	/** Rows that pass the condition, in the order of the values of the argument. */
	public void filter(ArgumentWrapper key, boolean reverse) {
		if (condition != null)
			apply(condition);
		final ArgumentWrapper k = key;
		final boolean rev = reverse;
		DataRow saved = table.getCurrentRow();
		final List keys = new ArrayList(items.size());
		for (int i = 0; i < items.size(); i++)
			keys.add(new Object[] { k.evaluate((DataRow) items.get(i)), items.get(i) });
		table.setCurrentRow(saved);
		java.util.Collections.sort(keys, new java.util.Comparator() {
			@Override
			public int compare(Object a, Object b) {
				int c = ValueUtil.compare(((Object[]) a)[0], ((Object[]) b)[0]);
				return rev ? -c : c;
			}
		});
		items.clear();
		for (int i = 0; i < keys.size(); i++)
			items.add(((Object[]) keys.get(i))[1]);
	}

	/** Groups consecutive rows with equal values of the argument; one Assignable per group. */
	public List collect(ArgumentWrapper key) {
		List groups = new ArrayList();
		DataRow saved = table.getCurrentRow();
		Assignable group = null;
		Object last = null;
		for (int i = 0; i < items.size(); i++) {
			DataRow row = (DataRow) items.get(i);
			Object v = key.evaluate(row);
			if (group == null || ValueUtil.compare(last, v) != 0) {
				group = new Assignable(table, 0);
				groups.add(group);
				last = v;
			}
			group.add(row);
		}
		table.setCurrentRow(saved);
		return groups;
	}

	/** The empty set of this table. */
	public Assignable getEmpty() {
		return table.getEmptyIndex();
	}

	/** The value of an empty result: the empty set itself. */
	public Object emptyValue() {
		return this;
	}

	public void assign(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	/** Keys to order the rows by; a true order is descending. */
	public void setSortKeys(ArgumentWrapper[] keys, boolean[] orders) {
		this.sortKeys = keys;
		this.descending = orders;
	}

	/** The value taken from each row by execute. */
	public void setSelection(ArgumentWrapper selection) {
		this.selection = selection;
	}

	/** The selection's value of each row that passes the condition, rows in the order of the sort keys. */
	public List execute() {
		if (condition != null)
			apply(condition);
		DataRow saved = table.getCurrentRow();
		if (sortKeys != null && sortKeys.length > 0) {
			final List keyed = new ArrayList(items.size());
			for (int i = 0; i < items.size(); i++) {
				DataRow row = (DataRow) items.get(i);
				Object[] k = new Object[sortKeys.length + 1];
				for (int j = 0; j < sortKeys.length; j++)
					k[j] = sortKeys[j].evaluate(row);
				k[sortKeys.length] = row;
				keyed.add(k);
			}
			java.util.Collections.sort(keyed, new java.util.Comparator() {
				@Override
				public int compare(Object a, Object b) {
					for (int j = 0; j < sortKeys.length; j++) {
						int c = ValueUtil.compare(((Object[]) a)[j], ((Object[]) b)[j]);
						if (c != 0)
							return descending[j] ? -c : c;
					}
					return 0;
				}
			});
			items.clear();
			for (int i = 0; i < keyed.size(); i++)
				items.add(((Object[]) keyed.get(i))[sortKeys.length]);
		}
		List ret = new ArrayList(items.size());
		for (int i = 0; i < items.size(); i++)
			ret.add(selection != null ? selection.evaluate((DataRow) items.get(i)) : items.get(i));
		table.setCurrentRow(saved);
		return ret;
	}

	/** The condition under the name the collect function uses. */
	public void setCriteria(RowCondition criteria) {
		setCondition(criteria);
	}

	/** One more sort key after those set; a true order is descending. */
	public void addConditional(ArgumentWrapper key, boolean descending) {
		int n = sortKeys == null ? 0 : sortKeys.length;
		ArgumentWrapper[] keys = new ArgumentWrapper[n + 1];
		boolean[] orders = new boolean[n + 1];
		for (int i = 0; i < n; i++) {
			keys[i] = sortKeys[i];
			orders[i] = this.descending[i];
		}
		keys[n] = key;
		orders[n] = descending;
		setSortKeys(keys, orders);
	}

	/** The selection under the name the collect function uses. */
	public void add(ArgumentWrapper selection) {
		setSelection(selection);
	}

	public List getValues() {
		return execute();
	}

	public Assignable getType() {
		return getResultWrapper();
	}

	public Object blankValue() {
		return getDefaultValue();
	}

	public Assignable getResultWrapper() {
		return this;
	}

	/** The value of an empty selection: none. */
	public Object getDefaultValue() {
		return null;
	}

	@Override
	public Object clone() {
		try {
			Assignable a = (Assignable) super.clone();
			a.items = (ArrayList) items.clone();
			return a;
		} catch (CloneNotSupportedException e) {
			throw new FormulaException(e.getMessage(), e);
		}
	}
}
