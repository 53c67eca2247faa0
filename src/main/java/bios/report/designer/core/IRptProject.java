package bios.report.designer.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;

/**
 * A report project: an Eclipse project with its data sources and business models.
 */
public interface IRptProject extends IAdaptable {

    IProject getProject();

    /** the data sources of the project */
    RptFolder getDataSourceManager();

    /** the business-model files of the project */
    ReportFolder getReportFolder();

    /** writes the data source to the project's data-source file; false if that failed */
    boolean saveReport(DataSource ds);

    /** removes the data source of that name from the project's data-source file */
    boolean deleteReport(String name);
}
