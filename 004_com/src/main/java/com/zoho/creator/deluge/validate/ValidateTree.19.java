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
	 * Adds the system fields with fixed negative sequence numbers: Modified_Time -1, Modified_User
	 * -2, Added_Time -3, Added_User -4, Record_Status -7. The location and IP helpers use -5, -6,
	 * -8 and -9, so the numbers must stay distinct.
	 */
	public static void addDefaultFields(DelugeFormBean frmSymTable, boolean isAddButton){
		ResourceBundle rb = frmSymTable.getResourceBundle();
		if(rb == null){
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		FieldPopulationUtil.addIDFieldToFormBean(frmSymTable);
		DelugeFormComponentBean sysObj;
		// With added-user IDs enabled, the user fields are BIGINT system lookups (type 30) with
		// _Id export names. Otherwise they are 100-character strings. Both forms use the same
		// label and column names.
		if(!frmSymTable.isAddedUserIdEnabled()){
	 	   sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduser", null), "Added_User");
	 	   sysObj.setDataType("STRING");
	 	   sysObj.setComponentType(1);
	 	   sysObj.setExLabelName("Added_User");
	 	   sysObj.setSequenceNumber(-4);
	 	   ((SingleLineComponentBean)sysObj).setMaxLength(100);
	 	   sysObj.setColumnName(Fields.defaultFieldColumns.get("Added_User"));
	 	   PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
	 	   frmSymTable.addField(sysObj);
	 	   
			sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedusers", null), "Modified_User");
			sysObj.setDataType("STRING");
			sysObj.setComponentType(1);
			sysObj.setExLabelName("Modified_User");
			sysObj.setSequenceNumber(-2);
			((SingleLineComponentBean)sysObj).setMaxLength(100);
			sysObj.setColumnName(Fields.defaultFieldColumns.get("Modified_User"));
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
	 	
		}else{
	 	   sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduser", null), "Added_User");
	 	   sysObj.setDataType("BIGINT");
	 	   sysObj.setComponentType(30);
	 	   sysObj.setExLabelName("Added_User_Id");
	 	   sysObj.setSequenceNumber(-4);
	 	   ((SystemLookupComponentBean)sysObj).setMaxLength(100);
	 	   sysObj.setColumnName(Fields.defaultFieldColumns.get("Added_User"));
	 	   PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
	 	   frmSymTable.addField(sysObj);
	 	   
			sysObj = new SystemLookupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedusers", null), "Modified_User");
			sysObj.setDataType("BIGINT");
			sysObj.setComponentType(30);
			sysObj.setExLabelName("Modified_User_Id");
			sysObj.setSequenceNumber(-2);
			((SystemLookupComponentBean)sysObj).setMaxLength(100);
			sysObj.setColumnName(Fields.defaultFieldColumns.get("Modified_User"));
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
		}

		sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addedtime", null), "Added_Time");
		sysObj.setDataType("TIMESTAMP");
		sysObj.setComponentType(22);
		sysObj.setExLabelName("Added_Time");
		sysObj.setSequenceNumber(-3);
		sysObj.setColumnName(Fields.defaultFieldColumns.get("Added_Time"));
		PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
		frmSymTable.addField(sysObj);

		sysObj = new DateTimeComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedtime", null), "Modified_Time");
		sysObj.setDataType("TIMESTAMP");
		sysObj.setComponentType(22);
		sysObj.setExLabelName("Modified_Time");
		sysObj.setSequenceNumber(-1);
		sysObj.setColumnName(Fields.defaultFieldColumns.get("Modified_Time"));
		PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
		frmSymTable.addField(sysObj);

		sysObj = new NumberComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.recordstatus", null), "Record_Status");
		sysObj.setSequenceNumber(-7);
		sysObj.setComponentType(38);
		sysObj.setDataType("TINYINT");
		((NumberComponentBean)sysObj).setMaxLength(2);
		((NumberComponentBean)sysObj).setDecimalLength(0);
		((NumberComponentBean)sysObj).setDefaultValue(String.valueOf(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue()));
		sysObj.setExLabelName("Record_Status");
		sysObj.setColumnName(Fields.defaultFieldColumns.get("Record_Status"));
		PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
		frmSymTable.addField(sysObj);

		if(isAddButton){
			List<ButtonComponentBean> buttons = getDefaultButtons(frmSymTable);
			for(int i=0;i<buttons.size();i++){
				frmSymTable.addField(buttons.get(i));
			}
		}

		// Third-party forms never get location or IP fields. Otherwise each set is added only when
		// its bit (8 or 32) is set in the feature property.
		if(!frmSymTable.getIsThirdPartyForm()){
			Long GEO_LOC_PROPERTY_BITMASK = 8L;
			Long IP_ADDR_PROPERTY_BITMASK = 32L;

			if ((frmSymTable.getFeatureProperty() & GEO_LOC_PROPERTY_BITMASK) != 0) {
				addGeoLocFields(frmSymTable);
			}

			if ((frmSymTable.getFeatureProperty() & IP_ADDR_PROPERTY_BITMASK) != 0) {
				addIPAddressFields(frmSymTable);
			}
		}
	}

	public static LinkComponentBean addBluePrintHiddenStageField(DelugeFormBean delugeFormBean, boolean hasStageField) throws Exception{

		LinkComponentBean linkCompBean;
		// An existing stage field is reused, or loaded when it is missing from the bean, and
		// marked as updated. Otherwise a new link field is created at sequence -11.
		if(hasStageField){
			linkCompBean = (LinkComponentBean)delugeFormBean.getFormComponentBean("Blueprint_Stage");
			if(linkCompBean == null){
				linkCompBean = (LinkComponentBean)BeanCreationUtil.getFormComponentBean(delugeFormBean.getOwnerZUID().toString(), delugeFormBean.getAppBean().getAppLinkName(),delugeFormBean.getFormLinkName(),"Blueprint_Stage");
				delugeFormBean.addFormComponentBean(linkCompBean);
			}
			linkCompBean.setIsUpdate(true);
			if(delugeFormBean.isUpdate()){
				delugeFormBean.addModifiedFormComps(linkCompBean);
			}
		}else{
			FieldPopulationUtil.addLinkFieldToFormBean(delugeFormBean, 3, "Blueprint_Stage", "Blueprint_Stage", -11);
			linkCompBean = (LinkComponentBean)delugeFormBean.getFormComponentBean("Blueprint_Stage");
		}
		// The options are always replaced with the form's current blueprint stages.
		linkCompBean.setLinkFieldOptions(delugeFormBean.getBluePrintStages());
		return linkCompBean;
	}

	/**
	 * Every failure is logged and swallowed, so callers never see an exception from here.
	 */
	public static void validateGeoLocFields(GroupComponentBean groupCompBean){
		try{
			groupCompBean.setIsGroupField(true);
			if(FeatureUtil.isFeatureEnabled(70)){
				List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();
				// A group with no sub-fields receives the default sub-fields for its component
				// type. Every sub-field's data type is then recomputed.
				if(groupFields.size() == 0){
					groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(),true);
				}
					for(FormComponentBean subField :groupFields){
						((DelugeFormComponentBean)subField).setDataType(DelugeUtil.getDataType(subField));
					}
				groupCompBean.setGroupComponents(groupFields);
			}

			// This has its own try, so a failure to load the view still keeps the group settings
			// made above.
			try{
				FormBean groupCompRefNview = BeanCreationUtil.loadFormDetailsToBean(groupCompBean, (DelugeAppBean)groupCompBean.getFormBean().getAppBean());
				groupCompBean.setRefNView((DelugeFormBean)groupCompRefNview);
				((DelugeAppBean)groupCompBean.getFormBean().getAppBean()).addForm(groupCompRefNview);
			}catch(Exception e){
				logger.log(Level.SEVERE,"Error While Loading RefNview for GeoLocation Fields", e);
			}

		}catch(Exception e){
			logger.log(Level.SEVERE,"Error While validating GeoLocation Fields", e);
		}

	}

	public static void addGeoLocFields(DelugeFormBean frmSymTable){
		ResourceBundle rb = frmSymTable.getResourceBundle();
		if(rb == null){
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		DelugeFormComponentBean sysObj = null;
		// Fields already in the form are not added again. New ones join the modified list only
		// when the form is being updated.
		if(!FormUtil.hasFieldinForm("Added_Location", frmSymTable)){
			sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addedlocation", null), "Added_Location");
			sysObj.setDataType("STRING");
			sysObj.setComponentType(34);
			sysObj.setExLabelName("Added_Location");
			sysObj.setSequenceNumber(-8);
			sysObj.setColumnName("Added_Location");
			sysObj.setIsUpdate(false);
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate()){
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}
		validateGeoLocFields((GroupComponentBean)sysObj);
		
		if(!FormUtil.hasFieldinForm("Modified_Location", frmSymTable)){
			sysObj = new GroupComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifiedlocation", null), "Modified_Location");
			sysObj.setDataType("STRING");
			sysObj.setComponentType(34);
			sysObj.setExLabelName("Modified_Location");
			sysObj.setSequenceNumber(-9);
			sysObj.setColumnName("Modified_Location");
			sysObj.setIsUpdate(false);
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate()){
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}
		validateGeoLocFields((GroupComponentBean)sysObj);
	}

	public static void addIPAddressFields(DelugeFormBean frmSymTable){
		ResourceBundle rb = frmSymTable.getResourceBundle();
		if(rb == null){
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		DelugeFormComponentBean sysObj = null;
		if(!FormUtil.hasFieldinForm("Added_User_IP_Address", frmSymTable)){
			sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.addeduserip", null), "Added_User_IP_Address");
			sysObj.setDataType("STRING");
			sysObj.setComponentType(1);
			sysObj.setExLabelName("Added_User_IP_Address");
			sysObj.setSequenceNumber(-5);
			// Encryption of the IP columns follows the form setting at the time the field is
			// created.
			sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
			((SingleLineComponentBean)sysObj).setMaxLength(50);
			sysObj.setColumnName("Added_User_IP_Address");
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate()){
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}

		if(!FormUtil.hasFieldinForm("Modified_User_IP_Address", frmSymTable)){
			sysObj = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.modifieduserip", null), "Modified_User_IP_Address");
			sysObj.setDataType("STRING");
			sysObj.setComponentType(1);
			sysObj.setExLabelName("Modified_User_IP_Address");
			sysObj.setSequenceNumber(-6);
			sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
			((SingleLineComponentBean)sysObj).setMaxLength(50);
			sysObj.setColumnName("Modified_User_IP_Address");
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate()){
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}
	}

	public static void validateRecordOwner(FormBean formBean, int lineNo) throws ApplicationException{
		// No checks are made during package publish, and the record-owner update flag is left
		// unset.
		if(!(AppScriptUtil.isPackagePublish.get())){
			if((formBean.isAddedUserIdEnabled())){
				if(formBean.isStatelessForm()){
					throw new ApplicationException("recordOwnerPropertyNotSupported", lineNo);
				}
				// A null owner or Added_User needs no lookup and is accepted.
				if(formBean.getRecordOwner() != null && !formBean.getRecordOwner().equals("Added_User")){
					FormComponentBean formCompBean = formBean.getFormComponentBean(formBean.getRecordOwner());
					if(formCompBean == null){
						throw new ApplicationException("fieldNotExistInForm", new String[] {formBean.getRecordOwner() ,formBean.getFormLinkName()}, lineNo);
					}
					// The cast runs only when the component type is 30, because || stops at the
					// first true test. The owner must be a user lookup, must not be Modified_User,
					// and must not have display type 101.
					if(formCompBean.getComponentType().intValue() != 30 || formCompBean.getLabelName().equals("Modified_User") || ((SystemLookupComponentBean)formCompBean).getDisplayType().intValue() == 101){
						throw new ApplicationException("invalidRecordOwnerField", lineNo);
					}
				}
				// Set only when added-user IDs are enabled and every check above passed.
				formBean.setRecordOwnerUpdate(true);
			}
		}
	}

	public static List<ButtonComponentBean> getDefaultButtons(FormBean formBean){
		List<ButtonComponentBean> buttons = new ArrayList();
		ResourceBundle rb = formBean.getResourceBundle();

		if(rb == null){
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		String submitBtnDisplayName = PopulationUtil.getMessage(rb,"zc.formedit.field.submit",null);
		// Uses the app-level check when an app ID is known, and falls back to the account-level
		// check otherwise.
		boolean isCreator5 = formBean.getAppBean() != null && formBean.getAppBean().getAppID() != null ? ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppID()) : ZohoCreatorUtil.isAccountCreator5();
		if(isCreator5 && formBean.getZiaSuggestedNames()!=null){
			String displayName = formBean.getZiaSuggestedNames().getFormSubmitBtnName();
			// An empty suggested name keeps the localized Submit label.
			if(StringUtils.isNotEmpty(displayName)){
				submitBtnDisplayName =  displayName;
			}
		}
		ButtonComponentBean butObj = new ButtonComponentBean(submitBtnDisplayName, "submit");
		butObj.setComponentType(62);
		// Submit and update share sequence 1, and reset and cancel share 2. Within each pair, the
		// component and action types tell the buttons apart.
		butObj.setSequenceNumber(1);
		butObj.setActionType(1);
		butObj.setExLabelName("submit");
		PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
		buttons.add(butObj);

		butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.update", null),"update");
		butObj.setComponentType(62);
		butObj.setSequenceNumber(1);
		butObj.setActionType(2);
		butObj.setExLabelName("update");
		PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
		buttons.add(butObj);
		
		butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.reset", null), "reset");
		butObj.setComponentType(63);
		butObj.setSequenceNumber(2);
		butObj.setActionType(1);
		butObj.setExLabelName("reset");
		PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
		buttons.add(butObj);

		butObj = new ButtonComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.cancel", null),"cancel");
		butObj.setComponentType(64);
		butObj.setSequenceNumber(2);
		butObj.setActionType(2);
		butObj.setExLabelName("cancel");
		PopulationUtil.setTrackingFields(butObj,formBean.getAppBean());
		buttons.add(butObj);

		return buttons;
	}
	
	public static String trimQuotes(String str) throws Exception
	{
		try
		{
			// Quotes are stripped only when the string both starts and ends with one. A lone quote
			// character makes substring(1, 0) throw, which is rethrown wrapped.
			if(str.indexOf("\"")==0 && str.endsWith("\""))
			{
				str=str.substring(1,str.length()-1);
				str =  ValidateTree.replaceEscapeCharacters(str);
			}
			return str;
		}
		catch(Exception e)
		{
			throw new Exception(e);
		}
	}
	
	public static String removeJunkNewLine(String str) throws Exception
	{
		// Removes a single trailing two-character backslash-n sequence, not a real newline.
		// Example: the text abc\n becomes abc, and only the last occurrence is removed.
		if(str.contains("\\n") && str.lastIndexOf("\\n")==str.length()-2)
		{
			str=str.substring(0,str.length()-2);
		}
		return str;
	}

	public static String escpChars(String str) throws Exception
	{
		try
		{
			// The trailing backslash-n is removed before unescaping, so an escaped backslash
			// cannot create a new trailing sequence first.
			str=removeJunkNewLine(str);
			// unescape backslashes and double quotes
			str=str.replace("\\\\","\\");
			str=str.replace("\\\"","\"");
			return str;
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public static String validateLinkName(String compLinkName)
	{
		// Spaces are replaced first, then numbers are trimmed, then the edges are trimmed. Each
		// step works on the result of the one before.
		compLinkName = AppCreatorUtil.replaceSpace(compLinkName);
		compLinkName = AppCreatorUtil.trimNumbers(compLinkName);
		compLinkName = AppCreatorUtil.trimEdges(compLinkName);
		return compLinkName;
	}
	
	public static void setFieldProperty(Object bean, HashMap<String,Object> attributeEntity,AppSyntax.FIELD_PROPERTY field) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		// LABEL, LABELCONTENT and LINE_NUM must be present. A missing one fails with a
		// NullPointerException before any check.
		String label = attributeEntity.get("LABEL").toString();
		Integer contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
		Object value = (Object)attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer)attributeEntity.get("LINE_NUM");
		Integer fieldCompType = ((FormComponentBean)bean).getComponentType();
		String valueStr = removeQuotesAndEscapeChars(value.toString());
		((FormComponentBean)bean).getDisplayName();
		String compLablename = ((FormComponentBean)bean).getLabelName();
		String regexString = field.getRegex();
		boolean regexCheck = (regexString != null) ? value.toString().matches(regexString) : false;
		// A value is accepted if its lexer type is allowed or if its raw text, quotes included,
		// matches the property's regex. Either way the property must name a setter.
		if((field.getAllowedLexerType().contains(contentLexerType) || regexCheck) && field.getMethodName()!=null){
			if(field.getAllowedFieldCompType()!=null && !field.getAllowedFieldCompType().contains(fieldCompType)){
				// Components of type -1 skip unsupported properties silently instead of raising an
				// error; the same rule applies at the value check below.
				if(fieldCompType==-1){
					return;

				}
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, compLablename}, lineNum);
			}
			Class formCompBeanClass = bean.getClass();
			// getMethod finds only public methods, inherited ones included, and the declared
			// parameter type must match exactly, so an int setter is not found when the property
			// declares Integer.
			Method method = formCompBeanClass.getMethod(field.getMethodName(), new Class[]{field.getDataType()});
			method.setAccessible(true);
			Class paramDataType = field.getDataType();
			Object param[] = null;
			if(paramDataType.equals(String.class)){
				param = new Object[]{valueStr};
			}else if(paramDataType.equals(Integer.class) || paramDataType.equals(int.class)){
				// Numeric conversions throw NumberFormatException for text that is not a number,
				// for example "12a". That exception is unchecked and is not among the declared
				// ones.
				param = new Object[]{new Integer(valueStr)};
			}else if(paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class)){
				// Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1"
				// set false.
				param = new Object[]{Boolean.valueOf(valueStr)};
			}else if(paramDataType.equals(byte.class)){
				param = new Object[]{Byte.valueOf(valueStr)};
			}else if(paramDataType.equals(short.class)){
				param = new Object[]{Short.valueOf(valueStr)};
			}else if(paramDataType.equals(CommonTree.class)){
				// A CommonTree parameter receives the original value object, not the unquoted
				// string.
				param = new Object[]{(CommonTree)value};
			}else if(paramDataType.equals(long.class)||paramDataType.equals(Long.class)){
				param = new Object[]{Long.valueOf(valueStr)};
			}
			method.invoke(bean, param);
		}else{
			String allowedParamType = "";
			for(Integer i:field.getAllowedLexerType()){
				// Builds a pipe-joined list of allowed types for the message, e.g. two types give
				// "A|B" once the trailing pipe is cut off.
				allowedParamType += (String) ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i, "")) + "|";
			}
			allowedParamType = allowedParamType.substring(0, allowedParamType.length() - 1);
			if(fieldCompType==-1){
				return;

			}
			throw new ApplicationException("notSupportedValueForProp", new String[] {label, allowedParamType, compLablename}, lineNum);
		}
	}
}
