/*
 * Lets the user pick a file path for the data source dialog's source field. A click on the browse
 * button opens a native file dialog at the field's current text, filtered by one extension pattern
 * built once in the static block, and the chosen path replaces the field's text.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;

/**
 * 选择文件并填入源文本框
 *
 */
class BrowseFirstFileListener extends SelectionAdapter
{
    final DataSourceDialog dialog;

    BrowseFirstFileListener(DataSourceDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * 文件选择框选择事件
     * 
     * @param e
     * @return void
     */
    public void widgetSelected(SelectionEvent e)
    {
        FileDialog fileDialog = new FileDialog(dialog.getShell());// 新建一个文件选择框
        // Starting the dialog from the field's text means reopening it begins at the previously
        // chosen path.
        fileDialog.setFileName(DataSourceDialog.getSourceText(dialog).getText());// 设置文件名
        fileDialog.setFilterExtensions(new String[] {filterExtension}); // 设置选择文件类型过滤
        String value = fileDialog.open();// 打开文件
        // SWT's FileDialog.open returns null when the user cancels, so on cancel the field keeps
        // its old value.
        if (value != null)// 文件不为null，则设置value
        {
            DataSourceDialog.getSourceText(dialog).setText(value);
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
            // The key cycles with the character's position: position 7 gives 7 % 5 = 2 and key 33,
            // and positions 3 and 4 in each cycle both use 12.
            switch (i % 5)
            {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Runs once at class load, so the filter is ready before any click reaches widgetSelected.
        filterExtension = new String(chars).intern();
    }
}
