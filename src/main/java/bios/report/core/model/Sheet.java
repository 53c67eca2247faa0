/*
 * A named sheet holding its page settings, grid and an optional fill-in set, and writing them out
 * as XML. toXML escapes the id into the opening line, appends the page and grid XML produced by
 * GridXmlWriter, adds the fill-in set's own XML only when one is set, and ends with the closing
 * line. The opening and closing lines are each tab-indented and end with a newline.
 */
package bios.report.core.model;

import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IPage;
import bios.report.core.model.fillin.FillinSet;
import bios.report.engine.output.EngineConfig;
import bios.report.hazelnut.GridXmlWriter;

import java.io.Serializable;

/**
 * One sheet of a report: its name (the id), page settings, grid and fill-in set.
 */
public class Sheet implements Saveable, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private IPage page;

	private IGrid grid;

	private FillinSet fillinSet;

	/** tag and attribute names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "" };

	public Sheet(String id, IPage page, IGrid grid) {
		// Sheets built this way have no fill-in set, so toXML leaves that part out.
		this(id, page, grid, null);
	}

	public Sheet(String id, IPage page, IGrid grid, FillinSet fillinSet) {
		this.id = id;
		this.page = page;
		this.grid = grid;
		this.fillinSet = fillinSet;
	}

	public String getId() {
		return id;
	}

	public IGrid getGrid() {
		return grid;
	}

	public void setGrid(IGrid grid) {
		this.grid = grid;
	}

	public IPage getPage() {
		return page;
	}

	public void setPage(IPage page) {
		this.page = page;
	}

	public FillinSet getFillinSet() {
		return fillinSet;
	}

	public void setFillinSet(FillinSet fillinSet) {
		this.fillinSet = fillinSet;
	}

	@Override
	public String toXML() {
		StringBuffer sb = new StringBuffer("\t");
		sb.append(TAGS[0]).append(EngineConfig.escape(id)).append(TAGS[1]).append("\n");
		sb.append(GridXmlWriter.pageToXml(page));
		sb.append(GridXmlWriter.gridToXml(grid));
		if (fillinSet != null)
			sb.append(fillinSet.toXML());
		sb.append("\t").append(TAGS[2]).append("\n");
		return sb.toString();
	}
}
