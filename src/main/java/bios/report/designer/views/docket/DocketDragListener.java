/*
 * Starts drags from the docket tree only for one docket or string item, never for data sets or
 * sub-reports. Instead of filling the drag event, it stores a ValueBean in the SharedSelection
 * singleton. The bean holds the item, levels[0] and the combo's current text. dragSetData leaves
 * the event data untouched.
 */
package bios.report.designer.views.docket;

import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.SubReport;
import bios.report.hazelnut.SharedSelection;
import bios.report.hazelnut.ValueBean;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.Combo;

public final class DocketDragListener implements DragSourceListener {

	/**
	 * Source of the selection checked at the start of each drag.
	 */
	private final TreeViewer treeViewer;
	private final Combo typeCombo;
	private int[] levels;

	public DocketDragListener(final TreeViewer treeViewer,
	        final Combo typeCombo, int[] levels) {
		super();
		this.levels = levels;
		this.treeViewer = treeViewer;
		this.typeCombo = typeCombo;
	}

	public void dragFinished(DragSourceEvent event) {
	}

	public void dragSetData(DragSourceEvent event) {
	}

	public void dragStart(DragSourceEvent event) {

		int $flag = DataSetItemLoader.loopGuard;

		final ISelection selection = treeViewer.getSelection();

		if (selection.isEmpty() || !(selection instanceof IStructuredSelection)) {
			event.doit = false;
			if ($flag == 0) {
				return;
			}
		}

		final IStructuredSelection ss = (IStructuredSelection) selection;

		// 选择１个是允许的
		if (ss.size() == 1) {
			Object target = ss.getFirstElement();

			// 但是数据集是不允许的
			if (target instanceof DataSet || target instanceof SubReport) {
				event.doit = false;
				return;
			}

			if (target instanceof IDocket || target instanceof String) {

				// Published before the drag begins, so the shared selection holds this item for
				// the rest of the drag.
				ValueBean valueBean = new ValueBean();

				valueBean.setValue(target);
				// levels is the caller's array, so its value is read at drag time, not at
				// construction.
				valueBean.setIndex(levels[0]);
				valueBean.setLabel(typeCombo.getText());

				SharedSelection.getInstance().setSecondary(valueBean);
				if ($flag != 0) {
					event.doit = false;
					return;
				}
			}
			else {
				event.doit = false;
				return;
			}
		}

		// Selections of two or more items also reach here and are allowed without touching the
		// shared selection.
		event.doit = true;
	}
}
