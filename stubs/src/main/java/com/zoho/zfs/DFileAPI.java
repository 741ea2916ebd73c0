// Stand-in for the maker's file store (DFile) API: files of each scope and service in folders on the local disk.
package com.zoho.zfs;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class DFileAPI {

	private DFileAPI() {
	}

	private static Path dir(String scopeId, String service) throws ZFSException {
		return ZFSStore.dir(scopeId, service, "dfiles");
	}

	public static void deleteAllDFiles(String scopeId, String service) throws ZFSException {
		ZFSStore.deleteAll(dir(scopeId, service));
	}

	public static InputStream getDFile(String scopeId, String service, String path) throws ZFSException {
		Path f = ZFSStore.file(dir(scopeId, service), path);
		if (!Files.isRegularFile(f)) {
			throw new ZFSException(ZFSException.FILE_NOT_FOUND, "No file " + path);
		}
		try {
			return Files.newInputStream(f);
		} catch (IOException e) {
			throw new ZFSException("F500", "Cannot read " + path, e);
		}
	}

	/** Bytes used by the scope's files (the type argument is kept for the caller; all files count). */
	public static long getStorageSize(String scopeId, String service, int type) throws ZFSException {
		return ZFSStore.size(dir(scopeId, service).toFile());
	}

	/** {"ACTIVE_FILESIZE": bytes} */
	public static String getDFileStorageSize(String scopeId, String service) throws ZFSException {
		return new JSONObject().put("ACTIVE_FILESIZE", getStorageSize(scopeId, service, 1)).toString();
	}

	/** Paths (with a leading "/") starting with the prefix, sorted, from index start, at most limit of them. */
	public static List<String> getDFileNames(String scopeId, String service, String prefix, int start, int limit) throws ZFSException {
		Path d = dir(scopeId, service);
		if (!Files.isDirectory(d)) {
			return new ArrayList<>();
		}
		try (Stream<Path> s = Files.walk(d)) {
			return s.filter(Files::isRegularFile)
					.map(p -> "/" + d.relativize(p).toString().replace('\\', '/'))
					.filter(n -> !n.endsWith(".dinfo") && n.startsWith(prefix))
					.sorted().skip(Math.max(start, 0)).limit(limit > 0 ? limit : Long.MAX_VALUE)
					.collect(Collectors.toList());
		} catch (IOException e) {
			throw new ZFSException("F500", "Cannot list " + d, e);
		}
	}

	/** {"FILE_ID": id, "DFS_PATH": path}: where a new file of the path is to be stored. */
	public static String generateDFSPath(String scopeId, String service, String path, boolean overwrite) throws ZFSException {
		Path f = ZFSStore.file(dir(scopeId, service), path);
		if (!overwrite && Files.exists(f)) {
			throw new ZFSException("F601", "File exists: " + path);
		}
		return new JSONObject().put("FILE_ID", System.nanoTime()).put("DFS_PATH", f.toString()).toString();
	}

	/** Records the stored file's facts next to it (file id, size, block id ...). */
	public static void updateDFileInfo(String scopeId, String service, String path, long fileId, String dfsPath, long size, String blockId, boolean encrypted, int version) throws ZFSException {
		Path f = ZFSStore.file(dir(scopeId, service), path);
		Properties p = new Properties();
		p.setProperty("fileId", String.valueOf(fileId));
		p.setProperty("dfsPath", dfsPath);
		p.setProperty("size", String.valueOf(size));
		p.setProperty("blockId", String.valueOf(blockId));
		p.setProperty("encrypted", String.valueOf(encrypted));
		p.setProperty("version", String.valueOf(version));
		try {
			Files.createDirectories(f.getParent());
			try (java.io.OutputStream out = Files.newOutputStream(f.resolveSibling(f.getFileName() + ".dinfo"))) {
				p.store(out, null);
			}
		} catch (IOException e) {
			throw new ZFSException("F500", "Cannot record " + path, e);
		}
	}
}
