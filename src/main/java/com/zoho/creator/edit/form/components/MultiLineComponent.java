/*
 * Builds and updates the rows that store a multi-line text field: Form_Component, Form_Text_Area,
 * Form_User_Input and Mc_Camera_Properties. initialize sets defaults, preProcess does nothing,
 * process creates or updates the rows, and postProcess refreshes column details and returns the
 * column definition. On update, process also removes rows left from the field's previous type and
 * adds or removes the scanner rows depending on QR or bar code settings.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;

import java.sql.Timestamp;

public class MultiLineComponent implements Population{

	private MultiLineComponentBean multiLineComponentBean;

	public MultiLineComponent(MultiLineComponentBean multiLineComponent) throws Exception {
		this.multiLineComponentBean = multiLineComponent;
	}

	@Override
	public void initialize() {
		// The component type is set on both create and update; creation time, height 100 and width
		// 200 are set only on create.
		multiLineComponentBean.setComponentType(3);
        if(!multiLineComponentBean.getIsUpdate()){
        	multiLineComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
        	multiLineComponentBean.setHeight(100);
        	multiLineComponentBean.setWidth(200);
        }
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null;
		// A Form_Component row with this id may already be in the data object; creation then
		// updates that row instead of adding a new one.
		if(multiLineComponentBean.getFormComponentId()!=null){
			formComponentRow = preProcessedDO.getRow("Form_Component", new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), multiLineComponentBean.getFormComponentId(), 0));
		}
		boolean isLazyProcess = formComponentRow != null;
		Row formTextAreaRow;
		Row formUserInputRow;
		// Code Scanner(MultiLine Component)
		Row codeScanCamProp;
        if(!multiLineComponentBean.getIsUpdate()){
        	if(!isLazyProcess){
        		formComponentRow = new Row("Form_Component");
        	}
        	formTextAreaRow = new Row("Form_Text_Area");
            formUserInputRow = new Row("Form_User_Input");
            codeScanCamProp = new Row("Mc_Camera_Properties");
        }else{
        	// A row keyed only by FORM_COMPONENT_ID serves as a template to find the existing
        	// component row and its child rows.
        	formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", multiLineComponentBean.getFormComponentId());
        	formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
        	formTextAreaRow = preProcessedDO.getRow("Form_Text_Area",formComponentRow);
            formUserInputRow = preProcessedDO.getRow("Form_User_Input",formComponentRow);
            codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties",formComponentRow);
            // On a type change, the child rows of old types 1, 4 and 24 are deleted; any other old
            // type deletes nothing here.
            if(multiLineComponentBean.getOldComponentType()!=null){
            	if(multiLineComponentBean.getOldComponentType() == 1){
            		preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Simple_Field",formComponentRow));
            		preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Text_Field",formComponentRow));	
            	}else if(multiLineComponentBean.getOldComponentType() == 4){
            		preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Email_Field",formComponentRow));
            		preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Text_Field",formComponentRow));
            	}else if(multiLineComponentBean.getOldComponentType() == 24){
            		preProcessedDO.deleteRow(preProcessedDO.getRow("Form_RichTextEditor_Options",formComponentRow));
            		preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Rich_Text_Field",formComponentRow));
            		// A field converted from type 24 may lack user input and camera rows, so empty
            		// ones linked to the component are added.
            		if(formUserInputRow == null){
            			formUserInputRow = new Row("Form_User_Input");
            			formUserInputRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID")); 
            			preProcessedDO.addRow(formUserInputRow);
            		}
            		if(codeScanCamProp==null){
            			codeScanCamProp = new Row("Mc_Camera_Properties");
            			codeScanCamProp.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
            			preProcessedDO.addRow(codeScanCamProp);
            		}
            	}
            	// Any converted field gets a text area row if it had none, so the setup below
            	// always has one.
            	if(formTextAreaRow == null){
            		formTextAreaRow = new Row("Form_Text_Area");
            		formTextAreaRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
            		preProcessedDO.addRow(formTextAreaRow);
            	}
		}
        }
        // Common component and style setup runs for both create and update, before the text area
        // values are written.
        PopulationUtil.setupFormComponentRow(formComponentRow, multiLineComponentBean, preProcessedDO);
        PopulationUtil.setupFormComponentStyleRow(formComponentRow, multiLineComponentBean, preProcessedDO);
        formTextAreaRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
        formTextAreaRow.set("TEXT_ROWS", multiLineComponentBean.getTextRows());
        formTextAreaRow.set("TEXT_COLUMNS", multiLineComponentBean.getTextColumns());
        formTextAreaRow.set("IS_RICHTEXT", multiLineComponentBean.isRichText());
        
        if(!multiLineComponentBean.getIsUpdate()){
            // Matches the lazy case above: an existing component row is updated, a new one is
            // added.
            if(!isLazyProcess){
            	preProcessedDO.addRow(formComponentRow);
            }else{
            	preProcessedDO.updateRow(formComponentRow);
            }
            preProcessedDO.addRow(formTextAreaRow);
            PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, multiLineComponentBean, preProcessedDO);
            PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, multiLineComponentBean, preProcessedDO);
            preProcessedDO.addRow(formUserInputRow);
            preProcessedDO.addRow(codeScanCamProp);
            
        }
        else
        {
        	preProcessedDO.updateRow(formComponentRow);
            preProcessedDO.updateRow(formTextAreaRow);
            // Without an existing user input row, a new one is added only when QR or bar code
            // scanning is enabled, together with a camera row if one is missing.
            if(formUserInputRow == null){
            	formUserInputRow = new Row("Form_User_Input");
            	PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, multiLineComponentBean, preProcessedDO);
            	 Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE"); 
                 Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
                 if (isQrCode || isBarCode) {
                	 preProcessedDO.addRow(formUserInputRow);
                	 if(codeScanCamProp == null){
                		 codeScanCamProp = new Row("Mc_Camera_Properties");
                		 PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, multiLineComponentBean, preProcessedDO);
                		 preProcessedDO.addRow(codeScanCamProp);
                	 } 
                 }
            }
            else{
            	PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, multiLineComponentBean, preProcessedDO);
                Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE"); 
                Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
                // With scanning enabled, the camera row is created or refreshed; with scanning off
                // and a camera row present, both the user input and camera rows are deleted.
                if (isQrCode || isBarCode) {
                	if(codeScanCamProp == null){
                		codeScanCamProp = new Row("Mc_Camera_Properties");
                		PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, multiLineComponentBean, preProcessedDO);
                		preProcessedDO.addRow(codeScanCamProp);
                	} else {
                		PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, multiLineComponentBean, preProcessedDO);
                		preProcessedDO.updateRow(codeScanCamProp);
                	}
                	preProcessedDO.updateRow(formUserInputRow);
                } else if(codeScanCamProp != null) {
                	preProcessedDO.deleteRow(formUserInputRow);
                	preProcessedDO.deleteRow(codeScanCamProp);
                }
            }
        }
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		// Column details are updated unless the bean comes from the admin tool; the column
		// definition is built in either case.
		if(!multiLineComponentBean.isFromAdminTool()) {			
			FieldPopulation.updateColumnDetails(multiLineComponentBean,FormDBQueryUtil.getFormComponentRow(multiLineComponentBean,proccessedDO),proccessedDO);
		}
		// Every multi-line field maps to a CHAR column with a maximum length of 65535.
		ColumnDefinition colDef = new ColumnDefinition();
        colDef.setDataType("CHAR");
		colDef.setColumnName(multiLineComponentBean.getColumnName());
		colDef.setMaxLength(65535);
	    return colDef;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.edit.form.interfaces.Population#getFormComponentBean()
	 */
	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return multiLineComponentBean;
	}

}
