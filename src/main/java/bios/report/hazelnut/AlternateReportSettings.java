package bios.report.hazelnut;

import bios.report.core.model.core.IGrid;

import javax.servlet.http.HttpServletRequest;

/**
 * The HTML page of a report grid for the engine's alternate settings (EngineConfig.useAlternateSettings);
 * it is written as ReportSettings writes it.
 */
public class AlternateReportSettings extends ReportSettings {

	public AlternateReportSettings(HttpServletRequest request, IGrid grid, String path, boolean isDeveloper) {
		super(request, grid, path, isDeveloper);
	}

	public AlternateReportSettings(HttpServletRequest request, String rpt, boolean brf, String brd, String[] args, IGrid grid,
			String path, boolean isFillin) {
		super(request, rpt, brf, brd, args, grid, path, isFillin);
	}
}
