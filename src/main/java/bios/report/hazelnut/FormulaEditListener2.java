package bios.report.hazelnut;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * 수식 작성기 단추를 누르면 수식 편집 대화창을 연다.
 * 
 * 
 */
class FormulaEditListener2 extends SelectionAdapter {

	final CellImageDialog owner;

	FormulaEditListener2(CellImageDialog cellImageDialog) {
		super();
		this.owner = cellImageDialog;
	}

	/**
	 * 수식 편집 대화창을 열고 결과를 입력칸에 넣는다
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		String exp = CellImageDialog.getImagePathField(owner).getText().trim();
		if (!exp.startsWith("=")) {
			exp = "=" + exp;
		}
		ExpressionBuilderDialog efd = new ExpressionBuilderDialog(owner.getShell(), exp);
		if (efd.open() == Window.CANCEL) {
			// 취소: close()
			efd.close();
			if (!ExpressionBuilderDialog.branchFlag) {
				return;
			}
		}
		CellImageDialog.getImagePathField(owner).setText(efd.getExpression());
	}
}
