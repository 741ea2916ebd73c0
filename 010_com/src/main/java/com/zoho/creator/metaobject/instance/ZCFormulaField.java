/*
 * Represents a form field whose value comes from a formula instead of user input. Each of the two
 * getInstance factories fills one of two script entities and passes null for the other: a workflow
 * entity, which points to a formula file, or a script-field entity, which points to a workflow id.
 * Accessors check which entity is set. The formula text and the list of input fields are loaded
 * from one of two storage models, picked by BusinessUtil.isNewPopulation(). The input fields are
 * queried once per instance and then cached.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.util.BusinessUtil;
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
import com.zoho.creator.deluge.populate.FilePopulationUtil;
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

import org.apache.commons.lang.StringUtils;

public class ZCFormulaField extends ZCFormField
{
	/**
	 * Only one of these two entities is non-null, depending on the factory used; accessors such as
	 * getExpDataType read the workflow first and fall back to formScriptField.
	 */
	private final Form_Script_Workflow formScriptWorkflow;
	private final Form_Script_Field formScriptField;
	
	/**
	 * Null means the input fields are not loaded yet; volatile lets the double-checked locking in
	 * getInputFieldsForFormula publish the finished list to other threads.
	 */
	private volatile List<ZCFormField> formulaDependentFields;
	
	private ZCFormulaField(FormMeta formMeta, Form_Component formComponent, Form_Script_Workflow formScriptWorkflow, Form_Script_Field formScriptField)
	{
		super(formMeta, formComponent);
		this.formScriptWorkflow = formScriptWorkflow;
		this.formScriptField = formScriptField;
	}
	
	/**
	 * Takes the field's form component from the workflow entity itself, so the caller supplies
	 * only the form and the workflow.
	 */
	public static ZCFormField getInstance(FormMeta formMeta, Form_Script_Workflow formScriptWorkflow)
	{
		Form_Component formComponent = formScriptWorkflow.getFormComponentIdBean();
		return new ZCFormulaField(formMeta, formComponent, formScriptWorkflow, null);
	}
	
	@Override
	public Form_Script_Workflow getFormScriptWorkflowEntity()
	{
		return formScriptWorkflow;
	}
	
	public static ZCFormulaField getInstance(FormMeta formMeta, Form_Script_Field formScriptField)
	{
		Form_Component formComponent = formScriptField.getFormComponentIdBean();
		return new ZCFormulaField(formMeta,formComponent, null, formScriptField);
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
		if(formScriptWorkflow != null)
		{
			return formScriptWorkflow.getExpDatatype();
		}
		return formScriptField.getExpDatatype();
	}
	
	@Override
	public boolean isFormulaVisible()
	{
		if(formScriptWorkflow != null)
		{
			return formScriptWorkflow.getIsVisible();
		}
		return formScriptField.getIsVisible();
	}
	
	@Override
	public ZCDBFormField.ComponentType getGenericComponentType() 
	{
		// The generic component type follows the formula's expression data type, not the stored
		// component, so the two always agree.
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
		// Only instances built from a script field have a workflow id; a workflow-backed instance
		// returns null here and exposes a file id instead.
		if(formScriptField != null)
		{
			return formScriptField.getWorkflowId();
		}
		return null;
	}
	
	@Override
	public Long getFormulaFileWorkflowId() throws Exception
	{
		if(formScriptWorkflow != null)
		{
			return formScriptWorkflow.getFileId();
		}
		return null;
	}
	
	@Override
	public String getFormulaString() throws Exception
	{
		String formula;
		// The file-based lookup is used when there is no script field, and also whenever new
		// population is on; otherwise the script is generated from the script field's workflow id
		// together with the form's app id and link name.
		if(formScriptField == null || BusinessUtil.isNewPopulation())
		{
			formula = FilePopulationUtil.getFormulaString(formScriptWorkflow.getFileId(), MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), getForm().getApplicationId());
		}
		else
		{
			formula = GenerateForm.generateScriptFormCompWorkflowStringWithAppId(getForm().getApplicationId(), getFormComponentId(), formScriptField.getWorkflowId(), getForm().getFormLinkName());
		}
		return formula;
	}
	
	@Override
	public String getFormulaCharDisplayType()
	{
		Iterator<Form_Component_Properties> formCompProps = getFormComponentPropertiesEntity();
		while(formCompProps.hasNext())
		{
			Form_Component_Properties formCompProp = formCompProps.next();
			// Returns the VALUE of the first component property whose PROPERTY is 1, and "" when
			// there is none. hasFormCompPropertiesForFormulaDisp runs the same test.
			if(1 == (Integer)(formCompProp.get("PROPERTY")))
			{
				return formCompProp.get("VALUE").toString();
			}
		}
		return "";
	}
	@Override
	public String getFormulaFormattedTime(String value) throws Exception 
	{
		// A null or empty value is returned unchanged, so no format lookup is done for blank
		// formula results.
		if(StringUtils.isEmpty(value))
		{
			return value;
		}
		int componentType;
		// The column data type chooses the component type code passed to DateTimeUtil: DATETIME
		// gives 22, TIME gives 11, and any other type gives 15.
		switch (getColumnDataType())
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
			if(1 == (Integer)(formCompProp.get("PROPERTY")))
			{
				// True exactly when getFormulaCharDisplayType would find a property value, because
				// both use the same PROPERTY == 1 scan.
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
	
	@Override
	public List<ZCFormField> getInputFieldsForFormula() throws Exception
	{
		// Double-checked locking: the first check avoids the lock once the list is cached, and the
		// second check stops two threads that waited on the lock from both running the query.
		if(formulaDependentFields == null)
		{
			synchronized (this) {
				if(formulaDependentFields == null)
				{
					SelectQuery formulaDependentQuery = new SelectQueryImpl(new Table("Form_Component"));
					// New model: Form_Component joins WF_In_File_ModuleComp on
					// MODULE_COMPONENT_ID, then Form_Script_Workflow on FILE_ID, filtered to this
					// field's component id. So the rows are the components linked to this
					// formula's file.
					if(BusinessUtil.isNewPopulation())
					{
						formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
						formulaDependentQuery.addSelectColumn(Column.getColumn("WF_In_File_ModuleComp", "FILE_ID"));
						formulaDependentQuery.addSelectColumn(Column.getColumn("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"));
						formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Script_Workflow", "FORM_COMPONENT_ID"));
						formulaDependentQuery.addJoin(new Join("Form_Component", "WF_In_File_ModuleComp", new String[] { "FORM_COMPONENT_ID" }, new String[] { "MODULE_COMPONENT_ID" }, 2));
						formulaDependentQuery.addJoin(new Join("WF_In_File_ModuleComp", "Form_Script_Workflow", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 2));
						formulaDependentQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Script_Workflow", "FORM_COMPONENT_ID"), getFormComponentId(), 0));
					}
					else
					{
						// Old model: the same idea through Workflow_FormComponents and
						// Form_Script_Field, joined on WORKFLOW_ID and filtered to this field's
						// component id.
						formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
						formulaDependentQuery.addSelectColumn(Column.getColumn("Workflow_FormComponents", "FORM_COMPONENT_ID"));
						formulaDependentQuery.addSelectColumn(Column.getColumn("Workflow_FormComponents", "WORKFLOW_ID"));
						formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Script_Field", "FORM_COMPONENT_ID"));
						formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Script_Field", "WORKFLOW_ID"));
						formulaDependentQuery.addJoin(new Join("Form_Component", "Workflow_FormComponents", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
						formulaDependentQuery.addJoin(new Join("Workflow_FormComponents", "Form_Script_Field", new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 2));
						formulaDependentQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Script_Field", "FORM_COMPONENT_ID"), getFormComponentId(), 0));
					}
					try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(formulaDependentQuery))
					{
						List<ZCFormField> dependentFields = new ArrayList<>();
						while(ds.next())
						{
							// Each row adds one field looked up by component id through
							// MetaManagerBeanImpl. Nothing removes duplicates, so a component that
							// appears in two rows is listed twice.
							Long formCompId = (Long) ds.getValue("FORM_COMPONENT_ID");
							dependentFields.add((ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formCompId));
						}
						// The cache is set only after every row is read, so other threads never
						// see a partial list. If the query throws, the cache stays null and the
						// next call tries again.
						formulaDependentFields = dependentFields;
					}					
				}
			}
		}
		return formulaDependentFields;
	}
	
	/**
	 * Maps an expression data type to a component type through DataModelConstants.getDataType.
	 * Number, decimal, boolean and datetime each have their own type, the literal "time" maps to
	 * TIME, and anything else stays TEXT.
	 */
	private static ZCDBFormField.ComponentType getComponentTypeForExprType(String expDataType)
	{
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
	public boolean getIsLookupExcludedField() 
	{
		// isFormulaField is always true here, so the result depends only on whether the expression
		// type is a new multi-line formula.
		return isFormulaField() && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(getExpDataType());
	}
}
