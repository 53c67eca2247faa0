/*
 * Handles a selection event by reading four text fields from a ProjectNamePage, trimming them and
 * storing them back on the page through its static accessors. The second and third values are
 * required; the first empty one sets an error message, takes focus and stops the handler. Only
 * when both are present does it call performCreate with all four values, and it shows an
 * information message only if that call returns true.
 */
package bios.report.designer.wizard.project;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CreateProjectListener extends SelectionAdapter {
	final ProjectNamePage page;
	private static final String[] STRINGS = { decode(""), decode(""), decode("") }; //$NON-NLS-1$

	// Strings are stored XOR-masked and unmasked when the class is loaded
	private static String decode(String masked) {
		// Each character is XORed with one of five masks chosen by its position modulo 5, so the
		// masks repeat every five characters; the result is interned.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 79;
					break;
				case 1:
					mask = 77;
					break;
				case 2:
					mask = 13;
					break;
				case 3:
					mask = 117;
					break;
				default:
					mask = 11;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

    CreateProjectListener(ProjectNamePage page) {
		super();
		this.page = page;
	}
	@Override
	public void widgetSelected(SelectionEvent e) {
        // Fields are trimmed before any check, so input made only of spaces counts as empty below.
        ProjectNamePage.setFirstValue(this.page, ProjectNamePage.getFirstText(this.page).getText().trim());
        ProjectNamePage.setSecondValue(this.page, ProjectNamePage.getSecondText(this.page).getText().trim());
        ProjectNamePage.setThirdValue(this.page, ProjectNamePage.getThirdText(this.page).getText().trim());
        ProjectNamePage.setFourthValue(this.page, ProjectNamePage.getFourthText(this.page).getText().trim());
        // The checks run in field order, so only the first missing required value is reported and
        // focused.
        if (ProjectNamePage.getSecondValue(this.page).equals("")) {
            this.page.setErrorMessage(STRINGS[0]);
            ProjectNamePage.getSecondText(this.page).setFocus();
            return;
        }
        if (ProjectNamePage.getThirdValue(this.page).equals("")) {
            this.page.setErrorMessage(STRINGS[1]);
            ProjectNamePage.getThirdText(this.page).setFocus();
            return;
        }
        // When performCreate returns false, this handler leaves the page message as it was.
        if (ProjectNamePage.performCreate(
            this.page,
            ProjectNamePage.getFirstValue(this.page),
            ProjectNamePage.getSecondValue(this.page),
            ProjectNamePage.getThirdValue(this.page),
            ProjectNamePage.getFourthValue(this.page))) this.page.setMessage(STRINGS[2], IMessageProvider.INFORMATION);
	}
}
