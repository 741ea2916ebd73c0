// Stand-in for the maker's log project creator.
package com.zoho.commons.logquery;

import com.zoho.commons.logquery.exception.LQException;
import com.zoho.commons.logquery.internal.LQConstants;

public class ProjectCreator {

	private final ProjectManager manager;
	private String name;
	private LQConstants.ProjectUploadType uploadType = LQConstants.ProjectUploadType.DIRECT;

	ProjectCreator(ProjectManager manager) {
		this.manager = manager;
	}

	public ProjectCreator withName(String name) {
		this.name = name;
		return this;
	}

	/** Records are always written directly to the local store; the type is kept for the caller's intent. */
	public ProjectCreator withDefaultUploadType(LQConstants.ProjectUploadType type) {
		this.uploadType = type;
		return this;
	}

	public LQProject create() throws LQException {
		if (name == null || name.isEmpty()) {
			throw new LQException("Project name missing");
		}
		return manager.create(name);
	}
}
