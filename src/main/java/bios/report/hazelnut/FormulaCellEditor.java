/*
 * JFace cell editor for a value that is either a formula starting with "=" or a color, edited
 * through a PopupTextEditor. doSetValue sorts the incoming text into a formula, a registered or
 * RGB color, or an empty entry. commitValue turns the control's value back into text, validates it
 * and ends the edit. Tab, Enter and focus loss commit, and Escape cancels. The static strictMode
 * flag, shared by every instance, turns off the early returns so later steps also run.
 */
package bios.report.hazelnut;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FormulaCellEditor extends CellEditor {
    protected String value;
    protected PopupTextEditor editorControl;
    private static final int defaultStyle = 0;
    public static boolean strictMode;

    public FormulaCellEditor(Composite composite) {
        super(composite, defaultStyle);
    }

    protected Control createControl(Composite parent) {
        ColorPalette palette = new ColorPalette(SWT.NULL);
        editorControl = new PopupTextEditor(parent, SWT.SINGLE, palette);
        editorControl.addKeyListener(new KeyPressForwarder(this));
        editorControl.addSelectionListener(new ValueSelectListener(this));
        editorControl.addTraverseListener(new KeyTraversalBlocker(this));
        return editorControl;
    }

    protected Object doGetValue() {
        return value;
    }

    protected void doSetFocus() {
        editorControl.setFocus();
    }

    /**
     * Without a live control the minimum width falls back to 60; otherwise it is ten average
     * characters plus 10 pixels, e.g. a 7-pixel average gives 80.
     */
    public LayoutData getLayoutData() {
        LayoutData layoutData = super.getLayoutData();
        if (editorControl == null || editorControl.isDisposed()) {
            layoutData.minimumWidth = 60;
            if (!strictMode) {
                return layoutData;
            }
        }
        GC gc = new GC(editorControl);
        layoutData.minimumWidth = gc.getFontMetrics().getAverageCharWidth() * 10 + 10;
        // The GC holds a native resource, so it is disposed as soon as the width is measured.
        gc.dispose();
        return layoutData;
    }

    protected void doSetValue(Object obj) {
        boolean strictMode = FormulaCellEditor.strictMode;
        Assert.isTrue(obj != null && (obj instanceof String));
        value = (String) obj;
        if (value.startsWith("=")) {
            editorControl.setValue(obj);
            if (!strictMode) {
                return;
            }
        }
        // A registered color name is tried before the text is parsed as RGB; a successful parse is
        // wrapped in a NamedColor with an empty name.
        NamedColor colorValue = ColorRegistry.getRegistry().findColor(value);
        if (colorValue == null) {
            RGB rgb = ColorUtil.toRgb(value);
            if (rgb != null)
                colorValue = new NamedColor("", rgb);
        }
        if (colorValue != null) {
            editorControl.setValue(colorValue);
            if (!strictMode) {
                return;
            }
        }
        editorControl.setValue("");
    }

    void commitValue() {
        boolean strictMode = FormulaCellEditor.strictMode;
        // A NamedColor is stored as its RGB text and a String as it is; any other value leaves the
        // previous value in place.
        Object object = editorControl.getValue();
        commit: {
            if (object instanceof NamedColor) {
                value = ((NamedColor) object).getRgbText();
                if (!strictMode) {
                    break commit;
                }
            }
            if (object instanceof String) {
                value = ((String) object);
            }
        }
        markDirty();
        // The new value is validated before listeners are told to apply it; deactivate comes last,
        // so a later focusLost sees isActivated false and does not commit a second time.
        setValueValid(isCorrect(value));
        fireApplyEditorValue();
        deactivate();
    }

    protected void focusLost() {
        if (isActivated()) {
            commitValue();
        }
    }

    protected void keyReleaseOccured(KeyEvent keyEvent) {
        boolean strictMode = FormulaCellEditor.strictMode;
        if (keyEvent.character == '\u001B') {
            fireCancelEditor();
            if (!strictMode) {
                return;
            }
        }
        if (keyEvent.character == '\t' || keyEvent.character == '\r') {
            commitValue();
        }
    }

}
