package com.zoho.creator.cpa.manager;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cda.access.db.DBSource;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.assist.fieldoption.collection.DistinctValues;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.FormStatistics;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.CacheExpiryTime;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;

import java.util.List;

/**
 * Instances come only from CPAObjectProvider through the static factories below. Every factory
 * overload ends in the two-argument version.
 */
public interface QueryManager {

	@Deprecated
	public static QueryManager getInstance() {
		// Deprecated shortcut that uses DBSource._MASTER and DataContext.LIVE.
		return getInstance(DBSource._MASTER, DataContext.LIVE);
	}

	@Deprecated
	public static QueryManager getInstance(DBSource dbSource) {
		// Deprecated shortcut that keeps the given source and uses DataContext.LIVE.
		return getInstance(dbSource, DataContext.LIVE);
	}

	/**
	 * Creates a new instance of a QueryManager on the master DB source.
	 *
	 * @param dataContext the {@link DataContext} to query in
	 * @return Instance of QueryManager
	 */
	public static QueryManager getInstance(DataContext dataContext) {
		return getInstance(DBSource._MASTER, dataContext);
	}

	public static QueryManager getInstance(DBSource dbSource, DataContext dataContext) {
		// The cache expiry is always CacheExpiryTime._0_SEC here. No factory on this interface
		// lets a caller pick another expiry.
		return CPAObjectProvider.getInstance().getQueryManagerInstance(dbSource, CacheExpiryTime._0_SEC, dataContext);
	}

	public RecordSet getRecordSet(RecordQuery query) throws Exception;

	/**
	 * Deprecated batch-size variant. Cursor-based fetching goes through getCursorRecordSet with
	 * CursorParams instead.
	 */
	@Deprecated
	public RecordSet getRecordSet(RecordQuery query, BatchSize batchSize) throws Exception;

	/**
	 * Fetches records progressively using a cursor.
	 * 
	 * @param query {@link RecordQuery} the query to run.
	 * @param cursorParams {@link CursorParams} meta information required to perform progressive fetching.
	 * @throws Exception
	 * @return {@link RecordSet} resultSet
	 */
	public RecordSet getCursorRecordSet(RecordQuery query, CursorParams cursorParams) throws Exception;

	/**
	 * Fetches the next records of an existing cursor.
	 * 
	 * @param cursorId of the cursor to iterate.
	 * @param accessToken {@link AccessToken}
	 * @throws Exception
	 * @return {@link RecordSet} resultSet
	 */
	public RecordSet getCursorRecordSet(String cursorId, AccessToken accessToken) throws Exception;

	/**
	 * Returns the information of a cursor.
	 * 
	 * @param cursorId of the cursor.
	 * @param accessToken {@link AccessToken}
	 * @throws Exception
	 * @return {@link CursorInfo} cursor information
	 */
	public CursorInfo getCursorInfo(String cursorId, AccessToken accessToken) throws Exception;

	/**
	 * Deprecated lookup by owner and form link names rather than by a RecordQuery.
	 */
	@Deprecated
	public RecordSet getRecordSet(String ownerName, String formLinkName, AccessToken accessToken) throws Exception;

	@Deprecated
	public String[] getProgressiveFetchIdentifiers(RecordQuery query, BatchSize batchSize, AccessToken accessToken) throws Exception;

	public AggregateSet getAggregateSet(AggregateQuery query) throws Exception;

	public void persistRecordSet(RecordSet responseSet) throws Exception;

	/**
	 * Deprecated overload that takes a raw Criteria. The FieldCriteria overload has the same form
	 * id and return type.
	 */
	@Deprecated
	public List<Long> delete(Long formId, Criteria criteria) throws Exception;

	public List<Long> delete(Long formId, FieldCriteria criteria) throws Exception;

	/**
	 * This is the only query method here that declares no checked exception.
	 */
	public FormStatistics getFormStatistics(Long formId);

	public List<Long> getPKValues(Long formId, FieldCriteria criteria, SortField[] orderBy, Range range) throws Exception;

	/**
	 * Deprecated Criteria form of getPKValues. Ordering and range parameters match the
	 * FieldCriteria overload.
	 */
	@Deprecated
	public List<Long> getPKValues(Long formId, Criteria criteria, SortField[] orderBy, Range range) throws Exception;

	@Deprecated
	public FieldOptions getFieldOptions(FieldParams params) throws Exception;

	public FieldOptions getAllFieldOptions(FieldParams params) throws Exception;

	public FieldOptions getLimitedFieldOptions(FieldParams params) throws Exception;

	public DistinctValues getLimitedDistinctValues(DistinctValueParams distinctValueParams, LimitedOptionsPhaseLimit limit) throws Exception;

	public SelectionFieldOptions getValidSelectionFieldOptions(Long selectionFieldId, String... options) throws Exception;
}
