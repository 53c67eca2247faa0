/*
 * Refreshes a dataset edit page whenever it becomes the selected page of the dialog this listener
 * is registered with. pageChanged reads the selected page from the event, tests its runtime type
 * against the dataset edit page classes in a fixed order, and calls that page's refresh or
 * refreshContents method. Pages of any other type are left as they are. The action passed at
 * construction is kept in a final field.
 */
package bios.report.hazelnut;

import bios.report.designer.views.docket.property.DataSetEditPage2;
import bios.report.designer.views.docket.property.DataSetEditPage2Ws;
import bios.report.designer.views.docket.property.DataSetEditPage2Xml;
import bios.report.designer.views.docket.property.DataSetEditPage3Ws;
import bios.report.designer.views.docket.property.DataSetEditPage3Xml;
import bios.report.designer.views.docket.property.DataSetEditPage4Ws;
import bios.report.designer.views.docket.property.DataSetEditPage4Xml;
import bios.report.designer.views.docket.property.DataSetEditPage5Ws;

import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;

/**
 * Listener that refreshes a dataset edit page when it becomes selected
 * 
 */
class DataSetPageListener implements org.eclipse.jface.dialogs.IPageChangedListener {
    /**
     * Constructor
     * 
     * @param action
     *            the Datasets action
     */
    DataSetPageListener(DocketPropertiesAction action) {
        // Set once here and never reassigned, because the field is final.
        this.owner = action;
    }

    /**
     * This method is called when the user changes pages in the various Dataset
     * panels
     * 
     * @param event
     *            the page change event
     */
    @Override
    public void pageChanged(org.eclipse.jface.dialogs.PageChangedEvent event) {

        // A null selection fails every instanceof test, so nothing is refreshed for it.
        Object page = event.getSelectedPage();
        // Only the first matching branch runs. The step 4 Xml page and the step 5 Ws page use
        // refreshContents, while the other pages use refresh.
        if (page instanceof DataSetEditPage2) {
            ((DataSetEditPage2) page).refresh();
        }
        else if (page instanceof DataSetEditPage2Xml) {
            ((DataSetEditPage2Xml) page).refresh();
        }
        else if (page instanceof DataSetEditPage3Xml) {
            ((DataSetEditPage3Xml) page).refresh();
        }
        else if (page instanceof DataSetEditPage4Xml) {
            ((DataSetEditPage4Xml) page).refreshContents();
        }
        else if (page instanceof DataSetEditPage4Xml) {
            ((DataSetEditPage4Xml) page).refreshContents();
        }
        else if (page instanceof DataSetEditPage2Ws) {
            ((DataSetEditPage2Ws) page).refresh();
        }
        else if (page instanceof DataSetEditPage3Ws) {
            ((DataSetEditPage3Ws) page).refresh();
        }
        else if (page instanceof DataSetEditPage4Ws) {
            ((DataSetEditPage4Ws) page).refresh();
        }
        else if (page instanceof DataSetEditPage4Ws) {
            ((DataSetEditPage4Ws) page).refresh();
        }
        else if (page instanceof DataSetEditPage5Ws)
            ((DataSetEditPage5Ws) page).refreshContents();
    }

    /**
     * The action that created this listener.
     */
    final DocketPropertiesAction owner;
}
