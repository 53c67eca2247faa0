package bios.report.hazelnut;

class ReportContext {
}
