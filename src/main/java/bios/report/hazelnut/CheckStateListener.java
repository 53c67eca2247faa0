/*
 * Makes the page's checkbox viewer behave as single-choice. Checking an element unchecks every
 * other entry and makes the checked element the page's selected entry. Unchecking resets the
 * selection to an array of four nulls. Either way, the page's state is recomputed and refreshed.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class CheckStateListener implements ICheckStateListener {
    final DocketPageControl page;

    CheckStateListener(DocketPageControl page) {
        this.page = page;
    }

    public void checkStateChanged(CheckStateChangedEvent event) {
        int suppressFlag = ValidatingComposite.suppressFlag;
        if (event.getChecked()) {
            Object element = event.getElement();

            // The entry being checked is compared by identity and skipped; every other entry is
            // unchecked, so at most one stays checked.
            for(int index = 0; index < DocketPageControl.getEntries(this.page).size(); ++index) {
                if (DocketPageControl.getEntries(this.page).get(index) != element) {
                    DocketPageControl.getViewer(this.page).setChecked(DocketPageControl.getEntries(this.page).get(index), false);
                }

                if (suppressFlag != 0) {
                    break;
                }
            }

            // The checked element must be a `String[]`, since the viewer's entries are stored and
            // selected as string arrays.
            DocketPageControl.setSelectedEntry(this.page, (String[])element);
            if (suppressFlag != 0) {
                DocketPageControl.setSelectedEntry(this.page, new String[]{null, null, null, null});
            }
        } else {
            DocketPageControl.setSelectedEntry(this.page, new String[]{null, null, null, null});
        }

        // Runs after the selection has changed, so `computeState` sees the new selected entry.
        this.page.refreshState(this.page.computeState());
    }
}
