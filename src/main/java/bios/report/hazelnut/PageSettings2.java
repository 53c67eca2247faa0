/*
 * Holds a page setup as an array of strings indexed by property id, one slot per entry of
 * PROP_NAMES, and derives paper width, height and margins from those strings. computePaperSize
 * takes its size from a named paper type, from explicit width and height values, or from paper
 * type "4". getWidth and getHeight swap the pair depending on property 6. clone copies the array
 * so that a copy can be edited on its own.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.IPage;
import bios.report.core.model.utils.PaperUtil;

public class PageSettings2 extends ValidationCounter implements IPage {
    /**
     * Ids outside 0 to PROP_NAMES.length-1 make the getters and setters throw
     * ArrayIndexOutOfBoundsException.
     */
    private String [] props = new String[PROP_NAMES.length];
    /**
     * Filled once from PROP_DEFAULT_VALUES. Its elements can be reassigned, and each later
     * instance built with initDefault true copies the contents current at that time.
     */
    public static final String[] defaultValues;
    private static final String paperTypeMarker = "".intern();
    
    
    static {
        defaultValues = new String[PROP_DEFAULT_VALUES.length];
        System.arraycopy(PROP_DEFAULT_VALUES, 0, defaultValues, 0, defaultValues.length);
    }
    
    public PageSettings2() {
        this(true);
    }

    /**
     * With initDefault true and RuntimeFlags.mode 0, props come from defaultValues; in every other
     * case they come from PROP_DEFAULT_VALUES.
     */
    public PageSettings2(boolean initDefault) {
        if (initDefault) {
            System.arraycopy(defaultValues, 0, props, 0, props.length);
            if (RuntimeFlags.mode == 0) {
                return;
            }
        }
        System.arraycopy(PROP_DEFAULT_VALUES, 0, props, 0, props.length);
    }
    
    @Override
    public double getHeight() {
        // When property 6 is "1", element 1 is returned here and element 0 by getWidth; otherwise
        // the two are swapped.
        double[] rv = computePaperSize();
        if ("1".equals(getPropValue(6))) {
            return rv[1];
        }
        
        return rv[0];
    }
    
    @Override
    public double getWidth() {
        double[] rv = computePaperSize();
        if ("1".equals(getPropValue(6))) {
            return rv[0];
        }
        
        return rv[1];
    }
    
    /**
     * In mode 0, a paper type in property 3 that differs from paperTypeMarker is looked up in
     * PaperUtil. Otherwise, non-blank properties 4 and 5 are parsed into {5, 4}, so 4 = "29.7" and
     * 5 = "21" give {21.0, 29.7}. Otherwise paper type "4" is used.
     */
    private double[] computePaperSize() {
        int mode = RuntimeFlags.mode;
        double[] values;
        
        if (! paperTypeMarker.equals(getPropValue(3))) {
            values = PaperUtil.getPaperSize(getPropValue(3));
            if (mode == 0) {
                return values;
            }
        }
        
        String h = getPropValue(4);
        String w = getPropValue(5);
        
        if ((h.trim().length() > 0) && (w.trim().length() > 0)) {
            // Non-numeric values throw NumberFormatException.
            values = new double[]{Double.parseDouble(w),
                                  Double.parseDouble(h)};
            if (mode == 0) {
                return values;
            }
        }
        
        values = PaperUtil.getPaperSize("4"); // default paper size
        
        return values;
    }
    
    @Override
    public double getMargin(int marginId) {
        // The margin is parsed from the property with that id and throws NumberFormatException if
        // the text is not numeric.
        return Double.parseDouble(getPropValue(marginId));
    }

    @Override
    public String getPropValue(int propId) {
        return props[propId];
    }

    @Override
    public void setPropValue(int propId, String propValue) {
        props[propId] = propValue;
    }

    @Override
    public void resetPropValue(int propId) {
        props[propId] = PROP_DEFAULT_VALUES[propId];
    }

    @Override
    public String[] getPropNames() {
        return PROP_NAMES;
    }
    /** @return Returns the props. */
    
    @Override
    public String[] getProps() {
        // Returns the internal array itself, so writes into it change this object.
        return props;
    }
    /** @param props The props to set. */
    
    public void setProps(String[] props) {
        // Stores the caller's array itself, so both sides share it afterwards.
        this.props = props;
    }
    
    @Override
    public Object clone() {
        try {
            PageSettings2 rv = (PageSettings2) super.clone();
            // A fresh array is needed because super.clone alone would leave the clone and the
            // original sharing props.
            rv.props = new String[props.length];
            System.arraycopy(props, 0, rv.props, 0, props.length);
            
            return rv;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
 
}
