package com.zoho.creator.deluge.util;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Resolves app link names across environments and maps form field metadata to Deluge data type
 * names.
 */
public class DelugeUtil
{
	private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());
	
	/**
	 * Maps data type names to display names for getDisplayType. It must be filled before that is
	 * called.
	 */
	public static Map<String,String> displayType;

	public static String getProperAppLinkName(String currentAppLinkName,String otherAppLinkName,DelugeAppBean currentAppBean) throws Exception
	{
		// Link names are compared in hyphenated form, so "my_app" and "my-app" resolve alike.
		// currentAppLinkName is normalized only in the else branch.
		otherAppLinkName = otherAppLinkName.replaceAll("_", "-");
		if(currentAppBean.getAppDSContext() != null)
		{
			try 
			{
				otherAppLinkName = currentAppBean.getAppDSContext().getEnviromentContext().getResolvedAppLinkName(otherAppLinkName);
			}
			catch (Exception e) 
			{
				// On failure the hyphenated name is returned unresolved.
				LOGGER.log(Level.SEVERE, "Exception while getting development app name", e);	
			}
		}
		else
		{
			currentAppLinkName = currentAppLinkName.replaceAll("_", "-");
			boolean isCurrentAppValid = currentAppBean.isValidApp(currentAppLinkName);
			if(isCurrentAppValid && EnvironmentUtil.isEnvironmentsEnabled() && EnvironmentUtil.isIdeApp(currentAppLinkName))
			{
				try 
				{
					// A null application throws here, and the catch then returns the hyphenated
					// name.
					Long otherAppId = MetaManagerBeanImpl.getInstance().getApplication(otherAppLinkName).getApplicationId();
					if(EnvironmentUtil.isEnvironmentEnabledForApp(otherAppId) 
							&& EnvironmentUtil.isProductionApp(otherAppLinkName))
					{
						return  EnvironmentUtil.getDevelopmentAppLinkName(otherAppLinkName);
					}
					else
					{
						// Null means the other app is not an environment-enabled production app,
						// so callers must handle null.
						return null;
					}
				}
				catch (Exception e) 
				{
					LOGGER.log(Level.SEVERE, "Exception while getting development app name", e);
				}
			}
		}
		return otherAppLinkName;
	}
	
	public enum DelugeServiceBasedTaskRestrictionType {
		CLIENT_BUILDER,
		DEV_CLIENT_PUBLISH,
		DEVELOPER_BUILDER
	}
	
	/**
	 * Each constant pairs an event name, a numeric workflow type and a record-action context.
	 * Names repeat across constants, but the workflow types do not.
	 */
	public static enum CustomProcessWorkflowType
	{
		/**
		 * Refer {@link com.zoho.creator.chain.liveupdate.context.FormRecordContext.Action}
		 */
		ONADD_ONLOAD("on load",3, FormRecordContext.Action.ADD.getIntValue()),
		ONADD_ONVALIDATE("on validate",1, FormRecordContext.Action.ADD.getIntValue()),
		ONADD_ONSUCCESS("on success",2, FormRecordContext.Action.ADD.getIntValue()),
		ONEDIT_ONLOAD("on load",14, FormRecordContext.Action.UPDATE.getIntValue()),
		ONEDIT_ONVALIDATE("on validate",12, FormRecordContext.Action.UPDATE.getIntValue()),
		ONEDIT_ONSUCCESS("on success",13, FormRecordContext.Action.UPDATE.getIntValue()),
		ON_CREATE_EDIT_ONLOAD("on load",7, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_CREATE_EDIT_ONVALIDATE("on validate",5, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_CREATE_EDIT_ONSUCCESS("on success",6, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ONDELETE_ONVALIDATE("on validate",15, FormRecordContext.Action.DELETE.getIntValue()),
		ONDELETE_ONSUCCESS("on success",16, FormRecordContext.Action.DELETE.getIntValue()),
		
		ON_CREATE_USER_INPUT("on user input",31, FormRecordContext.Action.ADD.getIntValue()),
		ON_CREATE_EDIT_USER_INPUT("on user input",11, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_EDIT_USER_INPUT("on user input",41, FormRecordContext.Action.UPDATE.getIntValue()),

		ONUPDATE_FIELD("on update",10, FormRecordContext.Action.UPDATE.getIntValue()),
		
		ON_CREATE_ADD_ROW("on add row",33, FormRecordContext.Action.ADD.getIntValue()),
		ON_CREATE_DELETE_ROW("on delete row",34, FormRecordContext.Action.ADD.getIntValue()),
		ON_CREATE_EDIT_ADD_ROW("on add row",23, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_CREATE_EDIT_DELETE_ROW("on delete row",24, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		
		ON_EDIT_ADD_ROW("on add row",43, FormRecordContext.Action.UPDATE.getIntValue()),
		ON_EDIT_DELETE_ROW("on delete row",44, FormRecordContext.Action.UPDATE.getIntValue()),

		// Sub form field user input
		ON_CREATE_SUBFORM_FIELD_ONUSER_INPUT("on user input",32, FormRecordContext.Action.ADD.getIntValue()),
		ON_CREATE_EDIT_SUBFORM_FIELD_ONUSER_INPUT("on user input",21, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_EDIT_SUBFORM_FIELD_ONUSER_INPUT("on user input",42, FormRecordContext.Action.UPDATE.getIntValue()),

		CUSTOM_WORKFLOW("on click",51, 51),
		CUSTOM_ACTION_WORKFLOW("on click",101, FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue()),
		CUSTOM_ACTION_FUNCTION("custom_action_function",100, FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue()),
		/**
		 * SCHEDULE uses context -1, so only a lookup with -1 reaches it.
		 */
		SCHEDULE("on load",19, -1);

		
		public final String workflowTypeName;
		public final Integer workflowType;
		public final Integer context;

		CustomProcessWorkflowType(String name, Integer type, Integer context) {
			this.workflowTypeName = name;
			this.workflowType = type;
			this.context = context;
		}

		public String getWorkflowTypeName() {
			return this.workflowTypeName;
		}

		public Integer getWorkflowType() {
			return this.workflowType;
		}

		public Integer getContext() {
			return this.context;
		}
		
		/**
		 * The first match in declaration order wins, and names repeat across constants, so "on
		 * user input" with the ADD context always yields 31, never 32. Reordering the constants
		 * changes what this returns. A null name or context matches nothing and gives null.
		 */
		public static Integer getWorkflowType(String name , Integer context) {
			for(CustomProcessWorkflowType eachType : values()){
				if(eachType.workflowTypeName.equalsIgnoreCase(name) && eachType.context.equals(context)){
					return eachType.getWorkflowType();
				}
			}
			return null;
		}
		
		/**
		 * Workflow types are unique among the constants, so this reverse lookup is unambiguous. A
		 * null or unknown type gives null.
		 */
		public static String getWorkflowTypeString(Integer type) {
			for(CustomProcessWorkflowType eachType : values()){
				if(eachType.getWorkflowType().equals(type)){
					return eachType.getWorkflowTypeName();
				}
			}
			return null;
		}
	}

	
	public static String getDisplayType(ZCFormField formField)
	{
		String dataType = null;
		try
		{
			dataType = getDataType(formField);
			// displayType must be set before this call. If it is null, the exception is logged and
			// the raw data type is returned. Types absent from the map pass through unchanged.
			if (displayType.containsKey(dataType))
			{
				dataType = displayType.get(dataType);
			}
			
			// DATE fields always report "date", overriding both the data type and the map.
			if(formField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.DATE.getIntValue()) {
				dataType = "date";
			}
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception in getDisplayType", ex);
		}
		return dataType;
	}

	public static HashMap<String, Long> getPages(String appLinkName)
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			// An unknown app gives an empty map, while any exception gives null.
			if(app == null){
				return new HashMap<String, Long>();
			}
			HashMap<String, Long> appDetNew = new HashMap<>();
			Iterator<Application_Page> pages = app.getApplicationPage();
			while (pages.hasNext())
			{
				Application_Page page = pages.next();
				// With duplicate page link names, the last page's id is kept.
				appDetNew.put(page.getPageLinkName(), page.getPageId());
			}
			return appDetNew;
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception in getPages", ex);
			return null;
		}
	}

	public static String getDataType(FormComponentBean fieldObj)
	{
		int fieldCompType = fieldObj.getComponentType();
		switch (fieldCompType)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 8:
			case 14:
			case 18:
			case 20:
			case 21:
			case 24:
			case 36:
			case 39:
			case 46:
			case 47:
			case 48:
			case 49:
			{
				return "STRING";
			}
			case 5:
			case 6:
			case 7:
			{
				// Component types 5 to 7 must be NumberComponentBean instances, or this cast
				// throws.
				NumberComponentBean numCompBean = (NumberComponentBean) fieldObj;
				// With no decimal places, a null display type throws here.
				if ((numCompBean.getDecimalLength() <= 0) && !numCompBean.getDisplayType().equalsIgnoreCase("DECIMAL"))
				{
					return "BIGINT";
				}
				else
				{
					return "DECIMAL";
				}
			}
			case 9:
			{
				return "BOOLEAN";
			}
			case 10:
			case 22:
			{
				return "TIMESTAMP";
			}
			case 11:
			{
				return "TIME";
			}
			case 26:
			case 31:
			{
				return "BIGINT";
			}

			// external component: integrated ones take the referenced field's type
			case 25:
				ExternalComponentBean exCompBean = (ExternalComponentBean)fieldObj;
				if(exCompBean.isIntegratedComp())
				{
					RelatedFormComponentBean relCompBean = exCompBean.getRelCompBean();
					DelugeFormBean relFormBean;
					try {
						relFormBean = (DelugeFormBean)relCompBean.getReferenceFormBean();
					}
					catch (Exception ex) {
						return null;
					}
					// A missing referenced form or field falls back to BIGINT, while a failure
					// loading the form returns null.
					if(relFormBean !=null && relFormBean.hasFormComponent(relCompBean.getReferenceField()))
					{
						return relFormBean.getNViewCompDataType(relCompBean.getReferenceField());
					}
					return "BIGINT";
				}
				else
				{
					return "STRING";
				}
			case 13:
			case 12:
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)fieldObj;
				int mulSelectCompType = relCompBean.getDisplayType();
				
				// display types 99 and 97 mark a subform
				boolean isSubForm = mulSelectCompType == 99 ||
						  mulSelectCompType == 97;
				// Subforms return the referenced form's link name, not a data type name. The
				// result is null when that form is absent or cannot be loaded.
				if(isSubForm)
				{
					try
					{
						if(relCompBean.getReferenceFormBean() == null)
						{
							return null;
						}
						return relCompBean.getReferenceFormBean().getFormLinkName();
					}
					catch (Exception ex)
					{
						return null;
					}
					
				}
				
				if(relCompBean.isLookup())
				{
					DelugeFormBean relFormBean;
					try {
						relFormBean = (DelugeFormBean)relCompBean.getReferenceFormBean();
					}
					catch (Exception ex) {
						return null;
					}
					if(relFormBean !=null && relFormBean.hasFormComponent(relCompBean.getReferenceField()))
					{
						String dataType = relFormBean.getNViewCompDataType(relCompBean.getReferenceField());
						// An ID reference overrides the referenced field's type: BIGINT for type
						// 12, BIGINTLIST for type 13.
						if(fieldCompType == 12 && "ID".equals(relCompBean.getReferenceField()))
						{
							return "BIGINT";
						}
						else if(fieldCompType == 13 && "ID".equals(relCompBean.getReferenceField()))
						{
							return "BIGINTLIST";
						}
						else if(fieldCompType == 13)
						{
							// getListType yields null for anything but STRING, BIGINT, DECIMAL and
							// TIMESTAMP, so a multi-select lookup onto a BOOLEAN field returns
							// null.
							dataType = getListType(dataType);
						}
						return dataType;
					}
					else
					{
						return null;
					}
				}
				else if(fieldCompType == 13)
				{
					return getListType("STRING");
				}
				return "STRING";
			case 43:
			case 44:
				return  getListType("STRING");
			default:
				return "STRING";
		}	
	}
	
	public static String getDataType(ZCFormField fieldObj) throws Exception
	{
		int fieldCompType = fieldObj.getComponentType().toValue();
		// component type 15 resolves to its generic component type
		if(fieldCompType == 15)
		{
			fieldCompType = fieldObj.getGenericComponentType().toValue();
		}
		boolean hasDecimalLength = fieldObj.getDecimalLength() > 0;
		// numbers with a decimal length are handled as component type 19
		if(fieldCompType == 5
				&   hasDecimalLength)
		{
			fieldCompType = 19;
		}
		
		int mulSelecCompType = fieldObj.getDisplayType();
		
		// display types 99 and 97 mark a subform
		boolean isSubForm = mulSelecCompType == 99 ||
						  mulSelecCompType == 97;
		
		switch (fieldCompType)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 8:
			case 14:
			case 18:
			case 20:
			case 21:
			case 24:
			case 25:
			case 29:
			case 30:
			case 33:
			case 34:
			case 36:
			case 38:
			case 39:
			case 42:
			case 46:
			case 47:
			case 48:
			case 49:
			case 137:
			case 138:
				return "STRING";
			case 5:
			case 6:
			case 7:
			{
				Form_Number_Field formNumField = fieldObj.getFormNumberFieldEntity();
				// For type 5 the decimal length is at most zero here, because a positive one was
				// moved to 19, so only the display type can make it DECIMAL. CURRENCY and
				// PERCENTAGE count here but not in case 19.
				if ((fieldObj.getDecimalLength() <= 0) && (formNumField == null|| !(formNumField.getDisplayType().equals("DECIMAL") || formNumField.getDisplayType().equals("CURRENCY") || formNumField.getDisplayType().equals("PERCENTAGE") ) ) )
				{
					return "BIGINT";
				}
				else
				{
					return "DECIMAL";
				}
			}
			case 9:
			{
				return "BOOLEAN";
			}
			case 10:
			case 22:
			{
				return "TIMESTAMP";
			}
			case 11:
			{
				return "TIME";
			}
			case 19:
			{
				// This checks the original component type, not the resolved one, so a type 15
				// field whose generic type ends up as 19 is always DECIMAL.
				if(fieldObj.getComponentType().toValue() == 15)
				{
					return "DECIMAL";
				}
				else
				{
					Form_Number_Field formNumField1 = fieldObj.getFormNumberFieldEntity();
					if ((fieldObj.getDecimalLength() <= 0) && (formNumField1 == null || !formNumField1.getDisplayType().equals("DECIMAL")))
					{
						return "BIGINT";
					}
					else
					{
						return "DECIMAL";
					}
				}
				
			}
			case 26:
			case 31:
				return "BIGINT";
			case 43:
			case 44:
				return "STRINGLIST";
			default:
				boolean isLookup = fieldObj.getFormSelectEntity() != null && fieldObj.getFormSelectEntity().get("SELECT_TYPE").equals(4);
				if(fieldObj.isMultiSelectField())
				{
					if(isSubForm) {
						
						return fieldObj.getRefFormName();
						
					}
					if(isLookup)
					{
						// The lookup recurses into the referenced field, so the result follows
						// that field's own resolution, including null.
						return getListType(getDataType(fieldObj.getRefFormField()));
					}
					return getListType("STRING");
				}
				else if(fieldObj.isSelectField())
				{
					if(isLookup)
					{
						return getDataType(fieldObj.getRefFormField());
					}
					return "STRING";
				}
				// A field in this branch that is neither a select nor a multi-select gets no type.
				return null;
		}
	}

	public static String getListType(String compType)
	{
		// Matching is case-insensitive. A null argument throws NullPointerException.
		compType = compType.toUpperCase();
		switch (compType)
		{
			case "STRING":
			{
				return "STRINGLIST";
			}
			case "BIGINT":
			{
				return "BIGINTLIST";
			}
			case "DECIMAL":
			{
				return "DECIMALLIST";
			}
			case "TIMESTAMP":
			{
				return "TIMESTAMPLIST";
			}
		}
		// Any other type, including BOOLEAN, TIME or an existing list type, has no list form and
		// yields null.
		return null;
	}
}
