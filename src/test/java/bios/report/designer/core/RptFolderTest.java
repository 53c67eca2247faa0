/*
 * Checks that RptFolder looks data sources up by exact, case-sensitive name, sets itself as a
 * child's parent on addChild, and on removeChild drops the child and clears its parent.
 */
package bios.report.designer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.HashMap;

import org.junit.Test;

public class RptFolderTest {

	@Test
	public void dataSourcesAreFoundByNameAndLeaveWithTheirParent() {
		RptFolder folder = new RptFolder();
		DataSource sales = new DataSource("", "sales", new HashMap());
		DataSource stock = new DataSource("", "stock", new HashMap());
		folder.addChild(sales);
		folder.addChild(stock);

		assertSame(stock, folder.getDataSource("stock"));
		assertSame(folder, stock.getParent());
		assertNull(folder.getDataSource("Stock"));

		folder.removeChild(stock);
		assertNull(folder.getDataSource("stock"));
		assertNull(stock.getParent());
		assertEquals(1, folder.getChildren().length);
	}
}
