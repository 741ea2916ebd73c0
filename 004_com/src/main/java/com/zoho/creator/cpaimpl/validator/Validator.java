/*
 * Checks the parts of a record query before it runs: the relationship path and end fields of a
 * select field set, criteria trees, and expression, aggregate and sort fields, each against form
 * or module metadata. Failures are thrown as DataValidationException, LimitationException or
 * EARException, with the offending part in the message or error map. Field lookups go through
 * queryMetaData, which resolves a ComponentField relative to the root recordStore into its
 * metadata. Relation lookups go through queryJoinAssist, which lists the value (master key) fields
 * behind a relation. validateCriteria is the criteria entry point: it resets per-call state, walks
 * the tree, logs operator usage and checks that criteria expression aliases are unique, so
 * hasMSOperator reflects only its most recent call.
 */
package com.zoho.creator.cpaimpl.validator;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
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
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.DateFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.FieldOperatorUtil;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.operator.TimeFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.AbstractCriteria;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tracking.CriteriaUsageCode;
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.MSOperatorUsageUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ModuleFieldType;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * The operator counters, the criteria type and the collected expression fields are instance state
 * shared by validateCriteria and its helpers, so two criteria trees validated at the same time on
 * one instance would mix their counts.
 */
public class Validator {

	private static final Logger LOGGER = Logger.getLogger(Validator.class.getName());
	/**
	 * Usage events are reported through this tracker, built on the class logger: mixed or many
	 * multi-select operators, multi-value LIKE, oversized multi-select collections and HAS_ALL
	 * use.
	 */
	private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);

	/**
	 * Root record store of the query; every field resolution through queryMetaData is made
	 * relative to it, and validateCompFieldSet starts its path walk from it.
	 */
	protected RecordStore recordStore;
	/**
	 * Criteria type of the current validateCriteria call; validateCriteriaRecursively reads it to
	 * allow AggregateField criteria only under HAVING. It stays null until validateCriteria first
	 * runs.
	 */
	protected CPAEnums.CriteriaType critType;
	/**
	 * Count of MultiSelectOperator criteria in the tree being checked; reset to 0 at the start of
	 * each validateCriteria call and raised only after a criterion's field check passes.
	 */
	protected int noOfMSOperators;
	/**
	 * Count of MultiSelectDeprecatedOperator criteria in the tree being checked, kept the same way
	 * as noOfMSOperators.
	 */
	protected int noOfMSDeprecatedOperators;
	/**
	 * Expression fields met in criteria, gathered while the tree is walked so their aliases can be
	 * checked for duplicates once, across all branches; cleared after that check.
	 */
	protected Set<ExpressionField> critExprFields = new HashSet<>();
	/**
	 * Resolves a ComponentField against a record store into a ComponentFieldAssist, which supplies
	 * the end ZCField and the relation and one-to-many counts used by the limit checks.
	 */
	protected QueryMetaData queryMetaData;
	/**
	 * Supplies the value fields of a relation; a list longer than one marks a composite master
	 * key, and its first entry is treated as the driving field.
	 */
	protected QueryJoinAssist queryJoinAssist;

	/**
	 * Only stores the three collaborators; no metadata is read until a validate method is called.
	 */
	public Validator(RecordStore recordStore,QueryJoinAssist queryJoinAssist,QueryMetaData queryMetaData)
	{
		this.recordStore = recordStore;
		this.queryJoinAssist = queryJoinAssist;
		this.queryMetaData = queryMetaData;
	}

	public QueryMetaData getQueryMetaData()
	{
		return queryMetaData;
	}

	public QueryJoinAssist getQueryJoinAssist()
	{
		return queryJoinAssist;
	}

	/**
	 * Walks the set's relationship path hop by hop from the root store's metadata, moving
	 * zcRecordStore to the store each hop reaches, then checks the end fields against the store
	 * where the path ends. A null path means the end fields are checked against the root store
	 * itself. Example: a root form, a hop through a lookup field to form B and then a hop through
	 * a link field to module M leaves zcRecordStore on M, so the set must be a ModuleFieldSet
	 * whose names all exist on M.
	 */
	public void validateCompFieldSet(ComponentFieldSet componentFieldSet) throws Exception {
		// A FormRecordStore id is read as form metadata; any other record store id is read as
		// module metadata.
		ZCRecordStore zcRecordStore = recordStore instanceof FormRecordStore?CPAImplUtil.MMB.getForm(recordStore.getId()):ZCModulesParser.getModuleMeta(recordStore.getId());
		RelationshipPath relPath = componentFieldSet.getRelationshipPath();
		// Stays 0 when there is no path; at a length of 3 a relation field may no longer be chosen
		// as an end field.
		int relPathLength = 0;
		if(relPath!=null) {
			Relation[] relations = relPath.getRelations();
			relPathLength = relations.length;
			for(Relation relation:relations) {
				ZCFormField zcFormField = null;
				ZCModuleField zcModuleField = null;
				// The type of the store reached so far decides the branch; the relation's own
				// class only matters on a module hop.
				if(zcRecordStore instanceof ZCForm) {
					ZCForm zcForm = (ZCForm) zcRecordStore;
					// When a form relation carries a field id, the id must be one of the current
					// form's component ids before the field is fetched; otherwise the field is
					// found by name.
					if(relation instanceof FormRelation && ((FormRelation) relation).getFieldId()!=null){
						FormRelation formRelation = (FormRelation) relation;

						List<Long> dbFormCompIds = zcForm.getFormComponentIds();
						Long fieldId = ((FormRelation) relation).getFieldId();
						if(!dbFormCompIds.contains(fieldId)) {
							Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), "fieldId", fieldId});
							throw new DataValidationException("Given Field Id does not belong to the form",errorInfo);
						}
						zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formRelation.getFieldId());
					}
					else
					{
						try {
							zcFormField = zcForm.getFormField(relation.getFieldName()); 
						}
						catch (DataAccessException | MissingMetaObjectException exp) {
							// Metadata lookup failures for an unknown name are turned into a
							// DataValidationException that carries the current form.
							Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId())});
							throw new DataValidationException("Given Field Name does not belong to the form : Filed Name : " + relation.getFieldName(), errorInfo);
						}
					}
					// Only a related (lookup) field or a link field can lead to another store; any
					// other field on the path is rejected.
					if(!zcFormField.isRelatedField() && !zcFormField.isLinkField()) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), "formCompId", zcFormField.getFormComponentId()});
						throw new DataValidationException("Non Related Field was given under RelationshipPath",errorInfo);
					}
					// A related field moves to its referenced form, and a link field moves to the
					// module named in its link metadata, so a path that starts on forms can
					// continue into modules.
					zcRecordStore = zcFormField.isRelatedField()?zcFormField.getRefForm():ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
				}
				else {
					ZCModule zcModule = (ZCModule) zcRecordStore;
					// From a module, a FormRelation moves to the form given by the relation's
					// child record store id.
					if(relation instanceof FormRelation) {
						zcRecordStore = CPAImplUtil.MMB.getForm(relation.getChildRecordStoreId());
					}
					else if(relation instanceof ModuleRelation) {
						String fieldName = relation.getFieldName();
						// Child relationship names are checked against the module's child
						// relationships and lead to the module of that child relation field;
						// ordinary names must be relation fields and lead to the parent module of
						// their relation metadata.
						if(CPAUtil.isChildRelationShipName(fieldName)) {
							if(!zcModule.hasChildRelationship(fieldName)) {
								Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"moduleRecordStore", new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId()), "fieldName",fieldName});
								throw new DataValidationException("Given Field Name does not belong to the Module", errorInfo);
							}
							zcRecordStore = zcModule.getChildModuleRelField(fieldName).getModule();
						}
						else {
							if(!zcModule.hasField(fieldName)) {
								Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"moduleRecordStore", new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId()), "fieldName",fieldName});
								throw new DataValidationException("Given Field Id does not belong to the Module", errorInfo);
							}
							if(!zcModule.hasField(fieldName)) {
								Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"moduleRecordStore", new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId()), "fieldName",fieldName});
								throw new DataValidationException("Given Field Id does not belong to the Module", errorInfo);
							}
							zcModuleField = zcModule.getModuleField(fieldName);
							if(!zcModuleField.getFieldType().isRelationField()) {
								Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"moduleRecordStore", new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId()), "fieldId",zcModuleField.getFieldId()});
								throw new DataValidationException("Non Related Field was given under RelationshipPath",errorInfo);
							}
							zcRecordStore = zcModuleField.getRelationMeta().getParentModule();
						}
					}
					else {
						// Any Relation other than FormRelation or ModuleRelation on a module hop
						// is rejected.
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Relation",relation.getClass().getName()});
					}
				}
			}
		}
		// The set class must match the store the path ends on: FormFieldSet for a form,
		// ModuleFieldSet for a module.
		if (zcRecordStore instanceof ZCForm) {
			if (!(componentFieldSet instanceof FormFieldSet)) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"formRecordStore", new FormRecordStore(((ZCForm)zcRecordStore).getFormId())});
				throw new DataValidationException("Component Field Set must be a FormFieldSet if the End Field belongs to a Form",errorInfo);
			}
			FormFieldSet formFieldSet = (FormFieldSet) componentFieldSet;
			ZCForm form = (ZCForm)zcRecordStore;
			// Ids take priority: field names are read only when the set has no component id list.
			if(formFieldSet.getFormCompIds()!=null){
				for (Long fieldId : formFieldSet.getFormCompIds()) {
					List<Long> dbFormCompIds = form.getFormComponentIds();
					if(!dbFormCompIds.contains(fieldId)) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"recordStore", recordStore, "fieldId", fieldId});
						throw new DataValidationException("Given Form Component Id does not belong to the form", errorInfo);
					}
					ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
					// Only value fields may be selected; the message names plain text, section,
					// address and name fields as the excluded kinds.
					if (!zcFormField.isValueField()) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"formRecordStore", new FormRecordStore(((ZCForm)zcRecordStore).getFormId()), "fieldId", fieldId});
						throw new DataValidationException("Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be given under FormFieldSet/FormField",errorInfo);
					}
					// At a path length of 3, a related end field is refused with
					// maxAllowedRelations 3 in the error info; with a path length of 2 the same
					// field passes, and a non-related field passes at any length.
					if (relPathLength == 3 && zcFormField.isRelatedField()) {
						String[] keys = new String[]{"field", "relPathLength", "maxAllowedRelations"};
						Object[] values = new Object[]{componentFieldSet, relPathLength, 3};
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
						throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED, errorInfo);
					}
				}
			}
			else {
				for(String fieldName : formFieldSet.getFieldNames()) {
					ZCFormField zcFormField = null;
					try {
						zcFormField = form.getFormField(fieldName);
					} catch (DataAccessException | MissingMetaObjectException exp) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId())});
						throw new DataValidationException("Given Field Name does not belong to the form : Filed Name : " + fieldName, errorInfo);
					}
					if(!zcFormField.isValueField()) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId())});
						throw new DataValidationException("Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be given under FormFieldSet/FormField -  Field Name : "+fieldName,errorInfo);
					}
					if (relPathLength == 3 && zcFormField.isRelatedField()) {
						String[] keys = new String[]{"field", "relPathLength", "maxAllowedRelations"};
						Object[] values = new Object[]{componentFieldSet, relPathLength, 3};
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
						throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED, errorInfo);
					}
				}
			}
		}
		else {
			if (!(componentFieldSet instanceof ModuleFieldSet)) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"moduleRecordStore", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId())});
				throw new DataValidationException("Component Field Set must be a ModuleFieldSet if the End Field belongs to a Module", errorInfo);
			}
			ZCModule zcModule = (ZCModule) zcRecordStore;
			// Module names are checked twice: a child relationship name must exist among the
			// module's child relationships, and every name must also pass hasField.
			for(String fieldName : componentFieldSet.getFieldNames()) {
				if(CPAUtil.isChildRelationShipName(fieldName) && !zcModule.hasChildRelationship(fieldName)) {
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"moduleRecordStore", new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId()), "fieldName",fieldName});
					throw new DataValidationException("Given Field Name does not belong to the Module", errorInfo);
				}
				if(!zcModule.hasField(fieldName)) {
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"moduleRecordStore", new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId()), "fieldName",fieldName});
					throw new DataValidationException("Given Field Name does not belong to the Module", errorInfo);
				}
				ZCModuleField zcModuleField = zcModule.getModuleField(fieldName);
				// Applies the same path-length limit as for forms, this time to module relation
				// fields.
				if (relPathLength == 3 && zcModuleField.getFieldType().isRelationField()) {
					String[] keys = new String[]{"field", "relPathLength", "maxAllowedRelations"};
					Object[] values = new Object[]{componentFieldSet, relPathLength, 3};
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
					throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED, errorInfo);
				}
			}
		}
	}

	/**
	 * Entry point for a criteria tree. The order matters: state is reset first so counts from an
	 * earlier call do not leak in, the tree is walked so the counters and critExprFields fill, and
	 * only then are usage and aliases checked across the whole tree.
	 */
	public void validateCriteria(FieldCriteria fieldCriteria, CPAEnums.CriteriaType critType) throws Exception {
		this.critType = critType;
		noOfMSOperators = 0;
		noOfMSDeprecatedOperators = 0;
		validateCriteriaRecursively(fieldCriteria);
		// Usage is logged in one of three exclusive cases, with counts rounded down to a multiple
		// of ten. Example: 2 current plus 1 deprecated operator give MIXED_MS_OPERATOR with flag
		// true (total 3 > 2) and bucket (3 / 10) * 10 = 0; 12 deprecated operators alone give
		// DEPRECATED_MS_OPERATOR with bucket 10; a single kind is logged only above 2.
		if (noOfMSOperators > 0 && noOfMSDeprecatedOperators > 0) {
			int totalNoOfMSOperators = noOfMSOperators + noOfMSDeprecatedOperators;
			USAGE_LOGGER.track(CriteriaUsageCode.MIXED_MS_OPERATOR, totalNoOfMSOperators > 2, (totalNoOfMSOperators / 10) * 10, noOfMSOperators, noOfMSDeprecatedOperators, fieldCriteria);
		} else if (noOfMSDeprecatedOperators > 2) {
			USAGE_LOGGER.track(CriteriaUsageCode.DEPRECATED_MS_OPERATOR, (noOfMSDeprecatedOperators / 10) * 10, noOfMSDeprecatedOperators, fieldCriteria);
		} else if (noOfMSOperators > 2) {
			USAGE_LOGGER.track(CriteriaUsageCode.VALID_MS_OPERATOR, (noOfMSOperators / 10) * 10, noOfMSOperators, fieldCriteria);
		}
		// Alias uniqueness is checked over every expression field collected from the tree at once,
		// because two criteria with the same alias can sit in different branches.
		validateAliasForExpFields(critExprFields, CPAEnums.FieldType.CRITERIA_FIELD);
		critExprFields.clear();
	}

	/**
	 * Reflects the counters of the most recent validateCriteria call; false before any call, since
	 * both counters start at 0.
	 */
	public boolean hasMSOperator() {
		return (noOfMSOperators > 0 || noOfMSDeprecatedOperators > 0);
	}

	/**
	 * Every expression needs an alias. An ExpOperation needs an operation, a numeric LHS column
	 * and a RHS that is a numeric column or a Number; an ExpFunction needs a function and at least
	 * one argument, with further rules per function kind. Each column used as an argument also
	 * goes through validateComponentFieldForExpParam. validateSortField passes isSort true and the
	 * other callers here pass false; only CUSTOM_SORT reads it.
	 */
	protected void validateExpressionField(ExpressionField expField, boolean isSort) throws Exception {
		if (expField.getAlias() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"ExpressionField Alias"});
		}
		if (expField instanceof ExpOperation) {
			ExpOperation expOper = (ExpOperation) expField;
			ComponentField lhsArg = expOper.getLHSArgument();
			Object rhsArg = expOper.getRHSArgument();
			if (expOper.getOperation() == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Expression Operation"});
			}
			if (lhsArg == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"ExpressionOperation LHS Argument"});
			}
			// The ZCField comes from the field assist, so the numeric test applies to the field at
			// the end of the argument's relationship path.
			ZCField zcField = queryMetaData.getCompFieldAssist(recordStore, lhsArg).getZCField();
			if (lhsArg instanceof FormField) {
				ZCFormField zcFormField = (ZCFormField) zcField;
				if (!CPAImplUtil.isNumericField(zcFormField)) {
					throw new DataValidationException("LHS Argument can only be Column of type Number, Decimal, Currency or Percentage for Operation. Given ExpOperation" + expOper);
				}
			} else if (lhsArg instanceof ModuleField) {
				if (!CPAImplUtil.isNumericField((ZCModuleField)zcField)) {
					throw new DataValidationException("LHS Argument can only be Column of type Number, Decimal, Currency or Percentage for Operation. Given ExpOperation :" + expOper);
				}
			} else {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Field", lhsArg.getClass().getName()});
			}
			validateComponentFieldForExpParam(lhsArg);
			if (rhsArg == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"ExpressionOperation RHS Argument"});
			}
			// A constant RHS only has to be a Number; for example Integer 5 passes, while the
			// String "5" reaches the last branch and is rejected.
			if (rhsArg instanceof ComponentField) {
				ZCField zcField1 = queryMetaData.getCompFieldAssist(recordStore, (ComponentField) rhsArg).getZCField();
				if (rhsArg instanceof FormField) {
					ZCFormField zcFormField = (ZCFormField) zcField1;
					if (!CPAImplUtil.isNumericField(zcFormField)) {
						throw new DataValidationException("RHS Argument can only be Column of type Number, Decimal, Currency or Percentage for Operation. Given ExpOperation :" + expOper);
					}
				} else if (rhsArg instanceof ModuleField) {
					if (!CPAImplUtil.isNumericField((ZCModuleField)zcField1)) {
						throw new DataValidationException("RHS Argument can only be Column of type Number, Decimal, Currency or Percentage for Operation. Given ExpOperation :" + expOper);
					}
				} else {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Component Field", rhsArg.getClass().getName()});
				}
				validateComponentFieldForExpParam((ComponentField) rhsArg);
			} else if (!(rhsArg instanceof Number)) {
				throw new DataValidationException("RHS Argument for ExpressionField should be CompField or Number for Operation. Given ExpOperation :" + expOper);
			}
		} else if (expField instanceof ExpFunction) {
			ExpFunction expFunc = (ExpFunction) expField;
			ExpressionField.Function function = expFunc.getFunction();
			Object[] args = expFunc.getArguments();
			if (function == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"ExpressionField Function"});
			}
			if (args == null || args.length == 0) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"ExpressionField Function Arguments"});
			}
			ComponentField componentField;
			// Numeric, date, time and date-time functions all take their column from args[0]; the
			// date and time tests resolve lookup fields to their referenced field before testing
			// the type.
			if (function instanceof ExpressionField.NumericFunction) {
				if (args[0] == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"ComponentField"});
				}
				componentField = (ComponentField) args[0];
				ZCField zcField = queryMetaData.getCompFieldAssist(recordStore, componentField).getZCField();
				if (componentField instanceof FormField) {
					ZCFormField zcFormField = (ZCFormField)zcField;
					if (!CPAImplUtil.isNumericField(zcFormField)) {
						throw new DataValidationException("NumericFunction can only be applied on Column types Number, Decimal, Currency and Percentage. Given CompField :" + componentField);
					}
				} else if (componentField instanceof ModuleField) {
					if (!CPAImplUtil.isNumericField((ZCModuleField)zcField)) {
						throw new DataValidationException("NumericFunction can only be applied on Column types Number, Decimal, Currency and Percentage. Given CompField :" + componentField);
					}
				} else {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of ComponentField", componentField.getClass().getName()});
				}
				validateComponentFieldForExpParam(componentField);
			} else if (function instanceof ExpressionField.DateFunction) {
				if (args[0] == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"ComponentField"});
				}
				componentField = (ComponentField) args[0];
				if (!isConclusiveDateField(recordStore, componentField)) {
					throw new DataValidationException("DateFunction can only be applied on Column of type Date. Given ExpFunction :" + expFunc);
				}
				validateComponentFieldForExpParam(componentField);
			} else if (function instanceof ExpressionField.TimeFunction) {
				if (args[0] == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"ComponentField"});
				}
				componentField = (ComponentField) args[0];
				if (!isConclusiveTimeField(recordStore, componentField)) {
					throw new DataValidationException("TimeFunction can only be applied on Column of type Time. Given ExpFunction :" + expFunc);
				}
				validateComponentFieldForExpParam(componentField);
			} else if (function instanceof ExpressionField.DateTimeFunction) {
				// A DateTimeFunction needs a second, non-null argument besides the column.
				if (args[0] == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"ComponentField"});
				}
				if (args[1] == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"ExpressionField.DateTimeFunction Second argument"});
				}
				componentField = (ComponentField) args[0];
				if (!isConclusiveDateTimeField(recordStore, componentField)) {
					throw new DataValidationException("DateTimeFunction can only be applied on Column of type DateTime. Given ExpFunction :" + expFunc);
				}
				validateComponentFieldForExpParam(componentField);
			} else if (function instanceof ExpressionField.AdvancedFunction) {
				// CUSTOM_SORT is allowed only in sort and only on a FormField column, and takes
				// the column plus 1 to 50 values: args.length 2 is the minimum and 51 the maximum.
				if (function.equals(ExpressionField.AdvancedFunction.CUSTOM_SORT)) {
					if (!isSort) {
						throw new DataValidationException("Custom Sort is not Allowed for operations other than sort. Given ExpFunction :" + expFunc);
					}
					if (args[0] == null) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"ComponentField"});
					}
					componentField = (ComponentField) args[0];
					FormField formField;
					if (componentField instanceof ModuleField) {
						throw new LimitationException("ModuleField is not supported for Custom Sort");
					} else {
						formField = (FormField) componentField;
					}
					validateComponentFieldForExpParam(formField);
					if (args.length < 2) {
						throw new DataValidationException("Number of arguments is less for ExpressionField involving CUSTOM_SORT. Given ExpFunction :" + expFunc);
					}
					if (args.length > 51) {
						throw new DataValidationException("Number of arguments is more for ExpressionField involving CUSTOM_SORT. Given ExpFunction :" + expFunc);
					}
					ComponentFieldAssist componentFieldAssist = queryMetaData.getCompFieldAssist(recordStore, formField);
					ZCFormField zcFormField = (ZCFormField) componentFieldAssist.getZCField();
					// A link-field column must pass the driving-field join constant rule before it
					// can be custom sorted.
					if (zcFormField.isLinkField()) {
						validateLinkFieldForDrivingFieldJoinConst(zcFormField);
					}
					// Index 0 is the sorted column; every later argument is a value to order by
					// and may not itself be a Field.
					for (int i = 1; i < args.length; i++) {
						Object arg = args[i];
						if (arg instanceof Field) {
							throw new DataValidationException("CUSTOM_SORT arguments should not be some other Field. Given ExpFunction :" + expFunc);
						}
					}
				} else if (function.equals(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE)) {
					// GREAT_CIRCLE_DISTANCE reads FormField columns at index 3 and 4, and each
					// must pass the expression parameter checks; a missing or non-FormField
					// argument there is reported as null or empty.
					FormField latitudeField;
					if (args[3] == null || !(args[3] instanceof FormField)) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"FormField in ExpressionField"});
					}
					latitudeField = (FormField) args[3];
					validateComponentFieldForExpParam(latitudeField);
					if (args[4] == null || !(args[4] instanceof FormField)) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"FormField in ExpressionField"});
					}
					FormField longitudeField = (FormField) args[4];
					validateComponentFieldForExpParam(longitudeField);
				}
			}
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of ExpressionField", expField.getClass().getName()});
		}
	}

	/**
	 * Checks the operation, then branches on what is aggregated: nothing, a nested aggregate, an
	 * expression or a column. A null field means counting rows, so only COUNT is accepted then.
	 */
	protected void validateAggregateField(AggregateField aggField) throws Exception {
		if (Objects.isNull(aggField.getOperation())) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Aggregate Operation in AggregateField"});
		}
		Field field = aggField.getField();
		if (Objects.isNull(field)) {
			if (!aggField.getOperation().equals(AggregateField.Operation.COUNT)) {
				throw new DataValidationException("Aggregate Operation should be COUNT if the Aggregate ComponentField is null. Given AggField :" + aggField);
			}
		} else if (field instanceof AggregateField) {
			// A nested aggregate may not be a special aggregate, and it is checked recursively
			// with the same rules.
			AggregateField innerAggregateField = (AggregateField) field;
			if (innerAggregateField.isSpecialAggregate()) {
				throw new DataValidationException("Only One Field must be present for Special Aggregations");
			}
			validateAggregateField(innerAggregateField);
		} else if (field instanceof ExpressionField) {
			// Here the outer aggregate's special flag blocks expressions, not anything on the
			// inner field.
			if (aggField.isSpecialAggregate()) {
				throw new DataValidationException("Special Aggregation is not supported on Expression Field. Given AggField :" + aggField);
			}
			validateExpressionField((ExpressionField) field, false);
		} else {
			ComponentField compField = (ComponentField) field;
			ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
			// A path with a one-to-many hop would aggregate a multi-select value, which is
			// rejected.
			if (compFieldAssist.hasOneToManyRelationship()) {
				throw new DataValidationException("Multi Select Field is not supported as AggregateField. Given AggField :" + aggField);
			}
			if (compField instanceof FormField) {
				ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
				// Encryption is judged on the field the value comes from: for a related field, its
				// referenced field.
				if (isConclusiveEncryptedField(zcFormField)) {
					throw new EARException("Aggregate Field can not contain encrypted form component");
				}
				// For a link field whose relation has exactly two master key fields, COUNT passes,
				// DISTINCT also needs a driving-field join constant, and any other operation is
				// rejected; link fields with one master key pass without these checks.
				if(zcFormField.isLinkField()) {
					List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
					if(masterKeyFields.size() == 2) {
						switch(aggField.getOperation()) {
							case COUNT : 
								break;
							case DISTINCT: 
								validateLinkFieldForDrivingFieldJoinConst(zcFormField);
								break;
							default : 
								throw new DataValidationException("Given Operation is not supported for Link field with composite master key, Operator : "+aggField.getOperation());
						}
					}
				}
			} else if (compField instanceof ModuleField) {
				ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
				// The relation's value fields are looked up on the parent module of the relation
				// meta for child relationship names, and on the field's own module otherwise.
				if(moduleField.getFieldType().isRelationField()) {
					ModuleRelation moduleRelation = new ModuleRelation(compField.getFieldName());
					ModuleRecordStore moduleRecordStore;
					if(CPAUtil.isChildRelationShipName(compField.getFieldName())) {
						moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
					}
					else {
						moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());	
					}
					List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore, moduleRelation);
					// A module relation with a composite master key allows only COUNT.
					if(masterKeyFields.size() > 1 && !aggField.getOperation().equals(AggregateField.Operation.COUNT)) {
						throw new DataValidationException("Given Operation is not supported for Module Relation field with composite master key, Operator : "+aggField.getOperation());
					}
				}
				else {
				// Derived, enum and file module fields can only be counted; example: SUM on an
				// ENUM field throws, COUNT on it passes.
				ModuleFieldType fieldType = moduleField.getFieldType();
				if ((fieldType.equals(ModuleFieldType.DERIVED) || fieldType.equals(ModuleFieldType.ENUM) || fieldType.equals(ModuleFieldType.FILE)) && !aggField.getOperation().equals(AggregateField.Operation.COUNT)) {
						throw new DataValidationException("Given Operation is not supported for module field, Operator : "+aggField.getOperation());
					}
				}
			} else {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Component Field", compField.getClass().getName()});
			}
		}
	}

	/**
	 * Rejects sort columns that reach through a one-to-many relation, link fields failing the
	 * driving-field join constant rule, encrypted form fields, module relations with a composite
	 * master key, and derived, enum, file or list module fields. The link rule is applied before
	 * the encryption test.
	 */
	protected void validateSortField(ComponentField compField) throws Exception {
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		if (compFieldAssist.hasOneToManyRelationship()) {
			throw new DataValidationException("Multi Select Field is not supported as SortField. Given CompField :" + compField);
		}
		if (compField instanceof FormField) {
			ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
			if (zcFormField.isLinkField()) {
				validateLinkFieldForDrivingFieldJoinConst(zcFormField);
			}
			if(zcFormField.isEncrypted()) {
				throw new EARException("Sort can not be applied on encrypted field. Given FormCompID :"+zcFormField.getFormComponentId());
			}
		}
		else if (compField instanceof ModuleField) {
			ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
			if(moduleField.getFieldType().isRelationField()) {
				ModuleRelation moduleRelation = new ModuleRelation(compField.getFieldName());
				ModuleRecordStore moduleRecordStore;
				if(CPAUtil.isChildRelationShipName(compField.getFieldName())) {
					moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
				}
				else {
					moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());	
				}
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore, moduleRelation);
				if(masterKeyFields.size() > 1) {
					throw new DataValidationException("Module relation Field with Composite master key are not supported for sorting. Given CompField :" + compField);
				}
			}
			else {
				// The switch has no default, so every other module field type is accepted for
				// sorting.
				switch (moduleField.getFieldType()) {
					case DERIVED:
					case ENUM:
					case FILE:
					case LIST:
						throw new DataValidationException("Module Field with the given type is not supported for sorting. Given CompField :" + compField);
				}
			}
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of ComponentField", compField.getClass().getName()});
		}
	}

	/**
	 * Expression sort fields go through the common expression checks with isSort true, which is
	 * what lets CUSTOM_SORT through.
	 */
	protected void validateSortField(ExpressionField expField) throws Exception {
		validateExpressionField(expField, true);
	}

	/**
	 * Throws on the second expression field whose alias was already seen; the label only names the
	 * field kind in the message. Aliases are compared as strings, so two fields with alias "a"
	 * clash even when their expressions differ.
	 */
	protected void validateAliasForExpFields(Set<ExpressionField> expFields, CPAEnums.FieldType fieldType) throws Exception {
		String field = null;
		switch (fieldType) {
			case SELECT_FIELD:
				field = "Select";
				break;
			case CRITERIA_FIELD:
				field = "Criteria";
				break;
			case SORT_FIELD:
				field = "Sort";
				break;
		}
		Set<String> aliasSet = new HashSet<>();
		for (ExpressionField expField : expFields) {
			String alias = expField.getAlias();
			if (aliasSet.contains(alias)) {
				throw new DataValidationException("Already there is a "+field+" ExpressionField with the same Alias; Please specify different alias name. Given ExpField :" + expField);
			}
			aliasSet.add(alias);
		}
	}

	/**
	 * Child criteria are validated before the node's own criterion. Each criterion is then checked
	 * by field kind: component fields in full with operator counting, aggregate fields only under
	 * HAVING, and expression fields with basic operators only and alias collection.
	 */
	private void validateCriteriaRecursively(FieldCriteria fieldCriteria) throws Exception {
		FieldCriteria leftCrit = fieldCriteria.getLeftCriteria();
		FieldCriteria rightCrit = fieldCriteria.getRightCriteria();
		AbstractCriteria.Criterion criterion = fieldCriteria.getCriterion();
		if (leftCrit != null) {
			validateCriteriaRecursively(leftCrit);
		}
		if (rightCrit != null && leftCrit != null) {
			validateCriteriaRecursively(rightCrit);
		}
		if (criterion != null) {
			Field field = criterion.getField();
			FieldOperator operator = criterion.getOperator();
			Object value = criterion.getValue();
			if (field instanceof ComponentField) {
				ComponentField compField = (ComponentField) field;
				validateCriteriaField(recordStore, compField, value, operator);
				// Operators are counted only after the field check passes; a component criterion
				// must use a multi-select, deprecated multi-select or basic operator.
				if (operator instanceof MultiSelectOperator) {
					noOfMSOperators++;
				} else if (operator instanceof MultiSelectDeprecatedOperator) {
					noOfMSDeprecatedOperators++;
				} else if (!(operator instanceof BasicFieldOperator)) {
					throw new DataValidationException("Invalid FieldOperator specified for FormField, FieldOperator: " + operator);
				}
			} else if (field instanceof AggregateField) {
				// critType comes from validateCriteria; aggregate criteria are legal only in a
				// HAVING criteria.
				if (!critType.equals(CPAEnums.CriteriaType.HAVING)) {
					throw new DataValidationException("FieldCriteria with AggregateField should be allowed under only HavingCriteria. Given Field :"+field);
				}
				if (!(operator instanceof BasicFieldOperator)) {
					throw new DataValidationException("Invalid FieldOperator specified for AggregateField (Only supports BasicFieldOperator), FieldOperator"+operator);
				}
				AggregateField aggField = (AggregateField)field;
				if(aggField.isSpecialAggregate()) {
					throw new DataValidationException("Special Aggregate Cannot be Used in Having Criteria. Given Field :"+field);
				}
				BasicFieldOperator basicFieldOperator = (BasicFieldOperator)operator;
				// The value's shape is checked before the aggregate itself, as a non-time value.
				validateValueForBasicFieldOperator(basicFieldOperator,value,false);
				validateCriteriaField(aggField, value, basicFieldOperator);
			}
			else if (field instanceof ExpressionField) {
				if (!(operator instanceof BasicFieldOperator)) {
					throw new DataValidationException("Invalid FieldOperator specified for ExpressionField (Only supports BasicFieldOperator), FieldOperator"+operator);
				}
				BasicFieldOperator basicFieldOperator = (BasicFieldOperator)operator;
				validateValueForBasicFieldOperator(basicFieldOperator,value,false);
				ExpressionField expField = (ExpressionField) field;
				validateCriteriaField(expField, basicFieldOperator);
				// Collected for the alias check that validateCriteria runs after the walk.
				critExprFields.add(expField);
			} else {
				throw new DataValidationException("FieldCriteria was created with invalid Field. Given Field :"+field);
			}
		}
	}

	/**
	 * Applies the relation limits, the case-sensitivity test and the DateFieldOperator ban, then
	 * sends the criterion to one of four checks. The dispatch order matters: a TimeFieldOperator
	 * wins even when the value is a Field, a Field value wins over the multi-select route, and
	 * only a single-valued column with a plain value reaches the basic check.
	 */
	private void validateCriteriaField(RecordStore rootRecordStore, ComponentField compField, Object value, FieldOperator operator) throws Exception {
		ComponentFieldAssist componentFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		ZCRecordStore zcRecordStore = rootRecordStore instanceof FormRecordStore?CPAImplUtil.MMB.getForm(rootRecordStore.getId()):ZCModulesParser.getModuleMeta(rootRecordStore.getId());
		// At most two relations on the path and at most one one-to-many hop; example: a path of
		// three relations throws MAX_NO_OF_RELATIONS_FOR_CRITERIA_FIELD_EXCEEDED with
		// maxAllowedRelations 2.
		if (componentFieldAssist.noOfRelations() > 2) {
			String[] keys = new String[]{"field", "relPathLength", "maxAllowedRelations"};
			Object[] values = new Object[]{compField, componentFieldAssist.noOfRelations(), 2};
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_CRITERIA_FIELD_EXCEEDED, errorInfo);
		}
		if (componentFieldAssist.noOfOneToManyRelations() > 1) {
			String[] keys = new String[]{"field", "relPathLength", "maxAllowedRelations"};
			Object[] values = new Object[]{compField, componentFieldAssist.noOfOneToManyRelations(), 1};
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_MS_RELATIONS_FOR_CRITERIA_FIELD_EXCEEDED, errorInfo);
		}
		// Only operators that FieldOperatorUtil marks as case sensitive trigger the text-type
		// test.
		if (operator instanceof BasicFieldOperator) {
			if (FieldOperatorUtil.isCaseSensitiveOperator((BasicFieldOperator) operator)) {
				validateCaseSensitiveField(zcRecordStore, compField);
			}
		}
		if (operator instanceof DateFieldOperator) {
			throw new LimitationException("DateFieldOperator is currently unsupported: " + operator);
		}
		if (operator instanceof TimeFieldOperator) {
			validateCriteriaForTimeFieldOperator(compField, value, (TimeFieldOperator)operator);
		} else if (value instanceof Field) {
			// Field-to-field comparison accepts only a column as the value; an aggregate or
			// expression value is reported as a limitation.
			if (!(value instanceof ComponentField)) {
				throw new LimitationException("Only Component Field are allowed as values in FieldCriteria for Field to Field comparison. Given CompField :" + compField);
			}
			validateCriteriaForCompFieldPair(compField, value, operator);
		} else if (componentFieldAssist.hasOneToManyRelationship()) {
				validateCriteriaForMultiSelectField(rootRecordStore,compField, value, operator);
			} else {
				validateCriteriaForBasicField(compField, value, operator);
			}
	}

	/**
	 * The expression is validated as a non-sort expression, then only a basic operator is
	 * accepted; a time operator gets its own message.
	 */
	public void validateCriteriaField(ExpressionField expField, FieldOperator operator) throws Exception {
		validateExpressionField(expField, false);
		if (operator instanceof TimeFieldOperator) {
			throw new DataValidationException("Invalid FieldOperator was specified in FieldCriteria for ExpressionField");
		}
		if (!(operator instanceof BasicFieldOperator)) {
			throw new DataValidationException("Invalid FieldOperator was specified in FieldCriteria for ExpressionField. Given ExpField :"+expField);
		}
	}
	/**
	 * Checks the aggregate, refuses an aggregate as the comparison value, and allows only
	 * comparison, IN/NOT_IN and BETWEEN/NOT_BETWEEN operators; example: LIKE on a COUNT throws,
	 * GREATER_THAN passes.
	 */
	public void validateCriteriaField(AggregateField aggField, Object value, FieldOperator operator) throws Exception {
		validateAggregateField(aggField);
		if(value instanceof AggregateField) {
			AggregateField aggField2 = (AggregateField)value;
			throw new LimitationException("Value as AggregateField is not supported as of now in FieldCriteria. Given AggregateField :"+aggField2);
		}
		if (operator instanceof TimeFieldOperator) {
			throw new DataValidationException("Invalid FieldOperator was specified in FieldCriteria for ExpressionField");
		} 
		else if (operator instanceof BasicFieldOperator) {
			if(!BasicFieldOperator.EQUAL.equals(operator)&&!BasicFieldOperator.NOT_EQUAL.equals(operator)&&!BasicFieldOperator.GREATER_EQUAL.equals(operator)&&!BasicFieldOperator.GREATER_THAN.equals(operator)&&!BasicFieldOperator.LESS_EQUAL.equals(operator)&&!BasicFieldOperator.LESS_THAN.equals(operator)&&!BasicFieldOperator.IN.equals(operator)&&!BasicFieldOperator.NOT_IN.equals(operator)&&!BasicFieldOperator.BETWEEN.equals(operator)&&!BasicFieldOperator.NOT_BETWEEN.equals(operator)) {
				throw new DataValidationException("Invalid BasicFieldOperator was specified in FieldCriteria for AggregateField. Given AggregateField :"+aggField);
			}
		}
		else {
			throw new DataValidationException("Invalid FieldOperator was specified in FieldCriteria for AggregateField. Given AggregateField :"+aggField);
		}
	}
	/**
	 * Checks the value's shape against the operator: null only where allowed, several values only
	 * for multi-value operators, and BETWEEN forms with exactly two bounds. isTimeField relaxes
	 * the array requirement so time fields may also pass a Collection.
	 */
	private void validateValueForBasicFieldOperator(BasicFieldOperator basicFieldOperator,Object value, boolean isTimeField) throws DataValidationException {
		if (Objects.isNull(value)) {
			if (FieldOperatorUtil.isNullValueAllowed(basicFieldOperator)) {
				return;
			}
			throw new DataValidationException("Value should not be null for the operator "+basicFieldOperator);
		}
		// LIKE and NOT_LIKE with several values are allowed but recorded in usage tracking with
		// the values printed.
		if (value.getClass().isArray() || value instanceof Collection) {
			if (!FieldOperatorUtil.isMultiValueAllowed(basicFieldOperator)) {
				throw new DataValidationException("Value should not be an array/collection for the operator "+basicFieldOperator);
			}
			if (BasicFieldOperator.LIKE.equals(basicFieldOperator) || BasicFieldOperator.NOT_LIKE.equals(basicFieldOperator)) {
				USAGE_LOGGER.track(CriteriaUsageCode.MULTIPLE_VALUE_RESTRICTION, basicFieldOperator, Arrays.toString(value instanceof Collection? ((Collection) value).toArray():(Object[])value));
			}
		}
		if (FieldOperatorUtil.isMultiValueAllowed(basicFieldOperator)) {
			// Multi-value operators other than LIKE and NOT_LIKE must get an array, or for time
			// fields an array or Collection. Example: IN with a List on a text field throws, the
			// same List on a time field passes, and IN with a single String throws.
			if (!BasicFieldOperator.LIKE.equals(basicFieldOperator) && !BasicFieldOperator.NOT_LIKE.equals(basicFieldOperator)) {
				if (isTimeField) {
					if (!(value instanceof Collection) && !value.getClass().isArray()) {
						throw new DataValidationException("Value should be an array/collection for the operator "+basicFieldOperator);
					}
				} else if (!value.getClass().isArray()) {
					throw new DataValidationException("Value should be an array for the operator "+basicFieldOperator);
				}
			}
			// A Collection is turned into an array so the reflective Array length and element
			// reads below also work for time-field collections; the change stays local to this
			// method.
			if (value instanceof Collection) {
				value = ((Collection) value).toArray();
			}
			if (BasicFieldOperator.BETWEEN.equals(basicFieldOperator) || BasicFieldOperator.NOT_BETWEEN.equals(basicFieldOperator)) {
				// Example: BETWEEN with {1, 5} passes, {1} or {1, 5, 9} fail on the count, and {1,
				// null} fails on the null bound.
				if (Array.getLength(value) != 2) {
					throw new DataValidationException("Number of arguments should be 2 for the operator "+basicFieldOperator);
				}
				if (Array.get(value, 0) == null || Array.get(value, 1) == null) {
					throw new DataValidationException("Argument should not be null for the operator "+basicFieldOperator);
				}
			}
		}
	}

	/**
	 * Used for single-valued columns with no one-to-many hop. For form fields, encrypted columns
	 * only take operators that support encryption, link fields get the module relation checks and
	 * time fields get the time value checks; for module fields, relation, derived and enum fields
	 * each get their own check after the general value shape check.
	 */
	private void validateCriteriaForBasicField(ComponentField componentField, Object value, FieldOperator operator) throws Exception {
		if (!(operator instanceof BasicFieldOperator)) {
			throw new DataValidationException("Invalid FieldOperator was specified in FieldCriteria for BasicField, Operator : "+operator+" Given ComponentField :"+componentField);
		}
		BasicFieldOperator basicFieldOperator = (BasicFieldOperator) operator;
		ComponentFieldAssist componentFieldAssist = queryMetaData.getCompFieldAssist(recordStore, componentField);
		if(componentField instanceof FormField) {
			ZCFormField zcFormField = (ZCFormField) componentFieldAssist.getZCField();
			if (isConclusiveEncryptedField(zcFormField)) {
				if (!FieldOperatorUtil.isEncryptedFieldSupported(basicFieldOperator)) {
					throw new EARException("Invalid Basic operator applied on an encrypted field");
				}
			}
			if(zcFormField.isLinkField()) {
				validateCriteriaForModuleRelation(componentField, basicFieldOperator, value);
			}
			// Time fields pass isTimeField true so a Collection is allowed, then each element must
			// be a Time.
			if (CPAImplUtil.isConclusiveTimeField(zcFormField)) {
				validateValueForBasicFieldOperator(basicFieldOperator,value,true);
				validateValuesForTimeField(value, basicFieldOperator);
			}
			else {
				validateValueForBasicFieldOperator(basicFieldOperator,value,false);
			}
		}
		else if(componentField instanceof ModuleField) {
			validateValueForBasicFieldOperator(basicFieldOperator,value,false);
			ZCModuleField moduleField = (ZCModuleField) componentFieldAssist.getZCField();
			ModuleFieldType fieldType = moduleField.getFieldType();
			if(fieldType.isRelationField()) {
				validateCriteriaForModuleRelation(componentField, basicFieldOperator, value);
			}
			else if(fieldType.isDerived()) {
				validateCriteriaForDerivedField(componentFieldAssist, basicFieldOperator, value);
			}
			else if (fieldType.isEnum() && Objects.nonNull(value) && !(value instanceof String)) {
				// Enum values must be Strings; a null value skips this test, its legality having
				// been decided by the value shape check.
				throw new DataValidationException("Invalid value was given for enum field, value should be a instance of String, Given value : "+value+" Given ComponentField :"+componentField);
			}
		}
	}

	/**
	 * Both sides of a field-to-field comparison must be single-valued, non-encrypted columns
	 * without a composite master key relation, and the operator must be a basic operator that
	 * permits a field as its value. Each side is checked with the same steps.
	 */
	private void validateCriteriaForCompFieldPair(ComponentField compField, Object value, FieldOperator operator) throws Exception {
		ComponentField compField1 = compField;
		ComponentField compField2 = (ComponentField) value;
		ComponentFieldAssist compFieldAssist1 = queryMetaData.getCompFieldAssist(recordStore, compField1);
		if (compFieldAssist1.hasOneToManyRelationship()) {
			throw new DataValidationException("CompField should not be a MultiSelect Field in FieldCriteria for CompField to CompField Comparison. Given CompField :" + compField1);
		}
		ComponentFieldAssist compFieldAssist2 = queryMetaData.getCompFieldAssist(recordStore, compField2);
		if (compFieldAssist2.hasOneToManyRelationship()) {
			throw new DataValidationException("Value CompField should not be a MultiSelect Field in FieldCriteria for CompField to CompField Comparison. Given CompField :" + compField2);
		}
		if (operator instanceof MultiSelectFieldOperator) {
			throw new DataValidationException("FieldOperator should not be of MultiSelect type for FormField to FormField Comparison: " + operator);
		}
		if (compField1 instanceof FormField) {
			ZCFormField zcFormField = (ZCFormField) compFieldAssist1.getZCField();
			// A link field whose relation has more than one value field is refused on either side
			// of the comparison.
			if(zcFormField.isLinkField()) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
				if(masterKeyFields.size() > 1) {
					throw new DataValidationException("Link Fields with composite master keys can not be a part of FieldCriteria for FormField to FormField Comparison. Given CompField :"+compField1);
				}
			}
			else if(zcFormField.isRelatedField()) {
				// For a related field, the encryption flag is read from the referenced form's
				// field named by the relation's first value field.
				ComponentField refField =(ComponentField) queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
				zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
			}
			if(zcFormField.isEncrypted()) {
				throw new EARException("Encrypted Fields can not be a part of FieldCriteria for FormField to FormField Comparison");
			}
		} 
		else if (compField1 instanceof ModuleField) {
			ZCModuleField moduleField = (ZCModuleField) compFieldAssist1.getZCField();
			if(moduleField.getFieldType().isRelationField()) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new ModuleRecordStore(moduleField.getModuleId()), new ModuleRelation(moduleField.getFieldName()));
				if(masterKeyFields.size() > 1) {
					throw new DataValidationException("Link Fields with composite master keys can not be a part of FieldCriteria for FormField to FormField Comparison. Given CompField :"+compField1);
				}
			}
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of ComponentField ",compField1});
		}
		if (compField2 instanceof FormField) {
			ZCFormField zcFormField = (ZCFormField) compFieldAssist2.getZCField();
			if(zcFormField.isLinkField()) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
				if(masterKeyFields.size() > 1) {
					throw new DataValidationException("Link Fields with composite master keys can not be a part of FieldCriteria for FormField to FormField Comparison. Given CompField :"+compField2);
				}
			}
			else if(zcFormField.isRelatedField()) {
				ComponentField refField =(ComponentField) queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
				zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
			}
			if(zcFormField.isEncrypted()) {
				throw new EARException("Encrypted Fields can not be a part of FieldCriteria for FormField to FormField Comparison");
			}
		} 
		else if (compField2 instanceof ModuleField) {
			ZCModuleField moduleField = (ZCModuleField) compFieldAssist2.getZCField();
			if(moduleField.getFieldType().isRelationField()) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new ModuleRecordStore(moduleField.getModuleId()), new ModuleRelation(moduleField.getFieldName()));
				if(masterKeyFields.size() > 1) {
					throw new DataValidationException("Link Fields with composite master keys can not be a part of FieldCriteria for FormField to FormField Comparison. Given CompField :"+compField2);
				}
			}
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of ComponentField ",compField2});
		}
		// The operator type is checked last, after both fields; a multi-select operator was
		// already refused above with its own message.
		if (operator instanceof BasicFieldOperator) {
			if (!FieldOperatorUtil.isFieldValueAllowed((BasicFieldOperator) operator)) {
				throw new DataValidationException("Invalid BasicFieldOperator was specified in FieldCriteria for the FormField :: " + compField1 + " and the value FormField :: " + compField2);
			}
		} else {
			throw new DataValidationException("Invalid FieldOperator "+operator+" was specified in FieldCriteria for the FormField :: " + compField1 + " and the value FormField :: " + compField2);
		}
	}
	/**
	 * Reached for columns with a one-to-many hop. It records whether the column is a join field, a
	 * module relation or a derived field, checks the value against the operator's group, then adds
	 * relation or derived value checks. The recordStore parameter is passed on to subquery
	 * validation; field resolution uses this.recordStore explicitly because the parameter shadows
	 * the field.
	 */
	private void validateCriteriaForMultiSelectField(RecordStore recordStore,ComponentField compField,Object value,FieldOperator operator) throws Exception {
		if (operator instanceof MultiSelectFieldOperator) {
				MultiSelectFieldOperator multiSelOper = (MultiSelectFieldOperator) operator;
				boolean isJoinField = false, isDerivedField = false, hasModuleRelation = false;
				ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, compField);
				if (compField instanceof FormField) {
					ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
					// For form fields, join means a relation-valued field and module relation
					// means a link field; for module fields both follow the relation flag, and
					// only module fields can be derived here.
					isJoinField = CPAImplUtil.isRelValuedField(zcFormField);
					hasModuleRelation = zcFormField.isLinkField();
					if(isConclusiveEncryptedField(zcFormField)) {
						if(!FieldOperatorUtil.isEncryptedFieldSupported(operator)) {
							throw new EARException("MultiSelect Comparison operators can not be applied on Encrypted Field");
						}
					}
				} 
				else {
					ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
					ModuleFieldType fieldType = moduleField.getFieldType();
					isJoinField = fieldType.isRelationField();
					hasModuleRelation = isJoinField;
					isDerivedField = fieldType.isDerived();
				}
				// IS_EMPTY and IS_NOT_EMPTY take no value and need a join field; the deprecated
				// IS_NULL and IS_NOT_NULL take no value on any field.
				if (MultiSelectOperator.IS_EMPTY.equals(multiSelOper) || MultiSelectOperator.IS_NOT_EMPTY.equals(multiSelOper)) {
					if (value != null) {
						throw new DataValidationException("Value should be NULL in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
					}
					if (!isJoinField) {
						throw new DataValidationException("ComponentField should be a related form component/multi user field in the FieldCriteria for the operation : " + multiSelOper + " Given CompField :" + compField);
					}
				} else if (MultiSelectDeprecatedOperator.IS_NULL.equals(multiSelOper) || MultiSelectDeprecatedOperator.IS_NOT_NULL.equals(multiSelOper)) {
					if (value != null) {
						throw new DataValidationException("Value should be NULL in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
					}
				} else if (MultiSelectOperator.HAS.equals(multiSelOper) || MultiSelectOperator.NOT_HAS.equals(multiSelOper) || MultiSelectDeprecatedOperator.CONTAINS.equals(multiSelOper) || MultiSelectDeprecatedOperator.NOT_CONTAINS.equals(multiSelOper) || MultiSelectDeprecatedOperator.LIKE.equals(multiSelOper) || MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL.equals(multiSelOper) || MultiSelectDeprecatedOperator.HAS_GREATER_THAN.equals(multiSelOper) || MultiSelectDeprecatedOperator.HAS_LESS_EQUAL.equals(multiSelOper) || MultiSelectDeprecatedOperator.HAS_LESS_THAN.equals(multiSelOper) || MultiSelectDeprecatedOperator.STARTS_WITH.equals(multiSelOper) || MultiSelectDeprecatedOperator.ENDS_WITH.equals(multiSelOper)) {
					// Single-value operators need one non-null value that is neither a blank
					// String nor a Collection; example: HAS with "  " throws, HAS with "red"
					// passes.
					if (value == null) {
						throw new DataValidationException("Value should not be NULL in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
					}
					if (value instanceof String && StringUtils.isBlank((String) value)) {
						throw new DataValidationException("Given String value should not be a EMPTY STRING/BLANK in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
					}
					if (value instanceof Collection) {
						throw new DataValidationException("Value should not be a instance of Collection in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
					}
				} else if (MultiSelectOperator.HAS_ANY.equals(multiSelOper) || MultiSelectOperator.NOT_HAS_ANY.equals(multiSelOper) || MultiSelectOperator.HAS_ALL.equals(multiSelOper) || MultiSelectOperator.NOT_HAS_ALL.equals(multiSelOper) || MultiSelectDeprecatedOperator.CONTAINS_ANY.equals(multiSelOper) || MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY.equals(multiSelOper) ||MultiSelectDeprecatedOperator.IN.equals(multiSelOper)|| MultiSelectDeprecatedOperator.NOT_IN.equals(multiSelOper)) {
					// Set operators need either a subquery, allowed only for the operators
					// FieldOperatorUtil permits, or a Collection; an array or a single value is
					// rejected here.
					if (value == null) {
						throw new DataValidationException("Value should not be NULL in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
					}
					if (value instanceof SubQueryCriteria) {
						if (!FieldOperatorUtil.isSubQueryValueAllowed(multiSelOper)) {
							throw new DataValidationException("MultiSelect operator should be HAS_ANY or NOT_HAS_ANY only : "+ multiSelOper + " Given CompField :" + compField);
						}
						validateSubQueryCriteria(recordStore,compField, (SubQueryCriteria) value);
					}
					else if(value instanceof Collection) {
						validateCollObjForMSCrit(compField,(Collection<Object>) value, multiSelOper);
					}
					else {
						throw new DataValidationException("Value should be a instance of Collection in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
					}
				} else if (MultiSelectDeprecatedOperator.IS.equals(multiSelOper) || MultiSelectDeprecatedOperator.IS_NOT.equals(multiSelOper)) {
					// The deprecated IS and IS_NOT accept a single non-blank value or a
					// Collection, the latter under the same size and element rules.
					if (value == null) {
						throw new DataValidationException("Value should not be NULL in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
					}
					if (value instanceof String && StringUtils.isBlank((String) value)) {
						throw new DataValidationException("Given String value should not be a EMPTY STRING/BLANK in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
					}
					if(value instanceof Collection) {
						validateCollObjForMSCrit(compField, (Collection<Object>) value, multiSelOper);
					}
				} 
				else {
					throw new DataValidationException("Invalid MultiSelectFieldOperator was specified in FieldCriteria for Multi Select Field. Given CompField :" + compField);
				}
			// Composite-key relation values and derived field values are then checked against the
			// operator and value accepted above.
			if(hasModuleRelation) {
				validateCriteriaForModuleRelation(compField, multiSelOper, value);
			}
			else if(isDerivedField) {
				validateCriteriaForDerivedField(compFieldAssist, multiSelOper, value);
			}
		} else {
			throw new DataValidationException("Invalid FieldOperator was specified in FieldCriteria for MultiSelectField. Given CompField :" + compField);
		}
	}

	/**
	 * Collection rules for multi-select criteria: not empty, at most 6 values for operators other
	 * than HAS_ALL and NOT_HAS_ALL, at most 3 for those two unless MSOperatorUsageUtil allows
	 * more, and no null or blank String elements. Example: HAS_ANY with 7 values throws
	 * MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA; HAS_ALL with 4 values
	 * throws the same code unless the unlimited setting is on, in which case the use is tracked.
	 */
	private void validateCollObjForMSCrit(ComponentField compField,Collection<Object> collectionValue,MultiSelectFieldOperator multiSelectFieldOperator) throws Exception {
		if(collectionValue.isEmpty()) {
			throw new DataValidationException("Value should not be a Empty Collection in the FieldCriteria for the operation: " + multiSelectFieldOperator + " Given CompField :" + compField);
		}
		if(!MultiSelectOperator.HAS_ALL.equals(multiSelectFieldOperator)&&!MultiSelectOperator.NOT_HAS_ALL.equals(multiSelectFieldOperator)) {
			if(collectionValue.size()>6) {
				String[] keys = new String[] {"operator", "compField", "givenSize", "maxAllowedLimit"};
				Object[] values = new Object[] {multiSelectFieldOperator,compField, collectionValue.size(), 6};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
				USAGE_LOGGER.track(CriteriaUsageCode.MS_VALUES_SIZE_LIMIT, multiSelectFieldOperator,collectionValue.size(), compField);
				throw new LimitationException(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, errorInfo);
			}
		}
		else {
			// Every HAS_ALL or NOT_HAS_ALL use is tracked, whatever its size.
			USAGE_LOGGER.track(CriteriaUsageCode.HAS_ALL_OPERATOR_USED, multiSelectFieldOperator,collectionValue.size(), compField);
			if(collectionValue.size()>3) {
				if(!MSOperatorUsageUtil.isHasAllUnlimitedValuesAllowed()) {
					throw new LimitationException(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, ErrorCodeUtil.constructErrorInfo(new Object[] {"operator", multiSelectFieldOperator, "componentField", compField, "givenSize", collectionValue.size(), "maxAllowedLimit", 3}));
				}
				else {
					USAGE_LOGGER.track(CriteriaUsageCode.HAS_ALL_UNLIMITED_VALUES_ALLOWED, multiSelectFieldOperator,collectionValue.size(), compField);
				}
			}
		}
		// Elements are checked only after the size rules, so an oversized collection fails on size
		// even when it also holds nulls.
		for(Object val:collectionValue) {
			if(val==null) {
				throw new DataValidationException("Any value in the Collection should not be NULL in the FieldCriteria for the operation: " + multiSelectFieldOperator + " Given CompField :" + compField);
			}
			if(val instanceof String && StringUtils.isBlank((String) val)) {
				throw new DataValidationException("Given String value in the Collection should not be a EMPTY STRING/BLANK in the FieldCriteria for the operation: " + multiSelectFieldOperator + " Given CompField :" + compField);
			}
		}
	}
	/**
	 * Works out which store the subquery runs on from the multi-select column, resolves the
	 * subquery column against that store, and limits its path, operator and end type. The column
	 * must be multi-select: a multi-select link field leads to its linked module, a multi-select
	 * non-multi-user form field to its referenced form, and a module field to its own module or
	 * its relation's parent module.
	 */
	private void validateSubQueryCriteria(RecordStore recordStore,ComponentField compField,SubQueryCriteria subQueryCriteria) throws Exception {
		ZCRecordStore rootZcRecordStore = recordStore instanceof FormRecordStore?CPAImplUtil.MMB.getForm(recordStore.getId()):ZCModulesParser.getModuleMeta(recordStore.getId());
		ComponentField subQueryCompField = subQueryCriteria.getCompField();
		// Starts at the root store; each form branch that marks the column multi-select replaces
		// it, and a form column that is not multi-select keeps it and is rejected below.
		ZCRecordStore subQueryCritZCRecordStore = rootZcRecordStore;
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, compField);
		ZCField fieldCritLastZCField = compFieldAssist.getZCField();
		boolean isFieldCritLastFieldMultiSel = false;
		if (compField instanceof FormField) {
			ZCFormField fieldCritLastZCFormField = (ZCFormField) fieldCritLastZCField;
			if (fieldCritLastZCFormField.isLinkField() && fieldCritLastZCFormField.getLinkFieldMeta().isMultiSelect()) {
				subQueryCritZCRecordStore = ZCModulesParser.getModuleMeta(((ZCFormField) fieldCritLastZCField).getLinkFieldMeta().getParentModuleId());
				isFieldCritLastFieldMultiSel = true;
			} else if (fieldCritLastZCFormField.isMultiSelectField() && !CPAImplUtil.isMultiUserField(fieldCritLastZCFormField)) {
				subQueryCritZCRecordStore = ((ZCFormField) fieldCritLastZCField).getRefForm();
				isFieldCritLastFieldMultiSel = true;
			}
		}
		else if(compField instanceof ModuleField){
			ZCModuleField fieldCritLastZCModuleField = (ZCModuleField) fieldCritLastZCField;
			// A module column counts as multi-select when it is a multi-value child relation or a
			// multi-valued field; the child relation case uses the field's own module, any other
			// case the parent module of its relation metadata.
			isFieldCritLastFieldMultiSel = CPAImplUtil.isMultiValueChildRelation(fieldCritLastZCModuleField) || CPAImplUtil.isMultiValuedField(fieldCritLastZCModuleField);
			if(CPAImplUtil.isMultiValueChildRelation(fieldCritLastZCModuleField)) {
				subQueryCritZCRecordStore = fieldCritLastZCModuleField.getModule();
			}
			else {
				subQueryCritZCRecordStore = fieldCritLastZCModuleField.getRelationMeta().getParentModule(); 
			}
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[] {"instance of ComponentField",compField});
		}
		// The multi-select test runs after the store choice, so a module column that is not
		// multi-select is rejected here even though a store was chosen for it.
		if (!isFieldCritLastFieldMultiSel) {
			throw new DataValidationException("Given FormField must have the formCompId of a Multi Select related Field. Given CompField :" + compField);
		}
		// The subquery column is resolved against the subquery's store, not the query root, so its
		// path is relative to that store.
		RecordStore subQueryRecordStore = subQueryCritZCRecordStore instanceof ZCForm?new FormRecordStore(((ZCForm)subQueryCritZCRecordStore).getFormId()):new ModuleRecordStore(((ZCModule)subQueryCritZCRecordStore).getModuleId());
		ComponentFieldAssist subQueryCompFieldAssist = queryMetaData.getCompFieldAssist(subQueryRecordStore, subQueryCompField);
		ZCField subQueryEndZCField = subQueryCompFieldAssist.getZCField();
		// A subquery path may have one hop at most, may not end on a join field, and may not pass
		// through a one-to-many relation; a column without a path skips these checks.
		if(subQueryCompField.getRelationshipPath()!=null) {
			Relation[] relations = subQueryCompField.getRelationshipPath().getRelations();
			if(relations.length>1) {
				throw new DataValidationException("Given SubQueryCriteria must have a CompField without RelationShipPath or a RelationShipPath of length not greater than 1 Given CompField :" + subQueryCompField);
			}
			boolean isSubQueryEndJoinField;
			if(subQueryCompField instanceof FormField) {
				ZCFormField subQueryEndZCFormField = (ZCFormField)subQueryEndZCField;
				isSubQueryEndJoinField = CPAImplUtil.isRelValuedField(subQueryEndZCFormField);
			}
			else if(subQueryCompField instanceof ModuleField){
				ZCModuleField subQueryEndZCModuleField = (ZCModuleField)subQueryEndZCField;
				isSubQueryEndJoinField = subQueryEndZCModuleField.getFieldType().isRelationField();
			}
			else {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[] {"instance of ComponentField",compField});
			}
			if(isSubQueryEndJoinField) {
				throw new DataValidationException("Given SubQueryCriteria CompField's RelationShipPath should have only a connection Field. Given CompField :" + subQueryCompField);
			}
			if(subQueryCompFieldAssist.hasOneToManyRelationship()) {
				throw new DataValidationException("One to many relation is not allowed in ComponentField of SubQueryCriteria. Given CompField :" + subQueryCompField);
			}
		}
		BasicFieldOperator operator = subQueryCriteria.getOperator();
		// Only the six comparison operators are allowed; IN, LIKE and the other basic operators
		// are rejected.
		if(!BasicFieldOperator.EQUAL.equals(operator)&&!BasicFieldOperator.NOT_EQUAL.equals(operator)&&!BasicFieldOperator.GREATER_EQUAL.equals(operator)&&!BasicFieldOperator.GREATER_THAN.equals(operator)&&!BasicFieldOperator.LESS_EQUAL.equals(operator)&&!BasicFieldOperator.LESS_THAN.equals(operator)) {
			throw new DataValidationException("Given SubQueryCriteria must only have allowed operators but got : " + operator + " Given CompField :" + subQueryCompField);
		}
		// The end field type must be one of the listed types; for example a form NUMBER or module
		// BIGINT column passes, while any type not listed throws.
		if(subQueryEndZCField instanceof ZCFormField) {
			CPAEnums.FormFieldType fieldType = CPAImplUtil.getFormFieldType((ZCFormField) subQueryEndZCField);
			switch (fieldType) {
			case SINGLE_LINE:
			case EMAIL:
			case DECIMAL:
			case NUMBER:
			case DATE:
			case DATE_TIME:
			case SELECTION_SINGLE_SELECT:
			case FORMULA_FIELD_NON_TEXT:
			case SINGLE_USER:
			break;
			default:
				throw new DataValidationException("Given SubQueryCriteria must have only allowed Field Types. Given CompField :" + subQueryCompField);
			}
		}
		else {
			ModuleFieldType fieldType = ((ZCModuleField)subQueryEndZCField).getFieldType();
			switch (fieldType) {
			case VARCHAR:
			case BIGINT:
			case INTEGER:
			case DATETIME:
			case TIMESTAMP:
			case DATE:
			break;
			default:
				throw new DataValidationException("Given SubQueryCriteria must have only allowed Field Types. Given CompField :" + subQueryCompField);
			}
		}
	}
	/**
	 * The column must resolve to a form time field, through a lookup if needed; link fields and
	 * module fields never count as time fields here.
	 */
	private void validateCriteriaForTimeFieldOperator(ComponentField compField,Object value,TimeFieldOperator operator) throws Exception {
		if (!isConclusiveTimeField(recordStore, compField)) {
			throw new DataValidationException("TimeField Operator must be applied only on TimeField");
		}
		validateValuesForTimeField(value, operator);
	}

	/**
	 * For a TimeFieldOperator, the value is either null (where the operator allows it) or an
	 * Integer count bounded by the number of its unit in a day; for a BasicFieldOperator, each
	 * value given must be a Time.
	 */
	private void validateValuesForTimeField(Object value, FieldOperator operator) throws Exception {
		if(operator instanceof TimeFieldOperator) {
			if (Objects.isNull(value)) {
				if(!FieldOperatorUtil.isNullValueAllowed((TimeFieldOperator)operator)) {
					throw new DataValidationException("Value cannot be null for the given TimeField Operator, "+operator);
				}
				return;
			}
			else if(!(value instanceof Integer)) {
				throw new DataValidationException("value must be of type int(representing last/next N hour/seconds/minute) or null(BEFORE_NOON, AFTER_NOON) for TimeFieldOperator");
			}
			// BEFORE_NOON and AFTER_NOON reach this point only with a non-null Integer, which they
			// never accept.
			if (TimeFieldOperator.BEFORE_NOON.equals(operator) || TimeFieldOperator.AFTER_NOON.equals(operator)) {
				throw new DataValidationException("Value must be null for TimeFieldOperator.BEFORE_NOON or TimeFieldOperator.AFTER_NOON");
			}
			Integer integer = (Integer) value;
			// Each count runs from 0 up to one less than the number of its unit in a day; example
			// for minutes: 0 and MINUTES_IN_A_DAY - 1 pass, while -1 and MINUTES_IN_A_DAY throw.
			if ((TimeFieldOperator.NEXT_N_HOURS.equals(operator) || TimeFieldOperator.LAST_N_HOURS.equals(operator)) && (integer < CPAConstants.ZERO || integer >= CPAConstants.HOURS_IN_A_DAY)) {
				throw new DataValidationException("Value must be in the range of 0 to " + (CPAConstants.HOURS_IN_A_DAY - 1) + " for TimeFieldOperator.NEXT_N_HOURS and TimeFieldOperator.LAST_N_HOURS");
			}
			if ((TimeFieldOperator.NEXT_N_MINUTES.equals(operator) || TimeFieldOperator.LAST_N_MINUTES.equals(operator)) && (integer < CPAConstants.ZERO || integer >= CPAConstants.MINUTES_IN_A_DAY)) {
				throw new DataValidationException("Value must be in the range of 0 to " + (CPAConstants.MINUTES_IN_A_DAY - 1) + " for TimeFieldOperator.NEXT_N_MINUTES and TimeFieldOperator.LAST_N_MINUTES");
			}
			if ((TimeFieldOperator.NEXT_N_SECONDS.equals(operator) || TimeFieldOperator.LAST_N_SECONDS.equals(operator)) && (integer < CPAConstants.ZERO || integer >= CPAConstants.SECONDS_IN_A_DAY)) {
				throw new DataValidationException("Value must be in the range of 0 to " + (CPAConstants.SECONDS_IN_A_DAY - 1) + " for TimeFieldOperator.NEXT_N_SECONDS and TimeFieldOperator.LAST_N_SECONDS");
			}
		} 
		else if(operator instanceof BasicFieldOperator){
			// Object arrays and Collections are checked element by element; a primitive array is
			// not an Object[], so it falls to the last branch and is rejected for not being a
			// Time. A null value passes here, its legality having been decided by
			// validateValueForBasicFieldOperator.
			if (value instanceof Object[]) {
				for (int i = 0, length = Array.getLength(value); i < length; i++) {
					Object obj = Array.get(value, i);
					if (!(obj instanceof Time)) {
						throw new DataValidationException("value must be of the type com.zoho.commons.db.rdbms.datatype.Time for the given TimeFieldOperator");
					}
				}
			}
			else if(value instanceof Collection) {
				Collection<Object> values = (Collection<Object>) value;
				for(Object obj : values) {
					if (!(obj instanceof Time)) {
						throw new DataValidationException("value must be of the type com.zoho.commons.db.rdbms.datatype.Time for the given TimeFieldOperator");
					}
				}
			}
			else if (value != null && !(value instanceof Time)) {
				throw new DataValidationException("value must be of the type com.zoho.commons.db.rdbms.datatype.Time for the given TimeFieldOperator");
			}
		}
	}

	/**
	 * Case-sensitive operators need a character column. A lookup single-select field is judged by
	 * its referenced field; a single-select link field with one master key is judged by that
	 * module field, which must be VARCHAR or CHAR; other form fields must be varchar or text
	 * fields, and module fields must be VARCHAR or CHAR.
	 */
	private void validateCaseSensitiveField(ZCRecordStore zcRecordStore,ComponentField compField) throws Exception {
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		if(compField instanceof FormField) {
			ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
			if (CPAImplUtil.isLookupSSField(zcFormField)) {
				ComponentField refField = (ComponentField) queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
				zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
			}
			else if(zcFormField.isLinkField() && zcFormField.getLinkFieldMeta().isSingleSelect()) {
				List<ComponentField> refFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()),new ModuleRelation(zcFormField.getLabelName()));
				// A link field with several master keys, or a multi-select link, falls through to
				// the form field test below on the link field itself.
				if (refFields.size() == 1) {
					Long moduleId = zcFormField.getLinkFieldMeta().getParentModuleId();
					ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleId);
					ZCModuleField zcModuleField = zcModule.getModuleField(refFields.get(0).getFieldName());
						if(zcModuleField.getFieldType().equals(ModuleFieldType.VARCHAR) || zcModuleField.getFieldType().equals(ModuleFieldType.CHAR)) {
							return;
						}
					throw new DataValidationException("Given field does not supports case sensitivity : " + compField);
				}
			}
			if (!CPAImplUtil.isVarCharField(zcFormField) && !CPAImplUtil.isTextField(zcFormField)) {
			throw new DataValidationException("Given field does not supports case sensitivity : " + compField);
			}
		}
		else if(compField instanceof ModuleField) {
			// The module field is taken from the field assist, which resolves it on the end
			// module of the relationship path.
			ZCModuleField zcModuleField = (ZCModuleField) compFieldAssist.getZCField();
			if(zcModuleField.getFieldType().equals(ModuleFieldType.VARCHAR) || zcModuleField.getFieldType().equals(ModuleFieldType.CHAR)) {
				return;
			}
			throw new DataValidationException("Given field does not supports case sensitivity : " + compField);
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[] {"instance of ComponentField",compField});
		}
		
	}

	/**
	 * Only relations with a composite master key (more than one value field) are checked;
	 * single-key relations pass. The operator must support composite keys, and a non-null value
	 * must be an instance of the composite value class chosen by the parent module name, checked
	 * once per element for arrays and collections.
	 */
	private void validateCriteriaForModuleRelation(ComponentField componentField,FieldOperator fieldOperator, Object value) throws Exception {
		ComponentFieldAssist componentFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, componentField);
		String refZCModuleName;
		RecordStore recordStore;
		ModuleRelation moduleRelation;
		boolean isLinkField = false;
		if(componentField instanceof FormField) {
			ZCFormField zcFormField = (ZCFormField) componentFieldAssist.getZCField();
			// For a link field, the relation is read from the field's form with the field's label
			// as the relation name; for a module field, from the field's module with its field
			// name.
			refZCModuleName = zcFormField.getLinkFieldMeta().getParentModuleName();
			recordStore = new FormRecordStore(zcFormField.getFormId());
			moduleRelation = new ModuleRelation(zcFormField.getLabelName());
			isLinkField = true;
		}
		else if(componentField instanceof ModuleField) {
			ZCModuleField zcModuleField = (ZCModuleField) componentFieldAssist.getZCField();
			refZCModuleName = zcModuleField.getRelationMeta().getParentModule().getModuleName();
			recordStore = new ModuleRecordStore(zcModuleField.getModuleId());
			moduleRelation = new ModuleRelation(componentField.getFieldName());
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[] {"instance of ComponentField",componentField});
		}
		List<ComponentField> valueFields = queryJoinAssist.getValueFields(recordStore, moduleRelation);
		if(valueFields.size() > 1 ){
			if(!FieldOperatorUtil.isCompMasterKeyFieldSupported(fieldOperator)) {
				throw new DataValidationException("Given operator is not supported for module relation with compound master key "+fieldOperator);
			}
			if(Objects.nonNull(value)) {
				Class<?> zcmClass;
				String moduleName = refZCModuleName;
				// Only these three module names have a composite value class; any other parent
				// module with a composite key is rejected when a value is given.
				switch (moduleName) {
				case "_Blueprint" :
					zcmClass = ZCMBlueprint.class;
					break;
				case "_Form_Picklist_Option" :
					zcmClass = ZCMFormPicklistOption.class;
					break;
				case "_Transition" :
					zcmClass = ZCMTransition.class;
					break;
				default :
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"Module Name",moduleName});
				}
				if(value.getClass().isArray() || value instanceof Collection) {
					ModuleServiceProvider moduleServiceProvider = null;
					Object drivingFieldValue = null;
					Object[] values;
					if (value.getClass().isArray()) {
						values = (Object[]) value;
					} else {
						values = ((Collection<Object>)value).toArray();
					}
					validateModuleCompositeValueInstance(zcmClass,componentField,values[0]);
					// For link fields, every element must share the first element's driving value,
					// the first entry of getCriteriaValues; example: two values whose first
					// criteria values differ throw, while identical ones pass.
					if(isLinkField) {
						moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(refZCModuleName));
						drivingFieldValue = moduleServiceProvider.getCriteriaValues((ModuleCompositeValue)values[0])[0];
					}
					for(int i=1;i<values.length;i++) {
						Object currentValue = values[i];
						validateModuleCompositeValueInstance(zcmClass, componentField, currentValue);
						if(isLinkField) {
							if(!moduleServiceProvider.getCriteriaValues((ModuleCompositeValue)values[i])[0].equals(drivingFieldValue)) {
								throw new DataValidationException("Driving field values for LinkFields should be same for all arguments in "+zcmClass.getName());
							}
						}
					}
				}
				else {
					// A single value is checked for its class only; the shared driving value rule
					// applies only to arrays and collections.
					validateModuleCompositeValueInstance(zcmClass,componentField, value);
				}
			}
		}
	}

	/**
	 * The operator must support derived fields. A non-null value must then be an instance of the
	 * class for the field's own module, and only the _Form field of _Blueprint and the
	 * _FormComponent field of _Form_Picklist_Option are accepted as derived criteria columns. A
	 * null value passes once the operator is supported.
	 */
	private void validateCriteriaForDerivedField(ComponentFieldAssist componentFieldAssist,FieldOperator operator, Object value) throws DataValidationException {
		if (FieldOperatorUtil.isDerivedFieldSupported(operator)) {
			ZCModuleField moduleField = (ZCModuleField) componentFieldAssist.getZCField();
			if (Objects.nonNull(value)) {
				String moduleName = moduleField.getModule().getModuleName();
				String fieldName = moduleField.getFieldName();
				Class<?> zcmClass;
				switch (moduleName) {
				case "_Blueprint":
					zcmClass = ZCMBlueprint.class;
					break;
				case "_Form_Picklist_Option":
					zcmClass = ZCMFormPicklistOption.class;
					break;
				default:
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[] {"module for derived field",moduleName});
				}
				// Any other derived field of these two modules is rejected, even with a value of
				// the right class.
				if ((moduleName.equals("_Blueprint") && fieldName.equals("_Form"))
						|| (moduleName.equals("_Form_Picklist_Option") && fieldName.equals("_FormComponent"))) {
					if (value.getClass().isArray() || value instanceof Collection) {
						Object[] values;
						if (value.getClass().isArray()) {
							values = (Object[]) value;
						} else {
							values = ((Collection<Object>) value).toArray();
						}
						for (Object individualValue : values) {
							validateModuleCompositeValueInstance(zcmClass, componentFieldAssist.getComponentField(), individualValue);
						}
					} else {
						validateModuleCompositeValueInstance(zcmClass, componentFieldAssist.getComponentField(), value);
					}
				} else {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[] {"derived field",componentFieldAssist.getComponentField()});
				}
			}
		} else {
			throw new DataValidationException("Invalid Operator given for derived field, Operator : "+operator+" Given ComponentField :"+componentFieldAssist.getComponentField());
		}
	}

	/**
	 * Class.isInstance returns false for null, so a null element is rejected here as well.
	 */
	private void validateModuleCompositeValueInstance(Class<?> zcmClass,ComponentField componentField,Object value)	throws DataValidationException {
		if(!zcmClass.isInstance(value)) {
			throw new DataValidationException("Value must be a instance of "+zcmClass.getName()+", Given value : "+value);
		}
	}

	/**
	 * Shared rules for columns used in expressions: no one-to-many hop, no encrypted form field
	 * (judged through a related field's referenced field), no module relation with a composite
	 * master key, and no derived, enum, file or list module field.
	 */
	private void validateComponentFieldForExpParam(ComponentField compField) throws Exception {
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		if (compFieldAssist.hasOneToManyRelationship()) {
			throw new DataValidationException("Multi Select Field is not supported in ExpressionField");
		}
		ZCField zcField = compFieldAssist.getZCField();
		if (compField instanceof FormField) {
			if (isConclusiveEncryptedField((ZCFormField) zcField)) {
				throw new EARException("Encrypted Field can not be a part of Expression Field");
			}
		}
		else if(compField instanceof ModuleField){
			ZCModuleField moduleField = (ZCModuleField) zcField;
			if(moduleField.getFieldType().isRelationField()) {
				ModuleRelation moduleRelation = new ModuleRelation(compField.getFieldName());
				ModuleRecordStore moduleRecordStore;
				if(CPAUtil.isChildRelationShipName(compField.getFieldName())) {
					moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
				}
				else {
					moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());	
				}
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore, moduleRelation);
				if(masterKeyFields.size() > 1) {
					throw new DataValidationException("Module relation Field with Composite master key are not supported for Expression Field. Given CompField :" + compField);
				}
			}
			else {
				// There is no default case, so every other module field type is accepted.
				switch (moduleField.getFieldType()) {
					case DERIVED:
					case ENUM:
					case FILE:
					case LIST:
						throw new DataValidationException("Module Field with the given type is not supported for Expression. Given CompField :" + compField);
				}
			}
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[] {"instance of ComponentField", compField});
		}
	}

	/**
	 * The first value field of the link relation is the driving field. A composite key passes only
	 * if one of the link's join constants targets the driving field by name, and a single key
	 * always passes. Example: master keys [A, B] with a join constant on A pass, while join
	 * constants only on B throw.
	 */
	private void validateLinkFieldForDrivingFieldJoinConst(ZCFormField zcFormField) throws Exception {
		LinkFieldMeta linkFieldMeta = zcFormField.getLinkFieldMeta();
		Iterator<LinkFieldMeta.JoinConstant> itr = linkFieldMeta.getJoinConstants();
		List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
		boolean hasDrivingFieldJoinConst = false;
		String drivingFieldName = masterKeyFields.get(0).getFieldName();
		linkFieldMeta.getParentModuleName();
		while (itr.hasNext()) {
			LinkFieldMeta.JoinConstant joinConstant = itr.next();
			if (joinConstant.getModuleFieldName().equals(drivingFieldName)) {
				hasDrivingFieldJoinConst = true;
				break;
			}
		}
		if(masterKeyFields.size() > 1 && !hasDrivingFieldJoinConst) {
			throw new LimitationException("Link field with composite master key and without join constant is not supported for custom sort");
		}
	}
	/**
	 * A lookup field is judged by its referenced field; link fields and every module field give
	 * false, and any other ZCField type is an error.
	 */
	private boolean isConclusiveTimeField(RecordStore recordStore,ComponentField componentField) throws Exception {
		ZCField zcField = queryMetaData.getCompFieldAssist(recordStore, componentField).getZCField();
		if(zcField instanceof ZCFormField) {
			ZCFormField zcFormField = (ZCFormField)zcField;
			if(zcFormField.isLookupField()) {
				ComponentField refField = (ComponentField) queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
				zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
			}
			else if(zcFormField.isLinkField()) {
				return false;
			}
			return CPAImplUtil.isTimeField(zcFormField);
		}
		else if(zcField instanceof ZCModuleField) {
			return false;
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of ZCField",zcField.getClass().getName()});
		}
	}
	/**
	 * Resolves relation fields to the field that holds the value: a lookup to its referenced
	 * field, and a link field or module relation to its first master key field on the related
	 * module. More than two master key fields give false; example: a link with keys [D, X] counts
	 * as a date column when D is a date field in the parent module.
	 */
	private boolean isConclusiveDateField(RecordStore recordStore,ComponentField componentField) throws Exception {
		ZCField zcField = queryMetaData.getCompFieldAssist(recordStore, componentField).getZCField();
		if(zcField instanceof ZCFormField) {
			ZCFormField zcFormField = (ZCFormField)zcField;
			if(zcFormField.isLookupField()) {
				ComponentField refField = (ComponentField) queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
				zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
				return CPAImplUtil.isDateField(zcFormField);
			}
			else if(zcFormField.isLinkField()) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
				if(masterKeyFields.size() > 2) {
					return false;
				}
				ZCModule parentModule = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleName());
				return CPAImplUtil.isDateField(parentModule.getModuleField(masterKeyFields.get(0).getFieldName()));
			}
			return CPAImplUtil.isDateField(zcFormField);
		}
		else if(zcField instanceof ZCModuleField) {
			ZCModuleField moduleField = (ZCModuleField)zcField;
			// For a child relationship, the value fields are listed from the relation parent
			// module's store, and the first one is looked up on the field's own module.
			if(CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId()), new ModuleRelation(componentField.getFieldName()));
				if(masterKeyFields.size() > 2) {
					return false;
				}
				ZCModule childModule = moduleField.getModule();
				return CPAImplUtil.isDateField(childModule.getModuleField(masterKeyFields.get(0).getFieldName()));
			}
			else if(moduleField.getFieldType().isRelationField()) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(moduleField.getModuleId()), new ModuleRelation(moduleField.getFieldName()));
				if(masterKeyFields.size() > 2) {
					return false;
				}
				ZCModule parentModule = moduleField.getRelationMeta().getParentModule();
				return CPAImplUtil.isDateField(parentModule.getModuleField(masterKeyFields.get(0).getFieldName()));
			}
			return CPAImplUtil.isDateField(moduleField);
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of ZCField",zcField.getClass().getName()});
		}
	}
	/**
	 * Uses the same resolution as isConclusiveDateField, with the date-time type test in place of
	 * the date test.
	 */
	private boolean isConclusiveDateTimeField(RecordStore recordStore,ComponentField componentField) throws Exception {
		ZCField zcField = queryMetaData.getCompFieldAssist(recordStore, componentField).getZCField();
		if(zcField instanceof ZCFormField) {
			ZCFormField zcFormField = (ZCFormField)zcField;
			if(zcFormField.isLookupField()) {
				ComponentField refField = (ComponentField) queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
				zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
				return CPAImplUtil.isDateTimeField(zcFormField);
			}
			else if(zcFormField.isLinkField()) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleRelation(zcFormField.getLabelName()));
				if(masterKeyFields.size() > 2) {
					return false;
				}
				ZCModule parentModule = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleName());
				return CPAImplUtil.isDateTimeField(parentModule.getModuleField(masterKeyFields.get(0).getFieldName()));
			}
			return CPAImplUtil.isDateTimeField(zcFormField);
		}
		else if(zcField instanceof ZCModuleField) {
			ZCModuleField moduleField = (ZCModuleField)zcField;
			if(CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId()), new ModuleRelation(componentField.getFieldName()));
				if(masterKeyFields.size() > 2) {
					return false;
				}
				ZCModule childModule = moduleField.getModule();
				return CPAImplUtil.isDateTimeField(childModule.getModuleField(masterKeyFields.get(0).getFieldName()));
			}
			else if(moduleField.getFieldType().isRelationField()) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(moduleField.getModuleId()), new ModuleRelation(moduleField.getFieldName()));
				if(masterKeyFields.size() > 2) {
					return false;
				}
				ZCModule parentModule = moduleField.getRelationMeta().getParentModule();
				return CPAImplUtil.isDateTimeField(parentModule.getModuleField(masterKeyFields.get(0).getFieldName()));
			}
			return CPAImplUtil.isDateTimeField(moduleField);
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of ZCField",zcField.getClass().getName()});
		}
	}
	/**
	 * For a related field, the encryption flag is taken from the referenced form's field named by
	 * the relation's first value field; any other form field reports its own flag.
	 */
	private boolean isConclusiveEncryptedField(ZCFormField zcFormField) throws Exception{
		if(zcFormField.isRelatedField()) {
			ComponentField refField = (ComponentField) queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName())).get(0);
			return zcFormField.getRefForm().getFormField(refField.getFieldName()).isEncrypted();
		}
		else {
			return zcFormField.isEncrypted();
		}
	}
}
