package com.zoho.creator.cpaimpl.validator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Validates an AggregateQuery by one of two paths, chosen by whether the first aggregate field is
 * a special aggregate. Every check throws on the first violation, so the order of the checks
 * decides which error the caller sees.
 */
public class AggregateQueryValidator extends Validator implements QueryValidator 
{
	private static final Logger LOGGER = Logger.getLogger(AggregateQueryValidator.class.getName());
	
	private AggregateQuery aggQuery;
	/**
	 * This is set only by checkForSpecialAggregation. It stays false when there are no aggregate
	 * fields or when the first one is not special.
	 */
	private boolean hasSpecialAggregate;
	
	public AggregateQueryValidator(AggregateQuery aggQuery,QueryJoinAssist queryJoinAssist,QueryMetaData queryMetaData) 
	{
		super(aggQuery.getRecordStore(),queryJoinAssist,queryMetaData);
		
		this.aggQuery = aggQuery;	
	}

	@Override
	public void validate() throws Exception 
	{
		//1,To find whether the aggregate query has any special aggregations
		checkForSpecialAggregation();
		
		//2,If it has then proceed with specialAggregateValidation
		if(hasSpecialAggregate) 
		{
			specialAggregation();
		}
		//3,If not, then check for limitations and exceptions in inbuilt aggregations, then proceed with other fields validation(select fields,criteria,sort fields)
		else 
		{
			inBuiltAggregation();
		}
		
	}
	
	public AggregateQuery getAggregateQuery() 
	{
		return aggQuery;
	}
	
	public boolean hasSpecialAggregate() 
	{
		return hasSpecialAggregate;
	}
	
	/**
	 * Checks for the special aggregation.<br><br>
	 * checks whether the first aggregate field is a special aggregate, if yes sets hasSpecialAggregate to true
	 * and validates that field.
	 *
	 * @throws Exception 			if exception occurs
	 */
	private void checkForSpecialAggregation() throws Exception 
	{
		List<AggregateField> fields = aggQuery.getAggregateFields();
		
		if(fields.isEmpty()) 
		{
		    return;
		}
		
		// Only the first aggregate field is inspected. When it is not special, every field goes
		// through the in-built path.
		AggregateField aggField = fields.get(0);
		
		hasSpecialAggregate = aggField.isSpecialAggregate();
		
		if(hasSpecialAggregate) 
		{
			validateSpecialAggregateField(aggField, fields.size());
		}
		
	}
	
	/**
	 * Checks for the inbuilt aggregation.<br><br>
	 */		
	private void inBuiltAggregation() throws Exception 
	{
		validateInBuiltAggregation();
		
		validateSelectFields();
		
		validateCriteria();
		
		validateHavingCriteria();
		
		validateSortFields();
		
	}
	
	/**
	 * Checks for the special aggregation.<br><br>
	 */	
	private void specialAggregation() throws Exception 
	{
		// Having and sort validation are not run on this path. validateSpecialAggregation has
		// already rejected group by, having and limit, so validateSelectFields only walks the
		// single aggregate field.
		validateSpecialAggregation();
		
		validateSelectFields();
		
		validateCriteria();
	}
	
	/**
	 * Checks for the limit on aggregate query
	 * 
	 * @throws DataValidationException if the limit is negative or
	 * Limit is used with out group by.
	 * @throws LimitationException If limit exceeds the maximum limit
	 */
	private void validateInBuiltAggregation() throws DataValidationException, LimitationException
	{
		// A null limit means no limit and skips every check. The group-by check comes before the
		// sign check, so a negative limit without group by reports the group-by error. Zero is
		// accepted, because only values below zero are rejected.
		Integer limit = aggQuery.getLimit();
		
		if(Objects.nonNull(limit)) 
		{
			if(aggQuery.getGroupByFields().isEmpty()) 
			{
				throw new DataValidationException("Limit cannot be used without group by");
			}
			
			if(limit < 0)
			{
				throw new DataValidationException("Limit should be a positive number");
			}
			
			// The bound is inclusive: a limit equal to the constant passes.
			if(limit > CPAConstants.AGGREGATE_QUERY_GROUP_BY_FETCH_MAX_LIMIT) 
			{
				throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] {"Aggregate Query Fetch LIMIT", limit, CPAConstants.AGGREGATE_QUERY_GROUP_BY_FETCH_MAX_LIMIT});
			}
		}
	}
	
	/**
	 * Checks for any exceptions Special aggregation.<br><br>
	 * 
	 * @throws DataValidationException if group by fields or having criteria or limit is used with 
	 * special aggregations.
	 */
	private void validateSpecialAggregation() throws DataValidationException
	{
		// Each clause is rejected independently, and the first one present decides the message.
		if(!aggQuery.getGroupByFields().isEmpty()) 
		{
			throw new DataValidationException("Group By Cannot be given when using Special Aggregations");
		}
		
		if(aggQuery.getHavingCriteria() != null) 
		{
			throw new DataValidationException("Having Criteria Cannot be given when using Special Aggregations");
		}
		
		if(Objects.nonNull(aggQuery.getLimit())) 
		{
			throw new DataValidationException("Limit cannot be given when using special aggregation");
		}
			
	}
	
	/**
	 * Calls the methods to validate group by fields and select fields.
	 * 
	 * @throws Exception if exception occurs
	 */	
	private void validateSelectFields() throws Exception
	{
		// Group-by fields are validated before aggregate fields. Group-by fields that are neither
		// component nor expression fields pass without any check.
		for(GroupByField groupByField : aggQuery.getGroupByFields()) 
		{
			validateGroupByField(groupByField);
		}
		
		for(AggregateField aggField : aggQuery.getAggregateFields()) 
		{
			validateSelectField(aggField);
		}
		
	}
	
	private void validateCriteria() throws Exception
	{
		if(aggQuery.getWhereCriteria() != null)
		{
			// validate where criteria(field criteria).Criteria Validation
			validateCriteria(aggQuery.getWhereCriteria(), CPAEnums.CriteriaType.WHERE);
		}

	}

	/**
	 * Validates the having criteria.
	 * 
	 * @throws Exception if any exception occurs
	 */
	private void validateHavingCriteria() throws Exception
	{
		if(aggQuery.getHavingCriteria() != null) 
		{
			validateCriteria(aggQuery.getHavingCriteria(), CPAEnums.CriteriaType.HAVING);
		}
	}
	
	
	/**
	 * Checks whether the Sort Field are ComponentField from Group By fields,else throws an DataValidationException.
	 * 
	 * @throws Exception (DataValidationException)  if sort field is not a component field
	 * @throws LimitationException     if number of custom sort field exceeds the max limit
	 */
	private void validateSortFields() throws Exception 
	{
		// The underlying group-by fields are collected so sort fields can be matched with
		// contains(), which relies on the fields' equals.
		List<Field> groupByFields = new ArrayList<>();
		
		for(GroupByField grpByField : aggQuery.getGroupByFields()) 
		{
			groupByFields.add(grpByField.getField());
		}
		
		int noOfCustomSortFields = 0;
		
		Set<SortField> sortFields = aggQuery.getSortFields();
		
		for(SortField sortField : sortFields) 
		{
			Field field = sortField.getField();
			
			// This holds at most the current sort field's expression. Component and aggregate sort
			// fields pass an empty set to the alias check.
			Set<ExpressionField> sortExpFields = new HashSet<ExpressionField>();
			
			if(field instanceof ComponentField) 
			{
				ComponentField compField = (ComponentField) field;
				
				validateSortField(compField);
				
				if(!groupByFields.contains(compField)) 
				{
					throw new DataValidationException("Given Sort ComponentField was not a part of GroupByFields. "
							+ "Sort ComponentField of AggregateQuery should be any one of GroupByFields. "
							+ "Given CompField :"+compField);
				}
			}
			else if(field instanceof AggregateField) 
			{
				AggregateField aggField = (AggregateField) field;

				validateSortField(aggField);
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
						// The first argument of CUSTOM_SORT is cast to ComponentField, so any
						// other argument type throws ClassCastException. That argument must also
						// be a group-by field.
						ComponentField componentField = (ComponentField) expFunc.getArguments()[0];
						
						if(!groupByFields.contains(componentField)) 
						{
							throw new DataValidationException("Given Sort ComponentField was not a part of GroupByFields. "
									+ "Sort ComponentField of AggregateQuery should be any one of GroupByFields "
									+ componentField);
						}
						
						noOfCustomSortFields++; 
					}
					
					// The counter accumulates across all sort fields and is checked after each
					// function field, so the third CUSTOM_SORT fails (3 > 2).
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
				throw new DataValidationException("SortField of AggregateQuery must be either FormField, ExpressionField or AggregateField; "
						+ "Invalid Field was given in SortField. Given Field :"+field);
			}
			
			validateAliasForExpFields(sortExpFields, CPAEnums.FieldType.SORT_FIELD);
			
		}
	}
	
	public void validateSortField(AggregateField aggField) throws Exception 
	{
		validateAggregateField(aggField);
	
	}

	/**
	 * Checks for the constraints and exceptions before performing special aggregation.<br><br>
	 * if the field is not numeric field,if composite key field also it will throw exception.
	 *
	 * @param aggField 				the aggregate field
	 * 
	 * @param fieldCount AggregateQuery total AggregateField count. Count greater than one 
	 * is not permitted in special aggregation
	 * 
	 * @throws 	Exception 			if exception occurs
	 */
	public void validateSpecialAggregateField(AggregateField aggField,int fieldCount)throws Exception 
	{
		Field field = aggField.getField();
		
		// This is checked before the null check, so with several aggregate fields the "more than
		// one field" error wins even when this field is null. An AggregateField wrapping another
		// AggregateField is rejected as nested.
		if(fieldCount > 1 || field instanceof AggregateField) 
		{
			throw new DataValidationException("More than one field or Nested aggregation is not supported for Special Aggregations");
		}
		
		if (Objects.isNull(field)) 
		{
			throw new DataValidationException("At least One Column must be selected for Special Aggregations");
		}
		else if(field instanceof ExpressionField) 
		{
			throw new DataValidationException("Special Aggregations cannot be done on Expression Fields");
		}
	
		// At this point the field is non-null and is neither an aggregate nor an expression. The
		// cast assumes every remaining Field kind is a ComponentField, otherwise it throws
		// ClassCastException.
		ComponentField compField = (ComponentField)field;//Cast it to CompField
		
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		
		// One-to-many (multi-select) fields are rejected before any type-specific check.
		if(compFieldAssist.hasOneToManyRelationship()) 
		{
			throw new DataValidationException("Special Aggregations cannot be done on Multi-Select Fields");
		}
		
		if(compField instanceof FormField) 
		{
			ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
			
			if(zcFormField.isLinkField())
			{
				//TODO add support for composite link field relation
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
				
				// A composite master key (more than one value field) is rejected. The get(0) below
				// needs at least one value field, and an empty list would throw
				// IndexOutOfBoundsException.
				if(masterKeyFields.size() > 1) 
				{
					throw new DataValidationException("Link Field with Composite master key are not supported for special aggregation");
				}
				
				ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleName());
				
				// For a link field, the numeric check applies to the master key field of the
				// linked module, not to the link field itself.
				ZCModuleField masterKeyField = module.getModuleField(masterKeyFields.get(0).getFieldName());
				
				if(!CPAImplUtil.isNumericField(masterKeyField)) 
				{
					throw new DataValidationException("Non Numeric field is given for special aggregation");
				}
			}
			else
			{
				if(zcFormField.isRelatedField()) 
				{
					// For a related field, zcFormField is replaced by the referenced form's field,
					// so both the numeric and the encryption checks below apply to that field.
					ComponentField refField = (ComponentField) queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()),new FormRelation(zcFormField.getLabelName())).get(0);
					
					zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
				}
				
				if(!CPAImplUtil.isNumericField(zcFormField)) 
				{
					throw new DataValidationException("Non Numeric field is given for special aggregation");
				}
			}
			
			// For a link field, zcFormField is still the link field here, so encryption is checked
			// on the link field and not on the master key.
			if(zcFormField.isEncrypted()) 
			{
				throw new EARException("Special Aggregation cannot be done on encrypted columns");
			}
		}
		else if(compField instanceof ModuleField) 
		{
			ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
			
			if(moduleField.getFieldType().isRelationField()) 
			{
				ModuleRelation moduleRelation = new ModuleRelation(compField.getFieldName());

				ZCModule refModule;
				ModuleRecordStore moduleRecordStore;
				
				//TODO add support for composite link field relation
				if(CPAUtil.isChildRelationShipName(compField.getFieldName())) 
				{
					refModule = moduleField.getModule();
					moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
				}
				else 
				{
					refModule = moduleField.getRelationMeta().getParentModule();
					moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());
				}

				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore, moduleRelation); 

				if(masterKeyFields.size() > 1) 
				{
					throw new DataValidationException("Module relation Field with Composite master key are not supported for special aggregation");
				}
				
				// The numeric check below then applies to the referenced master key field.
				moduleField = refModule.getModuleField(masterKeyFields.get(0).getFieldName());
			}
			
			if(!CPAImplUtil.isNumericField(moduleField)) 
			{
				throw new DataValidationException("Non Numeric field is given for special aggregation");
			}
		}
		else 
		{
			// Only FormField and ModuleField are accepted as component fields.
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of CompField",compField.getClass().getName()});
		}
		
		
	}

	/**
	 * Checks for the validation of group by field, delegates the call to the corresponding methods according to the field type.
	 * 
	 * @param groupByField 			the group by field
	 * 
	 * @throws 	Exception 			if exception occurs
	 */
	public void validateGroupByField(GroupByField groupByField) throws Exception 
	{
		Field field = groupByField.getField();
		
		if(field instanceof ComponentField) 
		{
			validateCompFieldForGroupBy((ComponentField) field);
		}
		else if(field instanceof ExpressionField) 
		{
			validateExpressionField((ExpressionField)field, false);
		}
		
	}

	/**
	 * Checks for the validation of component field group by, delegates the call to the corresponding methods according to the field type.
	 * 
	 * @param compField 			the component field
	 * 
	 * @throws 	Exception 			if exception occurs
	 */
	public void validateCompFieldForGroupBy(ComponentField compField) throws Exception 
	{
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		
		if(compFieldAssist.hasOneToManyRelationship()) 
		{
			throw new DataValidationException("Multi Select Field is not supported as GroupByField. "
					+ "Given CompField :"+compField);
		}
		
		if(compField instanceof FormField) 
		{
			ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
			
			// Encryption is checked before the link-field check, so an encrypted link field
			// reports the encryption error.
			if (zcFormField.isEncrypted()) 
			{
				throw new EARException("Group by can not be applied on an encrypted field. Given FormCompID :" + zcFormField.getFormComponentId());
			}
			
			if(zcFormField.isLinkField()) 
			{
				//TODO add support for composite link field relation
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
				
				if(masterKeyFields.size() > 1) 
				{
					throw new DataValidationException("Link Field with Composite master key are not supported for Group By");
				}
			}
			
		}
		else if (compField instanceof ModuleField) 
		{
			ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
			
			if (moduleField.getFieldType().isRelationField()) 
			{
				ModuleRelation moduleRelation = new ModuleRelation(compField.getFieldName());
				
				ModuleRecordStore moduleRecordStore;
				
				//TODO add support for composite link field relation
				if (CPAUtil.isChildRelationShipName(compField.getFieldName())) 
				{
					moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
				} 
				else 
				{
					moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());
				}

				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore, moduleRelation);
				
				if (masterKeyFields.size() > 1) 
				{
					throw new DataValidationException("Module relation Field with Composite master key are not supported for group By");
				}
				
			} 
			else 
			{
				// Non-relation module fields of these types are rejected for group by, and every
				// other type passes.
				switch (moduleField.getFieldType()) 
				{
				case DERIVED:
				case ENUM:
				case FILE:
				case LIST:
					throw new DataValidationException("Module Field with the given type is not supported for Group By. "
							+ "Given CompField :"+compField);
				default:
					break;
				}
			}
		} 
		else 
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Component Field"});
		}
		
	}

	/**
	 * Checks for the validation of select field, calls a generic aggregatefield validation.
	 * 
	 * @param aggField 				the aggregate field
	 * 
	 * @throws 	Exception 			if exception occurs
	 */
	public void validateSelectField(AggregateField aggField) throws Exception 
	{
		validateAggregateField(aggField);
	}

}
