// Stand-in for the maker's checked zip reader: reads a zip stream entry by entry and applies the ZipSanitizerRule
// checks (names, entry count, total size, compression ratio) while reading.
package com.zoho.security.api.wrapper;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.zoho.security.validator.zip.ZSecZipEntry;
import com.zoho.security.validator.zip.ZipSanitizerRule;

public class ZipInputStreamWrapper implements AutoCloseable {
	private final ZipInputStream zip;
	private final ZipSanitizerRule rule;
	private int entries;
	private long total;

	public ZipInputStreamWrapper(InputStream in, ZipSanitizerRule rule) {
		this.zip = new ZipInputStream(in);
		this.rule = rule == null ? new ZipSanitizerRule() : rule;
	}

	public ZSecZipEntry getNextEntry() throws IOException {
		ZipEntry e = zip.getNextEntry();
		if (e == null) {
			return null;
		}
		entries++;
		rule.checkEntryCount(entries);
		rule.checkEntryName(e.getName());
		if (e.getSize() >= 0) {
			rule.checkSize(total + e.getSize());
			rule.checkRatio(e.getCompressedSize(), e.getSize());
		}
		return new ZSecZipEntry(e);
	}

	/** The current entry's content; closing it does not close the zip. */
	public InputStream getStream() {
		return new FilterInputStream(zip) {
			@Override
			public int read() throws IOException {
				int b = super.read();
				if (b >= 0) {
					count(1);
				}
				return b;
			}

			@Override
			public int read(byte[] buf, int off, int len) throws IOException {
				int n = super.read(buf, off, len);
				if (n > 0) {
					count(n);
				}
				return n;
			}

			@Override
			public void close() {
			}
		};
	}

	private void count(long n) throws IOException {
		total += n;
		rule.checkSize(total);
	}

	@Override
	public void close() throws IOException {
		zip.close();
	}
}
