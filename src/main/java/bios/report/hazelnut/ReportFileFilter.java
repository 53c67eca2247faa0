/*
 * A java.io.FileFilter that accepts regular files whose names end with any of three suffixes set
 * up by the static initializer. Directories and other entries that are not files are rejected
 * before any name is checked.
 */
package bios.report.hazelnut;

import java.io.File;
import java.io.FileFilter;

final class ReportFileFilter implements FileFilter {

	private static final String[] strings;
	static{
		String[] decode = new String[3];
		decode("".intern(), decode, 0);
		decode("".intern(), decode, 1);
		decode("".intern(), decode, 2);

		strings = decode;
	}
	/**
	 * XORs each character with one of five keys, chosen by its index modulo 5, and stores the
	 * interned result in d[index].
	 */
	private static void decode(String s, String[] d, int index) {
		int i = 0;
		char[] c = s.toCharArray();
		int len = c.length;
		for (i=0; i<len; i++) {
			char xx = c[i];
			switch (i %5) {
				case 0:
					xx = (char) (xx ^ 0x17);
					break;
				case 1:
					xx = (char) (xx ^ 0x17);
					break;
				case 2:
					xx = (char) (xx ^ 100);
					break;
				case 3:
					xx = (char) (xx ^ 60);
					break;
				default:
					xx = (char) (xx ^ 114);
					break;
			}
			c[i] = xx;
		}
		d[index] = new String(c).intern();
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File pathname) {
		if (!pathname.isFile()) {
			return false;
		}
		// The test is a case-sensitive endsWith on the bare file name, so a name whose suffix
		// differs only in letter case is rejected.
		if (pathname.getName().endsWith(strings[0]) || pathname.getName().endsWith(strings[1])
				|| pathname.getName().endsWith(strings[2])) {
			return true;
		}
		return false;
	}

}
