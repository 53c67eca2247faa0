/*
 * Deletes the TableMap that a context menu was opened on, after the user confirms in a dialog. It
 * removes the map from the page's business model, refreshes the parameter tree, clears the stacked
 * detail area and lays out the tree group so the blank view shows. Cancelling the dialog changes
 * nothing.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.TableMap;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * 删除表映射
 *
 *
 */
class DeleteTableMapAdapter extends SelectionAdapter {

    /**
     * Menu that created this adapter. It supplies both the page and the node to delete.
     */
    final BizModelContextMenu contextMenu;

    // 加密的界面文本
    private static final String[] STRINGS = {
            decode(""), decode("")
    };

    /**
     * 解密界面文本
     *
     * @param encoded 加密文本
     * @return 解密后的文本
     */
    private static String decode(String encoded) {
        // Each character is XORed with a five-key cycle chosen by index modulo 5, then the result
        // is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * 构造函数
     * @param contextMenu  {@link BizModelContextMenu}
     */
    DeleteTableMapAdapter(BizModelContextMenu contextMenu) {
        super();
        this.contextMenu = contextMenu;
    }

    public void widgetSelected(SelectionEvent e) {
        boolean comfirm = MessageDialog.openConfirm(contextMenu.page.getShell(), STRINGS[0], STRINGS[1]);
        if (!comfirm) {
            return;
        }

        // 从业务模型中移除表映射
        BizModelWizardPage.getBizModelOf(contextMenu.page).removeTableMap( (TableMap) BizModelContextMenu.getElement(contextMenu));
        BizModelWizardPage.getParamTreeOf(contextMenu.page).refresh();
        // Clears the detail area, which may still be showing the deleted map's tabs.
        BizModelWizardPage.getStackLayoutOf(contextMenu.page).topControl = null;
        BizModelWizardPage.getTreeGroupOf(contextMenu.page).layout();
    }
}
