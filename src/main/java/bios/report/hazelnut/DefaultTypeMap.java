/*
 * A HashMap preloaded by its constructor with five character values under decoded keys. get
 * returns a new GridRow or EmptyValue for keys of those types, and a new GridReport carrying the
 * key's title, without reading the map. put drops null keys, and for a BinaryField value it also
 * stores a byte array of half the field's length under decodedKeys[0].
 */
package bios.report.hazelnut;

import java.util.HashMap;

/**
 * 默认二进制对象设置
 */
public class DefaultTypeMap extends HashMap {
	/**
	 * Six keys decoded once by the static initializer; slot 0 is used only for the BinaryField
	 * buffer.
	 */
	private static final String[] decodedKeys;
    
    public DefaultTypeMap() {
        super();
        // Defaults are added through the overridden put, and a subclass that overrides
        // initDefaults replaces them.
        this.initDefaults();
    }

    protected void initDefaults() {
        this.put(decodedKeys[3], Character.valueOf('A'));
        this.put(decodedKeys[5], Character.valueOf('1'));
        this.put(decodedKeys[2], Character.valueOf('&'));
        this.put(decodedKeys[4], Character.valueOf('='));
        this.put(decodedKeys[1], Character.valueOf('F'));
    }

    /**
     * Keys of these three types get a new object on every call, so callers never receive an object
     * stored in the map for them.
     */
    public Object get(Object key) {
        if (key instanceof GridRow) {
            return new GridRow();
        } else if (key instanceof EmptyValue) {
            return new EmptyValue();
        } else if (key instanceof GridReport) {
            return new GridReport(((GridReport) key).getTitle());
        } else {
            return super.get(key);
        }
    }

    public Object put(Object key, Object value) {
        // Null keys are dropped and null is returned, although HashMap itself would accept a null
        // key.
        if (key == null) {
            return null;
        }

        // The clone is stored first and then replaced by the original, so the map ends up holding
        // value itself and the call returns the clone, not the entry held before the call.
        if (value instanceof Cell2) {
            super.put(key, ((Cell2) value).clone());
            return super.put(key, value);
        }
        
        if (value instanceof BinaryField) {
            // A length of 10 gives byte[5], odd lengths round down, and each call replaces any
            // earlier buffer under decodedKeys[0].
            int i = ((BinaryField) value).getLength();
            byte[] by = new byte[i/2];
            super.put(decodedKeys[0], by);
        } 
        return super.put(key, value);
    }
    
    static {
        // Decodes six strings the same way as ControlOptionLoader, XOR-ing with a different
        // five-character key cycle and filling slots 0 to 5 in order.
        String[] keys = new String[6];
        String[] target = keys;
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        for (;;) {
            String value = encoded;
            int caseIndex = nextCase;
            char[] chars = value.toCharArray();
            int length = chars.length;
            char[] decoded = chars;
            for (int pos = 0; length > pos; pos++) {
                char[] buffer = decoded;
                int at = pos;
                char c = buffer[at];
                char key = (pos % 5 != 0 ? (pos % 5 != 1
                                                ? (pos % 5 != 2
                                                   ? (pos % 5 != 3
                                                      ? '\001' : '[') : '<')
                                                : 'i') : '\007');
                buffer[at] = (char) (c ^ key);
            }
            value = new String(decoded);
            value = value.intern();
            int decodedLength = length;
            switch (caseIndex) {
            case 0:
                target[index] = value;
                target = keys;
                index = 2;
                encoded = "";
                nextCase = 1;
                continue;
            case 1:
                target[index] = value;
                target = keys;
                index = 3;
                encoded = "";
                nextCase = 2;
                continue;
            case 2:
                target[index] = value;
                target = keys;
                index = 4;
                encoded = "";
                nextCase = 3;
                continue;
            case 3:
                target[index] = value;
                target = keys;
                index = 5;
                encoded = "";
                nextCase = 4;
                continue;
            case 4:
                target[index] = value;
                break;
            default:
                target[index] = value;
                target = keys;
                index = 1;
                encoded = "";
                nextCase = 0;
                continue;
            }
            break;
        }
        decodedKeys = keys;
    }
}
