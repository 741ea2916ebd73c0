/*
 * Static helpers for the data access layer: they sort form and module fields into categories, walk
 * relationship paths from one record store to the next, run small metadata queries, check work-day
 * and work-hour limits, and build and read encrypted progressive-fetch identifiers and record
 * cursor expiry. Most classifiers read a field's component type, as an enum or its integer code,
 * and map it to a category, a sanitizer type, a form field type or a column data type. Formula and
 * dynamic-lookup checks ask BusinessUtil.isNewPopulation which metadata entity to read. Shared
 * state is the metadata bean MMB, loaded once at class load; a per-thread
 * ModuleCompValueInstances; and a static set of scope ids that enableUniqueResultsOnSorting and
 * disableUniqueResultsOnSorting change and isUniqueResultsOnSortingEnabled reads, each keyed by
 * the current admin space id.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.DBSource;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.formatter.AggregateSetDataFormatter;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.manager.QueryManager;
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
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleCompValueInstances;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.module.ListFieldColumnType;
import com.zoho.creator.metaobject.module.ModuleFieldType;
import com.zoho.creator.metaobject.module.RelationMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class CPAImplUtil {

	private static final Logger LOGGER = Logger.getLogger(CPAImplUtil.class.getName());

	/**
	 * Read once when the class loads, so a later change to the property does not affect this
	 * value.
	 */
	public static final boolean IS_ONPREMISE = PropertiesUtil.ZCProperties.isOnPremiseVersion();

	/**
	 * Starts with one scope id. Because the field is static, membership applies to every request
	 * of that scope on every thread. The synchronizedSet wrapper synchronizes each add, remove and
	 * contains call.
	 */
	private static Set<Long> uniqueResultsOnSortingEnabledScopeIds = Collections.synchronizedSet(new HashSet<>(Arrays.asList(645109865L)));

	/**
	 * Final and assigned only in the static block below, so any use of this class depends on that
	 * block completing.
	 */
	public static final MetaManagerBean MMB;

	/**
	 * Each thread gets its own ModuleCompValueInstances, created on that thread's first get()
	 * through the initialValue override below.
	 */
	public static ThreadLocal<ModuleCompValueInstances> moduleCompValueInstances;

	static {
		// If the bean cannot be obtained, the failure is logged and rethrown as an unchecked
		// exception. That aborts class initialization, so every later use of CPAImplUtil in this
		// JVM fails as well.
		try {
			MMB = MetaManagerBeanImpl.getInstance();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting MetaManagerBeanImpl in CPAImplUtil", e);
			throw new DataProcessRuntimeException("Exception while getting MetaManagerBeanImpl in CPAImplUtil", e);
		}
		moduleCompValueInstances = new ThreadLocal<ModuleCompValueInstances>() {
			@Override
			protected ModuleCompValueInstances initialValue() {
				return new ModuleCompValueInstances();
			}
		};
	}

	/**
	 * Each call returns a fresh SimpleDataFormatter, which serves as both the record-set and the
	 * aggregate-set formatter.
	 */
	public static RecordSetDataFormatter getDefaultRecordSetDataFormatter() {
		return new SimpleDataFormatter();
	}

	public static AggregateSetDataFormatter getDefaultAggregateSetDataFormatter() {
		return new SimpleDataFormatter();
	}

	public static DataSanitizer getDefaultDataSanitizer() {
		return new SimpleDataSanitizer();
	}

	/**
	 * Wraps a newly created default sanitizer, so moderators do not share sanitizer instances.
	 */
	public static WriteModerator getDefaultWriteModerator() {
		return new WriteModerator(getDefaultDataSanitizer());
	}

	public static boolean isValidEmail(String email) {
		if (email != null) {
			email = email.trim();
		} else {
			return false;
		}
		if (email.isEmpty()) {
			return false;
		}
		return CPAConstants.EMAIL_PATTERN.matcher(email).matches();
	}

	/**
	 * Resolves the user's display text according to the template. A null template falls back to
	 * the user name, and so does any template constant not listed here, because val stays null
	 * only through the default case. The result is never null: a missing value becomes "".
	 */
	public static String getSystemLookupDisplayValue(Long userId, ZCFormField.SystemLookUpTemplate template) throws Exception {
		String val = null;
		if (template != null) {
			switch (template) {
			case USERNAME:
				val = ZCAccountUsers.getInstance().getUserName(userId);
				break;
			case EMAILID:
				val = ZCAccountUsers.getInstance().getEmailId(userId);
				break;
			case FIRSTNAME:
				// names is declared here and reused by the cases below, since the whole switch
				// body is one scope. A null array leaves val null, which later becomes "".
				String[] names = ZCAccountUsers.getInstance().getName(userId);
				if (names != null) {
					val = names[0];
				}
				break;
			case LASTNAME:
				names = ZCAccountUsers.getInstance().getName(userId);
				if (names != null) {
					val = names[1];
				}
				break;
			case FIRSTNAME_LASTNAME:
				names = ZCAccountUsers.getInstance().getName(userId);
				if (names != null) {
					// Null name parts become "" before the join. For example, names {"Ann", null}
					// produces "Ann" + " " + "", so a trailing space remains.
					val = CPAUtil.concatenate(StringUtils.defaultString(names[0]), " ", StringUtils.defaultString(names[1]));
				}
				break;
			case LASTNAME_FIRSTNAME:
				names = ZCAccountUsers.getInstance().getName(userId);
				if (names != null) {
					val = CPAUtil.concatenate(StringUtils.defaultString(names[1]), " ", StringUtils.defaultString(names[0]));
				}
				break;
			default:
				break;
			}
		} else {
			val = ZCAccountUsers.getInstance().getUserName(userId);
		}
		return val == null ? "" : val;
	}

	/**
	 * Returns the first element that is a SelectionFieldOption, or null when no element is.
	 */
	public static PersistenceOption getSelectionFieldPersistOption(PersistenceOption[] options) {
		for (PersistenceOption option : options) {
			if (option instanceof PersistenceOption.SelectionFieldOption) {
				return option;
			}
		}
		return null;
	}

	/**
	 * Phase 1 fetches 200 options and phase 2 fetches 4800. Any other phase number, including 0 or
	 * 3, throws LimitationException instead of returning a default.
	 */
	public static int getLtdOptionsLimitToFetch(int phaseNumber) throws com.zoho.creator.cpa.exception.IllegalArgumentException, LimitationException {
		switch (phaseNumber) {
			case 1:
				return 200;
			case 2:
				return 4800;
			default:
				throw new LimitationException("Limited options fetch unknown phase number : " + phaseNumber);
		}
	}

	/**
	 * Only lookup fields are accepted; any other field throws LimitationException. The result is
	 * false when the combined display components exceed MAX_NO_OF_DISPLAY_FIELDS or when any one
	 * of them is rejected by isNonAllowedDisplayComponent, and true otherwise.
	 */
	public static boolean canUseLookupFieldOptions(Long formCompId) throws Exception {
		ZCFormField formField = MMB.getFormField(formCompId);
		if (formField.isLookupField()) {
			List<Form_Select_Fields> dispFields = formField.getCombinedLookupComponents();
			if (dispFields.size() > CPAConstants.MAX_NO_OF_DISPLAY_FIELDS) {
				return false;
			}
			for (Form_Select_Fields formSelectField : dispFields) {
				Long displayCompId = formSelectField.getFormComponentId();
				if (isNonAllowedDisplayComponent(MMB.getFormField(displayCompId))) {
					return false;
				}
			}
			return true;
		} else {
			throw new LimitationException("Only Lookup Single Select/Multi Select Fields are allowd under CPA's LookupFieldOptions", (Long) null, formCompId);
		}
	}

	/**
	 * Lookup and system lookup fields are rejected, as are the three component type codes listed.
	 * Every other type is allowed.
	 */
	public static boolean isNonAllowedDisplayComponent(ZCFormField formField) throws DataAccessException, MetaDataException, MissingMetaObjectException {
		if (formField.isLookupField() || formField.isSystemLookupField()) {
			return true;
		}
		switch (formField.getComponentType().getIntValue()) {
			case 3:
			case 22:
			case 24:
				return true;
		}
		return false;
	}

	/**
	 * @return true if display fields are allowed under Unified flow else it will return false
	 */
	public static boolean canUseUnifiedLookupFieldOptionsFlow(Long formCompId, boolean isSearchApplied) throws Exception {
		// Non-lookup fields throw LimitationException rather than returning false. The row-count
		// limit and the search-only field checks apply only when isSearchApplied is true.
		ZCFormField formField = MMB.getFormField(formCompId);
		if (!formField.isLookupField()) {
			throw new LimitationException("Field given in LookupFieldParams must be a Single/ Multi Select Lookup", formField.getFormId(), formCompId);
		}
		// Statistics come from the slave source. With search applied, a referenced form of 500001
		// records or more disables the unified flow; exactly 500000 does not.
		if (QueryManager.getInstance(DBSource._SLAVE).getFormStatistics(formField.getRefFormID()).getRecordCount(false) > 500000 && isSearchApplied) {
			return false;
		}
		List<Form_Select_Fields> displayFields = formField.getCombinedLookupComponents();
		for (Form_Select_Fields formSelectField : displayFields) {
			Long displayCompId = formSelectField.getFormComponentId();
			ZCFormField displayField = MMB.getFormField(displayCompId);
			// System-user and date-time display fields block the flow only when a search is
			// applied.
			if (isSearchApplied && isSearchRestrictedDisplayField(displayField)) {
				return false;
			}
			// Restricted and non-display fields are tested first, so a field in both groups is
			// rejected, not just logged. Not-preferred fields are only logged, and the loop
			// continues toward a true result.
			if (isRestrictedDisplayField(displayField) || isNonDisplayField(displayField)) {
				return false;
			} else if (isNotPreferredDisplayField(displayField)) {
				LOGGER.log(Level.SEVERE, "CPAFieldOptions Unexpected display component received for FormCompID : {0}, DisplayCompId: {1}, CompType: {2}", new Object[] { formCompId, displayCompId, displayField.getComponentType() });
			}
		}
		return true;
	}

	/**
	 * True for system lookup fields and date-time fields.
	 */
	public static boolean isSearchRestrictedDisplayField(ZCFormField formField) {
		return formField.isSystemLookupField() || formField.getComponentType().equals(ZCFormField.ComponentType.DATE_TIME);
	}

	/**
	 * True for lookup, checkbox and text area fields. canUseUnifiedLookupFieldOptionsFlow rejects
	 * these whether or not a search is applied.
	 */
	public static boolean isRestrictedDisplayField(ZCFormField formField) {
		return formField.isLookupField() || formField.getComponentType().equals(ZCFormField.ComponentType.CHECK_BOX) || formField.getComponentType().equals(ZCFormField.ComponentType.TEXT_AREA);
	}

	/**
	 * Matches rich text, URL, image, lookup, signature, file upload, audio and video component
	 * types. The unified flow only logs these fields; it does not reject them.
	 */
	private static boolean isNotPreferredDisplayField(ZCFormField formField) {
		return formField.getComponentType().equals(ZCFormField.ComponentType.RICH_TEXT_AREA) || formField.getComponentType().equals(ZCFormField.ComponentType.URL) || formField.getComponentType().equals(ZCFormField.ComponentType.IMAGE)
				|| formField.getComponentType().equals(ZCFormField.ComponentType.LOOKUP) || formField.getComponentType().equals(ZCFormField.ComponentType.SIGNATURE) || formField.getComponentType().equals(ZCFormField.ComponentType.FILE_UPLOAD)
				|| formField.getComponentType().equals(ZCFormField.ComponentType.AUDIO) || formField.getComponentType().equals(ZCFormField.ComponentType.VIDEO);
	}

	/**
	 * Accepts the enum itself or an Integer equal to one of three status codes. Because
	 * Integer.equals is used, a Long or String of the same number does not match; it is logged and
	 * returns null, and so does null.
	 */
	public static CPAEnums.RecordStatus getRecordStatusEnumForValue(Object value) {
		if (value instanceof CPAEnums.RecordStatus) {
			return (CPAEnums.RecordStatus) value;
		} else if (Integer.valueOf(CPAEnums.RecordStatus.SUPERIORS_ONLY.getIntValue()).equals(value)) {
			return CPAEnums.RecordStatus.SUPERIORS_ONLY;
		} else if (Integer.valueOf(CPAEnums.RecordStatus.ADMIN_ONLY.getIntValue()).equals(value)) {
			return CPAEnums.RecordStatus.ADMIN_ONLY;
		} else if (Integer.valueOf(CPAEnums.RecordStatus.UNLOCKED.getIntValue()).equals(value)) {
			return CPAEnums.RecordStatus.UNLOCKED;
		}
		LOGGER.log(Level.SEVERE, "Invalid Record Status {0} was given", new Object[] { value });
		return null;
	}

	public static ZCApplication getAppForLookupFieldOfInlineSubForm(Long formCompId) throws Exception {
		// Looks up the referenced component of the given component in Form_Select_Option and
		// returns the application of that referenced field's form. Only the first row is used, and
		// null is returned when no row matches. The dataset is closed by the try-with-resources
		// block.
		Table table = Table.getTable("Form_Select_Option");
		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "REF_FORM_COMPONENT_ID"));
		selQuery.setCriteria(CDACriteria.get(Column.getColumn("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0));
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			if (dataSet.next()) {
				Long refFormCompId = (Long) dataSet.getValue(1);
				return MMB.getFormField(refFormCompId).getForm().getApplication();
			}
			return null;
		}
	}

	/**
	 * True as soon as one component is unique. An empty set yields false.
	 */
	public static boolean hasUniqueFormComponent(Set<Long> formCompIds) throws DataAccessException, MissingMetaObjectException {
		for (Long formCompId : formCompIds) {
			ZCFormField zcFormField = MMB.getFormField(formCompId);
			if (zcFormField.isUnique()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isUniqueResultsOnSortingEnabled() {
		return uniqueResultsOnSortingEnabledScopeIds.contains(UserContextUtil.getAdminZohoSpaceId());
	}

	/**
	 * Fetches record link ids for the given primary keys of the form's table. The keys are split
	 * into batches of DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR, so with a batch size of N, 2N+1 keys
	 * run three queries. The same SelectQuery is reused with its criteria replaced for each batch.
	 * An empty key list runs no query and returns an empty list.
	 */
	public static List<Long> getRecordLinkIds(Long formId, List<Long> pks) throws Exception {
		List<Long> recLinkIds = new ArrayList<>();
		ZCForm form = MMB.getForm(formId);
		Table table = Table.getTable(form.getTableName());
		SelectQuery selQuery = new SelectQueryImpl(table);
		Column recLinkIdCol = Column.getColumn(table.getTableName(), CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
		selQuery.addSelectColumn(recLinkIdCol);
		Column pkColumn = Column.getColumn(form.getTableName(), form.getPKColumnName());
		List<List<Long>> batches = Lists.partition(pks, CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
		for (List<Long> batch : batches) {
			Criteria pkInCriteria = CDACriteria.get(pkColumn, batch.toArray(), 8);
			selQuery.setCriteria(pkInCriteria);
			// Ids are appended in the order each result set returns them. No ordering is put on
			// the query.
			try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
				while (dataSet.next()) {
					Long recLinkId = (Long) dataSet.getValue(recLinkIdCol.getColumnName());
					recLinkIds.add(recLinkId);
				}
			}
		}
		// A size mismatch, such as keys with no matching row, is only logged. The shorter list is
		// still returned.
		if (pks.size() != recLinkIds.size()) {
			LOGGER.log(Level.SEVERE, "[CPAImplUtil] Pk List size : {0} RecordLinkIds List size : {1} ", new Object[] { pks.size(), recLinkIds.size() });
		}
		return recLinkIds;
	}

	/**
	 * Counts the leaves whose operator is a MultiSelectFieldOperator. A node with a criterion is a
	 * leaf; any other node adds the counts of its left and right subtrees, and null counts 0. For
	 * example, (A multiselect AND (B equals OR C multiselect)) gives 1 + (0 + 1) = 2.
	 */
	public static int getMSFieldOperatorCount(FieldCriteria fieldCriteria) {
		if (fieldCriteria == null) {
			return 0;
		} else if (fieldCriteria.getCriterion() != null) {
			return fieldCriteria.getCriterion().getOperator() instanceof MultiSelectFieldOperator ? 1 : 0;
		} else {
			return getMSFieldOperatorCount(fieldCriteria.getLeftCriteria()) + getMSFieldOperatorCount(fieldCriteria.getRightCriteria());
		}
	}

	/**
	 * Applies each relation in path order, and each step's resulting store becomes the input of
	 * the next step. A null path returns the starting store unchanged.
	 */
	public static ZCRecordStore getZCRecordStoreForRelationShipPath(ZCRecordStore zcRecordStore, RelationshipPath relationshipPath) throws DataAccessException, MissingMetaObjectException {
		if (relationshipPath == null) {
			return zcRecordStore;
		}
		for (Relation relation : relationshipPath.getRelations()) {
			zcRecordStore = getZCRecordStoreForRelation(zcRecordStore, relation);
		}
		return zcRecordStore;
	}

	/**
	 * There are four cases, chosen by the current store type and the relation type. Any store that
	 * is not a ZCForm is cast to ZCModule when the target is resolved by field name.
	 */
	public static ZCRecordStore getZCRecordStoreForRelation(ZCRecordStore zcRecordStore, Relation relation) throws DataAccessException, MissingMetaObjectException {
		if (zcRecordStore instanceof ZCForm) {
			if (relation instanceof FormRelation) {
				FormRelation formRelation = (FormRelation) relation;
				ZCForm form;
				// The target form is chosen by priority: explicit child store id first, then the
				// referenced form of the field id, then the field name.
				if (formRelation.getChildRecordStoreId() != null) {
					form = MMB.getForm(formRelation.getChildRecordStoreId());
				} else if (formRelation.getFieldId() != null) {
					form = MMB.getFormField(formRelation.getFieldId()).getRefForm();
				} else {
					String fieldName = formRelation.getFieldName();
					// Child relationship names resolve to the form that owns the child relation
					// field. Other names resolve to the form referenced by the named field.
					if (CPAUtil.isChildRelationShipName(fieldName)) {
						form = ((ZCForm) zcRecordStore).getChildFormRelField(fieldName).getForm();
					} else {
						form = ((ZCForm) zcRecordStore).getFormField(fieldName).getRefForm();
					}
				}
				zcRecordStore = form;
			} else {
				// A non-form relation from a form moves to the module whose id is the parent
				// module id in the named field's link metadata.
				ZCModule module = ZCModulesParser.getModuleMeta(((ZCForm) zcRecordStore).getFormField(relation.getFieldName()).getLinkFieldMeta().getParentModuleId());
				zcRecordStore = module;
			}
		} else {
			if (relation instanceof FormRelation) {
				// From a module, a form relation must carry a child record store id, because no
				// name-based fallback exists in this branch.
				zcRecordStore = MMB.getForm(relation.getChildRecordStoreId());
			} else {
				ZCModule module;
				if (relation.getChildRecordStoreId() != null) {
					module = ZCModulesParser.getModuleMeta(relation.getChildRecordStoreId());
				} else {
					String fieldName = relation.getFieldName();
					if (CPAUtil.isChildRelationShipName(fieldName)) {
						module = ((ZCModule) zcRecordStore).getChildModuleRelField(fieldName).getModule();
					} else {
						module = ((ZCModule) zcRecordStore).getModuleField(fieldName).getModule();
					}
				}
				zcRecordStore = module;
			}
		}
		return zcRecordStore;
	}

	/**
	 * Resolves the form through MMB and returns its field with the given label name.
	 */
	public static ZCFormField getFormField(Long formId, String labelName) throws DataAccessException, MissingMetaObjectException {
		ZCForm zcForm = MMB.getForm(formId);
		return zcForm.getFormField(labelName);
	}

	public static ZCFormField getFormFieldForChildRelationShip(Long parentFormId, String childRelationShipName) throws DataAccessException, MissingMetaObjectException {
		ZCForm form = MMB.getForm(parentFormId);
		return form.getChildFormRelField(childRelationShipName);
	}

	public static ZCModuleField getModuleField(Long moduleId, String moduleFieldName) {
		ZCModule moduleMeta = ZCModulesParser.getModuleMeta(moduleId);
		return moduleMeta.getModuleField(moduleFieldName);
	}

	/**
	 * Follows the driving key's column to the parent column in the table metadata, then turns that
	 * parent column's table name into a module name.
	 */
	public static ZCModule getEnumConstParentModule(ZCModuleField enumConstDrivingKey) throws Exception {
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(enumConstDrivingKey.getModule().getTableName());
		String parentTableName;
		parentTableName = tableDefinition.getColumnDefinitionByName(enumConstDrivingKey.getColumnName()).getParentColumn().getTableName();
		return ZCModulesParser.getModuleMeta(getModuleNameFromTableName(parentTableName));
	}

	/**
	 * The module name is the table name prefixed with an underscore; for example, "Orders" becomes
	 * "_Orders".
	 */
	public static String getModuleNameFromTableName(String tableName) throws Exception {
		return "_" + tableName;
	}

	public static boolean isEitherOfSVRelation(ZCModuleField moduleField) throws Exception {
		return moduleField.getFieldType().isSingleValueRelation() || moduleField.getFieldType().isSingleValueUniqueRelation();
	}

	public static boolean isSingleValueChildRelation(ZCModuleField moduleField) {
		RelationMeta relationMeta = moduleField.getRelationMeta();
		return relationMeta.getChildRelationshipType().equals(RelationMeta.ChildRelationshipType.SINGLE_VALUE_RELATION);
	}

	public static boolean isMultiValueChildRelation(ZCModuleField moduleField) {
		RelationMeta relationMeta = moduleField.getRelationMeta();
		return relationMeta.getChildRelationshipType().equals(RelationMeta.ChildRelationshipType.MULTI_VALUE_RELATION);
	}

	public static ZCModuleField getModuleFieldForChildRelationShip(Long parentModuleId, String childRelationShipName) {
		ZCModule moduleMeta = ZCModulesParser.getModuleMeta(parentModuleId);
		return moduleMeta.getChildModuleRelField(childRelationShipName);
	}

	public static boolean isEitherSingleValueRelation(ZCModuleField moduleField) {
		ModuleFieldType moduleFieldType = moduleField.getFieldType();
		return moduleFieldType.equals(ModuleFieldType.SINGLE_VALUE_RELATION) || moduleFieldType.equals(ModuleFieldType.SINGLE_VALUE_UNIQUE_RELATION);
	}

	/**
	 * Same type check as isEitherSingleValueRelation, and it also requires the relation metadata
	 * to name a related table.
	 */
	public static boolean isEitherSingleValueRelationWithRelTable(ZCModuleField moduleField) {
		ModuleFieldType moduleFieldType = moduleField.getFieldType();
		return (moduleFieldType.equals(ModuleFieldType.SINGLE_VALUE_RELATION) || moduleFieldType.equals(ModuleFieldType.SINGLE_VALUE_UNIQUE_RELATION)) &&
				Objects.nonNull(moduleField.getRelationMeta().getRelatedTable());
	}

	/**
	 * For module fields the result follows isEitherSingleValueRelation. For form fields it is
	 * whether the link-field metadata is single select. Any other ZCField returns false.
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
	 * Module fields are multi-valued when they are multi-value relations or lists.
	 */
	public static boolean isMultiValuedField(ZCModuleField moduleField) {
		ModuleFieldType moduleFieldType = moduleField.getFieldType();
		return moduleFieldType.equals(ModuleFieldType.MULTI_VALUE_RELATION) || moduleFieldType.equals(ModuleFieldType.LIST);
	}

	/**
	 * Resolves the main form and returns the component id of its "Blueprint_Stage" field. For an
	 * inline subform, the parent field's form is used, and its link name must contain
	 * "_BlueprintJob", because substring to index -1 would throw. For example,
	 * "Order_BlueprintJob" gives the main form link name "Order". Forms whose link name has no
	 * "_BlueprintJob" are used as they are.
	 */
	public static Long getFormCompIdSystemConst(ZCFormField formField) throws Exception {
		ZCForm form = formField.getForm();
		if (form.isInlineSubForm()) {
			form = form.getParentFieldForInlineSubForm().getForm();
			String formLinkName = form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));//Main Form Link Name
			form = form.getApplicationMeta().getForm(formLinkName);//Main Form
		} else if (form.getLinkName().contains("_BlueprintJob")) {
			String formLinkName = form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));//Main Form Link Name
			form = form.getApplicationMeta().getForm(formLinkName);//Main Form
		}
		ZCFormField stageField = form.getFormField("Blueprint_Stage");//Stage Field in Main Form
		return stageField.getFormComponentId();
	}

	/**
	 * Uses the same main-form resolution as getFormCompIdSystemConst but returns the main form's
	 * id.
	 */
	public static Long getFormIdSystemConst(ZCFormField formField) throws Exception {
		ZCForm form = formField.getForm();
		if (form.isInlineSubForm()) {
			form = form.getParentFieldForInlineSubForm().getForm();
			String formLinkName = form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));//Main Form Link Name
			form = form.getApplicationMeta().getForm(formLinkName);//Main Form
		} else if (form.getLinkName().contains("_BlueprintJob")) {
			String formLinkName = form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));//Main Form Link Name
			form = form.getApplicationMeta().getForm(formLinkName);//Main Form
		}
		return form.getFormId();
	}

	public static boolean isRecordCursorExpired(String recordCursorEnc) throws Exception {
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
		// Both elapsed values come from the decoded cursor. The first is in milliseconds from the
		// base instant; the second is in minutes from the query identifier time.
		long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
		long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();

		// elapsed time is counted from 2020-01-01 00:00:00 IST
		long queryIdentifierTime = queryIdentifierElapsedTime + 1577817000000L;

		// if queryIdentifier is not valid for 24 hours
		if (queryIdentifierTime + 86400000L < System.currentTimeMillis()) {
			return true;
		}

		// Worked example: an identifier elapsed time of 0 and a cursor elapsed time of 30 minutes
		// give recordCursorTime = 1577817000000 + 1800000. The cursor counts as expired once now
		// exceeds that value by more than 1200000 ms.
		long recordCursorTime = queryIdentifierTime + (recCursorElapsedTimeInMins * 60 * 1000);

		// if RecordCursor is not valid for last 20 minutes
		if (recordCursorTime + 1200000L < System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	/**
	 * Enables the feature for every request of the current admin space, not only the current
	 * thread, since the set is static.
	 */
	public static void enableUniqueResultsOnSorting() {
		uniqueResultsOnSortingEnabledScopeIds.add(UserContextUtil.getAdminZohoSpaceId());
	}

	/**
	 * Removing an id that is not present leaves the set unchanged.
	 */
	public static void disableUniqueResultsOnSorting() {
		uniqueResultsOnSortingEnabledScopeIds.remove(UserContextUtil.getAdminZohoSpaceId());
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
	 * Only FormField inputs are examined; any other ComponentField returns false. A known
	 * component id is looked up directly. Without one, child relationship names return false, and
	 * plain names are resolved on the store reached through the relationship path. A module store
	 * at the end of the path also returns false.
	 */
	public static boolean isMultiUserField(ZCRecordStore zcRecordStore, ComponentField compField) throws DataAccessException, MissingMetaObjectException {
		if (compField instanceof FormField) {
			if (((FormField) compField).getFormCompId() != null) {
				ZCFormField zcFormField = MMB.getFormField(((FormField) compField).getFormCompId());
				return CPAImplUtil.isMultiUserField(zcFormField);
			} else {
				String fieldName = compField.getFieldName();
				if (CPAUtil.isChildRelationShipName(fieldName)) {
					return false;
				} else {
					RelationshipPath relPath = compField.getRelationshipPath();
					if (relPath != null) {
						zcRecordStore = CPAImplUtil.getZCRecordStoreForRelationShipPath(zcRecordStore, relPath);
					}

					if (zcRecordStore instanceof ZCForm) {
						ZCFormField formField = ((ZCForm) zcRecordStore).getFormField(fieldName);
						return CPAImplUtil.isMultiUserField(formField);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Single-select fields count as old selection fields only when their select type is 1.
	 */
	public static boolean isOldSingleSelectField(ZCFormField formField) {
		return formField.isSingleSelectField() && formField.getSelectType() == 1;
	}

	/**
	 * True for inline single selects or old-style single selects of select type 1.
	 */
	public static boolean isSelectionSSField(ZCFormField formField) {
		return formField.isInlineSingleSelct() || isOldSingleSelectField(formField);
	}

	public static boolean isSelectionMSField(ZCFormField formField) {
		return formField.isMultiSelectField() && formField.getSelectType() == 1;
	}

	/**
	 * True for single- or multi-select fields whose select type is 1.
	 */
	public static boolean isSelectionRelatedField(ZCFormField formField) {
		return (formField.isSingleSelectField() || formField.isMultiSelectField()) && formField.getSelectType() == 1;
	}

	public static boolean isLookupMSField(ZCFormField formField) {
		return formField.isMultiSelectField() && formField.isLookupField();
	}

	public static boolean isLookupSSField(ZCFormField formField) {
		return formField.isSingleSelectField() && formField.isLookupField();
	}

	/**
	 * The population flag decides which of the field's two dynamic-lookup attributes is read.
	 */
	public static boolean isDynamicLookupField(ZCFormField formField) {
		if (BusinessUtil.isNewPopulation()) {
			return formField.isDynamicLookupCriteriaField();
		} else {
			return formField.isDynamicLookupField();
		}
	}

	/**
	 * A subform is inline when its referenced form has page id 0.
	 */
	public static boolean isInlineSubForm(ZCFormField formField) throws DataAccessException, MissingMetaObjectException {
		return formField.isSubForm() && formField.getRefForm().getPageId().longValue() == 0L;
	}

	/**
	 * Being the plain negation, this also returns true for fields that are not subforms at all.
	 */
	public static boolean isOuterSubForm(ZCFormField formField) throws DataAccessException, MissingMetaObjectException {
		return !isInlineSubForm(formField);
	}

	public static boolean isRelValuedField(ZCFormField formField) {
		return isMultiUserField(formField) || formField.isRelatedField() || formField.isLinkField();
	}

	/**
	 * Multi-valued means a multi-user field, a multi-select field, or a multi-select link field.
	 */
	public static boolean isMultiValuedField(ZCFormField formField) {
		return isMultiUserField(formField) || formField.isMultiSelectField() || (formField.isLinkField() && formField.getLinkFieldMeta().isMultiSelect());
	}

	public static boolean isSingleValuedField(ZCFormField formField) {
		return isSingleUserField(formField) || formField.isSingleSelectField() || (formField.isLinkField() && formField.getLinkFieldMeta().isSingleSelect());
	}

	/**
	 * Multi-valued, composite and encrypted fields count as non-display.
	 * canUseUnifiedLookupFieldOptionsFlow rejects such display fields.
	 */
	public static boolean isNonDisplayField(ZCFormField formField) {
		return isMultiValuedField(formField) || formField.isCompositeField() || formField.isEncrypted();
	}

	public static boolean isRecordStatus(ZCFormField formField) {
		return formField.getFormComponentEntity().getComponentType().intValue() == 38;
	}

	/**
	 * Codes 5, 6 and 7 are always numeric. A formula (code 15) is numeric only when its expression
	 * type is BIGINT or DOUBLE, so an INTEGER formula returns false here.
	 */
	public static boolean isNumericField(ZCFormField zcFormField) {
		switch (zcFormField.getComponentType().getIntValue()) {
			case 5:
			case 6:
			case 7:
				return true;
			case 15:
				String columnType = getFormulaColumnType(zcFormField);
				return columnType.equals("BIGINT") || columnType.equals("DOUBLE");
			default:
				return false;
		}
	}

	/**
	 * Old single selects are checked first, because their component code may not be among the
	 * listed ones.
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
	 * A formula counts as text only when its expression type is exactly "CHAR". The reversed
	 * equals also makes a null type return false.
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
			default:
				return false;
		}
	}

	public static boolean isFileStorageField(ZCFormField zcFormField) {
		switch (zcFormField.getComponentType().getIntValue()) {
			case 18:
			case 20:
			case 36:
			case 137:
			case 138:
				return true;
			default:
				return false;
		}
	}

	public static boolean isImageField(ZCFormField zcFormField) {
		return zcFormField.getComponentType().getIntValue() == 20;
	}

	/**
	 * True when the field is not a related field and its column is the record link id system
	 * column.
	 */
	public static boolean isRecordLinkIdField(ZCFormField zcFormField) {
		return !zcFormField.isRelatedField() && zcFormField.getColumnName().equals(CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
	}

	public static boolean nonTableField(ZCFormField formField) {
		return formField.isCompositeComponent() || formField.isSectionField() || formField.getComponentType().equals(ZCFormField.ComponentType.PLAIN_TEXT);
	}

	/**
	 * Checks whether the columnDataType stored for the field matches the column data type derived from its component type
	 */
	public static boolean isValidFormComponentType(ZCFormField formField) throws Exception {
		// For a formula (code 15), getColumnDataType rebuilds the enum from this same stored name.
		// That case is therefore true whenever the name is a valid constant, and valueOf throws
		// when it is not.
		return formField.getColumnDataType().equals(getColumnDataType(formField).name());
	}

	/**
	 * For number components (code 5), the display type decides: "NUMBER" or "Simple" gives NUMBER,
	 * "DECIMAL" gives DECIMAL, and any other display type gives DATE.
	 */
	public static CPAEnums.SanitizerFieldType getSanitizerFieldType(ZCFormField formField) {
		switch (formField.getComponentType().getIntValue()) {
			case 1:
				return CPAEnums.SanitizerFieldType.SINGLE_LINE;
			case 4:
				return CPAEnums.SanitizerFieldType.EMAIL;
			case 5:
				String displayType = formField.getFormNumberFieldEntity().getDisplayType();
				if (displayType.equals("NUMBER") || displayType.equals("Simple")) {
					return CPAEnums.SanitizerFieldType.NUMBER;
				}
				if (displayType.equals("DECIMAL")) {
					return CPAEnums.SanitizerFieldType.DECIMAL;
				}
				return CPAEnums.SanitizerFieldType.DATE;
			case 6:
			case 7:
				return CPAEnums.SanitizerFieldType.DECIMAL;
			case 10:
				return CPAEnums.SanitizerFieldType.DATE;
			case 11:
				return CPAEnums.SanitizerFieldType.TIME;
			case 22:
				return CPAEnums.SanitizerFieldType.DATE_TIME;
			case 8:
				return CPAEnums.SanitizerFieldType.PHONE_NUMBER;
			case 24:
				return CPAEnums.SanitizerFieldType.RICH_TEXT;
			case 29:
				return CPAEnums.SanitizerFieldType.INLINE_SINGLE_SELECT;
			case 30:
				return CPAEnums.SanitizerFieldType.USER;
			case 38:
				return CPAEnums.SanitizerFieldType.RECORD_STATUS;
			default:
				return CPAEnums.SanitizerFieldType.OTHER;
		}
	}

	/**
	 * Cases that break rather than return fall to the selection single-select check after the
	 * switch, and then to OTHER. For example, a formula of type "CHAR" or a multi-user field ends
	 * there.
	 */
	public static CPAEnums.FormFieldType getFormFieldType(ZCFormField formField) {
		switch (formField.getComponentType().getIntValue()) {
			case 1:
				return CPAEnums.FormFieldType.SINGLE_LINE;
			case 4:
				return CPAEnums.FormFieldType.EMAIL;
			case 5:
				String displayType = formField.getFormNumberFieldEntity().getDisplayType();
				if (displayType.equals("NUMBER") || displayType.equals("Simple")) {
					return CPAEnums.FormFieldType.NUMBER;
				}
				if (displayType.equals("DECIMAL")) {
					return CPAEnums.FormFieldType.DECIMAL;
				}
				return CPAEnums.FormFieldType.DATE;
			case 6:
			case 7:
				return CPAEnums.FormFieldType.DECIMAL;
			case 10:
				return CPAEnums.FormFieldType.DATE;
			case 22:
				return CPAEnums.FormFieldType.DATE_TIME;
			case 24:
				return CPAEnums.FormFieldType.RICH_TEXT;
			case 15:
				String columnType = getFormulaColumnType(formField);
				// Any of these ten non-text expression types makes the formula
				// FORMULA_FIELD_NON_TEXT.
				if (columnType.equals("INTEGER") || columnType.equals("BIGINT") || columnType.equals("FLOAT") || columnType.equals("DOUBLE") || columnType.equals("BOOLEAN") || columnType.equals("TINYINT")
						|| columnType.equals("DATE") || columnType.equals("TIME") || columnType.equals("DATETIME") || columnType.equals("TIMESTAMP")) {
					return CPAEnums.FormFieldType.FORMULA_FIELD_NON_TEXT;
				}
				break;
			case 30:
				if (isSingleUserField(formField)) {
					return CPAEnums.FormFieldType.SINGLE_USER;
				}
				break;
			case 38:
				return CPAEnums.FormFieldType.RECORD_STATUS;
			default:
				break;
		}
		if (isSelectionSSField(formField)) {
			return CPAEnums.FormFieldType.SELECTION_SINGLE_SELECT;
		}
		return CPAEnums.FormFieldType.OTHER;
	}

	/**
	 * Number components with a display type other than NUMBER, Simple or DECIMAL have no return in
	 * case 5, so control falls into the next case and yields DOUBLE. Unlisted codes default to
	 * CHAR. Formulas use their stored column data type name.
	 */
	public static AppBackupRestoreEnums.ColumnDataType getColumnDataType(ZCFormField formField) throws Exception {
		switch (formField.getComponentType().getIntValue()) {
			case 5:
				String displayType = formField.getFormNumberFieldEntity().getDisplayType();
				if (displayType.equals("NUMBER") || displayType.equals("Simple")) {
					return AppBackupRestoreEnums.ColumnDataType.BIGINT;
				}
				if (displayType.equals("DECIMAL")) {
					return AppBackupRestoreEnums.ColumnDataType.DOUBLE;
				}
			case 6:
			case 7:
				return AppBackupRestoreEnums.ColumnDataType.DOUBLE;
			case 10:
				return AppBackupRestoreEnums.ColumnDataType.DATE;
			case 11:
				return AppBackupRestoreEnums.ColumnDataType.TIME;
			case 22:
				return AppBackupRestoreEnums.ColumnDataType.DATETIME;
			case 31:
			case 26:
				return AppBackupRestoreEnums.ColumnDataType.BIGINT;
			case 9:
				return AppBackupRestoreEnums.ColumnDataType.BOOLEAN;
			case 15:
				return AppBackupRestoreEnums.ColumnDataType.valueOf(formField.getColumnDataType());
			case 38:
				return AppBackupRestoreEnums.ColumnDataType.INTEGER;
			default:
				return AppBackupRestoreEnums.ColumnDataType.CHAR;
		}
	}

	/**
	 * File fields map to VARCHAR. Enums, relations and derived fields map to BIGINT. Lists use
	 * their element column type with the same two mappings. Every other type returns its own name.
	 * The inner switch returns on every branch, so control never falls into the outer default.
	 */
	public static String getColumnDataType(ZCModuleField zcModuleField) {
		ModuleFieldType fieldType = zcModuleField.getFieldType();
		switch (fieldType) {
			case FILE:
				return ModuleFieldType.VARCHAR.name();
			case ENUM:
			case MULTI_VALUE_RELATION:
			case SINGLE_VALUE_RELATION:
			case SINGLE_VALUE_UNIQUE_RELATION:
			case DERIVED:
				return ModuleFieldType.BIGINT.name();
			case LIST:
				ListFieldColumnType listFieldColumnType = zcModuleField.getListFieldMeta().getListFieldColumnType();
				switch (listFieldColumnType) {
					case FILE:
						return ListFieldColumnType.VARCHAR.name();
					case ENUM:
						return ListFieldColumnType.BIGINT.name();
					default:
						return listFieldColumnType.name();

				}
			default:
				return fieldType.name();
		}
	}

	/**
	 * Returns false for a null date, and true when no work week is set or all seven entries are
	 * listed. The passed Calendar is reset to the date, so its time zone decides the weekday.
	 */
	public static boolean isValidWorkWeekDay(ZCFormField formField, Date date, Calendar cal) throws MissingMetaObjectException, DataAccessException {
		if (date == null) {
			return false;
		}
		Form_Date_Field dateField = formField.getFormDateFieldEntity();
		String workWeek = dateField.getWorkWeek();
		if (workWeek != null) {
			List<String> allowedDayOfWeeks = Arrays.asList(workWeek.split(","));
			if (allowedDayOfWeeks.size() == 7) {
				return true;
			}
			cal.setTime(date);
			// Calendar.SUNDAY is 1, so subtracting 1 numbers days from Sunday = 0 to Saturday = 6.
			// For example, with workWeek "1,2,3,4,5" a Saturday gives "6", which is not listed, so
			// the result is false. Entries are compared as exact strings with no trimming.
			int actualDayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (!allowedDayOfWeeks.contains(Integer.toString(actualDayOfWeek))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only the hour before the first ':' of each bound is used, so "09:30" counts as 9. A missing
	 * bound copies the other one, which narrows the window to a single hour, and the case is
	 * logged.
	 */
	public static boolean isValidWorkHour(ZCFormField formField, Date date, Calendar cal) throws MissingMetaObjectException, DataAccessException {
		Integer startHour = 00, endHour = 00;
		if (date == null) {
			return false;
		}
		Form_Date_Field dateField = formField.getFormDateFieldEntity();
		if (dateField.getWhstart() == null && dateField.getWhend() == null) {
			return true;
		} else if (dateField.getWhstart() == null) {
			endHour = Integer.parseInt(dateField.getWhend().split(":")[0]);
			startHour = endHour;
			LOGGER.log(Level.SEVERE, "Corruption in Date Time Field's Start Hour, Form Component Id : {0}", new Object[] { formField.getFormComponentId() });
		} else if (dateField.getWhend() == null) {
			startHour = Integer.parseInt(dateField.getWhstart().split(":")[0]);
			endHour = startHour;
			LOGGER.log(Level.SEVERE, "Corruption in Date Time Field's End Hour, Form Component Id : {0}", new Object[] { formField.getFormComponentId() });
		} else {
			startHour = Integer.parseInt(dateField.getWhstart().split(":")[0]);
			endHour = Integer.parseInt(dateField.getWhend().split(":")[0]);
		}
		// The passed Calendar is overwritten with the date, and its time zone decides the hour.
		cal.setTime(date);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);

		// With start "09:00" and end "17:00", 16:59:59 and 17:00:00 pass, while 17:00:01 and 08:59
		// fail; milliseconds are not read. When start is greater than end, no hour meets both
		// bounds and the result is false.
		if (hour >= startHour && hour <= endHour) {
			if (endHour == hour) {
				return min <= 0 && sec <= 0;
			}
			return true;
		}
		return false;
	}

	public static boolean isDateField(ZCFormField zcFormField) {
		return zcFormField.getComponentType().equals(ZCFormField.ComponentType.DATE);
	}

	public static boolean isDateTimeField(ZCFormField zcFormField) {
		ZCFormField.ComponentType componentType = zcFormField.getComponentType();
		// Formula fields count as date-time when their expression type is "DATETIME". Otherwise
		// only the DATE_TIME component type does.
		if (componentType.equals(ZCFormField.ComponentType.SCRIPT)) {
			return getFormulaColumnType(zcFormField).equals("DATETIME");
		}
		return componentType.equals(ZCFormField.ComponentType.DATE_TIME);
	}

	public static boolean isTimeField(ZCFormField zcFormField) {
		return zcFormField.getFormComponentEntity().getComponentType().intValue() == 11;
	}

	/**
	 * A lookup field is judged by the field it references, not by its own type. The same applies
	 * in the two methods below.
	 */
	public static boolean isConclusiveDateField(ZCFormField zcFormField) throws DataAccessException, MissingMetaObjectException {
		if (zcFormField.isLookupField()) {
			zcFormField = zcFormField.getRefFormField();
		}
		return isDateField(zcFormField);
	}

	public static boolean isConclusiveDateTimeField(ZCFormField zcFormField) throws DataAccessException, MissingMetaObjectException {
		if (zcFormField.isLookupField()) {
			zcFormField = zcFormField.getRefFormField();
		}
		return isDateTimeField(zcFormField);
	}

	public static boolean isConclusiveTimeField(ZCFormField zcFormField) throws DataAccessException, MissingMetaObjectException {
		if (zcFormField.isLookupField()) {
			zcFormField = zcFormField.getRefFormField();
		}
		return isTimeField(zcFormField);
	}

	/**
	 * The population flag selects which entity supplies the formula's expression data type.
	 */
	private static String getFormulaColumnType(ZCFormField zcFormField) {
		if (BusinessUtil.isNewPopulation()) {
			return zcFormField.getFormScriptWorkflowEntity().getExpDatatype();
		} else {
			return zcFormField.getFormScriptFieldEntity().getExpDatatype();
		}
	}

	public static boolean isNumericField(ZCModuleField zcModuleField) {
		switch (zcModuleField.getFieldType()) {
			case BIGINT:
			case INTEGER:
			case DOUBLE:
				return true;
			default:
				return false;
		}
	}

	public static boolean isDateField(ZCModuleField zcModuleField) {
		return zcModuleField.getFieldType().equals(ModuleFieldType.DATE);
	}

	public static boolean isDateTimeField(ZCModuleField zcModuleField) {
		return zcModuleField.getFieldType().equals(ModuleFieldType.DATETIME);
	}

	/**
	 * Collects the component ids of all composite fields of the form. Duplicates collapse, because
	 * a set is used.
	 */
	public static Set<Long> compositeFields(ZCForm form) throws DataAccessException, MissingMetaObjectException {
		Set<Long> compFields = new HashSet<>();
		for (ZCFormField formField : form.getAllCompositeFields()) {
			compFields.add(formField.getFormComponentId());
		}
		return compFields;
	}

	/**
	 * Only the form's multi-select fields are considered, and those that are inline subforms are
	 * kept.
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
	 * The plain text is token + "_" + current millis + "_" + a random long, which may be negative,
	 * for example "T_1000_-42". getRecordSetIdentifierInfo splits on "_" and reads only the first
	 * two parts, so the access token's string form must have no underscore.
	 */
	public static String getRecordSetIdentifier(AccessToken accessToken) throws Exception {
		String identifier = accessToken + "_" + System.currentTimeMillis() + "_" + new SecureRandom().nextLong();
		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.PROGRESSIVE_FETCH, identifier, 1);
	}

	public static Object[] getRecordSetIdentifierInfo(String recordSetIdentifier) throws Exception {
		// A decryption failure passes up unchanged. Only split and parse errors are wrapped as
		// DataValidationException, and that message includes the decrypted text.
		String decryptedRecordSetIdentifier = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.PROGRESSIVE_FETCH, recordSetIdentifier, 1);
		try {
			String[] tokens = decryptedRecordSetIdentifier.split("_");
			AccessToken accessToken = AccessToken.fromString(tokens[0]);
			long time = Long.parseLong(tokens[1]);
			// Returns {AccessToken, Long time}; the random part is ignored.
			return new Object[] { accessToken, time };
		} catch (Exception e) {
			throw new DataValidationException("RecordSetIdentifier is in invalid format: " + decryptedRecordSetIdentifier, e);
		}
	}

	public static String getBatchIdentifier(int batchNum) throws Exception {
		// For example, batch 3 becomes "<millis>_3" before encryption.
		String identifier = System.currentTimeMillis() + "_" + batchNum;
		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.PROGRESSIVE_FETCH, identifier, 1);
	}

	/**
	 * Returns {Long time, Integer batch number}. Malformed decrypted text becomes a
	 * DataValidationException.
	 */
	public static Object[] getBatchIdentifierInfo(String batchIdentifier) throws Exception {
		String decryptedBatchIdentifier = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.PROGRESSIVE_FETCH, batchIdentifier, 1);
		try {
			String[] tokens = decryptedBatchIdentifier.split("_");
			long time = Long.parseLong(tokens[0]);
			int batchNumber = Integer.parseInt(tokens[1]);
			return new Object[] { time, batchNumber };
		} catch (Exception e) {
			throw new DataValidationException("BatchIdentifier is in invalid format: " + decryptedBatchIdentifier, e);
		}
	}

	/**
	 * Composite components are excluded first. Formulas qualify only with the DOUBLE, BIGINT,
	 * DATETIME or TIME expression types. User and link fields qualify only when single-select.
	 */
	public static boolean supportsUKConstraint(ZCFormField zcFormField) {
		if (zcFormField.isCompositeComponent()) {
			return false;
		}
		ZCFormField.ComponentType componentType = zcFormField.getComponentType();
		switch (componentType) {
			case SCRIPT:
				String formulaColumnType = getFormulaColumnType(zcFormField);
				switch (formulaColumnType) {
					case "DOUBLE":
					case "BIGINT":
					case "DATETIME":
					case "TIME":
						return true;
					default:
						return false;
				}
			case SYSTEM_LOOKUP:
				if (isSingleUserField(zcFormField)) {
					return true;
				}
				return false;
			case LINK_FIELD:
				if (zcFormField.getLinkFieldMeta().isSingleSelect()) {
					return true;
				}
				return false;
			case AUTO_NUMBER:
			case CURRENCY:
			case DATE:
			case DATE_TIME:
			case DECIMAL:
			case EMAIL_ADDRESS:
			case INLINE_SINGLE_SELECT:
			case NUMBER:
			case PERCENTAGE:
			case PHONE_NUMBER:
			case TIME:
			case TEXT:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Follows the same rules as supportsUKConstraint, with BOOLEAN formulas and the NAME, ADDRESS
	 * and CHECK_BOX component types also allowed.
	 */
	public static boolean supportsIndex(ZCFormField zcFormField) {
		if (zcFormField.isCompositeComponent()) {
			return false;
		}
		ZCFormField.ComponentType componentType = zcFormField.getComponentType();
		switch (componentType) {
			case SCRIPT:
				String formulaColumnType = getFormulaColumnType(zcFormField);
				switch (formulaColumnType) {
					case "DOUBLE":
					case "BIGINT":
					case "DATETIME":
					case "TIME":
					case "BOOLEAN":
						return true;
					default:
						return false;
				}
			case SYSTEM_LOOKUP:
				if (isSingleUserField(zcFormField)) {
					return true;
				}
				return false;
			case LINK_FIELD:
				if (zcFormField.getLinkFieldMeta().isSingleSelect()) {
					return true;
				}
				return false;
			case AUTO_NUMBER:
			case CURRENCY:
			case DATE:
			case DATE_TIME:
			case DECIMAL:
			case EMAIL_ADDRESS:
			case INLINE_SINGLE_SELECT:
			case NUMBER:
			case PERCENTAGE:
			case PHONE_NUMBER:
			case TIME:
			case TEXT:
			case NAME:
			case ADDRESS:
			case CHECK_BOX:
				return true;
			default:
				return false;
		}
	}

	public static boolean supportsTextIndex(ZCFormField zcFormField) {
		if (zcFormField.isCompositeComponent()) {
			return false;
		}
		ZCFormField.ComponentType componentType = zcFormField.getComponentType();
		switch (componentType) {
			case SCRIPT:
				// A formula of type "CHAR" has no return here, so it falls into the URL and
				// text-area case and returns true.
				if (!"CHAR".equals(getFormulaColumnType(zcFormField))) {
					return false;
				}
			case URL:
			case TEXT_AREA:
			case RICH_TEXT_AREA:
				return true;
			default:
				return false;
		}
	}

	/**
	 * True for non-composite fields that have a backing column name.
	 */
	public static boolean supportsNotNullConstraint(ZCFormField zcFormField) {
		return !zcFormField.isCompositeComponent() && zcFormField.getColumnName() != null;
	}

	public static String getScopeIdFromOwnerInfo(String ownerInfo) throws Exception {
		String scopeId;
		// A string made only of digits is taken as the scope id directly. The regex needs at least
		// one digit, so an empty string goes to the screen-name lookup.
		if (ownerInfo.matches("^[0-9]+$")) {
			scopeId = ownerInfo;
		} else {
			// A name with no matching public user raises DataValidationException. A match yields
			// the user's zuid as a string.
			ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByScreenName(ownerInfo);
			if (zcUser == null) {
				throw new DataValidationException("Invalid owner name provided");
			}
			scopeId = (zcUser.getZuid().toString());
		}
		return scopeId;
	}
}
