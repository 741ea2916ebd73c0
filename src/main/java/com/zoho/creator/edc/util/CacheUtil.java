/*
 * Static helpers for cached values: spotting form cache pools, SHA-512 hashing of keys, Java
 * serialization to and from bytes, 8-byte long encoding and Snappy compression. Serialization and
 * deserialization time themselves through CacheLogger, which reports only runs over 10 ms.
 * compress and uncompress take the same CompressionType, and content must be uncompressed with the
 * type it was compressed with.
 */
package com.zoho.creator.edc.util;

import com.google.common.hash.HashCode;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.zoho.creator.cache.util.CacheConstants.CachePool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xerial.snappy.Snappy;

public class CacheUtil {

	private static final Logger LOGGER = Logger.getLogger(CacheUtil.class.getName());	
	private static final HashFunction HASH_FUNCTION = Hashing.sha512();	//SHA-512
	
	/**
	 * Throws NullPointerException on a null pool name; only the three listed form pools match.
	 */
	public static boolean isFormCachePool(String poolName) {
		return poolName.equals(CachePool.NEW_LIVE_EDIT_FORM_CACHE.getPoolName()) ||
				poolName.equals(CachePool.OLD_LIVE_FORM_CACHE.getPoolName()) ||
				poolName.equals(CachePool.NEW_LIVE_FORM_CACHE.getPoolName());
	}
	
	/**
	 * Hashes the key's chars directly, with no charset encoding, giving a 64-byte code.
	 */
	public static HashCode generateHashCode(String key) {
		return HASH_FUNCTION.hashUnencodedChars(key);
	}

	/*
	 * Util method to serialize object to byte array
	 */
	public static byte[] serializeObject(Object obj) throws IOException, IllegalArgumentException {

		ByteArrayOutputStream bos = null;
		ObjectOutputStream oos = null;
		byte[] byteArr = null;
		try {
			long start = System.currentTimeMillis();
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			// The bytes are read only after writeObject finishes; a write failure propagates once
			// the finally block has run.
			byteArr = bos.toByteArray();
			
			CacheLogger.logTime(start, System.currentTimeMillis(), "CacheUtil.serializeObject", "Time taken to serialize object ");
			
		}finally {
			if(oos != null){
				try {
					oos.close();
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "Exception while closing stream ", e);
				}
			}
			
			if(bos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "Exception while closing stream ", e);
				}
				
			}
		}

		return byteArr;
	}

	/*
	 * Util method to deserialize byte array to Object
	 */
	public static Object deserializeObject(byte[] byteArr) throws IOException, ClassNotFoundException, IllegalArgumentException {

		ByteArrayInputStream bis = null;
		ObjectInputStream ois = null;
		Object obj = null;
		
		try {
			
			long start = System.currentTimeMillis();
			// byteArr must not be null; readObject rebuilds whatever class the bytes name, so that
			// class must be on the classpath or ClassNotFoundException is thrown.
			bis = new ByteArrayInputStream(byteArr);
			ois = new ObjectInputStream(bis);
			obj = ois.readObject();
			
			
			CacheLogger.logTime(start, System.currentTimeMillis(), "CacheUtil.deserializeObject", "Time taken to deserialize arr of length "+byteArr.length);
			
		}finally {
			
			if(ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "Exception while closing stream ", e);
				}
				
			}
			if(bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "Exception while closing stream ", e);
				}
				
			}		
		}
		
		return obj;
	}

	/**
	 * Big-endian, the ByteBuffer default, so 1L becomes seven zero bytes followed by 1; a null
	 * value throws NullPointerException on unboxing.
	 */
	public static byte[] convertLongToBytes(Long value) {
		ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(value);
        return buffer.array();
	}
	
	/**
	 * Expects exactly 8 big-endian bytes: fewer makes getLong throw BufferUnderflowException, and
	 * more makes put throw BufferOverflowException.
	 */
	public static Long convertBytestoLong(byte[] valArr) {
		ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
		buffer.put(valArr);
		// flip sets the limit to the bytes written and moves the position back to 0, so getLong
		// reads from the start.
		buffer.flip();//need flip 
		return buffer.getLong();
	}
		
	/**
	 * Compress given content using the compression type
	 */
	public static byte[] compress(byte[] origContent, CacheConstants.CompressionType compressionType) throws IOException {
		// Returns null for null input and for type none; a null type with non-null content throws
		// NullPointerException from the switch.
		byte[] compressedContent = null;
		if (origContent != null) {
			switch (compressionType) {
			case snappy:
				compressedContent = Snappy.compress(origContent);
				break;
			default:
				break;
			}
		}
		// Logs original against compressed length only when Snappy actually ran.
		if (origContent != null && compressedContent != null) {
			LOGGER.log(Level.INFO, " Snappy Compression ratio :: Original len - {0} Compressed len - {1}",
					new Object[] { origContent.length, compressedContent.length });
		}
		return compressedContent;
	}

	public static byte[] uncompress(byte[] compressedContent, CacheConstants.CompressionType compressionType) throws IOException {
		// Returns null for null input or type none, in the same way as compress.
		byte[] origContent = null;
		if (compressedContent != null) {
			switch (compressionType) {
			case snappy:
				origContent = Snappy.uncompress(compressedContent);
				break;
			default:
				break;
			}
		}
		return origContent;
	}
	
}
