// Stand-in for the maker's object store Bucket: objects are files under the bucket folder, with a sidecar of metadata.
package com.zoho.commons.file.stratus;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.commons.file.ex.FileAccessObjectAlreadyExistsException;
import com.zoho.commons.file.ex.FileAccessObjectNotFoundException;
import com.zoho.conf.Configuration;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Object keys map to paths below the bucket folder. Each object has a sidecar file {@code <key>.meta}
 * with its creation time, expiry (time to live) and extra metadata. One version is kept per object; its
 * version id is the last-modified time. Expired objects count as absent.
 */
public class Bucket {

	private static final String META_SUFFIX = ".meta";

	private final String name;
	private final Path dir;
	private final boolean versioned;
	private final boolean encrypted;

	Bucket(String name, Path dir, boolean versioned, boolean encrypted) {
		this.name = name;
		this.dir = dir;
		this.versioned = versioned;
		this.encrypted = encrypted;
	}

	public String getBucketName() {
		return name;
	}

	public Boolean isVersioned() {
		return versioned;
	}

	public Boolean isEncrypted() {
		return encrypted;
	}

	private Path file(String key) throws FileAccessException {
		Path p = dir.resolve(key.startsWith("/") ? key.substring(1) : key).normalize();
		if (!p.startsWith(dir)) {
			throw new FileAccessException("Invalid object key: " + key);
		}
		return p;
	}

	private Path metaFile(String key) throws FileAccessException {
		Path f = file(key);
		return f.resolveSibling(f.getFileName() + META_SUFFIX);
	}

	private Properties meta(String key) throws FileAccessException {
		Properties p = new Properties();
		Path m = metaFile(key);
		if (Files.isRegularFile(m)) {
			try (InputStream in = Files.newInputStream(m)) {
				p.load(in);
			} catch (IOException e) {
				throw new FileAccessException(e);
			}
		}
		return p;
	}

	private void writeMeta(String key, Properties p) throws FileAccessException {
		try (OutputStream out = Files.newOutputStream(metaFile(key))) {
			p.store(out, null);
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
	}

	private boolean live(String key) throws FileAccessException {
		Path f = file(key);
		if (!Files.isRegularFile(f)) {
			return false;
		}
		String exp = meta(key).getProperty("expiresAt");
		if (exp != null && Long.parseLong(exp) < System.currentTimeMillis()) {
			deleteObject(key);
			return false;
		}
		return true;
	}

	private void deleteObject(String key) throws FileAccessException {
		try {
			Files.deleteIfExists(file(key));
			Files.deleteIfExists(metaFile(key));
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
	}

	private String versionOf(String key) throws FileAccessException {
		try {
			return String.valueOf(Files.getLastModifiedTime(file(key)).toMillis());
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
	}

	private void requireVersion(String key, String versionId) throws FileAccessException {
		if (!live(key) || (versionId != null && !versionId.equals(versionOf(key)))) {
			throw new FileAccessObjectNotFoundException("No object " + key + (versionId != null ? " version " + versionId : "") + " in bucket " + name);
		}
	}

	public OutputStream createObject(String key, ObjectParams params) throws FileAccessException {
		if (live(key) && !params.isOverwriteExisting()) {
			throw new FileAccessObjectAlreadyExistsException("Object " + key + " exists in bucket " + name);
		}
		Path f = file(key);
		Path tmp = f.resolveSibling(f.getFileName() + ".part");
		Properties m = new Properties();
		long now = System.currentTimeMillis();
		m.setProperty("createdAt", String.valueOf(now));
		if (params.getTTL() > 0) {
			m.setProperty("ttl", String.valueOf(params.getTTL()));
			m.setProperty("expiresAt", String.valueOf(now + params.getTTL() * 1000L));
		}
		if (params.getMetaData() != null) {
			m.setProperty("metaData", params.getMetaData());
		}
		try {
			Files.createDirectories(f.getParent());
			OutputStream out = Files.newOutputStream(tmp);
			return new FilterOutputStream(out) {
				private boolean closed;

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					out.write(b, off, len);
				}

				@Override
				public void close() throws IOException {
					if (closed) {
						return;
					}
					closed = true;
					super.close();
					Files.move(tmp, f, StandardCopyOption.REPLACE_EXISTING);
					try {
						writeMeta(key, m);
					} catch (FileAccessException e) {
						throw new IOException(e);
					}
				}
			};
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
	}

	public boolean doesObjectExists(String key) throws FileAccessException {
		return live(key);
	}

	public boolean doesObjectExists(String key, String versionId) throws FileAccessException {
		return live(key) && Objects.equals(versionId, versionOf(key));
	}

	public ObjectInfo getObjectInfo(String key) throws FileAccessException {
		return getObjectInfo(key, null, false);
	}

	public ObjectInfo getObjectInfo(String key, boolean withMetaData) throws FileAccessException {
		return getObjectInfo(key, null, withMetaData);
	}

	public ObjectInfo getObjectInfo(String key, String versionId) throws FileAccessException {
		return getObjectInfo(key, versionId, false);
	}

	/** The object's facts, or null when there is no such object (version). */
	public ObjectInfo getObjectInfo(String key, String versionId, boolean withMetaData) throws FileAccessException {
		if (!live(key) || versionId != null && !versionId.equals(versionOf(key))) {
			return null;
		}
		Properties m = meta(key);
		try {
			Path f = file(key);
			long modified = Files.getLastModifiedTime(f).toMillis();
			long created = Long.parseLong(m.getProperty("createdAt", String.valueOf(modified)));
			return new ObjectInfo(key, Files.size(f), created, modified, null, m.getProperty("metaData"), String.valueOf(modified));
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
	}

	public ObjectInfoWithContent getObjectInfoWithContent(String key) throws FileAccessException {
		return getObjectInfoWithContent(key, null);
	}

	/** The object with a stream of its content, or null when there is no such object (version). */
	public ObjectInfoWithContent getObjectInfoWithContent(String key, String versionId) throws FileAccessException {
		ObjectInfo info = getObjectInfo(key, versionId, true);
		if (info == null) {
			return null;
		}
		try {
			return new ObjectInfoWithContent(info, Files.newInputStream(file(key)));
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
	}

	private List<String> keysWithPrefix(String prefix) throws FileAccessException {
		String pre = prefix == null ? "" : (prefix.startsWith("/") ? prefix.substring(1) : prefix);
		if (!Files.isDirectory(dir)) {
			return new ArrayList<>();
		}
		try (Stream<Path> s = Files.walk(dir)) {
			List<String> keys = s.filter(Files::isRegularFile)
					.map(p -> dir.relativize(p).toString().replace('\\', '/'))
					.filter(k -> !k.startsWith(".containers/") && !k.endsWith(META_SUFFIX) && !k.endsWith(".part") && !k.equals(StratusAccessApi.BUCKET_META))
					.filter(k -> k.startsWith(pre))
					.sorted()
					.collect(Collectors.toList());
			List<String> out = new ArrayList<>();
			for (String k : keys) {
				if (live(k)) {
					out.add(k);
				}
			}
			return out;
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
	}

	public List<ObjectInfo> getMultiObjectsInfo(String prefix) throws FileAccessException {
		return getMultiObjectsInfo(prefix, false);
	}

	public List<ObjectInfo> getMultiObjectsInfo(String prefix, boolean withMetaData) throws FileAccessException {
		List<ObjectInfo> out = new ArrayList<>();
		for (String k : keysWithPrefix(prefix)) {
			out.add(getObjectInfo(k, null, withMetaData));
		}
		return out;
	}

	/** The continuation token is the index of the next key. */
	public ListObjectsResult listObjects(com.zoho.commons.file.stratus.config.ListObjectsParams params) throws FileAccessException {
		List<String> keys = keysWithPrefix(params.getPrefix());
		int from = params.getContinuationToken() != null ? Integer.parseInt(params.getContinuationToken()) : Math.max(params.getStartAt(), 0);
		int to = params.getNumberOfKeys() != null ? Math.min(keys.size(), from + params.getNumberOfKeys()) : keys.size();
		List<ObjectInfo> page = new ArrayList<>();
		for (int i = from; i < to; i++) {
			page.add(getObjectInfo(keys.get(i)));
		}
		boolean more = to < keys.size();
		return new ListObjectsResult(page, more, more ? String.valueOf(to) : null);
	}

	public void trashObject(String key) throws FileAccessException {
		requireVersion(key, null);
		deleteObject(key);
	}

	public void trashObject(String key, String versionId) throws FileAccessException {
		requireVersion(key, versionId);
		deleteObject(key);
	}

	/** No transactions in the local store: the object is removed at once. */
	public void trashObjectBoundWithExistingTransaction(String key) throws FileAccessException {
		trashObject(key);
	}

	public void trashObjectBoundWithExistingTransaction(String key, String versionId) throws FileAccessException {
		trashObject(key, versionId);
	}

	public void trashMultiObjects(String prefix) throws FileAccessException {
		for (String k : keysWithPrefix(prefix)) {
			deleteObject(k);
		}
	}

	public void renameObject(String oldKey, String newKey) throws FileAccessException {
		requireVersion(oldKey, null);
		try {
			Files.createDirectories(file(newKey).getParent());
			Files.move(file(oldKey), file(newKey), StandardCopyOption.REPLACE_EXISTING);
			if (Files.exists(metaFile(oldKey))) {
				Files.move(metaFile(oldKey), metaFile(newKey), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
	}

	public void duplicateObject(String sourceKey, String destinationKey) throws FileAccessException {
		requireVersion(sourceKey, null);
		try {
			Files.createDirectories(file(destinationKey).getParent());
			Files.copy(file(sourceKey), file(destinationKey), StandardCopyOption.REPLACE_EXISTING);
			if (Files.exists(metaFile(sourceKey))) {
				Files.copy(metaFile(sourceKey), metaFile(destinationKey), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
	}

	public void updateObjectTTL(String key, long ttlSeconds) throws FileAccessException {
		updateObjectTTL(key, null, ttlSeconds);
	}

	public void updateObjectTTL(String key, String versionId, long ttlSeconds) throws FileAccessException {
		requireVersion(key, versionId);
		Properties m = meta(key);
		m.setProperty("ttl", String.valueOf(ttlSeconds));
		m.setProperty("expiresAt", String.valueOf(System.currentTimeMillis() + ttlSeconds * 1000L));
		writeMeta(key, m);
	}

	/** Removes the time to live: the object is kept until trashed. */
	public void resetObjectTTL(String key) throws FileAccessException {
		resetObjectTTL(key, null);
	}

	public void resetObjectTTL(String key, String versionId) throws FileAccessException {
		requireVersion(key, versionId);
		Properties m = meta(key);
		m.remove("ttl");
		m.remove("expiresAt");
		writeMeta(key, m);
	}

	/** Writes every live object under the given prefixes into one zip archive. */
	public void zipObjectsWithPrefixes(List<String> prefixes, OutputStream out) throws FileAccessException {
		try {
			ZipOutputStream zout = new ZipOutputStream(out);
			for (String prefix : prefixes) {
				for (String k : keysWithPrefix(prefix)) {
					zout.putNextEntry(new ZipEntry(k));
					Files.copy(file(k), zout);
					zout.closeEntry();
				}
			}
			zout.finish();
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
	}

	/** Base address of the store's web access: setting "objectstore.url" (e.g. http://localhost:8080/objects). */
	private String baseUrl() throws FileAccessException {
		String base = Configuration.getString("objectstore.url");
		if (base == null) {
			throw new FileAccessException("Setting objectstore.url is not set");
		}
		return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
	}

	private String encodeKey(String key) {
		return URLEncoder.encode(key, StandardCharsets.UTF_8).replace("%2F", "/");
	}

	public String getURLForRESTApi(String key) throws FileAccessException {
		return baseUrl() + "/" + name + "/" + encodeKey(key);
	}

	public String getStratusResourceRESTApiObjectUrl(String key) throws FileAccessException {
		return getURLForRESTApi(key);
	}

	public String getVHSRESTApiObjectUrl(String key) throws FileAccessException {
		return getURLForRESTApi(key);
	}

	/**
	 * A download address valid for the given seconds, signed (HMAC-SHA256) with the setting
	 * "objectstore.url.secret".
	 */
	public String getVHSignedPublicUrlForRESTApiObjectDownload(String key, int validSeconds, String fileName) throws FileAccessException {
		String secret = Configuration.getString("objectstore.url.secret");
		if (secret == null) {
			throw new FileAccessException("Setting objectstore.url.secret is not set");
		}
		long expires = System.currentTimeMillis() / 1000L + validSeconds;
		String payload = name + "/" + key + ":" + expires;
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			String sig = Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
			String url = getURLForRESTApi(key) + "?expires=" + expires + "&signature=" + sig;
			if (fileName != null) {
				url += "&filename=" + URLEncoder.encode(fileName, StandardCharsets.UTF_8);
			}
			return url;
		} catch (java.security.GeneralSecurityException e) {
			throw new FileAccessException(e);
		}
	}

	private Path containerDir(String name) throws FileAccessException {
		return file(".containers/" + name);
	}

	public Container createContainer(String containerName, com.zoho.commons.file.stratus.config.ContainerCreateConfig config) throws FileAccessException {
		try {
			Files.createDirectories(containerDir(containerName));
		} catch (IOException e) {
			throw new FileAccessException(e);
		}
		return new Container(this, containerDir(containerName));
	}

	/** The container, or null when it was not created. */
	public Container getContainer(String containerName, com.zoho.commons.file.stratus.config.ContainerFetchConfig config) throws FileAccessException {
		Path d = containerDir(containerName);
		return Files.isDirectory(d) ? new Container(this, d) : null;
	}

	@Override
	public String toString() {
		return "Bucket[" + name + "]";
	}
}
