/*
 * Declares file operations addressed by a directory path and file name: reading, existence checks,
 * paged listing, counting, deleting, copying, adding with a time-to-live, and changing that
 * time-to-live. Callers get an implementation through the static getInstance, which resolves it by
 * the bean name constant.
 */
package com.zoho.creator.filesystem.lfs;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.file.DFileInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface DLocalFileApiBean {


	/**
	 * Key passed to BeanUtil.lookup in getInstance; changing it changes which registered bean is
	 * resolved.
	 */
	public static final String BEAN_INVOCATION_NAME = "DLocalFileApiBean";

	public DFileInfo getDFileDetails(String dirPath,String fileName);
	
	public InputStream getFile(String dirPath,String fileName) throws Exception;

	public boolean isFileExist(String dirPath,String fileName) throws Exception;

	public List<String> getFileNames(String dirPath,String filename,int start,int limit) throws Exception;

	public int getFilesCount(String dirPath,String filename) throws Exception;

	public boolean deleteFile(String dirPath,String fileName) throws Exception;

	public boolean deleteFilePermanently(String dirPath,String fileName) throws Exception;

	public boolean deleteFilesWithPrefix(String dirPath,String filePrefix) throws Exception;

	public boolean copyFile(String dirPath,String sourcePath, String targetPath) throws Exception;
	
	public boolean addFile(String dirPath,String filePath,InputStream inputStream,Long timeToLive) throws Exception;

	public boolean addFile(String dirPath,String filePath,byte[] buffer,Long timeToLive) throws Exception;

	public OutputStream addFile(String dirPath,String filePath,Long timeToLive) throws Exception;

	public void resetTTL(String dirPath,String fileName) throws Exception;

	public void updateTTL(String dirPath,String fileName, long timeToLive) throws Exception;

	public static DLocalFileApiBean getInstance() throws Exception {
		// The lookup result is cast to this interface, so a bean of another type under this name
		// fails here with a ClassCastException.
		DLocalFileApiBean dfileApiBean = (DLocalFileApiBean) BeanUtil.lookup(BEAN_INVOCATION_NAME);
		return dfileApiBean;
	}
	
}
