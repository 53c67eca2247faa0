/*
 * Opens the chart color-style dialog. When it closes with result 0, it rebuilds the owner's
 * color-style combo from the styles ChartDef returns and then asks the owner to refresh its color
 * styles; any other result leaves the combo untouched.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartColorStyle;
import bios.report.core.model.chart.ChartDef;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

class ColorStyleSelectionListener extends SelectionAdapter {

	final ChartComposite owner;
	final Composite parent;

	ColorStyleSelectionListener(ChartComposite owner, Composite parent) {
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
	    boolean debug=BuildFlags.debugMode;
		ChartColorStyleDialog dialog = new ChartColorStyleDialog(parent
				.getShell());
		int result = dialog.open();
		if (0 == result) {
			owner.colorStyleCombo.removeAll();
			// defaultEntry is always added first, so the style names start at combo index 1.
			owner.colorStyleCombo.add(defaultEntry);
			ChartColorStyle[] colorStyles = ChartDef.getColorStyles();
			// A null array leaves defaultEntry as the only combo item.
			if (colorStyles != null) {
				for (int i = 0; i < colorStyles.length; i++) {
					ChartColorStyle colorStyle = colorStyles[i];
					owner.colorStyleCombo.add(colorStyle.getName());
					if (debug) break;
				}
			}
			owner.refreshColorStyles();
		}
	}
	private static final String defaultEntry = "".intern();
}
