// Stand-in for the maker's file-sync toolkit: the peer machine and how to reach it (robocopy or rsync).
package com.zoho.toolkit.filesync.configurations;

import com.zoho.toolkit.filesync.robocopy.RobocopyConfig;
import com.zoho.toolkit.filesync.rsync.RsyncConfig;

public class FileSyncConfig {

	private final String machineName;
	private final RobocopyConfig robocopyConfig;
	private final RsyncConfig rsyncConfig;
	private final boolean requiresLogging;

	private FileSyncConfig(Builder b) {
		this.machineName = b.machineName;
		this.robocopyConfig = b.robocopyConfig;
		this.rsyncConfig = b.rsyncConfig;
		this.requiresLogging = b.requiresLogging;
	}

	public static Builder builder() {
		return new Builder();
	}

	public String getMachineName() {
		return machineName;
	}

	public RobocopyConfig getRobocopyConfig() {
		return robocopyConfig;
	}

	public RsyncConfig getRsyncConfig() {
		return rsyncConfig;
	}

	public boolean isRequiresLogging() {
		return requiresLogging;
	}

	public static class Builder {
		private String machineName;
		private RobocopyConfig robocopyConfig;
		private RsyncConfig rsyncConfig;
		private boolean requiresLogging;

		public Builder machineName(String machineName) {
			this.machineName = machineName;
			return this;
		}

		public Builder config(RobocopyConfig config) {
			this.robocopyConfig = config;
			this.rsyncConfig = null;
			return this;
		}

		public Builder config(RsyncConfig config) {
			this.rsyncConfig = config;
			this.robocopyConfig = null;
			return this;
		}

		public Builder requiresLogging(boolean requiresLogging) {
			this.requiresLogging = requiresLogging;
			return this;
		}

		public FileSyncConfig build() {
			if (machineName == null || machineName.isEmpty()) {
				throw new IllegalArgumentException("Peer machine name is not set");
			}
			if (robocopyConfig == null && rsyncConfig == null) {
				throw new IllegalArgumentException("No robocopy or rsync configuration given");
			}
			return new FileSyncConfig(this);
		}
	}
}
