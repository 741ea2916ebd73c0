package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Check_Box;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Email_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Phone_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Simple_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Single_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Values;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ZCDBFormFieldImpl extends ZCDBFormField {

	@Deprecated
	public ZCViewField getViewField(Long viewId) throws Exception {
		Form_Component formComponent = getFormComponentEntity();
		Iterator<SubView_Components> subViewComponents = formComponent
				.getChildEntities("SubView_Components", new String[] { "FORM_COMPONENT_ID" });
		while (subViewComponents.hasNext()) {
			SubView_Components subViewComponent = subViewComponents.next();
			ZCViewField viewField = MetaManagerBeanImpl.getInstance()
					.getViewField(subViewComponent.getViewComponentId());
			if (viewField.getViewId().equals(viewId)) {
				return viewField;
			}
		}
		return null;
	}

	@Deprecated
	public List<Long> getViewComponentIds() throws Exception {

		List<Long> viewCompIds = new ArrayList<Long>();
		MetaManagerBeanImpl.getInstance();
		Form_Component formComponent = getFormComponentEntity();
		Iterator<SubView_Components> subViewComponents = formComponent
				.getChildEntities("SubView_Components", new String[] { "FORM_COMPONENT_ID" });
		ZCViewField viewField = null;
		if (subViewComponents.hasNext()) {
			while (subViewComponents.hasNext()) {
				SubView_Components subViewComponent = subViewComponents.next();
				Long eachViewCompId = subViewComponent.getViewComponentId();
				viewCompIds.add(eachViewCompId);
			}
		}
		// The list is empty when the component has no sub view components.
		return viewCompIds;
	}

	@Deprecated
	public String getColumnDataType() throws DataAccessException, MetaDataException, MissingMetaObjectException {

		String tableName;
		// Composite component columns live in an account-level table chosen by the parent group
		// field's type, not in this field's own table. Any failure resolving that table is logged
		// and null is returned.
		if (isCompositeComponent()) {
			try {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				tableName = mmb.getAccount().getAccountLevelTableName(getParentGroupField().getComponentType().getIntValue());

			} catch (Exception e) {
				out.log(Level.SEVERE, e.getMessage(), e);
				return null;
			}
		}
		else {
			tableName = getTableName();
		}
		return MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(getColumnName()).getDataType();
	}
	
	private static Logger out = Logger.getLogger(ZCDBFormFieldImpl.class.getName());
	private ComponentType componentType;
	
	@Deprecated
	public ComponentType getGenericComponentType() throws DataAccessException, MissingMetaObjectException {

		ComponentType componentType = getComponentType();
		if (componentType == ComponentType.NUMBER) {
			// A number field with any decimal places is reported as DECIMAL. With zero decimal
			// places it stays NUMBER.
			if (getDecimalLength() > 0) {
				return ComponentType.DECIMAL;
			}
		}
		else if ((componentType == ComponentType.SINGLE_SELECT)
				|| (componentType == ComponentType.MULTI_SELECT)) {
			// The combined-lookup check runs before the referenced field is consulted, so a
			// combined lookup reports TEXT_AREA whatever it references.
			if (isCombinedLookupField()) {
				return ComponentType.TEXT_AREA;
			}
			ZCFormField refFormField = getRefFormField();
			if (refFormField != null) {
				// Select fields take the generic type of the field they reference. When there is
				// no referenced field, the select type itself is returned.
				return refFormField.getGenericComponentType();
			}
		}
		else if (componentType == ComponentType.SCRIPT) {
			return getComponentTypeForExprType(getExpDataType());
		}
		return componentType;
	}

	@Deprecated
	public ComponentType getGenericCompTypeForCustAction() throws DataAccessException, MissingMetaObjectException {

		ComponentType componentType = getComponentType();
		if (componentType == ComponentType.NUMBER) {
			if (getDecimalLength() > 0) {
				return ComponentType.DECIMAL;
			}
		}
		else if (componentType == ComponentType.SINGLE_SELECT) {
			ZCFormField refFormField = getRefFormField();
			if (refFormField != null) {
				return refFormField.getGenericComponentType();
			}
		}
		else if (componentType == ComponentType.SCRIPT) {
			return getComponentTypeForExprType(getExpDataType());
		}
		return componentType;
	}

	@Deprecated
	private static ComponentType getComponentTypeForExprType(String expDataType) {
		// Any expression data type not matched below maps to TEXT.
		ComponentType formCompType = ComponentType.TEXT;
		String delDataType = DataModelConstants.getDataType(expDataType);
		if (delDataType.equals(DataModelConstants.NUMBER_TYPE)) {
			formCompType = ComponentType.NUMBER;
		}
		else if (delDataType.equals(DataModelConstants.DECIMAL_TYPE)) {
			formCompType = ComponentType.DECIMAL;
		}
		else if (delDataType.equals(DataModelConstants.BOOLEAN_TYPE)) {
			formCompType = ComponentType.CHECK_BOX;
		}
		else if (delDataType.equals(DataModelConstants.DATETIME_TYPE)) {
			formCompType = ComponentType.DATE_TIME;
		}
		else if (delDataType.equals("time")) {
			formCompType = ComponentType.TIME;
		}
		return formCompType;
	}

	@Deprecated
	public int getDisplayType() {
		// The outer test decides between the select display types and the number-field display
		// type. Any other field, or a missing entity, gives 0.
		if (isSelectField() || isInlineSingleSelct() || ZCFormFieldWrapper.isPickListLinkField((ZCFormField) this) || ZCFormFieldWrapper.getInstance((ZCFormField) this).isARField()) {
			if (isSingleSelectField() || isInlineSingleSelct() || isCompositeField() || ZCFormFieldWrapper.isPickListLinkField((ZCFormField) this) || ZCFormFieldWrapper.getInstance((ZCFormField) this).isARField()) {
				Form_Single_Select formSingleSelectComp = getFormSingleSelectEntity();
				if (formSingleSelectComp != null) {
					return formSingleSelectComp.getDisplayType();
				}
			}
			else if (isMultiSelectField()) {
				Form_Multi_Select formMultiSelectComp = getFormMultiSelectEntity();
				if (formMultiSelectComp != null) {
					return formMultiSelectComp.getDisplayType();
				}
			}
		}
		else {
			Form_Number_Field formNumberField = getFormNumberFieldEntity();
			if (formNumberField != null) {
				// Both "NUMBER" and "Simple" map to the same display code.
				String displayType = formNumberField.getDisplayType();
				if (displayType.equals("NUMBER") || displayType.equals("Simple")) {
					return 5;
				}
				if (displayType.equals("DECIMAL")) {
					return 19; 
				}
			}
		}
		return 0;
	}

	@Deprecated
	public String getRefFormTableAlias() throws DataAccessException, MissingMetaObjectException {
		ZCForm form = getParentForm();
		if (form != null) {
			ZCForm refForm = getRefForm();
			if (refForm != null) {
				if (isAliasedField()) {
					// Aliased fields prefix the referenced table name with this field's component
					// id. For example, id 123 and table "Orders" give "123_Orders".
					return new StringBuffer().append(getFormComponentId()).append("_").append(refForm.getTableName()).toString();
				}
				return refForm.getTableName();
			}
		}
		// Null is returned when there is no parent form or no referenced form.
		return null;
	}

	@Deprecated
	public Object getDefaultValue() {
		// Only the first child entity of each kind is read. A missing child gives null rather than
		// an exception.
		Form_Component formComponent = getFormComponentEntity();
		switch (getComponentType()) {
			case TEXT :
				Iterator<Form_Text_Field> textFields = formComponent
						.getChildEntities("Form_Text_Field", new String[] { "FORM_COMPONENT_ID" });
				if (textFields.hasNext()) {
					Form_Text_Field textField = textFields.next();
					Iterator<Form_Simple_Field> simpleFields = textField
							.getChildEntities("Form_Simple_Field", new String[] { "FORM_COMPONENT_ID" });
					return simpleFields.hasNext() ? simpleFields.next().getDefaultValue() : null;
				}
				return null;
			case EMAIL_ADDRESS :
				Iterator<Form_Text_Field> textEmailFields = formComponent
						.getChildEntities("Form_Text_Field", new String[] { "FORM_COMPONENT_ID" });
				if (textEmailFields.hasNext()) {
					Form_Text_Field textField = textEmailFields.next();
					Iterator<Form_Email_Field> emailFields = textField
							.getChildEntities("Form_Email_Field", new String[] { "FORM_COMPONENT_ID" });
					return emailFields.hasNext() ? emailFields.next().getDefaultValue() : null;
				}
				return null;
			case NUMBER :
			case CURRENCY :
				Iterator<Form_Number_Field> numberFields = formComponent
						.getChildEntities("Form_Number_Field", new String[] { "FORM_COMPONENT_ID" });
				return numberFields.hasNext() ? numberFields.next().getDefaultValue() : null;
			case DATE :
			case DATE_TIME :
				Iterator<Form_Date_Field> dateFields = formComponent
						.getChildEntities("Form_Date_Field", new String[] { "FORM_COMPONENT_ID" });
				return dateFields.hasNext() ? dateFields.next().getDefaultValue() : null;
			case URL :
				Iterator<Form_Url_Field> urlFields = formComponent
						.getChildEntities("Form_Url_Field", new String[] { "FORM_COMPONENT_ID" });
				return urlFields.hasNext() ? urlFields.next().getDefaultValue() : null;
			case SINGLE_SELECT :
			case INLINE_SINGLE_SELECT :
				Iterator<Form_Select> selectFields = formComponent
						.getChildEntities("Form_Select", new String[] { "FORM_COMPONENT_ID" });
				return selectFields.hasNext() ? selectFields.next().getDefaultValue() : null;
			default :
				return null;
		}
	}

	@Deprecated
	public Object getInitialValue() {
		Form_Component formComponent = getFormComponentEntity();
		switch (getComponentType()) {
			case TEXT :
				Iterator<Form_Text_Field> textFields = formComponent
						.getChildEntities("Form_Text_Field", new String[] { "FORM_COMPONENT_ID" });
				if (textFields.hasNext()) {
					Form_Text_Field textField = textFields.next();
					Iterator<Form_Simple_Field> simpleFields = textField
							.getChildEntities("Form_Simple_Field", new String[] { "FORM_COMPONENT_ID" });
					return simpleFields.hasNext() ? simpleFields.next().getInitialValue() : null;
				}
				return null;
			case EMAIL_ADDRESS :
				Iterator<Form_Text_Field> textEmailFields = formComponent
						.getChildEntities("Form_Text_Field", new String[] { "FORM_COMPONENT_ID" });
				if (textEmailFields.hasNext()) {
					Form_Text_Field textField = textEmailFields.next();
					Iterator<Form_Email_Field> emailFields = textField
							.getChildEntities("Form_Email_Field", new String[] { "FORM_COMPONENT_ID" });
					return emailFields.hasNext() ? emailFields.next().getInitialValue() : null;
				}
				return null;
			case NUMBER :
			case CURRENCY :
			case PERCENTAGE :
				Iterator<Form_Number_Field> numberFields = formComponent
						.getChildEntities("Form_Number_Field", new String[] { "FORM_COMPONENT_ID" });
				return numberFields.hasNext() ? numberFields.next().getInitialValue() : null;
			case DATE :
			case DATE_TIME :
				Iterator<Form_Date_Field> dateFields = formComponent
						.getChildEntities("Form_Date_Field", new String[] { "FORM_COMPONENT_ID" });
				return dateFields.hasNext() ? dateFields.next().getDefaultValue() : null;
			case TIME :
				Iterator<Form_TimeField> timeFields = formComponent
						.getChildEntities("Form_TimeField", new String[] { "FORM_COMPONENT_ID" });
				return timeFields.hasNext() ? timeFields.next().getDefaultValue() : null;
			case PHONE_NUMBER:
				Form_Phone_Field formPhoneNumber = getFormPhoneFieldEntity();
				if (formPhoneNumber != null) {
					return formPhoneNumber.getInitialValue();
				}
			case MULTI_SELECT:
				// subform and lookup fields fall through to the check box lookup
				if (!isSubForm() && !isLookupField()) {
					try {
						String columnName = getRefFormField().getColumnName();
						String tableName = getRefFormTableName();
						// Without the initial-value column the referenced table cannot mark
						// initial options, so null is returned before any query runs.
						if(!ZohoCreatorUtil.isListInitialValueColumnPresent(tableName)) {
							return null;
						}
						List<String> option = new ArrayList<String>();
						SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
						selectQuery.addSelectColumn(new Column(tableName,tableName+"_PK"));
						selectQuery.addSelectColumn(new Column(tableName, columnName));
						Criteria criteria = ZCCriteria.get(new Column(tableName, "IS_INITIAL_VALUE"), true, 0);
						criteria= criteria.and(ZCCriteria.get(new Column(tableName, "SEQUENCE_NUMBER"), 0, 4));
						selectQuery.setCriteria(criteria);
						DataObject dataObject = AppCreatorUtil.getPersistenceLite().get(selectQuery);
						Iterator<Row> rows = dataObject.getRows(tableName);
						while (rows.hasNext()) {
							Row row=rows.next();
							option.add((String)row.get(columnName));
						}
						// When no rows match, this returns an empty array rather than null. Null
						// is returned only for a missing column or a failed query.
						return option.toArray(new String[0]);
					}
					catch (Exception e) {
						// Failures are logged and reported as null, so callers cannot tell them
						// apart from "no initial value".
						out.log(Level.SEVERE, e.getMessage(), e);
						return null;
					}
				}
			case CHECK_BOX :
				Iterator<Form_Check_Box> checkBoxFields = formComponent
						.getChildEntities("Form_Check_Box", new String[] { "FORM_COMPONENT_ID" });
				if (checkBoxFields.hasNext()) {
					return checkBoxFields.next().getIsChecked() ? 1 : 0;
				}
			case FILE_UPLOAD :
			case IMAGE :
				return "";
			default :
				return null;
		}
	}

	@Deprecated
	public Object getFormattedInitialValue() throws Exception {
		return getFormattedInitialValue(null);
	}

    @Deprecated
    public String getFormattedInitialValue(JSONObject configValues) throws Exception{
        switch (getComponentType()) {
            case TEXT : 
            case EMAIL_ADDRESS : {
                Object initialVal = getInitialValue();
                // An initial value that matches the system-value pattern for this component type
                // is replaced before being returned. The replacement reads "field", "val" and
                // "regex" from configValues.
                if(initialVal!=null && PopulationUtil.isInitialValSystemField(initialVal.toString(), getComponentType().getIntValue())==true){
                    configValues.put("field", this);
                    configValues.put("val", initialVal);
                    configValues.put("regex", PopulationUtil.regexForSysemValue(getComponentType().getIntValue()));
                    initialVal = PopulationUtil.getReplacedSystemValue(configValues);
                }
                // A missing initial value becomes an empty string for text and email. Component
                // types not listed here return null.
                return (initialVal!=null)?initialVal.toString():"" ;
            }
            case TIME:
            case DATE :
            case DATE_TIME :{
                Object initialValue= getInitialValue();
                // A blank or missing date or time initial value yields an empty string, not null.
                if(initialValue!=null && StringUtils.isNotBlank(initialValue.toString())){
                    int componentType = getComponentType().getIntValue();
                    String val= initialValue.toString();
                    if(PopulationUtil.isInitialValSystemField(val, componentType)){
                        configValues.put("regex",PopulationUtil.regexForSysemValue(componentType));
                        configValues.put("val",val);
                        configValues.put("field",this);
                        return PopulationUtil.getReplacedSystemValue(configValues);
                    }
                    else if(componentType==10 || componentType==22){
                        // An "app" entry in configValues takes precedence over the "dateFormat"
                        // and "timeZone" keys. Without it, those keys are used, defaulting to
                        // "dd-MMM-yyyy" and the default time zone.
                        ZCApplication app = configValues.has("app")?(ZCApplication)configValues.get("app"):null;
                        String dateFormat = app!=null?app.getDateFormat():configValues.optString("dateFormat","dd-MMM-yyyy");
                        String timeZone = app!=null?app.getTimeZone():configValues.optString("timeZone",DataModelConstants.DEFAULTTIMEZONE);
                        return getChangedDateTimeFormat(val,dateFormat,timeZone);
                    }
                    else{
                        return getFormattedTime(val);
                    }
                }
                else{
                    return "";
                }
            }
            default : {
                return null;
            }
        }
    }

	@Deprecated
	public List<Map> getUserFieldResourceDetails() throws Exception {
		Map<Long, String> resourceIdVsResourceName = new HashMap<Long, String>();
		Map<Long, Long> resourceIdVsActualResourceId = new HashMap<Long, Long>();
		List<Map> list = new ArrayList<Map>();

		if (getFormComponentEntity().getComponentType().intValue() == ComponentType.SYSTEM_LOOKUP.getIntValue()) {

			SelectQuery selectQuery = new SelectQueryImpl(new Table("System_Lookup_Values"));
			selectQuery.addSelectColumn(new Column("Unique_Resources", "RESOURCE_ID"));
			selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			selectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
			selectQuery.addSelectColumn(new Column("Roles", "ROLE_ID"));
			selectQuery.addSelectColumn(new Column("Roles", "NAME"));
			selectQuery.addSelectColumn(new Column("Groups", "GROUP_ID"));
			selectQuery.addSelectColumn(new Column("Groups", "GROUP_NAME"));
			selectQuery.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
			selectQuery.addSelectColumn(new Column("MyUsers", "LAST_NAME"));
			selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			selectQuery.addJoin(System_Lookup_Values.getReversedResourceIdJoin(2));
			selectQuery.addJoin(Unique_Resources.getReversedUserIdJoin(1));
			selectQuery.addJoin(Unique_Resources.getReversedRoleIdJoin(1));
			selectQuery.addJoin(Unique_Resources.getReversedGroupIdJoin(1));
			selectQuery.setCriteria(
					ZCCriteria.get(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), getFormComponentId(), 0));

			// The data set is closed by try-with-resources even if reading a row throws. Values
			// are read by select-column position: 1 RESOURCE_ID, 2 USER_ID, 3 USER_NAME, 4
			// ROLE_ID, 5 NAME, 6 GROUP_ID, 7 GROUP_NAME, 8 FIRST_NAME, 9 LAST_NAME, 10 EMAIL_ID,
			// so reordering addSelectColumn calls breaks these indices.
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (dataSet.next()) {
					Long resourceId = (Long) dataSet.getValue(1);
					// A user takes precedence over a role, and a role over a group. Rows with none
					// of the three set are skipped, so the maps hold no entry for them.
					if (dataSet.getValue(2) != null) {
						if (ZohoCreatorUtil.isCreator5Server()) {
							StringBuilder str = new StringBuilder();
							if(dataSet.getValue(8) != null){
								str.append((String) dataSet.getValue(8)).append(" "); 
							}//FIRST_NAME
							if(dataSet.getValue(9) != null){
								str.append((String) dataSet.getValue(9)).append(" "); 
							}//LAST_NAME
							str.append((String) dataSet.getValue(10));//EMAIL_ID
							resourceIdVsResourceName.put(resourceId, str.toString());
						} else {
							resourceIdVsResourceName.put(resourceId, (String)dataSet.getValue(3));
						}
						resourceIdVsActualResourceId.put(resourceId, (Long) dataSet.getValue(2));
					} 
					else if (dataSet.getValue(4) != null) {
						resourceIdVsResourceName.put(resourceId, (String) dataSet.getValue(5));
						resourceIdVsActualResourceId.put(resourceId, (Long) dataSet.getValue(4));
					} 
					else if (dataSet.getValue(6) != null) {
						resourceIdVsResourceName.put(resourceId, (String) dataSet.getValue(7));
						resourceIdVsActualResourceId.put(resourceId, (Long) dataSet.getValue(6));
					}
				}
			}
		}

		// The result always has two maps in this order: resource id to display name, then resource
		// id to the user, role or group id. Both maps are empty when the field is not a system
		// lookup.
		list.add(resourceIdVsResourceName);
		list.add(resourceIdVsActualResourceId);
		return list;
	}

	@Deprecated
	public ZCFormField getParentSectionField() throws Exception {
		// Section fields and fields without a position have no parent section.
		if (isSectionField() == false && getPosition() != null) {
			// The first section field found on the same row is returned.
			for (ZCFormField field : getForm().getRowFieldsList(getPosition().getRow())) {
				if (field.isSectionField() == true) {
					return field;
				}
			}
		}
		return null;
	}

	@Deprecated
	public String getChangedDateTimeFormat(String dateValue, String appDateFormat, String appTimeZone) throws ParseException {
		return getChangedDateTimeFormat(dateValue, appDateFormat, appTimeZone,true);
	}

}
