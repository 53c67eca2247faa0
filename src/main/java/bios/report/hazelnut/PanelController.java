package bios.report.hazelnut;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public interface PanelController {

    public abstract Point getPoint(int i);

    public abstract Control createControl(Composite parent, ChangeCallback fieldChangeHandler);

    public abstract void addSection(ChangeCallback listener);

    public abstract void removeSection(ChangeCallback listener);

    public abstract void select(Object obj);

    public abstract boolean isModified();

    public abstract void setMode(int i);

    public abstract void refresh();

    public abstract ItemLabelProvider getPart();

    public abstract void setTitle(String title);

    public abstract void bindText(Text txt);

    public abstract void attachPage(PopupTextEditor popupTextEditor);

    public abstract void deselect(Object obj);

    public abstract boolean isValid();
    /** the mouse wheel turned over the open drop-down */
    public abstract void scroll(int count);
    /** the mouse wheel turned over the closed editor: pick the value before or after the current one */
    public abstract void selectPrevious(ChangeCallback callback);
    public abstract void selectNext(ChangeCallback callback);
}
