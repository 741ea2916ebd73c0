// Stand-in for the maker's log query entry point (local log store).
package com.zoho.commons.logquery;

public final class LQAccessAPI {

	private static final ProjectManager PROJECTS = new ProjectManager();
	private static final LogTypeManager LOG_TYPES = new LogTypeManager();

	private LQAccessAPI() {
	}

	public static ProjectManager getProjectManager() {
		return PROJECTS;
	}

	public static LogTypeManager getLogTypeManager() {
		return LOG_TYPES;
	}
}
