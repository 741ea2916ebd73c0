// Stand-in for the maker's object store container: an object uploaded as parts (elements) and merged at the end.
package com.zoho.commons.file.stratus;

import com.zoho.zos.sdk.application.exception.ZOSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The elements are files of a folder; merging joins them in name order into an object of the bucket. */
public class Container {

	private final Bucket bucket;
	private final Path dir;

	Container(Bucket bucket, Path dir) {
		this.bucket = bucket;
		this.dir = dir;
	}

	private Path element(String key) throws ZOSException {
		Path p = dir.resolve(key).normalize();
		if (!p.startsWith(dir)) {
			throw new ZOSException(ZOSException.ErrorCode.KEY_NOT_FOUND, "Invalid element key " + key);
		}
		return p;
	}

	/** A new element; ELEMENT_ALREADY_EXISTS when one of that key was put before. */
	public OutputStream putElement(String key) throws ZOSException {
		Path p = element(key);
		if (Files.exists(p)) {
			throw new ZOSException(ZOSException.ErrorCode.ELEMENT_ALREADY_EXISTS, "Element " + key + " exists");
		}
		try {
			Files.createDirectories(p.getParent());
			return Files.newOutputStream(p, java.nio.file.StandardOpenOption.CREATE_NEW, java.nio.file.StandardOpenOption.WRITE);
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
	}

	public OutputStream replaceElement(String key) throws ZOSException {
		try {
			Path p = element(key);
			Files.createDirectories(p.getParent());
			return Files.newOutputStream(p);
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
	}

	public ObjectInfoWithContent mergeElements(String objectKey, boolean overwrite) throws ZOSException {
		return mergeElements(objectKey, overwrite, 0L);
	}

	/** Joins the elements into the object, removes the container and gives the object with its content. */
	public ObjectInfoWithContent mergeElements(String objectKey, boolean overwrite, long ttlSeconds) throws ZOSException {
		List<Path> parts;
		try (Stream<Path> s = Files.walk(dir)) {
			parts = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
		try (OutputStream out = bucket.createObject(objectKey, ObjectParams.instance().setOverwriteExisting(overwrite).setTTL(ttlSeconds))) {
			for (Path p : parts) {
				try (InputStream in = Files.newInputStream(p)) {
					in.transferTo(out);
				}
			}
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
		StratusAccessApi.deleteTree(dir);
		return bucket.getObjectInfoWithContent(objectKey);
	}
}
