// Stand-in for the maker's log query: filters the stored records of a project by a query of ANDed clauses.
package com.zoho.commons.logquery;

import com.zoho.commons.logquery.data.LogRecord;
import com.zoho.commons.logquery.exception.LQException;
import com.zoho.commons.logquery.internal.LQConstants;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Query: clauses joined by "and", each {@code field=value}, {@code field!=value}, {@code field>value}
 * (also &lt;, &gt;=, &lt;=), {@code field in (a,b)} or {@code field notin (a,b)}; values may be quoted.
 * The field "logtype" is the record's log type; "search_text" matches any field containing the text.
 */
public class QueryBuilder {

	private static final Pattern CLAUSE = Pattern.compile("^\\s*([\\w.]+)\\s*(notin|in|!=|>=|<=|=|>|<)\\s*(.+?)\\s*$", Pattern.CASE_INSENSITIVE);

	private final LQProject project;
	private String query = "";
	private LocalDateTime from;
	private LocalDateTime to;
	private int logsPerFetch = 100;
	private int pageId = 1;
	private LQConstants.QuerySortOrder order = LQConstants.QuerySortOrder.DESC;

	QueryBuilder(LQProject project) {
		this.project = project;
	}

	public QueryBuilder query(String q) {
		this.query = q == null ? "" : q;
		return this;
	}

	public QueryBuilder fromDate(LocalDateTime from) {
		this.from = from;
		return this;
	}

	public QueryBuilder toDate(LocalDateTime to) {
		this.to = to;
		return this;
	}

	public QueryBuilder withLogsPerFetch(Integer n) {
		if (n != null && n > 0) {
			this.logsPerFetch = n;
		}
		return this;
	}

	/** Page number, from 1. */
	public QueryBuilder withPageId(Integer page) {
		if (page != null && page > 0) {
			this.pageId = page;
		}
		return this;
	}

	public QueryBuilder withOrder(LQConstants.QuerySortOrder order) {
		if (order != null) {
			this.order = order;
		}
		return this;
	}

	public LQSearchResult execute() throws LQException {
		Predicate<LogRecord> filter = r -> true;
		for (String clause : query.split("(?i)\\s+and\\s+")) {
			if (!clause.trim().isEmpty()) {
				filter = filter.and(parse(clause));
			}
		}
		Long fromMs = from == null ? null : from.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		Long toMs = to == null ? null : to.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		Predicate<LogRecord> f = filter;
		List<LogRecord> all = project.readAll().stream().filter(r -> {
			Long ts = r.getLong(LQProject.TIMESTAMP);
			return (fromMs == null || ts != null && ts >= fromMs) && (toMs == null || ts != null && ts <= toMs) && f.test(r);
		}).collect(Collectors.toList());
		Comparator<LogRecord> byTime = Comparator.comparing(r -> r.getLong(LQProject.TIMESTAMP), Comparator.nullsFirst(Comparator.naturalOrder()));
		all.sort(order == LQConstants.QuerySortOrder.DESC ? byTime.reversed() : byTime);
		int start = Math.min((pageId - 1) * logsPerFetch, all.size());
		int end = Math.min(start + logsPerFetch, all.size());
		return new LQSearchResult(new ArrayList<>(all.subList(start, end)), all.size());
	}

	private static String unquote(String v) {
		String s = v.trim();
		if (s.length() >= 2 && (s.startsWith("\"") && s.endsWith("\"") || s.startsWith("'") && s.endsWith("'"))) {
			s = s.substring(1, s.length() - 1);
		}
		return s;
	}

	private static Predicate<LogRecord> parse(String clause) throws LQException {
		Matcher m = CLAUSE.matcher(clause);
		if (!m.matches()) {
			throw new LQException("Cannot read query clause: " + clause);
		}
		String field = m.group(1);
		String op = m.group(2).toLowerCase(Locale.ROOT);
		String raw = m.group(3);
		if (op.equals("in") || op.equals("notin")) {
			String inner = raw.trim();
			if (inner.startsWith("(") && inner.endsWith(")")) {
				inner = inner.substring(1, inner.length() - 1);
			}
			List<String> values = Arrays.stream(inner.split(",")).map(QueryBuilder::unquote).collect(Collectors.toList());
			Predicate<LogRecord> in = r -> values.contains(value(r, field));
			return op.equals("in") ? in : in.negate();
		}
		String v = unquote(raw);
		if (field.equalsIgnoreCase("search_text")) {
			String needle = v.toLowerCase(Locale.ROOT);
			return r -> r.getJson().toMap().values().stream().anyMatch(o -> o != null && String.valueOf(o).toLowerCase(Locale.ROOT).contains(needle));
		}
		switch (op) {
			case "=":
				return r -> v.equals(value(r, field));
			case "!=":
				return r -> !v.equals(value(r, field));
			default:
				return r -> {
					String x = value(r, field);
					if (x == null) {
						return false;
					}
					int c;
					try {
						c = Double.compare(Double.parseDouble(x), Double.parseDouble(v));
					} catch (NumberFormatException e) {
						c = x.compareTo(v);
					}
					switch (op) {
						case ">":
							return c > 0;
						case "<":
							return c < 0;
						case ">=":
							return c >= 0;
						default:
							return c <= 0;
					}
				};
		}
	}

	private static String value(LogRecord r, String field) {
		return field.equalsIgnoreCase("logtype") ? r.getString(LQProject.LOG_TYPE) : r.getString(field);
	}
}
