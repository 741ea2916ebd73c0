package com.zoho.creator.filehandler.compressor;

/**
 * One compressed copy to produce from an image: the target dimension in pixels (used as width and height bound) and
 * the path the copy is written to.
 */
public class CompressionInfo {

	private final int size;
	private final String path;

	public CompressionInfo(int size, String path) {
		this.size = size;
		this.path = path;
	}

	public int getSize() {
		return size;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return "CompressionInfo{size=" + size + ", path=" + path + "}";
	}
}
