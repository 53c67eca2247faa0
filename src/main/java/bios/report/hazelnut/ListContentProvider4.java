/*
 * Turns the input of a structured viewer in PropertyEditorDialog into its element array. An
 * Object[] is returned as the same array, a List is copied with toArray, and null or any other
 * input gives an empty array.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ListContentProvider4 implements IStructuredContentProvider {
    final PropertyEditorDialog owner;
    
    ListContentProvider4(PropertyEditorDialog dialog) {
        owner = dialog;
    }
    
    public Object[] getElements(Object inputStructure) {
        if (inputStructure instanceof Object[]) {
            Object[] contents = (Object[]) inputStructure;
            return contents;
        } else if (inputStructure instanceof List) {
            return ((List) inputStructure).toArray();
        }
        return new Object[0];
    }
    
    public void dispose() {
    }
    
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // Refreshes on each input change so the viewer reads getElements again for the new input.
        viewer.refresh();
    }
}
