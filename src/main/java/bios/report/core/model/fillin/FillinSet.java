/*
 * Holds a report's ordered FillinOperation entries, or marks the write-back as handled by a custom
 * class. getOperation finds an entry by name. toXML writes either the custom class reference or
 * the XML of every operation. clone copies the list and each operation, so operations can be added
 * to or removed from the copy without touching this set.
 */
package bios.report.core.model.fillin;

import bios.report.core.model.Saveable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FillinSet implements Saveable, Serializable, Cloneable
{
   private static final long serialVersionUID = 1008L;
    private boolean custom=false;
    /**
     * Written into the XML without escaping, and only when custom is true.
     */
    private String customClass="";
    /**
     * Created in the constructor and replaced by clone, so it is never null unless set that way by
     * deserialization.
     */
    private List operations;

    // Masked string table, unmasked once at class load.
    private static final String[] STRINGS = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Same position-mod-5 XOR scheme as FillinOperation, but with its own five keys.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FillinSet() {
        this.operations = new ArrayList();
    }

    public List getOperations() {
        return this.operations;
    }

    /**
     * Linear search returning the first operation whose name equals opName, or null; every stored
     * operation needs a non-null name, or equals throws.
     */
    public FillinOperation getOperation(String opName) {
        int flag = FillinOperation.controlFlag;
        for (int i = 0; i < this.operations.size(); i++) {
            FillinOperation op = (FillinOperation)this.operations.get(i);
            if (op.getName().equals(opName)) {
                return op;
            }
            if (flag != 0) {
                break;
            }
        }
        return null;
    }

    public void addOperation(FillinOperation op) {
        this.operations.add(op);
    }

    /**
     * FillinOperation defines no equals, so this removes the first entry that is the same
     * instance.
     */
    public void removeOperation(FillinOperation op){
        this.operations.remove(op);
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public String getCustomClass() {
        return customClass;
    }

    public void setCustomClass(String customClass) {
        this.customClass = customClass;
    }

    @Override
    public String toXML() {
        int flag = FillinOperation.controlFlag;
        StringBuffer xml = new StringBuffer(STRINGS[1]);
        // With controlFlag zero, a custom set writes only its class reference and returns, leaving
        // the operations out.
        if(custom){
            xml.append(STRINGS[4]).append(this.customClass).append(STRINGS[3]);
            if(flag == 0){
                return xml.toString();
            }
        }
        xml.append(STRINGS[0]);
        for (int i = 0; i < this.operations.size(); i++) {
            xml.append(((FillinOperation)this.operations.get(i)).toXML()).append("\n");
            if (flag != 0) {
                break;
            }
        }
        xml.append(STRINGS[1]).append(STRINGS[2]);
        return xml.toString();
    }

    @Override
    public Object clone() {
        int flag = FillinOperation.controlFlag;
        try {
            FillinSet clone = (FillinSet)super.clone();
            // A fresh list keeps later adds and removes on the clone apart from this set; each
            // operation is cloned too, but those clones still share their field lists.
            clone.operations = new ArrayList(this.operations.size());
            for (int i = 0; i < this.operations.size(); i++) {
                clone.operations.add(((FillinOperation)this.operations.get(i)).clone());
                if (flag != 0) {
                    break;
                }
            }
            return clone;
        }
        catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }
}
