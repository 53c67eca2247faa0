/*
 * Declares an empty package-private class with no members of its own.
 */
package bios.report.hazelnut;

class EmptyHolder {
}
