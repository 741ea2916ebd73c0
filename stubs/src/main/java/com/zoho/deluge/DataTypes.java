// Stand-in for the script/workflow engine: DataTypes (script value types and their conversions).
package com.zoho.deluge;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataTypes {

	/** Script value types. The type string is what callers compare field data types with. */
	public enum DelugeType {
		STRING("STRING", "string"),
		BOOLEAN("BOOLEAN", "boolean"),
		BIGINT("BIGINT", "number"),
		DECIMAL("DECIMAL", "decimal"),
		TIMESTAMP("TIMESTAMP", "datetime"),
		DATE("DATE", "date"),
		TIME("TIME", "time"),
		LIST("LIST", "list"),
		MAP("MAP", "map"),
		COLLECTION("COLLECTION", "collection"),
		NVIEW("NVIEW", "nview"),
		FILE("FILE", "file"),
		OBJECT("OBJECT", "object"),
		NULL_TYPE("NULL_TYPE", "null");

		private final String typeAsString;
		private final String displayType;

		DelugeType(String typeAsString, String displayType) {
			this.typeAsString = typeAsString;
			this.displayType = displayType;
		}

		public String getTypeAsString() {
			return typeAsString;
		}

		public String getDisplayType() {
			return displayType;
		}

		public static DelugeType fromStringType(String type) {
			if (type == null) {
				return NULL_TYPE;
			}
			String t = type.trim();
			for (DelugeType d : values()) {
				if (d.typeAsString.equalsIgnoreCase(t) || d.displayType.equalsIgnoreCase(t)) {
					return d;
				}
			}
			if ("INTEGER".equalsIgnoreCase(t) || "LONG".equalsIgnoreCase(t) || "INT".equalsIgnoreCase(t)) {
				return BIGINT;
			}
			if ("DATETIME".equalsIgnoreCase(t)) {
				return TIMESTAMP;
			}
			if ("TEXT".equalsIgnoreCase(t)) {
				return STRING;
			}
			return OBJECT;
		}

		public static DelugeType fromDisplayType(String displayType) {
			if (displayType != null) {
				for (DelugeType d : values()) {
					if (d.displayType.equalsIgnoreCase(displayType.trim())) {
						return d;
					}
				}
			}
			return fromStringType(displayType);
		}

		/** Type of a runtime value. */
		public static DelugeType getDataType(Object value) {
			if (value == null) {
				return NULL_TYPE;
			}
			if (value instanceof String) {
				return STRING;
			}
			if (value instanceof Boolean) {
				return BOOLEAN;
			}
			if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
				return BIGINT;
			}
			if (value instanceof Number) {
				return DECIMAL;
			}
			if (value instanceof Timestamp) {
				return TIMESTAMP;
			}
			if (value instanceof Time) {
				return TIME;
			}
			if (value instanceof Date) {
				return DATE;
			}
			if (value instanceof List || value instanceof JSONArray) {
				return LIST;
			}
			if (value instanceof Map || value instanceof JSONObject) {
				return MAP;
			}
			if (value instanceof Collection) {
				return COLLECTION;
			}
			return OBJECT;
		}
	}

	public static final String DEFAULT_DATE_FORMAT = "dd-MMM-yyyy";

	/** Moves a wall-clock time from one zone to another. */
	public static Timestamp convertTimeZone(Timestamp value, String fromZone, String toZone) {
		if (value == null || fromZone == null || toZone == null || fromZone.equals(toZone)) {
			return value;
		}
		TimeZone from = TimeZone.getTimeZone(fromZone);
		TimeZone to = TimeZone.getTimeZone(toZone);
		long t = value.getTime();
		long utc = t - from.getOffset(t);
		long res = utc + to.getOffset(utc);
		Timestamp out = new Timestamp(res);
		out.setNanos(value.getNanos());
		return out;
	}

	/** Parses a date string with the given pattern (default pattern when none). */
	public static Object convertStringToDate(String value, Object format) throws ParseException {
		return convertStringToDate(value, format == null ? null : format.toString(), null, null);
	}

	/** Parses a date string in zone fromZone and returns it as a timestamp of zone toZone. */
	public static Object convertStringToDate(String value, String format, Object fromZone, Object toZone) throws ParseException {
		if (value == null) {
			return null;
		}
		String v = value.trim();
		String[] patterns = format != null && !format.isEmpty()
			? new String[] { format + " HH:mm:ss", format + " hh:mm:ss a", format + " HH:mm", format + " hh:mm a", format }
			: new String[] { DEFAULT_DATE_FORMAT + " HH:mm:ss", DEFAULT_DATE_FORMAT, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
		for (String p : patterns) {
			SimpleDateFormat f = new SimpleDateFormat(p);
			f.setLenient(false);
			if (fromZone != null) {
				f.setTimeZone(TimeZone.getTimeZone(fromZone.toString()));
			}
			try {
				Date d = f.parse(v);
				Timestamp ts = new Timestamp(d.getTime());
				if (toZone != null) {
					TimeZone tz = TimeZone.getTimeZone(toZone.toString());
					ts = new Timestamp(d.getTime() + tz.getOffset(d.getTime()) - TimeZone.getDefault().getOffset(d.getTime()));
				}
				return ts;
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		throw new ParseException("Not a date: " + value, 0);
	}

	/** Formats a date value with the given date pattern; other values are returned as they are. */
	public static Object convertDateToString(Object value, String dateFormat, boolean is24Hr) {
		if (!(value instanceof Date)) {
			return value;
		}
		String base = dateFormat == null ? DEFAULT_DATE_FORMAT : dateFormat;
		String pattern;
		if (value instanceof Timestamp) {
			pattern = base + (is24Hr ? " HH:mm:ss" : " hh:mm:ss a");
		} else if (value instanceof Time) {
			pattern = is24Hr ? "HH:mm:ss" : "hh:mm:ss a";
		} else {
			pattern = base;
		}
		return new SimpleDateFormat(pattern).format((Date) value);
	}

	public static JSONArray convertListToJSONArray(List list, boolean convertDates, boolean nested) {
		if (list == null) {
			return null;
		}
		JSONArray arr = new JSONArray();
		for (Object o : list) {
			if (nested && o instanceof List) {
				arr.put(convertListToJSONArray((List) o, convertDates, nested));
			} else if (nested && o instanceof Map) {
				arr.put(new JSONObject((Map) o));
			} else if (convertDates && o instanceof Date) {
				arr.put(convertDateToString(o, null, true));
			} else {
				arr.put(o == null ? JSONObject.NULL : o);
			}
		}
		return arr;
	}

	public static boolean isNumber(String value) {
		if (value == null) {
			return false;
		}
		try {
			Long.parseLong(value.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isDecimal(Object value) {
		if (value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
			return true;
		}
		if (value == null) {
			return false;
		}
		try {
			new BigDecimal(value.toString().trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isNumeric(Object value) {
		return value instanceof Number || (value != null && isDecimal(value));
	}

	public static boolean isList(Object value) {
		return value instanceof List || value instanceof JSONArray;
	}

	public static boolean isString(Object value) {
		return value instanceof String;
	}

	/** Converts a value to the given script type. */
	public static Object typeCast(Object value, Object type, String dateFormat, String fromZone, String toZone, Object a5, Object a6, Object timeFormat) {
		DelugeType t = type instanceof DelugeType ? (DelugeType) type : DelugeType.fromStringType(type == null ? null : type.toString());
		if (value == null) {
			return null;
		}
		switch (t) {
			case STRING:
				return value instanceof Date ? convertDateToString(value, dateFormat, !Boolean.FALSE.equals(timeFormat)) : value.toString();
			case BOOLEAN:
				return value instanceof Boolean ? value : Boolean.valueOf(value.toString().trim());
			case BIGINT:
				return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(new BigDecimal(value.toString().trim()).longValue());
			case DECIMAL:
				return value instanceof BigDecimal ? value : new BigDecimal(value.toString().trim());
			case TIMESTAMP:
			case DATE:
				if (value instanceof Date) {
					return new Timestamp(((Date) value).getTime());
				}
				try {
					return convertStringToDate(value.toString(), dateFormat, fromZone, toZone);
				} catch (ParseException e) {
					throw new IllegalArgumentException(e.getMessage(), e);
				}
			case TIME:
				return value instanceof Date ? new Time(((Date) value).getTime()) : Time.valueOf(value.toString().trim());
			case LIST:
				if (value instanceof List) {
					return value;
				}
				List<Object> l = new ArrayList<>();
				if (value instanceof JSONArray) {
					l.addAll(((JSONArray) value).toList());
				} else {
					l.add(value);
				}
				return l;
			default:
				return value;
		}
	}

	/** Comma separated text of a list; dates are written with dateFormat (moved from fromZone to toZone), nested lists in brackets. */
	public static String listToString(List list, String dateFormat, String timeFormat, String fromZone, String toZone, boolean is24Hr, String datatypeFactory, boolean skipNulls) {
		if (list == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Object o : list) {
			if (o == null && skipNulls) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			if (o instanceof Timestamp && fromZone != null && toZone != null) {
				o = convertTimeZone((Timestamp) o, fromZone, toZone);
			}
			if (o instanceof List) {
				sb.append('[').append(listToString((List) o, dateFormat, timeFormat, fromZone, toZone, is24Hr, datatypeFactory, skipNulls)).append(']');
			} else if (o instanceof Date) {
				sb.append(convertDateToString(o, dateFormat, is24Hr));
			} else {
				sb.append(o);
			}
		}
		return sb.toString();
	}

	/** Stored text of a text variable: surrounding double quotes dropped, escapes (and \n when newLines) read. */
	public static String parseSpecialVariableStringBasedOnProperty(String value, boolean newLines) {
		if (value == null) {
			return null;
		}
		String v = value.trim();
		if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
			v = v.substring(1, v.length() - 1);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if (c == '\\' && i + 1 < v.length()) {
				char n = v.charAt(i + 1);
				if (n == '"' || n == '\\') {
					sb.append(n);
					i++;
					continue;
				}
				if (newLines && n == 'n') {
					sb.append('\n');
					i++;
					continue;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** Text of a text variable as written in a script: quotes and backslashes escaped when asked, line breaks as \n when newLines. */
	public static String parseDisplayValueOfSpecialVariable(String value, boolean escapeCharacters, boolean newLines) {
		if (value == null) {
			return null;
		}
		String v = value;
		if (escapeCharacters) {
			v = v.replace("\\", "\\\\").replace("\"", "\\\"");
		}
		if (newLines) {
			v = v.replace("\r\n", "\\n").replace("\n", "\\n");
		}
		return v;
	}

	/** A text value as code view writes it: in double quotes, escaped as the script properties ask. */
	public static String parseCodeviewStringBasedOnProperty(String value, boolean escapeCharacters, boolean newLines) {
		return value == null ? null : "\"" + parseDisplayValueOfSpecialVariable(value, escapeCharacters, newLines) + "\"";
	}
}
