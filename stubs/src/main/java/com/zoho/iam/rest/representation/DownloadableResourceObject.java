// Stand-in for the maker's REST framework: a file sent back as the response body.
package com.zoho.iam.rest.representation;

public class DownloadableResourceObject extends ResourceObject {
	private final String fileName;
	private final String contentType;
	private final byte[] content;

	public DownloadableResourceObject(String fileName, String contentType) {
		this(fileName, contentType, new byte[0]);
	}

	public DownloadableResourceObject(String fileName, String contentType, byte[] content) {
		super();
		this.fileName = fileName;
		this.contentType = contentType == null ? "application/octet-stream" : contentType;
		this.content = content == null ? new byte[0] : content;
	}

	public String getFileName() {
		return fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getContent() {
		return content;
	}
}
