// Stand-in for the maker's request-security layer: one file uploaded in a multipart request (kept in a temp file).
package com.adventnet.iam.security;

import java.io.File;

public class UploadedFileItem {
	private final String fieldName;
	private final String fileName;
	private final File uploadedFile;
	private final String contentType;
	private final String detectedContentType;

	public UploadedFileItem(String fieldName, String fileName, File uploadedFile, String contentType, String detectedContentType) {
		this.fieldName = fieldName;
		this.fileName = fileName;
		this.uploadedFile = uploadedFile;
		this.contentType = contentType;
		this.detectedContentType = detectedContentType;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFileName() {
		return fileName;
	}

	public File getUploadedFile() {
		return uploadedFile;
	}

	public long getFileSize() {
		return uploadedFile == null ? 0 : uploadedFile.length();
	}

	public String getContentType() {
		return contentType;
	}

	public String getDetectedContentType() {
		return detectedContentType;
	}
}
