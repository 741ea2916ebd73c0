/*
 * Static helpers for the record-access layer. They classify form and module fields by component
 * type, formula result type, select type and relation kind, and map them to sanitizer, field-type
 * and column-type enums. Other helpers resolve metadata through the shared MMB and the module
 * parser, walk relationship paths from one record store to the next, and run small lookups, such
 * as record link ids by primary key in batches. A further group encrypts and decodes record-set
 * and batch identifiers, and judges record cursor expiry by elapsed time. Shared state is a
 * per-scope flag set for unique sort results, a per-thread value holder, and MMB, which the static
 * block sets at class load; if that fails, the class cannot load.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.assist.AccessToken;
import java.security.SecureRandom;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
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
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.sanitizer.DataSanitizerImpl;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.internal.FormJoinLinkField;
import com.zoho.creator.cpa.field.internal.FormJoinRelatedField;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.field.internal.ModuleJoinRelationField;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.cursor.RecordCursorTokenizer;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.proxy.QueryManagerInvocationHandler;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleCompValueInstances;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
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
import com.zoho.creator.pricing.util.FeatureUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public class CPAImplUtil {

	private static final Logger LOGGER = Logger.getLogger(CPAImplUtil.class.getName());

	/**
	 * Read once when the class loads, so a property change after that is not seen here.
	 */
	public static final boolean IS_ONPREMISE = PropertiesUtil.ZCProperties.isOnPremiseVersion();

	/**
	 * A new formatter per call.
	 */
	public static RecordSetDataFormatter getDefaultRecordSetDataFormatter() {
		return new SimpleDataFormatter();
	}

	/**
	 * A new moderator per call, with the default data sanitizer.
	 */
	public static WriteModerator getDefaultWriteModerator() {
		return new WriteModerator(new DataSanitizerImpl());
	}
	private static final Set<Long> FIELD_COMPUTATION_DISABLED_SCOPE_IDS = new HashSet<>();
	/**
	 * Scope ids for which sorted results must be unique. Callers check and change it through the
	 * current super admin space id. It is wrapped in a synchronized set because enable and disable
	 * calls may come from any thread, and it starts with one scope id already enabled.
	 */
	private static Set<Long> uniqueResultsOnSortingEnabledScopeIds = Collections.synchronizedSet(new HashSet<>(Arrays.asList(645109865L)));

	/**
	 * Assigned only in the static block at the end of the class. Every metadata lookup here goes
	 * through it, so the class cannot load without it.
	 */
	public static final MetaManagerBean MMB;
	
	/**
	 * Each thread gets its own holder, created lazily by the initialValue set in the static block.
	 * Values stored by one thread are not seen by another.
	 */
	public static ThreadLocal<ModuleCompValueInstances> moduleCompValueInstances;
	
	/**
	 * Trims before checking, so surrounding spaces are accepted, and null is never valid. A blank
	 * or all-space input is valid only while the feature flag checked below is off. Any other
	 * input must match the whole email pattern.
	 */
	public static boolean isValidEmail(String email) {
		if(email != null) {
			email = email.trim();
			if(email.isEmpty()) {
				return !FeatureUtil.isFeatureEnabled(561);
			}
			return CPAConstants.EMAIL_PATTERN.matcher(email).matches();
		}
		return false;
	}
	
	/**
	 * Looks up the user's display text for the chosen template through the account users service.
	 * A null template falls back to the user name, and a template with no case yields no value. It
	 * never returns null, because a missing value becomes an empty string.
	 */
	public static String getSystemLookupDisplayValue(Long userId,FieldEnums.SystemLookUpTemplate template) throws Exception{
		String val = null;
		if(template != null) {
			switch (template) {
				case USERNAME:
					val = ZCAccountUsers.getInstance().getUserName(userId);
					break;
				
				case NAME:
					val = ZCAccountUsers.getInstance().getName(userId);
					break;
				
				case EMAILID:
					val = ZCAccountUsers.getInstance().getEmailId(userId);
					break;
					
				case MOBILENUMBER:
					val = ZCAccountUsers.getInstance().getMobileNumber(userId);
					break;
				
				case FIRSTNAME:
					// The name pair holds the first name at index 0 and the last name at index 1,
					// as the three name cases read it. A null pair leaves the result empty.
					String[] name = ZCAccountUsers.getInstance().getFirstAndLastName(userId);
					if(name != null) {
						val = name[0];
					}
					break;
				
				case LASTNAME:
					name = ZCAccountUsers.getInstance().getFirstAndLastName(userId);
					if(name != null) {
						val = name[1];
					}
					break;
				
				case LASTNAME_FIRSTNAME:
					name = ZCAccountUsers.getInstance().getFirstAndLastName(userId);
					if(name != null) {
						// Missing parts become empty strings, so a user with only a last name
						// yields that last name followed by a single space.
						val = CPAUtil.concatenate(StringUtils.defaultString(name[1]) , " " , StringUtils.defaultString(name[0]));
					}
					break;
				
				default:
					break;
			}
		}
		else {
			val = ZCAccountUsers.getInstance().getUserName(userId);
		}
		
		return val == null ? "" : val;
	}
	
	/**
	 * Returns the first selection-field option in array order, or null when none is present. The
	 * array itself must not be null; a null element is passed over because instanceof is false for
	 * it.
	 */
	public static PersistenceOption getSelectionFieldPersistOption(PersistenceOption[] options) {
		for(PersistenceOption option : options) {
			if(option instanceof PersistenceOption.SelectionFieldOption) {
				return option;
			}
		}
		return null;
	}
	
	/**
	 * @param phaseNumber - starting with 1; uses the web limits
	 */
	public static int getLtdOptionsLimitToFetch(int phaseNumber) throws LimitationException {
		return getLtdOptionsLimitToFetch(CPAEnums.LimitedOptionsPhaseLimit.WEB, phaseNumber);
	}

	/**
	 * Matches on label name only, so any field whose label equals the record type system field's
	 * label counts.
	 */
	public static boolean isRecordTypeField(ZCFormField zcFormField) {
		return CPAEnums.SystemField.RECORD_TYPE.getLabelName().equals(zcFormField.getLabelName());
	}

	/**
	 * Encrypted under the progressive-fetch service key so the identifier can be handed out and
	 * later decoded by getRecordSetIdentifierInfo. The random part keeps two identifiers made for
	 * the same token in the same millisecond distinct.
	 */
	public static String getRecordSetIdentifier(AccessToken accessToken) throws Exception {
		// "<token>_<millis>_<random long>"; getRecordSetIdentifierInfo reads the tokens in this order
		String identifier = accessToken + "_" + System.currentTimeMillis() + "_" + new SecureRandom().nextLong();
		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.PROGRESSIVE_FETCH, identifier, 1);
	}

	/**
	 * Decryption runs outside the try, so its failures propagate unchanged; only a missing or
	 * non-numeric token becomes a DataValidationException. Returns the access token and the issue
	 * time in millis, and ignores the random part.
	 */
	public static Object[] getRecordSetIdentifierInfo(String recordSetIdentifier) throws Exception {
		String decryptedRecordSetIdentifier = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.PROGRESSIVE_FETCH, recordSetIdentifier, 1);
		try {
			String[] tokens = decryptedRecordSetIdentifier.split("_");
			AccessToken accessToken = AccessToken.fromString(tokens[0]);
			long time = Long.parseLong(tokens[1]);
			return new Object[] { accessToken, time };
		} catch (Exception e) {
			throw new DataValidationException("RecordSetIdentifier is in invalid format: " + decryptedRecordSetIdentifier, e);
		}
	}

	/**
	 * Uses the same service key as record-set identifiers. The time part records when the batch
	 * identifier was issued.
	 */
	public static String getBatchIdentifier(int batchNum) throws Exception {
		// "<millis>_<batchNum>"; getBatchIdentifierInfo reads the tokens in this order
		String identifier = System.currentTimeMillis() + "_" + batchNum;
		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.PROGRESSIVE_FETCH, identifier, 1);
	}

	/**
	 * Returns the issue time in millis and the batch number. For a decrypted value of the form
	 * time_3, the result is that time and 3; a decrypt failure propagates as it is, while a bad
	 * token is wrapped.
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
	 * Phase 1 gets the first-phase limit and phase 2 the next-phase limit of the given limit set.
	 * Phase 0, 3 or any other number throws, so callers must count phases from 1.
	 */
	public static int getLtdOptionsLimitToFetch(CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit,int phaseNumber) throws LimitationException {
		switch(phaseNumber) {
			case 1:
				return ltdOptionsPhaseLimit.getFirstPhaseLimit();
			case 2:
				return ltdOptionsPhaseLimit.getNextPhaseLimit();
			default:
				throw new LimitationException("Limited options fetch unknown phase number : "+phaseNumber);
		}
	}
	
	/**
	 * Decides from the lookup's display fields alone. Too many display fields, or any display
	 * field that isNonAllowedDisplayComponent rejects, means the options path cannot be used. A
	 * field that is not a lookup is an error rather than false.
	 */
	public static boolean canUseLookupFieldOptions(Long formCompId) throws Exception {
		ZCFormField formField = (ZCFormField)MMB.getFormField(formCompId);
		if(formField.isLookupField()) {
			List<Form_Select_Fields> dispFields = formField.getCombinedLookupComponents();
			// The count limit is checked before any display field is loaded through MMB.
			if(dispFields.size() > CPAConstants.MAX_NO_OF_DISPLAY_FIELDS) {
				return false;
			}
			for(Form_Select_Fields formSelectField : dispFields) {
				Long displayCompId = formSelectField.getFormComponentId();
				if(isNonAllowedDisplayComponent((ZCFormField)MMB.getFormField(displayCompId))) {
					return false;
				}
			}
			return true;
		}
		else {
			throw new LimitationException("Only Lookup Single Select/Multi Select Fields are allowed under CPA's LookupFieldOptions. Given FormComp ID :"+formCompId);//No I18N
		}
	}

	/**
	 * Lookup, user, AR and array fields are disallowed whatever their component type. Otherwise
	 * the type decides: date-time, rich text and multiline text are disallowed, formulas only when
	 * their result type is TEXT, and barcodes only when text-typed. Every other type is allowed.
	 */
	public static boolean isNonAllowedDisplayComponent(ZCFormField formField) throws DataValidationException {
		if(formField.isLookupField() || formField.isSystemLookupField() || ZCFormFieldWrapper.getInstance(formField).isARField() || ZCFormFieldUtil.isArrayField(formField)) {
			return true;
		}
		switch(formField.getComponentType()) {
			case DATE_TIME:
			case RICH_TEXT_AREA:
			case TEXT_AREA:
				return true;
			case SCRIPT:
				return FieldEnums.FormulaExpressionType.TEXT.equals(getFormulaExpressionType(formField));
			case BARCODE:
				return ZCFormFieldUtil.isTextTypeBarcodeField(formField);
		}
		return false;
	}
	
	/**
	 * Checks run in order. A non-lookup field throws, then a referenced form of more than 500000
	 * records with a search applied returns false before any display field is read.
	 * Search-restricted display fields fail only when searching, restricted or non-display ones
	 * always fail, and not-preferred ones are only logged. With 600000 records the result is false
	 * when searching and depends on the display fields when not.
	 */
	public static boolean canUseUnifiedLookupFieldOptionsFlow(Long formCompId, boolean isSearchApplied) throws Exception {
		ZCFormField formField = (ZCFormField)MMB.getFormField(formCompId);
		if(!formField.isLookupField()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN,
					ErrorCodeUtil.constructErrorInfo("formCompId", formCompId),"LookupFieldParams","Single/ Multi Select Lookup");	//No I18N
		}

		if (StatisticsManager.getInstance().getRecordCount(formField.getRefFormID()) > 500000L
				&& isSearchApplied) {
			return false;
		}

		boolean canUseUnifiedFlow = true;
		List<Form_Select_Fields> displayFields = formField.getCombinedLookupComponents();
		for (Form_Select_Fields formSelectField : displayFields) {
			Long displayCompId = formSelectField.getFormComponentId();
			ZCFormField displayField = (ZCFormField) MMB.getFormField(displayCompId);

			if (isSearchApplied && isSearchRestrictedDisplayField(displayField)) {
				return false;
			}
			
			if (isRestrictedDisplayField(displayField) || isNonDisplayField(displayField)) {
				return false;
			}

			// Logged at severe level so such fields show up, but they still pass.
			if (isNotPreferredDisplayField(displayField)) {
				LOGGER.log(Level.SEVERE, "CPAFieldOptions Unexpected display component received for FormCompID : {0}, DisplayCompId: {1}, CompType: {2}", new Object[] {formCompId, displayCompId, displayField.getComponentType()});
			}
		}

		return canUseUnifiedFlow;
	}

	/**
	 * User fields and date-time fields do not block the unified flow in plain listing, but they do
	 * once a search is applied.
	 */
	public static boolean isSearchRestrictedDisplayField(ZCFormField formField) {
		return (formField.isSystemLookupField() || formField.getComponentType().equals(ZCDBFormField.ComponentType.DATE_TIME));
	}

	/**
	 * The assignment inside the condition reads the component type once. Because || stops at the
	 * first true, that assignment and every later check run only for non-lookup fields.
	 */
	public static boolean isRestrictedDisplayField(ZCFormField formField) throws DataValidationException {
		ZCDBFormField.ComponentType componentType;
		return (formField.isLookupField()
				|| ((componentType = formField.getComponentType()).equals(ZCDBFormField.ComponentType.CHECK_BOX))
				|| componentType.equals(ZCDBFormField.ComponentType.TEXT_AREA)
				|| (componentType.equals(ZCDBFormField.ComponentType.SCRIPT)
						&& FieldEnums.FormulaExpressionType.TEXT.equals(getFormulaExpressionType(formField)))
				|| (ZCFormFieldUtil.isTextTypeBarcodeField(formField)));
	}

	/**
	 * Consulted only for logging in canUseUnifiedLookupFieldOptionsFlow. Formulas count here only
	 * when their result type is CHAR.
	 */
	private static boolean isNotPreferredDisplayField(ZCFormField formField) throws DataValidationException {
		switch (formField.getComponentType()) {
			case RICH_TEXT_AREA:
			case URL:
			case IMAGE:
			case SIGNATURE:
			case FILE_UPLOAD:
			case AUDIO:
			case VIDEO:
			case LOOKUP:
				return true;
			case SCRIPT:
				return FieldEnums.FormulaExpressionType.CHAR.equals(getFormulaExpressionType(formField));
		}
		return false;
	}
	
	/**
	 * Accepts either the enum itself or an Integer equal to one of the three status int values. A
	 * Long or String with the same number does not match, since Integer.equals needs an Integer.
	 * Anything else is logged and null is returned, so callers must handle null.
	 */
	public static CPAEnums.RecordStatus getRecordStatusEnumForValue(Object value) {
		if(value instanceof CPAEnums.RecordStatus) {
			return (CPAEnums.RecordStatus)value;
		}
		if(Integer.valueOf(CPAEnums.RecordStatus.SUPERIORS_ONLY.getIntValue()).equals(value)) {
			return CPAEnums.RecordStatus.SUPERIORS_ONLY;
		}
		else if(Integer.valueOf(CPAEnums.RecordStatus.ADMIN_ONLY.getIntValue()).equals(value)) {
			return CPAEnums.RecordStatus.ADMIN_ONLY;
		}
		else if(Integer.valueOf(CPAEnums.RecordStatus.UNLOCKED.getIntValue()).equals(value)) {
			return CPAEnums.RecordStatus.UNLOCKED;
		}
		LOGGER.log(Level.SEVERE, "Invalid Record Status {0} was given", new Object[] {value}); //No I18N
		return null;
	}
	
	/**
	 * Reads the referenced component id for this component from the select option table, taking
	 * only the first row, and resolves it to its owning application. Returns null when no row
	 * exists; try-with-resources closes the data set either way.
	 */
	public static ZCApplication getAppForLookupFieldOfInlineSubForm(Long formCompId) throws Exception {
		Table table = Table.getTable("Form_Select_Option");
		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "REF_FORM_COMPONENT_ID"));
		selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0));
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			if(!dataSet.next()) {
				return null;
			}
			Long refFormCompId = (Long)dataSet.getValue(1);
			return MMB.getFormField(refFormCompId).getForm().getApplication();			
		}
	}
	
	/**
	 * True as soon as one id refers to a unique field; an empty set gives false. Each id is loaded
	 * through MMB, so an unknown id throws before later ids are checked.
	 */
	public static boolean hasUniqueFormComponent(Set<Long> formCompIds) throws DataAccessException, MissingMetaObjectException {
		for(Long formCompId : formCompIds) {
			ZCFormField zcFormField = (ZCFormField)MMB.getFormField(formCompId);
			if(zcFormField.isUnique()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Keyed by the current super admin space id, so the setting applies to every user under that
	 * scope.
	 */
	public static boolean isUniqueResultsOnSortingEnabled() {
		return uniqueResultsOnSortingEnabledScopeIds.contains(UserContextUtil.getSuperAdminZohoSpaceId());
	}
	
	/**
	 * Loads primary key and record link id for the given keys in IN batches sized by the constant.
	 * One query is reused, with its criteria replaced per batch, and link ids are returned in
	 * input key order. Keys with no row are skipped with a warning, so the result can be shorter;
	 * a repeated key yields its link id twice. For keys 5, 7 and 9 with no row for 7, the result
	 * holds two ids.
	 */
	public static List<Long> getRecordLinkIds(Long formId, List<Long> pks) throws Exception {
		ZCForm form = (ZCForm)MMB.getForm(formId);
		Table table = Table.getTable(form.getTableName());
		SelectQuery selQuery = new SelectQueryImpl(table);
		Column pkColumn = Column.getColumn(form.getTableName(), form.getPKColumnName());
		Column recLinkIdCol = Column.getColumn(table.getTableName(), CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
		selQuery.addSelectColumn(pkColumn);
		selQuery.addSelectColumn(recLinkIdCol);
		HashMap<Long, Long> pkVsRecLinkIds = new HashMap<>(); //PK : RecordLinkId
		Criteria pkInCriteria;
		ZCDataSet dataSet;
		// Lists.partition gives consecutive sublist views. If the batch size were 1000, 2500 keys
		// would run three queries of 1000, 1000 and 500 keys.
		List<List<Long>> batches = Lists.partition(pks, CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
		for (List<Long> batch : batches) {
			pkInCriteria = ZCCriteria.get(pkColumn, batch.toArray(), 8);
			selQuery.setCriteria(pkInCriteria);
			try(ZCDataSet dataSet1 = CPADataAccess.getZCDataSet(selQuery);){
				dataSet = dataSet1;
				while(dataSet.next()) {
					Long pkValue = (Long)dataSet.getValue(pkColumn.getColumnName());
					Long recLinkId = (Long)dataSet.getValue(recLinkIdCol.getColumnName());
				
					pkVsRecLinkIds.put(pkValue, recLinkId);
				}
			}
		}
		// Adding rec link ids in same order as the parent pks
		List<Long> recLinkIds = new ArrayList<>(pks.size());
		// Rebuilt in input key order because rows from a query without ordering come back in no
		// guaranteed order.
		for (Long pk : pks) {
			Long recLinkId = pkVsRecLinkIds.get(pk);
			if (recLinkId != null) {
				recLinkIds.add(recLinkId);
			} else {
				LOGGER.log(Level.WARNING, "[CPAImplUtil] No RecordLinkId found for PK: {0}", pk);
			}
		}

		if (pks.size() != recLinkIds.size()) {
			LOGGER.log(Level.SEVERE, "[CPAImplUtil] Pk List size : {0} RecordLinkIds List size : {1} ", new Object[] {pks.size(), recLinkIds.size()});
		}
		return recLinkIds;
	}
	
	/**
	 * Follows each relation of the path in turn, passing the store found for one relation into the
	 * next. A null path, or a path with no relations, returns the starting store unchanged.
	 */
	public static ZCRecordStore getZCRecordStoreForRelationShipPath(ZCRecordStore zcRecordStore,
			RelationshipPath relationshipPath) throws DataAccessException, MissingMetaObjectException {
		if (relationshipPath == null) {
			return zcRecordStore;
		}
		for (Relation relation : relationshipPath.getRelations()) {
			zcRecordStore = getZCRecordStoreForRelation(zcRecordStore,relation);
		}
		return zcRecordStore;
	}

	/**
	 * Resolves one hop. From a form, a form relation goes to the child id when given, else to the
	 * child-relation field's form for a child relationship name, else to the named field's
	 * referenced form; any other relation goes to the named field's parent module. From a module,
	 * a form relation goes straight to the child id, and a module relation resolves through the
	 * module's fields in the same order.
	 */
	public static ZCRecordStore getZCRecordStoreForRelation(ZCRecordStore zcRecordStore, Relation relation)
			throws DataAccessException, MissingMetaObjectException {
		if (zcRecordStore instanceof ZCForm) {
			if (relation instanceof FormRelation) {
				FormRelation formRelation = (FormRelation) relation;
				ZCForm form;
				if (formRelation.getChildRecordStoreId() != null) {
					form = (ZCForm) MMB.getForm(formRelation.getChildRecordStoreId());
				} else {
					String fieldName = formRelation.getFieldName();
					if (CPAUtil.isChildRelationShipName(fieldName)) {
						form = ((ZCForm) zcRecordStore).getChildFormRelField(fieldName).getForm();
					} else {
						form = ((ZCForm) zcRecordStore).getFormField(fieldName).getRefForm();
					}
				}
				return form;
			} else {
				return ZCModulesParser.getModuleMeta(
						((ZCForm) zcRecordStore).getFormField(relation.getFieldName()).getParentModuleId());
			}
		} else {
			if (relation instanceof FormRelation) {
				// Here the child record store id is required, since nothing else is used to find
				// the form.
				return MMB.getForm(relation.getChildRecordStoreId());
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

				return module;
			}
		}
	}

	public static ZCFormField getFormField(Long formId, String labelName)
			throws DataAccessException, MissingMetaObjectException {
		ZCForm zcForm = (ZCForm) MMB.getForm(formId);
		return zcForm.getFormField(labelName);
	}

	/**
	 * Finds the main field by label and then its sub field, so both names are label names.
	 */
	public static ZCFormField getFormField(ZCForm zcForm, String mainFieldName, String subFieldName)
			throws DataAccessException, MissingMetaObjectException, DataValidationException {
		ZCFormField mainField = zcForm.getFormField(mainFieldName);
		return getCompositeComponent(mainField, subFieldName);
	}

	/**
	 * Sub fields come from the main field's group map keyed by label name. A non-composite main
	 * field or an unknown sub field label throws DataValidationException.
	 */
	public static ZCFormField getCompositeComponent(ZCFormField mainField, String subFieldName)
			throws DataAccessException, MissingMetaObjectException, DataValidationException {
		if (!isCompositeField(mainField)) {
			throw new DataValidationException("Given field is not a Composite Field");
		}

		if (!mainField.getGroupFieldsByLabelName().containsKey(subFieldName)) {
			throw new DataValidationException("Given field is not a Composite Component");
		}
		return (ZCFormField) mainField.getGroupFieldsByLabelName().get(subFieldName);
	}

	public static ZCFormField getFormFieldForChildRelationShip(Long parentFormId, String childRelationShipName)
			throws DataAccessException, MissingMetaObjectException {
		ZCForm form = (ZCForm) MMB.getForm(parentFormId);
		return form.getChildFormRelField(childRelationShipName);
	}

	public static ZCModuleField getModuleField(Long moduleId, String moduleFieldName) {
		ZCModule moduleMeta = ZCModulesParser.getModuleMeta(moduleId);
		return moduleMeta.getModuleField(moduleFieldName);
	}
	
	/**
	 * Finds the module that owns an enum field's values. It reads the database column definition
	 * for the field, follows its parent column to the parent table, and maps that table name to a
	 * module name.
	 */
	public static ZCModule getEnumConstParentModule(ZCModuleField enumConstDrivingKey) throws Exception {
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(enumConstDrivingKey.getModule().getTableName());
		String parentTableName = tableDefinition.getColumnDefinitionByName(enumConstDrivingKey.getColumnName()).getParentColumn().getTableName();
		return ZCModulesParser.getModuleMeta(getModuleNameFromTableName(parentTableName));
	}

	/**
	 * Module names are table names with a leading underscore, so table ABC maps to module _ABC.
	 */
	public static String getModuleNameFromTableName(String tableName) throws Exception {
		return "_" + tableName;
	}
	
	public static boolean isEitherOfSVRelation(ZCModuleField moduleField) throws Exception {
		return moduleField.getFieldType().isSingleValueRelation() || moduleField.getFieldType().isSingleValueUniqueRelation();
	}

	/**
	 * Both child-relation checks read the relation meta, which must be present on the field.
	 */
	public static boolean isSingleValueChildRelation(ZCModuleField moduleField) {
		RelationMeta relationMeta = moduleField.getRelationMeta();
		return relationMeta.getChildRelationshipType().equals(RelationMeta.ChildRelationshipType.SINGLE_VALUE_RELATION);
	}
	
	public static boolean isMultiValueChildRelation(ZCModuleField moduleField) {
		RelationMeta relationMeta = moduleField.getRelationMeta();
		return relationMeta.getChildRelationshipType().equals(RelationMeta.ChildRelationshipType.MULTI_VALUE_RELATION);
	}
	
	public static ZCModuleField getModuleFieldForChildRelationShip(Long parentModuleId, String childRelationShipName){
		ZCModule moduleMeta = ZCModulesParser.getModuleMeta(parentModuleId);
		return moduleMeta.getChildModuleRelField(childRelationShipName);
	}
	
	public static boolean isEitherSingleValueRelation(ZCModuleField moduleField) {
		ModuleFieldType moduleFieldType = moduleField.getFieldType();
		return moduleFieldType.equals(ModuleFieldType.SINGLE_VALUE_RELATION)
				|| moduleFieldType.equals(ModuleFieldType.SINGLE_VALUE_UNIQUE_RELATION);
	}
	
	/**
	 * Uses the same type test as isEitherSingleValueRelation, and also requires a non-null related
	 * table in the relation meta.
	 */
	public static boolean isEitherSingleValueRelationWithRelTable(ZCModuleField moduleField) {
		ModuleFieldType moduleFieldType = moduleField.getFieldType();
		return (moduleFieldType.equals(ModuleFieldType.SINGLE_VALUE_RELATION)
				|| moduleFieldType.equals(ModuleFieldType.SINGLE_VALUE_UNIQUE_RELATION))
				&& Objects.nonNull(moduleField.getRelationMeta().getRelatedTable());
	}
	
	/**
	 * A module field is tested for the single-value relation types, a form field for single-select
	 * link, and any other field gives false.
	 */
	public static boolean isSSModuleRelationWithNoRelTable(ZCField zcField) {
		if (zcField instanceof ZCModuleField) {
			return isEitherSingleValueRelation((ZCModuleField)zcField);
		}

		if (zcField instanceof ZCFormField) {
			return ((ZCFormField) zcField).isSingleSelectLinkField();
		}

		return false;

	}

	/**
	 * LIST fields count as multi-valued, alongside multi-value relations.
	 */
	public static boolean isMultiValuedField(ZCModuleField moduleField) {
		ModuleFieldType moduleFieldType = moduleField.getFieldType();
		return moduleFieldType.equals(ModuleFieldType.MULTI_VALUE_RELATION)
				|| moduleFieldType.equals(ModuleFieldType.LIST);
	}

	public static boolean isCompositeField(ZCFormField field) {
		return field.isCompositeField();
	}
	
	/**
	 * Finds the Blueprint_Stage field of the base form. An inline subform first moves to the form
	 * holding the subform field. A link name containing _BlueprintJob moves to the form named by
	 * the part before that marker, so Orders_BlueprintJob maps to Orders.
	 */
	public static Long getFormCompIdSystemConst(ZCFormField formField) throws Exception {
		ZCForm form = formField.getForm();
		if (form.isInlineSubForm()) {
			form = form.getParentFieldForInlineSubForm().getForm();
			String formLinkName = form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));
			form = form.getApplicationMeta().getForm(formLinkName);
		} else if (form.getLinkName().contains("_BlueprintJob")) {
			String formLinkName = form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));
			form = form.getApplicationMeta().getForm(formLinkName);
		}
		return form.getFormField("Blueprint_Stage").getFormComponentId();
	}
	
	/**
	 * Uses the same base-form walk as getFormCompIdSystemConst, but returns the form id instead of
	 * the stage field's component id.
	 */
	public static Long getFormIdSystemConst(ZCFormField formField) throws Exception {
		ZCForm form = formField.getForm();
		if (form.isInlineSubForm()) {
			form = form.getParentFieldForInlineSubForm().getForm();
			String formLinkName = form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));
			form = form.getApplicationMeta().getForm(formLinkName);
		} else if (form.getLinkName().contains("_BlueprintJob")) {
			String formLinkName = form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));
			form = form.getApplicationMeta().getForm(formLinkName);
		}
		return form.getFormId();
	}
	
	/**
	 * The tokenizer gives both times as offsets: the query identifier's elapsed millis from a
	 * fixed epoch, and the cursor's elapsed minutes from the query identifier time.
	 */
	public static boolean isRecordCursorExpired(String recordCursorEnc) throws Exception {
		RecordCursorTokenizer tokenizer = new RecordCursorTokenizer(recordCursorEnc);
	    long queryIdentifierElapsedTime = tokenizer.getQueryIdentifierElapsedTime();
	    long recCursorElapsedTimeInMins = tokenizer.getRecordCursorElapsedTimeInMins();
	    
	    // NOTE : 1577817000000L is the milliseconds for 1st Jan 2020 00:00:00 in IST
	    long queryIdentifierTime = queryIdentifierElapsedTime + 1577817000000L;

	    // Expired once more than a day has passed since the query identifier was issued, however
	    // young the cursor is.
	    if(queryIdentifierTime + (24 * 60 * 60 * 1000L) < System.currentTimeMillis()) {
	    	return true;
	    }
	    
	    long recordCursorTime = queryIdentifierTime +  ((recCursorElapsedTimeInMins * 60) * 1000L);
	    
	    // Otherwise a cursor lives 20 minutes from its own issue time. A cursor issued 30 minutes
	    // after the query expires once now passes query time plus 50 minutes.
	    if(recordCursorTime + (20 * 60 * 1000L) < System.currentTimeMillis()){
	    	return true;
	    }
	    return false;
	}
	
	
	/**
	 * True when a non-blank initial value holds a current-date or current-time placeholder allowed
	 * for the field's type. DATE allows only the date placeholder and TIME only the time one;
	 * DATE_TIME and TEXT allow either, and other types never match. The pattern is compiled on
	 * each call.
	 */
	public static boolean isDynamicInitialValuedField(ZCFormField field) {
		Object initialValue = field.getInitialValue();
		if (initialValue == null) {
			return false;
		}
		String value = initialValue.toString();
		if (org.apache.commons.lang.StringUtils.isNotBlank(value)) {
			String regex;
			ZCDBFormField.ComponentType fieldType = field.getComponentType();
			switch (fieldType) {
			case DATE:
				regex = "(?:\\$\\{zoho\\.(currentdate)\\})";
				break;

			case TIME:
				regex = "(?:\\$\\{zoho\\.(currenttime)\\})";
				break;

			case DATE_TIME:
				regex = "(?:\\$\\{zoho\\.(currenttime|currentdate)\\})";
				break;
				
			case TEXT:
				regex = "(?:\\$\\{zoho\\.(currenttime|currentdate)\\})";
				break;

			default:
				regex = "";
			}

			// An empty regex marks a type without placeholders. A single match is enough to return
			// true.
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
	 * Module fields become module join fields, form link fields link joins, and related or user
	 * fields related joins. The checks are ordered, so a field that is both link and related gets
	 * a link join. Any other form field throws, and a ZCField of neither class fails on the cast.
	 */
	public static JoinField getJoinField(ZCField zcField) throws DataValidationException {
		if (zcField instanceof ZCModuleField) {
			return new ModuleJoinRelationField(((ZCModuleField)zcField).getFieldId());
		}

		ZCFormField zcFormField = (ZCFormField)zcField;
		if (zcFormField.isLinkField()) {
			return new FormJoinLinkField(zcFormField.getFormComponentId());
		} else if (zcFormField.isRelatedField() || zcFormField.isSystemLookupField()) {
			return new FormJoinRelatedField(zcFormField.getFormComponentId());
		}

		throw new DataValidationException("Given field is not a Join Field");
	}

	/**
	 * Changes the setting for the whole current scope, not just the calling user. It lasts until
	 * disabled or until the process ends.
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
	 * A form field with a component id is loaded directly. Without an id, child relationship names
	 * give false; otherwise a relationship path first moves to the target store, and the field is
	 * found by label there, as a sub field of its parent for a compound sub field. Module targets
	 * and non-form fields give false.
	 */
	public static boolean isMultiUserField(ZCRecordStore zcRecordStore, ComponentField compField)
			throws DataAccessException, MissingMetaObjectException, DataValidationException {
		if (compField instanceof FormField) {
			if (((FormField) compField).getFormCompId() != null) {
				ZCFormField zcFormField = (ZCFormField) MMB.getFormField(((FormField) compField).getFormCompId());
				return isMultiUserField(zcFormField);
			} else {
				String fieldName = compField.getFieldName();
				if (CPAUtil.isChildRelationShipName(fieldName)) {
					return false;
				}

				RelationshipPath relPath = compField.getRelationshipPath();
				if (relPath != null) {
					zcRecordStore = getZCRecordStoreForRelationShipPath(zcRecordStore, relPath);
				}
				if (zcRecordStore instanceof ZCForm) {
					ZCFormField zcFormField = (compField instanceof CompoundSubField)
							? getFormField((ZCForm) zcRecordStore, ((CompoundSubField) compField).getParentFieldName(),
							compField.getFieldName())
							: ((ZCForm) zcRecordStore).getFormField(compField.getFieldName());

					return isMultiUserField(zcFormField);
				}

				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Old single selects are single-select fields with select type 1. isSelectionRelatedField uses
	 * the same select type for both single and multi select.
	 */
	public static boolean isOldSingleSelectField(ZCFormField formField) {
		return (formField.isSingleSelectField()
				&& formField.getSelectType() == 1);
	}

	/**
	 * Inline single selects count whatever their select type.
	 */
	public static boolean isSelectionSSField(ZCFormField formField) {
		return (formField.isInlineSingleSelct() || isOldSingleSelectField(formField));
	}
	
	public static boolean isSelectionMSField(ZCFormField formField) {
		return (formField.isMultiSelectField() && formField.getSelectType() == 1);
	}

	public static boolean isSelectionRelatedField(ZCFormField formField) {
		return ((formField.isSingleSelectField() || formField.isMultiSelectField())
				&& formField.getSelectType() == 1);

	}
	
	public static boolean isSelectionField(ZCFormField formField) {
		return (isSelectionSSField(formField))||isSelectionMSField(formField);
	}
	
	public static boolean isLookupMSField(ZCFormField formField) {
		return formField.isMultiSelectField() && formField.isLookupField();
	}
	
	public static boolean isLookupSSField(ZCFormField formField) {
		return formField.isSingleSelectField() && formField.isLookupField();
	}

	/**
	 * Which flag counts depends on the population mode read from BusinessUtil at call time.
	 */
	public static boolean isDynamicLookupField(ZCFormField formField) {
		if (BusinessUtil.isNewPopulation()) {
			return formField.isDynamicLookupCriteriaField();
		}
		return formField.isDynamicLookupField();
	}

	/**
	 * A subform is inline when its referenced form's category is inline. isOuterSubForm is the
	 * plain negation, so a field that is not a subform at all also counts as outer.
	 */
	public static boolean isInlineSubForm(ZCFormField formField) throws DataAccessException, MissingMetaObjectException {
		return formField.isSubForm() && FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(formField.getRefForm()));
	}

	public static boolean isOuterSubForm(ZCFormField formField) throws DataAccessException, MissingMetaObjectException {
		return !isInlineSubForm(formField);
	}
	
	//one of the multi user or multi selection or lookup field
	public static boolean isRelValuedField(ZCFormField formField) {
		return (isMultiUserField(formField)||formField.isRelatedField() || formField.isLinkField());
	}
	
	/**
	 * Multi-valued covers multi-user fields, multi-select fields, multi-select link fields and
	 * array fields.
	 */
	public static boolean isMultiValuedField(ZCFormField formField) {
		return (isMultiUserField(formField) || (formField.isMultiSelectField() || (formField.isLinkField() && formField.isMultiSelectLinkField())) || (ZCFormFieldUtil.isArrayField(formField)));
	}
	
	public static boolean isMultiSelectField(ZCFormField formField){
		return (formField.isMultiSelectField() || (formField.isLinkField() && formField.isMultiSelectLinkField()));
	}
	
	public static boolean isSingleValuedField(ZCFormField formField) {
		return (isSingleUserField(formField) || formField.isSingleSelectField() ||(formField.isLinkField() && formField.isSingleSelectLinkField()));
	}
	
	/**
	 * Multi-valued, composite and encrypted fields cannot serve as display fields;
	 * canUseUnifiedLookupFieldOptionsFlow rejects them.
	 */
	public static boolean isNonDisplayField(ZCFormField formField) { 
		return (isMultiValuedField(formField) || formField.isCompositeField() || formField.isEncrypted());
	}
	
	public static boolean isRecordStatus(ZCFormField formField) {
		return formField.getComponentType() == ZCDBFormField.ComponentType.RECORD_STATUS;
	}

	/**
	 * Formula fields count as numeric only when their result type is BIGINT or DOUBLE. Reading
	 * that type throws for a stored type that has no match.
	 */
	public static boolean isNumericField(ZCFormField zcFormField) throws DataValidationException {
		switch (zcFormField.getComponentType()) {
			case SCRIPT:
				switch (getFormulaExpressionType(zcFormField)) {
					case BIGINT: case DOUBLE:
						return true;
				}
				return false;
			case CURRENCY: case PERCENTAGE: case NUMBER:case AUTO_NUMBER:
				return true;
		}
		return false;
	}

	/**
	 * Old single selects are checked before the type switch, so they count as varchar whatever
	 * their component type.
	 */
	public static boolean isVarCharField(ZCFormField zcFormField) throws DataValidationException {
		if (isOldSingleSelectField(zcFormField)) {
			return true;
		}
		switch (zcFormField.getComponentType()) {
			case SCRIPT:
				return FieldEnums.FormulaExpressionType.VARCHAR.equals(getFormulaExpressionType(zcFormField));
			case BARCODE:
				return ZCFormFieldUtil.isVarcharTypeBarcodeField(zcFormField);
			case FILE_UPLOAD: case TEXT: case EMAIL_ADDRESS: case PHONE_NUMBER:
			case INLINE_SINGLE_SELECT: case EXTERNAL_FIELD:
				return true;
		}

		return false;
	}

	/**
	 * Multiline, rich text, URL and media types count as text, along with formulas with a CHAR or
	 * TEXT result and text-typed barcodes.
	 */
	public static boolean isTextField(ZCFormField zcFormField) throws DataValidationException {
		switch (zcFormField.getComponentType()) {
			case RICH_TEXT_AREA: case TEXT_AREA: case URL: case IMAGE: case SIGNATURE: case AUDIO: case VIDEO:
				return true;
			case SCRIPT:
				switch (getFormulaExpressionType(zcFormField)) {
					case CHAR: case TEXT:
						return true;
				}
				return false;
			case BARCODE:
				return ZCFormFieldUtil.isTextTypeBarcodeField(zcFormField);
		}
		return false;
	}

	/**
	 * Fields whose values are files: single and multi image and upload, signature, audio and
	 * video.
	 */
	public static boolean isFileStorageField(ZCFormField zcFormField) {
		switch (zcFormField.getComponentType()) {
		case IMAGE: case SIGNATURE: case FILE_UPLOAD: case AUDIO: case VIDEO: case MULTI_IMAGE: case MULTI_FILE_UPLOAD:
			return true;
		}
		return false;
	}

	public static boolean isImageField(ZCFormField zcFormField) {
		return zcFormField.getComponentType() == ZCDBFormField.ComponentType.IMAGE;
	}

	/**
	 * Related fields are excluded even when their column name matches the record link id column.
	 */
	public static boolean isRecordLinkIdField(ZCFormField zcFormField) {
		return !zcFormField.isRelatedField() && CPAEnums.SystemField.RECORD_LINK_ID.getColumnName().equals(zcFormField.getColumnName());
	}

	/**
	 * Composite components, sections and plain text fields are treated as non-table fields.
	 */
	public static boolean nonTableField(ZCFormField formField) {
		return (formField.isCompositeComponent() || formField.isSectionField() || formField.getComponentType().equals(ZCDBFormField.ComponentType.PLAIN_TEXT));
	}

	public static boolean isSubformCustomSortingEnabled(ZCFormField formField) {
		return ((formField.isSubForm()) && ZCFormFieldWrapper.getSortType(formField) == FormConstants.CUSTOM_SORTING);
	}

	public static boolean isValidFormComponentType(ZCFormField formField) throws Exception {
		return isValidFormComponentColumnType(formField);
	}

	/**
	 * Compares the stored column data type string with the name of the type getColumnDataType
	 * derives. A formula field passes when its stored type is a valid BasicDataType name, and
	 * throws otherwise.
	 */
	public static boolean isValidFormComponentColumnType(ZCFormField formField) throws Exception {
		if (formField.getColumnDataType().equals(getColumnDataType(formField).name())) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the raw component type from the component entity rather than through getComponentType.
	 * Number fields map by display type, NUMBER and Simple to NUMBER and DECIMAL to DECIMAL. Types
	 * without a case give OTHER.
	 */
	public static CPAEnums.SanitizerFieldType getSanitizerFieldType(ZCFormField formField) {
		switch (ZCDBFormField.ComponentType.fromValue(formField.getFormComponentEntity().getComponentType())) {
			case TEXT: return CPAEnums.SanitizerFieldType.SINGLE_LINE;
			case PHONE_NUMBER: return CPAEnums.SanitizerFieldType.PHONE_NUMBER;
			case EMAIL_ADDRESS: return CPAEnums.SanitizerFieldType.EMAIL;
			case RICH_TEXT_AREA: return CPAEnums.SanitizerFieldType.RICH_TEXT;
			case DATE: return CPAEnums.SanitizerFieldType.DATE;
			case TIME: return CPAEnums.SanitizerFieldType.TIME;
			case SCRIPT: return CPAEnums.SanitizerFieldType.SCRIPT;
			case DATE_TIME: return CPAEnums.SanitizerFieldType.DATE_TIME;
			case SYSTEM_LOOKUP: return CPAEnums.SanitizerFieldType.USER;
			case INLINE_SINGLE_SELECT: return CPAEnums.SanitizerFieldType.INLINE_SINGLE_SELECT;
			case RECORD_STATUS: return CPAEnums.SanitizerFieldType.RECORD_STATUS;
			case NUMBER:
				String displayType = formField.getFormNumberFieldEntity().getDisplayType();
				if(displayType.equals("NUMBER") || displayType.equals("Simple")) {
					return CPAEnums.SanitizerFieldType.NUMBER;
				} else if (displayType.equals("DECIMAL")) {
					return CPAEnums.SanitizerFieldType.DECIMAL;
				}
				return CPAEnums.SanitizerFieldType.DATE;
			case CURRENCY:
			case PERCENTAGE: return CPAEnums.SanitizerFieldType.DECIMAL;
		}
		return CPAEnums.SanitizerFieldType.OTHER;
	}
	
	/**
	 * Formulas map by result type. A single-user field gives SINGLE_USER; a multi-user field, like
	 * any type without a case, goes on to the selection single select test and otherwise to OTHER.
	 */
	public static CPAEnums.FormFieldType getFormFieldType(ZCFormField formField) throws DataValidationException {
		switch (formField.getComponentType()) {
			case TEXT: return CPAEnums.FormFieldType.SINGLE_LINE;
			case EMAIL_ADDRESS: return CPAEnums.FormFieldType.EMAIL;
			case RICH_TEXT_AREA: return CPAEnums.FormFieldType.RICH_TEXT;
			case DATE: return CPAEnums.FormFieldType.DATE;
			case DATE_TIME: return CPAEnums.FormFieldType.DATE_TIME;
			case BARCODE:
				return ZCFormFieldUtil.isVarcharTypeBarcodeField(formField) ? CPAEnums.FormFieldType.BARCODE_VARCHAR : CPAEnums.FormFieldType.BARCODE_TEXT;
			case SCRIPT:
				switch (getFormulaExpressionType(formField)) {
					case CHAR:
						return CPAEnums.FormFieldType.FORMULA_OLD_MULTILINE;
					case TEXT:
						return CPAEnums.FormFieldType.FORMULA_NEW_MULTILINE;
					case TIME: case DATETIME : case DOUBLE : case BIGINT: case BOOLEAN:
						return CPAEnums.FormFieldType.FORMULA_NON_CHAR ;
					case VARCHAR:
						return CPAEnums.FormFieldType.FORMULA_NEW_VARCHAR;
				}
				return ZCFormFieldUtil.isVarcharTypeBarcodeField(formField) ? CPAEnums.FormFieldType.BARCODE_VARCHAR : CPAEnums.FormFieldType.BARCODE_TEXT;
			case CURRENCY:
			case PERCENTAGE: return CPAEnums.FormFieldType.DECIMAL;
			case NUMBER:
				String displayType = formField.getFormNumberFieldEntity().getDisplayType();
				if(displayType.equals("NUMBER") || displayType.equals("Simple")) {
					return CPAEnums.FormFieldType.NUMBER;
				} 
				else if(displayType.equals("DECIMAL")) {
					return CPAEnums.FormFieldType.DECIMAL;
				}
				return CPAEnums.FormFieldType.DATE;
			case SYSTEM_LOOKUP: 
				if (CPAImplUtil.isSingleUserField(formField)) {
					return CPAEnums.FormFieldType.SINGLE_USER;
				}
				break;
			case RECORD_STATUS: return CPAEnums.FormFieldType.RECORD_STATUS;
		}
		
		if (isSelectionSSField(formField)) {
			return CPAEnums.FormFieldType.SELECTION_SINGLE_SELECT;
		}
		return CPAEnums.FormFieldType.OTHER;
	}

	/**
	 * Formula fields take the stored column type by enum name, so a stored name that is not a
	 * BasicDataType constant throws IllegalArgumentException. Number fields are BIGINT for the
	 * NUMBER and Simple display types and DOUBLE for every other display type. Types without a
	 * case are CHAR.
	 */
	public static ColumnDataType getColumnDataType(ZCFormField formField) throws Exception {
		switch (formField.getComponentType()) {
			case SCRIPT: return BasicDataType.valueOf(formField.getColumnDataType());
			case DATE: return BasicDataType.DATE;
			case TIME: return BasicDataType.TIME;
			case DATE_TIME: return BasicDataType.DATETIME;
			case CURRENCY:
			case PERCENTAGE: return BasicDataType.DOUBLE;
			case NUMBER:
				String displayType = formField.getFormNumberFieldEntity().getDisplayType();
				if(displayType.equals("NUMBER") || displayType.equals("Simple")) {
					return BasicDataType.BIGINT;
				} 
				else if(displayType.equals("DECIMAL")) {
					return BasicDataType.DOUBLE;
				}
				return BasicDataType.DOUBLE;
			case AUTO_NUMBER: return BasicDataType.BIGINT;
			case EXTERNAL_LINK_FIELD: return BasicDataType.BIGINT; 
			case RECORD_STATUS: return BasicDataType.INTEGER;
			case CHECK_BOX: return BasicDataType.BOOLEAN;
		}
		
		return BasicDataType.CHAR;
	}

	/**
	 * LIST fields use the column type from their list meta. A LIST column type without a case
	 * leaves the inner switch and falls out of the outer one to the throw, as does any other
	 * unmapped field type.
	 */
	public static ColumnDataType getColumnDataType(ZCModuleField zcModuleField) throws IllegalArgumentException {
		ModuleFieldType fieldType = zcModuleField.getFieldType();
		switch (fieldType) {
			case CHAR: case VARCHAR: case FILE: return BasicDataType.CHAR;
			case BIGINT: case ENUM: case SINGLE_VALUE_RELATION: case SINGLE_VALUE_UNIQUE_RELATION: case MULTI_VALUE_RELATION: case DERIVED: return BasicDataType.BIGINT;
			case INTEGER: return BasicDataType.INTEGER;
			case DATETIME: return BasicDataType.DATETIME;
			case TIMESTAMP : return BasicDataType.TIMESTAMP;
			case DATE: return BasicDataType.DATE;
			case DOUBLE: return BasicDataType.DOUBLE;
			case BOOLEAN: return BasicDataType.BOOLEAN;
			case TINYINT: return BasicDataType.TINYINT;
			case LIST:
				ListFieldColumnType listFieldColumnType = zcModuleField.getListFieldMeta().getListFieldColumnType();
				switch (listFieldColumnType) {
					case CHAR: case VARCHAR: case FILE: return BasicDataType.CHAR;
					case BIGINT: case ENUM: return BasicDataType.BIGINT;
					case INTEGER: return BasicDataType.INTEGER;
					case DATETIME: return BasicDataType.DATETIME;
					case TIMESTAMP : return BasicDataType.TIMESTAMP;
					case DATE: return BasicDataType.DATE;
					case DOUBLE: return BasicDataType.DOUBLE;
					case BOOLEAN: return BasicDataType.BOOLEAN;
					case TINYINT: return BasicDataType.TINYINT;
				}
		}
		throw new IllegalArgumentException("Unsupported field type : "+fieldType); //No I18N
	}

	/**
	 * The work week is a comma list of day numbers with Sunday as 0, found by subtracting 1 from
	 * Calendar.DAY_OF_WEEK. A null list, or one with seven entries, allows every day. With
	 * 1,2,3,4,5, a Saturday gives 7 minus 1, which is 6, so the result is false. The given
	 * calendar is reset to the date, so its time zone decides the day.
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
			int actualDayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
			return allowedDayOfWeeks.contains(Integer.toString(actualDayOfWeek));
		}
		return true;
	}

	/**
	 * Only the hour part of the stored start and end is used. Hours from start to end pass, but in
	 * the end hour only the exact top of the hour does: with 09:00 to 17:00, 16:59 and 17:00:00
	 * pass, while 17:00:01 and 08:59 fail. A missing bound is logged and replaced by the other,
	 * which then allows only that hour's top. The given calendar is changed.
	 */
	public static boolean isValidWorkHour(ZCFormField formField, Date date, Calendar cal) {
		if (date == null) {
			return false;
		}
		Form_Date_Field dateField = formField.getFormDateFieldEntity();

		if ((dateField.getWhstart() == null) && (dateField.getWhend() == null)) {
			return true;
		}

		Integer startHour, endHour;
		if (dateField.getWhstart() == null) {
			endHour = Integer.parseInt(dateField.getWhend().split(":")[0]); //No I18N
			startHour = endHour;
			LOGGER.log(Level.SEVERE, "Corruption in Date Time Field's Start Hour, Form Component Id : {0}", new Object[] { formField.getFormComponentId() });
		} else if (dateField.getWhend() == null) {
			startHour = Integer.parseInt(dateField.getWhstart().split(":")[0]); //No I18N
			endHour = startHour;
			LOGGER.log(Level.SEVERE, "Corruption in Date Time Field's End Hour, Form Component Id : {0}", new Object[] { formField.getFormComponentId() });
		} else {
			startHour = Integer.parseInt(dateField.getWhstart().split(":")[0]); //No I18N
			endHour = Integer.parseInt(dateField.getWhend().split(":")[0]); //No I18N
		}

		cal.setTime(date);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);

		if (hour >= startHour && hour <= endHour) {
			if (endHour == hour) {
				return (min <= 0 && sec <= 0);
			}
			return true;
		}

		return false;
	}

	public static boolean isDateField(ZCFormField zcFormField) {
		return zcFormField.getComponentType().equals(ZCDBFormField.ComponentType.DATE);
	}
	
	/**
	 * A formula with a DATETIME result counts as date-time too.
	 */
	public static boolean isDateTimeField(ZCFormField zcFormField) throws DataValidationException {
		ZCDBFormField.ComponentType componentType = zcFormField.getComponentType();
		if(componentType.equals(ZCDBFormField.ComponentType.SCRIPT)) {
			return FieldEnums.FormulaExpressionType.DATETIME.equals(getFormulaExpressionType(zcFormField));
		}
		return componentType.equals(ZCDBFormField.ComponentType.DATE_TIME);
	}
	
	public static boolean isTimeField(ZCFormField zcFormField) {
		return zcFormField.getComponentType() == ZCDBFormField.ComponentType.TIME;
	}
	
	/**
	 * In the three conclusive checks, a lookup field is judged by the field it references, and any
	 * other field by itself.
	 */
	public static boolean isConclusiveDateField(ZCFormField zcFormField) throws DataAccessException, MissingMetaObjectException {
		if(zcFormField.isLookupField()) {
			zcFormField = zcFormField.getRefFormField();
		}
		return isDateField(zcFormField);
	}
	
	public static boolean isConclusiveDateTimeField(ZCFormField zcFormField) throws DataAccessException, MissingMetaObjectException, DataValidationException {
		if(zcFormField.isLookupField()) {
			zcFormField = zcFormField.getRefFormField();
		}
		return isDateTimeField(zcFormField);
	}
	
	public static boolean isConclusiveTimeField(ZCFormField zcFormField) throws DataAccessException, MissingMetaObjectException {
		if(zcFormField.isLookupField()) {
			zcFormField = zcFormField.getRefFormField();
		}

		return isTimeField(zcFormField);
	}
	
	/**
	 * Reads the stored expression type from the workflow entity in new population mode and from
	 * the script field entity otherwise. It then maps the value by comparing it with each enum's
	 * stored type. A value matching none, including null, throws DataValidationException.
	 */
	public static FieldEnums.FormulaExpressionType getFormulaExpressionType(ZCFormField zcFormField) throws DataValidationException {
		String expressionDataType;
		if(BusinessUtil.isNewPopulation()) {
			expressionDataType = zcFormField.getFormScriptWorkflowEntity().getExpDatatype();
		}
		else {
			expressionDataType = zcFormField.getFormScriptFieldEntity().getExpDatatype();
		}
		if(FieldEnums.FormulaExpressionType.BIGINT.getExpressionDataType().equals(expressionDataType)) {
			return FieldEnums.FormulaExpressionType.BIGINT;
		}
		else if(FieldEnums.FormulaExpressionType.DATETIME.getExpressionDataType().equals(expressionDataType)) {
			return FieldEnums.FormulaExpressionType.DATETIME;
		}
		else if(FieldEnums.FormulaExpressionType.BOOLEAN.getExpressionDataType().equals(expressionDataType)) {
			return FieldEnums.FormulaExpressionType.BOOLEAN;
		}
		else if(FieldEnums.FormulaExpressionType.DOUBLE.getExpressionDataType().equals(expressionDataType)) {
			return FieldEnums.FormulaExpressionType.DOUBLE;
		}
		else if(FieldEnums.FormulaExpressionType.TIME.getExpressionDataType().equals(expressionDataType)) {
			return FieldEnums.FormulaExpressionType.TIME;
		}
		else if(FieldEnums.FormulaExpressionType.CHAR.getExpressionDataType().equals(expressionDataType)) {
			return FieldEnums.FormulaExpressionType.CHAR;
		}
		else if(FieldEnums.FormulaExpressionType.VARCHAR.getExpressionDataType().equals(expressionDataType)) {
			return FieldEnums.FormulaExpressionType.VARCHAR;
		}
		else if(FieldEnums.FormulaExpressionType.TEXT.getExpressionDataType().equals(expressionDataType)) {
			return FieldEnums.FormulaExpressionType.TEXT;
		}
		
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
				new Object[] {"Formula Field expressionDataType", expressionDataType});	//No I18N
	}
	
	/**
	 * Both checks test for a formula field first, so non-formulas never reach
	 * getFormulaExpressionType and cannot throw from it.
	 */
	public static boolean isNewMultilineFormulaField(ZCFormField zcFormField) throws DataValidationException {
		return ZCFormFieldUtil.isFormulaField(zcFormField) && FieldEnums.FormulaExpressionType.TEXT.equals(getFormulaExpressionType(zcFormField));
	}
	
	public static boolean isNewVarcharFormulaField(ZCFormField zcFormField) throws DataValidationException {
		return ZCFormFieldUtil.isFormulaField(zcFormField) && FieldEnums.FormulaExpressionType.VARCHAR.equals(getFormulaExpressionType(zcFormField));
	}

	/**
	 * Governed by a feature flag that is checked on each call.
	 */
	public static boolean isCompositeParentAllowedInAgg() {
		return FeatureUtil.isFeatureEnabled(571);
	}

	public static boolean isNumericField(ZCModuleField zcModuleField) {
		switch (zcModuleField.getFieldType()) {
			case INTEGER: case BIGINT: case DOUBLE:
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
	
	/**
	 * Module CHAR fields are text when their database column allows more than 255 characters, read
	 * from the table's column definition: a length of 255 gives false and 256 gives true. Other
	 * field types give false.
	 */
	public static boolean isTextField(ZCModuleField zcModuleField) throws MetaDataException {
		switch (zcModuleField.getFieldType()) {
			case CHAR: 
				String tableName = zcModuleField.getModule().getTableName();
				String columnName = zcModuleField.getColumnName();
				
				TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
				ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
				return (columnDefinition.getMaxLength() > 255);
		}
		return false;
	}
	
	
	/**
	 * Returns the component ids of all composite fields of the form, or an empty set when it has
	 * none.
	 */
	public static Set<Long> compositeFields(ZCForm form) throws DataAccessException, MissingMetaObjectException {
		Set<Long> compFields = new HashSet<>();
		for (ZCFormField formField : form.getAllCompositeFields()) {
			compFields.add(formField.getFormComponentId());
		}
		return compFields;
	}

	/**
	 * Field ids of the inline subform fields of the form.
	 */
	public static Set<Long> inlineSubFormFieldIds(ZCForm form) throws DataAccessException, MissingMetaObjectException {
		Set<Long> inlineSFFieldIds = new HashSet<>();
		ZCFormField formField;
		// Subform fields are found among the form's multi-select fields, and each is kept only
		// when its referenced form is inline.
		for (Iterator<ZCFormField> ffIter = form.getMultiSelectFields(); ffIter.hasNext();) {
			formField = ffIter.next();
			if (isInlineSubForm(formField)) {
				inlineSFFieldIds.add(formField.getFormComponentId());
			}
		}
		return inlineSFFieldIds;
	}

	/**
	 * Runs the same scan as inlineSubFormFieldIds, but returns join fields from getJoinField. Each
	 * kept field must therefore be a link, related or user field, or the call throws.
	 */
	public static Set<JoinField> inlineSubFormFields(ZCForm form) throws Exception {
		Set<JoinField> inlineSFFields = new HashSet<>();
		ZCFormField formField;
		for (Iterator<ZCFormField> ffIter = form.getMultiSelectFields(); ffIter.hasNext();) {
			formField = ffIter.next();
			if (isInlineSubForm(formField)) {
				inlineSFFields.add(getJoinField(formField));
			}
		}
		return inlineSFFields;
	}
	
	/**
	 * Composite components never take a unique constraint. Formulas qualify by result type,
	 * barcodes only when varchar-typed, user fields only when single-user, and link-like types
	 * only as single-select links. Types without a case give false.
	 */
	public static boolean supportsUKConstraint(ZCFormField zcFormField) throws DataValidationException {
		if (zcFormField.isCompositeComponent()) {
			return false;
		}

		ZCDBFormField.ComponentType componentType = zcFormField.getComponentType();
		switch (componentType) {
			case DATE_TIME: case DATE: case TIME: case TEXT: case CURRENCY: case PERCENTAGE: case NUMBER:case AUTO_NUMBER: case EMAIL_ADDRESS: case PHONE_NUMBER: case INLINE_SINGLE_SELECT: case DECIMAL:
				return true;
			case BARCODE:
				return ZCFormFieldUtil.isVarcharTypeBarcodeField(zcFormField);
			case SCRIPT:
				switch (getFormulaExpressionType(zcFormField)) {
					case BIGINT: case DOUBLE: case DATETIME: case TIME: case VARCHAR:
						return true;
				}
				return false;
			case SYSTEM_LOOKUP:
				if (isSingleUserField(zcFormField)) {
					return true;
				}
				break;
			case LINK_FIELD: case AR: case BLUEPRINT_STAGE: case BLUEPRINT: case DATASOURCE_OPTIONS:
				if (zcFormField.isSingleSelectLinkField()) {
					return true;
				}
		}
		return false;
	}
	
	/**
	 * Follows the same rules as supportsUKConstraint, and also accepts check boxes, name and
	 * address fields, and BOOLEAN formulas.
	 */
	public static boolean supportsIndex(ZCFormField zcFormField) throws DataValidationException {
		if (zcFormField.isCompositeComponent()) {
			return false;
		}

		ZCDBFormField.ComponentType componentType = zcFormField.getComponentType();
		switch (componentType) {
			case DATE_TIME: case DATE: case TIME: case TEXT: case CURRENCY: case PERCENTAGE: case NUMBER:case AUTO_NUMBER: case EMAIL_ADDRESS: case PHONE_NUMBER: case INLINE_SINGLE_SELECT: case CHECK_BOX: case DECIMAL: case NAME: case ADDRESS:
				return true;
			case BARCODE:
				return ZCFormFieldUtil.isVarcharTypeBarcodeField(zcFormField);
			case SCRIPT:
				switch (getFormulaExpressionType(zcFormField)) {
					case BIGINT: case DOUBLE: case DATETIME: case BOOLEAN: case TIME: case VARCHAR:
						return true;
				}
				return false;
			case SYSTEM_LOOKUP:
				if (isSingleUserField(zcFormField)) {
					return true;
				}
				break;
			case LINK_FIELD: case AR: case BLUEPRINT_STAGE: case BLUEPRINT: case DATASOURCE_OPTIONS:
				if (zcFormField.isSingleSelectLinkField()) {
					return true;
				}
		}
		return false;
	}
	
	/**
	 * The long-text counterpart: rich text, multiline, URL, text-typed barcodes and formulas with
	 * a CHAR or TEXT result.
	 */
	public static boolean supportsTextIndex(ZCFormField zcFormField) throws DataValidationException {
		if (zcFormField.isCompositeComponent()) {
			return false;
		}

		ZCDBFormField.ComponentType componentType = zcFormField.getComponentType();
		switch (componentType) {
			case RICH_TEXT_AREA: case TEXT_AREA: case URL:
				return true;
			case BARCODE:
				return ZCFormFieldUtil.isTextTypeBarcodeField(zcFormField);
			case SCRIPT:
				switch (getFormulaExpressionType(zcFormField)) {
					case CHAR: case TEXT:
						return true;
				}
				return false;
		}
		return false;
	}
	
	/**
	 * Needs a column name, and excludes composite components, raw multi-select components and
	 * array fields. The type test compares the entity's int code.
	 */
	public static boolean supportsNotNullConstraint(ZCFormField zcFormField){
		return zcFormField.getColumnName() != null && !zcFormField.isCompositeComponent()
				&& zcFormField.getFormComponentEntity().getComponentType() != ZCDBFormField.ComponentType.MULTI_SELECT.getIntValue()
				&& !ZCFormFieldUtil.isArrayField(zcFormField);
	}

    /**
     * An all-digit owner string is taken as the scope id as it is. Anything else, including an
     * empty string, is looked up as a screen name, and an unknown name throws
     * DataValidationException.
     */
    public static String getScopeIdFromOwnerInfo(String ownerInfo) throws Exception {
        String scopeId;
        if (ownerInfo.matches("^[0-9]+$")){
            scopeId = ownerInfo;
        } else {
            ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByScreenName(ownerInfo);
            if (zcUser == null) {
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"Owner Name", ownerInfo});
            }

            scopeId = zcUser.getSpaceId().toString();
        }
        return  scopeId;
    }

	/**
	 * Logs multi-select operator usage in the criteria tree stored under the criteria key. The
	 * type is mixed when both current and deprecated operators occur, valid when only current ones
	 * do, and deprecated when none is a MultiSelectOperator. The count is the full list length,
	 * while the logged list goes through a set. Failures are logged and swallowed; a null map, or
	 * no such operators, logs nothing.
	 */
	public static void logCPACriteriaUsage(HashMap<String, Object> criteriaAndJoinMap) {
		if (criteriaAndJoinMap == null) {
			return;
		}
		try {
			FieldCriteria criteria = (FieldCriteria) criteriaAndJoinMap.get ("criteria");

			List <MultiSelectFieldOperator> msFieldOperatorsList = getMSFieldOperatorsList(criteria);
			if (!msFieldOperatorsList.isEmpty()) {

				Set<MultiSelectFieldOperator> msFieldOperatorSet = new HashSet<MultiSelectFieldOperator>(msFieldOperatorsList);
				String type;
				if(msFieldOperatorSet.stream().anyMatch(o -> o instanceof MultiSelectOperator)) {
					if(msFieldOperatorSet.stream().anyMatch(o -> o instanceof MultiSelectDeprecatedOperator)) {
						type = "mixed"; //No I18N
					} else {
						type = "valid"; //No I18N
					}
				} else {
					type = "deprecated"; //No I18N
				}
				LOGGER.log(Level.SEVERE, "CPA_BASE_CRITERIA_OPERATOR_USAGE \ncount:{0}, type:{1}, list: {2});", new Object[]{msFieldOperatorsList.size(), type,msFieldOperatorSet}); //No I18N
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error during CPA criteria logging, {0}\n{1}", new Object[]{e.getMessage(), criteriaAndJoinMap});
		}
	}
	
	/**
	 * Writes one line per declared parameter, as the type's simple name and the value. argValues
	 * needs at least as many entries as the method has parameters, or indexing fails.
	 */
	public static StringBuilder getFormattedArguments(Method method, Object[] argValues) {
		StringBuilder arguments = new StringBuilder();
		Class<?>[] argTypes = method.getParameterTypes();

		for (int index = 0; index < argTypes.length; index++) {
			arguments.append("\n\t").append(argTypes[index].getSimpleName()).append(" : ").append(argValues[index]); //No I18N
		}

		return arguments;
	}

	/**
	 * Recurses down the cause chain. Each level gives the exception text, its trimmed stack, and a
	 * caused-by line for the next cause.
	 */
	public static StringBuilder getFormattedException(Throwable e) {
	 	StringBuilder msg = new StringBuilder();
	 	
	 	// Without a cause, the newline ends the trace text instead of coming before a caused-by
	 	// line.
	 	if (e.getCause() == null) {
	 		return msg.append(e).append(getQueryManagerStackTraces(e.getStackTrace()).append("\n"));	//No I18N
	 	}

	 	return msg.append(e).append(getQueryManagerStackTraces(e.getStackTrace())).append("\n").append("caused by ").append(getFormattedException(e.getCause()));	//No I18N
	}

	/**
	 * A node with a criterion is a leaf and gives its operator when that is a multi-select field
	 * operator. Otherwise the left and right subtrees are gathered in order. Null subtrees give
	 * empty lists, which ends the recursion.
	 */
	private static List <MultiSelectFieldOperator> getMSFieldOperatorsList(FieldCriteria fieldCriteria) {
		if (fieldCriteria == null) {
			return Collections.emptyList();
		} else if (fieldCriteria.getCriterion() != null) {
			return fieldCriteria.getCriterion().getOperator() instanceof MultiSelectFieldOperator ? List.of((MultiSelectFieldOperator)fieldCriteria.getCriterion().getOperator()) : Collections.emptyList();
		} else {
			return Stream.concat(getMSFieldOperatorsList(fieldCriteria.getLeftCriteria()).stream(), getMSFieldOperatorsList(fieldCriteria.getRightCriteria()).stream()).collect(Collectors.toList());
		}
	}

	/**
	 * Prints frames in order and stops ten frames after the query manager proxy's invoke frame, so
	 * the trace keeps that frame and the next ten. Without that frame the whole trace is kept.
	 */
	private static StringBuilder getQueryManagerStackTraces(StackTraceElement[] trace) {
		StringBuilder builder = new StringBuilder();
		if (trace != null) {
			boolean isProxyReached = false;
			int countAfterProxy = 0;
			for (StackTraceElement element : trace) {
				builder.append("\n\tat ").append(element); //No I18N
				
				if (element.getClassName().equals(QueryManagerInvocationHandler.class.getName()) && element.getMethodName().equals("invoke")) { //No I18N
					isProxyReached = true;
				}

				// Because of the post-increment, the invoke frame itself is counted as 0, so the
				// return happens on the eleventh frame counting from it.
				if (isProxyReached && (countAfterProxy++) == 10) {
					return builder;
				}
			}
		}
		
		return builder;
	}
	
	/**
	 * Anything that is not a ZCForm is cast to ZCModule, so other record store kinds fail on the
	 * cast.
	 */
	public static RecordStore getRecordStore(ZCRecordStore zcRecordStore) {
		if (zcRecordStore instanceof ZCForm) {
			return new FormRecordStore(((ZCForm) zcRecordStore).getFormId());
		}
		
		return new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId());
	}

    
    static {
		// A failure here makes class initialisation fail, so later uses of the class get an error
		// rather than a null MMB.
		try {
			MMB = MetaManagerBeanImpl.getInstance();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting MetaManagerBeanImpl in CPAImplUtil", e);
			throw new DataProcessRuntimeException(e, "Exception while getting MetaManagerBeanImpl in CPAImplUtil");	//No I18N
		}

		// Each thread's first get creates a fresh holder; threads never share one.
		moduleCompValueInstances = new ThreadLocal<ModuleCompValueInstances>() {
			@Override
			protected ModuleCompValueInstances initialValue() {
				return new ModuleCompValueInstances();
			}
		};
	}
}
