/*
 * Workbench action that opens the report type dialog for the active report editor and, when the
 * user confirms a changed type, marks the editor dirty and refreshes its docket page. Its id,
 * text, tooltip and icons come from constants set up once in the static block before any instance
 * exists. The selection listener and dispose hooks are empty, so the action keeps no state beyond
 * the window it was built for.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;
import bios.report.designer.views.docket.DocketAdaptable;
import bios.report.designer.views.docket.DocketPage;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class OpenDocketAction extends ActiveEditorAction implements
		ISelectionListener, ActionFactory.IWorkbenchAction {

	public static String actionId;
	private static String text, tooltip;

	private final IWorkbenchWindow window2;

	private static final String[] strings;

	static {
		// The first entry is the enabled icon path and the second the disabled icon path, as used
		// by the constructor.
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
		// The id is the fully qualified class name, so it is unique per action class.
		actionId = OpenDocketAction.class.getName();
		text = decode("");
		tooltip = decode("");
	}

	/**
	 * Reverses the XOR encoding of the string constants.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its position modulo 5, so the key cycles
		// every five characters and applying the same function again gives back the input; the
		// result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 31;
				break;
			default:
				key = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public OpenDocketAction(IWorkbenchWindow window) {
		super(text, window);
		window2 = window;
		setId(actionId);

		setToolTipText(tooltip);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[0]));
		setDisabledImageDescriptor(ImageUtils.getImageDescriptor(strings[1]));
	}

	public void dispose() {
	}

	@Override
	public void run() {
		// Nothing happens unless the active editor is a report editor.
		IEditorPart editor = getActiveEditor();

		if (editor instanceof ReportEditor) {
			ReportEditor reportEditor = (ReportEditor) editor;
			ReportModel myModel = reportEditor.getReport();

			ReportTypeDialog2 myDialog = new ReportTypeDialog2(window2
					.getShell(), myModel);
			// The editor is marked dirty only when the dialog is closed with OK and it reports a
			// type change, so cancelling or confirming an unchanged type leaves the editor clean.
			if (Window.OK == myDialog.open() && myDialog.isReportTypeChanged()) {
				reportEditor.setDirty(true);
				// The docket page is reached through the editor's adapter and refreshed so it
				// shows the new report type.
				DocketPage myAdapt = (DocketPage) reportEditor
						.getAdapter(DocketAdaptable.class);
				myAdapt.refresh();
			}
		}
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	}
}
