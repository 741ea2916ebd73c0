/*
 * Stores and reads cursor query state in database tables, with each entry keyed by a query
 * identifier and scoped to the current creator user id, which is written into CREATOR_SPACE_ID.
 * putCRQueryDetails creates the parent CR_Query_Details row with a generated id and an expiry
 * time. Every other put method first resolves that id through getCRQueryDetailsId and then writes
 * child rows in CR_Current_Status, CR_PK_Fetch_Criteria_Info, CR_Batch_PKs or CR_Integ_Batch_Info,
 * so putCRQueryDetails must run first or those calls fail with CACHE_NOT_FOUND. The read methods
 * join the child tables to the parent on CR_QUERY_DETAILS_ID and filter on space id and
 * identifier. Failures are logged and rethrown as CacheException carrying a not-found, read-error
 * or write-error code.
 */
package com.zoho.creator.cpaimpl.cursor;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.UpsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.ds.util.DSUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.CacheException;
import com.zoho.creator.cpa.util.CPAUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

/**
 * Keeps no instance state, because all cached data lives in the tables, so the single shared
 * instance can serve every caller.
 */
public class CRCacheApiImpl implements CRCacheApi {

    private static final Logger LOGGER = Logger.getLogger(CRCacheApiImpl.class.getName());
    private static final CRCacheApiImpl INSTANCE = new CRCacheApiImpl();

    /**
     * Private so that getInstance, which returns the eagerly created INSTANCE, is the only way to
     * get an object.
     */
    private CRCacheApiImpl () {
    }

    public static CRCacheApiImpl getInstance () {
        return INSTANCE;
    }

    /**
     * Loads the parent row for this user and identifier. ACCESS_TOKEN is read as a Long and
     * wrapped in an AccessToken. The QUERY_COMPONENTS blob is read fully and deserialized into
     * QueryComponents, and REQUEST_DATA is attached only when the column is non-null. A missing
     * row raises CACHE_NOT_FOUND, and any other failure is wrapped as CACHE_READ_ERROR.
     */
    @Override
    public CRQueryDetails getCRQueryDetails ( String queryIdentifier ) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("CR_Query_Details"));
        selectQuery.addSelectColumn(new Column("CR_Query_Details", "ACCESS_TOKEN"));
        selectQuery.addSelectColumn(new Column("CR_Query_Details", "QUERY_COMPONENTS"));
        selectQuery.addSelectColumn(new Column("CR_Query_Details", "REQUEST_DATA"));

        // The user-id criterion means the same identifier stored under another creator user id
        // never matches, and the same pair of criteria is repeated in every lookup below.
        Criteria spaceIdCriteria = ZCCriteria.get(Column.getColumn("CR_Query_Details", "CREATOR_SPACE_ID"), CRCacheUtil.getCreatorUserId(), 0);
        Criteria queryIdentifierCriteria = ZCCriteria.get(Column.getColumn("CR_Query_Details", "QUERY_IDENTIFIER"), queryIdentifier, 0);
        selectQuery.setCriteria(spaceIdCriteria.and(queryIdentifierCriteria));

        try ( ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            if (dataSet.next()) {
                AccessToken accessToken = new AccessToken(((Long) dataSet.getValue("ACCESS_TOKEN")).longValue());

                byte[] queryData;
                // The blob stream is copied into a byte array and closed here, before
                // deserializing, so the stream is not held open for the rest of the row handling.
                try (InputStream queryDataInputStream = (InputStream) dataSet.getValue("QUERY_COMPONENTS")) {
                    queryData = IOUtils.toByteArray(queryDataInputStream);
                }
                QueryComponents queryComponents = QueryComponents.getDeserialized(queryData);

                CRQueryDetails crQueryDetails = new CRQueryDetails(accessToken, queryComponents);

                try ( InputStream requestDataInputStream = (InputStream) dataSet.getValue("REQUEST_DATA");) {
                    // REQUEST_DATA is null when putCRQueryDetails stored no request data, and in
                    // that case requestData on the result is left unset.
                    if(!Objects.isNull(requestDataInputStream)) {
                        byte[] requestData = IOUtils.toByteArray(requestDataInputStream);
                        crQueryDetails.setRequestData(requestData);
                    }
                }

                return crQueryDetails;
            } else {
                //No Record Found
                LOGGER.log(Level.SEVERE, "{0} <key={1}>", new Object[] { CacheException.InternalErrorCode.CACHE_NOT_FOUND.toString(), queryIdentifier });
                throw new CacheException(CacheException.InternalErrorCode.CACHE_NOT_FOUND, new Object[] { queryIdentifier });
            }
        } catch (CacheException cacheException) {
            throw cacheException;
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "{0} <key={1}> <exception={2}>", new Object[] { CacheException.InternalErrorCode.CACHE_READ_ERROR.toString(), queryIdentifier, e.getMessage() });
            throw new CacheException(CacheException.InternalErrorCode.CACHE_READ_ERROR, e);
        }
    }

    /**
     * Always inserts a new parent row with a freshly generated CR_QUERY_DETAILS_ID and does not
     * look for an existing row with the same identifier. Failures in id generation or in
     * serializing the query components happen outside the inner catch, so they propagate without
     * being wrapped as CACHE_WRITE_ERROR.
     */
    @Override
    public void putCRQueryDetails ( String queryIdentifier, CRQueryDetails crQueryDetails ) throws Exception {
        TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("CR_Query_Details");
        Long crQueryDetailsId = (Long) CPAUtil.generateUniqueValue(tableDef, "CR_QUERY_DETAILS_ID");
        // LinkedHashSet keeps insertion order, and the setValue indexes below depend on it: 1 is
        // CR_QUERY_DETAILS_ID and 7 is EXPIRY_DATETIME. Adding or moving a column means
        // renumbering every setValue call.
        LinkedHashSet<Column> columns = new LinkedHashSet<>();
        columns.add(new Column("CR_Query_Details", "CR_QUERY_DETAILS_ID"));
        columns.add(new Column("CR_Query_Details", "CREATOR_SPACE_ID"));
        columns.add(new Column("CR_Query_Details", "QUERY_IDENTIFIER"));
        columns.add(new Column("CR_Query_Details", "ACCESS_TOKEN"));
        columns.add(new Column("CR_Query_Details", "QUERY_COMPONENTS"));
        columns.add(new Column("CR_Query_Details", "REQUEST_DATA"));
        columns.add(new Column("CR_Query_Details", "EXPIRY_DATETIME"));

        // Declared outside the try-with-resources because it may stay null, and it is closed by
        // hand in the finally block only when it was created.
        InputStream requestDataInputSteam = null;
        try (
                InputStream queryComponentsInputSteam = new ByteArrayInputStream(crQueryDetails.getQueryComponents().getSerialized());
        ) {
            if (Objects.nonNull(crQueryDetails.getRequestData())) {
                requestDataInputSteam = new ByteArrayInputStream(crQueryDetails.getRequestData());
            }
            try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("CR_Query_Details", columns);) {
               insertStatement.setValue(1, BasicDataType.BIGINT, crQueryDetailsId);
               insertStatement.setValue(2, BasicDataType.BIGINT, CRCacheUtil.getCreatorUserId());
               insertStatement.setValue(3, BasicDataType.CHAR, queryIdentifier);
               insertStatement.setValue(4, BasicDataType.BIGINT, crQueryDetails.getAccessToken().getZuid());
               insertStatement.setValue(5, BasicDataType.BLOB, queryComponentsInputSteam);
               // A null stream is bound when there is no request data, which is the null case that
               // getCRQueryDetails checks for.
               insertStatement.setValue(6, BasicDataType.BLOB, requestDataInputSteam);
               // cache entries expire one day after creation
               insertStatement.setValue(7, BasicDataType.DATETIME, new Timestamp(System.currentTimeMillis() + 86400000L));
               insertStatement.executeUpdate();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "{0} <exception={1}>", new Object[] { CacheException.InternalErrorCode.CACHE_WRITE_ERROR.toString(), e.getMessage() });
                throw new CacheException(CacheException.InternalErrorCode.CACHE_WRITE_ERROR, e);
            }
        } finally {
            if (Objects.nonNull(requestDataInputSteam)) {
                requestDataInputSteam.close();
            }
        }
    }

    /**
     * Joins the parent row to CR_Current_Status and returns its LAST_BATCH_PROCESSED. If no joined
     * row matches, it throws CACHE_NOT_FOUND rather than returning a default value.
     */
    @Override
    public CRCurrentStatus getCRCurrentStatus ( String queryIdentifier ) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("CR_Query_Details"));
        selectQuery.addSelectColumn(new Column("CR_Current_Status", "LAST_BATCH_PROCESSED"));

        Join joinField = new Join("CR_Query_Details", "CR_Current_Status", new String[]{ "CR_QUERY_DETAILS_ID" }, new String[]{ "CR_QUERY_DETAILS_ID" }, 2);
        selectQuery.addJoin(joinField);

        Criteria spaceIdCriteria = ZCCriteria.get(Column.getColumn("CR_Query_Details", "CREATOR_SPACE_ID"), CRCacheUtil.getCreatorUserId(), 0);
        Criteria queryIdentifierCriteria = ZCCriteria.get(Column.getColumn("CR_Query_Details", "QUERY_IDENTIFIER"), queryIdentifier, 0);
        selectQuery.setCriteria(spaceIdCriteria.and(queryIdentifierCriteria));

        try ( ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            if (dataSet.next()) {
                // Unboxed from Integer, matching the INTEGER type that putCRCurrentStatus and
                // updateCRCurrentStatus write.
                int lastBatchProcessed = (Integer) dataSet.getValue("LAST_BATCH_PROCESSED");
                return new CRCurrentStatus(lastBatchProcessed);
            } else {
                //No Record Found
                LOGGER.log(Level.SEVERE, "{0} <key={1}>", new Object[] { CacheException.InternalErrorCode.CACHE_NOT_FOUND.toString(), queryIdentifier });
                throw new CacheException(CacheException.InternalErrorCode.CACHE_NOT_FOUND, new Object[] { queryIdentifier });
            }
        } catch (CacheException cacheException) {
            throw cacheException;
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "{0} <key={1}> <exception={2}>", new Object[] { CacheException.InternalErrorCode.CACHE_READ_ERROR.toString(), queryIdentifier, e.getMessage() });
            throw new CacheException(CacheException.InternalErrorCode.CACHE_READ_ERROR, e);
        }
    }

    /**
     * Creates the status row for an existing parent entry. Later changes go through
     * updateCRCurrentStatus, because this method always inserts.
     */
    @Override
    public void putCRCurrentStatus( String queryIdentifier, CRCurrentStatus crCurrentStatus ) throws Exception {
        // The id lookup runs before the try block, so its CACHE_NOT_FOUND propagates as is instead
        // of being rewrapped as CACHE_WRITE_ERROR. The same holds in every put method that calls
        // it.
        long crQueryDetailsId = getCRQueryDetailsId(queryIdentifier);
        LinkedHashSet<Column> columns = new LinkedHashSet<>();
        columns.add(new Column("CR_Current_Status", "CR_QUERY_DETAILS_ID"));
        columns.add(new Column("CR_Current_Status", "LAST_BATCH_PROCESSED"));

        try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("CR_Current_Status", columns);) {
           insertStatement.setValue(1, BasicDataType.BIGINT, crQueryDetailsId);
           insertStatement.setValue(2, BasicDataType.INTEGER, crCurrentStatus.getLastBatchProcessed());
           insertStatement.executeUpdate();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "{0} <exception={1}>", new Object[] { CacheException.InternalErrorCode.CACHE_WRITE_ERROR.toString(), e.getMessage() });
            throw new CacheException(CacheException.InternalErrorCode.CACHE_WRITE_ERROR, e);
        }
    }

    /**
     * Only rewrites LAST_BATCH_PROCESSED on rows whose CR_QUERY_DETAILS_ID matches and never
     * creates a row, so putCRCurrentStatus must already have stored one for the change to land.
     */
    @Override
    public void updateCRCurrentStatus( String queryIdentifier, CRCurrentStatus crCurrentStatus ) throws Exception {
        long crQueryDetailsId = getCRQueryDetailsId(queryIdentifier);
        UpdateQuery updateQuery = new UpdateQueryImpl("CR_Current_Status");
        updateQuery.setUpdateColumn("LAST_BATCH_PROCESSED", crCurrentStatus.getLastBatchProcessed());
        Criteria crQueryDetailsIdCriteria = ZCCriteria.get(Column.getColumn("CR_Current_Status", "CR_QUERY_DETAILS_ID"), crQueryDetailsId, 0);
        updateQuery.setCriteria(crQueryDetailsIdCriteria);

        try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery);) {
            updateStatement.executeUpdate();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "{0} <exception={1}>", new Object[] { CacheException.InternalErrorCode.CACHE_WRITE_ERROR.toString(), e.getMessage() });
            throw new CacheException(CacheException.InternalErrorCode.CACHE_WRITE_ERROR, e);
        }
    }

    /**
     * Unlike the other getters, a missing row for this batch number returns Optional.empty instead
     * of throwing, so callers can probe batches that were never recorded. The batch-number
     * criterion is on the child table, so each batch of one query has its own row.
     */
    @Override
    public Optional<CRPKFetchCriteriaInfo> getCRPKFetchCriteriaInfo( String queryIdentifier, int batchNumber ) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("CR_Query_Details"));
        selectQuery.addSelectColumn(new Column("CR_PK_Fetch_Criteria_Info", "LAST_RECORD_PK"));
        selectQuery.addSelectColumn(new Column("CR_PK_Fetch_Criteria_Info", "LAST_RECORD_SORT_VALUES"));

        Join joinField = new Join("CR_Query_Details", "CR_PK_Fetch_Criteria_Info", new String[]{ "CR_QUERY_DETAILS_ID" }, new String[]{ "CR_QUERY_DETAILS_ID" }, 2);
        selectQuery.addJoin(joinField);

        Criteria spaceIdCriteria = ZCCriteria.get(Column.getColumn("CR_Query_Details", "CREATOR_SPACE_ID"), CRCacheUtil.getCreatorUserId(), 0);
        Criteria queryIdentifierCriteria = ZCCriteria.get(Column.getColumn("CR_Query_Details", "QUERY_IDENTIFIER"), queryIdentifier, 0);
        Criteria batchNumberCriteria = ZCCriteria.get(Column.getColumn("CR_PK_Fetch_Criteria_Info", "BATCH_NUMBER"), batchNumber, 0);
        selectQuery.setCriteria(spaceIdCriteria.and(queryIdentifierCriteria).and(batchNumberCriteria));

        try ( ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            if (dataSet.next()) {
                long lastRecordPK = ((Long) dataSet.getValue("LAST_RECORD_PK"));
                
                // LAST_RECORD_SORT_VALUES may be null, because putCRPKFetchCriteriaInfo stores
                // null when there were no sort values. Null maps back to a null
                // LastRecordSortValues.
                String sortValuesString = ((String) dataSet.getValue("LAST_RECORD_SORT_VALUES"));
                LastRecordSortValues lastRecordSortValues = sortValuesString == null ? null : new LastRecordSortValues(sortValuesString);
                return Optional.of(new CRPKFetchCriteriaInfo(batchNumber, lastRecordPK, lastRecordSortValues));
            }
            return Optional.empty();
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "{0} <key={1}> <exception={2}>", new Object[] { CacheException.InternalErrorCode.CACHE_READ_ERROR.toString(), queryIdentifier, e.getMessage() });
            throw new CacheException(CacheException.InternalErrorCode.CACHE_READ_ERROR, e);
        }
    }

    /**
     * Inserts one row for the batch number carried in crPKFetchCriteriaInfo, holding the last
     * record's PK and its serialized sort values. That row is what getCRPKFetchCriteriaInfo later
     * reads for the same batch number.
     */
    @Override
    public void putCRPKFetchCriteriaInfo(String queryIdentifier, CRPKFetchCriteriaInfo crPKFetchCriteriaInfo) throws Exception {
        long crQueryDetailsId = getCRQueryDetailsId(queryIdentifier);
        LinkedHashSet<Column> columns = new LinkedHashSet<>();
        columns.add(new Column("CR_PK_Fetch_Criteria_Info", "CR_QUERY_DETAILS_ID"));
        columns.add(new Column("CR_PK_Fetch_Criteria_Info", "BATCH_NUMBER"));
        columns.add(new Column("CR_PK_Fetch_Criteria_Info", "LAST_RECORD_PK"));
        columns.add(new Column("CR_PK_Fetch_Criteria_Info", "LAST_RECORD_SORT_VALUES"));

        try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("CR_PK_Fetch_Criteria_Info", columns);) {
            insertStatement.setValue(1, BasicDataType.BIGINT, crQueryDetailsId);
            insertStatement.setValue(2, BasicDataType.INTEGER, crPKFetchCriteriaInfo.getBatchNumber());
            insertStatement.setValue(3, BasicDataType.BIGINT, crPKFetchCriteriaInfo.getLastRecordPK());
            insertStatement.setValue(4, BasicDataType.CHAR, crPKFetchCriteriaInfo.getLastRecordSortValues() == null ? null : crPKFetchCriteriaInfo.getLastRecordSortValues().getSerialized());

            insertStatement.executeUpdate();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "{0} <exception={1}>", new Object[] { CacheException.InternalErrorCode.CACHE_WRITE_ERROR.toString(), e.getMessage() });
            throw new CacheException(CacheException.InternalErrorCode.CACHE_WRITE_ERROR, e);
        }
    }

    /**
     * Finds the CR_Batch_PKs row whose batch range covers batchNumber, decompresses its PK list
     * and drops the PKs of earlier batches in that row. batchSize must equal the value given to
     * putCRBatchPKs, or the offset will not fall on a batch boundary. With no covering row it
     * returns Optional.empty.
     */
    @Override
    public Optional<CRBatchPKs> getCRBatchPKs( String queryIdentifier, int batchNumber, int batchSize ) throws Exception {
        SelectQuery selectQuery = getCRBatchPKsSelectQuery(queryIdentifier, batchNumber);
        try ( ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            if (dataSet.next()) {
                int startBatchNumber = (Integer) dataSet.getValue("START_BATCH_NUMBER");

                byte[] pksByteArray;
                try ( InputStream pksInputStream = (InputStream) dataSet.getValue("PK_VALUES");) {
                    pksByteArray = IOUtils.toByteArray(pksInputStream);
                }

                List<Long> pkValues = CRCacheUtil.deserializeAndUncompressPKs(pksByteArray);

                // Offset example: a row with START_BATCH_NUMBER 1, batchSize 300 and batchNumber
                // 334 gives (334-1)*300 = 99900. Everything from that offset to the end of the row
                // is returned, not only the one batch, so callers receive the rest of the row.
                pkValues = DSUtil.getNewSubList( pkValues, ( batchNumber - startBatchNumber ) * batchSize, pkValues.size() );

                // The row's END_BATCH_NUMBER is used, rather than batchNumber, so the follow-up
                // query tests for the next stored row. putCRBatchPKs makes that row start exactly
                // at END_BATCH_NUMBER + 1.
                int endBatchNumber = (Integer) dataSet.getValue("END_BATCH_NUMBER");

                // checks whether another row of PKs follows this one
                selectQuery = getCRBatchPKsSelectQuery(queryIdentifier, endBatchNumber+1);
                // Only whether a row exists matters here. The boolean from next() becomes the
                // more-rows flag on CRBatchPKs, and this dataset is opened while the first one is
                // still open.
                try ( ZCDataSet dataSet2 = CreatorDataAccess.getDBAccess().getDataSet(selectQuery); ) {
                    return Optional.of(new CRBatchPKs(pkValues, dataSet2.next()));
                }
            }
            else {
                return Optional.empty();
            }
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "{0} <key={1}> <exception={2}>", new Object[] { CacheException.InternalErrorCode.CACHE_READ_ERROR.toString(), queryIdentifier, e.getMessage() });
            throw new CacheException(CacheException.InternalErrorCode.CACHE_READ_ERROR, e);
        }
    }

    /**
     * Caps how many PKs go into one compressed PK_VALUES blob. Longer lists are spread over
     * several CR_Batch_PKs rows.
     */
    private static final int MAX_PKS_PER_ROW = 100000;

    /**
     * Splits pkValues into rows of at most MAX_PKS_PER_ROW and gives each row a contiguous
     * batch-number range, starting at startBatchNumber. Each row is serialized, compressed and
     * inserted on its own. An empty list inserts nothing after the id lookup.
     */
    @Override
    public void putCRBatchPKs(String queryIdentifier, int startBatchNumber, int batchSize, List<Long> pkValues) throws Exception {
        long crQueryDetailsId = getCRQueryDetailsId(queryIdentifier);

        //splitting pks into rows of at most MAX_PKS_PER_ROW values
        List<Long[]> splitPKValues = new ArrayList<>();

        int end;
        // Example: 250000 PKs give slices [0,100000), [100000,200000) and [200000,250000). end is
        // assigned inside the loop before the update step uses it.
        for (int start = 0; start < pkValues.size(); start = end ) {
            end = Math.min(start + MAX_PKS_PER_ROW, pkValues.size());
            splitPKValues.add((Long[]) DSUtil.getRangedArray(pkValues, start, end));
        }

        LinkedHashSet<Column> columns = new LinkedHashSet<>();
        columns.add(new Column("CR_Batch_PKs", "CR_QUERY_DETAILS_ID"));
        columns.add(new Column("CR_Batch_PKs", "START_BATCH_NUMBER"));
        columns.add(new Column("CR_Batch_PKs", "END_BATCH_NUMBER"));
        columns.add(new Column("CR_Batch_PKs", "PK_VALUES"));

        for(Long[] rowPKValues : splitPKValues) {
            // Ceiling division. With batchSize 300, a 100000-PK row gives 333 full batches plus
            // one more of 100, so 334 in all. batchSize must be positive, since zero throws
            // ArithmeticException here, outside the write-error catch.
            int totalBatches = rowPKValues.length / batchSize + (rowPKValues.length % batchSize == 0 ? 0 : 1);
            // Continuing the example with startBatchNumber 1: the rows cover batches 1–334,
            // 335–668 and 669–835, because the last row of 50000 PKs needs 167 batches.
            int endBatchNumber = totalBatches + startBatchNumber - 1;

            try ( InputStream pkValuesInputStream = new ByteArrayInputStream( CRCacheUtil.serializeAndCompressPKs(Arrays.asList(rowPKValues)) ) ) {
                try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("CR_Batch_PKs", columns);) {
                    insertStatement.setValue(1, BasicDataType.BIGINT, crQueryDetailsId);
                    insertStatement.setValue(2, BasicDataType.INTEGER, startBatchNumber);
                    insertStatement.setValue(3, BasicDataType.INTEGER, endBatchNumber);
                    insertStatement.setValue(4, BasicDataType.BLOB, pkValuesInputStream);

                    insertStatement.executeUpdate();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "{0} <exception={1}>", new Object[] { CacheException.InternalErrorCode.CACHE_WRITE_ERROR.toString(), e.getMessage() });
                    throw new CacheException(CacheException.InternalErrorCode.CACHE_WRITE_ERROR, e);
                }
            }

            // Starting the next row right after this row's end keeps the ranges contiguous and
            // non-overlapping. getCRBatchPKs relies on that both to find a single covering row and
            // to detect the next row through END_BATCH_NUMBER + 1.
            startBatchNumber = endBatchNumber + 1;
        }
    }

    /**
     * Removes parent rows by comparing EXPIRY_DATETIME with the current time, and
     * putCRQueryDetails sets that column to creation time plus one day. Unlike every other method,
     * it has no creator user id criterion, so it acts on entries of all users.
     */
    @Override
    public void deleteCacheForOnPremise() throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("CR_Query_Details"));
        Criteria expiryCriteria = ZCCriteria.get(Column.getColumn("CR_Query_Details", "EXPIRY_DATETIME"), new Timestamp(System.currentTimeMillis()), 7);
        deleteQuery.setCriteria(expiryCriteria);
        CreatorDataAccess.getDBAccess().delete(deleteQuery);
    }

    @Override
    public void deleteCursorRecordsCache() throws Exception  {

    }

    /**
     * Starts from CR_Integ_Batch_Info and joins the parent only for the user and identifier
     * filters. It returns the stored BATCH_IDENTIFIER for the batch number, or throws
     * CACHE_NOT_FOUND when nothing matches.
     */
    @Override
    public CRIntegBatchInfo getCRIntegBatchInfo( String queryIdentifier, int batchNumber ) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("CR_Integ_Batch_Info"));
        selectQuery.addSelectColumn(Column.getColumn("CR_Integ_Batch_Info", "BATCH_IDENTIFIER"));

        Join joinField = new Join("CR_Integ_Batch_Info", "CR_Query_Details", new String[]{ "CR_QUERY_DETAILS_ID" }, new String[]{ "CR_QUERY_DETAILS_ID" }, 2);
        selectQuery.addJoin(joinField);

        Criteria spaceIdCriteria = ZCCriteria.get(Column.getColumn("CR_Query_Details", "CREATOR_SPACE_ID"), CRCacheUtil.getCreatorUserId(), 0);
        Criteria queryIdentifierCriteria = ZCCriteria.get(Column.getColumn("CR_Query_Details", "QUERY_IDENTIFIER"), queryIdentifier, 0);
        Criteria batchNumberCriteria = ZCCriteria.get(Column.getColumn("CR_Integ_Batch_Info", "BATCH_NUMBER"), batchNumber, 0);
        selectQuery.setCriteria(spaceIdCriteria.and(queryIdentifierCriteria).and(batchNumberCriteria));

        try ( ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            if (dataSet.next()) {
                String batchIdentifier = (String) dataSet.getValue("BATCH_IDENTIFIER");
                return new CRIntegBatchInfo(batchNumber, batchIdentifier);
            } else {
                //No Record Found
                LOGGER.log(Level.SEVERE, "{0} <key={1}>", new Object[] { CacheException.InternalErrorCode.CACHE_NOT_FOUND.toString(), queryIdentifier });
                throw new CacheException(CacheException.InternalErrorCode.CACHE_NOT_FOUND, new Object[] { queryIdentifier });
            }
        } catch (CacheException cacheException) {
            throw cacheException;
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "{0} <key={1}> <exception={2}>", new Object[] { CacheException.InternalErrorCode.CACHE_READ_ERROR.toString(), queryIdentifier, e.getMessage() });
            throw new CacheException(CacheException.InternalErrorCode.CACHE_READ_ERROR, e);
        }
    }

    /**
     * Writes the batch identifier through an upsert statement with three insert columns and one
     * update column. Parameters 1–3 fill the insert columns in order, and parameter 4 fills the
     * update column, which is why the identifier is bound twice.
     */
    @Override
    public void putCRIntegBatchInfo( String queryIdentifier, CRIntegBatchInfo batchInfo ) throws Exception {
        long crQueryDetailsId = getCRQueryDetailsId(queryIdentifier);
        LinkedHashSet<Column> insertColumns = new LinkedHashSet<>();
        insertColumns.add(new Column("CR_Integ_Batch_Info", "CR_QUERY_DETAILS_ID"));
        insertColumns.add(new Column("CR_Integ_Batch_Info", "BATCH_NUMBER"));
        insertColumns.add(new Column("CR_Integ_Batch_Info", "BATCH_IDENTIFIER"));

        LinkedHashSet<Column> updateColumns = new LinkedHashSet<>();
        updateColumns.add(new Column("CR_Integ_Batch_Info", "BATCH_IDENTIFIER"));

        try ( UpsertStatement upsertStatement = CreatorDataAccess.getDBAccess().getUpsertStatement("CR_Integ_Batch_Info", insertColumns, updateColumns);) {
            upsertStatement.setValue(1, BasicDataType.BIGINT, crQueryDetailsId);
            upsertStatement.setValue(2, BasicDataType.INTEGER, batchInfo.getBatchNumber());
            upsertStatement.setValue(3, BasicDataType.CHAR, batchInfo.getBatchIdentifier());
            upsertStatement.setValue(4, BasicDataType.CHAR, batchInfo.getBatchIdentifier());

            upsertStatement.executeUpdate();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "{0} <exception={1}>", new Object[] { CacheException.InternalErrorCode.CACHE_WRITE_ERROR.toString(), e.getMessage() });
            throw new CacheException(CacheException.InternalErrorCode.CACHE_WRITE_ERROR, e);
        }
    }

    /**
     * Resolves the parent row's primary key for the current user and identifier, and the
     * child-table writes use it as their foreign key. A missing row throws CACHE_NOT_FOUND without
     * the log entry that the public getters write. Other failures propagate unwrapped.
     */
    private long getCRQueryDetailsId(String queryIdentifier) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("CR_Query_Details"));
        selectQuery.addSelectColumn(new Column("CR_Query_Details", "CR_QUERY_DETAILS_ID"));

        Criteria spaceIdCriteria = ZCCriteria.get(Column.getColumn("CR_Query_Details", "CREATOR_SPACE_ID"), CRCacheUtil.getCreatorUserId(), 0);
        Criteria queryIdentifierCriteria = ZCCriteria.get(Column.getColumn("CR_Query_Details", "QUERY_IDENTIFIER"), queryIdentifier, 0);
        selectQuery.setCriteria(spaceIdCriteria.and(queryIdentifierCriteria));

        try ( ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery); ) {
            if(dataSet.next()) {
                return (Long) dataSet.getValue("CR_QUERY_DETAILS_ID");
            }
            else {
                throw new CacheException(CacheException.InternalErrorCode.CACHE_NOT_FOUND, new Object[]{queryIdentifier});
            }
        }
    }

    /**
     * Builds the shared CR_Batch_PKs lookup that getCRBatchPKs runs twice: once with the requested
     * batch number and once with the found row's END_BATCH_NUMBER + 1. The selected columns are
     * the batch range and the compressed PK blob.
     */
    private SelectQuery getCRBatchPKsSelectQuery(String queryIdentifier, int batchNumber) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("CR_Query_Details"));
        selectQuery.addSelectColumn(new Column("CR_Batch_PKs", "START_BATCH_NUMBER"));
        selectQuery.addSelectColumn(new Column("CR_Batch_PKs", "END_BATCH_NUMBER"));
        selectQuery.addSelectColumn(new Column("CR_Batch_PKs", "PK_VALUES"));

        Join joinField = new Join("CR_Query_Details", "CR_Batch_PKs", new String[]{ "CR_QUERY_DETAILS_ID" }, new String[]{ "CR_QUERY_DETAILS_ID" }, 2);
        selectQuery.addJoin(joinField);

        Criteria spaceIdCriteria = ZCCriteria.get(Column.getColumn("CR_Query_Details", "CREATOR_SPACE_ID"), CRCacheUtil.getCreatorUserId(), 0);
        Criteria queryIdentifierCriteria = ZCCriteria.get(Column.getColumn("CR_Query_Details", "QUERY_IDENTIFIER"), queryIdentifier, 0);
        // selects the row whose batch range contains batchNumber
        Criteria startBatchNumberCriteria = ZCCriteria.get(Column.getColumn("CR_Batch_PKs", "START_BATCH_NUMBER"), batchNumber, 6);
        Criteria endBatchNumberCriteria = ZCCriteria.get(Column.getColumn("CR_Batch_PKs", "END_BATCH_NUMBER"), batchNumber, 4);

        selectQuery.setCriteria(spaceIdCriteria.and(queryIdentifierCriteria).and(startBatchNumberCriteria).and(endBatchNumberCriteria));

        return selectQuery;
    }
}
