/*
 * Maps a rich text form field bean onto Form_Component, style and Form_Rich_Text_Field rows in a
 * DataObject, and describes the database column that holds its value. initialize sets the type
 * and, for a new field, the creation time and a default size. process either builds new rows or
 * updates the stored ones; when an existing field of another type is converted, it first removes
 * the rows left from that type. postProcess refreshes column details and returns the column
 * definition. All phases share the one bean passed to the constructor.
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
	
	public RichTextComponent(RichTextComponentBean richTextComponentBean) throws Exception {
		this.richTextComponentBean = richTextComponentBean;
	}
	
	@Override
	public void initialize() {
		richTextComponentBean.setComponentType(24);
		// Creation time and the default size of 200 by 506 apply only to a new field; an update
		// keeps the stored values.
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
		Row formComponentRow;
		Row formRichTextFieldRow;
		if(!richTextComponentBean.getIsUpdate()){
			formComponentRow = new Row("Form_Component");
			formRichTextFieldRow = new Row("Form_Rich_Text_Field");
		}else{
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", richTextComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			// On an update without a type change, this row must already be in the DataObject,
			// because it is used below without a null check.
			formRichTextFieldRow = preProcessedDO.getRow("Form_Rich_Text_Field", formComponentRow);
			// A non-null old type means the field is being converted. Types 1 and 4 lose their own
			// table plus Form_Text_Field, and type 3 loses Form_Text_Area. All three also drop the
			// user input and camera property rows, and any other old type deletes nothing here.
			if(richTextComponentBean.getOldComponentType() != null){
				if(richTextComponentBean.getOldComponentType() == 1){
					preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Simple_Field", formComponentRow));
					preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Text_Field", formComponentRow));
					FieldPopulation.checkAndDeleteRow(preProcessedDO, preProcessedDO.getRow("Form_User_Input", formComponentRow));
					FieldPopulation.checkAndDeleteRow(preProcessedDO, preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow));
				}else if(richTextComponentBean.getOldComponentType() == 4){
					preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Email_Field", formComponentRow));
					preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Text_Field", formComponentRow));
					FieldPopulation.checkAndDeleteRow(preProcessedDO, preProcessedDO.getRow("Form_User_Input", formComponentRow));
					FieldPopulation.checkAndDeleteRow(preProcessedDO, preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow));
				}else if(richTextComponentBean.getOldComponentType() == 3){
					preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Text_Area", formComponentRow));
					FieldPopulation.checkAndDeleteRow(preProcessedDO, preProcessedDO.getRow("Form_User_Input", formComponentRow));
					FieldPopulation.checkAndDeleteRow(preProcessedDO, preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow));
				}
				// A converted field has no rich text row yet, so one is created, linked and added
				// here; the shared steps below then fill it and pass it to updateRow.
				if(formRichTextFieldRow == null){
					formRichTextFieldRow = new Row("Form_Rich_Text_Field");
					formRichTextFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
					preProcessedDO.addRow(formRichTextFieldRow);
				}
			}
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, richTextComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, richTextComponentBean, preProcessedDO);
		formRichTextFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		if(!richTextComponentBean.getIsUpdate()){
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formRichTextFieldRow);
		}
		else{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formRichTextFieldRow);
		}
		// Editor options are written last, keyed by the component id now held in the rich text
		// row.
		PopulationUtil.updateRichTextEditorProperties(preProcessedDO, richTextComponentBean.getRichTextOptionsList(), formRichTextFieldRow.get("FORM_COMPONENT_ID"));
		return preProcessedDO;
	}
	
	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		// Column details are refreshed from the stored Form_Component row except when the request
		// comes from the admin tool.
		if(!richTextComponentBean.isFromAdminTool()){
			FieldPopulation.updateColumnDetails(richTextComponentBean, FormDBQueryUtil.getFormComponentRow(richTextComponentBean, proccessedDO), proccessedDO);	
		}
		// The value column is a nullable CHAR column with a maximum length of 65535, named after
		// the bean's column name.
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(richTextComponentBean.getColumnName());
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
