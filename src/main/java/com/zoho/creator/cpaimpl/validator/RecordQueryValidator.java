/*
 * Validates a record query and its paging settings. validate() checks the selected field sets, the
 * select expressions and their aliases, the sort fields and the where criteria, in that order.
 * Paging is checked separately through two validateRange overloads. One covers ordinary fetches
 * with an optional batch size, and it writes a default range of 0 to 200 into the query when
 * neither range nor limit is set. The other covers cursor fetches, which need a batch size in
 * steps of 100.
 */
package com.zoho.creator.cpaimpl.validator;

import com.adventnet.ds.query.Range;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

public class RecordQueryValidator extends Validator implements QueryValidator {
	private static final Logger LOGGER = Logger.getLogger(RecordQueryValidator.class.getName());
	private RecordQuery recQuery;

	public RecordQueryValidator(RecordQuery recQuery, CPAEnums.DataContext dataContext, QueryJoinAssist queryJoinAssist, QueryMetaData queryMetaData) {
		super(recQuery.getRecordStore(), dataContext, queryJoinAssist, queryMetaData);
		this.recQuery = recQuery;
	}

	@Override
	public void validate() throws Exception {
		for (ComponentFieldSet compFieldSet : recQuery.getSelectFields()) {
			validateCompFieldSet(compFieldSet);
		}
		for (ExpressionField expField : recQuery.getExpressionFields()) {
			validateExpressionField(expField, CPAEnums.QueryClause.RECORD_QUERY_SELECT);
		}
		// Aliases are checked across all select expressions together, so they are compared with
		// each other and not just one by one.
		validateAliasForExpFields(recQuery.getExpressionFields(), CPAEnums.QueryClause.RECORD_QUERY_SELECT);
		validateSortFields();
		if (recQuery.getFieldCriteria() != null) {
			validateCriteria(recQuery.getFieldCriteria(), CPAEnums.CriteriaType.WHERE);
		}
	}

	/**
	 * Range and limit cannot both be set. Without a batch size, a query with neither gets
	 * setRange(0, 200), which changes the query, and a limit or range size above 1000 is rejected.
	 * Example: a limit of 1500 throws, and so does a range of 1001 objects. With a batch size,
	 * range and limit are not bounded here, and only the batch size must lie between 1 and 1000.
	 */
	public void validateRange(Integer batchSize) throws DataValidationException, LimitationException {
		Range range = recQuery.getRange();
		Integer limit = recQuery.getLimit();
		if (Objects.nonNull(range) && Objects.nonNull(limit)) {
			throw new DataValidationException("Both Range and Limit can not be set");
		}
		if (batchSize == null) {
			if (range == null) {
				if (limit == null) {
					recQuery.setRange(0, 200);
				} else if (limit > 1000) {
					throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] { "RecordSet LIMIT", limit, 1000 });
				}
			} else if (range.getNumberOfObjects() > 1000) {
				throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] { "Number of objects in Range", range.getNumberOfObjects(), 1000 });
			}
		} else if (batchSize < 1 || batchSize > 1000) {
			throw new LimitationException("Batch Size provided is more than that allowed, The lower bound is : 1 The upper bound is : 1000");
		}
	}

	/**
	 * A cursor fetch needs a batch size and no range. The batch size must be a multiple of 100
	 * between 100 and 1000. Example: 250 passes the bounds, but 250 % 100 = 50, so it is rejected.
	 * A live report cursor also forbids a limit and needs a batch size of exactly 100, while other
	 * cursor contexts may keep a limit.
	 */
	public void validateRange(CPAEnums.CursorContext cursorContext) throws CursorException, DataValidationException {
		CPAEnums.BatchSize batchSizeCPA = recQuery.getBatchSize();
		Range range = recQuery.getRange();
		Integer limit = recQuery.getLimit();
		if (Objects.isNull(batchSizeCPA)) {
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE, "BatchSize should be set for Cursor RecordSet");
		}
		int batchSize = batchSizeCPA.getIntValue();
		if (range != null) {
			throw new CursorException(CursorException.InternalErrorCode.RANGE_NOT_SUPPORTED);
		}
		if (batchSize < 100 || batchSize > 1000) {
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE, " Min batch size :[100] Max batch size :[1000] Given batch size[" + batchSize + "]");
		}
		if (batchSize % 100 != 0) {
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE, " Batch size should be multiple of [100], given batch size :[" + batchSize + "]");
		}
		if (cursorContext.equals(CPAEnums.CursorContext.LIVE_REPORT)) {
			if (limit != null) {
				throw new CursorException(CursorException.InternalErrorCode.LIVE_REPORT_LIMIT_NOT_SUPPORTED);
			}
			if (batchSize != 100) {
				throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE, " For Live Report batch size must be :[100] Given batch size :[" + batchSize + "]");
			}
		}
	}

	public RecordQuery getRecordQuery() {
		return recQuery;
	}

	/**
	 * Unlike aggregate queries, component sort fields have no group-by rule here. Expression sort
	 * fields are gathered into one set and alias-checked together after the loop.
	 */
	private void validateSortFields() throws Exception {
		int noOfCustomSortFields = 0;
		Set<SortField> sortFields = recQuery.getSortFields();
		if (sortFields.size() > 0) {
			Set<ExpressionField> sortExpFields = new HashSet<>();
			for (SortField sortField : sortFields) {
				Field field = sortField.getField();
				if (field instanceof ComponentField) {
					ComponentField compField = (ComponentField) field;
					validateSortField(compField);
				} else if (field instanceof ExpressionField) {
					ExpressionField expField = (ExpressionField) field;
					validateSortField(expField);
					if (expField instanceof ExpFunction) {
						ExpFunction expFunc = (ExpFunction) expField;
						if (expFunc.getFunction().equals(ExpressionField.AdvancedFunction.CUSTOM_SORT)) {
							noOfCustomSortFields++;
						}
						// The count covers all sort fields, so the third custom sort raises it to
						// 3 and throws. The check runs only after an ExpFunction sort field.
						if(noOfCustomSortFields >2) {
							throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] { "Number of custom sort fields", noOfCustomSortFields, 2 });
						}
						
					}
					sortExpFields.add(expField);
				} else {
					// Any sort field that is neither a component nor an expression field is
					// rejected.
					throw new DataValidationException("SortField of RecordQuery must be either FormField or ExpressionField; Invalid Field was given in SortField. Given Field :" + field);
				}
			}
			validateAliasForExpFields(sortExpFields,CPAEnums.QueryClause.SORT);
		}
	}
}
