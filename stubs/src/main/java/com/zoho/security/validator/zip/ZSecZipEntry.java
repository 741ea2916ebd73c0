// Stand-in for the maker's checked zip entry: a ZipEntry that passed the ZipSanitizerRule checks.
package com.zoho.security.validator.zip;

import java.util.zip.ZipEntry;

public class ZSecZipEntry extends ZipEntry {
	public ZSecZipEntry(ZipEntry entry) {
		super(entry);
	}
}
