// Stand-in for the maker's file-sync toolkit: settings for copying to a Windows peer with robocopy.
package com.zoho.toolkit.filesync.robocopy;

import com.zoho.toolkit.filesync.configurations.FileSyncConfig;
import com.zoho.toolkit.filesync.internal.PasswordProvider;

public class RobocopyConfig {

	private final String powershellScriptPath;
	private final RobocopyLog logging;
	private final boolean useCredentials;
	private final String shareName;
	private final String username;
	private final char[] password;
	private final PasswordProvider passwordProvider;

	private RobocopyConfig(Builder b) {
		this.powershellScriptPath = b.powershellScriptPath;
		this.logging = b.logging;
		this.useCredentials = b.useCredentials;
		this.shareName = b.shareName;
		this.username = b.username;
		this.password = b.password;
		this.passwordProvider = b.passwordProvider;
	}

	public static Builder builder() {
		return new Builder();
	}

	public String getPowershellScriptPath() {
		return powershellScriptPath;
	}

	public RobocopyLog getRobocopyLogging() {
		return logging;
	}

	public boolean isUseCredentials() {
		return useCredentials;
	}

	public String getShareName() {
		return shareName;
	}

	public String getUsername() {
		return username;
	}

	public char[] getPassword() {
		return password;
	}

	public PasswordProvider getPasswordProvider() {
		return passwordProvider;
	}

	/** The password given, else the one the provider supplies for this sync (null when neither is set). */
	public char[] getPassword(FileSyncConfig config) {
		if (password != null) {
			return password;
		}
		return passwordProvider == null ? null : passwordProvider.getPassword(config);
	}

	public static class Builder {
		private String powershellScriptPath;
		private RobocopyLog logging = RobocopyLog.NONE;
		private boolean useCredentials;
		private String shareName;
		private String username;
		private char[] password;
		private PasswordProvider passwordProvider;

		public Builder powershellScriptPath(String path) {
			this.powershellScriptPath = path;
			return this;
		}

		public Builder requiresRobocopyLogging(RobocopyLog logging) {
			this.logging = logging;
			return this;
		}

		public Builder useCredentials(boolean useCredentials) {
			this.useCredentials = useCredentials;
			return this;
		}

		public Builder shareName(String shareName) {
			this.shareName = shareName;
			return this;
		}

		public Builder username(String username) {
			this.username = username;
			return this;
		}

		public Builder password(char[] password) {
			this.password = password;
			return this;
		}

		public Builder passwordProvider(PasswordProvider passwordProvider) {
			this.passwordProvider = passwordProvider;
			return this;
		}

		public RobocopyConfig build() {
			return new RobocopyConfig(this);
		}
	}
}
