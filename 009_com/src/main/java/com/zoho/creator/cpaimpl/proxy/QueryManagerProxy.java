/*
 * Wraps a QueryManager so that each call runs with a given QueryParams published in
 * CPAUtil.QUERY_PARAMS, and blocks deletes and field-option lookups unless the params point at the
 * master data source. The class is both the InvocationHandler and the QueryManager implementation.
 * invoke sets the params, reflects the call onto this object's own method, which either checks the
 * data source or forwards straight to the wrapped manager, and then clears the params. Calling the
 * methods directly rather than through a proxy bound to this handler skips that setup.
 */
package com.zoho.creator.cpaimpl.proxy;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cda.access.db.DBSource;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.FormStatistics;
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

public class QueryManagerProxy implements InvocationHandler, QueryManager {

	/**
	 * Delegate that receives every call once the checks below pass.
	 */
	private QueryManager manager;
	/**
	 * Published around each proxied call and read by the master-only checks.
	 */
	private QueryParams params;
	public QueryManagerProxy(QueryManager manager, QueryParams params){
		this.manager = manager;
		this.params = params;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object object ;
		try {
			// Set before the call so code running inside the wrapped manager can read these
			// params; cleared in finally so they do not stay behind after the call returns or
			// throws.
			CPAUtil.QUERY_PARAMS.set(params);
			// Invoking on this rather than on proxy avoids calling back into the handler, and lets
			// the checks in this class run before delegation.
			object = method.invoke(this,args);
		} catch (Exception ex){
			// Reflection wraps an exception thrown by the target method in
			// InvocationTargetException, so rethrowing its cause hands callers the original
			// exception, such as a LimitationException from a data source check.
			throw ex.getCause();
		} finally {
			CPAUtil.QUERY_PARAMS.remove();
		}
		return object;
	}


	/**
	 * Read methods from here through getAggregateSet forward unchanged to the manager with no data
	 * source check.
	 */
	@Override
	public RecordSet getRecordSet(RecordQuery recQuery) throws Exception {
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
	public CursorInfo getCursorInfo(String cursorId, AccessToken accessToken) throws Exception{
		return manager.getCursorInfo(cursorId, accessToken);
	}

	@Override
	public RecordSet getRecordSet(String recordSetIdentifier, String batchIdentifier, AccessToken accessToken) throws Exception {
		return manager.getRecordSet(recordSetIdentifier, batchIdentifier, accessToken);
	}

	@Override
	public String[] getProgressiveFetchIdentifiers(RecordQuery recQuery, CPAEnums.BatchSize batchSize, AccessToken accessToken) throws Exception {
		return manager.getProgressiveFetchIdentifiers(recQuery, batchSize, accessToken);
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
		// Deletes are allowed only on DBSource._MASTER; any other source fails with
		// LimitationException before the manager is reached.
		if(!params.getDbSource().equals(DBSource._MASTER)) {
			throw new LimitationException("Delete subroutine can not be invoked on slave datasource");
		}
		return manager.delete(formId, criteria);
	}

	@Override
	public List<Long> delete(Long formId, FieldCriteria fieldCriteria) throws Exception {
		if(!params.getDbSource().equals(DBSource._MASTER)) {
			throw new LimitationException("Delete subroutine an not be invoked on slave datasource");
		}
		return manager.delete(formId, fieldCriteria);
	}

	@Override
	public FormStatistics getFormStatistics(Long formId) {
		return manager.getFormStatistics(formId);
	}

	@Override
	public List<Long> getPKValues(Long formId, FieldCriteria fieldCriteria, SortField[] sorts, Range range) throws Exception {
		return manager.getPKValues(formId, fieldCriteria, sorts, range);
	}

	@Override
	public List<Long> getPKValues(Long formId, Criteria criteria, SortField[] sortFields, Range range) throws Exception {
		return manager.getPKValues(formId, criteria, sortFields, range);
	}

	@Override
	@Deprecated
	public FieldOptions getFieldOptions(FieldParams fieldParams) throws Exception{
		// Field option lookups, including the deprecated getFieldOptions, follow the same
		// master-only rule as delete.
		if(!params.getDbSource().equals(DBSource._MASTER)) {
			throw new LimitationException("getLimitedFieldOptions can't be operated on slave datasource");
		}
		return manager.getFieldOptions(fieldParams);
	}

	@Override
	public FieldOptions getAllFieldOptions(FieldParams fieldParams) throws Exception {
		if(!params.getDbSource().equals(DBSource._MASTER)) {
			throw new LimitationException("getAllFieldOptions can't be operated on slave datasource");
		}
		return manager.getAllFieldOptions(fieldParams);
	}

	@Override
	public FieldOptions getLimitedFieldOptions(FieldParams fieldParams) throws Exception {
		if(!params.getDbSource().equals(DBSource._MASTER)) {
			throw new LimitationException("getLimitedFieldOptions can't be operated on slave datasource");
		}
		return manager.getLimitedFieldOptions(fieldParams);
	}

}
