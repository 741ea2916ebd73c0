// Stand-in for the maker's log record over a JSON object (also its builder).
package com.zoho.commons.logquery.data;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogRecordImpl implements LogRecord, LogRecordBuilder {

	private final JSONObject json;

	public LogRecordImpl(JSONObject json) {
		this.json = json;
	}

	private LogRecordImpl set(String name, Object value) {
		json.put(name, value == null ? JSONObject.NULL : value);
		return this;
	}

	@Override
	public LogRecordBuilder setString(String name, String value) {
		return set(name, value);
	}

	@Override
	public LogRecordBuilder setLong(String name, Long value) {
		return set(name, value);
	}

	@Override
	public LogRecordBuilder setInt(String name, Integer value) {
		return set(name, value);
	}

	@Override
	public LogRecordBuilder setDouble(String name, Double value) {
		return set(name, value);
	}

	@Override
	public LogRecordBuilder setBoolean(String name, Boolean value) {
		return set(name, value);
	}

	@Override
	public LogRecordBuilder setDoubleArray(String name, Double[] values) {
		return set(name, values == null ? null : new JSONArray(values));
	}

	@Override
	public LogRecord build() {
		return new LogRecordImpl(new JSONObject(json.toString()));
	}

	@Override
	public boolean hasField(String name) {
		return json.has(name) && !json.isNull(name);
	}

	@Override
	public String getString(String name) {
		return hasField(name) ? String.valueOf(json.get(name)) : null;
	}

	@Override
	public Long getLong(String name) {
		return hasField(name) ? json.getLong(name) : null;
	}

	@Override
	public Integer getInt(String name) {
		return hasField(name) ? json.getInt(name) : null;
	}

	@Override
	public Boolean getBoolean(String name) {
		return hasField(name) ? json.getBoolean(name) : null;
	}

	@Override
	public JSONObject getJson() {
		return json;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
