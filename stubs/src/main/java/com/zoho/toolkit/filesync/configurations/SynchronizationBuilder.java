// Stand-in for the maker's file-sync toolkit: one sync job (peer config, local / remote roots, what, direction).
package com.zoho.toolkit.filesync.configurations;

import com.zoho.toolkit.filesync.SyncAction;

public class SynchronizationBuilder {

	private final FileSyncConfig fileSyncConfig;
	private final String sourcePath;
	private final String destinationPath;
	private final SyncEntities entities;
	private final SyncAction syncAction;

	private SynchronizationBuilder(Builder b) {
		this.fileSyncConfig = b.fileSyncConfig;
		this.sourcePath = b.sourcePath;
		this.destinationPath = b.destinationPath;
		this.entities = b.entities;
		this.syncAction = b.syncAction;
	}

	public static Builder builder() {
		return new Builder();
	}

	public FileSyncConfig getFileSyncConfig() {
		return fileSyncConfig;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public String getDestinationPath() {
		return destinationPath;
	}

	public SyncEntities getEntities() {
		return entities;
	}

	public SyncAction getSyncAction() {
		return syncAction;
	}

	public static class Builder {
		private FileSyncConfig fileSyncConfig;
		private String sourcePath;
		private String destinationPath;
		private final SyncEntities entities = new SyncEntities();
		private SyncAction syncAction = SyncAction.PUSH;

		public Builder fileSyncConfig(FileSyncConfig config) {
			this.fileSyncConfig = config;
			return this;
		}

		public Builder sourcePath(String path) {
			this.sourcePath = path;
			return this;
		}

		public Builder destinationPath(String path) {
			this.destinationPath = path;
			return this;
		}

		public Builder addFile(String relativePath) {
			entities.file(relativePath);
			return this;
		}

		public Builder addEntities(SyncEntities more) {
			more.getFiles().forEach(entities::file);
			more.getMirrorDirs().forEach(entities::mirrorDir);
			return this;
		}

		public Builder syncAction(SyncAction action) {
			this.syncAction = action;
			return this;
		}

		public SynchronizationBuilder build() {
			if (fileSyncConfig == null || sourcePath == null || destinationPath == null) {
				throw new IllegalArgumentException("Sync needs a peer config, a source and a destination");
			}
			return new SynchronizationBuilder(this);
		}
	}
}
