/*
 * Serves record reads, cursors, aggregates, writes, deletes and field-option lookups for one fixed
 * QueryParams by forwarding each call to a handler. Instances come from getInstance. It returns a
 * shared default for each data context with the CREATOR origin, and a fresh instance for any other
 * QueryParams. Record and aggregate work goes through ReadWriteHandler, fetched again on every
 * call. Field options go through FieldOptionsHandler or UnifiedFieldOptionsHandler, with this
 * instance's QueryParams passed along. The class holds no state besides that QueryParams.
 */
package com.zoho.creator.cpaimpl.tmodel.manager;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.assist.fieldoption.collection.DistinctValues;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.process.FieldOptionsHandler;
import com.zoho.creator.cpaimpl.tmodel.process.ReadWriteHandler;
import com.zoho.creator.cpaimpl.tmodel.process.UnifiedFieldOptionsHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryManagerImpl implements QueryManager {

	/**
	 * Filled only by the static block below and only read afterward, so a lookup hits only when
	 * QueryParams equals and hashCode match one of the keys built there.
	 */
	private static final Map<QueryParams, QueryManagerImpl> QM_DEFAULT_INSTANCES = new HashMap<>();
	
	static {
		// Builds one default per DataContext value, each with origin CREATOR and the value 30000L.
		// A QueryParams that differs from these in any compared field falls through to a new
		// instance.
		Arrays.stream(CPAEnums.DataContext.values())
				.map(ctx -> new QueryParams(ctx, CPAEnums.DataOrigin.CREATOR, 30000L))
				.forEach(qp -> QM_DEFAULT_INSTANCES.put(qp, new QueryManagerImpl(qp)));
	}
	
	private final QueryParams queryParams;
	
	/**
	 * Private, so instances come only from getInstance and the static block.
	 */
	private QueryManagerImpl(QueryParams queryParams) {
		this.queryParams = queryParams;
	}
	
	/**
	 * A miss returns a new instance that is not stored in the map. Two calls with the same
	 * non-default QueryParams therefore return two distinct objects.
	 */
	public static QueryManagerImpl getInstance(QueryParams queryParams) {
		QueryManagerImpl retTmodelFactoryImpl = QM_DEFAULT_INSTANCES.get(queryParams);
		if (retTmodelFactoryImpl == null) {
			retTmodelFactoryImpl = new QueryManagerImpl(queryParams);
		}
		return retTmodelFactoryImpl;
	}
	
	public QueryParams getQueryParams() {
		return queryParams;
	}
	
	@Override
	public RecordSet getRecordSet(RecordQuery recQuery) throws Exception {
		// The handler is looked up on every call with this instance's QueryParams rather than kept
		// in a field.
		return ReadWriteHandler.getInstance(queryParams).getRecordSet(recQuery);
	}
	
	@Override
	@Deprecated
	public RecordSet getRecordSet(RecordQuery recQuery, CPAEnums.BatchSize batchSize) throws Exception {
		// Writes the batch size into the caller's query before delegating, so the change stays on
		// recQuery after the call returns.
		recQuery.setBatchSize(batchSize);
		return ReadWriteHandler.getInstance(queryParams).getRecordSet(recQuery);
	}
	
	@Override
	public RecordSet getCursorRecordSet(RecordQuery recQuery, CursorParams cursorParams) throws Exception {
		return ReadWriteHandler.getInstance(queryParams).getCursorRecordSet(recQuery, cursorParams);
	}
	
	@Override
	public RecordSet getCursorRecordSet(String recordCursor, AccessToken accessToken) throws Exception {
		return ReadWriteHandler.getInstance(queryParams).getCursorRecordSet(recordCursor, accessToken);
	}
	
	@Override
	public CursorInfo getCursorInfo(String recordCursor, AccessToken accessToken) throws Exception {
		return ReadWriteHandler.getInstance(queryParams).getCursorInfo(recordCursor, accessToken);
	}
	
	@Override
	public AggregateSet getAggregateSet(AggregateQuery aggQuery) throws Exception {
		return ReadWriteHandler.getInstance(queryParams).getAggregateSet(aggQuery);
	}
	
	@Override
	public void persistRecordSet(RecordSet recordSet) throws Exception {
		ReadWriteHandler.getInstance(queryParams).persistRecordSet(recordSet);
	}
	
	@Override
	public List<Long> delete(Long formId, Criteria criteria) throws Exception {
		return ReadWriteHandler.getInstance(queryParams).delete(formId, criteria);
	}
	
	@Override
	public List<Long> delete(Long formId, FieldCriteria fieldCriteria) throws Exception {
		return ReadWriteHandler.getInstance(queryParams).delete(formId, fieldCriteria);
	}
	
	@Override
	public List<Long> getPKValues(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws Exception {
		return ReadWriteHandler.getInstance(queryParams).getPKValues(formId, fieldCriteria, sortFields, range);
	}
	
	@Override
	@Deprecated
	public FieldOptions getFieldOptions(FieldParams fieldParams) throws Exception {
		// Uses the older FieldOptionsHandler, whereas the methods below use
		// UnifiedFieldOptionsHandler. The two handlers take queryParams in different argument
		// positions.
		return FieldOptionsHandler.getInstance().getFieldOptions(fieldParams, queryParams);
	}
	
	@Override
	public FieldOptions getAllFieldOptions(FieldParams fieldParams) throws Exception {
		return UnifiedFieldOptionsHandler.getInstance().getAllFieldOptions(fieldParams, queryParams);
	}
	
	@Override
	public FieldOptions getLimitedFieldOptions(FieldParams fieldParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception {
		return UnifiedFieldOptionsHandler.getInstance().getLimitedFieldOptions(fieldParams, ltdOptionsPhaseLimit, queryParams);
	}
	
	@Override
	public SelectionFieldOptions getValidSelectionFieldOptions(Long selectionFieldId, String... options) throws Exception {
		// options is a varargs array, so it may be empty. It is handed on as given, after
		// queryParams and the field id.
		return UnifiedFieldOptionsHandler.getInstance().getValidSelectionFieldOptions(queryParams, selectionFieldId, options);
	}

	@Override
	public DistinctValues getLimitedDistinctValues(DistinctValueParams distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception {
		// Reuses the limited field-options path with the distinct-value parameters and casts the
		// result. Any result that is not a DistinctValues throws ClassCastException here.
		return (DistinctValues) UnifiedFieldOptionsHandler.getInstance().getLimitedFieldOptions(distinctValueParams, ltdOptionsPhaseLimit, queryParams);
	}
}
