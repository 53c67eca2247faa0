package bios.report.engine.output;

import static org.junit.Assert.*;

import org.junit.Test;

public class EngineConfigTest {

	@Test
	public void anImageThePageCachedIsFoundByReportAndCell() {
		byte[] image = { 1, 2, 3 };
		// the page writer caches by report path, cell id and the grid's cache name; the image servlet asks without the name
		EngineConfig.getInstance().getCacheService().put("/sales.rpt", "B2", image, "no such cache");
		assertSame(image, EngineConfig.getInstance().getImageCache().get("/sales.rpt", "B2"));
		assertNull(EngineConfig.getInstance().getImageCache().get("/sales.rpt", "B3"));
	}

	@Test
	public void pathsKeepTheirSeparatorsAndTextIsEscaped() {
		assertEquals("/rep%20orts/a%26b.rpt", EngineConfig.encodePath("/rep orts/a&b.rpt"));
		assertEquals("&lt;b&gt; &amp; &quot;x&quot;", EngineConfig.escapeHtml("<b> & \"x\""));
		assertEquals("it&#39;s", EngineConfig.escape("it's"));
		assertEquals("", EngineConfig.escapeHtml(null));
	}
}
