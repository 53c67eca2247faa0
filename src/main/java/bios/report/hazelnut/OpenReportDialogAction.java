/*
 * Window-level action that opens FindReplaceWindow on the window's shell. It passes the active
 * editor when that editor is a ReportEditor and null otherwise. Its id, images, description and
 * text come from strings built by the first static block.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * 打开报表对话框action
 */
public class OpenReportDialogAction extends ActiveEditorAction {

	public static final String ACTION_ID;
	private static String label;

	private final IWorkbenchWindow window4;

	private static final String[] strings;

	static {
		// Each character is XORed with a key chosen by its position mod 5. Entry 0 becomes
		// ACTION_ID and the other four fill strings.
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char ac[] = encoded[n].toCharArray();
			for (int i1 = 0; i1 < ac.length; i1++) {
				int key;
				switch (i1 % 5) {
				case 0:
					key = 113;
					break;

				case 1:
					key = 84;
					break;

				case 2:
					key = 41;
					break;

				case 3:
					key = 69;
					break;

				default:
					key = 22;
					break;
				}
				ac[i1] = (char) (ac[i1] ^ key);
			}
			decoded[n] = (new String(ac)).intern();
		}
		ACTION_ID = decoded[0];
		strings = new String[] { decoded[1], decoded[2], decoded[3], decoded[4] };
	}

	public OpenReportDialogAction(IWorkbenchWindow win) {
		// label is filled by the second static block, which runs after the first in textual order.
		// So label already equals strings[3] by the time any instance is built.
		super(label, win);
		setId(ACTION_ID);
		setActionDefinitionId(ACTION_ID);
		window4 = win;
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[0]));
		setDisabledImageDescriptor(ImageUtils.getImageDescriptor(strings[1]));
		setDescription(strings[2]);
		setText(strings[3]);
	}

	@Override
	public void run() {
		ReportEditor editor = null;
		IEditorPart editorPart = getActiveEditor();
		// editor stays null for a missing active editor or one of any other type.
		if (null != editorPart && editorPart instanceof ReportEditor) {
			editor = (ReportEditor) editorPart;
		}
		FindReplaceWindow.open(window4.getShell(), editor).open();
	}

	static {
		label = strings[3];
	}

}
