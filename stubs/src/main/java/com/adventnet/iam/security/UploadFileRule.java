// Stand-in for the maker's request-security layer: the rule for one uploaded file field (allowed content types, max size).
package com.adventnet.iam.security;

public class UploadFileRule {
	private final String fieldName;
	private final String contentTypes;
	private final long maxSizeInKB;
	private ParameterRule fileNameRule;
	private boolean virusCheck;

	public UploadFileRule(String fieldName, String contentTypes, long maxSizeInKB) {
		this.fieldName = fieldName;
		this.contentTypes = contentTypes;
		this.maxSizeInKB = maxSizeInKB;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getContentTypes() {
		return contentTypes;
	}

	public long getMaxSizeInKB() {
		return maxSizeInKB;
	}

	/** Checks a file's size and content type against the rule (content types: comma-separated, "*" or "type/*" allowed). */
	public boolean allows(String contentType, long sizeInBytes) {
		if (maxSizeInKB > 0 && sizeInBytes > maxSizeInKB * 1024L) {
			return false;
		}
		if (contentTypes == null || contentTypes.isEmpty() || "*".equals(contentTypes)) {
			return true;
		}
		if (contentType == null) {
			return false;
		}
		String ct = contentType.toLowerCase();
		for (String t : contentTypes.toLowerCase().split(",")) {
			t = t.trim();
			if (t.equals(ct) || (t.endsWith("/*") && ct.startsWith(t.substring(0, t.length() - 1)))) {
				return true;
			}
		}
		return false;
	}

	/** The rule the uploaded file's name must pass. */
	public void setFileNameRule(ParameterRule fileNameRule) {
		this.fileNameRule = fileNameRule;
	}

	public ParameterRule getFileNameRule() {
		return fileNameRule;
	}

	public void checkForVirus(boolean virusCheck) {
		this.virusCheck = virusCheck;
	}

	public boolean isVirusCheckEnabled() {
		return virusCheck;
	}

	/** Checks an uploaded file: size, content type and file name. */
	public boolean allows(UploadedFileItem item) {
		String ct = item.getDetectedContentType() != null ? item.getDetectedContentType() : item.getContentType();
		return allows(ct, item.getFileSize()) && (fileNameRule == null || fileNameRule.isValid(item.getFileName()));
	}

	/** The allowed content types / extensions as given to the rule. */
	public String getAllowedExtensions() {
		return contentTypes;
	}
}
