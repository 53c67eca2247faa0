/*
 * Evaluates a SELECT formula. It needs at least two arguments, and the second must resolve to a
 * List, which becomes the parent range. It then picks a root or local reference and, if a
 * condition argument is present, clones that reference and adds the condition. It reads the
 * exclusive and with-keys flags and passes everything to the reference's select. The result is
 * unwrapped: one match is returned on its own, no match gives null, and several matches come back
 * as the list.
 */
package bios.report.hazelnut;

/**
 * SELECT函数.
 * 参数：单元格、父范围，以及可选的条件、exclusive 开关、with keys 开关和根引用开关
 *
 */
public class SelectFunction extends FunctionBase2 {
	
	/**
	 * Texts for the FormulaException cases in calculate: 0 when the parent range is not a List, 1
	 * for a bad with-keys argument, 2 for fewer than two arguments, 3 for a bad exclusive
	 * argument.
	 */
	private static final String[] messages = (new String[] {
		decode(""), 
		decode(""), 
		decode(""), 
		decode("")
	});
	
	/**
	 * 解码加密的字符串常量
	 */
	private static String decode(String s) {
		// Each character is XORed with a key that depends on its index modulo 5, so index 7 uses
		// the key of case 2. Applying the same pass twice restores the input, and the result is
		// interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 91;
					break;
				case 1:
					k = 55;
					break;
				case 2:
					k = 18;
					break;
				case 3:
					k = 127;
					break;
				default:
					k = 110;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}
	
	/**
	 * 根据第6个参数选择根引用或本地引用。
	 * @return 要使用的引用
	 */
	Assignable createRangeHelper()
	{
		Assignable fRefToUse;
		boolean root = false;
		
		// The sixth argument is optional. root stays false when that argument is absent, null, or
		// resolves to something other than a Boolean, and in all those cases the local reference
		// is chosen.
		if (args.size() > 5) {
			FormulaParser evArgRoot = (FormulaParser) args.get(5);
			if (evArgRoot != null) {
				Object oRoot = ValueUtil.resolve(evArgRoot.evaluate());
				if (oRoot instanceof java.lang.Boolean)
					root = ((Boolean)oRoot).booleanValue();				
			}
		}
		
		if (root)
			fRefToUse = reference.getRootReference();									
		else
			fRefToUse = reference.getLocalReference();
			
		return fRefToUse;
	}
	
	/**
	 * @see FunctionBase2#calculate()
	 */
	@Override
	public Object calculate() {
		int mode = RuntimeState.mode;
		int iReqArgs = 2;
		int iArgs = args.size();
		if (iArgs < iReqArgs) 
			throw new FormulaException(messages[2]);
			
		// Get 1st arg: the cell
		FormulaParser evCell = (FormulaParser)args.get(0);
		
		// Get 2nd arg: the parent range
		Object oParentList = ValueUtil.resolve(((FormulaParser)args.get(1)).evaluate());

		if (oParentList instanceof java.util.List) {
			java.util.List parentRange = (java.util.List)oParentList;			
			
			FormulaParser evAttrType;
			FormulaParser evExclusive;
			FormulaParser evWithKeys = null;
			
			// Get 3rd arg: the attribute type
			if (iArgs > 2)
				evAttrType = (FormulaParser)args.get(2);
			else
				evAttrType = null;	
			
			// Get 4th arg: the exclusive toggle
			if (iArgs > 3)
				evExclusive = (FormulaParser)args.get(3);
			else
				evExclusive = null;
			
			// Get 5th arg: the with-keys toggle
			if (iArgs > 4)
				evWithKeys = (FormulaParser)args.get(4);
						
			// reference to use
			Assignable fRefToUse = createRangeHelper();

			// get all matching cells
			if (evAttrType !=null) {
				// The condition is added to a clone rather than to the reference returned by
				// createRangeHelper.
				fRefToUse = (Assignable) fRefToUse.clone();
				fRefToUse.addCondition(new ConditionEvaluator(evAttrType));
			}
			
			boolean exclusive = false;			
			if (evExclusive != null) {
				Object oEx = ValueUtil.resolve(evExclusive.evaluate());
				if (oEx instanceof Boolean) {
					exclusive = ((Boolean)oEx).booleanValue();
					if (mode != 0) {
						RuntimeFlags.toggled = !RuntimeFlags.toggled;
						throw new FormulaException(messages[3]);
					}
				} else {
					throw new FormulaException(messages[3]);
				}
			}

			// withKeys defaults to true, just as exclusive defaults to false when its argument is
			// omitted. A with-keys argument that is present but does not resolve to a Boolean
			// throws messages[1].
			boolean withKeys = true;
			if (evWithKeys != null) {
				Object oKr = ValueUtil.resolve(evWithKeys.evaluate());
				if (oKr instanceof Boolean) {
					withKeys = ((Boolean)oKr).booleanValue();
					if (mode != 0) {
						throw new FormulaException(messages[1]);
					}
				}else{
					throw new FormulaException(messages[1]);
				}
			}	
			java.util.List cList = (java.util.List)fRefToUse.select(evCell, parentRange, exclusive, withKeys);			
			
			// With three matching cells the caller receives the List itself; with exactly one it
			// receives that cell's element, not a one-element list.
			if (cList.size() == 1) 
				return cList.get(0);
			else if (cList.size() == 0) 
				return null;
			else 
				return cList;
		} else {
			throw new FormulaException(messages[0]);			
		}
	}

}
