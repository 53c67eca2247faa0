package bios.report.hazelnut;

import bios.report.core.model.Report;
import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.IRptParam;

import java.util.List;

/**
 * DataSetLoader under the name some callers use (its static helpers are DataSetLoader's), plus the binding of
 * a business model to a report.
 */
public class ModelBinder extends DataSetLoader {

	/**
	 * Binds a business model to a report: the report's parameters and variables that have no value take
	 * the value of the model's parameter or variable of the same name.
	 */
	public static void bindModelToReport(BizModel bm, Report rt) {
		if (bm == null || rt == null)
			return;
		bind(bm.getParams(), rt.getParameters());
		bind(bm.getVars(), rt.getVariables());
	}

	private static void bind(List from, IDockets to) {
		for (int i = 0; from != null && to != null && i < from.size(); i++) {
			IRptParam p = (IRptParam) from.get(i);
			Object target = to.getChild(p.getName());
			if (target instanceof IRptParam && ((IRptParam) target).getValue() == null)
				((IRptParam) target).setValue(p.getValue());
		}
	}
}
