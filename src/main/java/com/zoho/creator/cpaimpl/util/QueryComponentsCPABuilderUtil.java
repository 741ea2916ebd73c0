/*
 * Converts a protobuf QueryComponents message into a QueryComponents object that pairs a
 * RecordQuery with a cursor context. The public entry point binds the query to a FormRecordStore
 * for the message's form id. It then feeds in select field sets, expression fields, criteria, sort
 * fields, integration context, limit, batch size and database sort order, in that order. Private
 * builders each handle one message type by switching on its oneof case or enum and recursing into
 * nested parts, so criteria trees, sub-queries and expression fields can nest. Each switch rejects
 * unrecognised cases and enum values with a DataProcessException.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.datatype.Time;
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
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.params.expressionfield.TimeFunctionParams;
import com.zoho.creator.cpa.protobuf.QueryComponentsProto;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cursor.QueryComponents;
import com.zoho.creator.cpamock.cpa.query.MockedRecordQuery;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleSelectFieldOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps no fields besides its static singleton, so each call depends only on the message passed in
 * and on CPAImplUtil.MMB for view lookups.
 */
public class QueryComponentsCPABuilderUtil {

	/**
	 * Created eagerly during class initialisation and handed out by getInstance.
	 */
	private static final QueryComponentsCPABuilderUtil INSTANCE = new QueryComponentsCPABuilderUtil();
	
	/**
	 * Private so callers go through getInstance and no second instance is created.
	 */
	private QueryComponentsCPABuilderUtil() {
		
	}
	
	public static QueryComponentsCPABuilderUtil getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Builds the whole query in a fixed order: store, query object, select sets, expression
	 * fields, criteria, sort fields, context, limit, batch size, sort order, then cursor context.
	 * Any builder failure propagates out, so no partly filled QueryComponents is ever returned.
	 * Because the cursor context is converted last, an unknown context fails only after every
	 * other part has been built.
	 */
	public QueryComponents buildQueryComponentsCPAObj(QueryComponentsProto.QueryComponents queryComponents) throws Exception {
		
    	// Every query, mocked or not, is bound to a record store for the message's form id; the
    	// same store is handed to the mocked query builder.
    	FormRecordStore formRecordStore = new FormRecordStore(queryComponents.getFormId());

    	RecordQuery recordQuery;
    	// A mocked query message swaps in a MockedRecordQuery, and the rest of the method fills it
    	// through the same RecordQuery calls; without one, a plain RecordQuery is used.
    	if(queryComponents.hasMockedRecordQuery()) {
    		recordQuery = buildMockedRecordQueryCPAObj(queryComponents.getMockedRecordQuery(), formRecordStore);
    	}
    	else {
    		recordQuery = new RecordQuery(formRecordStore);
    	}
    	
    	// Select field sets are added in the order of the message list, each converted together
    	// with its optional relationship path.
    	for (QueryComponentsProto.ComponentFieldSet compFieldSet : queryComponents.getSelectFieldSetsList()) {
    		
    		ComponentFieldSet fieldSetCpa = buildComponentFieldSetCPAObj(compFieldSet);
    		
    		recordQuery.addSelectField(fieldSetCpa);
    	}
    	
    	// Expression fields are added after the select sets; each one already carries its alias,
    	// which is set inside buildExpressionFieldCPAObj.
    	for (QueryComponentsProto.ExpressionField expressionField : queryComponents.getExpressionFieldsList()) {
    		
    		ExpressionField fieldCpa = buildExpressionFieldCPAObj(expressionField);
    		
    		recordQuery.addExpressionField(fieldCpa);
    	}
    	
    	// Takes its criteria from the FieldCriteria tree. If the message also has a
    	// MickeyCriteria, setCriteria is called a second time below, so that one is applied last.
    	if(queryComponents.hasFieldCriteria()) {
    		
    		recordQuery.setCriteria(buildFieldCriteriaCPAObj(queryComponents.getFieldCriteria()));
    	}
    	
    	// The MickeyCriteria path yields a column-level Criteria rather than a FieldCriteria,
    	// passed to the same setCriteria name.
    	if(queryComponents.hasCriteria()) {
    		
    		recordQuery.setCriteria(buildMickeyCriteriaCPAObj(queryComponents.getCriteria()));
    	}
    	
    	// Sort fields are added in list order; each may be a component field or an expression
    	// field.
    	for(QueryComponentsProto.SortField sortField : queryComponents.getSortFieldsList()) {
    		
    		recordQuery.addSortField(buildSortFieldCPAObj(sortField));
    	}
    	
    	// Each entry's key string is mapped to an IntegrationContextKey before its value is
    	// stored; an empty map skips the loop entirely.
    	Map<String, String> deserializedContextInfo = queryComponents.getIntegrationContextInfoMap();
		if(!deserializedContextInfo.isEmpty()) {
			Iterator<Map.Entry<String, String>> itr = deserializedContextInfo.entrySet().iterator();
			while(itr.hasNext()) {
				Map.Entry<String, String> pair = itr.next();
				CPAEnums.IntegrationContextKey integrationContextKey =CPAEnums.IntegrationContextKey.fromStringValue(pair.getKey());
				
				// The view meta object key carries a view id that is resolved to the view itself
				if(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT.equals(integrationContextKey)) {
					// Long.valueOf throws NumberFormatException when the value is not a decimal
					// long, which aborts the whole build.
					Long viewId = Long.valueOf(pair.getValue());
					recordQuery.addIntegrationContextInfo(integrationContextKey, CPAImplUtil.MMB.getView(viewId));
				}
				else {
					recordQuery.addIntegrationContextInfo(integrationContextKey, pair.getValue());
				}
			}
		}
    	
    	int limit = queryComponents.getLimit();
    	
    	// -1 leaves the query's limit untouched. Any other value goes to setLimit, including 0,
    	// which protobuf reports for an unset int field.
    	if(limit != -1) {
    		
    		recordQuery.setLimit(limit);
    	}

    	int batchSize = queryComponents.getBatchSize();
    	
    	// 0 is protobuf's value for an unset int, so it leaves the batch size as it is. Any
    	// non-zero value is mapped through BatchSize.fromIntValue, and the enum it returns is set.
    	if(batchSize != 0) {
    		recordQuery.setBatchSize(CPAEnums.BatchSize.fromIntValue(batchSize));
    	}
    	
    	// IGNORE skips the call entirely, so only ASCENDING and DESCENDING ever reach
    	// setDBSortOrder.
    	if(!queryComponents.getDbSortOrder().equals(QueryComponentsProto.QueryComponents.DBSortOrder.IGNORE)) {
    		
    		boolean isAsc;
    		
    		switch(queryComponents.getDbSortOrder()) {
    		
			    case ASCENDING:
				    isAsc = true;
				    break;
				   
			    case DESCENDING:
				    isAsc = false;
				    break;
				 
			    // Any other enum value, including UNRECOGNIZED for numbers this build does not
			    // know, is rejected.
			    default:
			    	
			    	throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"DB Sort Order", queryComponents.getDbSortOrder()});
    		}
    		recordQuery.setDBSortOrder(isAsc);
    	}
    	
    	CPAEnums.CursorContext cursorContext = buildCursorContextCPAObj(queryComponents.getCursorContext());
    	
    	// Bundles the query filled above with the converted cursor context.
    	return new QueryComponents(recordQuery, cursorContext);
    }
	
	/**
	 * Only the complex-query primary key fetch limit is read from the message; no other field of
	 * it is used here.
	 */
	private MockedRecordQuery buildMockedRecordQueryCPAObj(QueryComponentsProto.MockedRecordQuery mockedRecordQueryProto, FormRecordStore formRecordStore) {
		
		MockedRecordQuery mockedRecordQuery = new MockedRecordQuery(formRecordStore);
		
		mockedRecordQuery.setComplexQueryPKFetchLimit(mockedRecordQueryProto.getComplexQueryPKFetchLimit());
		
		return mockedRecordQuery;
	}
	
	/**
	 * Builds a single field reference: a ModuleField or a FormField, or a CompoundSubField when
	 * the form field names a main field, each carrying the optional relationship path. Criteria
	 * fields, sub-query fields, expression operands and function parameters all come through here.
	 */
	private ComponentField buildComponentFieldCPAObj(QueryComponentsProto.ComponentField componentField) throws DataProcessException, LimitationException, DataValidationException {
		
		RelationshipPath relationshipPath = null;
		
		// Without a relPath, the field constructors receive null as the path.
		if(componentField.hasRelPath()) {
			relationshipPath = buildRelationshipPathCPAObj(componentField.getRelPath());
		}
		
		switch(componentField.getComponentFieldCase()) {
		
			case MODULEFIELD : 
				return new ModuleField(relationshipPath, componentField.getFieldName());
		   
		   case FORMFIELD : 
			   QueryComponentsProto.FormField formField = componentField.getFormField();
			   // A non-empty field name selects the name-based constructors, and an empty name
			   // falls back to the numeric form field id. For example, fieldName "Address" with a
			   // compound sub field whose main name is "Shipping" gives CompoundSubField(path,
			   // "Shipping", "Address"). An empty name with id 1234 gives
			   // FormField.getInstance(path, 1234L).
			   if(!componentField.getFieldName().isEmpty()) {
				   if(formField.hasCompoundSubField()) {
					   return new CompoundSubField(relationshipPath, formField.getCompoundSubField().getMainFieldName(), componentField.getFieldName());   
				   }
				   return new FormField(relationshipPath, componentField.getFieldName());
			   }
			   else {
				   // The id is read only on this path, when no field name is given, and is boxed
				   // for getInstance.
				   return FormField.getInstance(relationshipPath, Long.valueOf(formField.getFieldId()));
			   }
			 
		   // Reached when neither MODULEFIELD nor FORMFIELD is set on the oneof.
		   default : 
		    	throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of ComponentField", componentField.getClass().getName()});
		}
	}
	
    /**
     * Same shape as buildComponentFieldCPAObj but for several fields at once. It yields a module
     * set by names, a form set by names, a compound sub field set by names under one main field,
     * or a form set by component ids when no names are given.
     */
    private ComponentFieldSet buildComponentFieldSetCPAObj(QueryComponentsProto.ComponentFieldSet compFieldSet) throws DataValidationException, DataProcessException, LimitationException {
    	
    	RelationshipPath relationshipPath = null;
    	
    	if(compFieldSet.hasRelPath()) {
    		relationshipPath = buildRelationshipPathCPAObj(compFieldSet.getRelPath());
    	}
    	
    	switch(compFieldSet.getComponentFieldSetCase()) {
    	
    		case MODULEFIELDSET : 
				// toArray(new String[0]) copies the name list into a fresh array, keeping list
				// order.
				return new ModuleFieldSet(relationshipPath, compFieldSet.getFieldNamesList().toArray(new String[0]));
				
    		case FORMFIELDSET : 
    			QueryComponentsProto.FormFieldSet formFieldSet = compFieldSet.getFormFieldSet();
    			
    			// Names take precedence over ids: with names ["A","B"] the ids list is ignored,
    			// and only an empty names list makes the ids list the source.
    			if(!compFieldSet.getFieldNamesList().isEmpty()) {
    				
    				if(formFieldSet.hasCompoundSubFieldSet()) {
    					return new CompoundSubFieldSet(relationshipPath, formFieldSet.getCompoundSubFieldSet().getMainFieldName(), compFieldSet.getFieldNamesList().toArray(new String[0]));
    				}
    				return new FormFieldSet(relationshipPath, compFieldSet.getFieldNamesList().toArray(new String[0]));
    			}
    			else {
    				// The component ids become a Long[] in list order for
    				// FormFieldSet.getInstance.
    				return FormFieldSet.getInstance(relationshipPath, formFieldSet.getFormCompIdsList().toArray(new Long[0]));
    			}   			
    		
    		default:
    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"ComponentFieldSet", compFieldSet.getComponentFieldSetCase()});
    	}
    }
	
    /**
     * Dispatches on the oneof to either a function or an arithmetic operation. It then applies the
     * message alias to whichever field was built, so both kinds carry it.
     */
    private ExpressionField buildExpressionFieldCPAObj(QueryComponentsProto.ExpressionField expressionField) throws Exception{
    	
    	ExpressionField expressionFieldCpa;
    	
		switch(expressionField.getExpFieldCase()) {
		
			case EXPFUNCTION : 
				expressionFieldCpa =  buildExpFunctionCPAObj(expressionField.getExpFunction());
				break;
		   
		   case EXPOPERATION : 
			   expressionFieldCpa =  buildExpOperationCPAObj(expressionField.getExpOperation());
			   break;
			 
		   default : 
		    	throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of ExpressionField", expressionField.getClass().getName()});
		}
		
		// The alias is set after construction because neither builder receives it.
		expressionFieldCpa.setAlias(expressionField.getAlias());
		
		return expressionFieldCpa;
	}
    
    /**
     * Recursively converts a criteria tree. A node with a rel operator combines its two converted
     * children with or/and, and a node with a default criteria yields the shared TRUE or FALSE
     * constant. Any other node is a leaf that compares one field with its values under one
     * operator. Negation is applied last to whatever the node produced, so a negated AND node
     * gives NOT(a AND b), not (NOT a) AND (NOT b).
     */
    private FieldCriteria buildFieldCriteriaCPAObj(QueryComponentsProto.FieldCriteria fieldCriteriaProto) throws Exception {
    	
    	QueryComponentsProto.FieldCriteria.RelOperator relOperator = fieldCriteriaProto.getRelOperator();
    	
    	FieldCriteria fieldCriteria;
    	
    	if(!relOperator.equals(QueryComponentsProto.FieldCriteria.RelOperator.NULL_REL_OPERATOR)) {
    	
        	// Both children are converted before the operator is checked, so an invalid operator
        	// fails only after its subtrees are built; the recursion goes one call deeper per tree
        	// level.
        	FieldCriteria leftCriteria = buildFieldCriteriaCPAObj(fieldCriteriaProto.getLeftCriteria());
        	FieldCriteria rightCriteria = buildFieldCriteriaCPAObj(fieldCriteriaProto.getRightCriteria());
    	
    		switch(relOperator) {
    		
    			case OR : 
    				fieldCriteria = leftCriteria.or(rightCriteria);
    				break;
    				
    			case AND :
    				fieldCriteria = leftCriteria.and(rightCriteria);
					break;
					
				default:
					throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"Rel Operator in FieldCriteria", relOperator});			
    		}
    	}
    	else if(!fieldCriteriaProto.getDefaultCriteria().equals(QueryComponentsProto.FieldCriteria.DefaultCriteria.NULL_DEFAULT_CRITERIA)) {
    		
    		// Reached only when the rel operator is NULL_REL_OPERATOR and a default criteria other
    		// than NULL_DEFAULT_CRITERIA is set.
    		switch(fieldCriteriaProto.getDefaultCriteria()) {
    		
	    		case TRUE_CRITERIA :
	    			fieldCriteria = FieldCriteria.TRUE_CRITERIA;
	    			break;
    			
    			case FALSE_CRITERIA :
    				fieldCriteria = FieldCriteria.FALSE_CRITERIA;
    				break;
    				
				default:
					throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"Default FieldCriteria", fieldCriteriaProto.getDefaultCriteria()});			
    		}
    	}
    	else {
    		
	    	// The leaf case, used when neither a rel operator nor a default criteria is set.
	    	QueryComponentsProto.AbstractCriteria abstractCriteria = fieldCriteriaProto.getAbstractCriteria();
	    	
	    	// The field may be a component field or an expression field, resolved through
	    	// buildFieldCPAObj.
	    	Field field = buildFieldCPAObj(abstractCriteria.getField());
	    	
	    	FieldOperator fieldOperator = buildFieldCriteriaOperator(abstractCriteria.getFieldOperator());
	    	
	    	// The value shape depends on the operator: set-style multi-select operators get a
	    	// List, and all other operators get either a single object or an Object[].
	    	List<QueryComponentsProto.FieldCriteriaValue> values = abstractCriteria.getValueList();
	    	
	    	Object cpaValue;
	    	
	    	// Both checks are needed. The instanceof narrows to multi-select operators and the
	    	// equals chain keeps only the set-style ones, so MultiSelectOperator.HAS or IS_EMPTY,
	    	// for instance, fall to the else branch and get the single-value shape.
	    	if((fieldOperator instanceof MultiSelectFieldOperator) && ((MultiSelectOperator.HAS_ANY.equals(fieldOperator) || 
	    			MultiSelectOperator.NOT_HAS_ANY.equals(fieldOperator) || 
	    			MultiSelectOperator.HAS_ALL.equals(fieldOperator) || 
	    			MultiSelectOperator.NOT_HAS_ALL.equals(fieldOperator) || 
	    			MultiSelectDeprecatedOperator.CONTAINS_ANY.equals(fieldOperator) ||
	    			MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY.equals(fieldOperator) || 
	    			MultiSelectDeprecatedOperator.IN.equals(fieldOperator) || 
	    			MultiSelectDeprecatedOperator.NOT_IN.equals(fieldOperator) ||
	    			MultiSelectDeprecatedOperator.TEMP_NOT_HAS_ANY.equals(fieldOperator) ||
	    			MultiSelectDeprecatedOperator.IS.equals(fieldOperator) || MultiSelectDeprecatedOperator.IS_NOT.equals(fieldOperator)))) {
	    		
	    		// A single sub query value for HAS_ANY / NOT_HAS_ANY is passed as is instead of as a list
	    		if(	(MultiSelectOperator.HAS_ANY.equals(fieldOperator) || MultiSelectOperator.NOT_HAS_ANY.equals(fieldOperator)) 
	    				&& values.size() == 1 && values.get(0).hasSubQueryCriteria()) {
    				 cpaValue = buildFieldCriteriaValueCPAObject(values.get(0));
    			}
	    		else {
	    			// For example, HAS_ALL with values "red" and "blue" yields a two-element
	    			// ArrayList in message order, and an empty value list yields an empty list
	    			// here.
	    			List<Object> cpaValues = new ArrayList<Object>();
	    		
	    			for(QueryComponentsProto.FieldCriteriaValue value : values) {
	    		
	    				cpaValues.add(buildFieldCriteriaValueCPAObject(value));
	    			}
	    			cpaValue = cpaValues;
	    		}
	    	}
	    	else {
	    		// Two or more values become an Object[] in message order, so BETWEEN with 10 and
	    		// 20 gives {10, 20}. A single value is passed bare, so EQUAL with 10 gives 10.
	    		if(values.size() > 1) {
	    			
	    			Object cpaValues[] = new Object[values.size()];
		    	
	    			int index = 0;
	    			
	    			for(QueryComponentsProto.FieldCriteriaValue value : values) {
	    			
	    				cpaValues[index++] = buildFieldCriteriaValueCPAObject(value);
	    			}
	    			
	    			cpaValue = cpaValues;
	    		}
	    		else {
	    			// An empty value list makes values.get(0) throw IndexOutOfBoundsException.
	    			cpaValue = buildFieldCriteriaValueCPAObject(values.get(0));
	    		}
	    	}
	
	    	// FieldCriteria receives the field, the shaped value and the operator together.
	    	fieldCriteria = new FieldCriteria(field, cpaValue, fieldOperator);  
    	}
    	
    	// Applies to all three node kinds, after any and/or combination has been made.
    	if(fieldCriteriaProto.getNegated()) {
    		
    		fieldCriteria = fieldCriteria.negate();
    	}
    	
    	return fieldCriteria;
    }
    
    /**
     * Converts a scalar value. The isNull flag wins over whatever value case is set, so a message
     * flagged null yields Java null. Strings and booleans are returned as they are, while numbers
     * and date/time values go through their own builders.
     */
    private Object buildDBValueCPAObject(QueryComponentsProto.DBValue dbValue) throws DataProcessException {
    	
    	if(dbValue.getIsNull()) {
    		return null;
    	}
    	
    	switch(dbValue.getCriteriaValueCase()) {
    		case STRINGVALUE: 
    			return dbValue.getStringValue();

    		case NUMBERVALUE :
    			return buildNumberCPAObj(dbValue.getNumberValue());
    		
    		case DATEANDTIMEVALUE : 
    			return buildDateAndTimeCPAObj(dbValue.getDateAndTimeValue());

    		case BOOLEANVALUE :    			
    			// The protobuf boolean is autoboxed to Boolean.
    			return dbValue.getBooleanValue();
    			
    		default:
    			// Covers an unset value case when isNull is false.
    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"Value in Criteria", dbValue.getCriteriaValueCase()});
			
    	}
    }
    
    /**
     * A criteria value may be a scalar, a nested sub-query, another field used as the compared
     * value, or a module composite value. The sub-query and field cases recurse back into the
     * criteria and field builders.
     */
    private Object buildFieldCriteriaValueCPAObject(QueryComponentsProto.FieldCriteriaValue fieldCriteriaValue) throws Exception {

    	switch(fieldCriteriaValue.getFieldCriteriaValueCase()) {
    	
	    	case CRITERIAVALUE : 
	    		return buildDBValueCPAObject(fieldCriteriaValue.getCriteriaValue());
	    		
	    	case SUBQUERYCRITERIA : 
	    		return buildSubQueryCriteriaCPAObj(fieldCriteriaValue.getSubQueryCriteria());

	    	case FIELD : 
	    		return buildFieldCPAObj(fieldCriteriaValue.getField());
	    		
	    	case MODULECOMPOSITEVALUE : 
	    		return buildModuleCompositeValueCPAObj(fieldCriteriaValue.getModuleCompositeValue());
	    		
			default:
				throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"FieldCriteriaValue", fieldCriteriaValue.getFieldCriteriaValueCase()});			
    	}
    }
    
    /**
     * Picks the operator family from the oneof and maps its enum by name. The common FieldOperator
     * return type lets buildFieldCriteriaCPAObj test the result with instanceof.
     */
    private FieldOperator buildFieldCriteriaOperator(QueryComponentsProto.FieldOperator fieldOperator) throws DataProcessException {

    	switch(fieldOperator.getFieldOperatorCase()) {
    	
    		case BASICFIELDOPERATOR : 
    			return buildBasicFieldOperator(fieldOperator.getBasicFieldOperator());

    		case DATEFIELDOPERATOR : 
    			return buildDateFieldOperator(fieldOperator.getDateFieldOperator());

    		case TIMEFIELDOPERATOR : 
    			return buildTimeFieldOperator(fieldOperator.getTimeFieldOperator());

    		case MULTISELECTOPERATOR : 
    			return buildMSOperator(fieldOperator.getMultiSelectOperator());

    		case MULTISELECTDEPRECATEDOPERATOR : 
    			return buildMSDeprecatedOperator(fieldOperator.getMultiSelectDeprecatedOperator());

			default:
				throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"FieldOperator", fieldOperator.getFieldOperatorCase()});			
    	}
    }
    
    /**
     * Maps each proto enum constant to the BasicFieldOperator constant of the same name; any
     * constant not listed, including UNRECOGNIZED, throws.
     */
    private BasicFieldOperator buildBasicFieldOperator(QueryComponentsProto.FieldOperator.BasicFieldOperator basicFieldOperator) throws DataProcessException {
    	
    	switch(basicFieldOperator) {
    	
	    	case EQUAL : 
	    		return BasicFieldOperator.EQUAL;
	    		
	    	case NOT_EQUAL : 
	    		return BasicFieldOperator.NOT_EQUAL;
	    		
	    	case IN : 
	    		return BasicFieldOperator.IN;
	    		
	    	case NOT_IN : 
	    		return BasicFieldOperator.NOT_IN;
	    		
	    	case LIKE : 
	    		return BasicFieldOperator.LIKE;

	    	case NOT_LIKE : 
	    		return BasicFieldOperator.NOT_LIKE;

	    	case BETWEEN : 
	    		return BasicFieldOperator.BETWEEN;

	    	case NOT_BETWEEN : 
	    		return BasicFieldOperator.NOT_BETWEEN;

	    	case CONTAINS : 
	    		return BasicFieldOperator.CONTAINS;

	    	case NOT_CONTAINS : 
	    		return BasicFieldOperator.NOT_CONTAINS;

	    	case GREATER_THAN : 
	    		return BasicFieldOperator.GREATER_THAN;

	    	case GREATER_EQUAL : 
	    		return BasicFieldOperator.GREATER_EQUAL;

	    	case LESS_THAN : 
	    		return BasicFieldOperator.LESS_THAN;

	    	case LESS_EQUAL : 
	    		return BasicFieldOperator.LESS_EQUAL;

	    	case STARTS_WITH : 
	    		return BasicFieldOperator.STARTS_WITH;

	    	case ENDS_WITH : 
	    		return BasicFieldOperator.ENDS_WITH;
	    		
	    	case CASE_SENSITIVE_EQUAL : 
	    		return BasicFieldOperator.CASE_SENSITIVE_EQUAL;

	    	case CASE_SENSITIVE_NOT_EQUAL : 
	    		return BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL;

	    	case CASE_SENSITIVE_IN : 
	    		return BasicFieldOperator.CASE_SENSITIVE_IN;

	    	case CASE_SENSITIVE_NOT_IN : 
	    		return BasicFieldOperator.CASE_SENSITIVE_NOT_IN;

	    	case CASE_SENSITIVE_STARTS_WITH : 
	    		return BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH;

	    	case CASE_SENSITIVE_ENDS_WITH : 
	    		return BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH;
	    		
	    	default: 
	    		throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"BasicFieldOperator", basicFieldOperator});	
    	}
    }
    
    /**
     * Returns DateFieldOperator constants through the BasicFieldOperator return type, which
     * compiles only because they are assignable to it; each proto constant maps to the one of the
     * same name.
     */
    private BasicFieldOperator buildDateFieldOperator(QueryComponentsProto.FieldOperator.DateFieldOperator dateFieldOperator) throws DataProcessException {
    	
    	switch(dateFieldOperator) {
    	
    		case TODAY : 
    			return DateFieldOperator.TODAY;
    			
    		case TOMORROW : 
    			return DateFieldOperator.TOMORROW;
    			
    		case YESTERDAY : 
    			return DateFieldOperator.YESTERDAY;
    			
    		case NEXT_N_DAYS : 
    			return DateFieldOperator.NEXT_N_DAYS;
    			
    		case LAST_N_DAYS : 
    			return DateFieldOperator.LAST_N_DAYS;
    			
    		case LAST_YEAR : 
    			return DateFieldOperator.LAST_YEAR;
    			
    		case LAST_N_YEARS : 
    			return DateFieldOperator.LAST_N_YEARS;
    			
    		case CURRENT_YEAR : 
    			return DateFieldOperator.CURRENT_YEAR;
    			
    		case NEXT_YEAR : 
    			return DateFieldOperator.NEXT_YEAR;
    			
    		case NEXT_N_YEARS : 
    			return DateFieldOperator.NEXT_N_YEARS;
    			
    		case CURRENT_PREV_YEAR : 
    			return DateFieldOperator.CURRENT_PREV_YEAR;
    			
    		case CURRENT_NEXT_YEAR : 
    			return DateFieldOperator.CURRENT_NEXT_YEAR;
    			
    		case LAST_MONTH : 
    			return DateFieldOperator.LAST_MONTH;
    			
    		case LAST_N_MONTHS : 
    			return DateFieldOperator.LAST_N_MONTHS;
    			
    		case CURRENT_MONTH : 
    			return DateFieldOperator.CURRENT_MONTH;
    			
    		case NEXT_MONTH : 
    			return DateFieldOperator.NEXT_MONTH;
    			
    		case NEXT_N_MONTHS : 
    			return DateFieldOperator.NEXT_N_MONTHS;
    			
    		case CURRENT_PREV_MONTH : 
    			return DateFieldOperator.CURRENT_PREV_MONTH;
    			
    		case CURRENT_NEXT_MONTH : 
    			return DateFieldOperator.CURRENT_NEXT_MONTH;
    			
    		case LAST_WEEK : 
    			return DateFieldOperator.LAST_WEEK;
    			
    		case LAST_N_WEEKS : 
    			return DateFieldOperator.LAST_N_WEEKS;
    			
    		case CURRENT_WEEK : 
    			return DateFieldOperator.CURRENT_WEEK;
    			
    		case NEXT_WEEK : 
    			return DateFieldOperator.NEXT_WEEK;
    			
    		case NEXT_N_WEEKS : 
    			return DateFieldOperator.NEXT_N_WEEKS;
    			
    		case CURRENT_PREV_WEEK : 
    			return DateFieldOperator.CURRENT_PREV_WEEK;
    			
    		case CURRENT_NEXT_WEEK : 
    			return DateFieldOperator.CURRENT_NEXT_WEEK;
    			
    		default : 
    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"DateFieldOperator", dateFieldOperator});			
    	}
    }
    
    /**
     * Same pattern for the time-relative operators, which are also returned as BasicFieldOperator.
     */
    private BasicFieldOperator buildTimeFieldOperator(QueryComponentsProto.FieldOperator.TimeFieldOperator timeFieldOperator) throws DataProcessException {
    	
    	switch(timeFieldOperator) {
    	
	    	case AFTER_NOON : 
	    		return TimeFieldOperator.AFTER_NOON;
	    		
	    	case BEFORE_NOON : 
	    		return TimeFieldOperator.BEFORE_NOON;
	    		
	    	case LAST_N_HOURS : 
	    		return TimeFieldOperator.LAST_N_HOURS;
	    		
	    	case NEXT_N_HOURS : 
	    		return TimeFieldOperator.NEXT_N_HOURS;
	    		
	    	case LAST_N_MINUTES : 
	    		return TimeFieldOperator.LAST_N_MINUTES;
	    		
	    	case NEXT_N_MINUTES : 
	    		return TimeFieldOperator.NEXT_N_MINUTES;
	    		
	    	case LAST_N_SECONDS : 
	    		return TimeFieldOperator.LAST_N_SECONDS;
	    		
	    	case NEXT_N_SECONDS : 
	    		return TimeFieldOperator.NEXT_N_SECONDS;
	    		
			default:
    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"TimeFieldOperator", timeFieldOperator});			
    	}
    }
    
    /**
     * Drops the MS_ prefix of the proto constants, so MS_HAS_ANY becomes
     * MultiSelectOperator.HAS_ANY, which the criteria builder then treats as a list-valued
     * operator.
     */
    private MultiSelectFieldOperator buildMSOperator(QueryComponentsProto.FieldOperator.MultiSelectOperator multiSelectOperator) throws DataProcessException {
    	
    	switch(multiSelectOperator) {
    	
	    	case MS_IS_EMPTY:
	    		return MultiSelectOperator.IS_EMPTY;
	    		
	    	case MS_IS_NOT_EMPTY:
	    		return MultiSelectOperator.IS_NOT_EMPTY;
	    		
	    	case MS_HAS:
	    		return MultiSelectOperator.HAS;
	    		
	    	case MS_NOT_HAS:
	    		return MultiSelectOperator.NOT_HAS;
	    		
	    	case MS_HAS_ALL:
	    		return MultiSelectOperator.HAS_ALL;
	    		
	    	case MS_NOT_HAS_ALL:
	    		return MultiSelectOperator.NOT_HAS_ALL;
	    		
	    	case MS_HAS_ANY:
	    		return MultiSelectOperator.HAS_ANY;
	    		
	    	case MS_NOT_HAS_ANY:
	    		return MultiSelectOperator.NOT_HAS_ANY;
	    		
	    	default: 
	    		throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"MultiSelectOperator", multiSelectOperator});	
    	}
    }
    
    /**
     * Maps the MS_-prefixed deprecated constants to MultiSelectDeprecatedOperator. Of these, only
     * IS, IS_NOT, IN, NOT_IN, CONTAINS_ANY, NOT_CONTAINS_ANY and TEMP_NOT_HAS_ANY get list-shaped
     * values in buildFieldCriteriaCPAObj.
     */
    private MultiSelectFieldOperator buildMSDeprecatedOperator(QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator multiSelectDeprecatedOperator) throws DataProcessException {
    	
    	switch (multiSelectDeprecatedOperator) {

    	case MS_IS:
    		return MultiSelectDeprecatedOperator.IS;
    	case MS_IS_NOT:
    		return MultiSelectDeprecatedOperator.IS_NOT;
    	case MS_IS_NULL:
    		return MultiSelectDeprecatedOperator.IS_NULL;
    	case MS_IS_NOT_NULL:
    		return MultiSelectDeprecatedOperator.IS_NOT_NULL;
    	case MS_CONTAINS:
    		return MultiSelectDeprecatedOperator.CONTAINS;
    	case MS_NOT_CONTAINS:
    		return MultiSelectDeprecatedOperator.NOT_CONTAINS;
    	case MS_IN:
    		return MultiSelectDeprecatedOperator.IN;
    	case MS_NOT_IN:
    		return MultiSelectDeprecatedOperator.NOT_IN;
    	case MS_TEMP_NOT_HAS_ANY:
    		return MultiSelectDeprecatedOperator.TEMP_NOT_HAS_ANY;
    	case MS_LIKE:
    		return MultiSelectDeprecatedOperator.LIKE;
    	case MS_HAS_GREATER_THAN:
    		return MultiSelectDeprecatedOperator.HAS_GREATER_THAN;
    	case MS_HAS_GREATER_EQUAL:
    		return MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL;
    	case MS_HAS_LESS_THAN:
    		return MultiSelectDeprecatedOperator.HAS_LESS_THAN;
    	case MS_HAS_LESS_EQUAL:
    		return MultiSelectDeprecatedOperator.HAS_LESS_EQUAL;
    	case MS_CONTAINS_ANY:
    		return MultiSelectDeprecatedOperator.CONTAINS_ANY;
    	case MS_NOT_CONTAINS_ANY:
    		return MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY;
    	case MS_STARTS_WITH:
    		return MultiSelectDeprecatedOperator.STARTS_WITH;
    	case MS_ENDS_WITH:
    		return MultiSelectDeprecatedOperator.ENDS_WITH; 	
    	default: 
    		throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"MultiSelectDeprecatedOperator", multiSelectDeprecatedOperator});	
    	}
    }
    
    /**
     * Builds a sub-query condition from a component field, a basic operator and its value or
     * values. Unlike a leaf FieldCriteria, this node has no negation, default criteria or
     * multi-select handling.
     */
    private SubQueryCriteria buildSubQueryCriteriaCPAObj(QueryComponentsProto.SubQueryCriteria subQueryCriteria) throws Exception {
    	
    	QueryComponentsProto.AbstractCriteria abstractCriteria = subQueryCriteria.getAbstractCriteria();
    	
    	// Only the component field of the field message is read; an expression field is not
    	// converted on this path.
    	ComponentField componentField = buildComponentFieldCPAObj(abstractCriteria.getField().getComponentField());
    	
    	// Only the basic operator of the operator message is read.
    	BasicFieldOperator basicFieldOperator = buildBasicFieldOperator(abstractCriteria.getFieldOperator().getBasicFieldOperator());
    	
    	List<QueryComponentsProto.FieldCriteriaValue> values = abstractCriteria.getValueList();
    	
    	Object cpaValue;

    	// Shapes values like the non-multi-select branch of the criteria builder: two or more
    	// become an Object[], one is passed bare, and none makes get(0) throw.
    	if(values.size() > 1) {
    			
    			Object cpaValues[] = new Object[values.size()];
	    	
    			int index = 0;
    			
    			for(QueryComponentsProto.FieldCriteriaValue value : values) {
    			
    				// Each value may itself be a sub-query, so sub-queries can nest to any depth.
    				cpaValues[index++] = buildFieldCriteriaValueCPAObject(value);
    			}
    			
    			cpaValue = cpaValues;
    		}
    		else {
    			cpaValue = buildFieldCriteriaValueCPAObject(values.get(0));
    		}

    	return new SubQueryCriteria(componentField, cpaValue, basicFieldOperator);
    }
    
    /**
     * Builds a column-level Criteria tree. Inner nodes combine their converted children with
     * or/and, and a leaf becomes ZCCriteria.get on a Column, a value and the message's operator.
     * This path has no negation flag.
     */
    private Criteria buildMickeyCriteriaCPAObj(QueryComponentsProto.MickeyCriteria mickeyCriteria) throws DataProcessException {
    	
    	QueryComponentsProto.MickeyCriteria.RelOperator relOperator = mickeyCriteria.getRelOperator();
    	
    	if(!relOperator.equals(QueryComponentsProto.MickeyCriteria.RelOperator.NULL_REL_OPERATOR)) {
    	
    		// As in the FieldCriteria builder, both children are converted before the operator is
    		// checked.
    		Criteria leftCriteria = buildMickeyCriteriaCPAObj(mickeyCriteria.getLeftCriteria());
    		Criteria rightCriteria = buildMickeyCriteriaCPAObj(mickeyCriteria.getRightCriteria());
    	
    		switch(relOperator) {
    		
    			case OR : 
    				return leftCriteria.or(rightCriteria);
    				
    			case AND :
					return leftCriteria.and(rightCriteria);
					
				default:
					throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"Rel Operator in MickeyCriteria", relOperator});			
    		}
    	}
    	else if(mickeyCriteria.getMickeyCriterion() != null){
    		
    		// A leaf takes one of two forms, a MickeyColumn or a plain table alias and column
    		// alias, chosen by hasMickeyColumn.
    		QueryComponentsProto.MickeyCriterion mickeyCriterion = mickeyCriteria.getMickeyCriterion();
    		
    		Column column;
    		
    		Object value;
    		
    		if(mickeyCriterion.hasMickeyColumn()) {
    			QueryComponentsProto.MickeyColumn mickeyColumn = mickeyCriterion.getMickeyColumn();
    			
    			// MickeyColumn values may be database values or other columns, so a leaf can
    			// compare one column with another.
    			column = new Column(mickeyColumn.getTableAlias(), mickeyColumn.getColumnName());
    			
    			List<QueryComponentsProto.MickeyCriteriaValue> mickeyCriteriaValues = mickeyCriterion.getMickeyCriteriaValueList();
    			
    			// Two or more values become an Object[] in message order and a single value is
    			// passed bare; an empty list makes get(0) throw IndexOutOfBoundsException.
    			if(mickeyCriteriaValues.size() > 1) {
    				
    				Object[] valueArr = new Object[mickeyCriteriaValues.size()];
    				
    				int ind = 0;
    				
    				for(QueryComponentsProto.MickeyCriteriaValue mickeyCriteriaValue : mickeyCriteriaValues) {
    					
    					valueArr[ind++] = buildMickeyCriteriaValueCPAObject(mickeyCriteriaValue);
    				} 
    				// The cast to Object only widens the reference; value stays an Object[] at
    				// runtime.
    				value = (Object) valueArr;
    			}
    			else {
    				value = buildMickeyCriteriaValueCPAObject(mickeyCriteriaValues.get(0));
    			}
    		}
    		else {
    			// Without a MickeyColumn, the leaf uses its own table alias and column alias and
    			// accepts only plain DBValues.
    			column = new Column(mickeyCriterion.getTableAlias(), mickeyCriterion.getColumnAlias());
    			
    			List<QueryComponentsProto.DBValue> dbValues = mickeyCriterion.getValueList();
    			
    			// Follows the same shaping rule as the column branch, for DBValues only.
    			if(dbValues.size() > 1) {
    				
    				Object valueArr[] = new Object[dbValues.size()];
    				
    				int ind = 0;
    				
    				for(QueryComponentsProto.DBValue dbValue : dbValues) {
    					
    					valueArr[ind++] = buildDBValueCPAObject(dbValue);
    				}
    				value = (Object) valueArr;
    			}
    			else {
    				value = buildDBValueCPAObject(dbValues.get(0));
    			}
    		}
    		
    		// The operator from the message is passed on unchanged; this builder does not check
    		// it.
    		return ZCCriteria.get(column, value, mickeyCriterion.getOperator());
    	}
    	else {
    		throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of MickeyCriteria", mickeyCriteria});	
    	}	
    }
    
    /**
     * Converts one value into either a scalar, via buildDBValueCPAObject, or a Column built from a
     * table alias and column name.
     */
    private Object buildMickeyCriteriaValueCPAObject(QueryComponentsProto.MickeyCriteriaValue mickeyCriteriaValue) throws DataProcessException {
    
    	switch(mickeyCriteriaValue.getMickeyCriteriaValueCase()) {
    	
    		case DBVALUE : 
    			return buildDBValueCPAObject(mickeyCriteriaValue.getDbValue());
    			
    		case MICKEYCOLUMN : 
    			
    			QueryComponentsProto.MickeyColumn mickeyColumn = mickeyCriteriaValue.getMickeyColumn();
    			
    			return new Column(mickeyColumn.getTableAlias(), mickeyColumn.getColumnName());
    			
    		default:
    			
    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"MickeyCriteriaValue", mickeyCriteriaValue.getMickeyCriteriaValueCase()});
    	}
    }
    
    /**
     * Builds one sort key from a field and the ASEC/DESC enum; any other order value throws.
     */
    private SortField buildSortFieldCPAObj(QueryComponentsProto.SortField sortField) throws Exception {
    	
    	Field field = buildFieldCPAObj(sortField.getField());
    	
    	boolean isAsc;
    	
    	switch(sortField.getSortOrder()) {
    	
		    case ASEC:
			    // Boolean.TRUE unboxes into the primitive isAsc.
			    isAsc = Boolean.TRUE;
			    break;
			   
		    case DESC:
			    isAsc = Boolean.FALSE;
			    break;
			 
		    default:
		    	
    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"SortOrder in SortField", sortField.getSortOrder()});			
    	}
    	
    	return new SortField(field, isAsc);
    }
    
    /**
     * Accepts only LIVE_REPORT and BULK_DATA_PROCESSING; any other value, including UNRECOGNIZED,
     * throws.
     */
    private CPAEnums.CursorContext buildCursorContextCPAObj(QueryComponentsProto.QueryComponents.CursorContext cursorContext) throws DataProcessException {
    	
    	switch(cursorContext) {
    	
	    	case LIVE_REPORT:
	    		return CPAEnums.CursorContext.LIVE_REPORT;
	    		
	    	case BULK_DATA_PROCESSING:
	    		return CPAEnums.CursorContext.BULK_DATA_PROCESSING;
	    		
    		default:
    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"CursorContext", cursorContext});
    	}
    }
    
    /**
     * Converts each relation in message order into a Relation[] and wraps it in a
     * RelationshipPath; a path with no relations yields an empty array.
     */
    private RelationshipPath buildRelationshipPathCPAObj(QueryComponentsProto.RelationshipPath relPath) throws DataValidationException, LimitationException, DataProcessException {
    	
    	if(relPath == null) {
    		return null;
    	}
    	
    	List<QueryComponentsProto.Relation> protoRelations = relPath.getRelationsList();
    	
    	// Sized from getRelationsCount, which equals the list size, so the loop visits each
    	// relation exactly once.
    	Relation[] relations = new Relation[relPath.getRelationsCount()];
    	
    	// Order is kept, so relations[0] is the first relation in the message.
    	for(int index = 0; index < relations.length; index++) {
    		relations[index] = buildRelationCPAObj(protoRelations.get(index));
    	}
    	
    	return new RelationshipPath(relations);
    }
    
    /**
     * Builds one hop of a relationship path as a ModuleRelation or a FormRelation named by the
     * field name.
     */
    private Relation buildRelationCPAObj(QueryComponentsProto.Relation relation) throws DataProcessException {
    	
    	// -1 marks an absent child record store id
    	Long childRecordStoreId = relation.getChildRecordStoreId() == -1L ? null : Long.valueOf(relation.getChildRecordStoreId());
    	
    	// Both kinds receive the same id and field name; only the relation case decides the class.
    	// An id of 57 is passed as 57L, while an unset proto field reads as 0 and is passed as 0L,
    	// not null.
    	switch(relation.getRelationCase()) {
    	
	    	case MODULERELATION: 
	    		return new ModuleRelation(childRecordStoreId, relation.getFieldName());
	    		
	    	case FORMRELATION:
	    		return new FormRelation(childRecordStoreId, relation.getFieldName());
	    		
    		default:
    			
    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of Relation", relation.getRelationCase()});
    	}
    }
    
    /**
     * Picks the function family from the oneof; each family builder constructs its own parameters
     * and function enum.
     */
    private ExpressionField buildExpFunctionCPAObj(QueryComponentsProto.ExpFunction expFunction) throws Exception {
    	
    	switch(expFunction.getFunctionCase()) {
    	
    		case EXPDATE : 
    			return buildExpDateFunctionCPAObj(expFunction.getExpDate());
    			
    		case EXPTIME : 
    			return buildExpTimeFunctionCPAObj(expFunction.getExpTime());
    			
    		case EXPCHAR : 
    			return buildExpCharFunctionCPAObj(expFunction.getExpChar());
    			
    		case EXPADVANCED : 
    			return buildExpAdvancedFunctionCPAObj(expFunction.getExpAdvanced());
    			
    		default:
    			
    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of ExpFunction", expFunction.getFunctionCase()});
    	}
    }
    
    /**
     * Builds an arithmetic expression. The operation enum is mapped first, then a component field
     * becomes the left operand and either a component field or a number the right one. For
     * example, ADD with field Price and number 5 gives ExpOperation.getInstance(ADD, Price, 5).
     */
    private ExpressionField buildExpOperationCPAObj(QueryComponentsProto.ExpOperation expOperation) throws DataProcessException, LimitationException, DataValidationException {
    	
    	ExpressionField.Operation operationCpa;
    	
    	switch(expOperation.getOperation()) {
    	
    		case ADD : 
    			operationCpa = ExpressionField.Operation.ADD;
    			break;
    		case SUBTRACT :
    			operationCpa = ExpressionField.Operation.SUBTRACT;
    			break;
    		case MULTIPLY :
    			operationCpa = ExpressionField.Operation.MULTIPLY;
    			break;
    		case DIVIDE :
    			operationCpa = ExpressionField.Operation.DIVIDE;
    			break;
    		case MODULO :
    			operationCpa = ExpressionField.Operation.MODULO;
    			break;
			default:
				throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"ExpressionField Operation", expOperation.getOperation()});
    	}
    	
    	// The left operand is always a component field, never a number.
    	ComponentField lhsArg = buildComponentFieldCPAObj(expOperation.getLhsArg());
    	
    	Object rhsArg;
    	
    	// The right operand's type depends on the oneof; a number comes back as Integer, Long,
    	// Float or Double from buildNumberCPAObj.
    	switch(expOperation.getRhsArgCase()) {
    	
    		case RHSARGCOMPONENTFIELD : 
    			rhsArg = buildComponentFieldCPAObj(expOperation.getRhsArgComponentField());
    			break;
    		case RHSARGNUMBER : 
    			rhsArg = buildNumberCPAObj(expOperation.getRhsArgNumber());
    			break;
			default:
	    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"Expression Operation RHS", expOperation.getRhsArgCase()});  			
    	}
    	
    	return ExpOperation.getInstance(operationCpa, lhsArg, rhsArg);
    }
    
    /**
     * Builds a date part function, such as year or quarter, over one component field. A component
     * field set directly on the message takes precedence over the params message, and both routes
     * end in a DateFunctionParams wrapping one field.
     */
    private ExpressionField buildExpDateFunctionCPAObj(QueryComponentsProto.ExpDateFunction expDateFunction) throws Exception {
    	
    	DateFunctionParams dateFuncParamsCPAObj;
    	if(expDateFunction.hasComponentField()) {
    		QueryComponentsProto.ComponentField componentField = expDateFunction.getComponentField();
    		dateFuncParamsCPAObj = new DateFunctionParams(buildComponentFieldCPAObj(componentField));
    	}
    	else {
    		dateFuncParamsCPAObj = buildDateFunctionParamsCPAObj(expDateFunction.getDateFuncParams());
    	}
    	
    	ExpressionField.DateFunction dateFunction;
    	
    	// Drops the _D suffix of the proto constants, so QUARTER_D maps to DateFunction.QUARTER.
    	switch(expDateFunction.getDateFunc()) {
    	
    		case DAY_OF_WEEK_D : 
    			dateFunction = ExpressionField.DateFunction.DAY_OF_WEEK;
    			break;
    			
    		case DAY_OF_MONTH_D : 
    			dateFunction = ExpressionField.DateFunction.DAY_OF_MONTH;
    			break;
    			
    		case DAY_OF_YEAR_D : 
    			dateFunction = ExpressionField.DateFunction.DAY_OF_YEAR;
    			break;
    			
    		case YEAR_WEEK_D : 
    			dateFunction = ExpressionField.DateFunction.YEAR_WEEK;
    			break;
    			
    		case YEAR_D : 
    			dateFunction = ExpressionField.DateFunction.YEAR;
    			break;
    			
    		case QUARTER_D : 
    			dateFunction = ExpressionField.DateFunction.QUARTER;
    			break;
    			
    		case MONTH_D : 
    			dateFunction = ExpressionField.DateFunction.MONTH;
    			break;
    			
    		default: 
    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"ExpressionField.DateFunction", expDateFunction.getDateFunc()});    		
    	}
    	
    	return ExpFunction.getInstance(dateFunction, dateFuncParamsCPAObj);
    }
    
    /**
     * Unwraps the params message to its single component field.
     */
    private DateFunctionParams buildDateFunctionParamsCPAObj(QueryComponentsProto.DateFunctionParams dateFunctionParams) throws Exception {
    	
		ComponentField compField = buildComponentFieldCPAObj(dateFunctionParams.getCompField());
		return new DateFunctionParams(compField);
    }
    
    /**
     * The time counterpart of the date function builder: a direct component field wins over the
     * params message, and the _T-suffixed enum maps to HOUR, MINUTE or SECOND.
     */
    private ExpressionField buildExpTimeFunctionCPAObj(QueryComponentsProto.ExpTimeFunction expTimeFunction) throws Exception {
    	
    	TimeFunctionParams timeFuncParamsCPAObj;
    	
    	if(expTimeFunction.hasComponentField()) {
    		QueryComponentsProto.ComponentField componentField = expTimeFunction.getComponentField();
    		timeFuncParamsCPAObj = new TimeFunctionParams(buildComponentFieldCPAObj(componentField));
    	}
    	else {
    		timeFuncParamsCPAObj = buildTimeFunctionParamsCPAObj(expTimeFunction.getTimeFuncParams());
    	}
    	
    	ExpressionField.TimeFunction timeFunction;
    	
    	
    	switch(expTimeFunction.getTimeFunc()) {
	    	case HOUR_T : 
	    		timeFunction = ExpressionField.TimeFunction.HOUR;
	    		break;
	    		
	    	case MINUTE_T : 
	    		timeFunction = ExpressionField.TimeFunction.MINUTE;
	    		break;
	    		
	    	case SECOND_T : 
	    		timeFunction = ExpressionField.TimeFunction.SECOND;
	    		break;
	    	
			default:
				throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"ExpTimeFunction TimeFunction", expTimeFunction.getTimeFunc()});			
    	}
    	
    	return ExpFunction.getInstance(timeFunction, timeFuncParamsCPAObj);
    }
    
    /**
     * Unwraps the params message to its single component field.
     */
    private TimeFunctionParams buildTimeFunctionParamsCPAObj(QueryComponentsProto.TimeFunctionParams timeFunctionParams) throws Exception {
    	
		ComponentField compField = buildComponentFieldCPAObj(timeFunctionParams.getCompField());
		return new TimeFunctionParams(compField);
    }
    
    /**
     * Supports only FIRST_N_CHARS. The params are built before the function enum is checked, so a
     * bad params case throws first.
     */
    private ExpressionField buildExpCharFunctionCPAObj(QueryComponentsProto.ExpCharFunction expCharFunction) throws Exception {
    	
    	CharFunctionParams charFunctionParams = buildCharFuncParamsCPAObj(expCharFunction.getCharFuncParams());
    	
    	switch(expCharFunction.getCharFunc()) {
    	
	    	case FIRST_N_CHARS: 
	    		ExpressionField.CharFunction charFunction = ExpressionField.CharFunction.FIRST_N_CHARS;
	    		// Built through ExpressionField.getInstance, not the ExpFunction.getInstance used
	    		// by the other function families.
	    		return ExpressionField.getInstance(charFunction, charFunctionParams);
    	
			default:
				throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"ExpCharFunction", expCharFunction.getCharFunc()});			
    	}
    }
    
    /**
     * Accepts only the first-N-chars params case.
     */
    private CharFunctionParams buildCharFuncParamsCPAObj(QueryComponentsProto.CharFunctionParams charFuncParams) throws Exception {
    	
    	switch(charFuncParams.getParamsCase()) {
    	
    		case FIRSTNCHARSFUNCPARAMS : 
    			return buildFirstNCharsFuncParams(charFuncParams.getFirstNCharsFuncParams());
    		default:
    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"CharFunctionParams", charFuncParams.getParamsCase()});
    	}
    }
    
    /**
     * Pairs the field with the character count from the message; this method does not check the
     * count.
     */
    private FirstNCharsFunctionParams buildFirstNCharsFuncParams(QueryComponentsProto.FirstNCharsFunctionParams firstNCharsParams) throws Exception {
    	
    	ComponentField compField = buildComponentFieldCPAObj(firstNCharsParams.getCompField());
    	
    	int numOfCharacters = firstNCharsParams.getNumOfCharacters();
    	
    	return new FirstNCharsFunctionParams(compField, numOfCharacters);
    }
    
    /**
     * Builds a custom sort or great circle distance function. Params and function enum are
     * converted independently, and this method does not check that they match; the pair goes to
     * ExpFunction.getInstance as it is.
     */
    private ExpressionField buildExpAdvancedFunctionCPAObj(QueryComponentsProto.ExpAdvancedFunction expAdvancedFunction) throws DataProcessException, DataValidationException, LimitationException {

    	AdvancedFunctionParams advancedFunctionParams = buildAdvancedFuncParamsCPAObj(expAdvancedFunction.getAdvFuncParams());
    	
    	ExpressionField.AdvancedFunction advancedFunction;
    	
    	switch(expAdvancedFunction.getAdvFunc()) {
    	
	    	case CUSTOM_SORT: 
	    		advancedFunction = ExpressionField.AdvancedFunction.CUSTOM_SORT;
	    		break;
	    		
	    	case GREAT_CIRCLE_DISTANCE: 
	    		advancedFunction = ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE;
	    		break;
    	
			default:
				throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"ExpAdvancedFunction", expAdvancedFunction.getAdvFunc()});			
    	}
    	return ExpFunction.getInstance(advancedFunction, advancedFunctionParams);
    }
    
    /**
     * Dispatches on the params oneof to the great circle distance builder or the custom sort
     * builder.
     */
    private AdvancedFunctionParams buildAdvancedFuncParamsCPAObj(QueryComponentsProto.AdvancedFunctionParams advFuncArgs) throws DataProcessException, DataValidationException, LimitationException {

    	switch(advFuncArgs.getParamsCase()) {
    	
	    	case GREATCIRCLEDISTANCEPARAMS:
	    		return buildGreatCircleDistanceParamsCPAObj(advFuncArgs.getGreatCircleDistanceParams());
	    		
	    	case CUSTOMSORTPARAMS:
	    		return buildCustomSortParamsCPAObj(advFuncArgs.getCustomSortParams());
	    		
    		default:
    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"AdvancedFunctionParams", advFuncArgs.getParamsCase()});
    	}
    }
    
    /**
     * Builds a custom sort from one component field and an ordered list of values. Each value must
     * carry a DBValue, otherwise a DataValidationException is thrown, and the values keep message
     * order in the array.
     */
    private AdvancedFunctionParams buildCustomSortParamsCPAObj(QueryComponentsProto.CustomSortParams customSortParams) throws DataProcessException, LimitationException, DataValidationException {

    	ComponentField componentField = buildComponentFieldCPAObj(customSortParams.getCustomSortField());
    	List<QueryComponentsProto.CustomSortValue> customSortValues = customSortParams.getCustomSortValuesList();
    	
    	// Sized up front. Since index advances only on success and any failure throws, the array
    	// is fully filled whenever it is returned.
    	Object paramValues[] = new Object[customSortValues.size()];
    	
    	int index = 0;
    	
    	for(QueryComponentsProto.CustomSortValue customSortValue : customSortValues) {
    		if(customSortValue.hasDbValue()) {
				paramValues[index++] = buildDBValueCPAObject(customSortValue.getDbValue());
			}
			else {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"CustomSortValue", customSortValue});
			}
    	}
    	return new CustomSortParams(componentField, paramValues);
    }
    
    /**
     * Builds distance parameters from a centre point, two coordinate fields and an earth radius
     * unit; each centre coordinate may be any of the four number kinds.
     */
    private GreatCircleDistanceParams buildGreatCircleDistanceParamsCPAObj(QueryComponentsProto.GreatCircleDistanceParams greatCircleDistanceParams) throws DataProcessException, LimitationException, DataValidationException {

    	Number centerLatitude = buildNumberCPAObj(greatCircleDistanceParams.getCenterLatitude());
    	Number centerLongitude = buildNumberCPAObj(greatCircleDistanceParams.getCenterLongitude());
    	
    	// The casts require each converted field to be a FormField instance; anything else fails
    	// with ClassCastException before the unit is read.
    	FormField latitudeField = (FormField) buildComponentFieldCPAObj(greatCircleDistanceParams.getLatitudeField());
    	FormField longitudeField = (FormField) buildComponentFieldCPAObj(greatCircleDistanceParams.getLongitudeField());
    	
    	CPAEnums.RadiusOfEarthUnit radiusUnit;
    	
    	switch(greatCircleDistanceParams.getRadiusUnit()) {
    	
	    	case MILES: 
	    		radiusUnit = CPAEnums.RadiusOfEarthUnit.MILES;
	    		break;
	    		
	    	case KILOMETER:
	    		// KILOMETER in the message maps to the plural KILOMETERS constant.
	    		radiusUnit = CPAEnums.RadiusOfEarthUnit.KILOMETERS;
	    		break;
	    		
			default:
				throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"GreatCircleDistanceParams.RadiusUnit", greatCircleDistanceParams.getRadiusUnit()});			
    	}
    	
    	// The constructor argument order differs from the message: centre latitude, centre
    	// longitude, unit, then the latitude and longitude fields.
    	return new GreatCircleDistanceParams(centerLatitude, centerLongitude, radiusUnit, latitudeField, longitudeField);
    }
    
    /**
     * Resolves a field that may be a plain component field or a nested expression field, which is
     * how criteria and sort fields can refer to computed values.
     */
    private Field buildFieldCPAObj(QueryComponentsProto.Field field) throws Exception {

    	switch(field.getFieldCase()) {
    	
	    	case COMPONENTFIELD: 
	    		return buildComponentFieldCPAObj(field.getComponentField());
	    		
	    	case EXPRESSIONFIELD: 
	    		return buildExpressionFieldCPAObj(field.getExpressionField());
	    		
    		default:
    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"QueryComponentsProto.Field", field.getFieldCase()});
    	}
    }
    
    /**
     * Returns whichever number kind is set, boxed to its Java wrapper: an int of 5 becomes Integer
     * 5 and a double of 2.5 becomes Double 2.5. An unset number throws.
     */
    private Number buildNumberCPAObj(QueryComponentsProto.Number number) throws DataProcessException{
    	
    	switch(number.getNumCase()) {
    	
	    	case INTNUM : 
	    		return number.getIntNum();
	    		
	    	case LONGNUM : 
	    		return number.getLongNum();
	    		
	    	case FLOATNUM : 
	    		return number.getFloatNum();
	    		
	    	case DOUBLENUM : 
	    		return number.getDoubleNum();
	    		
	    	default:
				throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of Number", number.getNumCase()});
    	}
    }
    
    /**
     * Converts a date, time or timestamp value. Dates and timestamps are built from epoch
     * milliseconds, and times from hour, minute and second in one of two representations chosen by
     * the time type.
     */
    private Object buildDateAndTimeCPAObj(QueryComponentsProto.DateAndTime dateAndTime) throws DataProcessException {
    	
    	switch(dateAndTime.getDateAndTimeCase()) {
    	
	    	case DATE : 
	    		
	    		QueryComponentsProto.Date date = dateAndTime.getDate();
	    		
	    		// java.sql.Date keeps the milliseconds as given; this method does no time-of-day
	    		// truncation.
	    		return new Date(date.getDateInMillis());
	    		
	    	case TIME : 
	    		
	    		QueryComponentsProto.Time time = dateAndTime.getTime();
	    		
	    		switch(time.getTimeType()) {
	    			
		    		case DAM_TIME : 
		    			// DAM_TIME uses the imported datatype Time, built from hour, minute and
		    			// second.
		    			return Time.from(time.getHour(), time.getMin(), time.getSec());
		    		case SQL_TIME : 
		    			// LocalTime.of throws DateTimeException when the hour is outside 0-23 or
		    			// the minute or second outside 0-59, so 24:00:00 fails.
		    			return java.sql.Time.valueOf(LocalTime.of(time.getHour(), time.getMin(), time.getSec()));
		    			
		    		default:
		    			// Every branch of the inner switch returns or throws, so control never
		    			// falls through into DATETIMEINMILLIS.
		    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"QueryComponentsProto.Time.TimeType", time.getTimeType()});
	    					
	    		} 
	    		
	    	case DATETIMEINMILLIS : 
	    		// Built from epoch milliseconds, so 0 gives the epoch instant.
	    		return new Timestamp(dateAndTime.getDateTimeInMillis());
	    				
    		default:
    			throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"QueryComponentsProto.DateAndTime", dateAndTime.getDateAndTimeCase()});
    	}
    }
    
    /**
     * Rebuilds metaobject values from ids and names: a blueprint on a form, a transition within a
     * blueprint, a picklist option of a form component, or a select option of an integration
     * module field.
     */
    private Object buildModuleCompositeValueCPAObj(QueryComponentsProto.ModuleCompositeValue moduleCompValue) throws DataProcessException {
	
    	switch(moduleCompValue.getValueCase()) {
    	
    	
	    	case ZCMBLUEPRINT: 
	    		
	    		QueryComponentsProto.ZCMBlueprint blueprintProto = moduleCompValue.getZcmBluePrint();
	    		
	    		// The form id is boxed with Long.valueOf for ZCMForm and paired with the
	    		// blueprint's link name.
	    		return new ZCMBlueprint(new ZCMForm(Long.valueOf(blueprintProto.getZcmFrom().getFormId())), blueprintProto.getLinkName());
	    				
	    	case ZCMTRANSITION: 
	    		
	    		QueryComponentsProto.ZCMTransition transitionProto = moduleCompValue.getZcmTransition();
	    		
	    		QueryComponentsProto.ZCMBlueprint blueprintProtoObj = transitionProto.getZcmBlueprint(); 
	    		
	    		// The nested blueprint is built exactly as in the ZCMBLUEPRINT case, then wrapped
	    		// with the transition's own link name.
	    		ZCMBlueprint zcmBlueprint = new ZCMBlueprint(new ZCMForm(Long.valueOf(blueprintProtoObj.getZcmFrom().getFormId())), blueprintProtoObj.getLinkName());
	    		
	    		return new ZCMTransition(zcmBlueprint, transitionProto.getLinkName());
	    		
	    	case ZCMFORMPICKLISTOPTION: 
	    		
	    		QueryComponentsProto.ZCMFormPicklistOption formPicklistOptionProto = moduleCompValue.getZcmFormPicklistOption();
	    		
	    		// The choice value is kept as sent and tied to the form component id.
	    		return new ZCMFormPicklistOption(new ZCMFormComponent(Long.valueOf(formPicklistOptionProto.getZcmFormComponent().getFormCompId())),formPicklistOptionProto.getChoiceValue());
	    		
	    	case ZCMINTEGMODULESELECTFIELDOPTION: 
	    		
	    		QueryComponentsProto.ZCMIntegModuleSelectFieldOption zcmIntegModuleSelectFieldOptionProto = moduleCompValue.getZcmIntegModuleSelectFieldOption();
	    		
	    		// The option value is kept as sent and tied to the integration module field id.
	    		return new ZCMIntegModuleSelectFieldOption(new ZCMIntegModuleField(Long.valueOf(zcmIntegModuleSelectFieldOptionProto.getZcmIntegModuleField().getFieldId())), zcmIntegModuleSelectFieldOptionProto.getOptionValue());
	    		
	    	default:
	    		throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"ModuleCompositeValue", moduleCompValue.getValueCase()});
    	}
    }
}
