/*
 * Converts a query held in a QueryComponents object, meaning its RecordQuery plus a cursor
 * context, into the protobuf QueryComponents message. The public entry point reads the query's
 * parts in a fixed order and hands each one to a private builder: select field sets, expression
 * fields, both criteria trees, sort fields, the limit, the sort order, extra mocked-query limits
 * and the cursor context. Most builders pick a branch by checking the runtime subtype with
 * instanceof, and map enum constants one by one to their protobuf counterparts. Both criteria
 * trees are converted recursively, and their leaf values end up as DBValue messages. Unsupported
 * subtypes or constants throw DataValidationException, LimitationException or
 * DataProcessException, so no message is returned.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpOperation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleFieldSet;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.DateFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.operator.TimeFieldOperator;
import com.zoho.creator.cpa.protobuf.QueryComponentsProto;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.AbstractCriteria;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cursor.QueryComponents;
import com.zoho.creator.cpaunittest.mock.cpa.query.MockedRecordQuery;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.lang.reflect.Array;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

/**
 * A stateless singleton: its only field is INSTANCE, so every caller shares one object, and each
 * method creates new protobuf builders on every call rather than reusing any.
 */
public class QueryComponentsProtoBuilderUtil
{
	/**
	 * Created eagerly when the class loads, so getInstance never has to check for null or
	 * synchronise.
	 */
	private static final QueryComponentsProtoBuilderUtil INSTANCE = new QueryComponentsProtoBuilderUtil();
	
	/**
	 * The private constructor keeps INSTANCE as the only object of this class.
	 */
	private QueryComponentsProtoBuilderUtil() {}
	
	/**
	 * @return return instance of QueryComponentsProtoBuilderUtil
	 */
	public static QueryComponentsProtoBuilderUtil getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * Copies each part of the RecordQuery into one builder and calls build() once at the end, so
	 * the result is immutable. If any nested builder throws, the exception propagates and no
	 * partial message is returned. getRecordQuery, getRecordStore, getBatchSize, getSelectFields,
	 * getExpressionFields and getSortFields are dereferenced without null checks, so they must be
	 * non-null. The two criteria, the limit and the sort order may be null.
	 */
	public QueryComponentsProto.QueryComponents buildQueryComponentsProto(QueryComponents queryComponents) throws Exception
	{
		RecordQuery recordQuery = queryComponents.getRecordQuery();
		QueryComponentsProto.QueryComponents.Builder queryCompsBuilder = QueryComponentsProto.QueryComponents.newBuilder();
		queryCompsBuilder.setFormId(recordQuery.getRecordStore().getId());
		// The batch size is unwrapped through getIntValue, so the proto carries a plain int rather
		// than the wrapper type.
		queryCompsBuilder.setBatchSize(recordQuery.getBatchSize().getIntValue());
		queryCompsBuilder.setFormId(recordQuery.getRecordStore().getId());
		// Each select field set becomes one repeated entry, appended in the order getSelectFields
		// yields them, so the proto list keeps the query's order.
		for(ComponentFieldSet compFieldSet : recordQuery.getSelectFields())
		{
			com.zoho.creator.cpa.protobuf.QueryComponentsProto.ComponentFieldSet fieldSetProto  = buildComponentFieldSetProtoObj(compFieldSet);
			queryCompsBuilder.addSelectFieldSets(fieldSetProto);
		}
		// Expression fields are converted in list order. A numeric or date-time function among
		// them throws LimitationException, which aborts the whole build.
		for(ExpressionField expressionField : recordQuery.getExpressionFields())
		{
			com.zoho.creator.cpa.protobuf.QueryComponentsProto.ExpressionField expFieldProto  = buildExpressionFieldProtoObj(expressionField);
			queryCompsBuilder.addExpressionFields(expFieldProto);
		}
		// The FieldCriteria tree and the query-library Criteria tree are independent, and either
		// or both may be present. Each one is set only when non-null, so a missing tree leaves
		// that message field unset rather than empty.
		if(recordQuery.getFieldCriteria() != null)
		{
			queryCompsBuilder.setFieldCriteria(buildFieldCriteriaProtoObj(recordQuery.getFieldCriteria()));
		}
		if(recordQuery.getCriteria() != null)
		{
			queryCompsBuilder.setCriteria(buildMickeyCriteriaProtoObj(recordQuery.getCriteria()));
		}
		// Sort fields are appended in list order. An empty list gives an empty repeated field, not
		// an error.
		for(SortField sortField : recordQuery.getSortFields())
		{
			queryCompsBuilder.addSortFields(buildSortFieldProtoObj(sortField));
		}
		// -1 stands for "no limit" on the wire. For example, if getLimit() returns null the
		// message carries -1, and if it returns 50 the message carries 50. The Integer is
		// auto-unboxed only after the null check, so a null limit never unboxes.
		int limit = -1;
		if(recordQuery.getLimit() != null)
		{
			limit  = recordQuery.getLimit(); 
		}
		queryCompsBuilder.setLimit(limit);
		
		// The sort order has three states. Null leaves dbSortOrder unset, so a reader sees the
		// proto default; true maps to ASCENDING and false to DESCENDING. The isNull check must
		// come before the ternary, because unboxing null would throw NullPointerException.
		Boolean dbSortOrder = recordQuery.isDBSortOrderAsc();
		if (!Objects.isNull(dbSortOrder)) {
			queryCompsBuilder.setDbSortOrder(
					dbSortOrder ? QueryComponentsProto.QueryComponents.DBSortOrder.ASCENDING : QueryComponentsProto.QueryComponents.DBSortOrder.DESCENDING);
		}

		// Only MockedRecordQuery instances carry the two extra limits. For any other RecordQuery
		// the mockedRecordQuery field stays unset.
		if (recordQuery instanceof MockedRecordQuery) 
		{
			queryCompsBuilder.setMockedRecordQuery(buildMockedRecordQueryProto((MockedRecordQuery) recordQuery));
		}
		// The cursor context is converted last. An unsupported context throws
		// DataProcessException, and a null one makes the switch in buildCursorContextProtoObj
		// throw NullPointerException, so in both cases everything built so far is discarded.
		queryCompsBuilder.setCursorContext(buildCursorContextProtoObj(queryComponents.getCursorContext()));
		return queryCompsBuilder.build();
	}
	
	/**
	 * Copies the two values into the message unchanged; the proto field name states that the time
	 * limit is in milliseconds.
	 */
	private QueryComponentsProto.MockedRecordQuery buildMockedRecordQueryProto(MockedRecordQuery recordQuery) 
	{
		QueryComponentsProto.MockedRecordQuery.Builder builder = QueryComponentsProto.MockedRecordQuery.newBuilder();
		builder.setMaxTimeLimitToFetchPKsInMillis(recordQuery.getMaxTimeLimitToFetchPKs());
		builder.setComplexQueryPKFetchLimit(recordQuery.getComplexQueryPKFetchLimit());
		return builder.build();
	}

	/**
	 * Builds one hop of a relationship path. A FormRelation is identified by its numeric field id
	 * inside the FormRelation submessage when it has one, and otherwise by its name on the outer
	 * Relation. For example, field id 42 gives formRelation.fieldId 42 with fieldName unset. A
	 * ModuleRelation is always identified by name. A Relation of neither subtype carries only the
	 * child record store id.
	 */
	private QueryComponentsProto.Relation buildRelationProtoObj(Relation relation)
	{
		QueryComponentsProto.Relation.Builder relationBuilder = QueryComponentsProto.Relation.newBuilder();
		if(relation instanceof FormRelation)
		{
			QueryComponentsProto.FormRelation.Builder formRelationBuilder = QueryComponentsProto.FormRelation.newBuilder();
			// The null check is needed: unboxing a null Long would throw, and generated protobuf
			// setters reject null.
			if(((FormRelation)relation).getFieldId() != null)
			{
				formRelationBuilder.setFieldId(((FormRelation)relation).getFieldId());
			}
			else 
			{
				relationBuilder.setFieldName(relation.getFieldName());
			}
			// The FormRelation submessage is set even when it is empty (the name case), so the
			// reader can still tell which kind of relation this is from the oneof-style field that
			// is present.
			relationBuilder.setFormRelation(formRelationBuilder.build());
		}
		else if(relation instanceof ModuleRelation)
		{
			// ModuleRelation has no fields set; the empty submessage only marks the relation as
			// module-based.
			QueryComponentsProto.ModuleRelation.Builder moduleRelationBuilder = QueryComponentsProto.ModuleRelation.newBuilder();
			relationBuilder.setFieldName(relation.getFieldName());
			relationBuilder.setModuleRelation(moduleRelationBuilder.build());
		}
		// A null child record store id becomes -1, because a proto int64 field cannot hold null.
		// For example, null gives -1 and 7 gives 7.
		long childRecordStoreId  = relation.getChildRecordStoreId() != null ? relation.getChildRecordStoreId() : -1; 
		relationBuilder.setChildRecordStoreId(childRecordStoreId);
		return relationBuilder.build();
	}
	
	/**
	 * Turns the path into a repeated list of Relation messages, one per hop, in the order
	 * getRelations returns them. An empty path gives an empty list.
	 */
	private QueryComponentsProto.RelationshipPath buildRelationshipPathProtoObj(RelationshipPath relationshipPath)
	{
		QueryComponentsProto.RelationshipPath.Builder relationshipPathBuilder = QueryComponentsProto.RelationshipPath.newBuilder();
		for(Relation relation : relationshipPath.getRelations())
		{
			relationshipPathBuilder.addRelations(buildRelationProtoObj(relation));
		}
		return relationshipPathBuilder.build();
	}
	
	/**
	 * The relationship path is optional and is set only when present. A FormFieldSet puts its
	 * component ids into the FormFieldSet submessage when it has them, and otherwise puts its
	 * field names on the outer message, so exactly one of the two lists is filled. A
	 * ModuleFieldSet always uses names. A set of any other subtype carries only the path.
	 */
	private QueryComponentsProto.ComponentFieldSet buildComponentFieldSetProtoObj(ComponentFieldSet compFieldSet)
	{
		QueryComponentsProto.ComponentFieldSet.Builder compFieldSetBuilder = QueryComponentsProto.ComponentFieldSet.newBuilder();
		if(compFieldSet.getRelationshipPath() != null)
		{
			compFieldSetBuilder.setRelPath(buildRelationshipPathProtoObj(compFieldSet.getRelationshipPath()));
		}
		if(compFieldSet instanceof FormFieldSet)
		{
			FormFieldSet formFieldSet = (FormFieldSet)compFieldSet;
			QueryComponentsProto.FormFieldSet.Builder formFieldSetBuilder = QueryComponentsProto.FormFieldSet.newBuilder();
			if(formFieldSet.getFormCompIds() != null)
			{
				// Arrays.asList wraps the array returned by the getter as a List for addAll. If
				// the ids array is non-null, the names are never read.
				formFieldSetBuilder.addAllFormCompIds(Arrays.asList(formFieldSet.getFormCompIds()));
			}
			else 
			{
				// This fallback reads getFieldNames without a null check, so a FormFieldSet with
				// neither ids nor names throws NullPointerException here.
				compFieldSetBuilder.addAllFieldNames(Arrays.asList(formFieldSet.getFieldNames()));
			}
			compFieldSetBuilder.setFormFieldSet(formFieldSetBuilder.build());
		}
		else if( compFieldSet instanceof ModuleFieldSet)
		{
			compFieldSetBuilder.addAllFieldNames(Arrays.asList(compFieldSet.getFieldNames()));
			// The empty ModuleFieldSet submessage only marks the kind of field set.
			compFieldSetBuilder.setModuleFieldSet(QueryComponentsProto.ModuleFieldSet.newBuilder().build());
		}
		return compFieldSetBuilder.build();
	}
	
	/**
	 * The alias is always copied. The body is filled by one of two branches, depending on whether
	 * the field is an ExpOperation or an ExpFunction; a field of any other subtype gives a message
	 * that holds only the alias.
	 */
	private com.zoho.creator.cpa.protobuf.QueryComponentsProto.ExpressionField buildExpressionFieldProtoObj(ExpressionField expressionField) throws LimitationException , DataValidationException
	{
		com.zoho.creator.cpa.protobuf.QueryComponentsProto.ExpressionField.Builder expressionFieldBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.ExpressionField.newBuilder();
		expressionFieldBuilder.setAlias(expressionField.getAlias());
		if(expressionField instanceof ExpOperation)
		{
			expressionFieldBuilder.setExpOperation(buildExpOperationProtoObj((ExpOperation)expressionField));
		}
		else if(expressionField instanceof ExpFunction)
		{
			expressionFieldBuilder.setExpFunction(buildExpFunctionProtoObj((ExpFunction)expressionField));
		}
		return expressionFieldBuilder.build();
	}
	
	
	/**
	 * Encodes a binary arithmetic expression. For example, price * 2 gives operation MULTIPLY,
	 * lhsArg set to the price field, and rhsArgNumber holding intNum 2. The LHS is always a
	 * component field; the RHS may be either a field or a number.
	 */
	private QueryComponentsProto.ExpOperation buildExpOperationProtoObj(ExpOperation expOperation)
	{
		QueryComponentsProto.ExpOperation.Builder expOperationBuilder =  QueryComponentsProto.ExpOperation.newBuilder();
		// Each operation maps to the proto constant of the same name. An operation with no case
		// here leaves the operation at the proto default.
		switch(expOperation.getOperation())
        {
        	case ADD :
        	{
        		expOperationBuilder.setOperation(QueryComponentsProto.ExpOperation.Operation.ADD);
        		break;
        	}
        	case SUBTRACT :
        	{
        		expOperationBuilder.setOperation(QueryComponentsProto.ExpOperation.Operation.SUBTRACT);
        		break;
        	}
        	case MULTIPLY :
        	{
        		expOperationBuilder.setOperation(QueryComponentsProto.ExpOperation.Operation.MULTIPLY);
        		break;
        	}
        	case DIVIDE :
        	{
        		expOperationBuilder.setOperation(QueryComponentsProto.ExpOperation.Operation.DIVIDE);
        		break;
        	}
        	case MODULO :
        	{
        		expOperationBuilder.setOperation(QueryComponentsProto.ExpOperation.Operation.MODULO);
        		break;
        	}
        }
		// buildCompFieldProtoObj, used for the LHS, does not throw for ComponentField subtypes
		// other than FormField or ModuleField. It returns a message holding only the optional
		// relationship path, unlike buildComponentFieldProtoObj.
		expOperationBuilder.setLhsArg(buildCompFieldProtoObj(expOperation.getLHSArgument()));
		// The RHS is typed as Object and is checked in two steps: a ComponentField fills
		// rhsArgComponentField, and a Number fills rhsArgNumber. A value of any other type leaves
		// both unset.
		if(expOperation.getRHSArgument() instanceof ComponentField)
		{
			expOperationBuilder.setRhsArgComponentField(buildCompFieldProtoObj((ComponentField)expOperation.getRHSArgument()));
		}
		else if(expOperation.getRHSArgument() instanceof Number)
		{
			expOperationBuilder.setRhsArgNumber(buildNumberProtoObj((Number)expOperation.getRHSArgument()));
		}
		return expOperationBuilder.build();
	}
	
	/**
	 * Only the date, time and advanced function families are encoded. A numeric or date-time
	 * function throws LimitationException before anything is added to the builder. A function from
	 * none of the five families gives an empty ExpFunction.
	 */
	private QueryComponentsProto.ExpFunction buildExpFunctionProtoObj(ExpFunction expFunction) throws LimitationException , DataValidationException
	{
		QueryComponentsProto.ExpFunction.Builder expFunctionBuilder = QueryComponentsProto.ExpFunction.newBuilder();
		if(expFunction.getFunction() instanceof ExpressionField.NumericFunction)
		{
			throw new LimitationException("NumericFunction is not yet supported in protobuf");
		}
		else if(expFunction.getFunction() instanceof ExpressionField.DateFunction)
		{
			expFunctionBuilder.setExpDate(buildExpDateFunctionProtoObj(expFunction));
		}
		else if(expFunction.getFunction() instanceof ExpressionField.DateTimeFunction)
		{
			throw new LimitationException("DateTimeFunction is not yet supported in protobuf");
		}
		else if(expFunction.getFunction() instanceof ExpressionField.TimeFunction)
		{
			expFunctionBuilder.setExpTime(buildExpTimeFunctionProtoObj(expFunction));
		}
		else if(expFunction.getFunction() instanceof ExpressionField.AdvancedFunction)
		{
			expFunctionBuilder.setExpAdvanced(buildExpAdvancedFuncProtoObj(expFunction));
		}
		return expFunctionBuilder.build();
	}
	
	/**
	 * Only the first component field is sent, as the function's single argument. An empty field
	 * list throws IndexOutOfBoundsException from get(0). For example, YEAR applied to a date field
	 * gives dateFunc YEAR_D with dateArgs set to that field.
	 */
	private com.zoho.creator.cpa.protobuf.QueryComponentsProto.ExpDateFunction buildExpDateFunctionProtoObj(ExpFunction expFunction)
	{
		com.zoho.creator.cpa.protobuf.QueryComponentsProto.ExpDateFunction.Builder expDateFuncBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.ExpDateFunction.newBuilder();
		expDateFuncBuilder.setDateArgs(buildCompFieldProtoObj(expFunction.getComponentFields().get(0)));
        // This cast cannot fail, because buildExpFunctionProtoObj calls this method only after its
        // instanceof DateFunction check. A constant with no case leaves dateFunc at its default.
        switch((ExpressionField.DateFunction)expFunction.getFunction())
        {
        	case DAY_OF_WEEK:
        	{
        		expDateFuncBuilder.setDateFunc(QueryComponentsProto.ExpDateFunction.DateFunction.DAY_OF_WEEK_D);
        		break;
        	}
        	case DAY_OF_MONTH:
        	{
        		expDateFuncBuilder.setDateFunc(QueryComponentsProto.ExpDateFunction.DateFunction.DAY_OF_MONTH_D);
        		break;
        	}
        	case DAY_OF_YEAR:
        	{
        		expDateFuncBuilder.setDateFunc(QueryComponentsProto.ExpDateFunction.DateFunction.DAY_OF_YEAR_D);
        		break;
        	}
        	case YEAR_WEEK:
        	{
        		expDateFuncBuilder.setDateFunc(QueryComponentsProto.ExpDateFunction.DateFunction.YEAR_WEEK_D);
        		break;
        	}
        	case YEAR:
        	{
        		expDateFuncBuilder.setDateFunc(QueryComponentsProto.ExpDateFunction.DateFunction.YEAR_D);
        		break;
        	}
        	case QUARTER:
        	{
        		expDateFuncBuilder.setDateFunc(QueryComponentsProto.ExpDateFunction.DateFunction.QUARTER_D);
        		break;
        	}
        	case MONTH:
        	{
        		expDateFuncBuilder.setDateFunc(QueryComponentsProto.ExpDateFunction.DateFunction.MONTH_D);
        		break;
        	}  
        }
        
        return expDateFuncBuilder.build();
	}
	
	/**
	 * Follows the same pattern as the date variant: the first component field becomes timeArgs,
	 * and HOUR, MINUTE and SECOND map to the constants with the _T suffix. An empty field list
	 * throws IndexOutOfBoundsException.
	 */
	private QueryComponentsProto.ExpTimeFunction buildExpTimeFunctionProtoObj(ExpFunction expFunction)
	{
		QueryComponentsProto.ExpTimeFunction.Builder expTimeFuncBuilder = QueryComponentsProto.ExpTimeFunction.newBuilder();
		expTimeFuncBuilder.setTimeArgs(buildCompFieldProtoObj(expFunction.getComponentFields().get(0)));
		switch((ExpressionField.TimeFunction)expFunction.getFunction())
        {
        	case HOUR:
        	{
        		expTimeFuncBuilder.setTimeFunc(QueryComponentsProto.ExpTimeFunction.TimeFunction.HOUR_T);
        		break;
        	}
        	case MINUTE:
        	{
        		expTimeFuncBuilder.setTimeFunc(QueryComponentsProto.ExpTimeFunction.TimeFunction.MINUTE_T);
        		break;
        	}
        	case SECOND:
        	{
        		expTimeFuncBuilder.setTimeFunc(QueryComponentsProto.ExpTimeFunction.TimeFunction.SECOND_T);
        		break;
        	}
        }
		return expTimeFuncBuilder.build();
	}
	
	/**
	 * The parameters are built first from the raw argument array, so a bad argument fails before
	 * the function enum is set. The two ifs compare enum identities, so at most one of them
	 * matches.
	 */
	private com.zoho.creator.cpa.protobuf.QueryComponentsProto.ExpAdvancedFunction buildExpAdvancedFuncProtoObj(ExpFunction expFunction) throws DataValidationException
	{
		com.zoho.creator.cpa.protobuf.QueryComponentsProto.ExpAdvancedFunction.Builder expAdvFuncBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.ExpAdvancedFunction.newBuilder();
		expAdvFuncBuilder.setAdvFuncArgs(buildAdvancedFuncParamsProtoObj((ExpressionField.AdvancedFunction)expFunction.getFunction(), expFunction.getArguments()));
		if(expFunction.getFunction() == ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE)
		{
			expAdvFuncBuilder.setAdvFunc(QueryComponentsProto.ExpAdvancedFunction.AdvancedFunction.GREAT_CIRCLE_DISTANCE);
		}
		if(expFunction.getFunction() == ExpressionField.AdvancedFunction.CUSTOM_SORT)
		{
			expAdvFuncBuilder.setAdvFunc(QueryComponentsProto.ExpAdvancedFunction.AdvancedFunction.CUSTOM_SORT);
		}
		return expAdvFuncBuilder.build();
	}
	
	/**
	 * Chooses the parameter message by function. GREAT_CIRCLE_DISTANCE and CUSTOM_SORT each expect
	 * a different argument layout, described at their builders.
	 */
	private QueryComponentsProto.AdvancedFunctionParams buildAdvancedFuncParamsProtoObj(ExpressionField.AdvancedFunction advFunc, Object[] arguments) throws DataValidationException
	{
		QueryComponentsProto.AdvancedFunctionParams.Builder advFuncParamsBuilder = QueryComponentsProto.AdvancedFunctionParams.newBuilder();
		switch(advFunc)
		{
			case GREAT_CIRCLE_DISTANCE :
			{
				advFuncParamsBuilder.setGreatCircleDistanceParams(buildGreatCircleDistanceParamsProtoObj(arguments));
				break;
			}
			case CUSTOM_SORT :
			{
				advFuncParamsBuilder.setCustomSortParams(buildCustomSortParamsProtoObj(arguments));
			}
		}
		return advFuncParamsBuilder.build();
	}
	
	/**
	 * The arguments are positional: arguments[0] is the ComponentField to sort on, and every later
	 * element is a value in the given order. For example, [statusField, "High", "Medium", "Low"]
	 * gives customSortField status and three values in that order. A single-element array gives no
	 * values, and an empty array throws ArrayIndexOutOfBoundsException.
	 */
	private QueryComponentsProto.CustomSortParams buildCustomSortParamsProtoObj(Object[] arguments) throws DataValidationException
	{
		QueryComponentsProto.CustomSortParams.Builder customSortParamsBuilder = QueryComponentsProto.CustomSortParams.newBuilder();
		// This uses the throwing field builder, so a ComponentField that is neither a FormField
		// nor a ModuleField raises DataValidationException. If arguments[0] is not a
		// ComponentField at all, the cast throws ClassCastException.
		QueryComponentsProto.ComponentField componentField = buildComponentFieldProtoObj((ComponentField) arguments[0]);
		customSortParamsBuilder.setCustomSortField(componentField);
		
		for(int index=1; index < arguments.length; index++)
		{
			customSortParamsBuilder.addCustomSortValues(buildCustomSortValueProtoObj(arguments[index]));
		}
		return customSortParamsBuilder.build();
	}
	
	/**
	 * Each sort value is wrapped as a DBValue. A null value becomes an isNull entry, and types
	 * that buildDBValueProtoObj does not support throw DataValidationException.
	 */
	private QueryComponentsProto.CustomSortValue buildCustomSortValueProtoObj(Object value) throws DataValidationException
	{
		QueryComponentsProto.CustomSortValue.Builder customSortValueBuilder = QueryComponentsProto.CustomSortValue.newBuilder();
		customSortValueBuilder.setDbValue(buildDBValueProtoObj(value));
		return customSortValueBuilder.build();
	}
	
	/**
	 * Handles three composite value kinds. A blueprint is sent as its form id plus its link name.
	 * A picklist option is sent as its form component id plus its option value. A transition is
	 * sent as a nested blueprint plus the transition's own link name. Any other subtype throws
	 * DataValidationException naming the class.
	 */
	private com.zoho.creator.cpa.protobuf.QueryComponentsProto.ModuleCompositeValue buildModuleCompValueProtoObj(ModuleCompositeValue moduleCompositeValue) throws Exception
	{
		com.zoho.creator.cpa.protobuf.QueryComponentsProto.ModuleCompositeValue.Builder compValueBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.ModuleCompositeValue.newBuilder();
		if(moduleCompositeValue instanceof ZCMBlueprint)
		{
			ZCMBlueprint blueprint = (ZCMBlueprint) moduleCompositeValue;

			com.zoho.creator.cpa.protobuf.QueryComponentsProto.ZCMBlueprint.Builder blueprintBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.ZCMBlueprint.newBuilder();
			
			com.zoho.creator.cpa.protobuf.QueryComponentsProto.ZCMForm.Builder formBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.ZCMForm.newBuilder();
			formBuilder.setFormId(blueprint.getForm().getFormId());
			
			// setZcmFrom is the generated setter name for the form field of the blueprint message.
			blueprintBuilder.setZcmFrom(formBuilder.build());
			blueprintBuilder.setLinkName(blueprint.getBlueprintLinkName());
			compValueBuilder.setZcmBluePrint(blueprintBuilder.build());
		}
		else if(moduleCompositeValue instanceof ZCMFormPicklistOption)
		{
			ZCMFormPicklistOption formPicklistOption = (ZCMFormPicklistOption) moduleCompositeValue;

			com.zoho.creator.cpa.protobuf.QueryComponentsProto.ZCMFormPicklistOption.Builder formPicklistOptionBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.ZCMFormPicklistOption.newBuilder();
			
			com.zoho.creator.cpa.protobuf.QueryComponentsProto.ZCMFormComponent.Builder formCompBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.ZCMFormComponent.newBuilder();
			formCompBuilder.setFormCompId(formPicklistOption.getFormComp().getFormCompId());
			
			formPicklistOptionBuilder.setZcmFormComponent(formCompBuilder.build());
			formPicklistOptionBuilder.setChoiceValue(formPicklistOption.getOptionValue());
			compValueBuilder.setZcmFormPicklistOption(formPicklistOptionBuilder.build());
		}
		else if(moduleCompositeValue instanceof ZCMTransition)
		{
			ZCMTransition transition = (ZCMTransition) moduleCompositeValue;
			
			// The transition rebuilds its blueprint exactly as the ZCMBlueprint branch does (form
			// id, then link name). A change to the blueprint encoding has to be made in both
			// places to keep them consistent.
			ZCMBlueprint blueprint = transition.getBlueprint();
			com.zoho.creator.cpa.protobuf.QueryComponentsProto.ZCMBlueprint.Builder blueprintBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.ZCMBlueprint.newBuilder();
			
			com.zoho.creator.cpa.protobuf.QueryComponentsProto.ZCMForm.Builder formBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.ZCMForm.newBuilder();
			formBuilder.setFormId(blueprint.getForm().getFormId());
			
			blueprintBuilder.setZcmFrom(formBuilder.build());
			blueprintBuilder.setLinkName(blueprint.getBlueprintLinkName());
			
			com.zoho.creator.cpa.protobuf.QueryComponentsProto.ZCMTransition.Builder transitionBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.ZCMTransition.newBuilder();
			transitionBuilder.setZcmBlueprint(blueprintBuilder.build());
			transitionBuilder.setLinkName(transition.getTransitionLinkName());
			compValueBuilder.setZcmTransition(transitionBuilder.build());
		}
		else
		{
			// The error carries the expected kind and the actual class name, so a log shows which
			// subtype has no mapping.
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of ModuleCompositeValue", moduleCompositeValue.getClass().getName()});
		}
		return compValueBuilder.build();
	}
	
	/**
	 * The arguments are positional: 0 is the centre latitude (a Number), 1 the centre longitude (a
	 * Number), 2 the RadiusOfEarthUnit, 3 the latitude field and 4 the longitude field (both
	 * FormField). An array shorter than five throws ArrayIndexOutOfBoundsException, and an element
	 * of the wrong type throws ClassCastException.
	 */
	private QueryComponentsProto.GreatCircleDistanceParams buildGreatCircleDistanceParamsProtoObj(Object[] arguments)
	{
		QueryComponentsProto.GreatCircleDistanceParams.Builder greatCircleDistParamsBuilder = QueryComponentsProto.GreatCircleDistanceParams.newBuilder();
		greatCircleDistParamsBuilder.setCenterLatitude(buildNumberProtoObj((Number)arguments[0]));
		greatCircleDistParamsBuilder.setCenterLongitude(buildNumberProtoObj((Number)arguments[1]));
		greatCircleDistParamsBuilder.setLatitudeField(buildCompFieldProtoObj((FormField) arguments[3]));
		greatCircleDistParamsBuilder.setLongitudeField(buildCompFieldProtoObj((FormField) arguments[4]));
		// MILES maps to MILES and KILOMETERS maps to the singular proto constant KILOMETER. Any
		// other unit leaves radiusUnit at its default.
		switch((CPAEnums.RadiusOfEarthUnit)arguments[2])
		{
			case MILES :
			{
				greatCircleDistParamsBuilder.setRadiusUnit(QueryComponentsProto.GreatCircleDistanceParams.RadiusOfEarthUnit.MILES);
				break;
			}
			case KILOMETERS :
			{
				greatCircleDistParamsBuilder.setRadiusUnit(QueryComponentsProto.GreatCircleDistanceParams.RadiusOfEarthUnit.KILOMETER);
				break;
			}
		}
		return greatCircleDistParamsBuilder.build();
	}
	
	/**
	 * Produces the same message shape as buildComponentFieldProtoObj, but does not throw when the
	 * field is neither a FormField nor a ModuleField. In that case the result holds only the
	 * optional relationship path.
	 */
	private QueryComponentsProto.ComponentField buildCompFieldProtoObj(ComponentField compField)
	{
		QueryComponentsProto.ComponentField.Builder componentField = QueryComponentsProto.ComponentField.newBuilder();
		if(compField.getRelationshipPath() != null)
		{
			componentField.setRelPath(buildRelationshipPathProtoObj(compField.getRelationshipPath()));
		}
		if(compField instanceof FormField)
		{
			FormField formField = (FormField)compField;
			com.zoho.creator.cpa.protobuf.QueryComponentsProto.FormField.Builder formFieldSetBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.FormField.newBuilder();
			// The component id is preferred; the field name is the fallback. Exactly one of the
			// two is set.
			if(formField.getFormCompId() != null)
			{
				formFieldSetBuilder.setFieldId(formField.getFormCompId());
			}
			else 
			{
				componentField.setFieldName(formField.getFieldName());
			}
			componentField.setFormField(formFieldSetBuilder.build());
		}
		else if(compField instanceof ModuleField)
		{
			componentField.setFieldName(compField.getFieldName());
			// Passing the builder is accepted by the generated setter, which builds it; the empty
			// ModuleField only marks the kind.
			componentField.setModuleField(QueryComponentsProto.ModuleField.newBuilder());
		}
		return componentField.build();
	}
	
	/**
	 * Checks exact boxed classes: Integer goes to intNum, Long to longNum, Float to floatNum and
	 * Double to doubleNum. For example, 2L gives longNum 2. Other Number subclasses, such as Short
	 * or BigDecimal, match no branch and give a Number with no value set.
	 */
	private com.zoho.creator.cpa.protobuf.QueryComponentsProto.Number buildNumberProtoObj(Number number)
	{
		com.zoho.creator.cpa.protobuf.QueryComponentsProto.Number.Builder numberBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.Number.newBuilder();
		if (number instanceof Integer)
		{
			numberBuilder.setIntNum(number.intValue());
		}
		else if (number instanceof Long)
		{
			numberBuilder.setLongNum(number.longValue());
		}
		else if(number instanceof Float)
		{
			numberBuilder.setFloatNum(number.floatValue());
		}
		else if(number instanceof Double)
		{
			numberBuilder.setDoubleNum(number.doubleValue());
		}
		return numberBuilder.build();
	}
	
	/**
	 * Recurses over the query-library Criteria tree. A node with an operator is composite: both
	 * children are converted first, then the operator is mapped. A node without an operator is a
	 * leaf. For example, (a AND b) OR c gives an OR node whose left child is an AND node.
	 * Recursion depth equals tree depth.
	 */
	private QueryComponentsProto.MickeyCriteria buildMickeyCriteriaProtoObj(Criteria criteria) throws DataValidationException 
	{
		QueryComponentsProto.MickeyCriteria.Builder mickeyCriteriaProtoBuilder = QueryComponentsProto.MickeyCriteria.newBuilder();
		
		if (criteria.getOperator() != null) 
		{
			QueryComponentsProto.MickeyCriteria leftCriteria = buildMickeyCriteriaProtoObj(criteria.getLeftCriteria());
			QueryComponentsProto.MickeyCriteria rightCriteria = buildMickeyCriteriaProtoObj(criteria.getRightCriteria());
			mickeyCriteriaProtoBuilder.setLeftCriteria(leftCriteria);
			mickeyCriteriaProtoBuilder.setRightCriteria(rightCriteria);
			switch (criteria.getOperator()) {
			// The operator string is compared exactly, including its surrounding spaces, so "AND"
			// without spaces matches no case. A string that matches no case leaves relOperator
			// unset while the children are still set.
			case " AND ":
				mickeyCriteriaProtoBuilder.setRelOperator(QueryComponentsProto.MickeyCriteria.RelOperator.AND);
				break;
			case " OR ":
				mickeyCriteriaProtoBuilder.setRelOperator(QueryComponentsProto.MickeyCriteria.RelOperator.OR);
				break;
			}
		} 
		else 
		{
			QueryComponentsProto.MickeyCriterion mickeyCriterion = buildMickeyCriterionProtoObj(criteria);
			mickeyCriteriaProtoBuilder.setMickeyCriterion(mickeyCriterion);
		}
		return mickeyCriteriaProtoBuilder.build();
	}
	
	/**
	 * Encodes a leaf condition by table alias, column alias, one or more values, and the
	 * comparator. getColumn is dereferenced directly, so every leaf must have a column.
	 */
	private QueryComponentsProto.MickeyCriterion buildMickeyCriterionProtoObj(Criteria criteria) throws DataValidationException 
	{
		QueryComponentsProto.MickeyCriterion.Builder mickeyCriterionBuilder = QueryComponentsProto.MickeyCriterion.newBuilder();
		mickeyCriterionBuilder.setTableAlias(criteria.getColumn().getTableAlias());
		mickeyCriterionBuilder.setColumnAlias(criteria.getColumn().getColumnAlias());
		
		Object critValue = criteria.getValue();
		// Array values are expanded element by element through reflection, which also works for
		// primitive arrays because Array.get boxes each element. For example, an int[] of {3, 5}
		// gives two values, intNum 3 and intNum 5. Any non-array value, including null, gives
		// exactly one entry, and null becomes isNull true.
		if (Objects.nonNull(critValue) && critValue.getClass().isArray()) 
		{
			int len = Array.getLength(critValue);
			for (int index = 0; index < len; index++) 
			{
				mickeyCriterionBuilder.addValue(buildDBValueProtoObj(Array.get(critValue, index)));
			}
		} 
		else 
		{
			mickeyCriterionBuilder.addValue(buildDBValueProtoObj(critValue));
		}
		// The comparator is copied as is, with no mapping; the reader interprets it on the same
		// terms as the query library.
		mickeyCriterionBuilder.setOperator(criteria.getComparator());
		return mickeyCriterionBuilder.build();
	}
	
	/**
	 * Recurses over the FieldCriteria tree. A node with a RelOperator is composite and its two
	 * children are converted first. Other nodes are leaves: one of the constant criteria, or a
	 * real condition encoded as AbstractCriteria. Every node, composite or leaf, carries its own
	 * negation flag.
	 */
	private QueryComponentsProto.FieldCriteria buildFieldCriteriaProtoObj(FieldCriteria fieldCriteria) throws Exception
	{
		QueryComponentsProto.FieldCriteria.Builder fieldCriteriaProtoBuilder = QueryComponentsProto.FieldCriteria.newBuilder();
		if(fieldCriteria.getRelOperator() != null)
		{
			QueryComponentsProto.FieldCriteria leftCriteria = buildFieldCriteriaProtoObj(fieldCriteria.getLeftCriteria());
			QueryComponentsProto.FieldCriteria rightCriteria = buildFieldCriteriaProtoObj(fieldCriteria.getRightCriteria());
			fieldCriteriaProtoBuilder.setLeftCriteria(leftCriteria);
 			fieldCriteriaProtoBuilder.setRightCriteria(rightCriteria);
			switch(fieldCriteria.getRelOperator())
			{
				case AND :
				{
					fieldCriteriaProtoBuilder.setRelOperator(QueryComponentsProto.FieldCriteria.RelOperator.AND);
					break;
				}
				case OR :
				{
					fieldCriteriaProtoBuilder.setRelOperator(QueryComponentsProto.FieldCriteria.RelOperator.OR);
					break;
				}
			}
		}
		else
		{
			// Both constants are matched with equals before the general case, so a constant leaf
			// never reaches buildAbstractCriteriaProtoObj and is sent only as a DefaultCriteria
			// enum.
			if(fieldCriteria.equals(FieldCriteria.FALSE_CRITERIA))
			{
				fieldCriteriaProtoBuilder.setDefaultCriteria(QueryComponentsProto.FieldCriteria.DefaultCriteria.FALSE_CRITERIA);
			}
			else if(fieldCriteria.equals(FieldCriteria.TRUE_CRITERIA))
			{
				fieldCriteriaProtoBuilder.setDefaultCriteria(QueryComponentsProto.FieldCriteria.DefaultCriteria.TRUE_CRITERIA);
			}
			else
			{
				// Passing fieldCriteria here compiles only because FieldCriteria is assignable to
				// AbstractCriteria. The leaf's field, values and operator all come from its
				// Criterion.
				QueryComponentsProto.AbstractCriteria abstractCriteriaProto = buildAbstractCriteriaProtoObj(fieldCriteria);
				fieldCriteriaProtoBuilder.setAbstractCriteria(abstractCriteriaProto);
			}
		}
		// The negation flag is set after either branch, so negation works on whole subtrees too.
		// For example, NOT (a AND b) gives a composite node with negated true and plain children.
		fieldCriteriaProtoBuilder.setNegated(fieldCriteria.isNegate());
		return fieldCriteriaProtoBuilder.build();
	}
	
	/**
	 * Builds one condition from the criterion: the field (which must not be null), the value list,
	 * and then the operator. Values of every shape are normalised into one repeated list, so the
	 * reader always sees a list, even for a single value.
	 */
	private QueryComponentsProto.AbstractCriteria buildAbstractCriteriaProtoObj(AbstractCriteria abstractCriteria) throws Exception
	{
		QueryComponentsProto.AbstractCriteria.Builder abstractCriteriaProto = QueryComponentsProto.AbstractCriteria.newBuilder();
		AbstractCriteria.Criterion criterion = abstractCriteria.getCriterion();
		abstractCriteriaProto.setField(buildFieldProtoObj(criterion.getField()));
		
		Object criterionValue = criterion.getValue();
		// A Collection gives one entry per element in iteration order, and an array gives one
		// entry per element through reflection. Anything else, including null, gives a single
		// entry. For example, a list of "a" and "b" gives 2 values, and "a" alone gives 1.
		if( criterionValue instanceof Collection)
		{
			// The unchecked cast is only used to iterate; the elements are never written back.
			Collection<Object> values = (Collection<Object>) criterionValue;
			for(Object value : values)
			{
				abstractCriteriaProto.addValue(buildFieldCriteriaValueProtoObj(value));
			}
		}
		else if(criterionValue != null && criterionValue.getClass().isArray())
		{
			int len = Array.getLength(criterionValue);
		    for (int index = 0; index < len; index++) 
		    {
		        abstractCriteriaProto.addValue(buildFieldCriteriaValueProtoObj(Array.get(criterionValue, index)));
		    }
		}
		else
		{
			abstractCriteriaProto.addValue(buildFieldCriteriaValueProtoObj(criterionValue));
		}
		// The operator is set last, so an unsupported operator throws only after every value has
		// been converted.
		abstractCriteriaProto.setFieldOperator(buildFieldOperatorProtoObj(criterion.getOperator()));
		return abstractCriteriaProto.build();
	}
	
	/**
	 * The instanceof checks run in a fixed order: Date, Time, Basic, MultiSelectDeprecated, then
	 * MultiSelect. An operator that matches more than one type takes the first matching branch. An
	 * unknown operator type throws DataValidationException with its class name.
	 */
	private QueryComponentsProto.FieldOperator buildFieldOperatorProtoObj(FieldOperator fieldOperator) throws DataValidationException 
	{
		QueryComponentsProto.FieldOperator.Builder fieldOperatorBuilder = QueryComponentsProto.FieldOperator.newBuilder();
		if (fieldOperator instanceof DateFieldOperator) 
		{
			fieldOperatorBuilder.setDateFieldOperator(buildDateFieldOperatorProtoObj((DateFieldOperator) fieldOperator));
		}
		else if (fieldOperator instanceof TimeFieldOperator) 
		{
			fieldOperatorBuilder.setTimeFieldOperator(buildTimeFieldOperatorProtoObj((TimeFieldOperator) fieldOperator));
		}
		else if (fieldOperator instanceof BasicFieldOperator) 
		{
			fieldOperatorBuilder.setBasicFieldOperator(buildBasicFieldOperatorProtoObj((BasicFieldOperator) fieldOperator));
		}
		else if (fieldOperator instanceof MultiSelectDeprecatedOperator) 
		{
			fieldOperatorBuilder.setMultiSelectDeprecatedOperator(buildMSDeprecatedOperatorProtoObj((MultiSelectDeprecatedOperator) fieldOperator));
		}
		else if (fieldOperator instanceof MultiSelectFieldOperator) 
		{
			fieldOperatorBuilder.setMultiSelectOperator(buildMSOperatorProtoObj((MultiSelectOperator) fieldOperator));
		}
		else 
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of FieldOperator", fieldOperator.getClass().getName()});
		}
		return fieldOperatorBuilder.build();
	}
	
	/**
	 * Each constant is compared with equals and maps to the proto constant of the same name. A
	 * constant added to DateFieldOperator without a branch here falls through to the
	 * DataValidationException at the end.
	 */
	private QueryComponentsProto.FieldOperator.DateFieldOperator buildDateFieldOperatorProtoObj(DateFieldOperator dateFieldOperator) throws DataValidationException 
	{
		if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.TODAY)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.TODAY;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.TOMORROW)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.TOMORROW;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.YESTERDAY)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.YESTERDAY;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.NEXT_N_DAYS)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_N_DAYS;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.LAST_N_DAYS)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_N_DAYS;
		} 
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.LAST_YEAR)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_YEAR;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.LAST_N_YEARS)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_N_YEARS;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.CURRENT_YEAR)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_YEAR;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.NEXT_YEAR)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_YEAR;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.NEXT_N_YEARS)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_N_YEARS;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.CURRENT_PREV_YEAR)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_PREV_YEAR;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.CURRENT_NEXT_YEAR)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_NEXT_YEAR;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.LAST_MONTH)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_MONTH;
		} 
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.LAST_N_MONTHS)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_N_MONTHS;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.CURRENT_MONTH)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_MONTH;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.NEXT_MONTH)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_MONTH;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.NEXT_N_MONTHS)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_N_MONTHS;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.CURRENT_PREV_MONTH)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_PREV_MONTH;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.CURRENT_NEXT_MONTH)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_NEXT_MONTH;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.LAST_WEEK)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_WEEK;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.LAST_N_WEEKS)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_N_WEEKS;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.CURRENT_WEEK)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_WEEK;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.NEXT_WEEK)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_WEEK;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.NEXT_N_WEEKS)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_N_WEEKS;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.CURRENT_PREV_WEEK)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_PREV_WEEK;
		}
		else if (dateFieldOperator.equals(com.zoho.creator.cpa.operator.DateFieldOperator.CURRENT_NEXT_WEEK)) 
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_NEXT_WEEK;
		}
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"DateFieldOperator", dateFieldOperator});
	}
	
	/**
	 * Maps the eight relative-time and half-day constants by name in the same way. An unmatched
	 * operator throws DataValidationException carrying the operator.
	 */
	private com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.TimeFieldOperator buildTimeFieldOperatorProtoObj(TimeFieldOperator operator) throws DataValidationException
	{
		if(operator.equals(com.zoho.creator.cpa.operator.TimeFieldOperator.LAST_N_HOURS))
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.TimeFieldOperator.LAST_N_HOURS;
		}
		else if(operator.equals(com.zoho.creator.cpa.operator.TimeFieldOperator.LAST_N_MINUTES))
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.TimeFieldOperator.LAST_N_MINUTES;
		}
		else if(operator.equals(com.zoho.creator.cpa.operator.TimeFieldOperator.LAST_N_SECONDS))
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.TimeFieldOperator.LAST_N_SECONDS;
		}
		else if(operator.equals(com.zoho.creator.cpa.operator.TimeFieldOperator.NEXT_N_HOURS))
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.TimeFieldOperator.NEXT_N_HOURS;
		}
		else if(operator.equals(com.zoho.creator.cpa.operator.TimeFieldOperator.NEXT_N_MINUTES))
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.TimeFieldOperator.NEXT_N_MINUTES;
		}
		else if(operator.equals(com.zoho.creator.cpa.operator.TimeFieldOperator.NEXT_N_SECONDS))
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.TimeFieldOperator.NEXT_N_SECONDS;
		}
		else if(operator.equals(com.zoho.creator.cpa.operator.TimeFieldOperator.BEFORE_NOON))
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.TimeFieldOperator.BEFORE_NOON;
		}
		else if(operator.equals(com.zoho.creator.cpa.operator.TimeFieldOperator.AFTER_NOON))
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.TimeFieldOperator.AFTER_NOON;
		}
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"TimeFieldOperator", operator});
	}

	/**
	 * Maps each basic comparison constant to the proto constant of the same name. This includes
	 * the case-sensitive variants, which are separate constants and not a flag. An unmatched
	 * operator throws DataValidationException.
	 */
	private com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator buildBasicFieldOperatorProtoObj(BasicFieldOperator operator) throws DataValidationException {
		if (operator.equals(BasicFieldOperator.EQUAL)) {
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.EQUAL;
		} else if (operator.equals(BasicFieldOperator.NOT_EQUAL)) {
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_EQUAL;
		} else if (operator.equals(BasicFieldOperator.BETWEEN)) {
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.BETWEEN;
		} else if (operator.equals(BasicFieldOperator.NOT_BETWEEN)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_BETWEEN;
		} else if (operator.equals(BasicFieldOperator.LIKE)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.LIKE;
		} else if (operator.equals(BasicFieldOperator.NOT_LIKE)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_LIKE;
		} else if (operator.equals(BasicFieldOperator.GREATER_THAN)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.GREATER_THAN;
		} else if (operator.equals(BasicFieldOperator.GREATER_EQUAL)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.GREATER_EQUAL;
		} else if (operator.equals(BasicFieldOperator.LESS_THAN)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.LESS_THAN;
		} else if (operator.equals(BasicFieldOperator.LESS_EQUAL)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.LESS_EQUAL;
		} else if (operator.equals(BasicFieldOperator.CONTAINS)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.CONTAINS;
		} else if (operator.equals(BasicFieldOperator.NOT_CONTAINS)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_CONTAINS;
		} else if (operator.equals(BasicFieldOperator.IN)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.IN;
		} else if (operator.equals(BasicFieldOperator.NOT_IN)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_IN;
		} else if (operator.equals(BasicFieldOperator.STARTS_WITH)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.STARTS_WITH;
		} else if (operator.equals(BasicFieldOperator.ENDS_WITH)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.ENDS_WITH;
		} else if (operator.equals(BasicFieldOperator.CASE_SENSITIVE_EQUAL)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_EQUAL;
		} else if (operator.equals(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL;
		} else if (operator.equals(BasicFieldOperator.CASE_SENSITIVE_IN)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_IN;
		} else if (operator.equals(BasicFieldOperator.CASE_SENSITIVE_NOT_IN)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_NOT_IN;
		} else if (operator.equals(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH;
		} else if (operator.equals(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH)) {
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH;
		}
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"BasicFieldOperator", operator});
	}
	
	/**
	 * The proto names carry an MS_ prefix. Protobuf enum values share the scope of their enclosing
	 * message, here FieldOperator, so they must not repeat names used by its other nested enums.
	 */
	private com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectOperator buildMSOperatorProtoObj(MultiSelectOperator operator) throws DataValidationException {
		if (operator.equals(MultiSelectOperator.IS_EMPTY)) {
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_IS_EMPTY;
		} else if (operator.equals(MultiSelectOperator.IS_NOT_EMPTY)) {
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_IS_NOT_EMPTY;
		} else if (operator.equals(MultiSelectOperator.HAS)) {
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_HAS;
		} else if (operator.equals(MultiSelectOperator.NOT_HAS)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_NOT_HAS;
		} else if (operator.equals(MultiSelectOperator.HAS_ANY)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_HAS_ANY;
		} else if (operator.equals(MultiSelectOperator.NOT_HAS_ANY)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_NOT_HAS_ANY;
		} else if (operator.equals(MultiSelectOperator.HAS_ALL)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_HAS_ALL;
		} else if (operator.equals(MultiSelectOperator.NOT_HAS_ALL)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_NOT_HAS_ALL;
		} 
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"MultiSelectOperator", operator});
	}

	/**
	 * Uses the same MS_ prefix scheme for the deprecated multi-select set. Several of these names,
	 * such as CONTAINS, IN and STARTS_WITH, also appear in BasicFieldOperator. An unmatched
	 * operator throws DataValidationException.
	 */
	private com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator buildMSDeprecatedOperatorProtoObj(MultiSelectDeprecatedOperator operator) throws DataValidationException {
		if (operator.equals(MultiSelectDeprecatedOperator.CONTAINS)) {
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_CONTAINS;
		} else if (operator.equals(MultiSelectDeprecatedOperator.NOT_CONTAINS)) {
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_NOT_CONTAINS;
		} else if (operator.equals(MultiSelectDeprecatedOperator.HAS_GREATER_THAN)) {
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_HAS_GREATER_THAN;
		} else if (operator.equals(MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL)) {
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_HAS_GREATER_EQUAL;
		} else if (operator.equals(MultiSelectDeprecatedOperator.HAS_LESS_THAN)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_HAS_LESS_THAN;
		} else if (operator.equals(MultiSelectDeprecatedOperator.HAS_LESS_EQUAL)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_HAS_LESS_EQUAL;
		} else if (operator.equals(MultiSelectDeprecatedOperator.LIKE)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_LIKE;
		} else if (operator.equals(MultiSelectDeprecatedOperator.IS)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IS;
		} else if (operator.equals(MultiSelectDeprecatedOperator.IS_NOT)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IS_NOT;
		} else if (operator.equals(MultiSelectDeprecatedOperator.CONTAINS_ANY)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_CONTAINS_ANY;
		} else if (operator.equals(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_NOT_CONTAINS_ANY;
		} else if (operator.equals(MultiSelectDeprecatedOperator.STARTS_WITH)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_STARTS_WITH;
		} else if (operator.equals(MultiSelectDeprecatedOperator.ENDS_WITH)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_ENDS_WITH;
		} else if (operator.equals(MultiSelectDeprecatedOperator.IS_NULL)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IS_NULL;
		} else if (operator.equals(MultiSelectDeprecatedOperator.IS_NOT_NULL)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IS_NOT_NULL;
		} else if (operator.equals(MultiSelectDeprecatedOperator.IN)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IN;
		} else if (operator.equals(MultiSelectDeprecatedOperator.NOT_IN)) 
		{
			return com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_NOT_IN;
		}
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"MultiSelectDeprecatedOperator", operator});
	}
	
	/**
	 * Picks a value kind in a fixed order: sub-query, module composite value, field reference, and
	 * then a plain DB value. A value that is more than one of these takes the first matching
	 * branch. Null and scalar values take the last branch, where null becomes isNull.
	 */
	private com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldCriteriaValue buildFieldCriteriaValueProtoObj(Object value) throws Exception
	{
		com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldCriteriaValue.Builder fieldCriteriaValueProto = com.zoho.creator.cpa.protobuf.QueryComponentsProto.FieldCriteriaValue.newBuilder();
		if(value instanceof SubQueryCriteria)
		{
			fieldCriteriaValueProto.setSubQueryCriteria(buildSubQueryCriteriaProtoObj((SubQueryCriteria) value));
		}
		else if(value instanceof ModuleCompositeValue)
		{
			fieldCriteriaValueProto.setModuleCompositeValue(buildModuleCompValueProtoObj((ModuleCompositeValue) value));
		}
		else if (value instanceof Field)
		{
			fieldCriteriaValueProto.setField(buildFieldProtoObj((Field) value));
		}
		else
		{
			fieldCriteriaValueProto.setCriteriaValue(buildDBValueProtoObj(value));
		}
		return fieldCriteriaValueProto.build();
	}
	
	/**
	 * Wraps the sub-query's own condition. This calls back into buildAbstractCriteriaProtoObj,
	 * whose values may themselves be sub-queries, so nested sub-queries become nested messages to
	 * any depth.
	 */
	private QueryComponentsProto.SubQueryCriteria buildSubQueryCriteriaProtoObj(SubQueryCriteria subqueryCriteria) throws Exception
	{
		QueryComponentsProto.SubQueryCriteria.Builder subQueryCriteriaBuilder = QueryComponentsProto.SubQueryCriteria.newBuilder();
		subQueryCriteriaBuilder.setAbstractCriteria(buildAbstractCriteriaProtoObj(subqueryCriteria));
		return subQueryCriteriaBuilder.build();
	}
	
	/**
	 * A java.sql.Date becomes epoch milliseconds in a Date message. The database Time type becomes
	 * hour, minute and second. A Timestamp becomes epoch milliseconds in dateTimeInMillis; getTime
	 * keeps milliseconds but drops any finer nanoseconds. Any other type throws
	 * DataValidationException.
	 */
	private QueryComponentsProto.DateAndTime buildDateAndTimeProtoObj(Object dateAndTime) throws DataValidationException
	{
		QueryComponentsProto.DateAndTime.Builder dateAndTimeBuilder = QueryComponentsProto.DateAndTime.newBuilder();
		// Timestamp and java.sql.Date are both subclasses of java.util.Date but not of each other,
		// so a Timestamp never enters this branch.
		if(dateAndTime instanceof Date)
		{
			Date date = (Date) dateAndTime;
			com.zoho.creator.cpa.protobuf.QueryComponentsProto.Date.Builder dateBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.Date.newBuilder();
			dateBuilder.setDateInMillis(date.getTime());
			dateAndTimeBuilder.setDate(dateBuilder.build());
		}
		else if(dateAndTime instanceof Time)
		{
			com.zoho.creator.cpa.protobuf.QueryComponentsProto.Time.Builder timeBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.Time.newBuilder();
			Time time = (Time) dateAndTime;
			timeBuilder.setHour(time.getHour());
			timeBuilder.setMin(time.getMinute());
			timeBuilder.setSec(time.getSecond());
			dateAndTimeBuilder.setTime(timeBuilder.build());
		}else if(dateAndTime instanceof Timestamp) 
		{
			dateAndTimeBuilder.setDateTimeInMillis(((Timestamp)dateAndTime).getTime());
		}
		else
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Date / Time / Timestamp", dateAndTime});
		}
		
		return dateAndTimeBuilder.build();
	}
	
	/**
	 * Encodes a scalar as exactly one kind: null sets isNull, and String, Number, date/time and
	 * Boolean each fill their own field. For example, true gives booleanValue true, and null gives
	 * isNull true with nothing else set. Any other type, such as a Character or a List, throws
	 * DataValidationException.
	 */
	private QueryComponentsProto.DBValue buildDBValueProtoObj(Object value) throws DataValidationException
	{
		QueryComponentsProto.DBValue.Builder dbValueBuilder = QueryComponentsProto.DBValue.newBuilder();
		// Null is handled first and explicitly, because every instanceof test below is false for
		// null and the value would otherwise reach the throwing else branch.
		if(value == null)
		{
			dbValueBuilder.setIsNull(true);
		}
		else if(value instanceof String)
    	{
    		dbValueBuilder.setStringValue((String)value);
    	}
    	else if(value instanceof Number)
    	{
    		dbValueBuilder.setNumberValue(buildNumberProtoObj((Number) value));
    	}
    	else if((value instanceof Date) || (value instanceof Time)  || (value instanceof Timestamp))
    	{
    		dbValueBuilder.setDateAndTimeValue(buildDateAndTimeProtoObj(value));
    	}
    	else if(value instanceof Boolean)
    	{
    		dbValueBuilder.setBooleanValue((Boolean)value);
    	}
    	else
    	{
    		throw new DataValidationException("Given Instance of Value is not supported");
    	}
		return dbValueBuilder.build();
	}
	
	/**
	 * A field is either a component field, encoded by the throwing builder, or an expression
	 * field, which may throw LimitationException for unsupported functions. Any other Field
	 * subtype throws DataValidationException with the field in the message.
	 */
	private QueryComponentsProto.Field buildFieldProtoObj(Field field) throws LimitationException , DataValidationException, DataProcessException
	{
		QueryComponentsProto.Field.Builder fieldProtoBuilder = QueryComponentsProto.Field.newBuilder();
		if(field instanceof ComponentField)
		{
			fieldProtoBuilder.setComponentField(buildComponentFieldProtoObj((ComponentField) field));
		}
		else if(field instanceof ExpressionField)
		{
			fieldProtoBuilder.setExpressionField(buildExpressionFieldProtoObj((ExpressionField) field));
		}
		else
		{
			throw new DataValidationException("Given Instance of Field is not supported. Given Field :" + field);
		}
		return fieldProtoBuilder.build();
	}
	
	/**
	 * Encodes a component field with the optional relationship path, plus either the form
	 * component id or the field name, as in buildCompFieldProtoObj. Unlike that method, it throws
	 * DataValidationException for any ComponentField that is neither a FormField nor a
	 * ModuleField.
	 */
	private com.zoho.creator.cpa.protobuf.QueryComponentsProto.ComponentField buildComponentFieldProtoObj(ComponentField componentField) throws DataValidationException
	{
		com.zoho.creator.cpa.protobuf.QueryComponentsProto.ComponentField.Builder compFieldSetBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.ComponentField.newBuilder();
		if(componentField.getRelationshipPath() != null)
		{
			compFieldSetBuilder.setRelPath(buildRelationshipPathProtoObj(componentField.getRelationshipPath()));
		}
		if(componentField instanceof FormField)
		{
			FormField formField = (FormField)componentField;
			com.zoho.creator.cpa.protobuf.QueryComponentsProto.FormField.Builder formFieldSetBuilder = com.zoho.creator.cpa.protobuf.QueryComponentsProto.FormField.newBuilder();
			if(formField.getFormCompId() != null)
			{
				formFieldSetBuilder.setFieldId(formField.getFormCompId());
			}
			else 
			{
				compFieldSetBuilder.setFieldName(formField.getFieldName());
			}
			compFieldSetBuilder.setFormField(formFieldSetBuilder.build());
		}
		else if(componentField instanceof ModuleField)
		{
			compFieldSetBuilder.setFieldName(componentField.getFieldName());
			compFieldSetBuilder.setModuleField(QueryComponentsProto.ModuleField.newBuilder().build());
		}
		else
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of ComponentField", componentField.getClass().getName()});
		}
		return compFieldSetBuilder.build();
	}
	
	/**
	 * The sort field is converted through buildFieldProtoObj, so both component and expression
	 * fields can be sort keys. isAsc true gives ASEC and false gives DESC; nothing is left unset.
	 */
	private QueryComponentsProto.SortField buildSortFieldProtoObj(SortField sortField) throws DataValidationException, LimitationException , DataProcessException
	{
		QueryComponentsProto.SortField.Builder sortFieldBuilder = QueryComponentsProto.SortField.newBuilder();
		sortFieldBuilder.setField(buildFieldProtoObj(sortField.getField()));
		if(sortField.isAsc())
		{
			sortFieldBuilder.setSortOrder(com.zoho.creator.cpa.protobuf.QueryComponentsProto.SortField.SortOrder.ASEC);
		}
		else
		{
			sortFieldBuilder.setSortOrder(com.zoho.creator.cpa.protobuf.QueryComponentsProto.SortField.SortOrder.DESC);
		}
		return sortFieldBuilder.build();
	}
	
	/**
	 * Only LIVE_REPORT and BULK_DATA_PROCESSING are mapped. Every other constant throws
	 * DataProcessException, so a new context constant needs a case here, and a null context makes
	 * the switch throw NullPointerException.
	 */
	private QueryComponentsProto.QueryComponents.CursorContext buildCursorContextProtoObj(CPAEnums.CursorContext cursorContext) throws DataProcessException
	{
		switch(cursorContext)
		{
			case LIVE_REPORT:
			{
				return QueryComponentsProto.QueryComponents.CursorContext.LIVE_REPORT;
			}
			case BULK_DATA_PROCESSING:
			{
				return QueryComponentsProto.QueryComponents.CursorContext.BULK_DATA_PROCESSING;
			}
			default:
			{
				throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"CursorContext", cursorContext});
			}
		}
	}
}
