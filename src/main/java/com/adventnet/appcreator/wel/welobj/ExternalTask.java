package com.adventnet.appcreator.wel.welobj;

import java.util.Hashtable;

/**
 * Script task that calls a Java class; its arguments are kept by name.
 */
public class ExternalTask extends Task {

	private String taskName;
	private final Hashtable valueHash = new Hashtable();

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void addValue(String name, String value) {
		valueHash.put(name, value);
	}

	public Hashtable getValueHash() {
		return valueHash;
	}
}
