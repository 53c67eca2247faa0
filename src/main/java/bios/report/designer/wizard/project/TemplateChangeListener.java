/*
 * Updates a project name page on each change of its name text. It restores the page message,
 * copies the typed name into the page and resets the template combo to its first entry. It then
 * compares the name exactly and case-sensitively against a fixed list of strings-table entries. A
 * match writes the paired entry into the description text, for example strings[4] gives
 * strings[7]. Pairs are tested in listing order, not index order, and the description keeps its
 * old text when nothing matches.
 */
package bios.report.designer.wizard.project;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TemplateChangeListener implements ModifyListener{final ProjectNamePage page;
		private static final String[] strings;

		// strings are stored XOR-encoded and decoded when the class loads
		static {
			String[] encoded = { "", "", "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "", "", "", "", "" };
			// Keys repeat every five characters, so position 6 uses keys[1], which is 80.
			int[] keys = { 11, 80, 51, 95, 58 };
			String[] decodedString = new String[encoded.length];
			for (int n = 0; n < encoded.length; n++) {
				char[] chars = encoded[n].toCharArray();
				for (int pos = 0; pos < chars.length; pos++) {
					chars[pos] = (char) (chars[pos] ^ keys[pos % 5]);
				}
				decodedString[n] = new String(chars).intern();
			}
			strings = decodedString;
		}

		TemplateChangeListener(ProjectNamePage page){this.page=page;}

	 
	    @Override
	    public void modifyText(ModifyEvent arg0) {

	    	// The message is reset on every keystroke, replacing any message shown before.
	    	page.setMessage(ProjectNamePage.getPageMessage(page));
		
	        // The name is read from the text widget, not the event, and is reread for each
	        // comparison below.
	        ProjectNamePage.setProjectName(page,ProjectNamePage.getNameText(page).getText());
	        
	        // Runs before any comparison, so the combo returns to its first entry even when no
	        // name matches.
	        ProjectNamePage.getTemplateCombo(page).select(0);
	        
			if (strings[4].equals(ProjectNamePage.getNameText(page).getText())) {		
				ProjectNamePage.getDescriptionText(page).setText(strings[7]);	
				// When matchAll is false the first match ends the method; when true, later pairs
				// are still tested and the last match sets the description.
				if (!ProjectNamePage.matchAll) return;
			}
			if (strings[17].equals(ProjectNamePage.getNameText(page).getText())) {		
				ProjectNamePage.getDescriptionText(page).setText(strings[16]);	
				if (!ProjectNamePage.matchAll) return;
			}			
			if (strings[6].equals(ProjectNamePage.getNameText(page).getText())) {		
				ProjectNamePage.getDescriptionText(page).setText(strings[20]);	
				if (!ProjectNamePage.matchAll) return;
			}
			if (strings[3].equals(ProjectNamePage.getNameText(page).getText())) {		
				ProjectNamePage.getDescriptionText(page).setText(strings[2]);	
				if (!ProjectNamePage.matchAll) return;
			}			
			if (strings[14].equals(ProjectNamePage.getNameText(page).getText())) {		
		         ProjectNamePage.getDescriptionText(page).setText(strings[12]);
				if (!ProjectNamePage.matchAll) return;
			}
			if (strings[15].equals(ProjectNamePage.getNameText(page).getText())) {		
				ProjectNamePage.getDescriptionText(page).setText(strings[10]);		
				if (!ProjectNamePage.matchAll) return;
			}
			if (strings[11].equals(ProjectNamePage.getNameText(page).getText())) {		
				ProjectNamePage.getDescriptionText(page).setText(strings[13]);
				if (!ProjectNamePage.matchAll) return;
			}			
			if (strings[9].equals(ProjectNamePage.getNameText(page).getText())) {		
				ProjectNamePage.getDescriptionText(page).setText(strings[0]);	
				if (!ProjectNamePage.matchAll) return;
			}
			if (strings[18].equals(ProjectNamePage.getNameText(page).getText())) {		
				ProjectNamePage.getDescriptionText(page).setText(strings[19]);	
				if (!ProjectNamePage.matchAll) return;
			}
			if (strings[5].equals(ProjectNamePage.getNameText(page).getText())) {		
				ProjectNamePage.getDescriptionText(page).setText(strings[8]);	
				if (!ProjectNamePage.matchAll) return;
			}
			// The final pair needs no return because nothing follows it.
			if (strings[1].equals(ProjectNamePage.getNameText(page).getText())) {		
			    ProjectNamePage.getDescriptionText(page).setText(strings[21]);
			}			
	    }
}
