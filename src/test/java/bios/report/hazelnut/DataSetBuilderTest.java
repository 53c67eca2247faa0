/*
 * Builds a business model over three tables, EMP, DEPT and OTHER, where only EMP and DEPT are
 * linked. DataSetBuilder grows a data set starting from EMP.NAME. tryJoin accepts a DEPT field
 * reachable over the link and refuses the unlinked OTHER field. createDataSet, given only the
 * byDept filter, takes its name from the builder and its data source from the model. It gets
 * exactly that filter's parameter and not the one of the unused filter on EMP.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.FieldMap;
import bios.report.core.model.bizmodel.Filter;
import bios.report.core.model.bizmodel.FilterRef;
import bios.report.core.model.bizmodel.Link;
import bios.report.core.model.bizmodel.TableMap;
import bios.report.core.model.docket.DataSet;

public class DataSetBuilderTest {

	@Test
	public void dataSetOverTwoLinkedTablesTakesTheChosenFiltersParameters() {
		BizModel model = new BizModel();
		model.setDataSource("hr");
		TableMap emp = new TableMap("EMP", "staff");
		TableMap dept = new TableMap("DEPT", "");
		TableMap other = new TableMap("OTHER", "");
		model.addTableMap(emp);
		model.addTableMap(dept);
		model.addTableMap(other);
		FieldMap empName = new FieldMap("NAME", "");
		FieldMap empDept = new FieldMap("DEPT_ID", "");
		FieldMap deptId = new FieldMap("ID", "");
		FieldMap deptName = new FieldMap("DNAME", "");
		emp.addFieldMap(empName);
		emp.addFieldMap(empDept);
		dept.addFieldMap(deptId);
		dept.addFieldMap(deptName);
		FieldMap otherField = new FieldMap("X", "");
		other.addFieldMap(otherField);
		// This link from EMP's DEPT_ID to DEPT's ID is the model's only link, so OTHER cannot be
		// reached from EMP.
		model.addLink(new Link(empDept, deptId, ""));
		Filter byDept = new Filter("byDept", "DEPT.ID = ?");
		byDept.addParam("deptParam");
		dept.addFilter(byDept);
		Filter unused = new Filter("unused", "NAME = ?");
		unused.addParam("nameParam");
		emp.addFilter(unused);

		DataSetBuilder builder = new DataSetBuilder(model, "ds", empName);
		assertTrue(builder.tryJoin(deptName));
		assertFalse(builder.tryJoin(otherField));
		// A FilterRef names a filter and the table that holds it; "unused" is left out, so
		// nameParam must not appear.
		DataSet ds = builder.createDataSet(Arrays.asList(new FilterRef("byDept", "DEPT")));

		assertEquals("ds", ds.getName());
		assertEquals("hr", ds.getDataSource());
		List params = ds.getQueryParams();
		assertEquals(1, params.size());
		// Query parameters are String arrays whose first element is the parameter name.
		assertEquals("deptParam", ((String[]) params.get(0))[0]);
	}
}
