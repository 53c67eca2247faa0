/*
 * Parses a version string into a base and a variant, and splits the variant on underscores into
 * integer parts. Two specs are compared by those parts. A label, an arbitrary tag object and an
 * enabled flag are carried along without being used in parsing or comparison.
 */
package bios.report.hazelnut;

public class VersionSpec {
	private static final String SEPARATOR;
	
	public static int flowFlag;
	
	private String raw;
	private String base;
	private int[] parts;
	private String variant;
	private String label;
	private Object tag;
	private boolean enabled = true;
	
	public VersionSpec(String raw, String label) {
		this.raw = raw;
		
		// split takes SEPARATOR as a regex. raw must contain it, or reading the variant throws
		// ArrayIndexOutOfBoundsException; any non-numeric variant part makes parseInt throw
		// NumberFormatException.
		String[] parts = this.raw.split(SEPARATOR);
		base = parts[0];
		variant = parts[1];
		
		String[] sparts = variant.split("_");
		this.parts = new int[sparts.length];
		for (int i=0; i<this.parts.length; i++) {
			this.parts[i] = Integer.parseInt(sparts[i]);
		}
		
		this.label = label;
	}
	
	public String getRaw() {
		return raw;
	}
	public String getBase() {
		return base;
	}
	public String getVariant() {
		return variant;
	}
	public int[] getParts() {
		return parts;
	}
	public String getLabel() {
		return label;
	}
	public Object getTag() {
		return tag;
	}
	
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	public boolean getEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Only the shared leading parts are compared: 1_2 and 1_2_5 are compatible, while 1_2 and 1_3
	 * are not.
	 */
	public boolean isCompatibleWith(VersionSpec that) {
		for (int i=0, imax = Math.min(parts.length, that.getParts().length); i<imax; i++) {
			if (parts[i] != that.getParts()[i]) return false;
		}
		return true;
	}

	static {
		// SEPARATOR is built by XORing each char with keys cycling over five values by index mod
		// 5.
		String str = "";
		char[] ap = str.toCharArray();
		for (int i=0, al=ap.length; i<al;i++) {
			int mod;
			switch (i%5) {
				case 0: mod = 63; break;
				case 1: mod = 57; break;
				case 2: mod = 54; break;
				case 3: mod = 28; break;
				default: mod = 41;
			}
			ap[i] = (char)(ap[i]^mod);
			
		}
		SEPARATOR = new String(ap).intern();
	}
}
