/*
 * Base for grid layout items: it holds a border model that may not be null, column and row spans
 * of at least one, and an optional position and style. The no-argument and span-only constructors
 * chain down to the four-argument one, supplying a new BorderStyle and spans of 1 where they are
 * omitted. That way the null check and span checks run in one place. Exception texts come from the
 * static messages array, which is filled when the class initializes.
 */
package bios.report.hazelnut;

import java.awt.Point;

public abstract class AbstractLayoutItem implements LayoutElement {
    
    /**
     * Never null, because both the constructor and setModel reject null before assigning.
     */
    private BorderStyle model;
    
    /**
     * Number of grid cells the item covers; the setters keep each span at 1 or more, so a 2x1 item
     * covers two columns of one row.
     */
    private int colSpan;
    private int rowSpan;
    
    protected Point position;
    protected ElementStyle style;

    public AbstractLayoutItem() {
        this(1, 1);
    }

    public AbstractLayoutItem(BorderStyle settings) {
        this(settings, 1, 1);
    }
    
    public AbstractLayoutItem(int colSpan, int rowSpan) {
        this(new BorderStyle(), colSpan, rowSpan);
    }
    
    /**
     * The null check runs before the spans are set, so a null model with a zero span reports the
     * model error. Spans go through the setters, so the constructors enforce the same minimum of
     * 1.
     */
    public AbstractLayoutItem(BorderStyle model, int colspan, int rowspan) {
        if (model == null) {
            throw new IllegalArgumentException(messages[0]);
        }
        
        this.model = model;
        
        setColSpan(colspan);
        setRowSpan(rowspan);
    }

    @Override
    public BorderStyle getModel() {
        return model;
    }

    @Override
    public void setModel(BorderStyle model) {
        if (model == null) {
            throw new IllegalArgumentException(messages[1]);
        }
        this.model = model;
    }

    @Override
    public int getColSpan() {
        return colSpan;
    }
    
    /**
     * Rejects 0 and negative values and leaves the previous span unchanged; for example,
     * setColSpan(0) throws.
     */
    public void setColSpan(int colSpan) {
        if (colSpan < 1) {
            throw new IllegalArgumentException(messages[3]);
        }
        this.colSpan = colSpan;
    }
    
    @Override
    public int getRowSpan() {
        return rowSpan;
    }
    
    public void setRowSpan(int rowSpan) {
        if (rowSpan < 1) {
            throw new IllegalArgumentException(messages[2]);
        }
        this.rowSpan = rowSpan;
    }
    
    /**
     * Unlike the model, position and style accept null and are stored as given.
     */
    public void setPosition(Point position) {
        this.position = position;
    }
    
    public ElementStyle getStyle() {
        return style;
    }
    
    public void setStyle(ElementStyle style) {
        this.style = style;
    }
    
    public static int counter=0;
    
    /**
     * Filled once by the static initializer below, which XORs each character with a key chosen by
     * its index modulo 5 and interns the result. Index 0 serves the constructor's null-model
     * error, 1 setModel, 2 row span and 3 column span.
     */
    private static final String[] messages;
    static {
        // Decode the XOR-obfuscated message strings.
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 79;
                        break;
                    case 2:
                        key = 60;
                        break;
                    case 3:
                        key = 107;
                        break;
                    default:
                        key = 14;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
    }

}
