/*
 * Holds what is needed to restore one table: its name, the zip reader that supplies its rows, an
 * ordered column-to-value map for inserts, and a lookup from buffer keys to buffer ids. The insert
 * columns can be given at construction or set later. The buffer map starts empty, is filled by
 * putBufferKeyVsId and read by getBufferId, which returns null for a key never put.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.ds.query.Column;
import com.zoho.commons.io.ZipReader;
import com.zoho.creator.dmo.api.BackupRestoreBufferApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RestoreBatch {
	private final String tableName;
	/**
	 * Stays null if the two-argument constructor is used and setInsertColumns is never called;
	 * LinkedHashMap keeps the columns in insertion order.
	 */
	private LinkedHashMap<Column,Object> insertColumns;
	private final ZipReader zipReader;
	private Map<BackupRestoreBufferApi.BufferKey,BackupRestoreBufferApiImpl.BufferId> bufferKeyVsIds;
	
	public RestoreBatch(String tableName, ZipReader zipReader, LinkedHashMap<Column, Object> insertColumns) {
		// Chaining here makes sure the buffer map is created for this constructor too.
		this(tableName, zipReader);
		this.insertColumns = insertColumns;		
	}
	
	public RestoreBatch(String tableName, ZipReader zipReader) {
		this.tableName = tableName;
		this.zipReader = zipReader;
		this.bufferKeyVsIds = new HashMap<>();
	}

	public String getTableName() {
		return tableName;
	}
	
	public void setInsertColumns(LinkedHashMap<Column, Object> insertColumns) {
		this.insertColumns = insertColumns;
	}
	
	public LinkedHashMap<Column,Object> getInsertColumns() {
		return insertColumns;
	}
	
	public ZipReader getZipReader() {
		return zipReader;
	}
	
	public void putBufferKeyVsId(BackupRestoreBufferApi.BufferKey bufferKey, BackupRestoreBufferApiImpl.BufferId bufferId) {
		bufferKeyVsIds.put(bufferKey, bufferId);
	}
	
	public BackupRestoreBufferApiImpl.BufferId getBufferId(BackupRestoreBufferApi.BufferKey bufferKey) {
		return bufferKeyVsIds.get(bufferKey);
	}
}
