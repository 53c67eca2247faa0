/*
 * Implementors receive ReportEvent objects through the single onReportEvent callback.
 */
package bios.report.hazelnut;

import java.util.EventListener;

public interface ReportEventListener extends EventListener {
  void onReportEvent(ReportEvent event);
}
