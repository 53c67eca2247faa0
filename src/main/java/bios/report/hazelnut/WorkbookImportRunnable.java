/*
 * Runs the spreadsheet import as a progress task: it finds or creates the target workspace
 * project, then opens each selected workbook with Apache POI and writes each sheet that
 * SheetReader can read as a file in that project. Settings and file paths come from the shared
 * ImportWizardModel, and problems are appended to its result list instead of stopping the run. Of
 * the 200 progress units, 10 cover the project and 190 are spread over the files.
 */
package bios.report.hazelnut;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

// the runnable that initiates the import of the selected files
class WorkbookImportRunnable implements IRunnableWithProgress {

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(strings[6], 200);
		IProject project = null;
		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		// With the model's flag false the project is only looked up by the entered name; otherwise
		// a new project is created, and an existing one with that name aborts the run.
		if (!ImportWizardModel.getFlag(importWizard)) {
			try {
				project = workspaceRoot.getProject(ImportWizardModel.getEnteredName(importWizard));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			project = workspaceRoot.getProject(ImportWizardModel.getEnteredName(importWizard));
			IProjectDescription description = workspace.newProjectDescription(project.getName());
			try {
				if (project.exists())
					throw new RuntimeException(strings[8] + ImportWizardModel.getEnteredName(importWizard) + strings[12]);
			} catch (Exception e) {
				throw e;
			}
			try {
				// The new project is created, opened and given a file whose contents join three
				// table strings, encoded with the charset named in the table; failures here are
				// printed but do not stop the import.
				project.create(description, null);
				project.open(IResource.BACKGROUND_REFRESH, null);
				IFile projectFile = project.getFile(strings[13]);
				StringBuffer buffer = new StringBuffer();
				buffer.append(strings[4]);
				buffer.append(strings[15]);
				buffer.append(strings[7]);
				InputStream is = new BufferedInputStream(new ByteArrayInputStream(buffer.toString().getBytes(strings[10])));
				projectFile.create(is, true, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			// project is still null only when the lookup threw, and going on would fail at
			// project.getFullPath.
			if (project == null) {
				throw new RuntimeException(strings[3]);
			}
		} catch (Exception e) {
			throw e;
		}
		monitor.worked(10);
		String sheetName = null;
		String fileName = null;
		IFile newFile = null;
		// An exception opening a workbook or creating its folder is recorded with the file path,
		// and the loop moves to the next file without adding progress for it.
		for (int nameIndex = 0; nameIndex < ImportWizardModel.getItemNames(importWizard).length; nameIndex++) {
			try {
				org.apache.poi.ss.usermodel.Workbook workbook = WorkbookFactory.create(new File(ImportWizardModel.getItemNames(importWizard)[nameIndex]));
				fileName = ImportWizardModel.getItemNames(importWizard)[nameIndex].substring(ImportWizardModel.getItemNames(importWizard)[nameIndex].lastIndexOf(File.separator) + 1, ImportWizardModel.getItemNames(importWizard)[nameIndex].lastIndexOf(""));
				// With the second flag set, each workbook gets a folder named after the file and
				// sheets keep their own names inside it; otherwise every sheet goes straight into
				// the project, named from the file name followed by the sheet name.
				if (ImportWizardModel.getFlag2(importWizard)) {
					IFolder folder = workspaceRoot.getFolder(project.getFullPath().append(fileName));
					try {
						if (!folder.exists())
							folder.create(false, true, null);
					} catch (Exception e) {
						throw e;
					}
					for (int sheetIndex = 0; sheetIndex < workbook.getNumberOfSheets(); sheetIndex++) {
						try {
							ReportModel pageModel = SheetReader.readSheet(workbook, sheetIndex);
							if (pageModel != null) {
								sheetName = workbook.getSheetName(sheetIndex);
								pageModel.setName(sheetName);
								sheetName = pageModel.getName();
								newFile = workspaceRoot.getFile(folder.getFullPath().append(sheetName + strings[11]));
								// Existing files are never overwritten; the sheet is skipped and a
								// message naming that file is added to the results.
								if (!newFile.exists()) {
									InputStream is = SheetStreams.openStream(pageModel);
									try {
										newFile.create(is, false, null);
										is.close();
									} catch (Exception e) {
										throw e;
									}
								} else {
									// reported only for files that were already there
									try {
										ImportWizardModel.getResults(importWizard).add(strings[9] + fileName + strings[14] + workbook.getSheetName(sheetIndex) + strings[1]+ newFile.getName() + strings[12]);
									} catch (Exception e) {
										throw e;
									}
								}
							}
						} catch (Exception e) {
							// A failure on one sheet is printed and recorded with the file and
							// sheet names, and the next sheet is still tried.
							e.printStackTrace(System.out);
							ImportWizardModel.getResults(importWizard).add(strings[9] + fileName + strings[14] + workbook.getSheetName(sheetIndex) + strings[2]+e.getMessage());
						}
						// Checked after each sheet, so setting this static flag stops the import
						// between sheets rather than partway through one.
						if (ExpressionBuilderDialog.suppressed)
							break;
					}
				} else {
					for (int sheetIndex = 0; sheetIndex < workbook.getNumberOfSheets(); sheetIndex++) {
						try {
							ReportModel pageModel = SheetReader.readSheet(workbook, sheetIndex);
							if (pageModel != null) {
								sheetName = fileName + "" + workbook.getSheetName(sheetIndex);
								pageModel.setName(sheetName);
								sheetName = pageModel.getName();
								newFile = workspaceRoot.getFile(project.getFullPath().append(sheetName + strings[11]));
								if (!newFile.exists()) {
									InputStream is = SheetStreams.openStream(pageModel);
									try {
										newFile.create(is, false, null);
										is.close();
									} catch (Exception e) {
										throw e;
									}
								} else {
									// reported only for files that were already there
									try {
										ImportWizardModel.getResults(importWizard).add(strings[9] + fileName + strings[0] + workbook.getSheetName(sheetIndex) + strings[1]+ newFile.getName() + strings[12]);
									} catch (Exception e) {
										throw e;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace(System.out);
							ImportWizardModel.getResults(importWizard).add(strings[9] + fileName + strings[0] + workbook.getSheetName(sheetIndex) + strings[2]+e.getMessage());
						}
						if (ExpressionBuilderDialog.suppressed)
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace(System.out);
				ImportWizardModel.getResults(importWizard).add(strings[9] + ImportWizardModel.getItemNames(importWizard)[nameIndex] + strings[2]+e.getMessage());
				continue;
			}
			// Integer division runs before Math.round, so with 3 files each adds 63 units and the
			// total reaches 199 rather than 200.
			monitor.worked(Math.round(190 / ImportWizardModel.getItemNames(importWizard).length));
			if (ExpressionBuilderDialog.suppressed)
				break;
		}
		try {
			monitor.done();
			// Cancellation is checked only here, after all work and monitor.done, turning a
			// cancelled run into an InterruptedException for the caller.
			if (monitor.isCanceled()) {
				throw new InterruptedException(strings[5]);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	final ImportWizardModel importWizard;

	WorkbookImportRunnable(ImportWizardModel importWizard) {
		this.importWizard = importWizard;
	}
	
	private static final String[] strings=new String[16];
	// decodes the progress and result texts
	static{String enc[]={"","","","","","","","","","","","","","","",""};for(int n=0;n<enc.length;n++){char buf[]=enc[n].toCharArray();for(int j=0;j<buf.length;j++){switch(j%5){case 0:buf[j]=(char)(buf[j]^33);break;case 1:buf[j]=(char)(buf[j]^112);break;case 2:buf[j]=(char)(buf[j]^68);break;case 3:buf[j]=(char)(buf[j]^3);break;default:buf[j]=(char)(buf[j]^33);}}strings[n]=new String(buf).intern();}} //$NON-NLS-1$
}
