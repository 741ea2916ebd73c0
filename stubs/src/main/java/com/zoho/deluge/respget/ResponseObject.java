// Stand-in for the script/workflow engine: ResponseObject (plain replacement written from its callers).
package com.zoho.deluge.respget;


/** The body of a response a script received. */
public class ResponseObject {
	private final Object value;

	public ResponseObject(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	/** The body as a file: a file as it is, bytes or text written to a new temporary file. */
	public java.io.File getValueAsFile() throws java.io.IOException {
		if (value instanceof java.io.File) {
			return (java.io.File) value;
		}
		java.io.File f = java.io.File.createTempFile("response", ".tmp");
		byte[] bytes = value instanceof byte[] ? (byte[]) value : String.valueOf(value).getBytes(java.nio.charset.StandardCharsets.UTF_8);
		java.nio.file.Files.write(f.toPath(), bytes);
		return f;
	}
}
