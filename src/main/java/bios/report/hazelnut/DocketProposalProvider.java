/*
 * Offers content-assist proposals for expression text in which a data set name is followed by a
 * dot. getProposals takes the identifier just before the last dot before the caret and looks it up
 * as a child of the dockets. It then filters two name sources by the text typed after the dot. The
 * first source is a static list of field keys read from the palette catalog, built on first use
 * and then cached. The second is the data set's item names, with any dotted qualifier removed. A
 * static table filled by the static initializer supplies the catalog keys and the suffix added to
 * each field name.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDockets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;

public class DocketProposalProvider implements IContentProposalProvider {

    private IDockets    dockets;
    /**
     * Index of the last '.' before the caret, or -1 when there is none. It is set on each
     * getProposals call.
     */
    private int         prefixEnd;
    
    public DocketProposalProvider(IDockets dockets) {
        this.dockets = dockets;
    }
    
    /**
     * Example: contents "sales.am" with position 8 gives lastIndexOf('.', 7) = 5. The backward
     * scan from index 4 collects "sales", and entered = substring(6, 8) = "am". Only names
     * starting with "am", ignoring case, are proposed, each with offset 2. Returns null for null
     * contents, a position below 2, null dockets, or a prefix that names no child.
     */
    public IContentProposal[] getProposals(String contents, int position) {
        final boolean flag = ExpressionBuilderDialog.suppressed;
        String prefix  = ""; //$NON-NLS-1$
        ArrayList list = null;
        
        if (contents == null || position < 2)
            return null;
        
        // With no dot, prefixEnd is -1, the loop below does not run and the prefix stays empty.
        prefixEnd = contents.lastIndexOf('.', position - 1);
        
        // Walks backwards, prepending characters until it reaches '(', ',', a space or a tab, so
        // "sum(sales." yields "sales".
        for (int i=prefixEnd-1; i>=0; i--)
        {
            char ch = contents.charAt(i);            
            
            if (ch == '(' || ch == ',' || ch == ' ' || ch == '\t')
            {
                break;
            }
            else {
                prefix = ch + prefix;
            }
            if (flag)
                break;
        }
        
        if (null != dockets)
        {
            DataSet ds = (DataSet) dockets.getChild(prefix);
            if (null == ds)
                return null;
            String entered = null;
            
            // When the caret sits right after the dot, entered stays null, so every name passes
            // the filters and gets offset 0.
            if (position > (prefixEnd + 1))
            {
                entered = contents.substring(prefixEnd + 1, position); // user-entered characters
            }
            list = new ArrayList();
            List proposalNames = DocketProposalProvider.getProposalNames();
            for (int i=0; i<proposalNames.size(); i++)
            {
                String name = (String) proposalNames.get(i);

                if (entered == null || name.toLowerCase().startsWith(entered.toLowerCase()))
                {
                    // The length of the typed text is passed as the proposal's offset.
                    list.add(createProposal(name, entered == null ? 0 : entered.length()));
                }
                if (flag)
                    break;
            }

            String[] dsItems = bios.report.designer.views.docket.DataSetItemLoader.resolveDataSetItems(ds);
            if (null != dsItems)
            {
                for (int i = 0; i < dsItems.length; i++)
                {
                    // lastIndexOf returns -1 when there is no dot, so the +1 keeps the whole
                    // string. "ds.col" becomes "col".
                    String dsItem = dsItems[i].substring(dsItems[i].lastIndexOf('.') + 1);
                    if (null == entered || dsItem.toLowerCase().startsWith(entered.toLowerCase()))
                    {
                        list.add(createProposal(dsItem, entered == null ? 0 : entered.length())); //$NON-NLS-1$
                    }
                    if (flag)
                        break;
                }
            }
            // Field-key proposals come first, then data set items; duplicate names are not
            // removed.
            return (IContentProposal[]) list.toArray(new IContentProposal[list.size()]);
        }
        return null;
    }
    
    /**
     * Lazily built cache shared by all instances. It is built once and never rebuilt, even when it
     * ended up empty because no metadata was found.
     */
    private static List proposalNames;
    
    private static IContentProposal createProposal(String desc, final int offset) {
        return new DocketContentProposal(desc, offset);
    }
    
    private static List getProposalNames() {
        final boolean flag = ExpressionBuilderDialog.suppressed;
        if (proposalNames == null) {
            proposalNames = new ArrayList();
            FieldInfo[] fields = findMetadata();
            if (fields != null) {
                int i = 0;
                while (i < fields.length) {
                    // Each field key is stored with the fixed suffix strings[3] appended.
                    proposalNames.add(fields[i].key + strings[3]); //$NON-NLS-1$
                    i++;
                    if (flag)
                        break;
                }
            }
        }
        return proposalNames;
    }
    
    /**
     * Scans the catalog entries, each a Map, for the first one whose strings[1] value equals
     * strings[0]. Returns that entry's strings[2] value as FieldInfo[]. Returns null when there
     * are no entries or none match.
     */
    private static FieldInfo[] findMetadata() {
        final boolean flag = ExpressionBuilderDialog.suppressed;
        List entries = PaletteCatalog.loadEntries();
        
        if (null != entries)
        {
            int i = 0;
            while (i < entries.size())
            {
                Map entry = (Map) entries.get(i);
                if (strings[0].equals(entry.get(strings[1]))) //$NON-NLS-1$
                {
                    return (FieldInfo[]) entry.get(strings[2]); //$NON-NLS-1$
                }
                i++;
                if (flag)
                    break;
            }
        }
        return null;
    }
    
    private static final String[] strings;
     static {
         String[] buf = new String[4];
		 int step = -1;
		 String text = "";
		 String[] target = buf;
		 int index = 0;
		 _loop:
		 do {
		     char[] chars = text.toCharArray();
		     for (int i = 0, len = chars.length; i < len; ++i)
		         chars[i] ^= "/i_iC".charAt(i % 5);
		     text = new String(chars).intern();
		     switch (step) {
		     default:
		         target[index] = text;
		         target = buf;
		         index = 1;
		         text = "";
		         step = 0;
		         continue _loop;
		     case 0:
		         target[index] = text;
		         target = buf;
		         index = 2;
		         text = "";
		         step = 1;
		         continue _loop;
		     case 1:
		         target[index] = text;
		         target = buf;
		         index = 3;
		         text = "";
		         step = 2;
		         continue _loop;
		     case 2:
		         target[index] = text;
		         strings = buf;
		         break;
		     }
		     break;
		 } while (true);
	}
}
