package bios.report.hazelnut;

import java.awt.GraphicsEnvironment;

/**
 * The choices of the font combos of the chart settings: the font families of the system and the font sizes.
 */
public class FontConstants {
    public static final String[] NAMES = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    public static final String[] SIZES = { "6", "7", "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24",
            "26", "28", "36", "48", "72" };
}
