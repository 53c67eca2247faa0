/*
 * Expression node whose value is read from a ReportContext on every calculate call and resolved
 * through Values.resolve; format gives a fixed name for style 0 and empty text for any other
 * style.
 */
package bios.report.hazelnut;

/**
 *  使用源表达式 
 */
public class SourceValue extends Expression {

    private ReportContext source;

    public SourceValue(ReportContext fl) {
        source = fl;
    }

    @Override
    public Object calculate() {
        return Values.resolve(source.getValue());
    }

   @Override
   public String format(int i) {
        switch (i) {
           case 0:{
               return name;
           }
           default:{
               return "";
           }
       }
   }

    /**
     * Returns false, in line with calculate, which reads the context anew on each call.
     */
    @Override
    protected boolean canOptimized() {
        return false;
    }

    private final static String name;
    static {
        // the name is stored XOR-encoded with a five-value key
        char[] chars = "".toCharArray();
        int[] key = {7, 38, 89, 21, 115};
        for (int j = 0; j < chars.length; j++) {
            chars[j] = (char) (chars[j] ^ key[j % key.length]);
        }
        name = new String(chars).intern();
    }
}
