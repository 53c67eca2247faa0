package bios.report.hazelnut;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Report models to and from the bytes of their files.
 */
public class SheetStreams {

	/** @return the model's file content */
	public static InputStream toStream(ReportModel model) {
		return new ByteArrayInputStream(model.toXML().getBytes(StandardCharsets.UTF_8));
	}

	public static InputStream openStream(ReportModel model) {
		return toStream(model);
	}

	/** reads the model of a report file of the workspace */
	public static ReportModel load(IFile file) throws CoreException {
		InputStream is = file.getContents();
		return ReportReader.read(is);
	}

	/** writes the model into its file, keeping the file's history */
	public static void save(ReportModel model, IFile file) throws CoreException {
		file.setContents(toStream(model), true, true, null);
	}
}
