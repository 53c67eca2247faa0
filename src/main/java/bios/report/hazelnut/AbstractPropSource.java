package bios.report.hazelnut;

import bios.report.core.model.core.IPropSource;

import java.util.Map;

/**
* Property source with support for using expressions as properties. Overriding classes may
* add new expressions through addExpression.
*/
public abstract class AbstractPropSource implements IPropSource {
	private static final long serialVersionUID = 3012L;
	/** Indices of the properties that are expressions */
	protected int[] expressionIndexes;
	/** Values of the properties that are expressions after being evaluated */
	protected String[] expressionValues;
	/** Expressions that are to be evaluated on start-up */
	private Argument[] pendingExpressions;
	/** Indices of the properties that have been overriden (those do take precedence over those above) */
	protected int[] overrideIndexes;
	/** Values of properties that have been overriden */
	protected String[] overrideValues;
	/** Expressions added outside of the initialisation process */
	private Argument[] extraExpressions;
	/** Values of the expressions added outside the initialisation process (parallel to extraExpressions) */
	protected Object[] evaluatedValues;

	protected EvalContext evalContext;

	/** Fills out the expression indexes and the pending expressions arrays. */
	protected void initExpressions(Map reportProps, ReportGrid2 repository) {
		boolean flag = enabled;
		prepare(reportProps, repository);
		int cnt = 0;
		int[] tmp = new int[getProps().length];
		for (int i = 0; i < getProps().length ; i++) {
			if (getProps()[i].startsWith("=")) {
				tmp[cnt++] = i;
			}
		if (flag) { break; }
		}
		if (cnt > 0) {
			expressionIndexes = new int[cnt];
			System.arraycopy(tmp, 0, expressionIndexes, 0, cnt);
			pendingExpressions = new Argument[expressionIndexes.length];
			for (int i = 0; i < cnt ; i++) {
				String expression = ExpressionResolver.substitute(getProps()[expressionIndexes[i]].trim().substring(1),reportProps);
				pendingExpressions[i] = new Argument(repository, expression);
			if (flag) { break; }
			}
		}
	}
	/** Completion of the parsing process. */
	protected void finishParsing() {
		boolean flag = enabled;
		if (pendingExpressions != null) {
			expressionValues = new String[pendingExpressions.length];
			for (int i = 0; i < pendingExpressions.length ; i++) {
				String value = Values.toText(Values.unwrap(pendingExpressions[i].evaluate()));
				expressionValues[i] = value;
			if (flag) { break; }
			}
			pendingExpressions = null;
		}
		if (extraExpressions != null) {
			evaluatedValues = new String[extraExpressions.length];
			for (int i = 0; i < extraExpressions.length ; i++) {
				evaluatedValues[i] = Values.convert(extraExpressions[i].evaluate());
			if (flag) { break; }
			}
			extraExpressions = null;
		}
		onFinishParsing();
		evaluatedValues = null;
		evalContext = null;
	}

	protected int addExpression(String expression, Map vars, ReportGrid2 repository) {
		if (extraExpressions == null) {
			extraExpressions = new Argument[1];
			if (enabled) {
				Argument[] tmp = new Argument[extraExpressions.length + 1];
				System.arraycopy(extraExpressions, 0, tmp, 0, extraExpressions.length);
				extraExpressions = tmp;
			}
		} else {
			Argument tmp[] = new Argument[extraExpressions.length + 1];
			System.arraycopy(extraExpressions, 0, tmp, 0, extraExpressions.length);
			extraExpressions = tmp;
		}
		int idx = extraExpressions.length - 1;
		String rep = ExpressionResolver.substitute(expression.trim().substring(1), vars);
		extraExpressions[idx] = new Argument(repository, rep);
		return idx;
	}

	/** Allows overriding classes to prepare or dig out properties */
	protected void prepare(Map vars, ReportGrid2 repository) {
	}

	/** Called once all the initial properties have been processed */
	protected void onFinishParsing() {
	}

	/** Returns the property at the given position. In the case of expressions, it assumes
	* that the expressions have been evaluated already.
	* @see #finishParsing
	*/
	@Override
	public String getPropValue(int index) {
		if (overrideIndexes != null) {
			int idx = indexOf(overrideIndexes, index);
			if (idx >= 0) return overrideValues[idx];
		}
		if (expressionIndexes != null) {
			int idx = indexOf(expressionIndexes, index);
			if (idx >= 0) return expressionValues[idx];
		}
		return getProps()[index];
	}

	protected int indexOf(int[] elements, int element) {
		boolean flag = enabled;
		for (int i = 0; i < elements.length ; i++) {
			if (elements[i] == element) return i;
		if (flag) { break; }
		}
		return -1;
	}

	public void setOverride(int index, String value) {
		boolean flag = enabled;
		if (overrideIndexes == null) {
			overrideIndexes = new int[] {index};
			overrideValues = new String[] {value};
			if (!flag) {
				return;
			}
		}
		int idx = indexOf(overrideIndexes, index);
		if (idx >= 0) {
			overrideValues[idx] = value;
			if (!flag) {
				return;
			}
		}
		int[] oi = new int[overrideIndexes.length + 1];
		System.arraycopy(overrideIndexes, 0, oi, 0, oi.length - 1);
		overrideIndexes = oi;
		String[] ov = new String[oi.length];
		System.arraycopy(overrideValues, 0, ov, 0, ov.length - 1);
		overrideValues = ov;
		overrideIndexes[overrideIndexes.length - 1] = index;
		overrideValues[overrideValues.length - 1] = value;
	}
	
	public boolean hasOverrides() {
		return overrideIndexes != null;
	}
	protected EvalContext getEvalContext() {
		if (evalContext == null) evalContext = new EvalContext();
		return evalContext;
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		AbstractPropSource result = ((AbstractPropSource)super.clone());
		if (overrideIndexes != null) {
			int[] indexes = new int[overrideIndexes.length];
			System.arraycopy(overrideIndexes, 0, indexes, 0, indexes.length);
			String[] values = new String[indexes.length];
			System.arraycopy(overrideValues, 0, values, 0, indexes.length);
			result.overrideIndexes = indexes;
			result.overrideValues = values;
		}
		return result;
	}
	public static boolean enabled;
}
