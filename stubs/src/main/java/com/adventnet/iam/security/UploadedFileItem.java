// Stand-in for the maker's request-security layer: one file uploaded in a multipart request (kept in a temp file).
package com.adventnet.iam.security;

import java.io.File;

public class UploadedFileItem {
	private final String fieldName;
	private final String fileName;
	private final File uploadedFile;
	private final String contentType;
	private final String detectedContentType;
	private boolean validated;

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

	public String getRequestContentType() {
		return contentType;
	}

	/** Lower-case extension of the file name without the dot ("" when there is none). */
	public String getExtension() {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		return dot > slash ? fileName.substring(dot + 1).toLowerCase() : "";
	}

	/** True once the file passed its upload rule. */
	public boolean isValidated() {
		return validated;
	}

	public void setValidated(boolean validated) {
		this.validated = validated;
	}
}
