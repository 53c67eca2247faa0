/*
 * Re-checks the owning ReportParamDialog's input on every text edit and enables or disables its
 * button at index 0 to match.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextModifyListener implements ModifyListener {
    final ReportParamDialog owner;

    /**
     * コンストラクタ
     */
    TextModifyListener(ReportParamDialog reportParamDialog) {
    	owner = reportParamDialog;
    }

    /**
     * {@link ReportParamDialog} においてテキスト編集が発生したときに
     * 入力の妥当性に合わせてボタンの有効状態を変更する。
     */
    @Override
    public void modifyText(ModifyEvent e){
    	ReportParamDialog.buttonAt(owner, 0).setEnabled(ReportParamDialog.isInputValid(owner));
    }
}
