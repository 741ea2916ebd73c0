// Stand-in for the maker's zip sanitizer rule: limits checked on every entry of an uploaded zip (entry count,
// uncompressed size, compression ratio, entry names that leave the extraction folder).
// Limits come from system properties "zip.max.entries", "zip.max.size" (bytes, total) and "zip.max.ratio".
package com.zoho.security.validator.zip;

import java.io.IOException;

public class ZipSanitizerRule {
	private final int maxEntries;
	private final long maxTotalSize;
	private final long maxRatio;

	public ZipSanitizerRule() {
		this(Integer.getInteger("zip.max.entries", 10000), Long.getLong("zip.max.size", 1024L * 1024 * 1024),
				Long.getLong("zip.max.ratio", 100L));
	}

	public ZipSanitizerRule(int maxEntries, long maxTotalSize, long maxRatio) {
		this.maxEntries = maxEntries;
		this.maxTotalSize = maxTotalSize;
		this.maxRatio = maxRatio;
	}

	public int getMaxEntries() {
		return maxEntries;
	}

	public long getMaxTotalSize() {
		return maxTotalSize;
	}

	public long getMaxRatio() {
		return maxRatio;
	}

	/** Rejects names that are absolute or climb out of the extraction folder. */
	public void checkEntryName(String name) throws IOException {
		if (name == null || name.isEmpty()) {
			throw new IOException("Zip entry without a name");
		}
		String n = name.replace('\\', '/');
		if (n.startsWith("/") || n.indexOf('\0') >= 0 || (n.length() > 1 && n.charAt(1) == ':')) {
			throw new IOException("Zip entry with an absolute path: " + name);
		}
		for (String part : n.split("/")) {
			if ("..".equals(part)) {
				throw new IOException("Zip entry leaves the extraction folder: " + name);
			}
		}
	}

	public void checkEntryCount(int count) throws IOException {
		if (count > maxEntries) {
			throw new IOException("Zip has more than " + maxEntries + " entries");
		}
	}

	public void checkSize(long totalUncompressed) throws IOException {
		if (totalUncompressed > maxTotalSize) {
			throw new IOException("Zip content exceeds " + maxTotalSize + " bytes");
		}
	}

	public void checkRatio(long compressed, long uncompressed) throws IOException {
		if (compressed > 0 && uncompressed / compressed > maxRatio) {
			throw new IOException("Zip entry compression ratio exceeds " + maxRatio);
		}
	}
}
