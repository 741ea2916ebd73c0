/*
 * Validates an aggregate query before it runs. The first aggregate field decides which of two
 * paths to take. validate() first sets hasSpecialAggregate through checkForSpecialAggregation and
 * then branches on it. The special path allows no group by, having or limit, and exactly one
 * numeric, unencrypted, single-valued column. The built-in path checks the limit, the select
 * fields, the where and having criteria and the sort fields. The sort check reuses the group-by
 * list, because a sort on a component field or a custom sort must name one of those columns.
 * Field-level checks come from the Validator base, which holds the record store, join assist and
 * metadata given to the constructor.
 */
package com.zoho.creator.cpaimpl.validator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.joinassist.FormFieldKey;
import com.zoho.creator.cpa.joinassist.ModuleFieldKey;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpamock.field.MockedAggregateField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

public class AggregateQueryValidator extends Validator implements QueryValidator {
	private static final Logger LOGGER = Logger.getLogger(AggregateQueryValidator.class.getName());
	private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);
	private AggregateQuery aggQuery;
	/**
	 * False until validate() has run checkForSpecialAggregation, so hasSpecialAggregate() gives a
	 * meaningful answer only after validate().
	 */
	private boolean hasSpecialAggregate;

	public AggregateQueryValidator(AggregateQuery aggQuery, CPAEnums.DataContext dataContext, QueryJoinAssist queryJoinAssist, QueryMetaData queryMetaData) {
		super(aggQuery.getRecordStore(), dataContext, queryJoinAssist, queryMetaData);
		this.aggQuery = aggQuery;
	}

	/**
	 * The flag must be computed before branching, because the branch depends on it and the special
	 * field is already checked while the flag is set.
	 */
	@Override
	public void validate() throws Exception {
		checkForSpecialAggregation();
		if (hasSpecialAggregate) {
			specialAggregation();
		} else {
			inBuiltAggregation();
		}
	}

	public AggregateQuery getAggregateQuery() {
		return aggQuery;
	}

	public boolean hasSpecialAggregate() {
		return hasSpecialAggregate;
	}

	/**
	 * Only the first aggregate field is inspected. An empty list leaves the flag false and takes
	 * the built-in path. A special field in a later position is not detected here, because a
	 * non-special first field ends the check.
	 */
	private void checkForSpecialAggregation() throws Exception {
		List<AggregateField> fields = aggQuery.getAggregateFields();
		if (fields.isEmpty()) {
			return;
		}
		AggregateField aggField = fields.get(0);
		hasSpecialAggregate = aggField.isSpecialAggregate();
		if (hasSpecialAggregate) {
			// The total field count is passed in so that a special aggregate that is not alone in
			// the query is rejected.
			validateSpecialAggregateField(aggField, fields.size());
		}
	}

	/**
	 * Order: the limit rules run first, then group-by and aggregate select fields, where criteria,
	 * having criteria and sort fields.
	 */
	private void inBuiltAggregation() throws Exception {
		validateInBuiltAggregation();
		validateSelectFields();
		validateCriteria();
		validateHavingCriteria();
		validateSortFields();
	}

	/**
	 * Sort fields are not checked on this path. Having is not validated as criteria because
	 * validateSpecialAggregation already rejects it.
	 */
	private void specialAggregation() throws Exception {
		validateSpecialAggregation();
		validateSelectFields();
		validateCriteria();
	}

	/**
	 * A null limit skips every check. A non-null limit needs at least one group-by field and must
	 * lie between 0 and AGGREGATE_QUERY_GROUP_BY_FETCH_MAX_LIMIT inclusive.
	 */
	private void validateInBuiltAggregation() throws DataValidationException, LimitationException {
		Integer limit = aggQuery.getLimit();
		if (Objects.nonNull(limit)) {
			if (aggQuery.getGroupByFields().isEmpty()) {
				throw new DataValidationException("Limit cannot be used without group by");
			}
			if (limit < 0) {
				throw new DataValidationException("Limit should be a positive number");
			}
			if (limit > CPAConstants.AGGREGATE_QUERY_GROUP_BY_FETCH_MAX_LIMIT) {
				throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] { "Aggregate Query Fetch LIMIT", limit, CPAConstants.AGGREGATE_QUERY_GROUP_BY_FETCH_MAX_LIMIT });
			}
		}
	}

	/**
	 * A special aggregation returns a single value over the filtered records, so group by, having
	 * and limit are all rejected.
	 */
	private void validateSpecialAggregation() throws DataValidationException {
		if (!aggQuery.getGroupByFields().isEmpty()) {
			throw new DataValidationException("Group By Cannot be given when using Special Aggregations");
		}
		if (aggQuery.getHavingCriteria() != null) {
			throw new DataValidationException("Having Criteria Cannot be given when using Special Aggregations");
		}
		if (Objects.nonNull(aggQuery.getLimit())) {
			throw new DataValidationException("Limit cannot be given when using special aggregation");
		}
	}

	/**
	 * Group-by fields are checked before aggregate fields, so a bad group-by column fails first.
	 */
	private void validateSelectFields() throws Exception {
		for (GroupByField groupByField : aggQuery.getGroupByFields()) {
			validateGroupByField(groupByField);
		}
		for (AggregateField aggField : aggQuery.getAggregateFields()) {
			validateSelectField(aggField);
		}
	}

	private void validateCriteria() throws Exception {
		if (aggQuery.getWhereCriteria() != null) {
			validateCriteria(aggQuery.getWhereCriteria(), CPAEnums.CriteriaType.WHERE);
		}
	}

	private void validateHavingCriteria() throws Exception {
		if (aggQuery.getHavingCriteria() != null) {
			validateCriteria(aggQuery.getHavingCriteria(), CPAEnums.CriteriaType.HAVING);
		}
	}

	/**
	 * The underlying fields of the group-by entries are collected so that contains() can match
	 * sort columns against them by equality.
	 */
	private void validateSortFields() throws Exception {
		List<Field> groupByFields = new ArrayList<>();
		for (GroupByField grpByField : aggQuery.getGroupByFields()) {
			groupByFields.add(grpByField.getField());
		}
		int noOfCustomSortFields = 0;
		Set<SortField> sortFields = aggQuery.getSortFields();
		for (SortField sortField : sortFields) {
			Field field = sortField.getField();
			Set<ExpressionField> sortExpFields = new HashSet<>();
			if (field instanceof ComponentField) {
				ComponentField compField = (ComponentField) field;
				validateSortField(compField);
				// For aggregate queries a plain component sort must be one of the group-by
				// columns.
				if (!groupByFields.contains(compField)) {
					throw new DataValidationException("Given Sort ComponentField was not a part of GroupByFields. Sort ComponentField of AggregateQuery should be any one of GroupByFields. Given CompField :" + compField);
				}
			} else if (field instanceof AggregateField) {
				AggregateField aggField = (AggregateField) field;
				validateSortField(aggField);
			} else if (field instanceof ExpressionField) {
				ExpressionField expField = (ExpressionField) field;
				validateSortField(expField);
				if (expField instanceof ExpFunction) {
					ExpFunction expFunc = (ExpFunction) expField;
					// A custom sort is valid only when its component field is also grouped on.
					// Each one raises a count shared across all sort fields.
					if (expFunc.getFunction().equals(ExpressionField.AdvancedFunction.CUSTOM_SORT)) {
						ComponentField componentField = ((CustomSortParams) expFunc.getFunctionParams()).getComponentField();
						if (!groupByFields.contains(componentField)) {
							throw new DataValidationException("Given Sort ComponentField was not a part of GroupByFields. Sort ComponentField of AggregateQuery should be any one of GroupByFields " + componentField);
						}
						noOfCustomSortFields++;
					}
					// Example: with three custom sorts, the third raises the count to 3, which is
					// more than 2, and a LimitationException is thrown. This check runs only for
					// ExpFunction sort fields.
					if (noOfCustomSortFields > 2) {
						throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] { "Number of custom sort fields", noOfCustomSortFields, 2 });
					}
				}
				sortExpFields.add(expField);
			} else {
				// Sort fields that are neither component, aggregate nor expression fields are
				// rejected.
				throw new DataValidationException("SortField of AggregateQuery must be either FormField, ExpressionField or AggregateField; Invalid Field was given in SortField. Given Field :" + field);
			}
			validateAliasForExpFields(sortExpFields,CPAEnums.QueryClause.SORT);
		}
	}

	/**
	 * Uses the shared aggregate-field check with the SORT clause, so the rules can differ from
	 * those for select.
	 */
	public void validateSortField(AggregateField aggField) throws Exception {
		validateAggregateField(aggField, CPAEnums.QueryClause.SORT);
	}

	/**
	 * The checks run in this order: single field with no nesting, a non-null column, not an
	 * expression, not multi-valued, and then a numeric value by field kind. An instanceof test on
	 * a null field is false, so a null field reaches the explicit null check.
	 */
	public void validateSpecialAggregateField(AggregateField aggField, int fieldCount) throws Exception {
		Field field = aggField.getField();
		if (fieldCount > 1 || field instanceof AggregateField) {
			throw new DataValidationException("More than one field or Nested aggregation is not supported for Special Aggregations");
		}
		if (Objects.isNull(field)) {
			throw new DataValidationException("At least One Column must be selected for Special Aggregations");
		}
		if (field instanceof ExpressionField) {
			throw new DataValidationException("Special Aggregations cannot be done on Expression Fields");
		}
		ComponentField compField = (ComponentField) field;
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		if (compFieldAssist.hasMVJoinFields()) {
			throw new DataValidationException("Special Aggregations cannot be done on Multi-Select Fields");
		}
		if (compField instanceof FormField) {
			ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
			// For a link field the numeric test applies to the master key of the linked module,
			// resolved through the join assist. A key of more than one field is rejected before
			// the first key field is looked up.
			if (zcFormField.isLinkField()) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleFieldKey(zcFormField.getLabelName()));
				if (masterKeyFields.size() > 1) {
					throw new DataValidationException("Link Field with Composite master key are not supported for special aggregation");
				}
				ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleName());
				ZCModuleField masterKeyField = module.getModuleField(masterKeyFields.get(0).getFieldName());
				if (CPAImplUtil.isNumericField(masterKeyField) == false) {
					throw new DataValidationException("Non Numeric field is given for special aggregation");
				}
			} else {
				// For a related field, zcFormField is replaced by the field it points to on the
				// referenced form. Both the numeric check and the encryption check below then
				// apply to that referenced field.
				if (zcFormField.isRelatedField()) {
					ComponentField refField = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormFieldKey(zcFormField.getLabelName())).get(0);
					zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
				}
				if (CPAImplUtil.isNumericField(zcFormField) == false) {
					throw new DataValidationException("Non Numeric field is given for special aggregation");
				}
			}
			// Encryption raises an EARException rather than a DataValidationException.
			if (zcFormField.isEncrypted()) {
				throw new EARException("Special Aggregation cannot be done on encrypted columns");
			}
		} else if (compField instanceof ModuleField) {
			ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
			// For a relation field the master key's field is looked up, and the direction comes
			// from the field name. For a child relationship name, the record store is the
			// relation's parent module and the key is read from the field's own module. Otherwise
			// the record store is the field's module and the key is read from the parent module.
			if (moduleField.getFieldType().isRelationField()) {
				ModuleFieldKey moduleFieldKey = new ModuleFieldKey(compField.getFieldName());
				ZCModule refModule;
				ModuleRecordStore moduleRecordStore;
				if (CPAUtil.isChildRelationShipName(compField.getFieldName())) {
					refModule = moduleField.getModule();
					moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
				} else {
					refModule = moduleField.getRelationMeta().getParentModule();
					moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());
				}
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore, moduleFieldKey);
				if (masterKeyFields.size() > 1) {
					throw new DataValidationException("Module relation Field with Composite master key are not supported for special aggregation");
				}
				// moduleField now refers to the master key field, so the numeric check below tests
				// the key and not the relation itself.
				moduleField = refModule.getModuleField(masterKeyFields.get(0).getFieldName());
			}
			if (CPAImplUtil.isNumericField(moduleField) == false) {
				throw new DataValidationException("Non Numeric field is given for special aggregation");
			}
		} else {
			// Component fields that are neither form nor module fields are rejected.
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of CompField", compField.getClass().getName() });
		}
	}

	/**
	 * Fields that are neither component nor expression fields pass without any check.
	 */
	public void validateGroupByField(GroupByField groupByField) throws Exception {
		Field field = groupByField.getField();
		if (field instanceof ComponentField) {
			validateCompFieldForGroupBy((ComponentField) field);
		} else if (field instanceof ExpressionField) {
			validateExpressionField((ExpressionField) field, CPAEnums.QueryClause.GROUP_BY);
		}
	}

	/**
	 * A component group-by column must be single-valued. A form field must also be a value field,
	 * unencrypted, not a new multiline formula, not a text barcode, and, if it is a link, must
	 * have a single master key. A module field must either be a relation with a single master key
	 * or be of a supported type.
	 */
	public void validateCompFieldForGroupBy(ComponentField compField) throws Exception {
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		if (compFieldAssist.hasMVJoinFields()) {
			throw new DataValidationException("Multi Valued Field is not supported as GroupByField. Given CompField :" + compField);
		}
		if (compField instanceof FormField) {
			ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
			if (!zcFormField.isValueField()) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "fieldType", zcFormField.getComponentType(), "formCompId", zcFormField.getFormComponentId() });
				// The error info carries the component type and form component id, so the caller
				// can point at the exact field.
				throw new DataValidationException(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, errorInfo, new Object[] { "GroupByField" });
			}
			if (zcFormField.isEncrypted()) {
				throw new EARException("Group by can not be applied on an encrypted field. Given FormCompID :" + zcFormField.getFormComponentId());
			}
			if (CPAImplUtil.isNewMultilineFormulaField(zcFormField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, ErrorCodeUtil.constructErrorInfo(new Object[] { "formCompId", zcFormField.getFormComponentId() }), new Object[] { "New Multiline Formula", "Group By" });
			}
			if (ZCFormFieldUtil.isTextTypeBarcodeField(zcFormField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, ErrorCodeUtil.constructErrorInfo(new Object[] { "formCompId", zcFormField.getFormComponentId() }), new Object[] { "Barcode Text", "Group By" });
			}
			// Unlike the special path, a link group-by only needs a single-field master key; no
			// numeric check is made.
			if (zcFormField.isLinkField()) {
				List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new ModuleFieldKey(zcFormField.getLabelName()));
				if (masterKeyFields.size() > 1) {
					throw new DataValidationException("Link Field with Composite master key are not supported for Group By");
				}
			}
		} else if (compField instanceof ModuleField) {
			ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
			// The record store is chosen the same way as in validateSpecialAggregateField: the
			// parent module for child relationship names and the field's module otherwise.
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
					throw new DataValidationException("Module relation Field with Composite master key are not supported for group By");
				}
			} else {
				// LIST, FILE, DERIVED and ENUM module fields are rejected. Every other
				// non-relation type is accepted.
				switch (moduleField.getFieldType()) {
					case LIST:
					case FILE:
					case DERIVED:
					case ENUM:
						throw new DataValidationException("Module Field with the given type is not supported for Group By. Given CompField :" + compField);
					default:
						//No operation
						break;
				}
			}
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Component Field" });
		}
	}

	/**
	 * The last argument is true when CPAImplUtil.isCompositeParentAllowedInAgg() holds or when the
	 * field is a MockedAggregateField.
	 */
	public void validateSelectField(AggregateField aggField) throws Exception {
		validateAggregateField(aggField, CPAEnums.QueryClause.AGGREGATE_QUERY_SELECT, CPAImplUtil.isCompositeParentAllowedInAgg() || aggField instanceof MockedAggregateField);
	}
}
