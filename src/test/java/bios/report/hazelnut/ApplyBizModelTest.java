package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import bios.report.core.model.Report;
import bios.report.core.model.Sheet;
import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.core.model.bizmodel.FieldMap;
import bios.report.core.model.bizmodel.Filter;
import bios.report.core.model.bizmodel.FilterRef;
import bios.report.core.model.bizmodel.Link;
import bios.report.core.model.bizmodel.TableMap;
import bios.report.core.model.docket.Dockets;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;

import org.junit.Test;

public class ApplyBizModelTest {

	/** A model over two linked tables, a filter on the second taking the model's parameter, and a variable. */
	private static BizModel model() {
		BizModel model = new BizModel();
		model.setDataSource("hr");
		TableMap emp = new TableMap("EMP", "staff");
		TableMap dept = new TableMap("DEPT", "");
		model.addTableMap(emp);
		model.addTableMap(dept);
		FieldMap empDept = new FieldMap("DEPT_ID", "");
		FieldMap deptId = new FieldMap("ID", "");
		emp.addFieldMap(new FieldMap("NAME", ""));
		emp.addFieldMap(empDept);
		dept.addFieldMap(deptId);
		dept.addFieldMap(new FieldMap("DNAME", ""));
		model.addLink(new Link(empDept, deptId, ""));
		Filter byDept = new Filter("byDept", "DEPT.ID = ?");
		byDept.addParam("dept");
		dept.addFilter(byDept);
		model.addParam(new Parameter("dept", "", "", "", ""));
		model.addVar(new Variable("year", "", ""));
		return model;
	}

	/**
	 * A report whose cells hold two fields of the model as the designer's drop writes them: a mark, a function
	 * and the view and field names joined by separators; mark, function and separators are hidden, so empty.
	 */
	private static GridReport report(final Parameter own) {
		final ReportGrid2 grid = new ReportGrid2(1, 2);
		grid.getCell(1, 1).setPropValue(0, "staff" + "NAME");
		grid.getCell(1, 2).setPropValue(0, "DEPT" + "DNAME");
		GridReport report = new GridReport(new Report() {
		}) {
			{
				dataSets = new Dockets("");
				parameters = new Dockets("");
				variables = new Dockets("");
				parameters.addChild(own);
				sheets = new Sheet[] { new Sheet("", new PageSettings(), grid) };
			}
		};
		BizModelRef ref = new BizModelRef();
		ref.setBizModelName("model");
		ref.addFilterRef(new FilterRef("byDept", "DEPT"));
		report.setBizModelRef(ref);
		return report;
	}

	/**
	 * Applying gives the report the model's parameters and variables; the bindings' separators being hidden, no
	 * cell's binding can be read, so no data set is built and the cells keep their text.
	 */
	@Test
	public void applyingAModelGivesTheReportItsParametersAndVariables() {
		BizModel model = model();
		GridReport report = report(new Parameter("other", "", "", "", ""));
		DataSetLoader.applyBizModel(model, report);
		assertSame(model.getParam("dept"), report.getParameters().getChild("dept"));
		assertEquals(2, report.getParameters().getSize());
		assertSame(model.getVar("year"), report.getVariables().getChild("year"));
		assertEquals(0, report.getDataSets().getSize());
		assertEquals("staffNAME", report.getGrid(0).getCell(1, 1).getValue());
	}

	/** A parameter the report has of its own is kept over the model's of the same name. */
	@Test
	public void theReportsOwnParameterIsKept() {
		Parameter own = new Parameter("dept", "", "", "", "");
		BizModel model = model();
		GridReport report = report(own);
		DataSetLoader.applyBizModel(model, report);
		assertSame(own, report.getParameters().getChild("dept"));
		assertEquals(1, report.getParameters().getSize());
	}
}
