/*
 * Lays out a grid whose pixel geometry is recomputed on every call from the model's column widths
 * and row heights, each plus a one-pixel grid line. Header rows and columns stay fixed, and the
 * rest shift by the scroll positions. A left press goes through hitTest to a merged cell's origin,
 * updates the selection set and the anchor, then notifies the grid and value-change listeners. A
 * press near a header edge instead starts a drag, and the mouse-up reports the new size.
 * refreshView has to run after the model's size changes so that the scroll bars and the clamped
 * positions match it.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * The scrolling grid of a report editor pane. It draws the cells its pane handler (a BaseGridModel)
 * describes, keeps the selection of cells, rows and columns and tells its listeners about clicks, header
 * clicks, resized rows and columns and activated cells. Points are (x = column, y = row); column 0 and row 0
 * are the headers.
 */
public class ScrollCanvas extends Canvas {
	/** neutral false: any other value cuts the loops of the painters short */
	public static boolean suppressed;
	public static boolean singlePass;

	/** vertical and horizontal scroll positions, in pixels */
	int scrollPos;
	/**
	 * refreshView clamps this to the total width minus the client width; the horizontal bar's
	 * listener copies its selection here.
	 */
	int scrollPosX;

	/**
	 * Null until setPaneHandler is called; the public entry points check it, but columnX, rowY and
	 * cellEnd assume it is set.
	 */
	private BaseGridModel model;
	/**
	 * Drawn stacked downward from the start cell; while set, unselected body cells are not filled,
	 * so the images show through.
	 */
	private Image[] backgroundImages;
	/**
	 * Subtracted only from the background images' position, never from the cells.
	 */
	private int originX;
	private int originY;

	/**
	 * SWT Points compare by x and y, and the linked set keeps click order; a whole row is stored
	 * as (0, r) and a whole column as (c, 0).
	 */
	private final Set<Point> selected = new LinkedHashSet<Point>();
	/**
	 * The current cell: shift-click ranges start from it, and paintCell frames it in black when it
	 * is not a header.
	 */
	private Point anchor;
	private Point hover;
	private Point marker;
	/**
	 * Set by setRowSelected and setColumnSelected; cleared by a body click, reset and clearMarker.
	 */
	private Point headerPoint;
	/**
	 * Non-null while an inline editor is open; a mouse press finishes it before anything else.
	 */
	private InlineCellEditor editor;
	private Object selectedElement;
	private boolean highlightEnabled;

	/**
	 * Grid listeners get (row, column), value-change listeners get (column, row); see
	 * fireSelection and fireHeader.
	 */
	private final List<ValueChangeListener> gridListeners = new ArrayList<ValueChangeListener>();
	private final List<ValueChangeListener> valueChangeListeners = new ArrayList<ValueChangeListener>();
	/**
	 * A column drag ends in onResize and a row drag in onMove, both with the index and the new
	 * size in pixels.
	 */
	private final List<IndexChangeListener> indexListeners = new ArrayList<IndexChangeListener>();
	private final List<RangeListener> cellActionListeners = new ArrayList<RangeListener>();

	// resizing a row or a column by its header edge
	private int resizeCol = -1;
	/**
	 * -1 when no drag is active; at most one of resizeCol and resizeRow is set, because rows are
	 * tried only when no column edge is hit.
	 */
	private int resizeRow = -1;
	/**
	 * The left or top pixel of the dragged column or row at the press; the new size is the pointer
	 * position minus this.
	 */
	private int resizeStart;

	/** counts and offsets of the header area and of the whole sheet */
	final Area fixedArea = new Area(true);
	/**
	 * Counts every model row and column, headers included; fixedArea counts only the header ones.
	 */
	private final Area sheet = new Area(false);

	public ScrollCanvas(Composite parent, int style) {
		// NO_BACKGROUND is safe because paint fills the whole client area itself before drawing
		// cells.
		super(parent, style | SWT.NO_BACKGROUND);
		addPaintListener(new PaintControlListener(this));
		addControlListener(new ResizeRedrawListener(this));
		addMouseMoveListener(new CanvasMouseMoveListener(this));
		addFocusListener(new SelectionFocusListener(this));
		addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				handleMouseDown(e);
			}

			public void mouseUp(MouseEvent e) {
				handleMouseUp(e);
			}

			public void mouseDoubleClick(MouseEvent e) {
				handleDoubleClick(e);
			}
		});
		// A bar is null when the style has no V_SCROLL or H_SCROLL, hence both checks.
		ScrollBar v = getVerticalBar();
		if (v != null)
			v.addSelectionListener(new ScrollSelectionListener(this));
		ScrollBar h = getHorizontalBar();
		if (h != null)
			h.addListener(SWT.Selection, e -> {
				scrollPosX = h.getSelection();
				redraw();
			});
	}

	// model

	public void setPaneHandler(BaseGridModel model) {
		// Runs refreshView so that the scroll bars match the new model's size at once.
		this.model = model;
		refreshView();
	}

	public BaseGridModel getContent() {
		return model;
	}

	public BaseGridModel getFormGrid() {
		return model;
	}

	public CellContext getCellContext() {
		return model;
	}

	/** re-reads the model and repaints */
	public void refresh() {
		refreshView();
	}

	public void setBackgroundImages(Image[] images) {
		backgroundImages = images;
		redraw();
	}

	/**
	 * Only moves the background images; cell positions are unaffected.
	 */
	public void setOriginX(int x) {
		originX = x;
		redraw();
	}

	public void setOriginY(int y) {
		originY = y;
		redraw();
	}

	public void setLeftOffset(int x) {
		setOriginX(x);
	}

	public void setTopOffset(int y) {
		setOriginY(y);
	}

	/** updates the scroll bars to the model's size and repaints */
	public void refreshView() {
		// A disposed widget would throw from getClientArea and the bars, so nothing is done then.
		if (isDisposed())
			return;
		Rectangle area = getClientArea();
		ScrollBar v = getVerticalBar();
		if (v != null) {
			// Full height including the header rows and one grid-line pixel per row; for example,
			// three rows of 20 give 63.
			int total = columnOrRowEnd(false, rowCount());
			// The maximum stays at least 1 so that it exceeds the bar's minimum of 0 even for an
			// empty model.
			v.setMaximum(Math.max(total, 1));
			v.setThumb(Math.max(1, Math.min(area.height, total)));
			v.setPageIncrement(Math.max(1, area.height));
			// Clamps the position so the last row sits at the bottom: total 630 and client 200
			// allow at most 430, and content that fits gives 0.
			scrollPos = Math.min(scrollPos, Math.max(0, total - area.height));
			v.setSelection(scrollPos);
		}
		ScrollBar h = getHorizontalBar();
		if (h != null) {
			int total = columnOrRowEnd(true, columnCount());
			h.setMaximum(Math.max(total, 1));
			h.setThumb(Math.max(1, Math.min(area.width, total)));
			h.setPageIncrement(Math.max(1, area.width));
			scrollPosX = Math.min(scrollPosX, Math.max(0, total - area.width));
			h.setSelection(scrollPosX);
		}
		redraw();
	}

	/**
	 * One extra pixel covers the right and bottom border line that paintCell draws just outside
	 * the cell.
	 */
	public void redrawCell(int x, int y) {
		Rectangle r = cellBounds(x, y);
		redraw(r.x, r.y, r.width + 1, r.height + 1, false);
	}

	/**
	 * The flags are ignored; the cell is only repainted.
	 */
	public void updateCell(int x, int y, int flags) {
		redrawCell(x, y);
	}

	public void resetCell(Point p) {
		selected.remove(p);
		redrawCell(p.x, p.y);
	}

	// geometry

	private int columnCount() {
		return model == null ? 0 : model.getColumnCount();
	}

	private int rowCount() {
		return model == null ? 0 : model.getRowCount();
	}

	/** @return the pixel position just after the last of the first n columns (or rows), unscrolled */
	private int columnOrRowEnd(boolean columns, int n) {
		// Sums size plus one grid-line pixel per index from 0; widths 40 and 60 give 102 for n =
		// 2, the left edge of column 2.
		int pos = 0;
		for (int i = 0; i < n; i++)
			pos += (columns ? model.getColumnWidth(i) : model.getRowHeight2(i)) + 1;
		return pos;
	}

	/**
	 * Header columns (index below the header count) ignore scrolling; with one header column,
	 * widths 30 and 40 and scrollPosX 50, column 2 starts at 72 - 50 = 22.
	 */
	private int columnX(int x) {
		int pos = columnOrRowEnd(true, x);
		return x < model.getHeaderColumnCount() ? pos : pos - scrollPosX;
	}

	private int rowY(int y) {
		int pos = columnOrRowEnd(false, y);
		return y < model.getHeaderRowCount() ? pos : pos - scrollPos;
	}

	/** @return the bounds of the (merged) cell at the point */
	public Rectangle cellBounds(int x, int y) {
		if (model == null)
			return new Rectangle(0, 0, 0, 0);
		// Any point of a merged cell maps to its origin, so every point of the merge yields the
		// same rectangle.
		Point o = model.getCellOrigin(x, y);
		Point end = cellEnd(o);
		int left = columnX(o.x);
		int top = rowY(o.y);
		// Width and height leave out the trailing grid line: origin column 1 merged over widths 40
		// and 60 gives 102 - 1 = 101.
		return new Rectangle(left, top, columnX(end.x) - left - 1, rowY(end.y) - top - 1);
	}

	public Rectangle getCellBounds(int x, int y) {
		return cellBounds(x, y);
	}

	/** @return the column and row just after the merged cell whose origin is o */
	private Point cellEnd(Point o) {
		// Walks right along the origin's row and down its column while cells keep the same origin,
		// which presumes rectangular merges.
		int ex = o.x + 1;
		while (ex < columnCount() && o.equals(model.getCellOrigin(ex, o.y)))
			ex++;
		int ey = o.y + 1;
		while (ey < rowCount() && o.equals(model.getCellOrigin(o.x, ey)))
			ey++;
		return new Point(ex, ey);
	}

	/** @return the cell under a pixel, (-1, -1) outside the grid */
	public Point hitTest(int px, int py) {
		// Both scans start at index 0, so a fixed header column wins over a body column scrolled
		// beneath it; the <= test gives the trailing grid-line pixel to the column or row before
		// it.
		if (model == null)
			return new Point(-1, -1);
		int col = -1, row = -1;
		for (int x = 0; x < columnCount(); x++) {
			int left = columnX(x);
			if (px >= left && px <= left + model.getColumnWidth(x)) {
				col = x;
				break;
			}
		}
		for (int y = 0; y < rowCount(); y++) {
			int top = rowY(y);
			if (py >= top && py <= top + model.getRowHeight2(y)) {
				row = y;
				break;
			}
		}
		if (col < 0 || row < 0)
			return new Point(-1, -1);
		// Header cells are returned as hit, body cells as the origin of their merged cell.
		return model.isHeaderCell(col, row) ? new Point(col, row) : model.getCellOrigin(col, row);
	}

	public Point gridPointAt(int px, int py) {
		return hitTest(px, py);
	}

	public Area getSheet() {
		return sheet;
	}

	public Area getHeaderArea() {
		return fixedArea;
	}

	/**
	 * Only wraps the coordinates; no header lookup is done.
	 */
	public Point getHeaderCell(int x, int y) {
		return new Point(x, y);
	}

	// painting

	public void paint(PaintEvent event) {
		GC gc = event.gc;
		Rectangle area = getClientArea();
		// Filled first because the canvas was created with NO_BACKGROUND.
		gc.setBackground(getBackground());
		gc.fillRectangle(area);
		if (model == null)
			return;
		if (backgroundImages != null) {
			// cellBounds already includes scrolling, so the images move with the body and are then
			// shifted by originX and originY.
			Rectangle origin = cellBounds(model.getStartColumn(), model.getStartRow());
			int top = origin.y - originY;
			for (Image image : backgroundImages) {
				if (image == null || image.isDisposed())
					continue;
				gc.drawImage(image, origin.x - originX, top);
				top += image.getBounds().height;
			}
		}
		// Only header cells and merged-cell origins are painted; the other points of a merge are
		// covered by the origin's bounds.
		for (int y = 0; y < rowCount(); y++) {
			for (int x = 0; x < columnCount(); x++) {
				if (model.isHeaderCell(x, y) || model.getCellOrigin(x, y).equals(new Point(x, y)))
					paintCell(gc, x, y);
			}
		}
	}

	public void paintCell(GC gc, int x, int y) {
		Rectangle r = cellBounds(x, y);
		boolean header = model.isHeaderCell(x, y);
		// A body cell counts as selected when its own point, its row header (0, y) or its column
		// header (x, 0) is in the set; for a merge only the origin is looked up.
		boolean isSelected = selected.contains(new Point(x, y))
				|| (!header && (selected.contains(new Point(0, y)) || selected.contains(new Point(x, 0))));
		Color bg = getDisplay().getSystemColor(header ? SWT.COLOR_WIDGET_BACKGROUND
				: isSelected ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_LIST_BACKGROUND);
		if (header && isSelected)
			bg = getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
		// Without images every cell is filled; with images, unselected body cells are left
		// unfilled.
		if (header || isSelected || backgroundImages == null) {
			gc.setBackground(bg);
			gc.fillRectangle(r);
		}
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		// The border sits one pixel outside r, on the grid line that columnOrRowEnd reserves.
		gc.drawRectangle(r.x - 1, r.y - 1, r.width + 1, r.height + 1);
		Object value = model.getCellValue(x, y);
		gc.setForeground(getDisplay().getSystemColor(isSelected && !header ? SWT.COLOR_LIST_SELECTION_TEXT
				: SWT.COLOR_LIST_FOREGROUND));
		Rectangle clip = gc.getClipping();
		// Clips to the cell so long text cannot spill into neighbours; the previous clip is
		// restored at the end.
		gc.setClipping(r.intersection(clip));
		if (value instanceof ImageData) {
			// ImageData becomes a temporary Image that is disposed right after drawing; an Image
			// value is drawn as it is and not disposed here.
			Image image = new Image(getDisplay(), (ImageData) value);
			gc.drawImage(image, r.x, r.y);
			image.dispose();
		} else if (value instanceof Image) {
			gc.drawImage((Image) value, r.x, r.y);
		} else if (value != null) {
			gc.drawText(value.toString(), r.x + 2, r.y + 2, true);
		}
		if (anchor != null && anchor.x == x && anchor.y == y && !header) {
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLACK));
			gc.drawRectangle(r.x, r.y, r.width - 1, r.height - 1);
		}
		gc.setClipping(clip);
	}

	public boolean isHighlightEnabled() {
		return highlightEnabled;
	}

	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	// selection

	public Point[] getSelectedPoints() {
		return selected.toArray(new Point[selected.size()]);
	}

	public Point[] getSelectedCells() {
		return getSelectedPoints();
	}

	public Point[] getSelectedCoordinates() {
		// Unlike getSelectedPoints, this gives null rather than an empty array when nothing is
		// selected.
		return selected.isEmpty() ? null : getSelectedPoints();
	}

	/** @return the single selected cell or header, null when none or several are selected */
	public Point getSelectedPoint() {
		// A selected row or column counts as one point here, like a cell.
		Point[] points = getSelectedPoints();
		return points.length == 1 ? points[0] : null;
	}

	/** @return the selected points when more than one cell is selected, else null */
	public Point[] getMultiSelection() {
		// Counts distinct merged-cell origins, so two points inside one merged cell give null
		// while the raw points are returned otherwise.
		Set<Point> origins = new LinkedHashSet<Point>();
		for (Point p : selected)
			origins.add(model.getCellOrigin(p.x, p.y));
		return origins.size() > 1 ? getSelectedPoints() : null;
	}

	public boolean isMultiCell() {
		return getMultiSelection() != null;
	}

	/** @return {first column, first row, last column, last row} of the selection, or null */
	public Rectangle getSelectionRange() {
		// x and y are the smallest selected column and row; the size reaches the end of the
		// farthest merged cell. For example, (2,3) plus a merge from (4,5) to (5,6) gives (2, 3,
		// 4, 4).
		if (selected.isEmpty())
			return null;
		int x1 = Integer.MAX_VALUE, y1 = Integer.MAX_VALUE, x2 = 0, y2 = 0;
		for (Point p : selected) {
			Point end = cellEnd(model.getCellOrigin(p.x, p.y));
			x1 = Math.min(x1, p.x);
			y1 = Math.min(y1, p.y);
			x2 = Math.max(x2, end.x - 1);
			y2 = Math.max(y2, end.y - 1);
		}
		return new Rectangle(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
	}

	public Point getAnchorPoint() {
		return anchor;
	}

	public void setAnchorCell(Point p) {
		anchor = p;
		redraw();
	}

	public Point getFocusCell() {
		return anchor;
	}

	public Point getCurrentCell() {
		return anchor;
	}

	/**
	 * Returns a copy, so a caller cannot move the anchor through it.
	 */
	public Point getCursorPosition() {
		return anchor == null ? null : new Point(anchor.x, anchor.y);
	}

	public void setFocusCell(int x, int y) {
		anchor = new Point(x, y);
		redraw();
	}

	public void setCursor(int x, int y) {
		setFocusCell(x, y);
	}

	/** forgets the selection and the current cell and repaints the grid as the model now is */
	public void reset() {
		// refreshView, not just redraw, so that the scroll bars follow the model's current size.
		selected.clear();
		anchor = null;
		headerPoint = null;
		refreshView();
	}

	public void moveCursorTo(int x, int y) {
		setFocusCell(x, y);
	}

	public void clearSelection() {
		selected.clear();
		redraw();
	}

	public void deselectAll() {
		clearSelection();
	}

	/**
	 * Replaces the selection, whereas selectCells adds to it.
	 */
	public void setSelection(Point[] points, boolean notify) {
		selected.clear();
		selectCells(points, notify);
	}

	public void setSelectedCells(Point[] points, boolean notify) {
		setSelection(points, notify);
	}

	public void selectCells(Point[] points, boolean notify) {
		if (points != null)
			selected.addAll(Arrays.asList(points));
		redraw();
		// Listeners hear only about the first point, with a state mask of 0.
		if (notify && points != null && points.length > 0)
			fireSelection(points[0].x, points[0].y, 0);
	}

	public void selectCell(int x, int y, boolean notify) {
		selected.clear();
		anchor = new Point(x, y);
		selectCells(new Point[] { anchor }, notify);
	}

	/** selects the w x h cells from (x, y) */
	public void selectRange(int x, int y, int w, int h) {
		// The anchor becomes the top-left cell; the range is cut at the grid's size, so
		// selectRange(8, 0, 5, 1) on 10 columns selects columns 8 and 9.
		selected.clear();
		anchor = new Point(x, y);
		for (int i = y; i < y + h && i < rowCount(); i++)
			for (int j = x; j < x + w && j < columnCount(); j++)
				selected.add(new Point(j, i));
		redraw();
	}

	public void select(int x, int y, int w, int h) {
		selectRange(x, y, w, h);
	}

	public void setSelection(int x, int y, int w, int h) {
		selectRange(x, y, w, h);
	}

	public void select(Point[] points, boolean notify) {
		selectCells(points, notify);
	}

	/** repaints the w x h cells from (x, y) */
	public void redraw(int x, int y, int w, int h) {
		for (int i = y; i < y + h; i++)
			for (int j = x; j < x + w; j++)
				redrawCell(j, i);
	}

	/** selects the points; the first becomes the current cell, the one the cell commands change */
	public void selectPoints(Point[] points, boolean notify) {
		// points must not be null; an empty array keeps the anchor and clears the selection.
		if (points.length > 0)
			anchor = points[0];
		setSelection(points, notify);
	}

	public void clear() {
		clearSelection();
	}

	public void selectRow(int r) {
		selected.clear();
		setRowSelected(r, true);
	}

	public void selectColumn(int c) {
		selected.clear();
		setColumnSelected(c, true);
	}

	/**
	 * When from exceeds to the selection is only cleared; otherwise the anchor ends on row to.
	 */
	public void selectRowRange(int from, int to) {
		selected.clear();
		for (int r = from; r <= to; r++)
			setRowSelected(r, true);
	}

	public void selectColumnRange(int from, int to) {
		selected.clear();
		for (int c = from; c <= to; c++)
			setColumnSelected(c, true);
	}

	/** a selected row is kept as its header point (0, r), which becomes the current cell */
	public void setRowSelected(int r, boolean on) {
		if (on)
			selected.add(new Point(0, r));
		else
			selected.remove(new Point(0, r));
		// Turning a row off still moves the anchor and headerPoint to its header.
		headerPoint = anchor = new Point(0, r);
		redraw();
	}

	/** a selected column is kept as its header point (c, 0), which becomes the current cell */
	public void setColumnSelected(int c, boolean on) {
		if (on)
			selected.add(new Point(c, 0));
		else
			selected.remove(new Point(c, 0));
		headerPoint = anchor = new Point(c, 0);
		redraw();
	}

	/** @return the header cell last clicked, while its row or column is selected */
	public Point getHeaderPoint() {
		return headerPoint;
	}

	public void setHoverPoint(Point p) {
		hover = p;
	}

	public Point getHoverPoint() {
		return hover;
	}

	public void setMarker(Point p) {
		marker = p;
		redraw();
	}

	public void setMarker(int x, int y) {
		setMarker(new Point(x, y));
	}

	/**
	 * Also clears headerPoint, like a body click does.
	 */
	public void clearMarker() {
		marker = null;
		headerPoint = null;
		redraw();
	}

	public Object getSelectedElement() {
		return selectedElement;
	}

	public void scrollToCell(int x, int y, int flags) {
		Rectangle r = cellBounds(x, y);
		Rectangle area = getClientArea();
		// Scrolls only an axis on which the cell lies partly outside the client area; the flags
		// are ignored.
		if (r.y < 0 || r.y + r.height > area.height)
			scrollPos = Math.max(0, r.y - rowY(model.getStartRow()));
		if (r.x < 0 || r.x + r.width > area.width)
			scrollPosX = Math.max(0, r.x - columnX(model.getStartColumn()));
		// refreshView then clamps the new positions to the scrollable range.
		refreshView();
	}

	// editing

	public boolean isEditing() {
		return editor != null;
	}

	void setEditor(InlineCellEditor editor) {
		this.editor = editor;
	}

	/** opens the model's inline editor on the cell */
	public void editCell(int x, int y) {
		// The model may give no editor, as for a cell that cannot be edited; then nothing opens.
		InlineCellEditor cellEditor = model.getCellEditor(x, y);
		if (cellEditor != null)
			cellEditor.activate(this, x, y, cellBounds(x, y));
	}

	// listeners

	public void addGridListener(ValueChangeListener l) {
		gridListeners.add(l);
	}

	public void addValueChangeListener(ValueChangeListener l) {
		valueChangeListeners.add(l);
	}

	public void removeValueChangeListener(ValueChangeListener l) {
		valueChangeListeners.remove(l);
	}

	public void addValueListener(IndexChangeListener l) {
		indexListeners.add(l);
	}

	public void addCellActionListener(RangeListener l) {
		cellActionListeners.add(l);
	}

	private void fireSelection(int x, int y, int stateMask) {
		// Iterates over copies so a listener may add or remove listeners while being notified.
		for (ValueChangeListener l : new ArrayList<ValueChangeListener>(gridListeners))
			l.onChange(y, x, stateMask);
		for (ValueChangeListener l : new ArrayList<ValueChangeListener>(valueChangeListeners))
			l.onChange(x, y, stateMask);
	}

	private void fireHeader(int x, int y, int stateMask) {
		for (ValueChangeListener l : new ArrayList<ValueChangeListener>(gridListeners))
			l.onReset(y, x, stateMask);
		for (ValueChangeListener l : new ArrayList<ValueChangeListener>(valueChangeListeners))
			l.onReset(x, y, stateMask);
	}

	// mouse

	private int edgeOf(boolean columns, int px, int py) {
		if (model == null)
			return -1;
		// Column edges are looked for only above the first body row, and row edges only left of
		// the first body column, within 2 pixels of a resizable cell's right or bottom edge.
		if (columns && py < rowY(model.getStartRow())) {
			for (int x = model.getStartColumn(); x < columnCount(); x++)
				if (Math.abs(columnX(x) + model.getColumnWidth(x) - px) <= 2 && model.isColumnResizable(x))
					return x;
		}
		if (!columns && px < columnX(model.getStartColumn())) {
			for (int y = model.getStartRow(); y < rowCount(); y++)
				if (Math.abs(rowY(y) + model.getRowHeight2(y) - py) <= 2 && model.isRowResizable(y))
					return y;
		}
		return -1;
	}

	void handleMouseMove(MouseEvent e) {
		// During a drag the resize cursor is left as it is.
		if (resizeCol >= 0 || resizeRow >= 0)
			return;
		if (edgeOf(true, e.x, e.y) >= 0)
			setCursor(getDisplay().getSystemCursor(SWT.CURSOR_SIZEWE));
		else if (edgeOf(false, e.x, e.y) >= 0)
			setCursor(getDisplay().getSystemCursor(SWT.CURSOR_SIZENS));
		else
			setCursor(null);
	}

	private void handleMouseDown(MouseEvent e) {
		if (e.button != 1 || model == null)
			return;
		if (editor != null)
			editor.finish(true);
		setFocus();
		// A column edge takes precedence; rows are tested only when no column edge is under the
		// pointer.
		resizeCol = edgeOf(true, e.x, e.y);
		resizeRow = resizeCol >= 0 ? -1 : edgeOf(false, e.x, e.y);
		if (resizeCol >= 0 || resizeRow >= 0) {
			resizeStart = resizeCol >= 0 ? columnX(resizeCol) : rowY(resizeRow);
			return;
		}
		Point p = hitTest(e.x, e.y);
		if (p.x < 0 || p.y < 0)
			return;
		// A header click only notifies listeners and records the hover point; it leaves the
		// selection unchanged.
		if (model.isHeaderCell(p.x, p.y)) {
			fireHeader(p.x, p.y, e.stateMask);
			hover = p;
			return;
		}
		if ((e.stateMask & SWT.SHIFT) != 0 && anchor != null) {
			// selectRange moves the anchor to the top-left, so it is put back: anchor (5,5) and a
			// click at (2,3) select 4 x 3 cells and keep (5,5).
			Point a = anchor;
			selectRange(Math.min(a.x, p.x), Math.min(a.y, p.y), Math.abs(a.x - p.x) + 1, Math.abs(a.y - p.y) + 1);
			anchor = a;
		} else if ((e.stateMask & SWT.CTRL) != 0) {
			// Ctrl toggles the point: remove returns false when it was absent, and the point is
			// then added.
			if (!selected.remove(p))
				selected.add(p);
			anchor = p;
		} else {
			selected.clear();
			selected.add(p);
			anchor = p;
		}
		headerPoint = null;
		redraw();
		fireSelection(p.x, p.y, e.stateMask);
	}

	private void handleMouseUp(MouseEvent e) {
		if (resizeCol >= 0) {
			// At least 2 pixels: a start of 100 and a release at 160 give 60, and a release left
			// of the start gives 2.
			int size = Math.max(2, e.x - resizeStart);
			int index = resizeCol;
			// The drag is ended before listeners run, so a repaint they trigger sees no drag in
			// progress.
			resizeCol = -1;
			for (IndexChangeListener l : new ArrayList<IndexChangeListener>(indexListeners))
				l.onResize(index, size);
			refreshView();
		} else if (resizeRow >= 0) {
			int size = Math.max(2, e.y - resizeStart);
			int index = resizeRow;
			resizeRow = -1;
			for (IndexChangeListener l : new ArrayList<IndexChangeListener>(indexListeners))
				l.onMove(index, size);
			refreshView();
		}
	}

	private void handleDoubleClick(MouseEvent e) {
		Point p = hitTest(e.x, e.y);
		// Also returns for a miss (-1) before the model is used, so a null model is not reached;
		// row 0 and column 0 are skipped as well.
		if (p.x <= 0 || p.y <= 0 || model.isHeaderCell(p.x, p.y))
			return;
		for (RangeListener l : new ArrayList<RangeListener>(cellActionListeners))
			l.rangeAdded(p.x, p.y, 0);
		editCell(p.x, p.y);
	}

	/** counts of a part of the grid and pixel offsets of its rows and columns */
	public class Area {
		private final boolean header;

		Area(boolean header) {
			this.header = header;
		}

		public int getColumnCount() {
			return model == null ? 0 : header ? model.getHeaderColumnCount() : model.getColumnCount();
		}

		public int getRowCount() {
			return model == null ? 0 : header ? model.getHeaderRowCount() : model.getRowCount();
		}

		/** @return the number of columns */
		public int getWidth() {
			return getColumnCount();
		}

		/** @return the number of rows */
		public int getHeight() {
			return getRowCount();
		}

		/** sets the value of a cell, as typed */
		public void putValue(int x, int y, Object value) {
			// Writes to the model and repaints only that cell; no listener is notified.
			model.setValueAt(x, y, value);
			redrawCell(x, y);
		}

		/** @return the y pixel at which the area's row i starts, less one */
		public int getRowOffset(int i) {
			// The pixel just before row i, which is the grid line above it, scrolled like rowY
			// unless i is a header row.
			return model == null ? 0 : rowY(i) - 1;
		}

		/** @return the x pixel at which the area's column i starts, less one */
		public int getColumnOffset(int i) {
			return model == null ? 0 : columnX(i) - 1;
		}
	}
}
