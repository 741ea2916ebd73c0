// Stand-in for the maker's object store Bucket: objects are files under the bucket folder, with a sidecar of metadata.
package com.zoho.commons.file.stratus;

import com.zoho.conf.Configuration;
import com.zoho.zos.commons.entity.object.ZipMultipleObjectsSummary;
import com.zoho.zos.sdk.application.exception.ZOSException;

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

	private Path file(String key) throws ZOSException {
		Path p = dir.resolve(key.startsWith("/") ? key.substring(1) : key).normalize();
		if (!p.startsWith(dir)) {
			throw new ZOSException(ZOSException.ErrorCode.KEY_NOT_FOUND, "Invalid object key: " + key);
		}
		return p;
	}

	private Path metaFile(String key) throws ZOSException {
		Path f = file(key);
		return f.resolveSibling(f.getFileName() + META_SUFFIX);
	}

	private Properties meta(String key) throws ZOSException {
		Properties p = new Properties();
		Path m = metaFile(key);
		if (Files.isRegularFile(m)) {
			try (InputStream in = Files.newInputStream(m)) {
				p.load(in);
			} catch (IOException e) {
				throw StratusAccessApi.failure(e);
			}
		}
		return p;
	}

	private void writeMeta(String key, Properties p) throws ZOSException {
		try (OutputStream out = Files.newOutputStream(metaFile(key))) {
			p.store(out, null);
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
	}

	private boolean live(String key) throws ZOSException {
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

	private void deleteObject(String key) throws ZOSException {
		try {
			Files.deleteIfExists(file(key));
			Files.deleteIfExists(metaFile(key));
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
	}

	private String versionOf(String key) throws ZOSException {
		try {
			return String.valueOf(Files.getLastModifiedTime(file(key)).toMillis());
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
	}

	private void requireVersion(String key, String versionId) throws ZOSException {
		if (!live(key) || (versionId != null && !versionId.equals(versionOf(key)))) {
			throw new ZOSException(ZOSException.ErrorCode.KEY_NOT_FOUND, "No object " + key + (versionId != null ? " version " + versionId : "") + " in bucket " + name);
		}
	}

	public OutputStream createObject(String key, ObjectParams params) throws ZOSException {
		if (live(key) && !params.isOverwriteExisting()) {
			throw new ZOSException(ZOSException.ErrorCode.KEY_CONFLICT, "Object " + key + " exists in bucket " + name);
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
		if (params.getOwner() != null) {
			m.setProperty("owner", String.valueOf(params.getOwner()));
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
					} catch (ZOSException e) {
						throw new IOException(e);
					}
				}
			};
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
	}

	public boolean doesObjectExists(String key) throws ZOSException {
		return live(key);
	}

	public boolean doesObjectExists(String key, String versionId) throws ZOSException {
		return live(key) && Objects.equals(versionId, versionOf(key));
	}

	public ObjectInfo getObjectInfo(String key) throws ZOSException {
		return getObjectInfo(key, null, false);
	}

	public ObjectInfo getObjectInfo(String key, boolean withMetaData) throws ZOSException {
		return getObjectInfo(key, null, withMetaData);
	}

	public ObjectInfo getObjectInfo(String key, String versionId) throws ZOSException {
		return getObjectInfo(key, versionId, false);
	}

	/** The object's facts, or null when there is no such object (version). */
	public ObjectInfo getObjectInfo(String key, String versionId, boolean withMetaData) throws ZOSException {
		if (!live(key) || versionId != null && !versionId.equals(versionOf(key))) {
			return null;
		}
		Properties m = meta(key);
		try {
			Path f = file(key);
			long modified = Files.getLastModifiedTime(f).toMillis();
			long created = Long.parseLong(m.getProperty("createdAt", String.valueOf(modified)));
			String owner = m.getProperty("owner");
			return new ObjectInfo(key, Files.size(f), created, modified, owner != null ? Long.valueOf(owner) : null, m.getProperty("metaData"), String.valueOf(modified));
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
	}

	public ObjectInfoWithContent getObjectInfoWithContent(String key) throws ZOSException {
		return getObjectInfoWithContent(key, null);
	}

	/** The object with a stream of its content, or null when there is no such object (version). */
	public ObjectInfoWithContent getObjectInfoWithContent(String key, String versionId) throws ZOSException {
		return getObjectInfoWithContent(key, versionId, true);
	}

	public ObjectInfoWithContent getObjectInfoWithContent(String key, String versionId, boolean withMetaData) throws ZOSException {
		ObjectInfo info = getObjectInfo(key, versionId, withMetaData);
		if (info == null) {
			return null;
		}
		try {
			return new ObjectInfoWithContent(info, Files.newInputStream(file(key)));
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
	}

	private List<String> keysWithPrefix(String prefix) throws ZOSException {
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
			throw StratusAccessApi.failure(e);
		}
	}

	public List<ObjectInfo> getMultiObjectsInfo(String prefix) throws ZOSException {
		return getMultiObjectsInfo(prefix, false);
	}

	public List<ObjectInfo> getMultiObjectsInfo(String prefix, boolean withMetaData) throws ZOSException {
		List<ObjectInfo> out = new ArrayList<>();
		for (String k : keysWithPrefix(prefix)) {
			out.add(getObjectInfo(k, null, withMetaData));
		}
		return out;
	}

	/** The continuation token is the index of the next key. */
	public ListObjectsResult listObjects(com.zoho.commons.file.stratus.config.ListObjectsParams params) throws ZOSException {
		List<String> keys = keysWithPrefix(params.getPrefix());
		if (!params.isAscendingSort()) {
			java.util.Collections.reverse(keys);
		}
		int from = params.getContinuationToken() != null ? Integer.parseInt(params.getContinuationToken()) : Math.max(params.getStartAt(), 0);
		int to = params.getNumberOfKeys() != null ? Math.min(keys.size(), from + params.getNumberOfKeys()) : keys.size();
		List<ObjectInfo> page = new ArrayList<>();
		for (int i = from; i < to; i++) {
			page.add(getObjectInfo(keys.get(i)));
		}
		boolean more = to < keys.size();
		return new ListObjectsResult(page, more, more ? String.valueOf(to) : null);
	}

	public void trashObject(String key) throws ZOSException {
		requireVersion(key, null);
		deleteObject(key);
	}

	public void trashObject(String key, String versionId) throws ZOSException {
		requireVersion(key, versionId);
		deleteObject(key);
	}

	/** No transactions in the local store: the object is removed at once. */
	public void trashObjectBoundWithExistingTransaction(String key) throws ZOSException {
		trashObject(key);
	}

	public void trashObjectBoundWithExistingTransaction(String key, String versionId) throws ZOSException {
		trashObject(key, versionId);
	}

	public void trashMultiObjects(String prefix) throws ZOSException {
		for (String k : keysWithPrefix(prefix)) {
			deleteObject(k);
		}
	}

	public void renameObject(String oldKey, String newKey) throws ZOSException {
		requireVersion(oldKey, null);
		try {
			Files.createDirectories(file(newKey).getParent());
			Files.move(file(oldKey), file(newKey), StandardCopyOption.REPLACE_EXISTING);
			if (Files.exists(metaFile(oldKey))) {
				Files.move(metaFile(oldKey), metaFile(newKey), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
	}

	public void duplicateObject(String sourceKey, String destinationKey) throws ZOSException {
		requireVersion(sourceKey, null);
		try {
			Files.createDirectories(file(destinationKey).getParent());
			Files.copy(file(sourceKey), file(destinationKey), StandardCopyOption.REPLACE_EXISTING);
			if (Files.exists(metaFile(sourceKey))) {
				Files.copy(metaFile(sourceKey), metaFile(destinationKey), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
	}

	public void updateObjectTTL(String key, long ttlSeconds) throws ZOSException {
		updateObjectTTL(key, null, ttlSeconds);
	}

	public void updateObjectTTL(String key, String versionId, long ttlSeconds) throws ZOSException {
		requireVersion(key, versionId);
		Properties m = meta(key);
		m.setProperty("ttl", String.valueOf(ttlSeconds));
		m.setProperty("expiresAt", String.valueOf(System.currentTimeMillis() + ttlSeconds * 1000L));
		writeMeta(key, m);
	}

	/** Removes the time to live: the object is kept until trashed. */
	public void resetObjectTTL(String key) throws ZOSException {
		resetObjectTTL(key, null);
	}

	public void resetObjectTTL(String key, String versionId) throws ZOSException {
		requireVersion(key, versionId);
		Properties m = meta(key);
		m.remove("ttl");
		m.remove("expiresAt");
		writeMeta(key, m);
	}

	/** Writes every live object under the given prefixes into one zip archive. */
	public void zipObjectsWithPrefixes(List<String> prefixes, OutputStream out) throws ZOSException {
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
			throw StratusAccessApi.failure(e);
		}
	}

	/**
	 * Writes the live objects under the given prefixes into one zip archive, in key order, from the
	 * continuation token on (the index of the first key to write). An entry is named by its key without
	 * ignorePrefix, or by the last part of the key alone when ignoreFolderStructure is set. The local store
	 * writes every remaining object in one pass, so the summary has no further token.
	 */
	public ZipMultipleObjectsSummary zipObjectsWithPrefixes(List<String> prefixes, String ignorePrefix, boolean ignoreFolderStructure, String continuationToken, OutputStream out) throws ZOSException {
		List<String> keys = new ArrayList<>();
		for (String prefix : prefixes) {
			for (String k : keysWithPrefix(prefix)) {
				if (!keys.contains(k)) {
					keys.add(k);
				}
			}
		}
		int from = continuationToken == null || continuationToken.isBlank() ? 0 : Integer.parseInt(continuationToken);
		String ignore = ignorePrefix == null ? "" : (ignorePrefix.startsWith("/") ? ignorePrefix.substring(1) : ignorePrefix);
		try {
			ZipOutputStream zout = new ZipOutputStream(out);
			for (int i = from; i < keys.size(); i++) {
				String k = keys.get(i);
				String entry = !ignore.isEmpty() && k.startsWith(ignore) ? k.substring(ignore.length()) : k;
				if (ignoreFolderStructure) {
					entry = entry.substring(entry.lastIndexOf('/') + 1);
				}
				while (entry.startsWith("/")) {
					entry = entry.substring(1);
				}
				zout.putNextEntry(new ZipEntry(entry));
				Files.copy(file(k), zout);
				zout.closeEntry();
			}
			zout.finish();
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
		return new ZipMultipleObjectsSummary(null);
	}

	/** Base address of the store's web access: setting "objectstore.url" (e.g. http://localhost:8080/objects). */
	private String baseUrl() {
		String base = Configuration.getString("objectstore.url");
		if (base == null) {
			throw new IllegalStateException("Setting objectstore.url is not set");
		}
		return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
	}

	private String encodeKey(String key) {
		return URLEncoder.encode(key, StandardCharsets.UTF_8).replace("%2F", "/");
	}

	public String getURLForRESTApi(String key) {
		return baseUrl() + "/" + name + "/" + encodeKey(key);
	}

	public String getStratusResourceRESTApiObjectUrl(String key) {
		return getURLForRESTApi(key);
	}

	public String getVHSRESTApiObjectUrl(String key) {
		return getURLForRESTApi(key);
	}

	/**
	 * A download address valid for the given seconds, signed (HMAC-SHA256) with the setting
	 * "objectstore.url.secret".
	 */
	public String getVHSignedPublicUrlForRESTApiObjectDownload(String key, int validSeconds, String fileName) throws ZOSException {
		String secret = Configuration.getString("objectstore.url.secret");
		if (secret == null) {
			throw new ZOSException(ZOSException.ErrorCode.SERVICE_UNAVAILABLE, "Setting objectstore.url.secret is not set");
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
			throw StratusAccessApi.failure(e);
		}
	}

	private Path containerDir(String name) throws ZOSException {
		return file(".containers/" + name);
	}

	public Container createContainer(String containerName, com.zoho.commons.file.stratus.config.ContainerCreateConfig config) throws ZOSException {
		try {
			Files.createDirectories(containerDir(containerName));
		} catch (IOException e) {
			throw StratusAccessApi.failure(e);
		}
		return new Container(this, containerDir(containerName));
	}

	/** The container, or null when it was not created. */
	public Container getContainer(String containerName, com.zoho.commons.file.stratus.config.ContainerFetchConfig config) throws ZOSException {
		Path d = containerDir(containerName);
		return Files.isDirectory(d) ? new Container(this, d) : null;
	}

	@Override
	public String toString() {
		return "Bucket[" + name + "]";
	}
}
