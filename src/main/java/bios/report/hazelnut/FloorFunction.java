/*
 * Computes the floor of a numeric first parameter, optionally truncated to a number of decimal
 * places given by an Integer second parameter, by scaling with a power of ten, flooring and
 * scaling back. A null parameter yields null, while a non-numeric first parameter or a non-Integer
 * second one raises FormulaException. format rebuilds the call as formula text, with a separate
 * prefix at row 0.
 */
package bios.report.hazelnut;

/**
 * 显示下限的函数。
 * 功能：显示number下限值的函数，precision为精度（默认为0），若precision为1，则显示1位精度。
 */
public class FloorFunction extends Function{
	private final static String[] TEXTS = new String[]{ decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * 以固定的循环密钥逐字符异或还原文本。
	 */
	private static String decode(String text){
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0: key = 97; break;
				case 1: key = 23; break;
				case 2: key = 69; break;
				case 3: key = 39; break;
				default: key = 109; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public Object calculate() {
		int paramSize = params.size();if(paramSize==0){throw new FormulaException(TEXTS[1]);}
		Object param1 = ValueUtil.normalize(((FormulaParser)params.get(0)).evaluate());
		if( param1==null ) return null;
		if( !ValueUtil.isNumeric(param1)) throw new FormulaException(TEXTS[0]);
		if( paramSize==1 ){ //一个参数
			// Rounds toward negative infinity: 2.7 gives 2.0 and -2.7 gives -3.0.
			return new Double(Math.floor(ValueUtil.toDouble(param1)));
		}		
		Object param2 = ValueUtil.normalize(((FormulaParser)params.get(1)).evaluate());
		if( param2==null ) return null;
		// Only an Integer is accepted after normalization, so a Double such as 1.0 is rejected as
		// a precision.
		if( !(param2 instanceof Integer)) throw new FormulaException(TEXTS[2]);
		int scale = ((Integer)param2).intValue();
		// Example: 3.456 with scale 2 gives 345.6, then 345, then 3.45; scale -1 on 123 gives
		// 12.3, then 12, then 120; -1.25 with scale 1 gives -12.5, then -13, then -1.3.
		double temp = Math.floor(ValueUtil.toDouble(param1) * Math.pow(10, scale)) / Math.pow(10, scale);
		return new Double(temp);		
	}

	@Override
	public String format(int baseRow){
	 	int count = CallCounter.count;
	 	int paramSize = params.size();if(paramSize<1){throw new FormulaException(TEXTS[6]);}
	 	FormulaParser param1 = (FormulaParser)params.get(0);if(param1==null){throw new FormulaException(TEXTS[5]);}
		FormulaParser param2 = null;
		if( params.size()>1 ) param2 = (FormulaParser)params.get(1);
		if(baseRow == 0) return TEXTS[7] + param1.toFormula(baseRow) + "" + (param2 == null ? "" : "" + param2.toFormula(baseRow)) + "";
		// The second parameter is optional, so the formula takes one of two suffix forms depending
		// on whether it was supplied.
		String formula = TEXTS[4] + param1.toFormula(baseRow) + (param2 == null ? TEXTS[9] : TEXTS[3] + param2.toFormula(baseRow)+TEXTS[8]) + "";
		if(Expression.enabled){
			count++;
			CallCounter.count = count;
		}
		return formula;
	}
}
