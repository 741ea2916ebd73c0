package com.zoho.creator.page.object;

/**
 * One image of a record template as handed to the image template: its name (the template's
 * image reference), file id and file path, all as text.
 */
public class ImageObj {

	private final String imageName;
	private final String fileId;
	private final String filePath;

	public ImageObj(String imageName, String fileId, String filePath) {
		this.imageName = imageName;
		this.fileId = fileId;
		this.filePath = filePath;
	}

	public String getImageName() {
		return imageName;
	}

	public String getFileId() {
		return fileId;
	}

	public String getFilePath() {
		return filePath;
	}
}
