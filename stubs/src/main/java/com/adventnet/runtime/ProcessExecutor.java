// Stand-in for the maker's ProcessExecutor: runs a command and gives its exit status.
package com.adventnet.runtime;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class ProcessExecutor {

	private ProcessExecutor() {
	}

	/** Runs the command (output goes to this program's output) and waits; a timeout of 0 waits without end. */
	public static int exec(String[] command, long timeoutMillis) throws IOException, InterruptedException {
		Process p = new ProcessBuilder(command).inheritIO().start();
		if (timeoutMillis <= 0) {
			return p.waitFor();
		}
		if (!p.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
			p.destroyForcibly();
			throw new IOException("Command timed out: " + String.join(" ", command));
		}
		return p.exitValue();
	}
}
