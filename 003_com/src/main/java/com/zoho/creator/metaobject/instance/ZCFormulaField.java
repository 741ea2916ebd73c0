/*
 * Represents a form field whose value comes from a formula, backed by one of two script records: a
 * workflow record that points to a formula file, or a script field record that points to a
 * workflow. Each factory sets one record and leaves the other null, and the accessors branch on
 * which one is present. The formula text, display property and time formatting are read through
 * these records and the inherited form metadata. The list of fields the formula depends on is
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

public class ZCFormulaField extends ZCFormField {
	
	/**
	 * Cached result of getFormulaDependentFields, null until the first load; volatile so the
	 * double-checked lock in that method publishes the fully built list to other threads.
	 */
	private volatile List<ZCFormField> formulaDependentFields;
	/**
	 * Set only by the factory that takes a workflow record, otherwise null.
	 */
	private final Form_Script_Workflow formScriptWorkflow;
	/**
	 * Set only by the factory that takes a script field record, otherwise null.
	 */
	private final Form_Script_Field formScriptField;

	/**
	 * Private so instances come only from the two factories, which guarantee one of the two script
	 * records is null.
	 */
	private ZCFormulaField(FormMeta formMeta, Form_Component formComponent, Form_Script_Workflow formScriptWorkflow, Form_Script_Field formScriptField) {
		super(formMeta, formComponent);
		this.formScriptWorkflow = formScriptWorkflow;
		this.formScriptField = formScriptField;
	}

	public static ZCFormField getInstance(FormMeta formMeta, Form_Script_Workflow formScriptWorkflow) {
		// The form component comes from the script record itself, so the field's identity follows
		// the record passed in.
		Form_Component formComponent = formScriptWorkflow.getFormComponentIdBean(); //No I18N
		return new ZCFormulaField(formMeta, formComponent, formScriptWorkflow, null);
	}

	public static ZCFormulaField getInstance(FormMeta formMeta, Form_Script_Field formScriptField) {
		Form_Component formComponent = formScriptField.getFormComponentIdBean(); //No I18N
		return new ZCFormulaField(formMeta, formComponent, null, formScriptField);
	}
	
	@Override
	public Form_Script_Workflow getFormScriptWorkflowEntity() {
		return formScriptWorkflow;
	}

	@Override
	public Form_Script_Field getFormScriptFieldEntity() {
		return formScriptField;
	}

	@Override
	@Deprecated
	public String getExpDataType() { //Deprecated for Formula. 
		// The workflow record wins when present; otherwise the script field record is read, which
		// the factories guarantee is set.
		if(formScriptWorkflow != null) {
			return formScriptWorkflow.getExpDatatype();
		}
		return formScriptField.getExpDatatype();
	}
	
	@Override
	public boolean isFormulaVisible() {
		if(formScriptWorkflow != null) {
			return formScriptWorkflow.getIsVisible();
		}
		return formScriptField.getIsVisible();
	}
	
	@Override
	public ZCDBFormField.ComponentType getGenericComponentType() {
		// The component type is derived from the formula's result data type rather than from the
		// form component, so callers treat the field like a field of that type.
		return FieldEnums.FormulaExpressionType.getComponentTypeForExpressionType(getExpDataType());
	}

	@Override
	public ZCDBFormField.ComponentType getGenericCompTypeForCustAction() {
		return getGenericComponentType();
	}

	@Override
	public boolean isUserInputField() {
		// Formula values are computed rather than entered, so the field is reported as neither
		// user input nor auditable.
		return Boolean.FALSE;
	}
	
	@Override
	public boolean isAuditableField() {
		return Boolean.FALSE;
	}
	
	@Override
	public boolean isFormulaField() {
		return Boolean.TRUE;
	}
	
	@Override
	public Long getFormulaWorkflowId() throws Exception {
		// Only a script field record carries a workflow id, so a field built from a workflow
		// record returns null here.
		if(formScriptField != null) {
			return formScriptField.getWorkflowId();
		}
		return null;
	}
	
	@Override
	public Long getFormulaFileWorkflowId() throws Exception {
		// Counterpart of getFormulaWorkflowId: only a workflow record carries a file id.
		if(formScriptWorkflow != null) {
			return formScriptWorkflow.getFileId();
		}
		return null;
	}
	
	@Override
	public String getFormulaString() throws Exception {
		String formula;
		// Under new population, or when there is no script field record, the formula is read from
		// its stored file by file id, account space id and application id. Otherwise it is
		// regenerated from the script field's workflow id and the form's link name.
		if(formScriptField == null || BusinessUtil.isNewPopulation()) {
			formula = FilePopulationUtil.getFormulaString(formScriptWorkflow.getFileId(),MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), getForm().getApplicationId()) ;
			
		}else {
			formula = GenerateForm.generateScriptFormCompWorkflowStringWithAppId(getForm().getApplicationId(), getFormComponentId(), formScriptField.getWorkflowId(), getForm().getFormLinkName());
		}
		return formula;
	}
	
	@Override
	public String getFormulaCharDisplayType() {
		Iterator<Form_Component_Properties> formCompProps = getFormComponentPropertiesEntity();
		while(formCompProps.hasNext()) {
			Form_Component_Properties formCompProp = formCompProps.next();
			// Returns the VALUE of the first component property whose PROPERTY code is 1, or an
			// empty string if none matches; hasFormCompPropertiesForFormulaDisp uses the same
			// test, so the two agree.
			if(1 == (Integer) formCompProp.get("PROPERTY")) { //No I18N
				return formCompProp.get("VALUE").toString(); //No I18N
			}
		}
		return StringUtils.EMPTY;
	}
	
	
	@Override
	public String getFormulaFormattedTime(String value) throws Exception {
		// Null or empty input is returned unchanged, without formatting.
		if(StringUtils.isEmpty(value)) {
			return value;
		}
		int componentType;
		switch(getColumnDataType()) { //No I18N
			case "DATETIME": //No I18N 
				componentType = 22; break;
			case "TIME"://No I18N
				componentType = 11; break;
			default:
				componentType = 15;
		}
		return DateTimeUtil.getFormattedTime(value,componentType,is24HourFormat(),Boolean.TRUE, getDateFormat());
	}
	
	@Override
	public boolean hasFormCompPropertiesForFormulaDisp() {
		Iterator<Form_Component_Properties> formCompProps = getFormComponentPropertiesEntity();
		while(formCompProps.hasNext()) {
			Form_Component_Properties formCompProp = formCompProps.next();
			if(1 == (Integer) formCompProp.get("PROPERTY")) { //No I18N
				return Boolean.TRUE; 
			}
		}
		return Boolean.FALSE;
	}
	
	@Override
	public List<ZCFormField> getFormulaDependentFields() throws Exception {
    	// Double-checked locking: the outer check skips the lock once the list is loaded, and the
    	// inner check stops two threads from both running the query.
    	if(formulaDependentFields == null) {
    		synchronized(this) {
    			if(formulaDependentFields == null) {
    				SelectQuery formulaDependentQuery = new SelectQueryImpl(new Table("Form_Component")); //No I18N
		        	// Under new population, dependents are the components linked to the same file
		        	// as a workflow record; otherwise they are the components linked to the same
		        	// workflow as a script field record. In both branches the criteria tie that
		        	// script record to this field's form component.
		        	if(BusinessUtil.isNewPopulation()) {
		        		formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID")); //No I18N
		        		formulaDependentQuery.addSelectColumn(Column.getColumn("WF_In_File_ModuleComp", "FILE_ID")); //No I18N
		        		formulaDependentQuery.addSelectColumn(Column.getColumn("WF_In_File_ModuleComp","MODULE_COMPONENT_ID")); //No I18N
		        		formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Script_Workflow", "FORM_COMPONENT_ID")); //No I18N
		        		formulaDependentQuery.addJoin(new Join("Form_Component", "WF_In_File_ModuleComp", new String []{"FORM_COMPONENT_ID"},new String[]{"MODULE_COMPONENT_ID"},2)); //No I18N
		        		formulaDependentQuery.addJoin(new Join("WF_In_File_ModuleComp","Form_Script_Workflow", new String []{"FILE_ID"},new String[]{"FILE_ID"},2)); //No I18N
		        		formulaDependentQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Script_Workflow", "FORM_COMPONENT_ID"), getFormComponentId(), 0)); //No I18N 
		        	}else{
		        		formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID")); //No I18N
		        		formulaDependentQuery.addSelectColumn(Column.getColumn("Workflow_FormComponents", "FORM_COMPONENT_ID")); //No I18N
		        		formulaDependentQuery.addSelectColumn(Column.getColumn("Workflow_FormComponents", "WORKFLOW_ID")); //No I18N
		        		formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Script_Field", "FORM_COMPONENT_ID")); //No I18N
		        		formulaDependentQuery.addSelectColumn(Column.getColumn("Form_Script_Field", "WORKFLOW_ID")); //No I18N
		        		formulaDependentQuery.addJoin(new Join("Form_Component", "Workflow_FormComponents", new String []{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2)); //No I18N
		        		formulaDependentQuery.addJoin(new Join("Workflow_FormComponents","Form_Script_Field", new String []{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},2)); //No I18N
		        		formulaDependentQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Script_Field", "FORM_COMPONENT_ID"), getFormComponentId(), 0)); //No I18N 
		        	}
			        // The data set is closed by try-with-resources. The cache is assigned only
			        // after every row is read, so an exception leaves it null and the next call
			        // retries the query.
			        try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(formulaDependentQuery);){
			        	List<ZCFormField> dependentFields = new ArrayList<>();
				        while(ds.next()) {
				        	// Each row's form component id is resolved to its field through the
				        	// meta manager, so list entries follow the result rows in order.
				        	Long formCompId = (Long) ds.getValue("FORM_COMPONENT_ID"); //No I18N
				        	dependentFields.add((ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId));
				        }
				        formulaDependentFields = dependentFields;
			        }
    			}
    		}
        }
        return formulaDependentFields;
    }
	
	/**
	 * Maps an expression's data model type to a component type, defaulting to TEXT when no listed
	 * type matches; time is compared by its literal name.
	 */
	private static ZCDBFormField.ComponentType getComponentTypeForExprType(String expDataType){
		ZCDBFormField.ComponentType formCompType = ZCDBFormField.ComponentType.TEXT;
		String delDataType = DataModelConstants.getDataType(expDataType);
		if (delDataType.equals(DataModelConstants.NUMBER_TYPE)){
			formCompType = ZCDBFormField.ComponentType.NUMBER;
		} else if (delDataType.equals(DataModelConstants.DECIMAL_TYPE)){
			formCompType = ZCDBFormField.ComponentType.DECIMAL;
		} else if (delDataType.equals(DataModelConstants.BOOLEAN_TYPE)){
			formCompType = ZCDBFormField.ComponentType.CHECK_BOX;
		} else if (delDataType.equals(DataModelConstants.DATETIME_TYPE)){
			formCompType = ZCDBFormField.ComponentType.DATE_TIME;
		} else if (delDataType.equals("time")){
			formCompType = ZCDBFormField.ComponentType.TIME;
		}
		return formCompType;
	}
	
	@Override
	public boolean getIsLookupExcludedField() {
		// The field is excluded from lookups only when its expression data type marks a new
		// multi-line formula, since isFormulaField is always true here.
		return isFormulaField() && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(getExpDataType()); 
	}
}
