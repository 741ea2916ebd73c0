// Stand-in for the maker's log type association: records which log types a project keeps.
package com.zoho.commons.logquery;

import com.zoho.commons.logquery.exception.LQException;

public class AssociationManager {

	/** Settings of one association, applied by associate(). */
	public class Association {
		private final LogType logType;
		private String description;
		private int searchableDays;
		private int storageRetentionDays;

		Association(LogType logType) {
			this.logType = logType;
		}

		public Association withDescription(String description) {
			this.description = description;
			return this;
		}

		public Association withSearchableDays(int days) {
			this.searchableDays = days;
			return this;
		}

		public Association withStorageRetentionDays(int days) {
			this.storageRetentionDays = days;
			return this;
		}

		public void associate() throws LQException {
			project.associate(logType.getName(), description, searchableDays, storageRetentionDays);
		}
	}

	private final LQProject project;

	AssociationManager(LQProject project) {
		this.project = project;
	}

	public Association withLogType(LogType logType) {
		return new Association(logType);
	}
}
