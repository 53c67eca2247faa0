/*
 * Refills the URL field on the connection page when the driver combo's text changes. Each change
 * first resets the page message to the page's title text. It then compares the combo text with two
 * known driver names and writes the paired URL template into the URL field.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TypeChangeListener implements ModifyListener
{
    final DataSourceConnectionPage page;

    TypeChangeListener(DataSourceConnectionPage page)
    {
        this.page = page;
    }

    /**
     * 驱动改变时自动填充URL信息
     * 
     * @param e
     * @return void
     */
    public void modifyText(ModifyEvent e)
    {
        // Resetting the message removes any earlier error or information, such as the result of a
        // connection test.
        page.setMessage(DataSourceConnectionPage.getTitleText(page));

        // The match is exact, case-sensitive and untrimmed, so a partly typed or padded driver
        // name matches nothing and leaves the URL as it is.
        if (strings[2].equals(DataSourceConnectionPage.getDriverCombo(page).getText()))
        {
            // Setting the text overwrites whatever URL the user had typed.
            DataSourceConnectionPage.getUrlText(page).setText(strings[0]);

            if (!DataSourcePage.flag)
            {
                return;
            }
        }

        if (strings[3].equals(DataSourceConnectionPage.getDriverCombo(page).getText()))
        {
            DataSourceConnectionPage.getUrlText(page).setText(strings[1]);
        }
    }

    /**
     * Indices 2 and 3 hold driver names, and indices 0 and 1 hold the URL templates paired with
     * them.
     */
    private static final String[] strings = new String[4];

    static
    {
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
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
            // The key depends on position modulo 5: position 9 gives 9 % 5 = 4, the default
            // branch, and key 103.
            switch (i % 5)
            {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
