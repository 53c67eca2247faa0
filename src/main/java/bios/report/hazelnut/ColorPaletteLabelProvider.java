/*
 * Labels palette entries, which are plain String entries or NamedColor values: a String is its own
 * text and tooltip with no image, and a NamedColor gives its name, its toString as tooltip and a
 * large swatch image.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.Image;

class ColorPaletteLabelProvider implements ItemLabelProvider {
    final ColorPalette palette;

    ColorPaletteLabelProvider(ColorPalette palette) {
        this.palette = palette;
    }

    @Override
    public String getText(Object element) {
        if (element == null) {
            return "";
        } else {
            // Any element that is neither null nor a String must be a NamedColor, else the cast
            // throws.
            return element instanceof String ? (String)element : ((NamedColor)element).getName();
        }
    }

    @Override
    public Image getImage(Object element) {
        if (element == null) {
            return null;
        } else if (element instanceof String) {
            return null;
        } else {
            NamedColor namedColor = (NamedColor)element;
            // Swatches are cached in the palette's map keyed by the colour's text form, so each
            // colour's Image is created once and then reused.
            if (ColorPalette.getImageCache(this.palette).get(namedColor.getColor().toString()) != null) {
                return (Image)ColorPalette.getImageCache(this.palette).get(namedColor.getColor().toString());
            } else {
                Image image = this.palette.createLargeSwatch(namedColor.getColor());
                ColorPalette.getImageCache(this.palette).put(namedColor.getColor().toString(), image);
                return image;
            }
        }
    }

    @Override
    public String getTooltip(Object element) {
        if (element == null) {
            return "";
        } else {
            return element instanceof String ? (String)element : ((NamedColor)element).toString();
        }
    }

    @Override
    public void refresh() {
    }
}
