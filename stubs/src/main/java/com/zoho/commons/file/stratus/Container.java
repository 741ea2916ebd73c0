// Stand-in for the maker's object store container: an object uploaded as parts (elements) and merged at the end.
package com.zoho.commons.file.stratus;

import com.zoho.commons.file.ex.FileAccessException;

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

	private Path element(String key) throws FileAccessException {
		Path p = dir.resolve(key).normalize();
		if (!p.startsWith(dir)) {
			throw new FileAccessException("Invalid element key " + key);
		}
		return p;
	}

	public OutputStream putElement(String key) throws FileAccessException {
		try {
			Path p = element(key);
			Files.createDirectories(p.getParent());
			return Files.newOutputStream(p, java.nio.file.StandardOpenOption.CREATE_NEW, java.nio.file.StandardOpenOption.WRITE);
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
	}

	public OutputStream replaceElement(String key) throws FileAccessException {
		try {
			Path p = element(key);
			Files.createDirectories(p.getParent());
			return Files.newOutputStream(p);
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
	}

	public ObjectInfoWithContent mergeElements(String objectKey, boolean overwrite) throws FileAccessException {
		return mergeElements(objectKey, overwrite, 0L);
	}

	/** Joins the elements into the object, removes the container and gives the object with its content. */
	public ObjectInfoWithContent mergeElements(String objectKey, boolean overwrite, long ttlSeconds) throws FileAccessException {
		List<Path> parts;
		try (Stream<Path> s = Files.walk(dir)) {
			parts = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
		try (OutputStream out = bucket.createObject(objectKey, ObjectParams.instance().setOverwriteExisting(overwrite).setTTL(ttlSeconds))) {
			for (Path p : parts) {
				try (InputStream in = Files.newInputStream(p)) {
					in.transferTo(out);
				}
			}
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
		StratusAccessApi.deleteTree(dir);
		return bucket.getObjectInfoWithContent(objectKey);
	}
}
