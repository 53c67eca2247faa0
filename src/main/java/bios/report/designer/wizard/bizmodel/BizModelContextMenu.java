/*
 * Builds the right-click menu for one node of the business-model tree. fill checks the node's
 * runtime type (SqlMap, TableMap, a Map holding a BizModel, Parameter or Variable) and adds push
 * items, each wired to a listener that is given this menu object. Listeners reach the page through
 * the package-visible page field and the clicked node through getElement, so the node stored by
 * the constructor is the state they share. For Map nodes a kind entry picks at most one item, and
 * the items wired to OpenCalcFieldListener and TableMapAddAdapter are disabled unless the page's
 * data source exists and its type equals a fixed label.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.SqlMap;
import bios.report.core.model.bizmodel.TableMap;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.hazelnut.ImageUtils;

import java.util.Map;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PlatformUI;

/**
 * 业务模型树右键菜单
 *
 *
 */
class BizModelContextMenu extends ContributionItem {

    /**
     * Page that owns the tree; listeners in the package read it directly through this field.
     */
    final BizModelWizardPage page;
    /**
     * Tree node the menu was opened on. fill branches on its type, and getElement hands it to the
     * listeners.
     */
    private Object element;

    // 加密的界面文本
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * 解密界面文本
     *
     * @param encoded 加密文本
     * @return 解密后的文本
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // takes 7 % 5 = 2, the third key. Running the same cycle twice gives back the input. The
        // result is interned, so equal texts share one String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * 构造函数
     * @param page {@link BizModelWizardPage}
     * @param element 业务模型树节点
     */
    BizModelContextMenu(BizModelWizardPage page, Object element) {
        super();
        this.page = page;
        this.element = element;
    }

    /**
     * 添加右键菜单并监听菜单事件
     * @param menu 右键菜单
     * @param index 位置标识
     * @see org.eclipse.jface.action.ContributionItem#fill(org.eclipse.swt.widgets.Menu, int)
     */
    public void fill(Menu menu, int index) {
        MenuItem item;
        // The branches are exclusive and tested in this order. A node that matches none of them,
        // or a Map whose source entry is not a BizModel, adds no items here.
        if (element instanceof SqlMap) {
            item = new MenuItem(menu, SWT.PUSH);
            item.setText(STRINGS[9]);
            item.setImage(ImageUtils.loadImage(STRINGS[0]));
            // Only this menu is passed, so the listener can reach the page through the page field
            // and the node through getElement.
            item.addSelectionListener(new SqlMapEditListener(this));

            item = new MenuItem(menu, SWT.PUSH);
            item.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(
                    STRINGS[17]));
            item.setText(STRINGS[11]);
            item.addSelectionListener(new SqlMapDeleteListener(this));
        } else if (element instanceof TableMap) {
            item = new MenuItem(menu, SWT.PUSH);
            item.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(
                    STRINGS[17]));
            item.setText(STRINGS[11]);
            item.addSelectionListener(new DeleteTableMapAdapter(this));
        } else if (element instanceof Map) {
            // A raw Map node keeps its BizModel under one key and its kind under another. The kind
            // is compared with equals on the constant, so a missing kind entry matches no branch.
            Map fileObject = (Map) element;
            Object sourceObject = fileObject.get(STRINGS[16]);
            if (sourceObject instanceof BizModel) {
                BizModel bizModel = (BizModel) sourceObject;

                if (STRINGS[1].equals(fileObject.get(STRINGS[6]))) {
                    item = new MenuItem(menu, SWT.PUSH);
                    item.setText(STRINGS[8]);
                    item.setImage(ImageUtils.loadImage(STRINGS[2]));
                    item.addSelectionListener( new ContextMenuAddListener(this));
                } else if (STRINGS[3].equals(fileObject.get(STRINGS[6]))) {
                    item = new MenuItem(menu, SWT.PUSH);
                    item.setText(STRINGS[15]);
                    item.setImage(ImageUtils.loadImage(STRINGS[5]));
                    item.addSelectionListener(new ContextMenuRemoveListener(this));
                } else if (STRINGS[7].equals(fileObject.get(STRINGS[6]))) {
                    item = new MenuItem(menu, SWT.PUSH);
                    item.setText(STRINGS[14]);
                    item.setImage(ImageUtils.loadImage(STRINGS[12]));
                    item.addSelectionListener(new OpenCalcFieldListener(this, bizModel));

                    // The item is disabled rather than left out when the page has no data source
                    // or the source's type differs from the expected label. The null test
                    // short-circuits, so getType is only called on a non-null source.
                    if (BizModelWizardPage.getDataSourceOf(page) == null
                            || !STRINGS[18].equals(BizModelWizardPage.getDataSourceOf(page).getType())) {
                        item.setEnabled(false);
                    }

                } else if (STRINGS[10].equals(fileObject.get(STRINGS[6]))) {
                    item = new MenuItem(menu, SWT.PUSH);
                    item.setText(STRINGS[4]);
                    item.setImage(ImageUtils.loadImage(STRINGS[13]));
                    item.addSelectionListener(new TableMapAddAdapter(this, bizModel));

                    if (BizModelWizardPage.getDataSourceOf(page) == null
                            || !STRINGS[18].equals(BizModelWizardPage.getDataSourceOf(page).getType())) {
                        item.setEnabled(false);
                    }
                }

            }

        } else if (element instanceof Parameter) {
            // Unlike the SqlMap and TableMap branches, the Parameter and Variable branches give
            // their listeners the typed node directly, together with the menu.
            Parameter parameter = (Parameter) element;

            item = new MenuItem(menu, SWT.PUSH);
            item.setText(STRINGS[9]);
            item.setImage(ImageUtils.loadImage(STRINGS[0]));
            item.addSelectionListener(new ParameterEditAdapter(this, parameter));

            item = new MenuItem(menu, SWT.PUSH);
            item.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(
                    STRINGS[17]));
            item.setText(STRINGS[11]);
            item.addSelectionListener(new ParameterRemoveAdapter(this, parameter));
        } else if (element instanceof Variable) {
            Variable variable = (Variable) element;

            item = new MenuItem(menu, SWT.PUSH);
            item.setText(STRINGS[9]);
            item.setImage(ImageUtils.loadImage(STRINGS[0]));
            item.addSelectionListener(new VariableSelectListener(this, variable));

            item = new MenuItem(menu, SWT.PUSH);
            item.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(
                    STRINGS[17]));
            item.setText(STRINGS[11]);
            item.addSelectionListener(new VariableDeleteListener(this, variable));
        }

    }

    /**
     * 获得菜单对应的业务模型树节点
     * @param contextMenu {@link BizModelContextMenu}
     * @return 业务模型树节点
     */
    static Object getElement(BizModelContextMenu contextMenu) {
        // Static accessor that lets the listeners read the private node. It returns whatever the
        // constructor received.
        return contextMenu.element;
    }

}
