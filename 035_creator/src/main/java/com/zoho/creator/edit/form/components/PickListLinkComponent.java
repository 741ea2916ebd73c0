/*
 * Builds or updates the four database rows behind a picklist-style link field (Form_Component,
 * Form_Select, Form_Single_Select and Form_Link_Field) inside the DataObject the caller passes in.
 * The same DataObject is returned. On create, new rows are built and added. If the bean's
 * component id already matches a Form_Component row in the DataObject, that row is reused and
 * updated instead. On update, all four rows are looked up by the component's id and updated in
 * place. The link field type picks the module name the field points at. The field's options are
 * refreshed last, once the rows are in place.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;

public class PickListLinkComponent extends LinkComponent{
	/**
	 * Same bean that was handed to the superclass. process reads every setting from it and also
	 * writes the chosen module name back into it.
	 */
	private LinkComponentBean linkComponentBean = null; //To store the linkComponent bean..
	/**
	* Constructor
	* @param linkComponentBean Link Component Bean
	*/
	public PickListLinkComponent(LinkComponentBean linkComponentBean) throws Exception{
		super(linkComponentBean);
		this.linkComponentBean = linkComponentBean;
	}

	public DataObject process(DataObject preProcessedDO) throws Exception{
		Row formComponentRow = null;
		// A component id is checked against the DataObject. If the id is set and a matching row is
		// found, that row is reused ("lazy" mode). If the id is null, or no row matches,
		// formComponentRow stays null and a fresh row is made on create.
		if(linkComponentBean.getFormComponentId()!=null) { //To check whether it is lazy process in deluge form..
			formComponentRow = preProcessedDO.getRow("Form_Component", ZCCriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), linkComponentBean.getFormComponentId(), 0));
		}
		boolean isLazyProcess = false;
		if(formComponentRow!=null) {
			isLazyProcess = true;
		}
		Row formSelectRow = null; // Form_Select
		Row formSingleSelectRow = null; //Form_Single_Select
		Row formLinkFieldRow = null; //Form_Link_Field
		
		if(!linkComponentBean.getIsUpdate()) {
			if(!isLazyProcess) { 
				formComponentRow = new Row("Form_Component");
			}
			formSelectRow = new Row("Form_Select");
			formSingleSelectRow = new Row("Form_Single_Select");
			formLinkFieldRow = new Row("Form_Link_Field");
		}
		else {
			// PopulationUtil.getRow is used only as a key row carrying the id; the real row is
			// then fetched from preProcessedDO. The three child rows are found through that row,
			// so update expects all four rows to already be present in the DataObject.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", linkComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formSelectRow = preProcessedDO.getRow("Form_Select", formComponentRow);
			formSingleSelectRow = preProcessedDO.getRow("Form_Single_Select", formComponentRow);
			formLinkFieldRow = preProcessedDO.getRow("Form_Link_Field", formComponentRow);
		}
		// Each child row below copies FORM_COMPONENT_ID from the component row, which ties all
		// four rows to the same component.
		PopulationUtil.setupFormComponentRow(formComponentRow, linkComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, linkComponentBean, preProcessedDO);
		
		formSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSelectRow.set("SORT_ENABLED", linkComponentBean.getSortEnabled());
		formSelectRow.set("SELECT_TYPE", linkComponentBean.getPickListSelectType());
		formSelectRow.set("DEFAULT_VALUE", linkComponentBean.getDefaultValue());
		formSelectRow.set("SEARCH_OPTION", linkComponentBean.getSearchOption());
		formSelectRow.set("LAYOUT", linkComponentBean.getLayout());
		formSelectRow.set("OTHERS_OPTION", linkComponentBean.getOthersOption());
		formSelectRow.set("RETAIN_OTHERS_OPT_VALUE", linkComponentBean.getRetainOthersOptValue());
		
		formSingleSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSingleSelectRow.set("DISPLAY_TYPE", linkComponentBean.getDisplayType());
		
		formLinkFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formLinkFieldRow.set("SELECT_TYPE", linkComponentBean.getLinkFieldSelectType());
		// Type 1 maps to "_Blueprint" and type 2 to "_Transition". Any other value, including the
		// type 3 handled below, maps to "_Form_Picklist_Option". The name is stored in the bean as
		// well as the row, so it stays readable from the bean after this call.
		if(linkComponentBean.getLinkFieldType() == 1) {
			linkComponentBean.setLinkFieldModuleName("_Blueprint"); //No I18N
		}
		else if(linkComponentBean.getLinkFieldType() == 2) {
			linkComponentBean.setLinkFieldModuleName("_Transition"); //No I18N
		}
		else {
			linkComponentBean.setLinkFieldModuleName("_Form_Picklist_Option"); //No I18N
		}
		formLinkFieldRow.set("ZC_MODULE_NAME", linkComponentBean.getLinkFieldModuleName());
		
		// In lazy mode the Form_Component row already lives in the DataObject, so it is updated
		// rather than added again. The three child rows are always new on create.
		if(!linkComponentBean.getIsUpdate()) { 
			if(!isLazyProcess) { //In lazy process of deluge form the form component row already exists and is updated instead..
				preProcessedDO.addRow(formComponentRow);
			}
			else {
				preProcessedDO.updateRow(formComponentRow);
			}
			preProcessedDO.addRow(formSelectRow);
			preProcessedDO.addRow(formSingleSelectRow);
			preProcessedDO.addRow(formLinkFieldRow);
			// Only type 3 on create gets a join-constant row. If the label is the current-stage
			// label, the status label or "Blueprint_Stage", the value is the component's own id.
			// Otherwise the module component id is used when present. When neither applies, the
			// built row is dropped without being added.
			if(linkComponentBean.getLinkFieldType() == 3) {
				Row linkFieldJoinConstantRow = new Row("Link_Field_Join_Constant");
				linkFieldJoinConstantRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				linkFieldJoinConstantRow.set("ZC_MODULE_FIELD_NAME", "_FormComponent"); //No I18N
				linkFieldJoinConstantRow.set("ZC_MODULE_FIELD_TYPE", 2);  //No I18N
				if(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname().equals(formComponentRow.get("LABEL_NAME")) || BlueprintConstants.JOB_FIELDS.STATUS.getLabelname().equals(formComponentRow.get("LABEL_NAME")) || "Blueprint_Stage".equals(formComponentRow.get("LABEL_NAME"))) {
					linkFieldJoinConstantRow.set("ZC_MODULE_FIELD_VALUE", formComponentRow.get("FORM_COMPONENT_ID")); //No I18N
					preProcessedDO.addRow(linkFieldJoinConstantRow);
				}
				else if(linkComponentBean.getModuleCompId() != null) {
					linkFieldJoinConstantRow.set("ZC_MODULE_FIELD_VALUE", linkComponentBean.getModuleCompId()); //No I18N
					preProcessedDO.addRow(linkFieldJoinConstantRow);
				}
			}
		}
		else {
			// Update mode: all four rows were fetched from the DataObject above, so they are only
			// marked as updated.
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formSelectRow);
			preProcessedDO.updateRow(formSingleSelectRow);
			preProcessedDO.updateRow(formLinkFieldRow);
		}
		// Runs after the rows are added or updated, so the options update sees this field's
		// current rows.
		FieldPopulation.updatePickListLinkFieldOptions(preProcessedDO, formComponentRow, linkComponentBean);
		return preProcessedDO;
	}
}
