/*
 * Converts a record set between its CPA form, a RecordSetImpl with record store, primary keys,
 * batch size, selected field sets and expression fields, and the IdentifierSetProto protobuf
 * messages. buildInitialRecordSet walks a decoded IdentifierSet top-down and uses each message's
 * oneof case to pick the CPA class. buildIdentifierSet walks a RecordSetImpl the same way and uses
 * instanceof to pick the oneof branch. Both directions share conventions that must change
 * together: -1 stands for a null child record store id, and an empty field name marks a form
 * field, field set or relation that is identified by numeric id. Decoding rejects unset or unknown
 * cases with DataProcessException.
 */
package com.zoho.creator.cpaimpl.util;

import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpOperation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleFieldSet;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.params.expressionfield.AdvancedFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.params.expressionfield.TimeFunctionParams;
import com.zoho.creator.cpa.protobuf.IdentifierSetProto;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no field besides INSTANCE, so each conversion works only on its argument and the objects
 * it builds.
 */
public class IdentifierSetProtoBufUtil {
  private static final IdentifierSetProtoBufUtil INSTANCE = new IdentifierSetProtoBufUtil();
  
  /**
   * The private constructor leaves getInstance as the only way to obtain the converter.
   */
  private IdentifierSetProtoBufUtil() {
  }
  
  public static IdentifierSetProtoBufUtil getInstance() {
    return INSTANCE;
  }
  
  //IdentifierSetProto to CPA Objects
  public RecordSetImpl buildInitialRecordSet(IdentifierSetProto.IdentifierSet recordSet) throws DataValidationException, LimitationException, DataProcessException, com.zoho.creator.cpa.exception.IllegalArgumentException {
    // Decodes everything before RecordSetImpl is constructed: first the record store, then every
    // selected field set and every expression field. Any exception from a nested builder therefore
    // aborts the call before a record set exists, and no partial result is returned.
    RecordStore recordStore = buildRecordStoreCPAObj(recordSet.getRecordStore());
    // The primary key list goes to RecordSetImpl exactly as the protobuf getter returns it, and an
    // empty list is passed through unchanged.
    List<Long> pkValues = recordSet.getPkValuesList();
    // The field sets are collected into a HashSet, so their wire order is lost and field sets that
    // are equal by their equals method collapse into one entry.
    Set<ComponentFieldSet> selectFields = new HashSet<>();
    for(IdentifierSetProto.ComponentFieldSet compFieldSet : recordSet.getSelectFieldsList()) {
      ComponentFieldSet fieldSetCpa = buildComponentFieldSetCPAObj(compFieldSet);
      selectFields.add(fieldSetCpa);
    }
    Set<ExpressionField> expressionFields = new HashSet<>();
    // Each expression field is fully decoded, alias included, before it joins the set, and the
    // same HashSet rules apply as for select fields.
    for(IdentifierSetProto.ExpressionField expressionField : recordSet.getExpressionFieldsList()) {
      ExpressionField fieldCpa = buildExpressionFieldCPAObj(expressionField);
      expressionFields.add(fieldCpa);
    }
    RecordSetImpl recordSetCpa = new RecordSetImpl(recordStore, pkValues, recordSet.getBatchSize());
    // Select and expression fields are attached after construction, so the constructor sees only
    // the store, the keys and the batch size.
    recordSetCpa.setSelectFields(selectFields);
    recordSetCpa.setExpressionFields(expressionFields);
    return recordSetCpa;
  }

  /**
   * Picks the store class from whichever oneof branch is set. Both branches take their id from the
   * shared recordStoreId field, which buildRecordStoreProtoObj writes outside the oneof.
   */
  private RecordStore buildRecordStoreCPAObj(IdentifierSetProto.RecordStore recordStore) throws DataProcessException {
    switch (recordStore.getRecordStoreCase()) {
      case FORMRECORDSTORE:
        return new FormRecordStore(recordStore.getRecordStoreId());
      case MODULERECORDSTORE:
        return new ModuleRecordStore(recordStore.getRecordStoreId());
      // Reached when the sender set neither branch. buildRecordStoreProtoObj also produces that
      // for a store that is neither a form store nor a module store.
      default:
        throw new DataProcessException("Unknown Instance of RecordStore.");
    }
  }

  /**
   * The relationship path is optional: it is decoded only when hasRelPath reports it present, and
   * otherwise null is passed to the field set.
   */
  private ComponentFieldSet buildComponentFieldSetCPAObj(IdentifierSetProto.ComponentFieldSet compFieldSet) throws DataValidationException, LimitationException, DataProcessException {
    RelationshipPath relationshipPath = null;
    if (compFieldSet.hasRelPath()) {
      relationshipPath = buildRelationshipPathCPAObj(compFieldSet.getRelPath());
    }
    switch(compFieldSet.getComponentFieldSetCase()) {
      case MODULEFIELDSET:
        // Module field sets are always named, so the repeated fieldnames list is turned into an
        // array; an empty list gives an empty array.
        return new ModuleFieldSet(relationshipPath, compFieldSet.getFieldnamesList().toArray(new String[0]));
      case FORMFIELDSET:
        // An empty fieldnames list signals that the form field set was written by id.
        // buildCompFieldSetProtoObj leaves fieldnames empty when form component ids exist and puts
        // the ids inside the FormFieldSet branch instead.
        if (!compFieldSet.getFieldnamesList().isEmpty()) {
          return new FormFieldSet(relationshipPath, compFieldSet.getFieldnamesList().toArray(new String[0]));
        }
        else {
          // Id-based sets go through the FormFieldSet.getInstance factory with the boxed ids, not
          // through the constructor that takes names.
          return FormFieldSet.getInstance(relationshipPath, compFieldSet.getFormFieldSet().getFormCompIdsList().toArray(new Long[0]));
        }
      default:
        throw new DataProcessException("Unknown Instance of RecordStore.");
    }
  }

  /**
   * Rebuilds the path one relation at a time into an array of the same length, keeping the wire
   * order.
   */
  private RelationshipPath buildRelationshipPathCPAObj(IdentifierSetProto.RelationshipPath relPath) throws DataValidationException, LimitationException, DataProcessException {
    if (relPath == null) {
      return null;
    }
    List<IdentifierSetProto.Relation> protoRelations = relPath.getRelationsList();
    // The array is sized from getRelationsCount, so index i lines up with protoRelations.get(i);
    // an empty path yields a RelationshipPath over a zero-length array.
    Relation[] relations = new Relation[relPath.getRelationsCount()];
    for(int index = 0; index < relations.length; index++) {
      relations[index] = buildRelationCPAObj(protoRelations.get(index));
    }
    return new RelationshipPath(relations);
  }

  /**
   * Decodes one hop of a path. For example, a form relation sent with an empty field name, field
   * id 42 and child id -1 becomes a FormRelation built from a null child id and field id 42.
   */
  private Relation buildRelationCPAObj(IdentifierSetProto.Relation relation) throws DataProcessException {
    // -1 marks an absent child record store id
    Long childRecordStoreId = (relation.getChildRecordStoreId() == -1) ? null : relation.getChildRecordStoreId();
    switch(relation.getRelationCase()) {
      case MODULERELATION:
        // Module relations are always named, so they have no id fallback.
        return new ModuleRelation(childRecordStoreId, relation.getFieldName());
      case FORMRELATION:
        // A non-empty name wins, and the id inside the FormRelation branch is read only when the
        // name is empty. This mirrors buildRelationProtoObj, which sets only one of the two for a
        // form relation.
        if (!relation.getFieldName().isEmpty()) {
          return new FormRelation(childRecordStoreId, relation.getFieldName());
        }
        else {
          return new FormRelation(childRecordStoreId, relation.getFormRelation().getFieldId());
        }
      default:
        throw new DataProcessException("Unknown instance of Relation.");
    }
  }
  
  /**
   * Builds the expression from whichever of function or operation is set, then applies the alias.
   */
  private ExpressionField buildExpressionFieldCPAObj(IdentifierSetProto.ExpressionField expressionField) throws DataProcessException, DataValidationException, LimitationException, com.zoho.creator.cpa.exception.IllegalArgumentException {
    ExpressionField expressionFieldCpa;
    switch(expressionField.getExpFieldCase()) {
      case EXPFUNCTION:
        expressionFieldCpa = buildExpFunctionCPAObj(expressionField.getExpFunction());
        break;
      case EXPOPERATION:
        expressionFieldCpa = buildExpOperationCPAObj(expressionField.getExpOperation());
        break;
      default:
        throw new DataProcessException("ExpField was not set in ExpFunction.");
    }
    // The alias is set last because it sits on the outer message, not inside either sub-message.
    expressionFieldCpa.setAlias(expressionField.getAlias());
    return expressionFieldCpa;
  }

  /**
   * Maps the five wire operations one-to-one onto ExpressionField.Operation. Then it decodes the
   * left operand as a component field and the right operand as either a component field or a plain
   * Number, which ExpOperation.getInstance receives as an Object.
   */
  private ExpressionField buildExpOperationCPAObj(IdentifierSetProto.ExpOperation expOperation) throws DataProcessException, DataValidationException, LimitationException {
    ExpressionField.Operation operationCpa;
    switch(expOperation.getOperation()) {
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
      // Any value outside the five known operations is rejected before the operands are read.
      default:
        throw new DataProcessException("Invalid Operation was read from ExpOperation");
    }
    ComponentField lhsArg = buildCompFieldCPAObj(expOperation.getLhsArg());
    Object rhsArg;
    // The right operand is a oneof. For example, price * 2 encoded from an Integer arrives with
    // RHSARGNUMBER holding intNum 2 and is rebuilt as an Integer, while price * quantity arrives
    // as RHSARGCOMPONENTFIELD.
    switch(expOperation.getRhsArgCase()) {
      case RHSARGCOMPONENTFIELD:
        rhsArg = buildCompFieldCPAObj(expOperation.getRhsArgComponentField());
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
   * Decodes one field with its optional relationship path. It applies the same rule as field sets:
   * a non-empty field name builds a named FormField, and an empty one falls back to the id inside
   * the FormField branch.
   */
  private ComponentField buildCompFieldCPAObj(IdentifierSetProto.ComponentField compField) throws DataValidationException, LimitationException, DataProcessException {
    RelationshipPath relationshipPath = null;
    if (compField.hasRelPath()) {
      relationshipPath = buildRelationshipPathCPAObj(compField.getRelPath());
    }
    switch(compField.getComponentFieldCase()) {
      case MODULEFIELD:
        return new ModuleField(relationshipPath, compField.getFieldName());
      case FORMFIELD:
        if (!compField.getFieldName().isEmpty()) {
          return new FormField(relationshipPath, compField.getFieldName());
        }
        else {
          // Id-based form fields come from the FormField.getInstance factory.
          // buildCompFieldProtoObj writes the id there only when getFormCompId is non-null.
          return FormField.getInstance(relationshipPath, compField.getFormField().getFieldId());
        }
      default:
        throw new DataProcessException("Unknown Instance of ComponentField.");
    }
  }

  /**
   * Returns the boxed value of whichever numeric branch is set, keeping its width: intNum gives an
   * Integer, longNum a Long, floatNum a Float and doubleNum a Double. This matches
   * buildNumberProtoObj, so a round trip keeps the Java type.
   */
  private Number buildNumberCPAObj(IdentifierSetProto.Number number) throws DataProcessException {
    switch(number.getNumCase()) {
      case INTNUM:
        return number.getIntNum();
      case LONGNUM:
        return number.getLongNum();
      case FLOATNUM:
        return number.getFloatNum();
      case DOUBLENUM:
        return number.getDoubleNum();
      // Reached when no branch is set. buildNumberProtoObj writes exactly that for a Number that
      // is not an Integer, Long, Float or Double.
      default:
        throw new DataProcessException("Number was not set");
    }
  }

  /**
   * Dispatches to the date, time or advanced builder. There is no branch for numeric or date-time
   * functions, which buildExpFunctionProtoObj refuses to encode.
   */
  private ExpressionField buildExpFunctionCPAObj(IdentifierSetProto.ExpFunction expFunction) throws DataProcessException, DataValidationException, LimitationException, com.zoho.creator.cpa.exception.IllegalArgumentException {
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
   * The date argument is decoded before the function kind is checked, so a bad argument is
   * reported ahead of an invalid function value.
   */
  private ExpressionField buildExpDateFunctionCPAObj(IdentifierSetProto.ExpDateFunction expDateFunction) throws DataValidationException, LimitationException, DataProcessException {
    ComponentField dateArgs = buildCompFieldCPAObj(expDateFunction.getDateArgs());
    ExpressionField.DateFunction dateFunction;
    // Each wire name carries a _D suffix and maps to the DateFunction constant without it; for
    // example, QUARTER_D becomes QUARTER.
    switch(expDateFunction.getDateFunc()) {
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
    // The single field argument is wrapped in DateFunctionParams, which ExpFunction.getInstance
    // receives together with the function constant.
    return ExpFunction.getInstance(dateFunction, new DateFunctionParams(dateArgs));
  }

  /**
   * Works like the date builder: it decodes the one field argument, maps the _T-suffixed wire
   * constant (HOUR_T, MINUTE_T, SECOND_T) to its TimeFunction, and wraps the argument in
   * TimeFunctionParams.
   */
  private ExpressionField buildExpTimeFunctionCPAObj(IdentifierSetProto.ExpTimeFunction expTimeFunction) throws DataProcessException, DataValidationException, LimitationException {
    ComponentField dateArgs = buildCompFieldCPAObj(expTimeFunction.getTimeArgs());
    ExpressionField.TimeFunction timeFunction;
    switch(expTimeFunction.getTimeFunc()) {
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
    return ExpFunction.getInstance(timeFunction, new TimeFunctionParams(dateArgs));
  }

  /**
   * Parameters are decoded first, and only then is the function kind checked;
   * GREAT_CIRCLE_DISTANCE is the only advanced function this converter accepts.
   */
  private ExpressionField buildExpAdvancedFunctionCPAObj(IdentifierSetProto.ExpAdvancedFunction expAdvancedFunction) throws DataProcessException, com.zoho.creator.cpa.exception.IllegalArgumentException, DataValidationException, LimitationException {
    AdvancedFunctionParams advancedFunctionParams = buildAdvancedFuncParamsCPAObj(expAdvancedFunction.getAdvFuncArgs());
    switch(expAdvancedFunction.getAdvFunc()) {
      case GREAT_CIRCLE_DISTANCE:
        ExpressionField.AdvancedFunction advancedFunction = ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE;
        return ExpFunction.getInstance(advancedFunction, advancedFunctionParams);
      default:
        throw new DataProcessException("Invalid AdvancedFunction was read from ExpAdvancedFunction");
    }
  }

  /**
   * Picks the parameter type from the params oneof. Great circle distance is the only handled
   * branch, and an unset oneof throws.
   */
  private AdvancedFunctionParams buildAdvancedFuncParamsCPAObj(IdentifierSetProto.AdvancedFunctionParams advFuncArgs) throws DataProcessException, DataValidationException, LimitationException, com.zoho.creator.cpa.exception.IllegalArgumentException {
    switch (advFuncArgs.getParamsCase()) {
      case GREATCIRCLEDISTANCEPARAMS:
        return buildGreatCircleDistanceParamsCPAObj(advFuncArgs.getGreatCircleDistanceParams());
      default:
        throw new DataProcessException("Params was not set in AdvancedFunctionParams");
    }
  }

  /**
   * Rebuilds the five great circle inputs: the two center coordinates as Numbers, the latitude and
   * longitude columns as fields, and the unit of the earth's radius.
   */
  private GreatCircleDistanceParams buildGreatCircleDistanceParamsCPAObj(IdentifierSetProto.GreatCircleDistanceParams greatCircleDistanceParams) throws DataProcessException, DataValidationException, LimitationException {
    Number centerLatitude = buildNumberCPAObj(greatCircleDistanceParams.getCenterLatitude());
    Number centerLongitude = buildNumberCPAObj(greatCircleDistanceParams.getCenterLongitude());
    // The casts require both coordinate fields to decode as form fields; a module field here
    // raises ClassCastException, not a DataProcessException.
    FormField latitudeField = (FormField) buildCompFieldCPAObj(greatCircleDistanceParams.getLatitudeField());
    FormField longitudeField = (FormField) buildCompFieldCPAObj(greatCircleDistanceParams.getLongitudeField());
    CPAEnums.RadiusOfEarthUnit radiusUnit;
    // The wire constant KILOMETER maps to the CPA constant KILOMETERS, while MILES keeps its name.
    switch(greatCircleDistanceParams.getRadiusUnit()) {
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
  
  
  //CPA Objects to IdentifierSetProto
  public IdentifierSetProto.IdentifierSet buildIdentifierSet(RecordSetImpl recordSetCpa) throws LimitationException {
    // Sets the store, batch size and keys before the repeated field lists. A LimitationException
    // from any expression field stops the build, so no partial IdentifierSet is returned.
    IdentifierSetProto.IdentifierSet.Builder recordSetBuilder = IdentifierSetProto.IdentifierSet.newBuilder();
    recordSetBuilder.setRecordStore(buildRecordStoreProtoObj(recordSetCpa.getRecordStore()));
    recordSetBuilder.setBatchSize(recordSetCpa.getBatchSize());
    recordSetBuilder.addAllPkValues(recordSetCpa.getPKValues());
    // Field sets are appended in the iteration order of getSelectFields. Decoding puts them into a
    // HashSet, so this order does not survive a round trip.
    for(ComponentFieldSet compFieldSet : recordSetCpa.getSelectFields()) {
      recordSetBuilder.addSelectFields(buildCompFieldSetProtoObj(compFieldSet));
    }
    for(ExpressionField expressionField : recordSetCpa.getExpressionFields()) {
      recordSetBuilder.addExpressionFields(buildExpressionFieldProtoObj(expressionField));
    }
    return recordSetBuilder.build();
  }

  /**
   * Records the store kind by setting an empty marker message in the matching oneof branch. The id
   * is stored separately, in recordStoreId, for both kinds.
   */
  private IdentifierSetProto.RecordStore buildRecordStoreProtoObj(RecordStore recordStore) {
    IdentifierSetProto.RecordStore.Builder recordStoreBuilder = IdentifierSetProto.RecordStore.newBuilder();
    if (recordStore instanceof FormRecordStore) {
      recordStoreBuilder.setFormRecordStore(IdentifierSetProto.FormRecordStore.newBuilder().build());
    }
    else if (recordStore instanceof ModuleRecordStore) {
      recordStoreBuilder.setModuleRecordStore(IdentifierSetProto.ModuleRecordStore.newBuilder().build());
    }
    // The id is written whatever the kind. A store that matches neither instanceof check still
    // carries its id, but buildRecordStoreCPAObj rejects it because no branch is set.
    recordStoreBuilder.setRecordStoreId(recordStore.getId());
    return recordStoreBuilder.build();
  }

  /**
   * The optional path is written only when it is non-null, matching the hasRelPath check on
   * decode.
   */
  private IdentifierSetProto.ComponentFieldSet buildCompFieldSetProtoObj(ComponentFieldSet compFieldSet) {
    IdentifierSetProto.ComponentFieldSet.Builder compFieldSetBuilder = IdentifierSetProto.ComponentFieldSet.newBuilder();
    if (compFieldSet.getRelationshipPath() != null) {
      compFieldSetBuilder.setRelPath(buildRelationshipPathProtoObj(compFieldSet.getRelationshipPath()));
    }
    if (compFieldSet instanceof FormFieldSet) {
      FormFieldSet formFieldSet = (FormFieldSet) compFieldSet;
      IdentifierSetProto.FormFieldSet.Builder formFieldSetBuilder = IdentifierSetProto.FormFieldSet.newBuilder();
      // Form component ids take precedence: when they are present they go into the FormFieldSet
      // branch and fieldnames stays empty. buildComponentFieldSetCPAObj relies on that empty list
      // to pick the id-based factory.
      if (formFieldSet.getFormCompIds() != null) {
        formFieldSetBuilder.addAllFormCompIds(Arrays.asList(formFieldSet.getFormCompIds()));
      }
      else {
        // Without ids, the names go into the shared fieldnames list, and the FormFieldSet branch
        // is still set, empty, to mark the kind.
        compFieldSetBuilder.addAllFieldnames(Arrays.asList(formFieldSet.getFieldNames()));
      }
      compFieldSetBuilder.setFormFieldSet(formFieldSetBuilder.build());
    }
    else if (compFieldSet instanceof ModuleFieldSet) {
      // Module field sets always write their names, and the empty ModuleFieldSet message only
      // marks the kind.
      compFieldSetBuilder.addAllFieldnames(Arrays.asList(compFieldSet.getFieldNames()));
      compFieldSetBuilder.setModuleFieldSet(IdentifierSetProto.ModuleFieldSet.newBuilder().build());
    }
    return compFieldSetBuilder.build();
  }

  /**
   * Appends relations in the order getRelations returns them, and buildRelationshipPathCPAObj
   * restores that order index for index.
   */
  private IdentifierSetProto.RelationshipPath buildRelationshipPathProtoObj(RelationshipPath relationshipPath) {
    IdentifierSetProto.RelationshipPath.Builder relationshipPathBuilder = IdentifierSetProto.RelationshipPath.newBuilder();
    for(Relation relation : relationshipPath.getRelations()) {
      relationshipPathBuilder.addRelations(buildRelationProtoObj(relation));
    }
    return relationshipPathBuilder.build();
  }

  /**
   * A form relation gets only one identifier: the field id inside the FormRelation branch when
   * getFieldId is non-null, and otherwise the shared fieldName. Module relations always use
   * fieldName.
   */
  private IdentifierSetProto.Relation buildRelationProtoObj(Relation relation) {
    IdentifierSetProto.Relation.Builder relationBuilder = IdentifierSetProto.Relation.newBuilder();
    if (relation instanceof FormRelation) {
      IdentifierSetProto.FormRelation.Builder formRelationBuilder = IdentifierSetProto.FormRelation.newBuilder();
      if (((FormRelation) relation).getFieldId() != null) {
        formRelationBuilder.setFieldId(((FormRelation) relation).getFieldId());
      }
      else {
        relationBuilder.setFieldName(relation.getFieldName());
      }
      relationBuilder.setFormRelation(formRelationBuilder.build());
    }
    else if (relation instanceof ModuleRelation) {
      IdentifierSetProto.ModuleRelation.Builder moduleRelationBuilder = IdentifierSetProto.ModuleRelation.newBuilder();
      relationBuilder.setFieldName(relation.getFieldName());
      relationBuilder.setModuleRelation(moduleRelationBuilder.build());
    }
    // A null child record store id is written as -1, which buildRelationCPAObj turns back into
    // null, so -1 cannot travel as a real id.
    long childRecordStoreId = (relation.getChildRecordStoreId() != null) ? relation.getChildRecordStoreId() : -1;
    relationBuilder.setChildRecordStoreId(childRecordStoreId);
    return relationBuilder.build();
  }

  /**
   * Copies the alias first, then fills one of the two oneof branches. An expression that is
   * neither an ExpOperation nor an ExpFunction leaves the branch unset, and
   * buildExpressionFieldCPAObj rejects that on decode.
   */
  private IdentifierSetProto.ExpressionField buildExpressionFieldProtoObj(ExpressionField expressionField) throws LimitationException {
    IdentifierSetProto.ExpressionField.Builder expressionFieldBuilder = IdentifierSetProto.ExpressionField.newBuilder();
    expressionFieldBuilder.setAlias(expressionField.getAlias());
    // The cast to Object lets this instanceof check compile whatever the static relation between
    // ExpressionField and ExpOperation is.
    if ((Object) expressionField instanceof ExpOperation) {
      expressionFieldBuilder.setExpOperation(buildExpOperationProtoObj((ExpOperation) (Object) expressionField));
    }
    else if (expressionField instanceof ExpFunction) {
      expressionFieldBuilder.setExpFunction(buildExpFunctionProtoObj((ExpFunction) expressionField));
    }
    return expressionFieldBuilder.build();
  }

  /**
   * Maps the CPA operation to the wire constant of the same name. The left operand is encoded as a
   * component field, and the right operand as whichever of component field or Number it is at run
   * time.
   */
  private IdentifierSetProto.ExpOperation buildExpOperationProtoObj(ExpOperation expOperation) {
    IdentifierSetProto.ExpOperation.Builder expOperationBuilder = IdentifierSetProto.ExpOperation.newBuilder();
    switch(expOperation.getOperation()) {
      case ADD:
        expOperationBuilder.setOperation(IdentifierSetProto.ExpOperation.Operation.ADD);
        break;
      case SUBTRACT:
        expOperationBuilder.setOperation(IdentifierSetProto.ExpOperation.Operation.SUBTRACT);
        break;
      case MULTIPLY:
        expOperationBuilder.setOperation(IdentifierSetProto.ExpOperation.Operation.MULTIPLY);
        break;
      case DIVIDE:
        expOperationBuilder.setOperation(IdentifierSetProto.ExpOperation.Operation.DIVIDE);
        break;
      case MODULO:
        expOperationBuilder.setOperation(IdentifierSetProto.ExpOperation.Operation.MODULO);
        break;
    }
    expOperationBuilder.setLhsArg(buildCompFieldProtoObj(expOperation.getLHSArgument()));
    // The right operand is typed Object, so its runtime class picks the oneof branch. A value that
    // is neither a ComponentField nor a Number leaves the branch unset, and decoding then throws.
    if (expOperation.getRHSArgument() instanceof ComponentField) {
      expOperationBuilder.setRhsArgComponentField(buildCompFieldProtoObj((ComponentField) expOperation.getRHSArgument()));
    }
    else if (expOperation.getRHSArgument() instanceof Number) {
      expOperationBuilder.setRhsArgNumber(buildNumberProtoObj((Number) expOperation.getRHSArgument()));
    }
    return expOperationBuilder.build();
  }

  /**
   * Routes on the runtime class of getFunction. Date, time and advanced functions are encoded,
   * while numeric and date-time functions throw LimitationException, since the message and its
   * decoder have no branch for them.
   */
  private IdentifierSetProto.ExpFunction buildExpFunctionProtoObj(ExpFunction expFunction) throws LimitationException {
    IdentifierSetProto.ExpFunction.Builder expFunctionBuilder = IdentifierSetProto.ExpFunction.newBuilder();
    if ((Object) expFunction.getFunction() instanceof ExpressionField.NumericFunction) {
      throw new LimitationException("NumericFunction is not yet supported in protobuf");
    }
    else if ((Object) expFunction.getFunction() instanceof ExpressionField.DateFunction) {
      expFunctionBuilder.setExpDate(buildExpDateFunctionProtoObj(expFunction));
    }
    else if ((Object) expFunction.getFunction() instanceof ExpressionField.DateTimeFunction) {
      throw new LimitationException("DateTimeFunction is not yet supported in protobuf");
    }
    else if ((Object) expFunction.getFunction() instanceof ExpressionField.TimeFunction) {
      expFunctionBuilder.setExpTime(buildExpTimeFunctionProtoObj(expFunction));
    }
    else if ((Object) expFunction.getFunction() instanceof ExpressionField.AdvancedFunction) {
      expFunctionBuilder.setExpAdvanced(buildExpAdvancedFuncProtoObj(expFunction));
    }
    return expFunctionBuilder.build();
  }

  /**
   * Takes the function's first component field as the date argument, matching the single field
   * that buildExpDateFunctionCPAObj wraps in DateFunctionParams.
   */
  private IdentifierSetProto.ExpDateFunction buildExpDateFunctionProtoObj(ExpFunction expFunction) {
    IdentifierSetProto.ExpDateFunction.Builder expDateFuncBuilder = IdentifierSetProto.ExpDateFunction.newBuilder();
    expDateFuncBuilder.setDateArgs(buildCompFieldProtoObj((ComponentField) expFunction.getComponentFields().get(0)));
    // Reverses the decode mapping: each DateFunction constant gets its _D-suffixed wire constant;
    // for example, YEAR_WEEK becomes YEAR_WEEK_D.
    switch((ExpressionField.DateFunction) (Object) expFunction.getFunction()) {
      case DAY_OF_WEEK:
        expDateFuncBuilder.setDateFunc(IdentifierSetProto.ExpDateFunction.DateFunction.DAY_OF_WEEK_D);
        break;
      case DAY_OF_MONTH:
        expDateFuncBuilder.setDateFunc(IdentifierSetProto.ExpDateFunction.DateFunction.DAY_OF_MONTH_D);
        break;
      case DAY_OF_YEAR:
        expDateFuncBuilder.setDateFunc(IdentifierSetProto.ExpDateFunction.DateFunction.DAY_OF_YEAR_D);
        break;
      case YEAR_WEEK:
        expDateFuncBuilder.setDateFunc(IdentifierSetProto.ExpDateFunction.DateFunction.YEAR_WEEK_D);
        break;
      case YEAR:
        expDateFuncBuilder.setDateFunc(IdentifierSetProto.ExpDateFunction.DateFunction.YEAR_D);
        break;
      case QUARTER:
        expDateFuncBuilder.setDateFunc(IdentifierSetProto.ExpDateFunction.DateFunction.QUARTER_D);
        break;
      case MONTH:
        expDateFuncBuilder.setDateFunc(IdentifierSetProto.ExpDateFunction.DateFunction.MONTH_D);
        break;
    }
    return expDateFuncBuilder.build();
  }

  /**
   * Does for time functions what buildExpDateFunctionProtoObj does for dates: the first component
   * field becomes the argument, and HOUR, MINUTE and SECOND map to their _T wire constants.
   */
  private IdentifierSetProto.ExpTimeFunction buildExpTimeFunctionProtoObj(ExpFunction expFunction) {
    IdentifierSetProto.ExpTimeFunction.Builder expTimeFuncBuilder = IdentifierSetProto.ExpTimeFunction.newBuilder();
    expTimeFuncBuilder.setTimeArgs(buildCompFieldProtoObj((ComponentField) expFunction.getComponentFields().get(0)));
    switch((ExpressionField.TimeFunction) (Object) expFunction.getFunction()) {
      case HOUR:
        expTimeFuncBuilder.setTimeFunc(IdentifierSetProto.ExpTimeFunction.TimeFunction.HOUR_T);
        break;
      case MINUTE:
        expTimeFuncBuilder.setTimeFunc(IdentifierSetProto.ExpTimeFunction.TimeFunction.MINUTE_T);
        break;
      case SECOND:
        expTimeFuncBuilder.setTimeFunc(IdentifierSetProto.ExpTimeFunction.TimeFunction.SECOND_T);
        break;
    }
    return expTimeFuncBuilder.build();
  }

  /**
   * Flattens the parameters through getAdvancedFunctionArguments and rebuilds them as the params
   * message; the function constant is set only for GREAT_CIRCLE_DISTANCE.
   */
  private IdentifierSetProto.ExpAdvancedFunction buildExpAdvancedFuncProtoObj(ExpFunction expFunction) {
    IdentifierSetProto.ExpAdvancedFunction.Builder expAdvFuncBuilder = IdentifierSetProto.ExpAdvancedFunction.newBuilder();
    expAdvFuncBuilder.setAdvFuncArgs(buildAdvancedFuncParamsProtoObj((ExpressionField.AdvancedFunction) (Object) expFunction.getFunction(), getAdvancedFunctionArguments(expFunction)));
    if (expFunction.getFunction() == ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE) {
      expAdvFuncBuilder.setAdvFunc(IdentifierSetProto.ExpAdvancedFunction.AdvancedFunction.GREAT_CIRCLE_DISTANCE);
    }
    return expAdvFuncBuilder.build();
  }

  // The advanced function's parameters as arguments, in the order buildGreatCircleDistanceParamsProtoObj reads them.
  private Object[] getAdvancedFunctionArguments(ExpFunction expFunction) {
    // Only GreatCircleDistanceParams are unpacked; any other params type yields an empty array.
    if (expFunction.getFunctionParams() instanceof GreatCircleDistanceParams) {
      GreatCircleDistanceParams params = (GreatCircleDistanceParams) expFunction.getFunctionParams();
      return new Object[] {params.getCenterLatitude(), params.getCenterLongitude(), params.getRadiusUnit(), params.getLatitudeField(), params.getLongitudeField()};
    }
    return new Object[0];
  }

  /**
   * Only GREAT_CIRCLE_DISTANCE fills the params oneof, so for any other function the returned
   * message has no params branch set.
   */
  private IdentifierSetProto.AdvancedFunctionParams buildAdvancedFuncParamsProtoObj(ExpressionField.AdvancedFunction advFunc, Object[] arguments) {
    IdentifierSetProto.AdvancedFunctionParams.Builder advFuncParamsBuilder = IdentifierSetProto.AdvancedFunctionParams.newBuilder();
    if (advFunc == ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE) {
      advFuncParamsBuilder.setGreatCircleDistanceParams(buildGreatCircleDistanceParamsProtoObj(arguments));
    }
    return advFuncParamsBuilder.build();
  }

  // arguments: center latitude, center longitude, radius unit, latitude field, longitude field
  private IdentifierSetProto.GreatCircleDistanceParams buildGreatCircleDistanceParamsProtoObj(Object[] arguments) {
    // The radius unit at index 2 is read after the fields. Both coordinate fields go through
    // buildCompFieldProtoObj, so each keeps its own relationship path and its name-or-id choice.
    IdentifierSetProto.GreatCircleDistanceParams.Builder greatCircleDistParamsBuilder = IdentifierSetProto.GreatCircleDistanceParams.newBuilder();
    greatCircleDistParamsBuilder.setCenterLatitude(buildNumberProtoObj((Number) arguments[0]));
    greatCircleDistParamsBuilder.setCenterLongitude(buildNumberProtoObj((Number) arguments[1]));
    greatCircleDistParamsBuilder.setLatitudeField(buildCompFieldProtoObj((FormField) arguments[3]));
    greatCircleDistParamsBuilder.setLongitudeField(buildCompFieldProtoObj((FormField) arguments[4]));
    // KILOMETERS maps to the wire constant KILOMETER, the reverse of the decode mapping.
    switch((CPAEnums.RadiusOfEarthUnit) arguments[2]) {
      case MILES:
        greatCircleDistParamsBuilder.setRadiusUnit(IdentifierSetProto.GreatCircleDistanceParams.RadiusOfEarthUnit.MILES);
        break;
      case KILOMETERS:
        greatCircleDistParamsBuilder.setRadiusUnit(IdentifierSetProto.GreatCircleDistanceParams.RadiusOfEarthUnit.KILOMETER);
        break;
    }
    return greatCircleDistParamsBuilder.build();
  }

  /**
   * A FormField with a form component id writes the id inside the FormField branch and leaves
   * fieldName empty; otherwise it writes the name. The FormField branch is set in both cases to
   * mark the kind.
   */
  private IdentifierSetProto.ComponentField buildCompFieldProtoObj(ComponentField compField) {
    IdentifierSetProto.ComponentField.Builder componentField = IdentifierSetProto.ComponentField.newBuilder();
    if (compField.getRelationshipPath() != null) {
      componentField.setRelPath(buildRelationshipPathProtoObj(compField.getRelationshipPath()));
    }
    if (compField instanceof FormField) {
      FormField formField = (FormField) compField;
      IdentifierSetProto.FormField.Builder formFieldSetBuilder = IdentifierSetProto.FormField.newBuilder();
      if (formField.getFormCompId() != null) {
        formFieldSetBuilder.setFieldId(formField.getFormCompId());
      }
      else {
        componentField.setFieldName(formField.getFieldName());
      }
      componentField.setFormField(formFieldSetBuilder.build());
    }
    else if (compField instanceof ModuleField) {
      // Module fields are always written by name, with an empty ModuleField marker.
      componentField.setFieldName(compField.getFieldName());
      componentField.setModuleField(IdentifierSetProto.ModuleField.newBuilder());
    }
    return componentField.build();
  }

  /**
   * Keeps the boxed type by choosing the branch with instanceof; for example, a Long 7 sets
   * longNum 7 and decodes back to a Long. Other Number types, such as BigDecimal or Short, set no
   * branch, and buildNumberCPAObj then throws.
   */
  private IdentifierSetProto.Number buildNumberProtoObj(Number number) {
    IdentifierSetProto.Number.Builder numberBuilder = IdentifierSetProto.Number.newBuilder();
    if (number instanceof Integer) {
      numberBuilder.setIntNum(number.intValue());
    }
    else if (number instanceof Long) {
      numberBuilder.setLongNum(number.longValue());
    }
    else if (number instanceof Float) {
      numberBuilder.setFloatNum(number.floatValue());
    }
    else if (number instanceof Double) {
      numberBuilder.setDoubleNum(number.doubleValue());
    }
    return numberBuilder.build();
  }
  
}
