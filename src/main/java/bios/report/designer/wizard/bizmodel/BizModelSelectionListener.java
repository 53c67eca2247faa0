/*
 * Keeps the detail area of the business-model page in step with the tree selection. For the first
 * selected element it sets the group caption, chooses the StackLayout's top control and passes the
 * node to the panel behind the currently selected tab. TableMap and SqlMap nodes each use their
 * own tab folder, while Parameter and Variable nodes share the link panel. A Map holding a
 * BizModel either shows the link-panel composite or clears the top control, depending on its name
 * entry. The group is laid out last so that the new top control appears.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.SqlMap;
import bios.report.core.model.bizmodel.TableMap;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;

import java.util.Map;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * 业务模型树选择监听
 *
 *
 */
class BizModelSelectionListener implements ISelectionChangedListener {

    /**
     * Page whose widgets are reached through its static getters.
     */
    final BizModelWizardPage page;

    // 加密的界面文本
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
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
                    key = 50;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * 构造函数
     *
     * @param page {@link BizModelWizardPage}
     */
    BizModelSelectionListener(BizModelWizardPage page) {
        this.page = page;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(
     * org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event) {

        // The cast is to the concrete StructuredSelection class. An empty selection returns at
        // once and leaves the current view and caption unchanged.
        StructuredSelection selection = (StructuredSelection) event.getSelection();
        if (selection.isEmpty()) {
            return;
        }
        Object element = selection.getFirstElement();
        if (element instanceof Map) {
            Map fileModel = (Map) element;
            // A Map without a BizModel under this key changes nothing before the final layout.
            if (fileModel.get(STRINGS[3]) instanceof BizModel) {
                // The same entry supplies both the caption and the value tested below.
                BizModelWizardPage.getTreeGroupOf(page).setText((String) fileModel.get(STRINGS[0]));
                if (STRINGS[2].equals(fileModel.get(STRINGS[0]))) {
                    BizModelWizardPage.getStackLayoutOf(page).topControl = BizModelWizardPage.getLinkPanelCompositeOf(page);
                } else {
                    // A null top control leaves the stacked area blank after layout.
                    BizModelWizardPage.getStackLayoutOf(page).topControl = null;
                }
            }
        } else if (element instanceof TableMap) {
            TableMap map = (TableMap) element;
            BizModelWizardPage.getTreeGroupOf(page).setText(STRINGS[5] + map.getName());
            BizModelWizardPage.getStackLayoutOf(page).topControl = BizModelWizardPage.getLinkTabFolderOf(page);
            // The map is stored on the folder widget itself. Only the panel of the visible tab is
            // given the map below.
            BizModelWizardPage.getLinkTabFolderOf(page).setData(map);

            // Only the panel of the selected tab is updated. For example, index 1 sends the map to
            // the map tab panel, and any index above 3 updates no panel.
            switch (BizModelWizardPage.getLinkTabFolderOf(page).getSelectionIndex()) {
                case 0:
                    BizModelWizardPage.getParamTabPanelOf(page).setTableMap(map);
                    break;
                case 1:
                    BizModelWizardPage.getMapTabPanelOf(page).setViewMap(map);
                    break;
                case 2:
                    BizModelWizardPage.getSqlTabPanelOf(page).setViewMap(map);
                    break;
                case 3:
                    BizModelWizardPage.getVariableTabPanelOf(page).setViewMap(map);
                    break;
                default:

                    break;
            }

        } else if (element instanceof SqlMap) {
            SqlMap map = (SqlMap) element;
            BizModelWizardPage.getTreeGroupOf(page).setText(STRINGS[6] + map.getName());
            // SqlMap nodes use a separate tab folder, with its own tab order of three panels.
            BizModelWizardPage.getStackLayoutOf(page).topControl = BizModelWizardPage.getParamTabFolderOf(page);
            BizModelWizardPage.getParamTabFolderOf(page).setData(map);
            switch (BizModelWizardPage.getParamTabFolderOf(page).getSelectionIndex()) {
                case 0:
                    BizModelWizardPage.getParamMapTabPanelOf(page).setViewMap(map);
                    break;
                case 1:
                    // This tab takes the SqlMap's parameter list instead of the map.
                    BizModelWizardPage.getParamTableOf(page).setParams(map.getParams());
                    break;
                case 2:
                    BizModelWizardPage.getParamVariableTabPanelOf(page).setViewMap(map);
                    break;

                default:
                    break;
            }

        } else if (element instanceof Parameter) {
            Parameter parameter = (Parameter) element;
            BizModelWizardPage.getTreeGroupOf(page).setText(STRINGS[4] + parameter.getName());
            BizModelWizardPage.getStackLayoutOf(page).topControl = BizModelWizardPage.getLinkPanelOf(page);
            // Parameter and Variable nodes share one panel, and setDocket accepts either kind.
            BizModelWizardPage.getLinkPanelOf(page).setDocket(parameter);
        } else if (element instanceof Variable) {
            Variable variable = (Variable) element;
            BizModelWizardPage.getTreeGroupOf(page).setText(STRINGS[1] + variable.getName());
            BizModelWizardPage.getStackLayoutOf(page).topControl = BizModelWizardPage.getLinkPanelOf(page);
            BizModelWizardPage.getLinkPanelOf(page).setDocket(variable);
        }
        // Runs for every non-empty selection. StackLayout shows a new top control only after its
        // parent is laid out again.
        BizModelWizardPage.getTreeGroupOf(page).layout();
    }

}
