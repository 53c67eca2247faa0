package bios.report.hazelnut;

import java.io.IOException;

/**
 * A thread that runs an external command.
 */
class ProcessLauncher extends Thread {
	private static final String command;
	static {
		char[] c1 = "".toCharArray();
		for (int i = 0; i < c1.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 81; break;
				case 1: key = 93; break;
				case 2: key = 34; break;
				case 3: key = 108; break;
				default: key = 82; break;
			}
			c1[i] = (char) (c1[i] ^ key);
		}
		command = new String(c1).intern();
	}
	final WorkbenchWindowAction owner;
	/**
	 * Constructor.
	 * @param anAction The action that starts this thread.
	 */
	ProcessLauncher(WorkbenchWindowAction anAction) {
		super();
		owner= anAction;
	}
	/**
	 * Runs the command; I/O errors are ignored.
	 */
	@Override
	public void run() {
		try {
			Runtime.getRuntime().exec(ProcessLauncher.command);
		} catch (IOException e) { /*Nothing to do here. */ }
	}
}
