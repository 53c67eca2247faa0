/*
 * Holds one cell's style: texts, alignment, indent, bold and locked flags, and per-index
 * foreground colours, background colours and formulas. The index-based colour setters grow their
 * arrays on demand by copying the old entries into a larger array. The index-based getters return
 * null when the array is absent, the index is negative or the index is past the end. The static
 * initializer fills the string table before any instance exists; setAlignment uses it for its
 * error message and getFormula for its comparison.
 */
package bios.report.hazelnut;

import java.awt.Color;
import java.io.Serializable;

public class CellStyle2
    implements Serializable {
    private String[] texts;
    /**
     * Defaults to 1; setAlignment keeps it within 0 to 3.
     */
    private int alignment = 1;
    private int indent;
    private boolean bold;
    private boolean locked;
    private Color[] foregroundColors;
    private Color[] backgroundColors;
    private String[] formulas;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_BOLD = 1;
    public static final int MODE_ITALIC = 2;
    public static final int MODE_UNDERLINE = 3;

    /**
     * Filled by the static initializer. Entry 0 is the message for a rejected alignment, and entry
     * 1 is the formula value that getFormula reports as null.
     */
    private static final String[] strings;

    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    public String[] getTexts() {
        return this.texts;
    }

    /**
     * Passing the current value returns before validation. Otherwise only 0, 1, 2 and 3 are
     * accepted. For example, 5 throws IllegalArgumentException and leaves the stored alignment
     * unchanged.
     */
    public void setAlignment(int alignment) {
        if (alignment == this.alignment) {
            return;
        }

        if ((alignment == 2) || (alignment == 3) || (alignment == 0) || (alignment == 1)) {
            this.alignment = alignment;
        } else {
            throw new IllegalArgumentException(strings[0]);
        }
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setIndent(int indent) {
        // Negative input is clamped, so -3 is stored as 0.
        this.indent = Math.max(0, indent);
    }

    public int getIndent() {
        return this.indent;
    }

    public void setBold(boolean bold) {
        if (bold != this.bold) {
            this.bold = bold;
        }
    }

    public boolean isBold() {
        return this.bold;
    }

    public void setLocked(boolean locked) {
        if (locked != this.locked) {
            this.locked = locked;
        }
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Stores the caller's array reference itself, so setForegroundColor writes into that same
     * array until an index past its end forces a copy.
     */
    public void setForegroundColors(Color[] foregroundColors) {
        this.foregroundColors = foregroundColors;
    }

    public Color[] getForegroundColors() {
        return this.foregroundColors;
    }

    public void setFormulas(String[] formulas) {
        this.formulas = formulas;
    }

    public String[] getFormulas() {
        return this.formulas;
    }

    /**
     * Returns null when there are no formulas, the index is negative or out of range, or the entry
     * equals strings[1]; otherwise returns the stored entry, which may itself be null.
     */
    public String getFormula(int index) {
        if ((this.formulas == null) || (index < 0)) {
            return null;
        }
        if (index < this.formulas.length) {
            return strings[1].equals(this.formulas[index]) ? null : this.formulas[index];
        }
        return null;
    }

    /**
     * When the array is absent, it is created with length index + 1. When the index is past the
     * end, the array is replaced by a longer copy. For example, length 2 and index 4 give a new
     * array of length 5 whose slots 2 and 3 are null.
     */
    public void setForegroundColor(int index, Color foregroundColor) {
        if (this.foregroundColors == null) {
            this.foregroundColors = new Color[index + 1];
        }
        if (index >= this.foregroundColors.length) {
            Color[] foregroundColors = new Color[index + 1];
            System.arraycopy(this.foregroundColors, 0, foregroundColors, 0, this.foregroundColors.length);

            this.foregroundColors = foregroundColors;
        }
        this.foregroundColors[index] = foregroundColor;
    }

    public Color getForegroundColor(int index) {
        if ((this.foregroundColors == null) || (index < 0)) {
            return null;
        }
        if (index < this.foregroundColors.length) {
            // A null slot also yields null, so callers cannot tell an unset slot from a missing
            // array.
            return this.foregroundColors[index] != null ? this.foregroundColors[index] : null;
        }
        return null;
    }

    /**
     * Grows the background array exactly as setForegroundColor grows the foreground array.
     */
    public void setBackgroundColor(int index, Color backgroundColor) {
        if (this.backgroundColors == null) {
            this.backgroundColors = new Color[index + 1];
        }
        if (index >= this.backgroundColors.length) {
            Color[] backgroundColors = new Color[index + 1];
            System.arraycopy(this.backgroundColors, 0, backgroundColors, 0, this.backgroundColors.length);

            this.backgroundColors = backgroundColors;
        }
        this.backgroundColors[index] = backgroundColor;
    }

    public Color getBackgroundColor(int index) {
        if ((this.backgroundColors == null) || (index < 0)) {
            return null;
        }
        if (index < this.backgroundColors.length) {
            return this.backgroundColors[index] != null ? this.backgroundColors[index] : null;
        }
        return null;
    }

    static {
        // Runs once at class load, before any method can read strings.
        String[] arrayOfString = new String[2];
        arrayOfString[0] = "";
        arrayOfString[1] = "";
        // Each entry is XOR-decoded with a repeating five-value key
        for (int i = 0; i < arrayOfString.length; i++) {
            char[] chars = arrayOfString[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 64;
                        break;
                    case 1:
                        key = 66;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 2;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            // Interning lets equal decoded entries share one instance.
            arrayOfString[i] = new String(chars).intern();
        }

        strings = arrayOfString;
    }
}
