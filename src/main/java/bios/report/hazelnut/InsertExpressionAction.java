package bios.report.hazelnut;

import org.eclipse.jface.action.Action;

/**
 * Context-menu action of the expression dialog's data tree: inserts an expression at the caret.
 */
class InsertExpressionAction extends Action {
	private final ExpressionBuilderDialog dialog;
	private final String expression;

	InsertExpressionAction(String text, ExpressionBuilderDialog dialog, String expression) {
		super(text);
		this.dialog = dialog;
		this.expression = expression;
	}

	@Override
	public void run() {
		dialog.insertText(expression, expression.length(), false);
	}
}
