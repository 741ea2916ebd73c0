/*
 * Implements FileClient by forwarding each call to one of two local-file singletons. Path-based
 * "D" file operations go to DLocalFileApiBean, and operations keyed by a numeric file id go to
 * ZLocalFileApiBean. No state is held here: each method fetches its singleton through getInstance
 * on every call and returns the bean's result or exception unchanged. Behaviour on missing files,
 * nulls or bad paths is therefore whatever the bean does.
 */
package com.zoho.creator.filesystem;

import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.file.FileClient;
import com.zoho.creator.file.FileInfo;
import com.zoho.creator.cda.access.file.FileVersionInfo;
import com.zoho.creator.filesystem.lfs.DLocalFileApiBean;
import com.zoho.creator.filesystem.lfs.ZLocalFileApiBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FileClientImpl implements FileClient
{

	/**
	 * The returned stream comes straight from the bean and is not closed here, so closing it is up
	 * to the caller.
	 */
	@Override
	public InputStream getDFile(String zgid,String filePath) throws Exception
	{
		return DLocalFileApiBean.getInstance().getFile(zgid, filePath);
	}

	@Override
	public boolean isDFileExist(String zgid, String filePath) throws Exception
	{
		return DLocalFileApiBean.getInstance().isFileExist(zgid, filePath);
	}

	@Override
	public List<String> getDFileNames(String zgid, String path, int startfrom, int limit) throws Exception
	{
		return Collections.emptyList();
	}

	@Override
	public int getDFilesCount(String zgid, String filePath) throws Exception
	{
		return DLocalFileApiBean.getInstance().getFilesCount(zgid, filePath);
	}

	@Override
	public DFileInfo getDFileDetails(String zgid, String filePath) throws Exception
	{
		return DLocalFileApiBean.getInstance().getDFileDetails(zgid, filePath);
	}

	/**
	 * The two path deletes, deleteDFile and deleteDFilePermanently, map to separate bean methods,
	 * so the difference between them lives in DLocalFileApiBean.
	 */
	@Override
	public boolean deleteDFile(String zgid, String filePath) throws Exception
	{
		return DLocalFileApiBean.getInstance().deleteFile(zgid, filePath);
	}

	@Override
	public boolean deleteDFilePermanently(String zgid, String filePath) throws Exception
	{
		return DLocalFileApiBean.getInstance().deleteFilePermanently(zgid, filePath);
	}

	@Override
	public boolean copyFile(String zgid, String sourceFilePath, String destFilePath) throws Exception
	{
		return DLocalFileApiBean.getInstance().copyFile(zgid, sourceFilePath, destFilePath);
	}

	/**
	 * Unlike the other addDFile overloads, this one returns an OutputStream that the caller writes
	 * the content into and must close. The overloads that take a stream or a byte array return the
	 * bean's boolean instead.
	 */
	@Override
	public OutputStream addDFile(String zgid, String filePath) throws Exception
	{
		return DLocalFileApiBean.getInstance().addFile(zgid, filePath);
	}
	@Override
	public boolean addDFile(String zid,String file_Path,InputStream file_content,boolean is_Ecrypt) throws Exception
	{
		return DLocalFileApiBean.getInstance().addFile(zid,file_Path,file_content);
	}

	@Override
	public boolean addDFile(String zgid, String filePath, byte[] data) throws Exception
	{
		return DLocalFileApiBean.getInstance().addFile(zgid, filePath, data);
	}

	@Override
	public FileInfo getFileDetails(String zgid, long fileId) throws Exception
	{
		return ZLocalFileApiBean.getInstance().getFileDetails(zgid, fileId);
	}

	@Override
	public long getFileSize(String zgid, long fileId) throws Exception
	{
		return ZLocalFileApiBean.getInstance().getFileSize(zgid, fileId);
	}

	/**
	 * Batch form of the id lookup above: one bean call handles the whole id list, and its map,
	 * keyed by file id, is returned as is.
	 */
	@Override
	public Map<Long, FileInfo> getFileDetails(String zgid, List<Long> fileIds) throws Exception
	{
		return ZLocalFileApiBean.getInstance().getFileDetails(zgid, fileIds);
	}

	@Override
	public int getNoOfVersions(String zgid, long fileId) throws Exception
	{
		return ZLocalFileApiBean.getInstance().getNoOfVersions(zgid, fileId);
	}

	/**
	 * The paging values startfrom and limit are passed to the bean unchanged, with no range checks
	 * here.
	 */
	@Override
	public List<FileVersionInfo> getFileVersions(String zgid, long fileId, int startfrom, int limit) throws Exception
	{
		return ZLocalFileApiBean.getInstance().getFileVersions(zgid, fileId, startfrom, limit);
	}

	/**
	 * Versions are identified by a double, the same type getTopMostVersion returns, so that
	 * method's result can be passed here to read the latest content.
	 */
	@Override
	public InputStream getFile(String zgid, long fileId, double version) throws Exception
	{
		return ZLocalFileApiBean.getInstance().getFile(zgid, fileId, version);
	}

	@Override
	public double getTopMostVersion(String zgid, long fileId) throws Exception
	{
		return ZLocalFileApiBean.getInstance().getTopMostVersion(zgid, fileId);
	}

	@Override
	public boolean deleteFile(String zgid, long fileId) throws Exception
	{
		return ZLocalFileApiBean.getInstance().deleteFile(zgid, fileId);
	}

	@Override
	public boolean deleteFilePermanently(String zgid, long fileId) throws Exception
	{
		return ZLocalFileApiBean.getInstance().deleteFilePermanently(zgid, fileId);
	}

	@Override
	public boolean deleteFiles(String zgid, List<Long> fileIds) throws Exception
	{
		return ZLocalFileApiBean.getInstance().deleteFiles(zgid, fileIds);
	}

	@Override
	public boolean updateFile(String zgid, InputStream fileIns, long fileId, long authorId, boolean isEncrypted) throws Exception
	{
		return ZLocalFileApiBean.getInstance().updateFileContent(zgid, fileIns, fileId, authorId, isEncrypted);
	}

	/**
	 * Returns the bean's long result unchanged. All nine arguments, including the indexChanges and
	 * isEncrypted flags, are forwarded as given.
	 */
	@Override
	public long addFile(String zgid, InputStream fileStream, String filename, String description, String contentType, String ext, long authorZuid, boolean indexChanges, boolean isEncrypted) throws Exception
	{
		return ZLocalFileApiBean.getInstance().addFile(zgid, fileStream, filename, description, contentType, ext, authorZuid, indexChanges, isEncrypted);
	}
}
