/*
 * Holds an uploaded file's stream, name, size and MIME type, and builds a storage name from them.
 * setFileName keeps only the part after the last slash, replaces characters matching the
 * configured excluded-character pattern with underscores, and trims the result to the length cap.
 * getPrependedFileName later adds a timestamp prefix, and optionally the size, then trims again.
 */
package com.zoho.creator.zcfilehandler.wrapper;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.logs.common.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.IOException;

public class FileWrapper {
	protected long fileSize;
	protected String fileName;
	protected BufferedInputStream inputStream;
	protected String mimeType;
	public static final int MAX_FILE_NAME_SIZE = 170;
	public FileWrapper(BufferedInputStream inputStream){
		this.inputStream = inputStream;
	}
	public long getFileSize() {
		// The size is computed lazily only while it is 0, from available(), which counts the bytes
		// readable without blocking. An IOException caches -1, so later calls return -1 without
		// retrying.
		if(fileSize == 0){
			try {
				fileSize = inputStream.available();
			} catch (IOException e) {
				fileSize = -1;
				return -1;
			}
		}
		return fileSize;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public String getFileName() {
		return fileName;
	}
	
	public String getPrependedFileName(String timeStamp, boolean prependSize){
		String fileName = this.fileName;
		String prefix = timeStamp;
		if(StringUtil.isNotEmpty(prefix)){
			// The size is added only when it is positive, so an unknown size (0 or -1) is left
			// out. For example, "ts", 2048 and "a.png" give "ts_2048_a.png".
			if(prependSize && getFileSize() > 0){
				prefix = prefix + "_"+ getFileSize();
			}
			fileName = getTrimmedFileName(prefix + "_"+ fileName);
		}
		return fileName;
	}
	
	private String getTrimmedFileName(String fileName){
		// Names of 170 characters or more come out at exactly 170 and keep their extension when it
		// fits. For example, a 200-character name ending in ".pdf" keeps its first 166 characters
		// plus ".pdf".
		if (fileName.length() >= MAX_FILE_NAME_SIZE) {
			int dotIndex = fileName.lastIndexOf(".");
			String fileExtension = fileName.substring(dotIndex + 1);
			if (dotIndex < 0 || fileExtension.length() >= MAX_FILE_NAME_SIZE - 1) {
				// no extension that fits: cut the name itself
				fileName = fileName.substring(0, MAX_FILE_NAME_SIZE);
			} else {
				fileName = fileName.substring(0, MAX_FILE_NAME_SIZE - fileExtension.length() - 1) + "." + fileExtension;
			}
		}
		return fileName;
	}
	
	public void setFileName(String fileName) {
		if (fileName.contains("/")) {
			int indexofval = fileName.lastIndexOf("/");
			fileName = fileName.substring(indexofval + 1);
		}
		fileName = fileName.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		this.fileName = getTrimmedFileName(fileName);
	}
	
	public BufferedInputStream getInputStream() {
		return inputStream;
	}
	
	public void setInputStream(BufferedInputStream inputStream) {
		this.inputStream = inputStream;
	}
	
	public String getMimeType() {
		return mimeType;
	}
	
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
}
