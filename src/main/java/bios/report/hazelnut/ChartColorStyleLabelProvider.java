/*
 * Supplies table labels for chart color styles: every column of a row shows the style's name with
 * no image, and the listener and disposal hooks do nothing.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartColorStyle;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class ChartColorStyleLabelProvider implements ITableLabelProvider {
  final ChartColorStyleDialog owner;

  ChartColorStyleLabelProvider(ChartColorStyleDialog owner) {
    this.owner = owner;
  }

  public Image getColumnImage(Object element, int columnIndex) {
    return null;
  }

  public String getColumnText(Object element, int columnIndex) {
    // The cast assumes the viewer's elements are ChartColorStyle objects; any other element throws
    // ClassCastException.
    return ((ChartColorStyle) element).getName();
  }

  public void addListener(ILabelProviderListener listener) {
  }

  public void dispose() {
  }

  public boolean isLabelProperty(Object element, String property) {
    return false;
  }

  public void removeListener(ILabelProviderListener listener) {
  }
}
