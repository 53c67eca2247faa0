package bios.report.hazelnut;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import bios.report.designer.views.property.prop.PropertyEditorBase;

/**
 * 값을 편집할 수 있는 내부 편집기 클래스
 */
class ValueCellEditor extends PropertyEditorBase
{
	final ChartSettingsPage owner;

	/**
	 * 부모 컨테이너(Composite) 와 값을 편집할 수 있는 내부 클래스
	 * 
	 * @param owner			차트 설정 다이얼로그
	 * @param parent		컨테이너(부모)
	 */
	public ValueCellEditor(ChartSettingsPage owner, Composite parent) {
		super(parent);
		this.owner = owner;
	}

	@Override
	protected Object openDialog(Control control) {
		String value = text.getText().trim();
		ExpressionBuilderDialog dialog = new ExpressionBuilderDialog(control.getShell(), value);
		if (dialog.open() == Window.CANCEL) {
			dialog.close();
			return text.getText();
		}
		
		FillinModel selected = (FillinModel) ChartSettingsPage.getSeriesItems(owner).get(
				ChartSettingsPage.getSeriesViewer(owner).getTable().getSelectionIndex());

		FillinModel.setExpression(selected, dialog.getExpression());

		ChartSettingsPage.getSeriesViewer(owner).refresh();
		
		return dialog.getExpression();
	}
}
