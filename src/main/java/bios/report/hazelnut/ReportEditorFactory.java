package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

/**
 * 设计器扩展工厂类
 */
final class ReportEditorFactory extends ReportImages2 {

    /**
     * 创建动作对象
     * @param host 主机编辑器
     * @return 动作对象
     */
    @Override
    public EditorAction createAction(ReportEditor host) {
        return new EditorCommandAction(this, host);
    }

}
