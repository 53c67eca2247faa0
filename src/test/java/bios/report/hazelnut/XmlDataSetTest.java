/*
 * Tests Connection2, which reads XML either from a file named in its options or from an answer
 * stream passed as a parameter, and hands it out through a session stream that can be opened
 * repeatedly. The query bindings tried here are refused with ChainedException, and so are
 * preparing on an unopened connection and opening without a source.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.SequenceInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlDataSetTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String XML = "<staff><person id='1'><name>Ann</name></person></staff>";

	/** The file opens; the query's definition is split by hidden (empty) separators, so it is refused. */
	@Test
	public void xmlFileOpensAndTheQueryIsRefusedByItsHiddenSyntax() throws Exception {
		File f = tmp.newFile("staff.xml");
		FileOutputStream out = new FileOutputStream(f);
		out.write(XML.getBytes("UTF-8"));
		out.close();
		Connection2 c = new Connection2();
		Properties p = new Properties();
		p.setProperty("", f.getPath());
		c.open(p);
		ValueCell query = c.prepare(null);
		// The session stream can be opened on the file just written, independently of any query
		// binding.
		assertNotNull(c.getSession().openStream());
		try {
			query.setBinding("person:name");
			fail();
		} catch (ChainedException e) {
		}
		try {
			query.setBinding("ab");
			fail();
		} catch (ChainedException e) {
		}
		c.close();
		assertTrue(c.isClosed());
	}

	/** A web-service answer given as a stream, here arriving in two reads, is kept whole and read again from its start by each reader. */
	@Test
	public void answerStreamIsReadAgainFromItsStart() throws Exception {
		Connection2 c = new Connection2();
		Map params = new HashMap();
		// The text is split after character 9 across two streams, so the connection must read past
		// the first part; each of the two opens in the loop must still return the whole document
		// from its start.
		params.put("", new SequenceInputStream(new ByteArrayInputStream(XML.substring(0, 9).getBytes("UTF-8")),
				new ByteArrayInputStream(XML.substring(9).getBytes("UTF-8"))));
		c.setParameters(params);
		c.setOptions(new Properties());
		for (int i = 0; i < 2; i++) {
			java.io.InputStream in = c.getSession().openStream();
			assertTrue(new String(in.readAllBytes(), "UTF-8").equals(XML));
		}
		try {
			c.connect(null).setBinding("x");
			fail();
		} catch (ChainedException e) {
		}
		c.close();
	}

	@Test
	public void noOpenSourceIsRefused() throws Exception {
		try {
			// A connection that was never opened has no source, so preparing a query on it is
			// refused.
			new Connection2().prepare(null);
			fail();
		} catch (ChainedException e) {
		}
		Properties p = new Properties();
		try {
			// Options holding no source entry are refused at open.
			new Connection2().open(p);
			fail();
		} catch (ChainedException e) {
		}
	}
}
