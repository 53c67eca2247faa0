package bios.report.hazelnut;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class OkDoubleClickListener2 extends MouseAdapter {

	final Settings owner;

	OkDoubleClickListener2(Settings owner){
		this.owner = owner;
	}
	
	@Override
	public void mouseDoubleClick(MouseEvent e) {
		owner.okPressed();
	}

}
