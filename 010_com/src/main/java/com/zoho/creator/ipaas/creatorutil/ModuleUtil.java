/*
 * Static helpers for integration datasources: choosing unique link names, loading and validating
 * module fields, keeping form components aligned with datasource fields, access and limit checks,
 * and sync scheduling. createDatasource drives the main path: it resolves configuration params,
 * rejects deprecated connectors, non-production or disconnected connections, loads fields through
 * populateFields and getConfigParams, refuses a duplicate found through getServiceModuleIds, and
 * then delegates creation to the looked-up bean. Form-side edits pass through
 * validateAndRetainImmutableProperties, which forces the datasource's type, options and mandatory
 * flag and finishes with resetIntegFormFieldMaxLength. Property sync runs as scheduled jobs
 * started by checkAndCreateDatasourceSchedule and retried by checkAndRecreateDatasourceSchedule.
 * The sync-status helpers all read or write rows of the App_Integ_Service_Module_Sync table.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SelectComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ModuleSelectFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.module.manager.ModuleMetaManager;
import com.zoho.creator.iengine.module.manager.ProxiedServiceMetaData;
import com.zoho.creator.iengine.util.AdapterUtil;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.integration.internal.SearchCriteriaOperator;
import com.zoho.creator.ipaas.dao.datasource.ZCDataSources;
import com.zoho.creator.ipaas.dao.module.ZCIntegServiceModuleField;
import com.zoho.creator.ipaas.datasource.ModuleProcessor;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.ipaas.util.IEClientUserMetaInfo;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, and only the logger and the length constants
 * are shared between calls.
 */
public class ModuleUtil {

	private static final Logger LOGGER = Logger.getLogger(ModuleUtil.class.getName());
	/**
	 * Length caps applied to integration form fields: 255 for text-like columns, 19 for whole
	 * numbers, and 16 digits with 2 after the point for decimals. resetIntegFormFieldMaxLength and
	 * moduleFieldsToJSON read them.
	 */
	private static final int INTEG_FORM_FIELD_VARCHAR_MAX_LENGTH = 255;
	private static final int INTEG_FORM_FIELD_NUMBER_MAX_LENGTH = 19;
	private static final int INTEG_FORM_FIELD_DECIMAL_MAX_LENGTH = 16;
	private static final int INTEG_FORM_FIELD_DECIMAL_POINT_MAX_LENGTH = 2;


	/**
	 * Returns a datasource link name that no existing datasource uses, appending 1, 2, … until the
	 * user meta lookup finds no match.
	 */
	public static String getModuleLinkName(String linkName, String serviceVersionLinkName) throws Exception {
		linkName = NameUtil.getValidDelugeLinkName(linkName);
		String tempName;
		Iterator<Integration_Service_Module> moduleItr;
		// An empty sanitized name, or the reserved word "datasource" in any case, becomes
		// serviceVersionLinkName plus "_datasource", which is neither lowercased nor cut. Any
		// other name is lowercased, and a name longer than 45 characters keeps only its first 44,
		// so a 50-character name yields 44 characters.
		linkName = (linkName.isEmpty() || linkName.equalsIgnoreCase("datasource")) ? ( serviceVersionLinkName + "_datasource" ): (linkName.length() > 45 ? linkName.toLowerCase().substring(0, 44) : linkName.toLowerCase());
		int count = 0;
		IEClientUserMetaInfo metaImpl = Util.getUserMetaInstance();
		// Example: if "orders" and "orders1" are taken, the first pass tests "orders", the second
		// "orders1", the third "orders2", and "orders2" is returned. The do-while runs the check
		// at least once, even for count 0.
		do {
			tempName = count > 0 ? (linkName + count) : linkName;
			BeanPredicate predicate = Integration_Service_Module.linkNameEqual(tempName);
			moduleItr = metaImpl.getDatasources(predicate);
			count++;
		}
		while (moduleItr.hasNext());
		return tempName;
	}

	/**
	 * Fills serviceModuleInfo's fields only when it has none, so fields that were already set are
	 * never reloaded or merged.
	 */
	public static void populateFields(ServiceModuleInfo serviceModuleInfo, ZCConnection connection) throws Exception {
		Collection<ModuleFieldInfo> fields = serviceModuleInfo.getFields();
		if(fields == null || fields.isEmpty()) {
			String actionConfigId = serviceModuleInfo.getActionConfigId();
			boolean isDynamic = serviceModuleInfo.getIsDynamic();
			String moduleApiLinkName = serviceModuleInfo.getApiLinkName();
			// Static metadata is read only for non-dynamic modules. A flow-proxied connector with
			// an action config id gets the fields for that configuration, and every other case
			// gets the module's default field list.
			if(!serviceModuleInfo.getIsDynamic()) {
				ModuleMetaManager moduleMetaManager = ModuleMetaManager.getInstance(connection.getConnector().getVersionId(), serviceModuleInfo.getApiLinkName());
				fields = (connection.getConnector().isFlowProxied() && StringUtils.isNotEmpty(actionConfigId)) ? moduleMetaManager.getFieldsResponse(actionConfigId) : moduleMetaManager.getFieldsResponse();
			}
			// Fields from the dynamic-field response are appended after the static ones. The
			// result is copied into a new ArrayList, so later changes to the info do not touch the
			// manager's collection.
			fields = populateDynamicFields(IntegrationUtil.getDynamicFieldResponse(connection, moduleApiLinkName, isDynamic, serviceModuleInfo.getConfigurationParams()), fields);
			serviceModuleInfo.setFields(new ArrayList<>(fields));
		}
	}

	/**
	 * Turns each JSON entry of the dynamic-field response into a ModuleFieldInfo and appends it to
	 * fields. When dynamicFields is null or empty, fields is returned as given, which may be null.
	 */
	public static Collection<ModuleFieldInfo> populateDynamicFields(JSONArray dynamicFields, Collection<ModuleFieldInfo> fields) {
		if(dynamicFields != null && dynamicFields.length() > 0) {
			fields = fields != null ? fields : new ArrayList<>();
			for (int itr = 0; itr < dynamicFields.length(); itr ++) {
				JSONObject field = dynamicFields.getJSONObject(itr);
				// A missing field_type defaults to the creator value 1. display_name and
				// api_link_name are read with getString, so an entry lacking either throws a
				// JSONException and stops the whole conversion.
				ModuleFieldInfo.ActionFieldType fieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(field.optInt("field_type", 1));
				ModuleFieldInfo moduleField = DatasourceUtil.getModuleFieldInfo(fieldType);
				JSONObject fieldConfig = new JSONObject();
				moduleField.setDisplayName(field.getString("display_name"));
				moduleField.setLinkName(field.optString("link_name"));
				moduleField.setMandatory(field.optBoolean("is_mandatory"));
				moduleField.setFieldType(fieldType);
				moduleField.setApiLinkName(field.getString("api_link_name"));
				moduleField.setIdentifier(field.optBoolean("is_identifier"));
				moduleField.setReportOnlyField(field.optBoolean("report_only"));
				// When field_config is present, fieldConfig is that same nested object from the
				// input, so the searchOperators put below is also written into the caller's JSON.
				if(field.has("field_config")) {
					fieldConfig = field.getJSONObject("field_config");
				}
				if (moduleField.isPickListTypeField()) {
					DatasourceUtil.populatePicklistProperties((ModuleSelectFieldInfo) moduleField, field);
				}
				boolean isSearchableField = field.optBoolean("is_searchable");
				// Only searchable fields get search_operators copied into the config. The raw
				// value is stored without any check on its type.
				if(isSearchableField) {
					fieldConfig.put("searchOperators", field.get("search_operators"));
					moduleField.setSearchable(isSearchableField);
				}
				// Custom properties are set only when the config ended up with at least one key,
				// leaving the property unset for plain fields.
				if(fieldConfig.length() > 0) {
					moduleField.setCustomProperties(fieldConfig);
				}
				fields.add(moduleField);
			}
		}
		return fields;
	}

	/**
	 * Maps a flow-proxied module's config fields into the response shape. The cast assumes the
	 * metadata manager for this service version is a ProxiedServiceMetaData and throws
	 * ClassCastException otherwise.
	 */
	public static JSONArray getConfigParams(Long serviceVersionId, String moduleLinkName, String actionConfigId) throws Exception {
		ProxiedServiceMetaData moduleMetaManager = (ProxiedServiceMetaData) ModuleMetaManager.getInstance(serviceVersionId, moduleLinkName);
		JSONArray configFields = moduleMetaManager.getConfigFields(actionConfigId);
		JSONArray response = null;
		// Returns null both when the manager has no config fields and when the array is empty, so
		// callers see no empty JSONArray. Keys missing from a config field become empty strings
		// through optString.
		if(configFields != null) {
			int length = configFields.length();
			if(length > 0) {
				response = new JSONArray();
			} else {
				return response;
			}
			for (int i = 0; i < length; i++) {
				JSONObject configField = configFields.getJSONObject(i); 
				JSONObject field = new JSONObject();
				field.put("config_field_display_name", configField.optString("zf_display_name"));
				field.put("config_field_link_name", configField.optString("zf_link_name"));
				field.put("config_field_display_value", configField.optString("zf_opt_key"));
				field.put("config_field_identifier_value", configField.optString("zf_opt_val"));
				response.put(field);
			}
		}
		return response;
	}


	/**
	 * Sanitizes, lowercases and truncates a field link name, then makes it unique among the
	 * Integration_Service_Module_Field rows held in dObj. Only that DataObject is searched, not
	 * the database.
	 */
	public static String getModuleFieldLinkName(String linkName, DataObject dObj) throws DataAccessException {
		linkName = NameUtil.getValidDelugeLinkName(linkName);
		// An empty sanitized name falls back to "datasource_field". Otherwise the name passes
		// through PopulationUtil.restritVal with "field".
		linkName = linkName.isEmpty() ? "datasource_field" : PopulationUtil.restritVal(linkName, "field");
		// Names longer than 100 characters are cut to their first 94, leaving room for the numeric
		// suffix that the recursive overload may add.
		linkName = linkName.length() > 100 ? linkName.toLowerCase().substring(0, 94) : linkName.toLowerCase();
		return getModuleFieldLinkName(linkName, 0, dObj);
	}

	/**
	 * Recursive uniqueness probe: it tries linkName, then linkName1, linkName2 and so on, and
	 * returns the first candidate with no row in dObj. Recursion depth equals the number of
	 * collisions.
	 */
	private static String getModuleFieldLinkName(String linkName, int count, DataObject dObj) throws DataAccessException {
		String temp = count > 0 ? (linkName + count) : linkName;
		Criteria cri = ZCCriteria.get(new Column("Integration_Service_Module_Field", "LINK_NAME"), temp,
				0);
		Row serviceRow = dObj.getRow("Integration_Service_Module_Field", cri);
		if (serviceRow == null) {
			return temp;
		} else {
			count++;
			return getModuleFieldLinkName(linkName, count, dObj);
		}
	}

	/**
	 * Checks a module's fields in order and throws a ResourceException tagged as a DATASOURCE
	 * resource at the first failure. The checks are: the list must be non-empty; display names
	 * must be at most 200 characters and API link names at most 255; API link names must be
	 * unique; static picklists may hold at most 500 options; and the whole set must fit the form
	 * row limit.
	 */
	public static void validateDatasourceFields(Collection<ModuleFieldInfo> fields, String moduleDisplayName, String moduleApiLinkName) throws ResourceException {
		if(fields == null || fields.isEmpty()) {
			ResourceException rExp = new ResourceException(ResourceException.ResourceErrorKey.DATASOURCE_WITHOUT_FIELDS);
			rExp.setResource(ResourceException.Resource.DATASOURCE);
			rExp.setErrorResponse("BuilderMessages", "zc.c6.datasource.creationerror.emptymodule", new String[] {moduleDisplayName});
			throw rExp;
		}
		Set<String> uniqueFieldApiName = new HashSet<>();
		for (ModuleFieldInfo field : fields) {
			String fieldApiLinkName = field.getApiLinkName();
			String fieldDisplayName = field.getDisplayName();
			// The error message quotes only the first 50 characters, HTML-encoded. That is safe to
			// cut because the name is longer than 200 characters at this point.
			if (fieldDisplayName != null && fieldDisplayName.length() > 200) {
				ResourceException rExp = new ResourceException();
				rExp.setResource(ResourceException.Resource.DATASOURCE);
				rExp.setErrorResponse("BuilderMessages", "zc.builder.datasource.displayname.charlength.error",
						new String[] {IAMEncoder.encodeHTML(fieldDisplayName.substring(0, 50))});
				throw rExp;
			}
			if (fieldApiLinkName != null && fieldApiLinkName.length() > 255) {
				ResourceException rExp = new ResourceException();
				rExp.setResource(ResourceException.Resource.DATASOURCE);
				rExp.setErrorResponse("BuilderMessages", "zc.builder.datasource.apilinkname.charlength.error",
						new String[] { IAMEncoder.encodeHTML(fieldApiLinkName.substring(0, 50)) });
				throw rExp;
			}
			// HashSet.add returns false for a name already seen, including a second null API link
			// name, which also counts as a duplicate.
			if(!uniqueFieldApiName.add(fieldApiLinkName)) {
				ResourceException rExp = new ResourceException(ResourceException.ResourceErrorKey.DUPLICATE_DATASOURCE_FIELD_API_LINK_NAME);
				rExp.setResource(ResourceException.Resource.DATASOURCE);
				rExp.setErrorResponse("BuilderMessages", "zc.c6.datasource.creationerror.duplicatefields", new String[] {moduleDisplayName, IAMEncoder.encodeHTML(fieldApiLinkName)});
				throw rExp;
			}
			if(field.isStaticPickListTypeField()) {
				JSONArray options = ((ModuleSelectFieldInfo) field).getPickListValues();
				if(options != null && options.length() > 500) {
					ResourceException rExp = new ResourceException(ResourceException.ResourceErrorKey.DATASOURCE_WITH_HUGE_NUMBER_OF_FIELD_OPTIONS);
					rExp.setResource(ResourceException.Resource.DATASOURCE);
					rExp.setErrorResponse("BuilderMessages", "zc.connection.custom.picklist.appide.error", new String[] {moduleDisplayName, IAMEncoder.encodeHTML(fieldApiLinkName), moduleApiLinkName});
					throw rExp;
				} 
			}
		}
		// The row-limit check sees only each field's component type and, for email and dropdown
		// fields, a 255 max length, as built by moduleFieldsToJSON.
		boolean isFormRowLimitExceeded = FormPopulationUtil.validateFormRowLimitExceeded(moduleFieldsToJSON(fields));
		if(isFormRowLimitExceeded) {
			ResourceException rExp = new ResourceException(ResourceException.ResourceErrorKey.DATASOURCE_WITH_HUGE_NUMBER_OF_FIELDS);
			rExp.setResource(ResourceException.Resource.DATASOURCE);
			rExp.setErrorResponse("BuilderMessages", "zc.c6.datasource.creationerror.toomanyfields", new String[] {moduleDisplayName});
			throw rExp;
		}
	}

	/**
	 * Builds the minimal JSON that FormPopulationUtil.validateFormRowLimitExceeded needs, with one
	 * object per field in iteration order.
	 */
	private static JSONArray moduleFieldsToJSON(Collection<ModuleFieldInfo> fields) {
		JSONArray fieldsArray = new JSONArray();
		fields.stream().forEach( moduleField -> {
			JSONObject field = new JSONObject();
			field.put("componentType", moduleField.getFieldType().getCreatorFieldType());
			if(moduleField.getFieldType() == ModuleFieldInfo.ActionFieldType.EMAIL || moduleField.getFieldType() == ModuleFieldInfo.ActionFieldType.DROP_DOWN) {
				field.put("maxLength", INTEG_FORM_FIELD_VARCHAR_MAX_LENGTH);
			}
			fieldsArray.put(field);
		});
		return fieldsArray;
	}

	/**
	 * Creates the missing Integration_Module_Form_Component rows that tie a third-party form's
	 * components to datasource fields. It matches them by label name against field link name, and
	 * it returns early for other forms or forms without a service module id.
	 */
	public static void populateFieldFormComponentMapping(ZCForm form) throws Exception {
		if(!form.isThirdpartyForm()) {
			return;
		}
		Long serviceModuleId = form.getServiceModuleId();
		if(serviceModuleId == null) {
			return;
		}
		DataObject dataObject = DataAccess.constructDataObject();
		ZCDataSource datasource = ZCDataSource.getInstance(serviceModuleId);
		// Loads every existing mapping row for this datasource's field ids, so components that are
		// already mapped can be skipped without one query each.
		DataObject dObj = getModuleFieldsComponentMapping(datasource);
		boolean update = false;
		// Flow-proxied connectors consider components with sequence number 1 or more. Other
		// connectors use anyPredicate to also include the component whose label equals the
		// identifier field's link name, even when its sequence number is lower.
		BeanPredicate predicates[] = new BeanPredicate[] { Form_Component.sequenceNumberGreaterThanOrEqual(1) };
		if(!datasource.getConnection().getConnector().isFlowProxied()) {
			String primaryId = datasource.getField(Integration_Service_Module_Field.isIdentifierEqual(true)).getLinkName();
			predicates = new BeanPredicate[] { Form_Component.sequenceNumberGreaterThanOrEqual(1), Form_Component.labelNameEqual(primaryId) };
		}
				
		BeanPredicate predicate =  BeanPredicate.anyPredicate(predicates);
		Iterator<Form_Component> fcIter = IteratorUtils.filteredIterator(form.getFormComponents(), predicate);
		while (fcIter.hasNext()) {
			Form_Component formComponent = fcIter.next();
			Long fcId = formComponent.getFormComponentId();
			String labelName = formComponent.getLabelName();
			// Components of type 35 are never mapped.
			if(formComponent.getComponentType() == 35) {
				continue;
			}
			Criteria criteria = ZCCriteria.get(new Column("Integration_Module_Form_Component", "FORM_COMPONENT_ID"), fcId, 0);
			if(dObj.getRow("Integration_Module_Form_Component", criteria) != null) {
				continue;
			}
			// A component whose label matches no datasource field link name is left unmapped.
			ZCDataSourceField field = datasource.getField(Integration_Service_Module_Field.linkNameEqual(labelName));
			if(field == null) {
				continue;
			}
			Long moduleFieldId = field.getModuleFieldId();
			// New rows go into the separate dataObject, not dObj, so this check sees only the rows
			// that existed before the loop.
			if(dObj.getRow("Integration_Module_Form_Component", criteria) == null) {
				Row row = new Row("Integration_Module_Form_Component");
				row.set("FORM_COMPONENT_ID", fcId);
				row.set("MODULE_FIELD_ID", moduleFieldId);
				update = true;
				dataObject.addRow(row);
			}
		}
		// The database is written only when at least one row was added, and the log entry is
		// written at SEVERE level.
		if(update) {
			ZohoCreatorUtil.getPersistence().update(dataObject);
			LOGGER.log(Level.SEVERE, "MODULE FILEDS - FORM COMPONENT MAPPING POPULATED FOR FORM_ID : {0} AND MODULE_ID : {1}", new Object[] {form.getFormId(), serviceModuleId});
		}
	}

	private static DataObject getModuleFieldsComponentMapping(ZCDataSource datasource) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Integration_Module_Form_Component"));
		selQuery.addSelectColumn(new Column(null, "*")); 
		Criteria criteria = ZCCriteria.get(new Column("Integration_Module_Form_Component", "MODULE_FIELD_ID"), datasource.getFieldIds().toArray(), 8) ;
		selQuery.setCriteria(criteria);
		return DataAccess.get(selQuery);
	}

	/**
	 * Returns the label of the form field mapped to the datasource's identifier field. If no form
	 * field maps it, findFirst().get() throws NoSuchElementException.
	 */
	public static String getDatasourceIdentifierFormFieldLinkName(ZCDataSource datasource, ZCForm form) throws Exception {
		ZCDataSourceField identifierField = datasource.getField(Integration_Service_Module_Field.isIdentifierEqual(true));
		Long moduleFieldId = identifierField.getModuleFieldId();
		ZCFormField formField = form.getFormFieldsList().stream().filter(field -> field.isMappedIntegFormField() && moduleFieldId.equals(field.getIntegModuleFieldId())).findFirst().get();
		return formField.getLabelName();
	}

	/**
	 * Converts a stored datasource field into a ModuleFieldInfo of the matching action type.
	 * Stored options arrive as displayName/value pairs and are rewritten as key/value pairs.
	 */
	public static ModuleFieldInfo toFieldDTO(ZCDataSourceField field) {
		ModuleFieldInfo.ActionFieldType fieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(field.getFieldType());
		ModuleFieldInfo fieldDto = DatasourceUtil.getModuleFieldInfo(fieldType);
		fieldDto.setMandatory(field.isMandatoryField());
		fieldDto.setDisplayName(field.getDisplayName());
		fieldDto.setLinkName(field.getLinkName());
		fieldDto.setApiLinkName(field.getApiLinkName());
		fieldDto.setFieldType(fieldType);
		fieldDto.setReportOnlyField(field.isReportOnlyField());
		fieldDto.setIdentifier(field.isIdentifier());
		JSONArray fieldOptions = field.getFieldOptions();
		// Options are copied only when present, and the cast assumes that any field with options
		// maps to a ModuleSelectFieldInfo.
		if (fieldOptions != null && fieldOptions.length() > 0) {
			JSONArray options = new JSONArray();
			Iterator iter = field.getFieldOptions().iterator();
			while (iter.hasNext()) {
				JSONObject option = new JSONObject();
				JSONObject fieldOption = (JSONObject) iter.next();
				option.put("key", fieldOption.getString("displayName"));
				option.put("value", fieldOption.getString("value"));
				options.put(option);
			}
			((ModuleSelectFieldInfo) fieldDto).setPickListValues(options);
		}
		return fieldDto;
	}

	/**
	 * Convenience overload that converts the stored field with toFieldDTO before validating.
	 */
	public static boolean validateAndRetainImmutableProperties(FormComponentBean formCompBean, ZCDataSourceField field) {
		return validateAndRetainImmutableProperties(formCompBean, toFieldDTO(field));
	}
	
	/**
	 * Forces the form component bean to keep the properties the datasource dictates: mandatory
	 * flag, component and target type, select options, display types and max lengths. Returns true
	 * when a property the caller should treat as changed was overwritten.
	 */
	public static boolean validateAndRetainImmutableProperties(FormComponentBean formCompBean, ModuleFieldInfo fieldInfo) {
		boolean mutated = false;
		if (fieldInfo.isMandatory()) {
			// A mandatory datasource field counts as mutated when the bean was not mandatory or
			// its visibility type was not 1. Either way the bean is set mandatory with showto 1.
			mutated = !formCompBean.getIsMandatory() || formCompBean.getvisibilityType() != 1? true: false;
			formCompBean.setIsMandatory(true);
			formCompBean.setShowto(1);
		}
		int datasourceFieldType = fieldInfo.getFieldType().getCreatorFieldType();
		if (formCompBean.getComponentType() != datasourceFieldType) {
			formCompBean.setComponentType(datasourceFieldType);
			mutated = true;
		}
		// The target type is corrected only when the bean has one, so a null target type stays
		// null.
		if (formCompBean.getTargetType() != null && formCompBean.getTargetType() != datasourceFieldType) {
			formCompBean.setTargetType(datasourceFieldType);
			mutated = true;
		}
		switch (fieldInfo.getFieldType()) {
			case DROP_DOWN :
			case MULTI_SELECT :
				// Dropdowns get display type 1100 and multi-selects get 102.
				int selectDisplayType = datasourceFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN
					.getCreatorFieldType() ? 1100 : 102;
				((RelatedFormComponentBean) formCompBean).setDisplayType(selectDisplayType);
				String[] options = ((RelatedFormComponentBean) formCompBean).getOptions();
				boolean replaceDatasourceOptions = false;
				List<String> actualOptions = new ArrayList<>();
				((ModuleSelectFieldInfo)fieldInfo).getPickListValues().forEach( object -> actualOptions.add(((JSONObject)object).getString("key")));
				// Example: datasource keys [A,B,C] against bean options [A,B] differ in count, so
				// the change is flagged and [A,B,C] replaces the options. Against [A,B,D] the
				// counts match, so C survives the removal loop and the options are replaced, but
				// mutated is not set by this branch.
				if (options.length != actualOptions.size()) {
					mutated = true;
					replaceDatasourceOptions = true;
				} else {
					// Each bean option removes one matching key from a copy of the datasource
					// keys. Any leftover key means the bean lacks a datasource option, and the
					// bean's options are then replaced in datasource order.
					List<String> values = new ArrayList<>(actualOptions);
					for (String option : options) {
						values.remove(option);
					}
					if (values.size() > 0) {
						replaceDatasourceOptions = true;
					}
				}
				if (replaceDatasourceOptions) {
					options = new String[actualOptions.size()];
					int index = 0;
					for (String option : actualOptions) {
						options[index++] = option;
					}
					((RelatedFormComponentBean) formCompBean).setOptions(options);
				}
				break;
			case EXTERNAL_SELECT_FIELD :
				((SelectComponentBean) formCompBean).setDisplayType(1100);
				break;
			// Label-value dropdowns get link field type 5 and display type 1100. Their case falls
			// through into the empty default.
			case LABEL_VALUE_DROPDOWN :
				LinkComponentBean linkComponentBean = ((LinkComponentBean) formCompBean);
				linkComponentBean.setLinkFieldType(5);
				linkComponentBean.setDisplayType(1100);
			default:
		}
		// Max lengths are reset for every field type after the type corrections, so the reset uses
		// the bean's final component type.
		resetIntegFormFieldMaxLength(formCompBean);
		return mutated;
	}
	
	
	
	/**
	 * Applies the integration length caps by component type, casting the bean to the class that
	 * carries the setter. Types 7 and 19 share the decimal caps of 16 digits and 2 after the
	 * point, and unlisted types keep their lengths.
	 */
	public static void resetIntegFormFieldMaxLength(FormComponentBean formComponentBean) {
		switch (formComponentBean.getComponentType()) {
		case 4 :
			((EmailComponentBean) formComponentBean).setMaxLength(INTEG_FORM_FIELD_VARCHAR_MAX_LENGTH);
			break;
		case 1 :
			((SingleLineComponentBean) formComponentBean).setMaxLength(INTEG_FORM_FIELD_VARCHAR_MAX_LENGTH);
			break;
		case 5 :
			((NumberComponentBean) formComponentBean).setMaxLength(INTEG_FORM_FIELD_NUMBER_MAX_LENGTH);
			break;
		case 7 :
		case 19 :
			((NumberComponentBean) formComponentBean).setMaxLength(INTEG_FORM_FIELD_DECIMAL_MAX_LENGTH);
			((NumberComponentBean) formComponentBean).setDecimalLength(INTEG_FORM_FIELD_DECIMAL_POINT_MAX_LENGTH);
			break;
		case 29 :
			((RelatedFormComponentBean) formComponentBean).setMaxLength(INTEG_FORM_FIELD_VARCHAR_MAX_LENGTH);
			break;
		default :
			break;
		}
	}

	/**
	 * Resolves the datasource field behind a form component and returns its type string. The path
	 * runs from form id to form, then to form field by label, then through the form's service
	 * module to the datasource field by mapped id.
	 */
	public static String getTypeStringForIntegrationFormField(FormComponentBean formCompBean) throws Exception {
		Long formId = formCompBean.getFormBean().getFormID();
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		ZCFormField field = form.getFormField(formCompBean.getLabelName());
		ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
		ZCDataSourceField datasourceField = datasource.getField(field.getIntegModuleFieldId());
		Integer fieldType = datasourceField.getFieldType();
		return ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(fieldType).getCreatorFieldTypeString();
	}

	/**
	 * Renders operator codes as a brace-wrapped list of quoted names. For example, two codes whose
	 * names are x and y give {"x","y"}. Null or an empty array returns null.
	 */
	public static String getDatasourceFieldCriteriaString(JSONArray searchOperators) throws Exception {
		if(searchOperators == null || searchOperators.length() == 0) {
			return null;
		}
		StringBuffer operatorString = new StringBuffer();
		operatorString.append("{");
		for(int i=0; i< searchOperators.length(); i++) {
			int operatorInteger = searchOperators.getInt(i);
			SearchCriteriaOperator opertor = SearchCriteriaOperator.getFromValue(operatorInteger);
			operatorString.append("\"");
			operatorString.append(opertor.getName());
			operatorString.append("\"");
			operatorString.append(",");
		}
		// Deletes the last comma and everything after it. The array is known to be non-empty here,
		// so a comma always exists.
		operatorString.delete(operatorString.lastIndexOf(","), operatorString.length()).toString();

		operatorString.append("}");
		return operatorString.toString();
	}

	/**
	 * Renders a field's stored options in brace form. Link fields give "value":"displayName" pairs
	 * and other types give only the quoted display names. A field with no options returns null.
	 */
	public static String getDatasourceFieldOptionValue(ZCDataSourceField datasourceField) throws Exception {
		JSONArray fieldOptions  = datasourceField.getFieldOptions();
		if(fieldOptions == null || fieldOptions.length() == 0) {
			return null;
		}
		StringBuffer optionString = new StringBuffer();
		optionString.append("{");
		if(FieldEnums.FieldUISpecificComponentType.isLinkField(datasourceField.getFieldType())) {
			for(int i=0; i< fieldOptions.length(); i++) {
				JSONObject option = fieldOptions.getJSONObject(i);
				optionString.append("\"");
				optionString.append(option.getString("value"));
				optionString.append("\"");
				optionString.append(":");
				optionString.append("\"");
				optionString.append(option.getString("displayName"));
				optionString.append("\"");
				optionString.append(",");
			}
		} else {
			for(int i=0; i< fieldOptions.length(); i++) {
				JSONObject option = fieldOptions.getJSONObject(i);
				optionString.append("\"");
				optionString.append(option.getString("displayName"));
				optionString.append("\"");
				optionString.append(",");
			}
		}
		// Drops the trailing comma, which always exists because at least one option was appended.
		optionString.delete(optionString.lastIndexOf(","), optionString.length()).toString();

		optionString.append("}");
		return optionString.toString();

	}

	/**
	 * Accepts a module when the connector has a named static resource for it, or when the
	 * connector has a dynamic resource at all. Null arguments give false.
	 */
	public static boolean isValidModule(ZCConnector connector, String moduleApiLinkName) throws Exception {
		if(connector == null || moduleApiLinkName == null) {
			return false;
		}
		ZCConnectorResource resource = connector.getResourceForApiLinkName(moduleApiLinkName, false);
		return (resource != null && resource.getDisplayName() != null) || (connector.getDynamicResource() != null);
	}

	/**
	 * Counterpart of isValidModule: true only when no named static resource exists and a dynamic
	 * resource does. A module with both is therefore valid but not dynamic.
	 */
	public static boolean isDynamicModule(ZCConnector connector, String moduleApiLinkName) {
		if(connector == null || moduleApiLinkName == null) {
			return false;
		}
		ZCConnectorResource resource = connector.getResourceForApiLinkName(moduleApiLinkName, false);
		return (resource == null || resource.getDisplayName() == null) && (connector.getDynamicResource() != null);
	}

	/**
	 * Fails only when the datasource usage limit is reached on a C6 account. isAdd chooses between
	 * the builder message key and bundle and the setup message key and bundle.
	 */
	public static void validateDatasourceLimit(boolean isAdd) throws Exception {
		if(UsageLimit.isUsageLimitReached(Limit.DATA_SOURCES) && SpaceUtil.isC6Account()) {
			IntegrationException integException = new IntegrationException();
			String errorKey = isAdd ? "zc.builder.datasource.maxlimit" : "zc.c5.setup.datasources.maxlimit" ;
			String resource = isAdd ? "BuilderMessages" : "MessageResources";
			String message = IEClientFactory.getInstance().getClientInfo().getMessage(resource, errorKey);
			integException.setMessage(message);
			throw integException;
		}
	}
	
	/**
	 * Looks up the app-to-module link using the production id of appId and returns its allowed
	 * flag. A missing link, a null argument or any exception gives false, and exceptions are
	 * logged.
	 */
	public static boolean isDatasourceAllowed(Long serviceModuleId, Long appId) {
		if(serviceModuleId == null || appId == null) {
			return false;
		}
		try {
			ZCAccount accountApps = MetaManagerBeanImpl.getInstance().getAccount();
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] { App_Integ_Service_Module.applicationIdEqual(CommonUtil.getProductionAppId(appId)), App_Integ_Service_Module.serviceModuleIdEqual(serviceModuleId) });
			Iterator<App_Integ_Service_Module> appIntegModuleItr = accountApps.getAppIntegServiceModuleEntities(predicate);
			if (appIntegModuleItr == null || !appIntegModuleItr.hasNext()) {
				return false;
			}
			return appIntegModuleItr.next().getIsAllowed();
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
		}
		return false;
	}

	/**
	 * Resolves the application by link name and delegates. Lookup failures are logged and treated
	 * as not allowed.
	 */
	public static boolean isDatasourceAllowed(Long serviceModuleId, String appLinkName) {
		if(appLinkName == null) {
			return false;
		}
		try {
			return isDatasourceAllowed(serviceModuleId, MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
		}
		return false;
	}

	public static boolean isConnectionConnected(ZCConnection connection) throws Exception {
		/* live user connections are checked through their primary connected authorization */
		if(connection.isLiveUserAccess()) {
			ConnectionAuthInfo connectionAuthInfo = connection.getPrimaryConnectedAuthorization();
			// Both conditions must hold: the primary authorization's status equals ACTIVE and that
			// authorization reports itself as connected.
			return connectionAuthInfo.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuthInfo.isConnected();
		}
		return connection.isConnected();
	}
	
	/**
	 * Returns the ids of every datasource created on this connection for the given module API link
	 * name, or an empty list when there is none.
	 */
	public static List<Long> getServiceModuleIds(Long connectionId, String moduleApiLinkName) throws DataAccessException {
		List<Long> moduleIds = new ArrayList<>();
		SelectQuery datasources = new SelectQueryImpl(new Table("Integration_Service_Module"));
		datasources.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
		datasources.setCriteria(ZCCriteria.get(new Column("Integration_Service_Module", "CONNECTION_ID"), connectionId, 0).and(ZCCriteria.get(new Column("Integration_Service_Module", "API_LINK_NAME"), moduleApiLinkName, 0)));
		DataObject dObj = DataAccess.get(datasources);
		if(dObj.containsTable("Integration_Service_Module")) {
			Iterator<Row> moduleItr = (Iterator<Row>) dObj.getRows("Integration_Service_Module");
			while(moduleItr.hasNext()) {
				moduleIds.add(moduleItr.next().getLong("SERVICE_MODULE_ID"));
			}
		}
		return moduleIds;
	}
	
	/**
	 * Delegates to ZCDataSources for the account's datasource count.
	 */
	public static long getCurrentCount() throws Exception {
		return ZCDataSources.getInstance().getCurrentCount();
	}

	/**
	 * Collects up to count datasources in iterator order. Entries whose JSON comes back null are
	 * skipped and do not count, and a count of 0 or less returns an empty list.
	 */
	public static List<ResourceObject> fetchByCount(int count) throws Exception {
		List<ResourceObject> datasources = new ArrayList<>();
		Iterator<Integration_Service_Module> moduleItr = MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta().getServiceModuleIterator(null);
		int itr = 0;
		while(moduleItr.hasNext() && itr < count) {
			JSONObject datasourceJson = DatasourceUtil.populateDatasourceJson(moduleItr.next());
			if(datasourceJson != null) {
				datasources.add(new DefaultResourceObject(datasourceJson));
				itr++;
			}
		}
		return datasources;
	}
	
	/**
	 * Same as fetchByCount without the cap, so every datasource with non-null JSON is returned.
	 */
	public static List<ResourceObject> fetchAll() throws Exception {
		List<ResourceObject> datasources = new ArrayList<>();
		Iterator<Integration_Service_Module> moduleItr = MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta().getServiceModuleIterator(null);
		while(moduleItr.hasNext()) {
			JSONObject datasourceJson = DatasourceUtil.populateDatasourceJson(moduleItr.next());
			if(datasourceJson != null) {
				datasources.add(new DefaultResourceObject(datasourceJson));
			}
		}
		return datasources;
	}

	/**
	 * Lists enabled, ready-to-use datasources on the connections AIUtil returns for the connector.
	 * A datasource is kept only if its connector resource exists and supports the requested
	 * visibility. No connections gives an empty list.
	 */
	public static List<ResourceObject> fetchByService(Long connectorId, ZCConnector.ResourceVisibility visibility) throws Exception {
		List<ResourceObject> datasources = new ArrayList<>();
		List<Long> connectionIds = AIUtil.getConnectionsForAIAppCreation(connectorId);
		if(!connectionIds.isEmpty()) {
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] { 
					Integration_Service_Module.connectionIdIn(connectionIds), 
					Integration_Service_Module.statusEqual(ZCDataSource.DatasourceStatus.ENABLED.getValue()), 
					Integration_Service_Module.stateEqual(ZCDataSource.State.READY_TO_USE.getValue())
			});
			Iterator<Integration_Service_Module> moduleItr = Util.getUserMetaInstance().getDatasources(predicate);
			while(moduleItr.hasNext()) {
				Integration_Service_Module serviceModule = moduleItr.next();
				JSONObject datasourceJson = DatasourceUtil.populateDatasourceJson(serviceModule);
				if(datasourceJson != null) {
					// The connector is loaded per module from that module's own connection, not
					// from connectorId.
					ZCConnector connector = ZCConnection.getInstance(serviceModule.getConnectionId()).getConnector();
					ZCConnectorResource resource = connector.getResourceForApiLinkName(serviceModule.getApiLinkName(), serviceModule.getIsDynamic());
					if(resource != null && resource.isSupported(visibility)) {
						datasources.add(new DefaultResourceObject(datasourceJson));
					}
				}
			}
		}
		return datasources;
	}
	
	/**
	 * Returns the form component type string for a stored field. The listed select-like and lookup
	 * types all collapse to the inline single-select string, and other types return their own
	 * string value.
	 */
	public static String getFieldCompTypeForDS(ZCIntegServiceModuleField field) {
		ZCDBFormField.ComponentType type = ZCDBFormField.ComponentType.fromValue(field.getFieldType().intValue());
		switch (type) {
			case EXTERNAL_SELECT_FIELD :
			case LINK_FIELD :
			case AR :
			case BLUEPRINT_STAGE :
			case BLUEPRINT :
			case DATASOURCE_OPTIONS :
				return ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.getStringValue();
			default:
				return type.getStringValue();
		}
		
	}

	/**
	 * If any module on the connection is waiting for a field or datasource property update,
	 * schedules a property sync with retry count 0 and then moves all such modules to SYNCING.
	 */
	public static void checkAndCreateDatasourceSchedule(Long connectionId) throws Exception {
		Iterator<Integration_Service_Module> moduleItr = MetaManagerBeanImpl.getInstance().getAccount()
		.getDatasourceMeta().getServiceModuleIterator(
			BeanPredicate.allPredicate(new BeanPredicate[] {
				Integration_Service_Module.connectionIdEqual(connectionId), 
				Integration_Service_Module.stateIn(Arrays.asList(new Integer[] {ZCDataSource.State.FIELD_PROPERTY_UPDATE_REQUIRED.getValue(), ZCDataSource.State.DATASOURCE_PROPERTY_UPDATE_REQUIRED.getValue()}))
			})
		);
		if(moduleItr.hasNext()) {
			// The schedule is created before the states change, so a failure to schedule leaves
			// the modules in their update-required states.
			createDatasourcePropertySyncSchedule(connectionId, 0);
			List<Long> moduleIds = new ArrayList<>();
			while(moduleItr.hasNext()) {
				moduleIds.add(moduleItr.next().getServiceModuleId());
			}
			ModuleProcessor.updateDatasourceState(moduleIds, ZCDataSource.State.SYNCING);
		}
	}
	
	/**
	 * Retry step for the property sync. When modules on the connection are still SYNCING, a count
	 * above 5 marks them SYNC_FAILED, and otherwise another job is scheduled with the same count.
	 * For example, count 5 reschedules and count 6 fails them.
	 */
	public static void checkAndRecreateDatasourceSchedule(Long connectionId, int count) throws Exception {
		Iterator<Integration_Service_Module> moduleItr = MetaManagerBeanImpl.getInstance().getAccount()
		.getDatasourceMeta().getServiceModuleIterator(
			BeanPredicate.allPredicate(new BeanPredicate[] {Integration_Service_Module.connectionIdEqual(connectionId), Integration_Service_Module.stateEqual(ZCDataSource.State.SYNCING.getValue())})
		);
		if(moduleItr.hasNext()) {
			if(count > 5) {
				List<Long> moduleIds = new ArrayList<>();
				while(moduleItr.hasNext()) {
					moduleIds.add(moduleItr.next().getServiceModuleId());
				}
				ModuleProcessor.updateDatasourceState(moduleIds, ZCDataSource.State.SYNC_FAILED);
			} else {
				// The count is passed on unchanged because this method never increments it.
				createDatasourcePropertySyncSchedule(connectionId, count);
			}
		}
	}
	
	/**
	 * Queues the property-update task five seconds from now. The inputs must be added before
	 * create, and the connection id is passed as a string value.
	 */
	public static void createDatasourcePropertySyncSchedule(Long connectionId, int count) throws Exception {
		Long execTime = System.currentTimeMillis() + 5000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("CONNECTION_ID", "STRING", connectionId+"");
		zcSystemSchedule.addScheduleInput("COUNT", "INT", String.valueOf(count));
		zcSystemSchedule.create("DatasourceFieldUpdate", "com.zoho.creator.task.DatasourceFieldUpdate", execTime);
	}

	/**
	 * Queues the live data sync task five seconds from now with module, app and batch inputs and a
	 * transaction timeout of 600. The job id is logged at SEVERE level.
	 */
	public static void createLiveIntegDataSyncSchedule(Long serviceModuleId, Long appId, int batch) throws Exception{
		Long execTime = System.currentTimeMillis() + 5000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("SERVICE_MODULE_ID", "LONG", serviceModuleId+"");
		zcSystemSchedule.addScheduleInput("APP_ID", "LONG", appId+"");
		zcSystemSchedule.addScheduleInput("BATCH", "INTEGER", batch+"");
		zcSystemSchedule.setTxnTimeOut(600);
		Long jobId = zcSystemSchedule.create("LiveIntegDataSync", "com.zoho.creator.task.LiveIntegDataSync", execTime);
		LOGGER.log(Level.SEVERE, "LIVE SYNC JOB ID : {0}", jobId);
	}

	/**
	 * Reads the sync status of one module in one app from the replica data source. It returns null
	 * when no row exists, and the dataset is closed by try-with-resources.
	 */
	public static JSONObject getSyncDetails(Long serviceModuleId, Long appId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("App_Integ_Service_Module_Sync"));
		query.addSelectColumn(new Column("App_Integ_Service_Module_Sync", "IS_SYNC_IN_PROGRESS"));
		query.addSelectColumn(new Column("App_Integ_Service_Module_Sync", "LAST_SYNC_INITIATED_BY"));
		query.addSelectColumn(new Column("App_Integ_Service_Module_Sync", "LAST_SYNC_RESULT"));
		query.addSelectColumn(new Column("App_Integ_Service_Module_Sync", "LAST_SYNC_END_TIME"));
		Criteria crit = ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID"), serviceModuleId, 0);
		crit = crit.and(ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "APPLICATION_ID"), appId, 0));
		query.setCriteria(crit);
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
			if(dataSet.next()) {
				JSONObject config = new JSONObject();
				// Value positions 1 to 4 follow the order of the select columns added above.
				config.put("in_progress", (Boolean) dataSet.getValue(1));
				config.put("synced_user", CommonUtil.getFullName((Long) dataSet.getValue(2)));
				// A null result is stored as null, and org.json drops a key put with a null value.
				config.put("result", dataSet.getValue(3) != null ? (Integer) dataSet.getValue(3) : null);
				String syncedTime = dataSet.getValue(4).toString();
				// An end time of "0" leaves synced_time out; any other value is converted to the
				// creator date-time format for the app.
				if(!syncedTime.equals("0")) {
					config.put("synced_time", AdapterUtil.convertDateTimeStrToCreatorFormat(syncedTime, "milliseconds", appId));
				}
				return config;
			}				
		}
		return null;
	}
	
	/**
	 * Counts every module-app row with a sync in progress, across all modules, by stepping through
	 * the result.
	 */
	public static int getCurrentSyncCount() throws ZCLSQLException {
		int count = 0;
		SelectQuery query = new SelectQueryImpl(new Table("App_Integ_Service_Module_Sync"));
		query.addSelectColumn(new Column("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID"));
		query.setCriteria(ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "IS_SYNC_IN_PROGRESS"), true, 0));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
			while(dataSet.next()) {
				count ++;
			}				
		}
		return count;
	}
	
	/**
	 * Returns the open dataset unread. The caller owns it and must close it.
	 */
	public static ZCDataSet getSyncValidationDetails(Long serviceModuleId, Long appId) throws ZCLSQLException {
		SelectQuery query = new SelectQueryImpl(new Table("App_Integ_Service_Module_Sync"));
		query.addSelectColumn(new Column("App_Integ_Service_Module_Sync", "IS_SYNC_IN_PROGRESS"));
		query.addSelectColumn(new Column("App_Integ_Service_Module_Sync", "LAST_SYNC_END_TIME"));
		query.addSelectColumn(new Column("App_Integ_Service_Module_Sync", "LAST_SYNC_RESULT"));
		Criteria crit = ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID"), serviceModuleId, 0);
		crit = crit.and(ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "APPLICATION_ID"), appId, 0));
		query.setCriteria(crit);
		return CreatorDataAccess.getDBAccess().getDataSet(query, new SelectQueryOptions().setDataSource(DataSource._SLAVE));	
	}
	
	/**
	 * True when any app has a sync in progress for this module. Only the first row is needed.
	 */
	public static boolean isSyncInProgress(Long serviceModuleId) throws ZCLSQLException {
		SelectQuery query = new SelectQueryImpl(new Table("App_Integ_Service_Module_Sync"));
		query.addSelectColumn(new Column("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID"));
		Criteria crit = ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID"), serviceModuleId, 0);
		crit = crit.and(ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "IS_SYNC_IN_PROGRESS"), true, 0));
		query.setCriteria(crit);
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
			return dataSet.next();
		}
	}
	
	/**
	 * Marks a sync as started for the module and app, updating the existing row or inserting one.
	 * The read goes through DataAccess, not the replica, so it sees the latest row.
	 */
	public static void updateSyncConfig(Long serviceModuleId, Long appId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("App_Integ_Service_Module_Sync"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria crit = ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID"), serviceModuleId, 0);
		crit = crit.and(ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "APPLICATION_ID"), appId, 0));
		query.setCriteria(crit);
		DataObject dObj = DataAccess.get(query);
		if (dObj.containsTable("App_Integ_Service_Module_Sync")) {
			// Only the first matching row is updated, setting in-progress, start time and the
			// current user.
			Row row = dObj.getRow("App_Integ_Service_Module_Sync");
			row.set("IS_SYNC_IN_PROGRESS", 1);
			row.set("LAST_SYNC_INITIATED_TIME", System.currentTimeMillis());
			row.set("LAST_SYNC_INITIATED_BY", AppCreatorUtil.getCurrentUserId(IEClientFactory.getInstance().getClientUserInfo().getCurrentUserZUID()));
			dObj.updateRow(row);
		} else {
			Row row = new Row("App_Integ_Service_Module_Sync");
			row.set("SERVICE_MODULE_ID", serviceModuleId);
			row.set("APPLICATION_ID", appId);
			row.set("IS_SYNC_IN_PROGRESS", 1);
			row.set("LAST_SYNC_INITIATED_TIME", System.currentTimeMillis());
			row.set("LAST_SYNC_INITIATED_BY", AppCreatorUtil.getCurrentUserId(IEClientFactory.getInstance().getClientUserInfo().getCurrentUserZUID()));
			dObj.addRow(row);
		}
		AppCreatorUtil.getPersistence().update(dObj);
	}

	/**
	 * Validates the request and creates a datasource, returning the new id from the bean. Each
	 * rejection throws the same ResourceException with a key or message set for that case.
	 */
	public static Long createDatasource(ServiceModuleInfo moduleInfo, String appLinkName, JSONObject configParams) throws Exception {
		ZCConnection connection = ZCConnection.getInstance(moduleInfo.getConnectionId(), appLinkName);
		ZCConnector connector = connection.getConnector();
		ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(moduleInfo.getApiLinkName(), moduleInfo.getIsDynamic());
		boolean hasHyperLinkConfiguration = (ConnectorUtil.getRecordHyperlinkURL(connection.getConnector()) != null) ? true : false;
		// Non-empty config params are merged with the resource's config definitions. Connectors
		// with a record hyperlink URL also pass the connection and module name, and they are
		// resolved even when configParams is null or empty. Otherwise the info's existing params
		// stay.
		if(configParams != null && configParams.length() > 0) {
			JSONObject configurationParams;
			if (hasHyperLinkConfiguration) {
				configurationParams = ConnectionUtil.getConfigJSON(configParams, connectorResource.getResourceConfigParams(), connection, moduleInfo.getApiLinkName());
			}
			else {
				configurationParams = ConnectionUtil.getConfigJSON(configParams, connectorResource.getResourceConfigParams());
			}
			moduleInfo.setConfigurationParams(configurationParams);
		} else if(hasHyperLinkConfiguration) {
			JSONObject configurationParams = ConnectionUtil.getConfigJSON(configParams, connectorResource.getResourceConfigParams(), connection,
				moduleInfo.getApiLinkName());
			moduleInfo.setConfigurationParams(configurationParams);
		}
		ResourceException exception = new ResourceException();
		if(connector.isDeprecated()) {
			ResourceException.DatasourceErrorKey key;
			// Hard or soft deprecation combined with whether a replacement connector exists
			// selects one of four keys. Connector name, connection name and deprecation time are
			// passed as arguments.
			if(connector.getDeprecationType() == ZCConnector.DeprecationType.HARD_DEPRECATION) {
				key = connector.hasReplacementConnector() ? ResourceException.DatasourceErrorKey.HARD_DEPRECATED_WITH_REPLACEMENT : ResourceException.DatasourceErrorKey.HARD_DEPRECATED_WITHOUT_REPLACEMENT;
			} else {
				key = connector.hasReplacementConnector() ? ResourceException.DatasourceErrorKey.SOFT_DEPRECATED_WITH_REPLACEMENT : ResourceException.DatasourceErrorKey.SOFT_DEPRECATED_WITHOUT_REPLACEMENT;
			}
			exception.setDatasourceErrorKey(key);
			exception.setArg(new String [] {connector.getDisplayName(), connection.getDisplayName(), connector.getDeprecationTime()});
			throw exception;
		}
		// Only production-environment connections are accepted.
		if(connection.getEnvironmentType().getValue() != ZCConnection.ZCEnvironmentType.PRODUCTION.getValue()) {
		    exception.setErrorResponse("Only connections which has same authorization for all enviroments can be used for datasource.");
		    throw exception;
		}
		if(!isConnectionConnected(connection)) {
			exception.setDatasourceErrorKey(connection.isLiveUserAccess() ? ResourceException.DatasourceErrorKey.UNAUTHORIZED_LOGIN_USER_CONNECTION : ResourceException.DatasourceErrorKey.UNAUTHORIZED_ADMIN_CONNECTION);
			throw exception;
		}
		populateFields(moduleInfo, connection);
		// For flow-proxied modules the action configuration's params are attached under
		// config_params, but only when getConfigParams returns a non-empty set.
		if(connector.isFlowProxied() && moduleInfo.getActionConfigId() != null) {
			JSONArray configParamsArray = getConfigParams(connector.getVersionId(),moduleInfo.getApiLinkName(),moduleInfo.getActionConfigId());
			if(configParamsArray != null) {
				moduleInfo.setConfigurationParam("config_params", configParamsArray);
			}
		}
		ZCDataSource datasource = null;
		// Duplicate check against every datasource already on this connection and module. A match
		// needs equal config_params arrays and an equal hashCode of the module info and the
		// datasource.
		Iterator<Long> moduleItr = getServiceModuleIds(moduleInfo.getConnectionId(), moduleInfo.getApiLinkName()).iterator();
		while(moduleItr.hasNext()) {
			Long moduleId = moduleItr.next();
			datasource = ZCDataSource.getInstance(moduleId);
			if(datasource != null) {
				JSONObject datasourceConfigParams = datasource.getConfigurationParams();
				// actionConfigIds is removed from the existing datasource's params on flow-proxied
				// connectors before they are compared.
				if(connector.isFlowProxied() && datasourceConfigParams != null) {
					datasourceConfigParams.remove("actionConfigIds");
				}
				if(Util.compareJson(Util.isNotEmpty(datasourceConfigParams) ? datasourceConfigParams.optJSONArray("config_params") : null, Util.isNotEmpty(moduleInfo.getConfigurationParams()) ? moduleInfo.getConfigurationParams().optJSONArray("config_params") : null) && moduleInfo.hashCode() == datasource.hashCode()) {
						// When an app is given and it lacks access to the matching datasource,
						// admins get ENABLE_ACCESS and other users REQUEST_ACCESS. Otherwise the
						// request is rejected as SAME_CONFIGURATION.
						if (appLinkName != null && !isDatasourceAllowed(datasource.getModuleId(), appLinkName)){
							if(CommonUtil.isSuperAdminOrAdministrator()) {
								exception.setDatasourceErrorKey(ResourceException.DatasourceErrorKey.ENABLE_ACCESS);
								exception.setArg(new String [] {datasource.getDisplayName()});
							} else {
								exception.setDatasourceErrorKey(ResourceException.DatasourceErrorKey.REQUEST_ACCESS);
								exception.setArg(new String [] {datasource.getDisplayName()});
							}
						} else {
							exception.setDatasourceErrorKey(ResourceException.DatasourceErrorKey.SAME_CONFIGURATION);
							exception.setArg(new String [] {datasource.getDisplayName()});
						}
						throw exception;
					
				}
			}
		}
		ZohoCreatorBean zohoCreatorBean= (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
		return zohoCreatorBean.createDatasource(moduleInfo);
	}

	/**
	 * Rebuilds a datasource's module info with fresh params and fields and hands it to
	 * ModuleProcessor for property sync.
	 */
	public static void syncDatasourceProperties(ZCDataSource datasource, JSONObject configParams) throws Exception {
		ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
		JSONObject configurationParams = datasource.getConfigurationParams();
		ZCConnector connector = datasource.getConnector();
		// Connectors with a record hyperlink URL always recompute params, even when configParams
		// is null. Others recompute only when configParams is given and otherwise keep the stored
		// params.
		if (ConnectorUtil.getRecordHyperlinkURL(connector) != null) {
			configurationParams = ConnectionUtil.getConfigJSON(configParams, connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule()).getResourceConfigParams(), datasource.getConnection(), datasource.getApiLinkName());
		} else if(configParams != null) {
			configurationParams = ConnectionUtil.getConfigJSON(configParams, connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule()).getResourceConfigParams());
		}
		moduleInfo.setConfigurationParams(configurationParams);
		moduleInfo.setModuleId(datasource.getModuleId());
		moduleInfo.setApiLinkName(datasource.getApiLinkName());
		moduleInfo.setIsDynamic(datasource.isDynamicModule());
		// The info is new, so populateFields loads fields from the connector metadata and
		// dynamic-field response, not from the stored datasource.
		populateFields(moduleInfo, datasource.getConnection());
		ModuleProcessor.syncDatasourceProperties(moduleInfo);
	}
}
