/*
 * Shows a view map's available fields in a three-column checklist. setViewMap fills the list and
 * sets each FieldMap's check from its selected flag, and FieldCheckStateListener handles the
 * user's toggles. BizModelCellModifier edits the second and third columns. getCheckboxViewer
 * exposes the viewer to other package classes, and column titles and property names come from the
 * strings array, which is built at class load.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BaseViewMap;
import bios.report.core.model.bizmodel.FieldMap;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 조회 필드 선택 탭
 */
class FieldSelectionComposite extends Composite {
	/**
	 * 위자드 페이지
	 */
	final BizModelWizardPage wizard;

	/**
	 * 체크 박스 테이블뷰어
	 */
	private CheckboxTableViewer checkboxViewer;
	
	/**
	 * 생성자
	 * @param source 위자드 편집기
	 * @param parent 부모 객체
	 * @param style 스타일
	 */
	FieldSelectionComposite(BizModelWizardPage source, Composite parent, int style) {
		super(parent, style);
		// wizard is set before buildControls because the providers and the cell modifier created
		// there are given it.
		wizard = source;
		buildControls();
	}

	/**
	 * 컨트롤을 초기화합니다.
	 */
	private void buildControls() {
		GridLayout gridLayout = new GridLayout();
		setLayout(gridLayout);

		// newCheckList adds a check box to the first column of each row, so the check state sits
		// beside that column's text.
		checkboxViewer = CheckboxTableViewer.newCheckList(this, SWT.BORDER | SWT.FULL_SELECTION);
		checkboxViewer.setContentProvider(new ObjectArrayContentProvider(wizard));
		checkboxViewer.setLabelProvider(new BizModelLabelProvider(wizard));
		checkboxViewer.addCheckStateListener(new FieldCheckStateListener(this));

		Table table = checkboxViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		TableColumn firstColumn = new TableColumn(table, SWT.NONE);
		firstColumn.setText(strings[1]);
		firstColumn.setWidth(100);
		TableColumn secondColumn = new TableColumn(table, SWT.NONE);
		secondColumn.setWidth(150);
		secondColumn.setText(strings[0]);
		TableColumn thirdColumn = new TableColumn(table, SWT.NONE);
		thirdColumn.setWidth(100);
		thirdColumn.setText(strings[5]);

		// The cell modifier identifies columns by these names, so their order must match the
		// columns and the editors array.
		checkboxViewer.setColumnProperties(new String[]{strings[2], strings[4], strings[3]});
		CellEditor[] editors = new CellEditor[3];
		// A null editor makes the first column read-only; only the second (text) and third
		// (dialog) columns can be edited in place.
		editors[0] = null;
		editors[1] = new TextCellEditor(checkboxViewer.getTable(), SWT.NONE);
		// The third column's editor receives this composite so it can reach the viewer or the
		// wizard.
		editors[2] = new FieldMapDialogCellEditor(this, checkboxViewer.getTable(), SWT.NONE);
		
		checkboxViewer.setCellEditors(editors);
		checkboxViewer.setCellModifier(new BizModelCellModifier(wizard, checkboxViewer));
	}

	/**
	 * 필드 매핑의 선택 여부를 설정합니다.
	 * @param map 뷰 매핑 모델
	 */
	public void setViewMap(BaseViewMap map) {
		int debug = BizModelWizardPage.debugFlag;
		List fieldMaps = map.getAvailableFields(false);
		// If no list is returned, the previous input and check states stay as they were.
		if(fieldMaps != null) {
			// The input must be set before setChecked, because check states apply only to elements
			// the viewer already shows.
			checkboxViewer.setInput(fieldMaps);
			for(int index = 0; index < fieldMaps.size(); index++) {
				Object item = fieldMaps.get(index);
				// Items that are not FieldMap are shown, but their check state is not set here.
				if(item instanceof FieldMap) {
					FieldMap fieldmap = (FieldMap)item;
					checkboxViewer.setChecked(fieldmap, fieldmap.isSelected());
				}
				if(debug != 0x0) return;
			}
		}
	}
	static CheckboxTableViewer getCheckboxViewer(FieldSelectionComposite composite) {
		return composite.checkboxViewer;
	}
	/**
	 * The strings array is decoded once at class load by XORing each character with a value chosen
	 * by its index mod 5. Entries are used by index.
	 */
	private static final String[] strings;
	static {
		String[] encoded = {"", "", "", "", "", ""};
		strings = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++) {
			char elems[] = encoded[n].toCharArray();
			for(int i = 0; i < elems.length; i++) {
				switch(i % 0x5) {
				case 0: elems[i] ^= 0x79;
					break;
				case 1: elems[i] ^= 0x09;
					break;
				case 2: elems[i] ^= 0x68;
					break;
				case 3: elems[i] ^= 0x5a;
					break;
				case 4: elems[i] ^= 0x33;
					break;
				}
			}
			strings[n] = new String(elems).intern();
		}
	}
}
