/*
 * Tree selection handler that switches the visible chart settings page. The clicked item's text is
 * matched against four STRINGS entries. The matching page becomes topControl of the owner's page
 * layout, and the page container is then laid out again. STRINGS[2], [1], [3] and [0] select the
 * basic, second, advanced and third pages, in that order of testing.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class TreeSelectionPageListener extends SelectionAdapter {
	final ChartSettingsPage owner;
	private static final String[] STRINGS;

	TreeSelectionPageListener(ChartSettingsPage tableowner) {
		super();
		this.owner = tableowner;
	}
	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
	    // With ChartComposite.fallThrough false, the first match returns at once. With it true,
	    // every later test still runs, so several matching texts would leave the last matching
	    // page on top.
	    boolean flag = ChartComposite.fallThrough;
	    // The event item is cast to TreeItem, so this listener expects events from a tree.
	    TreeItem treeitem = (TreeItem) selectionevent.item;
	    String s = treeitem.getText();
	    if (s.equals(STRINGS[2])) {
	        // Each assignment of topControl is followed by layout() on the pages container so the
	        // switch is applied.
	        ChartSettingsPage.getPageLayout(this.owner).topControl = ChartSettingsPage.getBasicPage(this.owner);
	        ChartSettingsPage.getPages(this.owner).layout();
	        if (!flag)
	            return;
	    }
	    if (s.equals(STRINGS[1])) {
	        // The second page is read straight from the owner's secondPage field, unlike the other
	        // pages, which come through static accessors.
	        ChartSettingsPage.getPageLayout(this.owner).topControl = this.owner.secondPage;
	        ChartSettingsPage.getPages(this.owner).layout();
	        if (!flag)
	            return;
	    }
	    if (s.equals(STRINGS[3])) {
	        ChartSettingsPage.getPageLayout(this.owner).topControl = ChartSettingsPage.getAdvancedPage(this.owner);
	        ChartSettingsPage.getPages(this.owner).layout();
	        if (!flag)
	            return;
	    }
	    // The last test needs no return; text that matches none of the four entries leaves the
	    // current page showing.
	    if (s.equals(STRINGS[0])) {
	        ChartSettingsPage.getPageLayout(this.owner).topControl = ChartSettingsPage.getThirdPage(this.owner);
	        ChartSettingsPage.getPages(this.owner).layout();
	    }
	}

	static {
	    // Builds the four STRINGS entries by XORing each char with a key cycling by index mod 5
	    // (84, 18, 55, 13, 107), then interning the result.
	    int i = 0;
	    String as[] = new String[4];
	    char ac[];
	    int j = (ac = "".toCharArray()).length;
	    for (int l = 0; j > l; l++) {
	        char c = ac[l];
	        byte byte0;
	        switch (l % 5) {
	        case 0: // '\0'
	            byte0 = 84;
	            break;

	        case 1: // '\001'
	            byte0 = 18;
	            break;

	        case 2: // '\002'
	            byte0 = 55;
	            break;

	        case 3: // '\003'
	            byte0 = 13;
	            break;

	        default:
	            byte0 = 107;
	            break;
	        }
	        ac[l] = (char) (c ^ byte0);
	    }

	    String s = (new String(ac)).intern();
	    as[i++] = s;
	    String s1;
	    int k = j;
	    char ac1[];
	    int i1 = (ac1 = "".toCharArray()).length;
	    for (int j1 = 0; i1 > j1; j1++) {
	        char c1 = ac1[j1];
	        byte byte1;
	        switch (j1 % 5) {
	        case 0: // '\0'
	            byte1 = 84;
	            break;

	        case 1: // '\001'
	            byte1 = 18;
	            break;

	        case 2: // '\002'
	            byte1 = 55;
	            break;

	        case 3: // '\003'
	            byte1 = 13;
	            break;

	        default:
	            byte1 = 107;
	            break;
	        }
	        ac1[j1] = (char) (c1 ^ byte1);
	    }

	    // The locals s and s1 are reused across entries; only the order of the as[i++] stores
	    // fixes which index each string gets.
	    s = (new String(ac1)).intern();
	    as[i++] = s;
	    j = i1;
	    char ac2[];
	    int k1 = (ac2 = "".toCharArray()).length;
	    for (int l1 = 0; k1 > l1; l1++) {
	        char c2 = ac2[l1];
	        byte byte2;
	        switch (l1 % 5) {
	        case 0: // '\0'
	            byte2 = 84;
	            break;

	        case 1: // '\001'
	            byte2 = 18;
	            break;

	        case 2: // '\002'
	            byte2 = 55;
	            break;

	        case 3: // '\003'
	            byte2 = 13;
	            break;

	        default:
	            byte2 = 107;
	            break;
	        }
	        ac2[l1] = (char) (c2 ^ byte2);
	    }

	    s1 = (new String(ac2)).intern();
	    as[i++] = s1;
	    char ac3[];
	    int i2 = (ac3 = "".toCharArray()).length;
	    for (int j2 = 0; i2 > j2; j2++) {
	        char c3 = ac3[j2];
	        byte byte3;
	        switch (j2 % 5) {
	        case 0: // '\0'
	            byte3 = 84;
	            break;

	        case 1: // '\001'
	            byte3 = 18;
	            break;

	        case 2: // '\002'
	            byte3 = 55;
	            break;

	        case 3: // '\003'
	            byte3 = 13;
	            break;

	        default:
	            byte3 = 107;
	            break;
	        }
	        ac3[j2] = (char) (c3 ^ byte3);
	    }

	    s = (new String(ac3)).intern();
	    as[i++] = s;
	    j = i2;
	    STRINGS = as;
	}
}
