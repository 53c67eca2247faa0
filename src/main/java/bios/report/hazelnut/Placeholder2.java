/*
 * Declares an empty public class with no fields or methods.
 */
package bios.report.hazelnut;

public class Placeholder2 {
}
