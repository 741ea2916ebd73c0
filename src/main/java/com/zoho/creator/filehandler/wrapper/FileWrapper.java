/*
 * Holds an uploaded file's stream, name, size and two MIME type values, and turns the name into a
 * form ready for storage. setFileName and getPrependedFileName both pass names through
 * getTrimmedFileName, so a name that reaches the length limit is cut to 169 characters.
 * getFileSize asks the stream for a size only when none has been set.
 */
package com.zoho.creator.filehandler.wrapper;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.commons.io.ZCLInputStream;
import com.zoho.logs.common.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileWrapper {

	/**
	 * 0 means not yet known and makes getFileSize query the stream; -1 records a failed query.
	 */
	protected long fileSize;
	// fileName should be within the limit
	protected String fileName;
	protected InputStream inputStream;
	protected String mimeType;

	protected String detectedMimeType;

	public static final int MAX_FILE_NAME_SIZE = 170;

	public FileWrapper(ZCLInputStream inputStream) {

		this.inputStream = inputStream;
	}
	
	public FileWrapper(BufferedInputStream inputStream) {

		this.inputStream = inputStream;
	}

	public long getFileSize() {

		// available() reports the bytes readable without blocking, and a result of 0 is queried
		// again on the next call.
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

		//fileSize in Bytes
		this.fileSize = fileSize;
	}

	public String getFileName() {

		return fileName;
	}

	public String getPrependedFileName(String timeStamp,boolean prependSize) {

		String fileName = this.fileName;
		String prefix = timeStamp;
		if(StringUtil.isNotEmptyOrNull(prefix)){
			// For example, with timestamp "ts", size 2048 and name "a.pdf", the result is
			// "ts_2048_a.pdf".
			if(prependSize && getFileSize()>0){
				prefix += "_" + getFileSize();
			}
			
			fileName = getTrimmedFileName(prefix + "_" + fileName);
		}
		
	 
		return fileName;
	}
	
	public static String getTrimmedFileName(String fileName){
		
		// For example, a 200-character name ending in ".pdf" keeps its first 165 characters plus
		// ".pdf", which gives 169 characters in all.
		if (fileName.length() >= MAX_FILE_NAME_SIZE) {
			int dotIndex = fileName.lastIndexOf(".");
			// With no dot, dotIndex + 1 is 0, so the extension is the whole name.
			String fileExtension=fileName.substring(dotIndex+1); 
			// names without a usable extension are cut to the same length
			if (dotIndex < 0 || fileExtension.length() + 2 > MAX_FILE_NAME_SIZE) {
				fileName = fileName.substring(0, MAX_FILE_NAME_SIZE - 1);
			} else {
				fileName = fileName.substring(0,
							MAX_FILE_NAME_SIZE - fileExtension.length() - 2) + "." + fileExtension;
			}
		}
		
		return fileName;
	}

	public void setFileName(String fileName) {
		
		// Keeps only the part after the last slash, dropping any path.
		if(fileName.contains("/")){
			int indexofval=fileName.lastIndexOf("/");
			fileName=fileName.substring(indexofval+1);
		}
		// Each match of the excluded-characters pattern becomes an underscore before the name is
		// trimmed.
		fileName=fileName.replaceAll(DataModelConstants.zfsExcludedParamList,"_");;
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
	
	public String getDetectedMimeType() {
		return detectedMimeType;
	}

	public void setDetectedMimeType(String detectedMimeType) {
		this.detectedMimeType = detectedMimeType;
	}

	public String getExtension(){

		// A name without a dot returns the whole name.
		return fileName.substring(fileName.lastIndexOf(".")+1);
	}

}
