// Stand-in for the script/workflow engine: SpecialVariableUtil (typing, casting and size checks of stored script variables).
package com.zoho.deluge.livedata;

import com.zoho.deluge.DataTypes;
import com.zoho.deluge.DataTypes.DelugeType;
import com.zoho.deluge.v2.collectionobject.Collection;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpecialVariableUtil {
	private final Map<DelugeType, Integer> sizeLimits;
	private final String syntaxType;

	private SpecialVariableUtil(Map<DelugeType, Integer> sizeLimits, String syntaxType) {
		this.sizeLimits = sizeLimits == null ? new HashMap<>() : sizeLimits;
		this.syntaxType = syntaxType;
	}

	public static SpecialVariableUtil getInstance() {
		return new SpecialVariableUtil(null, null);
	}

	/** sizeLimits: longest allowed text / collection text / decimal digits per type. */
	public static SpecialVariableUtil getInstance(Map<DelugeType, Integer> sizeLimits, String syntaxType) {
		return new SpecialVariableUtil(sizeLimits, syntaxType);
	}

	public String getSyntaxType() {
		return syntaxType;
	}

	public Map<DelugeType, Integer> getSizeLimits() {
		return sizeLimits;
	}

	/** Guesses the type of a value typed in by a user: quoted text, 'date', true/false, number, decimal, [..] or {..}. */
	public DelugeType predictUIInputValueDataType(String input) {
		if (input == null) {
			return DelugeType.NULL_TYPE;
		}
		String v = input.trim();
		if (v.startsWith("{") || v.startsWith("[")) {
			return DelugeType.COLLECTION;
		}
		if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
			String inner = v.substring(1, v.length() - 1).trim();
			if (inner.matches("\\d{1,2}:\\d{2}(:\\d{2})?(\\s*[aApP][mM])?")) {
				return DelugeType.TIME;
			}
			return inner.matches(".*\\d{1,2}:\\d{2}.*") ? DelugeType.TIMESTAMP : DelugeType.DATE;
		}
		if ("true".equalsIgnoreCase(v) || "false".equalsIgnoreCase(v)) {
			return DelugeType.BOOLEAN;
		}
		if (v.matches("[-+]?\\d+")) {
			return DelugeType.BIGINT;
		}
		if (v.matches("[-+]?\\d*\\.\\d+([eE][-+]?\\d+)?")) {
			return DelugeType.DECIMAL;
		}
		return DelugeType.STRING;
	}

	/** Casts a stored or typed-in value to the given type; dates are read with dateFormat. */
	public Object typeCast(Object value, DelugeType type, String dateFormat) {
		if (value == null || type == null) {
			return value;
		}
		Object out;
		switch (type) {
			case COLLECTION:
			case LIST:
			case MAP:
				out = value instanceof Collection ? value : new Collection(value);
				break;
			case DATE:
			case TIMESTAMP:
				if (value instanceof Date) {
					out = new Timestamp(((Date) value).getTime());
				} else {
					try {
						out = DataTypes.convertStringToDate(unquote(value.toString()), dateFormat, null, null);
					} catch (java.text.ParseException e) {
						throw new IllegalArgumentException(e.getMessage(), e);
					}
				}
				break;
			case STRING:
				out = value instanceof String ? unquote((String) value) : DataTypes.typeCast(value, type, dateFormat, null, null, null, null, null);
				break;
			default:
				out = DataTypes.typeCast(value instanceof String ? unquote((String) value) : value, type, dateFormat, null, null, null, null, null);
		}
		checkSize(out, type);
		return out;
	}

	/** Text form of a value with its dates written in the given format (dates inside collections too). */
	public Object parseDateString(Object value, String targetDateFormat) {
		if (value instanceof Date) {
			return DataTypes.convertDateToString(value, targetDateFormat, true);
		}
		if (value instanceof Collection) {
			Object inner = ((Collection) value).getValue();
			return new Collection(formatDates(inner, targetDateFormat));
		}
		if (value instanceof String && targetDateFormat != null) {
			String s = unquote((String) value);
			for (String p : new String[] {DataTypes.DEFAULT_DATE_FORMAT, "yyyy-MM-dd"}) {
				try {
					SimpleDateFormat f = new SimpleDateFormat(p);
					f.setLenient(false);
					return new SimpleDateFormat(targetDateFormat).format(f.parse(s));
				} catch (ParseException e) {
					// not in this pattern
				}
			}
		}
		return value;
	}

	private Object formatDates(Object value, String format) {
		if (value instanceof Date) {
			return DataTypes.convertDateToString(value, format, true);
		}
		if (value instanceof Map) {
			Map<Object, Object> m = new LinkedHashMap<>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				m.put(e.getKey(), formatDates(e.getValue(), format));
			}
			return m;
		}
		if (value instanceof List) {
			List<Object> l = new ArrayList<>();
			for (Object o : (List<?>) value) {
				l.add(formatDates(o, format));
			}
			return l;
		}
		return value;
	}

	private void checkSize(Object value, DelugeType type) {
		Integer limit = sizeLimits.get(type == DelugeType.LIST || type == DelugeType.MAP ? DelugeType.COLLECTION : type);
		if (limit == null || value == null) {
			return;
		}
		int size;
		if (type == DelugeType.DECIMAL && value instanceof BigDecimal) {
			size = ((BigDecimal) value).precision();
		} else {
			size = value.toString().length();
		}
		if (size > limit) {
			throw new IllegalArgumentException("Value of type " + type.getDisplayType() + " exceeds the allowed size " + limit);
		}
	}

	private static String unquote(String s) {
		String v = s.trim();
		if (v.length() >= 2 && ((v.startsWith("'") && v.endsWith("'")) || (v.startsWith("\"") && v.endsWith("\"")))) {
			return v.substring(1, v.length() - 1);
		}
		return s;
	}
}
