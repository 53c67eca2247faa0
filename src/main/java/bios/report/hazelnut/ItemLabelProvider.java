/*
 * Contract for supplying an item's display text, tooltip and image, plus a refresh hook.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.Image;

public interface ItemLabelProvider {

	public abstract void refresh();

	public abstract String getText(Object obj);

	public abstract String getTooltip(Object obj);

	public abstract Image getImage(Object obj);
}
