/*
 * Formula function that looks up a grid report through the services by an id string, with an
 * optional search string and search name, then refreshes the grid it wraps and returns the report.
 * It yields null when the exporter's handler is not the empty string. It raises FormulaException
 * for a missing or non-string id or a grid that cannot be found.
 */
package bios.report.hazelnut;

public class FindGridFunction extends Function {

	@Override
	public Object calculate() {
		if(!ReportExporter.getHandler().equals("")) return null;
		
		FormulaParser p_1 = null, p_2 = null, p_3 = null;

		if(arguments.size() < 1) throw new FormulaException(strings[1]);
		p_1 = (FormulaParser)arguments.get(0);
		if(p_1 == null) throw new FormulaException(strings[3]);

		Object gridIdObject = ValueUtil.resolve(p_1.getValue());
		if(!(gridIdObject instanceof String)) {
			throw new FormulaException(strings[3]);
		}

		String gridId = (String)gridIdObject;

		if(arguments.size() > 1) {
			p_2 = (FormulaParser)arguments.get(1);
		}
		String searchString = null;
		if(p_2 != null) {
			Object s = ValueUtil.resolve(p_2.getValue());
			// A non-string second or third argument is treated as absent, so null is passed to
			// findGrid for it.
			if(s instanceof String) searchString = (String)s;
		}

		if(arguments.size() > 2) {
			p_3 = (FormulaParser)arguments.get(2);
		}
		String searchName = null;
		if(p_3 != null) {
			Object n = ValueUtil.resolve(p_3.getValue());
			if(n instanceof String) searchName = (String)n;
		}

		GridReport grid = services.findGrid(gridId, searchString, searchName);
		if(grid == null) {
			throw new FormulaException(strings[0] + gridId + strings[2]);
		}
		
		ReportGrid2 target = (ReportGrid2)grid.getGrid();
		// The wrapped grid is cast to ReportGrid2 and refreshed before the report is returned.
		target.refresh(true, true);
		
		return grid;
	}
	
	private static final String[] strings;

	// XOR-encoded message texts
	static {
		String[] encoded = { "", "", "", "" };
		int[] key = { 13, 99, 59, 110, 96 };
		strings = new String[encoded.length];
		for(int n=0; n<encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for(int c=0; c<chars.length; c++) {
				chars[c] = (char)(chars[c] ^ key[c % 5]);
			}
			strings[n] = new String(chars).intern();
		}
	}
	
}
