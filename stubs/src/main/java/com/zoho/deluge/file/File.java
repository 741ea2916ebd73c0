// Stand-in for the script/workflow engine: File (a named file value held in memory by a script run).
package com.zoho.deluge.file;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLConnection;

public class File {
	private String name;
	private byte[] content;

	public File() {
	}

	public File(String name, byte[] content) {
		this.name = name;
		this.content = content;
	}

	public byte[] getContentByteArray() {
		return content;
	}

	public String getName() {
		return name;
	}

	/** Size of the content in bytes. */
	public Integer getSize() {
		return content == null ? 0 : content.length;
	}

	public InputStream getInputStream() {
		return content == null ? null : new ByteArrayInputStream(content);
	}

	/** Content type guessed from the file name. */
	public String getFormat() {
		String type = name == null ? null : URLConnection.guessContentTypeFromName(name);
		return type == null ? "application/octet-stream" : type;
	}
}
