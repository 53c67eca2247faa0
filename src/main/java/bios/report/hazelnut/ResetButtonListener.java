package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ResetButtonListener extends SelectionAdapter {
    final ChartEditDialog owner;

    ResetButtonListener(ChartEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        QueryEditor editor = new QueryEditor(this.owner.getShell(), ChartEditDialog.getChartDefOf(this.owner));
        editor.open();
    }
}
