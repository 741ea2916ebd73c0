/*
 * Wraps a QueryManager so that, when this object is the handler of a dynamic proxy, each call runs
 * with a fixed QueryParams placed in the shared CPAUtil.QUERY_PARAMS holder. invoke binds the
 * params and reflectively calls the same method on this object. The matching override then
 * forwards to the wrapped manager, which can read the params from the holder. Afterwards the
 * previous params are restored, so nested proxied calls see their own params and the outer
 * caller's setting survives. Calling the QueryManager methods directly on this object skips invoke
 * and binds nothing.
 */
package com.zoho.creator.cpaimpl.proxy;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.DistinctValues;
import com.zoho.creator.cpa.interfaces.FormStatistics;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

public class QueryManagerProxy implements InvocationHandler,QueryManager{
	
	/**
	 * Target that each override forwards to, with the arguments passed unchanged.
	 */
	private final QueryManager manager;
	
	/**
	 * Params placed in the holder for the length of each proxied call. They are never passed to
	 * the manager as an argument.
	 */
	private final QueryParams params;

	public QueryManagerProxy(QueryManager manager, QueryParams params)
	{
		this.manager=manager;
		this.params=params;
	}
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		
		// Runs the call with this proxy's query params bound to the thread, then restores the previous ones.
		Object object;
		// Saved before being overwritten, so an enclosing call's params can be put back in the
		// finally block.
		QueryParams prev=(QueryParams) CPAUtil.QUERY_PARAMS.get();
		try
		{
			CPAUtil.QUERY_PARAMS.set(params);
			// Dispatches to this class's own override, not straight to manager, so the call still
			// goes through the forwarding methods below while the params are bound.
			object= method.invoke(this, args);
		} catch(Exception e) {
            // Reflection wraps an exception thrown by the target in an InvocationTargetException.
            // Rethrowing its cause lets the proxy's caller see the exception the manager actually
            // threw instead of the wrapper.
            throw e.getCause();
        } 
		finally 
		{ 
			// When nothing was bound before, the entry is removed rather than set to null, so no
			// params stay attached to the thread after the outermost call ends.
			if(prev!=null)
			CPAUtil.QUERY_PARAMS.set(prev);
			else
				CPAUtil.QUERY_PARAMS.remove();
		}
		return object;
	}

	@Override
	public RecordSet getRecordSet(RecordQuery recordsQuery) throws Exception {
		return manager.getRecordSet(recordsQuery);
	}

	@Override
	public RecordSet getRecordSet(RecordQuery recQuery, CPAEnums.BatchSize batchSize) throws Exception {
		return manager.getRecordSet(recQuery,batchSize);
	}

	@Override
	public RecordSet getCursorRecordSet(RecordQuery recordsQuery, CursorParams params) throws Exception {
		// The CursorParams argument shadows the params field. The argument is forwarded as given,
		// while the field's QueryParams reach the manager only through the holder set in invoke.
		return manager.getCursorRecordSet(recordsQuery, params);
	}

	@Override
	public RecordSet getCursorRecordSet(String cursorID, AccessToken accesstoken) throws Exception {
		return manager.getCursorRecordSet(cursorID, accesstoken);
	}

	@Override
	public CursorInfo getCursorInfo(String cursorID, AccessToken accesstoken) throws Exception {
		return manager.getCursorInfo(cursorID, accesstoken);
	}

	@Override
	public AggregateSet getAggregateSet(AggregateQuery aggQuery) throws Exception {
		return manager.getAggregateSet(aggQuery);
	}

	@Override
	public void persistRecordSet(RecordSet recSet) throws Exception {
		manager.persistRecordSet(recSet);
	}

	@Override
	public List<Long> delete(Long formID, Criteria criteria) throws Exception {
		return manager.delete(formID, criteria);
	}

	@Override
	public List<Long> delete(Long formID, FieldCriteria fcriteria) throws Exception {
		return manager.delete(formID, fcriteria);
	}

	@Override
	public List<Long> getPKValues(Long formID, FieldCriteria fcriteria, SortField[] order, Range range)
			throws Exception {
		return manager.getPKValues(formID, fcriteria, order, range);
	}

	@Override
	public List<Long> getPKValues(Long formID, Criteria criteria, SortField[] order, Range range) throws Exception {
		return manager.getPKValues(formID, criteria, order, range);
	}

	@Override
	@Deprecated
	public FieldOptions getFieldOptions(FieldParams params) throws Exception {
		// Here too the FieldParams argument shadows the field of the same name, and only the
		// argument is passed on.
		return manager.getFieldOptions(params);
	}

	@Override
	public FieldOptions getAllFieldOptions(FieldParams params) throws Exception {
		return manager.getAllFieldOptions(params);
	}

	@Override
	public FieldOptions getLimitedFieldOptions(FieldParams params) throws Exception {
		return manager.getLimitedFieldOptions(params);
	}

	@Override
	public FieldOptions getLimitedFieldOptions(FieldParams params, CPAEnums.LimitedOptionsPhaseLimit limit) throws Exception {
		return manager.getLimitedFieldOptions(params, limit);
	}

	@Override
	public SelectionFieldOptions getValidSelectionFieldOptions(Long selectionFieldId, String... options) throws Exception {
		return manager.getValidSelectionFieldOptions(selectionFieldId, options);
	}

	@Override
	@Deprecated
	public RecordSet getRecordSet(String ownerName, String formLinkName, AccessToken accessToken) throws Exception {
		return manager.getRecordSet(ownerName, formLinkName, accessToken);
	}

	@Override
	@Deprecated
	public String[] getProgressiveFetchIdentifiers(RecordQuery query, CPAEnums.BatchSize batchSize, AccessToken accessToken) throws Exception {
		return manager.getProgressiveFetchIdentifiers(query, batchSize, accessToken);
	}

	@Override
	public FormStatistics getFormStatistics(Long formId) {
		return manager.getFormStatistics(formId);
	}

	@Override
	public DistinctValues getLimitedDistinctValues(DistinctValueParams distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit limit) throws Exception {
		return manager.getLimitedDistinctValues(distinctValueParams, limit);
	}
	
}
