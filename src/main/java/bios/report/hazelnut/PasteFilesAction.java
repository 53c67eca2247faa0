/*
 * Workbench action that pastes files and folders from the system clipboard into the workspace.
 * updateSelection decides whether the action is enabled from both the current selection and the
 * clipboard. It reads workspace resources on the display thread through ClipboardResourcesReader
 * and otherwise looks for a file-list transfer type. run takes local paths from the clipboard,
 * resolves the target container from the first selected resource, and hands each path to
 * pasteDirectory or pasteFile. Those methods recurse through folders, ask before overwriting, and
 * create workspace resources from the local files. The projects view is refreshed afterwards so
 * the new resources appear.
 */
package bios.report.hazelnut;

import bios.report.designer.core.DesignerUtil;
import bios.report.designer.views.project.ProjectsView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.ui.IWorkbenchWindow;

public class PasteFilesAction extends ResourceSelectionAction {
    /**
     * Identifier passed to setId; it is decoded at class load along with the label, icon key and
     * dialog texts kept in strings.
     */
    public static final String actionId;
    private final IWorkbenchWindow window;
    private static final String[] strings;

    static {
        actionId = decode("");
        String[] decoded = new String[9];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        strings = decoded;
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public PasteFilesAction(IWorkbenchWindow window) {
        // strings[4] serves as both the label and the tooltip, and strings[3] is the icon key.
        super(strings[4]);
        this.window = window;
        setToolTipText(strings[4]);
        setImageDescriptor(ImageUtils.getImageDescriptor(strings[3]));
        setId(actionId);
    }

    /**
     * Walks the selection and returns the first resource that yields a container: a file maps to
     * its parent, and anything else to itself. Reaching a closed project returns null at once, and
     * an empty selection also gives null.
     */
    private IResource computeSelection() {
        boolean DebugFlags2_breakLoops = DebugFlags2.breakLoops;
        List resources = getSelectedResources();
        for (int i = 0; i < resources.size(); i++) {
            IResource selection = (IResource) resources.get(i);
            if (selection instanceof IProject) {
                IProject project = (IProject) selection;
                if (!project.isOpen())
                    return null;
            }
            // Type 1 is IResource.FILE, so a selected file stands for the folder or project that
            // holds it.
            if ((selection = (selection.getType() == 1) ? selection.getParent() : selection) != null)
                return selection;
            if (DebugFlags2_breakLoops)
                break;
        }
        return null;
    }

    /**
     * Returns true as soon as any given resource is linked, and false for an empty array.
     */
    private boolean hasLinkedResource(IResource[] resources) {
        boolean DebugFlags2_breakLoops = DebugFlags2.breakLoops;
        for (int i = 0; i < resources.length; i++) {
            if (resources[i].isLinked())
                return true;
            if (DebugFlags2_breakLoops)
                break;
        }
        return false;
    }

    @Override
    public void run() {
        boolean DebugFlags2_breakLoops = DebugFlags2.breakLoops;
        Clipboard clipboard = new Clipboard(this.window.getShell().getDisplay());
        IWorkspaceRoot r = ResourcesPlugin.getWorkspace().getRoot();
        FileTransfer transfer = FileTransfer.getInstance();
        // FileTransfer delivers the clipboard content as an array of absolute local paths, or null
        // when no file list is present.
        String[] source = (String[]) (String[]) clipboard.getContents(transfer);
        if (source != null)
            for (int i = 0; i < source.length; i++) {
                File file = new File(source[i]);
                // The target is recomputed from the current selection for each path, and the new
                // resource keeps the source's file name.
                IContainer container = getTargetContainer();
                IPath path = container.getFullPath().append(file.getName());
                if (file.isDirectory()) {
                    String s = file.getPath();
                    String currentFolder = container.getLocation().toOSString();
                    // Refuses to paste a folder into itself or into one of its own subfolders.
                    // With s = /w/a, a target of /w/a or /w/a/b returns, but /w/ab continues
                    // because the next character is not a separator. Returning here also skips the
                    // remaining paths and the view refresh.
                    if (currentFolder.startsWith(s)) {
                        if (currentFolder.length() == s.length())
                            return;
                        char c = currentFolder.charAt(s.length());
                        if (c == '\\' || c == '/')
                            return;
                    }
                    pasteDirectory(source[i], r, path);
                }
                // Directories are handled above and plain files are copied here. Paths that are
                // neither, such as ones no longer on disk, are ignored.
                if (file.isFile())
                    pasteFile(source[i], r, path);
                if (DebugFlags2_breakLoops)
                    break;
            }
        // Runs even when the clipboard held no file list.
        ProjectsView vp = DesignerUtil.findProjectsView(this.window);
        if (vp != null)
            vp.refresh();
    }

    /**
     * Uses only the first selected resource: a file gives its parent container, and anything else
     * is cast to IContainer. The selection must not be empty.
     */
    private IContainer getTargetContainer() {
        List resource = getSelectedResources();
        if (resource.get(0) instanceof IFile)
            return ((IFile) resource.get(0)).getParent();

        return (IContainer) resource.get(0);
    }

    @Override
    protected boolean updateSelection(IStructuredSelection selection) {
        boolean bool, DebugFlags2_breakLoops = DebugFlags2.breakLoops;
        // The base class must accept the selection first; after that, the clipboard contents
        // decide.
        if (!super.updateSelection(selection))
            return false;
        Clipboard clipboard = new Clipboard(this.window.getShell().getDisplay());
        // A one-slot array lets the runnable hand its result back out of syncExec, which runs it
        // on the display thread and waits for it to finish.
        final IResource[][] specsHolder = new IResource[1][];
        this.window.getShell().getDisplay().syncExec(new ClipboardResourcesReader(this, specsHolder, clipboard));
        IResource[] resources = specsHolder[0];
        // Type 4 is IResource.PROJECT. If the first clipboard resource is a project, pasting is
        // allowed only when every clipboard resource is an open project.
        if (resources != null && resources.length > 0 && resources[0].getType() == 4) {
            bool = true;
        } else {
            bool = false;
        }
        if (bool) {
            for (int i = 0; i < resources.length; i++) {
                if (resources[i].getType() != 4 || !((IProject) resources[i]).isOpen())
                    return false;
                if (DebugFlags2_breakLoops)
                    break;
            }
            return true;
        }
        // Selections that include resource mappings disable the action.
        if (getSelectedMappings().size() > 0)
            return false;
        IResource sel = computeSelection();
        if (sel == null)
            return false;
        List resource = getSelectedResources();
        // With several selected resources, each must be a file directly inside the container found
        // by computeSelection. For example, two files in the same folder pass, but a file together
        // with its folder does not.
        if (resource.size() > 1)
            for (int j = 0; j < resource.size(); j++) {
                IResource selection_s = (IResource) resource.get(j);
                if (selection_s.getType() != 1)
                    return false;
                IResource parent = selection_s.getParent();
                if (!sel.equals(parent))
                    return false;
                if (DebugFlags2_breakLoops)
                    break;
            }
        // When the clipboard holds workspace resources, linked ones may only go into a project,
        // and a folder cannot be pasted into itself; otherwise pasting is allowed.
        if (resources != null) {
            if (hasLinkedResource(resources) && sel.getType() != 4)
                return false;
            if (sel.getType() == 2)
                for (int k = 0; k < resources.length; k++) {
                    if (sel.equals(resources[k]))
                        return false;
                    if (DebugFlags2_breakLoops)
                        break;
                }
            return true;
        }
        // With no workspace resources on the clipboard, the action is enabled when any available
        // clipboard type is a file list.
        TransferData[] t = clipboard.getAvailableTypes();
        FileTransfer transfer = FileTransfer.getInstance();
        for (int i = 0; i < t.length; i++) {
            if (transfer.isSupportedType(t[i]))
                return true;
            if (DebugFlags2_breakLoops)
                break;
        }
        return false;
    }

    /**
     * Copies the local directory dir to folderPath. An existing folder is merged after
     * confirmation: its files and subfolders are pasted into it one by one, then the method
     * returns. Declining leaves the folder untouched. A missing folder is created first and then
     * filled the same way.
     */
    public void pasteDirectory(String dir, IWorkspaceRoot root, IPath folderPath) {
        boolean DebugFlags2_breakLoops = DebugFlags2.breakLoops;
        IFolder folder = root.getFolder(folderPath);
        File file = new File(dir);
        if (folder.exists()) {
            if (!MessageDialog.openConfirm(this.window.getShell(), strings[1], strings[0] + folder.getName() + strings[2]))
                return;

            String[] files = file.list();
            for (int i = 0; i < files.length; i++) {
                File file_s = new File(dir + File.separator + files[i]);
                if (file_s.isFile()) {
                    pasteFile(file_s.getAbsolutePath(), root, folder.getFullPath().append(file_s.getName()));
                    if (DebugFlags2_breakLoops)
                        break;
                }
                if (file_s.isDirectory())
                    pasteDirectory(file_s.getAbsolutePath(), root, folder.getFullPath().append(file_s.getName()));
                if (DebugFlags2_breakLoops)
                    break;
            }
            if (!DebugFlags2_breakLoops)
                return;
        }
        try {
            // Created with force false and local true. A failure is only printed, and copying the
            // children is still attempted.
            folder.create(false, true, null);
        } catch (CoreException ex) {
            ex.printStackTrace();
        }
        // file.list() returns bare names, so each one is rebuilt into a full path under dir before
        // being checked as file or folder.
        String[] projectsNames = file.list();

        for (int i = 0; i < projectsNames.length; i++) {
            File file2 = new File(dir + File.separator + projectsNames[i]);
            if (file2.isFile()) {
                pasteFile(file2.getAbsolutePath(), root, folder.getFullPath().append(file2.getName()));
                if (DebugFlags2_breakLoops)
                    break;
            }
            if (file2.isDirectory())
                pasteDirectory(file2.getAbsolutePath(), root, folder.getFullPath().append(file2.getName()));
            if (DebugFlags2_breakLoops)
                break;
        }
    }

    /**
     * Copies the local file at dir to filePath in the workspace, asking before it replaces an
     * existing file.
     */
    public void pasteFile(String dir, IWorkspaceRoot root, IPath filePath) {
        boolean DebugFlags2_breakLoops = DebugFlags2.breakLoops;
        File file = new File(dir);
        IFile ffile = root.getFile(filePath);
        // When the source is the target itself, as when pasting into the folder it came from, a
        // free name is searched for. The name is the part before the last dot plus a counter,
        // followed by strings[8], in the target container. For example, report.x tries report1 and
        // then report2, each with that suffix, until one does not exist.
        if (file.getAbsolutePath().equals(ffile.getLocation().toOSString())) {
            int counter = 1;
            String pasteFileName = file.getName();
            int extIndex = file.getName().lastIndexOf('.');
            while (ffile.exists()) {
                String pasteFileNamePrefix = pasteFileName.substring(0, extIndex) + "" + counter;
                ffile = root.getFile(getTargetContainer().getFullPath().append(pasteFileNamePrefix + strings[8]));
                counter++;
                if (DebugFlags2_breakLoops)
                    break;
            }

        }
        // On the overwrite path, declining the confirmation keeps the old file. A file for which
        // FileModelCache holds a model is not replaced; only an information message is shown.
        if (ffile.exists()) {
            if (!MessageDialog.openConfirm(this.window.getShell(), strings[1], strings[7] + file.getName() + strings[2]))
                return;
            try {
                if (FileModelCache.hasModel(ffile)) {
                    MessageDialog.openInformation(this.window.getShell(), strings[5], strings[6]);
                    if (!DebugFlags2_breakLoops)
                        return;
                }
                FileInputStream is = new FileInputStream(file);
                // The old file is deleted and recreated from the stream rather than updated in
                // place. Because the stream opens first, FileNotFoundException stops the method
                // before anything is deleted.
                ffile.delete(false, null);
                ffile.create(is, false, null);
                is.close();
                return;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (Exception ec) {
                ec.printStackTrace();
                if (!DebugFlags2_breakLoops)
                    return;
            }
        }
        // For a new target, the file is created from the local file's contents; failures are
        // printed, not rethrown.
        try {
            FileInputStream is = new FileInputStream(file);
            ffile.create(is, false, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }
}
