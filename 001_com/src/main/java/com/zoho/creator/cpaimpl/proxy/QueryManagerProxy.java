/*
 * Invocation handler that also implements QueryManager, used behind the proxy built by
 * CPAObjectProviderImpl. Each call on the proxy sets the thread-local CPAUtil.QUERY_PARAMS to this
 * handler's params, replays the call on this object, whose methods forward to the wrapped manager,
 * and then restores the thread's earlier params. Code in the wrapped manager can therefore read
 * the caller's data context from the thread-local without it being passed as an argument, and
 * nested proxy calls hand the outer params back when they return.
 */
package com.zoho.creator.cpaimpl.proxy;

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
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QueryManagerProxy implements InvocationHandler, QueryManager {

	public static final Logger LOGGER = Logger.getLogger(QueryManager.class.getName());

	/**
	 * The real manager that every forwarding method calls; one instance can sit behind many
	 * proxies.
	 */
	private final QueryManager manager;
	/**
	 * Per-proxy params, installed into the thread-local for every call.
	 */
	private final QueryParams params;

	public QueryManagerProxy(QueryManager manager, QueryParams params) {
		this.manager = manager;
		this.params = params;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Saved first so that a call nested inside another proxy's call on the same thread does
		// not lose the outer params.
		QueryParams prev = (QueryParams) CPAUtil.QUERY_PARAMS.get();
		try {
			CPAUtil.QUERY_PARAMS.set(params);
			// Invokes the method on this handler rather than on the proxy, which would loop back
			// into invoke; the forwarding method then calls the wrapped manager with the params
			// already set.
			return method.invoke(this, args);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "\nQueryParams : {0}, \nMethod : {1}, \nArguments : {2}, \nException : {3}", new Object[] { params, method.getName(), CPAImplUtil.getFormattedArguments(method, args), CPAImplUtil.getFormattedException(ex.getCause()) });
			// Rethrows the unwrapped cause so callers see the exception the interface method
			// declares, not the reflection wrapper.
			throw ex.getCause();
		} finally {
			// Restoring keeps an outer caller's params; removing when there were none leaves no
			// stale value on a reused thread.
			if (prev != null) {
				CPAUtil.QUERY_PARAMS.set(prev);
			} else {
				CPAUtil.QUERY_PARAMS.remove();
			}
		}
	}

	@Override
	public RecordSet getRecordSet(RecordQuery recQuery) throws Exception {
		// The forwarding methods rely on invoke having set the params; called on this object
		// directly rather than through the proxy, they run with whatever params the thread already
		// holds.
		return manager.getRecordSet(recQuery);
	}

	@Override
	public RecordSet getRecordSet(RecordQuery recQuery, CPAEnums.BatchSize batchSize) throws Exception {
		return manager.getRecordSet(recQuery, batchSize);
	}

	@Override
	public RecordSet getCursorRecordSet(RecordQuery recQuery, CursorParams cursorParams) throws Exception {
		return manager.getCursorRecordSet(recQuery, cursorParams);
	}

	@Override
	public RecordSet getCursorRecordSet(String recordCursor, AccessToken accessToken) throws Exception {
		return manager.getCursorRecordSet(recordCursor, accessToken);
	}

	@Override
	public CursorInfo getCursorInfo(String recordCursor, AccessToken accessToken) throws Exception {
		return manager.getCursorInfo(recordCursor, accessToken);
	}

	@Override
	public AggregateSet getAggregateSet(AggregateQuery aggQuery) throws Exception {
		return manager.getAggregateSet(aggQuery);
	}

	@Override
	public void persistRecordSet(RecordSet recordSet) throws Exception {
		manager.persistRecordSet(recordSet);
	}

	@Override
	public List<Long> delete(Long formId, Criteria criteria) throws Exception {
		return manager.delete(formId, criteria);
	}

	@Override
	public List<Long> delete(Long formId, FieldCriteria fieldCriteria) throws Exception {
		return manager.delete(formId, fieldCriteria);
	}

	@Override
	public List<Long> getPKValues(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws Exception {
		return manager.getPKValues(formId, fieldCriteria, sortFields, range);
	}

	/**
	 * Deprecated but still forwarded; getAllFieldOptions and getLimitedFieldOptions are the other
	 * field option entry points.
	 */
	@Deprecated
	@Override
	public FieldOptions getFieldOptions(FieldParams fieldParams) throws Exception {
		return manager.getFieldOptions(fieldParams);
	}

	@Override
	public FieldOptions getAllFieldOptions(FieldParams fieldParams) throws Exception {
		return manager.getAllFieldOptions(fieldParams);
	}

	@Override
	public FieldOptions getLimitedFieldOptions(FieldParams fieldParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception {
		return manager.getLimitedFieldOptions(fieldParams, ltdOptionsPhaseLimit);
	}

	@Override
	public SelectionFieldOptions getValidSelectionFieldOptions(Long selectionFieldId, String... options) throws Exception {
		return manager.getValidSelectionFieldOptions(selectionFieldId, options);
	}

	@Override
	public DistinctValues getLimitedDistinctValues(DistinctValueParams distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception {
		return manager.getLimitedDistinctValues(distinctValueParams, ltdOptionsPhaseLimit);
	}
}
