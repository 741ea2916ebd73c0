/*
 * Implements FileClient for local storage by forwarding all but one call to one of two singletons,
 * and holds no state of its own. Path-addressed "D" operations go to
 * DLocalFileApiBean.getInstance(), and numeric file-id operations, including versions, go to
 * ZLocalFileApiBean.getInstance(). Each call fetches the singleton afresh, so results, exceptions
 * and side effects are those of the delegate.
 */
package com.zoho.creator.filesystem;

import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.file.FileClient;
import com.zoho.creator.file.FileInfo;
import com.zoho.creator.file.FileVersionInfo;
import com.zoho.creator.filesystem.lfs.DLocalFileApiBean;
import com.zoho.creator.filesystem.lfs.ZLocalFileApiBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 
 * For Local File System
 *
 */
public class FileClientImpl implements FileClient {

	@Override
	public InputStream getDFile(String zid, String filePath) throws Exception {

		return DLocalFileApiBean.getInstance().getFile(zid, filePath);
	}

	@Override
	public boolean isDFileExist(String zid, String filePath) throws Exception {
		return DLocalFileApiBean.getInstance().isFileExist(zid, filePath);
	}

	@Override
	public List<String> getDFileNames(String zid, String path, int startfrom, int limit) throws Exception {
		// Listing is not delegated: an empty list is returned whatever the path, start offset or
		// limit.
		return Collections.emptyList();
	}

	@Override
	public int getDFilesCount(String zid, String path) throws Exception {
		// In DLocalFileApi, getFilesCount returns 0 for any path, so when that class is the
		// delegate this agrees with the empty listing above.
		return DLocalFileApiBean.getInstance().getFilesCount(zid, path);
	}

	@Override
	public DFileInfo getDFileDetails(String zid, String filePath) throws Exception {
		return DLocalFileApiBean.getInstance().getDFileDetails(zid, filePath);
	}

	@Override
	public boolean deleteDFile(String zid, String filePath) throws Exception {
		// Delegated as-is; in DLocalFileApi deleteFile simply calls deleteFilePermanently, so the
		// two methods behave alike there.
		return DLocalFileApiBean.getInstance().deleteFile(zid, filePath);
	}

	@Override
	public boolean deleteDFilePermanently(String zid, String filePath) throws Exception {
		return DLocalFileApiBean.getInstance().deleteFilePermanently(zid, filePath);
	}

	@Override
	public boolean copyFile(String zid, String sourcePath, String destinationPath) throws Exception {
		return DLocalFileApiBean.getInstance().copyFile(zid, sourcePath, destinationPath);
	}

	@Override
	public OutputStream addDFile(String zid, String filePath, boolean isEncrypted) throws Exception {
		// isEncrypted is not passed on, and DLocalFileApi stores the null TTL as -1L rather than
		// an expiry time. If the path already exists, DLocalFileApi returns a stream onto the
		// existing file instead. The caller owns the returned stream and must close it to finish
		// the write.
		return DLocalFileApiBean.getInstance().addFile(zid, filePath, (Long) null);
	}

	@Override
	public boolean addDFile(String zid, String filePath, InputStream istream, boolean isEncrypted) throws Exception {
		// Same null TTL; DLocalFileApi overwrites the content when the path exists and keeps the
		// TTL already stored.
		return DLocalFileApiBean.getInstance().addFile(zid, filePath, istream, (Long) null);
	}

	@Override
	public boolean addDFile(String zid, String filePath, byte[] bytes) throws Exception {
		// This byte-array variant takes no encryption flag, and DLocalFileApi applies the same
		// create-or-overwrite rule to it.
		return DLocalFileApiBean.getInstance().addFile(zid, filePath, bytes, (Long) null);
	}

	@Override
	public FileInfo getFileDetails(String zid, long fileId) throws Exception {
		// From here on, files are addressed by numeric id and handled by ZLocalFileApiBean, which
		// also owns the version data.
		return ZLocalFileApiBean.getInstance().getFileDetails(zid, fileId);
	}

	@Override
	public long getFileSize(String zid, long fileId) throws Exception {
		return ZLocalFileApiBean.getInstance().getFileSize(zid, fileId);
	}

	@Override
	public Map<Long, FileInfo> getFileDetails(String zid, List<Long> fileIds) throws Exception {
		return ZLocalFileApiBean.getInstance().getFileDetails(zid, fileIds);
	}

	@Override
	public int getNoOfVersions(String zid, long file_id) throws Exception {
		return ZLocalFileApiBean.getInstance().getNoOfVersions(zid, file_id);
	}

	@Override
	public List<FileVersionInfo> getFileVersions(String zid, long file_id, int startfrom, int limit) throws Exception {
		return ZLocalFileApiBean.getInstance().getFileVersions(zid, file_id, startfrom, limit);
	}

	/**
	 * version is a double, the same type getTopMostVersion returns, so that value can be passed
	 * here to read the latest content.
	 */
	@Override
	public InputStream getFile(String zid, long fileId, double version) throws Exception {
		return ZLocalFileApiBean.getInstance().getFile(zid, fileId, version);
	}

	@Override
	public double getTopMostVersion(String zid, long fileId) throws Exception {
		return ZLocalFileApiBean.getInstance().getTopMostVersion(zid, fileId);
	}

	@Override
	public boolean deleteFile(String zid, long fileId) throws Exception {
		return ZLocalFileApiBean.getInstance().deleteFile(zid, fileId);
	}

	@Override
	public boolean deleteFilePermanently(String zid, long fileId) throws Exception {
		return ZLocalFileApiBean.getInstance().deleteFilePermanently(zid, fileId);
	}

	@Override
	public boolean deleteFiles(String zid, List<Long> fileIds) throws Exception {
		return ZLocalFileApiBean.getInstance().deleteFiles(zid, fileIds);
	}

	@Override
	public boolean updateFile(String zid, InputStream istream, long fileId, long authorZuid, boolean isEncrypted)
			throws Exception {
		return ZLocalFileApiBean.getInstance().updateFileContent(zid, istream, fileId, authorZuid, isEncrypted);
	}

	@Override
	public long addFile(String zid, InputStream istream, String filename, String description, String contentType,
			String ext, long authorZuid, boolean indexChanges, boolean isEncrypted) throws Exception {
		// Returns the new file's id from the delegate, with all nine arguments passed through
		// unchanged.
		return ZLocalFileApiBean.getInstance().addFile(zid, istream, filename, description, contentType, ext, authorZuid, indexChanges, isEncrypted);
	}
}
