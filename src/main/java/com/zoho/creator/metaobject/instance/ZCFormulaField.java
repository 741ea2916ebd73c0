/*
 * Represents a form component whose value comes from a formula rather than user input. Each
 * factory backs the field with either a script workflow or a script field and leaves the other
 * null, and most getters read whichever one is set. The list of input fields a formula reads is
 * loaded once from the database and cached in a volatile field using double-checked locking. Date
 * and time formatting and component-type mapping come from the column data type or the expression
 * data type.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ZCFormulaField extends ZCFormField
{
	private final Form_Script_Workflow formScriptWorkflow;
	private final Form_Script_Field formScriptField;
	/**
	 * Null means not loaded yet. Once loaded, it holds the input-field list, possibly empty.
	 * Volatile lets the unsynchronized first check in getInputFieldsForFormula see a fully built
	 * list.
	 */
	private volatile List<ZCFormField> formulaDependentFields;
	
	private ZCFormulaField(FormMeta formMeta, Form_Component formComponent,Form_Script_Workflow formScriptWorkflow, Form_Script_Field formScriptField)
	{
		super(formMeta, formComponent);
		this.formScriptWorkflow = formScriptWorkflow;
		this.formScriptField = formScriptField;
	}
	
	/**
	 * Takes the form component from the workflow bean, so a null workflow throws before
	 * construction. The return type is the wider ZCFormField.
	 */
	public static ZCFormField getInstance(FormMeta formMeta, Form_Script_Workflow formScriptWorkflow)
	{
		Form_Component formComponent = formScriptWorkflow.getFormComponentIdBean();
		return new ZCFormulaField(formMeta, formComponent, formScriptWorkflow, null);
	}
	
	public static ZCFormulaField getInstance(FormMeta formMeta, Form_Script_Field formScriptField)
	{
		Form_Component formComponent = formScriptField.getFormComponentIdBean();
		return new ZCFormulaField(formMeta, formComponent, null, formScriptField);
	}
	
	@Override
	public Form_Script_Workflow getFormScriptWorkflowEntity()
	{
		return formScriptWorkflow;
	}
	
	@Override
	public Form_Script_Field getFormScriptFieldEntity()
	{
		return formScriptField;
	}
	

	@Override
	@Deprecated
	public String getExpDataType()
	{
		// Falls back to the script field when no workflow is set, relying on one factory having
		// filled exactly one of the two entities.
		if(formScriptWorkflow != null)
		{
			return formScriptWorkflow.getExpDatatype();
		}
		else
		{
			return formScriptField.getExpDatatype();
		}
	}

	@Override
	public boolean isFormulaVisible()
	{
		if(formScriptWorkflow != null)
		{
			return formScriptWorkflow.getIsVisible();
		}
		else
		{
			return formScriptField.getIsVisible();
		}
	}
	
	@Override
	public ZCDBFormField.ComponentType getGenericComponentType() 
	{
		// Maps the expression data type through FieldEnums, not through the private helper in this
		// class.
		return FieldEnums.FormulaExpressionType.getComponentTypeForExpressionType(getExpDataType()); 
	}

	@Override
	public ZCDBFormField.ComponentType getGenericCompTypeForCustAction()
	{
		return getGenericComponentType();
	}
	
	@Override
	public boolean isUserInputField()
	{
		return false;
	}
	
	@Override
	public boolean isAuditableField()
	{
		return false;
	}
	
	@Override
	public boolean isFormulaField()
	{
		return true;
	}
	
	@Override
	public Long getFormulaWorkflowId() throws Exception
	{ 
		// Only instances backed by a script field report a workflow id. Instances backed by a
		// workflow get null.
		if(formScriptField != null)
		{ 
			return formScriptField.getWorkflowId(); 
		}
		return null;
		
	}
	
	@Override
	public Long getFormulaFileWorkflowId() throws Exception
	{ 
		// The reverse of getFormulaWorkflowId: only workflow-backed instances return the
		// workflow's file id.
		if(formScriptWorkflow != null)
		{ 
			return formScriptWorkflow.getFileId(); 
		}
		return null;
	}

	@Override
	public String getFormulaString() throws Exception
	{
		// Loads the formula script text using the workflow's file id, scoped to the form's
		// application.
		return DelugeScriptHandler.getFormulaString(this.formScriptWorkflow.getFileId(), getForm().getApplicationId());
	}
	
	@Override
	public String getFormulaCharDisplayType()
	{
		Iterator<Form_Component_Properties> formCompProps = getFormComponentPropertiesEntity();
		while(formCompProps.hasNext())
		{
			Form_Component_Properties formCompProp = formCompProps.next();
			// The first property whose PROPERTY code is 1 supplies the result. An empty string is
			// returned when no property matches.
			if(1 == ((Integer) formCompProp.get("PROPERTY")).intValue())
			{
				return formCompProp.get("VALUE") .toString();
			}
		}
		return "";
	}
	
	@Override
	public String getFormulaFormattedTime(String value) throws Exception
	{
		// Null or empty input is returned unchanged, so no formatting is attempted.
		if(StringUtils.isEmpty(value))
		{
			return value;
		}
		
		// Component type codes used by DateTimeUtil: 22 date-time, 11 time, 15 formula
		int componentType;
		// For example, a "DATETIME" column yields 22, "TIME" yields 11, and any other type such as
		// "VARCHAR" falls to 15.
		switch(this.getColumnDataType())
		{
			case "DATETIME":
				componentType = 22;
				break;
			case "TIME":
				componentType = 11;
				break;
			default:
				componentType = 15;
				break;
		}
		return DateTimeUtil.getFormattedTime(value, componentType, is24HourFormat(), true, getDateFormat());
	}
	
	@Override
	public boolean hasFormCompPropertiesForFormulaDisp()
	{
		Iterator<Form_Component_Properties> formCompProps = getFormComponentPropertiesEntity();
		while(formCompProps.hasNext())
		{
			Form_Component_Properties formCompProp = formCompProps.next();
			// Uses the same code-1 test as getFormulaCharDisplayType, so this returns true exactly
			// when that method would find a stored value.
			if(1 == ((Integer) formCompProp.get("PROPERTY")).intValue())
			{
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	@Override
	public List<ZCFormField> getInputFieldsForFormula() throws Exception
	{ 
		// This lock-free check skips synchronization on every call after the first load.
		if(formulaDependentFields == null)
		{
		
			synchronized(this) 
			{ 
				// Rechecked under the lock so that two threads racing past the first check do not
				// both run the query.
				if(formulaDependentFields == null)
				{
					SelectQuery formulaDependentQuery = new SelectQueryImpl(new Table("Form_Component"));
					formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
					formulaDependentQuery.addSelectColumn(Column.getColumn("WF_In_File_ModuleComp", "FILE_ID"));
					formulaDependentQuery.addSelectColumn(Column.getColumn("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"));
					formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Script_Workflow", "FORM_COMPONENT_ID"));
					// Links each form component to its module-component rows in
					// WF_In_File_ModuleComp.
					formulaDependentQuery.addJoin(new Join("Form_Component", "WF_In_File_ModuleComp", new String[] { "FORM_COMPONENT_ID" }, new String[] { "MODULE_COMPONENT_ID" }, 2));
					// Then reaches the script workflow that shares the same file, so a component
					// appears once for each workflow file that references it.
					formulaDependentQuery.addJoin(new Join("WF_In_File_ModuleComp", "Form_Script_Workflow", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 2));
					// Keeps only workflows owned by this formula field, leaving the components its
					// formula file references.
					formulaDependentQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Script_Workflow", "FORM_COMPONENT_ID"), this.getFormComponentId(), 0));
					
					try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(formulaDependentQuery))
					{
						List<ZCFormField> dependentFields = new ArrayList<>();
						while(ds.next())
						{
							Long formCompId = (Long) ds.getValue("FORM_COMPONENT_ID");
							dependentFields.add((ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId));
						}
						// Published only after every row is read, so other threads never see a
						// partial list. If the query throws, the field stays null and the next
						// call retries.
						formulaDependentFields = dependentFields;
					}
				}
			}
		}
		return formulaDependentFields;
	}
	private static ZCDBFormField.ComponentType getComponentTypeForExprType(String expDataType)
	{
		// TEXT is the default for any data type not matched below. For example, a type that maps
		// to DECIMAL_TYPE gives DECIMAL, and "time" gives TIME.
		ZCDBFormField.ComponentType formCompType = ZCDBFormField.ComponentType.TEXT;

		String delDataType = DataModelConstants.getDataType(expDataType);
		
		if(delDataType.equals(DataModelConstants.NUMBER_TYPE))
		{
			formCompType = ZCDBFormField.ComponentType.NUMBER;
		}
		else if(delDataType.equals(DataModelConstants.DECIMAL_TYPE))
		{
			formCompType = ZCDBFormField.ComponentType.DECIMAL;
		}
		else if(delDataType.equals(DataModelConstants.BOOLEAN_TYPE))
		{
			formCompType = ZCDBFormField.ComponentType.CHECK_BOX;
		}
		else if(delDataType.equals(DataModelConstants.DATETIME_TYPE))
		{
			formCompType = ZCDBFormField.ComponentType.DATE_TIME;
		}
		else if(delDataType.equals("time"))
		{
			formCompType = ZCDBFormField.ComponentType.TIME;
		}
		
		return formCompType;
	}
	
	@Override
	public boolean getIsLookupExcludedField() {
		// isFormulaField is always true here, so the result depends only on whether the expression
		// type is a new multi-line formula.
		return isFormulaField() && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(getExpDataType());
	}
}
