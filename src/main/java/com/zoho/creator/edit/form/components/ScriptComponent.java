/*
 * Creates or updates the stored rows for a formula field of a form, following the Population
 * lifecycle of initialize, preProcess, process and postProcess. initialize sets defaults on the
 * shared bean, and preProcess passes the data object through unchanged. process fills the
 * Form_Component row, an optional Form_Component_Properties row, and either a Form_Script_Field or
 * a Form_Script_Workflow row, chosen by BusinessUtil.isNewPopulation. postProcess builds the
 * column definition and may schedule recomputation of the field. On update, process records the
 * old expression and data type on the bean, and postProcess compares against them, so process must
 * run first.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.json.JSONObject;

/**
 * @exclude
 * Populates script component
 */
public class ScriptComponent implements Population {
	
	/**
	 * Shared state for every lifecycle step; process writes the old formula details and the
	 * resolved expression type here, and postProcess reads them back.
	 */
	private ScriptComponentBean scriptComponentBean;
	
	/**
	 * Keeps the given bean instance itself, so changes made by later steps are visible to whoever
	 * passed it in.
	 */
	public ScriptComponent(ScriptComponentBean scriptComponentBean) throws Exception{
		this.scriptComponentBean = scriptComponentBean;
	}

	/**
	 * The component type is set on every call, but width and creation time are set only for a new
	 * field, so an update keeps its stored values.
	 */
	@Override
	public void initialize() {
		this.scriptComponentBean.setComponentType(15);
		if(!this.scriptComponentBean.getIsUpdate()) {
			this.scriptComponentBean.setWidth(200);
			this.scriptComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));			
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}

	/**
	 * Stages all row changes in the given data object and returns that same object; on a blocked
	 * type change it throws instead.
	 */
	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null;
		Row formComponentPropertiesRow = null;
		Row formScriptFieldRow = null;
		Row formScriptWorkflowRow = null;
		// True selects Form_Script_Workflow storage for the script row, false selects the older
		// Form_Script_Field row.
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		String prevType = null;
		Long oldWorkflowID = null;
		ZCFormField field = null;
		if(!this.scriptComponentBean.getIsUpdate()) {
			formComponentRow = new Row("Form_Component");
			// When a form id is set, a Form_Component row already staged in the data object with
			// this link name as label is reused, so the later findRow check updates it instead of
			// adding a duplicate.
			if(this.scriptComponentBean.getFormID1() != null){
				Criteria lazyCompCri = new Criteria(new Column("Form_Component","LABEL_NAME"),this.scriptComponentBean.getLinkName(),0);
				lazyCompCri = lazyCompCri.and(new Criteria(new Column("Form_Component","FORM_ID"),this.scriptComponentBean.getFormID1(),0));
				formComponentRow = preProcessedDO.getRow("Form_Component", lazyCompCri);
				if(formComponentRow == null) {
					formComponentRow = new Row("Form_Component");
				}
			}
			
			if(isNewPopulation){
				formScriptWorkflowRow = new Row("Form_Script_Workflow");
			}else{
				formScriptFieldRow = new Row("Form_Script_Field");
			}
		}else {
			// A key-only row built from the component id is used to look up the real row held in
			// the data object, along with its properties and script rows.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", this.scriptComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formComponentPropertiesRow = preProcessedDO.getRow("Form_Component_Properties", formComponentRow);
			formScriptFieldRow = preProcessedDO.getRow("Form_Script_Field", formComponentRow);
			// field is still null here, so it is always loaded from the metadata manager; its
			// current expression and type are saved for postProcess to compare against.
			field = field == null ? (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField((Long)formComponentRow.get("FORM_COMPONENT_ID")) : field;
			JSONObject oldFormulaDetails = new JSONObject();
			oldFormulaDetails.put("expression", field.getFormulaString());
			oldFormulaDetails.put("data_type", field.getExpDataType());
			this.scriptComponentBean.setOldFormulaDetails(oldFormulaDetails);
			
			// With workflow storage and no field row, the component is already stored as a
			// workflow row, so the old file id and type come from it. If a field row exists, it is
			// deleted and replaced by a new workflow row, and prevType stays null, so the
			// type-change reference check below is skipped for this migration.
			if(formScriptFieldRow == null && isNewPopulation){
				formScriptWorkflowRow = preProcessedDO.getRow("Form_Script_Workflow",formComponentRow);
				oldWorkflowID = (Long)formScriptWorkflowRow.get("FILE_ID");
				prevType = (String)formScriptWorkflowRow.get("EXP_DATATYPE");
			}else if(isNewPopulation){
				preProcessedDO.deleteRow(formScriptFieldRow);
				formScriptFieldRow = null;
				formScriptWorkflowRow = new Row("Form_Script_Workflow");
			}
			
			// Only reached with the older storage, where the old workflow id and type live on the
			// field row.
			if(formScriptFieldRow != null){
				oldWorkflowID = (Long)formScriptFieldRow.get("WORKFLOW_ID");
				prevType = (String)formScriptFieldRow.get("EXP_DATATYPE");
			}
		}
		// Both calls run before the script rows copy FORM_COMPONENT_ID from formComponentRow and
		// the workflow id from the bean.
		PopulationUtil.setupFormComponentRow(formComponentRow, this.scriptComponentBean, preProcessedDO);
		PopulationUtil.createFormulaWorkflow(this.scriptComponentBean, oldWorkflowID);

		if(formScriptFieldRow != null){
			formScriptFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formScriptFieldRow.set("WORKFLOW_ID", this.scriptComponentBean.getWorkflowId());
		}

		if(formScriptWorkflowRow != null) {
			formScriptWorkflowRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			// A file id of 0 falls back to the workflow id; for example, fileID 0 with workflowId
			// 42 stores FILE_ID 42.
			if(this.scriptComponentBean.getFileID() == 0) {
				formScriptWorkflowRow.set("FILE_ID", this.scriptComponentBean.getWorkflowId());
			}else {
				formScriptWorkflowRow.set("FILE_ID", this.scriptComponentBean.getFileID());
			}
		}
		
		// The stored type is derived from the bean's type and formula field type; with the older
		// storage, formula field types 1 and 3 are then forced to CHAR.
		this.scriptComponentBean.setExpDataType(FieldEnums.FormulaExpressionType.getExpressionDataType(this.scriptComponentBean.getExpDataType(),this.scriptComponentBean.getFormulaFieldType()));
		if(!isNewPopulation && (this.scriptComponentBean.getFormulaFieldType()==Integer.valueOf(1) || this.scriptComponentBean.getFormulaFieldType()==Integer.valueOf(3))) {
			this.scriptComponentBean.setExpDataType("CHAR");
		}
		
		// On update, when the type is neither BIGINT nor DOUBLE, staged View_Component_Properties
		// rows with property 1, 2, 6 or 7 are removed; the hasNext check skips the delete when
		// none match.
		if(this.scriptComponentBean.getIsUpdate() && !this.scriptComponentBean.getExpDataType().equalsIgnoreCase("BIGINT") && !this.scriptComponentBean.getExpDataType().equalsIgnoreCase("DOUBLE")) {
			Criteria viewCompPropCri = new Criteria(new Column("View_Component_Properties","PROPERTY"),Integer.valueOf(1),0);
			viewCompPropCri = viewCompPropCri.or(new Criteria(new Column("View_Component_Properties","PROPERTY"),Integer.valueOf(2),0));
			viewCompPropCri = viewCompPropCri.or(new Criteria(new Column("View_Component_Properties","PROPERTY"),Integer.valueOf(6),0));
			viewCompPropCri = viewCompPropCri.or(new Criteria(new Column("View_Component_Properties","PROPERTY"),Integer.valueOf(7),0));
			Iterator<Row> viewCompPropRows = preProcessedDO.getRows("View_Component_Properties", viewCompPropCri);
			if(viewCompPropRows.hasNext()) {
				preProcessedDO.deleteRows("View_Component_Properties", viewCompPropCri);
			}
		}
		
		// A type change such as BIGINT to CHAR is checked only when an old type was known, it
		// differs ignoring case, and the app as a whole is not being updated. Any reference found
		// aborts the save with a "formula_reference" error carrying the HTML reference list.
		if(prevType != null && !prevType.equalsIgnoreCase(this.scriptComponentBean.getExpDataType()) && !this.scriptComponentBean.getFormBean().getAppBean().isUpdate()) {
			field = field == null ? (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField((Long)formComponentRow.get("FORM_COMPONENT_ID")) : field;
			HashMap<String,Object> dataMap = new HashMap<String,Object>();
			dataMap.put("formField", field);
			dataMap.put("form", field.getForm());
			dataMap.put("actualComponentType", 15);
			dataMap.put("reference_category", ReferenceConstants.References_Category.SCRIPTCOMPONENT);
			dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
			String errorMsg = (String)ReferencesCheckUtil.getReferences(dataMap);
			if(!errorMsg.isEmpty()) {
				// The message prefix depends on the app kind: a localized message from
				// MessageResources with fixed English text when the bundle or key is missing, or
				// else a plain paragraph.
				if(ZohoCreatorUtil.isCreator5App(ZohoCreatorUtil.getZCAppFromForm(field.getForm()))) {
					try {
						ResourceBundle rb = ResourceBundle.getBundle("MessageResources",AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest()));
						errorMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>"+PopulationUtil.getMessage(rb, "zc.edit.formula.typechange.errmsg", null)+"</p></div>" + errorMsg;
					}catch(MissingResourceException missingResourceEx) {
						errorMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>This field is used in the following places. Remove each occurrence and then change the formula expression.</p></div>" + errorMsg;		
					}					
				}else {
						errorMsg = "<p> This field is referred in the following places. Please remove them and then change the formula expression. </p></h3>" + errorMsg;
				}
				throw new CreatorCustomException("formula_reference", errorMsg);
			}
		}
		
		// Char-type results need a PROPERTY 1 row holding the display type, defaulting to
		// "plaintext", which is updated if found and added otherwise. For other types, an existing
		// properties row is deleted.
		if(FieldEnums.FormulaExpressionType.isCharTypeExpression(this.scriptComponentBean.getExpDataType())) {
			if(this.scriptComponentBean.getFormulaDisplayType() == null) {
				this.scriptComponentBean.setFormulaDisplayType("plaintext");
			}
			if(formComponentPropertiesRow == null) {
				formComponentPropertiesRow = new Row("Form_Component_Properties");
			}
			
			formComponentPropertiesRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formComponentPropertiesRow.set("PROPERTY", 1);
			formComponentPropertiesRow.set("VALUE", this.scriptComponentBean.getFormulaDisplayType());
			if(preProcessedDO.findRow(formComponentPropertiesRow) != null) {
				preProcessedDO.updateRow(formComponentPropertiesRow);
			}else {
				preProcessedDO.addRow(formComponentPropertiesRow);
			}
		}else if(formComponentPropertiesRow != null && preProcessedDO.findRow(formComponentPropertiesRow) != null) {
			preProcessedDO.deleteRow(formComponentPropertiesRow);
		}
		// Whichever script row exists gets the final type and visibility.
		if(formScriptFieldRow != null){
			formScriptFieldRow.set("EXP_DATATYPE", this.scriptComponentBean.getExpDataType());
			formScriptFieldRow.set("IS_VISIBLE", this.scriptComponentBean.getIsVisible());
		}
		if(formScriptWorkflowRow != null) {
			formScriptWorkflowRow.set("EXP_DATATYPE", this.scriptComponentBean.getExpDataType());
			formScriptWorkflowRow.set("IS_VISIBLE", this.scriptComponentBean.getIsVisible());
		}
		// A new field adds its script row, and adds its component row unless a reused one is
		// already present. An update always updates the component row, and adds a workflow row
		// just created by migration instead of updating it.
		if(!this.scriptComponentBean.getIsUpdate()){
			if(preProcessedDO.findRow(formComponentRow) != null) {
				preProcessedDO.updateRow(formComponentRow);
			}else {			
				preProcessedDO.addRow(formComponentRow);
			}
			if(formScriptWorkflowRow != null){
				preProcessedDO.addRow(formScriptWorkflowRow);
			}else{
				preProcessedDO.addRow(formScriptFieldRow);
			}
		}else{
			preProcessedDO.updateRow(formComponentRow);
			if(formScriptWorkflowRow != null && isNewPopulation){
				if(preProcessedDO.findRow(formScriptWorkflowRow)!=null) {
					preProcessedDO.updateRow(formScriptWorkflowRow);
				}else {
					preProcessedDO.addRow(formScriptWorkflowRow);
				}
			}else{
				preProcessedDO.updateRow(formScriptFieldRow);
			}
		}
		return preProcessedDO;
	}

	/**
	 * Returns a nullable column: char-type results map to CHAR with length 255 for VARCHAR and
	 * 65535 otherwise, and other types keep the expression type with 65535.
	 */
	@Override
	public ColumnDefinition postProcess(DataObject prePostProccessedDO) throws Exception {
		// Column details are refreshed first, except when the call comes from the admin tool.
		if(!this.scriptComponentBean.isFromAdminTool()) {
			FieldPopulation.updateColumnDetails(this.scriptComponentBean, FormDBQueryUtil.getFormComponentRow(this.scriptComponentBean, prePostProccessedDO), prePostProccessedDO);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(this.scriptComponentBean.getColumnName());
		if(FieldEnums.FormulaExpressionType.isCharTypeExpression(this.scriptComponentBean.getExpDataType())) {
			colDef.setDataType("CHAR");
			if(this.scriptComponentBean.getExpDataType().equals(FieldEnums.FormulaExpressionType.VARCHAR.getExpressionDataType())){
				colDef.setMaxLength(255);
			}else{
				colDef.setMaxLength(65535);
			}
		}else{
			colDef.setDataType(this.scriptComponentBean.getExpDataType());
			colDef.setMaxLength(65535);
		}
		colDef.setNullable(true);
		// If the stored expression and the type both equal those recorded in process, the column
		// is returned without scheduling recomputation.
		if(this.scriptComponentBean.getIsUpdate()) {
			ZCFormField field = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(this.scriptComponentBean.getFormComponentId());
			JSONObject oldFormulaDetails = this.scriptComponentBean.getOldFormulaDetails();
			if(!oldFormulaDetails.isEmpty() && oldFormulaDetails.getString("expression").equals(field.getFormulaString()) && oldFormulaDetails.getString("data_type").equals(this.scriptComponentBean.getExpDataType())) {
				return colDef;
			}
		}
		// During an app update, a FORMULA_RECORD_UPDATE schedule is queued on the form's holder
		// when needed. Otherwise, recomputation is scheduled directly, but only when the form has
		// data.
		if(this.scriptComponentBean.getFormBean().getAppBean().isUpdate()){
			if(FormDSHolderOperations.isFieldScheduleNeedForHolderCases(this.scriptComponentBean)) {
				FormDSHolderOperations.addFieldScheduleHolder(((DelugeFormBean)this.scriptComponentBean.getFormBean()).getFormSchedulesHolder(), this.scriptComponentBean.getFormComponentId(),FormDSHolder.FORMSCHEDULES.FORMULA_RECORD_UPDATE,"FormComponentId");
			}
		}else if(this.scriptComponentBean.getFormBean().hasData()){
			List formulaList = new ArrayList();
			formulaList.add(this.scriptComponentBean.getFormComponentId());
			AppScriptUtil.addFormulaScheduler(formulaList);
		}
		return colDef;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return this.scriptComponentBean;
	}

}
