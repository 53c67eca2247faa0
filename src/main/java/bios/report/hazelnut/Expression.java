/*
 * Base node of an expression tree: each node holds optional left and right children and a
 * priority, while subclasses supply calculate and format. optimize folds any subtree that
 * canOptimized accepts into a ConstantExpression holding its computed value. resolve and
 * resolveRight replace TriggerResolver nodes with constants taken from their cells and otherwise
 * recurse into the children, assigning the results back in place.
 */
package bios.report.hazelnut;

public abstract class Expression {
	
	public static boolean enabled;
	
	/**
	 * Levels run from 0 to 16, and several names share a level, such as the three at level 1.
	 */
	public static final int PRIORITY_0_A = 0;

	public static final int PRIORITY_1_B = 1;
	public static final int PRIORITY_1_C = 1;
	public static final int PRIORITY_1_D = 1;
	
	public static final int PRIORITY_2_E = 2;
	public static final int PRIORITY_3_F = 3;
	public static final int PRIORITY_4_G = 4;
	public static final int PRIORITY_5_H = 5;
	public static final int PRIORITY_6_I = 6;
	
	public static final int PRIORITY_7_J = 7;
	public static final int PRIORITY_7_K = 7;
	public static final int PRIORITY_7_L = 7;
	
	public static final int PRIORITY_8_M = 8;
	public static final int PRIORITY_8_N = 8;
	public static final int PRIORITY_8_O = 8;
	public static final int PRIORITY_8_P = 8;
	
	
	public static final int PRIORITY_9_Q = 9;

	
	public static final int PRIORITY_10_R = 10;
	public static final int PRIORITY_10_S = 10;
	
	public static final int PRIORITY_11_T = 11;
	public static final int PRIORITY_11_U = 11;
	public static final int PRIORITY_11_V = 11;
	
	public static final int PRIORITY_12_W = 12;

	public static final int PRIORITY_13_X = 13;

	public static final int PRIORITY_14_Y = 14;
	public static final int PRIORITY_14_Z = 14;
	
	public static final int PRIORITY_15_A = 15;

	public static final int PRIORITY_16_B = 16;
	
	
	
	protected Expression left;
	protected Expression right;
	protected int priority = PRIORITY_15_A;
	
	protected Expression() {
	}
		
	protected int getDefaultPriority() {
		return PRIORITY_15_A;
	}

	public void raisePriority(int times) {
		// Example: a node at 15 raised twice has priority 15 + 2 * 16 = 47.
		priority += times * 16;
	}
	
	public void setLeft(Expression exp) {
		this.left = exp;
	}

	public void setRight(Expression exp) {
		this.right = exp;
	}

	
	public Expression getLeft() {
		return left;
	}
	
	public Expression getRight() {
		return right;
	}

	public int getPriority() {
		return priority;
	}
	
	public abstract Object calculate();

	public abstract String format(int type);
	
	public boolean isConstant() {
		return false;
	}

	
	/**
	 * A node with no children counts as foldable, and with one child the answer is that child's,
	 * so in this class only overriding subclasses keep a subtree from folding.
	 */
	protected boolean canOptimized() {				
		if (left == null) {
			if (right != null) 
				return right.canOptimized();
			return true;
		}
		if (left.canOptimized()) {
			return right == null || right.canOptimized();
		}
		return false;
	}

	Expression optimize() {				
		if (canOptimized()) {
			// calculate runs here, so the constant holds the value at optimize time.
			return new ConstantExpression(this.calculate());
		}
		// When this node cannot fold, each child is optimized and replaced, so the node survives
		// with possibly folded children.
		if (left != null) left = left.optimize();
		if (right != null) right = right.optimize();		
		
		return this;
	}
	
	Expression resolve(Resolver resolver) {
		if (this instanceof TriggerResolver) {
			// calculate is called before the cell is read; a cell without content is registered
			// with the resolver before its value is frozen into a constant.
			this.calculate();
			Cell2 cell = ((TriggerResolver)this).getCell();
			if (cell.getContent() == null) {
				resolver.register(cell);
			}			
			return new ConstantExpression(cell.getValue());			
		}
		
		if (left != null) {
			left = left.resolve(resolver);
		}
		
		if (right != null) {
			right = right.resolve(resolver);
		}
		
		return this;
	}
	
	Expression resolveRight(Resolver resolver) {
		if (this instanceof TriggerResolver) {
			// Unlike resolve, this path uses evaluateLocal and registers nothing with the
			// resolver.
			Cell2 cell = ((TriggerResolver)this).evaluateLocal();						
			return new ConstantExpression(cell.getValue());			
		}
		
		if (left != null) {
			left = left.resolveRight(resolver);
		}
		
		if (right != null) {
			right = right.resolveRight(resolver);
		}
		
		return this;
	}
}
