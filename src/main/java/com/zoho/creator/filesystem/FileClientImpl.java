/*
 * Implements FileClient by forwarding each call to one of two singletons. Path-based D-file
 * operations go to DLocalFileApiBean.getInstance(), and id-based file, size, version and content
 * operations go to ZLocalFileApiBean.getInstance(). Each _uf-prefixed method calls the matching
 * unprefixed method of this class, so it returns the same result and throws the same exception as
 * that method. The class holds no state of its own, and any storage, caching or validation happens
 * inside the beans. A few operations are not supported and throw instead of delegating.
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
import java.util.List;
import java.util.Map;

public class FileClientImpl implements FileClient {

	@Override
	public InputStream getDFile(String zid, String filePath) throws Exception {
		// The stream comes straight from DLocalFileApiBean; nothing here wraps, buffers or closes
		// it.
		return DLocalFileApiBean.getInstance().getFile(zid, filePath);
	}

	@Override
	public boolean isDFileExist(String zid, String filePath) throws Exception {
		return DLocalFileApiBean.getInstance().isFileExist(zid, filePath);
	}

	/**
	 * startFrom and limit are passed through unchanged to page through the names under
	 * filePathPrefix.
	 */
	@Override
	public List<String> getDFileNames(String zid, String filePathPrefix, int startFrom, int limit) throws Exception {
		return DLocalFileApiBean.getInstance().getFileNames(zid, filePathPrefix,startFrom,limit);
	}

	@Override
	public int getDFilesCount(String zid, String path) throws Exception {
		return DLocalFileApiBean.getInstance().getFilesCount(zid, path);
	}

	@Override
	public DFileInfo getDFileDetails(String zid, String filePath) throws Exception {
		return DLocalFileApiBean.getInstance().getDFileDetails(zid, filePath);
	}

	/**
	 * The list form of getDFileDetails is not supported, so _ufGetDFileDetails with the same
	 * arguments throws UnsupportedOperationException too.
	 */
	@Override
	public List<DFileInfo> getDFileDetails(String zid, String prefix, Integer startFrom, Integer limit) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Renaming throws UnsupportedOperationException, and _ufRenameFile inherits this because it
	 * calls this method.
	 */
	@Override
	public boolean renameFile(String zid, String oldFilePath, String newFilepath) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean deleteDFile(String zid, String filePath) throws Exception {
		return DLocalFileApiBean.getInstance().deleteFile(zid, filePath);
	}

	/**
	 * deleteDFile and deleteDFilePermanently map to two separate bean methods, deleteFile and
	 * deleteFilePermanently, so swapping one call for the other changes which bean operation runs.
	 */
	@Override
	public boolean deleteDFilePermanently(String zid, String filePath) throws Exception {
		return DLocalFileApiBean.getInstance().deleteFilePermanently(zid, filePath);
	}

	@Override
	public boolean copyFile(String zid, String sourcePath, String destinationPath) throws Exception {
		return DLocalFileApiBean.getInstance().copyFile(zid, sourcePath, destinationPath);
	}

	/**
	 * Returns the bean's OutputStream for writing content to filePath; the bean receives null as
	 * its final argument.
	 */
	@Override
	public OutputStream addDFile(String zid, String filePath, boolean isEncrypted) throws Exception {
		return DLocalFileApiBean.getInstance().addFile(zid, filePath, null);
	}

	@Override
	public boolean addDFile(String zid, String filePath, InputStream istream,boolean isEncrypted) throws Exception {
		// The stream is handed to the bean as is, with null as the final argument, and the bean's
		// boolean is returned unchanged.
		return DLocalFileApiBean.getInstance().addFile(zid, filePath, istream,null);
	}

	@Override
	public boolean addDFile(String zid, String filePath, byte[] bytes) throws Exception {
		return DLocalFileApiBean.getInstance().addFile(zid, filePath, bytes,null);
	}

	/**
	 * Returns whatever list the bean's deleteFiles produces for the given paths.
	 */
	@Override
	public List<String> bulkDelete(String zid, List<String> filePaths) throws Exception {
		return DLocalFileApiBean.getInstance().deleteFiles(zid, filePaths);
	}

	/**
	 * Trashing a folder is not supported; _ufTrashFolder reaches this same throw.
	 */
	@Override
	public boolean trashFolder(String zid, String folderPath) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * This throws a plain Exception, not UnsupportedOperationException. A caller that catches only
	 * the latter for unsupported calls will not catch this one, and _ufDeleteDFolderPermanently
	 * behaves the same way.
	 */
	@Override
	public boolean deleteDFolderPermanently(String zid, String folderPath) throws Exception {
		throw new Exception ("Not yet implemented !!");
	}

	@Override
	public boolean deleteDFolderWithoutRetention(String zid, String folderPath) throws Exception {
		// folderPath is passed unchanged to the bean's deleteFilesWithPrefix; no separator is
		// appended here, so the bean sees exactly the string given.
		return DLocalFileApiBean.getInstance().deleteFilesWithPrefix(zid, folderPath);
	}

	/**
	 * From here on, each _uf method calls the unprefixed method of this class rather than the
	 * bean. Overriding an unprefixed method in a subclass therefore also changes its _uf twin.
	 */
	@Override
	public InputStream _ufGetDFile(String zid, String filePath) throws Exception {
		return getDFile( zid,  filePath);
	}

	@Override
	public boolean _ufIsDFileExist(String zid, String filePath) throws Exception {
		return isDFileExist( zid,  filePath);
	}

	@Override
	public List<String> _ufGetDFileNames(String zid, String filePathPrefix, int startFrom, int limit) throws Exception {
		return getDFileNames( zid,  filePathPrefix, startFrom, limit);
	}

	@Override
	public int _ufGetDFilesCount(String zid, String path) throws Exception {
		return getDFilesCount( zid,  path);
	}

	@Override
	public DFileInfo _ufGetDFileDetails(String zid, String filePath) throws Exception {
		return getDFileDetails( zid,  filePath);
	}

	@Override
	public List<DFileInfo> _ufGetDFileDetails(String zid, String prefix, Integer startFrom, Integer limit)
			throws Exception {
		return getDFileDetails( zid,  prefix, startFrom, limit);
	}

	@Override
	public boolean _ufRenameFile(String zid, String oldFilePath, String newFilepath) throws Exception {
		return renameFile( zid,  oldFilePath, newFilepath);
	}

	@Override
	public boolean _ufDeleteDFile(String zid, String filePath) throws Exception {
		return deleteDFile( zid,  filePath);
	}

	@Override
	public boolean _ufDeleteDFilePermanently(String zid, String filePath) throws Exception {
		return deleteDFilePermanently( zid,  filePath);
	}

	@Override
	public boolean _ufCopyFile(String zid, String sourcePath, String destinationPath) throws Exception {
		return copyFile( zid,  sourcePath, destinationPath);
	}

	@Override
	public OutputStream _ufAddDFile(String zid, String filePath, boolean isEncrypted) throws Exception {
		return addDFile( zid,  filePath,  isEncrypted);
	}

	@Override
	public boolean _ufAddDFile(String zid, String filePath, InputStream istream, boolean isEncrypted) throws Exception {
		return addDFile( zid,  filePath, istream,  isEncrypted);
	}

	@Override
	public boolean _ufAddDFile(String zid, String filePath, byte[] bytes) throws Exception {
		return addDFile( zid,  filePath, bytes);
	}

	@Override
	public List<String> _ufBulkDelete(String zid, List<String> filePaths) throws Exception {
		return bulkDelete( zid,  filePaths);
	}

	@Override
	public boolean _ufTrashFolder(String zid, String folderPath) throws Exception {
		return trashFolder( zid,  folderPath);
	}

	@Override
	public boolean _ufDeleteDFolderPermanently(String zid, String folderPath) throws Exception {
		return deleteDFolderPermanently( zid,  folderPath);
	}

	@Override
	public boolean _ufDeleteDFolderWithoutRetention(String zid, String folderPath) throws Exception {
		return deleteDFolderWithoutRetention( zid,  folderPath);
	}

	/**
	 * The id-based methods from here on go to ZLocalFileApiBean, with field_id passed through as
	 * given.
	 */
	@Override
	public FileInfo getFileDetails(String zid, long field_id) throws Exception {
		return ZLocalFileApiBean.getInstance().getFileDetails(zid, field_id);
	}

	@Override
	public long getFileSize(String zid, long field_id) throws Exception {
		return ZLocalFileApiBean.getInstance().getFileSize(zid,field_id);
	}

	@Override
	public Map<Long, FileInfo> getFileDetails(String zid, List<Long> field_ids) throws Exception {
		return ZLocalFileApiBean.getInstance().getFileDetails(zid,field_ids);
	}


	@Override
	public int getNoOfVersions(String zid, long file_id) throws Exception {
		return ZLocalFileApiBean.getInstance().getNoOfVersions(zid,file_id);
	}

	@Override
	public List<FileVersionInfo> getFileVersions(String zid, long file_id, int startfrom, int limit) throws Exception {
		return ZLocalFileApiBean.getInstance().getFileVersions(zid,file_id,startfrom,limit);
	}

	/**
	 * version is a double and is forwarded unchanged; no rounding or lookup of versions happens
	 * here.
	 */
	@Override
	public InputStream getFile(String zid, long fileId, double version) throws Exception {
		return ZLocalFileApiBean.getInstance().getFile(zid,fileId,version);
	}

	@Override
	public double getTopMostVersion(String zid, long file_id) throws Exception {
		return ZLocalFileApiBean.getInstance().getTopMostVersion(zid,file_id);
	}

	@Override
	public boolean deleteFile(String zid,long fileId) throws Exception {
		return ZLocalFileApiBean.getInstance().deleteFile(zid,fileId);
	}

	@Override
	public boolean deleteFilePermanently(String zid, long fileId) throws Exception {
		return ZLocalFileApiBean.getInstance().deleteFilePermanently(zid,fileId);
	}

	@Override
	public boolean deleteFiles(String zid, List<Long> fileIds) throws Exception {
		return ZLocalFileApiBean.getInstance().deleteFiles(zid,fileIds);
	}

	/**
	 * The argument order differs from the bean's updateFileContent: the stream moves to second
	 * place after zid, followed by fileId, authorZuid and is_encrypted.
	 */
	@Override
	public boolean updateFile(String zid, InputStream istream, long fileId, long authorZuid, boolean is_encrypted) throws Exception {
		return ZLocalFileApiBean.getInstance().updateFileContent(zid,istream,fileId,authorZuid,is_encrypted);
	}

	@Override
	public long addFile(String zid, InputStream istream, String filename, String description, String contentType, String ext, long authorZuid, boolean indexChanges, boolean isEncrypted)
			throws Exception {
		// All nine arguments keep their order, and the long the bean returns is passed back
		// unchanged.
		return ZLocalFileApiBean.getInstance().addFile(zid,istream,filename,description,contentType,ext,authorZuid,indexChanges,isEncrypted);
	}

}
