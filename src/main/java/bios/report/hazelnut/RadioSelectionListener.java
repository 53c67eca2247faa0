/*
 * When the link radio is turned on, makes the second entry of the owner dialog's link list the
 * default value, clears the other two radios and shows that entry in the link combo, which is
 * disabled so it cannot be edited.
 */
package bios.report.hazelnut;

import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** The second link radio: the default value becomes the second link. */
class RadioSelectionListener extends SelectionAdapter {
	final ParamLinkDialog owner;

	RadioSelectionListener(ParamLinkDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// SWT sends widgetSelected to a radio both when it is turned on and when it is turned off,
		// so this check keeps only the turning-on case.
		if (ParamLinkDialog.linkRadioOf(owner).getSelection()) {
			// The link list must hold at least two entries here.
			ParamLinkDialog.setDefaultValue(owner, ParamLinkDialog.linksOf(owner).get(1).toString());
			ParamLinkDialog.linkRadioOf(owner).setSelection(true);
			ParamLinkDialog.linkRadioButtonOf(owner).setSelection(false);
			ParamLinkDialog.okRadioOf(owner).setSelection(false);
			ParamLinkDialog.linkComboOf(owner).setEnabled(false);
			ParamLinkDialog.linkComboOf(owner).setText(TextProcessor.process(ParamLinkDialog.linksOf(owner).get(1).toString()));
		}
	}
}
