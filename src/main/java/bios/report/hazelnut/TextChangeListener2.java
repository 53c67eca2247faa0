/*
 * On each text change in the owning DataSetEditor, stores the editor's current type in its page
 * map under a fixed key, if that map exists. It then refreshes the editor's state according to
 * whether the editor reports itself complete.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextChangeListener2
    implements ModifyListener
{
	
	final DataSetEditor owner;

    @Override
    public void modifyText(ModifyEvent modifyEvent)
    {
        // Without a page map, only the state refresh happens.
        if(DataSetEditor.pageMapOf(owner) != null)
            DataSetEditor.pageMapOf(owner).put(key, owner.getType());
        owner.refreshState(owner.isComplete());
    }

    TextChangeListener2(DataSetEditor editor) {
		super();
		owner = editor;
	}
    /**
     * Fixed map key, computed once in the static block below by XORing each character with a key
     * that cycles every five positions and interning the result.
     */
    private static final String key;

    static
    {
        char[] chars = "".toCharArray();
        for (int pos = 0; chars.length > pos; pos++)
        {
            int mask;
            switch (pos % 5)
            {
            case 0:
                mask = 41;
                break;
            case 1:
                mask = 28;
                break;
            case 2:
                mask = 66;
                break;
            case 3:
                mask = 90;
                break;
            default:
                mask = 3;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        key = new String(chars).intern();
    }
}
