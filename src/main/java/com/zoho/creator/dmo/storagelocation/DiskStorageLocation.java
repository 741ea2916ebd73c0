/*
 * Implements the storage interface over the local file system, rooted at
 * BRICConfig.DISK_DIRECTORY_PATH and shared through one instance. Every operation first maps the
 * caller's path through resolvePath, which gives null for any path whose normalized absolute form
 * lies outside the base directory. Reads and counts fail on that null, and existence checks return
 * false. Writes also reject any path containing "..", and they create the base directory if it is
 * absent.
 */
package com.zoho.creator.dmo.storagelocation;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.util.BRICConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

public class DiskStorageLocation implements StorageLocation {

	private static final DiskStorageLocation INSTANCE = new DiskStorageLocation();
	
	public static DiskStorageLocation getInstance() {
		return INSTANCE;
	}
	
	@Override
	public OutputStream getOutputStream(String filePath) throws Exception {
		if(filePath.contains("..")) {
			throw new Exception("Invalid File Path");
		}
		Path path = resolvePath(filePath);
		if(path == null) {
			throw new Exception("Invalid File Path");
		}
		// Only the base directory is created, so any subdirectories in the file path must already
		// exist.
		checkStorageDirectory();
		return new FileOutputStream(path.toFile());
	}
	
	@Override
	public InputStream getInputStream(String filePath) throws Exception {
		Path path = resolvePath(filePath);
		if(path == null) {
			throw new Exception("Invalid File Path");
		}
		return new FileInputStream(path.toFile());
	}

	@Override
	public boolean doesFileExists(String filepath) {
		Path path = resolvePath(filepath);
		if(path == null) {
			return false;
		}
		return Files.exists(path);
	}

	@Override
	public long getFileCount(String filePathPrefix) throws IOException {
		Path path = resolvePath(filePathPrefix);
		if(path == null) {
			throw new IOException("Invalid File Path");
		}
		// Files.walk recurses into subdirectories, so every regular file beneath the path is
		// counted; a path naming a single file counts as 1.
		try(Stream<Path> paths = Files.walk(path)) {
			return paths.filter(walkedPath -> Files.isRegularFile(walkedPath)).count();
		}
	}
	
	private static Path resolvePath(String filePath) {
		Path base = Paths.get(BRICConfig.DISK_DIRECTORY_PATH).toAbsolutePath().normalize();
		// The path is joined to the base by string concatenation rather than Path.resolve, so it
		// needs its own leading separator unless the base ends with one. normalize collapses any
		// ".." segments before the startsWith check.
		Path path = Paths.get(BRICConfig.DISK_DIRECTORY_PATH + filePath).toAbsolutePath().normalize();
		return path.startsWith(base) ? path : null;
	}
	
	private void checkStorageDirectory() {
		Path path = Paths.get(BRICConfig.DISK_DIRECTORY_PATH);
		if(Files.notExists(path)) {
			File filePath = new File(path.toString());
			filePath.mkdirs();
		}
	}

}
