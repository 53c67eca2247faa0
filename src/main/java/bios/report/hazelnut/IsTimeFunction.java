/*
 * Implements a formula function that tells whether its first argument evaluates to a string that
 * parses as a time in the default locale. A null value gives false, a string gives true or false
 * depending on DateFormat.getTimeInstance, and any other type raises FormulaException, as does
 * calling it with no arguments.
 */
package bios.report.hazelnut;

import java.text.DateFormat;
import java.text.ParseException;

/**
 * Booleanの関数
 *
 *
 */
public class IsTimeFunction extends Function {
    
    /**
     * 引数が1つの場合の関数結果を返す。<br>
     * 引数が時刻を示すStringかどうかを判定する。
     *
     * @return 計数結果値
     */
    @Override
    public Object calculate() 
    {
    	FormulaParser p = null;
    	// Only the first argument is evaluated; any extra arguments are ignored.
    	if(arguments.size() == 0)
    	{
    		throw new FormulaException(messages[1]);
    	}else{
    		p = (FormulaParser) arguments.get(0);
    	}
        Object a = ValueUtil.resolve(p.evaluate());
        
        if (a == null) {
            return Boolean.FALSE;
        }
        
        if (a instanceof String) {
            // 時刻として解析できればtrue
            DateFormat df = DateFormat.getTimeInstance();
            try{
            	df.parse((String) a);
            	return Boolean.TRUE;
            }catch(ParseException parseException2){
            	return Boolean.FALSE;
            }
        }
        throw new FormulaException(messages[0]);
    }

    private static final String[] messages;
    static {
        final String[] table = new String[2];

        table[0] = decode("");
        table[1] = decode("");

        messages = table;
    }

    // 埋め込み文字列を復号する
    private static String decode(String s) {
        // Each character is XORed with a key that cycles over five positions.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
