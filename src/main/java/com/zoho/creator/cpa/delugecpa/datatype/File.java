package com.zoho.creator.cpa.delugecpa.datatype;

/** A file value handed over by a script for a file, audio or video field: its name and bytes. */
public class File {

	private final String name;
	private final byte[] content;

	public File(String name, byte[] content) {
		this.name = name;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public byte[] getContent() {
		return content;
	}
}
