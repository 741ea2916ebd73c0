/*
 * Static helpers that tie integration datasource modules to forms. They generate unique module and
 * module-field link names by appending a growing counter until no matching row exists. They
 * resolve a module's display name and identifier field for a connection, and record which form
 * components map to which module fields. They also force form component beans to agree with
 * datasource field metadata, render operator and option lists as brace-wrapped quoted strings, and
 * gate datasource creation and per-application use. The class holds no mutable state, only a
 * logger and length constants.
 */
package com.zoho.creator.ipaas.util;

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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.facade.ModuleResolver;
import com.zoho.creator.iengine.facade.ProxiedServiceMetaData;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.manager.ModuleMetaManager;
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
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleUtil 
{

	private static final Logger LOGGER = Logger.getLogger(ModuleUtil.class.getName());
	/**
	 * Length limits that resetIntegFormFieldMaxLength writes onto integration form components: 255
	 * for text-like components, 19 for whole numbers, and 16 digits with 2 decimal places for
	 * decimal-like components.
	 */
	private static final int INTEG_FORM_FIELD_VARCHAR_MAX_LENGTH = 255;
	private static final int INTEG_FORM_FIELD_NUMBER_MAX_LENGTH = 19;
	private static final int INTEG_FORM_FIELD_DECIMAL_MAX_LENGTH = 16;
	private static final int INTEG_FORM_FIELD_DECIMAL_POINT_MAX_LENGTH = 2;

	/**
	 * Normalises the name through NameUtil before making it unique. An empty result, or the
	 * reserved word "datasource" in any case, falls back to the service version link name plus
	 * "_datasource", which is not lower-cased. Any other name is lower-cased, and names longer
	 * than 45 characters are cut to their first 44. For example, a 50-character name becomes 44
	 * characters before the uniqueness check.
	 */
	public static String getModuleLinkName(String linkName,String serviceVersionLinkName) throws DataAccessException
	{
		linkName=NameUtil.getValidDelugeLinkName(linkName);
		if(linkName.isEmpty() || linkName.equalsIgnoreCase("datasource")) {
			linkName = serviceVersionLinkName+"_datasource";
		} else {
			linkName = linkName.length() > 45 ? linkName.toLowerCase().substring(0,44) : linkName.toLowerCase();
		}
		// The counter starts at 0, so the unsuffixed name is tried first.
		return getModuleLinkName(linkName,0);
	}

	/**
	 * Tries base, then base1, base2 and so on, running one database query per attempt. For
	 * example, if "orders" and "orders1" both exist, the second recursive call returns "orders2".
	 * The suffix is added after truncation, so a returned name can be longer than 44 characters.
	 * Recursion depth grows with the number of names already taken.
	 */
	private static String getModuleLinkName(String linkName,int count) throws DataAccessException
	{
		SelectQuery services = new SelectQueryImpl(new Table("Integration_Service_Module"));
		services.addSelectColumn(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"));
		services.addSelectColumn(new Column("Integration_Service_Module", "LINK_NAME"));
		String temp=linkName;
		if(count>0) {
			temp +=count; 
		}
		Criteria cri = CDACriteria.get(new Column("Integration_Service_Module","LINK_NAME"), temp, 0);

		services.setCriteria(cri);

		DataObject dObj = ZohoCreatorUtil.getPersistence().get(services);
		// Filtering the fetched DataObject again with the same criteria tells whether any module
		// already holds the candidate name. A null row means the name is free.
		Row serviceRow = dObj.getRow("Integration_Service_Module", cri);

		if(serviceRow==null){
			return temp;
		}
		else {
			count+=1;
			return getModuleLinkName(linkName,count);
		}
	}

	/**
	 * Connectors that are not flow-proxied take the display name from the static
	 * BasicServiceConfig, keyed by the connector's display name. Flow-proxied ones scan the
	 * resolver's module JSON for an exact, case-sensitive linkName match. Reaching the end of the
	 * list with no match throws IllegalAccessException rather than returning null.
	 */
	public static String getModuleDisplayName(Long connectionId, String moduleApiLinkName) throws Exception {
		com.zoho.creator.iengine.dao.connector.ZCConnector serviceVersion = ZCConnection.getInstance(connectionId).getConnector();

		if(!serviceVersion.isFlowProxied()) {
			return BasicServiceConfig.getModuleDisplayName(serviceVersion.getDisplayName(), moduleApiLinkName);
		}

		JSONArray modulesJson = com.zoho.creator.iengine.module.manager.ModuleResolver.getInstance(serviceVersion).getModulesAsJson();
		for (int i = 0; i < modulesJson.length(); i++) {
			JSONObject module =  modulesJson.optJSONObject(i);
			if((moduleApiLinkName).equals(module.optString("linkName"))) {
				return module.optString("displayName");
			}
		}
		throw new IllegalAccessException("Trying to fetch module display name for invalid module link name");
	}

	/**
	 * Requires the meta manager for this service version and module to be a
	 * ProxiedServiceMetaData; any other type makes the cast throw. The method returns null, not an
	 * empty array, when there are no config fields. Otherwise each field's zf_* keys are renamed
	 * to config_field_* keys, and missing keys become empty strings through optString.
	 */
	public static JSONArray getConfigParams(Long serviceVersionId, String moduleLinkName, String actionConfigId) throws Exception {
		ProxiedServiceMetaData moduleMetaManager = (ProxiedServiceMetaData)ModuleMetaManager.getInstance(serviceVersionId, moduleLinkName);
		JSONArray configFields = moduleMetaManager.getConfigFields(actionConfigId);

		JSONArray response = null;

		if (configFields != null) {
			int length = configFields.length();
			if(length > 0) {
				response = new JSONArray();
				for (int i = 0; i < length; i++) {
					JSONObject configFiled = configFields.getJSONObject(i);
					JSONObject field = new JSONObject();
					field.put("config_field_display_name", configFiled.optString("zf_display_name"));
					field.put("config_field_link_name", configFiled.optString("zf_link_name"));
					field.put("config_field_display_value", configFiled.optString("zf_opt_key"));
					field.put("config_field_identifier_value", configFiled.optString("zf_opt_val"));
					response.put(field);
				}
			}
		}
		return response;
	}
	
	/**
	 * Builds a synthetic identifier field rather than reading one from the datasource. Its
	 * display, link and API names are all the fixed identifier name chosen by
	 * getDatasourceIdentifierFieldApiLinkName for the connection's service and module. That call
	 * throws for services or modules it does not cover, so this method throws in the same cases.
	 */
	public static ModuleFieldInfo getModuleIdField( ServiceModuleInfo moduleInfo) throws Exception {
	    Long connectionId = moduleInfo.getConnectionId();
	    ZCConnection connection = ZCConnection.getInstance(connectionId);
        String serviceLinkName = connection.getConnector().getServiceLinkName();
        
        String primaryId = ModuleUtil.getDatasourceIdentifierFieldApiLinkName(serviceLinkName,moduleInfo.getApiLinkName());
    
        ModuleFieldInfo field = new ModuleFieldInfo();
        field.setDisplayName(primaryId);
        field.setLinkName(primaryId);
        field.setMandatory(false);
        // Creator field type value 1 is used for the identifier field regardless of the module.
        field.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(1));
        field.setApiLinkName(primaryId);
        field.setIdentifier(true);
        field.setSystemField(false);
        field.setReportOnlyField(true);
        field.setSearchable(true);
        return field;
    }

	
	/**
	 * Uses the same counter-suffix scheme as module link names. Here the candidate is checked only
	 * against rows already present in the supplied DataObject, not against the database. A name is
	 * therefore unique within that batch only if the caller has added earlier fields' rows to
	 * dObj.
	 */
	public static String getModuleFieldLinkName(String linkName,DataObject dObj) throws DataAccessException
	{
	    linkName = ServiceUtil.generateLinkName(linkName); 
		return getModuleFieldLinkName(linkName,0,dObj);
	}

	/**
	 * Returns the first of base, base1, base2 and so on that has no
	 * Integration_Service_Module_Field row in dObj with that LINK_NAME.
	 */
	private static String getModuleFieldLinkName(String linkName,int count,DataObject dObj) throws DataAccessException
	{
		String temp=linkName;
		if(count>0) {
			temp +=count; 
		}
		Criteria cri = CDACriteria.get(new Column("Integration_Service_Module_Field","LINK_NAME"), temp, 0);
		Row serviceRow = dObj.getRow("Integration_Service_Module_Field", cri);
		if(serviceRow==null){
			return temp;
		}
		else {		
			count+=1;			
			return getModuleFieldLinkName(linkName,count,dObj);
		}
	}

	/**
	 * Runs only for third-party forms that carry a service module id; otherwise nothing happens.
	 * It loads the existing mappings for the datasource's fields and walks the selected form
	 * components. For each one with no mapping row yet, it adds a row linking the component to the
	 * datasource field whose link name equals the component's label. All new rows are then written
	 * in one update.
	 */
	public static void populateFieldFormComponentMapping(ZCForm form) throws Exception {
		if(form.isThirdpartyForm()) {
			Long serviceModuleId = form.getServiceModuleId();
			if(serviceModuleId!=null) {
				// New rows go into this separate, empty DataObject, while dObj holds only the
				// mappings already stored. As a result, the update writes only the additions.
				DataObject dataObject = DataAccess.constructDataObject();
				ZCDataSource datasource = ZCDataSource.getInstance(serviceModuleId);
				DataObject dObj=getModuleFieldsComponentMapping(datasource);
				// The update flag avoids a persistence call when every component is already mapped
				// or has no matching field.
				boolean update=false;
				BeanPredicate[] predicates = new BeanPredicate[] { Form_Component.sequenceNumberGreaterThanOrEqual(1)};
				// Components are chosen if their sequence number is at least 1. For connectors
				// that are not flow-proxied, a component whose label equals the identifier field's
				// link name is also chosen, through BeanPredicate.anyPredicate.
				if(!datasource.getConnection().getConnector().isFlowProxied()) {
	                String primaryId = datasource.getIdentifierField().getLinkName();
	                predicates = new BeanPredicate[] { Form_Component.sequenceNumberGreaterThanOrEqual(1), Form_Component.labelNameEqual(primaryId) };
				}
				BeanPredicate predicate = BeanPredicate.anyPredicate(predicates);
				Iterator<Form_Component> fcIter = IteratorUtils.filteredIterator(form.getFormComponents(), predicate);
				while(fcIter.hasNext()) {
					Form_Component formComponent = fcIter.next();
					Long fcId = formComponent.getFormComponentId();
					String labelName = formComponent.getLabelName();
					// Components of type 35 are never mapped.
					if(formComponent.getComponentType().intValue()!=35) {
						Criteria criteria = CDACriteria.get(new Column("Integration_Module_Form_Component","FORM_COMPONENT_ID"), fcId, 0);
						Row row=dObj.getRow("Integration_Module_Form_Component", criteria);
						if(row==null){
							// A label with no datasource field of the same link name gets no
							// mapping row.
							ZCDataSourceField field = datasource.getFieldForLinkName(labelName);
							if(field!=null) {
								Long moduleFieldId = field.getModuleFieldId();
								row=dObj.getRow("Integration_Module_Form_Component", criteria);
								if(row==null){
									row = new Row("Integration_Module_Form_Component");
									row.set("FORM_COMPONENT_ID", fcId);
									row.set("MODULE_FIELD_ID",moduleFieldId);
									update=true;
									dataObject.addRow(row);
								}
							}
						}
					}
				}
				if(update) {
					ZohoCreatorUtil.getPersistence().update(dataObject);
					LOGGER.log(Level.SEVERE,"MODULE FILEDS - FORM COMPONENT MAPPING POPULATED FOR FORM_ID : {0} AND MODULE_ID : {1}",new Object[]{form.getFormId(),serviceModuleId});
				}
			}
		}
	}

	/**
	 * Collects the module field id of every datasource field and selects all columns of the
	 * Integration_Module_Form_Component rows whose MODULE_FIELD_ID is matched against that id
	 * list.
	 */
	private static DataObject getModuleFieldsComponentMapping(ZCDataSource datasource) throws Exception {
		List<Long> idList = new ArrayList<Long>();
		List<ZCDataSourceField> fields = datasource.getFields();
		if(fields!=null && !fields.isEmpty()) {
			fields.stream().forEach(field -> idList.add(field.getModuleFieldId()));
		}

		SelectQuery selQuery = new SelectQueryImpl(new Table("Integration_Module_Form_Component"));
		selQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = CDACriteria.get(new Column("Integration_Module_Form_Component","MODULE_FIELD_ID"), idList.toArray(), 8);
		selQuery.setCriteria(criteria);
		return DataAccess.get(selQuery);
	}

	/**
	 * Finds the first form field that is mapped to an integration field and carries the identifier
	 * field's module field id. It returns that field's label name. If no form field matches,
	 * Optional.get throws NoSuchElementException.
	 */
	public static String getDatasourceIdentifierFormFieldLinkName(ZCDataSource datasource, ZCForm form) throws Exception {
		ZCDataSourceField identifierField = datasource.getIdentifierField();
		Long moduleFieldId = identifierField.getModuleFieldId();
		ZCFormField formField = form.getFormFieldsList().stream().filter(field -> field.isMappedIntegFormField() && moduleFieldId.equals(field.getIntegModuleFieldId())).findFirst().get();
		return formField.getLabelName();
	}

    /**
     * Identifier names come from fixed rules per service link name, matched case-insensitively.
     * The first service uses a per-module table in which Tasks, Events and Calls all map to
     * ACTIVITYID. Unknown module names for that service fall through to the exception at the end.
     * The module switch is case-sensitive and throws on a null module name.
     */
    public static String getDatasourceIdentifierFieldApiLinkName(String serviceVersionLinkName, String moduleApiLinkName) throws com.zoho.creator.cpa.exception.IllegalArgumentException
    {
        if("zohocrm".equalsIgnoreCase(serviceVersionLinkName))
        {
            switch (moduleApiLinkName)
            {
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
                default:
                    break;
            }
        }
        else if("zohorecruit".equalsIgnoreCase(serviceVersionLinkName))
        {
            // Upper-cases the module name, drops its last character and appends ID. For example,
            // "Candidates" becomes "CANDIDATE" plus "ID", giving "CANDIDATEID". An empty module
            // name makes substring throw.
            return moduleApiLinkName.toUpperCase().substring(0, moduleApiLinkName.length()-1)+"ID";
        }
        else if("salesforce".equalsIgnoreCase(serviceVersionLinkName) || "quickbooks".equalsIgnoreCase(serviceVersionLinkName))
        {
            // The two services in this branch use "Id" for every module.
            return "Id";
        }
        throw new com.zoho.creator.cpa.exception.IllegalArgumentException(String.format("Invalid module:  %1$s given for service version link name: %2$s ", moduleApiLinkName, serviceVersionLinkName));
    }
    
	/**
	 * Copies the datasource field's metadata into a ModuleFieldInfo. Each picklist option becomes
	 * a key/value pair whose key and value are both the option's "value" entry. getString throws
	 * if an option lacks "value". No picklist is set when the options are null or empty.
	 */
	public static ModuleFieldInfo toFieldDTO(ZCDataSourceField field)
    {
        ModuleFieldInfo fieldDto = new ModuleFieldInfo();
        fieldDto.setMandatory(field.isMandatoryField());
        fieldDto.setDisplayName(field.getDisplayName());
        fieldDto.setLinkName(field.getLinkName());
        fieldDto.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(field.getFieldType()));
        fieldDto.setReportOnlyField(field.isReportOnlyField());
        fieldDto.setIdentifier(field.isIdentifier());

        JSONArray fieldOptions = field.getFieldOptions();
        if(fieldOptions != null && fieldOptions.length() >0)
        {
            JSONArray options = new JSONArray();
            Iterator iter = field.getFieldOptions().iterator();
            while(iter.hasNext())
            {
                JSONObject option = new JSONObject();
                String optionValue = ((JSONObject)iter.next()).getString("value");
                option.put("key", optionValue);
                option.put("value", optionValue);
                options.put(option);
            }
            fieldDto.setPickListValues(options);
        }
        return fieldDto;
    }

	
	/**
	 * Converts the datasource field with toFieldDTO, then applies the same reconciliation as the
	 * ModuleFieldInfo overload.
	 */
	public static boolean validateAndRetainImmutableProperties(FormComponentBean formCompBean, ZCDataSourceField field) {
	    return validateAndRetainImmutableProperties(formCompBean, ModuleUtil.toFieldDTO(field));
	}
	
    /**
     * Rewrites the bean so that properties fixed by the datasource field win over what the user
     * set. Mandatory fields become mandatory and shown, and the component type and any set target
     * type take the field's Creator type. Picklist display type and options follow the datasource,
     * and max lengths are reset. The result reports whether mandatory, visibility, type or option
     * count differed. Options with the same count but different content are replaced without
     * setting the flag.
     */
    public static boolean validateAndRetainImmutableProperties(FormComponentBean formCompBean, ModuleFieldInfo fieldInfo) {

        boolean mutated = false;

        if(fieldInfo.isMandatory()) {
            // The flag is computed from the bean's current values before the setters overwrite
            // them.
            mutated = !formCompBean.getIsMandatory() || formCompBean.getvisibilityType() != 1;
            formCompBean.setIsMandatory(true);
            formCompBean.setShowto(1);
        }

        int datasourceFieldType = fieldInfo.getFieldType().getCreatorFieldType();
        if(formCompBean.getComponentType() != datasourceFieldType) {
            formCompBean.setComponentType(datasourceFieldType);
            mutated = true;
        }

        // Target type is corrected only when the bean already has one.
        if(formCompBean.getTargetType() != null && formCompBean.getTargetType() != datasourceFieldType) {
            formCompBean.setTargetType(datasourceFieldType);
            mutated = true;
        }

        if(fieldInfo.isPickListTypeField()) {
            // Picklist beans must be RelatedFormComponentBean instances, or the casts throw.
            // Drop-down fields get display type 1100, and other picklist types get 102.
            int selectDisplayType = datasourceFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN.getCreatorFieldType() ? 1100 : 102;
            ((RelatedFormComponentBean)formCompBean).setDisplayType(selectDisplayType);

            String[] options     = ((RelatedFormComponentBean)formCompBean).getOptions();
            boolean replaceDatasourceOptions = false;

            List<String> actualOptions = new ArrayList<String>();
            fieldInfo.getPickListValues().forEach((object) ->
            {
                actualOptions.add(((JSONObject)object).getString("key"));
            });

            if(options.length != actualOptions.size()) {
                mutated = true;
                replaceDatasourceOptions = true;
            }
            else {
                // A same-size comparison removes each bean option once from a copy of the
                // datasource options, so order alone does not force replacement. Bean [B,A]
                // against datasource [A,B] leaves nothing and keeps the bean's options. Bean [A,B]
                // against [A,A] leaves [A], which triggers replacement.
                List<String> values = new ArrayList<>(actualOptions);
                for(String option : options) {
                    values.remove(option);
                }
                if(values.size() > 0) {
                    replaceDatasourceOptions = true;
                }
            }
            if(replaceDatasourceOptions) {
                //Replace the field options with the datasource options
                options = new String[actualOptions.size()];
                int index = 0;
                for(String option : actualOptions) {
                    options[index++] = option;
                }
                ((RelatedFormComponentBean)formCompBean).setOptions(options);
            }
        }

        // Runs after the component type has been corrected, so the limits match the datasource
        // type.
        resetIntegFormFieldMaxLength(formCompBean);

        return mutated;
    }
    
    /**
     * Casts the bean to the subclass matching its component type and applies the class length
     * constants. Types 1 and 4 and type 29 get 255. Type 5 gets 19 digits, and types 7 and 19 get
     * 16 digits with 2 decimals. Other types are left unchanged. The bean must be an instance of
     * the class cast for its type.
     */
    public static void resetIntegFormFieldMaxLength(FormComponentBean formComponentBean){

        switch(formComponentBean.getComponentType()) {
            case 1:
                ((SingleLineComponentBean)formComponentBean).setMaxLength(INTEG_FORM_FIELD_VARCHAR_MAX_LENGTH);
                break;
            case 4:
                ((EmailComponentBean)formComponentBean).setMaxLength(INTEG_FORM_FIELD_VARCHAR_MAX_LENGTH);
                break;
            case 5:
                ((NumberComponentBean)formComponentBean).setMaxLength(INTEG_FORM_FIELD_NUMBER_MAX_LENGTH);
                break;
            case 7:
            case 19:
                ((NumberComponentBean)formComponentBean).setMaxLength(INTEG_FORM_FIELD_DECIMAL_MAX_LENGTH);
                ((NumberComponentBean)formComponentBean).setDecimalLength(INTEG_FORM_FIELD_DECIMAL_POINT_MAX_LENGTH);
                break;
            case 29:
                ((RelatedFormComponentBean)formComponentBean).setMaxLength(INTEG_FORM_FIELD_VARCHAR_MAX_LENGTH);
                break;
            default:
                break;
        }
    }
	
	/**
	 * Follows the chain from bean to form id, stored form, form field by label, and module field
	 * id. From there it goes to the datasource of the form's service module and the matching
	 * datasource field, whose numeric type is converted to a Creator field type string.
	 */
	public static String getTypeStringForIntegrationFormField(FormComponentBean formCompBean) throws Exception {
		Long formId = formCompBean.getFormBean().getFormID();
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
		ZCFormField field = form.getFormField(formCompBean.getLabelName());
		Long moduleFieldId = field.getIntegModuleFieldId();
		ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
		ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(moduleFieldId);
		Integer fieldType = datasourceField.getFieldType();
		String creatorFieldTypeString = ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(fieldType).getCreatorFieldTypeString();
		return creatorFieldTypeString;
	}
	
    /**
     * Returns null for a null or empty array. Otherwise each element is read as a string, parsed
     * as an integer, mapped to a SearchCriteriaOperator, and its name is quoted, comma-separated
     * and wrapped in braces. Two codes give {"x","y"} with the two operator names. Non-numeric
     * entries make Integer.valueOf throw.
     */
    public static String getDatasourceFieldCriteriaString(JSONArray searchOperators) throws Exception {
        if(searchOperators == null  || searchOperators.length() == 0) {
            return null;
        }
        StringBuffer operatorString = new StringBuffer();
        operatorString.append("{");
        for(int i = 0;i<searchOperators.length(); i++) {
           String operatorInteger = searchOperators.getString(i);
           SearchCriteriaOperator opertor = SearchCriteriaOperator.getFromValue(Integer.valueOf(operatorInteger));
            operatorString.append("\"");
            operatorString.append(opertor.getName());
            operatorString.append("\"");
            operatorString.append(",");
        }
        // The loop ran at least once, so a trailing comma exists. delete removes it in place on
        // the buffer.
        operatorString.delete(operatorString.lastIndexOf(","), operatorString.length()).toString();
        operatorString.append("}");
        String criteriaString = operatorString.toString();
        return criteriaString;
    }
	
    /**
     * Builds a brace-wrapped list of each option's quoted displayName, or returns null for a null
     * or empty array.
     */
    public static String getDatasourceFieldOptionValue(JSONArray fieldOptions) throws Exception {
        if(fieldOptions == null  || fieldOptions.length() == 0) {
            return null;
        }
        StringBuffer optionString = new StringBuffer();
        optionString.append("{");
        for(int i = 0; i< fieldOptions.length(); i++) {
            JSONObject option = fieldOptions.getJSONObject(i);
            optionString.append("\"");
            // Backslashes are doubled before quotes are escaped, so the backslashes added for
            // quotes are not doubled again. The name say "hi" is written as "say \"hi\"".
            optionString.append(option.getString("displayName").replace("\\", "\\\\").replace("\"", "\\\""));
            optionString.append("\"");
            optionString.append(",");
        }
        optionString.delete(optionString.lastIndexOf(","), optionString.length()).toString();
        optionString.append("}");
        String optionValue = optionString.toString();
        return optionValue;
    }

    /**
     * Returns false for null arguments. Proxied service versions check the facade ModuleResolver
     * for the module's JSON, while others check whether BasicServiceConfig's module map for the
     * display name has the key.
     */
    public static boolean isValidModule(ZCIntegServiceVersion serviceVersion, String moduleLinkName) throws Exception {
        if (serviceVersion == null || moduleLinkName == null) {
            return false;
        }
        
        if(serviceVersion.isProxied()) {
            return ModuleResolver.getInstance(serviceVersion).getModuleJson(moduleLinkName) != null;
        }
        
        return BasicServiceConfig.getModules(serviceVersion.getDisplayName()).has(moduleLinkName);
    }

    /**
     * Throws only when the datasource usage limit is reached and SpaceUtil.isC6Account is true. In
     * every other case it returns without effect. isAdd chooses between the builder and setup
     * message key and bundle for the localized error text.
     */
    public static void validateDatasourceLimit(boolean isAdd) throws Exception {
        if(UsageLimit.isUsageLimitReached(Limit.DATA_SOURCES)) {
            if(SpaceUtil.isC6Account()) {
                IntegrationException integException = new IntegrationException();
                String errorKey = isAdd ? "zc.builder.datasource.maxlimit" : "zc.c5.setup.datasources.maxlimit";
                String resource = isAdd ? "BuilderMessages" : "MessageResources";
                String message = IEClientFactory.getInstance().getClientServiceInfo().getMessage(resource, errorKey);
                integException.setMessage(message);
                throw integException;
            }
        }
    }

    /**
     * The app id is first turned into its production app id through ConnectionUtil, and both ids
     * must match an App_Integ_Service_Module entity. The first match's isAllowed flag is returned.
     * Null ids, no matching entity and any exception all give false, and exceptions are logged.
     */
    public static boolean isDatasourceAllowed(Long serviceModuleId, Long appId) {
        if (serviceModuleId != null && appId != null) {
            try {
                ZCAccount accountApps = MetaManagerBeanImpl.getInstance().getAccount();
                BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Integ_Service_Module.applicationIdEqual(ConnectionUtil.getProductionAppId(appId)), App_Integ_Service_Module.serviceModuleIdEqual(serviceModuleId)});
                Iterator<App_Integ_Service_Module> appIntegModuleItr = accountApps.getAppIntegServiceModuleEntities(predicate);
                return appIntegModuleItr != null && appIntegModuleItr.hasNext() ? appIntegModuleItr.next().getIsAllowed(): false;
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Resolves the application id from its link name and delegates to the id overload. It returns
     * false for a null link name or a failed lookup.
     */
    public static boolean isDatasourceAllowed(Long serviceModuleId, String appLinkName) {
        if (appLinkName != null) {
            try {
                return isDatasourceAllowed(serviceModuleId, MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId());
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Reports the current datasource count held by the ZCDataSources instance.
     */
    public static long getCurrentCount() throws Exception {
        ZCDataSources datasources = ZCDataSources.getInstance();
        return datasources.getCurrentCount();
    }
}
