/*
 * A Runnable that shows a popup text editor's drop-down and redraws the editor, unless the editor
 * is already disposed.
 */
package bios.report.hazelnut;

class RedrawTask
    implements Runnable
{
    final PopupTextEditor viewer;

    RedrawTask(PopupTextEditor viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public void run()
    {
        // Calling widget methods on a disposed SWT widget throws SWTException, so a disposed
        // viewer is skipped.
        if (!viewer.isDisposed())
        {
            PopupTextEditor.showDropDownFor(viewer);
            viewer.redraw();
        }
    }
}
