/*
 * Fills an SWT menu for an expression-builder dialog. The panel holds the dialog and a title. fill
 * adds four push items to the given menu and a cascade item whose submenu holds five more. Each
 * item gets a listener built from this panel, and those listeners can reach the dialog and title
 * through the static accessors getHost and getTitle. Item labels come from a ten-slot table filled
 * by the static initializer.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class ExpressionPanel extends ContributionItem
{
    /**
     * Dialog the menu actions work on, exposed to listeners only through getHost.
     */
    private final ExpressionBuilderDialog host;
    private final String title;
    /**
     * Read at the start of each fill; when nonzero, that fill call flips AppConfig.enabled once.
     */
    public static int menuFlag;
    /**
     * Ten menu labels, indexed directly by fill; every index used must stay below 10.
     */
    private static final String[] strings;

    static {
        // Slot 0 is written first from the entry state -1, and state n writes slot n + 1 until
        // state 8 writes slot 9 and publishes the table.
        String[] table = new String[10];
        String[] cursor = table;
        int slot = 0;
        String chunk = "";
        int state = -1;
        while (true) {
            int current = state;
            char[] chars = chunk.toCharArray();
            int len = chars.length;
            char[] chars1 = chars;
            for (int pos = 0; (len = len) > pos; pos++) {
                char[] buf = chars1;
                int idx = pos;
                char ch = buf[idx];
                int key;
                // Five-position repeating XOR key; for example position 6 gives 6 % 5 = 1, so that
                // character is XORed with 82.
                switch (pos % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 24;
                        break;
                    case 3:
                        key = 79;
                        break;
                    default:
                        key = 36;
                        break;
                }
                buf[idx] = (char) (ch ^ key);
            }
            String decoded = new String(chars1).intern();
            int pos = len;
            switch (current) {
                case 0:
                    cursor[slot] = decoded;
                    cursor = table;
                    slot = 2;
                    chunk = "";
                    state = 1;
                    continue;
                case 1:
                    cursor[slot] = decoded;
                    cursor = table;
                    slot = 3;
                    chunk = "";
                    state = 2;
                    continue;
                case 2:
                    cursor[slot] = decoded;
                    cursor = table;
                    slot = 4;
                    chunk = "";
                    state = 3;
                    continue;
                case 3:
                    cursor[slot] = decoded;
                    cursor = table;
                    slot = 5;
                    chunk = "";
                    state = 4;
                    continue;
                case 4:
                    cursor[slot] = decoded;
                    cursor = table;
                    slot = 6;
                    chunk = "";
                    state = 5;
                    continue;
                case 5:
                    cursor[slot] = decoded;
                    cursor = table;
                    slot = 7;
                    chunk = "";
                    state = 6;
                    continue;
                case 6:
                    cursor[slot] = decoded;
                    cursor = table;
                    slot = 8;
                    chunk = "";
                    state = 7;
                    continue;
                case 7:
                    cursor[slot] = decoded;
                    cursor = table;
                    slot = 9;
                    chunk = "";
                    state = 8;
                    continue;
                case 8:
                    cursor[slot] = decoded;
                    strings = table;
                    break;
                default:
                    cursor[slot] = decoded;
                    cursor = table;
                    slot = 1;
                    chunk = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * The text argument becomes the contribution item's id through the superclass constructor,
     * while title is kept separately for the listeners.
     */
    public ExpressionPanel(String text, ExpressionBuilderDialog host, String title)
    {
        super(text);
        this.host = host;
        this.title = title;
    }

    /**
     * Adds items in a fixed order on each call, so the visible order matches the code order;
     * calling it twice on the same menu adds a second set.
     */
    public void fill(Menu menu, int i) {
        final int flag = ExpressionPanel.menuFlag;
        // Style 8 is SWT.PUSH, a plain clickable item.
        final MenuItem firstItem = new MenuItem(menu, 8);
        firstItem.setText(ExpressionPanel.strings[4]);
        firstItem.addSelectionListener(new ExpressionSelectionListener(this));
        final MenuItem secondItem = new MenuItem(menu, 8);
        secondItem.setText(ExpressionPanel.strings[0]);
        secondItem.addSelectionListener(new InsertTextSelectionAdapter(this));
        final MenuItem thirdItem = new MenuItem(menu, 8);
        thirdItem.setText(ExpressionPanel.strings[3]);
        thirdItem.addSelectionListener(new InsertTextSelectionAdapter2(this));
        final MenuItem fourthItem = new MenuItem(menu, 8);
        fourthItem.setText(ExpressionPanel.strings[2]);
        fourthItem.addSelectionListener(new BrowseSelectionListener(this));
        // Style 64 is SWT.CASCADE, an item that opens the submenu attached below.
        final MenuItem submenu = new MenuItem(menu, 64);
        submenu.setText(ExpressionPanel.strings[7]);
        // The submenu is created with menu as its parent and must be attached with setMenu before
        // its items appear under the cascade item.
        final Menu menu2 = new Menu(menu);
        submenu.setMenu(menu2);
        final MenuItem menuItem = new MenuItem(menu2, 8);
        menuItem.setText(ExpressionPanel.strings[8]);
        menuItem.addSelectionListener(new ShortcutInsertListener(this));
        final MenuItem menuItem2 = new MenuItem(menu2, 8);
        menuItem2.setText(ExpressionPanel.strings[9]);
        menuItem2.addSelectionListener(new ReportSubMenuAction1(this));
        final MenuItem menuItem3 = new MenuItem(menu2, 8);
        menuItem3.setText(ExpressionPanel.strings[5]);
        menuItem3.addSelectionListener(new InsertTextListener(this));
        final MenuItem menuItem4 = new MenuItem(menu2, 8);
        menuItem4.setText(ExpressionPanel.strings[6]);
        menuItem4.addSelectionListener(new ReportSubMenuAction3(this));
        final MenuItem menuItem5 = new MenuItem(menu2, 8);
        menuItem5.setText(ExpressionPanel.strings[1]);
        menuItem5.addSelectionListener(new InsertTextSelectionAdapter4(this));
        // The toggle depends on the flag value captured at the start of this call, not on later
        // changes to menuFlag.
        if (flag != 0) {
            AppConfig.enabled = !AppConfig.enabled;
        }
    }

    /**
     * Static accessors let listener classes in the same package read the private fields without
     * widening their visibility.
     */
    static String getTitle(final ExpressionPanel expressionPanel) {
        return expressionPanel.title;
    }

    static ExpressionBuilderDialog getHost(final ExpressionPanel expressionPanel) {
        return expressionPanel.host;
    }

}
