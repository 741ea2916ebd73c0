/*
 * Writes and reads zip files kept in the creator file store, under a path built from the given
 * name.
 */
package com.zoho.creator.authorization.migration;

import com.zoho.creator.file.CreatorFileAPI;

import java.io.InputStream;
import java.io.OutputStream;

public class PdfZFS {

    /**
     * Returns a stream for a new file at "/pdfCmp_" + pdfName + ".zip"; the caller writes to it
     * and closes it. Exceptions are rethrown unchanged.
     */
    public OutputStream getOutputStream(String pdfName) throws Exception {
        try {
            CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
            OutputStream outputStream = creatorFileAPI.addFile("/pdfCmp_" + pdfName + ".zip");
            return outputStream;
        } catch (NullPointerException e) {
            throw e;
        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * Copies the stored zip for pdfName into the given stream in 1024-byte chunks. The input
     * stream is closed by the try-with-resources, but the output stream is left open for the
     * caller.
     */
    public void getFileString(OutputStream outputStream, String pdfName) throws Exception {

        try (InputStream inputStream = CreatorFileAPI.getInstance().getFile("/pdfCmp_" + pdfName + ".zip");) {

            byte buffer[] = new byte[1024];
            int bufferSize = 1024;
            int readSize = 0;

            while (true) {
                readSize = inputStream.read(buffer);
                if (readSize == -1) {
                    break;
                } else if (readSize == bufferSize) {
                    outputStream.write(buffer);
                } else {
                    outputStream.write(buffer, 0, readSize);
                }
            }
        }
        catch (NullPointerException e) {
			throw e;
		} catch(Exception e) {
        	throw e;
        }
    }
}
