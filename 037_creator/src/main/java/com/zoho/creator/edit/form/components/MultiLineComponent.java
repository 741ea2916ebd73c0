/*
 * Maps a multi-line text field bean onto persistence rows and a database column definition.
 * initialize sets component type 3, and for new fields a creation time and a default 100 by 200
 * size. process builds or updates the Form_Component, Form_Text_Area, Form_User_Input and
 * Mc_Camera_Properties rows in the supplied DataObject. postProcess reads the component row back
 * by label and form id to settle the column name, so it depends on the row that process added. The
 * bean is the shared state: process and postProcess read it, and postProcess writes the id and
 * column name back into it.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

/**
 * Implements methods of Population for populating table definitions of multi-line text fields
 */
public class MultiLineComponent implements Population{

	/**
	 * Holds the field settings that every step reads; initialize and postProcess write into it, so
	 * the same instance must be used across all calls.
	 */
	private MultiLineComponentBean multiLineComponentBean;

	
	public MultiLineComponent(MultiLineComponentBean multiLineComponent) throws Exception{
		multiLineComponentBean = multiLineComponent;
	}
	
	public void initialize() {
		multiLineComponentBean.setComponentType(3);	
		// Defaults apply only to new fields, so an update never overwrites the bean's creation
		// time, height or width.
		if(multiLineComponentBean.getIsUpdate() == false){
			multiLineComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			multiLineComponentBean.setHeight(100);
			multiLineComponentBean.setWidth(200);	
		}
		
	}
	
	/**
	 * Passes the DataObject through unchanged; all row work happens in process.
	 */
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}
	
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null;
		// If the bean already carries an id and the DataObject already holds that Form_Component
		// row, the row is reused (the lazy case) instead of a new one being created.
		if(multiLineComponentBean.getFormComponentId() != null) {
			formComponentRow = preProcessedDO.getRow("Form_Component", new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), multiLineComponentBean.getFormComponentId(), 0));
		}
		boolean isLazyProcess = formComponentRow != null;
		Row formTextAreaRow = null, formUserInputRow = null, codeScanCamProp = null;
		// A new field gets fresh rows for each table; only the component row is skipped when it
		// was found above.
		if(multiLineComponentBean.getIsUpdate() == false){
			if(isLazyProcess == false) {
				formComponentRow = new Row("Form_Component");
			}
			formTextAreaRow = new Row("Form_Text_Area");
			formUserInputRow = new Row("Form_User_Input");
			codeScanCamProp = new Row("Mc_Camera_Properties");
		}
		else{
			// Builds a key row from the id, then swaps it for the DataObject's own row so later
			// set and updateRow calls act on that instance; the child rows are found through it
			// and may be null.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", multiLineComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formTextAreaRow = preProcessedDO.getRow("Form_Text_Area", formComponentRow);
			formUserInputRow = preProcessedDO.getRow("Form_User_Input", formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow);
			// A type change removes rows of the old type and adds rows this type needs but lacks,
			// each carrying the component id: old type 1 drops the two text-field rows, 24 drops
			// the rich text rows and adds any absent user input and camera rows.
			if(multiLineComponentBean.getOldComponentType() != null) {
				// converted from a single-line text field
				if(multiLineComponentBean.getOldComponentType().intValue() == 1) {
					preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Simple_Field", formComponentRow));
					preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Text_Field", formComponentRow));
				}
				// converted from a rich text field
				else if(multiLineComponentBean.getOldComponentType().intValue() == 24) {
					preProcessedDO.deleteRow(preProcessedDO.getRow("Form_RichTextEditor_Options", formComponentRow));
					preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Rich_Text_Field", formComponentRow));
					if(formUserInputRow == null) {
						formUserInputRow = new Row("Form_User_Input");
						formUserInputRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
						preProcessedDO.addRow(formUserInputRow);
					}
					if(codeScanCamProp == null) {
						codeScanCamProp = new Row("Mc_Camera_Properties");
						codeScanCamProp.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
						preProcessedDO.addRow(codeScanCamProp);
					}
				}
				if(formTextAreaRow == null) {
					formTextAreaRow = new Row("Form_Text_Area");
					formTextAreaRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
					preProcessedDO.addRow(formTextAreaRow);
				}
			}
		}
		// Fills the shared component and style columns first, so the text area row copies
		// FORM_COMPONENT_ID from the row as it stands after setup.
		PopulationUtil.setupFormComponentRow(formComponentRow, multiLineComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, multiLineComponentBean, preProcessedDO);
		formTextAreaRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formTextAreaRow.set("TEXT_ROWS", multiLineComponentBean.getTextRows());
		formTextAreaRow.set("TEXT_COLUMNS", multiLineComponentBean.getTextColumns());
		formTextAreaRow.set("IS_RICHTEXT", multiLineComponentBean.isRichText());
		// New fields add every row, except that a reused component row is updated instead of
		// added.
		if(multiLineComponentBean.getIsUpdate() == false){
			if(isLazyProcess == false) {
				preProcessedDO.addRow(formComponentRow);
			}
			else {
				preProcessedDO.updateRow(formComponentRow);
			}
			preProcessedDO.addRow(formTextAreaRow);
			 PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, multiLineComponentBean, preProcessedDO);
			 PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, multiLineComponentBean, preProcessedDO);
			 preProcessedDO.addRow(formUserInputRow);
		     preProcessedDO.addRow(codeScanCamProp);
		}
		else{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formTextAreaRow);
			// A missing user input row is only persisted when setupUserInputRow turned on QR code
			// or barcode scanning, and a camera row is then created if none exists; with both
			// flags false the new row is dropped.
			if(formUserInputRow == null) {
				formUserInputRow = new Row("Form_User_Input");
				PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, multiLineComponentBean, preProcessedDO);
				Boolean isQrCode = (Boolean)formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean)formUserInputRow.get("IS_BARCODE");
				if(isQrCode || isBarCode) {
					preProcessedDO.addRow(formUserInputRow);
					if(codeScanCamProp == null) {
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, multiLineComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
				}
			}
			else {
				PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, multiLineComponentBean, preProcessedDO);
				Boolean isQrCode = (Boolean)formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean)formUserInputRow.get("IS_BARCODE");
				// With scanning on, the camera row is added or refreshed; with it off and a camera
				// row present, both the user input and camera rows are deleted.
				if(isQrCode || isBarCode) {
					if(codeScanCamProp == null) {
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, multiLineComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
					else {
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, multiLineComponentBean, preProcessedDO);
						preProcessedDO.updateRow(codeScanCamProp);
					}
					preProcessedDO.updateRow(formUserInputRow);
				}
				else {
					if(codeScanCamProp != null) {
						preProcessedDO.deleteRow(formUserInputRow);
						preProcessedDO.deleteRow(codeScanCamProp);
					}
				}
			}
		}		
		
		return preProcessedDO;
	}
	
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		// Looks the row up by label and form id because a new field's bean may hold no id until
		// this method sets it.
		Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), multiLineComponentBean.getLabelName(), 0).and(new Criteria(new Column("Form_Component", "FORM_ID"), multiLineComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow = proccessedDO.getRow("Form_Component", criteria);
		Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		String labelName = multiLineComponentBean.getLabelName();
		String columnName = (String) formComponentRow.get("COLUMN_NAME");
		multiLineComponentBean.setFormComponentId(formComponentId);
		// Column names are derived only for new fields; an update keeps the COLUMN_NAME already in
		// the row. Non-default labels get a name from the space-replaced label and the component
		// id, default fields a generated default name.
		if(multiLineComponentBean.getIsUpdate() == false) {
			String columnNameForComp = PopulationUtil.replaceSpace(labelName);
			if(!(PopulationUtil.isDefaultField(labelName))) {
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentId);
			}
			else {
				columnName = PopulationUtil.getDefaultGenColumnName(labelName);
			}
			multiLineComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME", columnName);
			proccessedDO.updateRow(formComponentRow);	
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setDataType("CHAR");
		colDef.setColumnName(columnName);
		colDef.setMaxLength(65535);
		return colDef;
		
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return multiLineComponentBean;
	}
}
