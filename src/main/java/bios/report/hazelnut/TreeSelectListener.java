/*
 * Shows the page of the owning pie chart panel that matches the selected tree item's text, then
 * lays out the host. Six labels map to six panels. Each branch lays out the host itself, so text
 * matching no label changes nothing and skips the layout.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class TreeSelectListener extends SelectionAdapter {
	final PieChartPanel owner;

	TreeSelectListener(PieChartPanel owner) {
		this.owner = owner;
	}

	@Override
	@SuppressWarnings("nls")
	public void widgetSelected(SelectionEvent se) {
		TreeItem i = (TreeItem) se.item;
		String s = i.getText();
		// Matching is exact string equality on the item's text.
		if (s.equals(labels[4]))
		{
			PieChartPanel.stackLayoutOf(owner).topControl = PieChartPanel.firstPanelOf(owner);
			PieChartPanel.hostOf(owner).layout();
		}

		else if (s.equals(labels[5]))
		{
			PieChartPanel.stackLayoutOf(owner).topControl =owner.legendPanel;
			PieChartPanel.hostOf(owner).layout();
		}

        else if (s.equals(labels[0]) )
		{
			PieChartPanel.stackLayoutOf(owner).topControl = owner.valuesPanel;
			PieChartPanel.hostOf(owner).layout();
		}
		else if (s.equals(labels[1]) )
		{
			PieChartPanel.stackLayoutOf(owner).topControl = owner.colorsPanel;
			PieChartPanel.hostOf(owner).layout();
		}

		else if (s.equals(labels[3]) )
		{
			PieChartPanel.stackLayoutOf(owner).topControl = owner.sizePanel;
			PieChartPanel.hostOf(owner).layout();
		}

		else if (s.equals(labels[2]))
		{
			PieChartPanel.stackLayoutOf(owner).topControl = PieChartPanel.lastPanelOf(owner);
			PieChartPanel.hostOf(owner).layout();
		}

	}

	private static final String[] labels;

	static {
		String[] encoded = { "", "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			labels[i] = decode(encoded[i]);
	}

	/**
	 * Each char is XORed with one of five keys chosen by its index modulo 5, so index 6 uses 108;
	 * the result is interned.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 120; break;
			case 1: key = 108; break;
			case 2: key = 108; break;
			case 3: key = 45; break;
			default: key = 1; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
