/*
 * Read and write entry point for form records: fetching record sets, cursors, aggregates and
 * primary keys, deleting and persisting records, and loading field options. Each instance is tied
 * to a QueryParams value. One instance is prebuilt for every DataContext with CREATOR origin and
 * 30000L, and any other params get a fresh instance that is not cached. Most methods delegate to
 * ReadWriteHandler or the options handlers without using the instance's params; only the unified
 * field option methods pass queryParams along, so only those results depend on which instance was
 * used.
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
import com.zoho.creator.cpa.interfaces.FormStatistics;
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
import com.zoho.creator.cpaimpl.tmodel.impl.FormStatisticsImpl;
import com.zoho.creator.cpaimpl.tmodel.process.FieldOptionsHandler;
import com.zoho.creator.cpaimpl.tmodel.process.ReadWriteHandler;
import com.zoho.creator.cpaimpl.tmodel.process.UnifiedFieldOptionsHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryManagerImpl implements QueryManager
{
	/**
	 * Keyed by QueryParams, so lookups rely on its equals and hashCode; the map is filled once in
	 * the static block and only read after that.
	 */
	private static final Map<QueryParams, QueryManagerImpl> QM_DEFAULT_INSTANCES;
	static
	{
		QM_DEFAULT_INSTANCES=new HashMap<>();
		// One entry per DataContext value, each with CREATOR origin and 30000L; getInstance hits
		// the cache only for params equal to one of these.
		Arrays.stream(CPAEnums.DataContext.values()).map(ctx->new QueryParams(ctx, CPAEnums.DataOrigin.CREATOR, 30000L)).forEach(qp->QM_DEFAULT_INSTANCES.put(qp, new QueryManagerImpl(qp)));
	}
	
	private final QueryParams queryParams;
	private QueryManagerImpl(QueryParams queryParams)
	{
		this.queryParams=queryParams;
	}
	
	public static QueryManagerImpl getInstance(QueryParams queryParams)
	{
	    QueryManagerImpl instance=QM_DEFAULT_INSTANCES.get(queryParams);
	    // A miss builds an instance that is never stored, so two calls with the same uncached
	    // params return different objects.
	    if(instance==null)
	    {
	        instance=new QueryManagerImpl(queryParams);
	    }
		return instance;
	}

	/**
	 * The manager for the LIVE context, as QueryManager.getInstance() gives it.
	 */
	public static QueryManagerImpl getInstance()
	{
		// These params equal the prebuilt LIVE entry whenever QueryParams compares by value, so
		// the cached instance is returned.
		return getInstance(new QueryParams(CPAEnums.DataContext.LIVE, CPAEnums.DataOrigin.CREATOR, 30000L));
	}

	public QueryParams getQueryParams()
	{
		return queryParams;
	}

	@Override
	public RecordSet getRecordSet(RecordQuery recQuery) throws Exception
	{
		return ReadWriteHandler.getInstance().getRecordSet(recQuery);
	}
	
	@Override
	@Deprecated
	public RecordSet getRecordSet(RecordQuery recQuery, CPAEnums.BatchSize batchSize) throws Exception
    {
        // The batch size is written into the caller's RecordQuery before the read, so that query
        // keeps the size afterwards.
        recQuery.setBatchSize(batchSize);
        return ReadWriteHandler.getInstance().getRecordSet(recQuery);
    }
	
	@Override
	public RecordSet getCursorRecordSet(RecordQuery recQuery, CursorParams cursorParams) throws Exception
	{
		return ReadWriteHandler.getInstance().getCursorRecordSet(recQuery,cursorParams);
	}
	
	public RecordSet getCursorRecordSet(String recordCursor,AccessToken accessToken) throws Exception
	{
		return ReadWriteHandler.getInstance().getCursorRecordSet(recordCursor,accessToken);
	}
	
	public CursorInfo getCursorInfo(String recordCursor,AccessToken accessToken) throws Exception
	{
		return ReadWriteHandler.getInstance().getCursorInfo(recordCursor,accessToken);
	}
	
	@Override
	public AggregateSet getAggregateSet(AggregateQuery aggQuery) throws Exception
	{
		return ReadWriteHandler.getInstance().getAggregateSet(aggQuery);
	}
	
	@Override
	public void persistRecordSet(RecordSet recordSet) throws Exception
	{
        // Persisting goes through the CPAPersistenceBean, looked up by name on each call, rather
        // than through ReadWriteHandler like the reads and deletes.
        PersistenceBean bean = (PersistenceBean)BeanUtil.lookup("CPAPersistenceBean");
        bean.persistRecordSet(recordSet);
	}
	
	@Override
	public List<Long> delete(Long formId, Criteria criteria) throws Exception
	{
		// The two delete overloads differ only in criteria type, raw query Criteria here and
		// FieldCriteria below; both return the Long list from ReadWriteHandler.
		return ReadWriteHandler.getInstance().delete(formId,criteria);
	}
	
	@Override
	public List<Long> delete(Long formId, FieldCriteria fieldCriteria) throws Exception
	{
		return ReadWriteHandler.getInstance().delete(formId,fieldCriteria);
	}
	
	@Override
	public List<Long> getPKValues(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws Exception
	{
		return ReadWriteHandler.getInstance().getPKValues(formId, fieldCriteria, sortFields, range);
	}
	
	@Override
	public List<Long> getPKValues(Long formId, Criteria criteria, SortField[] sortFields, Range range) throws Exception
	{
		return ReadWriteHandler.getInstance().getPKValues(formId, criteria, sortFields, range);
	}

	@Override
	public RecordSet getRecordSet(String recordSetIdentifier, String batchIdentifier, AccessToken accessToken) throws Exception
	{
		return ReadWriteHandler.getInstance().getRecordSet(recordSetIdentifier, batchIdentifier, accessToken);
	}

	@Override
	public String[] getProgressiveFetchIdentifiers(RecordQuery recQuery, CPAEnums.BatchSize batchSize, AccessToken accessToken) throws Exception
	{
		return ReadWriteHandler.getInstance().getProgressiveFetchIdentifiers(recQuery, batchSize, accessToken);
	}

	@Override
	public FormStatistics getFormStatistics(Long formId)
	{
		// No exception is declared; the statistics object comes straight from FormStatisticsImpl
		// for the form.
		return FormStatisticsImpl.getInstance(formId);
	}

	@Override
	@Deprecated
	public FieldOptions getFieldOptions(FieldParams fieldParams) throws Exception
	{
		// Older path through FieldOptionsHandler that ignores queryParams; getAllFieldOptions is
		// the variant that passes them.
		return FieldOptionsHandler.getInstance().getFieldOptions(fieldParams);
	}
	
	@Override
	public FieldOptions getAllFieldOptions(FieldParams fieldParams) throws Exception
    {
        // Passing queryParams here is what lets the data context of this instance shape the
        // options returned.
        return UnifiedFieldOptionsHandler.getInstance().getAllFieldOptions(fieldParams, queryParams);
    }
	
	public FieldOptions getLimitedFieldOptions(FieldParams fieldParams,CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception
    {
        return UnifiedFieldOptionsHandler.getInstance().getLimitedFieldOptions(fieldParams, ltdOptionsPhaseLimit, queryParams);
    }
	
	@Override
	public SelectionFieldOptions getValidSelectionFieldOptions(Long selectionFieldId, String... options) throws Exception
	{
		return UnifiedFieldOptionsHandler.getInstance().getValidSelectionFieldOptions(queryParams, selectionFieldId, options);
	}
	
	public DistinctValues getLimitedDistinctValues(DistinctValueParams distinctValueParams,CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception
	{
	    // DistinctValueParams goes through the same limited options call as FieldParams, and the
	    // result is cast to DistinctValues.
	    return (DistinctValues) UnifiedFieldOptionsHandler.getInstance().getLimitedFieldOptions(distinctValueParams, ltdOptionsPhaseLimit, queryParams);
	}
	
	
}
