package bios.report.hazelnut;

class ReportMarker {
}
