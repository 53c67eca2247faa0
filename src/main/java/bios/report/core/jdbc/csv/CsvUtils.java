/*
 * Static string helpers for the CSV JDBC layer: literal substring replacement, hex conversion
 * between bytes, streams and text, null-aware comparison, and a tokenize/restore pair that swaps
 * matched tokens for numbered placeholders and later puts them back. Constants are built once in
 * the static initializer through decode, and several methods compare against them. tokenizeWithMap
 * fills a caller-owned map that restoreTokens then reads, so both calls must receive the same map.
 * Loops and early returns throughout also consult the shared mutable skipFlag.
 */
package bios.report.core.jdbc.csv;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CsvUtils {
	public static final String nilValue;
	public static final String blankValue;
	public static final String startMarker;
	public static final String endMarker;
	public static final String nullAlias;
    public static final String[] searchTokens;
    public static final String placeholderPrefix;
    /**
     * Read by the loops and early returns below; it is false by default and is one global value
     * for all callers at once.
     */
    public static boolean skipFlag = false;
    /**
     * Private comparison values: index 7 is the prefix read by resolveIndexedValue, 0 and 1 serve
     * unwrapValue, and 2 to 6 are the keywords tested by isNullKeyword.
     */
    private static final String[] texts;
 
	// 暗号化文字列セット
    static {
        // All constants are produced by decode at class load, so they are fixed before any method
        // runs; the order of searchTokens sets the order in which tokenizeWithMap processes them.
        nullAlias = decode("");
        endMarker = decode("");
        blankValue = decode("");
        placeholderPrefix = decode("");
        nilValue = decode("");
        startMarker = decode("");

        texts = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };

        searchTokens = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Each character is XORed with one of five key characters, picked by its position modulo 5,
     * and the result is interned.
     */
    private static String decode(String text) {
    	char[] ch = text.toCharArray();
    	for (int j = 0; ch.length > j; j ++) {
    		switch (j % 5) {
    			case 0: ch[j] = (char)(ch[j] ^ '['); break;
    			case 1: ch[j] = (char)(ch[j] ^ 'X'); break;
    			case 2: ch[j] = (char)(ch[j] ^ '?'); break;
    			case 3: ch[j] = (char)(ch[j] ^ '1'); break;
    			default: ch[j] = (char)(ch[j] ^ '='); break;
    		}
    	}
    	return new String(ch).intern();
    }

    /**
     * Replaces every occurrence of s_after with s_before, scanning left to right and never
     * rescanning inserted text; "a,b,c" with "," and ";" appends "a;" then "b;" and finally the
     * unmatched rest "c", giving "a;b;c". A null str returns null.
     */
    public static String replaceAll(String str, String s_after, String s_before) {
        if (str == null) {
            return null;
        }
        StringBuffer sbuf = new StringBuffer();
        int l1 = s_after.length();
        boolean bError = true;
        int i1 = -1;
        while (bError) {
            i1 = str.indexOf(s_after);
            int i2 = i1 + l1;
            if (i1 != -1) {
                sbuf.append(str.substring(0, i1) + s_before);
                str = str.substring(i2);
                if (skipFlag) {
                	bError = false;
                	sbuf.append(str);
                }
            } else {
                bError = false;
                sbuf.append(str);
            }
            if (skipFlag)
            	break;
        }
        // When nothing was appended, the remaining str is returned as it is.
        if (sbuf.toString().equals("")) {
            return str;
        }
        return sbuf.toString();
    }

    /**
     * Converts byte array to a hex string.
     *
     * @param aBytes bytes to convert
     * @return hex string, or null if the bytes are null or cannot be read
     */
    public static String bytesToHex(byte[] aBytes) {
    	String hexString = null;
        try {
            if(aBytes == null) {
                return hexString;
            }
            InputStream inputStream =
                    new ByteArrayInputStream(aBytes);
            // Delegates to streamToHex; any exception there ends in a null result rather than
            // propagating.
            hexString = streamToHex(inputStream);
        } catch (Exception e) {
            return hexString;
        }
        return hexString;
    }

    // A value made of the prefix and a 1-based number is replaced by that entry of the list
    public static String resolveIndexedValue(String value, List parmList) {
        if (value == null) {
            return null;
        }

        // The digits after the prefix are a 1-based index, so the prefix plus "2" reads
        // parmList.get(1). A null entry yields null, a non-numeric suffix throws
        // NumberFormatException and an index outside the list throws; values without the prefix
        // pass through unchanged.
        if (value.startsWith(texts[7])) {
            int parm_id = Integer.valueOf(value.substring(texts[7].length()));
            if (parmList.get(parm_id-1) != null) {
                value = parmList.get(parm_id-1).toString();
                if (!skipFlag) return value;
            }
            value = null;
        }

        return value;
    }

    public static String unwrapValue(String value) {
        if (value == null) {
            return null;
        }

        // A wrapped value loses its outer delimiters, keeping the text between the first and last
        // occurrence; a value equal to texts[0] becomes the empty string instead.
        if (value.startsWith("") && value.endsWith("")) {
            if (!value.equals(texts[0])) {
                value = value.substring(value.indexOf("") + 1,
                        value.lastIndexOf(""));
                if (!skipFlag) return value;
            }
            value = "";
            if (!skipFlag) return value;
        }

        // A value equal to texts[1] becomes null.
        if (value.equals(texts[1])) {
            value = null;
        }

        return value;
    }

    public static String[] replaceLineBreaks(String[] value, String lfNewValue, String crNewValue) {
        // Null elements stay null in the new array, and the input array is left as it was.
        String[] newValue = new String[value.length];
        for (int i = 0; i < value.length; i ++) {
            if (value[i] != null) {
                // LF is replaced before CR, so "a\r\nb" with lf "<L>" and cr "<C>" becomes
                // "a\r<L>b" and then "a<C><L>b".
                newValue[i] = replaceAll(value[i], "\n", lfNewValue);
                newValue[i] = replaceAll(newValue[i], "\r", crNewValue);
            }
            if (skipFlag) break;
        }

        return newValue;
    }

	public static boolean isEqualOrNull(String value1, String value2) {
        boolean r = false;

        if (value1 == null && value2 == null) {
            r = true;
            if (!skipFlag) return r;
        }
        if (value1 == null && value2 != null) {
            r = false;
            if (!skipFlag) return r;
        }
        if (value1 != null && value2 == null) {
            r = false;
            if (!skipFlag) return r;
        }
        // With skipFlag false both values are non-null here, because each null case returned
        // above.
        if (value1.equals(value2)) {
            r = true;
            if (!skipFlag) return r;
        }

        // the null alias on either side matches any non-null value
        if (value1 != null && value1.equals(nullAlias) && value2 != null) {
            r = true;
            if (!skipFlag) return r;
        }
        if (value2 != null && value2.equals(nullAlias) && value1 != null) {
            r = true;
        }

		return r;
	}

    /*
     * Converts a hex string to a byte array
     */
    public static byte[] hexToBytes(String aTextRepresentation) {
        // Receiving byte array
        byte[] result = new byte[aTextRepresentation.length() / 2];
        // Building hex-table to convert characters to its hex-decimal values efficiently (without Integer.parseInt)
        byte[] hexTable = new byte[256];

        // All non-hex digits have 0 in the table
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        
        for (int i = 0; i < hexDigits.length; i++) {
            // Only uppercase digits are registered, so lowercase letters convert as 0, and a
            // character above 255 throws ArrayIndexOutOfBoundsException.
            hexTable[hexDigits[i]] = (byte) i;
            if (skipFlag) break;
        }

        // Each output byte takes two characters, high nibble first: "FF" gives (byte)(15 << 4) =
        // -16, plus 15 = -1, that is 0xFF. With an odd length the last character is ignored.
        for (int i = 0, j = 0; i < result.length; i++) {
            result[i] = (byte) (hexTable[aTextRepresentation.charAt(j++)] << 4);
            result[i] += hexTable[aTextRepresentation.charAt(j++)];
            if (skipFlag) break;
        }
        return result;
    }
    
    public static String streamToHex(InputStream inputStream) throws IOException {
        try {
            char[] hexChars = new  char[] {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
            };
            StringBuffer sb = new StringBuffer();
            // read returns 0 to 255 per byte or -1 at the end; the high nibble is written first,
            // so 160 (0xA0) emits 'A' then '0'.
            for (int i = inputStream.read(); i >= 0; i = inputStream.read()) {
                sb.append(hexChars[(i>>4) & 0xf]);
                sb.append(hexChars[i & 0xf]);
                if (skipFlag) break;
            }
            return sb.toString();
        } catch (Exception e) {
        	// Any failure, including an IOException from read, is rethrown as a new IOException
        	// carrying only the message.
        	throw new IOException(e.getMessage());
        } 
    }

    // Replaces each search token with a numbered placeholder and records the original text in the map
    public static String tokenizeWithMap(String text_intern, HashMap hm) {
        // Tokens are handled one at a time in array order, each pass working on the output of the
        // previous one, and numbering continues across tokens.
        String text_after = text_intern;
    	int lParamNum = 1;
    	
        for (int i = 0; i < searchTokens.length; i ++) {
            StringBuffer sbuf = new StringBuffer();
            boolean bError = true;
            int i1 = -1;
            while (bError) {
                // Matching is case-insensitive, but the map records the matched slice of the
                // original text with its own case.
                i1 = text_after.toUpperCase().indexOf(
                        searchTokens[i].toUpperCase());
        		
                int i2 = i1 + searchTokens[i].length();
                if (i1 != -1) {
                    String temp = placeholderPrefix
                            + String.valueOf(lParamNum);
                    // Picks the next number whose placeholder is not yet a key; because lParamNum
                    // is not advanced after a put, the next match finds its own earlier key and
                    // moves on, so with an empty map two matches get 1 and 2. Keys already in the
                    // caller's map are skipped, never overwritten.
                    while (hm.containsKey(temp)) {
                    	lParamNum ++;
                        temp = placeholderPrefix
                                + String.valueOf(lParamNum);
                    	if (skipFlag) break;
                    }
                    sbuf.append(text_after.substring(0, i1) + temp);
                    hm.put(temp, text_after.substring(i1, i2));
	                text_after = text_after.substring(i2);
	                if (skipFlag) {
	                	bError = false;
	                	sbuf.append(text_after);
	                }
                } else {
                    bError = false;
                    sbuf.append(text_after);
                }
                if (skipFlag)
                	break;
            }

            // An empty buffer leaves the text unchanged.
            if (!sbuf.toString().equals("")) {
                text_after = sbuf.toString();
            }
            if (skipFlag)
            	break;
        }
        
		return text_after;
    }

    // Puts the text recorded in the map back in place of each placeholder
    public static String restoreTokens(String s, HashMap hm) {
        String intern = s;
        Object replaceValue;
        String temp = "";
        String temp2 = "";
        // Keys are visited in HashMap iteration order, which is unspecified; every occurrence of
        // each key is replaced through replaceAll, and keys mapped to null stay in the text.
        Iterator itUpdSql = hm.keySet().iterator();
        
        while (itUpdSql.hasNext()) {
            replaceValue = itUpdSql.next();
            // Map values are cast to String, so a value of another type throws ClassCastException.
            temp = (String) hm.get(replaceValue.toString());
            
            if (temp == null) {
                continue;
            }
            intern = replaceAll(intern, replaceValue.toString(), 
                    temp.toString());
            if (skipFlag) break;
        }
        return intern;
    }

    public static boolean isNullKeyword(String paramValue) {
    	// Null returns false; otherwise a case-insensitive match against any of texts[2] to
    	// texts[6] returns true.
    	if (paramValue != null
                && (paramValue.equalsIgnoreCase(texts[5]) || paramValue
                        .equalsIgnoreCase(texts[4])
                        || paramValue.equalsIgnoreCase(texts[6])
                        || paramValue.equalsIgnoreCase(texts[3])
                        || paramValue.equalsIgnoreCase(texts[2]))) {
            return true;
        } else {
            return false;
        }
    }
}
