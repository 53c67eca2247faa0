/*
 * Checks that formula-field proposals come from the data set named just before the last dot left
 * of the cursor. The text typed after that dot filters the set's item names. Text with no dot
 * gives null.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.Dockets;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.junit.Test;

public class DocketProposalProviderTest {

	@Test
	public void proposalsFollowTheDotBeforeTheCursor() {
		Dockets sets = new Dockets("");
		DataSet ds = new DataSet("ds", "db", "select amount from t");
		ds.setDataSetItems(new String[] { "ds.amount", "ds.name" });
		sets.addChild(ds);
		DocketProposalProvider provider = new DocketProposalProvider(sets);
		provider.getProposals("sum(ds.", 7);
		// Cursor 9 is the end of "sum(ds.am", so "am" filters the two items down to "ds.amount",
		// whose label drops the "ds." part; the call at 7 before it has an empty filter and its
		// result is not checked.
		IContentProposal[] proposals = provider.getProposals("sum(ds.am", 9);
		assertEquals(1, proposals.length);
		assertEquals("amount", proposals[0].getLabel());
		// shorter text with no dot: no data set is named
		assertNull(provider.getProposals("ab", 2));
	}
}
