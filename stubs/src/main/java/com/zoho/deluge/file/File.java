// Stand-in for the script/workflow engine: File (plain replacement written from its callers).
package com.zoho.deluge.file;

import java.io.InputStream;

public class File {
	private Object[] ctorArgs;

	private String contentByteArray;
	private Object format;
	private InputStream inputStream;
	private String name;
	private Object size;

	public File() {
	}

	public File(String a0, byte[] a1) {
		this.ctorArgs = new Object[] {a0, a1};
	}

	public String getContentByteArray() {
		return contentByteArray;
	}

	public String getName() {
		return name;
	}

	public Object getSize() {
		return size;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public Object getFormat() {
		return format;
	}
}
