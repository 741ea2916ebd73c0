// Stand-in for the maker's log formatter: one line per record (time, level, logger, thread, message) plus the stack trace.
package com.adventnet.mfw.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class DefaultFormatter extends Formatter {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS").withZone(ZoneId.systemDefault());

	@Override
	public String format(LogRecord record) {
		StringBuilder sb = new StringBuilder();
		sb.append('[').append(TIME.format(Instant.ofEpochMilli(record.getMillis()))).append("] ")
				.append(record.getLevel()).append(' ')
				.append(record.getLoggerName()).append(" [").append(record.getLongThreadID()).append("] ")
				.append(formatMessage(record)).append(System.lineSeparator());
		if (record.getThrown() != null) {
			StringWriter sw = new StringWriter();
			record.getThrown().printStackTrace(new PrintWriter(sw));
			sb.append(sw);
		}
		return sb.toString();
	}
}
