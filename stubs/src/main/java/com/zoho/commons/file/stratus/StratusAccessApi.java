// Stand-in for the maker's object store client entry point: buckets are folders on the local disk.
package com.zoho.commons.file.stratus;

import com.zoho.conf.Configuration;
import com.zoho.zos.sdk.application.exception.ZOSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Properties;
import java.util.stream.Stream;

/** Root folder: setting "objectstore.root", default {@code data/objectstore} under the working directory. */
public final class StratusAccessApi {

	static final String BUCKET_META = ".bucket.properties";

	private StratusAccessApi() {
	}

	/** A store failure (the local disk could not be read or written). */
	static ZOSException failure(Exception e) {
		return new ZOSException(ZOSException.ErrorCode.SERVICE_UNAVAILABLE, "Object store failure: " + e.getMessage(), e);
	}

	static Path root() {
		String r = Configuration.getString("objectstore.root");
		return r != null ? Paths.get(r) : Paths.get(System.getProperty("user.dir"), "data", "objectstore");
	}

	/** The bucket, or null when it was not created. */
	public static Bucket getBucket(String name) throws ZOSException {
		Path dir = root().resolve(name);
		Path meta = dir.resolve(BUCKET_META);
		if (!Files.isRegularFile(meta)) {
			return null;
		}
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(meta)) {
			p.load(in);
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
		return new Bucket(name, dir, Boolean.parseBoolean(p.getProperty("versioned")), Boolean.parseBoolean(p.getProperty("encrypted")));
	}

	public static Bucket createBucket(String name, boolean versioned, boolean encrypted) throws ZOSException {
		return createBucket(name, versioned, encrypted, -1L);
	}

	public static Bucket createBucket(String name, boolean versioned, boolean encrypted, long ownerId) throws ZOSException {
		Path dir = root().resolve(name);
		Properties p = new Properties();
		p.setProperty("versioned", String.valueOf(versioned));
		p.setProperty("encrypted", String.valueOf(encrypted));
		p.setProperty("owner", String.valueOf(ownerId));
		try {
			Files.createDirectories(dir);
			try (OutputStream out = Files.newOutputStream(dir.resolve(BUCKET_META))) {
				p.store(out, null);
			}
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
		return new Bucket(name, dir, versioned, encrypted);
	}

	public static void deleteAllBuckets() throws ZOSException {
		deleteTree(root());
	}

	static void deleteTree(Path path) throws ZOSException {
		if (!Files.exists(path)) {
			return;
		}
		try (Stream<Path> s = Files.walk(path)) {
			for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
				Files.deleteIfExists(p);
			}
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
	}
}
