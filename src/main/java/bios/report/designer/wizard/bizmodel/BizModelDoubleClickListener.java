/*
 * Handles double-clicks in the business-model tree, using only the first selected element. A
 * SqlMap opens SqlMapDialog with the page's data source and business model, and the parameter tree
 * is refreshed only when the dialog returns OK; without a data source nothing happens for a
 * SqlMap. Parameter and Variable nodes are passed to the page's editEntryOf, each with its own
 * label from STRINGS.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.SqlMap;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;

/**
 * 树双击监听
 *
 *
 */
class BizModelDoubleClickListener implements IDoubleClickListener {

    final BizModelWizardPage page;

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
        // Each character is XORed with one of five keys chosen by index modulo 5, the same scheme
        // as the menu class but with different keys. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * 构造函数
     *
     * @param page
     */
    BizModelDoubleClickListener(BizModelWizardPage page) {
        this.page = page;
    }

    @Override
    public void doubleClick(DoubleClickEvent event) {
        // The cast assumes the viewer delivers a structured selection. An empty selection gives a
        // null first element, which matches none of the instanceof tests below.
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        Object object = selection.getFirstElement();
        if (object instanceof SqlMap && BizModelWizardPage.getDataSourceOf(page) != null) {
            SqlMapDialog dialog = new SqlMapDialog(page.getShell(), BizModelWizardPage.getDataSourceOf(page),
                    BizModelWizardPage.getBizModelOf(page), (SqlMap) object);
            // Refreshes only on OK, so a cancelled dialog leaves the tree as it was.
            if (dialog.open() == Window.OK) {
                BizModelWizardPage.getParamTreeOf(page).refresh();
            }
        }
        if (object instanceof Parameter) {
            BizModelWizardPage.editEntryOf(page, object, STRINGS[1]);
        } else if (object instanceof Variable) {
            BizModelWizardPage.editEntryOf(page, object, STRINGS[0]);
        }

    }

}
