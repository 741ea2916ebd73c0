/*
 * Converts a protobuf QueryComponents message into the objects a cursor runs: a RecordQuery bound
 * to the message's form and a cursor context, both wrapped in QueryComponents.
 * buildQueryComponentsCPAObj is the only public entry point. It reads the message in a fixed order
 * (select field sets, expression fields, field criteria, Mickey criteria, sort fields, limit,
 * batch size, DB sort order, cursor context) and hands each sub-message to a private builder.
 * Those builders call one another recursively, because fields can hold expressions, criteria form
 * binary AND/OR trees, and criteria values can themselves be fields or subqueries. Unmapped oneof
 * cases and enum values raise DataProcessException with INVALID_VALUE_IS_GIVEN and a label naming
 * the part; custom sort values without a DB value raise DataValidationException instead.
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
 * Stateless singleton that keeps no fields besides INSTANCE. Callers reach it through getInstance
 * because the constructor is private.
 */
public class QueryComponentsCPABuilderUtil {
  private static final QueryComponentsCPABuilderUtil INSTANCE = new QueryComponentsCPABuilderUtil();

  private QueryComponentsCPABuilderUtil() {

  }

  public static QueryComponentsCPABuilderUtil getInstance() {
    return INSTANCE;
  }

  /**
   * Builds the RecordQuery step by step and returns it paired with the converted cursor context.
   * Any conversion error propagates as one of the declared exceptions, so callers never receive a
   * partially built QueryComponents. The order of the steps below follows the order in which the
   * message fields are read.
   */
  public QueryComponents buildQueryComponentsCPAObj(QueryComponentsProto.QueryComponents queryComponents) 
      throws DataProcessException, LimitationException, DataValidationException {
    FormRecordStore formRecordStore = new FormRecordStore(queryComponents.getFormId());

    RecordQuery recordQuery;
    // The mocked branch copies two PK-fetch limits from the message onto the query. Either branch
    // binds the query to the same FormRecordStore, which is built from the message's form id.
    if (queryComponents.hasMockedRecordQuery()) {
      //To set specific parameters only used in UT
      recordQuery = buildMockedRecordQueryCPAObj(queryComponents.getMockedRecordQuery(), formRecordStore); 
    } else {
      recordQuery = new RecordQuery(formRecordStore);
    }

    // Select field sets are added in message order. Each set carries its own optional relationship
    // path, so one query can select from the base form and from related stores.
    for (QueryComponentsProto.ComponentFieldSet compFieldSet : queryComponents.getSelectFieldSetsList()) {
      ComponentFieldSet fieldSetCpa = buildComponentFieldSetCPAObj(compFieldSet);
      recordQuery.addSelectField(fieldSetCpa);
    }

    // Expression fields are added after the plain selects, each already carrying its alias from
    // buildExpressionFieldCPAObj.
    for (QueryComponentsProto.ExpressionField expressionField : queryComponents.getExpressionFieldsList()) {
      ExpressionField fieldCpa = buildExpressionFieldCPAObj(expressionField);
      recordQuery.addExpressionField(fieldCpa);
    }

    // The two criteria kinds are checked independently. A message carrying both results in two
    // setCriteria calls: the FieldCriteria tree first, then the Mickey Criteria.
    if (queryComponents.hasFieldCriteria()) {
      recordQuery.setCriteria(buildFieldCriteriaCPAObj(queryComponents.getFieldCriteria()));
    }
    if (queryComponents.hasCriteria()) {
      recordQuery.setCriteria(buildMickeyCriteriaCPAObj(queryComponents.getCriteria()));
    }

    for (QueryComponentsProto.SortField sortField : queryComponents.getSortFieldsList()) {
      recordQuery.addSortField(buildSortFieldCPAObj(sortField));
    }

    // -1 is the sentinel for "no limit", and in that case setLimit is never called. Any other
    // value, including 0, is passed through unchanged.
    int limit = queryComponents.getLimit();
    if(limit != -1) {
      recordQuery.setLimit(limit);
    }

    // The raw int is passed to CPAEnums.BatchSize.fromIntValue on every call, so the enum decides
    // how an unknown size is handled.
    int batchSize = queryComponents.getBatchSize();
    recordQuery.setBatchSize(CPAEnums.BatchSize.fromIntValue(batchSize));

    // IGNORE leaves the query's DB sort order untouched. ASCENDING maps to true and DESCENDING to
    // false, and any other enum value falls into the default branch and throws.
    if (!queryComponents.getDbSortOrder().equals(QueryComponentsProto.QueryComponents.DBSortOrder.IGNORE)) {
      boolean isAsc;
      switch(queryComponents.getDbSortOrder()) {
        case ASCENDING:
          isAsc = Boolean.TRUE;
          break;
        case DESCENDING:
          isAsc = Boolean.FALSE;
          break;
        default:
          throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
            new Object[]{"DB Sort Order", queryComponents.getDbSortOrder()});
      }
      recordQuery.setDBSortOrder(isAsc);
    }

    // The cursor context is converted last. An unmapped value therefore throws only after all the
    // query work above, and that query is discarded.
    CPAEnums.CursorContext cursorContext = buildCursorContextCPAObj(queryComponents.getCursorContext());

    return new QueryComponents(recordQuery, cursorContext);
  }

  /**
   * The mocked query takes the max time to fetch PKs (in milliseconds) and the complex-query PK
   * fetch limit straight from the message, with no range checks here.
   */
  private MockedRecordQuery buildMockedRecordQueryCPAObj(QueryComponentsProto.MockedRecordQuery mockedRecordQueryProto, FormRecordStore formRecordStore) {
    MockedRecordQuery mockedRecordQuery = new MockedRecordQuery(formRecordStore);

    mockedRecordQuery.setMaxTimeLimitToFetchPKs(mockedRecordQueryProto.getMaxTimeLimitToFetchPKsInMillis());
    mockedRecordQuery.setComplexQueryPKFetchLimit(mockedRecordQueryProto.getComplexQueryPKFetchLimit());

    return mockedRecordQuery;
  }
  
  /**
   * The relationship path is optional; when it is absent the field is resolved with a null path.
   * The oneof case then picks the field type. A module field is always looked up by name. A form
   * field is looked up by name when a name is given, and otherwise by numeric id: an empty name
   * with field id 42 becomes FormField.getInstance(path, 42L).
   */
  private ComponentField buildComponentFieldCPAObj(QueryComponentsProto.ComponentField componentField) 
    throws DataProcessException, LimitationException, DataValidationException {

    RelationshipPath relationshipPath = null;
    if (componentField.hasRelPath()) {
      relationshipPath = buildRelationshipPathCPAObj(componentField.getRelPath());
    }

    switch (componentField.getComponentFieldCase()) {
      case MODULEFIELD:
        return new ModuleField(relationshipPath, componentField.getFieldName());
      case FORMFIELD:
        if (!componentField.getFieldName().isEmpty()) {
          return new FormField(relationshipPath, componentField.getFieldName());
        }
        return FormField.getInstance(relationshipPath, Long.valueOf(componentField.getFormField().getFieldId()));
      default:
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"instance of ComponentField", componentField.getClass().getName()});
    }
  }

  /**
   * Follows the same choice as buildComponentFieldCPAObj, but for sets. A module set always uses
   * the name list. A form set uses the names when the list is non-empty, and otherwise the form
   * component ids: no names and ids [11, 12] give FormFieldSet.getInstance(path, {11L, 12L}).
   */
  private ComponentFieldSet buildComponentFieldSetCPAObj(QueryComponentsProto.ComponentFieldSet compFieldSet) 
    throws DataValidationException, DataProcessException, LimitationException {

    RelationshipPath relationshipPath = null;
    if (compFieldSet.hasRelPath()) {
      relationshipPath = buildRelationshipPathCPAObj(compFieldSet.getRelPath());
    }

    switch(compFieldSet.getComponentFieldSetCase()) {
      case MODULEFIELDSET:
        return new ModuleFieldSet(relationshipPath, 
          compFieldSet.getFieldNamesList().toArray(new String[0]));
      case FORMFIELDSET:
        if (!compFieldSet.getFieldNamesList().isEmpty()) {
          return new FormFieldSet(relationshipPath, 
                compFieldSet.getFieldNamesList().toArray(new String[0]));
        }
        return FormFieldSet.getInstance(relationshipPath, 
          compFieldSet.getFormFieldSet().getFormCompIdsList().toArray(new Long[0]));
      default:
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"ComponentFieldSet", compFieldSet.getComponentFieldSetCase()});
    }
  }

  /**
   * The oneof chooses between a function (date, time or advanced) and an arithmetic operation.
   * Whichever object is built, the message's alias is then set on it.
   */
  private ExpressionField buildExpressionFieldCPAObj(QueryComponentsProto.ExpressionField expressionField) 
    throws DataProcessException, LimitationException, DataValidationException {

    ExpressionField expressionFieldCpa;

    switch (expressionField.getExpFieldCase()) {
      case EXPFUNCTION:
        expressionFieldCpa = buildExpFunctionCPAObj(expressionField.getExpFunction());
        break;
      case EXPOPERATION:
        expressionFieldCpa = buildExpOperationCPAObj(expressionField.getExpOperation());
        break;
      default: 
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"instance of ExpressionField", expressionField.getClass().getName()});
    }
    expressionFieldCpa.setAlias(expressionField.getAlias());
     
    return expressionFieldCpa;
  }


  /**
   * Rebuilds a criteria tree recursively. A node whose RelOperator is not NULL_REL_OPERATOR is an
   * inner node: both children are built, left before right, and then joined with or/and. A node
   * with NULL_REL_OPERATOR is a leaf, which is either a constant TRUE/FALSE criteria or a
   * field-operator-value test. Nesting depth in the message equals recursion depth here.
   */
  private FieldCriteria buildFieldCriteriaCPAObj(QueryComponentsProto.FieldCriteria fieldCriteriaProto) throws DataProcessException, LimitationException, DataValidationException {
    QueryComponentsProto.FieldCriteria.RelOperator relOperator = fieldCriteriaProto.getRelOperator();

    FieldCriteria fieldCriteria = null;
    if (!relOperator.equals(QueryComponentsProto.FieldCriteria.RelOperator.NULL_REL_OPERATOR)) {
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
          throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
              new Object[]{"Rel Operator in FieldCriteria", relOperator});
      }
    } else {
      // A default criteria takes precedence over the abstract criteria at a leaf. When it is set,
      // the abstract criteria is not read at all.
      if (!fieldCriteriaProto.getDefaultCriteria().equals(QueryComponentsProto.FieldCriteria.DefaultCriteria.NULL_DEFAULT_CRITERIA)) {
        switch (fieldCriteriaProto.getDefaultCriteria()) {
          case TRUE_CRITERIA:
            fieldCriteria = FieldCriteria.TRUE_CRITERIA;
            break;
          case FALSE_CRITERIA:
            fieldCriteria = FieldCriteria.FALSE_CRITERIA;
            break;
          default:
            throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                new Object[]{"Default FieldCriteria", fieldCriteriaProto.getDefaultCriteria()});
        }
      } else {
        // Leaf test: the field (a component or expression field), the operator, and the value list
        // are converted independently, then combined into one FieldCriteria.
        QueryComponentsProto.AbstractCriteria abstractCriteria = fieldCriteriaProto.getAbstractCriteria();

        Field field = buildFieldCPAObj(abstractCriteria.getField());

        FieldOperator fieldOperator = buildFieldCriteriaOperator(abstractCriteria.getFieldOperator());

        Object cpaValue;

        // The Java shape of the value depends on the operator and the value count. The set-style
        // multi-select operators listed below get a List. Otherwise, more than one value gives an
        // Object[] and exactly one value gives the bare object. For example, EQUAL with ["x"]
        // gives "x", IN with three values gives an Object[3], and HAS_ALL with one value gives a
        // List of size 1.
        List<QueryComponentsProto.FieldCriteriaValue> values =  abstractCriteria.getValueList();
        // Only these ten set-style multi-select operators take the list path. Other multi-select
        // operators, such as IS_EMPTY or HAS, fall through to the count-based branches below.
        if (fieldOperator instanceof MultiSelectFieldOperator && (MultiSelectOperator.HAS_ANY.equals(fieldOperator) || MultiSelectOperator.NOT_HAS_ANY.equals(fieldOperator) || MultiSelectOperator.HAS_ALL.equals(fieldOperator) 
        || MultiSelectOperator.NOT_HAS_ALL.equals(fieldOperator) || MultiSelectDeprecatedOperator.CONTAINS_ANY.equals(fieldOperator) || MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY.equals(fieldOperator) 
        || MultiSelectDeprecatedOperator.IN.equals(fieldOperator) || MultiSelectDeprecatedOperator.NOT_IN.equals(fieldOperator) 
        || MultiSelectDeprecatedOperator.IS.equals(fieldOperator) || MultiSelectDeprecatedOperator.IS_NOT.equals(fieldOperator))) {

          // HAS_ANY and NOT_HAS_ANY with exactly one value that is a subquery pass the
          // SubQueryCriteria on its own rather than wrapped in a list. The same operators with two
          // values, or with one literal value, still produce a List.
          if((MultiSelectOperator.HAS_ANY.equals(fieldOperator) || MultiSelectOperator.NOT_HAS_ANY.equals(fieldOperator)) && values.size() == 1 && values.get(0).hasSubQueryCriteria()) {
            cpaValue = buildFieldCriteriaValueCPAObject(values.get(0));
          }
          else {
            List<Object> cpaValues = new ArrayList<>();
            for(QueryComponentsProto.FieldCriteriaValue value: values) {
              cpaValues.add(buildFieldCriteriaValueCPAObject(value));
            }
            cpaValue = cpaValues;
          }
          
        }
        else if(values.size() > 1) {
          Object[] cpaValues = new Object[values.size()];
          int index = 0;
          for(QueryComponentsProto.FieldCriteriaValue value: values) {
            cpaValues[index++] = buildFieldCriteriaValueCPAObject(value);
          }
          cpaValue = cpaValues;
        }
        else {
          // This branch needs at least one value: on an empty list, get(0) throws
          // IndexOutOfBoundsException.
          cpaValue = buildFieldCriteriaValueCPAObject(values.get(0));
        }
 
        fieldCriteria = new FieldCriteria(field, cpaValue, fieldOperator);
      }
    }

    // Negation is applied after the node is fully built. A negated AND node therefore negates the
    // whole conjunction, not only its children.
    if (fieldCriteriaProto.getNegated() == true) {
      fieldCriteria = fieldCriteria.negate();
    }

    return fieldCriteria;
  }

  /**
   * The isNull flag is checked before the oneof, so a DBValue marked null yields Java null
   * whatever payload it also carries. Otherwise the result is a String, a Number subtype, a
   * date/time object or a Boolean.
   */
  private Object buildDBValueCPAObject(QueryComponentsProto.DBValue dbValue) throws DataProcessException {
    if(dbValue.getIsNull()) {
      return null;
    }
    Object cpaValue;
    switch(dbValue.getCriteriaValueCase()) {
      case STRINGVALUE:
        cpaValue = dbValue.getStringValue();
        break;
      case NUMBERVALUE:
        cpaValue = buildNumberCPAObj(dbValue.getNumberValue());
        break;
      case DATEANDTIMEVALUE:
        cpaValue = buildDateAndTimeCPAObj(dbValue.getDateAndTimeValue());
        break;
      case BOOLEANVALUE:
        cpaValue = dbValue.getBooleanValue();
        break;
      default:
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"Value in Criteria", dbValue.getCriteriaValueCase()});
    } 
    return cpaValue; 
  }

  /**
   * A criteria value can be a literal DB value, a nested subquery, another field (which compares
   * field to field), or a module composite value. The subquery and field cases recurse back into
   * the builders of this class.
   */
  private Object buildFieldCriteriaValueCPAObject(QueryComponentsProto.FieldCriteriaValue fieldCriteriaValue) throws DataProcessException, DataValidationException, LimitationException {
    Object cpaValue;
    switch(fieldCriteriaValue.getFieldCriteriaValueCase()) {
      case CRITERIAVALUE:
        cpaValue = buildDBValueCPAObject(fieldCriteriaValue.getCriteriaValue());
        break;
      case SUBQUERYCRITERIA:
        cpaValue = buildSubQueryCriteriaCPAObj(fieldCriteriaValue.getSubQueryCriteria());
        break;
      case FIELD:
        cpaValue = buildFieldCPAObj(fieldCriteriaValue.getField());
        break;
      case MODULECOMPOSITEVALUE:
        cpaValue = buildModuleCompositeValueCPAObj(fieldCriteriaValue.getModuleCompositeValue());
        break;
      default:
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"FieldCriteriaValue", fieldCriteriaValue.getFieldCriteriaValueCase()});
    } 
    return cpaValue;
  }

  /**
   * Dispatches on the oneof to the builder for each operator family. The date and time families
   * come back typed as BasicFieldOperator, and the two multi-select families as
   * MultiSelectFieldOperator.
   */
  private FieldOperator buildFieldCriteriaOperator(QueryComponentsProto.FieldOperator fieldOperator) throws DataProcessException {
    switch (fieldOperator.getFieldOperatorCase()){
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
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"FieldOperator", fieldOperator.getFieldOperatorCase()});
    }
  }

  /**
   * One-to-one mapping from each protobuf enum constant to the BasicFieldOperator constant of the
   * same name. Any constant not listed here throws.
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
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"BasicFieldOperator", basicFieldOperator});
    }
  }



  /**
   * The return type is BasicFieldOperator, so DateFieldOperator constants are assignable to it and
   * flow through the same FieldCriteria path as basic operators.
   */
  private BasicFieldOperator buildDateFieldOperator(QueryComponentsProto.FieldOperator.DateFieldOperator dateFieldOperator)  throws DataProcessException {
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
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"DateFieldOperator", dateFieldOperator});
    }
  }

  /**
   * Same pattern as the date operators. TimeFieldOperator constants are returned under the
   * BasicFieldOperator type, and any constant not listed throws.
   */
  private BasicFieldOperator buildTimeFieldOperator(QueryComponentsProto.FieldOperator.TimeFieldOperator timeFieldOperator)  throws DataProcessException {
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
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"TimeFieldOperator", timeFieldOperator});
    }
  }

  /**
   * The protobuf constants carry an MS_ prefix, which is dropped in the MultiSelectOperator
   * constants they map to; for example, MS_HAS_ANY becomes HAS_ANY.
   */
  private MultiSelectFieldOperator buildMSOperator(QueryComponentsProto.FieldOperator.MultiSelectOperator multiSelectOperator)  throws DataProcessException {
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
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"MultiSelectOperator", multiSelectOperator});
    }
  }

  /**
   * Maps the MS_-prefixed protobuf constants to MultiSelectDeprecatedOperator. Six of these
   * constants (IS, IS_NOT, IN, NOT_IN, CONTAINS_ANY, NOT_CONTAINS_ANY) trigger the List value
   * shape in buildFieldCriteriaCPAObj.
   */
  private MultiSelectFieldOperator buildMSDeprecatedOperator(QueryComponentsProto.FieldOperator.MultiSelectDeprecatedOperator multiSelectDeprecatedOperator)  throws DataProcessException {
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
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"MultiSelectDeprecatedOperator", multiSelectDeprecatedOperator});
    }
  }

  /**
   * A subquery condition is narrower than a FieldCriteria leaf. Its field is read directly as a
   * component field and its operator directly as a basic operator, with no oneof dispatch for
   * either. The values use the count rule: two or more give an Object[], and one gives the bare
   * object. An empty value list fails at get(0).
   */
  private SubQueryCriteria buildSubQueryCriteriaCPAObj(QueryComponentsProto.SubQueryCriteria subQueryCriteria) throws DataProcessException, LimitationException, DataValidationException {
    QueryComponentsProto.AbstractCriteria abstractCriteria = subQueryCriteria.getAbstractCriteria();

    ComponentField componentField = buildComponentFieldCPAObj(abstractCriteria.getField().getComponentField());

    BasicFieldOperator basicFieldOperator = buildBasicFieldOperator(abstractCriteria.getFieldOperator().getBasicFieldOperator());

    Object cpaValue;
    List<QueryComponentsProto.FieldCriteriaValue> values =  abstractCriteria.getValueList();
    if(values.size() > 1) {
      Object[] cpaValues = new Object[values.size()];
      int index = 0;
      for(QueryComponentsProto.FieldCriteriaValue value: values) {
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
   * Mirrors buildFieldCriteriaCPAObj for Criteria objects. Inner nodes recurse left then right and
   * combine with or/and. A leaf becomes a single column criterion built from table and column
   * aliases. Unlike FieldCriteria, this path has no negation flag and no TRUE/FALSE constants.
   */
  private Criteria buildMickeyCriteriaCPAObj(QueryComponentsProto.MickeyCriteria mickeyCriteria) throws DataProcessException, DataValidationException, LimitationException {
    QueryComponentsProto.MickeyCriteria.RelOperator relOperator = mickeyCriteria.getRelOperator();

    if (!relOperator.equals(QueryComponentsProto.MickeyCriteria.RelOperator.NULL_REL_OPERATOR)) {
      Criteria leftCriteria = buildMickeyCriteriaCPAObj(mickeyCriteria.getLeftCriteria());

      Criteria rightCriteria = buildMickeyCriteriaCPAObj(mickeyCriteria.getRightCriteria());

      switch (relOperator) {
        case OR:
          return leftCriteria.or(rightCriteria);
        case AND:
          return leftCriteria.and(rightCriteria);
        default:
          throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
              new Object[]{"Rel Operator in MickeyCriteria", relOperator});
      }
    }

    // Leaf values here are DBValues only, never fields or subqueries. Two or more values become an
    // Object[], and a single value is passed bare. An empty list fails at get(0).
    if (mickeyCriteria.getMickeyCriterion() != null) {
      QueryComponentsProto.MickeyCriterion mickeyCriterion = mickeyCriteria.getMickeyCriterion();
      List<QueryComponentsProto.DBValue> values = mickeyCriterion.getValueList();
      Object cpaValue;
      if(values.size() > 1) {
        Object[] cpaValues = new Object[values.size()];
        int index = 0;
        for(QueryComponentsProto.DBValue value: values) {
          cpaValues[index++] = buildDBValueCPAObject(value);
        }
        cpaValue = cpaValues;
      } 
      else {
        cpaValue = buildDBValueCPAObject(values.get(0));
      }
      
      // The column is addressed by table alias and column alias. The operator is passed to
      // ZCCriteria.get exactly as carried in the message, with no mapping step.
      return ZCCriteria.get(new Column(mickeyCriterion.getTableAlias(), 
        mickeyCriterion.getColumnAlias()), cpaValue, mickeyCriterion.getOperator());  
    }

    throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
        new Object[]{"instance of MickeyCriteria", mickeyCriteria});
  }

  /**
   * The sort target can be a component field or an expression field. The proto constant ASEC means
   * ascending and DESC means descending; any other value throws.
   */
  private SortField buildSortFieldCPAObj(QueryComponentsProto.SortField sortField) throws DataProcessException, LimitationException, DataValidationException {
    Field field = buildFieldCPAObj(sortField.getField());

    boolean isAsc;
    switch(sortField.getSortOrder()) {
      case ASEC:
        isAsc = Boolean.TRUE;
        break;
      case DESC:
        isAsc = Boolean.FALSE;
        break;
      default:
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"SortOrder in SortField", sortField.getSortOrder()});
    }

    return new SortField(field, isAsc);    
  }

  /**
   * Only LIVE_REPORT and BULK_DATA_PROCESSING are accepted; any other context throws.
   */
  private CPAEnums.CursorContext buildCursorContextCPAObj(QueryComponentsProto.QueryComponents.CursorContext cursorContext) throws DataProcessException {
    switch(cursorContext) {
      case LIVE_REPORT:
        return CPAEnums.CursorContext.LIVE_REPORT;
      case BULK_DATA_PROCESSING:
        return CPAEnums.CursorContext.BULK_DATA_PROCESSING;
      default:
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"CursorContext", cursorContext});
    }
  }

  /**
   * Relations are converted in list order into an array sized from the relation count. Index 0 is
   * the first hop away from the base store, and an empty list gives a path with no relations.
   */
  private RelationshipPath buildRelationshipPathCPAObj(QueryComponentsProto.RelationshipPath relPath) throws DataValidationException, LimitationException, DataProcessException {
    if (relPath == null) {
      return null;
    }
    List<QueryComponentsProto.Relation> protoRelations = relPath.getRelationsList();

    Relation[] relations = new Relation[relPath.getRelationsCount()];
    for (int index = 0; index < relations.length; index++) {
      relations[index] = buildRelationCPAObj(protoRelations.get(index));
    }

    return new RelationshipPath(relations);
  }

  private Relation buildRelationCPAObj(QueryComponentsProto.Relation relation) throws DataProcessException {

    // -1 marks a relation without a child record store
    Long childRecordStoreId = (relation.getChildRecordStoreId() == -1L) ? null : Long.valueOf(relation.getChildRecordStoreId());
    // A module relation always resolves by field name. A form relation resolves by name when one
    // is given, and otherwise by the numeric field id from the form-relation payload.
    switch (relation.getRelationCase()) {
      case MODULERELATION:
        return new ModuleRelation(childRecordStoreId, relation.getFieldName());
      case FORMRELATION:
        if (!relation.getFieldName().isEmpty()) {
          return new FormRelation(childRecordStoreId, relation.getFieldName());
        }

        return new FormRelation(childRecordStoreId, Long.valueOf(relation.getFormRelation().getFieldId()));
      default:
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"instance of Relation", relation.getRelationCase()});
    }
  }



  /**
   * Dispatches on the function oneof to the date, time or advanced builder. Each of those builders
   * returns an object obtained from ExpFunction.getInstance.
   */
  private ExpressionField buildExpFunctionCPAObj(QueryComponentsProto.ExpFunction expFunction) throws DataProcessException, DataValidationException, LimitationException {
    switch (expFunction.getFunctionCase()) {
      case EXPDATE:
        return buildExpDateFunctionCPAObj(expFunction.getExpDate());
      case EXPTIME:
        return buildExpTimeFunctionCPAObj(expFunction.getExpTime());
      case EXPADVANCED:
        return buildExpAdvancedFunctionCPAObj(expFunction.getExpAdvanced());
      default:
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"instance of ExpFunction", expFunction.getFunctionCase()});
    }
  }

  /**
   * The operator is mapped first, so an unknown operation throws before either argument is
   * converted. The left argument is always a component field. The right argument is either another
   * component field or a number. For example, MULTIPLY with a price field and an int 2 gives
   * ExpOperation.getInstance(MULTIPLY, priceField, Integer 2).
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
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"ExpressionField Operation", expOperation.getOperation()});
    }

    ComponentField lhsArg = buildComponentFieldCPAObj(expOperation.getLhsArg());

    Object rhsArg;
    // The right-hand side is stored as Object because it holds either a ComponentField or a Number
    // subtype, depending on the oneof.
    switch (expOperation.getRhsArgCase()) {
      case RHSARGCOMPONENTFIELD:
        rhsArg = buildComponentFieldCPAObj(expOperation.getRhsArgComponentField());
        break;
      case RHSARGNUMBER:
        rhsArg = buildNumberCPAObj(expOperation.getRhsArgNumber());
        break;
      default:
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"Expression Operation RHS", expOperation.getRhsArgCase()});
    }

    return ExpOperation.getInstance(operationCpa, lhsArg, rhsArg);
  }

  /**
   * The argument field is converted before the function enum is mapped. An invalid argument
   * therefore fails before an invalid function constant is noticed.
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
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"ExpressionField.DateFunction", expDateFunction.getDateFunc()});
    }

    return ExpFunction.getInstance(dateFunction, dateArgs);
  }

  /**
   * The time argument is held in dateArgs and converted before the function enum is mapped.
   * HOUR_T, MINUTE_T and SECOND_T map to HOUR, MINUTE and SECOND.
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
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"ExpTimeFunction TimeFunction", expTimeFunction.getTimeFunc()});
    }

    return ExpFunction.getInstance(timeFunction, dateArgs);
  }

  /**
   * The params are converted before the function enum, and the two are chosen from separate
   * message fields. Nothing here checks that, for example, CUSTOM_SORT arrives with custom sort
   * params.
   */
  private ExpressionField buildExpAdvancedFunctionCPAObj(QueryComponentsProto.ExpAdvancedFunction expAdvancedFunction) throws DataProcessException, DataValidationException, LimitationException {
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
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"ExpAdvancedFunction", expAdvancedFunction.getAdvFunc()});
    }


    return ExpFunction.getInstance(advancedFunction, advancedFunctionParams);

  }


  /**
   * Selects the params builder from the params oneof; a case with no builder throws.
   */
  private AdvancedFunctionParams buildAdvancedFuncParamsCPAObj(QueryComponentsProto.AdvancedFunctionParams advFuncArgs) throws DataProcessException, DataValidationException, LimitationException {
    switch (advFuncArgs.getParamsCase()) {
      case GREATCIRCLEDISTANCEPARAMS:
        return buildGreatCircleDistanceParamsCPAObj(advFuncArgs.getGreatCircleDistanceParams());
      case CUSTOMSORTPARAMS:
        return buildCustomSortParamsCPAObj(advFuncArgs.getCustomSortParams());
      default:
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"AdvancedFunctionParams", advFuncArgs.getParamsCase()});
    }
  }

  /**
   * Each sort value must carry a DB value, and a missing one raises DataValidationException rather
   * than DataProcessException. Values keep their message order in paramValues. A DBValue flagged
   * null stores a null entry in the array.
   */
  private AdvancedFunctionParams buildCustomSortParamsCPAObj(QueryComponentsProto.CustomSortParams customSortParams) throws DataProcessException, LimitationException, DataValidationException {

    ComponentField componentField = buildComponentFieldCPAObj(customSortParams.getCustomSortField());

    List<QueryComponentsProto.CustomSortValue> customSortValues = customSortParams.getCustomSortValuesList();

    Object[] paramValues = new Object[customSortValues.size()];
    int index = 0;
    for (QueryComponentsProto.CustomSortValue customSortValue: customSortValues) {
      if (customSortValue.hasDbValue()) {
        paramValues[index] = buildDBValueCPAObject(customSortValue.getDbValue());
        index++;
      }
      else {
        throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"CustomSortValue", customSortValue});
      }
    }
    return new CustomSortParams(componentField, paramValues);
  }



  /**
   * The centre coordinates are Numbers built from the message, so they can be Integer, Long, Float
   * or Double.
   */
  private GreatCircleDistanceParams buildGreatCircleDistanceParamsCPAObj(QueryComponentsProto.GreatCircleDistanceParams greatCircleDistanceParams) throws DataProcessException, LimitationException, DataValidationException {
    Number centerLatitude = buildNumberCPAObj(greatCircleDistanceParams.getCenterLatitude());
    Number centerLongitude = buildNumberCPAObj(greatCircleDistanceParams.getCenterLongitude());
    // Both coordinate fields must resolve to form fields. A module field here fails the cast with
    // ClassCastException.
    FormField latitudeField = (FormField)buildComponentFieldCPAObj(greatCircleDistanceParams.getLatitudeField());
    FormField longitudeField = (FormField)buildComponentFieldCPAObj(greatCircleDistanceParams.getLongitudeField());

    // The proto constant KILOMETER maps to the RadiusOfEarthUnit constant KILOMETERS, and MILES
    // maps to MILES.
    CPAEnums.RadiusOfEarthUnit radiusUnit;
    switch(greatCircleDistanceParams.getRadiusUnit()) {
      case MILES:
        radiusUnit = CPAEnums.RadiusOfEarthUnit.MILES;
        break;
      case KILOMETER:
        radiusUnit = CPAEnums.RadiusOfEarthUnit.KILOMETERS;
        break;
      default:
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"GreatCircleDistanceParams.RadiusUnit", greatCircleDistanceParams.getRadiusUnit()});  
    }

    return new GreatCircleDistanceParams(centerLatitude, centerLongitude, radiusUnit, latitudeField, longitudeField);
  }

  /**
   * Shared entry point for any field slot: sort fields, criteria fields and field-valued criteria
   * values. The expression case recurses into buildExpressionFieldCPAObj, which can reach
   * component fields again through its arguments.
   */
  private Field buildFieldCPAObj(QueryComponentsProto.Field field) throws DataProcessException, DataValidationException, LimitationException {

    switch (field.getFieldCase()) {
      case COMPONENTFIELD:
        return buildComponentFieldCPAObj(field.getComponentField());
      case EXPRESSIONFIELD:
        return buildExpressionFieldCPAObj(field.getExpressionField());
      default:
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"QueryComponentsProto.Field", field.getFieldCase()});
    }
  }

  /**
   * Each protobuf numeric case is autoboxed to its matching wrapper: an int 5 comes back as
   * Integer 5 and a long 5 as Long 5. Callers therefore receive the exact type the sender chose.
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
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"instance of Number", number.getNumCase()});
    }
  }

  /**
   * A date becomes a java.sql.Date from epoch milliseconds, and a date-time becomes a
   * java.sql.Timestamp from epoch milliseconds. A time is built from separate hour, minute and
   * second parts.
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
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
        new Object[]{"QueryComponentsProto.DateAndTime", dateAndTime.getDateAndTimeCase()});
    }
  }

  /**
   * A blueprint is rebuilt from its form id and link name. A transition rebuilds its own blueprint
   * the same way and adds the transition link name. A picklist option is rebuilt from its form
   * component id and choice value.
   */
  private Object buildModuleCompositeValueCPAObj(QueryComponentsProto.ModuleCompositeValue moduleCompValue) throws DataProcessException {
    switch(moduleCompValue.getValueCase()) {
      case ZCMBLUEPRINT:
        QueryComponentsProto.ZCMBlueprint blueprintProto = moduleCompValue.getZcmBluePrint();
        ZCMBlueprint zcmBlueprint = new ZCMBlueprint(new ZCMForm(Long.valueOf(blueprintProto.getZcmFrom().getFormId())), 
          blueprintProto.getLinkName());

        return zcmBlueprint;
      case ZCMTRANSITION:
        // The transition payload carries its own nested blueprint, so this branch does not reuse
        // the blueprint built in the case above.
        QueryComponentsProto.ZCMTransition transitionProto = moduleCompValue.getZcmTransition();
        QueryComponentsProto.ZCMBlueprint blueprintProtoObj = transitionProto.getZcmBlueprint();
        zcmBlueprint = new ZCMBlueprint(new ZCMForm(Long.valueOf(blueprintProtoObj.getZcmFrom().getFormId())), 
          blueprintProtoObj.getLinkName());

        ZCMTransition zcmTransition = new ZCMTransition(zcmBlueprint, transitionProto.getLinkName());
        return zcmTransition;
      case ZCMFORMPICKLISTOPTION:
        QueryComponentsProto.ZCMFormPicklistOption formPicklistOptionProto = moduleCompValue.getZcmFormPicklistOption();
        ZCMFormPicklistOption zcmFormPicklistOption = new ZCMFormPicklistOption(new ZCMFormComponent(Long.valueOf(formPicklistOptionProto.getZcmFormComponent().getFormCompId())), 
          formPicklistOptionProto.getChoiceValue());

        return zcmFormPicklistOption;
      default:
        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
          new Object[]{"ModuleCompositeValue", moduleCompValue.getValueCase()});
    }
  }
}
