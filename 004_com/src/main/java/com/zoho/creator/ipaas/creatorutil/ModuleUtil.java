package com.zoho.creator.ipaas.creatorutil;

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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers for integration datasources (service modules): unique link names, display names,
 * identifier fields, field DTOs and keeping integration form components in line with their
 * datasource fields.
 */
public class ModuleUtil {

	private static final Logger LOGGER = Logger.getLogger(ModuleUtil.class.getName());
	
	/**
	 * Length limits applied to integration form components by resetIntegFormFieldMaxLength;
	 * text-like types get 255, whole numbers 19, and decimal types 16 with 2 decimal places.
	 */
	private static final int INTEG_FORM_FIELD_VARCHAR_MAX_LENGTH = 255;

    private static final int INTEG_FORM_FIELD_NUMBER_MAX_LENGTH = 19;
    
    private static final int INTEG_FORM_FIELD_DECIMAL_MAX_LENGTH = 16;
    
    private static final int INTEG_FORM_FIELD_DECIMAL_POINT_MAX_LENGTH = 2;
	
	/**
	 * Builds a module link name that no Integration_Service_Module row uses yet. An empty name, or
	 * one equal to "datasource" in any case, becomes serviceVersionLinkName + "_datasource". A
	 * name longer than 45 characters is cut to its first 44, lowercased.
	 */
	public static String getModuleLinkName (String linkName, String serviceVersionLinkName) throws DataAccessException{
		linkName = NameUtil.getValidDelugeLinkName(linkName);

		// The uniqueness suffix is added after this cut, so the returned name can be longer than
		// 44 characters, e.g. a 44-character name plus "1".
		linkName = (linkName.isEmpty() || (linkName.equalsIgnoreCase("datasource"))) ? (serviceVersionLinkName+"_datasource") : (linkName.length() > 45 ? linkName.toLowerCase().substring(0, 44) : linkName.toLowerCase());
		return  getModuleLinkName(linkName, 0);
	}

	/**
	 * Each attempt runs one database query, and the depth grows by one for every taken name. The
	 * suffix starts at 1 and is appended to the unsuffixed base, so "deals", "deals1" and "deals2"
	 * are tried in that order.
	 */
	private static String getModuleLinkName(String linkName, int count) throws DataAccessException {
		SelectQuery services = new SelectQueryImpl (new Table("Integration_Service_Module"));
		services.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
		services.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));

		// Count 0 means the base name itself is tried, with no suffix.
		String temp = count > 0 ? linkName+count : linkName;

		Criteria cri = ZCCriteria.get(new Column("Integration_Service_Module","LINK_NAME"),temp,0);
	
		services.setCriteria(cri);

		DataObject dObj = ZohoCreatorUtil.getPersistence().get(services);
		// A query already filtered to temp still goes through getRow with the same criteria; a
		// null row means the name is free.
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
	 * Resolves a module's display name in one of three ways: a resource for connector-based
	 * deployments, the basic service config for connectors that are not flow-proxied, or a scan of
	 * the resolver's module list.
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
			JSONArray modulesJson = ModuleResolver.getInstance(connector).getModulesAsJson();
			for (int i = 0; i < modulesJson.length(); i++) {
				JSONObject module = modulesJson.optJSONObject(i);
				if (moduleApiLinkName.equals(module.optString("linkName"))) {
					return module.optString("displayName");
				}
			}
			// Reached only when no module in the list has a matching "linkName".
			throw new IllegalAccessException("Trying to fetch module display name for invalid module link name");
		}
	}
	
	/**
	 * Returns null, not an empty array, when the action has no config fields. Each zf_* key of a
	 * config field is copied to a config_field_* key.
	 */
	public static JSONArray getConfigParams(Long serviceVersionId,String moduleLinkName,String actionConfigId ) throws Exception{
		ProxiedServiceMetaData moduleMetaManager = (ProxiedServiceMetaData)ModuleMetaManager.getInstance(serviceVersionId,moduleLinkName);
		JSONArray configFields = moduleMetaManager.getConfigFields(actionConfigId);
		JSONArray response =null;
		if(configFields!=null) {
			int length = configFields.length();
			if(length>0) {
				response = new JSONArray();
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
	 * Builds an identifier field DTO whose names are all the datasource's primary id API name. It
	 * is report-only, searchable and never mandatory.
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
	 * Same scheme as getModuleLinkName, with "datasource_field" for an empty name and a cut to 94
	 * characters for names over 100. Uniqueness is checked only against rows already in dObj, not
	 * in the database.
	 */
	public static String getModuleFieldLinkName (String linkName , DataObject dObj) throws DataAccessException{
		linkName = NameUtil.getValidDelugeLinkName(linkName);
		linkName = linkName.isEmpty() ? "datasource_field" : PopulationUtil.restritVal(linkName,"field");    
		linkName = linkName.length() > 100 ? linkName.toLowerCase().substring(0, 94) : linkName.toLowerCase();
		
		return  getModuleFieldLinkName(linkName, 0, dObj);
	}

	/**
	 * Recursion depth grows with the number of taken names in dObj: "amount", "amount1", "amount2"
	 * and so on.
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
	 * The checks run in a fixed order: empty, then duplicate API link names, then the form row
	 * limit. The first failure is thrown as a ResourceException carrying the module display name.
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
			// Set.add returns false on a repeat, so the second field with the same API link name
			// is the one reported. Two null API link names also count as a duplicate.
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
	 * Only the component type is carried over, plus maxLength 255 for email and drop-down fields,
	 * so the row-limit check sees the lengths that integration forms use.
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
	 * Adds an Integration_Module_Form_Component row for each third-party form component that has a
	 * datasource field with the same label and no existing mapping. It does nothing for other
	 * forms or when the form has no service module id.
	 */
	public static void populateFieldFormComponentMapping(ZCForm form) throws Exception {
		if(form.isThirdpartyForm()) {
			Long serviceModuleId = form.getServiceModuleId();
			
			if (serviceModuleId != null) {
				DataObject dataObject = DataAccess.constructDataObject();
				ZCDataSource datasource = ZCDataSource.getInstance(serviceModuleId);
				DataObject dObj = getModuleFieldsComponentMapping(datasource);
				boolean update = false;
				
				// The predicates are OR-ed, so for connectors that are not flow-proxied the
				// identifier component is also included when its sequence number is below 1.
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

					// Components of type 35 never get a mapping.
					if (formComponent.getComponentType() != 35) {
						Criteria criteria = ZCCriteria.get(new Column("Integration_Module_Form_Component", "FORM_COMPONENT_ID"), fcId, 0);
						// dObj holds only the mappings that existed before this call. New rows go
						// into dataObject, so this lookup does not see them.
						if (dObj.getRow("Integration_Module_Form_Component", criteria) == null) {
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

				// All new mappings are written in one update, and only when at least one row was
				// added.
				if (update) {
					ZohoCreatorUtil.getPersistence().update(dataObject);
					LOGGER.log(Level.SEVERE, "MODULE FILEDS - FORM COMPONENT MAPPING POPULATED FOR FORM_ID : {0} AND MODULE_ID : {1}", new Object[] {form.getFormId(), serviceModuleId });
				}
			}
		}
	}

	/**
	 * Loads every existing form component mapping for this datasource's module field ids. An empty
	 * field list gives an empty id array.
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
	
	/**
	 * Returns the label of the form field mapped to the datasource's identifier field. Throws
	 * NoSuchElementException when the form has no such mapped field.
	 */
	public static String getDatasourceIdentifierFormFieldLinkName(ZCDataSource datasource,ZCForm form) throws Exception {
		ZCDataSourceField identifierField = datasource.getIdentifierField();
		Long moduleFieldId = identifierField.getModuleFieldId();
		ZCFormField formField = form.getFormFieldsList().stream().filter(field -> field.isMappedIntegFormField() && (moduleFieldId.equals(field.getIntegModuleFieldId()))).findFirst().get();

		return formField.getLabelName();
	}
	
	/**
	 * Code-based connectors use fixed rules per service; all other deployment types ask the
	 * connector resource. Unknown CRM modules and other code-based services fall through to the
	 * exception at the end.
	 */
	public static String getDatasourceIdentifierFieldApiLinkName(String serviceVersionLinkName, String moduleApiLinkName) throws Exception {
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionLinkName);

		if (connector.getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
			String serviceLinkName = connector.getServiceLinkName();

			if ("zohocrm".equalsIgnoreCase(serviceLinkName)) {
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
					// Uppercases the name, drops its last character and appends "ID", e.g.
					// "Candidates" gives "CANDIDATEID". An empty module name makes substring
					// throw.
					return moduleApiLinkName.toUpperCase().substring(0, moduleApiLinkName.length() - 1) + "ID";
				} else if ("salesforce".equalsIgnoreCase(serviceLinkName) || "quickbooks".equalsIgnoreCase(serviceLinkName)) {
					return "Id";
				}
			}
		} else {
			return connector.getResourceForDatasource(moduleApiLinkName, false).getIdentifierField().getApiLinkName();
		}
		
		throw new com.zoho.creator.cpa.exception.IllegalArgumentException(String.format("Invalid module:  %1$s given for service version link name: %2$s ", moduleApiLinkName, serviceVersionLinkName));
	}
	
	/**
	 * Each picklist option becomes {key, value}, with both taken from the source option's "value".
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
	 * Returns null, not an empty list, for null or empty input.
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
	 * Forces the component to keep the datasource field's fixed properties and returns true when a
	 * mandatory, visibility, type or option-count difference was found.
	 */
	public static boolean validateAndRetainImmutableProperties(FormComponentBean formCompBean, ZCDataSourceField field) {
		return validateAndRetainImmutableProperties(formCompBean, toFieldDTO(field));
	}

	public static boolean validateAndRetainImmutableProperties(FormComponentBean formCompBean, ModuleFieldInfo fieldInfo) {
		boolean mutated = false;

		// This step assigns mutated instead of OR-ing it, so it has to stay first; the later steps
		// only ever set it to true.
		if (fieldInfo.isMandatory()) {
			mutated = !formCompBean.getIsMandatory() || formCompBean.getvisibilityType() != 1;
			formCompBean.setIsMandatory(true);
			formCompBean.setShowto(1);
		}

		int datasourceFieldType = fieldInfo.getFieldType().getCreatorFieldType();

		// A changed component type decides which length limits resetIntegFormFieldMaxLength
		// applies at the end.
		if (formCompBean.getComponentType() != datasourceFieldType) {
			formCompBean.setComponentType(datasourceFieldType);
			mutated = true;
		}

		if (formCompBean.getTargetType() != null && formCompBean.getTargetType() != datasourceFieldType) {
			formCompBean.setTargetType(datasourceFieldType);
			mutated = true;
		}

		// Picklist fields must be RelatedFormComponentBean instances, or the casts below throw
		// ClassCastException.
		if (fieldInfo.isPickListTypeField()) {
			// display type for single select (drop down) vs multi select
			int selectDisplayType = datasourceFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN.getCreatorFieldType() ? 1100
					: 102;
			((RelatedFormComponentBean) formCompBean).setDisplayType(selectDisplayType);

			boolean replaceDatasourceOptions = false;
			String[] options = ((RelatedFormComponentBean) formCompBean).getOptions();

			List<String> actualOptions = new ArrayList<String>();
			fieldInfo.getPickListValues().forEach(object -> actualOptions.add((((JSONObject) object)).getString("key")));

			// When the counts match, each current option removes one copy of a datasource key. Any
			// key left over means the contents differ, e.g. [a, b] against datasource [a, c]
			// leaves c, and the options are replaced.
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

			// The replacement keeps the datasource order.
			if (replaceDatasourceOptions) {
				options = new String[actualOptions.size()];
				int index = 0;

				for (String option : actualOptions) {
					options[index++] = option;
				}

				((RelatedFormComponentBean) formCompBean).setOptions(options);
			}
		}
		// Runs after the type may have changed, so the limits match the datasource type.
		ModuleUtil.resetIntegFormFieldMaxLength(formCompBean);
		return mutated;
	}

	/**
	 * Each case casts to a specific bean class, so the bean must match its component type. Types
	 * not listed keep their lengths.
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
	 * Turns operator ids such as ["1","2"] into {"<name of 1>","<name of 2>"}. Returns null for
	 * null or empty input, and the trailing comma is removed before the closing brace.
	 */
	public static String getDatasourceFieldCriteriaString(JSONArray searchOperators) throws Exception {
		if(searchOperators == null || searchOperators.length() == 0) {
			return null;
		}
		StringBuffer operatorString = new StringBuffer();
		operatorString.append("{");
		
		for(int i=0;i<searchOperators.length();i++) {
			String operatorInteger = searchOperators.getString(i);
			// A non-numeric entry makes Integer.valueOf throw NumberFormatException.
			SearchCriteriaOperator opertor = SearchCriteriaOperator.getFromValue(Integer.valueOf(operatorInteger));
			operatorString.append("\"");
			operatorString.append(opertor.getName());
			operatorString.append("\"");
			operatorString.append(",");
		}
		
		operatorString.delete(operatorString.lastIndexOf(","), operatorString.length()).toString();
		operatorString.append("}");
		
		return operatorString.toString();
	}
	
	/**
	 * Same brace-list format as getDatasourceFieldCriteriaString, built from each option's
	 * "displayName". Returns null for null or empty input.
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
			optionString.append(option.getString("displayName"));
			optionString.append("\"");
			optionString.append(",");
		}
		
		optionString.delete(optionString.lastIndexOf(","), optionString.length()).toString();
		optionString.append("}");
		
		return optionString.toString();
	}

	/**
	 * Returns false for a null connector or module name. Otherwise it checks connector resources,
	 * the proxied module resolver or the basic service config, in that order.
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
	 * Throws only when the data source usage limit is reached on a C6 account. isAdd chooses the
	 * message key and bundle.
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
	 * Looks up the App_Integ_Service_Module entry for the production app of appId and returns the
	 * first match's allowed flag. Null ids, no match and any exception all give false.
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
	 * Resolves the app id from its link name. A null link name or a failed lookup gives false.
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
	 * Code-based deployments read the name from the module resolver; every other deployment type
	 * uses the connector resource.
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

	public static JSONArray getResourceFields(ZCConnectorResource resource) {
		JSONArray fieldArray = new JSONArray();
		
		for(ResourceFieldInfo resourcefieldInfo : resource.getResourceFields()) {
			fieldArray.put(getFieldJson(resourcefieldInfo));
		}
		
		return fieldArray;
	}

	public static JSONArray getResourceFieldForIntegField(ZCConnectorResource resource) {
		JSONArray fieldArray = new JSONArray();
		
		for(ResourceFieldInfo resourcefieldInfo : resource.getResourceFieldsForIntegField()) {
			fieldArray.put(getFieldJson(resourcefieldInfo));
		}
		
		return fieldArray;
	}
	
	/**
	 * Field JSON shape shared by getResourceFields and getResourceFieldForIntegField.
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
}
