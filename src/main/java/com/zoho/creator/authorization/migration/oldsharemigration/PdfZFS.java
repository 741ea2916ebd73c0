/*
 * Writes and reads back one stored file for each name stub through the CreatorFileAPI singleton,
 * at path /pdfCmp_<stub>.zip; the same stub given to both methods refers to the same file.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import com.zoho.creator.file.CreatorFileAPI;

import java.io.InputStream;
import java.io.OutputStream;

public class PdfZFS {

    public OutputStream getOutputStream(String fileNameStub) throws Exception {
        try {
            CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
            return creatorFileAPI.addFile("/pdfCmp_" + fileNameStub + ".zip");
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Copies the stored file into the caller's stream in 1024-byte reads. A full read writes the
     * whole buffer, and a short read writes only its first readSize bytes. The input stream is
     * closed here, and the output stream is left open for the caller.
     */
    public void getFileString(OutputStream outputStream, String fileNameStub) throws Exception {
        try (InputStream inputStream = CreatorFileAPI.getInstance().getFile("/pdfCmp_" + fileNameStub + ".zip");) {
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int readSize = 0;
            while (true) {
                readSize = inputStream.read(buffer);
                if (readSize == -1) {
                    break;
                }
                if (readSize == bufferSize) {
                    outputStream.write(buffer);
                } else {
                    outputStream.write(buffer, 0, readSize);
                }
            }
        }
    }

}
