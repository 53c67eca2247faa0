/*
 * Supplies the series table's cells: column 1 gives a model's label, column 2 its value, column 3
 * a colour swatch, and any other column empty text. Swatch images are cached per colour and are
 * all released in dispose.
 */
package bios.report.hazelnut;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * The texts of the series table of the chart settings page: label, value and a swatch of the colour.
 */
class TableLabelProvider extends LabelProvider implements ITableLabelProvider {
    final ChartSettingsPage owner;
    private final Map<RGB, Image> swatches = new HashMap<RGB, Image>();

    TableLabelProvider(ChartSettingsPage owner) {
        this.owner = owner;
    }

    public Image getColumnImage(Object element, int columnIndex) {
        if (columnIndex != 3) {
            return null;
        }
        RGB rgb = FillinModel.getColor((FillinModel) element);
        Image image = swatches.get(rgb);
        if (image == null) {
            // This is a 12x12 one-bit image in which pixel index 0 is black and 1 is the model's
            // colour. A new ImageData starts zeroed, so filling 1..10 on both axes leaves a
            // one-pixel black border around a 10x10 swatch.
            ImageData data = new ImageData(12, 12, 1, new PaletteData(new RGB[] { new RGB(0, 0, 0), rgb }));
            for (int x = 1; x < 11; x++) {
                for (int y = 1; y < 11; y++) {
                    data.setPixel(x, y, 1);
                }
            }
            image = new Image(Display.getCurrent(), data);
            // RGB compares by value, so equal colours share one image until dispose.
            swatches.put(rgb, image);
        }
        return image;
    }

    public String getColumnText(Object element, int columnIndex) {
        FillinModel model = (FillinModel) element;
        switch (columnIndex) {
            case 1:
                return FillinModel.getLabel(model);
            case 2:
                return FillinModel.getValue(model);
            default:
                return "";
        }
    }

    /**
     * SWT images hold system resources and each cached swatch must be disposed here. Clearing the
     * map keeps a second call from disposing them again.
     */
    public void dispose() {
        for (Iterator<Image> it = swatches.values().iterator(); it.hasNext();) {
            it.next().dispose();
        }
        swatches.clear();
        super.dispose();
    }
}
