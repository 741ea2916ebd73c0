/*
 * Saves a rich text form field as database rows within the Population lifecycle. initialize sets
 * component type 24 and, for a new field only, the creation time and a default 200 by 506 size.
 * process then creates or loads the Form_Component and Form_Rich_Text_Field rows in the shared
 * DataObject, fills them from the bean and adds or updates them. postProcess returns a nullable
 * CHAR column definition for the field's data. The bean's update flag picks between building fresh
 * rows and editing the rows the DataObject already holds.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;

import java.sql.Timestamp;

public class RichTextComponent implements Population{

	private RichTextComponentBean richTextComponentBean;
	
	public RichTextComponent(RichTextComponentBean richTextComponentBean) throws Exception{
		this.richTextComponentBean = richTextComponentBean;
	}
	
	@Override
	public void initialize() {
		// The type is set on every call, but size and creation time only for a new field, so an
		// update keeps whatever size the bean already carries.
		richTextComponentBean.setComponentType(24);
		if(!richTextComponentBean.getIsUpdate()){
			richTextComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			richTextComponentBean.setHeight(200);
			richTextComponentBean.setWidth(506);
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null;
		Row formRichTextFieldRow = null;
		if(!richTextComponentBean.getIsUpdate()){
			formComponentRow = new Row("Form_Component");
			formRichTextFieldRow = new Row("Form_Rich_Text_Field");
		}else{
			// Builds a key row from the component id, then swaps it for the matching row held in
			// the DataObject, so later set calls and updateRow act on that held row.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", richTextComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formRichTextFieldRow = preProcessedDO.getRow("Form_Rich_Text_Field",formComponentRow);
			// When an existing field changes into rich text, rows of the old type are removed.
			// Type 1 drops its simple and text field rows, and type 3 drops its text area row.
			// Both drop user input and camera rows through checkAndDeleteRow.
			if(richTextComponentBean.getOldComponentType() != null) {
				if(richTextComponentBean.getOldComponentType()==1){
					preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Simple_Field",formComponentRow));
					preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Text_Field",formComponentRow));
					FieldPopulation.checkAndDeleteRow(preProcessedDO,preProcessedDO.getRow("Form_User_Input",formComponentRow));
					FieldPopulation.checkAndDeleteRow(preProcessedDO,preProcessedDO.getRow("Mc_Camera_Properties",formComponentRow));
				}
				else if(richTextComponentBean.getOldComponentType()==3){
					preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Text_Area",formComponentRow));
					FieldPopulation.checkAndDeleteRow(preProcessedDO,preProcessedDO.getRow("Form_User_Input",formComponentRow));
					FieldPopulation.checkAndDeleteRow(preProcessedDO,preProcessedDO.getRow("Mc_Camera_Properties",formComponentRow));
				}
				// A field converted from another type has no rich text row yet. One is added here,
				// keyed to the component, and the update branch below then updates it.
				if(formRichTextFieldRow == null) {
					formRichTextFieldRow = new Row("Form_Rich_Text_Field");
					formRichTextFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
					preProcessedDO.addRow(formRichTextFieldRow);
				}
			}
		}
		// The shared helpers fill the component and style rows from the bean before the component
		// id is copied onto the rich text row.
		PopulationUtil.setupFormComponentRow(formComponentRow, richTextComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, richTextComponentBean, preProcessedDO);
		formRichTextFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		if(!richTextComponentBean.getIsUpdate()){
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formRichTextFieldRow);
		}else{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formRichTextFieldRow);
		}
		// Editor options are written keyed by the component id only after both rows are in the
		// DataObject.
		PopulationUtil.updateRichTextEditorProperties(preProcessedDO, richTextComponentBean.getRichTextOptionsList(), formRichTextFieldRow.get("FORM_COMPONENT_ID"));
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		// Column details are not updated when the request comes from the admin tool.
		if(!richTextComponentBean.isFromAdminTool()) {
			FieldPopulation.updateColumnDetails(richTextComponentBean, FormDBQueryUtil.getFormComponentRow(richTextComponentBean, proccessedDO), proccessedDO);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(richTextComponentBean.getColumnName());
		// The text column allows up to 65535 characters and may be null.
		colDef.setMaxLength(65535);
		colDef.setDataType("CHAR");
		colDef.setNullable(true);
		return colDef;
	}
	
	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return richTextComponentBean;
	}
}
