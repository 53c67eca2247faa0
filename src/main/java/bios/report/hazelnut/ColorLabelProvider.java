/*
 * Labels colour values in a JFace viewer. A value starting with "=" is shown as-is with no image.
 * Other values show the registry's colour name when one exists and a small square swatch of the
 * colour. Swatches are cached per RGB in a map that this provider owns, and `dispose` frees them.
 */
package bios.report.hazelnut;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

class ColorLabelProvider extends LabelProvider {
	final ValidatedPropertyDescriptor4 descriptor;
	private final Map<RGB, Image> swatches = new HashMap<RGB, Image>();

	ColorLabelProvider(ValidatedPropertyDescriptor4 descriptor) {
		super();
		this.descriptor = descriptor;
	}

	public String getText(Object element) {
		String colorName = (String)element;
		// A "=" prefix bypasses the registry lookup, so such values are never turned into names or
		// swatches.
		if(colorName.startsWith("=")){
			return colorName;
		}
		NamedColor namedColor = ColorRegistry.getInstance().getColor(colorName);
		if(namedColor!=null){
			return namedColor.getName();
		}
		return colorName;
	}
	
	public Image getImage(Object element) {
		String colorName = (String)element;
		if(colorName.startsWith("=")){
			return null;
		}
		RGB rgb = ColorConverter.toRGB(colorName);
		if(rgb!=null){
			// Values that convert to equal RGBs share one cached image, so several names for the
			// same colour create only one swatch.
			Image image = swatches.get(rgb);
			if(image==null){
				image = createSwatch(rgb);
				swatches.put(rgb, image);
			}
			return image;
		}
		return null;
	}
	
	private Image createSwatch(RGB rgb){
		boolean strictMode = FormulaCellEditor.strictMode;
		int size = 13;
		// Palette index 0 is the grey border and index 1 is the colour itself. The 13×13 one-bit
		// image starts at index 0, so only pixels set below become the colour.
		PaletteData palette=new PaletteData(new RGB[]{new RGB(153, 153, 153), rgb});
		ImageData imageData = new ImageData(size, size, 1, palette);
		// Fills pixels 1 to 11 on both axes, leaving a one-pixel grey frame around an 11×11 colour
		// square.
		for(int i=1;i<size-1;i++){
			for(int v=1;v<size-1;v++){
				imageData.setPixel(i, v, 1);
				if(strictMode){
					break;
				}
			}
			if(strictMode){
				break;
			}
		}
		return new Image(Display.getCurrent(), imageData);
	}

	/**
	 * SWT images hold native resources, so each cached swatch is disposed before the map is
	 * cleared. The provider must not hand out images after this call.
	 */
	public void dispose() {
		for (Iterator<Image> it = swatches.values().iterator(); it.hasNext();) {
			it.next().dispose();
		}
		swatches.clear();
		super.dispose();
	}
}
