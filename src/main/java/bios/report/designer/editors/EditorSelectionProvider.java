/*
 * Acts as the JFace selection provider for the report editor. It watches the top page pane and the
 * bottom grid pane and turns their grid events and mouse clicks into structured selections for
 * registered listeners. Each pane gets the shared GridSelectionBridge and SelectionMouseListener,
 * plus a dispose listener that removes them again. Selections are built on demand from the
 * selected report cell, the query-form cell at the grid's selected point, or the page, grid, row
 * or column objects of the model. The docket is updated after every fired event.
 */
package bios.report.designer.editors;

import bios.report.core.model.form.QueryFormCell;
import bios.report.hazelnut.CellPropertySource;
import bios.report.hazelnut.GridCell;
import bios.report.hazelnut.ReportModel;
import bios.report.hazelnut.ScrollCanvas;
import bios.report.hazelnut.ValueChangeListener;

import java.util.Vector;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;

public class EditorSelectionProvider implements ISelectionProvider {	
	private ReportModel model;
	ScrollCanvas pageView;
	ScrollCanvas gridView;

	private ListenerList listeners;
	/**
	 * Both panes share this instance, and DisposeCleanupListener removes this field and
	 * mouseHandler by reference, so neither may be replaced after hookView.
	 */
	ValueChangeListener gridListener;
	MouseListener mouseHandler;

	private ReportEditor editor;
	
	/**
	 * The editor's panes and report are read once here and kept, so they must already exist.
	 */
	public EditorSelectionProvider(ReportEditor editor) {
		this.editor = editor;
		pageView = editor.getTopPane();
		gridView = editor.getBottomPane();		
		model = editor.getReport();		
		listeners = new ListenerList();

		// The listeners are created before hookView, which registers these same instances on both
		// panes.
		gridListener = new GridSelectionBridge(this);
		mouseHandler = new SelectionMouseListener(this);
		hookView(pageView);
		hookView(gridView);
	}

	private void hookView(final ScrollCanvas view) {
		view.addValueChangeListener(gridListener);
		view.addMouseListener(mouseHandler);
		view.addDisposeListener(new DisposeCleanupListener(this, view));
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	public ISelection getSelection() {
		return null;
	}

	/**
	 * The page pane takes precedence. When it is visible and a cell is selected, that GridCell is
	 * the selection. With no cell and guardFlag false, the result is empty without looking at the
	 * grid pane.
	 */
	public ISelection getCurrentSelection() {
		if(pageView.isVisible()) {
			GridCell cell = editor.getSelectedCell();
			if(cell != null) {
				Vector selected = new Vector(1);
				
				selected.add(cell);
				
				return new StructuredSelection(selected);
			}
			if(!ReportEditor.guardFlag) {
				return StructuredSelection.EMPTY;
			}
		}
		
		Point pt = gridView.getSelectedPoint();
		if (pt != null) {
			// The point's y is the row and its x the column; the query cell is wrapped in a
			// CellPropertySource before it is put in the selection.
			QueryFormCell cell = model.getParamForm().getQueryGrid().getCell(pt.y, pt.x); 
	
			if (cell != null) {
				Vector selected = new Vector(1);
	
				selected.add(new CellPropertySource(cell));
				
				return new StructuredSelection(selected);
	
			}
		}
		return StructuredSelection.EMPTY;
	}

	public ISelection getPageSelection() {
		Vector selected = new Vector(1);

		// When the page pane is hidden, this getter and the three below return a selection with no
		// elements, not null.
		if(pageView.isVisible()) {			
			selected.add(model.getPage(0));
		}

		return new StructuredSelection(selected);
	}

	public ISelection getGridSelection() {
		Vector selected = new Vector(1);

		if(pageView.isVisible()) {			
			selected.add(model.getGrid(0));
		}

		return new StructuredSelection(selected);
	}

	public ISelection getRowSelection(int r) {
		Vector selected = new Vector(1);

		if(pageView.isVisible()) {			
			// Row and column lookups always use grid 0 of the model.
			selected.add(model.getRow(0, r));
		}

		return new StructuredSelection(selected);
	}

	public ISelection getColumnSelection(int c) {
		Vector selected = new Vector(1);

		if(pageView.isVisible()) {			
			selected.add(model.getColumn(0, c));
		}

		return new StructuredSelection(selected);
	}

	@Override
	public void setSelection(ISelection selection) {}

	/**
	 * Each listener runs inside SafeRunner, so an exception in one is caught and the loop goes on;
	 * with guardFlag set, only the first listener is notified.
	 */
	public void fireSelectionChanged(final SelectionChangedEvent event) {
		boolean flag = ReportEditor.guardFlag;
		Object[] listenerArray = listeners.getListeners();
		for (int i = 0; i < listenerArray.length; ++i) {
			final ISelectionChangedListener l = (ISelectionChangedListener) listenerArray[i];
			SafeRunner.run(new SafeRunnable() {
			    public void run() {			    	
					l.selectionChanged(event);
			    }
			});
			
			if(flag) {
				break;
			}
		}		
		
		// Last but not the least; we need to update the Docket as well
		editor.getContentManager().getDocket().update();
	}
}
