/*
 * Places two controls in a composite, a value control and a button, side by side at the
 * composite's full height.
 */
package bios.report.designer.views.property.prop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Lays out a cell editor's value control beside its button: the button keeps its preferred width
 * at the right, the value control takes the rest.
 */
public class PairLayout extends Layout {
	private final Control value;
	private final Control button;

	public PairLayout(Control value, Control button) {
		this.value = value;
		this.button = button;
	}

	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		Point valueSize = value.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
		Point buttonSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
		// A given hint wins; otherwise the width is the sum of the preferred widths and the height
		// is the taller of the two, so a value of 80x20 and a button of 24x22 give 104x22.
		return new Point(wHint != SWT.DEFAULT ? wHint : valueSize.x + buttonSize.x,
				hHint != SWT.DEFAULT ? hHint : Math.max(valueSize.y, buttonSize.y));
	}

	@Override
	protected void layout(Composite composite, boolean flushCache) {
		Rectangle area = composite.getClientArea();
		Point buttonSize = button.computeSize(SWT.DEFAULT, area.height, flushCache);
		// Clamped so the button never exceeds the area: with an area 20 wide and a preferred
		// button width of 24, the button takes all 20 and the value control gets 0.
		int buttonWidth = Math.min(buttonSize.x, area.width);
		value.setBounds(area.x, area.y, area.width - buttonWidth, area.height);
		button.setBounds(area.x + area.width - buttonWidth, area.y, buttonWidth, area.height);
	}
}
