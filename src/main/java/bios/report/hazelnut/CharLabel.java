package bios.report.hazelnut;

import java.io.Serializable;

/**
 * A character and the text that stands for it.
 */
public class CharLabel implements Serializable {

    public final char code;
    public final String text;

    public CharLabel(char code, String text) {
        this.code = code;
        this.text = text;
    }
}
