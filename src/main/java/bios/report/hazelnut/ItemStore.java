package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

/**
 * The cursor of an XML query result: reads the connection's XML once, making a row of each element the result's
 * path matches and filling its columns with the texts and attributes the column paths match under it.
 */
class ItemStore implements ElementListener {

	private final IniDocument formatter;
	private final StreamSource2 session;
	private final String resultName;
	private final PathResolver layout;
	private List rows;
	private final List open = new ArrayList();
	private int position = -1;

	ItemStore(IniDocument formatter, StreamSource2 session, String resultName) {
		this.formatter = formatter;
		this.session = session;
		this.resultName = resultName;
		this.layout = formatter.getLayout(resultName);
	}

	/** moves to the next row; false after the last */
	public boolean advance() throws ChainedException {
		if (rows == null)
			load();
		position++;
		return position < rows.size();
	}

	/** the values of the current row, or null */
	public String[] getRows() {
		return rows != null && position >= 0 && position < rows.size() ? ((ItemState) rows.get(position)).values : null;
	}

	public void close() {
		rows = null;
		open.clear();
	}

	private void load() throws ChainedException {
		rows = new ArrayList();
		if (layout == null || session == null)
			return;
		ReflectiveXmlLoader loader = new ReflectiveXmlLoader(session, this, false);
		loader.run();
		if (loader.getFailure() != null)
			throw new ChainedException(loader.getFailure());
	}

	/** the column names of a result */
	String[] lookup(String name) {
		return formatter.getArrayValues(name);
	}

	@Override
	public void onAdded(NodePath path) {
		if (layout.matches(path))
			open.add(new ItemState(this, path));
	}

	@Override
	public void onTextChanged(NodePath path, String text) {
		if (open.isEmpty())
			return;
		ItemState row = (ItemState) open.get(open.size() - 1);
		int[] columns = layout.prefixIndices(path, row.item);
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] < row.values.length && row.values[columns[i]] == null) {
				row.values[columns[i]] = text;
				row.dirty = true;
			}
		}
	}

	@Override
	public void onRemoved(NodePath path) {
		if (!open.isEmpty() && ((ItemState) open.get(open.size() - 1)).item.equals(path))
			rows.add(open.remove(open.size() - 1));
	}

	@Override
	public void onRefresh() {
	}

	static ItemStore getIndex(ItemStore owner) {
		return owner;
	}

	static String getRoot(ItemStore owner) {
		return owner.resultName;
	}
}
