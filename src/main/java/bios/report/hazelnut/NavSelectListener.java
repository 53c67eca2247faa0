/*
 * Shows the page of the owning area chart panel that matches the tree item the user selects. The
 * item text is compared with eight labels, each mapped to one of the owner's panels, and the match
 * becomes the stack layout's top control. The host is then laid out so the change appears. Text
 * matching no label leaves the top control unchanged, but the host is still laid out.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class NavSelectListener extends SelectionAdapter {
	final AreaChartPanel owner;

	NavSelectListener(AreaChartPanel owner) {
		this.owner = owner;
	}

	@Override
	@SuppressWarnings("nls")
	public void widgetSelected(SelectionEvent se) {
	 	TreeItem ti = (TreeItem) se.item;
		String s = ti.getText();
		// Matching is exact string equality on the item's text, so a tree item whose text differs
		// from every label selects no page.
		if (s.equals(labels[2]))
		{
			AreaChartPanel.stackLayoutOf(owner).topControl = AreaChartPanel.firstPanelOf(owner);
		}

		else if (s.equals(labels[4]) )
		{
			AreaChartPanel.stackLayoutOf(owner).topControl =owner.legendPanel;
		}

		else if (s.equals(labels[6]))
		{
			AreaChartPanel.stackLayoutOf(owner).topControl = owner.valuesPanel;
		}
		else if (s.equals(labels[7]))
		{
			AreaChartPanel.stackLayoutOf(owner).topControl = owner.colorsPanel;
		}

		else if (s.equals(labels[0]))
		{
			AreaChartPanel.stackLayoutOf(owner).topControl = AreaChartPanel.secondPanelOf(owner);
		}

		else if (s.equals(labels[5]))
		{
			AreaChartPanel.stackLayoutOf(owner).topControl = owner.sizePanel;
		}

		else if (s.equals(labels[3]))
		{
			AreaChartPanel.stackLayoutOf(owner).topControl = AreaChartPanel.thirdPanelOf(owner);
		}
		else if (s.equals(labels[1]))
		{
			AreaChartPanel.stackLayoutOf(owner).topControl = AreaChartPanel.fourthPanelOf(owner);
		}

		// Layout runs after every selection, matched or not; without it the stack layout would not
		// show a new top control.
		AreaChartPanel.hostOf(owner).layout();
	}

	private static final String[] labels;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			labels[i] = decode(encoded[i]);
	}

	/**
	 * Each char is XORed with one of five keys chosen by its index modulo 5, so index 8 uses 24;
	 * the result is interned.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 47; break;
			case 1: key = 28; break;
			case 2: key = 111; break;
			case 3: key = 24; break;
			default: key = 108; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
