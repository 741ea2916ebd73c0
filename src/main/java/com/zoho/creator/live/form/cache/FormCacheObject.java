/*
 * Serializable value kept in the form cache. It holds compressed content, a content hash and an
 * optional compressed default record. Each object also gets an instance id made at construction
 * from the current milliseconds and a random number from 0 to 99999.
 */
package com.zoho.creator.live.form.cache;

import java.io.Serializable;
import java.security.SecureRandom;

public class FormCacheObject implements Serializable
{
	private String cacheHash = null;
	private byte[] compressedContent = null;
	private byte[] compressedDefaultRecord = null;
	private static final SecureRandom CACHE_INSTANCE_ID_GENERATOR = new SecureRandom();
	private String cacheInstanceId;

	public FormCacheObject(byte[] content,byte[] defaultRecordContent,String cacheHash)
	{
		this.compressedContent=content;
		this.cacheHash=cacheHash;
		// The id has the form "<millis>_<n>". nextInt(100000) is never negative, so n stays in the
		// range 0 to 99999.
		this.cacheInstanceId=System.currentTimeMillis()+"_"+Math.abs(CACHE_INSTANCE_ID_GENERATOR.nextInt(100000));		
		this.compressedDefaultRecord=defaultRecordContent;
	}

	public String getCacheInstanceId() 
	{
		return cacheInstanceId;
	}
	/**
	 * This constructor leaves compressedDefaultRecord null, so objects built here return null from
	 * getCompressedDefaultRecord.
	 */
	public FormCacheObject(byte[] content,String hash)
		{
		this.compressedContent=content;
		this.cacheHash=hash;
		this.cacheInstanceId=System.currentTimeMillis()+"_"+Math.abs(CACHE_INSTANCE_ID_GENERATOR.nextInt(100000));
		
		}

	public byte[] getCompressedContent() {
		return compressedContent;
	}

	public String getCacheHash() {
		return cacheHash;
	}

	public void setCacheHash(String cacheHash) {
		this.cacheHash = cacheHash;
	}

	public byte[] getCompressedDefaultRecord() {
		return compressedDefaultRecord;
	}

}
