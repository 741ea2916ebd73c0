/*
 * Serves as the entry point for record reads, cursor and progressive fetches, aggregates, deletes,
 * primary-key lookups, field options and saving of record sets, and passes each request straight
 * to a handler singleton. Reads, deletes and key lookups go to ReadWriteHandler. A record set is
 * saved through the persistence bean found by name with BeanUtil. Form statistics come from
 * FormStatisticsImpl, and field options from FieldOptionsHandler or UnifiedFieldOptionsHandler.
 * The class keeps no state apart from its one eagerly built instance, so its methods can be called
 * in any order.
 */
package com.zoho.creator.cpaimpl.tmodel.manager;

import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.FormStatistics;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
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

import java.util.List;
import java.util.logging.Logger;

public class QueryManagerImpl implements QueryManager {

	private static final Logger LOGGER = Logger.getLogger(QueryManagerImpl.class.getName());

	/**
	 * Built when the class loads; because the constructor is private, getInstance is the only way
	 * to reach it.
	 */
	private static QueryManagerImpl instance = new QueryManagerImpl();

	private QueryManagerImpl() {
	}

	public static QueryManagerImpl getInstance() {
		return instance;
	}

	@Override
	public RecordSet getRecordSet(RecordQuery recQuery) throws Exception {
		RecordSet recSet = ReadWriteHandler.getInstance().getRecordSet(recQuery);
		return recSet;
	}
	

	@Override
	@Deprecated
	public RecordSet getRecordSet(RecordQuery recQuery,CPAEnums.BatchSize batchSize) throws Exception {
		// The batch size is set on the caller's own query object, not on a copy, so it reaches
		// ReadWriteHandler inside the query and stays on that object after the call.
		recQuery.setBatchSize(batchSize);
		RecordSet recSet = ReadWriteHandler.getInstance().getRecordSet(recQuery);
		return recSet;
	}

	@Override
	public RecordSet getCursorRecordSet(RecordQuery recQuery, CursorParams cursorParams) throws Exception {
		RecordSet recSet = ReadWriteHandler.getInstance().getCursorRecordSet(recQuery, cursorParams);
		return recSet;
	}

	@Override
	public RecordSet getCursorRecordSet(String recordCursor, AccessToken accessToken) throws Exception {
		RecordSet recSet = ReadWriteHandler.getInstance().getCursorRecordSet(recordCursor, accessToken);
		return recSet;
	}

	@Override
	public CursorInfo getCursorInfo(String recordCursor, AccessToken accessToken) throws Exception {
		CursorInfo cursorInfo = ReadWriteHandler.getInstance().getCursorInfo(recordCursor, accessToken);
		return cursorInfo;
	}

	@Override
	public RecordSet getRecordSet(String recordSetIdentifier, String batchIdentifier, AccessToken accessToken)
			throws Exception {
		RecordSet recSet = ReadWriteHandler.getInstance().getRecordSet(recordSetIdentifier, batchIdentifier,
				accessToken);
		return recSet;
	}

	@Override
	public String[] getProgressiveFetchIdentifiers(RecordQuery recQuery,CPAEnums.BatchSize batchSize,AccessToken accessToken)
			throws Exception {
		String[] values = ReadWriteHandler.getInstance().getProgressiveFetchIdentifiers(recQuery,batchSize,accessToken);
		return values;
	}

	@Override
	public AggregateSet getAggregateSet(AggregateQuery aggQuery) throws Exception {
		AggregateSet aggSet = ReadWriteHandler.getInstance().getAggregateSet(aggQuery);
		return aggSet;
	}


	@Override
	public void persistRecordSet(RecordSet recordSet) throws Exception {
		// The bean is looked up by name on every call rather than held in a field; a result that
		// is not a PersistenceBean fails here with a ClassCastException.
		PersistenceBean bean = (PersistenceBean)BeanUtil.lookup("CPAPersistenceBean");
		bean.persistRecordSet(recordSet);
	}

	@Override
	public List<Long> delete(Long formId, Criteria criteria) throws Exception {
		List<Long> deletedRecords = ReadWriteHandler.getInstance().delete(formId, criteria);
		return deletedRecords;
	}

	@Override
	public List<Long> delete(Long formId, FieldCriteria fieldCriteria) throws Exception {
		List<Long> deletedRecords = ReadWriteHandler.getInstance().delete(formId, fieldCriteria);
		return deletedRecords;
	}

	@Override
	public FormStatistics getFormStatistics(Long formId) {
		return FormStatisticsImpl.getInstance(formId);
	}

	@Override
	public List<Long> getPKValues(Long formId, FieldCriteria fieldCriteria, SortField[] sortFieldArray, Range range)
			throws Exception {
		// The sort fields and the Range are passed through untouched, so ordering and paging of
		// the returned keys are decided entirely by ReadWriteHandler.
		List<Long> recordPks = ReadWriteHandler.getInstance().getPKValues(formId,fieldCriteria,sortFieldArray,range);
		return recordPks;
	}

	@Override
	public List<Long> getPKValues(Long formId, Criteria criteria, SortField[] sortFieldArray, Range range) throws Exception {
		List<Long> recordPks = ReadWriteHandler.getInstance().getPKValues(formId,criteria,sortFieldArray,range);
		return recordPks;
	}

	@Override
	@Deprecated
	public FieldOptions getFieldOptions(FieldParams fieldParams) throws Exception {
		// The deprecated path uses FieldOptionsHandler, while getAllFieldOptions and
		// getLimitedFieldOptions both go through UnifiedFieldOptionsHandler.
		return FieldOptionsHandler.getInstance().getFieldOptions(fieldParams);
	}

	@Override
	public FieldOptions getAllFieldOptions(FieldParams fieldParams) throws Exception {
		return UnifiedFieldOptionsHandler.getInstance().getAllFieldOptions(fieldParams);
	}

	@Override
	public FieldOptions getLimitedFieldOptions(FieldParams fieldParams) throws Exception {
		return UnifiedFieldOptionsHandler.getInstance().getLimitedFieldOptions(fieldParams);
	}

}
