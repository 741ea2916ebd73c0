package com.zoho.creator.cpaimpl.tmodel.manager;

import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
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
import com.zoho.creator.cpaimpl.tmodel.process.FieldOptionsHandler;
import com.zoho.creator.cpaimpl.tmodel.process.ReadWriteHandler;
import com.zoho.creator.cpaimpl.tmodel.process.UnifiedFieldOptionsHandler;

import java.util.List;
import java.util.logging.Logger;

/**
 * 
 * API that performs bulk data queries against a form or report in an app.
 */
public class QueryManagerImpl implements QueryManager {
	private static final Logger LOGGER = Logger.getLogger(QueryManagerImpl.class.getName());
	/**
	 * Eager singleton: the instance is built when the class loads, and the private constructor
	 * leaves getInstance as the only way to reach it.
	 */
	private static QueryManagerImpl instance = new QueryManagerImpl();

	private QueryManagerImpl() {
	}

	public static QueryManagerImpl getInstance() {
		return instance;
	}

	/**
	 * This method is used to get record set based on the specified RecordQuery.
	 *
	 * @param recQuery
	 *            recordQuery.
	 * @return RecordSet
	 */
	@Override
	public RecordSet getRecordSet(RecordQuery recQuery) throws Exception {
		// Every read and delete in this class hands off to the ReadWriteHandler singleton, and
		// this class keeps no state of its own between calls.
		return ReadWriteHandler.getInstance().getRecordSet(recQuery);
	}

	/**
	 * This method is used to get record set based on the specified RecordQuery.
	 *
	 * @param recQuery
	 *            RecordQuery.
	 * @param batchSize
	 *            Restrict the number of records
	 * @return RecordSet
	 */
	@Deprecated
	@Override
	public RecordSet getRecordSet(RecordQuery recQuery, CPAEnums.BatchSize batchSize) throws Exception {
		// This writes the batch size into the caller's RecordQuery, so it stays set on that object
		// after the call and applies to any later query run with it.
		recQuery.setBatchSize(batchSize);
		return ReadWriteHandler.getInstance().getRecordSet(recQuery);
	}

	/**
	 * This method is used to get record set based on the specified RecordQuery for
	 * the given Cursor Parameters.
	 * 
	 * @param recQuery
	 *            RecordQuery.
	 * @param cursorParams
	 *            CursorParams
	 * @return RecordSet
	 */
	@Override
	public RecordSet getCursorRecordSet(RecordQuery recQuery, CursorParams cursorParams) throws Exception {
		// This overload opens a cursor from a query. The String overload below resumes an existing
		// cursor by its id and needs the AccessToken.
		return ReadWriteHandler.getInstance().getCursorRecordSet(recQuery, cursorParams);
	}

	/**
	 * This method is used to get RecordSet for the given Cursor ID.
	 * 
	 * @param recordCursor
	 *            CursorID.
	 * @return RecordSet
	 */
	@Override
	public RecordSet getCursorRecordSet(String recordCursor, AccessToken accessToken) throws Exception {
		return ReadWriteHandler.getInstance().getCursorRecordSet(recordCursor, accessToken);
	}

	/**
	 * This method is used to get CursorInfo for the given cursor id or cursor
	 * record set id.
	 * 
	 * @param recordCursor
	 *            CursorId or recordCursor
	 * @return CursorInfo
	 */
	@Override
	public CursorInfo getCursorInfo(String recordCursor, AccessToken accessToken) throws Exception {
		return ReadWriteHandler.getInstance().getCursorInfo(recordCursor, accessToken);
	}

	/**
	 * This method is used to get aggregate set based on the specified AggregateQuery.
	 *
	 * @param aggQuery
	 *            AggregateQuery.
	 * @return AggregateSet
	 */
	@Override
	public AggregateSet getAggregateSet(AggregateQuery aggQuery) throws Exception {
		return ReadWriteHandler.getInstance().getAggregateSet(aggQuery);
	}

	@Override
    public void persistRecordSet(RecordSet recordSet) throws Exception {
        // The persistence bean is looked up by name on every call rather than cached here. The
        // name must match the registered bean, or the lookup fails before anything is persisted.
        PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
        bean.persistRecordSet(recordSet);
    }

	/**
	 * Delete the records based on the criteria from the given form table.
	 * 
	 * @param formId
	 *            ID of the form
	 * @param criteria
	 *            Criteria to include the records for removing
	 * @return Removed records primary key value
	 * @throws Exception
	 *             when criteria or formId is null
	 * @throws Exception
	 *             when input query is not valid
	 */
	@Override
	public List<Long> delete(Long formId, Criteria criteria) throws Exception {
		return ReadWriteHandler.getInstance().delete(formId, criteria);
	}

	/**
	 * Delete the records based on the criteria from the given form table.
	 * 
	 * @param formId
	 *            ID of the form
     * @param fieldCriteria
     *            criteria model of the record
     * @return Removed records primary key value
	 * @throws Exception
	 *             when criteria or formId is null
	 * @throws Exception
	 *             when input query is not valid
	 */
	@Override
	public List<Long> delete(Long formId, FieldCriteria fieldCriteria) throws Exception {
		return ReadWriteHandler.getInstance().delete(formId, fieldCriteria);
	}

	/**
	 * Return the primary key which is matched with the given criteria
	 * 
	 * @param formId
	 *            ID of the form
     * @param fieldCriteria
     *            criteria model of the record
	 * @param sortFields
	 *            sort the PK values based on the sortFields order
	 * @param range
	 *            limit the PK values
	 * @return sorted primary key values based on the sort fields
	 */
	@Override
	public List<Long> getPKValues(Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws Exception {
		return ReadWriteHandler.getInstance().getPKValues(formId, fieldCriteria, sortFields, range);
	}

	/**
	 * Return the primary key which is matched with the given criteria
	 * 
	 * @param formId
	 *            ID of the form
	 * @param criteria
	 *            criteria model of the record
	 * @param sortFields
	 *            sort the PK values based on the sortFields order
	 * @param range
	 *            limit the PK values
	 * @return sorted primary key values based on the sort fields
	 */
	@Override
	public List<Long> getPKValues(Long formId, Criteria criteria, SortField[] sortFields, Range range) throws Exception {
		return ReadWriteHandler.getInstance().getPKValues(formId, criteria, sortFields, range);
	}

	/**
	 * This API is used to fetch values prior added to
	 * a text field, multi-select dropdown field, multi-select radio field, multi-
     * select checkbox field or checkbox field.
	 * 
	 * @param fieldParams
	 *            Field Params holding information
     *            like offset, limit and  filterWord.
     * @return FieldOptions Consists of all added values and labels
     * @deprecated Need to use only {@link #getAllFieldOptions(FieldParams)}
	 */
	@Deprecated
	@Override
	public FieldOptions getFieldOptions(FieldParams fieldParams) throws Exception {
        // This deprecated path goes through FieldOptionsHandler, while getAllFieldOptions and
        // getLimitedFieldOptions use UnifiedFieldOptionsHandler, so a change made in one handler
        // does not reach the other.
        return FieldOptionsHandler.getInstance().getFieldOptions(fieldParams);
    }

    @Override
    public FieldOptions getAllFieldOptions(FieldParams fieldParams) throws Exception {
        return UnifiedFieldOptionsHandler.getInstance().getAllFieldOptions(fieldParams);
    }

    @Override
    public FieldOptions getLimitedFieldOptions(FieldParams fieldParams) throws Exception {
        // This takes the same FieldParams as getAllFieldOptions; which result is limited and which
        // is complete is decided inside UnifiedFieldOptionsHandler.
        return UnifiedFieldOptionsHandler.getInstance().getLimitedFieldOptions(fieldParams);
    }
}
