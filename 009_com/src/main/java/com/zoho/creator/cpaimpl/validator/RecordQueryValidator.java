/*
 * Checks a RecordQuery before it runs. validate() walks the select field sets, the expression
 * fields and their aliases, the sort fields and the WHERE criteria, passing each check to
 * inherited Validator methods built from the query's record store, join assist and metadata. Two
 * validateRange overloads check paging separately: one handles plain or batch-based fetches and
 * may write a default range back into the query, and one handles cursor fetches for a given
 * CursorContext.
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
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

public class RecordQueryValidator extends Validator implements QueryValidator
{
	private static final Logger LOGGER = Logger.getLogger(RecordQueryValidator.class.getName());
	/**
	 * The query under validation; getRecordQuery hands back this same instance, including any
	 * range that validateRange(Integer) wrote into it.
	 */
	private RecordQuery recQuery;
	
	public RecordQueryValidator(RecordQuery recQuery,QueryJoinAssist queryJoinAssit,QueryMetaData qMetaData) 
	{
		super(recQuery.getRecordStore(),queryJoinAssit,qMetaData);
		this.recQuery = recQuery;
	}
	
	@Override
	public void validate() throws Exception
	{
		for(ComponentFieldSet compFieldSet : recQuery.getSelectFields())
		{
			validateCompFieldSet(compFieldSet);
		}
		
		for(ExpressionField expField : recQuery.getExpressionFields())
		{
			validateExpressionField(expField,false);
		}
		
		// Aliases are checked across the whole set of expression fields at once, after each field
		// has passed its own validation.
		validateAliasForExpFields(recQuery.getExpressionFields(),CPAEnums.FieldType.SELECT_FIELD);
		
		validateSortFields();
		
		if(recQuery.getFieldCriteria() != null)
		{
			validateCriteria(recQuery.getFieldCriteria(),CPAEnums.CriteriaType.WHERE);
		}
	}
	
	/**
	 * Range and limit are mutually exclusive. Without a batch size, a range or limit above 1000 is
	 * rejected. With a batch size, it must lie between 1 and 1000, so 1500 throws while 1000
	 * passes.
	 */
	public void validateRange(Integer batchSize) throws DataValidationException,LimitationException
	{
		Range range = recQuery.getRange();
		Integer limit = recQuery.getLimit();
		if(Objects.nonNull(range) && Objects.nonNull(limit)){
			throw new DataValidationException("Both Range and Limit can not be set");
		}
		else if(batchSize ==null)
		{
			if(range == null)
			{
				if(limit == null)
				{
					// Neither range nor limit was given, so a default range of (0, 200) is written
					// into the query, which means this check changes the query.
					recQuery.setRange(0,200);
				}
				else if(limit>1000)
				{
					throw new LimitationException("Limit was exceeded the upper bound for RecordSet; The upper bound is 1000");
				}
			}
			else if(range.getNumberOfObjects()>1000)
			{
				throw new LimitationException("Number of objects in Range was exceeded the upper bound for RecordSet; The upper bound is 1000");
			}
		}
		else
		{
			if(batchSize <1|| batchSize>1000)
			{
				throw new LimitationException("Batch Size provided is more than that allowed, The lower bound is : 1 The lower bound is : 1000");
			}
			// The tighter progressive-fetch limit applies only when an EXCLUDE_RECORDS condition
			// appears somewhere in the criteria tree.
			if(hasExcludeRecordsCriteria(recQuery.getFieldCriteria()))
			{
				if(limit != null && limit>CPAConstants.MAX_LIMIT_FOR_PROGRESSIVE_FETCH_LIVE_PHASE_2)
				{
					throw new LimitationException("Limit provided for RecordQuery is more than that allowed for Phase 2 fetch for ProgressiveRecordSet");
				}
			}
		}
	}
	
	/**
	 * A cursor fetch needs a batch size, allows no range, and needs a size from 100 to 1000 in
	 * steps of 100. For example, 250 passes the bounds but fails the multiple check, while 300
	 * passes both. LIVE_REPORT also rejects any limit and accepts only 100.
	 */
	public void validateRange(CPAEnums.CursorContext cursorContext) throws CursorException 
	{
		CPAEnums.BatchSize batchSizeCPA = recQuery.getBatchSize();
		Range range = recQuery.getRange();
		Integer limit = recQuery.getLimit();
		
		if(Objects.isNull(batchSizeCPA)) {
			throw new CursorException(CursorException.ErrorCode.INVALID_BATCH_SIZE, "BatchSize should be set for Cursor RecordSet");
		}
		
		int batchSize = batchSizeCPA.getIntValue();
		
		if(range != null) {
			throw new CursorException(CursorException.ErrorCode.RANGE_NOT_SUPPORTED);
		}
		else if(batchSize < 100 || batchSize > 1000) {
			throw new CursorException(CursorException.ErrorCode.INVALID_BATCH_SIZE, "Batch Size allowed - From : 100 To : 1000");
		}
		else if((batchSize % 100) != 0) {
			throw new CursorException(CursorException.ErrorCode.INVALID_BATCH_SIZE, "Batch size should be multiple of 100, given batch size : " + batchSize);
		}
		else {
			if(cursorContext.equals(CPAEnums.CursorContext.LIVE_REPORT)) {
				if(limit != null) {
					throw new CursorException(CursorException.ErrorCode.LIVE_REPORT_LIMIT_MISSING);
				}
				if(batchSize != 100) {
					throw new CursorException(CursorException.ErrorCode.INVALID_BATCH_SIZE, "For Live Report batch size must be : 100");
				}
			}
		}
	}
	
	public RecordQuery getRecordQuery() {
		return this.recQuery;
	}
	
	/**
	 * Each sort field must be a ComponentField or an ExpressionField; anything else throws.
	 * Expression sort fields are gathered so their aliases can be checked together once the loop
	 * ends.
	 */
	private void validateSortFields() throws Exception
	{
		int noOfCustomSortFields = 0;
		Set<SortField> sortFields = recQuery.getSortFields();
		if(sortFields.size()>0)
		{
			Set<ExpressionField> sortExpFields = new HashSet<>();
			for(SortField sortField : sortFields)
			{		
				Field field = sortField.getField();
				
				if(field instanceof ComponentField)
				{
					ComponentField compField = (ComponentField) field;
					validateSortField(compField);
				}
				else if(field instanceof ExpressionField)
				{
					ExpressionField expField = (ExpressionField) field;
					validateSortField(expField);
					if(expField instanceof ExpFunction)
					{
						ExpFunction expFunc = (ExpFunction) expField;
						if(expFunc.getFunction().equals(ExpressionField.AdvancedFunction.CUSTOM_SORT))
						{
							noOfCustomSortFields++;   
						}
						// The count is checked right after each function sort field, so the third
						// CUSTOM_SORT field throws at once, before any later sort fields are
						// validated.
						if(noOfCustomSortFields>2)
						{
							throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Number of custom sort fields exceeded the limit");	
						}
					}
					sortExpFields.add(expField);
				}
				else 
				{
					throw new com.zoho.creator.cpa.exception.IllegalArgumentException("SortField of RecordQuery must be either FormField or ExpressionField; Invalid Field was given in SortField",field);
				}
			}
			validateAliasForExpFields(sortExpFields,CPAEnums.FieldType.SORT_FIELD);
		}
	}
	
	/**
	 * Walks the criteria tree recursively. A node with a criterion is a leaf and answers by its
	 * own operator; otherwise the result is the OR of the left and right subtrees, and a null
	 * subtree counts as false. For example, A AND (B with EXCLUDE_RECORDS) is true through the
	 * right branch.
	 */
	private boolean hasExcludeRecordsCriteria(FieldCriteria fieldCriteria)
	{
		if(fieldCriteria==null)
		{
			return false;
		}
		if(fieldCriteria.getCriterion()!=null)
		{
			 return fieldCriteria.getCriterion().getOperator().equals(BasicFieldOperator.EXCLUDE_RECORDS);
		}
		return hasExcludeRecordsCriteria(fieldCriteria.getLeftCriteria()) || hasExcludeRecordsCriteria(fieldCriteria.getRightCriteria());
	}
}
