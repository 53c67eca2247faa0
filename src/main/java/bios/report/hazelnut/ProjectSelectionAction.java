/*
 * Workbench action that toggles the connection of the DataSource first in the window's current
 * selection. After the toggle it refreshes the projects view, and it resets the loaded data set
 * items only when the connection state really changed. The constructor registers the action as a
 * selection listener, but selectionChanged does nothing, so the current selection is read only
 * when run is called. Text, tooltip and image come from the static block.
 */
package bios.report.hazelnut;

import bios.report.designer.core.DataSource;
import bios.report.designer.core.DesignerUtil;
import bios.report.designer.views.docket.DataSetItemLoader;
import bios.report.designer.views.project.ProjectsView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public class ProjectSelectionAction extends Action implements ISelectionListener {
    /**
     * The fully qualified class name serves as the action id.
     */
    public static String ID = ProjectSelectionAction.class.getName();
    private static String TEXT;
    private static String TOOLTIP;
    private static final ImageDescriptor IMAGE;
    private final IWorkbenchWindow window;

    public ProjectSelectionAction(IWorkbenchWindow window) {
        this.window = window;
        this.setId(ID);
        this.setText(TEXT);
        this.setToolTipText(TOOLTIP);
        this.setImageDescriptor(IMAGE);
        // Registering here means the window's selection service holds a reference to this action.
        window.getSelectionService().addSelectionListener(this);
    }

    /**
     * Intentionally empty; run reads the selection directly when invoked.
     */
    public void selectionChanged(IWorkbenchPart ip, ISelection is) {
    }

    @Override
    public void run() {
        ISelection ss = this.window.getSelectionService().getSelection();
        if (ss instanceof IStructuredSelection) {
            IStructuredSelection isel = (IStructuredSelection)ss;
            // Only the first selected element is considered, and any others are ignored.
            Object obj = isel.getFirstElement();
            if (obj instanceof DataSource) {
                DataSource ds = (DataSource)obj;
                // Recorded before the toggle so the later comparison can tell whether the toggle
                // changed anything.
                boolean wasConnected = ds.isConnected();
                ds.toggleConnection();
                ProjectsView projectsView = DesignerUtil.findProjectsView(this.window);
                // The projects view may not be open, in which case no refresh happens.
                if (projectsView != null) {
                    projectsView.refresh();
                }

                // If toggling failed to change the state, cached data set items are kept.
                if (wasConnected != ds.isConnected()) {
                    DataSetItemLoader.resetForDataSource(ds);
                }
            }

        }
    }

    static {
        String[] encoded = new String[] {"", "", ""};
        String[] decoded = new String[3];
        // The same per-position XOR decoding is used; the third string is passed to
        // ImageUtils.getImageDescriptor.
        for (int index = 0; index < encoded.length; ++index) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; ++pos) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 111;
                        break;
                    case 1:
                        key = 29;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 56;
                }
                chars[pos] = (char)(chars[pos] ^ key);
            }
            decoded[index] = (new String(chars)).intern();
        }
        TEXT = decoded[0];
        TOOLTIP = decoded[1];
        IMAGE = ImageUtils.getImageDescriptor(decoded[2]);
    }
}
