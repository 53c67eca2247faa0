/*
 * Unchecked exception that carries a Cell2 value for handlers to read through getDetail.
 * getMessage always returns one fixed string, decoded once when the class loads.
 */
package bios.report.hazelnut;

public class ReportRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 3936513777071380270L;
	protected Cell2 detail;
    
    public ReportRuntimeException(Cell2 detail) {
        this.detail = detail;
    }
    public Cell2 getDetail() {
        return detail;
    }
    
	@Override
	public String getMessage() {
		// The constructor passes nothing to RuntimeException, so this override supplies the
		// message for every instance.
		return message;
	}
	
	private static final String message = decode("");

	// Decodes a string constant with a repeating five-value XOR key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0:
					key = 27;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 42;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
}
