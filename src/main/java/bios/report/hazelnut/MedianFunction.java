/*
 * Computes the median of the numeric values in a list produced by the first parameter: it collects
 * the Number elements, sorts them ascending, and takes the middle one or the mean of the two
 * middle ones. A non-list value gives null. format refuses row 0 with FormulaException and
 * otherwise wraps the parameter's formula text.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 得到同列数据的中位数的函数。
 * 功能：对同列数据进行升序排序，并取其中间项作为结果的函数（若同列的数据个数为偶数，则取中间两项的均值作为结果；若个数为奇数，则取中间项作为结果）。
 */
public class MedianFunction extends Function{
	private final static String[] TEXTS = new String[]{ decode(""), decode(""), decode(""), decode("") };

	/**
	 * 以固定的循环密钥逐字符异或还原文本。
	 */
	private static String decode(String text){
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0: key = 38; break;
				case 1: key = 118; break;
				case 2: key = 4; break;
				case 3: key = 45; break;
				default: key = 92; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public Object calculate() {
		int mode = EngineConfig.mode;
		if(params.size()==0)throw new FormulaException(TEXTS[2]);
		FormulaParser param1 = (FormulaParser)params.get(0);
		if( param1 == null ) throw new FormulaException(TEXTS[1]);
		Object o = ValueUtil.normalize(param1.evaluate());
		if(o instanceof List){
			List colList = (List)o;
			List<Number> l = new ArrayList<Number>();
			for(Object x:colList){
				// Elements that are not Numbers are dropped, so a column of [3, "a", 1]
				// contributes only 3 and 1.
				if(x instanceof Number)l.add((Number)x);
				if(mode != 0)break;
			}
			Number[] array = l.toArray(new Number[l.size()]);			
			// Sorting uses each element's compareTo, so mixing Integer and Double values throws
			// ClassCastException.
			Arrays.sort(array); //升序排序
			double x = 0;
			// An empty set of numbers yields 0.0.
			if(array.length==0 && mode==0)return new Double(x);
			// Example: [1, 3, 7] gives index 1 and the value 3; [1, 3, 7, 9] averages indices 2
			// and 1 to get (7 + 3) / 2 = 5.0.
			if( array.length%2 == 1 && mode==0) //奇数
				x = array[array.length/2].doubleValue();
			else //偶数
				x=(array[array.length/2].doubleValue()+array[array.length/2-1].doubleValue())/2;
			return new Double(x);
		}else return null;
	}

	@Override
	public String format(int baseRow){
		if(params.size()==0)throw new FormulaException(TEXTS[2]);
		FormulaParser param1 = (FormulaParser)params.get(0);
		if( param1==null )	throw new FormulaException(TEXTS[1]);
		// Rendering at row 0 is not supported and always raises FormulaException.
		if( baseRow==0 )throw new FormulaException(TEXTS[3]);
		else return TEXTS[0] + param1.toFormula(baseRow) + "";
	}
}
