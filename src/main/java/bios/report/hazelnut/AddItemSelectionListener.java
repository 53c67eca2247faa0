/*
 * Appends a new series entry to the chart settings page when its add control is selected, then
 * shows it as the selected, focused row of the series table. Each new entry starts with a blank
 * name and value and a colour parsed from a class constant.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddItemSelectionListener extends SelectionAdapter {

    final ChartSettingsPage list;

    AddItemSelectionListener(ChartSettingsPage list) {
        super();
        this.list = list;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        FillinModel item = new FillinModel(list);
        FillinModel.setName(item, "");
        FillinModel.setValue(item, "");
        FillinModel.setColor(item, ColorConverter.parseColor(DEFAULT_COLOR));
        // The refresh must follow the add so that the table has a row for the new entry before it
        // is selected. With three entries, the new one lands at index 3, which is size minus one.
        ChartSettingsPage.getSeriesItems(list).add(item);
        ChartSettingsPage.getSeriesViewer(list).refresh();
        ChartSettingsPage.getSeriesViewer(list).getTable().setSelection(ChartSettingsPage.getSeriesItems(list).size() - 1);
        ChartSettingsPage.getSeriesViewer(list).getTable().forceFocus();
    }

    private static final String DEFAULT_COLOR = decode("");

    // Strings are stored XOR-masked with a five-step key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
