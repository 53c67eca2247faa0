/*
 * Empty public class with no members or behavior of its own.
 */
package bios.report.hazelnut;

public class ReportMarker2 {}
