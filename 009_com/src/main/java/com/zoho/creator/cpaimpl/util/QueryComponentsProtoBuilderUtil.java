/*
 * Turns a query held in QueryComponents (a RecordQuery plus a cursor context) into one
 * QueryComponentsProto.QueryComponents protocol-buffer message. buildQueryComponentsProto is the
 * only public entry point: it reads the select field sets, expression fields, two kinds of
 * criteria tree, sort fields, limit, sort order and cursor context, and hands each part to a
 * private builder that returns a finished sub-message. Both criteria trees are converted
 * recursively: a node with a relational operator becomes a pair of left and right children, and a
 * leaf becomes a criterion carrying its values. Each leaf value is dispatched on its runtime type
 * into a DBValue, Number, DateAndTime, field, sub-query or module-composite message. Types with no
 * mapping raise the project's IllegalArgumentException, and two expression-function kinds raise
 * LimitationException. The class keeps no mutable state, so every call works only on builders
 * local to that call.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.cpa.exception.DataProcessException;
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
 * Stateless converter. Each private method builds and returns one immutable sub-message, and
 * parents attach those results to their own builders, so no builder object is shared between
 * methods or between calls.
 */
public class QueryComponentsProtoBuilderUtil {

	
	//Singleton pattern is used for this class
	private QueryComponentsProtoBuilderUtil() {
	}
	
	/**
	 * Created once, when the class is initialised. The constructor is private, so this is the only
	 * instance that can exist.
	 */
	private static final QueryComponentsProtoBuilderUtil INSTANCE = new QueryComponentsProtoBuilderUtil();
	
	/**
	 * Returns the shared instance. All working state lives in local builders, so callers on
	 * different threads can share it without anything being carried over from one call to the
	 * next.
	 */
	public static QueryComponentsProtoBuilderUtil getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Copies the query into a new message in a fixed order: form id, batch size, select sets,
	 * expressions, field criteria, the second criteria tree, sort fields, limit, sort order, the
	 * optional mock settings and finally the cursor context. The selects, expressions and
	 * sort-field collections are iterated directly, so they must be non-null, although any of them
	 * may be empty. Any exception from a nested builder propagates unchanged, and no partial
	 * message is returned.
	 */
	public QueryComponentsProto.QueryComponents buildQueryComponentsProto(QueryComponents queryComponents) throws Exception {
		RecordQuery recordQuery = queryComponents.getRecordQuery();
		QueryComponentsProto.QueryComponents.Builder queryCompsBuilder = QueryComponentsProto.QueryComponents.newBuilder();
		// The form id is the id of the query's record store, so the query must have a record store
		// before it can be serialised.
		queryCompsBuilder.setFormId(recordQuery.getRecordStore().getId());
		// The batch size is stored as its int value. getBatchSize must return a non-null object,
		// because its int value is read here.
		queryCompsBuilder.setBatchSize(recordQuery.getBatchSize().getIntValue());
		queryCompsBuilder.setFormId(recordQuery.getRecordStore().getId());

		// Each select set is appended in the query's own iteration order. The repeated proto field
		// keeps that order, so the receiving side sees the columns grouped exactly as they were
		// selected.
		for(ComponentFieldSet compFieldSet : recordQuery.getSelectFields()) {
			QueryComponentsProto.ComponentFieldSet fieldSetProto = buildComponentFieldSetProtoObj(compFieldSet);
			queryCompsBuilder.addSelectFieldSets(fieldSetProto);
		}

		// Expression fields are appended in order. A NumericFunction or DateTimeFunction inside
		// any of them aborts the whole conversion with LimitationException.
		for(ExpressionField expressionField : recordQuery.getExpressionFields()) {
			QueryComponentsProto.ExpressionField expFieldProto = buildExpressionFieldProtoObj(expressionField);
			queryCompsBuilder.addExpressionFields(expFieldProto);
		}

		// Field criteria are optional. When they are null the proto field is left unset rather
		// than filled with an empty tree.
		if(recordQuery.getFieldCriteria() != null) {
			queryCompsBuilder.setFieldCriteria(buildFieldCriteriaProtoObj(recordQuery.getFieldCriteria()));
		}

		// This second tree is made of Criteria objects addressed by table and column alias. It is
		// converted separately from the field criteria, and both can be present at once.
		if(recordQuery.getCriteria() != null) {
			queryCompsBuilder.setCriteria(buildMickeyCriteriaProtoObj(recordQuery.getCriteria()));
		}

		for(SortField sortField : recordQuery.getSortFields()) {
			queryCompsBuilder.addSortFields(buildSortFieldProtoObj(sortField));
		}

		// A query with no limit is sent as -1 instead of leaving the field unset, so the receiver
		// can tell "no limit" apart from a limit of 0. A null limit gives -1, and a limit of 50
		// gives 50.
		int limit = -1;
		if(recordQuery.getLimit() != null) {
			limit = recordQuery.getLimit();
		}
		queryCompsBuilder.setLimit(limit);

		// The Boolean has three states. It is unboxed only after the null check, so a null order
		// leaves dbSortOrder unset instead of throwing NullPointerException. true maps to
		// ASCENDING and false maps to DESCENDING.
		Boolean dbSortOrder = recordQuery.isDBSortOrderAsc();
		if(!Objects.isNull(dbSortOrder)) {
			queryCompsBuilder.setDbSortOrder(dbSortOrder ? QueryComponentsProto.QueryComponents.DBSortOrder.ASCENDING : QueryComponentsProto.QueryComponents.DBSortOrder.DESCENDING);
		}

		// Only MockedRecordQuery instances carry the extra PK-fetch limits. Ordinary queries leave
		// the mockedRecordQuery field unset.
		if(recordQuery instanceof MockedRecordQuery) {
			queryCompsBuilder.setMockedRecordQuery(buildMockedRecordQueryProto((MockedRecordQuery)recordQuery));
		}
		
		// The cursor context is required. A null value makes the enum switch throw
		// NullPointerException, and a constant other than the two mapped ones throws
		// DataProcessException, so no message is returned in either case.
		queryCompsBuilder.setCursorContext(buildCursorContextProtoObj(queryComponents.getCursorContext()));
		return queryCompsBuilder.build();
	}
	
	/**
	 * Copies the two PK-fetch limits of a mocked query. The time limit is stored under a field
	 * name ending in Millis, so it is sent in milliseconds.
	 */
	private QueryComponentsProto.MockedRecordQuery buildMockedRecordQueryProto(MockedRecordQuery recordQuery) {
		QueryComponentsProto.MockedRecordQuery.Builder builder = QueryComponentsProto.MockedRecordQuery.newBuilder();
		builder.setMaxTimeLimitToFetchPKsInMillis(recordQuery.getMaxTimeLimitToFetchPKs());
		builder.setComplexQueryPKFetchLimit(recordQuery.getComplexQueryPKFetchLimit());
		return builder.build();
	}
	
	/**
	 * Encodes one hop of a relationship path. A FormRelation is identified by its field id when it
	 * has one, and by its field name otherwise. A ModuleRelation is always identified by name. A
	 * Relation of any other type gets no sub-message and carries only the child record store id.
	 */
	private QueryComponentsProto.Relation buildRelationProtoObj(Relation relation) {
		QueryComponentsProto.Relation.Builder relationBuilder = QueryComponentsProto.Relation.newBuilder();
		if (relation instanceof FormRelation) {
			QueryComponentsProto.FormRelation.Builder formRelationBuilder = QueryComponentsProto.FormRelation
					.newBuilder();
			// The id takes priority. The name is written to the outer Relation only when the id is
			// null, so a form relation carries exactly one of the two identifiers.
			if (((FormRelation) relation).getFieldId() != null) {
				formRelationBuilder.setFieldId(((FormRelation) relation).getFieldId());
			} else {
				relationBuilder.setFieldName(relation.getFieldName());
			}
			// The FormRelation sub-message is attached even when it is empty, because setting it
			// is what marks this relation as a form relation.
			relationBuilder.setFormRelation(formRelationBuilder.build());
		} else if (relation instanceof ModuleRelation) {
			QueryComponentsProto.ModuleRelation.Builder moduleRelationBuilder = QueryComponentsProto.ModuleRelation
					.newBuilder();
			relationBuilder.setFieldName(relation.getFieldName());
			// The module sub-message has no content; attaching it only marks the relation kind.
			relationBuilder.setModuleRelation(moduleRelationBuilder.build());
		}
		
		// A missing child record store id is sent as -1. A null id gives -1, and an id of 42 gives
		// 42.
		long childRecordStoreId = -1;
	    if(relation.getChildRecordStoreId() != null) {
	    	childRecordStoreId = relation.getChildRecordStoreId().longValue();
	    }
	    relationBuilder.setChildRecordStoreId(childRecordStoreId);
		return relationBuilder.build();
	}
	
	/**
	 * Converts every relation in the path in list order. The order matters, because each hop
	 * starts from the record store reached by the previous one. An empty path gives an empty
	 * message.
	 */
	private QueryComponentsProto.RelationshipPath buildRelationshipPathProtoObj(RelationshipPath relationshipPath) {
		QueryComponentsProto.RelationshipPath.Builder relationshipPathBuilder = QueryComponentsProto.RelationshipPath
				.newBuilder();
		for (Relation relation : relationshipPath.getRelations()) {
			relationshipPathBuilder.addRelations(buildRelationProtoObj(relation));
		}
		return relationshipPathBuilder.build();
	}

	/**
	 * Encodes a group of selected fields. An optional relationship path comes first, then the set
	 * kind. A form set sends its component ids when the id array is non-null, and its field names
	 * otherwise. A module set always sends field names. A set of any other type carries only the
	 * path.
	 */
	private QueryComponentsProto.ComponentFieldSet buildComponentFieldSetProtoObj(ComponentFieldSet compFieldSet) {
		QueryComponentsProto.ComponentFieldSet.Builder compFieldSetBuilder = QueryComponentsProto.ComponentFieldSet
				.newBuilder();

		if (compFieldSet.getRelationshipPath() != null) {
			compFieldSetBuilder.setRelPath(buildRelationshipPathProtoObj(compFieldSet.getRelationshipPath()));
		}

		if (compFieldSet instanceof FormFieldSet) {
			FormFieldSet formFieldSet = (FormFieldSet) compFieldSet;
			QueryComponentsProto.FormFieldSet.Builder formFieldSetBuilder = QueryComponentsProto.FormFieldSet.newBuilder();
			// The ids take priority over the names. Because the names are read only in the else
			// branch, they must be non-null whenever the id array is null; otherwise Arrays.asList
			// throws NullPointerException.
			if (formFieldSet.getFormCompIds() != null) {
				formFieldSetBuilder.addAllFormCompIds(Arrays.asList(formFieldSet.getFormCompIds()));
			} else {
				// The names are added to the outer ComponentFieldSet, not to the inner
				// FormFieldSet, while the ids go on the inner message.
				compFieldSetBuilder.addAllFieldNames(Arrays.asList(formFieldSet.getFieldNames()));
			}
			compFieldSetBuilder.setFormFieldSet(formFieldSetBuilder.build());
		} else if (compFieldSet instanceof ModuleFieldSet) {
			compFieldSetBuilder.addAllFieldNames(Arrays.asList(compFieldSet.getFieldNames()));
			// The empty ModuleFieldSet message carries no data. Setting it only tells the receiver
			// that the names belong to a module.
			QueryComponentsProto.ModuleFieldSet modFieldSetProto = QueryComponentsProto.ModuleFieldSet.newBuilder()
					.build();
			compFieldSetBuilder.setModuleFieldSet(modFieldSetProto);
		}
		return compFieldSetBuilder.build();
	}

	/**
	 * Writes the alias, then exactly one of the operation or function sub-messages, depending on
	 * the subtype. An ExpressionField that is neither ExpOperation nor ExpFunction yields a
	 * message holding only its alias.
	 */
	private QueryComponentsProto.ExpressionField buildExpressionFieldProtoObj(ExpressionField expressionField) throws LimitationException, com.zoho.creator.cpa.exception.IllegalArgumentException {
		QueryComponentsProto.ExpressionField.Builder expressionFieldBuilder = QueryComponentsProto.ExpressionField.newBuilder();
		expressionFieldBuilder.setAlias(expressionField.getAlias());

		if (expressionField instanceof ExpOperation) {
			expressionFieldBuilder.setExpOperation(buildExpOperationProtoObj((ExpOperation) expressionField));
		}else if (expressionField instanceof ExpFunction) {
			expressionFieldBuilder.setExpFunction(buildExpFunctionProtoObj((ExpFunction) expressionField));
		}
		return expressionFieldBuilder.build();
	}

	/**
	 * Maps the arithmetic operator and both operands. An operator outside the five listed falls to
	 * default and leaves the operation unset, while the operands are still written.
	 */
	private QueryComponentsProto.ExpOperation buildExpOperationProtoObj(ExpOperation expOperation) {
		QueryComponentsProto.ExpOperation.Builder expOperationBuilder = QueryComponentsProto.ExpOperation.newBuilder();

		switch (expOperation.getOperation()) {
		case ADD:
			expOperationBuilder.setOperation(QueryComponentsProto.ExpOperation.Operation.ADD);
			break;
		case SUBTRACT:
			expOperationBuilder.setOperation(QueryComponentsProto.ExpOperation.Operation.SUBTRACT);
			break;
		case MULTIPLY:
			expOperationBuilder.setOperation(QueryComponentsProto.ExpOperation.Operation.MULTIPLY);
			break;
		case DIVIDE:
			expOperationBuilder.setOperation(QueryComponentsProto.ExpOperation.Operation.DIVIDE);
			break;
		case MODULO:
			expOperationBuilder.setOperation(QueryComponentsProto.ExpOperation.Operation.MODULO);
			break;

		default:
			break;
		}
		// The left operand always goes through buildCompFieldProtoObj, which does not throw. A
		// left-hand field that is neither a FormField nor a ModuleField therefore yields only its
		// relationship path.
		expOperationBuilder.setLhsArg(buildCompFieldProtoObj(expOperation.getLHSArgument()));
		// The right operand is either another field or a numeric constant. For example, price * 2
		// sends price as the left field and the Integer 2 as rhsArgNumber.intNum. Any other right
		// operand type leaves both right-hand fields unset.
		if (expOperation.getRHSArgument() instanceof ComponentField) {
			expOperationBuilder.setRhsArgComponentField(buildCompFieldProtoObj((ComponentField)expOperation.getRHSArgument()));
		} else if (expOperation.getRHSArgument() instanceof Number) {
			expOperationBuilder.setRhsArgNumber(buildNumberProtoObj((Number)expOperation.getRHSArgument()));
		}
		
		return expOperationBuilder.build();
	}

	/**
	 * Dispatches on the class of the function enum. Date, time and advanced functions are
	 * supported. Numeric and date-time functions throw LimitationException before anything is
	 * built. A function of any other class returns an empty ExpFunction.
	 */
	private QueryComponentsProto.ExpFunction buildExpFunctionProtoObj(ExpFunction expFunction) throws LimitationException, com.zoho.creator.cpa.exception.IllegalArgumentException {
		QueryComponentsProto.ExpFunction.Builder expFunctionBuilder = QueryComponentsProto.ExpFunction.newBuilder();
		
		if(expFunction.getFunction() instanceof ExpressionField.NumericFunction) {
			throw new LimitationException("NumericFunction is not yet supported in protobuf");
		}else if(expFunction.getFunction() instanceof ExpressionField.DateFunction) {
			expFunctionBuilder.setExpDate(buildExpDateFunctionProtoObj(expFunction));
		}else if(expFunction.getFunction() instanceof ExpressionField.DateTimeFunction) {
			throw new LimitationException("DateTimeFunction is not yet supported in protobuf");
		}else if(expFunction.getFunction() instanceof ExpressionField.TimeFunction) {
			expFunctionBuilder.setExpTime(buildExpTimeFunctionProtoObj(expFunction));
		}else if (expFunction.getFunction() instanceof ExpressionField.AdvancedFunction) {
			expFunctionBuilder.setExpAdvanced(buildExpAdvancedFuncProtoObj(expFunction));
		}
		return expFunctionBuilder.build();

	}

	/**
	 * Takes the first component field as the only argument. The list must contain at least one
	 * element, and that element must be a ComponentField, or get(0) or the cast throws. Each enum
	 * constant maps to its proto counterpart with a _D suffix. Constants not listed here leave
	 * dateFunc unset.
	 */
	private QueryComponentsProto.ExpDateFunction buildExpDateFunctionProtoObj(ExpFunction expFunction) {
		QueryComponentsProto.ExpDateFunction.Builder expDateFuncBuilder = QueryComponentsProto.ExpDateFunction
				.newBuilder();

		expDateFuncBuilder.setDateArgs(buildCompFieldProtoObj((ComponentField) expFunction.getComponentFields().get(0)));
		switch ((ExpressionField.DateFunction) expFunction.getFunction()) {
		case DAY_OF_WEEK:
			expDateFuncBuilder.setDateFunc(QueryComponentsProto.ExpDateFunction.DateFunction.DAY_OF_WEEK_D);
			break;
		case DAY_OF_MONTH:
			expDateFuncBuilder.setDateFunc(QueryComponentsProto.ExpDateFunction.DateFunction.DAY_OF_MONTH_D);
			break;
		case DAY_OF_YEAR:
			expDateFuncBuilder.setDateFunc(QueryComponentsProto.ExpDateFunction.DateFunction.DAY_OF_YEAR_D);
			break;
		case YEAR_WEEK:
			expDateFuncBuilder.setDateFunc(QueryComponentsProto.ExpDateFunction.DateFunction.YEAR_WEEK_D);
			break;
		case YEAR:
			expDateFuncBuilder.setDateFunc(QueryComponentsProto.ExpDateFunction.DateFunction.YEAR_D);
			break;
		case QUARTER:
			expDateFuncBuilder.setDateFunc(QueryComponentsProto.ExpDateFunction.DateFunction.QUARTER_D);
			break;
		case MONTH:
			expDateFuncBuilder.setDateFunc(QueryComponentsProto.ExpDateFunction.DateFunction.MONTH_D);
			break;
		default:
			break;
		}
		return expDateFuncBuilder.build();
	}

	/**
	 * Mirrors the date-function builder: the first component field is the argument, HOUR, MINUTE
	 * and SECOND map to their _T proto constants, and any other constant leaves timeFunc unset.
	 */
	private QueryComponentsProto.ExpTimeFunction buildExpTimeFunctionProtoObj(ExpFunction expFunction) {
		QueryComponentsProto.ExpTimeFunction.Builder expTimeFuncBuilder = QueryComponentsProto.ExpTimeFunction
				.newBuilder();

		expTimeFuncBuilder.setTimeArgs(buildCompFieldProtoObj((ComponentField) expFunction.getComponentFields().get(0)));
		switch ((ExpressionField.TimeFunction) expFunction.getFunction()) {
		case HOUR:
			expTimeFuncBuilder.setTimeFunc(QueryComponentsProto.ExpTimeFunction.TimeFunction.HOUR_T);
			break;
		case MINUTE:
			expTimeFuncBuilder.setTimeFunc(QueryComponentsProto.ExpTimeFunction.TimeFunction.MINUTE_T);
			break;
		case SECOND:
			expTimeFuncBuilder.setTimeFunc(QueryComponentsProto.ExpTimeFunction.TimeFunction.SECOND_T);
			break;
		default:
			break;
		}
		return expTimeFuncBuilder.build();
	}

	/**
	 * Builds the parameters first, because they depend on the function, and then sets the function
	 * enum. The two checks are independent ifs on the same value, so at most one of them matches.
	 * Other advanced functions get parameters but no advFunc.
	 */
	private QueryComponentsProto.ExpAdvancedFunction buildExpAdvancedFuncProtoObj(ExpFunction expFunction) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		QueryComponentsProto.ExpAdvancedFunction.Builder expAdvFuncBuilder = QueryComponentsProto.ExpAdvancedFunction
				.newBuilder();
		expAdvFuncBuilder.setAdvFuncArgs(buildAdvancedFuncParamsProtoObj(
				(ExpressionField.AdvancedFunction) expFunction.getFunction(), expFunction.getArguments()));

		if (expFunction.getFunction() == ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE) {
			expAdvFuncBuilder.setAdvFunc(
					QueryComponentsProto.ExpAdvancedFunction.AdvancedFunction.GREAT_CIRCLE_DISTANCE);
		}
		if (expFunction.getFunction() == ExpressionField.AdvancedFunction.CUSTOM_SORT) {
			expAdvFuncBuilder.setAdvFunc(QueryComponentsProto.ExpAdvancedFunction.AdvancedFunction.CUSTOM_SORT);
		}
		return expAdvFuncBuilder.build();
	}

	/**
	 * Reads the raw argument array in the layout expected by each function. Functions other than
	 * the two listed produce an empty parameters message.
	 */
	private QueryComponentsProto.AdvancedFunctionParams buildAdvancedFuncParamsProtoObj(ExpressionField.AdvancedFunction advFunc, Object[] arguments) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		QueryComponentsProto.AdvancedFunctionParams.Builder advFuncParamsBuilder = QueryComponentsProto.AdvancedFunctionParams
				.newBuilder();
		switch (advFunc) {
		case GREAT_CIRCLE_DISTANCE:
			advFuncParamsBuilder
					.setGreatCircleDistanceParams(buildGreatCircleDistanceParamsProtoObj(arguments));
			break;
		case CUSTOM_SORT:
			advFuncParamsBuilder.setCustomSortParams(buildCustomSortParamsProtoObj(arguments));
			break;
		default:
			break;
		}
		return advFuncParamsBuilder.build();
	}

	/**
	 * The argument layout is positional: arguments[0] is the field to sort on, and every later
	 * element is a value in the desired order. For example, [statusField, "Open", "Closed"] gives
	 * the field statusField and the values Open and Closed in that order. The array must hold at
	 * least one element, and the first element must be a ComponentField.
	 */
	private QueryComponentsProto.CustomSortParams buildCustomSortParamsProtoObj(Object[] arguments) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		QueryComponentsProto.CustomSortParams.Builder customSortParamsBuilder = QueryComponentsProto.CustomSortParams
				.newBuilder();

		// This uses the throwing converter, so a sort field that is neither a FormField nor a
		// ModuleField fails with IllegalArgumentException.
		QueryComponentsProto.ComponentField componentField = buildComponentFieldProtoObj((ComponentField) arguments[0]);
		customSortParamsBuilder.setCustomSortField(componentField);
		// The values start at index 1 because index 0 is the field. A one-element array yields a
		// field with no custom values.
		for (int index = 1; index < arguments.length; index++) {
			customSortParamsBuilder.addCustomSortValues(buildCustomSortValueProtoObj(arguments[index]));
		}
		return customSortParamsBuilder.build();
	}

	/**
	 * Wraps one custom-sort value as a DBValue. Only null, String, Number, the three date/time
	 * types and Boolean are accepted, and anything else throws IllegalArgumentException.
	 */
	private QueryComponentsProto.CustomSortValue buildCustomSortValueProtoObj(Object value) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		QueryComponentsProto.CustomSortValue.Builder customSortValueBuilder = QueryComponentsProto.CustomSortValue
				.newBuilder();
		customSortValueBuilder.setDbValue(buildDBValueProtoObj(value));
		return customSortValueBuilder.build();
	}

	/**
	 * Encodes the three supported composite values. A blueprint sends its form id and link name. A
	 * picklist option sends its form component id and option value. A transition sends its
	 * blueprint together with its own link name. Any other subtype throws
	 * IllegalArgumentException.
	 */
	private QueryComponentsProto.ModuleCompositeValue buildModuleCompValueProtoObj(ModuleCompositeValue moduleCompositeValue) throws Exception {
		QueryComponentsProto.ModuleCompositeValue.Builder compValueBuilder = QueryComponentsProto.ModuleCompositeValue
				.newBuilder();

		if(moduleCompositeValue instanceof ZCMBlueprint) {
			ZCMBlueprint blueprint = (ZCMBlueprint) moduleCompositeValue;
			QueryComponentsProto.ZCMBlueprint.Builder blueprintBuilder = QueryComponentsProto.ZCMBlueprint.newBuilder();
			QueryComponentsProto.ZCMForm.Builder formBuilder = QueryComponentsProto.ZCMForm.newBuilder();
			formBuilder.setFormId(blueprint.getForm().getFormId());
			blueprintBuilder.setZcmFrom(formBuilder.build());
			blueprintBuilder.setLinkName(blueprint.getBlueprintLinkName());
			compValueBuilder.setZcmBluePrint(blueprintBuilder.build());
		}else if (moduleCompositeValue instanceof ZCMFormPicklistOption) {
			ZCMFormPicklistOption formPicklistOption = (ZCMFormPicklistOption) moduleCompositeValue;
			QueryComponentsProto.ZCMFormPicklistOption.Builder formPicklistOptionBuilder = QueryComponentsProto.ZCMFormPicklistOption.newBuilder();
			QueryComponentsProto.ZCMFormComponent.Builder formCompBuilder = QueryComponentsProto.ZCMFormComponent.newBuilder();
			formCompBuilder.setFormCompId(formPicklistOption.getFormComp().getFormCompId());
			formPicklistOptionBuilder.setZcmFormComponent(formCompBuilder.build());
			formPicklistOptionBuilder.setChoiceValue(formPicklistOption.getOptionValue());
			compValueBuilder.setZcmFormPicklistOption(formPicklistOptionBuilder.build());
		}else if (moduleCompositeValue instanceof ZCMTransition) {
			ZCMTransition transition = (ZCMTransition) moduleCompositeValue;
			// The transition does not call the blueprint branch above. Instead it rebuilds the
			// same form id and link name inline, so both branches have to be changed together if
			// the blueprint encoding changes.
			ZCMBlueprint blueprint = transition.getBlueprint();
			QueryComponentsProto.ZCMBlueprint.Builder blueprintBuilder = QueryComponentsProto.ZCMBlueprint.newBuilder();
			QueryComponentsProto.ZCMForm.Builder formBuilder = QueryComponentsProto.ZCMForm.newBuilder();
			formBuilder.setFormId(blueprint.getForm().getFormId());
			blueprintBuilder.setZcmFrom(formBuilder.build());
			blueprintBuilder.setLinkName(blueprint.getBlueprintLinkName());
			QueryComponentsProto.ZCMTransition.Builder transitionBuilder = QueryComponentsProto.ZCMTransition.newBuilder();
			transitionBuilder.setZcmBlueprint(blueprintBuilder.build());
			transitionBuilder.setLinkName(transition.getTransitionLinkName());
			compValueBuilder.setZcmTransition(transitionBuilder.build());
		}else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown instance of ModuleCompositeValue is given");
		}
		return compValueBuilder.build();
	}

	/**
	 * The argument layout is positional: [0] centre latitude (Number), [1] centre longitude
	 * (Number), [2] the RadiusOfEarthUnit, [3] the latitude FormField and [4] the longitude
	 * FormField. Slots 3 and 4 are read before slot 2. The array needs at least five elements, or
	 * indexing throws ArrayIndexOutOfBoundsException, and a wrong type in any slot throws
	 * ClassCastException.
	 */
	private QueryComponentsProto.GreatCircleDistanceParams buildGreatCircleDistanceParamsProtoObj(
			Object[] arguments) {
		QueryComponentsProto.GreatCircleDistanceParams.Builder greatCircleDistParamsBuilder = QueryComponentsProto.GreatCircleDistanceParams
				.newBuilder();
		greatCircleDistParamsBuilder.setCenterLatitude(buildNumberProtoObj((Number) arguments[0]));
		greatCircleDistParamsBuilder.setCenterLongitude(buildNumberProtoObj((Number) arguments[1]));
		greatCircleDistParamsBuilder.setLatitudeField(buildCompFieldProtoObj((FormField) arguments[3]));
		greatCircleDistParamsBuilder.setLongitudeField(buildCompFieldProtoObj((FormField) arguments[4]));
		// MILES maps to MILES, and KILOMETERS maps to the singular KILOMETER constant. A null unit
		// makes the switch throw NullPointerException, and any other unit leaves radiusUnit unset.
		switch ((CPAEnums.RadiusOfEarthUnit) arguments[2]) {
		case MILES:
			greatCircleDistParamsBuilder
					.setRadiusUnit(QueryComponentsProto.GreatCircleDistanceParams.RadiusOfEarthUnit.MILES);
			break;
		case KILOMETERS:
			greatCircleDistParamsBuilder
					.setRadiusUnit(QueryComponentsProto.GreatCircleDistanceParams.RadiusOfEarthUnit.KILOMETER);
			break;

		default:
			break;
		}
		return greatCircleDistParamsBuilder.build();
	}

	/**
	 * Builds the same message as buildComponentFieldProtoObj, but declares no exception and
	 * silently leaves the kind unset for a field that is neither a FormField nor a ModuleField.
	 * Expression operands, date and time arguments and great-circle fields use this variant.
	 */
	private QueryComponentsProto.ComponentField buildCompFieldProtoObj(ComponentField compField) {
		QueryComponentsProto.ComponentField.Builder componentField = QueryComponentsProto.ComponentField.newBuilder();
		if (compField.getRelationshipPath() != null) {
			componentField.setRelPath(buildRelationshipPathProtoObj(compField.getRelationshipPath()));
		}
		if (compField instanceof FormField) {
			FormField formField = (FormField) compField;
			QueryComponentsProto.FormField.Builder formFieldSetBuilder = QueryComponentsProto.FormField.newBuilder();
			// As with relations, a form field sends its component id when it has one, and falls
			// back to its name on the outer message only when the id is null.
			if (formField.getFormCompId() != null) {
				formFieldSetBuilder.setFieldId(formField.getFormCompId());
			} else {
				componentField.setFieldName(formField.getFieldName());
			}
			componentField.setFormField(formFieldSetBuilder.build());
		} else if (compField instanceof ModuleField) {
			componentField.setFieldName(compField.getFieldName());
			QueryComponentsProto.ModuleField.Builder modFieldSetBuilder = QueryComponentsProto.ModuleField.newBuilder();
			// The builder is passed directly; the generated protobuf setter that takes a builder
			// builds it on the spot.
			componentField.setModuleField(modFieldSetBuilder);
		}
		return componentField.build();
	}
	
	/**
	 * Sets exactly one numeric variant, chosen by the boxed type. For example, 5 gives intNum, 5L
	 * gives longNum and 2.5 gives doubleNum. Any other Number subclass, such as Short or
	 * BigDecimal, produces a message with no variant set, and no exception is raised.
	 */
	private QueryComponentsProto.Number buildNumberProtoObj(Number number) {
		QueryComponentsProto.Number.Builder numberBuilder = QueryComponentsProto.Number.newBuilder();
		if(number instanceof Integer) {
			numberBuilder.setIntNum(number.intValue());
		}else if (number instanceof Long) {
			numberBuilder.setLongNum(number.longValue());
		}else if (number instanceof Float) {
			numberBuilder.setFloatNum(number.floatValue());
		}else if (number instanceof Double) {
			numberBuilder.setDoubleNum(number.doubleValue());
		}
		
		return numberBuilder.build();
	}

	/**
	 * Converts the Criteria tree depth-first. A node with a non-null operator is treated as
	 * compound: both children are converted recursively before the node's own operator is mapped.
	 * A node without an operator is a leaf and becomes a MickeyCriterion. The recursion goes as
	 * deep as the tree.
	 */
	private QueryComponentsProto.MickeyCriteria buildMickeyCriteriaProtoObj(Criteria criteria)
			throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		QueryComponentsProto.MickeyCriteria.Builder mickeyCriteriaProtoBuilder = QueryComponentsProto.MickeyCriteria
				.newBuilder();
		if (criteria.getOperator() != null) {
			QueryComponentsProto.MickeyCriteria leftCriteria = buildMickeyCriteriaProtoObj(criteria.getLeftCriteria());
			QueryComponentsProto.MickeyCriteria rightCriteria = buildMickeyCriteriaProtoObj(criteria.getRightCriteria());
			mickeyCriteriaProtoBuilder.setLeftCriteria(leftCriteria);
			mickeyCriteriaProtoBuilder.setRightCriteria(rightCriteria);
			switch (criteria.getOperator()) {
			// The operator string is matched including its surrounding spaces, so " AND " matches
			// and "AND" does not. An unmatched string leaves relOperator unset while both children
			// stay attached.
			case " AND ":
				mickeyCriteriaProtoBuilder.setRelOperator(QueryComponentsProto.MickeyCriteria.RelOperator.AND);
				break;
			case " OR ":
				mickeyCriteriaProtoBuilder.setRelOperator(QueryComponentsProto.MickeyCriteria.RelOperator.OR);
				break;

			default:
				break;
			}
		} else {
			QueryComponentsProto.MickeyCriterion mickeyCriterion = buildMickeyCriterionProtoObj(criteria);
			mickeyCriteriaProtoBuilder.setMickeyCriterion(mickeyCriterion);
		}
		return mickeyCriteriaProtoBuilder.build();
	}

	/**
	 * Writes the table alias, the column alias, the values and the comparator of a leaf. getColumn
	 * must be non-null, since both aliases are read from it.
	 */
	private QueryComponentsProto.MickeyCriterion buildMickeyCriterionProtoObj(Criteria criteria)
			throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		QueryComponentsProto.MickeyCriterion.Builder mickeyCriterionBuilder = QueryComponentsProto.MickeyCriterion
				.newBuilder();

		mickeyCriterionBuilder.setTableAlias(criteria.getColumn().getTableAlias());
		mickeyCriterionBuilder.setColumnAlias(criteria.getColumn().getColumnAlias());
		Object critValue = criteria.getValue();
		// An array value is spread into repeated values through java.lang.reflect.Array, which
		// also works for primitive arrays by boxing each element. For example, int[]{1, 2, 3}
		// becomes three Number values. Any other value, including null, becomes a single entry.
		if (Objects.nonNull(critValue) && critValue.getClass().isArray()) {
			int len = Array.getLength(critValue);
			for (int index = 0; index < len; index++) {
				mickeyCriterionBuilder.addValue(buildDBValueProtoObj(Array.get(critValue, index)));
			}
		} else {
			// A null value becomes a DBValue with isNull set, so an IS NULL style criterion still
			// carries one value.
			mickeyCriterionBuilder.addValue(buildDBValueProtoObj(critValue));
		}
		// The comparator is copied exactly as Criteria reports it, with no mapping.
		mickeyCriterionBuilder.setOperator(criteria.getComparator());
		return mickeyCriterionBuilder.build();
	}

	/**
	 * Converts the FieldCriteria tree. A node with a relational operator recurses into both
	 * children. Otherwise the node is compared against the FALSE and TRUE constants. Anything left
	 * is treated as a leaf.
	 */
	private QueryComponentsProto.FieldCriteria buildFieldCriteriaProtoObj(FieldCriteria fieldCriteria) throws Exception {
		QueryComponentsProto.FieldCriteria.Builder fieldCriteriaProtoBuilder = QueryComponentsProto.FieldCriteria
				.newBuilder();
		if (fieldCriteria.getRelOperator() != null) {
			QueryComponentsProto.FieldCriteria leftCriteria = buildFieldCriteriaProtoObj(fieldCriteria.getLeftCriteria());
			QueryComponentsProto.FieldCriteria rightCriteria = buildFieldCriteriaProtoObj(
					fieldCriteria.getRightCriteria());
			fieldCriteriaProtoBuilder.setLeftCriteria(leftCriteria);
			fieldCriteriaProtoBuilder.setRightCriteria(rightCriteria);
			switch (fieldCriteria.getRelOperator()) {
			case AND:
				fieldCriteriaProtoBuilder.setRelOperator(QueryComponentsProto.FieldCriteria.RelOperator.AND);
				break;
			case OR:
				fieldCriteriaProtoBuilder.setRelOperator(QueryComponentsProto.FieldCriteria.RelOperator.OR);
				break;

			default:
				break;
			}
		} else if (fieldCriteria.equals(FieldCriteria.FALSE_CRITERIA)) {
			fieldCriteriaProtoBuilder
					.setDefaultCriteria(QueryComponentsProto.FieldCriteria.DefaultCriteria.FALSE_CRITERIA);
		} else if (fieldCriteria.equals(FieldCriteria.TRUE_CRITERIA)) {
			fieldCriteriaProtoBuilder
					.setDefaultCriteria(QueryComponentsProto.FieldCriteria.DefaultCriteria.TRUE_CRITERIA);
		} else {
			QueryComponentsProto.AbstractCriteria abstractCriteriaProto = buildAbstractCriteriaProtoObj(fieldCriteria);
			fieldCriteriaProtoBuilder.setAbstractCriteria(abstractCriteriaProto);
		}
		// The negation flag is written on every node, compound nodes included. For example, NOT (a
		// AND b) keeps the flag on the AND node rather than pushing it down to its children.
		fieldCriteriaProtoBuilder.setNegated(fieldCriteria.isNegate());
		return fieldCriteriaProtoBuilder.build();
	}

	/**
	 * Writes the field, the values and the operator of one criterion. The field can be a component
	 * or expression field, and each value goes through buildFieldCriteriaValueProtoObj, so values
	 * can themselves be sub-queries, fields or module composite values.
	 */
	private QueryComponentsProto.AbstractCriteria buildAbstractCriteriaProtoObj(AbstractCriteria abstractCriteria)
			throws Exception {
		QueryComponentsProto.AbstractCriteria.Builder abstractCriteriaProto = QueryComponentsProto.AbstractCriteria
				.newBuilder();
		AbstractCriteria.Criterion criterion = abstractCriteria.getCriterion();
		abstractCriteriaProto.setField(buildFieldProtoObj(criterion.getField()));
		Object criterionValue = criterion.getValue();
		// A Collection is expanded element by element in iteration order. For example, ["a", "b"]
		// becomes two values. The unchecked cast is only used for iteration.
		if (criterionValue instanceof Collection<?>) {
			Collection<Object> values = (Collection<Object>) criterionValue;
			for (Object value : values) {
				abstractCriteriaProto.addValue(buildFieldCriteriaValueProtoObj(value));
			}
		} else if (criterionValue != null && criterionValue.getClass().isArray()) {
			int len = Array.getLength(criterionValue);
			for (int index = 0; index < len; index++) {
				abstractCriteriaProto.addValue(buildFieldCriteriaValueProtoObj(Array.get(criterionValue, index)));
			}
		} else {
			abstractCriteriaProto.addValue(buildFieldCriteriaValueProtoObj(criterionValue));
		}

		// The operator is converted last. An operator type with no mapping throws
		// IllegalArgumentException after the field and values have already been built, and nothing
		// partial is returned.
		abstractCriteriaProto.setFieldOperator(buildFieldOperatorProtoObj(criterion.getOperator()));
		return abstractCriteriaProto.build();
	}

	/**
	 * The operator classes are tested in a fixed order: date, time, basic, deprecated
	 * multi-select, then multi-select. The first match decides which proto field is set, and an
	 * operator of any other class throws IllegalArgumentException.
	 */
	private QueryComponentsProto.FieldOperator buildFieldOperatorProtoObj(FieldOperator fieldOperator) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		QueryComponentsProto.FieldOperator.Builder fieldOperatorBuilder = QueryComponentsProto.FieldOperator
				.newBuilder();
		if (fieldOperator instanceof DateFieldOperator) {
			fieldOperatorBuilder.setDateFieldOperator(buildDateFieldOperatorProtoObj((DateFieldOperator) fieldOperator));
		} else if(fieldOperator instanceof TimeFieldOperator){
			fieldOperatorBuilder.setTimeFieldOperator(buildTimeFieldOperatorProtoObj((TimeFieldOperator) fieldOperator));
		} else if (fieldOperator instanceof BasicFieldOperator) {
			fieldOperatorBuilder
					.setBasicFieldOperator(buildBasicFieldOperatorProtoObj((BasicFieldOperator) fieldOperator));
		} else if (fieldOperator instanceof MultiSelectDeprecatedOperator) {
			fieldOperatorBuilder.setMultiSelectDeprecatedOperator(
					buildMSDeprecatedOperatorProtoObj((MultiSelectDeprecatedOperator) fieldOperator));
		} else if (fieldOperator instanceof MultiSelectFieldOperator) {
			fieldOperatorBuilder.setMultiSelectOperator(buildMSOperatorProtoObj((MultiSelectOperator) fieldOperator));
		}else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Invalid Operator Instance is given");
		}
		return fieldOperatorBuilder.build();
	}

	/**
	 * Compares against each known constant with equals and returns the proto constant of the same
	 * name. An operator not in the chain falls through to the throw.
	 */
	private QueryComponentsProto.FieldOperator.DateFieldOperator buildDateFieldOperatorProtoObj(DateFieldOperator dateFieldOperator) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		if (dateFieldOperator.equals(DateFieldOperator.TODAY)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.TODAY;
		} else if (dateFieldOperator.equals(DateFieldOperator.TOMORROW)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.TOMORROW;
		} else if (dateFieldOperator.equals(DateFieldOperator.YESTERDAY)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.YESTERDAY;
		} else if (dateFieldOperator.equals(DateFieldOperator.NEXT_N_DAYS)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_N_DAYS;
		} else if (dateFieldOperator.equals(DateFieldOperator.LAST_N_DAYS)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_N_DAYS;
		} else if (dateFieldOperator.equals(DateFieldOperator.LAST_YEAR)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_YEAR;
		} else if (dateFieldOperator.equals(DateFieldOperator.LAST_N_YEARS)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_N_YEARS;
		} else if (dateFieldOperator.equals(DateFieldOperator.CURRENT_YEAR)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_YEAR;
		} else if (dateFieldOperator.equals(DateFieldOperator.NEXT_YEAR)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_YEAR;
		} else if (dateFieldOperator.equals(DateFieldOperator.NEXT_N_YEARS)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_N_YEARS;
		} else if (dateFieldOperator.equals(DateFieldOperator.CURRENT_PREV_YEAR)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_PREV_YEAR;
		} else if (dateFieldOperator.equals(DateFieldOperator.CURRENT_NEXT_YEAR)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_NEXT_YEAR;
		} else if (dateFieldOperator.equals(DateFieldOperator.LAST_MONTH)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_MONTH;
		} else if (dateFieldOperator.equals(DateFieldOperator.LAST_N_MONTHS)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_N_MONTHS;
		} else if (dateFieldOperator.equals(DateFieldOperator.CURRENT_MONTH)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_MONTH;
		} else if (dateFieldOperator.equals(DateFieldOperator.NEXT_MONTH)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_MONTH;
		} else if (dateFieldOperator.equals(DateFieldOperator.NEXT_N_MONTHS)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_N_MONTHS;
		} else if (dateFieldOperator.equals(DateFieldOperator.CURRENT_PREV_MONTH)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_PREV_MONTH;
		} else if (dateFieldOperator.equals(DateFieldOperator.CURRENT_NEXT_MONTH)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_NEXT_MONTH;
		} else if (dateFieldOperator.equals(DateFieldOperator.LAST_WEEK)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_WEEK;
		} else if (dateFieldOperator.equals(DateFieldOperator.LAST_N_WEEKS)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.LAST_N_WEEKS;
		} else if (dateFieldOperator.equals(DateFieldOperator.CURRENT_WEEK)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_WEEK;
		} else if (dateFieldOperator.equals(DateFieldOperator.NEXT_WEEK)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_WEEK;
		} else if (dateFieldOperator.equals(DateFieldOperator.NEXT_N_WEEKS)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.NEXT_N_WEEKS;
		} else if (dateFieldOperator.equals(DateFieldOperator.CURRENT_PREV_WEEK)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_PREV_WEEK;
		} else if (dateFieldOperator.equals(DateFieldOperator.CURRENT_NEXT_WEEK)) {
			return QueryComponentsProto.FieldOperator.DateFieldOperator.CURRENT_NEXT_WEEK;
		}
		throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Invalid DateFieldOperator Given");
	}
	
	/**
	 * Maps the eight time-relative operators one to one by name. Any other value throws
	 * IllegalArgumentException.
	 */
	private QueryComponentsProto.FieldOperator.TimeFieldOperator buildTimeFieldOperatorProtoObj(TimeFieldOperator operator) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		if(operator.equals(TimeFieldOperator.LAST_N_HOURS)) {
			return QueryComponentsProto.FieldOperator.TimeFieldOperator.LAST_N_HOURS;
		} else if (operator.equals(TimeFieldOperator.LAST_N_MINUTES)) {
	        return QueryComponentsProto.FieldOperator.TimeFieldOperator.LAST_N_MINUTES;
	    } else if (operator.equals(TimeFieldOperator.LAST_N_SECONDS)) {
	        return QueryComponentsProto.FieldOperator.TimeFieldOperator.LAST_N_SECONDS;
	    } else if (operator.equals(TimeFieldOperator.NEXT_N_HOURS)) {
	        return QueryComponentsProto.FieldOperator.TimeFieldOperator.NEXT_N_HOURS;
	    } else if (operator.equals(TimeFieldOperator.NEXT_N_MINUTES)) {
	        return QueryComponentsProto.FieldOperator.TimeFieldOperator.NEXT_N_MINUTES;
	    } else if (operator.equals(TimeFieldOperator.NEXT_N_SECONDS)) {
	        return QueryComponentsProto.FieldOperator.TimeFieldOperator.NEXT_N_SECONDS;
	    } else if (operator.equals(TimeFieldOperator.BEFORE_NOON)) {
	        return QueryComponentsProto.FieldOperator.TimeFieldOperator.BEFORE_NOON;
	    } else if (operator.equals(TimeFieldOperator.AFTER_NOON)) {
	        return QueryComponentsProto.FieldOperator.TimeFieldOperator.AFTER_NOON;
	    }
		throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Invalid DateFieldOperator Given");
	}

	/**
	 * Maps each basic comparison operator to the proto constant of the same name, including the
	 * case-sensitive variants. Any operator not listed throws IllegalArgumentException.
	 */
	private QueryComponentsProto.FieldOperator.BasicFieldOperator buildBasicFieldOperatorProtoObj(BasicFieldOperator operator) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		if (operator.equals(BasicFieldOperator.EQUAL)) {
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.EQUAL;
		} else if (operator.equals(BasicFieldOperator.NOT_EQUAL)) {
			return QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_EQUAL;
	    } else if (operator.equals(BasicFieldOperator.BETWEEN)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.BETWEEN;
	    } else if (operator.equals(BasicFieldOperator.NOT_BETWEEN)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_BETWEEN;
	    } else if (operator.equals(BasicFieldOperator.LIKE)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.LIKE;
	    } else if (operator.equals(BasicFieldOperator.NOT_LIKE)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_LIKE;
	    } else if (operator.equals(BasicFieldOperator.GREATER_THAN)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.GREATER_THAN;
	    } else if (operator.equals(BasicFieldOperator.GREATER_EQUAL)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.GREATER_EQUAL;
	    } else if (operator.equals(BasicFieldOperator.LESS_THAN)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.LESS_THAN;
	    } else if (operator.equals(BasicFieldOperator.LESS_EQUAL)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.LESS_EQUAL;
	    } else if (operator.equals(BasicFieldOperator.CONTAINS)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.CONTAINS;
	    } else if (operator.equals(BasicFieldOperator.NOT_CONTAINS)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_CONTAINS;
	    } else if (operator.equals(BasicFieldOperator.IN)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.IN;
	    } else if (operator.equals(BasicFieldOperator.NOT_IN)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.NOT_IN;
	    } else if (operator.equals(BasicFieldOperator.STARTS_WITH)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.STARTS_WITH;
	    } else if (operator.equals(BasicFieldOperator.ENDS_WITH)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.ENDS_WITH;
	    } else if (operator.equals(BasicFieldOperator.CASE_SENSITIVE_EQUAL)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_EQUAL;
	    } else if (operator.equals(BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL;
	    } else if (operator.equals(BasicFieldOperator.CASE_SENSITIVE_IN)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_IN;
	    } else if (operator.equals(BasicFieldOperator.CASE_SENSITIVE_NOT_IN)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_NOT_IN;
	    } else if (operator.equals(BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH;
	    } else if (operator.equals(BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH)) {
	        return QueryComponentsProto.FieldOperator.BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH;
	    }
	    throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Invalid Instance of BasicField Operator Given");
	}

	/**
	 * Maps each multi-select operator to the proto constant of the same name with an MS_ prefix.
	 * For example, HAS_ANY becomes MS_HAS_ANY. Any other operator throws.
	 */
	private QueryComponentsProto.FieldOperator.MultiSelectOperator buildMSOperatorProtoObj(MultiSelectOperator operator) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		if (operator.equals(MultiSelectOperator.IS_EMPTY)) {
			return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_IS_EMPTY;
		} else if (operator.equals(MultiSelectOperator.IS_NOT_EMPTY)) {
	        return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_IS_NOT_EMPTY;
	    } else if (operator.equals(MultiSelectOperator.HAS)) {
	        return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_HAS;
	    } else if (operator.equals(MultiSelectOperator.NOT_HAS)) {
	        return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_NOT_HAS;
	    } else if (operator.equals(MultiSelectOperator.HAS_ANY)) {
	        return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_HAS_ANY;
	    } else if (operator.equals(MultiSelectOperator.NOT_HAS_ANY)) {
	        return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_NOT_HAS_ANY;
	    } else if (operator.equals(MultiSelectOperator.HAS_ALL)) {
	        return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_HAS_ALL;
	    } else if (operator.equals(MultiSelectOperator.NOT_HAS_ALL)) {
	        return QueryComponentsProto.FieldOperator.MultiSelectOperator.MS_NOT_HAS_ALL;
	    }
		throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Invalid Instance of BasicField Operator Given");
	}

	/**
	 * Maps each operator to its MS_ prefixed proto constant, as in the multi-select mapping above.
	 * An unmatched operator throws IllegalArgumentException.
	 */
	private QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator buildMSDeprecatedOperatorProtoObj(
			MultiSelectDeprecatedOperator operator) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		if (operator.equals(MultiSelectDeprecatedOperator.CONTAINS)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_CONTAINS;
		} else if (operator.equals(MultiSelectDeprecatedOperator.NOT_CONTAINS)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_NOT_CONTAINS;
		} else if (operator.equals(MultiSelectDeprecatedOperator.HAS_GREATER_THAN)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_HAS_GREATER_THAN;
		} else if (operator.equals(MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_HAS_GREATER_EQUAL;
		} else if (operator.equals(MultiSelectDeprecatedOperator.HAS_LESS_THAN)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_HAS_LESS_THAN;
		} else if (operator.equals(MultiSelectDeprecatedOperator.HAS_LESS_EQUAL)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_HAS_LESS_EQUAL;
		} else if (operator.equals(MultiSelectDeprecatedOperator.LIKE)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_LIKE;
		} else if (operator.equals(MultiSelectDeprecatedOperator.IS)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IS;
		} else if (operator.equals(MultiSelectDeprecatedOperator.IS_NOT)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IS_NOT;
		} else if (operator.equals(MultiSelectDeprecatedOperator.CONTAINS_ANY)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_CONTAINS_ANY;
		} else if (operator.equals(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_NOT_CONTAINS_ANY;
		} else if (operator.equals(MultiSelectDeprecatedOperator.STARTS_WITH)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_STARTS_WITH;
		} else if (operator.equals(MultiSelectDeprecatedOperator.ENDS_WITH)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_ENDS_WITH;
		} else if (operator.equals(MultiSelectDeprecatedOperator.IS_NULL)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IS_NULL;
		} else if (operator.equals(MultiSelectDeprecatedOperator.IS_NOT_NULL)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IS_NOT_NULL;
		} else if (operator.equals(MultiSelectDeprecatedOperator.IN)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_IN;
		} else if (operator.equals(MultiSelectDeprecatedOperator.NOT_IN)) {
			return QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator.MS_NOT_IN;
		}
		throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Invalid Instance of MultiSelect Deprecated Operator Given");
	}

	/**
	 * Chooses the value kind in a fixed order: a sub-query first, then a module composite value,
	 * then a field, and finally a plain database value. The first match wins, so an object that
	 * fits several types is encoded as the earliest one.
	 */
	private QueryComponentsProto.FieldCriteriaValue buildFieldCriteriaValueProtoObj(Object value) throws Exception {
		QueryComponentsProto.FieldCriteriaValue.Builder fieldCriteriaValueProto = QueryComponentsProto.FieldCriteriaValue
				.newBuilder();

		if (value instanceof SubQueryCriteria) {
			fieldCriteriaValueProto.setSubQueryCriteria(buildSubQueryCriteriaProtoObj((SubQueryCriteria) value));
		} else if(value instanceof ModuleCompositeValue) {
			fieldCriteriaValueProto.setModuleCompositeValue(buildModuleCompValueProtoObj((ModuleCompositeValue) value));
		}else if (value instanceof Field) {
			fieldCriteriaValueProto.setField(buildFieldProtoObj((Field) value));
		} else {
			// Everything else, null included, goes through buildDBValueProtoObj, which throws
			// IllegalArgumentException for types it cannot encode.
			fieldCriteriaValueProto.setCriteriaValue(buildDBValueProtoObj(value));
		}
		return fieldCriteriaValueProto.build();
	}

	/**
	 * A sub-query is encoded as an AbstractCriteria. Its own values can contain further
	 * sub-queries, so nesting recurses through buildAbstractCriteriaProtoObj and
	 * buildFieldCriteriaValueProtoObj until a plain value is reached.
	 */
	private QueryComponentsProto.SubQueryCriteria buildSubQueryCriteriaProtoObj(SubQueryCriteria subqueryCriteria)
			throws Exception {
		QueryComponentsProto.SubQueryCriteria.Builder subQueryCriteriaBuilder = QueryComponentsProto.SubQueryCriteria
				.newBuilder();
		subQueryCriteriaBuilder.setAbstractCriteria(buildAbstractCriteriaProtoObj(subqueryCriteria));
		return subQueryCriteriaBuilder.build();
	}

	/**
	 * Encodes java.sql.Date and Timestamp as epoch milliseconds, and the project's dbtype Time as
	 * separate hour, minute and second. Timestamp extends java.util.Date but not java.sql.Date, so
	 * it reaches its own branch. getTime keeps whole milliseconds, so nanoseconds below one
	 * millisecond are dropped.
	 */
	private QueryComponentsProto.DateAndTime buildDateAndTimeProtoObj(Object dateAndTime) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		QueryComponentsProto.DateAndTime.Builder dateAndTimeBuilder = QueryComponentsProto.DateAndTime.newBuilder();
		if (dateAndTime instanceof Date) {
			Date date = (Date) dateAndTime;
			QueryComponentsProto.Date.Builder dateBuilder = QueryComponentsProto.Date.newBuilder();
			dateBuilder.setDateInMillis(date.getTime());
			dateAndTimeBuilder.setDate(dateBuilder.build());
		} else if (dateAndTime instanceof Time) {
			QueryComponentsProto.Time.Builder timeBuilder = QueryComponentsProto.Time.newBuilder();
			Time time = (Time) dateAndTime;
			timeBuilder.setHour(time.getHour());
			timeBuilder.setMin(time.getMinute());
			timeBuilder.setSec(time.getSecond());
			dateAndTimeBuilder.setTime(timeBuilder.build());
		} else if (dateAndTime instanceof Timestamp) {
			dateAndTimeBuilder.setDateTimeInMillis(((Timestamp) dateAndTime).getTime());
		} else {
			// Any other object, java.sql.Time included, is rejected here, because the Time in this
			// file is the imported dbtype Time.
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Given Instance of Data/ Time is not supported");
		}
		return dateAndTimeBuilder.build();
	}

	/**
	 * Encodes a scalar in a fixed order: null first, so it never reaches an instanceof test, then
	 * String, Number, the date/time types and Boolean. Any other type, such as a Character or a
	 * List, throws IllegalArgumentException.
	 */
	private QueryComponentsProto.DBValue buildDBValueProtoObj(Object value) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		QueryComponentsProto.DBValue.Builder dbValueBuilder = QueryComponentsProto.DBValue.newBuilder();
		if (value == null) {
			dbValueBuilder.setIsNull(true);
		} else if (value instanceof String) {
			dbValueBuilder.setStringValue((String) value);
		} else if (value instanceof Number) {
			dbValueBuilder.setNumberValue(buildNumberProtoObj((Number) value));
		} else if (value instanceof Date || value instanceof Time || value instanceof Timestamp) {
			dbValueBuilder.setDateAndTimeValue(buildDateAndTimeProtoObj(value));
		} else if (value instanceof Boolean) {
			// The Boolean is unboxed here; the null case was already handled by the first branch.
			dbValueBuilder.setBooleanValue((boolean) value);
		} else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Given Instance of Value is not supported");
		}
		return dbValueBuilder.build();
	}

	/**
	 * A Field must be either a ComponentField or an ExpressionField. Any other subtype throws
	 * IllegalArgumentException, with the offending field passed to the exception.
	 */
	private QueryComponentsProto.Field buildFieldProtoObj(Field field) throws LimitationException, com.zoho.creator.cpa.exception.IllegalArgumentException, DataProcessException {
		QueryComponentsProto.Field.Builder fieldProtoBuilder = QueryComponentsProto.Field.newBuilder();
		if (field instanceof ComponentField) {
			fieldProtoBuilder.setComponentField(buildComponentFieldProtoObj((ComponentField) field));
		} else if (field instanceof ExpressionField) {
			fieldProtoBuilder.setExpressionField(buildExpressionFieldProtoObj((ExpressionField) field));
		} else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Given Instance of Field is not supported", field);
		}
		return fieldProtoBuilder.build();
	}

	/**
	 * The throwing counterpart of buildCompFieldProtoObj: it builds the same relationship path and
	 * form or module encoding, but rejects any other field type. Criteria fields, sort fields and
	 * custom-sort fields use it.
	 */
	private QueryComponentsProto.ComponentField buildComponentFieldProtoObj(ComponentField componentField) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		QueryComponentsProto.ComponentField.Builder compFieldSetBuilder = QueryComponentsProto.ComponentField
				.newBuilder();

		if (componentField.getRelationshipPath() != null) {
			compFieldSetBuilder.setRelPath(buildRelationshipPathProtoObj(componentField.getRelationshipPath()));
		}

		if (componentField instanceof FormField) {
			FormField formField = (FormField) componentField;
			QueryComponentsProto.FormField.Builder formFieldSetBuilder = QueryComponentsProto.FormField.newBuilder();
			if (formField.getFormCompId() != null) {
				formFieldSetBuilder.setFieldId(formField.getFormCompId());
			} else {
				compFieldSetBuilder.setFieldName(formField.getFieldName());
			}
			compFieldSetBuilder.setFormField(formFieldSetBuilder.build());
		} else if (componentField instanceof ModuleField) {
			compFieldSetBuilder.setFieldName(componentField.getFieldName());
			QueryComponentsProto.ModuleField.Builder modFieldSetBuilder = QueryComponentsProto.ModuleField.newBuilder();
			compFieldSetBuilder.setModuleField(modFieldSetBuilder);
		} else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Invalid Field is given");
		}
		return compFieldSetBuilder.build();
	}

	/**
	 * Encodes the sort field, which can be a component or expression field, together with its
	 * direction. isAsc true gives ASEC and false gives DESC.
	 */
	private QueryComponentsProto.SortField buildSortFieldProtoObj(SortField sortField) throws com.zoho.creator.cpa.exception.IllegalArgumentException, LimitationException, DataProcessException {
		QueryComponentsProto.SortField.Builder sortFieldBuilder = QueryComponentsProto.SortField.newBuilder();
		sortFieldBuilder.setField(buildFieldProtoObj(sortField.getField()));

		if (sortField.isAsc()) {
			sortFieldBuilder.setSortOrder(QueryComponentsProto.SortField.SortOrder.ASEC);
		} else {
			sortFieldBuilder.setSortOrder(QueryComponentsProto.SortField.SortOrder.DESC);
		}

		return sortFieldBuilder.build();
	}
	
	/**
	 * Only LIVE_REPORT and BULK_DATA_PROCESSING are mapped, each to the proto constant of the same
	 * name. Any other context throws DataProcessException, which stops buildQueryComponentsProto
	 * before it builds the message.
	 */
	private QueryComponentsProto.QueryComponents.CursorContext  buildCursorContextProtoObj(CPAEnums.CursorContext cursorContext) throws DataProcessException {
		switch (cursorContext) {
			case LIVE_REPORT:
				return QueryComponentsProto.QueryComponents.CursorContext.LIVE_REPORT;
			case BULK_DATA_PROCESSING:
				return QueryComponentsProto.QueryComponents.CursorContext.BULK_DATA_PROCESSING;
			default:
				throw new DataProcessException("Unknown Cursor Context is given");
		}
	}

}
