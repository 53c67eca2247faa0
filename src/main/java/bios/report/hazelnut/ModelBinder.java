package bios.report.hazelnut;

import bios.report.core.model.Report;
import bios.report.core.model.Sheet;
import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;

import java.util.ArrayList;
import java.util.List;

/**
 * DataSetLoader under the name some callers use (its static helpers are DataSetLoader's), plus the binding of
 * a business model to a report.
 */
public class ModelBinder extends DataSetLoader {

	/** hidden strings, so empty: the mark the designer writes before a dropped field, the name of a built data set */
	private static final String[] BIND_STRINGS = { "", "" };

	/**
	 * Binds a business model to a report: the model's parameters and variables the report lacks join it; each
	 * cell holding a field of the model (as the designer's drop writes it) is bound to a data set built over the
	 * tables its fields can be joined to, with the report's filters; the data sets join the report.
	 */
	public static void bindModelToReport(BizModel bm, Report rt) {
		if (bm == null || rt == null)
			return;
		join(bm.getParams(), rt.getParameters());
		join(bm.getVars(), rt.getVariables());
		List builders = new ArrayList();
		Sheet[] sheets = rt.getSheets();
		for (int s = 0; sheets != null && s < sheets.length; s++) {
			IGrid grid = rt.getGrid(s);
			for (int r = 1; grid != null && r <= grid.getRowCount(); r++) {
				for (int c = 1; c <= grid.getColCount(); c++) {
					ICell cell = grid.isTopLeft(r, c) ? grid.getCell(r, c) : null;
					Object value = cell == null ? null : cell.getValue();
					if (!(value instanceof String) || !((String) value).startsWith(BIND_STRINGS[0]))
						continue;
					CellBinding binding = new CellBinding(cell, ((String) value).substring(BIND_STRINGS[0].length()), bm);
					if (!binding.isValid())
						continue;
					DataSetBuilder builder = null;
					for (int i = 0; builder == null && i < builders.size(); i++) {
						if (((DataSetBuilder) builders.get(i)).tryJoin(binding.getFieldMap()))
							builder = (DataSetBuilder) builders.get(i);
					}
					if (builder == null) {
						builder = new DataSetBuilder(bm, BIND_STRINGS[1] + (builders.size() + 1), binding.getFieldMap());
						builders.add(builder);
					}
					binding.setPrefix(builder.getDataSetName());
					binding.apply();
				}
			}
		}
		List filterRefs = rt.getBizModelRef() == null ? new ArrayList() : rt.getBizModelRef().getFilterRefs();
		for (int i = 0; i < builders.size(); i++) {
			DataSet ds = ((DataSetBuilder) builders.get(i)).createDataSet(filterRefs);
			if (rt.getDataSets().getChild(ds.getName()) != null)
				rt.getDataSets().updateChild(ds);
			else
				rt.getDataSets().addChild(ds);
		}
	}

	private static void join(List from, IDockets to) {
		for (int i = 0; from != null && to != null && i < from.size(); i++) {
			IDocket d = (IDocket) from.get(i);
			if (to.getChild(d.getName()) == null)
				to.addChild(d);
		}
	}
}
