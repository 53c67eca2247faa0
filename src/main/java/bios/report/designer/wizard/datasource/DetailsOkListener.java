/*
 * Handles the details page's OK button. It copies the trimmed name, host, user and password fields
 * into the page, and rejects an empty name or an empty host with an error message and a focus
 * change. Otherwise it asks the page to create the data source and shows an information message
 * when that succeeds.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DetailsOkListener extends SelectionAdapter {
	final DataSourceDetailsPage page;
	/**
	 * Three messages used by index: [2] for an empty name, [0] for an empty host, and [1] for a
	 * successful creation.
	 */
	private static final String[] strings;
	
	DetailsOkListener(DataSourceDetailsPage detailsPage) {
		this.page = detailsPage;
	}

	/**
	 * The fields are trimmed before the checks, so a field holding only spaces counts as empty.
	 */
	public void widgetSelected(SelectionEvent event) {
		DataSourceDetailsPage.setName(page, DataSourceDetailsPage.getNameField(page).getText().trim());
		DataSourceDetailsPage.setHost(page, DataSourceDetailsPage.getHostField(page).getText().trim());
		DataSourceDetailsPage.setUser(page, DataSourceDetailsPage.getUserField(page).getText().trim());
		DataSourceDetailsPage.setPassword(page, DataSourceDetailsPage.getPasswordField(page).getText().trim());

		// Checks run in order: name, then host, then creation. The first failure returns, so only
		// one error message is shown at a time.
		if (DataSourceDetailsPage.getName(page).equals("")) //$NON-NLS-1$
		{
			page.setErrorMessage(strings[2]);
			DataSourceDetailsPage.getHostField(page).setFocus();

			return;
		} else if (DataSourceDetailsPage.getHost(page).equals("")) //$NON-NLS-1$
		{
			page.setErrorMessage(strings[0]);
			DataSourceDetailsPage.getUserField(page).setFocus();

			return;
		} else if (DataSourceDetailsPage.createDataSource(page,
				DataSourceDetailsPage.getUser(page),
				DataSourceDetailsPage.getName(page),
				DataSourceDetailsPage.getHost(page),
				DataSourceDetailsPage.getPassword(page))) {
			page.setMessage(strings[1], IMessageProvider.INFORMATION);
		}
	} // End of method widgetSelected
	
	/**
	 * Fills slots 0, 1 and 2 in turn, one per loop pass, with the same key-and-switch pattern;
	 * case 1 stores the last slot and ends the loop.
	 */
	static 
	{
		String as[] = new String[3];
		String as1[] = as;
		int i = 0;
		String s = "";
		int j = -1;
		String as2;
		do
		{
			as2 = s;
			char ac[] = as2.toCharArray();
			for(int k = 0; k < ac.length; k++)
				ac[k] ^= "}0\u001a\u007f\b".charAt(k % 5);

			switch(j)
			{
			default:
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 1;
			s = "";
			j = 0;
			continue;
			
			case 0: //'\0'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 2;
			s = "";
			j = 1;
			continue;
			
			case 1: //'\001'
			as1[i] = (new String(ac)).intern();
			break;
			}
			break;
		}
		while(true);
		strings = as;
	}
} // End of class DetailsOkListener
