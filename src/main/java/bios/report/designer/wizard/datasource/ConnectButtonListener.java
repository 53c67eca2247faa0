/*
 * Handles the connection test button on the connection page. It reads the driver and URL fields,
 * rejects an empty URL with an error message and moves focus back to the URL field, and otherwise
 * asks the page to test the connection. On success it shows an information message; both message
 * texts come from a small table filled at class load.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConnectButtonListener extends SelectionAdapter
{
    final DataSourceConnectionPage page;

    ConnectButtonListener(DataSourceConnectionPage page)
    {
        this.page = page;
    }

    /**
     * 连接测试按钮事件
     *
     * @param e
     * @return void
     */
    public void widgetSelected(SelectionEvent e)
    {
        // Both values are trimmed, so a URL of only spaces counts as empty and is rejected below.
        String dbDriver = DataSourceConnectionPage.getDriverCombo(page).getText().trim();
        String connectUrl = DataSourceConnectionPage.getUrlText(page).getText().trim();

        if (connectUrl.equals(""))
        {
            page.setErrorMessage(strings[0]);

            DataSourceConnectionPage.getUrlText(page).setFocus();
            // Returning here skips testConnection, so no connection is tried without a URL.
            return;
        }

        // When the test returns false, this listener sets no message of its own.
        if (DataSourceConnectionPage.testConnection(page, dbDriver, connectUrl))
        {
            page.setMessage(strings[1], IMessageProvider.INFORMATION);
        }

    }

    /**
     * Index 0 holds the empty-URL error and index 1 the success message, as used in
     * widgetSelected.
     */
    private static final String[] strings = new String[2];

    static
    {
        strings[0] = decode("");
        strings[1] = decode("");
    }

    /**
     * 按位置循环异或还原字符串
     *
     * @param encoded 编码后的字符串
     * @return String
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles every five characters: position 8 gives 8 % 5 = 3 and key 119.
            switch (i % 5)
            {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
