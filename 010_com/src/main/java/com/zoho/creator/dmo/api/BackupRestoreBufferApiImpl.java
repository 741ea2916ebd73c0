/*
 * Stores and reads key-value buffers for backup and restore work in two database tables:
 * BRIC_Buffer holds one row per buffer key (split job id, component type, component id), and
 * BRIC_Buffer_Data holds the serialized map rows written into that buffer. Callers first get a
 * BufferId through getBufferId, which finds or creates the buffer row, and then write maps against
 * that id. Each written map is encoded as a protobuf map chosen by its key type and stamped with
 * the current time. Reads join the two tables by buffer key and page through data rows in
 * ascending ADDED_TIME order, decoding each row back into a map by component type.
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
     * Single shared instance; the constructor is private, so getInstance is the only way to obtain
     * one.
     */
    private static final BackupRestoreBufferApiImpl INSTANCE = new BackupRestoreBufferApiImpl();

    public static BackupRestoreBufferApi getInstance() {
        return INSTANCE;
    }

    private BackupRestoreBufferApiImpl() {
    }

    @Override
    public BufferId getBufferId(BufferKey bufferKey) throws Exception {
        Preconditions.checkNotNull(bufferKey, "[BackupRestoreBufferApi] BufferKey cannot be null");

        // Looks up an existing buffer row first, so repeated calls with the same key reuse one
        // BUFFER_ID instead of inserting another.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("BRIC_Buffer"));
        selectQuery.addSelectColumn(new Column("BRIC_Buffer", "BUFFER_ID"));
        selectQuery.setCriteria(getBufferKeyCriteria(bufferKey));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                return new BufferId((Long) zcDataSet.getValue("BUFFER_ID"));
            }
        }

        // Reached only when no BRIC_Buffer row matched the key.
        return createBuffer(bufferKey);
    }

    @Override
    public <Key, Value> Map<Key, Value> readBufferDataRows(BufferKey bufferKey) throws Exception {
        Preconditions.checkNotNull(bufferKey, "[BackupRestoreBufferApi] BufferKey cannot be null");
        // Counts rows in the current page so the loop can tell whether the page was full.
        int recordCount = 0;
        Map<Key, Value> map = new HashMap<>();

        try (SelectStatement selectStatement = constructBufferDataSelectStatement(bufferKey)) {
            // The first page starts from ADDED_TIME greater than 0, which takes in all rows
            // stamped by writeBufferDataRow.
            selectStatement.setValue(1, BasicDataType.BIGINT, 0L);
            Object lastAddedTime = null;

            boolean hasNextRow = true;

            while (hasNextRow) {
                try (ZCDataSet zcDataSet = selectStatement.executeQuery()) {
                    while (zcDataSet.next()) {
                        ++recordCount;
                        lastAddedTime = zcDataSet.getValue("ADDED_TIME");
                        try (ByteArrayInputStream inputStream = (ByteArrayInputStream) zcDataSet.getValue("DATA")) {
                            // putAll lets a key from a later row overwrite the same key from an
                            // earlier row, and rows arrive in ascending ADDED_TIME within a
                            // buffer.
                            map.putAll(convertBytesToMap(inputStream, bufferKey.getComponentType()));
                        }
                    }

                    // A page shorter than the 1000-row range means no more rows. For 2500 rows the
                    // pages hold 1000, 1000 and 500, and the loop stops after the third; for
                    // exactly 1000 rows a second query returns 0 rows and then stops.
                    if (recordCount < 1000) {
                        hasNextRow = false;
                    } else {
                        recordCount = 0;
                        // The next page resumes after the ADDED_TIME of the last row read, since
                        // the query keeps only times after the prepared value.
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
        // Only file-name buffers may be read as value sets; every other component type is rejected
        // here.
        Preconditions.checkArgument(bufferKey.getComponentType() == BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_FILE_NAMES,
                "[BackupRestoreBufferApi] Please use 'Map<Key, Value> readBufferDataRows(BufferKey bufferKey)' method for Component Type other than Old vs New File Names");
        int recordCount = 0;
        Map<Key, Set<Value>> map = new HashMap<>();

        try (SelectStatement selectStatement = constructBufferDataSelectStatement(bufferKey)) {
            selectStatement.setValue(1, BasicDataType.BIGINT, 0L);
            Object lastAddedTime = null;

            boolean hasNextRow = true;

            while (hasNextRow) {
                try (ZCDataSet zcDataSet = selectStatement.executeQuery()) {
                    while (zcDataSet.next()) {
                        ++recordCount;
                        lastAddedTime = zcDataSet.getValue("ADDED_TIME");
                        try (ByteArrayInputStream inputStream = (ByteArrayInputStream) zcDataSet.getValue("DATA")) {
                            Map<Key, Value> rowMap = convertBytesToMap(inputStream, bufferKey.getComponentType());
                            for (Map.Entry<Key, Value> entry : rowMap.entrySet()) {
                                // Collects every value seen for a key rather than keeping the last
                                // one; LinkedHashSet keeps first-seen order and drops repeats, so
                                // rows {a→x}, {a→y}, {a→x} give a→[x, y].
                                map.computeIfAbsent(entry.getKey(), k -> new LinkedHashSet<>())
                                        .add(entry.getValue());
                            }
                        }
                    }

                    // Same full-page test as readBufferDataRows: fewer than 1000 rows ends paging.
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

    @Override
    public Set<Long> getComponentIds(Long splitJobId, BackupRestoreBufferUtil.ComponentType componentType) throws Exception {
        // Always returns an empty immutable set, whatever the arguments.
        return Set.of();
    }

    @Override
    public <Value> void writeBufferDataRow(BufferId bufferId, Integer bucketIndex, Set<Value> row) {
        throw new UnsupportedOperationException("Not implemented in On-Prem");
    }

    @Override
    public <Value> Set<Value> readBufferDataRowsAsSet(BufferKey bufferKey) {
        throw new UnsupportedOperationException("Not implemented in On-Prem");
    }

    @Override
    public <Key, Value> void writeBufferDataRow(BufferId bufferId, Integer bucketIndex, Map<Key, Value> row) throws Exception {
        // The bucket index is ignored, and the row is written the same way as the two-argument
        // overload writes it.
        writeBufferDataRow(bufferId, row);
    }

    @Override
    public <Key, Value> void writeBufferDataRow(BufferId bufferId, Map<Key, Value> row) throws Exception {
        Preconditions.checkNotNull(bufferId, "[BackupRestoreBufferApi] bufferId cannot be null");
        // An empty map is rejected because the encoder is chosen from the first key below.
        Preconditions.checkArgument(Objects.nonNull(row) && !row.isEmpty(), "[BackupRestoreBufferApi] Row Map cannot be null or empty");

        // Only the first key's class is checked, and it picks the encoder for the whole map.
        Key firstKey = row.keySet().iterator().next();
        byte[] bytes;

        if (firstKey instanceof String) {
            bytes = MapProtoUtil.buildStringMapProto(row).toByteArray();
        } else if (firstKey instanceof Long) {
            bytes = MapProtoUtil.buildLongMapProto(row).toByteArray();
        } else if (firstKey instanceof Integer) {
            bytes = MapProtoUtil.buildIntMapProto(row).toByteArray();
        } else {
            // Keys other than String, Long or Integer fail before anything is written.
            throw new IllegalArgumentException("Unsupported key class name - " + firstKey.getClass().getSimpleName());
        }

        Persistence persistence = AppCreatorUtil.getPersistence();
        DataObject dataObject = persistence.constructDataObject();
        Row brBufferDataRow = new Row("BRIC_Buffer_Data");

        brBufferDataRow.set("BUFFER_ID", bufferId.value);
        // The write time is the paging key used by readBufferDataRows and
        // readBufferDataRowsAsValueSet.
        brBufferDataRow.set("ADDED_TIME", System.currentTimeMillis());
        brBufferDataRow.set("DATA", bytes);
        dataObject.addRow(brBufferDataRow);

        // Each call inserts a new data row; earlier rows for the same buffer are kept, and reads
        // merge them.
        persistence.update(dataObject);
    }

    // Comparator 0 is an equality match
    private Criteria getBufferKeyCriteria(BufferKey bufferKey) {
        // The three equality checks together identify one buffer key; getBufferId, createBuffer
        // and the data select all match on the same three columns.
        Criteria splitJobIdCriteria = ZCCriteria.get(new Column("BRIC_Buffer", "SPLIT_JOB_ID"), bufferKey.getSplitJobId(), 0);
        Criteria compTypeCriteria = ZCCriteria.get(new Column("BRIC_Buffer", "COMPONENT_TYPE"), bufferKey.getComponentType().getValue(), 0);
        Criteria compIdCriteria = ZCCriteria.get(new Column("BRIC_Buffer", "COMPONENT_ID"), bufferKey.getComponentId(), 0);

        return splitJobIdCriteria.and(compTypeCriteria).and(compIdCriteria);
    }

    // Reads bytes from the input stream, converts them to map, and returns the map.
    private <Key, Value> Map<Key, Value> convertBytesToMap(ByteArrayInputStream inputStream, BackupRestoreBufferUtil.ComponentType componentType) throws Exception {
        // The component type, not the stored bytes, decides how the bytes are decoded, so a buffer
        // must be read with the same component type it was written under.
        switch (componentType) {
            case OLD_VS_NEW_RECORD_IDS:
            case OLD_VS_NEW_COMMENT_IDS:
            case OLD_VS_NEW_APP_IDS:
                // These id-mapping types are decoded as Long-keyed maps.
                return MapProtoUtil.convertToLongMap(inputStream.readAllBytes());

            case OLD_VS_NEW_FILE_NAMES:
            case USER_INFO_VS_USER_ID:
            case RANDOM_COMPOSITE_FIELDS_FORM_COMPONENTS:
            case FIELD_DATA_MAX_LENGTH:
                // These types are decoded as String-keyed maps.
                return MapProtoUtil.convertToStringMap(inputStream.readAllBytes());

            default:
                // Reached by any component type not named above.
                throw new IllegalArgumentException("Component type is not supported - " + componentType);
        }
    }

    private BufferId createBuffer(BufferKey bufferKey) throws Exception {
        Persistence persistence = AppCreatorUtil.getPersistence();
        DataObject dataObject = persistence.constructDataObject();
        Row bufferRow = new Row("BRIC_Buffer");

        bufferRow.set("SPLIT_JOB_ID", bufferKey.getSplitJobId());
        bufferRow.set("COMPONENT_TYPE", bufferKey.getComponentType().getValue());
        bufferRow.set("COMPONENT_ID", bufferKey.getComponentId());

        dataObject.addRow(bufferRow);
        // The new buffer row is inserted on its own, before any data rows refer to its id.
        persistence.update(dataObject);

        // The id is read back from the same Row object after the update, so this relies on the
        // persistence layer filling BUFFER_ID on that row.
        return new BufferId(bufferRow.getLong("BUFFER_ID"));
    }

    // Pages through buffer data 1000 rows at a time, keyed on ADDED_TIME greater than the prepared value
    private SelectStatement constructBufferDataSelectStatement(BufferKey bufferKey) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("BRIC_Buffer"));
        Join join = new Join("BRIC_Buffer", "BRIC_Buffer_Data",
                new String[] { "BUFFER_ID" }, new String[] {
                "BUFFER_ID" }, 2);

        // Each execution returns at most 1000 rows, the page size that the read loops compare
        // against.
        Range range = new Range(0, 1000);

        selectQuery.addSelectColumn(new Column("BRIC_Buffer_Data", "DATA"));
        selectQuery.addSelectColumn(new Column("BRIC_Buffer_Data", "ADDED_TIME"));
        selectQuery.addJoin(join);
        selectQuery.setCriteria(
                getBufferKeyCriteria(bufferKey)
                        .and(ZCCriteria.get(new Column("BRIC_Buffer_Data", "ADDED_TIME"), QueryConstants.PREPARED_STMT_CONST, 5))
        );
        // Sorting by ADDED_TIME after BUFFER_ID makes the last row of a page carry the latest time
        // in that page, which the next page resumes from.
        selectQuery.addSortColumn(new SortColumn("BRIC_Buffer_Data", "BUFFER_ID", true));
        selectQuery.addSortColumn(new SortColumn("BRIC_Buffer_Data", "ADDED_TIME", true));
        selectQuery.setRange(range);

        // The statement has one parameter, the ADDED_TIME lower bound, which callers must set
        // before each executeQuery.
        return CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery);
    }

    public static class BufferId {
        /**
         * Read directly by writeBufferDataRow as the BUFFER_ID foreign key.
         */
        private final Long value;

        public BufferId(Long value) {
            this.value = value;
        }
    }
}
