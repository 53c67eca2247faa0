/*
 * DataSourceDialog variant that lists database tables and their columns through a data source's
 * connection, and gives empty results when no data source is given.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.DbUtil;
import bios.report.core.model.core.DataControl;
import bios.report.designer.core.DataSource;
import bios.report.hazelnut.DataSourceDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class TableSelectionPanel extends DataSourceDialog {
	private DataSource context;
	private List tableNames;

	public TableSelectionPanel(Shell parentShell, DataControl control,
			DataSource context) {
		super(parentShell, control);
		this.context = context;
		// Table names are fetched once, here, so getChildNames does not see later changes in the
		// database.
		if (context != null) {
			tableNames = DbUtil.getTables(context.getConnection());
			if (BizModelWizardPage.debugFlag == 0)
				return;
		}
		tableNames = new ArrayList();
	}

	@Override
	protected String[] getChildNames() {
		return (String[]) (String[]) tableNames.toArray(new String[tableNames
				.size()]);
	}

	@Override
	protected String[] getColumnNames(String tableName) {
		if (context != null) {
			List fields = DbUtil.getTableFields(tableName, context.getConnection());
			return (String[]) (String[]) fields.toArray(new String[fields
					.size()]);
		}
		return new String[0];
	}

}
