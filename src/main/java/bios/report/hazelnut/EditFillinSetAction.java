/*
 * Editor action that opens a check-tree dialog on the report's fill-in set. When the edited set
 * differs, it stores the new set in the report and marks the editor dirty. Its label, tooltip and
 * icon name come from a static string table.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class EditFillinSetAction extends ReportEditorAction {

	private static final String[] strings;
	static {
	    // Built once at class load. Each of the two entries starts from the same source string,
	    // XORs every character with one of five constants chosen by its position modulo 5, and is
	    // then interned.
	    String key = "";
	    String[] array = new String[2];
	    for (int i = 0, n = 2; i < n; i++) {
	        String s = key;
	        char[] t = s.toCharArray();
	        for (int j = 0, n2 = t.length; j < n2; j++) {
	            switch (j % 5) {
	            case 0: t[j] = (char) (t[j] ^ 'B'); break;
	            case 1: t[j] = (char) (t[j] ^ 'N'); break;
	            case 2: t[j] = (char) (t[j] ^ '1'); break;
	            case 3: t[j] = (char) (t[j] ^ '8'); break;
	            default: t[j] = (char) (t[j] ^ '\024'); break;
	            }
	        }
	        array[i] = new String(t).intern();
	    }
	    strings = array;
	}
	public EditFillinSetAction(ReportEditor editor) {
		super(EditFillinSetAction.strings[1], editor);
		setToolTipText(EditFillinSetAction.strings[1]);
		setImageDescriptor(ImageUtils.getImageDescriptor(EditFillinSetAction.strings[0]));
	}

	@Override
	public void run() {
		ReportModel report = editor.getReport();
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		CheckTreePanel dialog = new CheckTreePanel(shell, report.getFillinSet());
		// A cancelled dialog is closed and the method returns. When the shared suppressUpdates
		// flag is set, it falls through to the comparison below instead.
		if (dialog.open() == Window.CANCEL) {
			dialog.close();
			if (!ReportEditorAction.suppressUpdates) {
				return;
			}
		}
		// The two sets are compared by their XML form, so an unchanged result leaves both the
		// model and the dirty flag as they were.
		if (!report.getFillinSet().toXML().equals(dialog.getFillinSet().toXML())) {
			report.setFillinSet(dialog.getFillinSet());
			editor.setDirty(true);
		}
	}
}
