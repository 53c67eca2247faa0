/*
 * Report whose elements are built by ReportElementFactory unless a factory is passed, adding a
 * title lookup and per-sheet layout handlers. createHandlers must run before getCountAt, getGridAt
 * or any span lookup, because it allocates gridHandlers and handlerCache; both are transient, so
 * after deserialization they are null until createHandlers runs again. The page mode in property 0
 * of page 0 picks the handler class, and handlers for other sheets are created lazily and cached
 * by string key.
 */
package bios.report.hazelnut;

import bios.report.core.model.Report;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.fillin.FillinSet;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class GridReport extends Report{

	private static final long serialVersionUID = 3013L;
    /**
     * Only slot 0 is ever assigned; other sheets keep null here and fall back to their plain grid
     * with a count of 1.
     */
    private transient ReportGridWithRefs gridHandlers[];
    private transient HashMap handlerCache;

	public GridReport(InputStream is) {
		super(is, new ReportElementFactory());
		initialize();
	}

	public GridReport(String singleFile) {
		super(singleFile, new ReportElementFactory());
		initialize();
	}

	/** reads a report whose elements the given factory builds (the designer's grid, rows and cells) */
	public GridReport(InputStream is, ModelFactory modelFactory) {
		super(is, modelFactory);
		initialize();
	}

	private void initialize() {
	}

	public GridReport(URL url) {
		super(url, new ReportElementFactory());
		initialize();
	}

	/**
	 * A null, empty or whitespace-only grid property 10 falls back to getName; with no sheets the
	 * grid is not consulted.
	 */
	public String getTitle() {
		if (sheets != null) {
			String value = getGrid().getPropValue(10);
			if (value != null && value.trim().length() > 0)
				return value;
		}
		return getName();
	}

	/**
	 * Takes over only the parameters and variables of the given report; every other field keeps
	 * the value the no-argument Report constructor leaves.
	 */
	public GridReport(Report report) {
		parameters = report.getParameters();
		variables = report.getVariables();
	}

	/**
	 * For report type 1 the fill-in set is applied first, so the rebuild of grid 0 runs on the
	 * filled-in cells.
	 */
	public void refreshLayout() {
		if (reportType == 1)
			applyFillinSet();
		((ReportGrid2) getGrid(0)).rebuild();
	}

	public void applyFillinSet() {
		FillinSet fillinset = getFillinSet(0);
		if (fillinset != null)
			FillinUtil.applyFillin(fillinset, (ReportGrid2) getGrid(0));
	}

	public void createHandlers() {
		boolean flag = AbstractPropSource.enabled;
		gridHandlers = new ReportGridWithRefs[sheets.length];
		handlerCache = new HashMap();
		PageSettings settings = (PageSettings) getPage(0);
		IGrid grid = getGrid(0);
		String mode = settings.getPropValue(0);
		// Modes "1" and "2" map to PagedSection, "0" and "6" to BlockLayout after initLayout, "4"
		// to CellSpanCalculator, "5" to RowGroupLayout; any other mode leaves slot 0 null. With
		// AbstractPropSource.enabled false the first match returns.
		if ("1".equals(mode) || "2".equals(mode)) {
			gridHandlers[0] = new PagedSection((ReportGrid2) grid, settings); 
			if(!flag)return;
			}
		if ("0".equals(mode) || "6".equals(mode)) {
			((ReportGrid2) grid).initLayout(true, false);
			gridHandlers[0] = new BlockLayout((ReportGrid2) grid, settings);
			if(!flag)return;
			}
		if ("4".equals(mode)) {
			gridHandlers[0] = new CellSpanCalculator((ReportGrid2) grid, settings); 
			if(!flag)return;
			}
		if ("5".equals(mode)) {
			gridHandlers[0] = new RowGroupLayout((ReportGrid2) grid, settings); 
			}
	}

	public int getCountAt(int sheetIdx) {
		return gridHandlers[sheetIdx] != null ? gridHandlers[sheetIdx]
				.getGridCount() : 1;
	}

	public IGrid getGridAt(int sheetIdx, int cellIndex) {
		return gridHandlers[sheetIdx] != null ? gridHandlers[sheetIdx]
				.getGrid(cellIndex) : getGrid(sheetIdx);
	}

	/**
	 * Builds a handler over grid 0 and page 0 for the given index and caches it under its decimal
	 * string, e.g. index 3 under "3"; mode "1" splits by the first position, "2" by the second,
	 * "5" uses RowGroupLayout.
	 */
	private ReportGridWithRefs handlerFor(int sheetIndex) {
		boolean flag = AbstractPropSource.enabled;
		String key = String.valueOf(sheetIndex);
		ReportGridWithRefs handler = (ReportGridWithRefs) handlerCache
				.get(key);
		if (handler == null) {
			PageSettings settings = (PageSettings) getPage(0);
			ReportGrid2 grid = (ReportGrid2) getGrid(0);
			String mode = settings.getPropValue(0);
			select: {
			if ("1".equals(mode)) {
				handler = new PagedSection(grid, settings,
						sheetIndex, 0); 
				if(!flag)break select;
				}
			if ("2".equals(mode)) {
				handler = new PagedSection(grid, settings, 0,
						sheetIndex); 
				if(!flag)break select;
				}
			if ("5".equals(mode)) {
				handler = new RowGroupLayout(grid, settings,
						sheetIndex); 
				if(!flag)break select;
				}
			// Modes other than 1, 2 and 5, including "0", "4" and "6", land here with a
			// PagedSection split by the index.
			handler = new PagedSection(grid, settings, sheetIndex, 0);
			}
			if (handler != null) {
				handlerCache.put(key, handler); 
				if(!flag)return handler;
				}
			handler = gridHandlers[0];
		}
		return handler;
	}

	/**
	 * Keys join both numbers with a comma, e.g. 2 and 1 give "2,1", which cannot collide with the
	 * single-index key "2".
	 */
	private ReportGridWithRefs handlerFor(int sheetIndex, int sup) {
		String key = sheetIndex + "," + sup;
		ReportGridWithRefs handler = (ReportGridWithRefs) handlerCache
				.get(key);
		if (handler == null) {
			handler = new PagedSection((ReportGrid2) getGrid(0),
					(PageSettings) getPage(0), sheetIndex, sup);
			if (handler != null) {
				handlerCache.put(key, handler);
				if(!AbstractPropSource.enabled)
				return handler;
			}
			handler = gridHandlers[0];
		}
		return handler;
	}

	public int getSpanCount(int pageIndex, int cellIndex) {
		return getSpanCountAt(pageIndex, cellIndex, 0);
	}

	/**
	 * A positive sup selects the two-index handler, zero or negative the single-index one; the
	 * lookup keys on cellIndex, and sheetIndex is not used here.
	 */
	public int getSpanCountAt(int sheetIndex, int cellIndex, int sup) {
		ReportGridWithRefs handler = null;
		if (sup > 0) { 
		handler = handlerFor(cellIndex, sup);
		if(AbstractPropSource.enabled)
		handler = handlerFor(cellIndex);
		}
		else
		handler = handlerFor(cellIndex);
		return handler != null ? handler.getGridCount() : 1;
	}

	/**
	 * Same handler choice as getSpanCountAt with page as the second index; without a handler the
	 * sheet's plain grid is returned and cellPos is ignored.
	 */
	public IGrid getGridAt(int sheetIdx, int cellIndex, int page, int cellPos) {
		ReportGridWithRefs handler = null;
		if (page > 0) { 
		handler = handlerFor(cellIndex, page);
		if(AbstractPropSource.enabled)
		handler = handlerFor(cellIndex);
		}
		else
		handler = handlerFor(cellIndex);
		return handler != null ? handler.getGrid(cellPos) : getGrid(sheetIdx);
		
	}

	public IGrid getGridAt(int sheetIdx, int cellIdx1, int cellIdx2) {
		return getGridAt(sheetIdx, cellIdx1, 0, cellIdx2);
	}

	/**
	 * Handler choice matches the four-argument getGridAt; the span count is set on the chosen
	 * handler right before getSpanGrid, and a missing handler returns the sheet's plain grid.
	 */
	public IGrid getGridAt(int sheetIdx, int cellIdx1, int cellIdx2,
			int cellindex3, int spanCount) {
		ReportGridWithRefs handler = null;
		if (cellIdx2 > 0) { 
		handler = handlerFor(cellIdx1, cellIdx2);
		if(AbstractPropSource.enabled)
		handler = handlerFor(cellIdx1);
		}else
		handler = handlerFor(cellIdx1);
		if (handler == null)
			return getGrid(sheetIdx);
		handler.setSpanCount(spanCount);
		return handler.getSpanGrid(cellindex3);
		
	}

	public void setTitle(String title) {
		((ReportGrid2) getGrid(0)).setTitle(title);
	}
}
