/*
 * Implements a formula function that evaluates its first argument, expects a string, and parses
 * and evaluates that string as a new formula in the same formula context. No arguments, a null
 * first argument or a non-string value raise FormulaException. canOptimized reports false, and
 * setup marks the area volatile.
 */
package bios.report.hazelnut;

/**
 * 文字列を式として評価する関数
 */
public class StringFunction extends Function {

	/**
	 * 第1引数の文字列を式として評価した結果を返す
	 *
	 * @return 計数結果値
	 */
	@Override
	public Object calculate() 
	{
		try{
			// No arguments and a null first argument lead to different messages.
			if(arguments.size() == 0)
			{
				throw new FormulaException(messages[1]);
			}
		}catch(FormulaException formulaException_){
			throw formulaException_;
		}
		FormulaParser p = (FormulaParser) arguments.get(0);
		try{
			if(p == null)
			{
				throw new FormulaException(messages[0]); 
			}
		}catch(FormulaException formulaException2){
			throw formulaException2;
		}
		Object arg = p.evaluate();
		Object a = ValueUtil.resolve(arg);
		Object b =null;
		try{
			if(a instanceof String)
			{
				// The string is parsed by a fresh FormulaParser over the same formulaContext, and
				// its result is returned as is; errors raised by that parser propagate to the
				// caller.
				b = (new FormulaParser(formulaContext, (String) a)).evaluate();
			}else{
				throw new FormulaException(messages[0]);
			}
		}catch(FormulaException formulaException3){
			throw formulaException3;
		}
		return b;
	}

	/**
	 * 計算値を最適化できるかを戻す。
	 * @return 常に<code>false</code>
	 */
    @Override
    protected boolean canOptimized() {
        return false;
    }

    /**
     * 親クラスの設定に加え、areaを非定数として扱うよう設定する。
     */
    @Override
    protected void setup(ReportGrid2 area, ReportContext sheet, Table2 grid) {
    	super.setup(area, sheet, grid);
    	// A null area is allowed; only a non-null area is flagged volatile.
    	if(area != null)
    	{
            area.getState().setVolatile(true);    
    	}
    	return;
    }

    private static final String[] messages;
    static {
        final String[] table = new String[2];

        table[0] = decode("");
        table[1] = decode("\u52d9\u6078\u89dc\u679d\u5193\u6501\u53bb\u654f\u521a\u8806\u4e4b\u7a03");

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
                    key = 113;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
