/*
 * Checks a record query before it runs, using the shared checks inherited from Validator together
 * with the query it wraps. validate() covers the select field sets, the expression fields and
 * their aliases, the sort fields and the optional WHERE criteria. The two validateRange overloads
 * check paging separately. One serves plain reads with an optional batch size and may write a
 * default range into the query. The other serves cursor reads, where the batch size comes from the
 * query itself.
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
	/**
	 * The query under check, also returned by getRecordQuery; validateRange(Integer) may change
	 * its range, and the caller sees that change.
	 */
	private RecordQuery recQuery;

	public RecordQueryValidator(RecordQuery recQuery, CPAEnums.DataContext dataContext, QueryJoinAssist queryJoinAssist,
			QueryMetaData queryMetaData) {
		super(recQuery.getRecordStore(), dataContext, queryJoinAssist, queryMetaData);
		this.recQuery = recQuery;
	}

	/**
	 * Checks run in a fixed order: field sets, each expression field on its own, the alias check
	 * over all expression fields together, sort fields, then criteria as a WHERE clause only when
	 * criteria are set.
	 */
	@Override
	public void validate() throws Exception {
		for (ComponentFieldSet compFieldSet : recQuery.getSelectFields()) {
			validateCompFieldSet(compFieldSet);
		}

		for (ExpressionField expField : recQuery.getExpressionFields()) {
			validateExpressionField(expField, CPAEnums.QueryClause.RECORD_QUERY_SELECT);
		}

		validateAliasForExpFields(recQuery.getExpressionFields(), CPAEnums.QueryClause.RECORD_QUERY_SELECT);

		validateSortFields();
		if (recQuery.getFieldCriteria() != null) {
			validateCriteria(recQuery.getFieldCriteria(), CPAEnums.CriteriaType.WHERE);
		}
	}

	/**
	 *
	 * @param batchSize :The allowed batch size is upto a maximum of 1000
	 * @throws DataValidationException
	 * @throws LimitationException
	 */
	public void validateRange(Integer batchSize) throws DataValidationException, LimitationException {
		// Without a batch size, a set range or limit may cover at most 1000 rows, so limit 1500
		// throws; with a batch size only 1..1000 is enforced, so limit 1500 with batch size 500
		// passes.
		Range range = recQuery.getRange();
		Integer limit = recQuery.getLimit();
		// Range and limit may not both be set; this runs before the batch size is looked at.
		if (Objects.nonNull(range) && Objects.nonNull(limit)) {
			throw new DataValidationException("Both Range and Limit can not be set");
		}
		if (batchSize == null) {
			if (range == null) {
				if (limit == null) {
					// Writes range (0, 200) into the query itself, so a later call with a null
					// batch size takes the range branch instead.
					recQuery.setRange(0, 200);// Set the default batch size
				} else {
					if (limit > 1000) {
						throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED,
								new Object[] { "RecordSet LIMIT", limit, 1000 });
					}
				}
			} else {
				if (range.getNumberOfObjects() > 1000) {
					throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED,
							new Object[] { "Number of objects in Range", range.getNumberOfObjects(),
									1000 });
				}
			}
		} else {
			// Bounds are inclusive: 1 and 1000 pass, 0 and 1001 throw.
			if ((batchSize < 1)
					|| (batchSize > 1000)) {
				throw new LimitationException(
						"Batch Size provided is more than that allowed, "
								+ "The lower bound is : 1"
								+ " The upper bound is : 1000");
			}
		}
	}

	/**
	 * Order of checks: batch size present, no range, 100..1000, multiple of 100, then live-report
	 * rules. Because of the else-if chain, the live-report rules apply only to a size that passed
	 * the earlier checks; e.g. 1200 fails the bounds, 250 fails the multiple check, and 300 passes
	 * unless the context is a live report.
	 */
	public void validateRange(CPAEnums.CursorContext cursorContext) throws CursorException, DataValidationException {
		CPAEnums.BatchSize batchSizeCPA = recQuery.getBatchSize();
		Range range = recQuery.getRange();
		Integer limit = recQuery.getLimit();
		if (Objects.isNull(batchSizeCPA)) {
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE,
					"BatchSize should be set for Cursor RecordSet");
		}
		int batchSize = batchSizeCPA.getIntValue();

		if (range != null) {
			throw new CursorException(CursorException.InternalErrorCode.RANGE_NOT_SUPPORTED);
		}

		if (batchSize < 100
				|| batchSize > 1000) {
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE,
					" Min batch size :[100]"
							+ " Max batch size :[1000]"
							+ " Given batch size[" + batchSize + "]");
		} else if (batchSize % 100 != 0) {
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE,
					" Batch size should be multiple of [100]"
							+ ", given batch size :[" + batchSize + "]");
		} else if ((cursorContext.equals(CPAEnums.CursorContext.LIVE_REPORT))) {
			// A live report allows no limit and only batch size 100; other cursor contexts leave
			// the limit unchecked here.
			if (limit != null) {
				throw new CursorException(CursorException.InternalErrorCode.LIVE_REPORT_LIMIT_NOT_SUPPORTED);
			} else if (batchSize != 100) {
				throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE,
						" For Live Report batch size must be :[100]"
								+ " Given batch size :[" + batchSize + "]");
			}
		}
	}

	public RecordQuery getRecordQuery() {
		return this.recQuery;
	}

	/**
	 * Each sort field must be a component field or an expression field, and at most two may be
	 * CUSTOM_SORT functions. Only expression fields are gathered for the alias check that runs
	 * after the loop.
	 */
	private void validateSortFields() throws Exception {
		int noOfCustomSortFields = 0;
		Set<SortField> sortFields = this.recQuery.getSortFields();
		if (sortFields.size() > 0) {
			Set<ExpressionField> sortExpFields = new HashSet<>();
			for (SortField sortField : sortFields) {
				Field field = sortField.getField();

				if (field instanceof ComponentField) {
					ComponentField compField = (ComponentField) field;
					validateSortField(compField);
					continue;
				} else if (field instanceof ExpressionField) {
					ExpressionField expField = (ExpressionField) field;
					validateSortField(expField);

					if (expField instanceof ExpFunction) {
						ExpFunction expFunc = (ExpFunction) expField;
						if (expFunc.getFunction().equals(ExpressionField.AdvancedFunction.CUSTOM_SORT)) {
							noOfCustomSortFields++;
						}
						// Checked after each expression function, so the third CUSTOM_SORT throws
						// with count 3 against the maximum of 2.
						if (noOfCustomSortFields > 2) {
							throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED,
									new Object[] { "Number of custom sort fields", noOfCustomSortFields,
											2 });
						}
					}

					sortExpFields.add(expField);
					continue;
				} else {
					// Any other field type, null included, fails the whole query.
					throw new DataValidationException(
							"SortField of RecordQuery must be either FormField or ExpressionField; "
									+ "Invalid Field was given in SortField. Given Field :" + field);
				}
			}
			// Aliases are checked once, over the collected sort expression fields, under the SORT
			// clause.
			validateAliasForExpFields(sortExpFields, CPAEnums.QueryClause.SORT);
		}
	}
}
