package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

public class ValidateTree
{
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	  
	/**
	 * Adds the system fields every form carries, using negative sequence numbers so they never
	 * collide with user fields, which start at 1 and up. Buttons and the geo-location and IP
	 * fields are optional.
	 */
	public static void addDefaultFields(DelugeFormBean frmSymTable, boolean isAddButton)
	{
		DelugeFormComponentBean sysObj = null;
		
		ResourceBundle rb = frmSymTable.getResourceBundle();
		if(rb == null)
		{
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		
		// Add the ID column
		FieldPopulationUtil.addIDFieldToFormBean(frmSymTable);
		
		// Additional fields not drawn in the Form UI
		if(!frmSymTable.isAddedUserIdEnabled())
		{
		sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduser",null),"Added_User");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Added_User");
		sysObj.setSequenceNumber(-4);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_User"));
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		
		sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedusers",null),"Modified_User");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Modified_User");
		sysObj.setSequenceNumber(-2);
		((SingleLineComponentBean)sysObj).setMaxLength(100);
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_User"));
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		}
		else
		{
			sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduser",null),"Added_User");
			((SystemLookupComponentBean) sysObj).setDataType("BIGINT");
			((SystemLookupComponentBean) sysObj).setComponentType(30);
			((SystemLookupComponentBean) sysObj).setExLabelName("Added_User_Id");
			((SystemLookupComponentBean) sysObj).setSequenceNumber(-4);
			((SystemLookupComponentBean)sysObj).setMaxLength(100);
			((SystemLookupComponentBean) sysObj).setColumnName((String) Fields.defaultFieldColumns.get("Added_User"));
			PopulationUtil.setTrackingFields(sysObj);
			frmSymTable.addField(sysObj);
			
			sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedusers",null),"Modified_User");
			((SystemLookupComponentBean) sysObj).setDataType("BIGINT");
			((SystemLookupComponentBean) sysObj).setComponentType(30);
			((SystemLookupComponentBean) sysObj).setExLabelName("Modified_User_Id");
			((SystemLookupComponentBean) sysObj).setSequenceNumber(-2);
			((SystemLookupComponentBean)sysObj).setMaxLength(100);
			((SystemLookupComponentBean) sysObj).setColumnName((String) Fields.defaultFieldColumns.get("Modified_User"));
			PopulationUtil.setTrackingFields(sysObj);
			frmSymTable.addField(sysObj);
		}
		sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addedtime",null),"Added_Time");
		sysObj.setDataType("TIMESTAMP");
		sysObj.setComponentType(22);
		sysObj.setExLabelName("Added_Time");
		sysObj.setSequenceNumber(-3);
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_Time"));
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		
		sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedtime",null),"Modified_Time");
		sysObj.setDataType("TIMESTAMP");
		sysObj.setComponentType(22);
		sysObj.setExLabelName("Modified_Time");
		sysObj.setSequenceNumber(-1);
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_Time"));
		PopulationUtil.setTrackingFields(sysObj);		
		frmSymTable.addField(sysObj);
		
		sysObj = new NumberComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.recordstatus",null),"Record_Status");
		sysObj.setSequenceNumber(-7);
		sysObj.setComponentType(38);
		sysObj.setDataType("TINYINT");
		((NumberComponentBean)sysObj).setMaxLength(2);
		((NumberComponentBean)sysObj).setDecimalLength(0);
		((NumberComponentBean)sysObj).setDefaultValue(String.valueOf(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue()));
		sysObj.setExLabelName("Record_Status");
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Record_Status"));
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		
		if(isAddButton)
		{
			List<ButtonComponentBean> buttons = getDefaultButtons(frmSymTable);
			for(int i=0; i<buttons.size(); i++){
				frmSymTable.addField( buttons.get(i) );
			}
		}
		
		// Third-party forms never get geo-location or IP fields, whatever their feature bits say.
		if(!frmSymTable.getIsThirdPartyForm())
		{
			Long GEO_LOC_PROPERTY_BITMASK =	8L;
			Long IP_ADDR_PROPERTY_BITMASK =	32L;
			// Each feature is an independent bit of getFeatureProperty(). For example, a value of
			// 40 (8 | 32) adds both groups.
			if((frmSymTable.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0)
			{
				addGeoLocFields(frmSymTable);
			}         
			if((frmSymTable.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0)
			{
				addIPAddressFields(frmSymTable);
			}
		}
	}
	
	/**
	 * Ensures the hidden Blueprint_Stage link field exists, then refreshes its options from the
	 * form's current stages on every call.
	 */
	public static LinkComponentBean addBluePrintHiddenStageField(DelugeFormBean delugeFormBean) throws Exception
	{
		LinkComponentBean linkCompBean;
		if(FormUtil.hasFieldinForm("Blueprint_Stage", delugeFormBean))
		{
			linkCompBean = (LinkComponentBean)delugeFormBean.getFormComponentBean("Blueprint_Stage");
			// The field may be known for the form but not yet loaded into this bean. In that case
			// it is fetched and attached before it is changed.
			if(linkCompBean == null)
			{
				linkCompBean = (LinkComponentBean)BeanCreationUtil.getFormComponentBean(delugeFormBean.getOwnerZUID().toString(), delugeFormBean.getAppBean().getAppLinkName(),delugeFormBean.getFormLinkName(), "Blueprint_Stage");
				delugeFormBean.addFormComponentBean(linkCompBean);
			}
			linkCompBean.setIsUpdate(true);
			// In update mode the field must also be recorded as modified, or the change is not
			// persisted.
			if(delugeFormBean.isUpdate())
			{
				delugeFormBean.addModifiedFormComps(linkCompBean);	
			}
		}
		else
		{
			FieldPopulationUtil.addLinkFieldToFormBean(delugeFormBean, 3, "Blueprint_Stage", "Blueprint_Stage", -11);
			linkCompBean = (LinkComponentBean)delugeFormBean.getFormComponentBean("Blueprint_Stage");
		}
		linkCompBean.setLinkFieldOptions(delugeFormBean.getBluePrintStages());
		return linkCompBean;
	}
	
	/**
	 * Failures are only logged, never thrown, so callers keep going even when the geo-location
	 * setup is incomplete.
	 */
	public static void validateGeoLocFields(GroupComponentBean groupCompBean)
	{
		try
		{
			groupCompBean.setIsGroupField(true);
			if(FeatureUtil.isFeatureEnabled(70))
			{
				List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();
				// An empty group falls back to the default sub-fields for its component type.
				if(groupFields.size() == 0)
				{
					groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(),true);
				}
				for(FormComponentBean subField : groupFields)
				{
					((DelugeFormComponentBean) subField).setDataType(DelugeUtil.getDataType(subField));
				}
				groupCompBean.setGroupComponents(groupFields);
			}
			// This has its own try so that a load failure still leaves the group flag and
			// sub-field data types already set.
			try
			{	
				FormBean groupCompRefNview = BeanCreationUtil.loadFormDetailsToBean(groupCompBean,(DelugeAppBean)groupCompBean.getFormBean().getAppBean());
				groupCompBean.setRefNView((DelugeFormBean)groupCompRefNview);
				((DelugeAppBean) groupCompBean.getFormBean().getAppBean()).addForm(groupCompRefNview);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Error While Loading RefNview for GeoLocation Fields",e);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Error While validating GeoLocation Fields", e);
		}
	}
	
	public static void addGeoLocFields(DelugeFormBean frmSymTable)
	{
		DelugeFormComponentBean sysObj = null;
		
		ResourceBundle rb = frmSymTable.getResourceBundle();
		if(rb == null)
		{
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		
		if(!FormUtil.hasFieldinForm("Added_Location", frmSymTable)){
		sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addedlocation",null),"Added_Location");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(34);
		sysObj.setExLabelName("Added_Location");
		sysObj.setSequenceNumber(-8);
		sysObj.setColumnName("Added_Location");
		sysObj.setIsUpdate(false);
		sysObj.setAdd(true);
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		// A field added to an existing form has to be listed as modified as well as added.
		if(frmSymTable.isUpdate())
		{
			frmSymTable.addModifiedFormComps(sysObj);	
		}
		}
		validateGeoLocFields((GroupComponentBean)sysObj);
		
		if(!FormUtil.hasFieldinForm("Modified_Location", frmSymTable))
		{
		sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedlocation",null),"Modified_Location");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(34);
		sysObj.setExLabelName("Modified_Location");
		sysObj.setSequenceNumber(-9);
		sysObj.setColumnName("Modified_Location");
		sysObj.setIsUpdate(false);
		sysObj.setAdd(true);
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		if(frmSymTable.isUpdate())
		{
			frmSymTable.addModifiedFormComps(sysObj);	
		}
		}
		validateGeoLocFields((GroupComponentBean)sysObj);
	}
	
	/**
	 * Adds the added and modified IP address columns only where they are absent. They are 50
	 * characters long, and encrypted when the form's isEncryptIP() is set.
	 */
	public static void addIPAddressFields(DelugeFormBean frmSymTable)
	{
		DelugeFormComponentBean sysObj = null;
		
		ResourceBundle rb = frmSymTable.getResourceBundle();
		if(rb == null)
		{
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		
		if(!FormUtil.hasFieldinForm("Added_User_IP_Address", frmSymTable)){
		sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduserip",null),"Added_User_IP_Address");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Added_User_IP_Address");
		sysObj.setSequenceNumber(-5);
		sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
		((SingleLineComponentBean)sysObj).setMaxLength(50);
		sysObj.setColumnName("Added_User_IP_Address");
		sysObj.setAdd(true);
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		if(frmSymTable.isUpdate())
		{
			frmSymTable.addModifiedFormComps(sysObj);
		}
		}
		
		if(!FormUtil.hasFieldinForm("Modified_User_IP_Address", frmSymTable))
		{
		sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifieduserip",null),"Modified_User_IP_Address");
		sysObj.setDataType("STRING");
		sysObj.setComponentType(1);
		sysObj.setExLabelName("Modified_User_IP_Address");
		sysObj.setSequenceNumber(-6);
		sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
		((SingleLineComponentBean)sysObj).setMaxLength(50);
		sysObj.setColumnName("Modified_User_IP_Address");
		sysObj.setAdd(true);
		PopulationUtil.setTrackingFields(sysObj);
		frmSymTable.addField(sysObj);
		if(frmSymTable.isUpdate())
		{
			frmSymTable.addModifiedFormComps(sysObj);
		}
		}
	}
	
	public static void validateRecordOwner(FormBean formBean, int lineNo) throws ApplicationException
	{
		// Record-owner checks are skipped entirely while a package is being published.
		if(!AppScriptUtil.isPackagePublish.get() && formBean.isAddedUserIdEnabled())
		{
			if(formBean.isStatelessForm())
			{
				throw new ApplicationException("recordOwnerPropertyNotSupported", lineNo);
			}
			// A null owner, or "Added_User", needs no lookup. Any other owner must be an existing
			// component of type 30 that is not Modified_User and does not have display type 101.
			if(formBean.getRecordOwner() != null && !formBean.getRecordOwner().equals("Added_User"))
			{
				FormComponentBean formCompBean = formBean.getFormComponentBean(formBean.getRecordOwner());
				if(formCompBean == null)
				{
					throw new ApplicationException("fieldNotExistInForm", new String[]{formBean.getRecordOwner(),formBean.getFormLinkName()},lineNo);
				}
				else if(formCompBean.getComponentType() != 30 || formCompBean.getLabelName().equals("Modified_User")  || ((SystemLookupComponentBean)formCompBean).getDisplayType() == 101)
				{
					throw new ApplicationException("invalidRecordOwnerField", lineNo);
				}
			}
			// Reached only when every check has passed.
			formBean.setRecordOwnerUpdate(true);
		}
	}
	
	/**
	 * Builds submit, update, reset and cancel. Submit and update share sequence 1, and reset and
	 * cancel share sequence 2. Within each pair, action type 1 or 2 tells them apart.
	 */
	public static List<ButtonComponentBean> getDefaultButtons(FormBean formBean)
	{
		List<ButtonComponentBean> buttons = new ArrayList();
		
		ResourceBundle rb = formBean.getResourceBundle();
		if(rb == null)
		{
			rb = ResourceBundle.getBundle("AppMessageResources");
		}		
		String submitBtnDisplayName = PopulationUtil.getMessage(rb, "zc.formedit.field.submit",null);
		
		// Uses the app's own version when an app ID is known, and otherwise falls back to the
		// account's version.
		boolean isCreator5  = formBean.getAppBean() != null && formBean.getAppBean().getAppID() != null ? ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppID()) : ZohoCreatorUtil.isAccountCreator5();
		if(isCreator5) {
		// A suggested submit label replaces the default only on version-5 apps, and only when it
		// is non-empty.
		if(formBean.getZiaSuggestedNames() != null) {
			String displayName = formBean.getZiaSuggestedNames().getFormSubmitBtnName();
		if(StringUtils.isNotEmpty(displayName)) {
			submitBtnDisplayName = displayName;
		}
	}
	}
	ButtonComponentBean butObj = new ButtonComponentBean(submitBtnDisplayName,"submit");
	butObj.setComponentType(62);
	butObj.setSequenceNumber(1);
	butObj.setActionType(1);
	butObj.setExLabelName("submit");
	PopulationUtil.setTrackingFields(butObj);
	buttons.add(butObj);

	butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.update",null),"update");
	butObj.setComponentType(62);
	butObj.setSequenceNumber(1);
	butObj.setActionType(2);
	butObj.setExLabelName("update");
	PopulationUtil.setTrackingFields(butObj);
	buttons.add(butObj);

	butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.reset",null),"reset");
	butObj.setComponentType(63);
	butObj.setSequenceNumber(2);
	butObj.setActionType(1);
	butObj.setExLabelName("reset");
	PopulationUtil.setTrackingFields(butObj);
	buttons.add(butObj);

	butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.cancel",null),"cancel");
	butObj.setComponentType(64);
	butObj.setSequenceNumber(2);
	butObj.setActionType(2);
	butObj.setExLabelName("cancel");
	PopulationUtil.setTrackingFields(butObj);
	buttons.add(butObj);

	return buttons;
 	}
	
	/**
	 * Strips one pair of surrounding double quotes and unescapes what is inside. Strings without
	 * both quotes come back unchanged. A null, or a lone quote character, ends up as a wrapped
	 * exception, because substring(1, 0) throws.
	 */
	public static String trimQuotes(String str) throws Exception
	{
		try
		{
			if(str.indexOf("\"") == 0 && str.endsWith("\""))
			{
				str = str.substring(1, str.length()-1);
				str = replaceEscapeCharacters(str);
			}
			return str;
		}
		catch (Exception e)
		{
			throw new Exception(e);
		}
	}
	
	/**
	 * Removes a single trailing literal backslash-n pair, not a real newline. For example, the
	 * 5-character text abc\n becomes abc. Earlier occurrences are kept.
	 */
	public static String removeJunkNewLine(String str) throws Exception
	{
		if(str.contains("\\n") && str.lastIndexOf("\\n") == str.length()- 2 )
		{
			str = str.substring(0, str.length()-2);
		}
		return str;
	}
	
	/**
	 * The order matters. Doubled backslashes are collapsed before escaped quotes are resolved, so
	 * a\\" first becomes a\" and then a".
	 */
	public static String escpChars(String str) throws Exception
	{
		try
		{
			str = removeJunkNewLine(str);
			str = str.replace("\\\\", "\\");
			str = str.replace("\\\"", "\"");
			return str;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	/**
	 * The three steps run in this order: spaces are replaced before numbers are trimmed, and edges
	 * are trimmed last.
	 */
	public static String validateLinkName(String compLinkName)
	{
		compLinkName = AppCreatorUtil.replaceSpace(compLinkName);
		compLinkName = AppCreatorUtil.trimNumbers(compLinkName);
		compLinkName = AppCreatorUtil.trimEdges(compLinkName);
		return compLinkName;
	}
	
	/**
	 * Applies one parsed property to a form field bean by calling its setter through reflection.
	 * The map must hold LABEL, LABELCONTENT and LINE_NUM as non-null values, and LINE_NUM must be
	 * an Integer because it is unboxed to int. A field of component type -1 skips unsupported
	 * properties silently; every other type gets an ApplicationException.
	 */
	public static void setFieldProperty(Object bean, HashMap<String, Object> attributeEntity, AppSyntax.FIELD_PROPERTY field) throws ApplicationException,
                                                                                                                          IllegalAccessException,
                                                                                                                          IllegalArgumentException,
                                                                                                                          InvocationTargetException,
                                                                                                                          NoSuchMethodException
	{
		String label = attributeEntity.get("LABEL").toString();
		Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");
		Integer fieldCompType = ((FormComponentBean) bean).getComponentType();
		String valueStr = removeQuotesAndEscapeChars(value.toString());
		String compDisplayName = ((FormComponentBean) bean).getDisplayName();
		String compLablename = ((FormComponentBean) bean).getLabelName();
		String regexString = field.getRegex();
		// The regex runs on the raw value, quotes included, not on valueStr. A value passes if its
		// lexer type is allowed or it matches the regex. A property with no setter name is
		// rejected either way.
		boolean regexCheck = regexString != null ? value.toString().matches(regexString) : false;
		if ((!(field.getAllowedLexerType().contains(contentLexerType)) && !regexCheck)|| field.getMethodName() == null)
		{
			String allowedParamType = "";
			for (Integer i : field.getAllowedLexerType())
			{
				allowedParamType = allowedParamType
						+ ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i, "")) + "|";
			}
			// Drops the trailing separator, so types A and B read as "A|B".
			allowedParamType = allowedParamType.substring(0, allowedParamType.length() - 1);
			if(fieldCompType == -1){
				return;
			}
			else{
			    throw new 	ApplicationException("notSupportedValueForProp", new String[]{label, allowedParamType, compLablename},lineNum);
			}
		}
		else
		{
			if (field.getAllowedFieldCompType() == null || field.getAllowedFieldCompType().contains(fieldCompType))
			{
				Class formCompBeanClass = bean.getClass();
				// getMethod finds only a public setter whose parameter type is exactly
				// field.getDataType().
				Method method = formCompBeanClass.getMethod(field.getMethodName(), field.getDataType());
				method.setAccessible(true);
				Class paramDataType = field.getDataType();
				Object[] param = null;
				if (paramDataType.equals(String.class))
				{
					param = new Object[] { valueStr };
				}
				else if (paramDataType.equals(Integer.class) || paramDataType.equals(int.class))
				{
					// The numeric wrappers throw NumberFormatException on non-numeric text.
					// Boolean gives true only for "true" in any case and false for anything else.
					param = new Object[] { new Integer(valueStr) };
				}
				else if (paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class))
				{
					param = new Object[] { new Boolean(valueStr) };
				}
				else if (paramDataType.equals(byte.class))
				{
					param = new Object[] { new Byte(valueStr) };
				}
				else if (paramDataType.equals(short.class))
				{
					param = new Object[] { new Short(valueStr) };
				}
				else if (paramDataType.equals(CommonTree.class))
				{
					// A tree value is passed as the original object, not as the unquoted string.
					param = new Object[] { (CommonTree) value };
				}
				else if (paramDataType.equals(long.class) || paramDataType.equals(Long.class))
				{
					param = new Object[] { new Long(valueStr) };
				}
				method.invoke(bean, param);
			}
			else
			{
				if(fieldCompType == -1){
					return;
				}
				else{
				 	throw new 	ApplicationException("fieldPropNotSupportedTypes", new String[]{label, compLablename},lineNum);
				}
			}
		}
	}
}
