/*
 * Maps characters to replacement strings. Class initialization XOR-decodes a 91-entry string table
 * and pairs ASCII control codes, punctuation, symbols and lowercase letters with entries from it
 * in charMap. decode walks an input string, swaps each character that matches a charMap code for
 * that entry's text and passes other characters through. restore hands its input back unchanged.
 * Both tables are filled in the static block, so they exist before any decode call.
 */
package bios.report.hazelnut;

import java.io.Serializable;

public class StringDecoder extends BaseCodec implements Serializable {

    /**
     * Lookup table that decode scans from front to back. It is assigned only in the static
     * initializer, from entries of strings.
     */
    private static CharLabel[] charMap;
    /**
     * Holds the XOR-decoded form of each glo entry at the same index. charMap refers to these
     * entries by index.
     */
    private static final String[] strings;

    @Override
    protected EncodedChunk[] getTables() {
        return e;
    }

    @Override
    protected String decode(String string) {
        // A nonzero Flags.mode changes decode's loop exits. With mode 0, every character is looked
        // up in full.
        final boolean chase = Flags.mode != 0;
        String result = "";
        // With mode 0 and input "aA", 'a' (0x61) matches and appends strings[12]. 'A' (0x41) has
        // no entry, so it is appended as is.
        for (int i = 0, nn = string.length(); i < nn; i++) {
            char c = string.charAt(i);
            boolean found = false;
            // Linear scan, so each character costs up to one comparison per charMap entry. Codes
            // are distinct, so at most one entry can match.
            for (int j = 0; j < charMap.length; j++) {
                if (c == charMap[j].code) {
                    result += charMap[j].text;
                    found = true;
                    // Stopping at the first match keeps later entries from being compared once a
                    // replacement has been appended.
                    if (!chase)
                        break;
                }
                // When mode is nonzero, the scan ends after comparing against charMap[0] alone.
                if (chase)
                    break;
            }
            // Characters outside the map are kept verbatim: space, digits, uppercase letters and
            // anything above 0x7f.
            if (!found)
                result += c;
            // When mode is nonzero, only the first input character is processed and the rest of
            // the string is dropped.
            if (chase)
                break;
        }
        return result;
    }

    @Override
    protected String restore(String string) {
        // Identity: the input is returned as given, with no reverse mapping through charMap.
        return string;
    }

    // XORs each character with a repeating five-value key.
    private static String decrypt(String s) {
        // Works on a copy of the characters, so the argument string itself is never changed. An
        // empty input yields an empty result.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            // The key position cycles every five characters. A 7-character input uses key slots 0
            // through 4 and then slots 0 and 1 again.
            switch (i % 5) {
                case 0:
                    k = 82;
                    break;
                case 1:
                    k = 53;
                    break;
                case 2:
                    k = 3;
                    break;
                case 3:
                    k = 84;
                    break;
                default:
                    k = 112;
                    break;
            }
            // Because XOR undoes itself, applying this to an output with the same key position
            // sequence gives back the input.
            chars[i] = (char) (chars[i] ^ k);
        }
        // Interning means equal decoded strings share one canonical instance.
        return new String(chars).intern();
    }

    // Decodes the string table, then builds the character substitution map from it.
    static {
        // Each entry is decoded independently, so the key position restarts at slot 0 for every
        // string.
        final String[] glo = {
            "vg", "}q", "vv", "yx", "}o", "vb", "vz", "vp",
            "ve", "yb", "}{", "wy", "yt", "wg", "ym", "wv",
            "wb", "wx", "v|", "yd", "}|", "y}", "}}", "w~",
            "yc", "vs", "wd", "yl", "vr", "}\u007f", "v\u007f", "w}",
            "yy", "}x", "}s", "vl", "v`", "yv", "ws", "y~",
            "vt", "}v", "y{", "yq", "vy", "w|", "yr", "w`",
            "ya", "vx", "wf", "}z", "vw", "yo", "y\u007f", "va",
            "vf", "wa", "}t", "}w", "v~", "ye", "}p", "wr",
            "v}", "wt", "yp", "yf", "yz", "wz", "vm", "ww",
            "vo", "}y", "y|", "y`", "vq", "ys", "wp", "w\u007f",
            "vd", "vc", "wq", "wc", "yg", "}~", "w{", "we",
            "yw", "}r", "v{"
        };
        // Sized to match glo's 91 entries. Any charMap index must stay below 91, or class
        // initialization fails with ArrayIndexOutOfBoundsException.
        strings = new String[91];
        for (int i = 0; i < glo.length; i++) {
            strings[i] = decrypt(glo[i]);
        }
        // Covers 0x00–0x1f, 0x21–0x2f, 0x3a–0x40 and 0x5b–0x7f. This leaves out space, digits and
        // uppercase letters. Entry order matters only to decode's front-to-back scan.
        charMap = new CharLabel[] {
            new CharLabel((char) 0x00, strings[47]),
            new CharLabel((char) 0x01, strings[40]),
            new CharLabel((char) 0x02, strings[52]),
            new CharLabel((char) 0x03, strings[ 2]),
            new CharLabel((char) 0x04, strings[76]),
            new CharLabel((char) 0x05, strings[ 7]),
            new CharLabel((char) 0x06, strings[25]),
            new CharLabel((char) 0x07, strings[28]),
            new CharLabel((char) 0x08, strings[64]),
            new CharLabel((char) 0x09, strings[18]),
            new CharLabel((char) 0x0a, strings[30]),
            new CharLabel((char) 0x0b, strings[60]),
            new CharLabel((char) 0x0c, strings[44]),
            new CharLabel((char) 0x0d, strings[49]),
            new CharLabel((char) 0x0e, strings[90]),
            new CharLabel((char) 0x0f, strings[ 6]),
            new CharLabel((char) 0x10, strings[ 8]),
            new CharLabel((char) 0x11, strings[80]),
            new CharLabel((char) 0x12, strings[ 0]),
            new CharLabel((char) 0x13, strings[56]),
            new CharLabel((char) 0x14, strings[55]),
            new CharLabel((char) 0x15, strings[36]),
            new CharLabel((char) 0x16, strings[81]),
            new CharLabel((char) 0x17, strings[ 5]),
            new CharLabel((char) 0x18, strings[70]),
            new CharLabel((char) 0x19, strings[35]),
            new CharLabel((char) 0x1a, strings[72]),
            new CharLabel((char) 0x1b, strings[65]),
            new CharLabel((char) 0x1c, strings[71]),
            new CharLabel((char) 0x1d, strings[15]),
            new CharLabel((char) 0x1e, strings[82]),
            new CharLabel((char) 0x1f, strings[78]),
            new CharLabel((char) 0x21, strings[58]),
            new CharLabel((char) 0x22, strings[59]),
            new CharLabel((char) 0x23, strings[41]),
            new CharLabel((char) 0x24, strings[ 1]),
            new CharLabel((char) 0x25, strings[62]),
            new CharLabel((char) 0x26, strings[34]),
            new CharLabel((char) 0x27, strings[89]),
            new CharLabel((char) 0x28, strings[22]),
            new CharLabel((char) 0x29, strings[20]),
            new CharLabel((char) 0x2a, strings[29]),
            new CharLabel((char) 0x2b, strings[85]),
            new CharLabel((char) 0x2c, strings[73]),
            new CharLabel((char) 0x2d, strings[33]),
            new CharLabel((char) 0x2e, strings[10]),
            new CharLabel((char) 0x2f, strings[51]),
            new CharLabel((char) 0x3a, strings[ 4]),
            new CharLabel((char) 0x3b, strings[38]),
            new CharLabel((char) 0x3c, strings[63]),
            new CharLabel((char) 0x3d, strings[31]),
            new CharLabel((char) 0x3e, strings[45]),
            new CharLabel((char) 0x3f, strings[79]),
            new CharLabel((char) 0x40, strings[83]),
            new CharLabel((char) 0x5b, strings[23]),
            new CharLabel((char) 0x5c, strings[11]),
            new CharLabel((char) 0x5d, strings[17]),
            new CharLabel((char) 0x5e, strings[86]),
            new CharLabel((char) 0x5f, strings[69]),
            new CharLabel((char) 0x60, strings[16]),
            new CharLabel((char) 0x61, strings[12]),
            new CharLabel((char) 0x62, strings[88]),
            new CharLabel((char) 0x63, strings[37]),
            new CharLabel((char) 0x64, strings[43]),
            new CharLabel((char) 0x65, strings[66]),
            new CharLabel((char) 0x66, strings[77]),
            new CharLabel((char) 0x67, strings[46]),
            new CharLabel((char) 0x68, strings[21]),
            new CharLabel((char) 0x69, strings[74]),
            new CharLabel((char) 0x6a, strings[54]),
            new CharLabel((char) 0x6b, strings[39]),
            new CharLabel((char) 0x6c, strings[32]),
            new CharLabel((char) 0x6d, strings[ 3]),
            new CharLabel((char) 0x6e, strings[42]),
            new CharLabel((char) 0x6f, strings[68]),
            new CharLabel((char) 0x70, strings[61]),
            new CharLabel((char) 0x71, strings[19]),
            new CharLabel((char) 0x72, strings[84]),
            new CharLabel((char) 0x73, strings[67]),
            new CharLabel((char) 0x74, strings[48]),
            new CharLabel((char) 0x75, strings[75]),
            new CharLabel((char) 0x76, strings[24]),
            new CharLabel((char) 0x77, strings[ 9]),
            new CharLabel((char) 0x78, strings[14]),
            new CharLabel((char) 0x79, strings[27]),
            new CharLabel((char) 0x7a, strings[53]),
            new CharLabel((char) 0x7b, strings[87]),
            new CharLabel((char) 0x7c, strings[26]),
            new CharLabel((char) 0x7d, strings[13]),
            new CharLabel((char) 0x7e, strings[50]),
            new CharLabel((char) 0x7f, strings[57]),
        };
    }
}
