/*
 * Turns a protobuf QueryComponents message into the CPA query objects used by a cursor: a
 * RecordQuery, or a MockedRecordQuery when the message carries one, wrapped with a cursor context
 * in a QueryComponents. buildQueryComponentsCPAObj is the only public entry point. It reads the
 * message top-down and hands each nested part to a private builder, and these builders call one
 * another recursively for fields, expression fields, criteria trees, operators and literal values.
 * A oneof case or enum value that no builder recognises ends the whole build with an exception,
 * mostly DataProcessException, so a partly built query is never returned.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.IllegalArgumentException;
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
import com.zoho.creator.cpa.params.expressionfield.AdvancedFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.protobuf.QueryComponentsProto;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cursor.QueryComponents;
import com.zoho.creator.cpaunittest.mock.cpa.query.MockedRecordQuery;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Declares no instance fields, only the shared INSTANCE, so one builder object can serve every
 * caller without carrying state from one build into the next.
 */
public class QueryComponentsCPABuilderUtil {

	/**
	 * Created eagerly during class initialisation, so getInstance needs no locking and always
	 * returns this same object.
	 */
	private static final QueryComponentsCPABuilderUtil INSTANCE = new QueryComponentsCPABuilderUtil();
	
	/**
	 * Private so that the only instance is the one held in INSTANCE.
	 */
	private QueryComponentsCPABuilderUtil() {}
	
	public static QueryComponentsCPABuilderUtil getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Steps run in a fixed order: pick the query type, add select field sets, add expression
	 * fields, set criteria, add sort fields, then apply limit, batch size and DB sort order. The
	 * cursor context is converted last. Any builder that throws stops the method, and no
	 * QueryComponents is returned.
	 */
	public QueryComponents buildQueryComponentsCPAObj(QueryComponentsProto.QueryComponents queryComponents) throws DataProcessException, LimitationException, DataValidationException, IllegalArgumentException {
		// The form id from the message keys the record store, and that same store is given to
		// whichever query type is built below.
		FormRecordStore formRecordStore = new FormRecordStore(queryComponents.getFormId());
		RecordQuery recordQuery;
		// A mocked query gets its PK-fetch time limit and complex-query fetch limit from the
		// nested message. Otherwise a plain RecordQuery is built on the same store.
		if(queryComponents.hasMockedRecordQuery()) {
			recordQuery = buildMockedRecordQueryCPAObj(queryComponents.getMockedRecordQuery(),formRecordStore);
		}
		else {
			recordQuery = new RecordQuery(formRecordStore);
		}
		
		// Field sets are converted and added in message order, so the select list keeps the order
		// the sender used.
		for (QueryComponentsProto.ComponentFieldSet compFieldSet : queryComponents.getSelectFieldSetsList()) {
			ComponentFieldSet fieldSetCpa = buildComponentFieldSetCPAObj(compFieldSet);
			recordQuery.addSelectField(fieldSetCpa);
		}
		
		// Each expression field keeps its alias, which buildExpressionFieldCPAObj sets before the
		// field is added here.
		for (QueryComponentsProto.ExpressionField expressionField : queryComponents.getExpressionFieldsList()) {
			ExpressionField fieldCpa = buildExpressionFieldCPAObj(expressionField);
			recordQuery.addExpressionField(fieldCpa);
		}
		
		// Field criteria and Mickey criteria both go to setCriteria. When a message carries both,
		// the field-criteria call runs first and the Mickey-criteria call second.
		if(queryComponents.hasFieldCriteria()) {
			recordQuery.setCriteria(buildFieldCriteriaCPAObj(queryComponents.getFieldCriteria()));
		}
		
		if(queryComponents.hasCriteria()) {
			recordQuery.setCriteria(buildMickeyCriteriaCPAObj(queryComponents.getCriteria()));
		}
		
		// Sort fields are added in list order, so the first entry in the message is the first one
		// passed to addSortField.
		for (QueryComponentsProto.SortField sortField : queryComponents.getSortFieldsList()) {
			recordQuery.addSortField(buildSortFieldCPAObj(sortField));
		}
		// -1 means no limit, and setLimit is then never called. For example, a limit of 50 leads
		// to setLimit(50), while -1 leaves the query's own default in place.
		int limit = queryComponents.getLimit();
		if(limit != -1) {
			recordQuery.setLimit(limit);
		}
		
		// The batch size is always passed through, with no sentinel check, so fromIntValue alone
		// decides how the raw integer maps to a BatchSize.
		int batchSize = queryComponents.getBatchSize();
		recordQuery.setBatchSize(CPAEnums.BatchSize.fromIntValue(batchSize));
		
		// IGNORE skips setDBSortOrder entirely. ASCENDING passes true and DESCENDING passes false.
		if(!queryComponents.getDbSortOrder().equals(QueryComponentsProto.QueryComponents.DBSortOrder.IGNORE)) {
			boolean isAsc;
			switch (queryComponents.getDbSortOrder()) {
				case ASCENDING:
					isAsc = true;
					break;
				case DESCENDING:
					isAsc = false;
					break;
				// Reached only for a sort order other than IGNORE, ASCENDING or DESCENDING. It
				// throws the package's own IllegalArgumentException, not DataProcessException.
				default:
					throw new IllegalArgumentException("Unknown DB sort order given");
			}
			recordQuery.setDBSortOrder(isAsc);
		}
		
		// Only LIVE_REPORT and BULK_DATA_PROCESSING are accepted. Because this runs after the
		// query has been assembled, a bad context still discards all the work above.
		CPAEnums.CursorContext cursorContext = buildCursorContextCPAObj(queryComponents.getCursorContext());
		
		QueryComponents queryCompsObj = new QueryComponents(recordQuery, cursorContext);
		
		return queryCompsObj;
	}

	/**
	 * Copies only two settings from the message, the maximum time in milliseconds for fetching PKs
	 * and the complex-query PK fetch limit. The query is built on the store the caller already
	 * created.
	 */
	private MockedRecordQuery buildMockedRecordQueryCPAObj(QueryComponentsProto.MockedRecordQuery mockedRecordQueryProto, FormRecordStore formRecordStore) {
		MockedRecordQuery mockedRecordQuery = new MockedRecordQuery(formRecordStore);
		mockedRecordQuery.setMaxTimeLimitToFetchPKs(mockedRecordQueryProto.getMaxTimeLimitToFetchPKsInMillis());
		mockedRecordQuery.setComplexQueryPKFetchLimit(mockedRecordQueryProto.getComplexQueryPKFetchLimit());
		
		return mockedRecordQuery;
	}

	/**
	 * Builds a single column reference, optionally reached through a relationship path. It is
	 * shared by select expressions, sub-query criteria, expression operands and advanced-function
	 * parameters.
	 */
	private ComponentField buildComponentFieldCPAObj(QueryComponentsProto.ComponentField componentField) throws DataProcessException, LimitationException, DataValidationException {
		RelationshipPath relationshipPath = null;
		// Without a rel path the constructors receive null, which refers to a field on the base
		// form.
		if(componentField.hasRelPath()) {
			relationshipPath = buildRelationshipPathCPAObj(componentField.getRelPath());
		}
		
		// An unset oneof case falls to default and throws DataProcessException.
		switch (componentField.getComponentFieldCase()) {
			case MODULEFIELD:
				return new ModuleField(relationshipPath, componentField.getFieldName());
			case FORMFIELD:
				// A non-empty field name wins over the field id. For example, name "Email" gives
				// new FormField(path, "Email"), while an empty name falls back to
				// FormField.getInstance(path, fieldId).
				if(!componentField.getFieldName().isEmpty()) {
					return new FormField(relationshipPath, componentField.getFieldName());
				}
				return FormField.getInstance(relationshipPath, componentField.getFormField().getFieldId());
			default:
				throw new DataProcessException("Unknown Instance of ComponentField.");
		}
	}
	
	/**
	 * Same relationship-path handling as buildComponentFieldCPAObj, but for a group of fields
	 * selected together.
	 */
	private ComponentFieldSet buildComponentFieldSetCPAObj(QueryComponentsProto.ComponentFieldSet compFieldSet) throws DataValidationException, DataProcessException, LimitationException {
		RelationshipPath relationshipPath = null;
		if(compFieldSet.hasRelPath()) {
			relationshipPath = buildRelationshipPathCPAObj(compFieldSet.getRelPath());
		}
		
		switch (compFieldSet.getComponentFieldSetCase()) {
			case MODULEFIELDSET:
				// The repeated names field becomes a String[], and toArray(new String[0]) sizes
				// the array to the list.
				return new ModuleFieldSet(relationshipPath, compFieldSet.getFieldNamesList().toArray(new String[0]));
			case FORMFIELDSET:
				// A non-empty name list wins. Only when it is empty are the form component ids
				// used, as a Long[] in message order.
				if(!compFieldSet.getFieldNamesList().isEmpty()) {
					return new FormFieldSet(relationshipPath, compFieldSet.getFieldNamesList().toArray(new String[0]));
				}
				return FormFieldSet.getInstance(relationshipPath, compFieldSet.getFormFieldSet().getFormCompIdsList().toArray(new Long[0]));
			default:
				throw new DataProcessException("Unknown Instance of Component Field Set.");
		}
	}
	
	/**
	 * Builds either a function-based or an arithmetic expression, then sets the alias on whichever
	 * one was produced. The alias step therefore applies to both kinds.
	 */
	private ExpressionField buildExpressionFieldCPAObj(QueryComponentsProto.ExpressionField expressionField) throws DataProcessException, IllegalArgumentException, LimitationException, DataValidationException {
		ExpressionField expressionFieldCpa;
		switch (expressionField.getExpFieldCase()) {
			case EXPFUNCTION:
				expressionFieldCpa = buildExpFunctionCPAObj(expressionField.getExpFunction()); 
				break;
			case EXPOPERATION:
				expressionFieldCpa = buildExpOperationCPAObj(expressionField.getExpOperation());
				break;
			default:
				// An unset expression oneof throws here before any alias is applied.
				throw new DataProcessException("ExpField was not set in ExpFunction.");
		}
		expressionFieldCpa.setAlias(expressionField.getAlias());
		return expressionFieldCpa;
	}
	
	/**
	 * Builds a FieldCriteria tree recursively. A node is one of three kinds: an AND/OR of two
	 * sub-criteria, a constant TRUE/FALSE criteria, or a leaf that compares one field with values
	 * through an operator. The negated flag is applied to the node's result in every case.
	 */
	private FieldCriteria buildFieldCriteriaCPAObj(QueryComponentsProto.FieldCriteria fieldCriteriaProto) throws DataProcessException, IllegalArgumentException, LimitationException, DataValidationException {
		FieldCriteria fieldCriteria = null;
		
		QueryComponentsProto.FieldCriteria.RelOperator relOperator = fieldCriteriaProto.getRelOperator();
		// A set rel operator takes precedence over the other two node kinds. The left side is
		// built fully before the right. For example, (A AND B) OR C recurses into the AND node
		// first and then builds C.
		if(!relOperator.equals(QueryComponentsProto.FieldCriteria.RelOperator.NULL_REL_OPERATOR)) {
			FieldCriteria leftCriteria = buildFieldCriteriaCPAObj(fieldCriteriaProto.getLeftCriteria());
			FieldCriteria rightCriteria = buildFieldCriteriaCPAObj(fieldCriteriaProto.getRightCriteria());
			switch (relOperator) {
				case OR:
					fieldCriteria = leftCriteria.or(rightCriteria);
					break;
				case AND:
					fieldCriteria = leftCriteria.and(rightCriteria);
					break;
				default:
					throw new DataProcessException("Unknown Rel Operator in FieldCriteria.");
			}
		}
		else if(!fieldCriteriaProto.getDefaultCriteria().equals(QueryComponentsProto.FieldCriteria.DefaultCriteria.NULL_DEFAULT_CRITERIA)) {
			switch (fieldCriteriaProto.getDefaultCriteria()) {
				case TRUE_CRITERIA:
					fieldCriteria = FieldCriteria.TRUE_CRITERIA;
					break;
				case FALSE_CRITERIA:
					fieldCriteria = FieldCriteria.FALSE_CRITERIA;
					break;
				default:
					throw new DataProcessException("Unknown Instance of Default FieldCriteria.");
			}
		}
		else {
			// The leaf branch is reached when neither rel operator nor default criteria is set.
			QueryComponentsProto.AbstractCriteria abstractCriteria = fieldCriteriaProto.getAbstractCriteria();
			Field field = buildFieldCPAObj(abstractCriteria.getField());
			FieldOperator fieldOperator = buildFieldCriteriaOperator(abstractCriteria.getFieldOperator());
			List<QueryComponentsProto.FieldCriteriaValue> values =  abstractCriteria.getValueList();
			Object cpaValue = null;
			// The multi-select operators that take a collection of values (HAS_ANY, NOT_HAS_ANY,
			// HAS_ALL, NOT_HAS_ALL and the deprecated CONTAINS_ANY, NOT_CONTAINS_ANY, IN, NOT_IN,
			// IS, IS_NOT) always receive a List, even when there is only one value.
			if((fieldOperator instanceof MultiSelectFieldOperator) &&
					(MultiSelectOperator.HAS_ANY.equals(fieldOperator) || MultiSelectOperator.NOT_HAS_ANY.equals(fieldOperator) || MultiSelectOperator.HAS_ALL.equals(fieldOperator) || MultiSelectOperator.NOT_HAS_ALL.equals(fieldOperator) ||
							MultiSelectDeprecatedOperator.CONTAINS_ANY.equals(fieldOperator) || MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY.equals(fieldOperator) || MultiSelectDeprecatedOperator.IN.equals(fieldOperator) || 
							MultiSelectDeprecatedOperator.NOT_IN.equals(fieldOperator) || MultiSelectDeprecatedOperator.IS.equals(fieldOperator) || MultiSelectDeprecatedOperator.IS_NOT.equals(fieldOperator)))
			{
				// HAS_ANY and NOT_HAS_ANY with exactly one value that is a sub-query pass that
				// SubQueryCriteria directly instead of wrapping it in a List. With two plain
				// values they fall through to the List branch below.
				if((MultiSelectOperator.HAS_ANY.equals(fieldOperator) || MultiSelectOperator.NOT_HAS_ANY.equals(fieldOperator)) && 
						values.size() == 1 && values.get(0).hasSubQueryCriteria()) 
				{
					cpaValue = buildFieldCriteriaValueCPAObject(values.get(0));
				}
				else {
					List<Object> cpaValues = new ArrayList<>();
					for (QueryComponentsProto.FieldCriteriaValue value : values) {
						cpaValues.add(buildFieldCriteriaValueCPAObject(value));
					}
					cpaValue = cpaValues;
				}
			}
			else if(values.size() > 1) {
				Object[] cpaValues = new Object[values.size()];
				int index = 0;
				for (QueryComponentsProto.FieldCriteriaValue value : values) {
					cpaValues[index++] = buildFieldCriteriaValueCPAObject(value);
				}
				cpaValue = cpaValues;
			}
			else {
				// One value is passed unwrapped. An empty value list makes values.get(0) throw
				// IndexOutOfBoundsException.
				cpaValue = buildFieldCriteriaValueCPAObject(values.get(0));
			}
			fieldCriteria = new FieldCriteria(field, cpaValue, fieldOperator);
		}
		
		// Applied last, so negation wraps compound and constant nodes as well as leaves.
		if(fieldCriteriaProto.getNegated()) {
			fieldCriteria = fieldCriteria.negate();
		}
		return fieldCriteria;
	}
	
	/**
	 * Converts one literal into a plain Java value: String, a boxed Number, a date/time object or
	 * Boolean.
	 */
	private Object buildDBValueCPAObject(QueryComponentsProto.DBValue dbValue) throws DataProcessException {
		// The null flag is checked before the oneof, so a value marked null returns null whatever
		// else it carries.
		if(dbValue.getIsNull()) {
			return null;
		}
		
		Object obj = null;
		switch (dbValue.getCriteriaValueCase()) {
			case STRINGVALUE:
				obj = dbValue.getStringValue();
				break;
			case NUMBERVALUE:
				obj = buildNumberCPAObj(dbValue.getNumberValue());
				break;
			case DATEANDTIMEVALUE:
				obj = buildDateAndTimeCPAObj(dbValue.getDateAndTimeValue());
				break;
			case BOOLEANVALUE:
				obj = dbValue.getBooleanValue();
				break;
			default:
				throw new DataProcessException("Improper Instance of Value in Criteria.");
		}
		return obj;
	}

	/**
	 * A criteria value can be a literal, a nested sub-query, another field (for field-to-field
	 * comparison) or a module composite object. Each kind is handed to its own builder.
	 */
	private Object buildFieldCriteriaValueCPAObject(QueryComponentsProto.FieldCriteriaValue fieldCriteriaValue) throws DataProcessException, DataValidationException, LimitationException, IllegalArgumentException {
		switch (fieldCriteriaValue.getFieldCriteriaValueCase()) {
			case CRITERIAVALUE:
				return buildDBValueCPAObject(fieldCriteriaValue.getCriteriaValue());
			case SUBQUERYCRITERIA:
				return buildSubQueryCriteriaCPAObj(fieldCriteriaValue.getSubQueryCriteria());
			case FIELD:
				return buildFieldCPAObj(fieldCriteriaValue.getField());
			case MODULECOMPOSITEVALUE:
				return buildModuleCompositeValueCPAObj(fieldCriteriaValue.getModuleCompositeValue());
			default:
				throw new DataProcessException("Improper Instance of Value in FieldCriteria.");
		}
	}
	
	/**
	 * Dispatches on the oneof to one of five enum mappers. Date and time operators come back typed
	 * as BasicFieldOperator, and the two multi-select families come back as
	 * MultiSelectFieldOperator. buildFieldCriteriaCPAObj depends on that second type for its
	 * instanceof check.
	 */
	private FieldOperator buildFieldCriteriaOperator(QueryComponentsProto.FieldOperator fieldOperator) throws DataProcessException {
		switch (fieldOperator.getFieldOperatorCase()) {
			case BASICFIELDOPERATOR:
				return buildBasicFieldOperator(fieldOperator.getBasicFieldOperator());
			case DATEFIELDOPERATOR:
				return buildDateFieldOperator(fieldOperator.getDateFieldOperator());
			case TIMEFIELDOPERATOR:
				return buildTimeFieldOperator(fieldOperator.getTimeFieldOperator());
			case MULTISELECTOPERATOR:
				return buildMSOperator(fieldOperator.getMultiSelectOperator());
			case MULTISELECTDEPRECATEDOPERATOR:
				return buildMSDeprecatedOperator(fieldOperator.getMultiSelectDeprecatedOperator());
			default:
				throw new DataProcessException("Improper Instance of FieldOperator.");
		}
	}
	
	/**
	 * Maps each proto enum constant to the CPA constant of the same name, one to one. A new proto
	 * constant needs a matching case here, or it ends in DataProcessException.
	 */
	private BasicFieldOperator buildBasicFieldOperator(QueryComponentsProto.FieldOperator.BasicFieldOperator basicFieldOperator) throws DataProcessException {
		switch (basicFieldOperator) {
			case EQUAL:
				return BasicFieldOperator.EQUAL;
			case NOT_EQUAL:
				return BasicFieldOperator.NOT_EQUAL;
			case IN:
				return BasicFieldOperator.IN;
			case NOT_IN:
				return BasicFieldOperator.NOT_IN;
			case LIKE:
				return BasicFieldOperator.LIKE;
			case NOT_LIKE:
				return BasicFieldOperator.NOT_LIKE;
			case BETWEEN:
				return BasicFieldOperator.BETWEEN;
			case NOT_BETWEEN:
				return BasicFieldOperator.NOT_BETWEEN;
			case CONTAINS:
				return BasicFieldOperator.CONTAINS;
			case NOT_CONTAINS:
				return BasicFieldOperator.NOT_CONTAINS;
			case GREATER_THAN:
				return BasicFieldOperator.GREATER_THAN;
			case GREATER_EQUAL:
				return BasicFieldOperator.GREATER_EQUAL;
			case LESS_THAN:
				return BasicFieldOperator.LESS_THAN;
			case LESS_EQUAL:
				return BasicFieldOperator.LESS_EQUAL;
			case STARTS_WITH:
				return BasicFieldOperator.STARTS_WITH;
			case ENDS_WITH:
				return BasicFieldOperator.ENDS_WITH;
			case CASE_SENSITIVE_EQUAL:
				return BasicFieldOperator.CASE_SENSITIVE_EQUAL;
			case CASE_SENSITIVE_NOT_EQUAL:
				return BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL;
			case CASE_SENSITIVE_IN:
				return BasicFieldOperator.CASE_SENSITIVE_IN;
			case CASE_SENSITIVE_NOT_IN:
				return BasicFieldOperator.CASE_SENSITIVE_NOT_IN;
			case CASE_SENSITIVE_STARTS_WITH:
				return BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH;
			case CASE_SENSITIVE_ENDS_WITH:
				return BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH;
			default:
				throw new DataProcessException("Unknown BasicFieldOperator Operator in FieldCriteria.");
		}
	}
	
	/**
	 * Relative-date operators. The proto and CPA constants share names, and the result is typed as
	 * BasicFieldOperator so the caller can treat it like any basic operator.
	 */
	private BasicFieldOperator buildDateFieldOperator(QueryComponentsProto.FieldOperator.DateFieldOperator dateFieldOperator) throws DataProcessException {
		switch (dateFieldOperator) {
			case TODAY:
				return DateFieldOperator.TODAY;
			case TOMORROW:
				return DateFieldOperator.TOMORROW;
			case YESTERDAY:
				return DateFieldOperator.YESTERDAY;
			case NEXT_N_DAYS:
				return DateFieldOperator.NEXT_N_DAYS;
			case LAST_N_DAYS:
				return DateFieldOperator.LAST_N_DAYS;
			case LAST_YEAR:
				return DateFieldOperator.LAST_YEAR;
			case LAST_N_YEARS:
				return DateFieldOperator.LAST_N_YEARS;
			case CURRENT_YEAR:
				return DateFieldOperator.CURRENT_YEAR;
			case NEXT_YEAR:
				return DateFieldOperator.NEXT_YEAR;
			case NEXT_N_YEARS:
				return DateFieldOperator.NEXT_N_YEARS;
			case CURRENT_PREV_YEAR:
				return DateFieldOperator.CURRENT_PREV_YEAR;
			case CURRENT_NEXT_YEAR:
				return DateFieldOperator.CURRENT_NEXT_YEAR;
			case LAST_MONTH:
				return DateFieldOperator.LAST_MONTH;
			case LAST_N_MONTHS:
				return DateFieldOperator.LAST_N_MONTHS;
			case CURRENT_MONTH:
				return DateFieldOperator.CURRENT_MONTH;
			case NEXT_MONTH:
				return DateFieldOperator.NEXT_MONTH;
			case NEXT_N_MONTHS:
				return DateFieldOperator.NEXT_N_MONTHS;
			case CURRENT_PREV_MONTH:
				return DateFieldOperator.CURRENT_PREV_MONTH;
			case CURRENT_NEXT_MONTH:
				return DateFieldOperator.CURRENT_NEXT_MONTH;
			case LAST_WEEK:
				return DateFieldOperator.LAST_WEEK;
			case LAST_N_WEEKS:
				return DateFieldOperator.LAST_N_WEEKS;
			case CURRENT_WEEK:
				return DateFieldOperator.CURRENT_WEEK;
			case NEXT_WEEK:
				return DateFieldOperator.NEXT_WEEK;
			case NEXT_N_WEEKS:
				return DateFieldOperator.NEXT_N_WEEKS;
			case CURRENT_PREV_WEEK:
				return DateFieldOperator.CURRENT_PREV_WEEK;
			case CURRENT_NEXT_WEEK:
				return DateFieldOperator.CURRENT_NEXT_WEEK;
			default:
				throw new DataProcessException("Unknown DateFieldOperator Operator in FieldCriteria.");
		}
	}
	
	/**
	 * Relative-time operators, mapped by name and returned as BasicFieldOperator in the same way
	 * as the date operators.
	 */
	private BasicFieldOperator buildTimeFieldOperator(QueryComponentsProto.FieldOperator.TimeFieldOperator timeFieldOperator) throws DataProcessException {
		switch (timeFieldOperator) {
			case AFTER_NOON:
				return TimeFieldOperator.AFTER_NOON;
			case BEFORE_NOON:
				return TimeFieldOperator.BEFORE_NOON;
			case LAST_N_HOURS:
				return TimeFieldOperator.LAST_N_HOURS;
			case NEXT_N_HOURS:
				return TimeFieldOperator.NEXT_N_HOURS;
			case LAST_N_MINUTES:
				return TimeFieldOperator.LAST_N_MINUTES;
			case NEXT_N_MINUTES:
				return TimeFieldOperator.NEXT_N_MINUTES;
			case LAST_N_SECONDS:
				return TimeFieldOperator.LAST_N_SECONDS;
			case NEXT_N_SECONDS:
				return TimeFieldOperator.NEXT_N_SECONDS;
			default:
				throw new DataProcessException("Unknown TimeFieldOperator Operator in FieldCriteria.");
		}
	}
	
	/**
	 * The proto names carry an MS_ prefix, which is dropped in the CPA constants. For example,
	 * MS_HAS_ANY maps to MultiSelectOperator.HAS_ANY.
	 */
	private MultiSelectFieldOperator buildMSOperator(QueryComponentsProto.FieldOperator.MultiSelectOperator multiSelectOperator) throws DataProcessException {
		switch (multiSelectOperator) {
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
				throw new DataProcessException("Unknown MultiSelect Operator in FieldCriteria.");
		}
	}
	
	/**
	 * Same MS_ prefix convention as buildMSOperator, here mapping to the
	 * MultiSelectDeprecatedOperator constants.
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
				throw new DataProcessException("Unknown MultiSelectDeprecatedOperator in FieldCriteria.");
		}
	}
	
	/**
	 * A sub-query criteria reads only the component field and the basic operator from its abstract
	 * criteria. If the field oneof holds an expression field instead, the default component field
	 * that comes back has no case set and ends in DataProcessException.
	 */
	private SubQueryCriteria buildSubQueryCriteriaCPAObj(QueryComponentsProto.SubQueryCriteria subQueryCriteria) throws DataProcessException, LimitationException, DataValidationException, IllegalArgumentException {
		QueryComponentsProto.AbstractCriteria abstractCriteria = subQueryCriteria.getAbstractCriteria();
		
		ComponentField componentField = buildComponentFieldCPAObj(abstractCriteria.getField().getComponentField());
		BasicFieldOperator basicFieldOperator = buildBasicFieldOperator(abstractCriteria.getFieldOperator().getBasicFieldOperator());
		List<QueryComponentsProto.FieldCriteriaValue> values =  abstractCriteria.getValueList();
		Object cpaValue;
		// Values are shaped as in a plain leaf, with an Object[] for several and the bare value
		// for one, but without the multi-select List handling. An empty list again fails at
		// values.get(0).
		if(values.size() > 1) {
			Object[] cpaValues = new Object[values.size()];
			int index = 0;
			for (QueryComponentsProto.FieldCriteriaValue value : values) {
				cpaValues[index++] = buildFieldCriteriaValueCPAObject(value);
			}
			cpaValue = cpaValues;
		}
		else {
			cpaValue = buildFieldCriteriaValueCPAObject(values.get(0));
		}
		
		// Values may themselves be sub-queries, through buildFieldCriteriaValueCPAObject, so
		// sub-queries can nest.
		return new SubQueryCriteria(componentField, cpaValue, basicFieldOperator);
	}
	
	/**
	 * Builds a raw database Criteria keyed by table and column aliases rather than CPA fields.
	 * Like field criteria, it is either an AND/OR of two recursively built sides or a single
	 * criterion.
	 */
	private Criteria buildMickeyCriteriaCPAObj(QueryComponentsProto.MickeyCriteria mickeyCriteria) throws DataProcessException, DataValidationException, LimitationException {
		QueryComponentsProto.MickeyCriteria.RelOperator relOperator = mickeyCriteria.getRelOperator();
		if(!relOperator.equals(QueryComponentsProto.MickeyCriteria.RelOperator.NULL_REL_OPERATOR)) {
			Criteria leftCriteria = buildMickeyCriteriaCPAObj(mickeyCriteria.getLeftCriteria());
			Criteria rightCriteria = buildMickeyCriteriaCPAObj(mickeyCriteria.getRightCriteria());
			switch (relOperator) {
			case OR:
				return leftCriteria.or(rightCriteria);
			case AND:
				return leftCriteria.and(rightCriteria);
			default:
				throw new DataProcessException("Unknown Rel Operator in FieldCriteria.");
			}
		}
		else if(mickeyCriteria.getMickeyCriterion() != null) {
			QueryComponentsProto.MickeyCriterion mickeyCriterion = mickeyCriteria.getMickeyCriterion();
			List<QueryComponentsProto.DBValue> values =  mickeyCriterion.getValueList();
			Object cpaValue;
			// Several values become an Object[] in message order and one value is passed
			// unwrapped. Each value goes through buildDBValueCPAObject, so a value flagged null
			// becomes a Java null.
			if(values.size() > 1) {
				Object[] cpaValues = new Object[values.size()];
				int index = 0;
				for (QueryComponentsProto.DBValue value : values) {
					cpaValues[index++] = buildDBValueCPAObject(value);
				}
				cpaValue = cpaValues;
			}
			else {
				cpaValue = buildDBValueCPAObject(values.get(0));
			}
			// The column is identified by the table alias and column alias pair. The operator is
			// passed through exactly as it appears in the message, with no mapping.
			return CDACriteria.get(new Column(mickeyCriterion.getTableAlias(), mickeyCriterion.getColumnAlias()), cpaValue, mickeyCriterion.getOperator());
		}
		else {
			throw new DataProcessException("Improper Instance of FieldCriteria.");
		}
	}
	
	/**
	 * The field can be a component or an expression field. It is built before the sort order is
	 * checked, so an invalid field fails first.
	 */
	private SortField buildSortFieldCPAObj(QueryComponentsProto.SortField sortField) throws DataProcessException, IllegalArgumentException, LimitationException, DataValidationException {
		Field field = buildFieldCPAObj(sortField.getField());
		boolean isAsc;
		switch (sortField.getSortOrder()) {
			// ASEC gives ascending (true) and DESC gives descending (false). Any other value
			// throws.
			case ASEC:
				isAsc = Boolean.TRUE;
				break;
			case DESC:
				isAsc = Boolean.FALSE;
				break;
			default:
				throw new DataProcessException("Improper SortOrder in Sortfield is given.");
		}
		return new SortField(field, isAsc);
	}
	
	/**
	 * Only two contexts are accepted. Any other enum value ends the build with
	 * DataProcessException.
	 */
	private CPAEnums.CursorContext buildCursorContextCPAObj(QueryComponentsProto.QueryComponents.CursorContext cursorContext) throws DataProcessException {
		switch (cursorContext) {
			case LIVE_REPORT:
				return CPAEnums.CursorContext.LIVE_REPORT;
			case BULK_DATA_PROCESSING:
				return CPAEnums.CursorContext.BULK_DATA_PROCESSING;
			default:
				throw new DataProcessException("Improper CursorContext is given.");
		}
	}
	
	/**
	 * The array is sized from the relation count and filled in list order, because each relation
	 * steps from the previous record store. An empty relation list gives a path with a zero-length
	 * array.
	 */
	private RelationshipPath buildRelationshipPathCPAObj(QueryComponentsProto.RelationshipPath relPath) throws DataValidationException, LimitationException, DataProcessException {
		if(relPath == null) {
			return null;
		}
		List<QueryComponentsProto.Relation> protoRelations = relPath.getRelationsList();
		Relation[] relations = new Relation[relPath.getRelationsCount()];
		
		for(int index = 0; index < relations.length; ++index) {
			relations[index] = buildRelationCPAObj(protoRelations.get(index));
		}
		
		return new RelationshipPath(relations);
	}
	
	private Relation buildRelationCPAObj(QueryComponentsProto.Relation relation) throws DataProcessException {
		// -1 means no child record store, and the relation receives null. For example, 42 becomes
		// the Long 42, and -1 becomes null.
		Long childRecordStoreId = relation.getChildRecordStoreId() == -1l ? null : relation.getChildRecordStoreId();
		switch (relation.getRelationCase()) {
			case MODULERELATION:
				return new ModuleRelation(childRecordStoreId, relation.getFieldName());
			case FORMRELATION:
				// As with fields, a non-empty name wins, and otherwise the form relation's field
				// id is used.
				if(!relation.getFieldName().isEmpty()) {
					return new FormRelation(childRecordStoreId, relation.getFieldName());
				}
				return new FormRelation(childRecordStoreId, relation.getFormRelation().getFieldId());
			default:
				throw new DataProcessException("Unknown instance of Relation.");
		}
	}
	
	/**
	 * Dispatches to the date, time or advanced function builder. An unset function oneof throws
	 * DataProcessException.
	 */
	private ExpressionField buildExpFunctionCPAObj(QueryComponentsProto.ExpFunction expFunction) throws DataProcessException, DataValidationException, LimitationException, IllegalArgumentException {
		switch (expFunction.getFunctionCase()) {
			case EXPDATE:
				return buildExpDateFunctionCPAObj(expFunction.getExpDate());
			case EXPTIME:
				return buildExpTimeFunctionCPAObj(expFunction.getExpTime());
			case EXPADVANCED:
				return buildExpAdvancedFunctionCPAObj(expFunction.getExpAdvanced());
			default:
				throw new DataProcessException("Function was not set in ExpFunction");
		}
	}
	
	/**
	 * The operation is resolved before either argument is built, so an invalid operation fails
	 * before any field is converted.
	 */
	private ExpressionField buildExpOperationCPAObj(QueryComponentsProto.ExpOperation expOperation) throws DataProcessException, LimitationException, DataValidationException {
		ExpressionField.Operation operationCpa;
		switch (expOperation.getOperation()) {
			case ADD:
				operationCpa = ExpressionField.Operation.ADD;
				break;
			case SUBTRACT:
				operationCpa = ExpressionField.Operation.SUBTRACT;
				break;
			case MULTIPLY:
				operationCpa = ExpressionField.Operation.MULTIPLY;
				break;
			case DIVIDE:
				operationCpa = ExpressionField.Operation.DIVIDE;
				break;
			case MODULO:
				operationCpa = ExpressionField.Operation.MODULO;
				break;
			default:
				throw new DataProcessException("Invalid Operation was read from ExpOperation");
		}
		
		// The left argument is always a component field. The right argument may be another
		// component field or a numeric literal, so a + 5 and a + b are both possible.
		ComponentField lhsArg = buildComponentFieldCPAObj(expOperation.getLhsArg());
		Object rhsArg;
		switch (expOperation.getRhsArgCase()) {
			case RHSARGCOMPONENTFIELD:
				rhsArg = buildComponentFieldCPAObj(expOperation.getRhsArgComponentField());
				break;
			case RHSARGNUMBER:
				rhsArg = buildNumberCPAObj(expOperation.getRhsArgNumber());
				break;
			default:
				throw new DataProcessException("RhsArg was not set in ExpOperation");
		}
		return ExpOperation.getInstance(operationCpa, lhsArg, rhsArg);
	}
	
	/**
	 * The argument field is built before the date function is mapped, so a bad argument is
	 * reported ahead of a bad function value.
	 */
	private ExpressionField buildExpDateFunctionCPAObj(QueryComponentsProto.ExpDateFunction expDateFunction) throws DataProcessException, DataValidationException, LimitationException {
		ComponentField dateArgs = buildComponentFieldCPAObj(expDateFunction.getDateArgs());
		ExpressionField.DateFunction dateFunction;
		switch (expDateFunction.getDateFunc()) {
			case DAY_OF_WEEK_D:
				dateFunction = ExpressionField.DateFunction.DAY_OF_WEEK;
				break;
			case DAY_OF_MONTH_D:
				dateFunction = ExpressionField.DateFunction.DAY_OF_MONTH;
				break;
			case DAY_OF_YEAR_D:
				dateFunction = ExpressionField.DateFunction.DAY_OF_YEAR;
				break;
			case YEAR_WEEK_D:
				dateFunction = ExpressionField.DateFunction.YEAR_WEEK;
				break;
			case YEAR_D:
				dateFunction = ExpressionField.DateFunction.YEAR;
				break;
			case QUARTER_D:
				dateFunction = ExpressionField.DateFunction.QUARTER;
				break;
			case MONTH_D:
				dateFunction = ExpressionField.DateFunction.MONTH;
				break;
			default:
				throw new DataProcessException("Invalid DateFunction was read from ExpDateFunction");
		}
		return ExpFunction.getInstance(dateFunction, dateArgs);
	}
	
	/**
	 * The time argument is built first, then HOUR_T, MINUTE_T or SECOND_T is mapped to the
	 * matching TimeFunction.
	 */
	private ExpressionField buildExpTimeFunctionCPAObj(QueryComponentsProto.ExpTimeFunction expTimeFunction) throws DataProcessException, DataValidationException, LimitationException {
		ComponentField dateArgs = buildComponentFieldCPAObj(expTimeFunction.getTimeArgs());
		ExpressionField.TimeFunction timeFunction;
		switch (expTimeFunction.getTimeFunc()) {
			case HOUR_T:
				timeFunction = ExpressionField.TimeFunction.HOUR;
				break;
			case MINUTE_T:
				timeFunction = ExpressionField.TimeFunction.MINUTE;
				break;
			case SECOND_T:
				timeFunction = ExpressionField.TimeFunction.SECOND;
				break;
			default:
				throw new DataProcessException("Invalid TimeFunction was read from ExpTimeFunction");
		}
		return ExpFunction.getInstance(timeFunction, dateArgs);
	}
	
	/**
	 * Parameters are built before the function enum is checked. Nothing shown here checks that the
	 * parameter kind matches the chosen function.
	 */
	private ExpressionField buildExpAdvancedFunctionCPAObj(QueryComponentsProto.ExpAdvancedFunction expAdvancedFunction) throws DataProcessException, IllegalArgumentException, DataValidationException, LimitationException {
		AdvancedFunctionParams advancedFunctionParams = buildAdvancedFuncParamsCPAObj(expAdvancedFunction.getAdvFuncArgs());
		ExpressionField.AdvancedFunction advancedFunction;
		switch (expAdvancedFunction.getAdvFunc()) {
			case CUSTOM_SORT:
				advancedFunction = ExpressionField.AdvancedFunction.CUSTOM_SORT;
				break;
			case GREAT_CIRCLE_DISTANCE:
				advancedFunction = ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE;
				break;
			default:
				throw new DataProcessException("Invalid AdvancedFunction was read from ExpAdvancedFunction");
		}
		return ExpFunction.getInstance(advancedFunction, advancedFunctionParams);
	}
	
	/**
	 * The params oneof decides which parameter object is built, either great-circle distance or
	 * custom sort.
	 */
	private AdvancedFunctionParams buildAdvancedFuncParamsCPAObj(QueryComponentsProto.AdvancedFunctionParams advFuncArgs) throws DataProcessException, DataValidationException, LimitationException, IllegalArgumentException {
		switch (advFuncArgs.getParamsCase()) {
			case GREATCIRCLEDISTANCEPARAMS:
				return buildGreatCircleDistanceParamsCPAObj(advFuncArgs.getGreatCircleDistanceParams());
			case CUSTOMSORTPARAMS:
				return buildCustomSortParamsCPAObj(advFuncArgs.getCustomSortParams());
			default:
				throw new DataProcessException("Params was not set in AdvancedFunctionParams");
		}
	}
	
	/**
	 * The custom sort values keep their message order in the params array. For example, values
	 * "High" and "Low" become new Object[]{"High", "Low"}.
	 */
	private AdvancedFunctionParams buildCustomSortParamsCPAObj(QueryComponentsProto.CustomSortParams customSortParams) throws DataProcessException, LimitationException, DataValidationException, IllegalArgumentException {
		ComponentField componentField = buildComponentFieldCPAObj(customSortParams.getCustomSortField());
		List<QueryComponentsProto.CustomSortValue> customSortValues = customSortParams.getCustomSortValuesList();
		Object[] paramValues = new Object[customSortValues.size()];
		int index=0;
		for (QueryComponentsProto.CustomSortValue customSortValue : customSortValues) {
			// Any entry without a DB value throws IllegalArgumentException, so a returned array
			// never has unfilled slots.
			if(customSortValue.hasDbValue()) {
				paramValues[index++] = buildDBValueCPAObject(customSortValue.getDbValue());
			}
			else {
				throw new IllegalArgumentException("Given instance of Value is not known");
			}
		}
		return new CustomSortParams(componentField, paramValues);
	}
	
	/**
	 * The center coordinates can be any of the four number kinds. Both coordinate fields are cast
	 * to FormField, so a module field in either position throws ClassCastException.
	 */
	private GreatCircleDistanceParams buildGreatCircleDistanceParamsCPAObj(QueryComponentsProto.GreatCircleDistanceParams greatCircleDistanceParams) throws DataProcessException, LimitationException, DataValidationException {
		Number centerLatitude = buildNumberCPAObj(greatCircleDistanceParams.getCenterLatitude());
		Number centerLongitude = buildNumberCPAObj(greatCircleDistanceParams.getCenterLongitude());
		FormField latitudeField = (FormField) buildComponentFieldCPAObj(greatCircleDistanceParams.getLatitudeField());
		FormField longitudeField = (FormField) buildComponentFieldCPAObj(greatCircleDistanceParams.getLongitudeField());
		CPAEnums.RadiusOfEarthUnit radiusUnit;
		// The proto enum KILOMETER maps to the CPA constant KILOMETERS, and MILES maps to MILES.
		switch (greatCircleDistanceParams.getRadiusUnit()) {
			case MILES:
				radiusUnit = CPAEnums.RadiusOfEarthUnit.MILES;
				break;
			case KILOMETER:
				radiusUnit = CPAEnums.RadiusOfEarthUnit.KILOMETERS;
				break;
			default:
				throw new DataProcessException("Invalid RadiusOfEarthUnit was read from GreatCircleParams");
		}
		return new GreatCircleDistanceParams(centerLatitude, centerLongitude, radiusUnit, latitudeField, longitudeField);
	}
	
	/**
	 * A field is either a component field or an expression field. Because expression fields
	 * contain component fields, this recursion lets criteria and sort fields use computed values.
	 */
	private Field buildFieldCPAObj(QueryComponentsProto.Field field) throws DataProcessException, DataValidationException, LimitationException, IllegalArgumentException {
		switch (field.getFieldCase()) {
			case COMPONENTFIELD:
				return buildComponentFieldCPAObj(field.getComponentField());
			case EXPRESSIONFIELD:
				return buildExpressionFieldCPAObj(field.getExpressionField());
			default:
				throw new DataProcessException("Unknown instance of Field.");
		}
	}
	
	/**
	 * Returns the matching boxed type: int becomes Integer, long becomes Long, float becomes Float
	 * and double becomes Double. No widening happens, so a value of 3 sent as INTNUM stays an
	 * Integer.
	 */
	private Number buildNumberCPAObj(QueryComponentsProto.Number number) throws DataProcessException {
		switch (number.getNumCase()) {
			case INTNUM:
				return number.getIntNum();
			case LONGNUM:
				return number.getLongNum();
			case FLOATNUM:
				return number.getFloatNum();
			case DOUBLENUM:
				return number.getDoubleNum();
			default:
				throw new DataProcessException("Number was not set");
		}
	}
	
	/**
	 * DATE gives a java.sql.Date from epoch milliseconds. TIME gives a Time built from hour,
	 * minute and second. DATETIMEINMILLIS gives a java.sql.Timestamp from epoch milliseconds.
	 */
	private Object buildDateAndTimeCPAObj(QueryComponentsProto.DateAndTime dateAndTime) throws DataProcessException {
		switch (dateAndTime.getDateAndTimeCase()) {
			case DATE:
				QueryComponentsProto.Date date = dateAndTime.getDate();
				return new Date(date.getDateInMillis());
			case TIME:
				QueryComponentsProto.Time time = dateAndTime.getTime();
				return Time.from(time.getHour(), time.getMin(), time.getSec());
			case DATETIMEINMILLIS:
				return new Timestamp(dateAndTime.getDateTimeInMillis());
			default:
				throw new DataProcessException("Time was not set");
		}
	}
	
	/**
	 * Each branch builds its nested objects fresh from the message. A blueprint is built from its
	 * form id and link name, a transition builds its own blueprint before adding its link name,
	 * and a picklist option is built from a form component id and choice value.
	 */
	private Object buildModuleCompositeValueCPAObj(QueryComponentsProto.ModuleCompositeValue moduleCompValue) throws DataProcessException {
		switch (moduleCompValue.getValueCase()) {
		case ZCMBLUEPRINT:
			QueryComponentsProto.ZCMBlueprint blueprintProto = moduleCompValue.getZcmBluePrint();
			ZCMForm zcmForm = new ZCMForm(blueprintProto.getZcmFrom().getFormId());
			return new ZCMBlueprint(zcmForm, blueprintProto.getLinkName());
		case ZCMTRANSITION:
			QueryComponentsProto.ZCMTransition transitionProto = moduleCompValue.getZcmTransition();
			QueryComponentsProto.ZCMBlueprint blueprintProtoObj = transitionProto.getZcmBlueprint();
			ZCMBlueprint zcmBlueprint = new ZCMBlueprint(new ZCMForm(blueprintProtoObj.getZcmFrom().getFormId()), blueprintProtoObj.getLinkName());
			return new ZCMTransition(zcmBlueprint, transitionProto.getLinkName());
		case ZCMFORMPICKLISTOPTION:
			QueryComponentsProto.ZCMFormPicklistOption formPicklistOptionProto = moduleCompValue.getZcmFormPicklistOption();
			ZCMFormComponent zcmFormComponent = new ZCMFormComponent(formPicklistOptionProto.getZcmFormComponent().getFormCompId());
			return new ZCMFormPicklistOption(zcmFormComponent, formPicklistOptionProto.getChoiceValue());
		default:
			throw new DataProcessException("Unknown instance of Module Composite Value Given.");
		}
	}
}
