/*
 * Holds one indexed cell value: an optional number, an optional text, an arbitrary payload object,
 * a color and a kind code. The number is boxed so that null can mean no number: asLong then yields
 * 0, asDouble yields NaN, and hasNumber rejects both null and NaN. toString joins kind and index
 * with whichever of text and number are present, using entries of a static table filled once at
 * class load.
 */
package bios.report.hazelnut;

import java.awt.Color;
import java.io.Serializable;

public class CellValue implements Serializable {  

    /**
     * Null when no number was set or after clearNumber; every setter stores a new Double.
     */
    protected Double number;  
    protected String text;  

    Object value;  
    
    Color color;  
    
    private int index;

    private int kind;
    
    public CellValue(int index) {
    	this.index = index;
    }
    
    public CellValue(int index, double number) {  
    	this.index = index;
        this.number = new Double(number);  
    }

    public CellValue(int index, double number, String text, Object value) {
    	this.index = index;
        this.number = new Double(number);  
        this.text = text;  
        this.value = value;  
    }      
          
    public void setValues(double number, String text, Object value) {  
        this.number = new Double(number);  
        this.text = text;  
        this.value = value;  
    }  

    public void setNumber(double number) {  
        this.number = new Double(number);  
    }  
    
    /**
     * Truncates toward zero through Double.longValue, so 2.9 gives 2 and -2.9 gives -2. With no
     * number it returns 0, the same as a stored zero, so use hasNumber to tell the two apart.
     */
    public long asLong() {
    	if (number != null) {
    		return number.longValue();  
    	}
    	return 0;
    }
    
    public double asDouble() {
    	if (number != null) {
    		return number.doubleValue();  
    	}
    	// NaN, rather than 0, marks a missing number here, which keeps this consistent with
    	// hasNumber returning false.
    	return Double.NaN;
    }
    
    /**
     * A stored NaN counts as no number: after setNumber(Double.NaN) the field is non-null, yet
     * this returns false.
     */
    public boolean hasNumber() {
    	return number != null && !number.isNaN();
    }
    
    public void clearNumber() {
    	number = null;
    }
    
    public void setText(String text) {  
        this.text = text;  
    }  
  
    public String getText() {  
        return text;  
    }     
    
    public void setColor(Color color) {
    	this.color = color;
    }

    public void setIndex(int index) {
    	this.index = index;
    }
    
    public int getIndex() {
    	return index;
    }
    
    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }
 
    public Object getValue() {
        return value;
    }
    
    @Override
    public String toString() {
        // The checks go from richest to poorest form: text with number, then number alone, then
        // text alone, then the fallback entry.
        if (text != null && number != null) {
            return kind + "" + index + " " + text + " " + number.doubleValue(); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (number != null) {
            return kind + "" + index + " " + strings[1] + number.doubleValue(); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (text != null) {
            return kind + "" + index + " " + text; //$NON-NLS-1$ //$NON-NLS-2$
        }
        return kind + "" + index + " " + strings[0] ; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Filled by the static initializer. Entry 0 is the fallback when neither text nor number is
     * set, and entry 1 prefixes a lone number.
     */
    private static final String[] strings;

    // decodes the XOR-masked string table
    static {
    	String values[] = new String[2];
    	int slot = 0;
    	String s = "";
    	int state = -1;
    	// Runs one pass per table entry. State -1 stores slot 0 and moves to slot 1 with state 0;
    	// state 0 stores slot 1 and publishes the array.
    	do {
    		int current = state;
    		char chars[] = s.toCharArray();
    		int length = chars.length;
    		for(int pos = 0; length > pos; pos++) {
    			char target[] = chars;
    			int at = pos;
    			char c = target[at];
    			int key;
    			// The key cycles with period five over character positions; XOR with the same key
    			// reverses itself character by character.
    			switch(pos % 5) {
    			case 0:
    				key = 65;
    				break;

    			case 1:
    				key = 54;
    				break;

    			case 2:
    				key = 44;
    				break;

    			case 3:
    				key = 61;
    				break;

    			default:
    				key = 50;
    				break;
    			}
    			target[at] = (char)(c ^ key);
    		}

    		String decoded = (new String(chars)).intern();
    		length = length;
    		switch(current) {
    		case 0:
    			values[slot] = decoded;
    			strings = values;
    			break;

    		default:
    			values[slot] = decoded;
    			slot = 1;
    			s = "";
    			state = 0;
    			continue;
    		}
    		break;
    	} while(true);
    }

}
