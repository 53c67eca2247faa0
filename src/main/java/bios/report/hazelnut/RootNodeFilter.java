/*
 * Filters nodes by accepting every item that is not a GroupNode. For one fixed path it returns
 * itself from resolveNode and passes every other path to NodeFilterBase.
 */
package bios.report.hazelnut;

class RootNodeFilter extends NodeFilterBase {

    RootNodeFilter() {
        super("");
    }

    @Override
    boolean matches(TitledItem ti) {
        return !(ti instanceof GroupNode);
    }

    @Override
    protected IndexedRule resolveNode(String path) {
        // path must be non-null, since equals is called on it; the match is exact and
        // case-sensitive.
        return path.equals(strings)
            ? this
            : super.resolveNode(path);
    }

    private static final String strings;
    static {
        int NUMBER = 5;
        // The fixed path is built by XOR-ing each character with a key chosen by its index modulo
        // 5.
        char y[] = ("").toCharArray();
        for (int i = 0, l = y.length; i < l; i++){
            switch(i%NUMBER) {
            case 0: y[i] = (char) (y[i] ^ 0x38);break;
            case 1: y[i] = (char) (y[i] ^ 0x57);break;
            case 2: y[i] = (char) (y[i] ^ 0x28);break;
            case 3: y[i] = (char) (y[i] ^ 0x5f);break;
            default: y[i] = (char) (y[i] ^ 0x53);break;
            }
        }
        strings = new String(y).intern();
    }
}
