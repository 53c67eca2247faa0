package bios.report.designer.views.bizmodel;

import bios.report.core.model.bizmodel.FieldMap;
import bios.report.hazelnut.SharedSelection;
import bios.report.hazelnut.ValueBean;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.Combo;

/**
 * Starts dragging one field of the business-model tree to the grid: the drop target reads what the
 * field becomes from the page's options (levels[1]: the insert mode, 4 taking the combo's text;
 * levels[0]: the count of the method).
 */
public final class BizModelDragListener implements DragSourceListener {
	private final TreeViewer treeViewer;
	private final Combo levelCombo;
	private final int[] levels;

	public BizModelDragListener(final TreeViewer treeViewer, final Combo levelCombo, int[] levels) {
		super();
		this.treeViewer = treeViewer;
		this.levelCombo = levelCombo;
		this.levels = levels;
	}

	public void dragFinished(DragSourceEvent event) {
	}

	public void dragSetData(DragSourceEvent event) {
	}

	public void dragStart(DragSourceEvent event) {
		final ISelection selection = treeViewer.getSelection();
		if (selection.isEmpty() || !(selection instanceof IStructuredSelection)
				|| ((IStructuredSelection) selection).size() != 1
				|| !(((IStructuredSelection) selection).getFirstElement() instanceof FieldMap)) {
			event.doit = false;
			return;
		}
		ValueBean valueBean = new ValueBean();
		valueBean.setValue(((IStructuredSelection) selection).getFirstElement());
		valueBean.setIndex(levels[1]);
		valueBean.setCount(levels[0]);
		valueBean.setLabel(levelCombo.getText());
		SharedSelection.getInstance().setSecondary(valueBean);
		event.doit = true;
	}
}
