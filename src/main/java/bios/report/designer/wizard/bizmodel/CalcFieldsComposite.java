/*
 * Shows a tab with a two-column grid: an editable four-column table of a view map's calculated
 * fields on the left, and add and remove buttons on the right. setViewMap supplies both the
 * viewMap and the table input, so it must run before the add button or the name generator is used.
 * The static accessors give the add and remove listeners and other package classes access to the
 * viewer, the model and the next free field name. Column titles and property names come from the
 * strings array, which is built at class load.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BaseViewMap;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 산출 필드 정의 탭
 */
class CalcFieldsComposite extends Composite {
	/**
	 * 위자드 페이지
	 */
	final BizModelWizardPage wizard;

	/**
	 * 뷰 매핑 모델
	 */
	private BaseViewMap viewMap;

	/**
	 * 테이블 뷰어
	 */
	private TableViewer tableViewer;

	/**
	 * 생성자
	 * @param wizardpage 위자드 페이지
	 * @param parent 부모 객체
	 * @param style 스타일
	 */
	CalcFieldsComposite(BizModelWizardPage wizardpage, Composite parent, int style) {
		super(parent, style);
		// wizard is assigned before buildControls because the content provider, label provider and
		// cell modifier created there are each given it.
		wizard = wizardpage;
		buildControls();
	}

	/**
	 * 컨트롤 초기화
	 */
	private void buildControls() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		setLayout(gridLayout);

		// 산출 필드 테이블
		tableViewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
		tableViewer.setContentProvider(new ObjectArrayContentProvider(wizard));
		tableViewer.setLabelProvider(new BizModelLabelProvider(wizard));

		Table table = tableViewer.getTable();
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// The table spans four grid rows, so the label and buttons in the second column stack
		// beside it.
		gridData.verticalSpan = 4;
		table.setLayoutData(gridData);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableColumn firstColumn = new TableColumn(table, SWT.NONE);
		firstColumn.setText(strings[9]);
		firstColumn.setWidth(90);
		TableColumn secondColumn = new TableColumn(table, SWT.NONE);
		secondColumn.setWidth(140);
		secondColumn.setText(strings[1]);
		TableColumn thirdColumn = new TableColumn(table, SWT.NONE);
		thirdColumn.setWidth(70);
		thirdColumn.setText(strings[10]);
		TableColumn fourthColumn = new TableColumn(table, SWT.NONE);
		fourthColumn.setWidth(40);
		fourthColumn.setText(strings[7]);
		
		// The cell modifier tells columns apart by these property names, so their order must match
		// the columns and the editors array below.
		tableViewer.setColumnProperties(new String[]{strings[5], strings[3], strings[6], strings[8]});
		
		CellEditor[] editors = new CellEditor[4];
		// Editors are indexed by column: plain text for the first two, a calculated-field editor
		// that receives this composite for the third, and a read-only two-item combo for the
		// fourth.
		editors[0] = new TextCellEditor(tableViewer.getTable(), SWT.NONE);
		editors[1] = new TextCellEditor(tableViewer.getTable(), SWT.NONE);
		editors[2] = new CalcFieldCellEditor(this, tableViewer.getTable(), SWT.NONE);
		editors[3] = new ComboBoxCellEditor(tableViewer.getTable(), new String[]{"", ""}, SWT.READ_ONLY);
		
		tableViewer.setCellEditors(editors);
		tableViewer.setCellModifier(new BizModelCellModifier(wizard, tableViewer));

		// The empty label fills the first cell of the right-hand column, so the buttons land in
		// the second and third rows.
		new Label(this, SWT.NONE);
		Button button1 = new Button(this, 524288);
		button1.setText(strings[4]);
		button1.addSelectionListener(new AddCalcFieldListener(this));

		Button button2 = new Button(this, 524288);
		button2.setText(strings[2]);
		button2.addSelectionListener(new RemoveCalcFieldListener(this));
	}

	/**
	 * 새로운 산출 필드명을 생성합니다.
	 * @return 산출 필드명
	 */
	private String generateCalcFieldName() {
		// Tries strings[0] followed by 1, then 2, and so on, and returns the first name viewMap
		// has no calc field for. For example, if suffixes 1 and 2 are taken it returns suffix 3.
		// viewMap must already be set, otherwise a NullPointerException is thrown.
		String calcName = null;
		int index = 1;
		do {
			calcName = strings[0] + index;
			if(viewMap.getCalcField(calcName) == null) break;
			index++;
		} while (true);
		return calcName;
	}

	/**
	 * 참조하는 뷰 매핑 모델을 변경합니다.
	 * @param map 뷰 매핑 모델
	 */
	public void setViewMap(BaseViewMap map) {
		viewMap = map;
		// map must not be null, since getCalcFields is called on it directly.
		tableViewer.setInput(map.getCalcFields());
	}
	/**
	 * These static accessors give other classes in the package read access to private state and to
	 * the name generator.
	 */
	static TableViewer getTableViewer(CalcFieldsComposite calcfieldscomposite) {
		return calcfieldscomposite.tableViewer;
	}
	static BaseViewMap getViewMap(CalcFieldsComposite calcfieldscomposite) {
		return calcfieldscomposite.viewMap;
	}
	static String nextCalcFieldName(CalcFieldsComposite calcfieldscomposite) {
		return calcfieldscomposite.generateCalcFieldName();
	}
	private static final String[] strings;
	static {
		// The strings array is decoded at class load with the same per-character XOR, cycling over
		// five values. Index positions matter, because columns and properties pick entries by
		// index.
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
		strings = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++) {
			char elems[] = encoded[n].toCharArray();
			for(int i = 0; i < elems.length; i++) {
				switch(i % 0x5) {
				case 0: elems[i] ^= 0x35;
					break;
				case 1: elems[i] ^= 0x7c;
					break;
				case 2: elems[i] ^= 0x72;
					break;
				case 3: elems[i] ^= 0x11;
					break;
				case 4: elems[i] ^= 0x75;
					break;
				}
			}
			strings[n] = new String(elems).intern();
		}
	}
}
