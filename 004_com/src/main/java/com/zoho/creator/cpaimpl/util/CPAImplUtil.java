/*
 * Static helpers that classify form and module fields by component or field type and map them to
 * database column types and constraint support. They also resolve record stores along relationship
 * paths, build user display values and check limits such as lookup option phases, work hours and
 * record cursor expiry. Form metadata comes from the shared MetaManagerBean MMB, set up once in
 * the static initializer, and module metadata comes from ZCModulesParser. Many predicates build on
 * each other: getFormFieldType falls back to isSelectionSSField, and every formula-field branch
 * reads the expression type through getFormulaColumnType. The mutable static state is the
 * synchronized scope-id set behind the unique-results-on-sorting switch and a per-thread value
 * holder.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.google.common.collect.Lists;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.formatter.AggregateSetDataFormatter;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.operator.MultiSelectFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ListFieldColumnType;
import com.zoho.creator.metaobject.module.ModuleFieldType;
import com.zoho.creator.metaobject.module.RelationMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class CPAImplUtil {
	
	private static final Logger LOGGER = Logger.getLogger(CPAImplUtil.class.getName());
	
	/**
	 * Read once when the class loads, so a later change to the property is not seen by code that
	 * reads this constant.
	 */
	public static final boolean IS_ONPREMISE = PropertiesUtil.ZCProperties.isOnPremiseVersion();
	
	/**
	 * Scope ids for which unique results on sorting are turned on, seeded with one id. It is
	 * wrapped as a synchronized set because enable, disable and the check can run on different
	 * threads at once; membership is keyed by the current super-admin space id.
	 */
	private static Set<Long> uniqueResultsOnSortingEnabledScopeIds = Collections.synchronizedSet(new HashSet<>(Arrays.asList(645109865L)));
	
	/**
	 * Shared metadata lookup used by every form, field and form-id lookup in this class; it is
	 * assigned once in the static block below.
	 */
	public static final MetaManagerBean MMB;
	
	/**
	 * Each thread lazily gets its own fresh holder on its first get(), through the initialValue
	 * override set in the static block, so threads never see each other's values.
	 */
	public static ThreadLocal<com.zoho.creator.cpaimpl.tmodel.impl.ModuleCompValueInstances> moduleCompValueInstances;

    static {
        // If the bean cannot be obtained, the runtime exception thrown here surfaces as an
        // ExceptionInInitializerError, and the class cannot be used for the rest of the JVM's
        // life.
        try {
            MMB = MetaManagerBeanImpl.getInstance();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting MetaManagerBeanImpl in CPAImplUtil", e);
            throw new DataProcessRuntimeException("Exception while getting MetaManagerBeanImpl in CPAImplUtil", e);
        }
        // The anonymous subclass overrides initialValue, so get() on a thread that has not set a
        // value creates a new holder instead of returning null.
        moduleCompValueInstances = new ThreadLocal<com.zoho.creator.cpaimpl.tmodel.impl.ModuleCompValueInstances>() {
            @Override
            protected com.zoho.creator.cpaimpl.tmodel.impl.ModuleCompValueInstances initialValue() {
                return new com.zoho.creator.cpaimpl.tmodel.impl.ModuleCompValueInstances();
            }
        };
    }

    /**
     * Each call returns a new formatter, so callers never share formatter state.
     */
    public static RecordSetDataFormatter getDefaultRecordSetDataFormatter() {
        return (new SimpleDataFormatter());
    }

    /**
     * The same formatter class serves both record sets and aggregate sets; here too a new instance
     * is made per call.
     */
    public static AggregateSetDataFormatter getDefaultAggregateSetDataFormatter() {
        return (new SimpleDataFormatter());
    }

    public static DataSanitizer getDefaultDataSanitizer() {
        return (new SimpleDataSanitizer());
    }

    /**
     * The moderator is built around a new default sanitizer, so each moderator has its own
     * sanitizer.
     */
    public static WriteModerator getDefaultWriteModerator() {
        return (new WriteModerator(getDefaultDataSanitizer()));
    }

    /**
     * Null or all-whitespace input gives false without touching the pattern. Other input is
     * trimmed first, so surrounding spaces do not make a valid address fail.
     */
    public static boolean isValidEmail(String email) {
        if (email != null) {
            email = email.trim();
            if (email.isEmpty()) {
                return false;
            }
            return CPAConstants.EMAIL_PATTERN.matcher(email).matches();
        }
        return false;
    }

    /**
     * Builds the display text for a user id according to the template; a null template falls back
     * to the user name. For the name templates the returned array is read with index 0 as the
     * first part and index 1 as the last part. For example, parts "Ann" and null give "Ann " under
     * FIRSTNAME_LASTNAME, because each null part becomes an empty string. The result is never
     * null: a missing lookup value, or a template with no case here, yields "".
     */
    public static String getSystemLookupDisplayValue(Long userId, ZCDBFormField.SystemLookUpTemplate template) throws Exception {
        String val = null;
        if(template != null) {
            switch (template) {
                case USERNAME:
                    val = ZCAccountUsers.getInstance().getUserName(userId);
                    break;
                case EMAILID:
                    val = ZCAccountUsers.getInstance().getEmailId(userId);
                    break;
                case FIRSTNAME_LASTNAME: {
                    String[] name = ZCAccountUsers.getInstance().getName(userId);
                    if(name != null) {
                        val = CPAUtil.concatenate(new String[]{StringUtils.defaultString(name[0]), " ", StringUtils.defaultString(name[1])});
                    }
                    break;
                }
                case LASTNAME_FIRSTNAME: {
                    String[] name = ZCAccountUsers.getInstance().getName(userId);
                    if(name != null) {
                        val = CPAUtil.concatenate(new String[]{StringUtils.defaultString(name[1]), " ", StringUtils.defaultString(name[0])});
                    }
                    break;
                }
                case FIRSTNAME: {
                    String[] name = ZCAccountUsers.getInstance().getName(userId);
                    if (name != null) {
                        val = name[0];
                    }
                    break;
                }
                case LASTNAME: {
                    String[] name = ZCAccountUsers.getInstance().getName(userId);
                    if (name != null) {
                        val = name[1];
                    }
                    break;
                }
            }
        } else {
            val = ZCAccountUsers.getInstance().getUserName(userId);
        }
        return val == null ? "" : val;
    }

    /**
     * Returns the first option that is a SelectionFieldOption, or null if none is in the array.
     * The array itself must not be null, because the loop dereferences it.
     */
    public static PersistenceOption getSelectionFieldPersistOption(PersistenceOption[] options) {
        for(PersistenceOption option: options) {
            if(option instanceof PersistenceOption.SelectionFieldOption) {
                return option;
            }
        }
        return null;
    }
    /**
     * @param phaseNumber - starting with 1
     */
    public static int getLtdOptionsLimitToFetch(int phaseNumber) throws LimitationException {
        switch(phaseNumber) {
            case 1: return 200;
            case 2: return 4800;
            default: throw new LimitationException("Limited options fetch unknown phase number : "+phaseNumber);
        }
    }

    /**
     * Only lookup fields are accepted; any other field throws rather than returning false. A
     * lookup qualifies only if it has no more display fields than
     * CPAConstants.MAX_NO_OF_DISPLAY_FIELDS and none of them fails isNonAllowedDisplayComponent.
     * Each display field is loaded through MMB, one lookup per field.
     */
    public static boolean canUseLookupFieldOptions(Long formCompId) throws Exception {
        ZCFormField formField = (ZCFormField) MMB.getFormField(formCompId);
        if(formField.isLookupField()) {
            List<Form_Select_Fields> dispFields = formField.getCombinedLookupComponents();
            if(dispFields.size() > CPAConstants.MAX_NO_OF_DISPLAY_FIELDS){
                return false;
            }
            for(Form_Select_Fields formSelectField : dispFields){
                Long displayCompId = formSelectField.getFormComponentId();
                if(isNonAllowedDisplayComponent((ZCFormField) MMB.getFormField(displayCompId))) {
                    return false;
                }
            }
        } else {
            throw new LimitationException("Only Lookup Single Select/Multi Select Fields are allowed under CPA's LookupFieldOptions. Given FormComp ID :"+formCompId);
        }
        return true;
    }

     /**
      * A display field is disallowed if it is itself a lookup, a user (system lookup) field or an
      * AR field, or if its component type code is one of the three listed in the switch.
      */
     public static boolean isNonAllowedDisplayComponent(ZCFormField formField) throws DataAccessException, MetaDataException, MissingMetaObjectException {
        if(formField.isLookupField() || formField.isSystemLookupField() || ZCFormFieldWrapper.getInstance(formField).isARField()) {
            return true;
        }
        switch(formField.getComponentType().getIntValue()) {
            case 3:
            case 22:
            case 24:
                return true;
        }
        return false;
    }

    /**
     * Decides whether the unified lookup-options flow can serve this lookup field; a non-lookup
     * field throws with the form and component ids attached. The record count of the referenced
     * form is fetched before the search flag is tested, so the count is always read. The size
     * cut-off applies only when a search is applied. For example, 600,000 records with a search
     * gives false, while the same count without a search goes on to the display-field checks.
     */
    public static boolean canUseUnifiedLookupFieldOptionsFlow(Long formCompId, boolean isSearchApplied) throws Exception {
        ZCFormField formField = (ZCFormField) MMB.getFormField(formCompId);
        if(!formField.isLookupField()) {
            throw new LimitationException("Field given in LookupFieldParams must be a Single/ Multi Select Lookup", ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formField.getFormId(),"formCompId", formCompId}));
        }
        //Lookup Form Handling
        if(StatisticsManager.getInstance().getRecordCount(formField.getRefFormID()) > 500000L && isSearchApplied) {
            return false;
        }
        List<Form_Select_Fields> displayFields = formField.getCombinedLookupComponents();
        for(Form_Select_Fields formSelectField : displayFields){
            Long displayCompId = formSelectField.getFormComponentId();
            ZCFormField displayField = (ZCFormField) MMB.getFormField(displayCompId);
            // User fields and date-time fields are rejected only under search; without a search
            // they still pass to the checks below.
            if(isSearchApplied && isSearchRestrictedDisplayField(displayField)) {
                return false;
            }
            // Restricted or non-display fields end the check with false. Not-preferred fields only
            // log at SEVERE and do not block the flow.
            if(isRestrictedDisplayField(displayField) || isNonDisplayField(displayField)) {
                return false;
            } else if(isNotPreferredDisplayField(displayField)) {
                LOGGER.log(Level.SEVERE, "CPAFieldOptions Unexpected display component received for FormCompID : {0}, DisplayCompId: {1}, CompType: {2}", new Object[] {formCompId, displayCompId, displayField.getComponentType()});
            }
        }
        return true;
    }

    /**
     * Fields that block the unified flow only when a search is applied, as
     * canUseUnifiedLookupFieldOptionsFlow checks.
     */
    public static boolean isSearchRestrictedDisplayField(ZCFormField formField) {
        return formField.isSystemLookupField() || formField.getComponentType().equals(ZCDBFormField.ComponentType.DATE_TIME);
    }

    /**
     * Fields that block the unified flow whether or not a search is applied.
     */
    public static boolean isRestrictedDisplayField(ZCFormField formField) {
        return formField.isLookupField() || formField.getComponentType().equals(ZCDBFormField.ComponentType.CHECK_BOX) || formField.getComponentType().equals(ZCDBFormField.ComponentType.TEXT_AREA);
    }

    /**
     * Component types that only produce a log entry in canUseUnifiedLookupFieldOptionsFlow; they
     * never change its result.
     */
    private static boolean isNotPreferredDisplayField(ZCFormField formField) {
        return formField.getComponentType().equals(ZCDBFormField.ComponentType.RICH_TEXT_AREA) || formField.getComponentType().equals(ZCDBFormField.ComponentType.URL) || formField.getComponentType().equals(ZCDBFormField.ComponentType.IMAGE) || formField.getComponentType().equals(ZCDBFormField.ComponentType.LOOKUP)
                || formField.getComponentType().equals(ZCDBFormField.ComponentType.SIGNATURE) || formField.getComponentType().equals(ZCDBFormField.ComponentType.FILE_UPLOAD) || formField.getComponentType().equals(ZCDBFormField.ComponentType.AUDIO) || formField.getComponentType().equals(ZCDBFormField.ComponentType.VIDEO);
    }

    /**
     * Accepts the enum itself or an Integer equal to one of three status int values. The
     * comparison uses Integer.equals, so a Long or a String holding the same number does not
     * match; it is logged and null is returned.
     */
    public static CPAEnums.RecordStatus getRecordStatusEnumForValue(Object value) {
        if(value instanceof CPAEnums.RecordStatus) {
            return (CPAEnums.RecordStatus)value;
        } else if(Integer.valueOf(CPAEnums.RecordStatus.SUPERIORS_ONLY.getIntValue()).equals(value)) {
            return CPAEnums.RecordStatus.SUPERIORS_ONLY;
        } else if(Integer.valueOf(CPAEnums.RecordStatus.ADMIN_ONLY.getIntValue()).equals(value)) {
            return CPAEnums.RecordStatus.ADMIN_ONLY;
        } else if(Integer.valueOf(CPAEnums.RecordStatus.UNLOCKED.getIntValue()).equals(value)) {
            return CPAEnums.RecordStatus.UNLOCKED;
        }
        LOGGER.log(Level.SEVERE, "Invalid Record Status {0} was given", new Object[] {value});
        return null;
    }

    /**
     * Reads the referenced form component id of the given field's select-option row and returns
     * the application of that component's form. Only the first row is used; no row gives null. The
     * try-with-resources closes the data set on every path, including the early return.
     */
    public static ZCApplication getAppForLookupFieldOfInlineSubForm(Long formCompId) throws Exception {
        Table table = Table.getTable("Form_Select_Option");
        SelectQuery selQuery = new SelectQueryImpl(table);
        selQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "REF_FORM_COMPONENT_ID"));
        selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0));
        try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
            if (!dataSet.next()) {
                return null;
            }
            Long refFormCompId = (Long) dataSet.getValue(1);
            return MMB.getFormField(refFormCompId).getForm().getApplication();
        }
    }

    /**
     * Returns true as soon as one field in the set is marked unique, so later fields are not
     * loaded. An empty set gives false.
     */
    public static boolean hasUniqueFormComponent(Set<Long> formCompIds) throws DataAccessException, MissingMetaObjectException {
        for (Long formCompId : formCompIds) {
            ZCFormField zcFormField = (ZCFormField) MMB.getFormField(formCompId);
            if (zcFormField.isUnique()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The check uses the current context's super-admin space id, so the answer can differ between
     * requests on the same thread.
     */
    public static boolean isUniqueResultsOnSortingEnabled() {
        return uniqueResultsOnSortingEnabledScopeIds.contains(UserContextUtil.getSuperAdminZohoSpaceId());
    }

    /**
     * Maps primary keys of a form's records to their record link ids by querying the form's own
     * table. The keys are split into batches of CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR
     * so that each query's value list stays bounded; a list of 2.5 batch sizes, for example, runs
     * three queries. An empty key list runs no query and returns an empty list. The order of the
     * result follows the rows as the data sets return them, not the order of pks.
     */
    public static List<Long> getRecordLinkIds(Long formId, List<Long> pks) throws Exception {
        List<Long> recLinkIds = new ArrayList<>();
        ZCForm form = (ZCForm)MMB.getForm(formId);
        Table table = Table.getTable(form.getTableName());
        SelectQuery selQuery = new SelectQueryImpl(table);
        Column recLinkIdCol = Column.getColumn(table.getTableName(), CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
        selQuery.addSelectColumn(recLinkIdCol);
        Column pkColumn = Column.getColumn(form.getTableName(), form.getPKColumnName());
        // Lists.partition returns consecutive views of pks, the last one possibly shorter; pks
        // must not change while the loop runs.
        List<List<Long>> batches = Lists.partition(pks, CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
        for (List<Long> batch : batches) {
            Criteria pkInCriteria = ZCCriteria.get(pkColumn, batch.toArray(), 8);
            // The same query object is reused, and each batch replaces the previous criteria
            // instead of adding to it.
            selQuery.setCriteria(pkInCriteria);
            try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery);) {
                while (dataSet.next()) {
                    Long recLinkId = (Long)dataSet.getValue(recLinkIdCol.getColumnName());
                    recLinkIds.add(recLinkId);
                }
            }
        }
        // Keys without a matching row, and other count differences, are only logged. The caller
        // gets a shorter or longer list rather than an exception.
        if(pks.size() != recLinkIds.size()) {
            LOGGER.log(Level.SEVERE, "[CPAImplUtil] Pk List size : {0} RecordLinkIds List size : {1} ", new Object[] {pks.size(), recLinkIds.size()});
        }
        return recLinkIds;
    }
    /**
     * Returns the count of multi-select field operators in the criteria tree
     */
    public static int getMSFieldOperatorCount(FieldCriteria fieldCriteria) {
        if(fieldCriteria == null){
            return 0;
        } else if(fieldCriteria.getCriterion() != null) {
            return fieldCriteria.getCriterion().getOperator() instanceof MultiSelectFieldOperator ? 1 : 0;
        } else {
            return getMSFieldOperatorCount(fieldCriteria.getLeftCriteria())+getMSFieldOperatorCount(fieldCriteria.getRightCriteria());
        }
    }

    /**
     * Walks the path one relation at a time, each step starting from the store the previous step
     * returned. A null path returns the starting store unchanged, and a path with no relations
     * does the same.
     */
    public static ZCRecordStore getZCRecordStoreForRelationShipPath(ZCRecordStore zcRecordStore, RelationshipPath relationshipPath) throws DataAccessException, MissingMetaObjectException {
        if(relationshipPath == null) {
            return zcRecordStore;
        }
        for(Relation relation :relationshipPath.getRelations()) {
            zcRecordStore = getZCRecordStoreForRelation(zcRecordStore, relation);
        }
        return zcRecordStore;
    }

    /**
     * Resolves the store one relation leads to, choosing the branch by store type and relation
     * type. From a form, a FormRelation is tried by explicit child store id, then by field id,
     * then by field name; a non-form relation goes through the named field's link metadata to the
     * parent module. From a module, a FormRelation goes straight to the child form by id. Other
     * relations go by child store id or by field name.
     */
    public static ZCRecordStore getZCRecordStoreForRelation(ZCRecordStore zcRecordStore, Relation relation) throws DataAccessException, MissingMetaObjectException {
        ZCForm form;
        ZCModule module;
        if (zcRecordStore instanceof ZCForm) {
            if (relation instanceof FormRelation) {
                FormRelation formRelation = (FormRelation) relation;
                if (formRelation.getChildRecordStoreId() != null) {
                    form = (ZCForm) MMB.getForm(formRelation.getChildRecordStoreId());
                } else if (formRelation.getFieldId() != null) {
                    form = MMB.getFormField(formRelation.getFieldId()).getRefForm();
                } else {
                    String fieldName = formRelation.getFieldName();
                    // Child relationship names resolve through the child form relation field;
                    // other names resolve through the field's referenced form.
                    if (CPAUtil.isChildRelationShipName(fieldName)) {
                        form = ((ZCForm) zcRecordStore).getChildFormRelField(fieldName).getForm();
                    } else {
                        form = ((ZCForm) zcRecordStore).getFormField(fieldName).getRefForm();
                    }
                }
                return form;
            } else {
                return ZCModulesParser.getModuleMeta(((ZCForm) zcRecordStore).getFormField(relation.getFieldName()).getLinkFieldMeta().getParentModuleId());
            }
        } else {
            if (relation instanceof FormRelation) {
                return MMB.getForm(relation.getChildRecordStoreId());
            } else {
                if (relation.getChildRecordStoreId() != null) {
                    module = ZCModulesParser.getModuleMeta(relation.getChildRecordStoreId());
                } else {
                    String fieldName = relation.getFieldName();
                    // Same split as for forms: a child relationship name gives the child module's
                    // module, any other name gives the module of the named field.
                    if (CPAUtil.isChildRelationShipName(fieldName)) {
                        module = ((ZCModule) zcRecordStore).getChildModuleRelField(fieldName).getModule();
                    } else {
                        module = ((ZCModule) zcRecordStore).getModuleField(fieldName).getModule();
                    }
                }
                return module;
            }
        }
    }
    
    /**
     * Loads the form by id and finds the field by the given label; any lookup failure surfaces as
     * the declared exceptions.
     */
    public static ZCFormField getFormField(final Long formId,
			final String labelName) throws DataAccessException,
			MissingMetaObjectException {
		final ZCForm zcForm = (ZCForm) MMB.getForm(formId);
		return zcForm.getFormField(labelName);
	}
    
    public static ZCFormField getFormFieldForChildRelationShip(final Long parentFormId, final String childRelationShipName) throws DataAccessException, MissingMetaObjectException {
    	final ZCForm form = (ZCForm) MMB.getForm(parentFormId);
    	return form.getChildFormRelField(childRelationShipName);
    }
    
    /**
     * Module metadata comes from ZCModulesParser rather than MMB.
     */
    public static ZCModuleField getModuleField(final Long moduleId, final String moduleFieldName) {
    	final ZCModule moduleMeta = ZCModulesParser.getModuleMeta(moduleId);
    	return moduleMeta.getModuleField(moduleFieldName);
    }

    /**
     * Finds the module an enum constant field points at. It reads the table definition of the
     * field's module, follows the field column's parent column to that column's table, and turns
     * the table name into a module name with getModuleNameFromTableName. The column must have a
     * parent column, because its table name is read without a null check.
     */
    public static ZCModule getEnumConstParentModule(final ZCModuleField enumConstDrivingKey) throws Exception {
        final TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(enumConstDrivingKey.getModule().getTableName());
        final String parentTableName = tableDefinition.getColumnDefinitionByName(enumConstDrivingKey.getColumnName()).getParentColumn().getTableName();
        final ZCModule parentModule = ZCModulesParser.getModuleMeta(getModuleNameFromTableName(parentTableName));
        return parentModule;
    }

    /**
     * Module names are the table name with a leading underscore; for example "Orders" becomes
     * "_Orders".
     */
    public static String getModuleNameFromTableName(String tableName) throws Exception {
        return "_"+tableName;
    }

	/**
	 * Same result as isEitherSingleValueRelation, but asked through ModuleFieldType's own
	 * predicates instead of equality checks.
	 */
	public static boolean isEitherOfSVRelation(final ZCModuleField moduleField)
			throws Exception {
		return moduleField.getFieldType().isSingleValueRelation()
				|| moduleField.getFieldType().isSingleValueUniqueRelation();
	}
	
	/**
	 * The field must carry relation metadata, because getRelationMeta() is dereferenced without a
	 * null check; the same holds for isMultiValueChildRelation.
	 */
	public static boolean isSingleValueChildRelation(final ZCModuleField moduleField) {
		final RelationMeta relationMeta = moduleField.getRelationMeta();
		return relationMeta.getChildRelationshipType().equals(RelationMeta.ChildRelationshipType.SINGLE_VALUE_RELATION);
	}
	
	public static boolean isMultiValueChildRelation(final ZCModuleField moduleField) {
		final RelationMeta relationMeta = moduleField.getRelationMeta();
		return relationMeta.getChildRelationshipType().equals(RelationMeta.ChildRelationshipType.MULTI_VALUE_RELATION);
	}
	
    public static ZCModuleField getModuleFieldForChildRelationShip(Long parentModuleId, String childRelationShipName) {
    	final ZCModule moduleMeta = ZCModulesParser.getModuleMeta(parentModuleId);
    	return moduleMeta.getChildModuleRelField(childRelationShipName);
    }
   
    
    public static boolean isEitherSingleValueRelation(ZCModuleField moduleField) {
        ModuleFieldType moduleFieldType = moduleField.getFieldType();
		return moduleFieldType.equals(ModuleFieldType.SINGLE_VALUE_RELATION) || moduleFieldType.equals(ModuleFieldType.SINGLE_VALUE_UNIQUE_RELATION);
			
	}
    
    /**
     * Like isEitherSingleValueRelation, but also requires the relation metadata to name a related
     * table. A single-value relation without relation metadata would fail on getRelationMeta().
     */
    public static boolean isEitherSingleValueRelationWithRelTable(ZCModuleField moduleField) {
        ModuleFieldType moduleFieldType = moduleField.getFieldType();
		return (moduleFieldType.equals(ModuleFieldType.SINGLE_VALUE_RELATION) || moduleFieldType.equals(ModuleFieldType.SINGLE_VALUE_UNIQUE_RELATION)) && java.util.Objects.nonNull(moduleField.getRelationMeta().getRelatedTable());
			
	}
	
	/**
	 * For a module field this is isEitherSingleValueRelation. For a form field it reads the link
	 * field metadata, so a form field must have link metadata. Any other ZCField type gives false.
	 */
	public static boolean isSSModuleRelationWithNoRelTable(ZCField zcField) {
		if (zcField instanceof ZCModuleField) {
			return isEitherSingleValueRelation((ZCModuleField) zcField);
		} else if (zcField instanceof ZCFormField) {
			return ((ZCFormField) zcField).getLinkFieldMeta().isSingleSelect();
		}
		return false;
	}
	
	/**
	 * Both multi-value relations and list fields count as multi-valued for modules.
	 */
	public static boolean isMultiValuedField(ZCModuleField moduleField) {
		final ModuleFieldType moduleFieldType = moduleField.getFieldType();
		return moduleFieldType.equals(ModuleFieldType.MULTI_VALUE_RELATION) || moduleFieldType.equals(ModuleFieldType.LIST);
	}
	
	/**
	 * Finds the component id of the "Blueprint_Stage" field on the base form tied to this field.
	 * For an inline subform the parent field's form is used first, and its link name must contain
	 * "_BlueprintJob": the base form's link name is the part before that suffix. Without the
	 * suffix, indexOf returns -1 and substring throws. A non-subform form whose link name contains
	 * the suffix is reduced the same way, and any other form is used as it is.
	 */
	public static Long getFormCompIdSystemConst(final ZCFormField formField) throws Exception {
		ZCForm form = formField.getForm();
		if (form.isInlineSubForm()) {
			form = form.getParentFieldForInlineSubForm().getForm();
			String formLinkName = form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));
			form = form.getApplicationMeta().getForm(formLinkName);
			
		} else if(form.getLinkName().contains("_BlueprintJob")) {
			String formLinkName = form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));
			form = form.getApplicationMeta().getForm(formLinkName);
		}
		return form.getFormField("Blueprint_Stage").getFormComponentId();
	}
	
	/**
	 * Resolves the base form the same way as getFormCompIdSystemConst, with the same suffix rule,
	 * and returns that form's id instead of a field id.
	 */
	public static Long getFormIdSystemConst(final ZCFormField formField) throws Exception {
		ZCForm form = formField.getForm();
		if (form.isInlineSubForm()) {
			form = form.getParentFieldForInlineSubForm().getForm();
			String formLinkName = form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));
			form = form.getApplicationMeta().getForm(formLinkName);
		} else if(form.getLinkName().contains("_BlueprintJob")) {
			String formLinkName = form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));
			form = form.getApplicationMeta().getForm(formLinkName);
		}
		return form.getFormId();
	}
	
	/**
	 * A cursor expires when its query identifier is older than a day, or when the cursor time
	 * passes the cursor window. The cursor time is the query identifier time plus the cursor's
	 * elapsed minutes. For example, with 30 elapsed minutes the cursor time is query identifier
	 * time plus 1,800,000 ms, so it expires 50 minutes after the query identifier time if the day
	 * limit has not hit first. Parsing errors from the tokenizer propagate as exceptions.
	 */
	public static boolean isRecordCursorExpired(String recordCursorEnc) throws Exception{
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
        long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
		// elapsed times are counted from a fixed base epoch
		long queryIdentifierTime = queryIdentifierElapsedTime + 1577817000000L;
		// query identifier is valid for one day, record cursor for 20 minutes
        if ((queryIdentifierTime + 86400000L) < System.currentTimeMillis()) {
            return true;
        }
        long recordCursorTime = queryIdentifierTime + (recCursorElapsedTimeInMins * 60L * 1000L);
        return (recordCursorTime + 1200000L) < System.currentTimeMillis();
	}

	/**
	 * True when the field's initial value holds a current-date or current-time placeholder that
	 * its component type allows. The type code picks the pattern: one code allows only the date
	 * placeholder, another only the time placeholder, two allow both, and all others get no
	 * pattern and give false. For example, a date placeholder on the time-only type does not
	 * match, so the result is false.
	 */
	public static boolean isDynamicInitialValuedField(ZCFormField field) {
	    Object initialValue = field.getInitialValue();
	    if(initialValue == null) {
	        return false;
	    }
	    String value = initialValue.toString();
	    // Blank text, whitespace included, skips the pattern step and gives false.
	    if(org.apache.commons.lang.StringUtils.isNotBlank(value)) {
	        String regex;
	        switch(field.getFormComponentEntity().getComponentType()) {
	            case 1:
                case 22:
                    regex = "(?:\\$\\{zoho\\.(currenttime|currentdate)\\})";
                    break;
                case 10:
                    regex = "(?:\\$\\{zoho\\.(currentdate)\\})";
                    break;
                case 11:
                    regex = "(?:\\$\\{zoho\\.(currenttime)\\})";
                    break;
                default:
                    regex = "";
            }
	        if (!regex.isEmpty()) {
                Pattern regexPattern = Pattern.compile(regex);
                Matcher matchStr = regexPattern.matcher(value);
                while (matchStr.find()) {
                    String matchedSys = matchStr.group(0);
                    if (value.contains(matchedSys)) {
                        return true;
                    }
                }
            }
	    }
	    return false;
	}

	/**
	 * Turns the feature on for the current super-admin space id, and disableUniqueResultsOnSorting
	 * turns it off. The change is shared by all threads, lasts until it is reversed or the JVM
	 * stops, and adding an id twice has no effect.
	 */
	public static void enableUniqueResultsOnSorting() {
        uniqueResultsOnSortingEnabledScopeIds.add(UserContextUtil.getSuperAdminZohoSpaceId());
    }

    public static void disableUniqueResultsOnSorting() {
	    uniqueResultsOnSortingEnabledScopeIds.remove(UserContextUtil.getSuperAdminZohoSpaceId());
    }

    public static boolean isUserField(ZCFormField formField) {
        return formField.isSystemLookupField();
    }

    public static boolean isSingleUserField(ZCFormField formField) {
        return formField.isSingleSelectSystemLookupField();
    }

    public static boolean isMultiUserField(ZCFormField formField) {
        return formField.isMultiSelectSystemLookupField();
    }

    /**
     * A field with a form component id is resolved directly through MMB. Otherwise child
     * relationship names give false, and the field name is looked up on the store reached by
     * following the field's relationship path. Only form stores are checked, so a field on a
     * module, or any non-FormField, gives false.
     */
    public static boolean isMultiUserField(ZCRecordStore zcRecordStore, ComponentField compField) throws DataAccessException, MissingMetaObjectException {
        if(compField instanceof FormField) {
            if(((FormField) compField).getFormCompId() != null) {
                ZCFormField zcFormField = (ZCFormField) MMB.getFormField(((FormField) compField).getFormCompId());
                return isMultiUserField(zcFormField);
            }
            String fieldName = compField.getFieldName();
            if(CPAUtil.isChildRelationShipName(fieldName)) {
                return false;
            }
            RelationshipPath relPath = compField.getRelationshipPath();
            if(relPath != null) {
                zcRecordStore = CPAImplUtil.getZCRecordStoreForRelationShipPath(zcRecordStore, relPath);
            }
            if(zcRecordStore instanceof ZCForm) {
                return isMultiUserField(((ZCForm)zcRecordStore).getFormField(fieldName));
            }
        }
        return false;
    }

    /**
     * Select type 1 marks the selection variety of select fields; the selection predicates below
     * all use that same value.
     */
    public static boolean isOldSingleSelectField(ZCFormField formField) {
        return ((formField.isSingleSelectField()) && formField.getSelectType() == 1);
    }

    /**
     * Inline single selects count as selection single-select fields whatever their select type is.
     */
    public static boolean isSelectionSSField(ZCFormField formField) {
        return formField.isInlineSingleSelct() || isOldSingleSelectField(formField);
    }

    public static boolean isSelectionMSField(ZCFormField formField) {
        return ((formField.isMultiSelectField()) && formField.getSelectType() == 1);
    }

    public static boolean isSelectionRelatedField(ZCFormField formField) {
        return formField.getSelectType() == 1 && (formField.isSingleSelectField() || formField.isMultiSelectField());
    }

    public static boolean isLookupMSField(ZCFormField formField) {
        return formField.isMultiSelectField() && formField.isLookupField();
    }

    public static boolean isLookupSSField(ZCFormField formField) {
        return formField.isSingleSelectField() && formField.isLookupField();
    }

    /**
     * Which lookup flag is read depends on BusinessUtil.isNewPopulation(), as it does in
     * getFormulaColumnType.
     */
    public static boolean isDynamicLookupField(ZCFormField formField) {
        if(BusinessUtil.isNewPopulation()) {
            return formField.isDynamicLookupCriteriaField();
        }
        return formField.isDynamicLookupField();
    }

    /**
     * A subform is inline when its referenced form has page id 0. This loads the referenced form
     * only for subform fields, because && stops early.
     */
    public static boolean isInlineSubForm(ZCFormField formField) throws DataAccessException, MissingMetaObjectException {
        return formField.isSubForm() && formField.getRefForm().getPageId() == 0;
    }

    /**
     * Plain negation, so a field that is not a subform at all also gives true.
     */
    public static boolean isOuterSubForm(ZCFormField formField) throws DataAccessException, MissingMetaObjectException {
        return !isInlineSubForm(formField);
    }

    public static boolean isRelValuedField(ZCFormField formField) {
        return isMultiUserField(formField) || formField.isRelatedField() || formField.isLinkField();
    }

    /**
     * Multi-user fields, multi-select fields and multi-select link fields count as multi-valued;
     * isNonDisplayField builds on this.
     */
    public static boolean isMultiValuedField(ZCFormField formField) {
        return isMultiUserField(formField) || formField.isMultiSelectField() ||  (formField.isLinkField() && formField.getLinkFieldMeta().isMultiSelect());
    }
	
	public static boolean isSingleValuedField(ZCFormField formField) {
        return isSingleUserField(formField) || formField.isSingleSelectField() ||  (formField.isLinkField() && formField.getLinkFieldMeta().isSingleSelect());
    }
    
    /**
     * Fields whose values cannot serve as display values: multi-valued, composite or encrypted
     * ones. canUseUnifiedLookupFieldOptionsFlow rejects display fields matching this.
     */
    public static boolean isNonDisplayField(ZCFormField formField) {
	    return isMultiValuedField(formField) || formField.isCompositeField() || formField.isEncrypted();
    }

    public static boolean isRecordStatus(ZCFormField formField) {
        return formField.getFormComponentEntity().getComponentType() == 38;
    }

    /**
     * Three component type codes are always numeric. Formula fields count only when their
     * expression type is BIGINT or DOUBLE.
     */
    public static boolean isNumericField(ZCFormField zcFormField) {
        switch (zcFormField.getComponentType().getIntValue()) {
            case 5:
            case 6:
            case 7:
                return true;
            case 15: {
                String columnType = getFormulaColumnType(zcFormField);
                return columnType.equals("BIGINT")
                        || columnType.equals("DOUBLE");
            }
        }
        return false;
    }

    /**
     * Old-style single selects count as varchar before the component type is checked, so they need
     * no entry in the switch.
     */
    public static boolean isVarCharField(ZCFormField zcFormField) {
        if (isOldSingleSelectField(zcFormField)) {
            return true;
        }
        switch (zcFormField.getComponentType().getIntValue()) {
            case 1:
            case 4:
            case 8:
            case 18:
            case 25:
            case 29:
                return true;
        }
        return false;
    }

    /**
     * Formula fields count as text only when their expression type is "CHAR".
     */
    public static boolean isTextField(ZCFormField zcFormField) {
        switch (zcFormField.getComponentType().getIntValue()) {
            case 3:
            case 20:
            case 21:
            case 24:
            case 36:
            case 137:
            case 138:
                return true;
            case 15:
                return "CHAR".equals(getFormulaColumnType(zcFormField));
        }
        return false;
    }

    public static boolean isFileStorageField(ZCFormField zcFormField) {
        switch (zcFormField.getComponentType().getIntValue()) {
            case 18:
            case 20:
            case 36:
            case 137:
            case 138:
                return true;
        }
        return false;
    }

    public static boolean isImageField(ZCFormField zcFormField) {
        return zcFormField.getComponentType().getIntValue() == 20;
    }

    /**
     * A related field is never treated as the record link id, even if its column has the record
     * link id name.
     */
    public static boolean isRecordLinkIdField(ZCFormField zcFormField) {
	    return !zcFormField.isRelatedField() && zcFormField.getColumnName().equals(CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
    }

    /**
     * Composite, section and plain-text fields are grouped here as having no column of their own.
     */
    public static boolean nonTableField(ZCFormField formField) {
        return formField.isCompositeComponent() || formField.isSectionField() || formField.getComponentType().equals(ZCDBFormField.ComponentType.PLAIN_TEXT);
    }

    /**
     * Compares the column type stored for the field with the one derived by getColumnDataType. For
     * formula fields the derived type is valueOf of the stored string, so they match whenever that
     * string names a BasicDataType constant; otherwise valueOf throws IllegalArgumentException.
     */
    public static boolean isValidFormComponentType(ZCFormField formField) throws Exception {
        return formField.getColumnDataType().equals(getColumnDataType(formField).name());
    }

    /**
     * Maps component type codes to the sanitizer category, and any code not listed gives OTHER.
     * For the number code the display type decides: "NUMBER" or "Simple" gives NUMBER and
     * "DECIMAL" gives DECIMAL. The display type must not be null, because equals is called on it.
     */
    public static CPAEnums.SanitizerFieldType getSanitizerFieldType(ZCFormField formField) {
        switch(formField.getComponentType().getIntValue()) {
            case 1:
                return CPAEnums.SanitizerFieldType.SINGLE_LINE;
            case 5:
                String displayType = formField.getFormNumberFieldEntity().getDisplayType();
                if(displayType.equals("NUMBER") || displayType.equals("Simple")) {
                    return CPAEnums.SanitizerFieldType.NUMBER;
                } else if (displayType.equals("DECIMAL")) {
                    return CPAEnums.SanitizerFieldType.DECIMAL;
                }
                return CPAEnums.SanitizerFieldType.DATE;
            case 8:
                return CPAEnums.SanitizerFieldType.PHONE_NUMBER;
            case 4:
                return CPAEnums.SanitizerFieldType.EMAIL;
            case 10:
                return CPAEnums.SanitizerFieldType.DATE;
            case 11:
                return CPAEnums.SanitizerFieldType.TIME;
            case 22:
                return CPAEnums.SanitizerFieldType.DATE_TIME;
            case 24:
                return CPAEnums.SanitizerFieldType.RICH_TEXT;
            case 6:
            case 7:
                return CPAEnums.SanitizerFieldType.DECIMAL;
            case 38:
                return CPAEnums.SanitizerFieldType.RECORD_STATUS;
            case 29:
                return CPAEnums.SanitizerFieldType.INLINE_SINGLE_SELECT;
            case 30:
                return CPAEnums.SanitizerFieldType.USER;


        }
        return CPAEnums.SanitizerFieldType.OTHER;
    }

    /**
     * Same mapping idea as getSanitizerFieldType, with extra branches. User fields qualify only
     * when single-select, and formula fields with a numeric, boolean or temporal expression type
     * map to FORMULA_FIELD_NON_TEXT. Anything that does not return inside the switch, including
     * multi-user fields and CHAR formulas, falls through to the selection single-select check and
     * then to OTHER.
     */
    public static CPAEnums.FormFieldType getFormFieldType(ZCFormField formField) {
        switch (formField.getComponentType().getIntValue()) {
            case 1:
                return CPAEnums.FormFieldType.SINGLE_LINE;
            case 5:
                String displayType = formField.getFormNumberFieldEntity().getDisplayType();
                if(displayType.equals("NUMBER") || displayType.equals("Simple")) {
                    return CPAEnums.FormFieldType.NUMBER;
                } else if (displayType.equals("DECIMAL")) {
                    return CPAEnums.FormFieldType.DECIMAL;
                }
                return CPAEnums.FormFieldType.DATE;
            case 4:
                return CPAEnums.FormFieldType.EMAIL;
            case 10:
                return CPAEnums.FormFieldType.DATE;
            case 22:
                return CPAEnums.FormFieldType.DATE_TIME;
            case 24:
                return CPAEnums.FormFieldType.RICH_TEXT;
            case 6:
            case 7:
                return CPAEnums.FormFieldType.DECIMAL;
            case 38:
                return CPAEnums.FormFieldType.RECORD_STATUS;
            case 30:
                if(isSingleUserField(formField)) {
                    return CPAEnums.FormFieldType.SINGLE_USER;
                }
                break;
            case 15: {
                String columnType = getFormulaColumnType(formField);
                if(columnType.equals("INTEGER") || columnType.equals("BIGINT") || columnType.equals("FLOAT") || columnType.equals("DOUBLE")
                        || columnType.equals("BOOLEAN") || columnType.equals("TINYINT")) {
                    return CPAEnums.FormFieldType.FORMULA_FIELD_NON_TEXT;
                } else if (columnType.equals("DATE") || columnType.equals("TIME")
                        || columnType.equals("DATETIME") || columnType.equals("TIMESTAMP")) {
                    return CPAEnums.FormFieldType.FORMULA_FIELD_NON_TEXT;
                }
            }
        }
        if(CPAImplUtil.isSelectionSSField(formField)) {
            return CPAEnums.FormFieldType.SELECTION_SINGLE_SELECT;
        }
        return CPAEnums.FormFieldType.OTHER;
    }

    /**
     * Derives the database column type from the component type code, defaulting to CHAR. For the
     * number code, any display type other than "NUMBER" or "Simple" gives DOUBLE. Formula fields
     * take the stored column data type, so an unknown name makes BasicDataType.valueOf throw
     * IllegalArgumentException.
     */
    public static ColumnDataType getColumnDataType(ZCFormField formField) throws Exception {
        switch (formField.getComponentType().getIntValue()) {
            case 5:
                String displayType = formField.getFormNumberFieldEntity().getDisplayType();
                if(displayType.equals("NUMBER") || displayType.equals("Simple")) {
                    return BasicDataType.BIGINT;
                } else if (displayType.equals("DECIMAL")) {
                    return BasicDataType.DOUBLE;
                }
                return BasicDataType.DOUBLE;
            case 10:
                return BasicDataType.DATE;
            case 11:
                return BasicDataType.TIME;
            case 22:
                return BasicDataType.DATETIME;
            case 6:
            case 7:
                return BasicDataType.DOUBLE;
            case 9:
                return BasicDataType.BOOLEAN;
            case 38:
                return BasicDataType.INTEGER;
            case 26:
            case 31:
                return BasicDataType.BIGINT;
            case 15:
                return BasicDataType.valueOf(formField.getColumnDataType());
        }
        return BasicDataType.CHAR;
    }
    /**
     * Every module field type must be covered, because an unlisted type throws rather than
     * defaulting. List fields map through their list column type. A list column type not in the
     * inner switch breaks out, skips the DOUBLE case below and reaches the throw.
     */
    public static ColumnDataType getColumnDataType(ZCModuleField zcModuleField) throws IllegalArgumentException {
        final ModuleFieldType fieldType = zcModuleField.getFieldType();
		switch (fieldType) {
		case INTEGER:
			return BasicDataType.INTEGER;
		case BIGINT:
		case SINGLE_VALUE_RELATION:
		case MULTI_VALUE_RELATION:
		case ENUM:
		case SINGLE_VALUE_UNIQUE_RELATION:
		case DERIVED:
			return BasicDataType.BIGINT;
		case CHAR:
		case VARCHAR:
		case FILE:
			return BasicDataType.CHAR;
		case DATETIME:
			return BasicDataType.DATETIME;
		case DATE:
			return BasicDataType.DATE;
		case BOOLEAN:
			return BasicDataType.BOOLEAN;
		case TIMESTAMP:
			return BasicDataType.TIMESTAMP;
		case TINYINT:
			return BasicDataType.TINYINT;
		case LIST: {
			final ListFieldColumnType listFieldColumnType = zcModuleField
					.getListFieldMeta().getListFieldColumnType();
			switch (listFieldColumnType) {
			case BIGINT:
			case ENUM:
				return BasicDataType.BIGINT;
			case CHAR:
			case VARCHAR:
			case FILE:
				return BasicDataType.CHAR;
			case DATETIME:
				return BasicDataType.DATETIME;
			case DATE:
				return BasicDataType.DATE;
			case BOOLEAN:
				return BasicDataType.BOOLEAN;
			case TIMESTAMP:
				return BasicDataType.TIMESTAMP;
			case TINYINT:
				return BasicDataType.TINYINT;
			case INTEGER:
				return BasicDataType.INTEGER;
			case DOUBLE:
				return BasicDataType.DOUBLE;
			}
			break;
		}
		case DOUBLE:
			return BasicDataType.DOUBLE;
		}
		throw new IllegalArgumentException("Unsupported field type : "+fieldType);
    }
    			
    /**
     * Returns false for a null date. A null work week, or one with exactly seven comma-separated
     * entries, accepts any day. Otherwise the Calendar day of week (Sunday 1 to Saturday 7) minus
     * one must be in the list. For example, "1,2,3,4,5" rejects a Sunday (0) and a Saturday (6).
     * The passed calendar is modified by setTime and decides the time zone.
     */
    public static boolean isValidWorkWeekDay(ZCFormField formField, Date date, Calendar cal) throws MissingMetaObjectException, DataAccessException {
        if(date == null) {
            return false;
        }
        Form_Date_Field dateField = formField.getFormDateFieldEntity();
        String workWeek = dateField.getWorkWeek();
        if(workWeek != null) {
            List<String> allowedDayOfWeeks = Arrays.asList(workWeek.split(","));
            if(allowedDayOfWeeks.size() != 7) { // Incase of always valid
                cal.setTime(date);
                int actualDayOfWeek = cal.get(Calendar.DAY_OF_WEEK)  -1;
                if(!allowedDayOfWeeks.contains(Integer.toString(actualDayOfWeek))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only the hour part before ":" of each bound is used, and the end hour is allowed only at its
     * exact start. With "09:00" to "18:00", 18:00:00 passes, while 18:00:01 and 08:59 fail. If
     * only one bound is set, it serves as both, so only that hour's first second passes; the
     * missing bound is logged at SEVERE. A null date gives false, and no bounds at all give true.
     * The passed calendar is modified by setTime.
     */
    public static boolean isValidWorkHour(ZCFormField formField, Date date, Calendar cal) throws MissingMetaObjectException, DataAccessException {
        Integer startHour = 0; 
        Integer endHour = 0;
        if(date == null) {
            return false;
        }
        Form_Date_Field dateField = formField.getFormDateFieldEntity();
        if(dateField.getWhstart() == null && dateField.getWhend() == null) {
            return true;
        }
        if(dateField.getWhstart() == null) {
            endHour = Integer.parseInt(dateField.getWhend().split(":")[0]);
            startHour = endHour;
            LOGGER.log(Level.SEVERE, "Corruption in Date Time Field's Start Hour, Form Component Id : {0}", new Object[] {formField.getFormComponentId()});
        } else if(dateField.getWhend() == null) {
            startHour = Integer.parseInt(dateField.getWhstart().split(":")[0]);
            endHour = startHour;
            LOGGER.log(Level.SEVERE, "Corruption in Date Time Field's End Hour, Form Component Id : {0}", new Object[] {formField.getFormComponentId()});
        } else {
            startHour = Integer.parseInt(dateField.getWhstart().split(":")[0]);
            endHour = Integer.parseInt(dateField.getWhend().split(":")[0]);
        }
        cal.setTime(date);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        if(hour < startHour || hour > endHour) {
            return false;
        } else if(endHour == hour) {//Precondition(hour <= endHour)
            if(min > 0 || sec > 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isDateField(ZCFormField zcFormField) {
        return zcFormField.getComponentType().equals(ZCDBFormField.ComponentType.DATE);
    }

    /**
     * Formula (SCRIPT) fields count as date-time when their expression type is "DATETIME"; only
     * the component type is checked for others.
     */
    public static boolean isDateTimeField(ZCFormField zcFormField) {
        ZCDBFormField.ComponentType componentType = zcFormField.getComponentType();
        if(componentType.equals(ZCDBFormField.ComponentType.SCRIPT)) {
            return getFormulaColumnType(zcFormField).equals("DATETIME");
        }
        return componentType.equals(ZCDBFormField.ComponentType.DATE_TIME);
    }

    public static boolean isTimeField(ZCFormField zcFormField) {
        return zcFormField.getFormComponentEntity().getComponentType() == 11;
    }

    /**
     * A lookup is resolved one level to its referenced field before the date test; the two sibling
     * methods below do the same for date-time and time.
     */
    public static boolean isConclusiveDateField(ZCFormField zcFormField) throws DataAccessException,MissingMetaObjectException {
        if(zcFormField.isLookupField()) {
            zcFormField = zcFormField.getRefFormField();
        }
        return isDateField(zcFormField);
    }

    public static boolean isConclusiveDateTimeField(ZCFormField zcFormField) throws DataAccessException, MissingMetaObjectException {
        if(zcFormField.isLookupField()) {
            zcFormField = zcFormField.getRefFormField();
        }
        return isDateTimeField(zcFormField);
    }

    public static boolean isConclusiveTimeField(ZCFormField zcFormField) throws DataAccessException,MissingMetaObjectException {
        if(zcFormField.isLookupField()) {
            zcFormField = zcFormField.getRefFormField();
        }
        return isTimeField(zcFormField);
    }

    /**
     * Where the formula's expression data type is read from depends on
     * BusinessUtil.isNewPopulation(). Every formula branch in this class calls equals on the
     * result or switches on it, so it must not be null.
     */
    private static String getFormulaColumnType(ZCFormField zcFormField) {
        if(BusinessUtil.isNewPopulation()) {
            return zcFormField.getFormScriptWorkflowEntity().getExpDatatype();
        }
        return zcFormField.getFormScriptFieldEntity().getExpDatatype();
    }

    /**
     * Only INTEGER, DOUBLE and BIGINT module fields are numeric. TINYINT and relation ids, which
     * getColumnDataType maps to integer types, are not.
     */
    public static boolean isNumericField(ZCModuleField zcModuleField) {
    	switch(zcModuleField.getFieldType())
    	{
    	case INTEGER:
    	case DOUBLE:
    	case BIGINT:
    		return true;
    	}
    	return false;
    }
    
    public static boolean isDateField(ZCModuleField zcModuleField) {
        return zcModuleField.getFieldType().equals(ModuleFieldType.DATE);
    }

    public static boolean isDateTimeField(ZCModuleField zcModuleField) {
        return zcModuleField.getFieldType().equals(ModuleFieldType.DATETIME);
    }
    
    public static Set<Long> compositeFields(ZCForm form) throws DataAccessException, MissingMetaObjectException {
        Set<Long> compFields = new HashSet<>();
        for(ZCFormField formField : form.getAllCompositeFields()) {
            compFields.add(formField.getFormComponentId());
        }
        return compFields;
    }

    /**
     * Only the form's multi-select field iterator is scanned, and a field is kept when
     * isInlineSubForm holds for it. Each match loads its referenced form to read the page id.
     */
    public static Set<Long> inlineSubFormFields(ZCForm form) throws DataAccessException, MissingMetaObjectException {
        Set<Long> inlineSFFields = new HashSet<>();
        Iterator<ZCFormField> ffIter = form.getMultiSelectFields();
        while (ffIter.hasNext()) {
            ZCFormField formField = ffIter.next();
            if (isInlineSubForm(formField)) {
                inlineSFFields.add(formField.getFormComponentId());
            }
        }
        return inlineSFFields;
    }

    /**
     * Lists which non-composite fields can take a unique-key constraint. Formula fields qualify
     * with BIGINT, DOUBLE, DATETIME or TIME expression types. User fields and link fields qualify
     * only when single-select; multi-select ones fall out of the switch to false.
     */
    public static boolean supportsUKConstraint(ZCFormField zcFormField) {
        if(zcFormField.isCompositeComponent()) {
            return false;
        }
        ZCDBFormField.ComponentType componentType = zcFormField.getComponentType();
        switch(componentType) {
            case NUMBER:
            case DATE:
            case DATE_TIME:
            case TIME:
            case PHONE_NUMBER:
            case INLINE_SINGLE_SELECT:
            case CURRENCY:
            case PERCENTAGE:
            case AUTO_NUMBER:
            case DECIMAL: {
                return true;
            }
            case SCRIPT:
                String formulaColumnType = getFormulaColumnType(zcFormField);
                switch (formulaColumnType) {
                    case "BIGINT":
                    case "DOUBLE":
                    case "DATETIME":
                    case "TIME":
                        return true;
                    default:
                        return false;
                }
            case TEXT:
            case EMAIL_ADDRESS:
                return true;
            case SYSTEM_LOOKUP:
                if(isSingleUserField(zcFormField)) {
                    return true;
                }
                break;
            case LINK_FIELD:
                if(zcFormField.getLinkFieldMeta().isSingleSelect()) {
                    return true;
                }
        }
        return false;
    }

    /**
     * Allows everything supportsUKConstraint allows, plus NAME, ADDRESS and CHECK_BOX fields and
     * BOOLEAN formula fields. The single-select rule for user and link fields is the same.
     */
    public static boolean supportsIndex(ZCFormField zcFormField) {
        if(zcFormField.isCompositeComponent()) {
            return false;
        }
        ZCDBFormField.ComponentType componentType = zcFormField.getComponentType();
        switch(componentType) {
            case NUMBER:
            case DATE:
            case DATE_TIME:
            case TIME:
            case PHONE_NUMBER:
            case INLINE_SINGLE_SELECT:
            case CURRENCY:
            case PERCENTAGE:
            case AUTO_NUMBER:
            case DECIMAL: {
                return true;
            }
            case SCRIPT:
                String formulaColumnType = getFormulaColumnType(zcFormField);
                switch (formulaColumnType) {
                    case "BIGINT":
                    case "DOUBLE":
                    case "DATETIME":
                    case "BOOLEAN":
                    case "TIME":
                        return true;
                    default:
                        return false;
                }
            case TEXT:
            case NAME:
            case ADDRESS:
            case EMAIL_ADDRESS:
            case CHECK_BOX:
                return true;
            case SYSTEM_LOOKUP:
                if(isSingleUserField(zcFormField)) {
                    return true;
                }
                break;
            case LINK_FIELD:
                if(zcFormField.getLinkFieldMeta().isSingleSelect()) {
                    return true;
                }
        }
        return false;
    }

    /**
     * Meant for long-text types: URL, text areas and rich-text areas, plus formula fields with a
     * "CHAR" expression type. Composite components are always excluded.
     */
    public static boolean supportsTextIndex(ZCFormField zcFormField) {
        if(zcFormField.isCompositeComponent()) {
            return false;
        }
        ZCDBFormField.ComponentType componentType = zcFormField.getComponentType();
        switch(componentType) {
            case URL:
            case TEXT_AREA:
            case RICH_TEXT_AREA: {
                return true;
            }
            case SCRIPT:
                return "CHAR".equals(getFormulaColumnType(zcFormField));

        }
        return false;
    }

    /**
     * Composite components and fields with no column name cannot take a not-null constraint.
     */
    public static boolean supportsNotNullConstraint(ZCFormField zcFormField) {
        return !(zcFormField.isCompositeComponent() || zcFormField.getColumnName() == null);
    }

    /**
     * A string made only of digits is taken as the scope id as it is. Anything else is looked up
     * as a public user's screen name, and the user's zuid is returned as a string. An unknown
     * screen name throws DataValidationException with the given owner value.
     */
    public static String getScopeIdFromOwnerInfo(String ownerInfo) throws Exception {
        String scopeId;
        if(ownerInfo.matches("^[0-9]+$") ) {
            scopeId = ownerInfo;
        } else {
            ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByScreenName(ownerInfo);
            if(zcUser == null) {
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"Owner Name", ownerInfo});
            }
            scopeId = zcUser.getZuid().toString();
        }
        return scopeId;
    }
}
