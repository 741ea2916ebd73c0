package com.zoho.dashboard.object;

// Stand-in for the maker's page element library: an image of a page.
public class ImageObj {

	private final String imageId;
	private final String fileId;
	private final String filePath;

	public ImageObj(String imageId, String fileId, String filePath) {
		this.imageId = imageId;
		this.fileId = fileId;
		this.filePath = filePath;
	}

	public String getImageId() {
		return imageId;
	}

	public String getFileId() {
		return fileId;
	}

	public String getFilePath() {
		return filePath;
	}
}
