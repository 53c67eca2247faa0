/*
 * An empty package-private class that declares no members.
 */
package bios.report.hazelnut;

class ProviderAccessTag {
}
