// Stand-in for the maker's log type handle.
package com.zoho.commons.logquery;

public class LogType {

	private final String name;

	public LogType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
