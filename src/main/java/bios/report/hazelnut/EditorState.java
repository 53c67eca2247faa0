package bios.report.hazelnut;

public class EditorState {
    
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
