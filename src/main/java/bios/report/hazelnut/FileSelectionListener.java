/*
 * Links a folder tree to a file list. When the tree's selection changes, its first selected File
 * becomes the list viewer's input.
 */
package bios.report.hazelnut;

import java.io.File;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class FileSelectionListener implements ISelectionChangedListener {

    final FileBrowser owner;

    private FileSelectionListener(FileBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void selectionChanged(SelectionChangedEvent e) {
        ISelection selection = FileBrowser.getTreeViewer(owner).getSelection();
        // Assumes a structured selection of File objects. With an empty selection, getFirstElement
        // returns null and the list gets null input.
        File firstElement = (File) ((IStructuredSelection) selection).getFirstElement();
        FileBrowser.getListViewer(owner).setInput(firstElement);
    }

    /**
     * Compiler generated
     */
    FileSelectionListener(FileBrowser owner, NewFolderListener fileTreeHelper) {
        // The second argument is not used. This constructor only delegates to the private one.
        this(owner);
    }
}
