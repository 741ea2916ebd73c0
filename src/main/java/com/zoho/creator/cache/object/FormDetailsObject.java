/*
 * Holds one captured HTTP response as a Serializable cache value: its status, its content type, a
 * body that is gzip-compressed once in the constructor, and an instance id. Readers either take
 * the gzip bytes as they are or inflate them back with getUncompressedResponseContent. The setters
 * can replace any stored field later, so inflation only works if setCompressedResponseContent is
 * given bytes that are already gzip-compressed.
 */
package com.zoho.creator.cache.object;

import com.adventnet.appcreator.cache.util.CacheUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.security.SecureRandom;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.xerial.snappy.Snappy;

public class FormDetailsObject implements Serializable {
	
	private static final long serialVersionUID = 1048553472269612584L;

	private static final Logger LOGGER = Logger.getLogger(FormDetailsObject.class.getName());
	
	/**
	 * Shared by all instances and used only to add a random suffix to the instance id.
	 */
	private static final SecureRandom CACHE_INSTANCE_ID_GENERATOR = new SecureRandom();
	
	private int status;
	/**
	 * Built as creation millis, an underscore and a number from 0 to 99999, e.g. "<millis>_4821".
	 * Two objects made in the same millisecond can get the same id.
	 */
	private String cacheInstanceId;
	private String contentType;
	private byte [] compressedResponseContent;
	
	/**
	 * Compression happens here, so an IOException from gzip aborts construction. A null body makes
	 * the gzip write throw.
	 */
	public FormDetailsObject(String contentType, int status,byte [] unCompressedContent) throws IOException {
		this.contentType = contentType;
		this.status = status;
		this.cacheInstanceId = System.currentTimeMillis()+"_"+Math.abs(CACHE_INSTANCE_ID_GENERATOR.nextInt(100000));
		this.compressedResponseContent = compress(unCompressedContent);
	}
	
	public String getCacheInstanceId(){
		return cacheInstanceId;
	}
	
	/**
	 * Writes the whole array through gzip into an in-memory buffer and returns the buffer's bytes.
	 * isClosed records whether the normal close already ran, so the finally block does not close
	 * the stream twice.
	 */
	private byte[] compress(byte[] unCompressedContent) throws IOException {
		byte[] byteArr = null;
		ByteArrayOutputStream bytes = null;
		GZIPOutputStream gos = null;
		boolean isClosed = false;
		try {
			long start = System.currentTimeMillis();
			bytes = new ByteArrayOutputStream();
			gos = new GZIPOutputStream(bytes);
			gos.write(unCompressedContent);
			// The close must come before toByteArray, because gzip writes its last deflated block
			// and trailer on close. Reading earlier would give a truncated stream.
			gos.close();
			isClosed = true;
			byteArr = bytes.toByteArray();
			CacheUtil.logTime(start, System.currentTimeMillis(), "FormDetailsObject.compress", "Snappy Time taken to compress the response content of size " + unCompressedContent.length);
			LOGGER.log(Level.INFO,"CACHE COMPRESS :: Original length - " + unCompressedContent.length + " Compressed length - " + byteArr.length);
		} finally {
			// This close runs only if an exception was thrown before the normal close. Close
			// errors are logged, not thrown, so they cannot hide that exception.
			if(gos != null && isClosed == false) {
				try {
					gos.close();
				}catch(Exception e) {
					LOGGER.log(Level.SEVERE,"Exception while closing stream ",e);
				}
			}
			if(bytes!=null) {
				try {
					bytes.close();
				}catch(Exception e) {
					LOGGER.log(Level.SEVERE,"Exception while closing stream ",e);
				}
			}
		}
		return byteArr;
	}

	public void setStatus(int status){
		this.status=status;
	}
	
	public int getStatus(){
		return status;
	}
	
	public void setContentType(String contentType){
		this.contentType=contentType;
	}
	
	public String getContentType(){
		return contentType;
	}
	
	public void setCompressedResponseContent(byte [] compressedResponseContent){
		this.compressedResponseContent=compressedResponseContent;
	}
	
	public byte [] getCompressedResponseContent(){
		return compressedResponseContent;
	}
	
	public String getCachedContent() throws Exception {
			long start = System.currentTimeMillis();
			String responseString = Snappy.uncompressString(compressedResponseContent);
			CacheUtil.logTime(start, System.currentTimeMillis(), "FormDetailsObject.getCachedContent", "Snappy Time taken to decompress the response content of size : " + compressedResponseContent.length);
			return responseString;
	}
	
	/**
	 * Inflates the stored gzip bytes in 1024-byte chunks into a buffer first sized to the
	 * compressed length, which grows as needed. Content that is not gzip makes this throw, and
	 * then the timing log after the finally block is skipped.
	 */
	public byte [] getUncompressedResponseContent() throws Exception {
		long start = System.currentTimeMillis();
		GZIPInputStream zipStream = null;
		ByteArrayOutputStream outStream = null;
		byte[] byteArr=null;
		int packetLen = 1024;
		try {
			zipStream = new GZIPInputStream(new ByteArrayInputStream(compressedResponseContent));
			outStream = new ByteArrayOutputStream(compressedResponseContent.length);
			byte[] buffer = new byte[packetLen];
			int read = 0;
			// read returns -1 at the end of the gzip data, and each chunk is copied using the
			// count actually read.
			while ((read = zipStream.read(buffer, 0, packetLen)) != -1) {
				outStream.write(buffer, 0, read);
			}
			byteArr = outStream.toByteArray();
		} finally {
			try {
				if(outStream != null) {
					outStream.close();
				}
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE,"Exception while closing stream ",e);
			}
			try {
				if(zipStream != null) {
					zipStream.close();
				}
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE,"Exception while closing stream ",e);
			}
		}
		CacheUtil.logTime(start, System.currentTimeMillis(), "FormDetailsObject.getUncompressedResponseContent", "Gzip Time taken to decompress the response content of length " + byteArr.length);
		return byteArr;
	}
}
