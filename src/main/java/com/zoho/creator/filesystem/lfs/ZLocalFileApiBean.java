/*
 * Declares a store where each file is reached by a zid and a numeric id and may hold versions
 * numbered as doubles. An implementation comes from getInstance, and addFile returns the id that
 * the read, version, update and delete methods then take along with the same zid.
 */
package com.zoho.creator.filesystem.lfs;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.file.FileVersionInfo;
import com.zoho.creator.file.FileInfo;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Local file store addressed by owner (zid) and file id, with versions. Looked up as a bean like
 * DLocalFileApiBean.
 */
public interface ZLocalFileApiBean {

	/**
	 * Name passed to BeanUtil in getInstance; it must match the name the implementation is
	 * registered under.
	 */
	public static final String BEAN_INVOCATION_NAME = "ZLocalFileApiBean";

	public static ZLocalFileApiBean getInstance() throws Exception {
		// Each call does a fresh lookup and casts the result to this interface.
		return (ZLocalFileApiBean) BeanUtil.lookup(BEAN_INVOCATION_NAME);
	}

	public FileInfo getFileDetails(String zid, long fileId) throws Exception;

	public long getFileSize(String zid, long fileId) throws Exception;

	public Map<Long, FileInfo> getFileDetails(String zid, List<Long> fileIds) throws Exception;

	public int getNoOfVersions(String zid, long fileId) throws Exception;

	public List<FileVersionInfo> getFileVersions(String zid, long fileId, int startFrom, int limit) throws Exception;

	/**
	 * Takes the same double type that getTopMostVersion returns, so that value can be passed here
	 * to read the latest content.
	 */
	public InputStream getFile(String zid, long fileId, double version) throws Exception;

	public double getTopMostVersion(String zid, long fileId) throws Exception;

	public boolean deleteFile(String zid, long fileId) throws Exception;

	public boolean deleteFilePermanently(String zid, long fileId);

	public boolean deleteFiles(String zid, List<Long> fileIds) throws Exception;

	/** Stores a new file and returns its id. */
	public long addFile(String zid, InputStream inputStream, String fileName, String description, String contentType, String ext, long authorZuid, boolean indexChanges, boolean isEncrypted) throws Exception;

	public boolean updateFileContent(String zid, InputStream inputStream, long fileId, long authorZuid, boolean isEncrypted) throws Exception;
}
