/*
 * Declares storage operations for backup and restore files: toggling the bucket's CORS setting,
 * streaming files in and out, listing a folder, sizing, deleting, renaming and checking files,
 * building a REST URL for a file, and reading or writing named elements inside containers. Both
 * getInstance forms delegate to BackupRestoreStratusApiImpl, one with no argument and one passing
 * a scope id.
 */
package com.zoho.creator.dmo.api;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface BackupRestoreStratusAPI {

    static BackupRestoreStratusAPI getInstance() {
        return BackupRestoreStratusApiImpl.getInstance();
    }

    /**
     * Forwards scopeId to the implementation's matching factory.
     */
    static BackupRestoreStratusAPI getInstance(Long scopeId) {
        return BackupRestoreStratusApiImpl.getInstance(scopeId);
    }

    void enableBucketCors() throws Exception;

    void disableBucketCors() throws Exception;

    String getQualifiedBucketName();

    OutputStream addFile(String fileName, Long size) throws Exception;

    InputStream getFile(String fileName) throws Exception;

    List<String> getFiles(String folderName) throws Exception; //Returns Files in a Particular Directory.

    Long getFileSize(String fileName) throws Exception;

    Long getFilesSize(String fileNames) throws Exception;

    void deleteFile(String fileName) throws Exception;

    void deleteFiles(String fileNames) throws Exception;

    boolean doesFileExist(String fileNames) throws Exception;

    String getURLForRESTApi(String fileName) throws Exception;

    /**
     * Overload taking a list of names, alongside the getFilesSize form that takes a single String.
     */
    Long getFilesSize(List<String> fileNames) throws Exception;

    void renameFile(String oldFileName, String newFileName) throws Exception;

    boolean doesContainerExists(String containerName) throws Exception;

    void removeContainer(String containerName) throws Exception;

    OutputStream upsertElement(String containerName, String elementName) throws Exception;

    InputStream getElement(String containerName, String elementName) throws Exception;

    boolean doesElementExists(String containerName, String elementName) throws Exception;

}
