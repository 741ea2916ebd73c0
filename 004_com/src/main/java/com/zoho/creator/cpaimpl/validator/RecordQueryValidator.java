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

/**
 * Validates the select fields, expression fields, sort fields and criteria of a RecordQuery.
 * Range, limit and batch size are checked only by the validateRange overloads.
 */
public class RecordQueryValidator extends Validator implements QueryValidator
{
	private static final Logger LOGGER = Logger.getLogger(RecordQueryValidator.class.getName());

	private RecordQuery recQuery;
	
	public RecordQueryValidator(RecordQuery recQuery,QueryJoinAssist queryJoinAssist,QueryMetaData queryMetaData) 
	{
		super(recQuery.getRecordStore(),queryJoinAssist,queryMetaData);
		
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
			validateExpressionField(expField, false);
		}
		
		validateAliasForExpFields(recQuery.getExpressionFields(), CPAEnums.FieldType.SELECT_FIELD);
		
		validateSortFields();
		
		if(recQuery.getFieldCriteria() != null) 
		{
			validateCriteria(recQuery.getFieldCriteria(),CPAEnums.CriteriaType.WHERE);
		}

	}

	/**
	 * This method validates the range given by user.<br>
	 * 
	 * <ul>
	 * 
	 *  <li>Cannot Set Range with limit.</li>
	 * 	
	 *  <li>Cannot Set Number of Objects in Range greater than the max limit.</li>
	 * 
	 * </ul>
	 * 
	 * @throws DataValidationException if both range and limit is set
	 * @throws LimitationException if the range of objects are greater than the max limit.
	 */
	public void validateRange(Integer batchSize) throws DataValidationException, LimitationException
	{
		// Range and limit are mutually exclusive. This is checked before batchSize, so the rule
		// holds even when a batch size is given.
		Range range = recQuery.getRange();
		Integer limit = recQuery.getLimit();
		
		if(Objects.nonNull(range) && Objects.nonNull(limit)) 
		{
			throw new DataValidationException("Both Range and Limit can not be set");
		}
		
		if(batchSize == null) 
		{
			if(range == null) 
			{
				if(limit == null) 
				{
					// This mutates the query: when neither range nor limit is set, a default range
					// of (0, 200) is applied, so later readers see a non-null range.
					recQuery.setRange(0,200);
				}
				else 
				{
					// The bound is inclusive: 1000 passes and 1001 throws.
					if(limit > 1000) 
					{
						throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] {"RecordSet LIMIT", limit, 1000});
					}
				}
			}
			else
			{
				if(range.getNumberOfObjects() > 1000) 
				{
					throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] {"Number of objects in Range", range.getNumberOfObjects(), 1000});
				}
			}
		}
		else 
		{
			// When a batch size is given, only the batch size is bounded (1 to 1000 inclusive).
			// Range size and limit are not compared with 1000 on this path.
			if(batchSize < 1 || batchSize > 1000) 
			{
				throw new LimitationException("Batch Size provided is more than that allowed, The lower bound is : 1 The upper bound is : 1000");
			}
		}
	}
	
	/**
	 * Used for validating the batch size and the range and limit not used
	 * in recordQuery.<br>
	 * Range is not used in CURSOR, for LIVE report limit is not allowed
	 * 
	 * @param cursorContext Cursor context incase if it's LIVE
	 * 
	 * @throws CursorException if limit or range is used,batchSize is not provided or doesn't
	 * 		   fall under the bound eg. 100,200,300
	 */
	public void validateRange(CPAEnums.CursorContext cursorContext) throws CursorException, DataValidationException 
	{
		CPAEnums.BatchSize batchSize = recQuery.getBatchSize();
		Range range = recQuery.getRange();
		Integer limit = recQuery.getLimit();
		
		// In the cursor variant a batch size is required and a range is forbidden. The batch size
		// must be a multiple of 100 from 100 to 1000; for example, 300 passes while 250 and 1100
		// fail.
		if(Objects.isNull(batchSize)) 
		{
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE, "BatchSize should be set for Cursor RecordSet");
		}
		
		int actualBatchSize = batchSize.getIntValue();
		
		if(range != null) 
		{
			throw new CursorException(CursorException.InternalErrorCode.RANGE_NOT_SUPPORTED);
		}
		
		if(actualBatchSize < 100 || actualBatchSize > 1000) 
		{
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE, " Min batch size :[100] Max batch size :[1000] Given batch size[" +actualBatchSize+"]");
		}
		
		if(actualBatchSize%100 != 0) 
		{
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE, " Batch size should be multiple of [100], given batch size :[" +actualBatchSize+"]");
		}
		
		// A live report also pins the batch size to exactly 100 and forbids a limit. Other
		// contexts allow a limit.
		if(cursorContext.equals(CPAEnums.CursorContext.LIVE_REPORT)) 
		{
			if(limit != null) 
			{
				throw new CursorException(CursorException.InternalErrorCode.LIVE_REPORT_LIMIT_MISSING);
			}
			
			if(actualBatchSize != 100) 
			{
				throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_SIZE, " For Live Report batch size must be :[100] Given batch size :["+actualBatchSize+"]");
			}
		}
		
	}
	
	public RecordQuery getRecordQuery() 
	{
		return recQuery;
	}
	
	
	/**
	 * Checks whether the Sort Field belongs to FormField,if not throws DataValidationException.<br>
	 * 
	 * @throws Exception (DataValidationException)  if sort field is not a form field
	 * @throws LimitationException     if number of custom sort field exceeds the max limit
	 */
	private void validateSortFields() throws Exception 
	{
		int noOfCustomSortFields = 0;
		
		Set<SortField> sortFields = recQuery.getSortFields();
		
		// All sort expressions are collected first, and their aliases are checked together once
		// after the loop.
		if(sortFields.size() > 0) 
		{
			Set<ExpressionField> sortExpFields = new HashSet<ExpressionField>();
			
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
					
					if(expField instanceof ExpFunction)  //FunctionField 
					{
						ExpFunction expFunc = (ExpFunction) expField;
						
						//Check whether the expFieldFunction is custome sort,then increase the customSortFields.
						if(expFunc.getFunction().equals(ExpressionField.AdvancedFunction.CUSTOM_SORT)) 
						{
							noOfCustomSortFields++; 
						}
						
						// The counter spans all sort fields, so the third CUSTOM_SORT fails.
						// Unlike in aggregate queries, the function's argument is not checked
						// against any field list.
						if (noOfCustomSortFields > 2) 
						{
							throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED,
									new Object[] {"Number of custom sort fields", noOfCustomSortFields, 2 });
						}
					}
					
					sortExpFields.add(expField);
				}
				else 
				{
					throw new DataValidationException("SortField of RecordQuery must be either FormField "
							+"or ExpressionField; Invalid Field was given in SortField. Given Field :"+field);
				}
			}
			
			validateAliasForExpFields(sortExpFields, CPAEnums.FieldType.SORT_FIELD);
		}
		
	}
}
