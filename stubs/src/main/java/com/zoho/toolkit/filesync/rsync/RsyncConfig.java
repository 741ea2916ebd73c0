// Stand-in for the maker's file-sync toolkit: settings for copying to a Linux peer with rsync over ssh.
package com.zoho.toolkit.filesync.rsync;

public class RsyncConfig {

	private final String username;
	private final boolean useCredentials;
	private final String pemFilePath;

	private RsyncConfig(Builder b) {
		this.username = b.username;
		this.useCredentials = b.useCredentials;
		this.pemFilePath = b.pemFilePath;
	}

	public static Builder builder() {
		return new Builder();
	}

	public String getUsername() {
		return username;
	}

	public boolean isUseCredentials() {
		return useCredentials;
	}

	public String getPemFilePath() {
		return pemFilePath;
	}

	public static class Builder {
		private String username;
		private boolean useCredentials;
		private String pemFilePath;

		public Builder username(String username) {
			this.username = username;
			return this;
		}

		public Builder useCredentials(boolean useCredentials) {
			this.useCredentials = useCredentials;
			return this;
		}

		public Builder pemFilePath(String pemFilePath) {
			this.pemFilePath = pemFilePath;
			return this;
		}

		public RsyncConfig build() {
			return new RsyncConfig(this);
		}
	}
}
