/*
 * Holds two shared static boolean flags, false until assigned elsewhere.
 */
package bios.report.hazelnut;

public class EditorFlags {
	public static boolean fallback;
	public static boolean flowFlag;
}
