/*
 * Shows the host page that matches the text of the selected tree item. The text is compared
 * against seven entries of a string table that the static initializer builds once, and the page
 * container is then laid out again so the new top control appears. Text that matches no entry
 * leaves the current page in place but still triggers the layout.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class TreeSelectionPageSwitcher extends SelectionAdapter
{
    final ComboOptions host;

    TreeSelectionPageSwitcher(ComboOptions host)
    {
        this.host = host;
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        boolean suppressed = ChartComposite.suppressed;
// Each match sets the top control and, while the flag is false, leaves the block at once, so only
// the first matching entry in this order takes effect.
label0:
        {
            // The cast assumes the event comes from a tree; getText is the item's label in its
            // first column.
            String key = ((TreeItem)event.item).getText();
            if(key.equals(strings[5]))
            {
                ComboOptions.getPageLayout(host).topControl = ComboOptions.getFirstPage(host);
                if(!suppressed)
                    break label0;
            }
            if(key.equals(strings[2]))
            {
                ComboOptions.getPageLayout(host).topControl = host.secondPage;
                if(!suppressed)
                    break label0;
            }
            if(key.equals(strings[6]))
            {
                ComboOptions.getPageLayout(host).topControl = host.thirdPage;
                if(!suppressed)
                    break label0;
            }
            if(key.equals(strings[1]))
            {
                ComboOptions.getPageLayout(host).topControl = host.fourthPage;
                if(!suppressed)
                    break label0;
            }
            if(key.equals(strings[4]))
            {
                ComboOptions.getPageLayout(host).topControl = ComboOptions.getFifthPage(host);
                if(!suppressed)
                    break label0;
            }
            if(key.equals(strings[0]))
            {
                ComboOptions.getPageLayout(host).topControl = host.sixthPage;
                if(!suppressed)
                    break label0;
            }
            if(key.equals(strings[3]))
                ComboOptions.getPageLayout(host).topControl = ComboOptions.getSeventhPage(host);
        }
        // Setting a StackLayout's topControl shows nothing new until the container is laid out
        // again.
        ComboOptions.getPageContainer(host).layout();
    }

    /**
     * Seven texts used as the keys compared above; filled by the static block below.
     */
    private static final String strings[];

    // Builds the XOR-masked string table.
    static 
    {
        // Runs as a small state machine: l is the pass, i the slot to fill, s the source text. The
        // first pass has l = -1, takes the default branch and fills slot 0; case k fills slot k+1
        // and moves to pass k+1; case 5 fills slot 6, publishes the array and leaves the loop.
        String as[] = new String[7];
        String as1[] = as;
        int i = 0;
        String s = "";
        int l = -1;
        do
        {
            int j1 = l;
            char ac[] = s.toCharArray();
            int k1 = ac.length;
            char ac1[] = ac;
            // Each character is combined with one of five key characters chosen by its index mod
            // 5, so indexes 0 and 5 use the same key.
            for(int i1 = 0; (k1 = k1) > i1; i1++)
            {
                char ac3[] = ac1;
                int j = i1;
                char c1 = ac3[j];
                char c;
                switch(i1 % 5)
                {
                default:
                    c = '\b';
                    break;

                case 0: // '\0'
                    c = '\013';
                    break;

                case 1: // '\001'
                    c = '{';
                    break;

                case 2: // '\002'
                    c = '\036';
                    break;

                case 3: // '\003'
                    c = 'K';
                    break;
                }
                ac3[j] = (char)(c1 ^ c);
            }

            // Interned, so equal texts share one instance; equals still does the comparison in
            // widgetSelected.
            String s1 = (new String(ac)).intern();
            int k = k1;
            switch(j1)
            {
            case 0: // '\0'
                as1[i] = s1;
                as1 = as;
                i = 2;
                s = "";
                l = 1;
                continue;

            case 1: // '\001'
                as1[i] = s1;
                as1 = as;
                i = 3;
                s = "";
                l = 2;
                continue;

            case 2: // '\002'
                as1[i] = s1;
                as1 = as;
                i = 4;
                s = "";
                l = 3;
                continue;

            case 3: // '\003'
                as1[i] = s1;
                as1 = as;
                i = 5;
                s = "";
                l = 4;
                continue;

            case 4: // '\004'
                as1[i] = s1;
                as1 = as;
                i = 6;
                s = "";
                l = 5;
                continue;

            case 5: // '\005'
                as1[i] = s1;
                strings = as;
                break;

            default:
                as1[i] = s1;
                as1 = as;
                i = 1;
                s = "";
                l = 0;
                continue;
            }
            break;
        } while(true);
    }
}
