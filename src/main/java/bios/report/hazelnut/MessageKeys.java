/*
 * Holds message constants as public static final Strings. The first nine are compile-time
 * constants given directly in their declarations. The last two are computed in a static
 * initializer.
 */
package bios.report.hazelnut;

public abstract class MessageKeys {

    /** Messages */
    public static final String textFirst = "";  //$NON-NLS-1$
    public static final String textSecond = "";  //$NON-NLS-1$
    public static final String textThird = "";  //$NON-NLS-1$
    public static final String textFourth = "";  //$NON-NLS-1$
    public static final String textFifth = "";  //$NON-NLS-1$
    public static final String textSixth = "";  //$NON-NLS-1$
    public static final String textSeventh = "";  //$NON-NLS-1$
    public static final String textEighth = "";  //$NON-NLS-1$
    public static final String textNinth = "";  //$NON-NLS-1$
    /**
     * textTenth and textEleventh are not compile-time constants, so other classes read them at run
     * time instead of having them inlined. They are set once this class's static block has run.
     */
    public static final String textTenth;
    public static final String textEleventh;
    static {
        int NUMBER = 5;
        String[] x = { "", "" };
        // Each character of the two entries is XOR-ed with a key chosen by its index modulo 5, and
        // the result is interned; x[0] becomes textTenth and x[1] becomes textEleventh.
        for (int n = 0; n < x.length; n++) {
            char y[] = (x[n]).toCharArray();
            for (int i = 0, l = y.length; i < l; i++){
                switch(i%NUMBER) {
                case 0: y[i] = (char) (y[i] ^ 0x7d);break;
                case 1: y[i] = (char) (y[i] ^ 0x67);break;
                case 2: y[i] = (char) (y[i] ^ 0x1e);break;
                case 3: y[i] = (char) (y[i] ^ 0x23);break;
                default: y[i] = (char) (y[i] ^ 0x12);break;
                }
            }
            x[n] = new String(y).intern();
        }
        textTenth = x[0];
        textEleventh = x[1];
    }
}
