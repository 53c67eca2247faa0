package bios.report.launcher;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/** Starts the framework, runs the designer application and exits with its return code. */
public final class Main {

	public static void main(String[] args) throws Exception {
		System.setProperty("eclipse.startTime", Long.toString(System.currentTimeMillis()));
		Object result = EclipseStarter.run(args, null);
		System.exit(result instanceof Integer i ? i : Integer.getInteger("eclipse.exitcode", 13));
	}
}
