// Stand-in for the maker's log type manager.
package com.zoho.commons.logquery;

public class LogTypeManager {

	public LogType getLogType(String name) {
		return new LogType(name);
	}
}
