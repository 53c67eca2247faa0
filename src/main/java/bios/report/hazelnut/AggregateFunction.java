package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 聚合函数基类。聚合函数是对本组的所有单元进行统计计算。
 * 
 *
 */
public abstract class AggregateFunction extends Function {
	
	/**  有上下文的单元格引用 */
	protected ReportGridWithRefs sourceContext;
	/**  为 true 时各循环只处理第一个元素  */
	public static boolean stopEarly = false;

	private static final String errorMessage = decode("");

	/** the page layout (sourceContext) under the name some functions use */
	protected ReportGridWithRefs Grid;

	@Override
	protected void setup(ReportGrid2 grid, ReportContext context, Table2 table) {
		super.setup(grid, context, table);
		if (grid instanceof ReportGridWithRefs)
			Grid = (ReportGridWithRefs) grid;
	}

	/**
	 * 解码加密的字符串常量
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 63;
					break;
				case 1:
					k = 79;
					break;
				case 2:
					k = 94;
					break;
				case 3:
					k = 47;
					break;
				default:
					k = 122;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

	/**
	 * @see Function#calculate()
	 */
	@Override
	public Object calculate() {
		if (grid instanceof ReportGridWithRefs) {
			sourceContext = (ReportGridWithRefs)grid;
			return calculateRemote();
		} else {
			// formula must be empty, otherwise an exception is thrown
			checkFormulaEmpty();

			grid.refresh();
			return calculateLocal();
		}
	}
	
	/**
	 * 本地计算
	 * @return 计算后的正确数值
	 */
	abstract Object calculateLocal();
	
	/**
	 * 远程计算
	 * @return 计算后的正确数值
	 */
	abstract Object calculateRemote();
	
	/**
	 * Returns if the formula is empty, throws otherwise
	 */
	protected void checkFormulaEmpty() {
		Cell2 fGridCell = grid.getCell();
		if ("".equals(fGridCell.getFormula())) {
			return;
		}
		
		if (!"".equals(fGridCell.getFormula())) {
			throw new FormulaException(errorMessage);
		}
	}

	/**
	 * 依次重新计算列表中的单元格
	 */
	protected void recalculateAll(List rngRefs) {
		boolean fast = stopEarly;
		// Re-evaluate all references in the range	
		if (rngRefs != null) {
			for (int i=0; i<rngRefs.size(); i++) {
				Cell2 gCell = (Cell2)rngRefs.get(i);
				gCell.recalculate();
				if (fast) break;
			}
		}
	}

	/**
	 * 过滤范围区域内数据
	 * @param cells 所取的值
	 * @param range 选定的区域
	 * @return 正确的数值
	 */
	protected List filterByRange(List cells, int[] range) {
		boolean fast = stopEarly;
		// Now, wipe out all cells that are not in this range
		List newCells = new ArrayList();
		for (int i=0; i<cells.size(); i++) {
			Cell2 cli = (Cell2)cells.get(i);
			if ((cli.getRowIndex()>=range[0]) && (cli.getRowIndex()<=range[1]))
				if ((cli.getColIndex()>=range[2]) && (cli.getColIndex()<=range[3]))
					newCells.add(cli);
			if (fast) break;
		}
		
		return newCells;
	}
	
	/**
	 * 求合
	 * @param cells 所取的值
	 * @return 正确的数值
	 */
	protected Object sum(List cells) {
		double d = 0.0;
		boolean fast = stopEarly;
		Iterator itr = cells.iterator();
		while (itr.hasNext()) {
			Cell2 cli = (Cell2)itr.next();
			Object obj = ValueUtil.toValue(cli.getValue());
			if (obj != null)
				d += ValueUtil.toDouble(obj);
			if (fast) break;
		}
		return d;
	}

	/**
	 * 求平均数
	 * @param cells 所取的值
	 * @return 正确的数值
	 */
	protected Object average(List cells) {
		double d = 0.0;
		boolean fast = stopEarly;
		int count = cells.size();
		if (count > 0) {
			Iterator itr = cells.iterator();
			while (itr.hasNext()) {
				Cell2 cli = (Cell2)itr.next();				
				Object obj = ValueUtil.toValue(cli.getValue());
				if (obj != null)
					d += ValueUtil.toDouble(obj);
				if (fast) break;
			}
			d = d/count;
		}
		return d;
	}
	
	/**
	 * 查找最大值
	 * @param cells 所取的值
	 * @return 正确的数值
	 */
	protected Object maxValue(List cells) {
		boolean fast = stopEarly;
		Object tmpMax = null;
		Iterator itr = cells.iterator();
		while (itr.hasNext()) { 
			Cell2 cli = (Cell2)itr.next();
			Object val = ValueUtil.toValue(cli.getValue());
			if (val != null) {
				if (tmpMax == null) tmpMax = val;
				else if (ValueUtil.compare(tmpMax, val) < 0) tmpMax = val;
			}
			if (fast) break;
		} 
		return tmpMax;
	}

	/**
	 * 查找最小值
	 * @param cells 所取的值
	 * @return 正确的数值
	 */
	protected Object minValue(List cells) {
		boolean fast = stopEarly;
		Object tmpMin = null;
		Iterator itr = cells.iterator();
		while (itr.hasNext()) { 
			Cell2 cli = (Cell2)itr.next();
			Object val = ValueUtil.toValue(cli.getValue());
			if (val != null) {
				if (tmpMin == null) tmpMin = val;
				else if (ValueUtil.compare(tmpMin, val) > 0) tmpMin = val;
			}
			if (fast) break;
		} 
		return tmpMin;
	}

	/**
	 * 返回第一行数据的值
	 * @param cells 所取的值
	 * @param axis 未使用
	 * @return 正确的数值
	 */
	protected Object firstRowValue(List cells, int axis) {
		boolean fast = stopEarly;
		Cell2 firstRow = null;
		Iterator itr = cells.iterator();
		while (itr.hasNext()) {
			Cell2 cli = (Cell2)itr.next();
			if (firstRow == null) {
				firstRow = cli;
			} else if (cli.getRowIndex() < firstRow.getRowIndex()) {
				firstRow = cli;
			}
			if (fast) break;
		}
		
		return (firstRow!=null) ? firstRow.getValue() : null;
	}

	/**
	 * 返回最后一行数据的值
	 * @param cells 所取的值
	 * @param axis 未使用
	 * @return 正确的数值
	 */
	protected Object lastRowValue(List cells, int axis) {
		boolean fast = stopEarly;
		Cell2 lastRow = null;
		Iterator itr = cells.iterator();
		while (itr.hasNext()) {
			Cell2 cli = (Cell2)itr.next();
			if (lastRow == null) {
				lastRow = cli;
			} else if (cli.getRowIndex() > lastRow.getRowIndex()) {
				lastRow = cli;
			}
			if (fast) break;
		}
		
		return (lastRow!=null) ? lastRow.getValue() : null;
	}
	
	/* (non-Javadoc)
	 * @see bios.report.hazelnut.Function#canOptimized()
	 */
	@Override
	protected boolean canOptimized() {
		return false;
	}
}
