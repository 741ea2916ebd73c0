/*
 * Static helpers that create unique link names for datasource modules and their fields, check
 * field lists before a datasource is created, turn connector resources and fields into JSON or
 * DTOs, keep Creator form components in line with their datasource fields, and track and schedule
 * datasource sync work. createDatasource ties most of these together. It builds config params,
 * rejects deprecated, non-production or disconnected connections, fills fields through
 * populateFields, and refuses a repeated configuration before passing the module to the creator
 * bean. Most lookups branch on the connector's deployment type or on whether it is flow-proxied.
 * Sync state lives in the App_Integ_Service_Module_Sync table: updateSyncConfig writes it, and the
 * readers query the slave data source.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.zoho.creator.iengine.util.AdapterUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import java.util.Arrays;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.datasource.ModuleProcessor;
import org.apache.commons.lang.StringUtils;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.module.manager.ModuleMetaManager;
import com.zoho.creator.iengine.module.manager.ModuleResolver;
import com.zoho.creator.iengine.module.manager.ProxiedServiceMetaData;
import com.zoho.creator.iengine.util.BasicServiceConfig;
import com.zoho.creator.integration.internal.SearchCriteriaOperator;
import com.zoho.creator.ipaas.dao.datasource.ZCDataSources;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.iengine.dto.ModuleSelectFieldInfo;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, so callers may use the methods from any thread,
 * with the logger and the length constants as the only shared values.
 */
public class ModuleUtil {

	private static final Logger LOGGER = Logger.getLogger(ModuleUtil.class.getName());
	/**
	 * Component types never offered as integration (datasource) fields; the same list the edit
	 * module keeps in Fields.
	 */
	public static final List<Integer> typeFieldsExcludedForIntegrationField = com.zoho.creator.edit.util.Fields.typeFieldsExcludedForIntegrationField;
	
	/**
	 * Length caps that resetIntegFormFieldMaxLength forces onto integration form components.
	 * Text-like components get 255 characters, whole numbers 19 digits, and decimal-like
	 * components 16 digits with 2 after the point. moduleFieldsToJSON reuses the text cap for
	 * email and drop-down fields so that the row-limit check sizes them the same way.
	 */
	private static final int INTEG_FORM_FIELD_VARCHAR_MAX_LENGTH = 255;

    private static final int INTEG_FORM_FIELD_NUMBER_MAX_LENGTH = 19;
    
    private static final int INTEG_FORM_FIELD_DECIMAL_MAX_LENGTH = 16;
    
    private static final int INTEG_FORM_FIELD_DECIMAL_POINT_MAX_LENGTH = 2;
	
	/**
	 * Turns a requested name into a module link name that no Integration_Service_Module row uses
	 * yet. The name is first cleaned into a valid Deluge link name. If that leaves it empty, or it
	 * equals "datasource" in any case, the service version link name plus "_datasource" is used
	 * instead, and that name is neither lower-cased nor shortened. Any other name is lower-cased,
	 * and one longer than 45 characters is cut to its first 44. For example, a 50-character name
	 * becomes 44 characters before the uniqueness search starts.
	 */
	public static String getModuleLinkName (String linkName, String serviceVersionLinkName) throws DataAccessException{
		linkName = NameUtil.getValidDelugeLinkName(linkName);

		linkName = (linkName.isEmpty() || (linkName.equalsIgnoreCase("datasource"))) ? (serviceVersionLinkName+"_datasource") : (linkName.length() > 45 ? linkName.toLowerCase().substring(0, 44) : linkName.toLowerCase());
		return  getModuleLinkName(linkName, 0);
	}

	/**
	 * Recursively probes the database for a free name: it tries the base name, then base1, base2
	 * and so on. The counter is always appended to the original base and never to the previous
	 * candidate. For example, if "leads" and "leads1" exist, the result is "leads2". Each attempt
	 * runs its own query, so n taken names cost n+1 queries. Two concurrent callers can still pick
	 * the same name, because nothing reserves it.
	 */
	private static String getModuleLinkName(String linkName, int count) throws DataAccessException {
		SelectQuery services = new SelectQueryImpl (new Table("Integration_Service_Module"));
		services.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
		services.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));

		// A count of 0 means the unsuffixed name is tried first, so an unused base name comes back
		// unchanged.
		String temp = count > 0 ? linkName+count : linkName;

		Criteria cri = ZCCriteria.get(new Column("Integration_Service_Module","LINK_NAME"),temp,0);
	
		services.setCriteria(cri);

		DataObject dObj = ZohoCreatorUtil.getPersistence().get(services);
		// The row is looked up again in the fetched DataObject with the same criteria; a null row
		// means no module holds the candidate, so it is free.
		Row serviceRow = dObj.getRow("Integration_Service_Module",cri);
		
		if(serviceRow == null) {
			return temp;
		}
		else {
			count++;
			return getModuleLinkName(linkName,count);
		}
	}
	

	/**
	 * Resolves a module's display name through the connection's connector. Connector-based
	 * services read it from the datasource resource. Services that are not flow-proxied read it
	 * from BasicServiceConfig. Flow-proxied services search the module list of the ModuleResolver.
	 */
	public static String getModuleDisplayName(Long connectionId, String moduleApiLinkName) throws Exception {
		ZCConnector connector = ZCConnection.getInstance(connectionId).getConnector();
		if (connector.getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CONNECTOR_BASED.getValue()) {
			ZCConnectorResource resource = connector.getResourceForDatasource(moduleApiLinkName, false);
			return resource.getDisplayName();
		}
		else if(!connector.isFlowProxied()) {
			// display name for modules in basic services
			return BasicServiceConfig.getModuleDisplayName(connector.getDisplayName(), moduleApiLinkName);
		}
		else {
			// A linear scan over the resolver's module JSON; the first entry whose linkName equals
			// the argument exactly (case-sensitive) supplies the display name.
			JSONArray modulesJson = ModuleResolver.getInstance(connector).getModulesAsJson();
			for (int i = 0; i < modulesJson.length(); i++) {
				JSONObject module = modulesJson.optJSONObject(i);
				if (moduleApiLinkName.equals(module.optString("linkName"))) {
					return module.optString("displayName");
				}
			}
			// Reached only when no module matched, so callers get an exception rather than a null
			// or empty display name.
			throw new IllegalAccessException("Trying to fetch module display name for invalid module link name");
		}
	}
	
	/**
	 * Lists the config fields of an action config for a module and renames their keys for the
	 * response: zf_display_name, zf_link_name, zf_opt_key and zf_opt_val become
	 * config_field_display_name, config_field_link_name, config_field_display_value and
	 * config_field_identifier_value. The meta manager must be a ProxiedServiceMetaData, or the
	 * cast fails. The method returns null, not an empty array, when there are no config fields,
	 * and createDatasource relies on that null to skip setting config_params.
	 */
	public static JSONArray getConfigParams(Long serviceVersionId,String moduleLinkName,String actionConfigId ) throws Exception{
		ProxiedServiceMetaData moduleMetaManager = (ProxiedServiceMetaData)ModuleMetaManager.getInstance(serviceVersionId,moduleLinkName);
		JSONArray configFields = moduleMetaManager.getConfigFields(actionConfigId);
		JSONArray response =null;
		if(configFields!=null) {
			int length = configFields.length();
			if(length>0) {
				response = new JSONArray();
				// optString turns a missing source key into an empty string, so each output object
				// always has all four keys.
				for(int i =0; i<length;i++) {
					JSONObject configField = configFields.getJSONObject(i);
					JSONObject field = new JSONObject();
					field.put("config_field_display_name", configField.optString("zf_display_name"));
					field.put("config_field_link_name", configField.optString("zf_link_name"));
					field.put("config_field_display_value", configField.optString("zf_opt_key"));
					field.put("config_field_identifier_value", configField.optString("zf_opt_val"));
					response.put(field);
				}
			}
		}
		
		return response;
	}
	
	/**
	 * Builds a synthetic field that stands for the module's record identifier. Its display, link
	 * and API names are all the identifier's API link name, as resolved for the connection's
	 * connector. It is marked identifier, report-only and searchable, not mandatory and not a
	 * system field. Its field type comes from creator value 1.
	 */
	public static ModuleFieldInfo getModuleIdField(ServiceModuleInfo moduleInfo) throws Exception
	{
		ZCConnection connection = ZCConnection.getInstance(moduleInfo.getConnectionId());
		String serviceVersionLinkName = connection.getConnector().getLinkName();
		String primaryId = getDatasourceIdentifierFieldApiLinkName(serviceVersionLinkName, moduleInfo.getApiLinkName());	
        ModuleFieldInfo field = new ModuleFieldInfo();
        
        field.setDisplayName(primaryId);
        field.setLinkName(primaryId);
        field.setMandatory(false);
        field.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(1));
        field.setApiLinkName(primaryId);
        field.setIdentifier(true);
        field.setSystemField(false);
        field.setReportOnlyField(true);
        field.setSearchable(true);
		return field;
	}
	
	/**
	 * Produces a datasource field link name that no row in the given DataObject uses. Uniqueness
	 * is checked only against the rows already in dObj, not against the database. A caller naming
	 * several fields must therefore add each chosen row to dObj before it asks for the next name,
	 * or the same name comes back again. An empty cleaned name becomes "datasource_field"; any
	 * other passes through PopulationUtil.restritVal.
	 */
	public static String getModuleFieldLinkName (String linkName , DataObject dObj) throws DataAccessException{
		linkName = NameUtil.getValidDelugeLinkName(linkName);
		linkName = linkName.isEmpty() ? "datasource_field" : PopulationUtil.restritVal(linkName,"field");    
		// Names over 100 characters are cut to 94 and lower-cased. For example, a 120-character
		// name becomes 94 characters, leaving room for a numeric suffix from the loop below.
		linkName = linkName.length() > 100 ? linkName.toLowerCase().substring(0, 94) : linkName.toLowerCase();
		
		return  getModuleFieldLinkName(linkName, 0, dObj);
	}

	/**
	 * Same suffix search as for module link names: base, base1, base2 and so on, always appended
	 * to the original base, but each probe looks only at the in-memory DataObject.
	 */
	private static String getModuleFieldLinkName(String linkName, int count,DataObject dObj) throws DataAccessException {
		String temp = count > 0 ? linkName+count : linkName;

		Criteria cri = ZCCriteria.get(new Column("Integration_Service_Module_Field","LINK_NAME"),temp,0);
		
		Row serviceRow = dObj.getRow("Integration_Service_Module_Field", cri);
		
		if(serviceRow == null) {
			return temp;
		}
		else {
			count++;
			return getModuleFieldLinkName(linkName,count,dObj);
		}
	}
	
	/**
	 * Checks a field list before a datasource is built. The list must not be null or empty, no two
	 * fields may share an API link name, and the fields, reduced to component types, must not
	 * exceed the form row limit. The first rule that fails throws a ResourceException whose
	 * message arguments start with the module display name. This overload skips the length and
	 * pick-list checks of the three-argument version.
	 */
	public static void validateDatasourceFields(Collection<ModuleFieldInfo> fields, String moduleDisplayName) throws ResourceException {
		if (fields == null || fields.isEmpty()) {
			ResourceException rExp = new ResourceException(ResourceException.ResourceErrorKey.DATASOURCE_WITHOUT_FIELDS);
			rExp.setResource(ResourceException.Resource.DATASOURCE);
			rExp.setErrorResponse("BuilderMessages", "zc.c6.datasource.creationerror.emptymodule", new String[] { moduleDisplayName });
			throw rExp;
		}

		Set<String> uniqueFieldApiName = new HashSet<>();
		for (ModuleFieldInfo field : fields) {
			String fieldApiLinkName = field.getApiLinkName();
			// HashSet.add returns false for a name already seen, so the second occurrence raises
			// the duplicate error. Two fields with a null API name also count as duplicates, since
			// the set holds one null.
			if (!uniqueFieldApiName.add(fieldApiLinkName)) {
				ResourceException rExp = new ResourceException(
						ResourceException.ResourceErrorKey.DUPLICATE_DATASOURCE_FIELD_API_LINK_NAME);
				rExp.setResource(ResourceException.Resource.DATASOURCE);
				rExp.setErrorResponse("BuilderMessages", "zc.c6.datasource.creationerror.duplicatefields",
						new String[] { moduleDisplayName, fieldApiLinkName });
				throw rExp;
			}
		}
		boolean isFormRowLimitExceeded = FormPopulationUtil.validateFormRowLimitExceeded(moduleFieldsToJSON(fields));
        if(isFormRowLimitExceeded) {
        	ResourceException rExp = new ResourceException(ResourceException.ResourceErrorKey.DATASOURCE_WITH_HUGE_NUMBER_OF_FIELDS);
			rExp.setResource(ResourceException.Resource.DATASOURCE);
			rExp.setErrorResponse("BuilderMessages", "zc.c6.datasource.creationerror.toomanyfields", new String[] { moduleDisplayName });
			throw rExp;
		}
	}
	
	/**
	 * Stricter version used where the module API link name is known. In order it checks for an
	 * empty list, then per field a display name over 200 characters, an API name over 255, a
	 * repeated API name, and a static pick-list with more than 500 options, and finally the form
	 * row limit. The first failure throws, so later fields are not examined. Field names placed in
	 * messages are HTML-encoded, and over-long ones are shown only by their first 50 characters.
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
			if(!uniqueFieldApiName.add(fieldApiLinkName)) {
				ResourceException rExp = new ResourceException(ResourceException.ResourceErrorKey.DUPLICATE_DATASOURCE_FIELD_API_LINK_NAME);
				rExp.setResource(ResourceException.Resource.DATASOURCE);
				rExp.setErrorResponse("BuilderMessages", "zc.c6.datasource.creationerror.duplicatefields", new String[] {moduleDisplayName, IAMEncoder.encodeHTML(fieldApiLinkName)});
				throw rExp;
			}
			// Only static pick-lists are counted; the cast assumes such fields are always
			// ModuleSelectFieldInfo instances. A field with a null option array passes.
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
		// The row-limit check runs only after every per-field check has passed, so it sees a list
		// that is already duplicate-free.
		boolean isFormRowLimitExceeded = FormPopulationUtil.validateFormRowLimitExceeded(moduleFieldsToJSON(fields));
		if(isFormRowLimitExceeded) {
			ResourceException rExp = new ResourceException(ResourceException.ResourceErrorKey.DATASOURCE_WITH_HUGE_NUMBER_OF_FIELDS);
			rExp.setResource(ResourceException.Resource.DATASOURCE);
			rExp.setErrorResponse("BuilderMessages", "zc.c6.datasource.creationerror.toomanyfields", new String[] {moduleDisplayName});
			throw rExp;
		}
	}

	/**
	 * Reduces each field to what the form row-limit check needs: its creator component type, plus
	 * the 255 varchar cap for email and drop-down fields, which are sized as text columns. Other
	 * field types carry no maxLength entry. Order follows the collection's iteration order.
	 */
	private static JSONArray moduleFieldsToJSON(Collection<ModuleFieldInfo> fields) {
		JSONArray fieldsArray = new JSONArray();
		fields.stream().forEach(moduleField -> {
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
	 * Backfills the Integration_Module_Form_Component rows that link a third-party form's
	 * components to the datasource module fields they show. Forms that are not third-party, or
	 * that have no service module id, are left alone. Existing mappings are loaded once. Each
	 * chosen component without a mapping gets a new row, provided its label name matches a
	 * datasource field link name. All new rows go into a separate DataObject and are persisted in
	 * one update at the end, and only if at least one row was added.
	 */
	public static void populateFieldFormComponentMapping(ZCForm form) throws Exception {
		if(form.isThirdpartyForm()) {
			Long serviceModuleId = form.getServiceModuleId();
			
			if (serviceModuleId != null) {
				DataObject dataObject = DataAccess.constructDataObject();
				ZCDataSource datasource = ZCDataSource.getInstance(serviceModuleId);
				DataObject dObj = getModuleFieldsComponentMapping(datasource);
				boolean update = false;
				
				// Components with sequence number 1 or more are candidates. For services that are
				// not flow-proxied, the identifier field's component is also accepted through the
				// second predicate, matched by label name, whatever its sequence number.
				BeanPredicate[] predicates = { Form_Component.sequenceNumberGreaterThanOrEqual(1) };
				if (!datasource.getConnection().getConnector().isFlowProxied()) {
					String primaryId = datasource.getIdentifierField().getLinkName();
					predicates = new BeanPredicate[] { Form_Component.sequenceNumberGreaterThanOrEqual(1),Form_Component.labelNameEqual(primaryId) };
				}
				BeanPredicate predicate = BeanPredicate.anyPredicate(predicates);
				Iterator<Form_Component> fcIter = IteratorUtils.filteredIterator(form.getFormComponents(), predicate);

				while (fcIter.hasNext()) {
					Form_Component formComponent = (Form_Component) fcIter.next();
					Long fcId = formComponent.getFormComponentId();
					String labelName = formComponent.getLabelName();

					// Components of type 35 are never mapped.
					if (formComponent.getComponentType() != 35) {
						Criteria criteria = ZCCriteria.get(new Column("Integration_Module_Form_Component", "FORM_COMPONENT_ID"), fcId, 0);
						if (dObj.getRow("Integration_Module_Form_Component", criteria) == null) {
							// The label name of the form component is used as the datasource field
							// link name. A component with no matching field is skipped, not
							// reported.
							ZCDataSourceField field = datasource.getFieldForLinkName(labelName);

							if (field != null) {
								Long moduleFieldId = field.getModuleFieldId();
								if (dObj.getRow("Integration_Module_Form_Component", criteria) == null) {
									Row row = new Row("Integration_Module_Form_Component");
									row.set("FORM_COMPONENT_ID", fcId);
									row.set("MODULE_FIELD_ID", moduleFieldId);
									update = true;
									dataObject.addRow(row);
								}
							}
						}
					}
				}

				// The update is skipped when nothing was added, so a fully mapped form triggers no
				// write, only the read of the existing mappings.
				if (update) {
					ZohoCreatorUtil.getPersistence().update(dataObject);
					LOGGER.log(Level.SEVERE, "MODULE FILEDS - FORM COMPONENT MAPPING POPULATED FOR FORM_ID : {0} AND MODULE_ID : {1}", new Object[] {form.getFormId(), serviceModuleId });
				}
			}
		}
	}

	/**
	 * Fetches every mapping row whose MODULE_FIELD_ID is one of the datasource's module field ids.
	 * The caller uses the result only for existence checks by form component id.
	 */
	private static DataObject getModuleFieldsComponentMapping(ZCDataSource datasource) throws Exception {
		List<Long> idList = new ArrayList<Long>();
		List<ZCDataSourceField> fields = datasource.getFields();

		if (fields != null && !fields.isEmpty()) {
			fields.stream().forEach(field -> {
				idList.add(field.getModuleFieldId());
			});
		}

		SelectQuery selQuery = new SelectQueryImpl(new Table("Integration_Module_Form_Component"));
		selQuery.addSelectColumn(new Column(null, "*"));

		Criteria criteria = ZCCriteria.get(new Column("Integration_Module_Form_Component", "MODULE_FIELD_ID"), idList.toArray(), 8);
		selQuery.setCriteria(criteria);

		return DataAccess.get(selQuery);
	}
	
	public static String getDatasourceIdentifierFormFieldLinkName(ZCDataSource datasource,ZCForm form) throws Exception {
		ZCDataSourceField identifierField = datasource.getIdentifierField();
		Long moduleFieldId = identifierField.getModuleFieldId();
		// Picks the first form field that is mapped to an integration field and points at the
		// datasource identifier's module field id. Optional.get throws NoSuchElementException when
		// the form has no such field, so the form must already contain the identifier mapping.
		ZCFormField formField = form.getFormFieldsList().stream().filter(field -> field.isMappedIntegFormField() && (moduleFieldId.equals(field.getIntegModuleFieldId()))).findFirst().get();

		return formField.getLabelName();
	}
	
	/**
	 * Works out the API link name of a module's record identifier for a public connector.
	 * Code-based connectors use fixed rules keyed on the service link name, while other connectors
	 * read the identifier field of the datasource resource. Any code-based combination that no
	 * rule covers ends in the IllegalArgumentException at the end, including an unknown module of
	 * the first service.
	 */
	public static String getDatasourceIdentifierFieldApiLinkName(String serviceVersionLinkName, String moduleApiLinkName) throws Exception {
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionLinkName);

		if (connector.getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
			String serviceLinkName = connector.getServiceLinkName();

			if ("zohocrm".equalsIgnoreCase(serviceLinkName)) {
				// Fixed table of module API names for the first service. Tasks, Events and Calls
				// all share the same identifier name, and the match is case-sensitive.
				switch (moduleApiLinkName) {
				case "Leads":
					return "LEADID";
				case "Contacts":
					return "CONTACTID";
				case "Accounts":
					return "ACCOUNTID";
				case "Tasks":
					return "ACTIVITYID";
				case "Events":
					return "ACTIVITYID";
				case "Potentials":
					return "POTENTIALID";
				case "Cases":
					return "CASEID";
				case "Solutions":
					return "SOLUTIONID";
				case "Products":
					return "PRODUCTID";
				case "PurchaseOrders":
					return "PURCHASEORDERID";
				case "PriceBooks":
					return "PRICEBOOKID";
				case "SalesOrders":
					return "SALESORDERID";
				case "Invoices":
					return "INVOICEID";
				case "Quotes":
					return "QUOTEID";
				case "Vendors":
					return "VENDORID";
				case "Campaigns":
					return "CAMPAIGNID";
				case "Calls":
					return "ACTIVITYID";
				}
			} else {
				 if ("zohorecruit".equalsIgnoreCase(serviceLinkName)) {
					// Derived rule: upper-case the module name, drop its last character and append
					// "ID". For example, "Candidates" gives "CANDIDATE" plus "ID", which is
					// "CANDIDATEID". It assumes plural module names; a one-letter name gives just
					// "ID".
					return moduleApiLinkName.toUpperCase().substring(0, moduleApiLinkName.length() - 1) + "ID";
				} else if ("salesforce".equalsIgnoreCase(serviceLinkName) || "quickbooks".equalsIgnoreCase(serviceLinkName)) {
					return "Id";
				}
			}
		} else {
			// Non-code-based connectors take the identifier from the resource metadata, so no
			// hard-coded table applies to them.
			return connector.getResourceForDatasource(moduleApiLinkName, false).getIdentifierField().getApiLinkName();
		}
		
		throw new com.zoho.creator.cpa.exception.IllegalArgumentException(String.format("Invalid module:  %1$s given for service version link name: %2$s ", moduleApiLinkName, serviceVersionLinkName));
	}
	
	/**
	 * Copies a stored datasource field into a ModuleFieldInfo, converting the numeric field type
	 * to its ActionFieldType. Pick-list options are rebuilt from each stored option's "value",
	 * which is used as both key and value. For example, {"value":"Open"} becomes
	 * {"key":"Open","value":"Open"}. A field with no options gets no pick-list values, so they
	 * stay null rather than an empty array.
	 */
	public static ModuleFieldInfo toFieldDTO(ZCDataSourceField field) {
		ModuleFieldInfo fieldDto = new ModuleFieldInfo();

		fieldDto.setMandatory(field.isMandatoryField());
		fieldDto.setDisplayName(field.getDisplayName());
		fieldDto.setLinkName(field.getLinkName());
		fieldDto.setApiLinkName(field.getApiLinkName());
		fieldDto.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(field.getFieldType()));
		fieldDto.setReportOnlyField(field.isReportOnlyField());
		fieldDto.setIdentifier(field.isIdentifier());

		JSONArray fieldOptions = field.getFieldOptions();
		if (fieldOptions != null && fieldOptions.length() > 0) {
			JSONArray options = new JSONArray();

			// Each stored option must be a JSONObject with a "value" string, or getString throws.
			for (Iterator iter = field.getFieldOptions().iterator(); iter.hasNext();) {
				JSONObject option = new JSONObject();
				String optionValue = ((JSONObject) iter.next()).getString("value");
				option.put("key", optionValue);
				option.put("value", optionValue);
				options.put(option);
			}
			fieldDto.setPickListValues(options);
		}
		return fieldDto;
	}

	/**
	 * Converts a list of stored fields in order. A null or empty input returns null, not an empty
	 * list, so callers must check for null.
	 */
	public static List<ModuleFieldInfo> toFieldDTO(List<ZCDataSourceField> fieldsDAO) throws Exception {
		List<ModuleFieldInfo> fieldsDto = null;

		if (fieldsDAO != null && fieldsDAO.size() > 0) {
			fieldsDto = new ArrayList<ModuleFieldInfo>();

			for (ZCDataSourceField field : fieldsDAO) {
				fieldsDto.add(ModuleUtil.toFieldDTO(field));
			}
		}

		return fieldsDto;
	}

	/**
	 * Convenience overload that first converts the stored field with toFieldDTO, so its pick-list
	 * keys are the stored option values.
	 */
	public static boolean validateAndRetainImmutableProperties(FormComponentBean formCompBean, ZCDataSourceField field) {
		return validateAndRetainImmutableProperties(formCompBean, toFieldDTO(field));
	}

	/**
	 * Forces a form component bean back to the properties its datasource field dictates: the
	 * mandatory flag and its visibility, the component and target types, the select display type,
	 * and the option list. Length caps are then reset. The returned flag tells the caller whether
	 * the bean had to change in a way it must persist. Beans for pick-list fields must be
	 * RelatedFormComponentBean instances, and the field's pick-list values must be non-null.
	 */
	public static boolean validateAndRetainImmutableProperties(FormComponentBean formCompBean, ModuleFieldInfo fieldInfo) {
		boolean mutated = false;

		if (fieldInfo.isMandatory()) {
			// The bean counts as changed if it was not mandatory or its visibility type was not 1;
			// it is then set to mandatory with show-to 1 either way.
			mutated = !formCompBean.getIsMandatory() || formCompBean.getvisibilityType() != 1;
			formCompBean.setIsMandatory(true);
			formCompBean.setShowto(1);
		}

		int datasourceFieldType = fieldInfo.getFieldType().getCreatorFieldType();

		if (formCompBean.getComponentType() != datasourceFieldType) {
			formCompBean.setComponentType(datasourceFieldType);
			mutated = true;
		}

		// The target type is corrected only when the bean already has one, so beans without a
		// target type keep none.
		if (formCompBean.getTargetType() != null && formCompBean.getTargetType() != datasourceFieldType) {
			formCompBean.setTargetType(datasourceFieldType);
			mutated = true;
		}

		if (fieldInfo.isPickListTypeField()) {
			// display type for single select (drop down) vs multi select
			int selectDisplayType = datasourceFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN.getCreatorFieldType() ? 1100
					: 102;
			((RelatedFormComponentBean) formCompBean).setDisplayType(selectDisplayType);

			// Options are compared as a multiset, ignoring order. If the counts differ they are
			// replaced. Otherwise each bean option is removed from a copy of the datasource keys,
			// and any key left over forces a replacement. For example, bean [A,B] against keys
			// [A,C] leaves [C], so the options are replaced, while [B,A] against [A,B] leaves
			// nothing, so they are kept.
			boolean replaceDatasourceOptions = false;
			String[] options = ((RelatedFormComponentBean) formCompBean).getOptions();

			List<String> actualOptions = new ArrayList<String>();
			fieldInfo.getPickListValues().forEach(object -> actualOptions.add((((JSONObject) object)).getString("key")));

			if (options.length != actualOptions.size()) {
				mutated = replaceDatasourceOptions = true;
			}
			else {
				List<String> values = new ArrayList<String>(actualOptions);

				for (String option : options) {
					values.remove(option);
				}

				if (values.size() > 0) {
					replaceDatasourceOptions = true;
				}
			}

			if (replaceDatasourceOptions) {
				// When replaced, the bean gets the datasource keys in the datasource's order.
				options = new String[actualOptions.size()];
				int index = 0;

				for (String option : actualOptions) {
					options[index++] = option;
				}

				((RelatedFormComponentBean) formCompBean).setOptions(options);
			}
		}
		// Runs on every call, so the length caps are reapplied even when nothing else changed; a
		// cap change alone does not set the returned flag.
		ModuleUtil.resetIntegFormFieldMaxLength(formCompBean);
		return mutated;
	}

	/**
	 * Sets the fixed length caps according to component type, casting to the bean class that type
	 * implies. A bean whose class does not match its type throws ClassCastException. Types 7 and
	 * 19 both get 16 digits with 2 decimals, and types not listed are left as they are.
	 */
	public static void resetIntegFormFieldMaxLength(FormComponentBean formComponentBean) {
		switch (formComponentBean.getComponentType()) {
			case 1:
				((SingleLineComponentBean) formComponentBean).setMaxLength(INTEG_FORM_FIELD_VARCHAR_MAX_LENGTH);
				break;
	
			case 4:
				((EmailComponentBean) formComponentBean).setMaxLength(INTEG_FORM_FIELD_VARCHAR_MAX_LENGTH);
				break;
	
			case 5:
				((NumberComponentBean) formComponentBean).setMaxLength(INTEG_FORM_FIELD_NUMBER_MAX_LENGTH);
				break;
	
			case 7:
				((NumberComponentBean) formComponentBean).setMaxLength(INTEG_FORM_FIELD_DECIMAL_MAX_LENGTH);
				((NumberComponentBean) formComponentBean).setDecimalLength(INTEG_FORM_FIELD_DECIMAL_POINT_MAX_LENGTH);
				break;
	
			case 19:
				((NumberComponentBean) formComponentBean).setMaxLength(INTEG_FORM_FIELD_DECIMAL_MAX_LENGTH);
				((NumberComponentBean) formComponentBean).setDecimalLength(INTEG_FORM_FIELD_DECIMAL_POINT_MAX_LENGTH);
				break;
	
			case 29:
				((RelatedFormComponentBean) formComponentBean).setMaxLength(INTEG_FORM_FIELD_VARCHAR_MAX_LENGTH);
				break;
			default:
				break;
		}
	}

    /**
     * Looks up the creator type string of the datasource field behind an integration form
     * component. The path is the form by id, the form field by the component's label name, the
     * datasource of the form's service module, and then the datasource field by the mapped module
     * field id. The form field must be mapped, or the lookup fails.
     */
    public static String getTypeStringForIntegrationFormField(FormComponentBean formCompBean) throws Exception {
        Long formId = formCompBean.getFormBean().getFormID();
        ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        ZCFormField field = form.getFormField(formCompBean.getLabelName());
        ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
        ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(field.getIntegModuleFieldId());

        Integer fieldType = datasourceField.getFieldType();

        return ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(fieldType).getCreatorFieldTypeString();
    }
	
	/**
	 * Serialises numeric search operator codes into a brace-wrapped list of quoted operator names.
	 * For example, codes "1" and "3" give {"<name of 1>","<name of 3>"}. A null or empty array
	 * returns null. Each element is read as a string and parsed with Integer.valueOf, so a
	 * non-numeric entry throws NumberFormatException.
	 */
	public static String getDatasourceFieldCriteriaString(JSONArray searchOperators) throws Exception {
		if(searchOperators == null || searchOperators.length() == 0) {
			return null;
		}
		StringBuffer operatorString = new StringBuffer();
		operatorString.append("{");
		
		for(int i=0;i<searchOperators.length();i++) {
			String operatorInteger = searchOperators.getString(i);
			SearchCriteriaOperator opertor = SearchCriteriaOperator.getFromValue(Integer.valueOf(operatorInteger));
			operatorString.append("\"");
			operatorString.append(opertor.getName());
			operatorString.append("\"");
			operatorString.append(",");
		}
		
		// Removes the trailing comma left by the loop; the loop runs at least once here, so a
		// comma is always present. The toString result is discarded, as only the delete matters.
		operatorString.delete(operatorString.lastIndexOf(","), operatorString.length()).toString();
		operatorString.append("}");
		
		return operatorString.toString();
	}
	
	/**
	 * Serialises option display names into a brace-wrapped list of quoted strings. Null or empty
	 * input returns null.
	 */
	public static String getDatasourceFieldOptionValue(JSONArray fieldOptions) throws Exception {
		if(fieldOptions == null || fieldOptions.length() == 0) {
			return null;
		}
		StringBuffer optionString = new StringBuffer();
		optionString.append("{");
		
		for(int i=0;i<fieldOptions.length();i++) {
			JSONObject option = fieldOptions.getJSONObject(i);
			optionString.append("\"");
			// Backslashes are escaped before quotes. Done the other way round, the backslash added
			// before each quote would itself be doubled. For example, a"b\c becomes a\"b\\c.
			optionString.append(option.getString("displayName").replace("\\", "\\\\").replace("\"", "\\\""));
			optionString.append("\"");
			optionString.append(",");
		}
		
		// Deletes from the last comma onward; that comma is the one appended after the final
		// option, so commas inside display names are left intact.
		optionString.delete(optionString.lastIndexOf(","), optionString.length()).toString();
		optionString.append("}");
		
		return optionString.toString();
	}

	/**
	 * Tells whether a module link name exists for a connector. Connector-based services check for
	 * a datasource resource, proxied services check the resolver's module JSON, and other services
	 * check the BasicServiceConfig module map. A null connector or a null name gives false.
	 */
	public static boolean isValidModule(ZCConnector connector, String moduleLinkName) throws Exception {
		if (connector != null && moduleLinkName != null) {
			if (connector.getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CONNECTOR_BASED.getValue()) {
				return connector.getResourceForDatasource(moduleLinkName, false) != null;
			}
			else if (connector.isProxied()) {
				return ModuleResolver.getInstance(connector).getModuleJson(moduleLinkName) != null;
			}
			else {
				return BasicServiceConfig.getModules(connector.getDisplayName()).has(moduleLinkName);
			}
		}
		
		return false;
	}
	
	/**
	 * Throws an IntegrationException only when the data-source usage limit is reached and the
	 * account is a C6 account. isAdd chooses between the builder message and the setup message
	 * bundle and key.
	 */
	public static void validateDatasourceLimit(boolean isAdd) throws Exception{
		if(UsageLimit.isUsageLimitReached(Limit.DATA_SOURCES) && SpaceUtil.isC6Account()) {
			IntegrationException integException = new IntegrationException();
			String errorKey = isAdd ? "zc.builder.datasource.maxlimit" : "zc.c5.setup.datasources.maxlimit";
			String resource = isAdd ? "BuilderMessages" : "MessageResources";
			String message = IEClientFactory.getInstance().getClientInfo().getMessage(resource, errorKey);
			integException.setMessage(message);
			throw integException;
		}
	}
	
	/**
	 * Reads the IsAllowed flag of the first App_Integ_Service_Module entity linking the module to
	 * the production version of the app, resolved through CommonUtil. Null ids, no matching
	 * entity, or any exception along the way give false, so a failed lookup always denies rather
	 * than propagates.
	 */
	public static boolean isDatasourceAllowed(Long serviceModuleId, Long appId) {
		if(serviceModuleId != null && appId != null) {
			try {
				ZCAccount accountApps = MetaManagerBeanImpl.getInstance().getAccount();
				BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] { App_Integ_Service_Module.applicationIdEqual(CommonUtil.getProductionAppId(appId)), App_Integ_Service_Module.serviceModuleIdEqual(serviceModuleId) });
				Iterator<App_Integ_Service_Module> appIntegModuleItr = accountApps.getAppIntegServiceModuleEntities(predicate);
				if (appIntegModuleItr != null && appIntegModuleItr.hasNext()) {
					return appIntegModuleItr.next().getIsAllowed();
				}
			}
			catch (Exception exception) {
				LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
				return false;
			}
		}
		return false;
	}

	/**
	 * Resolves the application id from its link name and defers to the id overload. Lookup
	 * failures are logged and treated as not allowed.
	 */
	public static boolean isDatasourceAllowed(Long serviceModuleId, String appLinkName) {
		if (appLinkName != null) {
			try {
				return ModuleUtil.isDatasourceAllowed(serviceModuleId, MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId());
			}
			catch (Exception exception) {
				LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
				return false;
			}
		}
		return false;
	}
	
	public static long getCurrentCount() throws Exception {
		return ZCDataSources.getInstance().getCurrentCount();
	}
	
	/**
	 * Same display-name lookup keyed by service version id. Code-based connectors read
	 * "displayName" from the resolver's module JSON, and every other deployment type reads the
	 * datasource resource. An unknown module throws, from getString or from a null resource.
	 */
	public static String getModuleDisplayNameForLinkName(Long serviceVersionId,String moduleApiLinkName) throws Exception {
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId);
		if (connector.getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
			JSONObject moduleJson = ModuleResolver.getInstance(connector).getModuleJson(moduleApiLinkName);
			return moduleJson.getString("displayName");
		}
		else {
			ZCConnectorResource resource = connector.getResourceForDatasource(moduleApiLinkName, false);
			return resource.getDisplayName();
		}
	}

	/**
	 * Projects each connector resource into an object with displayName, linkName and apiLinkName,
	 * in the connector's order.
	 */
	public static JSONArray getResources(ZCConnector connector) {
		JSONArray resourceArray = new JSONArray();
		
		for(ResourceInfo resourceInfo : connector.getResources()) {
			JSONObject resource = new JSONObject();
			resource.put("displayName",resourceInfo.getDisplayName());
			resource.put("linkName",resourceInfo.getLinkName());
			resource.put("apiLinkName",resourceInfo.getApiLinkName());
			resourceArray.put(resource);
		}
		
		return resourceArray;
	}

	/**
	 * Lists every resource field as JSON, using the shape built in getFieldJson.
	 */
	public static JSONArray getResourceFields(ZCConnectorResource resource) {
		JSONArray fieldArray = new JSONArray();
		
		for(ResourceFieldInfo resourcefieldInfo : resource.getResourceFields()) {
			fieldArray.put(getFieldJson(resourcefieldInfo));
		}
		
		return fieldArray;
	}

	/**
	 * Same shape as getResourceFields, but over the subset the resource offers for integration
	 * fields.
	 */
	public static JSONArray getResourceFieldForIntegField(ZCConnectorResource resource) {
		JSONArray fieldArray = new JSONArray();
		
		for(ResourceFieldInfo resourcefieldInfo : resource.getResourceFieldsForIntegField()) {
			fieldArray.put(getFieldJson(resourcefieldInfo));
		}
		
		return fieldArray;
	}
	
	/**
	 * Field JSON shape shared by both resource-field listings: API, display and link names, search
	 * flags and operators, mandatory flag, and field type.
	 */
	private static JSONObject getFieldJson(ResourceFieldInfo resourcefieldInfo) {
		JSONObject field = new JSONObject();
		field.put("apiLinkName",resourcefieldInfo.getApiLinkName());
		field.put("displayName",resourcefieldInfo.getDisplayName());
		field.put("linkName",resourcefieldInfo.getLinkName());
		field.put("isSearchable",resourcefieldInfo.isSearchable());
		field.put("searchOperators",resourcefieldInfo.getSearchOperators());
		field.put("isMandatory",resourcefieldInfo.isMandatory());
		field.put("fieldType",resourcefieldInfo.getFieldType());
		return field;
	}

	/**
	 * A module counts as dynamic when the connector has no named resource for it, meaning a
	 * missing resource or one without a display name, and the connector declares a dynamic
	 * resource. Null arguments give false.
	 */
	public static boolean isDynamicModule(ZCConnector connector, String moduleApiLinkName) {
		if(connector == null || moduleApiLinkName == null) {
			return false;
		}
		ZCConnectorResource resource = connector.getResourceForApiLinkName(moduleApiLinkName, false);
		return (resource == null || resource.getDisplayName() == null) && (connector.getDynamicResource() != null);
	}

	public static boolean isConnectionConnected(ZCConnection connection) throws Exception {
		/* live user connections are checked through their primary connected authorization */
		if(connection.isLiveUserAccess()) {
			// For live-user access, both the authorization status must be ACTIVE and the
			// authorization must report itself as connected.
			ConnectionAuthInfo connectionAuthInfo = connection.getPrimaryConnectedAuthorization();
			return connectionAuthInfo.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus() && connectionAuthInfo.isConnected();
		}
		return connection.isConnected();
	}

	/**
	 * Schedules a LiveIntegDataSync job to run five seconds from now, with the module id, app id
	 * and batch number as string-encoded inputs. The transaction timeout is set to 600. The job id
	 * is logged only; it is not returned.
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
	 * Finds the connection's datasources that are in either update-required state. If there is at
	 * least one, it schedules a single property-sync job for the whole connection with count 0 and
	 * then marks all of them as SYNCING. The job is created before the state change, so a failure
	 * in the state update still leaves the job scheduled. With no matching modules, nothing is
	 * done.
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
			createDatasourcePropertySyncSchedule(connectionId, 0);
			List<Long> moduleIds = new ArrayList<>();
			while(moduleItr.hasNext()) {
				moduleIds.add(moduleItr.next().getServiceModuleId());
			}
			ModuleProcessor.updateDatasourceState(moduleIds, ZCDataSource.State.SYNCING);
		}
	}

	/**
	 * Appends fields described by a dynamic-fields response to the given collection, creating a
	 * list if it is null. display_name and api_link_name are required, and getString throws
	 * without them. field_type defaults to creator value 1, and the other flags default to false.
	 * Searchable fields copy search_operators into their config, so that key must then exist. With
	 * null or empty input the collection is returned untouched, which can be null.
	 */
	public static Collection<ModuleFieldInfo> populateDynamicFields(JSONArray dynamicFields, Collection<ModuleFieldInfo> fields) {
		if(dynamicFields != null && dynamicFields.length() > 0) {
			fields = fields != null ? fields : new ArrayList<>();
			for (int itr = 0; itr < dynamicFields.length(); itr ++) {
				JSONObject field = dynamicFields.getJSONObject(itr);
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
				// field_config replaces the empty default, so searchOperators is added to the
				// supplied config object itself.
				if(field.has("field_config")) {
					fieldConfig = field.getJSONObject("field_config");
				}
				if (moduleField.isPickListTypeField()) {
					DatasourceUtil.populatePicklistProperties((ModuleSelectFieldInfo) moduleField, field);
				}
				boolean isSearchableField = field.optBoolean("is_searchable");
				if(isSearchableField) {
					fieldConfig.put("searchOperators", field.get("search_operators"));
					moduleField.setSearchable(isSearchableField);
				}
				// Custom properties are set only when the config has something in it, so plain
				// fields keep none.
				if(fieldConfig.length() > 0) {
					moduleField.setCustomProperties(fieldConfig);
				}
				fields.add(moduleField);
			}
		}
		return fields;
	}

	/**
	 * Fills a module's fields only if it has none yet, so callers that pass explicit fields keep
	 * them. Non-dynamic modules start from the module meta manager, limited to the action config
	 * when the connector is flow-proxied and an action config id is given. Dynamic fields from the
	 * connection are then appended. The result is stored as a new ArrayList.
	 */
	public static void populateFields(ServiceModuleInfo serviceModuleInfo, ZCConnection connection) throws Exception {
		Collection<ModuleFieldInfo> fields = serviceModuleInfo.getFields();
		if(fields == null || fields.isEmpty()) {
			String actionConfigId = serviceModuleInfo.getActionConfigId();
			boolean isDynamic = serviceModuleInfo.getIsDynamic();
			String moduleApiLinkName = serviceModuleInfo.getApiLinkName();
			if(!serviceModuleInfo.getIsDynamic()) {
				ModuleMetaManager moduleMetaManager = ModuleMetaManager.getInstance(connection.getConnector().getVersionId(), serviceModuleInfo.getApiLinkName());
				fields = (connection.getConnector().isFlowProxied() && StringUtils.isNotEmpty(actionConfigId)) ? moduleMetaManager.getFieldsResponse(actionConfigId) : moduleMetaManager.getFieldsResponse();
			}
			fields = populateDynamicFields(IntegrationUtil.getDynamicFieldResponse(connection, moduleApiLinkName, isDynamic, serviceModuleInfo.getConfigurationParams()), fields);
			serviceModuleInfo.setFields(new ArrayList<>(fields));
		}
	}

	/**
	 * Returns the ids of every datasource on a connection with the given module API link name;
	 * there can be several with different configurations. The list is empty when none exist.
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
	 * Counts datasources with a sync in progress by walking a slave-source result set row by row.
	 * The data set is closed by try-with-resources even if reading fails.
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
	 * True when the module has at least one sync row flagged in progress, whatever the app; only
	 * the first row is read.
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
	 * Returns an open data set of the sync flag, end time and result for one module and app. The
	 * caller owns it and must close it, since it is not closed here.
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
	 * Upserts the sync row for a module and app: it marks the row in progress and stamps the start
	 * time and the current user. The existing row is updated if found, otherwise a new one is
	 * added. Both paths persist in one update. The read happens outside any lock, so concurrent
	 * first calls could both add.
	 */
	public static void updateSyncConfig(Long serviceModuleId, Long appId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("App_Integ_Service_Module_Sync"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria crit = ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID"), serviceModuleId, 0);
		crit = crit.and(ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "APPLICATION_ID"), appId, 0));
		query.setCriteria(crit);
		DataObject dObj = DataAccess.get(query);
		if (dObj.containsTable("App_Integ_Service_Module_Sync")) {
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
	 * Validates a module request and creates its datasource, returning the new id from the creator
	 * bean. The steps run in order: build the config params, reject deprecated connectors,
	 * non-production connections and disconnected connections, fill the fields, attach action
	 * config params, and reject a configuration that already exists on the connection. Every
	 * rejection throws the same ResourceException instance with a different key or message.
	 */
	public static Long createDatasource(ServiceModuleInfo moduleInfo, String appLinkName, JSONObject configParams) throws Exception {
		ZCConnection connection = ZCConnection.getInstance(moduleInfo.getConnectionId(), appLinkName);
		ZCConnector connector = connection.getConnector();
		ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(moduleInfo.getApiLinkName(), moduleInfo.getIsDynamic());
		// A connector with a record hyperlink URL always gets config params built with the
		// connection and module. This happens even when the caller passed none, so that the
		// hyperlink part is present.
		boolean hasHyperLinkConfiguration = (ConnectorUtil.getRecordHyperlinkURL(connection.getConnector()) != null) ? true : false;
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
			// The error key reflects both the deprecation type and whether a replacement connector
			// exists; the arguments give the connector, the connection and the deprecation time.
			if(connector.getDeprecationType() == ZCConnector.DeprecationType.HARD_DEPRECATION) {
				key = connector.hasReplacementConnector() ? ResourceException.DatasourceErrorKey.HARD_DEPRECATED_WITH_REPLACEMENT : ResourceException.DatasourceErrorKey.HARD_DEPRECATED_WITHOUT_REPLACEMENT;
			} else {
				key = connector.hasReplacementConnector() ? ResourceException.DatasourceErrorKey.SOFT_DEPRECATED_WITH_REPLACEMENT : ResourceException.DatasourceErrorKey.SOFT_DEPRECATED_WITHOUT_REPLACEMENT;
			}
			exception.setDatasourceErrorKey(key);
			exception.setArg(new String [] {connector.getDisplayName(), connection.getDisplayName(), connector.getDeprecationTime()});
			throw exception;
		}
		// Any connection whose environment type is not PRODUCTION is rejected.
		if(connection.getEnvironmentType().getValue() != ZCConnection.ZCEnvironmentType.PRODUCTION.getValue()) {
		    exception.setErrorResponse("Only connections which has same authorization for all enviroments can be used for datasource.");
		    throw exception;
		}
		if(!isConnectionConnected(connection)) {
			exception.setDatasourceErrorKey(connection.isLiveUserAccess() ? ResourceException.DatasourceErrorKey.UNAUTHORIZED_LOGIN_USER_CONNECTION : ResourceException.DatasourceErrorKey.UNAUTHORIZED_ADMIN_CONNECTION);
			throw exception;
		}
		// Fields are filled only after every connection check, so no module metadata is fetched
		// for a request that would be rejected.
		populateFields(moduleInfo, connection);
		if(connector.isFlowProxied() && moduleInfo.getActionConfigId() != null) {
			JSONArray configParamsArray = getConfigParams(connector.getVersionId(),moduleInfo.getApiLinkName(),moduleInfo.getActionConfigId());
			if(configParamsArray != null) {
				moduleInfo.setConfigurationParam("config_params", configParamsArray);
			}
		}
		ZCDataSource datasource = null;
		Iterator<Long> moduleItr = getServiceModuleIds(moduleInfo.getConnectionId(), moduleInfo.getApiLinkName()).iterator();
		while(moduleItr.hasNext()) {
			Long moduleId = moduleItr.next();
			datasource = ZCDataSource.getInstance(moduleId);
			if(datasource != null) {
				JSONObject datasourceConfigParams = datasource.getConfigurationParams();
				// For flow-proxied connectors, actionConfigIds is dropped from the existing
				// datasource's params before comparing, so only config_params and the hash decide
				// whether two configurations match.
				if(connector.isFlowProxied() && datasourceConfigParams != null) {
					datasourceConfigParams.remove("actionConfigIds");
				}
				// A match needs both equal config_params arrays (absent on both sides also
				// compares) and equal hash codes of the request and the stored datasource. For a
				// match, callers without app access get ENABLE_ACCESS when they are an admin and
				// REQUEST_ACCESS otherwise, and everyone else gets SAME_CONFIGURATION.
				if(Util.compareJson(Util.isNotEmpty(datasourceConfigParams) ? datasourceConfigParams.optJSONArray("config_params") : null, Util.isNotEmpty(moduleInfo.getConfigurationParams()) ? moduleInfo.getConfigurationParams().optJSONArray("config_params") : null) && moduleInfo.hashCode() == datasource.hashCode()) {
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
	 * Refreshes a stored datasource's properties from its connector. Config params are rebuilt
	 * whenever the connector has a record hyperlink URL, even from null input, or when new params
	 * are supplied. Otherwise the stored ones are kept. A fresh ServiceModuleInfo with no fields
	 * is built, so populateFields always reloads them from the connector before ModuleProcessor
	 * applies the sync.
	 */
	public static void syncDatasourceProperties(ZCDataSource datasource, JSONObject configParams) throws Exception {
		ServiceModuleInfo moduleInfo = new ServiceModuleInfo();
		JSONObject configurationParams = datasource.getConfigurationParams();
		ZCConnector connector = datasource.getConnector();
		if (ConnectorUtil.getRecordHyperlinkURL(connector) != null) {
			configurationParams = ConnectionUtil.getConfigJSON(configParams, connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule()).getResourceConfigParams(), datasource.getConnection(), datasource.getApiLinkName());
		} else if(configParams != null) {
			configurationParams = ConnectionUtil.getConfigJSON(configParams, connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule()).getResourceConfigParams());
		}
		moduleInfo.setConfigurationParams(configurationParams);
		moduleInfo.setModuleId(datasource.getModuleId());
		moduleInfo.setApiLinkName(datasource.getApiLinkName());
		moduleInfo.setIsDynamic(datasource.isDynamicModule());
		populateFields(moduleInfo, datasource.getConnection());
		ModuleProcessor.syncDatasourceProperties(moduleInfo);
	}

	/**
	 * Returns the sync status for a module and app as JSON, or null when no sync row exists.
	 * Values are read by position 1 to 4, which must follow the order of the select columns above.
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
				config.put("in_progress", (Boolean) dataSet.getValue(1));
				config.put("synced_user", CommonUtil.getFullName((Long) dataSet.getValue(2)));
				// A null result stays null rather than being unboxed, so callers can tell "never
				// finished" from a result code.
				config.put("result", dataSet.getValue(3) != null ? (Integer) dataSet.getValue(3) : null);
				String syncedTime = dataSet.getValue(4).toString();
				// An end time of "0" means no finished sync, so synced_time is left out rather
				// than formatted as a date.
				if(!syncedTime.equals("0")) {
					config.put("synced_time", AdapterUtil.convertDateTimeStrToCreatorFormat(syncedTime, "milliseconds", appId));
				}
				return config;
			}				
		}
		return null;
	}

	/**
	 * Schedules a DatasourceFieldUpdate job five seconds from now. The connection id goes in as a
	 * STRING input and the count as an INT input. checkAndCreateDatasourceSchedule always starts
	 * it at count 0.
	 */
	public static void createDatasourcePropertySyncSchedule(Long connectionId, int count) throws Exception {
		Long execTime = System.currentTimeMillis() + 5000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("CONNECTION_ID", "STRING", connectionId+"");
		zcSystemSchedule.addScheduleInput("COUNT", "INT", String.valueOf(count));
		zcSystemSchedule.create("DatasourceFieldUpdate", "com.zoho.creator.task.DatasourceFieldUpdate", execTime);
	}
}
