package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The buttons of the expression dialog's toolbar: each inserts the symbol it shows at the caret.
 */
class ToolbarActionListener extends SelectionAdapter {
	final ExpressionBuilderDialog owner;

	ToolbarActionListener(ExpressionBuilderDialog owner, Object access) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		String symbol = ((ToolItem) e.widget).getText();
		owner.insertText(symbol, symbol.length(), false);
	}
}
