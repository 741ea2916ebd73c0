package com.zoho.creator.dmo.unittestutil;

import java.util.List;
import java.util.Set;

/**
 * What a backup download produced: the zip's name and size as the download stream reported them,
 * and the file and directory entries found when the downloaded zip was unpacked.
 */
public class UTZipFile {

	private String zipFileName;
	private Long zipFileSize;
	private Set<String> zipEntries;
	private List<String> zipDirectoryEntries;

	public String getZipFileName() {
		return zipFileName;
	}

	public void setZipFileName(String zipFileName) {
		this.zipFileName = zipFileName;
	}

	public Long getZipFileSize() {
		return zipFileSize;
	}

	public void setZipFileSize(Long zipFileSize) {
		this.zipFileSize = zipFileSize;
	}

	public Set<String> getZipEntries() {
		return zipEntries;
	}

	public void setZipEntries(Set<String> zipEntries) {
		this.zipEntries = zipEntries;
	}

	public List<String> getZipDirectoryEntries() {
		return zipDirectoryEntries;
	}

	public void setZipDirectoryEntries(List<String> zipDirectoryEntries) {
		this.zipDirectoryEntries = zipDirectoryEntries;
	}
}
