/*
 * Converts a cursor's query description, a RecordQuery plus a cursor context, into one
 * QueryComponentsProto.QueryComponents message. The public entry method walks the query's parts in
 * a fixed order and hands each one to a private builder that returns a finished sub-message. Those
 * parts are select field sets, expression fields, field criteria, raw column criteria, sort
 * fields, integration context entries, limit, DB sort order, mocked-query settings and cursor
 * context. The builders call one another and recurse: criteria trees recurse on their left and
 * right branches, fields pull in relationship paths, and every plain value ends up in
 * buildDBValueProtoObj. Kinds the code does not accept raise DataValidationException,
 * LimitationException or DataProcessException, while some unmatched enum cases just leave a proto
 * field unset. The class keeps no state apart from its singleton instance, so calls do not affect
 * each other.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Function;
import com.adventnet.ds.query.Operation;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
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
import com.zoho.creator.cpa.params.expressionfield.AdvancedFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.CharFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.protobuf.QueryComponentsProto;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.AbstractCriteria;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cursor.QueryComponents;
import com.zoho.creator.cpamock.cpa.query.MockedRecordQuery;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleSelectFieldOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.lang.reflect.Array;
import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

/**
 * Stateless singleton whose only field is its own instance, so one shared object serves all
 * callers. The unchecked warning comes from casting a criterion value to Collection<Object> in
 * buildAbstractCriteriaProtoObj.
 */
@SuppressWarnings("unchecked")
public class QueryComponentsProtoBuilderUtil
{
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static final QueryComponentsProtoBuilderUtil INSTANCE = new QueryComponentsProtoBuilderUtil();
	
	/**
	 * Private so that callers can only reach the converter through getInstance.
	 */
	private QueryComponentsProtoBuilderUtil()
	{
	}
	
	public static QueryComponentsProtoBuilderUtil getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * Builds the whole message in one pass. queryComponents, its RecordQuery and the record store
	 * must be non-null, because they are dereferenced at once. Repeated proto fields get their
	 * elements in the iteration order of the source collections, so the order of select sets,
	 * expression fields and sort fields is kept. The cursor context is converted last, so an
	 * unsupported context fails only after all other parts have been built. Any exception from a
	 * nested builder aborts the call, and no partial message is returned.
	 */
	public QueryComponentsProto.QueryComponents buildQueryComponentsProto( QueryComponents queryComponents ) throws Exception
	{
		RecordQuery recordQuery =  queryComponents.getRecordQuery();
		
		QueryComponentsProto.QueryComponents.Builder queryCompsBuilder = QueryComponentsProto.QueryComponents.newBuilder();
		
		// The form id always comes from the record store's id; there is no branch where it is left
		// out.
		queryCompsBuilder.setFormId( recordQuery.getRecordStore().getId() );
		
		// Batch size is optional. When it is absent the proto field keeps its default instead of
		// being set to some marker value.
		if( Objects.nonNull( recordQuery.getBatchSize() ) )
		{
			queryCompsBuilder.setBatchSize( recordQuery.getBatchSize().getIntValue() );
		}
		
		// Each select set is converted on its own and appended, so a query with no select sets
		// gives an empty repeated field rather than an error.
		for( ComponentFieldSet compFieldSet : recordQuery.getSelectFields() )
		{
			QueryComponentsProto.ComponentFieldSet fieldSetProto = buildComponentFieldSetProtoObj( compFieldSet );
			queryCompsBuilder.addSelectFieldSets( fieldSetProto );
		}
		
		// Expression fields are converted before criteria and sort fields. The criteria and sort
		// builders convert expression fields again through buildFieldProtoObj, because they do not
		// share these results.
		for( ExpressionField expressionField : recordQuery.getExpressionFields() )
		{
			QueryComponentsProto.ExpressionField expFieldProto = buildExpressionFieldProtoObj( expressionField );
			queryCompsBuilder.addExpressionFields( expFieldProto );
		}
		
		// Field-level criteria and raw column criteria are independent and optional. Both can be
		// set in the same message, and neither depends on the other.
		if( recordQuery.getFieldCriteria() != null )
		{
			queryCompsBuilder.setFieldCriteria( buildFieldCriteriaProtoObj( recordQuery.getFieldCriteria() ) );
		}
		
		if( recordQuery.getCriteria() != null )
		{
			queryCompsBuilder.setCriteria( buildMickeyCriteriaProtoObj( recordQuery.getCriteria() ) );
		}
		
		for( SortField sortField : recordQuery.getSortFields() )
		{
			queryCompsBuilder.addSortFields( buildSortFieldProtoObj( sortField ) );
		}
		
		// Context values are flattened to strings with String.valueOf. A null value for an
		// ordinary key therefore becomes the four-character string "null", not an absent entry.
		for( Map.Entry<CPAEnums.IntegrationContextKey, Object> entry : recordQuery.getIntegrationContextInfos() )
		{
			CPAEnums.IntegrationContextKey integrationContextKey = entry.getKey();
			Object value = entry.getValue();
			
			// A view meta object is sent as its view id
			if( CPAEnums.IntegrationContextKey.VIEW_META_OBJECT.equals( integrationContextKey ) )
			{
				// A view meta object is sent only as its view id string: a ZCView whose id is 42
				// becomes "42". Any other value, null included, fails the instanceof test and
				// stops the whole build with a DataValidationException.
				if( value instanceof ZCView )
				{
					queryCompsBuilder.putIntegrationContextInfo( integrationContextKey.getKey(), String.valueOf( ( (ZCView) value ).getViewId() ) );
				}
				else
				{
					throw new DataValidationException( "Value for the ContextInfo Key [" + CPAEnums.IntegrationContextKey.VIEW_META_OBJECT + "] should be instance of ZCView. Given Value : [" + value + "]" );
				}
			}
			else
			{
				// Every key other than the view meta object is written under its getKey() name
				// with its String.valueOf form.
				queryCompsBuilder.putIntegrationContextInfo( integrationContextKey.getKey(), String.valueOf( value ) );
			}
		}
		
		// -1 marks "no limit". Unlike batch size, the limit field is always written, so an absent
		// limit is sent as -1 rather than as the proto default.
		int limit = -1;
		if( recordQuery.getLimit() != null )
		{
			limit = recordQuery.getLimit();
		}
		
		queryCompsBuilder.setLimit( limit );
		
		// Tri-state Boolean: null leaves the DB sort order unset, true writes ASCENDING and false
		// writes DESCENDING.
		Boolean dbSortOrder = recordQuery.isDBSortOrderAsc();
		if( !Objects.isNull( dbSortOrder ) )
		{
			queryCompsBuilder.setDbSortOrder( dbSortOrder.booleanValue() ? QueryComponentsProto.QueryComponents.DBSortOrder.ASCENDING : QueryComponentsProto.QueryComponents.DBSortOrder.DESCENDING );
		}
		
		// Only MockedRecordQuery instances carry the extra mocked settings. Ordinary queries leave
		// that sub-message unset.
		if( recordQuery instanceof MockedRecordQuery )
		{
			queryCompsBuilder.setMockedRecordQuery( buildMockedRecordQueryProto( (MockedRecordQuery) recordQuery ) );
		}
		
		// Must come after the other steps, because an unsupported or null cursor context throws
		// here. A null context gives a NullPointerException from the enum switch in
		// buildCursorContextProtoObj.
		queryCompsBuilder.setCursorContext( buildCursorContextProtoObj( queryComponents.getCursorContext() ) );
		
		return queryCompsBuilder.build();
	}
	

	/**
	 * Carries a single setting, the complex-query PK fetch limit, copied as it stands.
	 */
	private QueryComponentsProto.MockedRecordQuery buildMockedRecordQueryProto(MockedRecordQuery recordQuery)
	{
		QueryComponentsProto.MockedRecordQuery.Builder builder = QueryComponentsProto.MockedRecordQuery.newBuilder();
		builder.setComplexQueryPKFetchLimit(recordQuery.getComplexQueryPKFetchLimit());
		return builder.build();
	}

	/**
	 * Writes the relation's field name and child record store id, then adds an empty FormRelation
	 * or ModuleRelation message that acts only as a type tag. A Relation of any other subclass
	 * gets neither tag, and only the name and id are sent.
	 */
	private QueryComponentsProto.Relation buildRelationProtoObj( Relation relation )
	{
		QueryComponentsProto.Relation.Builder relationBuilder = QueryComponentsProto.Relation.newBuilder();
		relationBuilder.setFieldName( relation.getFieldName() );
		
		// A missing child record store id is sent as -1, so a relation with a null id gives -1 and
		// one with id 1005 gives 1005.
		long childRecordStoreId = relation.getChildRecordStoreId() != null ? relation.getChildRecordStoreId().longValue() : -1;
		relationBuilder.setChildRecordStoreId( childRecordStoreId );
		
		if( relation instanceof FormRelation )
		{
			QueryComponentsProto.FormRelation.Builder formRelationBuilder = QueryComponentsProto.FormRelation.newBuilder();
			relationBuilder.setFormRelation( formRelationBuilder.build() );
		}
		else if( relation instanceof ModuleRelation )
		{
			QueryComponentsProto.ModuleRelation.Builder moduleRelationBuilder = QueryComponentsProto.ModuleRelation.newBuilder();
			relationBuilder.setModuleRelation( moduleRelationBuilder.build() );
		}
		
		return relationBuilder.build();
	}
	
	/**
	 * Relations are appended in getRelations() order, so the hop order of a multi-step path is
	 * kept in the message. An empty path gives a RelationshipPath with no relations.
	 */
	private QueryComponentsProto.RelationshipPath buildRelationshipPathProtoObj( RelationshipPath relationshipPath )
	{
		QueryComponentsProto.RelationshipPath.Builder relationshipPathBuilder = QueryComponentsProto.RelationshipPath.newBuilder();
		for( Relation relation : relationshipPath.getRelations() )
		{
			relationshipPathBuilder.addRelations( buildRelationProtoObj( relation ) );
		}
		
		return relationshipPathBuilder.build();
	}
	
	/**
	 * The relationship path is written first, and only when present. The set's subclass then
	 * decides the rest. A FormFieldSet sends form component ids when it has them, and field names
	 * only when it does not. A ModuleFieldSet sends names plus an empty ModuleFieldSet tag. Any
	 * other subclass gets only the optional path, with no error.
	 */
	private QueryComponentsProto.ComponentFieldSet buildComponentFieldSetProtoObj( ComponentFieldSet compFieldSet )
	{
		QueryComponentsProto.ComponentFieldSet.Builder compFieldSetBuilder = QueryComponentsProto.ComponentFieldSet.newBuilder();
		
		if( compFieldSet.getRelationshipPath() != null )
		{
			compFieldSetBuilder.setRelPath( buildRelationshipPathProtoObj( compFieldSet.getRelationshipPath() ) );
		}
		
		if( compFieldSet instanceof FormFieldSet )
		{
			FormFieldSet formFieldSet = (FormFieldSet) compFieldSet;
			QueryComponentsProto.FormFieldSet.Builder formFieldSetBuilder = QueryComponentsProto.FormFieldSet.newBuilder();
			
			// Component ids take precedence. When they are present, neither the field names nor
			// the compound sub-field parent name is sent, even for a CompoundSubFieldSet.
			if( formFieldSet.getFormCompIds() != null )
			{
				formFieldSetBuilder.addAllFormCompIds( Arrays.asList( formFieldSet.getFormCompIds() ) );
			}
			else
			{
				// Only in the name-based case does a compound sub-field set record its parent
				// field name, so the names that follow can be resolved under that parent.
				if( formFieldSet instanceof CompoundSubFieldSet )
				{
					QueryComponentsProto.CompoundSubFieldSet.Builder compSubFieldSetBuilder = QueryComponentsProto.CompoundSubFieldSet.newBuilder();
					compSubFieldSetBuilder.setMainFieldName( ((CompoundSubFieldSet) formFieldSet).getParentFieldName() );
					formFieldSetBuilder.setCompoundSubFieldSet( compSubFieldSetBuilder.build() );
				}
				// Field names go on the outer ComponentFieldSet message, not on the form-specific
				// one. getFieldNames() must not return null here, because Arrays.asList needs an
				// array.
				compFieldSetBuilder.addAllFieldNames( Arrays.asList( formFieldSet.getFieldNames() ) );
			}
			
			// The form tag is attached in both the id and name cases. It is what marks the set as
			// form-based on the receiving side.
			compFieldSetBuilder.setFormFieldSet( formFieldSetBuilder.build() );
		}
		else if( compFieldSet instanceof ModuleFieldSet )
		{
			compFieldSetBuilder.addAllFieldNames( Arrays.asList( compFieldSet.getFieldNames() ) );
			compFieldSetBuilder.setModuleFieldSet( QueryComponentsProto.ModuleFieldSet.newBuilder().build() );
		}
		
		return compFieldSetBuilder.build();
	}
	
	/**
	 * The alias is always copied. An ExpOperation or ExpFunction then fills the matching slot. Any
	 * other ExpressionField subclass is sent with its alias only, and its expression part stays
	 * empty.
	 */
	private QueryComponentsProto.ExpressionField buildExpressionFieldProtoObj( ExpressionField expressionField ) throws LimitationException, DataValidationException 
	{
		QueryComponentsProto.ExpressionField.Builder expressionFieldBuilder = QueryComponentsProto.ExpressionField.newBuilder();
		expressionFieldBuilder.setAlias( expressionField.getAlias() );
		
		if( expressionField instanceof ExpOperation )
		{
			expressionFieldBuilder.setExpOperation( buildExpOperationProtoObj( (ExpOperation) expressionField ) );
		}
		else if( expressionField instanceof ExpFunction )
		{
			expressionFieldBuilder.setExpFunction( buildExpFunctionProtoObj( (ExpFunction) expressionField ) );
		}
		
		return expressionFieldBuilder.build();
	}
	
	/**
	 * Maps the five arithmetic operations one to one. An operation outside these five leaves the
	 * operation field unset instead of throwing. The left argument must be a ComponentField that
	 * buildComponentFieldProtoObj accepts. The right argument may be either a component field or a
	 * literal Number.
	 */
	private QueryComponentsProto.ExpOperation buildExpOperationProtoObj( ExpOperation expOperation ) throws DataValidationException
	{
		QueryComponentsProto.ExpOperation.Builder expOperationBuilder = QueryComponentsProto.ExpOperation.newBuilder();
		
		switch( expOperation.getOperation() )
		{
			case ADD:
			{
				expOperationBuilder.setOperation( QueryComponentsProto.ExpOperation.Operation.ADD );
				break;
			}
			case SUBTRACT:
			{
				expOperationBuilder.setOperation( QueryComponentsProto.ExpOperation.Operation.SUBTRACT );
				break;
			}
			case MULTIPLY:
			{
				expOperationBuilder.setOperation( QueryComponentsProto.ExpOperation.Operation.MULTIPLY );
				break;
			}
			case DIVIDE:
			{
				expOperationBuilder.setOperation( QueryComponentsProto.ExpOperation.Operation.DIVIDE );
				break;
			}
			case MODULO:
			{
				expOperationBuilder.setOperation( QueryComponentsProto.ExpOperation.Operation.MODULO );
				break;
			}
		}
		
		// The left argument goes through the same component-field conversion as select fields. An
		// unsupported ComponentField subclass therefore throws DataValidationException here.
		expOperationBuilder.setLhsArg( buildComponentFieldProtoObj( expOperation.getLHSArgument() ) );
		
		// The right-hand side is chosen by runtime type. For price * qty the RHS is a component
		// field. For price * 2 it is an Integer, sent as a Number with intNum 2. A right argument
		// of any other type, null included, leaves both RHS slots empty.
		if( expOperation.getRHSArgument() instanceof ComponentField )
		{
			expOperationBuilder.setRhsArgComponentField( buildComponentFieldProtoObj( (ComponentField) expOperation.getRHSArgument() ) );
		}
		else if( expOperation.getRHSArgument() instanceof Number )
		{
			expOperationBuilder.setRhsArgNumber( buildNumberProtoObj( (Number) expOperation.getRHSArgument() ) );
		}
		
		return expOperationBuilder.build();
	}
	
	/**
	 * Picks the proto slot by the Java type of the function enum. NumericFunction and
	 * DateTimeFunction throw LimitationException, so a query using them cannot be converted at
	 * all. A function of a family not listed leaves the function slot empty.
	 */
	private QueryComponentsProto.ExpFunction buildExpFunctionProtoObj( ExpFunction expFunction ) throws LimitationException, DataValidationException
	{
		QueryComponentsProto.ExpFunction.Builder expFunctionBuilder = QueryComponentsProto.ExpFunction.newBuilder();
		if( expFunction.getFunction() instanceof ExpressionField.NumericFunction )
		{
			throw new LimitationException( "NumericFunction is not yet supported in protobuf" );
		}
		else if( expFunction.getFunction() instanceof ExpressionField.DateFunction )
		{
			expFunctionBuilder.setExpDate( buildExpDateFunctionProtoObj( expFunction ) );
		}
		else if( expFunction.getFunction() instanceof ExpressionField.DateTimeFunction )
		{
			throw new LimitationException( "DateTimeFunction is not yet supported in protobuf" );
		}
		else if( expFunction.getFunction() instanceof ExpressionField.TimeFunction )
		{
			expFunctionBuilder.setExpTime( buildExpTimeFunctionProtoObj( expFunction ) );
		}
		else if( expFunction.getFunction() instanceof ExpressionField.CharFunction )
		{
			expFunctionBuilder.setExpChar( buildExpCharFuncProtoObj( expFunction ) );
		}
		else if( expFunction.getFunction() instanceof ExpressionField.AdvancedFunction )
		{
			expFunctionBuilder.setExpAdvanced( buildExpAdvancedFuncProtoObj( expFunction ) );
		}
		
		return expFunctionBuilder.build();
	}

	/**
	 * Only the first component field is used as the argument, so getComponentFields() must hold at
	 * least one element. The date function enum is then mapped to the proto constant with the same
	 * name and a _D suffix. An unlisted constant leaves dateFunc unset.
	 */
	private QueryComponentsProto.ExpDateFunction buildExpDateFunctionProtoObj( ExpFunction expFunction ) throws DataValidationException
	{
		QueryComponentsProto.ExpDateFunction.Builder expDateFuncBuilder = QueryComponentsProto.ExpDateFunction.newBuilder();
		expDateFuncBuilder.setDateFuncParams( buildDateFuncParamsProtoObj( expFunction.getComponentFields().get( 0 ) ) );
		
		// The cast to DateFunction holds because this method is reached only after
		// buildExpFunctionProtoObj has checked the function's type.
		switch( (ExpressionField.DateFunction) expFunction.getFunction() )
		{
			case DAY_OF_WEEK:
			{
				expDateFuncBuilder.setDateFunc( QueryComponentsProto.ExpDateFunction.DateFunction.DAY_OF_WEEK_D );
				break;
			}
			case DAY_OF_MONTH:
			{
				expDateFuncBuilder.setDateFunc( QueryComponentsProto.ExpDateFunction.DateFunction.DAY_OF_MONTH_D );
				break;
			}
			case DAY_OF_YEAR:
			{
				expDateFuncBuilder.setDateFunc( QueryComponentsProto.ExpDateFunction.DateFunction.DAY_OF_YEAR_D );
				break;
			}
			case YEAR_WEEK:
			{
				expDateFuncBuilder.setDateFunc( QueryComponentsProto.ExpDateFunction.DateFunction.YEAR_WEEK_D );
				break;
			}
			case YEAR:
			{
				expDateFuncBuilder.setDateFunc( QueryComponentsProto.ExpDateFunction.DateFunction.YEAR_D );
				break;
			}
			case QUARTER:
			{
				expDateFuncBuilder.setDateFunc( QueryComponentsProto.ExpDateFunction.DateFunction.QUARTER_D );
				break;
			}
			case MONTH:
			{
				expDateFuncBuilder.setDateFunc( QueryComponentsProto.ExpDateFunction.DateFunction.MONTH_D );
				break;
			}
		}
		
		return expDateFuncBuilder.build();
	}

	/**
	 * Wraps the date function's single component field. Conversion errors from that field pass
	 * straight through.
	 */
	private QueryComponentsProto.DateFunctionParams buildDateFuncParamsProtoObj( ComponentField compField ) throws DataValidationException
	{
		QueryComponentsProto.DateFunctionParams.Builder dateFuncParamsBuilder = QueryComponentsProto.DateFunctionParams.newBuilder();
		dateFuncParamsBuilder.setCompField( buildComponentFieldProtoObj( compField ) );
		
		return dateFuncParamsBuilder.build();
	}

	/**
	 * Same shape as the date variant: the first component field is the argument, and HOUR, MINUTE
	 * and SECOND map to the proto constants with a _T suffix.
	 */
	private QueryComponentsProto.ExpTimeFunction buildExpTimeFunctionProtoObj( ExpFunction expFunction ) throws DataValidationException
	{
		QueryComponentsProto.ExpTimeFunction.Builder expTimeFuncBuilder = QueryComponentsProto.ExpTimeFunction.newBuilder();
		expTimeFuncBuilder.setTimeFuncParams( buildTimeFuncParamsProtoObj( expFunction.getComponentFields().get( 0 ) ) );
		
		switch( (ExpressionField.TimeFunction) expFunction.getFunction() )
		{
			case HOUR:
			{
				expTimeFuncBuilder.setTimeFunc( QueryComponentsProto.ExpTimeFunction.TimeFunction.HOUR_T );
				break;
			}
			case MINUTE:
			{
				expTimeFuncBuilder.setTimeFunc( QueryComponentsProto.ExpTimeFunction.TimeFunction.MINUTE_T );
				break;
			}
			case SECOND:
			{
				expTimeFuncBuilder.setTimeFunc( QueryComponentsProto.ExpTimeFunction.TimeFunction.SECOND_T );
				break;
			}
		}
		
		return expTimeFuncBuilder.build();
	}

	/**
	 * Wraps the time function's single component field, exactly as the date parameters do.
	 */
	private QueryComponentsProto.TimeFunctionParams buildTimeFuncParamsProtoObj( ComponentField compField ) throws DataValidationException
	{
		QueryComponentsProto.TimeFunctionParams.Builder timeFuncParamBuilder = QueryComponentsProto.TimeFunctionParams.newBuilder();
		timeFuncParamBuilder.setCompField( buildComponentFieldProtoObj( compField ) );
		
		return timeFuncParamBuilder.build();
	}

	/**
	 * Parameters are built before the function kind is set. getFunctionParams() must be a
	 * CharFunctionParams, or the cast throws ClassCastException. Only FIRST_N_CHARS sets charFunc;
	 * any other character function is sent with the kind unset.
	 */
	private QueryComponentsProto.ExpCharFunction buildExpCharFuncProtoObj( ExpFunction expFunction ) throws DataValidationException
	{
		QueryComponentsProto.ExpCharFunction.Builder expCharFuncBuilder = QueryComponentsProto.ExpCharFunction.newBuilder();
		expCharFuncBuilder.setCharFuncParams( buildCharFuncParamsProtoObj( (ExpressionField.CharFunction) expFunction.getFunction(), (CharFunctionParams) expFunction.getFunctionParams() ) );
		if( expFunction.getFunction() == ExpressionField.CharFunction.FIRST_N_CHARS )
		{
			expCharFuncBuilder.setCharFunc( QueryComponentsProto.ExpCharFunction.CharFunction.FIRST_N_CHARS );
		}
		
		return expCharFuncBuilder.build();
	}

	/**
	 * The parameter subtype depends on the function. For FIRST_N_CHARS the params must be a
	 * FirstNCharsFunctionParams. Any other constant gives an empty CharFunctionParams, and a null
	 * function throws NullPointerException from the enum switch.
	 */
	private QueryComponentsProto.CharFunctionParams buildCharFuncParamsProtoObj(ExpressionField.CharFunction charFunction, CharFunctionParams charFunctionParams) throws DataValidationException
	{
		QueryComponentsProto.CharFunctionParams.Builder charFuncParamsBuilder = QueryComponentsProto.CharFunctionParams.newBuilder();
		
		switch( charFunction )
		{
			case FIRST_N_CHARS:
			{
				charFuncParamsBuilder.setFirstNCharsFuncParams( buildFirstNCharsFuncParamsProtoObj( (FirstNCharsFunctionParams) charFunctionParams ) );
				break;
			}
		}
		
		return charFuncParamsBuilder.build();
	}
	
	/**
	 * Sends the source field and the count together. For a first-3-characters expression on a name
	 * field, numOfCharacters is 3 and compField describes the name field.
	 */
	private QueryComponentsProto.FirstNCharsFunctionParams buildFirstNCharsFuncParamsProtoObj( FirstNCharsFunctionParams firstNCharsFunctionParams ) throws DataValidationException
	{
		QueryComponentsProto.FirstNCharsFunctionParams.Builder firstNCharsParamsBuilder = QueryComponentsProto.FirstNCharsFunctionParams.newBuilder();
		firstNCharsParamsBuilder.setCompField( buildComponentFieldProtoObj( firstNCharsFunctionParams.getComponentField() ) );
		firstNCharsParamsBuilder.setNumOfCharacters( firstNCharsFunctionParams.getNumOfCharacters() );
		
		return firstNCharsParamsBuilder.build();
	}
	
	/**
	 * Uses the same two steps as the char variant: the parameters come first, cast to
	 * AdvancedFunctionParams, and then GREAT_CIRCLE_DISTANCE or CUSTOM_SORT sets the kind. Any
	 * other advanced function leaves the kind unset.
	 */
	private QueryComponentsProto.ExpAdvancedFunction buildExpAdvancedFuncProtoObj( ExpFunction expFunction ) throws DataValidationException
	{
		QueryComponentsProto.ExpAdvancedFunction.Builder expAdvFuncBuilder = QueryComponentsProto.ExpAdvancedFunction.newBuilder();
		expAdvFuncBuilder.setAdvFuncParams( buildAdvancedFuncParamsProtoObj( (ExpressionField.AdvancedFunction) expFunction.getFunction(), (AdvancedFunctionParams) expFunction.getFunctionParams() ) );
		
		if( expFunction.getFunction() == ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE )
		{
			expAdvFuncBuilder.setAdvFunc( QueryComponentsProto.ExpAdvancedFunction.AdvancedFunction.GREAT_CIRCLE_DISTANCE );
		}
		else if( expFunction.getFunction() == ExpressionField.AdvancedFunction.CUSTOM_SORT )
		{
			expAdvFuncBuilder.setAdvFunc( QueryComponentsProto.ExpAdvancedFunction.AdvancedFunction.CUSTOM_SORT );
		}
		
		return expAdvFuncBuilder.build();
	}
	
	/**
	 * The switch decides which concrete params class is expected. GREAT_CIRCLE_DISTANCE needs
	 * GreatCircleDistanceParams and CUSTOM_SORT needs CustomSortParams; a mismatch raises
	 * ClassCastException. Other constants give an empty message.
	 */
	private QueryComponentsProto.AdvancedFunctionParams buildAdvancedFuncParamsProtoObj( ExpressionField.AdvancedFunction advFunc, AdvancedFunctionParams advancedFunctionParams ) throws DataValidationException
	{
		QueryComponentsProto.AdvancedFunctionParams.Builder advFuncParamsBuilder = QueryComponentsProto.AdvancedFunctionParams.newBuilder();
		
		switch( advFunc )
		{
			case GREAT_CIRCLE_DISTANCE:
			{
				advFuncParamsBuilder.setGreatCircleDistanceParams( buildGreatCircleDistanceParamsProtoObj( (GreatCircleDistanceParams) advancedFunctionParams ) );
				break;
			}
			case CUSTOM_SORT:
			{
				advFuncParamsBuilder.setCustomSortParams( buildCustomSortParamsProtoObj( (CustomSortParams) advancedFunctionParams ) );
				break;
			}
		}
		
		return advFuncParamsBuilder.build();
	}
	
	
	/**
	 * Sends the field being sorted and its ordered list of values, each as a DBValue.
	 * getArguments() must not return null, because the for-each loop reads its length. A null
	 * element is sent as an isNull value, and an element of an unsupported type throws
	 * DataValidationException.
	 */
	private QueryComponentsProto.CustomSortParams buildCustomSortParamsProtoObj( CustomSortParams customSortParams ) throws DataValidationException
	{
		QueryComponentsProto.CustomSortParams.Builder customSortParamsBuilder = QueryComponentsProto.CustomSortParams.newBuilder();
		
		ComponentField componentField = customSortParams.getComponentField();
		QueryComponentsProto.ComponentField componentFieldProto = buildComponentFieldProtoObj( componentField );
		customSortParamsBuilder.setCustomSortField( componentFieldProto );
		
		Object[] arguments = customSortParams.getArguments();
		
		// Argument order is kept as given, and the receiver may read that order as the custom sort
		// sequence. With arguments {"High", "Medium", "Low"}, the values come out in exactly that
		// order.
		for( Object argument : arguments )
		{
			customSortParamsBuilder.addCustomSortValues( buildCustomSortValueProtoObj( argument ) );
		}
		
		return customSortParamsBuilder.build();
	}
	
	/**
	 * Thin wrapper, so custom sort values accept the same value types as buildDBValueProtoObj and
	 * fail the same way.
	 */
	private QueryComponentsProto.CustomSortValue buildCustomSortValueProtoObj( Object value ) throws DataValidationException
	{
		QueryComponentsProto.CustomSortValue.Builder customSortValueBuilder = QueryComponentsProto.CustomSortValue.newBuilder();
		customSortValueBuilder.setDbValue( buildDBValueProtoObj( value ) );
		
		return customSortValueBuilder.build();
	}
	
	/**
	 * Handles four module composite value types by reference, sending their ids and link names
	 * rather than the whole objects. This method is reached only after an instanceof
	 * ModuleCompositeValue check, so the argument is never null. Any other subclass throws
	 * DataValidationException naming the actual class.
	 */
	private QueryComponentsProto.ModuleCompositeValue buildModuleCompValueProtoObj( ModuleCompositeValue moduleCompositeValue ) throws Exception
	{
		QueryComponentsProto.ModuleCompositeValue.Builder compValueBuilder = QueryComponentsProto.ModuleCompositeValue.newBuilder();
		
		// A blueprint is identified by its form id and its blueprint link name, and both must be
		// available from the blueprint object.
		if( moduleCompositeValue instanceof ZCMBlueprint )
		{
			ZCMBlueprint blueprint = (ZCMBlueprint) moduleCompositeValue;
			QueryComponentsProto.ZCMBlueprint.Builder blueprintBuilder = QueryComponentsProto.ZCMBlueprint.newBuilder();
			
			QueryComponentsProto.ZCMForm.Builder formBuilder = QueryComponentsProto.ZCMForm.newBuilder();
			formBuilder.setFormId( blueprint.getForm().getFormId() );
			
			// The setter name is used as it stands; it receives the form message built just above.
			blueprintBuilder.setZcmFrom( formBuilder.build() );
			blueprintBuilder.setLinkName( blueprint.getBlueprintLinkName() );
			
			compValueBuilder.setZcmBluePrint( blueprintBuilder.build() );
		}
		else if( moduleCompositeValue instanceof ZCMFormPicklistOption )
		{
			// A picklist option is sent as the owning form component's id plus the chosen option
			// value.
			ZCMFormPicklistOption formPicklistOption = (ZCMFormPicklistOption) moduleCompositeValue;
			
			QueryComponentsProto.ZCMFormPicklistOption.Builder formPicklistOptionBuilder = QueryComponentsProto.ZCMFormPicklistOption.newBuilder();
			QueryComponentsProto.ZCMFormComponent.Builder formCompBuilder = QueryComponentsProto.ZCMFormComponent.newBuilder();
			formCompBuilder.setFormCompId( formPicklistOption.getFormComp().getFormCompId() );
			
			formPicklistOptionBuilder.setZcmFormComponent( formCompBuilder.build() );
			formPicklistOptionBuilder.setChoiceValue( formPicklistOption.getOptionValue() );
			compValueBuilder.setZcmFormPicklistOption(formPicklistOptionBuilder.build() );
		}
		else if( moduleCompositeValue instanceof ZCMTransition )
		{
			// A transition repeats the full blueprint encoding of the branch above and nests it
			// inside the transition, next to the transition's own link name. Changes to how
			// blueprints are encoded must be made in both places to stay consistent.
			ZCMTransition transition = (ZCMTransition) moduleCompositeValue;
			ZCMBlueprint blueprint = transition.getBlueprint();
			
			QueryComponentsProto.ZCMBlueprint.Builder blueprintBuilder = QueryComponentsProto.ZCMBlueprint.newBuilder();
			
			QueryComponentsProto.ZCMForm.Builder formBuilder = QueryComponentsProto.ZCMForm.newBuilder();
			formBuilder.setFormId( blueprint.getForm().getFormId() );
			
			blueprintBuilder.setZcmFrom( formBuilder.build() );
			blueprintBuilder.setLinkName( blueprint.getBlueprintLinkName() );
			
			QueryComponentsProto.ZCMTransition.Builder transitionBuilder = QueryComponentsProto.ZCMTransition.newBuilder();
			transitionBuilder.setZcmBlueprint( blueprintBuilder.build() );
			transitionBuilder.setLinkName( transition.getTransitionLinkName() );
			
			compValueBuilder.setZcmTransition(transitionBuilder.build() );
		}
		else if( moduleCompositeValue instanceof ZCMIntegModuleSelectFieldOption )
		{
			// An integration module select option is sent as the module field id plus the option's
			// value.
			ZCMIntegModuleSelectFieldOption integModuleSelectFieldOption = (ZCMIntegModuleSelectFieldOption) moduleCompositeValue;
			
			QueryComponentsProto.ZCMIntegModuleField.Builder integModuleFieldBuilder = QueryComponentsProto.ZCMIntegModuleField.newBuilder();
			integModuleFieldBuilder.setFieldId( integModuleSelectFieldOption.getZCMIntegModule().getModuleFieldId() );
			
			QueryComponentsProto.ZCMIntegModuleSelectFieldOption.Builder integModuleSelectFieldOptionBuilder = QueryComponentsProto.ZCMIntegModuleSelectFieldOption.newBuilder();
			integModuleSelectFieldOptionBuilder.setZcmIntegModuleField( integModuleFieldBuilder.build() );
			integModuleSelectFieldOptionBuilder.setOptionValue( integModuleSelectFieldOption.getValue() );
			
			compValueBuilder.setZcmIntegModuleSelectFieldOption( integModuleSelectFieldOptionBuilder.build() );
		}
		else
		{
			throw new DataValidationException( DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ModuleCompositeValue", moduleCompositeValue.getClass().getName() } );
		}
		
		return compValueBuilder.build();
	}

	/**
	 * Sends the center point as two Numbers and the latitude and longitude columns as component
	 * fields, then maps the radius unit. The center coordinates go through buildNumberProtoObj, so
	 * they must be Integer, Long, Float or Double to fill a slot. A radius unit other than MILES
	 * or KILOMETERS leaves the unit unset.
	 */
	private QueryComponentsProto.GreatCircleDistanceParams buildGreatCircleDistanceParamsProtoObj( GreatCircleDistanceParams greatCircleDistanceParams ) throws DataValidationException
	{
		QueryComponentsProto.GreatCircleDistanceParams.Builder greatCircleDistParamsBuilder = QueryComponentsProto.GreatCircleDistanceParams.newBuilder();
		greatCircleDistParamsBuilder.setCenterLatitude( buildNumberProtoObj( greatCircleDistanceParams.getCenterLatitude() ) );
		greatCircleDistParamsBuilder.setCenterLongitude( buildNumberProtoObj( greatCircleDistanceParams.getCenterLongitude() ) );
		greatCircleDistParamsBuilder.setLatitudeField( buildComponentFieldProtoObj( greatCircleDistanceParams.getLatitudeField() ) );
		greatCircleDistParamsBuilder.setLongitudeField( buildComponentFieldProtoObj( greatCircleDistanceParams.getLongitudeField() ) );
		
		switch( greatCircleDistanceParams.getRadiusUnit() )
		{
			case MILES:
			{
				greatCircleDistParamsBuilder.setRadiusUnit( QueryComponentsProto.GreatCircleDistanceParams.RadiusOfEarthUnit.MILES );
				break;
			}
			// The Java KILOMETERS constant maps to the proto constant spelled KILOMETER.
			case KILOMETERS:
			{
				greatCircleDistParamsBuilder.setRadiusUnit( QueryComponentsProto.GreatCircleDistanceParams.RadiusOfEarthUnit.KILOMETER );
				break;
			}
		}
		
		return greatCircleDistParamsBuilder.build();
	}

	/**
	 * Each boxed type fills its own slot, so the receiver can tell the original type. 7 (Integer)
	 * sets intNum, 7L sets longNum and 3.5 (Double) sets doubleNum. Any other Number subclass,
	 * such as BigDecimal or Short, matches no branch and gives a Number message with no slot set,
	 * without an error.
	 */
	private QueryComponentsProto.Number buildNumberProtoObj( Number number )
	{
		QueryComponentsProto.Number.Builder numberBuilder = QueryComponentsProto.Number.newBuilder();
		
		if( number instanceof Integer )
		{
			numberBuilder.setIntNum( number.intValue() );
		}
		else if( number instanceof Long )
		{
			numberBuilder.setLongNum( number.longValue() );
		}
		else if( number instanceof Float )
		{
			numberBuilder.setFloatNum( number.floatValue() );
		}
		else if( number instanceof Double )
		{
			numberBuilder.setDoubleNum( number.doubleValue() );
		}
		
		return numberBuilder.build();
	}

	/**
	 * Recursive conversion of a raw Criteria tree. A non-null operator marks an inner node: both
	 * sides are converted first, then the joining operator. A null operator marks a leaf, which
	 * becomes a single criterion.
	 */
	private QueryComponentsProto.MickeyCriteria buildMickeyCriteriaProtoObj( Criteria criteria ) throws DataValidationException
	{
		QueryComponentsProto.MickeyCriteria.Builder mickeyCriteriaProtoBuilder = QueryComponentsProto.MickeyCriteria.newBuilder();
		
		if( criteria.getOperator() != null )
		{
			QueryComponentsProto.MickeyCriteria leftCriteria = buildMickeyCriteriaProtoObj( criteria.getLeftCriteria() );
			QueryComponentsProto.MickeyCriteria rightCriteria = buildMickeyCriteriaProtoObj( criteria.getRightCriteria() );
			mickeyCriteriaProtoBuilder.setLeftCriteria( leftCriteria );
			mickeyCriteriaProtoBuilder.setRightCriteria( rightCriteria );
			
			// Operators are compared as exact strings with surrounding spaces, " AND " and " OR ".
			// Any other spelling, such as "AND" without spaces, leaves relOperator unset while
			// still keeping both sides.
			switch( criteria.getOperator() )
			{
				case " AND ":
				{
					mickeyCriteriaProtoBuilder.setRelOperator( QueryComponentsProto.MickeyCriteria.RelOperator.AND );
					break;
				}
				case " OR ":
				{
					mickeyCriteriaProtoBuilder.setRelOperator( QueryComponentsProto.MickeyCriteria.RelOperator.OR );
					break;
				}
			}
		}
		else
		{
			QueryComponentsProto.MickeyCriterion mickeyCriterion = buildMickeyCriterionProtoObj( criteria );
			mickeyCriteriaProtoBuilder.setMickeyCriterion( mickeyCriterion );
		}
		
		return mickeyCriteriaProtoBuilder.build();
	}

	/**
	 * A leaf becomes its column, one or more values and the comparator. An array value is expanded
	 * one element at a time through java.lang.reflect.Array, so primitive arrays work too: new
	 * int[]{1, 2, 3} gives three Integer values. A non-array value, null included, is sent as a
	 * single value. A Collection is not expanded here and reaches buildDBValueProtoObj whole,
	 * which rejects it.
	 */
	private QueryComponentsProto.MickeyCriterion buildMickeyCriterionProtoObj( Criteria criteria ) throws DataValidationException
	{
		QueryComponentsProto.MickeyCriterion.Builder mickeyCriterionBuilder = QueryComponentsProto.MickeyCriterion.newBuilder();
		mickeyCriterionBuilder.setMickeyColumn( buildMickeyColumnProtoObj( criteria.getColumn() ) );
		
		Object critValue = criteria.getValue();
		
		if( Objects.nonNull( critValue ) && critValue.getClass().isArray() )
		{
			int len = Array.getLength(critValue);
			for( int index = 0; index < len; index++ )
			{
				mickeyCriterionBuilder.addMickeyCriteriaValue( buildMickeyCriteriaValueProtoObj( Array.get( critValue, index ) ) );
			}
		}
		else
		{
			mickeyCriterionBuilder.addMickeyCriteriaValue( buildMickeyCriteriaValueProtoObj( critValue ) );
		}
		
		// The comparator is copied as the Criteria reports it, with no mapping, unlike the
		// field-level operators.
		mickeyCriterionBuilder.setOperator( criteria.getComparator() );
		
		return mickeyCriterionBuilder.build();
	}

	/**
	 * A column is identified only by its table alias and column name. Other column properties are
	 * not sent.
	 */
	private QueryComponentsProto.MickeyColumn buildMickeyColumnProtoObj( Column column )
	{
		QueryComponentsProto.MickeyColumn.Builder mickeyColumnBuilder = QueryComponentsProto.MickeyColumn.newBuilder();
		mickeyColumnBuilder.setTableAlias( column.getTableAlias() );
		mickeyColumnBuilder.setColumnName( column.getColumnName() );
		return mickeyColumnBuilder.build();
	}

	/**
	 * A Column value is sent as a column reference, so one column can be compared with another.
	 * Function and Operation values pass the Column check but are rejected with
	 * DataValidationException. Every other value, null included, is encoded as a DBValue.
	 */
	private QueryComponentsProto.MickeyCriteriaValue buildMickeyCriteriaValueProtoObj( Object value ) throws DataValidationException
	{
		QueryComponentsProto.MickeyCriteriaValue.Builder mickeyCriteriaValueBuilder = QueryComponentsProto.MickeyCriteriaValue.newBuilder();
		
		if( value instanceof Column )
		{
			if( value instanceof Function || value instanceof Operation )
			{
				throw new DataValidationException( DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "Mickey Criteria Value", value.getClass().getName() } );
			}
			
			Column column = (Column) value;
			mickeyCriteriaValueBuilder.setMickeyColumn( buildMickeyColumnProtoObj( column ) );
		}
		else
		{
			mickeyCriteriaValueBuilder.setDbValue( buildDBValueProtoObj( value ) );
		}
				
		return mickeyCriteriaValueBuilder.build(); 
	}
	
	/**
	 * Recursive conversion of a field-level criteria tree. Inner nodes, which have a relation
	 * operator, are checked first, so a compound node is never compared against the constant
	 * criteria. Leaves that equal FALSE_CRITERIA or TRUE_CRITERIA are sent as default markers. All
	 * other leaves become an AbstractCriteria. An operator other than AND or OR leaves relOperator
	 * unset.
	 */
	private QueryComponentsProto.FieldCriteria buildFieldCriteriaProtoObj( FieldCriteria fieldCriteria ) throws Exception 
	{
		QueryComponentsProto.FieldCriteria.Builder fieldCriteriaProtoBuilder = QueryComponentsProto.FieldCriteria.newBuilder();

		if( fieldCriteria.getRelOperator() != null )
		{
			QueryComponentsProto.FieldCriteria leftCriteria = buildFieldCriteriaProtoObj( fieldCriteria.getLeftCriteria() );
			QueryComponentsProto.FieldCriteria rightCriteria = buildFieldCriteriaProtoObj( fieldCriteria.getRightCriteria() );
			fieldCriteriaProtoBuilder.setLeftCriteria( leftCriteria );
			fieldCriteriaProtoBuilder.setRightCriteria( rightCriteria );
			
			switch( fieldCriteria.getRelOperator() )
			{
				case AND:
				{
					fieldCriteriaProtoBuilder.setRelOperator( QueryComponentsProto.FieldCriteria.RelOperator.AND );
					break;
				}
				case OR:
				{
					fieldCriteriaProtoBuilder.setRelOperator( QueryComponentsProto.FieldCriteria.RelOperator.OR );
					break;
				}
			}
		}
		else if( fieldCriteria.equals( FieldCriteria.FALSE_CRITERIA ) )
		{
			fieldCriteriaProtoBuilder.setDefaultCriteria( QueryComponentsProto.FieldCriteria.DefaultCriteria.FALSE_CRITERIA );
		}
		else if( fieldCriteria.equals( FieldCriteria.TRUE_CRITERIA ) )
		{
			fieldCriteriaProtoBuilder.setDefaultCriteria( QueryComponentsProto.FieldCriteria.DefaultCriteria.TRUE_CRITERIA );
		}
		else
		{
			QueryComponentsProto.AbstractCriteria abstractCriteriaProto = buildAbstractCriteriaProtoObj( fieldCriteria );
			fieldCriteriaProtoBuilder.setAbstractCriteria( abstractCriteriaProto );
		}
		
		// Negation is written for every node, inner, constant and leaf alike, so a negated
		// compound criteria keeps its flag above its two branches.
		fieldCriteriaProtoBuilder.setNegated( fieldCriteria.isNegate() );
		
		return fieldCriteriaProtoBuilder.build();
	}
	
	/**
	 * Sends a criterion's field, its values and its operator. A Collection value is sent element
	 * by element in iteration order, an array element by element through reflection, and anything
	 * else, null included, as one value. Example: the list ["a", "b"] gives two values, while the
	 * single string "a" gives one.
	 */
	private QueryComponentsProto.AbstractCriteria buildAbstractCriteriaProtoObj( AbstractCriteria abstractCriteria ) throws Exception 
	{
		QueryComponentsProto.AbstractCriteria.Builder abstractCriteriaProto = QueryComponentsProto.AbstractCriteria.newBuilder();
		AbstractCriteria.Criterion criterion = abstractCriteria.getCriterion();
		abstractCriteriaProto.setField( buildFieldProtoObj( criterion.getField() ) );
		Object criterionValue = criterion.getValue();
		
		// The Collection test comes before the array test. Arrays are not Collections, so the
		// order only matters for readability, but a null value must fall through to the final
		// branch, where it becomes an isNull DBValue.
		if( criterionValue instanceof Collection )
		{
			Collection<Object> values = (Collection<Object>) criterionValue;
			for( Object value : values )
			{
				abstractCriteriaProto.addValue( buildFieldCriteriaValueProtoObj( value ) );
			}
		}
		else if( criterionValue != null && criterionValue.getClass().isArray() )
		{
			int len = Array.getLength( criterionValue );
			for( int index = 0; index < len; index++ )
			{
				abstractCriteriaProto.addValue( buildFieldCriteriaValueProtoObj( Array.get(criterionValue, index) ) );
			}
		}
		else
		{
			abstractCriteriaProto.addValue( buildFieldCriteriaValueProtoObj( criterionValue ) );
		}
		
		// The operator is converted last. An unsupported operator type therefore fails after the
		// values have already been built, and the whole build is aborted.
		abstractCriteriaProto.setFieldOperator( buildFieldOperatorProtoObj( criterion.getOperator() ) );
		
		return abstractCriteriaProto.build();
	}
	
	/**
	 * Dispatches on the operator's runtime type, and the first matching instanceof test wins. The
	 * order of these checks therefore decides which slot an operator lands in if it matches more
	 * than one type. An operator of no listed type throws DataValidationException naming its
	 * class.
	 */
	private QueryComponentsProto.FieldOperator buildFieldOperatorProtoObj( FieldOperator fieldOperator ) throws DataValidationException
	{
		QueryComponentsProto.FieldOperator.Builder fieldOperatorBuilder = QueryComponentsProto.FieldOperator.newBuilder();
		
		if( fieldOperator instanceof DateFieldOperator )
		{
			fieldOperatorBuilder.setDateFieldOperator( buildDateFieldOperatorProtoObj( (DateFieldOperator) fieldOperator ) );
		}
		else if( fieldOperator instanceof TimeFieldOperator )
		{
			fieldOperatorBuilder.setTimeFieldOperator( buildTimeFieldOperatorProtoObj( (TimeFieldOperator) fieldOperator ) );
		}
		else if( fieldOperator instanceof BasicFieldOperator )
		{
			fieldOperatorBuilder.setBasicFieldOperator( buildBasicFieldOperatorProtoObj( (BasicFieldOperator) fieldOperator ) );
		}
		else if( fieldOperator instanceof MultiSelectDeprecatedOperator )
		{
			fieldOperatorBuilder.setMultiSelectDeprecatedOperator( buildMSDeprecatedOperatorProtoObj( (MultiSelectDeprecatedOperator) fieldOperator ) );
		}
		else if( fieldOperator instanceof MultiSelectFieldOperator )
		{
			fieldOperatorBuilder.setMultiSelectOperator( buildMSOperatorProtoObj( (MultiSelectOperator) fieldOperator ) );
		}
		else
		{
			throw new DataValidationException( DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of FieldOperator", fieldOperator.getClass().getName() } );
		}
		
		return fieldOperatorBuilder.build();
	}
	
	/**
	 * Maps each DateFieldOperator constant, compared with equals, to the proto constant of the
	 * same name. Relative ranges such as NEXT_N_DAYS carry no count here; the count travels in the
	 * criterion's values. A constant not listed throws DataValidationException quoting the
	 * operator.
	 */
	private QueryComponentsProto.FieldOperator.DateFieldOperator buildDateFieldOperatorProtoObj( DateFieldOperator dateFieldOperator ) throws DataValidationException
	{
		if( dateFieldOperator.equals( DateFieldOperator.TODAY ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.TODAY;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.TOMORROW ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.TOMORROW;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.YESTERDAY ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.YESTERDAY;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.NEXT_N_DAYS ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_N_DAYS;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.LAST_N_DAYS ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_N_DAYS;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.LAST_YEAR ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_YEAR;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.LAST_N_YEARS ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_N_YEARS;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.CURRENT_YEAR ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_YEAR;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.NEXT_YEAR ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_YEAR;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.NEXT_N_YEARS ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_N_YEARS;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.CURRENT_PREV_YEAR ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_PREV_YEAR;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.CURRENT_NEXT_YEAR ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_NEXT_YEAR;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.LAST_MONTH ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_MONTH;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.LAST_N_MONTHS ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_N_MONTHS;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.CURRENT_MONTH ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_MONTH;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.NEXT_MONTH ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_MONTH;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.NEXT_N_MONTHS ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_N_MONTHS;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.CURRENT_PREV_MONTH ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_PREV_MONTH;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.CURRENT_NEXT_MONTH ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_NEXT_MONTH;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.LAST_WEEK ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_WEEK;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.LAST_N_WEEKS ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_N_WEEKS;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.CURRENT_WEEK ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_WEEK;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.NEXT_WEEK ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_WEEK;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.NEXT_N_WEEKS ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_N_WEEKS;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.CURRENT_PREV_WEEK ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_PREV_WEEK;
		}
		else if( dateFieldOperator.equals( DateFieldOperator.CURRENT_NEXT_WEEK ) )
		{
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_NEXT_WEEK;
		}
		else
		{
			throw new DataValidationException( DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "DateFieldOperator", dateFieldOperator } );
		}
	}
	
	/**
	 * Maps the eight time operators, the relative N-hours, N-minutes and N-seconds windows and the
	 * noon split, by equality. Any other value throws DataValidationException.
	 */
	private QueryComponentsProto.FieldOperator.TimeFieldOperator buildTimeFieldOperatorProtoObj( TimeFieldOperator operator ) throws DataValidationException
	{
		if( operator.equals( TimeFieldOperator.LAST_N_HOURS ) )
		{
			return QueryComponentsProto.FieldOperator.TimeFieldOperator.LAST_N_HOURS;
		}
		else if( operator.equals( TimeFieldOperator.LAST_N_MINUTES ) )
		{
			return QueryComponentsProto.FieldOperator.TimeFieldOperator.LAST_N_MINUTES;
		}
		else if( operator.equals( TimeFieldOperator.LAST_N_SECONDS ) )
		{
			return QueryComponentsProto.FieldOperator.TimeFieldOperator.LAST_N_SECONDS;
		}
		else if( operator.equals( TimeFieldOperator.NEXT_N_HOURS ) )
		{
			return QueryComponentsProto.FieldOperator.TimeFieldOperator.NEXT_N_HOURS;
		}
		else if( operator.equals( TimeFieldOperator.NEXT_N_MINUTES ) )
		{
			return QueryComponentsProto.FieldOperator.TimeFieldOperator.NEXT_N_MINUTES;
		}
		else if( operator.equals( TimeFieldOperator.NEXT_N_SECONDS ) )
		{
			return QueryComponentsProto.FieldOperator.TimeFieldOperator.NEXT_N_SECONDS;
		}
		else if( operator.equals( TimeFieldOperator.BEFORE_NOON ) )
		{
			return QueryComponentsProto.FieldOperator.TimeFieldOperator.BEFORE_NOON;
		}
		else if( operator.equals( TimeFieldOperator.AFTER_NOON ) )
		{
			return QueryComponentsProto.FieldOperator.TimeFieldOperator.AFTER_NOON;
		}
		else
		{
			throw new DataValidationException( DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "TimeFieldOperator", operator } );
		}
	}
	
	/**
	 * Maps each basic comparison operator to the proto constant of the same name, including the
	 * case-sensitive variants. Adding a Java operator without a matching branch here makes every
	 * query using it fail with DataValidationException.
	 */
	private QueryComponentsProto.FieldOperator.BasicFieldOperator buildBasicFieldOperatorProtoObj( BasicFieldOperator operator ) throws DataValidationException
	{
		if( operator.equals( BasicFieldOperator.EQUAL ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.EQUAL;
		}
		else if( operator.equals( BasicFieldOperator.NOT_EQUAL ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_EQUAL;
		}
		else if( operator.equals( BasicFieldOperator.BETWEEN ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.BETWEEN;
		}
		else if( operator.equals( BasicFieldOperator.NOT_BETWEEN ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_BETWEEN;
		}
		else if( operator.equals( BasicFieldOperator.LIKE ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.LIKE;
		}
		else if( operator.equals( BasicFieldOperator.NOT_LIKE ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_LIKE;
		}
		else if( operator.equals( BasicFieldOperator.GREATER_THAN ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.GREATER_THAN;
		}
		else if( operator.equals( BasicFieldOperator.GREATER_EQUAL ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.GREATER_EQUAL;
		}
		else if( operator.equals( BasicFieldOperator.LESS_THAN ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.LESS_THAN;
		}
		else if( operator.equals( BasicFieldOperator.LESS_EQUAL ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.LESS_EQUAL;
		}
		else if( operator.equals( BasicFieldOperator.CONTAINS ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.CONTAINS;
		}
		else if( operator.equals( BasicFieldOperator.NOT_CONTAINS ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_CONTAINS;
		}
		else if( operator.equals( BasicFieldOperator.IN ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.IN;
		}
		else if( operator.equals( BasicFieldOperator.NOT_IN ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_IN;
		}
		else if( operator.equals( BasicFieldOperator.STARTS_WITH ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.STARTS_WITH;
		}
		else if( operator.equals( BasicFieldOperator.ENDS_WITH ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.ENDS_WITH;
		}
		else if( operator.equals( BasicFieldOperator.CASE_SENSITIVE_EQUAL ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_EQUAL;
		}
		else if( operator.equals( BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL;
		}
		else if( operator.equals( BasicFieldOperator.CASE_SENSITIVE_IN ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_IN;
		}
		else if( operator.equals( BasicFieldOperator.CASE_SENSITIVE_NOT_IN ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_NOT_IN;
		}
		else if( operator.equals( BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH;
		}
		else if( operator.equals( BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH ) )
		{
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH;
		}
		else
		{
			throw new DataValidationException( DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "BasicFieldOperator", operator } );
		}
	}
	
	/**
	 * Maps the current multi-select operators to proto constants that carry an MS_ prefix, for
	 * example HAS_ANY to MS_HAS_ANY. Any other value throws DataValidationException.
	 */
	private QueryComponentsProto.FieldOperator.MultiSelectOperator buildMSOperatorProtoObj( MultiSelectOperator operator ) throws DataValidationException
	{
		if( operator.equals( MultiSelectOperator.IS_EMPTY ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_IS_EMPTY;
		}
		else if( operator.equals( MultiSelectOperator.IS_NOT_EMPTY ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_IS_NOT_EMPTY;
		}
		else if( operator.equals( MultiSelectOperator.HAS ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_HAS;
		}
		else if( operator.equals( MultiSelectOperator.NOT_HAS ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_NOT_HAS;
		}
		else if( operator.equals( MultiSelectOperator.HAS_ANY ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_HAS_ANY;
		}
		else if( operator.equals( MultiSelectOperator.NOT_HAS_ANY ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_NOT_HAS_ANY;
		}
		else if( operator.equals( MultiSelectOperator.HAS_ALL ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_HAS_ALL;
		}
		else if( operator.equals( MultiSelectOperator.NOT_HAS_ALL ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_NOT_HAS_ALL;
		}
		else
		{
			throw new DataValidationException( DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "MultiSelectOperator", operator } );
		}
	}
	
	/**
	 * Maps the older multi-select operators to MS_-prefixed proto constants, in the same way as
	 * buildMSOperatorProtoObj but into a separate proto enum. Any other value throws
	 * DataValidationException.
	 */
	private QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator buildMSDeprecatedOperatorProtoObj( MultiSelectDeprecatedOperator operator ) throws DataValidationException
	{
		if( operator.equals( MultiSelectDeprecatedOperator.CONTAINS ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_CONTAINS;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.NOT_CONTAINS ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_NOT_CONTAINS;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.HAS_GREATER_THAN ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_HAS_GREATER_THAN;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_HAS_GREATER_EQUAL;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.HAS_LESS_THAN ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_HAS_LESS_THAN;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.HAS_LESS_EQUAL ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_HAS_LESS_EQUAL;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.LIKE ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_LIKE;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.IS ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IS;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.IS_NOT ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IS_NOT;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.CONTAINS_ANY ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_CONTAINS_ANY;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_NOT_CONTAINS_ANY;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.STARTS_WITH ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_STARTS_WITH;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.ENDS_WITH ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_ENDS_WITH;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.IS_NULL ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IS_NULL;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.IS_NOT_NULL ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IS_NOT_NULL;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.IN ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IN;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.NOT_IN ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_NOT_IN;
		}
		else if( operator.equals( MultiSelectDeprecatedOperator.TEMP_NOT_HAS_ANY ) )
		{
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_TEMP_NOT_HAS_ANY;
		}
		else
		{
			throw new DataValidationException( DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "MultiSelectDeprecatedOperator", operator } );
		}
	}

	/**
	 * Chooses the value encoding by runtime type, testing in this order: a subquery, a module
	 * composite value, a field reference, and finally a plain DB value. A null value skips the
	 * first three tests and becomes an isNull DBValue.
	 */
	private QueryComponentsProto.FieldCriteriaValue buildFieldCriteriaValueProtoObj( Object value ) throws Exception 
	{
		QueryComponentsProto.FieldCriteriaValue.Builder fieldCriteriaValueProto = QueryComponentsProto.FieldCriteriaValue.newBuilder();
		
		if( value instanceof SubQueryCriteria )
		{
			fieldCriteriaValueProto.setSubQueryCriteria( buildSubQueryCriteriaProtoObj( (SubQueryCriteria) value ) );
		}
		else if( value instanceof ModuleCompositeValue )
		{
			fieldCriteriaValueProto.setModuleCompositeValue( buildModuleCompValueProtoObj( (ModuleCompositeValue) value ) );
		}
		else if( value instanceof Field )
		{
			fieldCriteriaValueProto.setField( buildFieldProtoObj( (Field) value ) );
		}
		else
		{
			fieldCriteriaValueProto.setCriteriaValue( buildDBValueProtoObj( value ) );
		}
		
		return fieldCriteriaValueProto.build();
	}

	/**
	 * A subquery is itself an AbstractCriteria, so this calls back into
	 * buildAbstractCriteriaProtoObj. Subqueries can nest to any depth, with one stack frame pair
	 * per level.
	 */
	private QueryComponentsProto.SubQueryCriteria buildSubQueryCriteriaProtoObj( SubQueryCriteria subqueryCriteria ) throws Exception
	{
		QueryComponentsProto.SubQueryCriteria.Builder subQueryCriteriaBuilder = QueryComponentsProto.SubQueryCriteria.newBuilder();
		subQueryCriteriaBuilder.setAbstractCriteria( buildAbstractCriteriaProtoObj( subqueryCriteria ) );
		
		return subQueryCriteriaBuilder.build();
	}
	
	/**
	 * Encodes four temporal types. java.sql.Date and Timestamp are sent as epoch milliseconds.
	 * Both time types are split into hour, minute and second, with a tag recording which time
	 * class they came from. For example, 14:05:09 gives hour 14, min 5, sec 9. Anything else
	 * throws DataValidationException.
	 */
	private QueryComponentsProto.DateAndTime buildDateAndTimeProtoObj( Object dateAndTime ) throws DataValidationException
	{
		QueryComponentsProto.DateAndTime.Builder dateAndTimeBuilder = QueryComponentsProto.DateAndTime.newBuilder();
		
		if( dateAndTime instanceof Date )
		{
			Date date = (Date) dateAndTime;
			QueryComponentsProto.Date.Builder dateBuilder = QueryComponentsProto.Date.newBuilder();
			dateBuilder.setDateInMillis( date.getTime() );
			dateAndTimeBuilder.setDate( dateBuilder.build() );
		}
		else if( dateAndTime instanceof com.zoho.commons.db.rdbms.datatype.Time )
		{
			QueryComponentsProto.Time.Builder timeBuilder = QueryComponentsProto.Time.newBuilder();
			com.zoho.commons.db.rdbms.datatype.Time time = (com.zoho.commons.db.rdbms.datatype.Time) dateAndTime;
			timeBuilder.setHour( time.getHour() );
			timeBuilder.setMin( time.getMinute() );
			timeBuilder.setSec( time.getSecond() );
			timeBuilder.setTimeType( QueryComponentsProto.Time.TimeType.DAM_TIME );
			dateAndTimeBuilder.setTime( timeBuilder.build() );
		}
		else if( dateAndTime instanceof java.sql.Time )
		{
			QueryComponentsProto.Time.Builder timeBuilder = QueryComponentsProto.Time.newBuilder();
			java.sql.Time time = (java.sql.Time) dateAndTime;
			LocalTime localTime = time.toLocalTime();
			timeBuilder.setHour( localTime.getHour() );
			timeBuilder.setMin( localTime.getMinute() );
			timeBuilder.setSec( localTime.getSecond() );
			timeBuilder.setTimeType( QueryComponentsProto.Time.TimeType.SQL_TIME );
			dateAndTimeBuilder.setTime( timeBuilder.build() );
		}
		else if( dateAndTime instanceof Timestamp )
		{
			// Timestamp.getTime() returns whole milliseconds, so nanosecond precision beyond the
			// millisecond is not sent.
			dateAndTimeBuilder.setDateTimeInMillis( ( (Timestamp) dateAndTime ).getTime() );
		}
		else
		{
			throw new DataValidationException( DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Date / Time / Timestamp", dateAndTime } );
		}
		
		return dateAndTimeBuilder.build();
	}
	
	/**
	 * Common encoder for literal values. null is checked first, because the final branch calls
	 * getClass on the value. Strings, Numbers, the four temporal types and Booleans each get their
	 * own slot. Any other type, such as a Collection or an enum, throws DataValidationException
	 * naming its class.
	 */
	private QueryComponentsProto.DBValue buildDBValueProtoObj( Object value ) throws DataValidationException
	{
		QueryComponentsProto.DBValue.Builder dbValueBuilder = QueryComponentsProto.DBValue.newBuilder();
		
		if( value == null )
		{
			dbValueBuilder.setIsNull( true );
		}
		else if( value instanceof String )
		{
			dbValueBuilder.setStringValue( (String) value );
		}
		else if( value instanceof Number )
		{
			dbValueBuilder.setNumberValue( buildNumberProtoObj( (Number) value ) );
		}
		else if( value instanceof Date || value instanceof com.zoho.commons.db.rdbms.datatype.Time || value instanceof java.sql.Time || value instanceof Timestamp )
		{
			dbValueBuilder.setDateAndTimeValue( buildDateAndTimeProtoObj( value ) );
		}
		else if( value instanceof Boolean )
		{
			dbValueBuilder.setBooleanValue( (Boolean) value );
		}
		else
		{
			throw new DataValidationException( "Given Instance of Value is not supported. Given instance : " + value.getClass().getName() );
		}
		
		return dbValueBuilder.build();
	}

	/**
	 * A field is either a plain component field or an expression field, and the expression field
	 * recurses back into component fields for its arguments. Any other Field subclass, and a null
	 * field, throws DataValidationException with the field's string form in the message.
	 */
	private QueryComponentsProto.Field buildFieldProtoObj( Field field ) throws LimitationException, DataValidationException
	{
		QueryComponentsProto.Field.Builder fieldProtoBuilder = QueryComponentsProto.Field.newBuilder();
		
		if( field instanceof ComponentField )
		{
			fieldProtoBuilder.setComponentField( buildComponentFieldProtoObj( (ComponentField) field ) );
		}
		else if( field instanceof ExpressionField )
		{
			fieldProtoBuilder.setExpressionField( buildExpressionFieldProtoObj( (ExpressionField) field ) );
		}
		else
		{
			throw new DataValidationException( "Given Instance of Field is not supported. Given Field :" + field );
		}
		
		return fieldProtoBuilder.build();
	}

	/**
	 * Writes the optional relationship path, then encodes form and module fields differently. A
	 * form field sends its component id when known, and otherwise its name plus, for compound
	 * sub-fields, the parent field name. A module field sends its name plus an empty ModuleField
	 * tag. Any other subclass throws DataValidationException.
	 */
	private QueryComponentsProto.ComponentField buildComponentFieldProtoObj( ComponentField componentField ) throws DataValidationException
	{
		QueryComponentsProto.ComponentField.Builder componentFieldBuilder = QueryComponentsProto.ComponentField.newBuilder();
		
		if( componentField.getRelationshipPath() != null )
		{
			componentFieldBuilder.setRelPath( buildRelationshipPathProtoObj( componentField.getRelationshipPath() ) );
		}
		
		if( componentField instanceof FormField )
		{
			FormField formField = (FormField) componentField;
			QueryComponentsProto.FormField.Builder formFieldBuilder = QueryComponentsProto.FormField.newBuilder();
			
			// The component id takes precedence. When it is set, the field name is not sent at
			// all, so the receiver must resolve the field by id alone.
			if( formField.getFormCompId() != null )
			{
				formFieldBuilder.setFieldId( formField.getFormCompId() );
			}
			else
			{
				if( formField instanceof CompoundSubField )
				{
					QueryComponentsProto.CompoundSubField.Builder compoundSubFieldBuilder = QueryComponentsProto.CompoundSubField.newBuilder();
					compoundSubFieldBuilder.setMainFieldName( ((CompoundSubField) formField).getParentFieldName() );
					
					formFieldBuilder.setCompoundSubField( compoundSubFieldBuilder.build() );
				}
				
				// As with field sets, the name goes on the outer ComponentField message, while the
				// compound parent name sits inside the FormField message.
				componentFieldBuilder.setFieldName( formField.getFieldName() );
			}
			
			componentFieldBuilder.setFormField( formFieldBuilder.build() );
		}
		else if( componentField instanceof ModuleField )
		{
			componentFieldBuilder.setFieldName( componentField.getFieldName() );
			componentFieldBuilder.setModuleField( QueryComponentsProto.ModuleField.newBuilder().build() );
		}
		else
		{
			throw new DataValidationException( DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ComponentField", componentField.getClass().getName() } );
		}
		
		return componentFieldBuilder.build();
	}
	
	/**
	 * Sends the sort target through the common field builder, so expression fields can be sort
	 * targets too. The direction always falls to one of two values, and the ascending constant is
	 * spelled ASEC in the proto.
	 */
	private QueryComponentsProto.SortField buildSortFieldProtoObj( SortField sortField ) throws DataValidationException, LimitationException
	{
		QueryComponentsProto.SortField.Builder sortFieldBuilder = QueryComponentsProto.SortField.newBuilder();
		sortFieldBuilder.setField( buildFieldProtoObj( sortField.getField() ) );
		
		if( sortField.isAsc() )
		{
			sortFieldBuilder.setSortOrder( QueryComponentsProto.SortField.SortOrder.ASEC );
		}
		else
		{
			sortFieldBuilder.setSortOrder( QueryComponentsProto.SortField.SortOrder.DESC );
		}
		
		return sortFieldBuilder.build();
	}

	/**
	 * Only LIVE_REPORT and BULK_DATA_PROCESSING are accepted. Any other context throws
	 * DataProcessException, and a null context throws NullPointerException from the enum switch.
	 */
	private QueryComponentsProto.QueryComponents.CursorContext buildCursorContextProtoObj( CPAEnums.CursorContext cursorContext ) throws DataProcessException
	{
		switch( cursorContext )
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
				throw new DataProcessException( DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "CursorContext", cursorContext } );
		}
	}
}
