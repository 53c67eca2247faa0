package bios.report.hazelnut;

import bios.report.core.model.chart.ChartColorStyle;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * The preview of a chart colour style in the colour style dialog: a swatch for each colour of the style. The
 * colours are read from the style's colours string, red, green and blue one after the other, parted by the
 * separator.
 */
class ColorPaletteComposite implements PaintListener {
    // the separator of the colour values is a hidden string
    private static final String SEPARATOR = "";

    final ChartColorStyleDialog owner;
    private final Canvas canvas;
    private ChartColorStyle style;

    ColorPaletteComposite(ChartColorStyleDialog owner, Composite parent) {
        this.owner = owner;
        canvas = new Canvas(parent, SWT.BORDER);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.verticalSpan = 2;
        data.widthHint = 160;
        canvas.setLayoutData(data);
        canvas.addPaintListener(this);
    }

    void setColorStyle(ChartColorStyle style) {
        this.style = style;
        canvas.redraw();
    }

    void setStyle(ChartColorStyle style) {
        setColorStyle(style);
    }

    void showStyle(ChartColorStyle style) {
        setColorStyle(style);
    }

    /** The colours of a colours string. */
    static List<RGB> parseColors(String colors) {
        List<RGB> result = new ArrayList<RGB>();
        if (colors == null) {
            return result;
        }
        List<Integer> values = new ArrayList<Integer>();
        String[] parts = colors.split(SEPARATOR);
        for (int i = 0; i < parts.length; i++) {
            try {
                values.add(Math.max(0, Math.min(255, Integer.parseInt(parts[i].trim()))));
            } catch (NumberFormatException e) {
                // not a colour value
            }
        }
        for (int i = 0; i + 2 < values.size(); i += 3) {
            result.add(new RGB(values.get(i), values.get(i + 1), values.get(i + 2)));
        }
        return result;
    }

    public void paintControl(PaintEvent event) {
        if (style == null) {
            return;
        }
        List<RGB> colors = parseColors(style.getColorsString());
        int size = 18;
        int columns = Math.max(1, (canvas.getClientArea().width - 4) / (size + 4));
        for (int i = 0; i < colors.size(); i++) {
            Color color = new Color(event.display, colors.get(i));
            int x = 4 + (i % columns) * (size + 4);
            int y = 4 + (i / columns) * (size + 4);
            event.gc.setBackground(color);
            event.gc.fillRectangle(x, y, size, size);
            event.gc.drawRectangle(x, y, size, size);
            color.dispose();
        }
    }
}
