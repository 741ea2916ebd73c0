/*
 * Holds what one table's restore needs: the table name and zip reader fixed at construction, an
 * optional ordered column-to-value map of insert columns, and a per-batch record of buffer ids by
 * buffer key.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.ds.query.Column;
import com.zoho.commons.io.ZipReader;
import com.zoho.creator.dmo.api.BackupRestoreBufferApi;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RestoreBatch {

    private String tableName;
    private LinkedHashMap<Column, Object> insertColumns;
    private ZipReader zipReader;

    /**
     * This is a HashMap, so putting the same key twice keeps the newer id, and getBufferId gives
     * null for a key never put.
     */
    private Map<BackupRestoreBufferApi.BufferKey, Long> bufferKeyVsIds;

    public RestoreBatch(String tableName, ZipReader zipReader, LinkedHashMap<Column, Object> insertColumns) {
        // Delegates first so the buffer-key map is created on this path too.
        this(tableName, zipReader);
        this.insertColumns = insertColumns;
    }

    public RestoreBatch (String tableName, ZipReader zipReader) {
        this.tableName = tableName;
        this.zipReader = zipReader;
        bufferKeyVsIds = new HashMap<>();
    }

    /**
     * @return the tableName
     */
    public String getTableName () {
        return tableName;
    }

    /**
     * @param insertColumns the insertColumns to set
     */
    public void setInsertColumns(LinkedHashMap<Column, Object> insertColumns) {
        // Replaces the map reference; no copy is made.
        this.insertColumns = insertColumns;
    }

    /**
     * @return the insertColumns
     */
    public LinkedHashMap<Column, Object> getInsertColumns() {
        return insertColumns;
    }

    /**
     * @return the zipReader
     */
    public ZipReader getZipReader () {
        return zipReader;
    }

    public void putBufferKeyVsId(BackupRestoreBufferApi.BufferKey bufferKey, Long bufferId){
        bufferKeyVsIds.put(bufferKey,bufferId);
    }

    public Long getBufferId(BackupRestoreBufferApi.BufferKey bufferKey){
        return bufferKeyVsIds.get(bufferKey);
    }
}
