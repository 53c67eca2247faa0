/*
 * Tests ReportManager mostly without its constructors. One test shows that building from a templet
 * fails in the XML parser. The other tests allocate a manager with sun.misc.Unsafe and inject a
 * ReportContext over an in-memory report that has one cached data set and one formula cell. They
 * check that calculating and saving fail with the licence check's own message, that a serialized
 * map loads into the data cache, that unreadable bytes are refused, and that committing fails both
 * before and after a calculation attempt.
 */
package bios.report.api.manager;

import static org.junit.Assert.*;

import bios.report.api.exception.ReportException;
import bios.report.api.model.ReportTemplet;
import bios.report.core.model.Report;
import bios.report.core.model.Sheet;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.Dockets;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.LicenseChecker;
import bios.report.hazelnut.PageSettings;
import bios.report.hazelnut.ReportContext;
import bios.report.hazelnut.ReportGrid2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.xml.sax.SAXParseException;

public class ReportManagerTest {

	/** A templet is handed over as its saved text; the save fails on the hidden charset, so the parser gets nothing. */
	@Test
	public void aTempletStopsInTheParser() {
		ReportTemplet t = new ReportTemplet(2, 2);
		try {
			new ReportManager(t, new HashMap<String, String>(), new HashMap<String, String>());
			fail();
		} catch (RuntimeException e) {
			// The parser's error reaches the test as the cause of a RuntimeException.
			assertTrue(e.getCause() instanceof SAXParseException);
		}
	}

	/**
	 * Each manager() call replaces this, so a test reads the same context its manager uses.
	 */
	private static ReportContext context;

	/**
	 * No report text can be read in this build (its tag names are hidden), so no constructor completes: the
	 * manager is made without one and given the context its constructor makes, over a report built in memory.
	 */
	private static ReportManager manager() throws Exception {
		final Dockets sets = new Dockets("");
		DataSet staff = new DataSet("staff", "db", "SELECT NAME FROM STAFF");
		staff.setCache(true);
		sets.addChild(staff);
		final ReportGrid2 grid = new ReportGrid2(1, 1);
		grid.getCell(1, 1).setPropValue(0, "=staff.NAME");
		GridReport report = new GridReport(new Report() {
		}) {
			{
				dataSets = sets;
				sheets = new Sheet[] { new Sheet("", new PageSettings(), grid) };
			}
		};
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		// allocateInstance runs no constructor, so every field stays at its default until the
		// injection below.
		ReportManager m = (ReportManager) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe,
				ReportManager.class);
		context = new ReportContext(report);
		bios.report.engine.output.ReportExporter.configure(context, true);
		// The field is found by its name "engine", so renaming it in ReportManager breaks this
		// lookup.
		Field engine = ReportManager.class.getDeclaredField("engine");
		engine.setAccessible(true);
		engine.set(m, context);
		return m;
	}

	/**
	 * Returns null when the check passes, so the tests then expect an exception with a null
	 * message.
	 */
	private static String licenceMessage() {
		try {
			LicenseChecker.check();
			return null;
		} catch (IllegalStateException e) {
			return e.getMessage();
		}
	}

	@Test
	public void calcStopsAtTheLicenceGateWithTheEnginesMessage() throws Exception {
		ReportManager m = manager();
		// A second call must fail the same way as the first.
		for (int i = 0; i < 2; i++) {
			try {
				m.calc();
				fail();
			} catch (ReportException e) {
				assertEquals(licenceMessage(), e.getMessage());
			}
		}
		// The failed calculation leaves the cell holding its formula text.
		assertEquals("=staff.NAME", context.getGrid().getGrid(0).getCell(1, 1).getPropValue(0));
	}

	@Test
	public void cachedDataSetsAreLoadedAndSavingCalculatesFirst() throws Exception {
		ReportManager m = manager();
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(saved);
		oos.writeObject(new HashMap<String, Object>(Collections.singletonMap("staff", "rows")));
		oos.close();
		m.loadCachedDataset(new ByteArrayInputStream(saved.toByteArray()));
		assertEquals("rows", context.getDataCache().get("staff"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			m.saveCacheDataSet(out);
			fail();
		} catch (ReportException e) {
			assertEquals(licenceMessage(), e.getMessage());
		}
		// The save stops at the gate before it writes, so the stream stays empty.
		assertEquals(0, out.size());
	}

	@Test
	public void aStreamThatHoldsNoMapIsRefused() throws Exception {
		ReportManager m = manager();
		try {
			m.loadCachedDataset(new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
			fail();
		} catch (ReportException expected) {
		}
		// A failed load puts nothing into the cache.
		assertTrue(context.getDataCache().isEmpty());
	}

	@Test
	public void commitNeedsACalculation() throws Exception {
		ReportManager m = manager();
		try {
			m.commitData();
			fail();
		} catch (RuntimeException expected) {
		}
		try {
			m.calc();
		} catch (ReportException gate) {
		}
		try {
			m.commitData();
			fail();
		} catch (RuntimeException expected) {
			// After a calculation attempt, the failure is a plain RuntimeException and not one of
			// its subclasses.
			assertSame(RuntimeException.class, expected.getClass());
		}
	}
}
