/*
 * Evaluates a binary expression node by computing both operand subtrees and combining the two
 * values through ValueUtil.compute. When exactly one side yields a List, each element is combined
 * with the single value on the other side, and the same list object is returned. A missing left
 * operand makes the node yield the right operand's value or formula alone, while a missing right
 * operand raises FormulaException. format renders the operands back to formula text, with a
 * separate prefix at row 0.
 */
package bios.report.hazelnut;

import java.util.List;

/**
 * 二元操作的文法。
 * 即左右两边值做运算（遇列表则逐个元素与单值再计算）。
 */
public class BinaryOperation extends Expression{
	private final static String[] TEXTS = new String[]{ decode(""), decode("") };

	/**
	 * 以固定的循环密钥逐字符异或还原文本。
	 */
	private static String decode(String text){
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0: key = 3; break;
				case 1: key = 47; break;
				case 2: key = 28; break;
				case 3: key = 98; break;
				default: key = 35; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * 初始化时，设置当前运算符的优先级。
	 */
	public BinaryOperation(){
		// Sets the precedence field inherited from Expression for this operator.
		priority = 10;
	}	
	
	@Override
	public boolean isConstant(){
		return true;
	}	
	
	@Override
	public Object calculate(){
		boolean sc = ConcatOperator.shortCircuit;
		if(right == null) {
			throw new FormulaException(TEXTS[0]);}
		if(left == null) {
			return right.calculate();}
		Object l = left.calculate();
		Object r = right.calculate();
		List list = null;
		Object param = null;
		boolean isLeft = false;
		// isLeft records which side held the list so argument order is kept: for a list [1, 2] on
		// the left and 3 on the right, each element is computed as compute(1, 3), compute(2, 3),
		// not the reverse.
		if( l instanceof List && !(r instanceof List)){
			list = (List)l;
			param = r;
			isLeft = true;
		}else if(! (l instanceof List) && r instanceof List){
			list = (List)r;param = l;
		}
		// If both sides are lists, or neither is, list stays null and the two values are combined
		// directly below.
		if(list != null){
			for(int i=0,size=list.size();i<size;i++){
				Object o = list.get(i);
				// 未开启短路时，元素处理完即转入下一个元素
				boolean done = false;
				// Assignable elements and DataRow elements are updated in place through their own
				// setters rather than by replacing the list slot.
				if( o instanceof Assignable){
					Assignable a = (Assignable)o;
					a.assign(isLeft? ValueUtil.compute((Object)a,param):ValueUtil.compute(param,(Object)a));
					done = !sc;
				}
				if( !done && o instanceof DataRow){
					DataRow row = (DataRow)o;
					row.setValue(isLeft?ValueUtil.compute(row,param):ValueUtil.compute(param,row));
					done = !sc;
				}
				if( !done ){
					list.set(i,isLeft ? ValueUtil.compute(o,param):ValueUtil.compute(param,o));
				}
				if( sc ) break;
			}
			// The caller's own list is mutated and returned, so the operand's list value changes
			// as a side effect.
			return list;
		}else{ //不是单值与列表的组合时直接运算
			return ValueUtil.compute(l,r);
		}
	}

	@Override
	public String format(int row){
		if(  right == null ) {
			throw new FormulaException(TEXTS[0]);
		}
		if( left == null ) {  			
			return right.format(row); //没有左操作数时只输出右操作数
		}
		if(row == 0){			
			return new StringBuffer(TEXTS[1]).append( left.format(row) ).append("").
			    append( right.format(row) ).append("").toString();  
		}
		return new StringBuffer("").append( left.format(row) ).append("").
			    append( right.format(row) ).append("").toString();  
	}
}
