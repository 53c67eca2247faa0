/*
 * Builds the report grid's context menu when it is about to show. It adds new action objects bound
 * to the editor each time, in groups split by separators: clipboard and preview, two sets of
 * report modes, a submenu of element kinds, the chart, source and document editors, and report
 * properties. The constructor registers the menu as its own listener, which is what triggers the
 * filling.
 */
package bios.report.designer.editors;

import bios.report.hazelnut.ChartEditAction;
import bios.report.hazelnut.CopyAction;
import bios.report.hazelnut.CopyCellAction;
import bios.report.hazelnut.EditSourceAction;
import bios.report.hazelnut.ElementAction;
import bios.report.hazelnut.OpenDocumentAction;
import bios.report.hazelnut.PasteAction2;
import bios.report.hazelnut.ReportModeAction;
import bios.report.hazelnut.ReportPreviewAction;
import bios.report.hazelnut.ReportPreviewAction2;
import bios.report.hazelnut.ReportPropertyAction;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

/**
 * Context menu of the report grid: clipboard, merge and spans, rows and columns, cell types and the
 * editors of chart, source and report properties. It is filled each time it is shown.
 */
class EditorContextMenu extends MenuManager implements IMenuListener {
	private final ReportEditor editor;

	EditorContextMenu(ReportEditor editor, String id) {
		super(id, id);
		this.editor = editor;
		addMenuListener(this);
	}

	public void menuAboutToShow(IMenuManager menu) {
		menu.add(new CopyAction(editor));
		menu.add(new CopyCellAction(editor));
		menu.add(new PasteAction2(editor));
		menu.add(new ReportPreviewAction(editor));
		menu.add(new Separator());
		menu.add(new ReportPreviewAction2(editor));
		// The boolean picks one of two groups of mode actions, true in this group and false in the
		// next; each group gets modes 1, 2 and 3 in that order.
		menu.add(new ReportModeAction(editor, true, 1));
		menu.add(new ReportModeAction(editor, true, 2));
		menu.add(new ReportModeAction(editor, true, 3));
		menu.add(new Separator());
		menu.add(new ReportModeAction(editor, false, 1));
		menu.add(new ReportModeAction(editor, false, 2));
		menu.add(new ReportModeAction(editor, false, 3));
		menu.add(new Separator());
		// The submenu is titled with ReportEditor.defaultLabel and gets one ElementAction per kind
		// from 0 through 7, eight entries, the same count as the icon table in CellValueResolver.
		MenuManager types = new MenuManager(ReportEditor.defaultLabel);
		for (int kind = 0; kind <= 7; kind++)
			types.add(new ElementAction(editor, kind));
		menu.add(types);
		menu.add(new Separator());
		menu.add(new ChartEditAction(editor));
		menu.add(new EditSourceAction(editor));
		menu.add(new OpenDocumentAction(editor));
		menu.add(new Separator());
		// The property action is labelled with ReportEditor.blankLabel instead of a text of its
		// own.
		menu.add(new ReportPropertyAction(editor, ReportEditor.blankLabel));
	}
}
