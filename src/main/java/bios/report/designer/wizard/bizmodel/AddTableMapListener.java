/*
 * Opens a table selection dialog for the page's business model, but only when the page has a data
 * source. On OK it stores the model's table-map list in the first tree root map under key, then
 * refreshes that tree node. It also clears the stack layout's top panel and lays out the tree
 * group again. All state is reached through the wizard page's static accessors.
 */
package bios.report.designer.wizard.bizmodel;

import java.util.Map;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * SQL 테이블 매핑 추가 리스너
 */
class AddTableMapListener extends SelectionAdapter {
	/**
	 * 위자드 페이지
	 */
	final BizModelWizardPage wizard;

	/**
	 * 생성자
	 * @param page 위자드 페이지
	 */
	AddTableMapListener(BizModelWizardPage page) {
		super();
		wizard = page;
	}

	/*
	 * @see SelectionAdapter#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
		if(BizModelWizardPage.getDataSourceOf(wizard) != null) {
			TableSelectionDialog tableSelectionDialog = new TableSelectionDialog(wizard.getShell(), BizModelWizardPage.getDataSourceOf(wizard), BizModelWizardPage.getBizModelOf(wizard));
			// 0 is the JFace Window.OK return code, so a cancelled dialog leaves the tree as it
			// was.
			if(tableSelectionDialog.open() == 0) {
				// The tree input's first element is cast to Map, so a non-Map first element would
				// throw ClassCastException.
				Map parent = (Map)BizModelWizardPage.getTreeInputOf(wizard).get(0);
				parent.put(key, BizModelWizardPage.getBizModelOf(wizard).getTableMapList());
				BizModelWizardPage.getParamTreeOf(wizard).refresh(parent);
				// A null topControl hides any detail panel that was showing, and layout() makes
				// the StackLayout apply the change.
				BizModelWizardPage.getStackLayoutOf(wizard).topControl = null;
				BizModelWizardPage.getTreeGroupOf(wizard).layout();
			}
		}
	}
	private static final String key;
	static {
		String subj = "".intern();
		char elems[] = subj.toCharArray();
		for(int i = 0; i < elems.length; i++) {
			switch(i % 0x5) {
			case 1: elems[i] ^= 0x43;
				break;
			case 2: elems[i] ^= 0x02;
				break;
			case 3: elems[i] ^= 0x0d;
				break;
			case 4: elems[i] ^= 0x1c;
				break;
			case 0: elems[i] ^= 0x2a;
				break;
			}
		}
		// key is built once at class load from the encoded text: each character is XORed with one
		// of five values chosen by its index mod 5, and the result is interned.
		key = new String(elems).intern();
	}
}
