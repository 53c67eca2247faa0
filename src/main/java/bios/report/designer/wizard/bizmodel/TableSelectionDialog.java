/*
 * Dialog that lists a data source's tables as check boxes and rebuilds a business model's
 * table-map list from the checked ones. The constructor loads the table names once, and
 * createDialogArea fills the viewer and pre-checks names that already have a map. okPressed builds
 * a new list: it keeps existing maps for checked names and creates and initialises maps for newly
 * checked ones. Unchecked names lose their maps, and maps whose table is not in the loaded name
 * list are dropped as well.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.DbUtil;
import bios.report.core.model.bizmodel.TableMap;
import bios.report.designer.core.DataSource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 表选择框
 * 
 * 
 */
public class TableSelectionDialog extends Dialog {
	/**
	 * 当前数据源
	 */
	private DataSource designer;
	/**
	 * 展示可选表的列表
	 */
	private CheckboxTableViewer tableViewer;
	/**
	 * 业务模型
	 */
	private BizModel bizModel;
	/**
	 * 数据源中的表名列表
	 */
	private List tableNames;

	/**
	 * 加密的标题文本
	 */
	private static final String TITLE = decode("");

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
				key = 66;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 35;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * 构造函数
	 * 
	 * @param shell
	 * @param designer 当前数据源
	 * @param bizModel 业务模型
	 */
	@SuppressWarnings("unchecked")
	protected TableSelectionDialog(Shell shell, DataSource designer,
			BizModel bizModel) {
		super(shell);
		this.designer = designer;
		this.bizModel = bizModel;
		if (designer != null) {
			// Table names are fetched once, when the dialog is constructed, and reused by every
			// later step.
			tableNames = DbUtil.getTables(designer.getConnection());
		} else {
			tableNames = new ArrayList();
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The window title is the fixed label followed by the data source's name.
		newShell.setText(TITLE + designer.getName() + "");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// 设置布局
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 10;
		gridLayout.marginTop = 10;
		parent.setLayout(gridLayout);
		tableViewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER
				| SWT.FULL_SELECTION);
		tableViewer.setContentProvider(new TableContentProvider(this));
		tableViewer.setLabelProvider(new ParamLabelProvider(this));
		tableViewer.setInput(tableNames);
		// 加表头
		Table paramTable = tableViewer.getTable();
		TableColumn column = new TableColumn(paramTable, SWT.NONE);
		column.setWidth(250);

		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.heightHint = 180;
		paramTable.setLayoutData(gridData);
		// Checking has to come after setInput, because setChecked acts only on elements the viewer
		// already holds.
		checkTables();
		return parent;
	}

	/**
	 * 勾选业务模型中已有表映射的表
	 */
	private void checkTables() {
		// For n tables and m maps this makes up to n×m name comparisons. The break stops at the
		// first map with a matching name.
		List mapList = bizModel.getTableMapList();// 获得表映射列表
		for (int i = 0; i < tableNames.size(); i++) { // 遍历所有表名集合
			String tableName = (String) tableNames.get(i);
			for (int j = 0; j < mapList.size(); j++) { // 遍历表映射
				TableMap tm = (TableMap) mapList.get(j);
				if (tm.getName().equals(tableName)) { // 判断根据表名是否找到对应表映射
					tableViewer.setChecked(tableName, true);
					break;
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void okPressed() {
		// A fresh list replaces the old one, so the maps come out in table-name order, not in
		// their previous order.
		List mapList = new ArrayList();
		List tm = bizModel.getTableMapList();
		for(int i = 0; i< tableNames.size(); i++) { // 遍历配置的表
			String tableName = (String)tableNames.get(i);
			boolean find = false;
			if(tableViewer.getChecked(tableName)){ // 判断名称表是否选中 选中     
				for(int j = 0; j< tm.size(); j++) { // 先查业务模型中是否已经存在表映射
					TableMap map = (TableMap) tm.get(j);
					// An existing map is reused with its settings. If two maps share a name, only
					// the first one is kept.
					if (map.getName().equals(tableName)) {
						find = true;
						mapList.add(map);
						break;
					}
				}
				
				if(!find) { // 业务模型中没有 并且页面选中  则新建表映射并 初始化字段信息
					// A new map gets its fields from the live connection and is tied to the model
					// before it joins the list.
					TableMap bean = new TableMap(tableName,""); // 新建表映射
					bean.initDbFields(designer.getConnection()); // 初始化字段
					bean.setParent(bizModel);
					mapList.add(bean);
				}
			} 
		}
		// The list is replaced before super.okPressed closes the dialog. Cancel skips this step,
		// so the model stays as it was.
		bizModel.setTableMapList(mapList);  // 最后保存到表映射列表
		super.okPressed();
	}
}
