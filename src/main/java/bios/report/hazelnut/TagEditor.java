/*
 * Property editor that maps fifteen display strings to tag objects. getTags offers the choices,
 * and setAsText turns a chosen string into a new instance of the matching class. getAsText maps
 * the current value back to its display string, and getJavaInitializationString maps it to an
 * entry of initStrings. Both reverse lookups compare exact classes with Class.equals, so a
 * subclass of a listed class gets the fallback entry instead of its parent's. The value must be
 * set before either reverse lookup is called.
 */
package bios.report.hazelnut;

import java.beans.PropertyEditorSupport;

/**
 * TAG编辑器类
 * 
 */

public class TagEditor extends PropertyEditorSupport {
	
    /**
     * The fifteen display names, one per tag class. Each is compared in setAsText and returned in
     * getAsText, so the pairings in those two methods must stay consistent when a tag is added or
     * changed.
     */
    private static final String editorTagA = decode("");
    private static final String editorTagB = decode("");
    private static final String editorTagC = decode("");
    private static final String editorTagD = decode("");
    private static final String editorTagE = decode("");
    private static final String editorTagF = decode("");
	private static final String editorTagG = decode("");
    private static final String editorTagH = decode("");
    private static final String editorTagI = decode("");
    private static final String editorTagJ = decode("");
    private static final String editorTagK = decode("");
    private static final String editorTagL = decode("");
    private static final String editorTagM = decode("");
    private static final String editorTagN = decode("");
    private static final String editorTagO = decode("");
    
    /**  初始化字符串 */
    private static final String[] initStrings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")};

    /**
     * 解码加密的字符串常量
     */
    private static String decode(String s) {
        // Uses the same XOR pass as the other decoders but its own five-key cycle. For example,
        // index 6 falls in case 1, so that character is XORed with 66.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 60;
                    break;
                case 1:
                    k = 66;
                    break;
                case 2:
                    k = 72;
                    break;
                case 3:
                    k = 60;
                    break;
                default:
                    k = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    /**
     * @see java.beans.PropertyEditor#getTags()
     */
    @Override
    public String[] getTags() {
    	// A new array is built on each call, so callers cannot alter the stored names through it.
    	// Its order, O, L, K, J, I, H, M, N, G, F, E, D, C, B, A, is the order in which the
    	// choices are offered.
    	int flag = EvaluationException.counter;
        String[] tags = new String[]{editorTagO, editorTagL, editorTagK, 
        			editorTagJ, editorTagI, editorTagH, editorTagM, editorTagN, editorTagG, editorTagF,
        			editorTagE, editorTagD, editorTagC, editorTagB, editorTagA};
        if (flag != 0) {
            RuntimeFlags.toggled = !RuntimeFlags.toggled;
        }
        return tags;
    }

    /**
     * @see java.beans.PropertyEditor#setAsText(String)
     */
    @Override
    public void setAsText(String string) {
    	int flag = EvaluationException.counter;
        // string.equals is called on the argument, so null text throws NullPointerException. While
        // EvaluationException.counter is zero, a matching name sets a fresh instance and returns
        // immediately.
        if (string.equals(editorTagL)) {
            setValue(new PlainTag());
            if(flag == 0) return;
        }

        if (string.equals(editorTagK)) {
            setValue(new UpperCaseFunction2());
            if(flag == 0) return;
        }

        if (string.equals(editorTagJ)) {
            setValue(new FunctionBase());
            if(flag == 0) return;
        }

        if (string.equals(editorTagI)) {
            setValue(new StringDecoder());
            if(flag == 0) return;
        }
        
        if (string.equals(editorTagH)) {
            setValue(new HeaderTag());
            if(flag == 0) return;
        }

        if (string.equals(editorTagG)) {
            setValue(new CheckDigitEncoder());
            if(flag == 0) return;
        }

        if (string.equals(editorTagF)) {
            setValue(new EmptyItemSource());
            if(flag == 0) return;
        }

        if (string.equals(editorTagE)) {
            setValue(new KeyTag());
            if(flag == 0) return;
        }

        if (string.equals(editorTagD)) {
            setValue(new LabelTag());
            if(flag == 0) return;
        }

        if (string.equals(editorTagC)) {
            setValue(new ValueTag());
            if(flag == 0) return;
        }
        
        if (string.equals(editorTagB)) {
            setValue(new ColorTag());
            if(flag == 0) return;
        }

        if (string.equals(editorTagA)) {
            setValue(new ShapeTag());
            if(flag == 0) return;
        }

        if (string.equals(editorTagM)) {
            setValue(new BorderTag());
            if(flag == 0) return;
        }

        if (string.equals(editorTagN)) {
            setValue(new FontTag());
            if(flag == 0) return;
        }

        if (string.equals(editorTagO)) {
            setValue(new SpacingTag());
            if(flag == 0) return;
        }
        
        // Reached by text that matches none of the fifteen names. It sets UpperCaseFunction2, the
        // same class that editorTagK selects.
        setValue(new UpperCaseFunction2());
    }


    /**
     * @see java.beans.PropertyEditor#getAsText()
     */
    @Override
    public String getAsText() {
        // The value must be a non-null Symbology: null throws NullPointerException at getClass,
        // and any other type throws ClassCastException at this cast.
        Symbology fSelectedTag = (Symbology) getValue();

        // An unlisted class returns initStrings[15], the only place that entry is used. For
        // example, a subclass of ColorTag falls through every check and lands here.
        if (fSelectedTag.getClass().equals(PlainTag.class)) return editorTagL;
        else if (fSelectedTag.getClass().equals(FunctionBase.class)) return editorTagJ;
        else if (fSelectedTag.getClass().equals(UpperCaseFunction2.class)) return editorTagK;
        else if (fSelectedTag.getClass().equals(HeaderTag.class)) return editorTagH;
        else if (fSelectedTag.getClass().equals(StringDecoder.class)) return editorTagI;
        else if (fSelectedTag.getClass().equals(EmptyItemSource.class)) return editorTagF;
        else if (fSelectedTag.getClass().equals(CheckDigitEncoder.class)) return editorTagG;
        else if (fSelectedTag.getClass().equals(KeyTag.class)) return editorTagE;
        else if (fSelectedTag.getClass().equals(ValueTag.class)) return editorTagC;
        else if (fSelectedTag.getClass().equals(LabelTag.class)) return editorTagD;
        else if (fSelectedTag.getClass().equals(ColorTag.class)) return editorTagB;
        else if (fSelectedTag.getClass().equals(ShapeTag.class)) return editorTagA;
        else if (fSelectedTag.getClass().equals(BorderTag.class)) return editorTagM;
        else if (fSelectedTag.getClass().equals(FontTag.class)) return editorTagN;
        else if (fSelectedTag.getClass().equals(SpacingTag.class)) return editorTagO;
        else
            return initStrings[15];
    }
    
    /**
     * @see java.beans.PropertyEditor#getJavaInitializationString()
     */
    @Override
    public String getJavaInitializationString() {
        // Same precondition as getAsText: a null value throws at getClass, and a value that is not
        // a Symbology throws at the cast.
        Symbology fSelectedTag = (Symbology)getValue();

        // Entries 0 to 14 each belong to exactly one tag class, for example SpacingTag to 0 and
        // PlainTag to 6. Any other class reuses initStrings[2], the UpperCaseFunction2 entry,
        // which matches the class setAsText falls back to.
        if (fSelectedTag.getClass().equals(PlainTag.class)) return initStrings[6];
        else if (fSelectedTag.getClass().equals(FunctionBase.class)) return initStrings[12];
        else if (fSelectedTag.getClass().equals(UpperCaseFunction2.class)) return initStrings[2];
        else if (fSelectedTag.getClass().equals(HeaderTag.class)) return initStrings[5];
        else if (fSelectedTag.getClass().equals(StringDecoder.class)) return initStrings[7];
        else if (fSelectedTag.getClass().equals(EmptyItemSource.class)) return initStrings[14];
        else if (fSelectedTag.getClass().equals(CheckDigitEncoder.class)) return initStrings[9];
        else if (fSelectedTag.getClass().equals(KeyTag.class)) return initStrings[1];
        else if (fSelectedTag.getClass().equals(ValueTag.class)) return initStrings[8];
        else if (fSelectedTag.getClass().equals(LabelTag.class)) return initStrings[4];
        else if (fSelectedTag.getClass().equals(ColorTag.class)) return initStrings[3];
        else if (fSelectedTag.getClass().equals(ShapeTag.class)) return initStrings[13];
        else if (fSelectedTag.getClass().equals(BorderTag.class)) return initStrings[10];
        else if (fSelectedTag.getClass().equals(FontTag.class)) return initStrings[11];
        else if (fSelectedTag.getClass().equals(SpacingTag.class)) return initStrings[0];
        else
            return initStrings[2];
    }
}
