// Stand-in for the maker's asynchronous file log handler: records are queued and written to rotating files by a background thread.
package com.adventnet.mfw.logging;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

/**
 * Writes through a {@link FileHandler}. The pattern, limit and count come from the arguments, or from the
 * logging properties {@code <class name>.pattern / .limit / .count} (defaults: {@code logs/server%g.log},
 * 10 MB, 10 files).
 */
public class AsyncExtendedJDKFileHandler extends Handler {

	/** One queued record. */
	public class LogEntry {
		private final LogRecord record;

		LogEntry(LogRecord record) {
			this.record = record;
		}

		public void flush() {
			if (isLoggable(record)) {
				fileHandler.publish(record);
			}
		}
	}

	protected final BlockingQueue<LogEntry> queue = new LinkedBlockingQueue<>();
	protected final Thread logger;
	private final FileHandler fileHandler;
	private volatile boolean closed;
	private volatile boolean shuttingDown;

	public AsyncExtendedJDKFileHandler() throws IOException {
		this(null, -1, -1, false);
	}

	public AsyncExtendedJDKFileHandler(String pattern, boolean notUseProperties) throws IOException {
		this(pattern, -1, -1, notUseProperties);
	}

	public AsyncExtendedJDKFileHandler(String pattern, int limit, int count, boolean notUseProperties) throws IOException {
		LogManager lm = LogManager.getLogManager();
		String prefix = getClass().getName();
		if (pattern == null) {
			pattern = notUseProperties ? null : lm.getProperty(prefix + ".pattern");
			if (pattern == null) {
				pattern = "logs/server%g.log";
			}
		}
		if (limit < 0) {
			limit = intProperty(notUseProperties ? null : lm.getProperty(prefix + ".limit"), 10 * 1024 * 1024);
		}
		if (count <= 0) {
			count = intProperty(notUseProperties ? null : lm.getProperty(prefix + ".count"), 10);
		}
		fileHandler = new FileHandler(pattern, limit, count, true);
		fileHandler.setFormatter(new DefaultFormatter());
		logger = new Thread(this::drain, getClass().getSimpleName());
		logger.setDaemon(true);
		logger.start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> shuttingDown = true));
	}

	private static int intProperty(String value, int def) {
		try {
			return value == null ? def : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Writes queued records. The background thread keeps waiting until the handler is closed or the JVM
	 * shuts down; any other thread calling this returns once the queue is empty.
	 */
	private void drain() {
		try {
			while (true) {
				LogEntry e = queue.poll(200, TimeUnit.MILLISECONDS);
				if (e != null) {
					e.flush();
				} else if (closed || shuttingDown || Thread.currentThread() != logger) {
					return;
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void setFormatter(java.util.logging.Formatter formatter) {
		super.setFormatter(formatter);
		fileHandler.setFormatter(formatter);
	}

	@Override
	public void publish(LogRecord record) {
		if (!closed && record != null) {
			queue.offer(new LogEntry(record));
		}
	}

	@Override
	public void flush() {
		LogEntry e;
		while ((e = queue.poll()) != null) {
			e.flush();
		}
		fileHandler.flush();
	}

	@Override
	public void close() {
		flush();
		closed = true;
		logger.interrupt();
		fileHandler.close();
	}
}
