/*
 * Local file-system client that hands every call to one of two singletons. Calls addressed by a
 * path plus key name (the D-prefixed methods and copyFile) go to DLocalFileApiBean, while calls
 * addressed by a zid and a numeric file id go to ZLocalFileApiBean. No state is kept here, and no
 * call order is required, because each method fetches the bean's instance afresh and passes its
 * arguments straight through. Results and exceptions come back from the bean unchanged.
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

public class FileClientImpl implements FileClient {

	@Override
	public InputStream getDFile(String FPATH,String keyName) throws Exception {
		return DLocalFileApiBean.getInstance().getFile(FPATH,keyName);
	}

	@Override
	public boolean isDFileExist(String FPATH,String keyName) throws Exception {
		return DLocalFileApiBean.getInstance().isFileExist(FPATH,keyName);
	}

	/**
	 * Answers from this class alone without consulting either bean; the paging arguments are not
	 * used.
	 */
	@Override
	public List<String> getDFileNames(String FPATH,String keyName,int start_index, int limit) throws Exception {
		return Collections.emptyList();
	}

	@Override
	public int getDFilesCount(String FPATH,String keyName) throws Exception {
		return DLocalFileApiBean.getInstance().getFilesCount(FPATH,keyName);
	}

	@Override
	public DFileInfo getDFileDetails(String FPATH,String keyName) throws Exception {
		return DLocalFileApiBean.getInstance().getDFileDetails(FPATH,keyName);
	}

	/**
	 * The soft and permanent deletes map to two separate bean methods, deleteFile and
	 * deleteFilePermanently, for the same path and key.
	 */
	@Override
	public boolean deleteDFile(String FPATH,String keyName) throws Exception {
		return DLocalFileApiBean.getInstance().deleteFile(FPATH,keyName);
	}

	@Override
	public boolean deleteDFilePermanently(String FPATH,String keyName) throws Exception {
		return DLocalFileApiBean.getInstance().deleteFilePermanently(FPATH,keyName);
	}

	/**
	 * Copies between two key names under the same FPATH; there is no way to copy across paths
	 * through this method.
	 */
	@Override
	public boolean copyFile(String FPATH,String sourceKeyName,String destKeyName) throws Exception {
		return DLocalFileApiBean.getInstance().copyFile(FPATH,sourceKeyName,destKeyName);
	}

	/**
	 * Opens a stream for the caller to write new content into, instead of taking the content as an
	 * argument like the two overloads below.
	 */
	public OutputStream addDFile(String FPATH,String keyName) throws Exception {
		return DLocalFileApiBean.getInstance().addFile(FPATH,keyName);
	}

	/**
	 * The isdocument flag is not forwarded; only path, key and stream reach the bean.
	 */
	public boolean addDFile(String FPATH, String keyName, InputStream istream, boolean isdocument) throws Exception {
		return DLocalFileApiBean.getInstance().addFile(FPATH,keyName, istream);
	}

	public boolean addDFile(String FPATH, String keyName, byte[] bytes) throws Exception {
		return DLocalFileApiBean.getInstance().addFile(FPATH, keyName,bytes);
	}

	/**
	 * From here on, files are addressed by zid and numeric id through ZLocalFileApiBean.
	 */
	@Override
	public FileInfo getFileDetails(String zid, long id) throws Exception {
		return ZLocalFileApiBean.getInstance().getFileDetails(zid,id);
	}

	@Override
	public long getFileSize(String zid, long id) throws Exception {
		return ZLocalFileApiBean.getInstance().getFileSize(zid,id);
	}

	/**
	 * Batch form of getFileDetails: the bean returns a map from each requested id to its FileInfo.
	 */
	@Override
	public Map<Long, FileInfo> getFileDetails(String zid, List<Long> ids) throws Exception {
		return ZLocalFileApiBean.getInstance().getFileDetails(zid,ids);
	}

	@Override
	public int getNoOfVersions(String zid, long file_id) throws Exception {
		return ZLocalFileApiBean.getInstance().getNoOfVersions(zid,file_id);
	}

	@Override
	public List<FileVersionInfo> getFileVersions(String zid, long file_id, int start_index, int limit) throws Exception {
		return ZLocalFileApiBean.getInstance().getFileVersions(zid,file_id, start_index, limit);
	}

	/**
	 * Versions are doubles here, matching the value getTopMostVersion returns, so a caller can
	 * fetch the newest content by passing that result in.
	 */
	@Override
	public InputStream getFile(String zid, long id, double version) throws Exception {
		return ZLocalFileApiBean.getInstance().getFile(zid,id,version);
	}

	@Override
	public double getTopMostVersion(String zid, long file_id) throws Exception {
		return ZLocalFileApiBean.getInstance().getTopMostVersion(zid,file_id);
	}

	@Override
	public boolean deleteFile(String zid, long file_id) throws Exception {
		return ZLocalFileApiBean.getInstance().deleteFile(zid,file_id);
	}

	@Override
	public boolean deleteFilePermanently(String zid, long file_id) throws Exception {
		return ZLocalFileApiBean.getInstance().deleteFilePermanently(zid,file_id);
	}

	@Override
	public boolean deleteFiles(String zid, List<Long> file_ids) throws Exception {
		return ZLocalFileApiBean.getInstance().deleteFiles(zid,file_ids);
	}

	/**
	 * The interface name updateFile maps to the bean's updateFileContent, with zid moved first and
	 * the remaining arguments kept in order.
	 */
	@Override
	public boolean updateFile(String zid, InputStream istream, long id, long modifiedByuserId, boolean isbackupfile) throws Exception {
		return ZLocalFileApiBean.getInstance().updateFileContent(zid,istream, id, modifiedByuserId, isbackupfile);
	}

	/**
	 * Returns the long produced by the bean for the newly stored file; all nine arguments are
	 * forwarded in the same order.
	 */
	@Override
	public long addFile(String zid, InputStream istream, String filename, String description, String contentType, String server_generated_fname, long userZuid, boolean isImage, boolean isbackupfile) throws Exception {
		return ZLocalFileApiBean.getInstance().addFile(zid,istream,filename,description,contentType,server_generated_fname,userZuid,isImage,isbackupfile);
	}
}
