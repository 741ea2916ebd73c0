/*
 * Wraps file content received as either an input stream or a byte array, with its content type and
 * Content-Disposition value. Each constructor stores its inputs, calls validateLimit, then derives
 * the file name from the disposition through IntegrationUtil.getFileName. Content length is not
 * computed from the content and stays zero until setContentLength is called.
 */
package com.zoho.creator.iengine.dto;

import com.zoho.creator.iengine.util.IntegrationUtil;

import java.io.InputStream;

public class File {

    private String fileName;
    private String contentType;
    /**
     * Not derived from contentByteArray or the stream, so callers must set it themselves.
     */
    private long contentLength = 0l;
    private byte[] contentByteArray;
    /**
     * Only one content source is set per instance: the stream constructor leaves contentByteArray
     * null, and the byte-array constructor leaves inputStream null.
     */
    private InputStream inputStream;

    private String contentDisposition;


    public File(InputStream inputStream, String contentType, String content_disposition) {
        this.contentType = contentType;
        this.inputStream = inputStream;
        this.contentDisposition = content_disposition;
        validateLimit();
        // Runs after contentDisposition is assigned, because it reads that field to get the name.
        populateFileName();
    }

    public File(byte[] byteArray, String contentType, String content_disposition) {
        this.contentType = contentType;
        this.contentByteArray = byteArray;
        this.contentDisposition = content_disposition;
        validateLimit();
        populateFileName();
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getContentDisposition() {
        return this.contentDisposition;
    }

    /**
     * Null when the byte-array constructor was used.
     */
    public InputStream getInputStream() {
        return this.inputStream;
    }

    /**
     * Null when the stream constructor was used.
     */
    public byte[] getContentByteArray() {
        return this.contentByteArray;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void validateLimit(){
    }

    /**
     * Overwrites fileName with what IntegrationUtil.getFileName returns for the current
     * contentDisposition.
     */
    public void populateFileName(){
        this.fileName = IntegrationUtil.getFileName(contentDisposition);
    }
}
