/*
 * Implements FileClient by forwarding each call to one of two singletons. Path-based D-file
 * operations go to DLocalFileApiBean, and operations keyed by a numeric file id go to
 * ZLocalFileApiBean. The class keeps no state and fetches the singleton again on every call. A few
 * interface methods throw instead of delegating.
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

public class FileClientImpl implements FileClient{
    
    @Override
    public InputStream getDFile(String zid, String filePath) throws Exception {
        // Path-based reads pass the zid and path pair to the delegate unchanged.
        return DLocalFileApiBean.getInstance().getFile(zid, filePath);
    }

    @Override
    public boolean isDFileExist(String zid, String filePath) throws Exception {
        return DLocalFileApiBean.getInstance().isFileExist(zid, filePath);
    }

    @Override
    public List<String> getDFileNames(String zid, String filePathPrefix, int startFrom, int limit) throws Exception {
        // startFrom and limit page through the names under the prefix. They are passed through as
        // given.
        return DLocalFileApiBean.getInstance().getFileNames(zid, filePathPrefix, startFrom, limit);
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
     * The paged details overload throws UnsupportedOperationException. Only the single-path
     * overload above reaches the delegate.
     */
    @Override
    public List<DFileInfo> getDFileDetails(String zid, String prefix, Integer startFrom, Integer limit) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean renameFile(String zid, String oldFilePath, String newFilepath) throws Exception {
        // Renaming always throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean deleteDFile(String zid, String filePath) throws Exception {
        // Maps to the delegate's deleteFile. The permanent variant below maps to
        // deleteFilePermanently.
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
        // isEncrypted is not passed on. The delegate receives null in its last argument. The two
        // addDFile overloads below work the same way.
        return DLocalFileApiBean.getInstance().addFile(zid, filePath, null);
    }

    @Override
    public boolean addDFile(String zid, String filePath, InputStream istream, boolean isEncrypted) throws Exception {
        return DLocalFileApiBean.getInstance().addFile(zid, filePath, istream, null);
    }

    @Override
    public boolean addDFile(String zid, String filePath, byte[] bytes) throws Exception {
        return DLocalFileApiBean.getInstance().addFile(zid, filePath, bytes, null);
    }

    @Override
    public List<String> bulkDelete(String zid, List<String> filePaths) throws Exception {
        // Returns whatever list the delegate's deleteFiles produces.
        return DLocalFileApiBean.getInstance().deleteFiles(zid, filePaths);
    }

    @Override
    public boolean trashFolder(String zid, String folderPath) throws Exception {
        // Trashing a folder always throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean deleteDFolderPermanently(String zid, String folderPath) throws Exception {
        // Always throws a plain Exception, so a handler that catches only
        // UnsupportedOperationException will not catch it.
        throw new Exception("Not yet implemented !!");
    }

    @Override
    public boolean deleteDFolderWithoutRetention(String zid, String folderPath) throws Exception {
        // Deletes every file whose path starts with folderPath, through the delegate's prefix
        // delete.
        return DLocalFileApiBean.getInstance().deleteFilesWithPrefix(zid, folderPath);
    }

    @Override
    public FileInfo getFileDetails(String zid, long fileId) throws Exception {
        // From here on, calls take a numeric file id and use ZLocalFileApiBean.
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

    @Override
    public InputStream getFile(String zid, long fileId, double version) throws Exception {
        // The version is a double here, matching getTopMostVersion's return type.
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
    public boolean updateFile(String zid, InputStream istream, long fileId, long authorZuid, boolean isEncrypted) throws Exception {
        // Unlike the path-based adds, this call forwards isEncrypted, together with the author
        // ZUID.
        return ZLocalFileApiBean.getInstance().updateFileContent(zid, istream, fileId, authorZuid, isEncrypted);
    }

    @Override
    public long addFile(String zid, InputStream istream, String filename, String description, String contentType,String ext,long authorZuid, boolean indexChanges,boolean isEncrypted) throws Exception {
        // Forwards all arguments and returns the long the delegate's addFile gives back.
        return ZLocalFileApiBean.getInstance().addFile(zid, istream, filename, description, contentType, ext, authorZuid, indexChanges, isEncrypted);        
    }
}
