/*
 * Holds an uploaded file's stream together with its name, MIME type and size, and builds storage
 * names from them. The size comes lazily from the stream unless it is set explicitly. setFileName
 * and getPrependedFileName both cap names at MAX_FILE_NAME_SIZE characters while keeping the
 * extension where possible.
 */
package com.zoho.creator.zcfilehandler.wrapper;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.commons.io.ZCLInputStream;
import com.zoho.logs.common.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileWrapper {

	protected long fileSize;
	
	protected String fileName;
	
	protected InputStream inputStream;
	
	protected String mimeType;
	
	/**
	 * Upper bound on a stored name's length, enforced by getTrimmedFileName.
	 */
	public static final int MAX_FILE_NAME_SIZE = 170; 
	
	public FileWrapper(ZCLInputStream inputStream) {
		this.inputStream = inputStream; 
	}
	
	public FileWrapper(BufferedInputStream inputStream) {
		this.inputStream = inputStream; 
	}
	

	/**
	 * A value of 0 means the size is not known yet, so it is read from available(), which counts
	 * the bytes readable without blocking. A read failure caches -1, which is then returned on
	 * every later call. A result of 0 is read again on the next call.
	 */
	public long getFileSize() {
		
		if (fileSize == 0) {
			try {
				fileSize = inputStream.available();
			}
			catch (IOException e) {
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
	
	/**
	 * For example, timestamp "123" with prependSize true, size 4096 and name "a.png" gives
	 * "123_4096_a.png". With an empty timestamp, the stored name is returned as it is.
	 */
	public String getPrependedFileName(String timeStamp, boolean prependSize){
		
		String fileName = this.fileName;

		String prefix = timeStamp;
		if(StringUtil.isNotEmpty(prefix)){
			if (prependSize && getFileSize() > 0) {
				prefix += "_"+getFileSize();
			}
			fileName = getTrimmedFileName(prefix+ "_" + fileName);
		}
		
		return fileName;
	}
	
	/**
	 * For example, a 200-character name ending in ".jpeg" keeps its first 170-4-1 = 165 characters
	 * plus ".jpeg", for 170 in total.
	 */
	private String getTrimmedFileName(String fileName) {
		if(fileName.length() >= MAX_FILE_NAME_SIZE){
			int dotIndex = fileName.lastIndexOf(".");
			String fileExtension = fileName.substring(dotIndex+1);
			// Without a usable extension, cut the name to the limit as it is
			if (dotIndex < 0 || fileExtension.length() + 1 >= MAX_FILE_NAME_SIZE) {
				fileName = fileName.substring(0, MAX_FILE_NAME_SIZE);
			} else {
				fileName = fileName.substring(0, MAX_FILE_NAME_SIZE - fileExtension.length() - 1) + "." + fileExtension;
			}
		}
		return fileName;
	}

	
	/**
	 * Keeps only the part after the last slash and replaces matches of the zfsExcludedParamList
	 * pattern with "_" before trimming.
	 */
	public void setFileName(String fileName) {
		
		if (fileName.contains("/")) {
			
			int indexofval = fileName.lastIndexOf("/");
			fileName = fileName.substring(indexofval + 1);
		}
		fileName = fileName.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		this.fileName = getTrimmedFileName(fileName);
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	
	
}
