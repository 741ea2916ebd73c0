/*
 * Checks an AggregateQuery before it runs, choosing between two rule sets based on its first
 * aggregate field. validate first asks whether that field is a special aggregate, validating the
 * field on the spot if so. Special queries must then have no group by, having or limit, and only
 * select fields and where criteria are checked. In-built queries go through limit, select fields,
 * where criteria, having criteria and sort fields in that order. Field-level work goes to
 * inherited helpers that share the recordStore, queryMetaData and queryJoinAssist given to the
 * constructor. Every failure is thrown, so the first broken rule stops validation, and
 * hasSpecialAggregate is meaningful only after validate has run.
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
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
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
import com.zoho.creator.cpaunittest.mock.field.MockedAggregateField;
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
     * Stays false until checkForSpecialAggregation sets it, and stays false for a query with no
     * aggregate fields, so such a query is validated on the in-built path.
     */
    private boolean hasSpecialAggregate;

    public AggregateQueryValidator(AggregateQuery aggQuery, CPAEnums.DataContext dataContext, QueryJoinAssist queryJoinAssist,
            QueryMetaData queryMetaData) {
        // The record store is taken from the query itself, so every field lookup in this validator
        // runs against the query's own source.
        super(aggQuery.getRecordStore(), dataContext, queryJoinAssist, queryMetaData);
        this.aggQuery = aggQuery;
    }

    @Override
    public void validate() throws Exception {
        // Must run before the branch because it sets hasSpecialAggregate, which decides which rule
        // set applies.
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

    private void checkForSpecialAggregation() throws Exception {
        List<AggregateField> fields = aggQuery.getAggregateFields();

        // With no aggregate fields there is nothing to inspect; the flag keeps its false value and
        // the query, for example one with only group-by fields, takes the in-built path.
        if (fields.isEmpty()) {
            return;
        }
        // Only the first field decides the path. A special first field with two aggregate fields
        // in total passes fieldCount 2 and is rejected; an ordinary first field followed by a
        // special one takes the in-built path instead.
        AggregateField aggField = fields.get(0);
        hasSpecialAggregate = aggField.isSpecialAggregate();
        if (hasSpecialAggregate) {
            this.validateSpecialAggregateField(aggField, fields.size());
        }
    }

    /**
     * Each step throws on failure, so later steps run only if the earlier ones pass; having
     * criteria and sort fields are validated only on this path.
     */
    private void inBuiltAggregation() throws Exception {
        validateInBuiltAggregation();
        validateSelectFields();
        validateCriteria();
        validateHavingCriteria();
        validateSortFields();
    }

    /**
     * Having criteria are already rejected by validateSpecialAggregation, and sort fields are not
     * checked on this path.
     */
    private void specialAggregation() throws Exception {
        validateSpecialAggregation();
        validateSelectFields();
        validateCriteria();
    }

    private void validateInBuiltAggregation() throws DataValidationException, LimitationException {
        // A null limit means no limit and skips every check. A given limit needs at least one
        // group-by field and must fall between 0 and the maximum: 0 passes, -1 fails, and maximum
        // plus one raises a LimitationException carrying the label, the given value and the
        // maximum.
        Integer limit = aggQuery.getLimit();
        if (Objects.nonNull(limit)) {
            if (aggQuery.getGroupByFields().isEmpty()) {
                throw new DataValidationException("Limit cannot be used without group by");
            }
            if (limit < 0) {
                throw new DataValidationException("Limit should be a positive number");
            }
            if (limit > CPAConstants.AGGREGATE_QUERY_GROUP_BY_FETCH_MAX_LIMIT) {
                throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED,
                        new Object[] { "Aggregate Query Fetch LIMIT", limit,
                                CPAConstants.AGGREGATE_QUERY_GROUP_BY_FETCH_MAX_LIMIT });
            }
        }
    }

    private void validateSpecialAggregation() throws DataValidationException {
        // Any group-by field, any having criteria or any non-null limit, even 0, is rejected
        // outright.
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

    private void validateSelectFields() throws Exception {
        // Group-by fields are checked first, then every aggregate field, each with its own
        // validator.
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

    private void validateSortFields() throws Exception {
        // Collects the underlying fields of the group-by entries so component and custom-sort
        // fields can be matched against them with contains, which relies on the equals of the
        // field classes.
        List<Field> groupByFields = new ArrayList<>();
        for (GroupByField grpByField : aggQuery.getGroupByFields()) {
            groupByFields.add(grpByField.getField());
        }

        // Counts custom sorts across all sort fields of the query, not per field, so the cap below
        // applies to the whole query.
        int noOfCustomSortFields = 0;

        Set<SortField> sortFields = aggQuery.getSortFields();
        for (SortField sortField : sortFields) {
            Field field = sortField.getField();
            // Created anew for each sort field, so it holds at most that field's expression and
            // the alias check below runs once per sort field; for component and aggregate fields
            // it stays empty.
            Set<ExpressionField> sortExpFields = new HashSet<ExpressionField>();
            if (field instanceof ComponentField) {
                ComponentField compField = (ComponentField) field;
                validateSortField(compField);

                // A component sort field must also be grouped; for example, grouping by Country
                // and sorting by City throws.
                if (!groupByFields.contains(compField)) {
                    throw new DataValidationException(
                            "Given Sort ComponentField was not a part of GroupByFields. Sort ComponentField of AggregateQuery should be any one of GroupByFields. Given CompField :"
                                    + compField);
                }
            } else if (field instanceof AggregateField) {
                AggregateField aggField = (AggregateField) field;
                validateSortField(aggField);
            } else if (field instanceof ExpressionField) {
                ExpressionField expField = (ExpressionField) field;
                validateSortField(expField);

                if (expField instanceof ExpFunction) {
                    ExpFunction expFunc = (ExpFunction) expField;
                    // A custom sort names a component field through its CustomSortParams, and that
                    // field must also be one of the group-by fields before the sort is counted.
                    if (expFunc.getFunction().equals(ExpressionField.AdvancedFunction.CUSTOM_SORT)) {
                        ComponentField componentField = ((CustomSortParams) expFunc.getFunctionParams())
                                .getComponentField();
                        if (!groupByFields.contains(componentField)) {
                            throw new DataValidationException(
                                    "Given Sort ComponentField was not a part of GroupByFields. Sort ComponentField of AggregateQuery should be any one of GroupByFields "
                                            + componentField);
                        }
                        noOfCustomSortFields++;
                    }
                    // Checked after every expression function, so the third custom sort in a query
                    // throws with a count of 3 against a maximum of 2.
                    if (noOfCustomSortFields > 2) {
                        throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED,
                                new Object[] { "Number of custom sort fields", noOfCustomSortFields, 2 });
                    }
                }
                sortExpFields.add(expField);
            } else {
                // Any sort field that is not a component, aggregate or expression field is
                // rejected.
                throw new DataValidationException(
                        "SortField of AggregateQuery must be either FormField, ExpressionField or AggregateField; Invalid Field was given in SortField. Given Field :"
                                + field);
            }
            validateAliasForExpFields(sortExpFields, CPAEnums.QueryClause.SORT);
        }
    }

    /**
     * Aggregate sort fields are checked under the SORT clause, whereas select fields use
     * AGGREGATE_QUERY_SELECT.
     */
    public void validateSortField(AggregateField aggField) throws Exception {
        validateAggregateField(aggField, CPAEnums.QueryClause.SORT);
    }

    /**
     * fieldCount is the total number of aggregate fields in the query. A special aggregate must be
     * the only field, and its inner field must be a non-multi-select component field that resolves
     * to a numeric column; for form fields that column must also not be encrypted.
     */
    public void validateSpecialAggregateField(AggregateField aggField, int fieldCount) throws Exception {
        Field field = aggField.getField();

        if (fieldCount > 1 || field instanceof AggregateField) {
            throw new DataValidationException(
                    "More than one field or Nested aggregation is not supported for Special Aggregations");

        }

        // The instanceof checks above are false for null, so a missing inner field reaches this
        // check.
        if (Objects.isNull(field)) {
            throw new DataValidationException("At least One Column must be selected for Special Aggregations");
        }

        if (field instanceof ExpressionField) {
            throw new DataValidationException("Special Aggregations cannot be done on Expression Fields");
        }

        // Having excluded aggregate, expression and null fields, the remaining field is treated as
        // a component field and resolved through the query metadata.
        ComponentField compField = (ComponentField) field;
        ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);

        // Multi-select fields are rejected before any form- or module-specific checks run.
        if (compFieldAssist.hasMVJoinFields()) {
            throw new DataValidationException("Special Aggregations cannot be done on Multi-Select Fields");
        }

        if (compField instanceof FormField) {
            ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();
            // A link field's value is the master key of its parent module, found through
            // queryJoinAssist. A composite key of more than one field is rejected, and the single
            // key field's definition in the parent module must be numeric.
            if (zcFormField.isLinkField()) {
                List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(
                        new FormRecordStore(zcFormField.getFormId()), new ModuleFieldKey(zcFormField.getLabelName()));
                if (masterKeyFields.size() > 1) {
                    throw new DataValidationException(
                            "Link Field with Composite master key are not supported for special aggregation");
                }

                ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleName());
                ZCModuleField masterKeyField = module.getModuleField(masterKeyFields.get(0).getFieldName());

                if (!CPAImplUtil.isNumericField(masterKeyField)) {
                    throw new DataValidationException("Non Numeric field is given for special aggregation");
                }
            } else {
                // For a related field, the first value field names a column in the referenced
                // form, and zcFormField is replaced by that column so the numeric and encryption
                // checks apply to it.
                if (zcFormField.isRelatedField()) {
                    ComponentField refField = (ComponentField) queryJoinAssist
                            .getValueFields(new FormRecordStore(zcFormField.getFormId()),
                                    new FormFieldKey(zcFormField.getLabelName()))
                            .get(0);
                    zcFormField = zcFormField.getRefForm().getFormField(refField.getFieldName());
                }

                if (!CPAImplUtil.isNumericField(zcFormField)) {
                    throw new DataValidationException("Non Numeric field is given for special aggregation");
                }
            }
            // This runs on zcFormField as it stands now: the referenced column for a related
            // field, but the link field itself for a link field, since that branch does not
            // reassign it.
            if (zcFormField.isEncrypted()) {
                throw new EARException("Special Aggregation cannot be done on encrypted columns");
            }
        } else if (compField instanceof ModuleField) {
            ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();

            // For a relation field the numeric check applies to the master key. For a child
            // relationship name, the key is looked up from the parent module's record store and
            // read from the field's own module. Otherwise it is looked up from the field's module
            // and read from the parent module. A composite key is rejected.
            if (moduleField.getFieldType().isRelationField()) {
                ModuleRelation moduleRelation = new ModuleRelation(compField.getFieldName());
                ZCModule refModule;
                ModuleRecordStore moduleRecordStore;
                if (CPAUtil.isChildRelationShipName(compField.getFieldName())) {
                    refModule = moduleField.getModule();
                    moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
                } else {
                    refModule = moduleField.getRelationMeta().getParentModule();
                    moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());
                }
                List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore, new ModuleFieldKey(moduleRelation.getChildRecordStoreId(), moduleRelation.getFieldName()));
                if (masterKeyFields.size() > 1) {
                    throw new DataValidationException(
                            "Module relation Field with Composite master key are not supported for special aggregation");
                }
                moduleField = refModule.getModuleField(masterKeyFields.get(0).getFieldName());
            }
            if (!CPAImplUtil.isNumericField(moduleField)) {
                throw new DataValidationException("Non Numeric field is given for special aggregation");
            }
        } else {
            // A component field that is neither a form nor a module field is rejected, with its
            // class name in the error.
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                    new Object[] { "instance of CompField", compField.getClass().getName() });
        }
    }

    public void validateGroupByField(GroupByField groupByField) throws Exception {
        Field field = groupByField.getField();

        // Component fields get type checks and expression fields are validated under the GROUP_BY
        // clause; any other field kind passes this method without checks.
        if (field instanceof ComponentField) {
            validateCompFieldForGroupBy((ComponentField) field);
        } else if (field instanceof ExpressionField) {
            validateExpressionField((ExpressionField) field, CPAEnums.QueryClause.GROUP_BY);
        }
    }

    public void validateCompFieldForGroupBy(ComponentField compField) throws Exception {
        ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
        // Multi-select fields are rejected first, for both form and module fields, before the
        // type-specific branches.
        if (compFieldAssist.hasMVJoinFields()) {
            throw new DataValidationException(
                    "Multi Select Field is not supported as GroupByField. Given CompField :" + compField);

        } else if (compField instanceof FormField) {
            ZCFormField zcFormField = (ZCFormField) compFieldAssist.getZCField();

            // Non-value form fields are rejected, and the error info carries the field type and
            // form component id.
            if (!zcFormField.isValueField()) {
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "fieldType",
                        zcFormField.getComponentType(), "formCompId", zcFormField.getFormComponentId() });
                throw new DataValidationException(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN,
                        errorInfo, new Object[] { "GroupByField" });
            }
            // Encrypted form fields raise an EARException rather than a DataValidationException.
            if (zcFormField.isEncrypted()) {
                throw new EARException("Group by can not be applied on an encrypted field. Given FormCompID :"
                        + zcFormField.getFormComponentId());
            }

            // New multiline formula fields and text barcode fields are each rejected with
            // GIVEN_FIELD_NOT_ALLOWED, naming the field type and the Group By clause.
            if (CPAImplUtil.isNewMultilineFormulaField(zcFormField)) {
                throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
                        ErrorCodeUtil.constructErrorInfo(new Object[] { "formCompId", zcFormField.getFormComponentId() }),
                        new Object[] { "New Multiline Formula", "Group By" });
            }

            if (ZCFormFieldUtil.isTextTypeBarcodeField(zcFormField)) {
                throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
                        ErrorCodeUtil.constructErrorInfo(new Object[] { "formCompId", zcFormField.getFormComponentId() }),
                        new Object[] { "Barcode Text Field", "Group By" });
            }
            
            
            // A link field may be grouped only when its master key is a single field; unlike
            // special aggregation, no numeric check is made.
            if(zcFormField.isLinkField()) {
                List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(
                        new FormRecordStore(zcFormField.getFormId()), new ModuleFieldKey(zcFormField.getLabelName()));
                
                if(masterKeyFields.size() > 1) {
                    throw new DataValidationException("Link Field with Composite master key are not supported for Group By");
                }
            }
            
        } else if (compField instanceof ModuleField) {
            ZCModuleField moduleField = (ZCModuleField) compFieldAssist.getZCField();
            
            // Uses the same direction rule as special aggregation to pick the record store, but
            // only the master key count is checked, so the referenced module is not needed here.
            if (moduleField.getFieldType().isRelationField()) {
                ModuleRelation moduleRelation = new ModuleRelation(compField.getFieldName());
                ModuleRecordStore moduleRecordStore;
                if (CPAUtil.isChildRelationShipName(compField.getFieldName())) {
                    moduleRecordStore = new ModuleRecordStore(moduleField.getRelationMeta().getParentModule().getModuleId());
                    
                } else {
                    moduleRecordStore = new ModuleRecordStore(moduleField.getModuleId());
                }
                List<ComponentField> masterKeyFields = queryJoinAssist.getValueFields(moduleRecordStore, new ModuleFieldKey(moduleRelation.getChildRecordStoreId(), moduleRelation.getFieldName()));
                if(masterKeyFields.size() > 1) {
                    throw new DataValidationException("Module relation Field with Composite master key are not supported for group By");
                }
            } else {
                // Non-relation module fields of type DERIVED, ENUM, FILE or LIST are rejected;
                // every other type is allowed.
                switch (moduleField.getFieldType()) {
                    case DERIVED:
                    case ENUM:
                    case FILE:
                    case LIST:
                        throw new DataValidationException(
                                "Module Field with the given type is not supported for Group By. Given CompField :"
                                        + compField);
                    default:
                        break;
                }
            }
        } else {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                    new Object[] { "instance of Component Field" });
        }
    }

    /**
     * The flag passed to validateAggregateField is true when CPAImplUtil allows composite parents
     * in aggregates or when the field is a MockedAggregateField.
     */
    public void validateSelectField(AggregateField aggField) throws Exception {
        validateAggregateField(aggField, CPAEnums.QueryClause.AGGREGATE_QUERY_SELECT,
                CPAImplUtil.isCompositeParentAllowedInAgg() || aggField instanceof MockedAggregateField);
    }
}
