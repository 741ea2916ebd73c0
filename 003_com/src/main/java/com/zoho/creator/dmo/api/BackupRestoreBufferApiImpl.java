/*
 * Backs BackupRestoreBufferApi.getInstance with one INSTANCE created when the class loads.
 * getInstance is typed to the interface, so callers see only BackupRestoreBufferApi methods.
 */
package com.zoho.creator.dmo.api;

import java.util.Map;
import java.util.Set;

public class BackupRestoreBufferApiImpl implements BackupRestoreBufferApi {

    private static final BackupRestoreBufferApiImpl INSTANCE = new BackupRestoreBufferApiImpl();

    public static BackupRestoreBufferApi getInstance() {
        return INSTANCE;
    }

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private BackupRestoreBufferApiImpl() {
    }

    @Override
    public Long getBufferId(BufferKey bufferKey) throws Exception {
        return null;
    }

    @Override
    public <Key, Value> Map<Key, Value> readBufferDataRows(BufferKey bufferKey) throws Exception {
        return null;
    }

    @Override
    public <Key, Value> Map<Key, Set<Value>> readBufferDataRowsAsValueSet(BufferKey bufferKey) throws Exception {
        return null;
    }

    @Override
    public <Key, Value> void writeBufferDataRow(Long bufferId, Integer bucketIndex, Map<Key, Value> row) throws Exception {

    }

    @Override
    public <Key, Value> void writeBufferDataRow(Long bufferId, Map<Key, Value> row) throws Exception {

    }

}
