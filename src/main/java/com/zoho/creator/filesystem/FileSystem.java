/*
 * Provides a pluggable file storage abstraction as one shared instance per process, chosen at run
 * time by the configuration key "op.filesystem" and falling back to the LocalFileSystem class
 * name. Callers get the instance through getInstance and then read, write, copy, delete and
 * inspect files identified by a file id and a zid. Overloads that also take a version address one
 * version of a file's content.
 */
package com.zoho.creator.filesystem;

import com.zoho.conf.Configuration;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public abstract class FileSystem {
    
    /**
     * Cached instance; stays null until getInstance first succeeds and is never reset afterwards.
     */
    private static FileSystem fileSystem;

    /**
     * Synchronized so that concurrent first calls build only one instance. If loading or
     * construction throws, the field stays null and the next call tries again. This method does
     * not call initialize.
     */
    public static synchronized FileSystem getInstance() throws Exception {
        if (fileSystem == null) {
            String fileSystemClassName = Configuration.getString("op.filesystem", "com.zoho.creator.filesystem.lfs.LocalFileSystem");
            // The configured class needs a no-argument constructor and must extend FileSystem,
            // otherwise reflection or the cast throws.
            fileSystem = (FileSystem) Class.forName(fileSystemClassName).getDeclaredConstructor().newInstance();
        }
        return fileSystem;
    }
    
    public abstract void initialize() throws Exception;
    
    public abstract boolean isFilesAvailableLocally();
    
    public abstract void verifyAccess() throws Exception;

    public abstract InputStream getFileInputStream(Long fileId, Long zid) throws Exception;

    public abstract OutputStream getFileOutputStream(Long fileId, Long zid) throws Exception;

    public abstract OutputStream createFileOutputStream(Long fileId, Long zid) throws Exception;

    public abstract void copyFile(Long fileId, Long zuid, Long sourceFolderId, Long destTF) throws Exception;

    public abstract void addFileContent(Long fileId, Long zid, byte[] content) throws Exception;

    public abstract void addFileContent(Long fileId, Long zid, InputStream inputStream) throws Exception;

    public abstract void updateFileContent(Long fileId, Long zid, byte[] content) throws Exception;

    public abstract void updateFileContent(Long fileId, Long zid, InputStream inputStream) throws Exception;

    public abstract boolean deleteFile(Long fileId, Long zid) throws Exception;

    public abstract HashMap<String, Long> getFileMetaDetails(Long fileId, Long zid) throws Exception;

    public abstract String getLocationPath(Long fileId, Long zid);

    public abstract Long getBlockId() throws Exception;

    /**
     * Versioned overloads take the same file id and zid plus a version.
     */
    public abstract InputStream getFileInputStream(Long fileId, Long zid, Long version) throws Exception;

    public abstract void deleteFile(Long fileId, Long zid, Long version) throws Exception;

    public abstract void addFile(Long fileId, Long zid, Long version, InputStream inputStream) throws Exception;

    public abstract HashMap<String, Long> getFileMetaDetails(Long fileId, Long zid, Long version) throws Exception;

    public abstract String getLocationPath(Long fileId, Long zid, Long version) throws Exception;
}
