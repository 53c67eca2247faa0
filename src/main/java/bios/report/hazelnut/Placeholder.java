/*
 * Declares an empty package-private class with no members.
 */
package bios.report.hazelnut;

class Placeholder {
		
}
