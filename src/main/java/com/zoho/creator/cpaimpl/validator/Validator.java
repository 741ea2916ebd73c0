/*
 * Checks the parts of a record query against form and module metadata before the query runs, and
 * throws DataValidationException, LimitationException or EARException at the first rule that is
 * broken. Each instance is bound to one root record store. Its QueryMetaData resolves a
 * ComponentField, through its relationship path, to the ZCField at the end and to join counts, and
 * its QueryJoinAssist supplies the value (master key) fields behind link, lookup and relation
 * fields. validateCriteria walks a FieldCriteria tree and sends each criterion to the component,
 * aggregate or expression checks. While it walks, it counts multi-select operators and collects
 * expression fields so that their aliases can be checked for clashes at the end. Select, sort and
 * aggregate checks are reached through the protected methods, and usage patterns are recorded
 * alongside the checks.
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
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpOperation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.AdvancedFunction;
import com.zoho.creator.cpa.field.ExpressionField.CharFunction;
import com.zoho.creator.cpa.field.ExpressionField.DateFunction;
import com.zoho.creator.cpa.field.ExpressionField.DateTimeFunction;
import com.zoho.creator.cpa.field.ExpressionField.Function;
import com.zoho.creator.cpa.field.ExpressionField.NumericFunction;
import com.zoho.creator.cpa.field.ExpressionField.TimeFunction;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleFieldSet;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.joinassist.FormFieldKey;
import com.zoho.creator.cpa.joinassist.ModuleFieldKey;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.DateFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.FieldOperatorUtil;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.operator.TimeFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.DateTimeFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.FunctionParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.params.expressionfield.NumericFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.TimeFunctionParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.AbstractCriteria;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.CriteriaType;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.QueryClause;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tracking.CriteriaUsageCode;
import com.zoho.creator.cpaimpl.tracking.ReadUsageCode;
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpamock.field.MockedAggregateField;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCLinkField;
import com.zoho.creator.metaobject.module.ModuleFieldType;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleSelectFieldOption;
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
import java.util.TimeZone;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Per-call state (critType, the two operator counters and critExprFields) lives in instance
 * fields. Two validateCriteria calls running at once on one instance would therefore read and
 * overwrite each other's counts and collected expression fields.
 */
public class Validator {

	private static final Logger LOGGER = Logger.getLogger(Validator.class.getName());
	/**
	 * Receives the track calls that record operator mixes, collection sizes, HAS_ALL use and
	 * composite fields in aggregates, next to the validation itself.
	 */
	private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);

	/**
	 * Labels every usage record. It also decides whether a MockedAggregateField is accepted: only
	 * under CPA_UNITTEST.
	 */
	protected final DataContext dataContext;
	/**
	 * Root record store of the query. Most metadata lookups resolve a ComponentField relative to
	 * it, so a field's relationship path must start here.
	 */
	protected RecordStore recordStore;
	/**
	 * Set at the start of each validateCriteria call. An AggregateField inside a criterion is
	 * accepted only when this is HAVING.
	 */
	protected CriteriaType critType;
	/**
	 * Counts of non-deprecated and deprecated multi-select operators met in the current criteria
	 * tree. They are reset to zero on each validateCriteria call and read afterwards by
	 * hasMSOperator and by the usage tracking.
	 */
	protected int noOfMSOperators;
	protected int noOfMSDeprecatedOperators;
	/**
	 * Expression fields met in criteria, gathered so that validateCriteria can reject duplicate
	 * aliases across the whole tree. Because this is a set, an expression field equal to one
	 * already present is stored once and cannot clash with itself.
	 */
	protected Set<ExpressionField> critExprFields = new HashSet<>();
	protected QueryMetaData queryMetaData;
	protected QueryJoinAssist queryJoinAssist;

	/**
	 * Only stores the collaborators. critType stays null until validateCriteria sets it, so the
	 * aggregate branch of the criteria walk depends on validateCriteria being the entry point.
	 */
	public Validator(RecordStore recordStore, DataContext dataContext, QueryJoinAssist queryJoinAssist, QueryMetaData queryMetaData) {
		this.recordStore = recordStore;
		this.dataContext = dataContext;
		this.queryJoinAssist = queryJoinAssist;
		this.queryMetaData = queryMetaData;
	}
	public QueryMetaData getQueryMetaData() {
		return queryMetaData;
	}
	public QueryJoinAssist getQueryJoinAssist() {
		return queryJoinAssist;
	}

	/**
	 * Walks the set's relationship path from the root record store, one relation at a time, moving
	 * to the form or module each relation leads to. It then checks that every field named in the
	 * set exists in the store reached at the end and is allowed there. Each hop has its own rule,
	 * depending on the current store kind (form or module), the relation kind (FormRelation or
	 * ModuleRelation) and its direction (child or parent).
	 */
	public void validateCompFieldSet(ComponentFieldSet componentFieldSet) throws Exception {
		// Metadata of the root store: a FormRecordStore is looked up as a form, and any other
		// store as a module.
		ZCRecordStore zcRecordStore = (recordStore instanceof FormRecordStore) ? CPAImplUtil.MMB.getForm(recordStore.getId())
				: ZCModulesParser.getModuleMeta(recordStore.getId());
		RelationshipPath relPath = componentFieldSet.getRelationshipPath();
		// Kept for the limit checks on the end fields. It is zero when the set has no path, and
		// those checks never fire in that case.
		int relPathLength = (relPath != null) ? relPath.getRelations().length : 0;
		if (relPath != null) {
			// zcRecordStore is reassigned at the end of each hop, so the next relation is read
			// relative to the store the previous one reached. For example, a path [lookup in form
			// A, link in form B] starts at A, moves to B, then moves to B's parent module.
			for (Relation relation : relPath.getRelations()) {
				if (relation == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[] { "Relation" });
				}
				String fieldName = relation.getFieldName();
				if (fieldName == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[] { "Field name" });
				}
				Long childRecordStoreId = relation.getChildRecordStoreId();
				ZCFormField zcFormField;
				if (zcRecordStore instanceof ZCForm) {
					ZCForm zcForm = (ZCForm) zcRecordStore;
					zcFormField = null;
					try {
						// From a form through a form relation. In the child direction the field is
						// looked up in the child form given by the relation, and it must be a
						// related field whose referenced form is the current form. The walk then
						// moves down into that child form.
						if (relation instanceof FormRelation) {
							if (relation.isChildRelationship()) {
								if (childRecordStoreId != null) {
									zcFormField = CPAImplUtil.getFormField(childRecordStoreId, fieldName);
								}
								// childRecordStoreId may be absent, which leaves zcFormField null.
								// This single condition then rejects the relation instead of
								// failing later on a null field.
								if (zcFormField == null || !zcFormField.isRelatedField() || !Objects.equals(zcFormField.getRefForm().getFormId(), zcForm.getFormId())) {
									throw new DataValidationException("Invalid relation is given in ComponentFieldSet. Given Relation : " + relation);
								}
								zcRecordStore = zcFormField.getForm();
							} else {
								zcFormField = zcForm.getFormField(fieldName);
								if (!zcFormField.isRelatedField()) {
									throw new DataValidationException("Invalid relation is given in ComponentFieldSet. Given Relation : " + relation);
								}
								zcRecordStore = zcFormField.getRefForm();
							}
						} else if (relation instanceof ModuleRelation) {
							if (childRecordStoreId != null) {
								throw new DataValidationException("Invalid relation is given in ComponentFieldSet. Given Relation : " + relation);
							}
							zcFormField = zcForm.getFormField(fieldName);
							if (!zcFormField.isLinkField()) {
								throw new DataValidationException("Invalid relation is given in ComponentFieldSet. Given Relation : " + relation);
							}
							zcRecordStore = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleId());
						} else {
							throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
									new Object[] { "instance of Relation", relation.getClass().getName() });
						}
					} catch (DataAccessException | MissingMetaObjectException exp) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
								new Object[] { "formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()) }
								);
						throw new DataValidationException("Given Field Name does not belong to the form : Filed Name : " + fieldName, errorInfo);
					}
				} else {
					ZCModule zcModule = ((ZCModule) zcRecordStore);
					// From a module to a form. The relation must name the child form, and the
					// field in it must be a link field whose parent module name matches the
					// current module. The walk then moves to that child form.
					if (relation instanceof FormRelation) {
						if (childRecordStoreId == null) {
							throw new DataValidationException("Invalid relation is given in ComponentFieldSet. Given Relation : " + relation);
						}
						ZCForm childForm = (ZCForm) CPAImplUtil.MMB.getForm(childRecordStoreId);
						zcFormField = childForm.getFormField(fieldName);
						if (!zcFormField.isLinkField() || !Objects.equals(zcFormField.getParentModuleName(), zcModule.getModuleName())) {
							throw new DataValidationException("Invalid relation is given in ComponentFieldSet. Given Relation : " + relation);
						}
						zcRecordStore = childForm;
					} else if (relation instanceof ModuleRelation) {
						ZCModuleField zcModuleField;
						// Child direction between modules. A name that looks like a child
						// relationship name is resolved on the current module, which must own it.
						// Any other name is resolved through the child store id.
						if (relation.isChildRelationship()) {
							if (CPAUtil.isChildRelationShipName(fieldName)) {
								if (!zcModule.hasChildRelationship(fieldName)) {
									Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
											new Object[] { "moduleRecordStore", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()), "fieldName", fieldName }
											);
									throw new DataValidationException("Given Field Name does not belong to the Module", errorInfo);
								}
								zcModuleField = zcModule.getChildModuleRelField(fieldName);
							} else {
								zcModuleField = CPAImplUtil.getModuleFieldForChildRelationShip(childRecordStoreId, relation.getFieldName());
							}
							// The resolved field must be a relation field whose parent module is
							// the current module. Otherwise the relation would not lead back to
							// where the walk stands. The walk then moves into the child module.
							if (!zcModuleField.getFieldType().isRelationField() || !Objects.equals(zcModuleField.getRelationMeta().getParentModule().getModuleId(), zcModule.getModuleId())) {
								throw new DataValidationException("Invalid relation is given in getRelatedRecord. Given Relation : " + relation);
							}
							zcRecordStore = zcModuleField.getModule();
						} else {
							// Parent direction between modules: the field must exist in the
							// current module and be a relation field. The walk moves to the module
							// that relation points to.
							if (!zcModule.hasField(fieldName)) {
								Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
										new Object[] { "moduleRecordStore", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()), "fieldName", fieldName }
										);
								throw new DataValidationException("Given Field Id does not belong to the Module" , errorInfo);
							}
							zcModuleField = zcModule.getModuleField(fieldName);
							if(!zcModuleField.getFieldType().isRelationField()) {
								Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
										new Object[] { "moduleRecordStore", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()), "fieldId", zcModuleField.getFieldId() }
										);
								throw new DataValidationException("Non Related Field was given under RelationshipPath", errorInfo);
							}
							zcRecordStore = zcModuleField.getRelationMeta().getParentModule();
						}
					} else {
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
								new Object[] { "instance of Relation", relation.getClass().getName() });
					}
				}
			}
		}
		// The set's type must match the kind of store the path ends on: a FormFieldSet for a form,
		// a ModuleFieldSet for a module.
		if (zcRecordStore instanceof ZCForm) {
			if (!(componentFieldSet instanceof FormFieldSet)) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new Object[] { "formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()) }
						);
				throw new DataValidationException("Component Field Set must be a FormFieldSet if the End Field belongs to a Form", errorInfo);
			}
			FormFieldSet formFieldSet = (FormFieldSet) componentFieldSet;
			ZCForm form = (ZCForm) zcRecordStore;
			ZCFormField zcFormField;
			// A FormFieldSet names its fields either by form component id or by name. Ids are
			// checked against the form's component id list before they are fetched, so an id from
			// another form is reported as not belonging to this form.
			if (formFieldSet.getFormCompIds() != null) {
				for (Long fieldId : formFieldSet.getFormCompIds()) {
					List<Long>  dbFormCompIds = form.getFormComponentIds();
					if(!dbFormCompIds.contains(fieldId)) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "recordStore", recordStore, "fieldId", fieldId } );
						throw new DataValidationException("Given Form Component Id does not belong to the form" , errorInfo);
					}
					zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
					if (!zcFormField.isValueField()) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "fieldType", zcFormField.getComponentType(), "formCompId",
								zcFormField.getFormComponentId() });
						throw new DataValidationException(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, errorInfo, new Object[] { "SelectField" });
					}
					// A path of three relations may not end on a field that is itself a related
					// field, because that field would add another relation beyond three. A lookup
					// field at the end of a two-relation path passes; the same field after three
					// relations throws LimitationException.
					if (relPathLength == 3 && zcFormField.isRelatedField()) {
						String[] keys = { "field", "relPathLength", "maxAllowedRelations" };
						Object[] values = { componentFieldSet, relPathLength, 3 };
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
						throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED, errorInfo);
					}
				}
			} else {
				// For a compound sub field set, each name is a sub field, resolved under the
				// parent field named by the set rather than directly on the form.
				boolean isCompoundSubFieldSet = formFieldSet instanceof CompoundSubFieldSet;
				String mainFieldName = isCompoundSubFieldSet ? ((CompoundSubFieldSet)formFieldSet).getParentFieldName(): null;
				for (String fieldName : formFieldSet.getFieldNames()) {
					try {
						if (isCompoundSubFieldSet) {
							zcFormField = CPAImplUtil.getFormField(form, mainFieldName, fieldName);
						} else {
							zcFormField = form.getFormField(fieldName);
						}
					} catch (DataAccessException | MissingMetaObjectException exp) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
								new Object[] { "formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()) }
								);
						throw new DataValidationException("Given Field Name does not belong to the form : Field Name : " + fieldName, errorInfo);
					}
					// Covers a lookup that returns null instead of throwing, and gives it the same
					// "does not belong to the form" error.
					if (zcFormField == null) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
								new Object[] { "formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()) }
								);
						throw new DataValidationException("Given Field Name does not belong to the form : Field Name : " + fieldName, errorInfo);
					}
					if (!zcFormField.isValueField()) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "fieldType", zcFormField.getComponentType(), "formCompId",
								zcFormField.getFormComponentId() });
						throw new DataValidationException(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, errorInfo, new Object[] { "SelectField" });
					}
					if (relPathLength == 3 && zcFormField.isRelatedField()) {
						String[] keys = { "field", "relPathLength", "maxAllowedRelations" };
						Object[] values = { componentFieldSet, relPathLength, 3 };
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
						throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED, errorInfo);
					}
				}
			}
		} else {
			if (!(componentFieldSet instanceof ModuleFieldSet)) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
						new Object[] { "moduleRecordStore", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()) }
						);
				throw new DataValidationException("Component Field Set must be a ModuleFieldSet if the End Field belongs to a Module", errorInfo);
			}
			ZCModule zcModule = (ZCModule) zcRecordStore;
			ZCModuleField zcModuleField;
			for (String fieldName : componentFieldSet.getFieldNames()) {
				// A child relationship name must be one this module owns. Ordinary names are then
				// checked by hasField. Module fields are not checked for being value fields; only
				// the relation-depth limit below applies.
				if (CPAUtil.isChildRelationShipName(fieldName) && !zcModule.hasChildRelationship(fieldName)) {
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
							new Object[] { "moduleRecordStore", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()), "fieldName", fieldName }
							);
					throw new DataValidationException("Given Field Name does not belong to the Module", errorInfo);
				}
				if (!zcModule.hasField(fieldName)) {
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
							new Object[] { "moduleRecordStore", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()), "fieldName", fieldName }
							);
					throw new DataValidationException("Given Field Name does not belong to the Module", errorInfo);
				}
				zcModuleField = zcModule.getModuleField(fieldName);
				// Same three-relation rule as for forms: a relation field may not be selected at
				// the end of a three-relation path.
				if (relPathLength == 3 && zcModuleField.getFieldType().isRelationField()) {
					String[] keys = { "field", "relPathLength", "maxAllowedRelations" };
					Object[] values = { componentFieldSet, relPathLength, 3 };
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
					throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED, errorInfo);
				}
			}
		}
	}

	/**
	 * Entry point for a criteria tree. It records the criteria type, resets the multi-select
	 * counters, validates every node, and then reports the operator mix. The alias check runs
	 * last, so duplicate aliases are caught across all branches, not only within one criterion.
	 */
	public void validateCriteria(FieldCriteria fieldCriteria, CriteriaType critType) throws Exception {
		this.critType = critType;
		noOfMSOperators = 0;
		noOfMSDeprecatedOperators = 0;
		validateCriteriaRecursively(fieldCriteria);
		// At most one usage record is written per call: a mix of both operator kinds comes first,
		// then more than two deprecated operators, then more than two current ones. Counts are
		// bucketed by tens; for example 3 current plus 14 deprecated gives a total of 17 and a
		// bucket of 10, and the flag is true because 17 is greater than 2.
		if (noOfMSOperators > 0 && noOfMSDeprecatedOperators > 0) {
			int totalNoOfMSOperators = noOfMSOperators + noOfMSDeprecatedOperators;
			USAGE_LOGGER.track(
					CriteriaUsageCode.MIXED_MS_OPERATOR, 
					dataContext, 
					totalNoOfMSOperators > 2, 
					(totalNoOfMSOperators / 10 * 10), 
					noOfMSOperators, 
					noOfMSDeprecatedOperators, 
					fieldCriteria
					);
		} else if (noOfMSDeprecatedOperators > 2) {
			USAGE_LOGGER.track(
					CriteriaUsageCode.DEPRECATED_MS_OPERATOR, 
					dataContext, 
					(noOfMSDeprecatedOperators / 10 * 10), 
					noOfMSDeprecatedOperators, fieldCriteria
					);
		} else if (noOfMSOperators > 2) {
			USAGE_LOGGER.track(
					CriteriaUsageCode.VALID_MS_OPERATOR, 
					dataContext, 
					(noOfMSOperators / 10 * 10), 
					noOfMSOperators, 
					fieldCriteria
					);
		}
		// Clearing after the check means the next validateCriteria call on this instance starts
		// with no collected expression fields.
		validateAliasForExpFields(critExprFields, QueryClause.CRITERIA);
		critExprFields.clear();
	}
	/**
	 * Reflects only the most recent validateCriteria call, because the counters are reset on each
	 * call.
	 */
	public boolean hasMSOperator() {
		return noOfMSOperators > 0 || noOfMSDeprecatedOperators > 0;
	}

	/**
	 * Checks a single expression used in the given clause. An alias is always required. An
	 * ExpOperation needs numeric operands. An ExpFunction is checked by its function family
	 * against the type of the field it is applied to. Every ComponentField operand also goes
	 * through validateComponentFieldForExpParam for the rules shared by all expression inputs.
	 */
	protected void validateExpressionField(ExpressionField expField, QueryClause queryClause) throws Exception {
		if (expField.getAlias() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "ExpressionField Alias" });
		}
		if (expField instanceof ExpOperation) {
			ExpOperation expOper = ((ExpOperation) expField);
			ComponentField lhsArg = expOper.getLHSArgument();
			Object rhsArg = expOper.getRHSArgument();
			if (expOper.getOperation() == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Expression Operation" });
			}
			if (lhsArg == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "ExpressionOperation LHS Argument" });
			}
			// The metadata assist resolves the operand through its relationship path, so the
			// numeric test applies to the field at the end of that path, not to the first
			// relation.
			ZCField zcField = queryMetaData.getCompFieldAssist(recordStore, lhsArg).getZCField();
			if (lhsArg instanceof FormField) {
				ZCFormField zcFormField = (ZCFormField) zcField;
				if (!CPAImplUtil.isNumericField(zcFormField)) {
					throw new DataValidationException(
							"LHS Argument can only be Column of type Number, Decimal, Currency or Percentage for Operation. Given ExpOperation" + expOper);
				}
			} else if (lhsArg instanceof ModuleField) {
				if (!CPAImplUtil.isNumericField((ZCModuleField) zcField)) {
					throw new DataValidationException(
							"LHS Argument can only be Column of type Number, Decimal, Currency or Percentage for Operation. Given ExpOperation :" + expOper);
				}
			} else {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Field", lhsArg.getClass().getName() });
			}
			// The type check comes first. The shared checks then reject multi-valued paths,
			// encrypted fields, non-value fields and unsupported module field kinds.
			validateComponentFieldForExpParam(lhsArg);
			if (rhsArg == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "ExpressionOperation RHS Argument" });
			}
			if (rhsArg instanceof ComponentField) {
				zcField = queryMetaData.getCompFieldAssist(recordStore, (ComponentField) rhsArg).getZCField();
				if (rhsArg instanceof FormField) {
					ZCFormField zcFormField = (ZCFormField) zcField;
					if (!CPAImplUtil.isNumericField(zcFormField)) {
						throw new DataValidationException(
								"RHS Argument can only be Column of type Number, Decimal, Currency or Percentage for Operation. Given ExpOperation :" + expOper);
					}
				} else if (rhsArg instanceof ModuleField) {
					if (!CPAImplUtil.isNumericField((ZCModuleField) zcField)) {
						throw new DataValidationException(
								"RHS Argument can only be Column of type Number, Decimal, Currency or Percentage for Operation. Given ExpOperation :" + expOper);
					}
				} else {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
							new Object[] { "instance of Component Field", rhsArg.getClass().getName() });
				}
				validateComponentFieldForExpParam((ComponentField) rhsArg);
			} else if (!(rhsArg instanceof Number)) {
				throw new DataValidationException("RHS Argument for ExpressionField should be CompField or Number for Operation. Given ExpOperation :" + expOper);
			}
		} else if (expField instanceof ExpFunction) {
			ExpFunction expFunc = (ExpFunction) expField;
			Function function = expFunc.getFunction();
			FunctionParams functionParams = expFunc.getFunctionParams();
			if (function == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "ExpressionField Function" });
			}
			if (functionParams == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "ExpressionField FunctionParams" });
			}
			if (function instanceof NumericFunction) {
				ComponentField componentField = ((NumericFunctionParams) functionParams).getComponentField();
				if (componentField == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "ComponentField" });
				}
				ZCField zcField = queryMetaData.getCompFieldAssist(recordStore, componentField).getZCField();
				if (componentField instanceof FormField) {
					ZCFormField zcFormField = (ZCFormField) zcField;
					if (!CPAImplUtil.isNumericField(zcFormField)) {
						throw new DataValidationException(
								"NumericFunction can only be applied on Column types Number, Decimal, Currency and Percentage. Given CompField :" + componentField);
					}
				} else if (componentField instanceof ModuleField) {
					if (!CPAImplUtil.isNumericField((ZCModuleField) zcField)) {
						throw new DataValidationException(
								"NumericFunction can only be applied on Column types Number, Decimal, Currency and Percentage. Given CompField :" + componentField);
					}
				} else {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
							new Object[] { "instance of ComponentField", componentField.getClass().getName() });
				}
				validateComponentFieldForExpParam(componentField);
			} else if (function instanceof DateFunction) {
				ComponentField componentField = ((DateFunctionParams) functionParams).getComponentField();
				if (componentField == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "ComponentField" });
				}
				// The date test looks through lookups and links to the field that actually holds
				// the value. A lookup to a date field therefore qualifies, while an array field
				// never does.
				if (!isConclusiveDateField(recordStore, componentField)) {
					throw new DataValidationException("DateFunction can only be applied on Column of type Date. Given ExpFunction :" + expFunc);
				}
				validateComponentFieldForExpParam(componentField);
			} else if (function instanceof TimeFunction) {
				ComponentField componentField = ((TimeFunctionParams) functionParams).getComponentField();
				if (componentField == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "ComponentField" });
				}
				if (!isConclusiveTimeField(recordStore, componentField)) {
					throw new DataValidationException("TimeFunction can only be applied on Column of type Time. Given ExpFunction :" + expFunc);
				}
				validateComponentFieldForExpParam(componentField);
			} else if (function instanceof DateTimeFunction) {
				DateTimeFunctionParams dateTimeFunctionParams = ((DateTimeFunctionParams) functionParams);
				ComponentField componentField = dateTimeFunctionParams.getComponentField();
				TimeZone timeZone = dateTimeFunctionParams.getTimeZone();
				if (componentField == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "ComponentField" });
				}
				if (timeZone == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "TimeZone in DateTimeFunctionParams" });
				}
				if (!isConclusiveDateTimeField(recordStore, componentField)) {
					throw new DataValidationException("DateTimeFunction can only be applied on Column of type DateTime. Given ExpFunction :" + expFunc);
				}
				validateComponentFieldForExpParam(componentField);
			} else if (function instanceof CharFunction) {
				if (CharFunction.FIRST_N_CHARS.equals(function)) {
					// FIRST_N_CHARS is limited to the select list of a record query. The same
					// expression used in criteria, sort or group by throws UNSUPPORTED_OPERATION.
					if (!QueryClause.RECORD_QUERY_SELECT.equals(queryClause)) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "expressionField", expField });
						throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, errorInfo, new Object[] { "FIRST_N_CHARS Expression Function", queryClause });
					}
					FirstNCharsFunctionParams firstNCharsFunctionParams = (FirstNCharsFunctionParams) functionParams;
					ComponentField componentField = firstNCharsFunctionParams.getComponentField();
					int numOfCharacters = firstNCharsFunctionParams.getNumOfCharacters();
					if (componentField == null) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
								new Object[] { "ComponentField in FirstNCharsFunctionParams" });
					}
					ZCField zcField = queryMetaData.getCompFieldAssist(recordStore, componentField).getZCField();
					if (componentField instanceof FormField) {
						if (!CPAImplUtil.isTextField((ZCFormField) zcField)) {
							Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "componentField", componentField });
							throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, errorInfo,
									new Object[] { "FirstNCharsFunctionParams", "Text Field" });
						}
					} else if (componentField instanceof ModuleField) {
						if (!CPAImplUtil.isTextField((ZCModuleField) zcField)) {
							Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "componentField", componentField });
							throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, errorInfo,
									new Object[] { "FirstNCharsFunctionParams", "Text Field" });
						}
					} else {
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
								new Object[] { "instance of ComponentField", componentField.getClass().getName() });
					}
					validateComponentFieldForExpParam(componentField);
					// The character count is checked last, after the field checks. Both bounds are
					// inclusive: FIRST_N_CHARS_MIN_LIMIT and FIRST_N_CHARS_MAX_LIMIT themselves
					// are allowed, and one below or above them is rejected.
					if (numOfCharacters < CPAConstants.FIRST_N_CHARS_MIN_LIMIT.intValue() || numOfCharacters > CPAConstants.FIRST_N_CHARS_MAX_LIMIT.intValue()) {
						throw new LimitationException(LimitationException.InternalErrorCode.NOT_IN_ALLOWED_RANGE,
								new Object[] { "numOfCharacters in FirstNCharsFunctionParams", numOfCharacters, CPAConstants.FIRST_N_CHARS_MIN_LIMIT, CPAConstants.FIRST_N_CHARS_MAX_LIMIT });
					}
				}
			} else if (function instanceof AdvancedFunction) {
				// CUSTOM_SORT is accepted only in the sort clause and only on a form field. It
				// needs between 1 and 50 literal arguments: 50 passes, 51 fails, and an empty or
				// null argument array fails.
				if (function.equals(AdvancedFunction.CUSTOM_SORT)) {
					if (!QueryClause.SORT.equals(queryClause)) {
						throw new DataValidationException("Custom Sort is not Allowed for operations other than sort. Given ExpFunction :" + expFunc);
					}
					CustomSortParams customSortParams = (CustomSortParams) functionParams;
					ComponentField componentField = customSortParams.getComponentField();
					Object[] args = customSortParams.getArguments();
					if (componentField == null) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "ComponentField" });
					}
					if (componentField instanceof ModuleField) {
						throw new LimitationException("ModuleField is not supported for Custom Sort");
					}
					FormField formField = (FormField) componentField;
					validateComponentFieldForExpParam(formField);
					if (args == null || args.length == 0) {
						throw new DataValidationException("Number of arguments is less for ExpressionField involving CUSTOM_SORT. Given ExpFunction :" + expFunc);
					}
					if (args.length > 50) {
						throw new DataValidationException("Number of arguments is more for ExpressionField involving CUSTOM_SORT. Given ExpFunction :" + expFunc);
					}
					ComponentFieldAssist componentFieldAssist =queryMetaData.getCompFieldAssist(recordStore, formField);
					ZCFormField zcFormField = (ZCFormField) componentFieldAssist.getZCField();
					// A link field used for custom sort must have a join constant on its driving
					// key field when its master key is composite; a single-key link passes that
					// check.
					if (zcFormField.isLinkField()) {
						validateLinkFieldForDrivingFieldJoinConst(zcFormField);
					}
					if (CPAImplUtil.isNewMultilineFormulaField(zcFormField)) {
						throw new DataValidationException(
								DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
								ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
									new Object[] {"New Multiline Formula", "Custom Sort"}
								);
					}
					if (ZCFormFieldUtil.isTextTypeBarcodeField(zcFormField)) {
						throw new DataValidationException(
								DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
								ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
									new Object[] { "Barcode Text", "Custom Sort" }
								);
					}
					// Each argument must be a plain value. Any Field instance, including an
					// aggregate or expression, is rejected.
					for (int i = 0; i < args.length; i++) {
						Object arg = args[i];
						if (arg instanceof Field) {
							throw new DataValidationException("CUSTOM_SORT arguments should not be some other Field. Given ExpFunction :" + expFunc);
						}
					}
				} else if (function.equals(AdvancedFunction.GREAT_CIRCLE_DISTANCE)) {
					GreatCircleDistanceParams greatCircleDistanceParams = (GreatCircleDistanceParams) functionParams;
					FormField latitudeField = greatCircleDistanceParams.getLatitudeField();
					FormField longitudeField = greatCircleDistanceParams.getLongitudeField();
					if (latitudeField == null) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "FormField in ExpressionField" });
					}
					validateComponentFieldForExpParam(latitudeField);
					if (longitudeField == null) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "FormField in ExpressionField" });
					}
					validateComponentFieldForExpParam(longitudeField);
				}
			}
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ExpressionField", expField.getClass().getName() });
		}
	}

	/**
	 * Default form of the aggregate check: a composite field is not accepted as the aggregated
	 * field.
	 */
	protected void validateAggregateField(AggregateField aggField, QueryClause queryClause) throws Exception {
		validateAggregateField(aggField, queryClause, false);
	}

	/**
	 * Checks one aggregate. The operation is required, mocked aggregates are limited to unit
	 * tests, and the aggregated field is checked by its kind. A nested aggregate recurses with the
	 * same composite flag, an expression gets the expression checks, and a component field gets
	 * type-specific operation limits.
	 */
	protected void validateAggregateField(AggregateField aggField, QueryClause queryClause, boolean isCompositeFieldAllowed)
			throws Exception {
		if (Objects.isNull(aggField.getOperation())) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
					new Object[] { "Aggregate Operation in AggregateField" });
		}
		if (aggField instanceof MockedAggregateField && !DataContext.CPA_UNITTEST.equals(dataContext)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT,
					new Object[] { "MockedAggregateField are allowed for test cases only" });
		}
		Field field = aggField.getField();
		// With no field to aggregate, only COUNT is accepted; SUM or any other operation with a
		// null field throws.
		if (Objects.isNull(field)) {
			if (!aggField.getOperation().equals(AggregateField.Operation.COUNT)) {
				throw new DataValidationException("Aggregate Operation should be COUNT if the Aggregate ComponentField is null. Given AggField :" + aggField);
			}
		} else {
			// The inner aggregate may not be a special aggregate, and the recursion applies every
			// rule again to it.
			if (field instanceof AggregateField) {
				AggregateField innerAggregateField = (AggregateField) field;
				if (innerAggregateField.isSpecialAggregate()) {
					throw new DataValidationException("Only One Field must be present for Special Aggregations");
				}
				validateAggregateField(innerAggregateField, queryClause, isCompositeFieldAllowed);
			} else if(field instanceof ExpressionField) {
				if(aggField.isSpecialAggregate()) {
					throw new DataValidationException("Special Aggregation is not supported on Expression Field. Given AggField :" + aggField);
				}
				validateExpressionField((ExpressionField) field, queryClause);
			} else {
				ComponentField compField = (ComponentField) field;
				ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
				// A field reached through a one-to-many join has several values per record and is
				// rejected before any type checks run.
				if (compFieldAssist.hasMVJoinFields()) {
					throw new DataValidationException("Multi Valued Field is not supported as AggregateField. Given AggField :" + aggField);
				}
				if (compField instanceof FormField) {
					ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
					if (isConclusiveEncryptedField(zcFormField)) {
						throw new EARException("Aggregate Field can not contain encrypted form component");
					}
					if (!zcFormField.isValueField()) {
						// A non-value form field passes only when it is a composite field and the
						// caller allowed composites. Such use is then recorded as usage before the
						// later checks.
						if (!zcFormField.isCompositeField() || !isCompositeFieldAllowed) {
							Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
									new Object[] { "fieldType", zcFormField.getComponentType(), "formCompId",
											zcFormField.getFormComponentId() });
							throw new DataValidationException(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, errorInfo,
									new Object[] { "AggregateField" });
						}
						USAGE_LOGGER.track(ReadUsageCode.COMPOSITE_FIELD_IN_AGGREGATE_FIELD, dataContext, zcFormField.getComponentType(), compField);
					}
					if (CPAImplUtil.isNewMultilineFormulaField(zcFormField)) {
						throw new DataValidationException(
								DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
								ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
									new Object[] {"New Multiline Formula", "Aggregate Field"}
								);
					}
					if (ZCFormFieldUtil.isTextTypeBarcodeField(zcFormField)) {
						throw new DataValidationException(
								DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
								ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
									new Object[] {"Barcode Text", "Aggregate Field"}
								);
					}
					List<ComponentField> masterKeyFields;
					// For a link field whose master key has exactly two fields, COUNT passes,
					// DISTINCT also needs a join constant on the driving key field, and every
					// other operation is rejected. Links with one key field skip this switch.
					if (zcFormField.isLinkField()) {
						masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()),
								new ModuleFieldKey(zcFormField.getLabelName()));
						if (masterKeyFields.size() == 2) {
							switch (aggField.getOperation()) {
							case COUNT:
								break;
							case DISTINCT:
								validateLinkFieldForDrivingFieldJoinConst(zcFormField);
								break;
							default:
								throw new DataValidationException(
										"Given Operation is not supported for Link field with composite master key, Operator : "
												+ aggField.getOperation());
							}
						}
					}
				} else if (compField instanceof ModuleField) {
					ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
					if (moduleField.getFieldType().isRelationField()) {
						ModuleFieldKey moduleFieldKey = new ModuleFieldKey(compField.getFieldName());
						ModuleRecordStore moduleRecordStore;
						// The master key is looked up on the module that owns the relation: the
						// parent module for a child relationship name, otherwise the field's own
						// module.
						if (CPAUtil.isChildRelationShipName(compField.getFieldName())) {
							moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
						} else {
							moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());
						}
						List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore,
								moduleFieldKey);
						// For module relation fields, a composite master key (more than one field)
						// restricts the operation to COUNT.
						if (masterKeyFields.size() > 1 && !aggField.getOperation().equals(AggregateField.Operation.COUNT)) {
							throw new DataValidationException(
									"Given Operation is not supported for Module Relation field with composite master key, Operator : "
											+ aggField.getOperation());
						}
					} else {
						ModuleFieldType fieldType = moduleField.getFieldType();
						// Derived, enum and file module fields can only be counted; for example,
						// DISTINCT on an enum field throws.
						if ((fieldType.equals(ModuleFieldType.DERIVED) || fieldType.equals(ModuleFieldType.ENUM)
								|| fieldType.equals(ModuleFieldType.FILE)) && !aggField.getOperation().equals(AggregateField.Operation.COUNT)) {
							throw new DataValidationException(
									"Given Operation is not supported for module field, Operator : "
											+ aggField.getOperation());
						}
					}
				} else {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
							new Object[] { "instance of Component Field", compField.getClass().getName() });
				}
			}
		}
	}

	/**
	 * Checks a plain field used for sorting. A multi-valued path is always rejected. Form fields
	 * must be non-encrypted value fields that are neither new multiline formulas nor text
	 * barcodes, and links need a driving join constant when keyed by several fields. Module fields
	 * must have a single-key relation or a sortable type.
	 */
	protected void validateSortField(ComponentField compField) throws Exception {
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		if (compFieldAssist.hasMVJoinFields()) {
			throw new DataValidationException("Multi valued field is not supported as SortField. Given CompField :" + compField);
		}
		if (compField instanceof FormField) {
			ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
			// The link-field join constant check runs before the encryption and value-field
			// checks, so a link lacking the constant reports that limitation first.
			if (zcFormField.isLinkField()) {
				validateLinkFieldForDrivingFieldJoinConst(zcFormField);
			}
			if (zcFormField.isEncrypted()) {
				throw new EARException("Sort can not be applied on encrypted field. Given FormCompID :" + zcFormField.getFormComponentId());
			}
			if (!zcFormField.isValueField()) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "fieldType", zcFormField.getComponentType(), "formCompId", zcFormField.getFormComponentId() });
				throw new DataValidationException(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, errorInfo, new Object[] { "SortField" });
			}
			if (CPAImplUtil.isNewMultilineFormulaField(zcFormField)) {
				throw new DataValidationException(
						DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
						ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
							new Object[] {"New Multiline Formula", "Sort Field"}
						);
			}
			if (ZCFormFieldUtil.isTextTypeBarcodeField(zcFormField)) {
				throw new DataValidationException(
						DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
						ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
							new Object[] {"Barcode Text", "Sort Field"}
						);
			}
		} else if (compField instanceof ModuleField) {
			ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
			// A module relation keyed by more than one field cannot be sorted on, because a sort
			// needs a single value per record.
			if (moduleField.getFieldType().isRelationField()) {
				ModuleFieldKey moduleFieldKey = new ModuleFieldKey(compField.getFieldName());
				ModuleRecordStore moduleRecordStore;
				if (CPAUtil.isChildRelationShipName(compField.getFieldName())) {
					moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
				} else {
					moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());
				}
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore, moduleFieldKey);
				if (masterKeyFields.size() > 1) {
					throw new DataValidationException("Module relation Field with Composite master key are not supported for sorting. Given CompField :" + compField);
				}
			} else {
				// Derived, enum, file and list module fields are not sortable; every other module
				// field type passes.
				switch (moduleField.getFieldType()) {
				case DERIVED:
				case ENUM:
				case FILE:
				case LIST:
					throw new DataValidationException("Module Field with the given type is not supported for sorting. Given CompField :" + compField);
				default:
					break;
				}
			}
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
					new Object[] { "instance of ComponentField", compField.getClass().getName() });
		}
	}

	/**
	 * An expression used for sorting is checked in the SORT clause, which is the only clause where
	 * CUSTOM_SORT is accepted.
	 */
	protected void validateSortField(ExpressionField expField) throws Exception {
		validateExpressionField(expField, QueryClause.SORT);
	}

	/**
	 * Rejects two expression fields that share an alias. For example, two expressions both aliased
	 * "total" fail on the second one. The clause name only shapes the message; a clause not listed
	 * in the switch leaves it null, and the check still runs.
	 */
	protected void validateAliasForExpFields(Set<ExpressionField> expFields, QueryClause queryClause) throws Exception {
		String clause = null;
		switch (queryClause) {
			case RECORD_QUERY_SELECT:
			case AGGREGATE_QUERY_SELECT:
				clause = "Select";
				break;
			case CRITERIA:
				clause = "Criteria";
				break;
			case SORT:
				clause = "Sort";
				break;
			case GROUP_BY:
				clause = "Group By";
				break;
		}
		Set<String> aliasSet = new HashSet<>();
		for (ExpressionField expField : expFields) {
			String alias = expField.getAlias();
			if (aliasSet.contains(alias)) {
				throw new DataValidationException("Already there is a " + clause + " ExpressionField with the same Alias; Please specify different alias name. Given ExpField :" + expField);
			}
			aliasSet.add(alias);
		}
	}

	/**
	 * Visits the tree depth first: the child criteria are checked before the node's own criterion,
	 * so a failure in a left branch is reported before anything at this node. Each criterion is
	 * then routed by field kind to the component, aggregate or expression rules.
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
			ComponentField compField;
			// The field is validated before the operator is counted, so a criterion that fails
			// validation is never counted. An operator that is neither multi-select kind nor basic
			// is rejected after the field checks.
			if (field instanceof ComponentField) {
				compField = (ComponentField) field;
				validateCriteriaField(recordStore, compField, value, operator);
				if (operator instanceof MultiSelectOperator) {
					noOfMSOperators++;
				} else if (operator instanceof MultiSelectDeprecatedOperator) {
					noOfMSDeprecatedOperators++;
				} else if (!(operator instanceof BasicFieldOperator)) {
					throw new DataValidationException("Invalid FieldOperator specified for FormField, FieldOperator: " + operator);
				}
			} else if (field instanceof AggregateField) {
				// Aggregates in criteria are limited to HAVING and to basic operators. The value
				// is checked for the operator's shape before the aggregate itself is validated.
				if (!critType.equals(CriteriaType.HAVING)) {
					throw new DataValidationException("FieldCriteria with AggregateField should be allowed under only HavingCriteria. Given Field :" + field);
				}
				if (!(operator instanceof BasicFieldOperator)) {
					throw new DataValidationException("Invalid FieldOperator specified for AggregateField (Only supports BasicFieldOperator), FieldOperator" + operator);
				}
				AggregateField aggField = (AggregateField) field;
				if (aggField.isSpecialAggregate()) {
					throw new DataValidationException("Special Aggregate Cannot be Used in Having Criteria. Given Field :" + field);
				}
				BasicFieldOperator basicFieldOperator = (BasicFieldOperator) operator;
				validateValueForBasicFieldOperator(basicFieldOperator, value, false);
				validateCriteriaField(aggField, value, basicFieldOperator);
			} else if (field instanceof ExpressionField) {
				if (!(operator instanceof BasicFieldOperator)) {
					throw new DataValidationException("Invalid FieldOperator specified for ExpressionField (Only supports BasicFieldOperator), FieldOperator" + operator);
				}
				BasicFieldOperator basicFieldOperator = (BasicFieldOperator) operator;
				validateValueForBasicFieldOperator(basicFieldOperator, value, false);
				ExpressionField expField = (ExpressionField) field;
				validateCriteriaField(expField, basicFieldOperator);
				critExprFields.add(expField);
			} else {
				throw new DataValidationException("FieldCriteria was created with invalid Field. Given Field :" + field);
			}
		}
	}

	/**
	 * Checks a plain field in a criterion. It enforces the join limits first and applies the
	 * case-sensitivity rules for case-sensitive basic operators. It then routes by operator and
	 * value: time operators, field-to-field comparison, multi-valued fields, and otherwise the
	 * basic field rules.
	 */
	private void validateCriteriaField(RecordStore rootRecordStore, ComponentField compField, Object value, FieldOperator operator) throws Exception {
		ComponentFieldAssist componentFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		ZCRecordStore zcRecordStore = (rootRecordStore instanceof FormRecordStore) ? CPAImplUtil.MMB.getForm(rootRecordStore.getId()) : ZCModulesParser.getModuleMeta(rootRecordStore.getId());
		// A criterion field may cross at most two joins and at most one multi-valued join. For
		// example, a path with three joins gives a count of 3 and throws LimitationException; two
		// one-to-many joins give an MV count of 2 and also throw.
		if (componentFieldAssist.getJoinFieldsCount() > 2) {
			String[] keys = { "field", "relPathLength", "maxAllowedRelations" };
			Object[] values = { compField, componentFieldAssist.getJoinFieldsCount(), 2 };
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_CRITERIA_FIELD_EXCEEDED, errorInfo);
		}
		if (componentFieldAssist.getMVJoinFieldsCount() > 1) {
			String[] keys = { "field", "relPathLength", "maxAllowedRelations" };
			Object[] values = { compField, componentFieldAssist.getMVJoinFieldsCount(), 1 };
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_MS_RELATIONS_FOR_CRITERIA_FIELD_EXCEEDED, errorInfo);
		}
		if (operator instanceof BasicFieldOperator && FieldOperatorUtil.isCaseSensitiveOperator((BasicFieldOperator) operator)) {
			validateCaseSensitiveField(zcRecordStore, compField);
		}
		if (operator instanceof DateFieldOperator) {
			throw new LimitationException("DateFieldOperator is currently unsupported: " + operator);
		}
		if (operator instanceof TimeFieldOperator) {
			validateCriteriaForTimeFieldOperator(compField, value, (TimeFieldOperator) operator);
		} else if (value instanceof Field) {
			if (!(value instanceof ComponentField)) {
				throw new LimitationException("Only Component Field are allowed as values in FieldCriteria for Field to Field comparison. Given CompField :" + compField);
			}
			validateCriteriaForCompFieldPair(compField, value, operator);
		} else {
			// A path with a one-to-many join needs the multi-select operator rules; all other
			// fields are checked as single-valued.
			if (componentFieldAssist.hasMVJoinFields()) {
				validateCriteriaForMultiValuedField(rootRecordStore, compField, value, operator);
			} else {
				validateCriteriaForBasicField(compField, value, operator);
			}
		}
	}
	/**
	 * An expression in a criterion is checked in the CRITERIA clause, so FIRST_N_CHARS and
	 * CUSTOM_SORT are rejected here. The operator must be basic; a time operator gets its own
	 * message.
	 */
	public void validateCriteriaField(ExpressionField expField, FieldOperator operator) throws Exception {
		validateExpressionField(expField, QueryClause.CRITERIA);
		if (operator instanceof TimeFieldOperator) {
			throw new DataValidationException("Invalid FieldOperator was specified in FieldCriteria for ExpressionField");
		}
		if (!(operator instanceof BasicFieldOperator)) {
			throw new DataValidationException("Invalid FieldOperator was specified in FieldCriteria for ExpressionField. Given ExpField :" + expField);
		}
	}
	/**
	 * An aggregate in a HAVING criterion must be compared with a plain value, not another
	 * aggregate. Only equality, ordering, IN and BETWEEN operators and their negations are
	 * allowed; for example, LIKE on COUNT throws.
	 */
	public void validateCriteriaField(AggregateField aggField, Object value, FieldOperator operator) throws Exception {
		validateAggregateField(aggField, QueryClause.CRITERIA);
		if (value instanceof AggregateField) {
			AggregateField aggField2 = (AggregateField) value;
			throw new LimitationException("Value as AggregateField is not supported as of now in FieldCriteria. Given AggregateField :" + aggField2);
		}
		if (operator instanceof TimeFieldOperator) {
			throw new DataValidationException("Invalid FieldOperator was specified in FieldCriteria for ExpressionField");
		}
		if (!(operator instanceof BasicFieldOperator)) {
			throw new DataValidationException("Invalid FieldOperator was specified in FieldCriteria for AggregateField. Given AggregateField :" + aggField);
		}
		if (!BasicFieldOperator.EQUAL.equals(operator) && !BasicFieldOperator.NOT_EQUAL.equals(operator) && !BasicFieldOperator.GREATER_EQUAL.equals(operator)
				&& !BasicFieldOperator.GREATER_THAN.equals(operator) && !BasicFieldOperator.LESS_EQUAL.equals(operator)
				&& !BasicFieldOperator.LESS_THAN.equals(operator) && !BasicFieldOperator.IN.equals(operator)
				&& !BasicFieldOperator.NOT_IN.equals(operator) && !BasicFieldOperator.BETWEEN.equals(operator)
				&& !BasicFieldOperator.NOT_BETWEEN.equals(operator)) {
			throw new DataValidationException("Invalid BasicFieldOperator was specified in FieldCriteria for AggregateField. Given AggregateField :" + aggField);
		}
	}
	/**
	 * Checks the value's shape against a basic operator. A null value is allowed only where the
	 * operator permits it. An array or collection is allowed only for multi-value operators.
	 * Multi-value operators other than LIKE and NOT_LIKE must receive an array, or an array or
	 * collection for time fields. BETWEEN and NOT_BETWEEN need exactly two non-null ends.
	 */
	private void validateValueForBasicFieldOperator(BasicFieldOperator basicFieldOperator, Object value, boolean isTimeField) throws DataValidationException {
		if (Objects.isNull(value)) {
			if (!FieldOperatorUtil.isNullValueAllowed(basicFieldOperator)) {
				throw new DataValidationException("Value should not be null for the operator " + basicFieldOperator);
			}
		} else {
			if ((value.getClass().isArray() || value instanceof Collection)) {
				if(!FieldOperatorUtil.isMultiValueAllowed(basicFieldOperator)) {
					throw new DataValidationException("Value should not be an array/collection for the operator " + basicFieldOperator);
				} else {
					// LIKE and NOT_LIKE accept several patterns; each such use is recorded with
					// the patterns as text.
					if(BasicFieldOperator.LIKE.equals(basicFieldOperator) || BasicFieldOperator.NOT_LIKE.equals(basicFieldOperator)) {
						USAGE_LOGGER.track(
								CriteriaUsageCode.MULTIPLE_VALUE_RESTRICTION, 
								dataContext, 
								basicFieldOperator, 
								Arrays.toString((value instanceof Collection) ? ((Collection<?>)value).toArray() : ((Object[]) value)));
					}
				}
			}
			if (FieldOperatorUtil.isMultiValueAllowed(basicFieldOperator)) {
				if(!(BasicFieldOperator.LIKE.equals(basicFieldOperator) || BasicFieldOperator.NOT_LIKE.equals(basicFieldOperator))) {
					if(isTimeField) {
						if(!(value instanceof Collection) && !value.getClass().isArray()) {
							throw new DataValidationException("Value should be an array/collection for the operator " + basicFieldOperator);
						}
					} else {
						// Outside time fields a collection is refused here. For example, IN with
						// the List [1, 2] on a number field throws, while new Object[]{1, 2}
						// passes.
						if(!value.getClass().isArray()) {
							throw new DataValidationException("Value should be an array for the operator " + basicFieldOperator);
						}
					}
				}
				if(value instanceof Collection) {
					// A collection is turned into an array so that the BETWEEN checks below can
					// use reflection on it. By that point a BETWEEN value is always an array or
					// collection, because the check above demands one.
					value = ((Collection<?>)value).toArray();
				}
				if(BasicFieldOperator.BETWEEN.equals(basicFieldOperator) || BasicFieldOperator.NOT_BETWEEN.equals(basicFieldOperator)) {
					// BETWEEN with new Object[]{1, 5} passes. new Object[]{1} fails on the count,
					// and new Object[]{1, null} fails on the null end.
					if(Array.getLength(value) != 2) {
						throw new DataValidationException("Number of arguments should be 2 for the operator " + basicFieldOperator);
					}
					if(Array.get(value, 0) == null || Array.get(value, 1) == null) {
						throw new DataValidationException("Argument should not be null for the operator " + basicFieldOperator);
					}
				}
			}
		}
	}
	/**
	 * Checks a single-valued field against a basic operator. Form fields are checked for
	 * encryption support, being a value field and the formula and barcode exclusions. Link fields
	 * go on to the composite key value checks, and time fields get their value types checked.
	 * Module fields get the value shape check and then rules by relation, derived or enum type.
	 */
	private void validateCriteriaForBasicField(ComponentField componentField, Object value, FieldOperator operator) throws Exception {
		if (!(operator instanceof BasicFieldOperator)) {
			throw new DataValidationException("Invalid FieldOperator was specified in FieldCriteria for BasicField, Operator : " + operator + " Given ComponentField :" + componentField);
		}
		BasicFieldOperator basicFieldOperator = (BasicFieldOperator) operator;
		ComponentFieldAssist componentFieldAssist = queryMetaData.getCompFieldAssist(recordStore, componentField);
		if (componentField instanceof FormField) {
			ZCFormField zcFormField = (ZCFormField) componentFieldAssist.getZCField();
			// Encryption is read from the field that holds the data, so a lookup to an encrypted
			// field counts as encrypted. Only operators that FieldOperatorUtil marks as supported
			// may be used on it.
			if (isConclusiveEncryptedField(zcFormField) && !FieldOperatorUtil.isEncryptedFieldSupported(basicFieldOperator)) {
				throw new EARException("Invalid Basic operator applied on an encrypted field");
			}
			if (!zcFormField.isValueField()) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "fieldType", zcFormField.getComponentType(), "formCompId", zcFormField.getFormComponentId() });
				throw new DataValidationException(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, errorInfo, new Object[] { "FieldCriteria" });
			}
			if (CPAImplUtil.isNewMultilineFormulaField(zcFormField)) {
				throw new DataValidationException(
						DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
						ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
							new Object[] {"New Multiline Formula", "Criteria"}
						);
			}
			if (ZCFormFieldUtil.isTextTypeBarcodeField(zcFormField)) {
				throw new DataValidationException(
						DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
						ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
							new Object[] {"Barcode Text", "Criteria"}
						);
			}
			if (zcFormField.isLinkField()) {
				validateCriteriaForModuleRelation(componentField, basicFieldOperator, value);
			}
			// For time fields the value may also be a collection. Each element must then be a
			// Time, checked in validateValuesForTimeField.
			if (CPAImplUtil.isConclusiveTimeField(zcFormField)) {
				validateValueForBasicFieldOperator(basicFieldOperator, value, true);
				validateValuesForTimeField(value, basicFieldOperator);
			} else {
				validateValueForBasicFieldOperator(basicFieldOperator, value, false);
			}
		} else if (componentField instanceof ModuleField) {
			validateValueForBasicFieldOperator(basicFieldOperator, value, false);
			ZCModuleField moduleField = (ZCModuleField) componentFieldAssist.getZCField();
			ModuleFieldType fieldType = moduleField.getFieldType();
			if (fieldType.isRelationField()) {
				validateCriteriaForModuleRelation(componentField, basicFieldOperator, value);
			} else if(fieldType.isDerived()) {
				validateCriteriaForDerivedField(componentFieldAssist, basicFieldOperator, value);
			} else if (fieldType.isEnum()) {
				// An enum field is compared with its text form. Any non-null value that is not a
				// String, such as an Integer, is rejected.
				if (Objects.nonNull(value) && !(value instanceof String)) {
					throw new DataValidationException("Invalid value was given for enum field, value should be a instance of String, Given value : " + value + " Given ComponentField :" + componentField);
				}
			}
		}
	}
	/**
	 * Checks a comparison between two fields. Neither side may be reached through a one-to-many
	 * join, and the operator may not be multi-select. Each side gets the same checks: link and
	 * relation fields must have a single-field master key, and form fields are resolved to the
	 * value they hold before the encryption, value-field, formula and barcode checks. Last, the
	 * basic operator must allow a field as its value.
	 */
	private void validateCriteriaForCompFieldPair(ComponentField compField, Object value, FieldOperator operator) throws Exception {
		ComponentField compField1 = compField;
		ComponentField compField2 = (ComponentField) value;
		ComponentFieldAssist compFieldAssist1 = queryMetaData.getCompFieldAssist(recordStore, compField1);
		if (compFieldAssist1.hasMVJoinFields()) {
			throw new DataValidationException("CompField should not be a MultiValued Field in FieldCriteria for CompField to CompField Comparison. Given CompField :" + compField1);
		}
		ComponentFieldAssist compFieldAssist2 = queryMetaData.getCompFieldAssist(recordStore, compField2);
		if (compFieldAssist2.hasMVJoinFields()) {
			throw new DataValidationException("Value CompField should not be a MultiValued Field in FieldCriteria for CompField to CompField Comparison. Given CompField :" + compField2);
		}
		if (operator instanceof MultiSelectFieldOperator) {
			throw new DataValidationException("FieldOperator should not be of MultiSelect type for FormField to FormField Comparison: " + operator);
		}
		ZCFormField zcFormField;
		List<ComponentField> masterKeyFields;
		if (compField1 instanceof FormField) {
			zcFormField = (ZCFormField) compFieldAssist1.getZCField();
			if (zcFormField.isLinkField()) {
				masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleFieldKey(zcFormField.getLabelName()));
				if (masterKeyFields.size() > 1) {
					throw new DataValidationException("Link Fields with composite master keys can not be a part of FieldCriteria for FormField to FormField Comparison. Given CompField :" + compField1);
				}
			} else if (zcFormField.isRelatedField()) {
				// A related form field is replaced by the field it refers to in the referenced
				// form, so the later checks apply to the stored value rather than to the reference
				// column.
				ComponentField refField = (ComponentField) queryJoinAssist.getValueFields(
						new FormRecordStore(zcFormField.getFormId()), new FormFieldKey(zcFormField.getLabelName()))
						.get(0);
				zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
			}
			if (zcFormField.isEncrypted()) {
				throw new EARException("Encrypted Fields can not be a part of FieldCriteria for FormField to FormField Comparison");
			}
			if (!zcFormField.isValueField()) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "fieldType", zcFormField.getComponentType(), "formCompId", zcFormField.getFormComponentId() });
				throw new DataValidationException(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, errorInfo, new Object[] { "FieldCriteria" });
			}
			if (CPAImplUtil.isNewMultilineFormulaField(zcFormField)) {
				throw new DataValidationException(
						DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
						ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
							new Object[] {"New Multiline Formula", "Criteria"}
						);
			}
			if (ZCFormFieldUtil.isTextTypeBarcodeField(zcFormField)) {
				throw new DataValidationException(
						DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
						ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
							new Object[] {"Barcode Text", "Criteria"}
						);
			}
		} else if (compField1 instanceof ModuleField) {
			ZCModuleField moduleField = (ZCModuleField) compFieldAssist1.getZCField();
			if (moduleField.getFieldType().isRelationField()) {
				masterKeyFields = queryJoinAssist.getValueFields(new ModuleRecordStore(moduleField.getModuleId()), new ModuleFieldKey(moduleField.getFieldName()));
				if (masterKeyFields.size() > 1) {
					throw new DataValidationException("Link Fields with composite master keys can not be a part of FieldCriteria for FormField to FormField Comparison. Given CompField :" + compField1);
				}
			}
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ComponentField ", compField1 });
		}
		if (compField2 instanceof FormField) {
			zcFormField = (ZCFormField) compFieldAssist2.getZCField();
			if (zcFormField.isLinkField()) {
				masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleFieldKey(zcFormField.getLabelName()));
				if (masterKeyFields.size() > 1) {
					throw new DataValidationException("Link Fields with composite master keys can not be a part of FieldCriteria for FormField to FormField Comparison. Given CompField :" + compField2);
				}
			} else if (zcFormField.isRelatedField()) {
				ComponentField refField = (ComponentField) queryJoinAssist.getValueFields(
						new FormRecordStore(zcFormField.getFormId()), new FormFieldKey(zcFormField.getLabelName()))
						.get(0);
				zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
			}
			if (zcFormField.isEncrypted()) {
				throw new EARException("Encrypted Fields can not be a part of FieldCriteria for FormField to FormField Comparison");
			}
			if (!zcFormField.isValueField()) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "fieldType", zcFormField.getComponentType(), "formCompId", zcFormField.getFormComponentId() });
				throw new DataValidationException(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, errorInfo, new Object[] { "FieldCriteria" });
			}
			if (CPAImplUtil.isNewMultilineFormulaField(zcFormField)) {
				throw new DataValidationException(
						DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
						ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
							new Object[] {"New Multiline Formula", "Criteria"});
			}
			if (ZCFormFieldUtil.isTextTypeBarcodeField(zcFormField)) {
				throw new DataValidationException(
						DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
						ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
							new Object[] {"Barcode Text", "Criteria"}
						);
			}
		} else if (compField2 instanceof ModuleField) {
			ZCModuleField moduleField = (ZCModuleField) compFieldAssist2.getZCField();
			if (moduleField.getFieldType().isRelationField()) {
				masterKeyFields = queryJoinAssist.getValueFields(new ModuleRecordStore(moduleField.getModuleId()), new ModuleFieldKey(moduleField.getFieldName()));
				if (masterKeyFields.size() > 1) {
					throw new DataValidationException("Link Fields with composite master keys can not be a part of FieldCriteria for FormField to FormField Comparison. Given CompField :" + compField2);
				}
			}
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ComponentField ", compField2 });
		}
		if (operator instanceof BasicFieldOperator) {
			if (!FieldOperatorUtil.isFieldValueAllowed((BasicFieldOperator) operator)) {
				throw new DataValidationException("Invalid BasicFieldOperator was specified in FieldCriteria for the FormField :: " + compField1 + " and the value FormField :: " + compField2);
			}
		} else {
			throw new DataValidationException(
					"Invalid FieldOperator " + operator + " was specified in FieldCriteria for the FormField :: " + compField1 + " and the value FormField :: " + compField2);
		}
	}
	/**
	 * Checks a field reached through a one-to-many join. The operator must be a multi-select
	 * operator, and each operator group sets what the value may be. The field must be a value
	 * field and obey the encryption rules. Afterwards, link and relation fields get the composite
	 * key value checks, and derived module fields get the derived value checks.
	 */
	private void validateCriteriaForMultiValuedField(RecordStore recordStore, ComponentField compField, Object value, FieldOperator operator) throws Exception {
		if (operator instanceof MultiSelectFieldOperator) {
			MultiSelectFieldOperator multiSelOper = (MultiSelectFieldOperator) operator;
			boolean isDerivedField = false;
			boolean isJoinField;
			boolean hasModuleRelation;
			// The metadata is resolved against the instance's root store. The recordStore
			// parameter is used only for the sub-query checks further down.
			ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, compField);
			if (compField instanceof FormField) {
				ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
				if (!zcFormField.isValueField()) {
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "fieldType", zcFormField.getComponentType(), "formCompId",
							zcFormField.getFormComponentId() });
					throw new DataValidationException(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, errorInfo, new Object[] { "Criteria" });
				}
				if (CPAImplUtil.isNewMultilineFormulaField(zcFormField)) {
					throw new DataValidationException(
							DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
							ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
								new Object[] {"New Multiline Formula", "Criteria"});
				}
				if (ZCFormFieldUtil.isTextTypeBarcodeField(zcFormField)) {
					throw new DataValidationException(
							DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
							ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
								new Object[] {"Barcode Text", "Criteria"}
							);
				}
				// A join field here is a related valued field or an array field on a form, or any
				// relation field on a module. Only such fields accept IS_EMPTY and IS_NOT_EMPTY.
				isJoinField = CPAImplUtil.isRelValuedField(zcFormField) || ZCFormFieldUtil.isArrayField(zcFormField);
				hasModuleRelation = zcFormField.isLinkField();
				if (isConclusiveEncryptedField(zcFormField) && !FieldOperatorUtil.isEncryptedFieldSupported(operator)) {
					throw new EARException("MultiSelect Comparison operators can not be applied on Encrypted Field");
				}
			} else {
				ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
				ModuleFieldType fieldType = moduleField.getFieldType();
				isJoinField = fieldType.isRelationField();
				hasModuleRelation = isJoinField;
				isDerivedField = fieldType.isDerived();
			}
			if (MultiSelectOperator.IS_EMPTY.equals(multiSelOper) || MultiSelectOperator.IS_NOT_EMPTY.equals(multiSelOper)) {
				if (value != null) {
					throw new DataValidationException("Value should be NULL in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
				}
				if (!isJoinField) {
					throw new DataValidationException(
							"ComponentField should be a related form component/multi user field/ array field in the FieldCriteria for the operation : " + multiSelOper + " Given CompField :"
									+ compField);
				}
			} else if (MultiSelectDeprecatedOperator.IS_NULL.equals(multiSelOper) || MultiSelectDeprecatedOperator.IS_NOT_NULL.equals(multiSelOper)) {
				if (value != null) {
					throw new DataValidationException("Value should be NULL in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
				}
			} else if (MultiSelectOperator.HAS.equals(multiSelOper) || MultiSelectOperator.NOT_HAS.equals(multiSelOper)
					|| MultiSelectDeprecatedOperator.CONTAINS.equals(multiSelOper) || MultiSelectDeprecatedOperator.NOT_CONTAINS.equals(multiSelOper)
					|| MultiSelectDeprecatedOperator.LIKE.equals(multiSelOper) || MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL.equals(multiSelOper)
					|| MultiSelectDeprecatedOperator.HAS_GREATER_THAN.equals(multiSelOper) || MultiSelectDeprecatedOperator.HAS_LESS_EQUAL.equals(multiSelOper)
					|| MultiSelectDeprecatedOperator.HAS_LESS_THAN.equals(multiSelOper) || MultiSelectDeprecatedOperator.STARTS_WITH.equals(multiSelOper)
					|| MultiSelectDeprecatedOperator.ENDS_WITH.equals(multiSelOper)) {
				if (value == null) {
					throw new DataValidationException("Value should not be NULL in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
				}
				if (value instanceof String) {
					if (StringUtils.isBlank((String) value)) {
						throw new DataValidationException(
								"Given String value should not be a EMPTY STRING/BLANK in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
					}
				} else if (value instanceof Collection) {
					throw new DataValidationException("Value should not be a instance of Collection in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
				}
			} else if (MultiSelectOperator.HAS_ANY.equals(multiSelOper) || MultiSelectOperator.NOT_HAS_ANY.equals(multiSelOper)
					|| MultiSelectOperator.HAS_ALL.equals(multiSelOper) || MultiSelectOperator.NOT_HAS_ALL.equals(multiSelOper)
					|| MultiSelectDeprecatedOperator.CONTAINS_ANY.equals(multiSelOper) || MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY.equals(multiSelOper)
					|| MultiSelectDeprecatedOperator.IN.equals(multiSelOper) || MultiSelectDeprecatedOperator.NOT_IN.equals(multiSelOper) || MultiSelectDeprecatedOperator.TEMP_NOT_HAS_ANY.equals(multiSelOper)) {
				if (value == null) {
					throw new DataValidationException("Value should not be NULL in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
				}
				if (value instanceof SubQueryCriteria) {
					if (!FieldOperatorUtil.isSubQueryValueAllowed(multiSelOper)) {
						throw new DataValidationException("MultiSelect operator should be HAS_ANY or NOT_HAS_ANY only : " + multiSelOper + " Given CompField :" + compField);
					}
					SubQueryCriteria subQueryCriteria = (SubQueryCriteria) value;
					validateSubQueryCriteria(recordStore, compField, subQueryCriteria);
				} else if (value instanceof Collection) {
					validateCollObjForMSCrit(compField, (Collection<Object>) value, multiSelOper);
				} else {
					throw new DataValidationException("Value should be a instance of Collection in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
				}
			} else if (MultiSelectDeprecatedOperator.IS.equals(multiSelOper) || MultiSelectDeprecatedOperator.IS_NOT.equals(multiSelOper)) {
				if (value == null) {
					throw new DataValidationException("Value should not be NULL in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
				}
				if (value instanceof String) {
					if (StringUtils.isBlank((String) value)) {
						throw new DataValidationException(
								"Given String value should not be a EMPTY STRING/BLANK in the FieldCriteria for the operation: " + multiSelOper + " Given CompField :" + compField);
					}
				} else if (value instanceof Collection) {
					validateCollObjForMSCrit(compField, (Collection<Object>) value, multiSelOper);
				}
			} else {
				throw new DataValidationException("Invalid MultiSelectFieldOperator was specified in FieldCriteria for Multi Select Field. Given CompField :" + compField);
			}
			if (hasModuleRelation) {
				validateCriteriaForModuleRelation(compField, multiSelOper, value);
			} else if (isDerivedField) {
				validateCriteriaForDerivedField(compFieldAssist, multiSelOper, value);
			}
		} else {
			throw new DataValidationException("Invalid FieldOperator was specified in FieldCriteria for MultiSelectField/ ArrayField. Given CompField :" + compField);
		}
	}
	/**
	 * Limits a collection value for multi-select criteria. It may not be empty. HAS_ALL and
	 * NOT_HAS_ALL allow at most 3 elements and every other operator at most 6, so HAS_ANY with 7
	 * values or HAS_ALL with 4 throws LimitationException. Each element must be non-null and not
	 * blank text.
	 */
	private void validateCollObjForMSCrit(ComponentField compField, Collection<Object> collectionValue, MultiSelectFieldOperator multiSelectFieldOperator) throws Exception {
		if (collectionValue.isEmpty()) {
			throw new DataValidationException(
					"Value should not be a Empty Collection in the FieldCriteria for the operation: " + multiSelectFieldOperator + " Given CompField :" + compField);
		}
		if (MultiSelectOperator.HAS_ALL.equals(multiSelectFieldOperator) || MultiSelectOperator.NOT_HAS_ALL.equals(multiSelectFieldOperator)) {
			// Every HAS_ALL or NOT_HAS_ALL use is recorded with its size, before the size limit is
			// applied.
			USAGE_LOGGER.track(
					CriteriaUsageCode.HAS_ALL_OPERATOR_USED, 
					dataContext, 
					multiSelectFieldOperator, 
					collectionValue.size(),
					compField
					);
			if(collectionValue.size() > 3) {
				throw new LimitationException(
						LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA,
						ErrorCodeUtil.constructErrorInfo(new Object[] {
								"operator", multiSelectFieldOperator, 
								"componentField", compField, 
								"givenSize", collectionValue.size(), 
								"maxAllowedLimit", 3})
							);
			}
		} else {
			if (collectionValue.size() > 6) {
				String[] keys = { "operator", "compField", "givenSize", "maxAllowedLimit" };
				Object[] values = { multiSelectFieldOperator, compField, collectionValue.size(), 6 };
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
				// The oversized collection is recorded before the exception is thrown, so rejected
				// requests still appear in the usage records.
				USAGE_LOGGER.track(
						CriteriaUsageCode.MS_VALUES_SIZE_LIMIT, 
						dataContext, 
						multiSelectFieldOperator, 
						collectionValue.size(), 
						compField
						);
				throw new LimitationException(LimitationException.InternalErrorCode.MULTI_SELECT_COLLECTION_SIZE_EXCEEDED_MAX_LIMIT_IN_FIELD_CRITERIA, errorInfo);
			}
		}
		for (Object val : collectionValue) {
			if (val == null) {
				throw new DataValidationException(
						"Any value in the Collection should not be NULL in the FieldCriteria for the operation: " + multiSelectFieldOperator + " Given CompField :" + compField);
			}
			if (val instanceof String) {
				if (StringUtils.isBlank((String) val)) {
					throw new DataValidationException("Given String value in the Collection should not be a EMPTY STRING/BLANK in the FieldCriteria for the operation: " + multiSelectFieldOperator
							+ " Given CompField :" + compField);
				}
			}
		}
	}
	/**
	 * Checks a sub-query used as the value of a set operator. The outer field must be
	 * multi-valued, and the store it leads to becomes the store the sub-query field is resolved
	 * against. The sub-query field may cross at most one relation, must end on a plain value of an
	 * allowed type, and must be compared with an equality or ordering operator.
	 */
	private void validateSubQueryCriteria(RecordStore recordStore, ComponentField compField, SubQueryCriteria subQueryCriteria) throws Exception {
		ZCRecordStore rootZcRecordStore = (recordStore instanceof FormRecordStore) ? CPAImplUtil.MMB.getForm(recordStore.getId()) : ZCModulesParser.getModuleMeta(recordStore.getId());
		ComponentField subQueryCompField = subQueryCriteria.getCompField();
		ZCRecordStore subQueryCritZCRecordStore = rootZcRecordStore;
		boolean isFieldCritLastFieldMultiSel;
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, compField);
		ZCField fieldCritLastZCField = compFieldAssist.getZCField();
		isFieldCritLastFieldMultiSel = false;
		if (compField instanceof FormField) {
			ZCFormField fieldCritLastZCFormField = (ZCFormField) fieldCritLastZCField;
			// A multi-select link leads to its parent module. A multi-select field that is not a
			// multi-user field leads to its referenced form, and an array field leads to its
			// nested form. Any other form field leaves the flag false and is rejected below.
			if (fieldCritLastZCFormField.isLinkField() && fieldCritLastZCFormField.isMultiSelectLinkField()) {
				subQueryCritZCRecordStore = ZCModulesParser.getModuleMeta(((ZCFormField) fieldCritLastZCField).getParentModuleId());
				isFieldCritLastFieldMultiSel = true;
			} else if (fieldCritLastZCFormField.isMultiSelectField() && !CPAImplUtil.isMultiUserField(fieldCritLastZCFormField)) {
				subQueryCritZCRecordStore = ((ZCFormField) fieldCritLastZCField).getRefForm();
				isFieldCritLastFieldMultiSel = true;
			} else if (ZCFormFieldUtil.isArrayField(fieldCritLastZCFormField)) {
				subQueryCritZCRecordStore = CPAImplUtil.MMB.getForm(ZCFormFieldUtil.getNestedFormId(fieldCritLastZCFormField));
				isFieldCritLastFieldMultiSel = true;
			}
		} else if (compField instanceof ModuleField) {
			ZCModuleField fieldCritLastZCModuleField = (ZCModuleField) fieldCritLastZCField;
			// For module fields, a multi-valued child relation leads to its child module, and any
			// other field leads to the parent module of its relation.
			isFieldCritLastFieldMultiSel = CPAImplUtil.isMultiValueChildRelation(fieldCritLastZCModuleField) || CPAImplUtil.isMultiValuedField(fieldCritLastZCModuleField);
			if (CPAImplUtil.isMultiValueChildRelation(fieldCritLastZCModuleField)) {
				subQueryCritZCRecordStore = fieldCritLastZCModuleField.getModule();
			} else {
				subQueryCritZCRecordStore = fieldCritLastZCModuleField.getRelationMeta().getParentModule();
			}
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ComponentField", compField });
		}
		if (!isFieldCritLastFieldMultiSel) {
			throw new DataValidationException("Given FormField must have the formCompId of a Multi Select related Field. Given CompField :" + compField);
		}
		RecordStore subQueryRecordStore = (subQueryCritZCRecordStore instanceof ZCForm) ? new FormRecordStore(
				((ZCForm) subQueryCritZCRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule) subQueryCritZCRecordStore).getModuleId());
		ComponentFieldAssist subQueryCompFieldAssist = queryMetaData.getCompFieldAssist(subQueryRecordStore, subQueryCompField);
		ZCField subQueryEndZCField = subQueryCompFieldAssist.getZCField();
		// With one relation the path must end on an ordinary field reached without a one-to-many
		// join. A path of two or more relations is refused outright.
		if (subQueryCompField.getRelationshipPath() != null) {
			Relation[] relations = subQueryCompField.getRelationshipPath().getRelations();
			if (relations.length > 1) {
				throw new DataValidationException(
						"Given SubQueryCriteria must have a CompField without RelationShipPath or a RelationShipPath of length not greater than 1 Given CompField :"
								+ subQueryCompField);
			}
			boolean isSubQueryEndJoinField;
			if (subQueryCompField instanceof FormField) {
				ZCFormField subQueryEndZCFormField = (ZCFormField) subQueryEndZCField;
				isSubQueryEndJoinField = CPAImplUtil.isRelValuedField(subQueryEndZCFormField) || ZCFormFieldUtil.isArrayField(subQueryEndZCFormField);
			} else if (subQueryCompField instanceof ModuleField) {
				ZCModuleField subQueryEndZCModuleField = (ZCModuleField) subQueryEndZCField;
				isSubQueryEndJoinField = subQueryEndZCModuleField.getFieldType().isRelationField();
			} else {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ComponentField", compField });
			}
			if (isSubQueryEndJoinField) {
				throw new DataValidationException(
						"Given SubQueryCriteria CompField's RelationShipPath should have only a connection Field. Given CompField :" + subQueryCompField);
			}
			if (subQueryCompFieldAssist.hasMVJoinFields()) {
				throw new DataValidationException("One to many relation is not allowed in ComponentField of SubQueryCriteria. Given CompField :" + subQueryCompField);
			}
		}
		BasicFieldOperator operator = subQueryCriteria.getOperator();
		if (!BasicFieldOperator.EQUAL.equals(operator) && !BasicFieldOperator.NOT_EQUAL.equals(operator) && !BasicFieldOperator.GREATER_EQUAL.equals(operator)
				&& !BasicFieldOperator.GREATER_THAN.equals(operator) && !BasicFieldOperator.LESS_EQUAL.equals(operator)
				&& !BasicFieldOperator.LESS_THAN.equals(operator)) {
			throw new DataValidationException("Given SubQueryCriteria must only have allowed operators but got : " + operator + " Given CompField :" + subQueryCompField);
		}
		// Only scalar field types that can be compared directly are accepted as the sub-query's
		// end field. Any form or module type outside these lists, such as a multi-select form
		// field, is rejected.
		if (subQueryEndZCField instanceof ZCFormField) {
			switch (CPAImplUtil.getFormFieldType((ZCFormField) subQueryEndZCField)) {
			case SINGLE_LINE:
			case EMAIL:
			case DECIMAL:
			case NUMBER:
			case DATE:
			case DATE_TIME:
			case SELECTION_SINGLE_SELECT:
			case FORMULA_NON_CHAR:
			case FORMULA_NEW_VARCHAR:
			case BARCODE_VARCHAR:
			case SINGLE_USER:
				break;
			default:
				throw new DataValidationException("Given SubQueryCriteria must have only allowed Field Types. Given CompField :" + subQueryCompField);
			}
		} else {
			switch (((ZCModuleField) subQueryEndZCField).getFieldType()) {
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
	 * A time operator needs a time field, including a lookup to one. Link, array and module fields
	 * never qualify.
	 */
	private void validateCriteriaForTimeFieldOperator(ComponentField compField, Object value, TimeFieldOperator operator) throws Exception {
		if (!isConclusiveTimeField(recordStore, compField)) {
			throw new DataValidationException("TimeField Operator must be applied only on TimeField");
		}
		validateValuesForTimeField(value, operator);
	}
	/**
	 * For time operators, null is accepted only where the operator allows it; otherwise the value
	 * must be an Integer count. BEFORE_NOON and AFTER_NOON need null. Each unit has a range from
	 * zero up to one less than the number of that unit in a day: for hours, 0 passes and
	 * HOURS_IN_A_DAY itself fails. For basic operators on time fields, every element must be a
	 * Time.
	 */
	private void validateValuesForTimeField(Object value, FieldOperator operator) throws Exception {
		if (operator instanceof TimeFieldOperator) {
			if (Objects.isNull(value)) {
				if (!FieldOperatorUtil.isNullValueAllowed((TimeFieldOperator) operator)) {
					throw new DataValidationException("Value cannot be null for the given TimeField Operator, " + operator);
				}
			} else {
				if (!(value instanceof Integer)) {
					throw new DataValidationException(
							"value must be of type int(representing last/next N hour/seconds/minute) " + "or null(BEFORE_NOON, AFTER_NOON) for TimeFieldOperator");
				}
				// By this point the value is a non-null Integer, which BEFORE_NOON and AFTER_NOON
				// never accept.
				if (TimeFieldOperator.BEFORE_NOON.equals(operator) || TimeFieldOperator.AFTER_NOON.equals(operator)) {
					throw new DataValidationException("Value must be null for TimeFieldOperator.BEFORE_NOON or TimeFieldOperator.AFTER_NOON");
				}
				Integer integer = (Integer) value;
				if ((TimeFieldOperator.NEXT_N_HOURS.equals(operator) || TimeFieldOperator.LAST_N_HOURS.equals(operator))
						&& (integer < CPAConstants.ZERO.intValue() || integer >= CPAConstants.HOURS_IN_A_DAY.intValue())) {
					throw new DataValidationException("Value must be in the range of 0 to " + (CPAConstants.HOURS_IN_A_DAY.intValue() - 1)
							+ " for TimeFieldOperator.NEXT_N_HOURS and TimeFieldOperator.LAST_N_HOURS");
				} else if ((TimeFieldOperator.NEXT_N_MINUTES.equals(operator) || TimeFieldOperator.LAST_N_MINUTES.equals(operator))
						&& (integer < CPAConstants.ZERO.intValue() || integer >= CPAConstants.MINUTES_IN_A_DAY.intValue())) {
					throw new DataValidationException("Value must be in the range of 0 to " + (CPAConstants.MINUTES_IN_A_DAY.intValue() - 1)
							+ " for TimeFieldOperator.NEXT_N_MINUTES and TimeFieldOperator.LAST_N_MINUTES");
				} else if ((TimeFieldOperator.NEXT_N_SECONDS.equals(operator) || TimeFieldOperator.LAST_N_SECONDS.equals(operator))
						&& (integer < CPAConstants.ZERO.intValue() || integer >= CPAConstants.SECONDS_IN_A_DAY.intValue())) {
					throw new DataValidationException("Value must be in the range of 0 to " + (CPAConstants.SECONDS_IN_A_DAY.intValue() - 1)
							+ " for TimeFieldOperator.NEXT_N_SECONDS and TimeFieldOperator.LAST_N_SECONDS");
				}
			}
		} else if (operator instanceof BasicFieldOperator) {
			// Object arrays and collections are checked element by element, and a single value
			// only when it is non-null. An array of primitives is not an Object[] and reaches the
			// single-value branch.
			if (value instanceof Object[]) {
				int length = Array.getLength(value);
				for (int i = 0; i < length; i++) {
					Object obj = Array.get(value, i);
					if (!(obj instanceof Time)) {
						throw new DataValidationException("value must be of the type com.zoho.commons.db.rdbms.datatype.Time for the given TimeFieldOperator");
					}
				}
			} else if (value instanceof Collection) {
				Collection<Object> values = (Collection<Object>) value;
				for (Object obj : values) {
					if (!(obj instanceof Time)) {
						throw new DataValidationException("value must be of the type com.zoho.commons.db.rdbms.datatype.Time for the given TimeFieldOperator");
					}
				}
			} else {
				if (value != null && !(value instanceof Time)) {
					throw new DataValidationException("value must be of the type com.zoho.commons.db.rdbms.datatype.Time for the given TimeFieldOperator");
				}
			}
		}
	}
	/**
	 * Decides whether a field may be used with a case-sensitive operator. A single-select lookup
	 * is replaced by the field it refers to. A single-select link keyed by one field is judged by
	 * that module field being VARCHAR or CHAR. Every other form field must be varchar or text and
	 * not a new multiline formula or text barcode.
	 */
	private void validateCaseSensitiveField(ZCRecordStore zcRecordStore, ComponentField compField) throws Exception {
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		ZCFormField zcFormField;
		if (compField instanceof FormField) {
			zcFormField = (ZCFormField) compFieldAssist.getZCField();
			if (CPAImplUtil.isLookupSSField(zcFormField)) {
				ComponentField refField = (ComponentField) queryJoinAssist.getValueFields(
						new FormRecordStore(zcFormField.getFormId()), new FormFieldKey(zcFormField.getLabelName())).get(0);
				zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
			} else if (zcFormField.isLinkField() && zcFormField.isSingleSelectLinkField()) {
				List<ComponentField> refFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()),
						new ModuleFieldKey(zcFormField.getLabelName()));
				// Only a single-field key is judged here. A link keyed by several fields falls
				// through to the varchar or text test on the link field itself.
				if (refFields.size() == 1) {
					Long moduleId = zcFormField.getParentModuleId();
					ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleId);
					ZCModuleField zcModuleField = zcModule.getModuleField((refFields.get(0).getFieldName()));
					if (zcModuleField.getFieldType().equals(ModuleFieldType.VARCHAR)
							|| zcModuleField.getFieldType().equals(ModuleFieldType.CHAR)) {
						return;
					}
					throw new DataValidationException("Given field does not supports case sensitivity : " + compField);
				}
			}
			if (!CPAImplUtil.isVarCharField(zcFormField) && !CPAImplUtil.isTextField(zcFormField)) {
				throw new DataValidationException("Given field does not supports case sensitivity : " + compField);
			}
			if (CPAImplUtil.isNewMultilineFormulaField(zcFormField)) {
				throw new DataValidationException(
						DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
						ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
							new Object[] {"New Multiline Formula", "Criteria"});
			}
			if (ZCFormFieldUtil.isTextTypeBarcodeField(zcFormField)) {
				throw new DataValidationException(
						DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
						ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", zcFormField.getFormComponentId()}),
							new Object[] {"Barcode Text", "Criteria"}
						);
			}
		} else if (compField instanceof ModuleField) {
			// The module field is resolved through the relationship path by the field assist.
			ZCModuleField zcModuleField = (ZCModuleField) compFieldAssist.getZCField();
			if (zcModuleField.getFieldType().equals(ModuleFieldType.VARCHAR) || zcModuleField.getFieldType().equals(ModuleFieldType.CHAR)) {
				return;
			}
			throw new DataValidationException("Given field does not supports case sensitivity : " + compField);
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ComponentField", compField });
		}
	}
	/**
	 * Applies only when the relation's master key has more than one field. The operator must
	 * support compound keys, and a non-null value must be an instance of the composite value class
	 * that matches the related module's name. For a link field given several values, all of them
	 * must share the same driving field value.
	 */
	@SuppressWarnings("unchecked")
	private void validateCriteriaForModuleRelation(ComponentField componentField, FieldOperator fieldOperator, Object value) throws Exception {
		ComponentFieldAssist componentFieldAssist = queryMetaData.getCompFieldAssist(this.recordStore, componentField);
		RecordStore recordStore;
		ModuleFieldKey moduleFieldKey;
		boolean isLinkField = false;
		String refZCModuleName;
		if (componentField instanceof FormField) {
			ZCFormField zcFormField = (ZCFormField) componentFieldAssist.getZCField();
			refZCModuleName = zcFormField.getParentModuleName();
			recordStore = new FormRecordStore(zcFormField.getFormId());
			moduleFieldKey = new ModuleFieldKey(zcFormField.getLabelName());
			isLinkField = true;
		} else if (componentField instanceof ModuleField) {
			ZCModuleField zcModuleField = (ZCModuleField) componentFieldAssist.getZCField();
			refZCModuleName = zcModuleField.getRelationMeta().getParentModule().getModuleName();
			recordStore = new ModuleRecordStore(zcModuleField.getModuleId());
			moduleFieldKey = new ModuleFieldKey(componentField.getFieldName());
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ComponentField", componentField });
		}
		List<ComponentField> valueFields = queryJoinAssist.getValueFields(recordStore, moduleFieldKey);
		if (valueFields.size() > 1) {
			if (!FieldOperatorUtil.isCompMasterKeyFieldSupported(fieldOperator)) {
				throw new DataValidationException("Given operator is not supported for module relation with compound master key " + fieldOperator);
			}
			if (Objects.nonNull(value)) {
				Class<?> zcmClass;
				// Only these four related modules have a composite value class; a compound-key
				// relation to any other module is rejected whenever a value is given.
				switch (refZCModuleName) {
					case "_Blueprint":
						zcmClass = ZCMBlueprint.class;
						break;
					case "_Form_Picklist_Option":
						zcmClass = ZCMFormPicklistOption.class;
						break;
					case "_Transition":
						zcmClass = ZCMTransition.class;
						break;
					case "_Integration_Module_Select_Field_Option":
						zcmClass = ZCMIntegModuleSelectFieldOption.class;
						break;
					default:
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "Module Name", refZCModuleName });
				}
				if (value.getClass().isArray() || value instanceof Collection) {
					ModuleServiceProvider moduleServiceProvider = null;
					Object drivingFieldValue = null;
					Object[] values;
					if (value.getClass().isArray()) {
						values = (Object[]) value;
					} else {
						values = ((Collection<Object>) value).toArray();
					}
					// The first value sets the class check and, for link fields, the driving field
					// value. It is the first entry of the criteria values that the module's
					// service provider derives from it.
					validateModuleCompositeValueInstance(zcmClass, componentField, values[0]);
					if (isLinkField) {
						moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(refZCModuleName));
						drivingFieldValue = moduleServiceProvider.getCriteriaValues((ModuleCompositeValue) values[0])[0];
					}
					for (int i = 1; i < values.length; i++) {
						Object currentValue = values[i];
						validateModuleCompositeValueInstance(zcmClass, componentField, currentValue);
						// For example, two values whose driving entries differ make the second
						// value fail, even when both are of the right class.
						if (isLinkField && !moduleServiceProvider.getCriteriaValues((ModuleCompositeValue) values[i])[0].equals(drivingFieldValue)) {
							throw new DataValidationException("Driving field values for LinkFields should be same for all arguments in " + zcmClass.getName());
						}
					}
				} else {
					validateModuleCompositeValueInstance(zcmClass, componentField, value);
				}
			}
		}
	}
	/**
	 * A derived module field must use an operator that FieldOperatorUtil marks as supported for
	 * derived fields. A non-null value, or each element of an array or collection, must be an
	 * instance of the composite class that this module and field name pair maps to.
	 */
	private void validateCriteriaForDerivedField(ComponentFieldAssist componentFieldAssist, FieldOperator operator, Object value) throws DataValidationException {
		if (!FieldOperatorUtil.isDerivedFieldSupported(operator)) {
			throw new DataValidationException("Invalid Operator given for derived field, Operator : " + operator + " Given ComponentField :" + componentFieldAssist.getComponentField());
		}
		ZCModuleField moduleField = (ZCModuleField) componentFieldAssist.getZCField();
		if (Objects.nonNull(value)) {
			Class<?> zcmClass;
			String moduleName = moduleField.getModule().getModuleName();
			String fieldName = moduleField.getFieldName();
			// Only these three module and field name pairs are known derived fields; any other
			// pair is rejected when a value is given.
			if (moduleName.equals("_Blueprint") && fieldName.equals("_Form")) {
				zcmClass = ZCMForm.class;
			} else if (moduleName.equals("_Form_Picklist_Option") && fieldName.equals("_FormComponent")) {
				zcmClass = ZCMFormComponent.class;
			} else if (moduleName.equals("_Integration_Module_Select_Field_Option") && fieldName.equals("_IntegModuleField")) {
				zcmClass = ZCMIntegModuleField.class;
			} else {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "module for derived field", moduleName });
			}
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
		}
	}
	private void validateModuleCompositeValueInstance(Class<?> zcmClass, ComponentField componentField, Object value) throws DataValidationException {
		// Class.isInstance returns false for null, so a null element inside an array or collection
		// value is rejected here as well.
		if (!zcmClass.isInstance(value)) {
			throw new DataValidationException("Value must be a instance of " + zcmClass.getName() + ", Given value : " + value);
		}
	}

	/**
	 * Rules shared by every field used as an expression input. It may not be reached through a
	 * one-to-many join. A form field must be an unencrypted value field, with encryption read
	 * through lookups. A module field must be a relation keyed by a single field, or of a type
	 * other than derived, enum, file or list.
	 */
	private void validateComponentFieldForExpParam(ComponentField compField) throws Exception {
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		if (compFieldAssist.hasMVJoinFields()) {
			throw new DataValidationException("Multi Valued Field is not supported in ExpressionField");
		}
		ZCField zcField = compFieldAssist.getZCField();
		if (compField instanceof FormField) {
			ZCFormField zcFormField = (ZCFormField) zcField;
			if (isConclusiveEncryptedField(zcFormField)) {
				throw new EARException("Encrypted Field can not be a part of Expression Field");
			}
			if (!zcFormField.isValueField()) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "fieldType", zcFormField.getComponentType(), "formCompId", zcFormField.getFormComponentId() });
				throw new DataValidationException(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, errorInfo, new Object[] { "ExpressionField" });
			}
		} else if (compField instanceof ModuleField) {
			ZCModuleField moduleField = (ZCModuleField) zcField;
			if (moduleField.getFieldType().isRelationField()) {
				ModuleFieldKey moduleFieldKey = new ModuleFieldKey(compField.getFieldName());
				ModuleRecordStore moduleRecordStore;
				if (CPAUtil.isChildRelationShipName(compField.getFieldName())) {
					moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
				} else {
					moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());
				}
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore, moduleFieldKey);
				if (masterKeyFields.size() > 1) {
					throw new DataValidationException("Module relation Field with Composite master key are not supported for Expression Field. Given CompField :" + compField);
				}
			} else {
				switch (moduleField.getFieldType()) {
				case DERIVED:
				case ENUM:
				case FILE:
				case LIST:
					throw new DataValidationException("Module Field with the given type is not supported for Expression. Given CompField :" + compField);
				default:
					break;
				}
			}
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ComponentField", compField });
		}
	}

	/**
	 * The driving field is the first master key field of the link. When the key has more than one
	 * field, one of the link's join constants must name that driving field; a link keyed by a
	 * single field passes whatever its join constants.
	 */
	private void validateLinkFieldForDrivingFieldJoinConst(ZCFormField zcFormField) throws Exception {
		Iterator<ZCLinkField.JoinConstant> itr = zcFormField.getJoinConstants();
		List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleFieldKey(zcFormField.getLabelName()));
		boolean hasDrivingFieldJoinConst = false;
		String drivingFieldName = masterKeyFields.get(0).getFieldName();
		zcFormField.getParentModuleName();
		while (itr.hasNext()) {
			ZCLinkField.JoinConstant joinConstant = itr.next();
			if (joinConstant.getModuleFieldName().equals(drivingFieldName)) {
				hasDrivingFieldJoinConst = true;
				break;
			}
		}
		if (masterKeyFields.size() > 1) {
			if (!hasDrivingFieldJoinConst) {
				throw new LimitationException("Link field with composite master key and without join constant is not supported for custom sort");
			}
		}
	}

	/**
	 * Time test that looks through lookups: a lookup is judged by the first value field of its
	 * referenced form. Link and array fields are never treated as time fields, and module fields
	 * never are either.
	 */
	private boolean isConclusiveTimeField(RecordStore recordStore, ComponentField componentField) throws Exception {
		ZCField zcField = queryMetaData.getCompFieldAssist(recordStore, componentField).getZCField();
		if (zcField instanceof ZCFormField) {
			ZCFormField zcFormField = ((ZCFormField) zcField);
			if (zcFormField.isLookupField()) {
				ComponentField refField = (ComponentField) queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormFieldKey(zcFormField.getLabelName())).get(0);
				zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
			} else if (zcFormField.isLinkField()) {
				return false;
			} else if(ZCFormFieldUtil.isArrayField(zcFormField)) {
				return false;
			}
			return CPAImplUtil.isTimeField(zcFormField);
		} else if (zcField instanceof ZCModuleField) {
			return false;
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ZCField", zcField.getClass().getName() });
		}
	}

	/**
	 * Date test that looks through relations to the stored value. Lookups use their referenced
	 * field. Links, child relationships and module relations use the first master key field of the
	 * related module, and a key of more than two fields returns false. Array fields return false.
	 */
	private boolean isConclusiveDateField(RecordStore recordStore, ComponentField componentField) throws Exception {
		ZCField zcField = queryMetaData.getCompFieldAssist(recordStore, componentField).getZCField();
		if (zcField instanceof ZCFormField) {
			ZCFormField zcFormField = ((ZCFormField) zcField);
			if (zcFormField.isLookupField()) {
				ComponentField refField = (ComponentField) queryJoinAssist.getValueFields(
						new FormRecordStore(zcFormField.getFormId()), new FormFieldKey(zcFormField.getLabelName()))
						.get(0);
				zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
				return CPAImplUtil.isDateField(zcFormField);
			} else if (zcFormField.isLinkField()) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleFieldKey(zcFormField.getLabelName()));
				if (masterKeyFields.size() > 2) {
					return false;
				}
				ZCModule parentModule = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleName());
				return CPAImplUtil.isDateField(parentModule.getModuleField(masterKeyFields.get(0).getFieldName()));
			} else if (ZCFormFieldUtil.isArrayField(zcFormField)) {
				return false;
			}
			return CPAImplUtil.isDateField(zcFormField);
		} else if (zcField instanceof ZCModuleField) {
			ZCModuleField moduleField = ((ZCModuleField) zcField);
			if (CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(
						new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId()),
						new ModuleFieldKey(componentField.getFieldName()));
				if (masterKeyFields.size() > 2) {
					return false;
				}
				ZCModule childModule = moduleField.getModule();
				return CPAImplUtil.isDateField(childModule.getModuleField(masterKeyFields.get(0).getFieldName()));
			} else if (moduleField.getFieldType().isRelationField()) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new ModuleRecordStore(moduleField.getModuleId()),
						new ModuleFieldKey(moduleField.getFieldName()));
				if (masterKeyFields.size() > 2) {
					return false;
				}
				ZCModule parentModule = moduleField.getRelationMeta().getParentModule();
				return CPAImplUtil.isDateField(parentModule.getModuleField(masterKeyFields.get(0).getFieldName()));
			}
			return CPAImplUtil.isDateField(moduleField);
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
					new Object[] { "instance of ZCField", zcField.getClass().getName() });
		}
	}

	/**
	 * Same resolution as the date test, with date-time as the target. Array fields here are
	 * resolved to the first value field of their nested form rather than returning false.
	 */
	private boolean isConclusiveDateTimeField(RecordStore recordStore, ComponentField componentField) throws Exception {
		ZCField zcField = queryMetaData.getCompFieldAssist(recordStore, componentField).getZCField();
		if (zcField instanceof ZCFormField) {
			ZCFormField zcFormField = ((ZCFormField) zcField);
			if (zcFormField.isLookupField()) {
				ComponentField refField = (ComponentField) queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormFieldKey(zcFormField.getLabelName())).get(0);
				zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
				return CPAImplUtil.isDateTimeField(zcFormField);
			} else if (zcFormField.isLinkField()) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleFieldKey(zcFormField.getLabelName()));
				if (masterKeyFields.size() > 2) {
					return false;
				}
				ZCModule parentModule = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleName());
				return CPAImplUtil.isDateTimeField(parentModule.getModuleField(masterKeyFields.get(0).getFieldName()));
			} else if (ZCFormFieldUtil.isArrayField(zcFormField)) {
				FormFieldKey ffKey = new FormFieldKey(zcFormField.getLabelName());
				FormRecordStore frs = new FormRecordStore(ZCFormFieldUtil.getFormId(zcFormField));
				ComponentField valueField = queryJoinAssist.getValueFields(frs, ffKey).get(0);
				zcFormField = CPAImplUtil.MMB.getForm(ZCFormFieldUtil.getNestedFormId(zcFormField)).getFormField(valueField.getFieldName());
				return CPAImplUtil.isDateTimeField(zcFormField);
			}
			return CPAImplUtil.isDateTimeField(zcFormField);
		} else if (zcField instanceof ZCModuleField) {
			ZCModuleField moduleField = ((ZCModuleField) zcField);
			if (CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(
						new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId()),
						new ModuleFieldKey(componentField.getFieldName()));
				if (masterKeyFields.size() > 2) {
					return false;
				}
				ZCModule childModule = moduleField.getModule();
				return CPAImplUtil.isDateTimeField(childModule.getModuleField(masterKeyFields.get(0).getFieldName()));
			} else if (moduleField.getFieldType().isRelationField()) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new ModuleRecordStore(moduleField.getModuleId()), new ModuleFieldKey(moduleField.getFieldName()));
				if (masterKeyFields.size() > 2) {
					return false;
				}
				ZCModule parentModule = moduleField.getRelationMeta().getParentModule();
				return CPAImplUtil.isDateTimeField(parentModule.getModuleField(masterKeyFields.get(0).getFieldName()));
			}
			return CPAImplUtil.isDateTimeField(moduleField);
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
					new Object[] { "instance of ZCField", zcField.getClass().getName() });
		}
	}

	/**
	 * A related field is judged by the field it refers to in its referenced form, so a lookup to
	 * an encrypted field counts as encrypted; any other field uses its own flag.
	 */
	private boolean isConclusiveEncryptedField(ZCFormField zcFormField) throws Exception {
		if (zcFormField.isRelatedField()) {
			ComponentField refField = (ComponentField) queryJoinAssist.getValueFields(
					new FormRecordStore(zcFormField.getFormId()), new FormFieldKey(zcFormField.getLabelName())).get(0);
			return zcFormField.getRefForm().getFormField(refField.getFieldName()).isEncrypted();
		} else {
			return zcFormField.isEncrypted();
		}
	}
}
