/*
 * Lets the user pick a file path for the data source dialog's target field. It works like the
 * source browse listener: the file dialog opens at the target text, uses one extension filter
 * built once at class load, and a chosen path overwrites the target text.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;

class BrowseSecondFileListener extends SelectionAdapter
{
    final DataSourceDialog dialog;

    BrowseSecondFileListener(DataSourceDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * 打开文件选择框事件
     * 
     * @param e
     * @return void
     */
    public void widgetSelected(SelectionEvent e)
    {
        FileDialog fileDialog = new FileDialog(dialog.getShell());
        // Seeding with the current target text makes a repeated browse begin at the previous
        // choice.
        fileDialog.setFileName(DataSourceDialog.getTargetText(dialog).getText());
        fileDialog.setFilterExtensions(new String[] {filterExtension});
        String value = fileDialog.open();
        // A null result means the dialog was cancelled, and the target text is left untouched.
        if (value != null)
        {
            DataSourceDialog.getTargetText(dialog).setText(value);
        }
    }
    
    private static final String filterExtension;

    static
    {
        // 按位置循环异或还原字符串
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key depends on position modulo 5, so position 6 gives 6 % 5 = 1 and key 87.
            switch (i % 5)
            {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        filterExtension = new String(chars).intern();
    }
}
