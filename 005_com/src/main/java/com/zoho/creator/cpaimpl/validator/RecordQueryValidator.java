/*
 * Validates a RecordQuery before it runs and checks its paging settings. validate checks, in
 * order, the select field sets, each expression field, the aliases of those expression fields, the
 * sort fields and then any WHERE criteria, and stops at the first exception thrown. The two
 * validateRange overloads cover paging: one for a plain record set with an optional batch size,
 * and one for a cursor read that depends on a cursor context. The plain overload can write a
 * default range back into the query, so it changes the query as well as checking it.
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
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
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

	public RecordQueryValidator(RecordQuery recQuery, CPAEnums.DataContext dataContext, QueryJoinAssist queryJoinAssist,
			QueryMetaData queryMetaData) {
		// The parent class is given the query's own record store, so the shared checks run against
		// the store the query reads from.
		super(recQuery.getRecordStore(), dataContext, queryJoinAssist, queryMetaData);
		this.recQuery = recQuery;
	}

	@Override
	public void validate() throws Exception {

		for (ComponentFieldSet compFieldSet : recQuery.getSelectFields()) {
			validateCompFieldSet(compFieldSet);
		}

		for (ExpressionField expField : recQuery.getExpressionFields()) {
			// Each expression field is checked on its own first, and only then are all their
			// aliases checked together as select fields.
			validateExpressionField(expField, false);
		}

		validateAliasForExpFields(recQuery.getExpressionFields(), CPAEnums.FieldType.SELECT_FIELD);
		validateSortFields();
		if (recQuery.getFieldCriteria() != null) {
			validateCriteria(recQuery.getFieldCriteria(), CPAEnums.CriteriaType.WHERE);
		}
	}

	/**
	 * Range and limit may not both be set. With no batch size, a limit or a range size above 1000
	 * fails: a limit of 1500 throws MAX_LIMIT_EXCEEDED, while 1000 passes. With a batch size, only
	 * its bounds of 1 to 1000 are checked, and range and limit are otherwise left as they are.
	 */
	public void validateRange(Integer batchSize) throws DataValidationException, LimitationException {

		Range range = recQuery.getRange();
		Integer limit = recQuery.getLimit();

		if (Objects.nonNull(range) && Objects.nonNull(limit)) {
			throw new DataValidationException("Both Range and Limit can not be set");
		} else if (batchSize == null) {
			if (range == null) {
				if (limit == null) {
					// With no range, limit or batch size, the query itself gets the default range
					// (0, 200), so later reads see a range that the caller never set.
					recQuery.setRange(0, 200);
				} else if (limit > 1000) {

					throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED,
							new Object[] { "RecordSet LIMIT", limit, 1000 });
				}
			} else if (range.getNumberOfObjects() > 1000) {

				throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED,
						new Object[] { "Number of objects in Range", range.getNumberOfObjects(), 1000 });
			}
		} else if (batchSize < 1 || batchSize > 1000) {
			throw new LimitationException(
					"Batch Size provided is more than that allowed, The lower bound is : 1 The upper bound is : 1000");
		}
	}

	/**
	 * Validates range given for the record query.
	 * 
	 * @param cursorContext
	 * @throws CursorException
	 * @throws DataValidationException
	 */
	public void validateRange(CPAEnums.CursorContext cursorContext) throws CursorException, DataValidationException {
		
		// A cursor read needs a batch size and must not have a range. The batch size must be a
		// multiple of 100 from 100 to 1000, so 250 fails and 300 passes.
		CPAEnums.BatchSize batchSizeCPA = recQuery.getBatchSize();
		Range range = recQuery.getRange();
		Integer limit = recQuery.getLimit();
		
		if(Objects.isNull(batchSizeCPA)) {
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE, "BatchSize should be set for Cursor RecordSet");
		}
		int batchSize = batchSizeCPA.getIntValue();
		
		if(range != null) {
			throw new CursorException(CursorException.InternalErrorCode.RANGE_NOT_SUPPORTED);
		}
		
		if(batchSize < 100 || batchSize > 1000) {
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE, " Min batch size :[100] Max batch size :[1000] Given batch size["+batchSize +"]");
		}
		
		if(batchSize % 100 !=0) {
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE, " Batch size should be multiple of [100], given batch size :["+batchSize +"]");
		}
		
		// A live report adds two rules: no limit may be set, and the batch size must be exactly
		// 100. For example, 200 passes the general checks above but fails here.
		if(cursorContext.equals(CPAEnums.CursorContext.LIVE_REPORT)) {
			if(limit != null) {
				throw new CursorException(CursorException.InternalErrorCode.LIVE_REPORT_LIMIT_MISSING);
			}
			if(batchSize != 100) {
				throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE, " For Live Report batch size must be :[100] Given batch size :["+batchSize +"]");
			}
		}
	}
	

	public RecordQuery getRecordQuery() {
		return this.recQuery;
	}

	/**
	 * Component sort fields and expression sort fields are each validated one by one, and any
	 * other kind of field is rejected. Expression sort fields are gathered so that their aliases
	 * can be checked as one set once the loop ends.
	 */
	private void validateSortFields() throws Exception {

		int noOfCustomSortFields = 0;
		Set<SortField> sortFields = recQuery.getSortFields();
		if (sortFields.size() > 0) {
			Set<ExpressionField> sortExpFields = new HashSet<ExpressionField>();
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

						// The count is checked only when an ExpFunction is seen, so the third
						// CUSTOM_SORT function raises the count to 3 and throws at once.
						if (noOfCustomSortFields > 2) {

							throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED,
									new Object[] { "Number of custom sort fields", noOfCustomSortFields, 2 });
						}
					}
					sortExpFields.add(expField);
					
				} else {
					throw new DataValidationException(
							"SortField of RecordQuery must be either FormField or ExpressionField; Invalid Field was given in SortField. Given Field :"
									+ field);
				}
			}

			// Sort aliases are checked as SORT_FIELD, separately from the select expression
			// aliases checked in validate.
			validateAliasForExpFields(sortExpFields, CPAEnums.FieldType.SORT_FIELD);
		}
	}
}
