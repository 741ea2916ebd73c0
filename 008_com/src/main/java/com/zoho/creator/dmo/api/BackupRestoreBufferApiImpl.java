/*
 * Stores key-value maps in a buffer named by split job, component type and component id. The
 * buffer is backed by one BRIC_Buffer header row and any number of BRIC_Buffer_Data rows, each
 * holding a protobuf-encoded map. Callers get a BufferId from getBufferId, which finds or creates
 * the header row, then append maps with writeBufferDataRow; each write adds one data row stamped
 * with the current time. The readers page through a key's data rows 1000 at a time in ADDED_TIME
 * order, decode each row by component type and merge the rows into one map.
 */
package com.zoho.creator.dmo.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.buffer.BackupRestoreBufferUtil;
import com.zoho.creator.dmo.util.MapProtoUtil;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class BackupRestoreBufferApiImpl implements BackupRestoreBufferApi {
    
    /**
     * The class holds no state, so one eagerly created instance serves all callers, and the
     * private constructor keeps it the only one.
     */
    private static final BackupRestoreBufferApiImpl INSTANCE = new BackupRestoreBufferApiImpl();

    public static BackupRestoreBufferApi getInstance() {
        return INSTANCE;
    }

    private BackupRestoreBufferApiImpl() {
    }

    /**
     * Returns the id of the header row matching all three parts of the key; when no row matches, a
     * new header row is inserted and its id returned, so the buffer is created on first use.
     */
    public BufferId getBufferId(BufferKey bufferKey) throws Exception {
        Preconditions.checkNotNull(bufferKey, "[BackupRestoreBufferApi] BufferKey cannot be null");
        SelectQuery selectQuery = new SelectQueryImpl(new Table("BRIC_Buffer"));
        selectQuery.addSelectColumn(new Column("BRIC_Buffer", "BUFFER_ID"));
        selectQuery.setCriteria(getBufferKeyCriteria(bufferKey));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // Only the first matching row is used; the query has no sort, so if several headers
            // shared one key, which id comes back is up to the database.
            if (zcDataSet.next()) {
                return new BufferId((Long) zcDataSet.getValue("BUFFER_ID"));
            }
        }
        return createBuffer(bufferKey);
    }

    @Override
    public <Key, Value> Map<Key, Value> readBufferDataRows(BufferKey bufferKey) throws Exception {
        Preconditions.checkNotNull(bufferKey, "[BackupRestoreBufferApi] BufferKey cannot be null");
        int recordCount = 0;
        Map<Key, Value> map = new HashMap<>();

        try (SelectStatement selectStatement = constructBufferDataSelectStatement(bufferKey)) {
            // The first page binds 0 to the ADDED_TIME placeholder, which is parameter 1 of the
            // prepared query.
            selectStatement.setValue(1, BasicDataType.BIGINT, 0l);
            boolean hasNextRow = true;
            while (hasNextRow) {
                // Running the same prepared statement again with a new bound value fetches the
                // next page, at most 1000 rows because of the range set in
                // constructBufferDataSelectStatement.
                try (ZCDataSet zcDataSet = selectStatement.executeQuery()) {
                    Object lastAddedTime = null;
                    while (zcDataSet.next()) {
                        recordCount = recordCount + 1;
                        lastAddedTime = zcDataSet.getValue("ADDED_TIME");
                        try(ByteArrayInputStream inputStream = (ByteArrayInputStream) zcDataSet.getValue("DATA")) {
                            // Rows arrive in ascending ADDED_TIME order, so when two rows hold the
                            // same key, the later-added row's value overwrites the earlier one in
                            // the merged map.
                            map.putAll(convertBytesToMap(inputStream, bufferKey.getComponentType()));
                        }
                    }
                    // A page with fewer than 1000 rows is taken as the last one; for example, 2300
                    // rows come back as pages of 1000, 1000 and 300, and the 300-row page ends the
                    // loop.
                    if (recordCount < 1000) {
                        hasNextRow = false;
                    } else {
                        // The count is reset so that each page is judged only on its own rows.
                        recordCount = 0;
                        // The next page is bound to the ADDED_TIME of the last row read from this
                        // data set.
                        selectStatement.setValue(1, BasicDataType.BIGINT, lastAddedTime);
                    }
                }

            }
        }
        return map;
    }

    @Override
    public <Key, Value> Map<Key, Set<Value>> readBufferDataRowsAsValueSet(BufferKey bufferKey) throws Exception {
        Preconditions.checkNotNull(bufferKey, "[BackupRestoreBufferApi] BufferKey cannot be null");
        // This reader only accepts OLD_VS_NEW_FILE_NAMES; any other component type fails with
        // IllegalArgumentException before a query runs.
        Preconditions.checkArgument(bufferKey.getComponentType() == BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_FILE_NAMES,
                "[BackupRestoreBufferApi] Please use 'Map<Key, Value> readBufferDataRows(BufferKey bufferKey)' method for Component Type other than Old vs New File Names");
        int recordCount = 0;
        Map<Key, Set<Value>> map = new HashMap<>();

        try (SelectStatement selectStatement = constructBufferDataSelectStatement(bufferKey)) {
            selectStatement.setValue(1, BasicDataType.BIGINT, 0l);
            boolean hasNextRow = true;
            while (hasNextRow) {
                try (ZCDataSet zcDataSet = selectStatement.executeQuery()) {
                    Object lastAddedTime = null;
                    while (zcDataSet.next()) {
                        recordCount = recordCount + 1;
                        lastAddedTime = zcDataSet.getValue("ADDED_TIME");
                        try(ByteArrayInputStream inputStream = (ByteArrayInputStream) zcDataSet.getValue("DATA")) {
                            Map<Key, Value> rowMap = convertBytesToMap(inputStream, bufferKey.getComponentType());
                            for (Map.Entry<Key, Value> entry : rowMap.entrySet()) {
                                // Values are collected instead of overwritten: each goes into a
                                // per-key LinkedHashSet. Repeats of the same key-value pair
                                // collapse to one entry, and distinct values keep the order in
                                // which their rows were added.
                                map.computeIfAbsent(entry.getKey(), k -> new LinkedHashSet<>()).add(entry.getValue());
                            }
                        }
                    }
                    // Uses the same paging rule as readBufferDataRows: a short page ends the loop,
                    // and a full page rebinds the last ADDED_TIME seen.
                    if (recordCount < 1000) {
                        hasNextRow = false;
                    } else {
                        recordCount = 0;
                        selectStatement.setValue(1, BasicDataType.BIGINT, lastAddedTime);
                    }
                }

            }
        }
        return map;
    }

    /**
     * Accepts a bucket index and passes the same buffer and map on to the two-argument overload.
     */
    public <Key, Value> void writeBufferDataRow(BufferId bufferId, Integer bucketIndex, Map<Key, Value> mapToWrite)
            throws Exception {
        writeBufferDataRow(bufferId, mapToWrite);
    }

    public <Key, Value> void writeBufferDataRow(BufferId bufferId, Map<Key, Value> mapToWrite)
            throws Exception {
        Preconditions.checkNotNull(bufferId, "[BackupRestoreBufferApi] bufferId cannot be null");
        Preconditions.checkArgument(Objects.nonNull(mapToWrite) && !mapToWrite.isEmpty(),
                "[BackupRestoreBufferApi] Row Map cannot be null or empty");

        byte[] bytes;
        // The encoding is chosen from the first key only, so all keys should share its type.
        // String, Long and Integer keys are accepted, and any other key type raises
        // IllegalArgumentException.
        Key firstKey = mapToWrite.keySet().iterator().next();
        if (firstKey instanceof String) {
            bytes = MapProtoUtil.buildStringMapProto(mapToWrite).toByteArray();
        } else if (firstKey instanceof Long) {
            bytes = MapProtoUtil.buildLongMapProto(mapToWrite).toByteArray();
        } else if (firstKey instanceof Integer) {
            bytes = MapProtoUtil.buildIntMapProto(mapToWrite).toByteArray();
        } else {
            throw new IllegalArgumentException("Unsupported key class name - " + firstKey.getClass().getSimpleName());
        }

        // Each call inserts a new data row and leaves earlier rows for the buffer in place; the
        // readers merge all of them.
        Persistence persistence = AppCreatorUtil.getPersistence();
        DataObject dataObject = persistence.constructDataObject();
        Row brBufferDataRow = new Row("BRIC_Buffer_Data");
        brBufferDataRow.set("BUFFER_ID", bufferId.value);
        // ADDED_TIME sets the order in which the readers see rows and is the value they page on.
        brBufferDataRow.set("ADDED_TIME", System.currentTimeMillis());
        brBufferDataRow.set("DATA", bytes);
        dataObject.addRow(brBufferDataRow);
        persistence.update(dataObject);
    }

    private Criteria getBufferKeyCriteria(BufferKey bufferKey) {
        // getBufferId and the data query both use this same three-column match, so they resolve a
        // key to the same header rows.
        Criteria splitJobIdCriteria = ZCCriteria.get(new Column("BRIC_Buffer", "SPLIT_JOB_ID"), bufferKey.getSplitJobId(), 0);
        Criteria compTypeCriteria = ZCCriteria.get(new Column("BRIC_Buffer", "COMPONENT_TYPE"), bufferKey.getComponentType().getValue(), 0);
        Criteria compIdCriteria = ZCCriteria.get(new Column("BRIC_Buffer", "COMPONENT_ID"), bufferKey.getComponentId(), 0);
        return splitJobIdCriteria.and(compTypeCriteria).and(compIdCriteria);
    }

    @SuppressWarnings("unchecked")
    private <Key, Value> Map<Key, Value> convertBytesToMap(ByteArrayInputStream inputStream,
                                                            BackupRestoreBufferUtil.ComponentType componentType) throws Exception {
        // The decoder is chosen by component type, not by the stored bytes. Record, comment and
        // app id buffers decode as Long-keyed maps, the other four listed types decode as
        // String-keyed maps, and any other type raises IllegalArgumentException.
        switch (componentType) {
            case OLD_VS_NEW_RECORD_IDS:
            case OLD_VS_NEW_COMMENT_IDS:
            case OLD_VS_NEW_APP_IDS:
                return (Map<Key, Value>) MapProtoUtil.convertToLongMap(inputStream.readAllBytes());
            case USER_INFO_VS_USER_ID:
            case OLD_VS_NEW_FILE_NAMES:
            case RANDOM_COMPOSITE_FIELDS_FORM_COMPONENTS:
            case FIELD_DATA_MAX_LENGTH:
                return (Map<Key, Value>) MapProtoUtil.convertToStringMap(inputStream.readAllBytes());
            default:
                throw new IllegalArgumentException("Component type is not supported - " + componentType);
        }
    }

    /**
     * Inserts one header row built from the three key parts and returns the BUFFER_ID read back
     * from that row after persistence.update.
     */
    private BufferId createBuffer(BufferKey bufferKey)
            throws Exception {


        Persistence persistence = AppCreatorUtil.getPersistence();
        DataObject dataObject = persistence.constructDataObject();
        Row bufferRow = new Row("BRIC_Buffer");
        bufferRow.set("SPLIT_JOB_ID", bufferKey.getSplitJobId());
        bufferRow.set("COMPONENT_TYPE", bufferKey.getComponentType().getValue());
        bufferRow.set("COMPONENT_ID", bufferKey.getComponentId());
        dataObject.addRow(bufferRow);
        persistence.update(dataObject);
        return new BufferId(bufferRow.getLong("BUFFER_ID"));

    }

    /**
     * Builds a prepared query that joins each header to its data rows and filters them by the
     * buffer key and by ADDED_TIME against parameter 1. Rows are sorted by BUFFER_ID and then
     * ADDED_TIME, ascending, with at most 1000 per execution. Callers must set parameter 1 before
     * each executeQuery.
     */
    private SelectStatement constructBufferDataSelectStatement(BufferKey bufferKey) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("BRIC_Buffer"));
        Join join = new Join("BRIC_Buffer", "BRIC_Buffer_Data", new String[] { "BUFFER_ID" },
                new String[] { "BUFFER_ID" }, 2);
        Range range = new Range(0, 1000);

        selectQuery.addSelectColumn(new Column("BRIC_Buffer_Data", "DATA"));
        selectQuery.addSelectColumn(new Column("BRIC_Buffer_Data", "ADDED_TIME"));
        selectQuery.addJoin(join);
        selectQuery.setCriteria(getBufferKeyCriteria(bufferKey).and(ZCCriteria.get(new Column("BRIC_Buffer_Data", "ADDED_TIME"), QueryConstants.PREPARED_STMT_CONST, 5)));
        selectQuery.addSortColumn(new SortColumn("BRIC_Buffer_Data", "BUFFER_ID", true));
        selectQuery.addSortColumn(new SortColumn("BRIC_Buffer_Data", "ADDED_TIME", true));
        selectQuery.setRange(range);

        return CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery);
    }

    /**
     * Wraps the BUFFER_ID of a header row; writeBufferDataRow reads its value to link new data
     * rows to that header.
     */
    public static class BufferId {

        private final Long value;

        public BufferId(Long value) {
            this.value = value;
        }
    }

}
