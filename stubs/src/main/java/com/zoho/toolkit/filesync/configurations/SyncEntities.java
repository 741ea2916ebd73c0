// Stand-in for the maker's file-sync toolkit: a set of files and mirrored folders (paths relative to the roots).
package com.zoho.toolkit.filesync.configurations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SyncEntities {

	private final List<String> files = new ArrayList<>();
	private final List<String> mirrorDirs = new ArrayList<>();

	public SyncEntities file(String relativePath) {
		files.add(relativePath);
		return this;
	}

	/** A folder copied so that the target ends up identical (extra target files removed). */
	public SyncEntities mirrorDir(String relativePath) {
		mirrorDirs.add(relativePath);
		return this;
	}

	public List<String> getFiles() {
		return Collections.unmodifiableList(files);
	}

	public List<String> getMirrorDirs() {
		return Collections.unmodifiableList(mirrorDirs);
	}
}
