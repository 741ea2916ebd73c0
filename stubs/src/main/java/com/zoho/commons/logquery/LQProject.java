// Stand-in for the maker's log project: log records kept as JSON lines in a folder on the local disk.
package com.zoho.commons.logquery;

import com.zoho.commons.logquery.data.LogRecord;
import com.zoho.commons.logquery.data.LogRecordBuilder;
import com.zoho.commons.logquery.data.LogRecordImpl;
import com.zoho.commons.logquery.exception.LQException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Folder: {@code <root>/<project name>}; one file {@code <log type>.jsonl} per log type and a
 * {@code project.properties} with the associated log types. Each stored record gets the field
 * "_zl_timestamp" (milliseconds) and "_logtype". Records older than a log type's storage retention
 * are dropped when the type's file is read.
 */
public class LQProject {

	static final String TIMESTAMP = "_zl_timestamp";
	static final String LOG_TYPE = "_logtype";
	private static final String META = "project.properties";

	private final String name;
	private final Path dir;

	LQProject(String name, Path dir) {
		this.name = name;
		this.dir = dir;
	}

	public String getName() {
		return name;
	}

	Path getDir() {
		return dir;
	}

	public LogRecordBuilder getLogRecordBuilder() {
		return new LogRecordImpl(new JSONObject());
	}

	public synchronized void put(LogType logType, LogRecord record) throws LQException {
		JSONObject json = new JSONObject(record.getJson().toString());
		if (!json.has(TIMESTAMP)) {
			json.put(TIMESTAMP, System.currentTimeMillis());
		}
		json.put(LOG_TYPE, logType.getName());
		try {
			Files.write(dir.resolve(logType.getName() + ".jsonl"), (json.toString() + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new LQException("Cannot store log record", e);
		}
	}

	public QueryBuilder getQueryBuilder() {
		return new QueryBuilder(this);
	}

	public AssociationManager getLogTypeAssociationManager() {
		return new AssociationManager(this);
	}

	private Properties meta() throws LQException {
		Properties p = new Properties();
		Path m = dir.resolve(META);
		if (Files.exists(m)) {
			try (InputStream in = Files.newInputStream(m)) {
				p.load(in);
			} catch (IOException e) {
				throw new LQException("Cannot read project " + name, e);
			}
		}
		return p;
	}

	synchronized void associate(String logType, String description, int searchableDays, int storageRetentionDays) throws LQException {
		Properties p = meta();
		p.setProperty("logtype." + logType + ".description", description == null ? "" : description);
		p.setProperty("logtype." + logType + ".searchableDays", String.valueOf(searchableDays));
		p.setProperty("logtype." + logType + ".storageRetentionDays", String.valueOf(storageRetentionDays));
		try (OutputStream out = Files.newOutputStream(dir.resolve(META))) {
			p.store(out, null);
		} catch (IOException e) {
			throw new LQException("Cannot write project " + name, e);
		}
	}

	public Set<String> getAssociatedLogTypes() throws LQException {
		Set<String> out = new HashSet<>();
		for (String k : meta().stringPropertyNames()) {
			if (k.startsWith("logtype.") && k.endsWith(".description")) {
				out.add(k.substring("logtype.".length(), k.length() - ".description".length()));
			}
		}
		return out;
	}

	/** All stored records of all log types, without those past their storage retention. */
	synchronized List<LogRecord> readAll() throws LQException {
		List<LogRecord> out = new ArrayList<>();
		Properties meta = meta();
		try (Stream<Path> files = Files.list(dir)) {
			for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".jsonl"))::iterator) {
				String type = f.getFileName().toString().replaceAll("\\.jsonl$", "");
				int days = Integer.parseInt(meta.getProperty("logtype." + type + ".storageRetentionDays", "0"));
				long oldest = days > 0 ? System.currentTimeMillis() - days * 86_400_000L : Long.MIN_VALUE;
				for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
					if (!line.isEmpty()) {
						JSONObject j = new JSONObject(line);
						if (j.optLong(TIMESTAMP, Long.MAX_VALUE) >= oldest) {
							out.add(new LogRecordImpl(j));
						}
					}
				}
			}
		} catch (IOException e) {
			throw new LQException("Cannot read project " + name, e);
		}
		return out;
	}
}
