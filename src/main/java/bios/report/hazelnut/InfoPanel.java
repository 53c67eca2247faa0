/*
 * A bordered three-column strip of labels for a toolbar window. It registers itself as a report
 * listener and rewrites the middle label from the canvas's summary start and end on each report
 * event. The left label shows a limit from the preference store only for report type 3. Its label
 * texts come from a four-entry table filled when the class loads.
 */
package bios.report.hazelnut;

import bios.report.designer.Activator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class InfoPanel
    implements ReportEventListener
{
    private Label limitLabel;
    private Label summaryLabel;
    private Label titleLabel;
    private ToolbarWindow context;
    
    public InfoPanel(Composite parent, ToolbarWindow context)
    {
        this.context = context;
        // Registration happens before the labels are created.
        context.addListener(this);
        
        
        Composite panel = new Composite(parent, SWT.BORDER);
        panel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        panel.setLayout(new GridLayout(3, false));
        
        limitLabel = new Label(panel, SWT.CENTER);
        
        summaryLabel = new Label(panel, SWT.CENTER);
        // Only the summary label grabs extra horizontal space, so the outer labels keep their
        // natural width.
        summaryLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        titleLabel = new Label(panel, SWT.CENTER);
        // For any report type other than 3, the limit label is left without text.
        if (context.getModel().getReportType() == 3)
        {
            int limit = Activator.getDefault().getPreferenceStore().getInt(texts[1]);
            // The stored limit is raised to at least 150. A stored 100 displays as 150, and 400
            // stays 400.
            limit = Math.max(limit, 150);
            limitLabel.setText(texts[2] + limit + texts[0]);
        }
    }

    @Override
    public void onReportEvent(ReportEvent event)
    {
        StringBuffer buffer = new StringBuffer();
        // The label text is rebuilt from scratch on every event, so it shows only the latest start
        // and end.
        buffer.append("").
            append(context.getCanvas().getSummaryStart()).
            append(texts[3]).
            append("").
            append(context.getCanvas().getSummaryEnd()).
            append("");
        summaryLabel.setText(buffer.toString());
    }

    private static final String texts[];
    // decodes the string table
    static 
    {
        String as[] = new String[4];
        String as1[] = as;
        int i = 0;
        String s = "";
        int j = -1;
        // The loop fills the table in index order. It starts in the default case with j = -1 and
        // writes entry 0, then cases 0, 1 and 2 write entries 1, 2 and 3, and case 2 ends the
        // loop.
        do
        {
            int k = j;
            char ac[] = s.toCharArray();
            int l = ac.length;
            for (int i1 = 0; l > i1; i1++)
            {
                char c = ac[i1];
                int j1;
                // Each character is XORed with a key chosen by its position modulo 5, the same way
                // for every entry.
                switch (i1 % 5)
                {
                case 0:
                    j1 = 36;
                    break;

                case 1:
                    j1 = 71;
                    break;

                case 2:
                    j1 = 98;
                    break;

                case 3:
                    j1 = 62;
                    break;

                default:
                    j1 = 30;
                    break;
                }
                ac[i1] = (char)(c ^ j1);
            }

            String s1 = (new String(ac)).intern();
            switch (k)
            {
            case 0:
                as1[i] = s1;
                as1 = as;
                i = 2;
                s = "";
                j = 1;
                continue;

            case 1:
                as1[i] = s1;
                as1 = as;
                i = 3;
                s = "";
                j = 2;
                continue;

            case 2:
                as1[i] = s1;
                break;

            default:
                as1[i] = s1;
                as1 = as;
                i = 1;
                s = "";
                j = 0;
                continue;
            }
            break;
        } while (true);
        texts = as;
    }
}
