/*
 * Builds the query-form pane's context menu each time it is about to show. The constructor
 * registers the menu as its own listener. menuAboutToShow then adds fresh action objects bound to
 * the editor, grouped by separators, and ends with the content manager's not-null-mark action
 * rather than a new one.
 */
package bios.report.designer.editors;

import bios.report.hazelnut.AddParamsAction;
import bios.report.hazelnut.ColorAction;
import bios.report.hazelnut.CopyCellAction;
import bios.report.hazelnut.FontAction;
import bios.report.hazelnut.PasteAction2;
import bios.report.hazelnut.ReportPreviewAction;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

/**
 * Context menu of the query-form pane: clipboard, the parameters to add, and the form's font, colours and
 * not-null mark.
 */
class BottomEditorContextMenu extends MenuManager implements IMenuListener {
	private final ReportEditor editor;

	BottomEditorContextMenu(ReportEditor editor, String id) {
		super(id, id);
		this.editor = editor;
		// Listening to itself makes menuAboutToShow run before every display, so each action is
		// created against the editor's state at that moment.
		addMenuListener(this);
	}

	public void menuAboutToShow(IMenuManager menu) {
		menu.add(new CopyCellAction(editor));
		menu.add(new PasteAction2(editor));
		menu.add(new ReportPreviewAction(editor));
		menu.add(new Separator());
		menu.add(new AddParamsAction(editor));
		menu.add(new Separator());
		menu.add(new FontAction(editor));
		menu.add(new ColorAction(editor, ColorAction.FOREGROUND));
		menu.add(new ColorAction(editor, ColorAction.BACKGROUND));
		// This is the same instance the query-form toolbar holds, so its checked state matches the
		// button; the content manager assigns it only in setupBottom, so before that it is null.
		menu.add(editor.getContentManager().getNotNullMarkAction());
	}
}
