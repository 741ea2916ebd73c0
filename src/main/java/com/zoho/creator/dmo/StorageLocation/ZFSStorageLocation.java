/*
 * Routes file reads, writes and existence checks to the shared CreatorFileAPI instance, passing
 * each path through unchanged. getInstance always returns the one instance created when the class
 * loads, and that instance holds no other fields, so all callers can use it.
 */
package com.zoho.creator.dmo.StorageLocation;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.file.CreatorFileAPI;

import java.io.InputStream;
import java.io.OutputStream;

public class ZFSStorageLocation implements StorageLocation{

    private static final ZFSStorageLocation INSTANCE = new ZFSStorageLocation();

    public static ZFSStorageLocation getInstance(){
        return INSTANCE;
    }

    @Override
    public OutputStream getOutputStream(final String filePath) throws Exception {
        return CreatorFileAPI.getInstance().addFile(filePath);
    }

    @Override
    public InputStream getInputStream(final String filePath) throws Exception {
        return CreatorFileAPI.getInstance().getFile(filePath);
    }

    public boolean doesFileExists(final String filepath) throws Exception {
        return CreatorFileAPI.getInstance().doesFileExist(filepath);
    }
}
