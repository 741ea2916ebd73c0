/*
 * Stores record-id caches in three database tables. Form_Cache_Pool holds one row per pool,
 * Form_Cache_Pool_Buckets holds numbered buckets under a pool, and Form_cache_Pool_Record_Ids
 * holds one blob of record ids per bucket. A caller creates a pool, fills it bucket by bucket with
 * putBucketData and marks it finalised. It then reads the pool back by getting the first bucket id
 * from getBucketId and calling getBucketData repeatedly, since each result carries the next
 * bucket's id. Lookups filter on both the pool id and the creator space id from BatchProcessUtil,
 * so a pool id is resolved separately within each space.
 */
package com.zoho.creator.cpaimpl.batchprocess;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolApi;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolBucketData;
import com.zoho.creator.cpa.batchprocess.cache.FormCachePoolInfo;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.exception.CacheException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.batchprocess.util.BatchProcessUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.compress.utils.IOUtils;

/**
 * Declares no fields besides the shared instance; all cache state lives in the database tables
 * rather than in this object.
 */
public class FormCachePoolApiImpl implements FormCachePoolApi {
	private static final FormCachePoolApiImpl INSTANCE = new FormCachePoolApiImpl();
	
	public static FormCachePoolApiImpl getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Generates the FORM_CACHE_ID surrogate key that bucket rows later join on, then inserts the
	 * pool row. Values are bound by position, so their order must match the order in which columns
	 * are added to the LinkedHashSet, which keeps insertion order.
	 */
	public void createFormCachePool(FormCachePoolInfo formCachePoolInfo) throws Exception {
		try {
			TableDefinition tableDef =MetaDataUtil.getTableDefinitionByName("Form_Cache_Pool");
			Long formCacheId = (Long) CPAUtil.generateUniqueValue(tableDef, "FORM_CACHE_ID");
	
			LinkedHashSet<Column> columns = new LinkedHashSet<>();
			columns.add(Column.getColumn("Form_Cache_Pool", "FORM_CACHE_ID"));
			columns.add(Column.getColumn("Form_Cache_Pool", "CREATOR_SPACE_ID"));
			columns.add(Column.getColumn("Form_Cache_Pool", "FORM_CACHE_POOL_ID"));
			columns.add(Column.getColumn("Form_Cache_Pool", "FORM_ID"));
			columns.add(Column.getColumn("Form_Cache_Pool", "BATCH_SIZE"));
			columns.add(Column.getColumn("Form_Cache_Pool", "ACCESS_TOKEN"));
			columns.add(Column.getColumn("Form_Cache_Pool", "IS_FINALISED"));
			columns.add(Column.getColumn("Form_Cache_Pool", "EXPIRY_DATETIME"));

			try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Form_Cache_Pool", columns)) {
				insertStatement.setValue(1, BasicDataType.BIGINT, formCacheId);
				// Ties the row to the current creator space id; every later lookup filters on this
				// value.
				insertStatement.setValue(2, BasicDataType.BIGINT, BatchProcessUtil.getCreatorUserId());
				insertStatement.setValue(3, BasicDataType.CHAR, formCachePoolInfo.getFormCachePoolId());
				insertStatement.setValue(4, BasicDataType.BIGINT, formCachePoolInfo.getFormId());
				insertStatement.setValue(5, BasicDataType.INTEGER, formCachePoolInfo.getBatchSize().getIntValue());
				// Only the token's zuid is stored, and getFormCachePoolInfo rebuilds an
				// AccessToken from that value alone.
				insertStatement.setValue(6, BasicDataType.BIGINT, formCachePoolInfo.getAccessToken().getZuid());
				insertStatement.setValue(7, BasicDataType.BOOLEAN, formCachePoolInfo.isFinalised());
				// Sets expiry one day ahead: 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in
				// int arithmetic before it is added to the long clock value.
				// deleteCacheForOnPremise removes pools once this time has passed.
				insertStatement.setValue(8, BasicDataType.DATETIME, new Timestamp(System.currentTimeMillis() + (24 * 60 * 60 * 1000)));

				insertStatement.executeUpdate();
			}
		} catch (Exception e) {
			// Any failure in this method is reported as CACHE_WRITE_ERROR with the cause attached.
			throw new CacheException(CacheException.InternalErrorCode.CACHE_WRITE_ERROR, e);
		}
	}

	/**
	 * Sets IS_FINALISED on the pool row matching this space and pool id. No affected-row count is
	 * checked, so an unknown pool id produces no error here.
	 */
	public void finaliseFormCachePool(String formCachePoolId) throws Exception {
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("Form_Cache_Pool");
			Criteria formCacheSpaceIdCriteria = ZCCriteria.get(Column.getColumn("Form_Cache_Pool", "CREATOR_SPACE_ID"), BatchProcessUtil.getCreatorUserId(), 0);
			Criteria formCachePoolIdCriteria = ZCCriteria.get(Column.getColumn("Form_Cache_Pool", "FORM_CACHE_POOL_ID"), formCachePoolId, 0);
			updateQuery.setCriteria(formCacheSpaceIdCriteria.and(formCachePoolIdCriteria));
			updateQuery.setUpdateColumn("IS_FINALISED", true);
			
			CreatorDataAccess.getDBAccess().update(updateQuery);
		} catch(Exception e) {
			throw new CacheException(CacheException.InternalErrorCode.CACHE_WRITE_ERROR, e);
		}
	}

	
	@Override
	public FormCachePoolInfo getFormCachePoolInfo(String formCachePoolId) throws Exception {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Cache_Pool"));
			selectQuery.addSelectColumn(Column.getColumn("Form_Cache_Pool", "FORM_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Form_Cache_Pool", "BATCH_SIZE"));
			selectQuery.addSelectColumn(Column.getColumn("Form_Cache_Pool", "ACCESS_TOKEN"));
			selectQuery.addSelectColumn(Column.getColumn("Form_Cache_Pool", "IS_FINALISED"));

			Criteria spaceIdCriteria = ZCCriteria.get(Column.getColumn("Form_Cache_Pool", "CREATOR_SPACE_ID"), BatchProcessUtil.getCreatorUserId(), 0);
			Criteria formCachePoolIdCriteria = ZCCriteria.get(Column.getColumn("Form_Cache_Pool", "FORM_CACHE_POOL_ID"), formCachePoolId, 0);
			selectQuery.setCriteria(spaceIdCriteria.and(formCachePoolIdCriteria));
			
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				// Only the first row is read; when no row matches, control falls through to
				// CACHE_NOT_FOUND carrying the pool id.
				if (dataSet.next()) {
					Long formId = (Long) dataSet.getValue("FORM_ID");
					// Maps the int that createFormCachePool stored back to its BatchSize enum
					// value.
					BatchProcessEnums.BatchSize batchSize = BatchProcessEnums.BatchSize.fromIntValue((Integer) dataSet.getValue("BATCH_SIZE"));
					AccessToken accessToken = new AccessToken((Long) dataSet.getValue("ACCESS_TOKEN"));
					boolean isFinalised = (boolean) dataSet.getValue("IS_FINALISED");
					
					FormCachePoolInfo formCachePool = new FormCachePoolInfo(formCachePoolId, formId, batchSize, accessToken);
					formCachePool.setIsFinalised(isFinalised);
					return formCachePool;
				}
				
				throw new CacheException(CacheException.InternalErrorCode.CACHE_NOT_FOUND, new Object[] { formCachePoolId });
			}
		} catch(Exception e) {
			// CacheExceptions, including the not-found one thrown inside the try, are rethrown
			// unchanged so their codes survive; anything else becomes CACHE_READ_ERROR.
			if (e instanceof CacheException) {
				throw e;
			}
			throw new CacheException(CacheException.InternalErrorCode.CACHE_READ_ERROR, e);
		}
	}

	/**
	 * Resolves the pool first, so a missing pool fails with CACHE_NOT_FOUND before anything is
	 * written. The bucket row is inserted before the blob row because reads reach the blob only
	 * through the bucket row's FORM_CACHE_BUCKET_ID.
	 */
	@Override
	public void putBucketData(String formCachePoolId, Long bucketId, List<Long> recordIds) throws Exception {
		try {
			Long formCacheId = getFormCacheId(formCachePoolId);
	
			TableDefinition tableDef =MetaDataUtil.getTableDefinitionByName("Form_Cache_Pool_Buckets");
			Long formCacheBucketId = (Long) CPAUtil.generateUniqueValue(tableDef, "FORM_CACHE_BUCKET_ID");
						
			addBucket(formCacheId, formCacheBucketId, bucketId);
	
			// Packs each id into 8 bytes in ByteBuffer's default big-endian order. For example,
			// three ids give a 24-byte blob, and an empty list gives an empty one. getBucketData
			// decodes them in the same order.
			ByteBuffer byteBuffer = ByteBuffer.allocate(Long.BYTES * recordIds.size());
			recordIds.forEach(byteBuffer::putLong);
			byteBuffer.position(0);
	
			LinkedHashSet<Column> columns = new LinkedHashSet<>();
			columns.add(Column.getColumn("Form_cache_Pool_Record_Ids", "FORM_CACHE_BUCKET_ID"));
			columns.add(Column.getColumn("Form_cache_Pool_Record_Ids", "RECORD_IDS"));
			
			// Streams the buffer's whole backing array as the BLOB value.
			try (InputStream recordIdsInputStream = new ByteArrayInputStream(byteBuffer.array())) {
				try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Form_cache_Pool_Record_Ids", columns)) {
					insertStatement.setValue(1, BasicDataType.BIGINT, formCacheBucketId);
					insertStatement.setValue(2, BasicDataType.BLOB, recordIdsInputStream);
					
					insertStatement.executeUpdate();
				}
			}
		} catch(Exception e) {
			if (e instanceof CacheException) {
				throw e;
			}
			throw new CacheException(CacheException.InternalErrorCode.CACHE_WRITE_ERROR, e);
		}
	}
	
	/**
	 * Reads a bucket from its first record by passing no starting id.
	 */
	@Override
	public FormCachePoolBucketData getBucketData(String formCachePoolId, Long bucketId) throws Exception {
		return getBucketData(formCachePoolId, bucketId, null);
	}
	
	/**
	 * Loads the bucket's blob, decodes it into ids and then looks up the following bucket for
	 * paging. A null next id in the result means no bucket with a higher id exists in this pool.
	 */
	@Override
	public FormCachePoolBucketData getBucketData(String formCachePoolId, Long bucketId, Long fromRecordId) throws Exception {
		try {
			SelectQuery selectQuery = getRecordIdsSelectQuery(formCachePoolId, bucketId);
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (dataSet.next()) {
					byte[] recordIdsByteArray;
					try (InputStream recordIdsInputStream = (InputStream) dataSet.getValue("RECORD_IDS")) {
						recordIdsByteArray = IOUtils.toByteArray(recordIdsInputStream);
					}
					
					// 100000 is only the initial capacity, and the list grows past it if needed.
					List<Long> recordIds = new ArrayList<>(100000);
					ByteBuffer recordIdsByteBuffer = ByteBuffer.wrap(recordIdsByteArray);
					// Decodes 8 bytes at a time; a trailing remainder shorter than 8 bytes is left
					// unread.
					while (recordIdsByteBuffer.remaining() >= Long.BYTES) {
						recordIds.add(recordIdsByteBuffer.getLong());
					}
					
					// Keeps the ids from the first occurrence of fromRecordId onward, including
					// that id, so [10, 20, 30] with 20 gives [20, 30]. When the id is absent,
					// indexOf returns -1, subList throws, and the caller sees CACHE_READ_ERROR.
					// The kept list is a subList view over the decoded list.
					if (fromRecordId != null) {
						int indexOfFromRecordId = recordIds.indexOf(fromRecordId);
						recordIds = recordIds.subList(indexOfFromRecordId, recordIds.size());
					}
					
					Long nextBucketId = getNextBucketId(formCachePoolId, bucketId);
					return new FormCachePoolBucketData(bucketId, recordIds, nextBucketId);
				}
				
				throw new CacheException(CacheException.InternalErrorCode.CACHE_NOT_FOUND, new Object[] { formCachePoolId + ", BucketId : " + bucketId });
			}
		} catch(Exception e) {
			if (e instanceof CacheException) {
				throw e;
			}
			throw new CacheException(CacheException.InternalErrorCode.CACHE_READ_ERROR, e);
		}
	}

	/**
	 * Removes expired pool rows in every creator space, because expiry time is the only criterion
	 * and no space filter is added. Any failure becomes CACHE_DELETE_ERROR.
	 */
	public void deleteCacheForOnPremise() throws Exception {
		try {
			DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable("Form_Cache_Pool"));
			// pools whose expiry time is earlier than now
			Criteria expiryCriteria = ZCCriteria.get(Column.getColumn("Form_Cache_Pool", "EXPIRY_DATETIME"), new Timestamp(System.currentTimeMillis()), 7);
			deleteQuery.setCriteria(expiryCriteria);
	
			CreatorDataAccess.getDBAccess().delete(deleteQuery);
		} catch (Exception e) {
			throw new CacheException(CacheException.InternalErrorCode.CACHE_DELETE_ERROR , e);
		}
	}

	/**
	 * Passing -1 makes the lookup return the lowest bucket id above -1, which is where a walk
	 * through the pool starts. The result is null when the pool has no such bucket or does not
	 * exist in this space.
	 */
	public Long getBucketId(String formCachePoolId) throws Exception {
		return getNextBucketId(formCachePoolId, -1L);
	}
	
	/**
	 * Joins buckets to their pool so the space and pool-id filters apply. Sorting on BUCKET_ID
	 * with a one-row range then keeps a single match, the next bucket after bucketId. Bucket ids
	 * need not be contiguous: with buckets 1, 4 and 9, asking after 4 returns 9, and asking after
	 * 9 returns null.
	 */
	private Long getNextBucketId(String formCachePoolId, Long bucketId) throws Exception {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Cache_Pool_Buckets"));
			selectQuery.addSelectColumn(Column.getColumn("Form_Cache_Pool_Buckets", "BUCKET_ID"));
			selectQuery.addSortColumn(new SortColumn(new Column("Form_Cache_Pool_Buckets", "BUCKET_ID"), true));
			selectQuery.setRange(new Range(0, 1));
			selectQuery.addJoin(new Join("Form_Cache_Pool_Buckets", "Form_Cache_Pool", new String[] { "FORM_CACHE_ID" }, new String[] { "FORM_CACHE_ID" }, 2));
			
			Criteria spaceIdCriteria = ZCCriteria.get(Column.getColumn("Form_Cache_Pool", "CREATOR_SPACE_ID"), BatchProcessUtil.getCreatorUserId(), 0);
			Criteria formCachePoolIdCriteria = ZCCriteria.get(Column.getColumn("Form_Cache_Pool", "FORM_CACHE_POOL_ID"), formCachePoolId, 0);
			// smallest bucket id greater than the given one
			Criteria bucketIdCriteria = ZCCriteria.get(Column.getColumn("Form_Cache_Pool_Buckets", "BUCKET_ID"), bucketId, 5);
			selectQuery.setCriteria(spaceIdCriteria.and(formCachePoolIdCriteria).and(bucketIdCriteria));
			
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (dataSet.next()) {
					return (Long) dataSet.getValue("BUCKET_ID");
				}
				
				return null;
			}
		} catch(Exception e) {
			if (e instanceof CacheException) {
				throw e;
			}
			throw new CacheException(CacheException.InternalErrorCode.CACHE_READ_ERROR, e);
		}
	}
	
	/**
	 * Links the caller's bucket number to the pool through formCacheId and gives the row its own
	 * generated formCacheBucketId, which the record-id row references.
	 */
	private void addBucket(Long formCacheId, Long formCacheBucketId, Long bucketId) throws Exception {
		try {
			LinkedHashSet<Column> columns = new LinkedHashSet<>();
			columns.add(Column.getColumn("Form_Cache_Pool_Buckets", "FORM_CACHE_BUCKET_ID"));
			columns.add(Column.getColumn("Form_Cache_Pool_Buckets", "FORM_CACHE_ID"));
			columns.add(Column.getColumn("Form_Cache_Pool_Buckets", "BUCKET_ID"));
	
			try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Form_Cache_Pool_Buckets", columns)) {
				insertStatement.setValue(1, BasicDataType.BIGINT, formCacheBucketId);
				insertStatement.setValue(2, BasicDataType.BIGINT, formCacheId);
				insertStatement.setValue(3, BasicDataType.BIGINT, bucketId);
	
				insertStatement.executeUpdate();
			}
		} catch(Exception e) {
			throw new CacheException(CacheException.InternalErrorCode.CACHE_WRITE_ERROR, e);
		}
	}
	
	/**
	 * Maps the caller-facing pool id to the generated FORM_CACHE_ID within the current space, or
	 * throws CACHE_NOT_FOUND when no row matches.
	 */
	private Long getFormCacheId(String formCachePoolId) throws Exception {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Cache_Pool"));
			selectQuery.addSelectColumn(Column.getColumn("Form_Cache_Pool", "FORM_CACHE_ID"));
	
			Criteria spaceIdCriteria = ZCCriteria.get(Column.getColumn("Form_Cache_Pool", "CREATOR_SPACE_ID"), BatchProcessUtil.getCreatorUserId(), 0);
			Criteria formCachePoolIdCriteria = ZCCriteria.get(Column.getColumn("Form_Cache_Pool", "FORM_CACHE_POOL_ID"), formCachePoolId, 0);
			selectQuery.setCriteria(spaceIdCriteria.and(formCachePoolIdCriteria));
	
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (dataSet.next()) {
					// The value is unboxed to long and boxed back to Long for the return.
					return (long) dataSet.getValue("FORM_CACHE_ID");
				}
				
				throw new CacheException(CacheException.InternalErrorCode.CACHE_NOT_FOUND, new Object[] { formCachePoolId });
			}
		} catch(Exception e) {
			if (e instanceof CacheException) {
				throw e;
			}
			throw new CacheException(CacheException.InternalErrorCode.CACHE_READ_ERROR, e);
		}
	}

	/**
	 * Builds, but does not run, a query that reaches the record-id blob through the bucket and
	 * pool rows, selecting one bucket number of one pool in the current space. It has no catch of
	 * its own, so errors reach getBucketData's handler.
	 */
	private SelectQuery getRecordIdsSelectQuery(String formCachePoolId, Long bucketId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_cache_Pool_Record_Ids"));
		selectQuery.addSelectColumn(Column.getColumn("Form_cache_Pool_Record_Ids", "RECORD_IDS"));
		selectQuery.addJoin(new Join("Form_cache_Pool_Record_Ids", "Form_Cache_Pool_Buckets", new String[] { "FORM_CACHE_BUCKET_ID" }, new String[] { "FORM_CACHE_BUCKET_ID" }, 2));
		selectQuery.addJoin(new Join("Form_Cache_Pool_Buckets", "Form_Cache_Pool", new String[] { "FORM_CACHE_ID" }, new String[] { "FORM_CACHE_ID" }, 2));

		Criteria spaceIdCriteria = ZCCriteria.get(Column.getColumn("Form_Cache_Pool", "CREATOR_SPACE_ID"), BatchProcessUtil.getCreatorUserId(), 0);
		Criteria formCachePoolIdCriteria = ZCCriteria.get(Column.getColumn("Form_Cache_Pool", "FORM_CACHE_POOL_ID"), formCachePoolId, 0);
		Criteria bucketIdCriteria = ZCCriteria.get(Column.getColumn("Form_Cache_Pool_Buckets", "BUCKET_ID"), bucketId, 0);
		selectQuery.setCriteria(spaceIdCriteria.and(formCachePoolIdCriteria).and(bucketIdCriteria));
		
		return selectQuery;
	}
}
