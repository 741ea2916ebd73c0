/*
 * Implements FileClient by forwarding calls to local file-system beans, fetching each bean's
 * singleton through getInstance() at call time and keeping no state of its own. Operations
 * addressed by a zid plus a file path, such as reading, existence checks, counting, details,
 * deleting, copying and adding, go to DLocalFileApiBean. Operations addressed by a numeric file
 * id, including version listing, versioned reads, updates and id-based adds, go to
 * ZLocalFileApiBean. Results are returned as the beans give them, and any exception from a bean
 * propagates to the caller.
 */
package com.zoho.creator.cda.access.file;

import com.zoho.creator.filesystem.lfs.DLocalFileApiBean;
import com.zoho.creator.filesystem.lfs.ZLocalFileApiBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class LocalFileClient implements FileClient {
    /**
     * Returns the bean's stream directly; this class neither buffers nor closes it.
     */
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
        return null;
    }

    @Override
    public int getDFilesCount(String zid, String path) throws Exception {
        return DLocalFileApiBean.getInstance().getFilesCount(zid, path);
    }

    @Override
    public DFileInfo getDFileDetails(String zid, String filePath) throws Exception {
        return DLocalFileApiBean.getInstance().getDFileDetails(zid, filePath);
    }

    @Override
    public boolean deleteDFile(String zid, String filePath) throws Exception {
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

    /**
     * Unlike the two other addDFile overloads, the content is not passed in; the caller writes it
     * to the returned stream.
     */
    @Override
    public OutputStream addDFile(String zid, String filePath) throws Exception {
        return DLocalFileApiBean.getInstance().addFile(zid, filePath);
    }

    @Override
    public boolean addDFile(String zid, String filePath, InputStream istream, boolean isEncrypted) throws Exception {
        return DLocalFileApiBean.getInstance().addFile(zid, filePath, istream);
    }

    @Override
    public boolean addDFile(String zid, String filePath, byte[] bytes) throws Exception {
        return DLocalFileApiBean.getInstance().addFile(zid, filePath, bytes);
    }

    @Override
    public FileInfo getFileDetails(String zid, long fileId) throws Exception {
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

    /**
     * startfrom and limit are handed to the bean as given, so the paging rules are the bean's.
     */
    @Override
    public List<FileVersionInfo> getFileVersions(String zid, long file_id, int startfrom, int limit) throws Exception {
        return ZLocalFileApiBean.getInstance().getFileVersions(zid, file_id, startfrom, limit);
    }

    /**
     * version is a double, the same type getTopMostVersion returns, so that result can be passed
     * here.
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

    /**
     * deleteFile and deleteFilePermanently map to separate bean methods; the difference between
     * them lies in ZLocalFileApiBean.
     */
    @Override
    public boolean deleteFilePermanently(String zid, long fileId) throws Exception {
        return ZLocalFileApiBean.getInstance().deleteFilePermanently(zid, fileId);
    }

    @Override
    public boolean deleteFiles(String zid, List<Long> fileIds) throws Exception {
        return ZLocalFileApiBean.getInstance().deleteFiles(zid, fileIds);
    }

    /**
     * Forwards to updateFileContent with the new stream, authorZuid and isEncrypted; the file is
     * named by id, not by path.
     */
    @Override
    public boolean updateFile(String zid, InputStream istream, long fileId, long authorZuid, boolean isEncrypted) throws Exception {
        return ZLocalFileApiBean.getInstance().updateFileContent(zid, istream, fileId, authorZuid, isEncrypted);
    }

    /**
     * Unlike the path-based addDFile overloads, this add takes no path and returns a long rather
     * than a boolean; name, description, content type and extension are passed as separate values,
     * with indexChanges and isEncrypted forwarded as given.
     */
    @Override
    public long addFile(String zid, InputStream istream, String filename, String description, String contentType, String ext, long authorZuid, boolean indexChanges, boolean isEncrypted) throws Exception {
        return ZLocalFileApiBean.getInstance().addFile(zid, istream, filename, description, contentType, ext, authorZuid, indexChanges, isEncrypted);
    }

}
