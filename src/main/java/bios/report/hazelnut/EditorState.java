/*
 * Holds flags for one TreeNode editor. The finished marker only moves from false to true through
 * markFinished, and callers set and clear the dirty flag freely. legacyMode is a static field
 * shared by every instance.
 */
package bios.report.hazelnut;

public class EditorState {

    /** neutral false: any other value cuts the clipboard actions' loops short */
    public static boolean legacyMode;
    
    private TreeNode editor = null;
    
    private boolean finished = false;
   
    private boolean dirty = false;

    public EditorState(TreeNode editor) {
        super();
        this.editor = editor;
        finished = false;
    }

    public void markFinished() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
    
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean d) {
        this.dirty = d;
    }
    
    public TreeNode getEditor() {
        return editor;
    }


}
