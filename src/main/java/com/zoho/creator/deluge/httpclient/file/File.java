/*
 * Holds a file's bytes in memory together with its name, size, format, multipart field name,
 * content disposition and encoding name. Content arrives either as a stream or as a byte array. A
 * stream is copied through a LimitedStreamReader so reading stops past the cap. A byte array has
 * its length checked against the cap up front. Each content-taking constructor then sets size from
 * the byte count and the encoding name from the platform default charset. Iteration is handed to
 * an iterator obtained from WEClientServiceFactory.
 */
package com.zoho.creator.deluge.httpclient.file;

import com.zoho.creator.deluge.WEClientServiceFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class File implements Iterable {
	public static final Logger LOGGER = Logger.getLogger(File.class.getName());

	private String name;
	private Integer size;
	private String format;
	private String multiPartFieldName;
	private byte[] contentByteArray;
	private String encodingType;
    private String contentDisposition;
    
    /**
     * ONE_MB is 1024*1024 = 1,048,576 bytes, so FILE_LIMIT is 52,428,800 bytes, the highest cap
     * any content-taking constructor allows.
     */
    public static final int ONE_MB = (int)Math.pow(1024,2);
	public static final int FILE_LIMIT = 50*ONE_MB;

	public byte[] getContentByteArray() {
		return contentByteArray;
	}

	public void setContentByteArray(byte[] contentByteArray) {
		this.contentByteArray = contentByteArray;
	}

	public File() {

	}

	/**
	 * The whole stream is read through a LimitedStreamReader capped at FILE_LIMIT, whose read
	 * methods throw a RuntimeException wrapping SizeLimitExceededException once more bytes arrive.
	 * The finally block closes the reader, and with it the caller's stream, whether or not the
	 * read succeeded.
	 */
	public File(String name,InputStream inputStream) throws IOException {
		LimitedStreamReader in = new LimitedStreamReader(inputStream, FILE_LIMIT);
		
		try {
			contentByteArray=WEClientServiceFactory.getInstance().getByteArray(in);
		} finally {
			in.close();
		}
		size=contentByteArray.length;
		encodingType=Charset.defaultCharset().name();
		this.name = name;
	}
	/**
	 * A caller limit above FILE_LIMIT is lowered to it, so asking for 100 MB still stops at 50 MB,
	 * while smaller limits are kept; a limit below 1 makes the reader constructor throw
	 * IllegalArgumentException.
	 */
	public File(String name,InputStream inputStream,int fileLimit) throws IOException {
    	if(fileLimit>FILE_LIMIT) {
    		fileLimit=FILE_LIMIT;
    	}
    	LimitedStreamReader in = new LimitedStreamReader(inputStream, fileLimit);
    	try {
    		contentByteArray=WEClientServiceFactory.getInstance().getByteArray(in);
    	} finally {
    		in.close();
    	}
		size=contentByteArray.length;
		encodingType=Charset.defaultCharset().name();
		this.name = name;
	}
	
	/**
	 * An oversized array is reported to fileError with the limit in whole megabytes by integer
	 * division, so a fileLimit of 3,000,000 is reported as "2". The array reference is stored as
	 * given, so later changes to it show through.
	 */
	public File(String name,byte[] byteArray,int fileLimit) throws IOException {
    	if(fileLimit>FILE_LIMIT) {
    		fileLimit=FILE_LIMIT;
    	}
    	if(byteArray.length>fileLimit) {
    		WEClientServiceFactory.getInstance().fileError("fileSizeExceeded", "fileSizeExceeded", new String[]{(fileLimit/ONE_MB)+""});
    	}
    	contentByteArray=byteArray;
		size=contentByteArray.length;
		encodingType=Charset.defaultCharset().name();
		this.name = name;
	}
	
	/**
	 * Same as the constructor above, with the limit fixed at FILE_LIMIT, reported as "50".
	 */
	public File(String name,byte[] byteArray) throws IOException {
    	if(byteArray.length>FILE_LIMIT) {
    		WEClientServiceFactory.getInstance().fileError("fileSizeExceeded", "fileSizeExceeded", new String[]{(FILE_LIMIT/ONE_MB)+""});
    	}
    	contentByteArray=byteArray;
		size=contentByteArray.length;
		encodingType=Charset.defaultCharset().name();
		this.name = name;
	}
	
	@Override
	public String toString() {
		// Every call logs at SEVERE before decoding.
		LOGGER.log(Level.SEVERE,"---------------------FILE to STRING Conversion---------(for Stats)-----------------------------");
		// Bytes are decoded with the platform default charset, not with the encodingType field.
		String content=new String(contentByteArray);
		return content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String type) {
		format = type;
	}
	
	/**
	 * Also decodes with the platform default charset whatever encodingType holds.
	 */
	public String getContent() {
		String content=new String(contentByteArray);
		return content;
	}

	public String getEncodingType() {
		return encodingType;
	}

	/**
	 * The name is stored without being checked, and neither getContent nor toString reads it.
	 */
	public void setEncodingType(String encodingType) throws UnsupportedEncodingException {
		this.encodingType = encodingType;
	}

	/**
	 * Each call returns a new stream over the same array, so every caller starts at byte 0.
	 */
	public InputStream getInputStream() {
		ByteArrayInputStream inputStream= new ByteArrayInputStream(contentByteArray);
		return inputStream;
	}

	public String getMultiPartFieldName() {
		return multiPartFieldName;
	}

	public void setMultiPartFieldName(String multiPartFieldName) {
		this.multiPartFieldName = multiPartFieldName;
	}

	public String getContentDisposition() {
		return contentDisposition;
	}

	public void setContentDisposition(String contentDisposition) {
		this.contentDisposition = contentDisposition;
	}

	/**
	 * Returns a raw Iterator built by the factory's file iterator for this file.
	 */
	@Override
	public Iterator iterator() {
		return WEClientServiceFactory.getFileIteratorInstance().iterator(this);
	}
}
