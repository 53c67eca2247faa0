/*
 * Supplies fixed layout answers for a two-column table: every row has the same name, each label is
 * a fixed prefix plus the column number, width is 8, and alignment and style both return -1.
 */
package bios.report.hazelnut;

public class TableCellInfo {

    public String getName(int row) {
        return strings[0];
    }

    public String getLabel(int column) {
        return strings[1] + column;
    }

    public int getColumnCount() {
        return 2;
    }

    /**
     * The row number goes to getLabel, so row 3 gets the same text as column 3.
     */
    public String describe(int row) {
        return getLabel(row);
    }

    public int getSpan(int span) {
        // A span of 1 maps to 4; any other value, including 0 or 4, maps to 1.
        return span == 1 ? 4 : 1;
    }

    public int getAlignment(int column) {
        return -1;
    }

    public int getWidth(int column) {
        return 8;
    }

    public int getStyle(int column) {
        return -1;
    }

    private static final String[] strings;
    static {
        int NUMBER = 5;
        String[] x = { "", "" };
        // Both strings are formed by XOR-ing each character with a key picked by its index modulo
        // 5.
        for (int n = 0; n < x.length; n++) {
            char y[] = (x[n]).toCharArray();
            for (int i = 0, l = y.length; i < l; i++){
                switch(i%NUMBER) {
                case 0: y[i] = (char) (y[i] ^ 0x5d);break;
                case 1: y[i] = (char) (y[i] ^ 0x10);break;
                case 2: y[i] = (char) (y[i] ^ 0x16);break;
                case 3: y[i] = (char) (y[i] ^ 0x6e);break;
                default: y[i] = (char) (y[i] ^ 0x4a);break;
                }
            }
            x[n] = new String(y).intern();
        }
        strings = x;
    }
}
