// Part of the stand-in file store: where the files of a scope and service live on the local disk.
package com.zoho.zfs;

import com.zoho.conf.Configuration;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Root: setting "filestore.root", default data/filestore under the working directory. */
final class ZFSStore {

	private ZFSStore() {
	}

	static Path root() {
		String r = Configuration.getString("filestore.root");
		return r != null ? Paths.get(r) : Paths.get(System.getProperty("user.dir"), "data", "filestore");
	}

	/** Folder of one kind ("dfiles" / "zfiles") of files of a scope in a service. */
	static Path dir(String scopeId, String service, String kind) throws ZFSException {
		Path base = root().resolve(service).resolve(kind);
		Path d = base.resolve(scopeId).normalize();
		if (!d.startsWith(base)) {
			throw new ZFSException("F600", "Invalid scope " + scopeId);
		}
		return d;
	}

	static Path file(Path dir, String path) throws ZFSException {
		Path f = dir.resolve(path.startsWith("/") ? path.substring(1) : path).normalize();
		if (!f.startsWith(dir)) {
			throw new ZFSException("F600", "Invalid path " + path);
		}
		return f;
	}

	static void deleteAll(Path dir) throws ZFSException {
		try {
			FileUtils.deleteDirectory(dir.toFile());
		} catch (IOException e) {
			throw new ZFSException("F500", "Cannot delete " + dir, e);
		}
	}

	static long size(File f) {
		return f.exists() ? FileUtils.sizeOf(f) : 0L;
	}
}
