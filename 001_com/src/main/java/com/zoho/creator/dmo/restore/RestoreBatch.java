/*
 * Carries one table's restore batch: the table name and zip reader are fixed at construction,
 * while the insert columns are optional and can be replaced later. It also keeps a map from buffer
 * key to buffer id. Putting a key again replaces its id, and asking for an unknown key returns
 * null.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.ds.query.Column;
import com.zoho.creator.cpa.clib.stream.reader.ZipReader;
import com.zoho.creator.dmo.api.BackupRestoreBufferApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;

import java.util.HashMap;

import java.util.LinkedHashMap;
import java.util.Map;

public class RestoreBatch {
    private String tableName;
    private LinkedHashMap<Column, Object> insertColumns;
    private ZipReader zipReader;

    /**
     * A plain HashMap, so lookups depend on BufferKey's equals and hashCode.
     */
    private Map<BackupRestoreBufferApi.BufferKey, BackupRestoreBufferApiImpl.BufferId> bufferKeyVsIds = new HashMap<>();

    /**
     * Delegates to the two-argument constructor, then sets the ordered insert columns.
     */
    public RestoreBatch(String tableName,ZipReader zipReader,LinkedHashMap<Column, Object> insertColumns) {
        this(tableName,zipReader);
        this.insertColumns = insertColumns;
    }

    public RestoreBatch(String tableName,ZipReader zipReader) {
        this.tableName = tableName;
        this.zipReader = zipReader;
    }

    public String getTableName() {
        return tableName;
    }

    public void setInsertColumns(LinkedHashMap<Column, Object> insertColumns) {
        this.insertColumns = insertColumns;
    }

    public LinkedHashMap<Column, Object> getInsertColumns() {
        return insertColumns;
    }
    public ZipReader getZipReader() {
        return zipReader;
    }

    public void putBufferKeyVsId(BackupRestoreBufferApi.BufferKey bufferKey, BackupRestoreBufferApiImpl.BufferId bufferId){
        bufferKeyVsIds.put(bufferKey,bufferId);
    }

    public BackupRestoreBufferApiImpl.BufferId getBufferId(BackupRestoreBufferApi.BufferKey bufferKey){
        return bufferKeyVsIds.get(bufferKey);
    }
}
