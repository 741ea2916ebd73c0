/*
 * Serves record reads, cursor paging, aggregates, deletes, primary-key lookups and field-option
 * queries by handing each call to a process handler. The QueryParams held per instance goes to
 * ReadWriteHandler.getInstance for reads, deletes and key lookups, and to the limited field-option
 * calls, while full field options, valid selection options and persistence ignore it. Instances
 * are shared: one per DataContext is built when the class loads, and getInstance returns it when
 * the given params match a prebuilt key.
 */
package com.zoho.creator.cpaimpl.tmodel.manager;

import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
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
import com.zoho.creator.cpa.persistence.PersistenceBean;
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
	 * Keyed by QueryParams, so a lookup hits only when the caller's params are equal, under
	 * QueryParams' equals and hashCode, to one built in the static block; the map is filled once
	 * during class initialisation and not written afterwards.
	 */
	private static final Map<QueryParams, QueryManagerImpl> QM_DEFAULT_INSTANCES = new HashMap<>();

	static {
		// Builds one QueryParams for every DataContext constant, each with the same value 30000L,
		// and maps it to its own instance, so a new DataContext constant gets a default instance
		// with no change here.
		Arrays.stream(CPAEnums.DataContext.values()).map(ctx -> new QueryParams(ctx, 30000L))
				.forEach(qp -> QM_DEFAULT_INSTANCES.put(qp, new QueryManagerImpl(qp)));
	}

	private final QueryParams queryParams;

	private QueryManagerImpl(QueryParams queryParams) {
		this.queryParams = queryParams;
	}

	/**
	 * Returns the shared default when the params match a prebuilt key; otherwise a fresh instance
	 * is built on every call and not stored, so two such calls with equal params yield distinct
	 * objects.
	 */
	public static QueryManagerImpl getInstance(QueryParams queryParams) {
		QueryManagerImpl instance = QM_DEFAULT_INSTANCES.get(queryParams);
		if (instance == null) {
			instance = new QueryManagerImpl(queryParams);
		}
		return instance;
	}

	public QueryParams getQueryParams() {
		return queryParams;
	}

	@Override
	public RecordSet getRecordSet(RecordQuery recQuery) throws Exception {
		return ReadWriteHandler.getInstance(queryParams).getRecordSet(recQuery);
	}

	@Override
	@Deprecated
	public RecordSet getRecordSet(RecordQuery recQuery, CPAEnums.BatchSize batchSize) throws Exception {
		// Sets the batch size on the caller's query object itself, so it stays on that query if
		// the caller reuses it.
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
		// The persistence bean is looked up by name on every call, and this instance's params play
		// no part in the write.
		PersistenceBean persistenceBean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		persistenceBean.persistRecordSet(recordSet);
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
	public List<Long> getPKValues(Long formId, FieldCriteria criteria, SortField[] sortFields, Range range) throws Exception {
		return ReadWriteHandler.getInstance(queryParams).getPKValues(formId, criteria, sortFields, range);
	}

	@Override
	@Deprecated
	public FieldOptions getFieldOptions(FieldParams fieldParams) throws Exception {
		return FieldOptionsHandler.getInstance().getFieldOptions(fieldParams);
	}

	@Override
	public FieldOptions getAllFieldOptions(FieldParams fieldParams) throws Exception {
		return UnifiedFieldOptionsHandler.getInstance().getAllFieldOptions(fieldParams);
	}

	@Override
	public FieldOptions getLimitedFieldOptions(FieldParams fieldParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception {
		// Unlike getAllFieldOptions, the limited variants pass this instance's params along with
		// the phase limit.
		return UnifiedFieldOptionsHandler.getInstance().getLimitedFieldOptions(fieldParams, queryParams, ltdOptionsPhaseLimit);
	}

	@Override
	public SelectionFieldOptions getValidSelectionFieldOptions(Long selectionFieldId, String... options) throws Exception {
		return UnifiedFieldOptionsHandler.getInstance().getValidSelectionFieldOptions(selectionFieldId, options);
	}

	@Override
	public DistinctValues getLimitedDistinctValues(DistinctValueParams distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception {
		// Distinct values are served by the same handler method as limited field options, so the
		// result is cast; a result that is not a DistinctValues raises ClassCastException here.
		return (DistinctValues) UnifiedFieldOptionsHandler.getInstance().getLimitedFieldOptions(distinctValueParams, queryParams, ltdOptionsPhaseLimit);
	}
}
