package bios.report.hazelnut;

class PropertyBase {
	
	protected String name, label;
	protected String suffix = "", prefix = "",hint="";
	protected String defaultText = strings;
	/** The six columns of a row of a {@link TableEditorPanel} (a series of the chart wizard). */
	String title = "", subtitle = "", note = "", field = "", extra = "", option = "";
	
    private static final String strings;
    
    static {
		String _part = "";
		String _data = "";
		char[] _chars = _part.toCharArray();
		int _len = _chars.length;
		for (int _i = 0; _len > _i; ++_i) {
			_chars[_i] ^= ("&Z\u0004\"\u0007".toCharArray())[_i % 5];
		}
		_data = new String(_chars).intern();
		strings = _data;
    }
}
