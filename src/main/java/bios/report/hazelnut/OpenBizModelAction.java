/*
 * Action that reapplies the business model referenced by the active report. run does nothing
 * unless the active editor is a ReportEditor. It looks up the referenced model file by name in the
 * project's report folder and applies it to the report, then marks the editor dirty, refreshes the
 * docket page and redraws the top pane. A missing file produces a warning dialog, and a missing
 * reference produces an information dialog. The static initializer sets the label, tooltip, id and
 * message strings before any constructor runs.
 */
package bios.report.hazelnut;

import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.designer.core.ReportFile;
import bios.report.designer.core.RptProjectRegistry;
import bios.report.designer.editors.ReportEditor;
import bios.report.designer.views.docket.DocketAdaptable;
import bios.report.designer.views.docket.DocketPage;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;

public class OpenBizModelAction
    extends ActiveEditorAction {
    /**
     * text and tooltip are assigned in the static initializer, so they are already set when the
     * constructor passes text to super.
     */
    private static String text;
    private static String tooltip;
    public static String actionId;

    private static final String[] strings;

    public OpenBizModelAction(IWorkbenchWindow window) {
        super(text, window);

        setId(actionId);
        setToolTipText(tooltip);
        setImageDescriptor(ImageUtils.getImageDescriptor(strings[3]));
    }

    @Override
    public void run() {
        IEditorPart editor = getActiveEditor();
        // The instanceof test already rejects null; any editor of another type makes the action do
        // nothing.
        if ((editor == null) || (!(editor instanceof ReportEditor))) {
            return;
        }

        ReportEditor rEditor = (ReportEditor) editor;
        ReportModel model = rEditor.getReport();
        BizModelRef bizModelRef = model.getBizModelRef();
        if (bizModelRef != null) {
            // The file is found by the model's name inside the report folder of the project that
            // owns this editor.
            ReportFile reportFile = RptProjectRegistry.getInstance().getRptProject(rEditor).getReportFolder().findFile(bizModelRef.getBizModelName());
            if (reportFile != null) {
                // After the model is applied, the editor is marked dirty, and the docket page and
                // top pane are refreshed so they show the change.
                DataSetLoader.applyBizModel(reportFile.getModel(), model.getReport());
                rEditor.setDirty(true);
                ((DocketPage) rEditor.getAdapter(DocketAdaptable.class)).refresh();
                rEditor.getTopPane().redraw();
            } else {
                // The warning text is strings[1], then the model name, then strings[0], under an
                // empty title.
                MessageDialog.openWarning(Display.getCurrent().getActiveShell(), "", strings[1] + bizModelRef.getBizModelName() + strings[0]);
            }
        } else {
            MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "", strings[2]);
        }
    }

    static {
        String[] arrayOfString = {"", "", "", "", "", ""};
        // Each entry is XOR-decoded with a repeating five-value key
        for (int i = 0; i < arrayOfString.length; i++) {
            char[] chars = arrayOfString[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 16;
                        break;
                    case 1:
                        key = 121;
                        break;
                    case 2:
                        key = 14;
                        break;
                    case 3:
                        key = 87;
                        break;
                    default:
                        key = 51;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            arrayOfString[i] = new String(chars).intern();
        }

        // Only the first four decoded entries stay in strings; entries 4 and 5 become the label
        // and tooltip below.
        strings = new String[] {arrayOfString[0], arrayOfString[1], arrayOfString[2], arrayOfString[3]};

        actionId = OpenBizModelAction.class.getName();

        text = arrayOfString[4];
        tooltip = arrayOfString[5];
    }
}
