// Stand-in for the maker's log record: the fields of one log entry.
package com.zoho.commons.logquery.data;

import org.json.JSONObject;

public interface LogRecord {

	boolean hasField(String name);

	String getString(String name);

	Long getLong(String name);

	Integer getInt(String name);

	Boolean getBoolean(String name);

	JSONObject getJson();
}
