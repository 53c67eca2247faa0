/*
 * Shows the chart color style picked in a structured viewer in the owning dialog's preview, so the
 * preview changes with each new selection.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartColorStyle;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ChartStyleSelectionListener implements ISelectionChangedListener
   {
      final ChartColorStyleDialog owner;

      ChartStyleSelectionListener(ChartColorStyleDialog owner)
      {
         this.owner = owner;
      }

      public void selectionChanged(SelectionChangedEvent event)
      {
         IStructuredSelection sel = (IStructuredSelection)event.getSelection();
         // Only the first selected element is used, and it is cast to ChartColorStyle, so the
         // viewer must hold only styles. An empty selection gives null here, and that null is
         // passed on to setStyle.
         ChartColorStyle style = (ChartColorStyle)sel.getFirstElement();
         ChartColorStyleDialog.getPreview(owner).setStyle(style);
      }
   }
