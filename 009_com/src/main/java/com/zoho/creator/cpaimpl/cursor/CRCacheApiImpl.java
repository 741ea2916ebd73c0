/*
 * Stores and reads a per-query cache in database tables: one CR_Query_Details parent row per space
 * id and query identifier, plus child rows in CR_Current_Status, CR_PK_Fetch_Criteria_Info and
 * CR_Batch_PKs linked by CR_QUERY_DETAILS_ID. putCRQueryDetails must run first, because every
 * child writer resolves the parent id through getCRQueryDetailsId, which throws CACHE_NOT_FOUND
 * when no parent row exists. Each lookup by query identifier also filters on CREATOR_SPACE_ID from
 * CRCacheUtil.getCreatorUserId(), so the same identifier in another space is not found. Database
 * and stream failures are logged and rethrown as CacheException with a read or write error code.
 * deleteCacheForOnPremise removes parent rows by comparing their expiry time with the current
 * time.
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
import com.google.common.collect.Lists;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCInsertStatement;
import com.zoho.creator.cda.access.db.ZCUpdateStatement;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.CacheException;
import com.zoho.creator.cpa.util.CPAUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

public class CRCacheApiImpl implements CRCacheApi {
	
	private static final Logger LOGGER = Logger.getLogger(CRCacheApiImpl.class.getName());	
	/**
	 * Eagerly created single instance; the private constructor below keeps callers on
	 * getInstance().
	 */
	private static final CRCacheApiImpl INSTANCE = new CRCacheApiImpl();
	
	private CRCacheApiImpl() {
		
	}
	
	public static CRCacheApiImpl getInstance() {
		return INSTANCE;
	}
	
	/**
	 * @throws CacheException If cache does not exist for the specified queryIdentifier.
	 */
	@Override
	public CRQueryDetails getCRQueryDetails(String queryIdentifier) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("CR_Query_Details"));
		selectQuery.addSelectColumn(new Column("CR_Query_Details", "ACCESS_TOKEN"));
		selectQuery.addSelectColumn(new Column("CR_Query_Details", "QUERY_COMPONENTS"));
		selectQuery.addSelectColumn(new Column("CR_Query_Details", "REQUEST_DATA"));
		
		// Restricts the lookup to the caller's space, so the pair of space id and identifier
		// selects the cache entry.
		Criteria spaceIdCriteria = CDACriteria.get(Column.getColumn("CR_Query_Details", "CREATOR_SPACE_ID"), CRCacheUtil.getCreatorUserId(), 0);
		Criteria queryIdentifierCriteria = CDACriteria.get(Column.getColumn("CR_Query_Details", "QUERY_IDENTIFIER"), queryIdentifier, 0);
		
		selectQuery.setCriteria(spaceIdCriteria.and(queryIdentifierCriteria));
		
		// Try-with-resources closes the data set on every path, including the throws below.
		try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			 
			// Only the first matching row is read; any further rows for the same key are ignored.
			if (dataSet.next()) {
				
				// putCRQueryDetails stores AccessToken.getZuid() in this column, so the Long read
				// here rebuilds the token from that value.
				AccessToken accessToken = new AccessToken((Long) dataSet.getValue("ACCESS_TOKEN"));
				
				byte[] queryData;
				
				InputStream queryDataInputStream = (InputStream) dataSet.getValue("QUERY_COMPONENTS");
					
				// The blob stream is wrapped in its own try so it is closed as soon as its bytes
				// are copied out.
				try(InputStream queryDataInputStream1 = queryDataInputStream) {
					
					queryData = IOUtils.toByteArray(queryDataInputStream1);
				}
				
				// The bytes are whatever QueryComponents.getSerialized() produced when the entry
				// was written.
				QueryComponents queryComponents = QueryComponents.getDeserialized(queryData);
				CRQueryDetails crQueryDetails = new CRQueryDetails(accessToken, queryComponents);
				
				InputStream requestDataInputStream = (InputStream) dataSet.getValue("REQUEST_DATA");
				
				try(InputStream requestDataInputStream1 = requestDataInputStream) {
					
					// REQUEST_DATA is written as null when the details had no request data, so a
					// null stream leaves the request data unset instead of failing.
					if (!Objects.isNull(requestDataInputStream1)) {
						byte[] requestData = IOUtils.toByteArray(requestDataInputStream1);
						crQueryDetails.setRequestData(requestData);
					}
				}
				
				return crQueryDetails;
			} else {
				LOGGER.log(Level.SEVERE, "{0} <key={1}>", new Object[] { CacheException.ErrorCode.CACHE_NOT_FOUND.toString(), queryIdentifier });
				throw new CacheException(CacheException.ErrorCode.CACHE_NOT_FOUND, "<key=" + queryIdentifier + ">");
			}

		} catch (Exception e) {
			// Failures from the query, the stream reads or deserialization all end here and are
			// rethrown as CACHE_READ_ERROR with the cause attached.
			LOGGER.log(Level.SEVERE, "{0} <key={1}> <exception={2}>", new Object[] { CacheException.ErrorCode.CACHE_READ_ERROR.toString(), queryIdentifier, e.getMessage() });
			throw new CacheException(CacheException.ErrorCode.CACHE_READ_ERROR, e);
		}
	}
	
	/**
	 * Cache has a default long term expiry of 24 hours from the time of storage.
	 */
	@Override
	public void putCRQueryDetails(String queryIdentifier, CRQueryDetails crQueryDetails) throws Exception {
		
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("CR_Query_Details");
		// The primary key is generated up front because the child tables later look it up through
		// getCRQueryDetailsId.
		Long crQueryDetailsId = (Long) CPAUtil.generateUniqueValue(tableDef, "CR_QUERY_DETAILS_ID");
		
		// LinkedHashSet keeps insertion order, so setValue indexes 1 to 7 below line up with these
		// columns in this order.
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		columns.add(new Column("CR_Query_Details", "CR_QUERY_DETAILS_ID"));
		columns.add(new Column("CR_Query_Details", "CREATOR_SPACE_ID"));
		columns.add(new Column("CR_Query_Details", "QUERY_IDENTIFIER"));
		columns.add(new Column("CR_Query_Details", "ACCESS_TOKEN"));
		columns.add(new Column("CR_Query_Details", "QUERY_COMPONENTS"));
		columns.add(new Column("CR_Query_Details", "REQUEST_DATA"));
		columns.add(new Column("CR_Query_Details", "EXPIRY_DATETIME"));
		
		// Declared outside the try so the finally block can close it; it stays null when there is
		// no request data.
		InputStream requestDataInputSteam = null;
		// Only failures inside the inner insert block are wrapped as CACHE_WRITE_ERROR; errors
		// from id generation or serialization propagate unchanged.
		try (InputStream queryComponentsInputSteam = new ByteArrayInputStream(crQueryDetails.getQueryComponents().getSerialized())) {
			
			if (Objects.nonNull(crQueryDetails.getRequestData())) {
				requestDataInputSteam = new ByteArrayInputStream(crQueryDetails.getRequestData());
			}
			
			try(ZCInsertStatement insertStatement = CreatorDataAccess.getInsertStatement("CR_Query_Details", columns)) {
				
				insertStatement.setValue(1, ColumnSqlType.BIGINT, crQueryDetailsId);
				insertStatement.setValue(2, ColumnSqlType.BIGINT, CRCacheUtil.getCreatorUserId());
				insertStatement.setValue(3, ColumnSqlType.CHAR, queryIdentifier);
				insertStatement.setValue(4, ColumnSqlType.BIGINT, crQueryDetails.getAccessToken().getZuid());
				insertStatement.setValue(5, ColumnSqlType.BLOB, queryComponentsInputSteam);
				insertStatement.setValue(6, ColumnSqlType.BLOB, requestDataInputSteam);
				// 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int before being added to
				// the long clock value, giving an expiry one day after the write.
				insertStatement.setValue(7, ColumnSqlType.DATETIME, new Timestamp(System.currentTimeMillis() + (24 * 60 * 60 * 1000)));
				
				insertStatement.executeUpdate();
				
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "{0} <exception={1}>", new Object[] { CacheException.ErrorCode.CACHE_WRITE_ERROR.toString(), e.getMessage() });
				throw new CacheException(CacheException.ErrorCode.CACHE_WRITE_ERROR, e);
				
			}
		} finally {
			
			// Closed here because this stream is not a try-with-resources resource, unlike the
			// query components stream.
			if (Objects.nonNull(requestDataInputSteam)) {
				requestDataInputSteam.close();
			}
		}
	}
	
	/**
	 * @throws CacheException If cache does not exist for the specified queryIdentifier.
	 */
	@Override
	public CRCurrentStatus getCRCurrentStatus(String queryIdentifier) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("CR_Query_Details"));
		// The selected column comes from the joined child table, so a parent without a status row
		// produces no result and ends in the not-found branch.
		selectQuery.addSelectColumn(new Column("CR_Current_Status", "LAST_BATCH_PROCESSED"));
		
		selectQuery.addJoin(new Join("CR_Query_Details", "CR_Current_Status", 
				new String[] {"CR_QUERY_DETAILS_ID"}, new String[] {"CR_QUERY_DETAILS_ID"}, 2));
		
		Criteria spaceIdCriteria = CDACriteria.get(Column.getColumn("CR_Query_Details", "CREATOR_SPACE_ID"), CRCacheUtil.getCreatorUserId(), 0);
		Criteria queryIdentifierCriteria = CDACriteria.get(Column.getColumn("CR_Query_Details", "QUERY_IDENTIFIER"), queryIdentifier, 0);
		
		selectQuery.setCriteria(spaceIdCriteria.and(queryIdentifierCriteria));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			
			if (dataSet.next()) {
				
				// The stored value is read as an Integer and unboxed into the status object.
				int lastBatchProcessed = (Integer) dataSet.getValue("LAST_BATCH_PROCESSED");
				return new CRCurrentStatus(lastBatchProcessed);
			} else {
				LOGGER.log(Level.SEVERE, "{0} <key={1}>", new Object[] { CacheException.ErrorCode.CACHE_NOT_FOUND.toString(), queryIdentifier });
				throw new CacheException(CacheException.ErrorCode.CACHE_NOT_FOUND, "<key=" + queryIdentifier + ">");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "{0} <key={1}> <exception={2}>",
					new Object[] { CacheException.ErrorCode.CACHE_READ_ERROR.toString(), queryIdentifier, e.getMessage() });
			throw new CacheException(CacheException.ErrorCode.CACHE_READ_ERROR, e);
		}
	}
	
	@Override
	public void putCRCurrentStatus(String queryIdentifier, CRCurrentStatus crCurrentStatus) throws Exception {
		
		// Resolving the parent first means a missing cache entry fails with CACHE_NOT_FOUND before
		// any insert, and that exception is not wrapped as a write error.
		long crQueryDetailsId = getCRQueryDetailsId(queryIdentifier);
		
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		columns.add(new Column("CR_Current_Status", "CR_QUERY_DETAILS_ID"));
		columns.add(new Column("CR_Current_Status", "LAST_BATCH_PROCESSED"));
		
		// Inserts a new status row on each successful call; later progress for the same query goes
		// through updateCRCurrentStatus.
		try(ZCInsertStatement insertStatement = CreatorDataAccess.getInsertStatement("CR_Current_Status", columns)) {
			
			insertStatement.setValue(1, ColumnSqlType.BIGINT, crQueryDetailsId);
			insertStatement.setValue(2, ColumnSqlType.INTEGER, crCurrentStatus.getLastBatchProcessed());
			
			insertStatement.executeUpdate();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "{0} <exception={1}>", new Object[] { CacheException.ErrorCode.CACHE_WRITE_ERROR.toString(), e.getMessage() });
			throw new CacheException(CacheException.ErrorCode.CACHE_WRITE_ERROR, e);
		}
	}
	
	/**
	 * @throws CacheException If cache does not exist for the specified queryIdentifier.
	 */
	@Override
	public void updateCRCurrentStatus(String queryIdentifier, CRCurrentStatus crCurrentStatus) throws Exception {
		
		// Throws CACHE_NOT_FOUND when the parent entry is missing; if the parent exists but has no
		// status row, the update simply matches nothing.
		long crQueryDetailsId = getCRQueryDetailsId(queryIdentifier);
		
		UpdateQuery updateQuery = new UpdateQueryImpl("CR_Current_Status");
		updateQuery.setUpdateColumn("LAST_BATCH_PROCESSED", crCurrentStatus.getLastBatchProcessed());
		
		// Rows are matched by the parent id alone, because the space and identifier checks already
		// happened in getCRQueryDetailsId.
		Criteria crQueryDetailsIdCriteria = CDACriteria.get(Column.getColumn("CR_Current_Status", "CR_QUERY_DETAILS_ID"), crQueryDetailsId, 0);
		updateQuery.setCriteria(crQueryDetailsIdCriteria);	
				
		try(ZCUpdateStatement updateStatement = CreatorDataAccess.getUpdateStatement(updateQuery)) {
			
			updateStatement.executeUpdate();
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "{0} <exception={1}>", new Object[] { CacheException.ErrorCode.CACHE_WRITE_ERROR.toString(), e.getMessage() });
			throw new CacheException(CacheException.ErrorCode.CACHE_WRITE_ERROR, e);
		}
			
	}
	
	/**
	 * Returns an empty Optional if no entry exists for the specified batch.
	 */
	@Override
	public Optional<CRPKFetchCriteriaInfo> getCRPKFetchCriteriaInfo(String queryIdentifier, int batchNumber) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("CR_Query_Details"));
		
		selectQuery.addSelectColumn(new Column("CR_PK_Fetch_Criteria_Info", "LAST_RECORD_PK"));
		selectQuery.addSelectColumn(new Column("CR_PK_Fetch_Criteria_Info", "LAST_RECORD_SORT_VALUES"));
		selectQuery.addJoin(new Join("CR_Query_Details", "CR_PK_Fetch_Criteria_Info", 
				new String[] { "CR_QUERY_DETAILS_ID" }, new String[] { "CR_QUERY_DETAILS_ID" }, 2));
		
		Criteria spaceIdCriteria = CDACriteria.get(Column.getColumn("CR_Query_Details", "CREATOR_SPACE_ID"), CRCacheUtil.getCreatorUserId(), 0);
		Criteria queryIdentifierCriteria = CDACriteria.get(Column.getColumn("CR_Query_Details", "QUERY_IDENTIFIER"), queryIdentifier, 0);
		// Narrows the joined rows to the single batch being asked for, on top of the space and
		// identifier filters.
		Criteria batchNumberCriteria = CDACriteria.get(Column.getColumn("CR_PK_Fetch_Criteria_Info", "BATCH_NUMBER"), batchNumber, 0); 
		
		selectQuery.setCriteria(spaceIdCriteria.and(queryIdentifierCriteria).and(batchNumberCriteria));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			
			if (dataSet.next()) {
				
				// LAST_RECORD_PK is unboxed straight to a long.
				long lastRecordPK = (Long) dataSet.getValue("LAST_RECORD_PK");
				
				String sortValuesString = (String) dataSet.getValue("LAST_RECORD_SORT_VALUES");
				// A null column means no sort values were stored for the batch, and that null is
				// passed through to the info object.
				LastRecordSortValues lastRecordSortValues = (sortValuesString == null) ? null : new LastRecordSortValues(sortValuesString);
				
				return Optional.of(new CRPKFetchCriteriaInfo(batchNumber, lastRecordPK, lastRecordSortValues));
			}
			else {
				// Unlike the status and details getters, a missing batch is a normal result here
				// and not an exception.
				return Optional.empty();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "{0} <key={1}> <exception={2}>", new Object[] { CacheException.ErrorCode.CACHE_READ_ERROR.toString(), queryIdentifier, e.getMessage() });
			throw new CacheException(CacheException.ErrorCode.CACHE_READ_ERROR, e);
		}
	}
	
	@Override
	public void putCRPKFetchCriteriaInfo(String queryIdentifier, CRPKFetchCriteriaInfo crPKFetchCriteriaInfo) throws Exception {
		
		// Fails with CACHE_NOT_FOUND before the insert when the parent entry does not exist.
		long crQueryDetailsId = getCRQueryDetailsId(queryIdentifier);
		
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		columns.add(new Column("CR_PK_Fetch_Criteria_Info", "CR_QUERY_DETAILS_ID"));
		columns.add(new Column("CR_PK_Fetch_Criteria_Info", "BATCH_NUMBER"));
		columns.add(new Column("CR_PK_Fetch_Criteria_Info", "LAST_RECORD_PK"));
		columns.add(new Column("CR_PK_Fetch_Criteria_Info", "LAST_RECORD_SORT_VALUES"));
		
		try(ZCInsertStatement insertStatement = CreatorDataAccess.getInsertStatement("CR_PK_Fetch_Criteria_Info", columns)) {
			
			insertStatement.setValue(1, ColumnSqlType.BIGINT, crQueryDetailsId);
			insertStatement.setValue(2, ColumnSqlType.INTEGER, crPKFetchCriteriaInfo.getBatchNumber());
			insertStatement.setValue(3, ColumnSqlType.BIGINT, crPKFetchCriteriaInfo.getLastRecordPK());
			// Sort values are stored as their serialized string, or null when absent, which
			// getCRPKFetchCriteriaInfo turns back into null.
			insertStatement.setValue(4, ColumnSqlType.CHAR, 
					(crPKFetchCriteriaInfo.getLastRecordSortValues() == null) ? null : crPKFetchCriteriaInfo.getLastRecordSortValues().getSerialized());
			
			insertStatement.executeUpdate();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "{0} <exception={1}>", new Object[] { CacheException.ErrorCode.CACHE_WRITE_ERROR.toString(), e.getMessage() });
			throw new CacheException(CacheException.ErrorCode.CACHE_WRITE_ERROR, e);
		}
	}
	
	@Override
	public Optional<CRBatchPKs> getCRBatchPKs(String queryIdentifier, int batchNumber, int batchSize) throws Exception {
		
		// Finds the stored row whose batch range covers batchNumber.
		SelectQuery selectQuery = getCRBatchPKsSelectQuery(queryIdentifier, batchNumber);
		
		try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			
			if (dataSet.next()) {
				
				int startBatchNumber = (Integer) dataSet.getValue("START_BATCH_NUMBER");
				
				List<Long> pkValues;
				
				byte[] pksByteArray;
				
				// PK_VALUES holds the compressed list written by putCRBatchPKs for the whole range
				// of the row.
				InputStream pksInputStream = (InputStream) dataSet.getValue("PK_VALUES");
				
				try(InputStream pksInputStream1 = pksInputStream) {
				
					pksByteArray = IOUtils.toByteArray(pksInputStream1);
				}
				
				pkValues = CRCacheUtil.deserializeAndUncompressPKs(pksByteArray);
				// Skips the batches before the requested one; for a row starting at batch 101 with
				// batchSize 1000, batch 103 starts at offset (103 - 101) * 1000 = 2000, and the
				// list runs to the end of the row, not just one batch.
				pkValues = pkValues.subList((batchNumber - startBatchNumber) * batchSize, pkValues.size());
				
				// Check whether a following row of batches exists
				int endBatchNumber = (Integer) dataSet.getValue("END_BATCH_NUMBER");
				// Reuses the range query with the batch after this row's last one to probe whether
				// another row follows.
				selectQuery = getCRBatchPKsSelectQuery(queryIdentifier, endBatchNumber + 1);
				
				try(ZCDataSet dataSet2 = CreatorDataAccess.getZCDataSet(selectQuery)) {
					
					// The flag tells the caller whether more batches are stored beyond the
					// returned list.
					return Optional.of(new CRBatchPKs(pkValues, dataSet2.next()));
				}
			}
			else {
				return Optional.empty();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "{0} <key={1}> <exception={2}>", new Object[] { CacheException.ErrorCode.CACHE_READ_ERROR.toString(), queryIdentifier, e.getMessage() });
			throw new CacheException(CacheException.ErrorCode.CACHE_READ_ERROR, e);
		}
	}
	
	@Override
	public void putCRBatchPKs(
			String queryIdentifier, int startBatchNumber, int batchSize, List<Long> pkValues) throws Exception {
		
		long crQueryDetailsId = getCRQueryDetailsId(queryIdentifier);
		// Each stored row holds at most 100,000 PKs; 250,000 PKs become rows of 100,000, 100,000
		// and 50,000.
		List<List<Long>> splitPKValues = Lists.partition(pkValues, 100000);
		
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		columns.add(new Column("CR_Batch_PKs", "CR_QUERY_DETAILS_ID"));
		columns.add(new Column("CR_Batch_PKs", "START_BATCH_NUMBER"));
		columns.add(new Column("CR_Batch_PKs", "END_BATCH_NUMBER"));
		columns.add(new Column("CR_Batch_PKs", "PK_VALUES"));
		
		for (List<Long> rowPKValues: splitPKValues) {
			
			// Ceiling division of the row size by batchSize; 50,000 PKs with batchSize 1000 gives
			// 50 batches, and 50,001 gives 51. batchSize must be positive, as zero throws
			// ArithmeticException.
			int totalBatches = rowPKValues.size() / batchSize + (rowPKValues.size() % batchSize == 0 ? 0 : 1); 
			// With startBatchNumber 1 and 100 batches, this row covers batches 1 to 100 inclusive.
			int endBatchNumber = totalBatches + startBatchNumber - 1;
			
			InputStream pkValuesInputStream = new ByteArrayInputStream(CRCacheUtil.serializeAndCompressPKs(rowPKValues));
			
			// Closes the PK stream after each row's insert, whether or not it succeeds.
			try(InputStream pkValuesInputStream1 = pkValuesInputStream) {
				
				try(ZCInsertStatement insertStatement = CreatorDataAccess.getInsertStatement("CR_Batch_PKs", columns)) {
					 
					insertStatement.setValue(1, ColumnSqlType.BIGINT, crQueryDetailsId);
					insertStatement.setValue(2, ColumnSqlType.INTEGER, startBatchNumber);
					insertStatement.setValue(3, ColumnSqlType.INTEGER, endBatchNumber);
					insertStatement.setValue(4, ColumnSqlType.BLOB, pkValuesInputStream1);
					
					insertStatement.executeUpdate();
					
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "{0} <exception={1}>", new Object[] { CacheException.ErrorCode.CACHE_WRITE_ERROR.toString(), e.getMessage() });
					// A failure stops the loop, so rows already inserted for earlier partitions
					// remain.
					throw new CacheException(CacheException.ErrorCode.CACHE_WRITE_ERROR, e);
				}
			}
			
			// The next row starts right after this one; with batchSize 1000, 250,000 PKs from
			// batch 1 give ranges 1-100, 101-200 and 201-250.
			startBatchNumber = endBatchNumber + 1;
		}
	}
	
	@Override
	public void deleteCacheForOnPremise() throws Exception {
		
		DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("CR_Query_Details"));
		// Compares EXPIRY_DATETIME with the current time to pick the parent rows to delete; child
		// rows are only reached through whatever the database does for their parent.
		Criteria expiryCriteria = CDACriteria.get(Column.getColumn("CR_Query_Details", "EXPIRY_DATETIME"), new Timestamp(System.currentTimeMillis()), 7);
		deleteQuery.setCriteria(expiryCriteria);
		CreatorDataAccess.delete(deleteQuery);
	}
	
	/**
	 * Shared by all child writers to turn the identifier into the parent key within the caller's
	 * space.
	 */
	private long getCRQueryDetailsId(String queryIdentifier) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("CR_Query_Details"));
		selectQuery.addSelectColumn(new Column("CR_Query_Details", "CR_QUERY_DETAILS_ID"));
		
		Criteria spaceIdCriteria = CDACriteria.get(Column.getColumn("CR_Query_Details", "CREATOR_SPACE_ID"), CRCacheUtil.getCreatorUserId(), 0);
		Criteria queryIdentifierCriteria = CDACriteria.get(Column.getColumn("CR_Query_Details", "QUERY_IDENTIFIER"), queryIdentifier, 0);
		
		selectQuery.setCriteria(spaceIdCriteria.and(queryIdentifierCriteria));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			if (dataSet.next()) {
				return (Long) dataSet.getValue("CR_QUERY_DETAILS_ID");
			}
			else {
				// Thrown without the key text, unlike the not-found errors in the public getters.
				throw new CacheException(CacheException.ErrorCode.CACHE_NOT_FOUND);
			}
		}
	}
	
	/**
	 * Builds a fresh query each call so getCRBatchPKs can run it once for the requested batch and
	 * again for the next-row probe.
	 */
	private SelectQuery getCRBatchPKsSelectQuery(String queryIdentifier, int batchNumber) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("CR_Query_Details"));
		selectQuery.addSelectColumn(new Column("CR_Batch_PKs", "START_BATCH_NUMBER"));
		selectQuery.addSelectColumn(new Column("CR_Batch_PKs", "END_BATCH_NUMBER"));
		selectQuery.addSelectColumn(new Column("CR_Batch_PKs", "PK_VALUES"));
		
		selectQuery.addJoin(new Join("CR_Query_Details", "CR_Batch_PKs", 
				new String[] {"CR_QUERY_DETAILS_ID"}, new String[] {"CR_QUERY_DETAILS_ID"}, 2));
		
		Criteria spaceIdCriteria = CDACriteria.get(Column.getColumn("CR_Query_Details", "CREATOR_SPACE_ID"), CRCacheUtil.getCreatorUserId(), 0);
		Criteria queryIdentifierCriteria = CDACriteria.get(Column.getColumn("CR_Query_Details", "QUERY_IDENTIFIER"), queryIdentifier, 0);
		
		// Row whose batch range contains batchNumber
		Criteria startBatchNumberCriteria = CDACriteria.get(Column.getColumn("CR_Batch_PKs", "START_BATCH_NUMBER"), batchNumber, 6);
		Criteria endBatchNumberCriteria = CDACriteria.get(Column.getColumn("CR_Batch_PKs", "END_BATCH_NUMBER"), batchNumber, 4);
		
		selectQuery.setCriteria(spaceIdCriteria.and(queryIdentifierCriteria).and(startBatchNumberCriteria).and(endBatchNumberCriteria));
		
		return selectQuery;
	}
	
	/**
	 * Resolves the JDBC type codes once at class load from MetaDataUtil, for use as setValue type
	 * arguments.
	 */
	private static class ColumnSqlType {
	
		public static final int INTEGER = MetaDataUtil.getJavaSQLType("INTEGER");
		public static final int BIGINT = MetaDataUtil.getJavaSQLType("BIGINT");
		public static final int CHAR = MetaDataUtil.getJavaSQLType("CHAR");
		public static final int BLOB = MetaDataUtil.getJavaSQLType("BLOB");
		public static final int DATETIME = MetaDataUtil.getJavaSQLType("DATETIME");
	}
}
