package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextModifyListener3 implements ModifyListener {

    final DataSetOptionsPanel owner;

    TextModifyListener3(DataSetOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void modifyText(ModifyEvent me) {
        owner.applyFilter();
    }
}
