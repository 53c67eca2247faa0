/*
 * Chooses between ReportSettings and AlternateReportSettings by the static flag
 * EngineConfig.useAlternateSettings, which is read on each call, and passes every argument
 * unchanged to the chosen constructor.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.IGrid;
import bios.report.engine.output.EngineConfig;

import javax.servlet.http.HttpServletRequest;

/**
 * 設定に応じて<code>{@link ReportSettings}</code>のインスタンスを生成する。
 */
public class ReportViewFactory {

    /**
     * 設定に応じて<code>{@link ReportSettings}</code>または
     * <code>AlternateReportSettings</code>のインスタンスを生成する。
     *
     * @param request リクエスト
     * @param grid {@link IGrid}
     */
    public static ReportSettings create(HttpServletRequest request, IGrid grid, String path, boolean isDeveloper) {
        // The declared return type is ReportSettings, so callers receive an
        // AlternateReportSettings through that type when the flag is set.
        return EngineConfig.useAlternateSettings
             ? new AlternateReportSettings(request, grid, path, isDeveloper)
             : new ReportSettings(request, grid, path, isDeveloper);
    }

    /**
     * 設定に応じて<code>{@link ReportSettings}</code>または
     * <code>AlternateReportSettings</code>のインスタンスを生成する。
     *
     * @param request リクエスト
     * @param grid {@link IGrid}
     */
    public static ReportSettings create(HttpServletRequest request, String path, boolean returnOffScreen, String item, String[] params, IGrid grid, String path2, boolean isDeveloper) {
        // Makes the same choice as the four-argument form, for the constructor that also takes a
        // path, an off-screen flag, an item and parameters.
        return EngineConfig.useAlternateSettings
             ? new AlternateReportSettings(request, path, returnOffScreen, item, params, grid, path2, isDeveloper)
             : new ReportSettings(request, path, returnOffScreen, item, params, grid, path2, isDeveloper);
    }

}
