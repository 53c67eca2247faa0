/*
 * Keeps named colours as RGB values and turns RGB values into SWT Color objects, caching one Color
 * per RGB for each Display. findColorByName looks the name up in namedColors and hands the RGB to
 * toColor, which creates the Color on first use and reuses it afterwards. The first time a display
 * is seen, a DisplayRunnable is registered with disposeExec so that it runs when that display is
 * disposed; disposeColors disposes every cached Color of one display.
 */
package bios.report.hazelnut;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class ColorCache implements ColorLookup, StyleListener {
    /**
     * Name to RGB table; setColor refuses to replace a non-null entry, and reset(name) removes
     * one.
     */
    protected Map<String, RGB> namedColors = new HashMap<String, RGB>(10);
    /**
     * One RGB-to-Color cache per display; RGB compares by value, so equal RGBs share one Color.
     */
    protected Map<Display, Map<RGB, Color> > colorsByDisplay = new HashMap<Display, Map<RGB, Color> >(2);

    void disposeColors(Display display) {
        Map colors = colorsByDisplay.get(display);

        if (colors != null) {
            for (Iterator i = colors.values().iterator(); i.hasNext();) {
                Color element = (Color) i.next();
                element.dispose();
            }
        }
    }

    @Override
    public Color toColor(RGB color) {
        if (color == null)
            return null;

        // The cache is keyed by the current display, so this must run on a thread that owns a
        // Display.
        Display display = Display.getCurrent();
        Map<RGB, Color> colors = colorsByDisplay.get(display);

        if (colors == null) {
            colors = new HashMap<RGB, Color>(10);
            colorsByDisplay.put(display, colors);
            
            // Registered only once per display, when its cache map is first created.
            display.disposeExec(new DisplayRunnable(this, display));
        }
        Color result = colors.get(color);
        if (result == null) {
            result = new Color(Display.getCurrent(), color);
            colors.put(color, result);
        }
        return result;
    }

    @Override
    public void reset() {
    }

    @Override
    public Color findColorByName(String name) {
        if (name == null)
            return null;
        
        // An unknown name gives a null RGB, which toColor turns into null.
        RGB result = namedColors.get(name);
        return toColor(result);
    }

    @Override
    public void setColor(String name, RGB color) {
        RGB oldColor = namedColors.get(name);

        // A name can be set only once; a name that maps to null can be set again.
        if (oldColor != null)
            throw new UnsupportedOperationException();

        namedColors.put(name, color);
    }

    @Override
    public void reset(String name) {
        namedColors.remove(name);
    }
}
