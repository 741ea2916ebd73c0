package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.FieldEnums;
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
import com.zoho.creator.form.common.enums.ButtonEnums;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

public class ValidateTree
{
	/**
	 * Sequence numbers for system fields are negative and distinct: Modified_Time -1,
	 * Modified_User -2, Added_Time -3, Added_User -4, IP -5/-6, Record_Status -7, locations -8/-9.
	 * Blueprint stage uses -11.
	 */
	public static void addDefaultFields(DelugeFormBean frmSymTable, boolean isAddButton) throws Exception
	{
		FieldPopulationUtil.addIDFieldToFormBean(frmSymTable);
		DelugeFormComponentBean sysObj;
		// With added-user-id disabled, the user fields are plain 100-character strings. Otherwise
		// they are BIGINT system lookups (type 30), the shape validateRecordOwner requires for
		// owner fields.
		if(!frmSymTable.isAddedUserIdEnabled())
		{
			DelugeFormComponentBean userObj = new SingleLineComponentBean(FieldEnums.SystemFields.ADDED_USER.getDisplayName(), FieldEnums.SystemFields.ADDED_USER.getLabelName());
			userObj.setDataType("STRING");
			userObj.setComponentType(1);
			userObj.setExLabelName("Added_User");
			userObj.setSequenceNumber(-4);
			((SingleLineComponentBean) userObj).setMaxLength(100);
			userObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_User"));
			PopulationUtil.setTrackingFields(userObj, frmSymTable.getAppBean());
			frmSymTable.addField(userObj);

			userObj = new SingleLineComponentBean(FieldEnums.SystemFields.MODIFIED_USER.getDisplayName(), FieldEnums.SystemFields.MODIFIED_USER.getLabelName());
			userObj.setDataType("STRING");
			userObj.setComponentType(1);
			userObj.setExLabelName("Modified_User");
			userObj.setSequenceNumber(-2);
			((SingleLineComponentBean) userObj).setMaxLength(100);
			userObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_User"));
			PopulationUtil.setTrackingFields(userObj, frmSymTable.getAppBean());
			frmSymTable.addField(userObj);
		}
		else
		{
			sysObj = new SystemLookupComponentBean(FieldEnums.SystemFields.ADDED_USER.getDisplayName(), FieldEnums.SystemFields.ADDED_USER.getLabelName());
			sysObj.setDataType("BIGINT");
			sysObj.setComponentType(30);
			sysObj.setExLabelName("Added_User_Id");
			sysObj.setSequenceNumber(-4);
			((SystemLookupComponentBean) sysObj).setMaxLength(100);
			// Both user-field variants read the column keyed by "Added_User", even though the
			// lookup variant's external label ends in "_Id". Switching variants keeps the same
			// stored column.
			sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_User"));
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);

			sysObj = new SystemLookupComponentBean(FieldEnums.SystemFields.MODIFIED_USER.getDisplayName(), FieldEnums.SystemFields.MODIFIED_USER.getLabelName());
			sysObj.setDataType("BIGINT");
			sysObj.setComponentType(30);
			sysObj.setExLabelName("Modified_User_Id");
			sysObj.setSequenceNumber(-2);
			((SystemLookupComponentBean) sysObj).setMaxLength(100);
			sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_User"));
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
		}

		sysObj = new DateTimeComponentBean(FieldEnums.SystemFields.ADDED_TIME.getDisplayName(), FieldEnums.SystemFields.ADDED_TIME.getLabelName());
		sysObj.setDataType("TIMESTAMP");
		sysObj.setComponentType(22);
		sysObj.setExLabelName("Added_Time");
		sysObj.setSequenceNumber(-3);
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Added_Time"));
		PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
		frmSymTable.addField(sysObj);

		sysObj = new DateTimeComponentBean(FieldEnums.SystemFields.MODIFIED_TIME.getDisplayName(), FieldEnums.SystemFields.MODIFIED_TIME.getLabelName());
		sysObj.setDataType("TIMESTAMP");
		sysObj.setComponentType(22);
		sysObj.setExLabelName("Modified_Time");
		sysObj.setSequenceNumber(-1);
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Modified_Time"));
		PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
		frmSymTable.addField(sysObj);

		sysObj = new NumberComponentBean(FieldEnums.SystemFields.RECORD_STATUS.getDisplayName(), FieldEnums.SystemFields.RECORD_STATUS.getLabelName());
		sysObj.setSequenceNumber(-7);
		sysObj.setComponentType(38);
		sysObj.setDataType("TINYINT");
		((NumberComponentBean) sysObj).setMaxLength(2);
		((NumberComponentBean) sysObj).setDecimalLength(0);
		((NumberComponentBean) sysObj).setDefaultValue(String.valueOf(Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue()));
		sysObj.setExLabelName("Record_Status");
		// Record_Status is a 2-digit TINYINT with no decimals, and new records default to the
		// UNLOCKED value.
		sysObj.setColumnName((String) Fields.defaultFieldColumns.get("Record_Status"));
		PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
		frmSymTable.addField(sysObj);

		// Default buttons are appended only when requested and after all system fields.
		if(isAddButton)
		{
			List<ButtonComponentBean> buttons = getDefaultButtons(frmSymTable);
			for(int i = 0; i < buttons.size(); i++)
			{
				frmSymTable.addField(buttons.get(i));
			}
		}

		// Third-party forms never receive location or IP fields, whatever the feature bits say.
		if(!frmSymTable.getIsThirdPartyForm())
		{
			// feature property bits enabling location and IP address tracking
			Long GEO_LOC_PROPERTY_BITMASK = 8L;
			Long IP_ADDR_PROPERTY_BITMASK = 32L;
			// The two bits are tested independently. For example, a feature property of 40 (32 +
			// 8) adds both location and IP fields, and 8 adds only location.
			if((frmSymTable.getFeatureProperty().longValue() & GEO_LOC_PROPERTY_BITMASK.longValue()) != 0L)
			{
				addGeoLocFields(frmSymTable);
			}
			if((frmSymTable.getFeatureProperty().longValue() & IP_ADDR_PROPERTY_BITMASK.longValue()) != 0L)
			{
				addIPAddressFields(frmSymTable);
			}
		}
	}

	/**
	 * Returns the Blueprint_Stage link field. Its options are always replaced with the form's
	 * current stages, whether the field was reused, loaded or newly created.
	 */
	public static LinkComponentBean addBluePrintHiddenStageField(DelugeFormBean delugeFormBean, boolean hasStageField) throws Exception
	{
		LinkComponentBean linkCompBean;
		if(hasStageField)
		{
			linkCompBean = (LinkComponentBean) delugeFormBean.getFormComponentBean("Blueprint_Stage");
			// The field is missing from the in-memory bean, so the stored definition is loaded and
			// attached before it is marked for update.
			if(linkCompBean == null)
			{
				linkCompBean = (LinkComponentBean) BeanCreationUtil.getFormComponentBean(delugeFormBean.getOwnerZUID().toString(), delugeFormBean.getAppBean().getAppLinkName(), delugeFormBean.getFormLinkName(), "Blueprint_Stage");
				delugeFormBean.addFormComponentBean(linkCompBean);
			}
			linkCompBean.setIsUpdate(true);
			// Registered as a modified component only when the form is being updated, not on first
			// creation.
			if(delugeFormBean.isUpdate())
			{
				delugeFormBean.addModifiedFormComps(linkCompBean);
			}
		}
		else
		{
			FieldPopulationUtil.addLinkFieldToFormBean(delugeFormBean, 3, "Blueprint_Stage", "Blueprint_Stage", -11);
			linkCompBean = (LinkComponentBean) delugeFormBean.getFormComponentBean("Blueprint_Stage");
		}
		linkCompBean.setLinkFieldOptions(delugeFormBean.getBluePrintStages());
		return linkCompBean;
	}

	/**
	 * When composite sub-field migration is needed, an empty group is filled with the default
	 * sub-fields and each sub-field gets its data type. This happens before the composite details
	 * are loaded.
	 */
	public static void validateGeoLocFields(GroupComponentBean groupCompBean) throws Exception
	{
		if(groupCompBean.getFormBean().getAppBean().isCompositeSubFieldMigrationNeeded())
		{
			List<FormComponentBean> groupFields = (List<FormComponentBean>) groupCompBean.getGroupComponents();
			if(groupFields.isEmpty())
			{
				groupFields = (List<FormComponentBean>) ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), true);
			}
			for(FormComponentBean subField : groupFields)
			{
				((DelugeFormComponentBean) subField).setDataType(DelugeUtil.getDataType(subField));
			}
			groupCompBean.setGroupComponents(groupFields);
		}
		BeanCreationUtil.loadCompositeFieldDetailsToBean(groupCompBean);
	}

	public static void addGeoLocFields(DelugeFormBean frmSymTable) throws Exception
	{
		DelugeFormComponentBean sysObj = null;
		// Existing location fields are left untouched, so repeated calls do not duplicate them.
		if(!FormUtil.hasFieldinForm("Added_Location", frmSymTable))
		{
			sysObj = new GroupComponentBean(FieldEnums.SystemFields.ADDED_LOCATION.getDisplayName(), FieldEnums.SystemFields.ADDED_LOCATION.getLabelName());
			sysObj.setDataType("STRING");
			sysObj.setComponentType(34);
			sysObj.setExLabelName("Added_Location");
			sysObj.setSequenceNumber(-8);
			sysObj.setIsUpdate(false);
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate())
			{
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}
		validateGeoLocFields((GroupComponentBean) sysObj);

		if(!FormUtil.hasFieldinForm("Modified_Location", frmSymTable))
		{
			sysObj = new GroupComponentBean(FieldEnums.SystemFields.MODIFIED_LOCATION.getDisplayName(), FieldEnums.SystemFields.MODIFIED_LOCATION.getLabelName());
			sysObj.setDataType("STRING");
			sysObj.setComponentType(34);
			sysObj.setExLabelName("Modified_Location");
			sysObj.setSequenceNumber(-9);
			sysObj.setIsUpdate(false);
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate())
			{
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}
		validateGeoLocFields((GroupComponentBean) sysObj);
	}

	public static void addIPAddressFields(DelugeFormBean frmSymTable)
	{
		DelugeFormComponentBean sysObj = null;

		if(!FormUtil.hasFieldinForm("Added_User_IP_Address", frmSymTable))
		{
			sysObj = new SingleLineComponentBean(FieldEnums.SystemFields.ADDED_IP_ADDRESS.getDisplayName(), FieldEnums.SystemFields.ADDED_IP_ADDRESS.getLabelName());
			sysObj.setDataType("STRING");
			sysObj.setComponentType(1);
			sysObj.setExLabelName("Added_User_IP_Address");
			sysObj.setSequenceNumber(-5);
			// IP fields follow the form's encryption setting and are capped at 50 characters.
			sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
			((SingleLineComponentBean) sysObj).setMaxLength(50);
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate())
			{
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}
		if(!FormUtil.hasFieldinForm("Modified_User_IP_Address", frmSymTable))
		{
			sysObj = new SingleLineComponentBean(FieldEnums.SystemFields.MODIFIED_IP_ADDRESS.getDisplayName(), FieldEnums.SystemFields.MODIFIED_IP_ADDRESS.getLabelName());
			sysObj.setDataType("STRING");
			sysObj.setComponentType(1);
			sysObj.setExLabelName("Modified_User_IP_Address");
			sysObj.setSequenceNumber(-6);
			sysObj.setIsEncrypted(frmSymTable.isEncryptIP());
			((SingleLineComponentBean) sysObj).setMaxLength(50);
			sysObj.setAdd(true);
			PopulationUtil.setTrackingFields(sysObj, frmSymTable.getAppBean());
			frmSymTable.addField(sysObj);
			if(frmSymTable.isUpdate())
			{
				frmSymTable.addModifiedFormComps(sysObj);
			}
		}
	}

	public static void validateRecordOwner(FormBean formBean, int lineNo) throws ApplicationException
	{
		// Skipped entirely during package publish or when added-user-id is off. In every other
		// passing case the owner is flagged for update, including when it is null or Added_User.
		if(!AppScriptUtil.isPackagePublish.get() && formBean.isAddedUserIdEnabled())
		{
			if(formBean.isStatelessForm())
			{
				throw new ApplicationException("recordOwnerPropertyNotSupported", lineNo);
			}

			if(formBean.getRecordOwner() != null && !formBean.getRecordOwner().equals("Added_User"))
			{
				FormComponentBean formCompBean = formBean.getFormComponentBean(formBean.getRecordOwner());
				if(formCompBean != null)
				{
					// Short-circuit order matters: the cast to SystemLookupComponentBean runs only
					// after the type-30 check passes. A lookup is still rejected when it is
					// Modified_User or has display type 101.
					if(formCompBean.getComponentType() != 30 || formCompBean.getLabelName().equals("Modified_User") || ((SystemLookupComponentBean)formCompBean).getDisplayType() == 101)
					{
						throw new ApplicationException("invalidRecordOwnerField", lineNo);
					}
				}
				else
				{
					// The error carries the owner name first, then the form link name.
					throw new ApplicationException("fieldNotExistInForm", new String[] { formBean.getRecordOwner(), formBean.getFormLinkName() }, lineNo);
				}
			}
			formBean.setRecordOwnerUpdate(true);
		}
	}

	public static List<ButtonComponentBean> getDefaultButtons(FormBean formBean)
	{
		List<ButtonComponentBean> buttons = new ArrayList<ButtonComponentBean>();
		String submitBtnDisplayName = FieldEnums.Buttons.SUBMIT.getDisplayName();
		
		// Uses the app's own Creator 5 status when an app ID exists, and falls back to the
		// account-level setting otherwise.
		boolean isCreator5 =  formBean.getAppBean() != null && formBean.getAppBean().getAppID() != null ? ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppID()): ZohoCreatorUtil.isAccountCreator5();
		if(isCreator5 && formBean.getZiaSuggestedNames() != null)
		{
			String displayName = formBean.getZiaSuggestedNames().getFormSubmitBtnName();
			// An empty suggested name keeps the default Submit label.
			if(StringUtils.isNotEmpty(displayName))
			{
				submitBtnDisplayName = displayName;
			}
		}
		ButtonComponentBean butObj = new ButtonComponentBean(submitBtnDisplayName, FieldEnums.Buttons.SUBMIT.getLabelName());
		butObj.setComponentType(62);
		// Buttons pair up by slot: Submit (ADD) and Update (EDIT) share sequence 1, and Reset
		// (ADD) and Cancel (EDIT) share sequence 2. Each action mode gets one button per slot.
		butObj.setSequenceNumber(1);
		butObj.setActionType(ButtonEnums.ActionType.ADD.getId());
		butObj.setButtonType(62);
		butObj.setExLabelName("submit");
		PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
		buttons.add(butObj);

		butObj = new ButtonComponentBean(FieldEnums.Buttons.UPDATE.getDisplayName(), FieldEnums.Buttons.UPDATE.getLabelName());
		butObj.setComponentType(62);
		butObj.setSequenceNumber(1);
		butObj.setActionType(ButtonEnums.ActionType.EDIT.getId());
		butObj.setButtonType(62);
		butObj.setExLabelName("update");
		PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
		buttons.add(butObj);

		butObj = new ButtonComponentBean(FieldEnums.Buttons.RESET.getDisplayName(), FieldEnums.Buttons.RESET.getLabelName());
		butObj.setComponentType(63);
		butObj.setSequenceNumber(2);
		butObj.setActionType(ButtonEnums.ActionType.ADD.getId());
		butObj.setButtonType(63);
		butObj.setExLabelName("reset");
		PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
		buttons.add(butObj);

		butObj = new ButtonComponentBean(FieldEnums.Buttons.CANCEL.getDisplayName(), FieldEnums.Buttons.CANCEL.getLabelName());
		butObj.setComponentType(64);
		butObj.setSequenceNumber(2);
		butObj.setActionType(ButtonEnums.ActionType.EDIT.getId());
		butObj.setButtonType(64);
		butObj.setExLabelName("cancel");
		PopulationUtil.setTrackingFields(butObj, formBean.getAppBean());
		buttons.add(butObj);
		return buttons;
	}

	/**
	 * <br>
	 * 1)Gives trimmed string i.e after removing quotes (")<br>
	 * 2)Replaces escape characters with proper values.
	 */
	public static String trimQuotes(String str) throws Exception
	{
		try
		{
			// Strips quotes only when the string both starts and ends with one, and escape
			// replacement happens only in that case. A lone quote makes substring(1, 0) throw,
			// which surfaces wrapped in an Exception.
			if(str.indexOf("\"") == 0 && str.endsWith("\""))
			{
				str = str.substring(1, str.length() - 1);
				str = ValidateTree.replaceEscapeCharacters(str);
			}
			return str;
		}
		catch(Exception e)
		{
			throw new Exception(e);
		}
	}
	
	// Drops a literal "\n" sequence at the end of the string
	public static String removeJunkNewLine(String str) throws Exception
	{
		if(str.contains("\\n"))
		{
			// Only a single trailing occurrence is removed. For example, the 5-character text
			// a\nb\n becomes a\nb, while a\nb is unchanged.
			if(str.lastIndexOf("\\n") == str.length() - 2)
			{
				str = str.substring(0, str.length() - 2);
			}
		}
		
		return str;
	}
	
	/**
	 * <br/>
	 * Replaces escape characters with proper values.
	 */
	public static String escpChars(String str) throws Exception
	{
		try
		{
			// The trailing check runs on the raw text, before backslash pairs collapse.
			str = removeJunkNewLine(str);
			
			// Pairs collapse before escaped quotes are handled. For example, the text \\" first
			// becomes \" and then ", so it ends as a bare quote.
			str = str.replace("\\\\", "\\");
			str = str.replace("\\\"", "\"");
			
			return str;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	public static String validateLinkName(String compLinkName)
	{
		compLinkName = AppCreatorUtil.replaceSpace(compLinkName);
		compLinkName = AppCreatorUtil.trimNumbers(compLinkName);
		compLinkName = AppCreatorUtil.trimEdges(compLinkName);
		return compLinkName;
	}

	/**
	 * Applies one property from a parsed script attribute to a form component bean by reflection.
	 * LINE_NUM is unboxed directly, so it must be present.
	 */
	public static void setFieldProperty(Object bean, HashMap<String, Object> attributeEntity,AppSyntax.FIELD_PROPERTY field) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		String label = attributeEntity.get("LABEL").toString();
		Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		Object value = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");
		Integer fieldCompType = ((FormComponentBean) bean).getComponentType();
		String valueStr = removeQuotesAndEscapeChars(value.toString());
		((FormComponentBean) bean).getDisplayName();
		String compLablename = ((FormComponentBean) bean).getLabelName();
		
		boolean regexCheck = false;
		String regexString = field.getRegex();
		if(regexString != null)
		{
			regexCheck= value.toString().matches(regexString);
		}
		// A value is accepted if its lexer type is allowed or its raw value, quotes included,
		// matches the property's regex. Either way a method name is still required before anything
		// is invoked.
		if((field.getAllowedLexerType().contains(contentLexerType) || regexCheck) && field.getMethodName() != null)
		{
			if(field.getAllowedFieldCompType() == null || field.getAllowedFieldCompType().contains(fieldCompType))
			{
				Class formCompBeanClass = bean.getClass();
				// getMethod finds only public methods whose single parameter type exactly matches
				// field.getDataType(), so int and Integer setters are not interchangeable here.
				Method method = formCompBeanClass.getMethod(field.getMethodName(), new Class[] {field.getDataType()});
				method.setAccessible(true);
				Class paramDataType = field.getDataType();
				Object[] param = null;
				if(paramDataType.equals(String.class))
				{
					param = new Object[] { valueStr };
				}
				else if(paramDataType.equals(Integer.class) || paramDataType.equals(int.class))
				{
					// Values accepted through the regex path still go through numeric parsing, so
					// a non-numeric string throws NumberFormatException here.
					param = new Object[] { new Integer(valueStr)};
				}
				else if(paramDataType.equals(boolean.class) || paramDataType.equals(Boolean.class))
				{
					param = new Object[] { Boolean.valueOf(valueStr)};
				}
				else if(paramDataType.equals(byte.class))
				{
					param = new Object[] { Byte.valueOf(valueStr)};
				}
				else if(paramDataType.equals(short.class))
				{
					param = new Object[] { Short.valueOf(valueStr)};
				}
				else if(paramDataType.equals(CommonTree.class))
				{
					// The parsed tree node is passed through unconverted, so LABELCONTENT must
					// already be a CommonTree when the setter expects one.
					param = new Object[] { (CommonTree) value };
				}
				else if(paramDataType.equals(long.class) || paramDataType.equals(Long.class))
				{
					param = new Object[] { Long.valueOf(valueStr)};
				}
				method.invoke(bean, param);
			}
			else
			{
				// Component type -1 suppresses both rejection errors, so the property is silently
				// ignored for such beans.
				if(fieldCompType != -1)
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label,compLablename }, lineNum);
			}
		}
		else
		{
			String allowedParamType = "";
			for (Integer i : field.getAllowedLexerType())
			{
				allowedParamType = allowedParamType + ErrorConstants.dataTypeValue.get(OperatorConstants.getConstantDataType(i, "")) + "|";
			}
			// Drops the trailing separator, so two allowed types produce "A|B" rather than "A|B|".
			allowedParamType = allowedParamType.substring(0, allowedParamType.length() - 1);
			if(fieldCompType != -1)
				throw new ApplicationException("notSupportedValueForProp", new String[] { label,allowedParamType,compLablename }, lineNum);
		}
	}

}
