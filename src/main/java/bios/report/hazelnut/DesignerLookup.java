/*
 * Resolves a connection name by looking it up in the designer's RptFolder and wrapping a found
 * DataSource, with the owning RunReportAction, in a DesignerConnection; an unknown name, like any
 * request for a default connection, yields null.
 */
package bios.report.hazelnut;

import bios.report.designer.core.DataSource;
import bios.report.designer.core.RptFolder;

/**
 * 查找连接定义
 */
class DesignerLookup implements ItemFinder {

    /**
     * 管理连接定义目录
     */
    private RptFolder registry;

    final RunReportAction owner;

    DesignerLookup(RunReportAction owner, RptFolder registry) {
        this.owner = owner;
        this.registry = registry;
    }

    @Override
    public ConnectionSource getConnection(String name) {
        DataSource ds = registry.getDataSource(name);
        if (ds != null) {
            return new DesignerConnection(owner, ds);
        }
        return null;
    }

    @Override
    public ConnectionSource getDefaultConnection() {
        return null;
    }
}
