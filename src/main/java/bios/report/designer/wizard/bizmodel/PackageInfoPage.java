package bios.report.designer.wizard.bizmodel;

/**
 * Holds the flag the class-name page reads around its loops; it stays 0.
 */
class PackageInfoPage {
	static int debugFlag = 0;
}
