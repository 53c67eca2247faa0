/*
 * Describes a property whose editor is an ExpressionCellEditor2 and whose label comes from a
 * ChoiceLabelProvider bound to this descriptor.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

import bios.report.designer.views.property.prop.PropertyDescriptorBase;

/**
 * Validatorを設定したCellEditorを生成するプロパティ記述子
 */
public class ValidatedPropertyDescriptor
extends PropertyDescriptorBase {
		
	/**
	 * コンストラクタ
	 * @param id ID
	 * @param displayName 表示名
	 */
	public ValidatedPropertyDescriptor(Object id, String displayName) {
		super(id,displayName);
		//ラベル表示にはこのラベルプロバイダを使う
		assignLabelProvider(new ChoiceLabelProvider(this));
	}
	
	/**
	 * CellEditorを生成する
	 */
	@Override
	public CellEditor createPropertyEditor(Composite parent) {
        CellEditor editor = new ExpressionCellEditor2(parent);
        // The validator is attached only when one has been set; otherwise the editor gets none.
        if(getEditorValidator() != null)
            editor.setValidator(getEditorValidator());
 
        return editor;
	}
}
