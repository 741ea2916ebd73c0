/*
 * Turns a NumberComponentBean into the rows that describe a number form field, and into the column
 * definition for its data column. initialize fills in the bean's type and display type, and for a
 * new field also its creation time and width. process then writes Form_Component,
 * Form_Number_Field, Form_User_Input and Mc_Camera_Properties rows into the given DataObject: it
 * adds them on create, and updates, adds or deletes them on edit. postProcess builds the
 * ColumnDefinition. The bean is the only state these steps share, so values set in initialize
 * reach the rows only if it runs before process.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;

import java.sql.Timestamp;

public class NumberComponent implements Population{

	/**
	 * Supplies every value written to the rows and to the column definition, and initialize also
	 * writes values back into it.
	 */
	private NumberComponentBean numberComponentBean;
	public NumberComponent(NumberComponentBean numberComponentBean) throws Exception {
		this.numberComponentBean = numberComponentBean;
	}
	
	@Override
	public void initialize() {
		// Type code 5 and display type NUMBER are set on both create and update, so an edit stores
		// them too.
		numberComponentBean.setComponentType(5);
		numberComponentBean.setDisplayType("NUMBER");
		// Creation time and the default width of 200 are set only for a new field, so an edit does
		// not overwrite what the bean already holds.
		if(!numberComponentBean.getIsUpdate()){
			numberComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			numberComponentBean.setWidth(200);
		}
		// Decimal length is forced to 0 on every call, so when initialize runs before process,
		// both the DECIMAL_LENGTH column and the value passed to ReportBuilderUtil.updateNumeric
		// are 0.
		numberComponentBean.setDecimalLength(0);
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		// No preparation is needed, and the DataObject is handed back unchanged.
		return dataObject;
	}

	@Override
	public DataObject process(DataObject dataObject) throws Exception {
		DataObject preProcessedDO = dataObject;
		Row formComponentRow = null;
		Row formNumberFieldRow = null;
		Row formUserInputRow;
		Row codeScanCamProp;
		// A Form_Component row for this id already present in the DataObject marks lazy
		// population, so on create that row is reused and later updated instead of added.
		if(numberComponentBean.getFormComponentId() != null){
        	Criteria formCompCriteria = new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), numberComponentBean.getFormComponentId(), 0);
        	formComponentRow = preProcessedDO.getRow("Form_Component", formCompCriteria);
        }
		boolean isLazyPopulation = formComponentRow != null;
		// On create, fresh rows are made for the number, user input and camera tables; on update,
		// the existing rows linked to the component row are fetched from the DataObject.
		if(!numberComponentBean.getIsUpdate()){
			if(!isLazyPopulation){
        		formComponentRow = new Row("Form_Component");
        	}
        	formNumberFieldRow = new Row("Form_Number_Field");
        	formUserInputRow = new Row("Form_User_Input");
        	codeScanCamProp = new Row("Mc_Camera_Properties");
        }
        else{
        	// The key-only row built here is a lookup template, and it is replaced by the matching
        	// row held in the DataObject.
        	formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", numberComponentBean.getFormComponentId());
            formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
            formNumberFieldRow = preProcessedDO.getRow("Form_Number_Field",formComponentRow);
            formUserInputRow = preProcessedDO.getRow("Form_User_Input",formComponentRow);
            codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow);
            // When the old component type code is 6, the Form_Currency row linked to the component
            // is deleted as part of this edit.
            if(numberComponentBean.getOldComponentType() != null && numberComponentBean.getOldComponentType().intValue() ==  6){
            	Row formCurrencyRow = preProcessedDO.getRow("Form_Currency",formComponentRow);
            	preProcessedDO.deleteRow(formCurrencyRow);
            } 
        }
        PopulationUtil.setupFormComponentRow(formComponentRow, numberComponentBean, preProcessedDO);
        PopulationUtil.setupFormComponentStyleRow(formComponentRow, numberComponentBean, preProcessedDO);
        // The number row is tied to its component through the component row's FORM_COMPONENT_ID,
        // which is read after the setup calls above.
        formNumberFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
        // An empty initial value is stored as null, so "" becomes null while "10" stays "10", and
        // a null value also stays null.
        formNumberFieldRow.set("INITIAL_VALUE", !("".equals(numberComponentBean.getInitialValue()))?numberComponentBean.getInitialValue():null);
        formNumberFieldRow.set("TEXT_WIDTH", numberComponentBean.getTextWidth());
        formNumberFieldRow.set("MAX_LENGTH", numberComponentBean.getMaxLength());
        formNumberFieldRow.set("DECIMAL_LENGTH", numberComponentBean.getDecimalLength());
        formNumberFieldRow.set("DISPLAY_TYPE", numberComponentBean.getDisplayType());
        formNumberFieldRow.set("DEFAULT_VALUE", numberComponentBean.getDefaultValue());
        // A missing format is stored as 0.
        formNumberFieldRow.set("FORMAT", numberComponentBean.getFormat() == null ? 0 : numberComponentBean.getFormat().intValue());
        // On create the component row is added, or updated when it came from lazy population, and
        // the three child rows are set up and added.
        if(!numberComponentBean.getIsUpdate()){
        	if(!isLazyPopulation){
        		preProcessedDO.addRow(formComponentRow);
        	}
        	else{
        		preProcessedDO.updateRow(formComponentRow);
        	}
        	preProcessedDO.addRow(formNumberFieldRow);
        	// The user input and camera rows are set up from the component row and the bean before
        	// they are added.
        	PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow, numberComponentBean, preProcessedDO);
        	PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow, numberComponentBean, preProcessedDO);
        	preProcessedDO.addRow(formUserInputRow);
        	preProcessedDO.addRow(codeScanCamProp);
        }
        else{
        	// On update the component and number rows are updated in place, and the report builder
        	// is given the new decimal length and format for this form and component.
        	preProcessedDO.updateRow(formComponentRow);
        	preProcessedDO.updateRow(formNumberFieldRow);
        	ReportBuilderUtil.updateNumeric(numberComponentBean.getFormBean(), (Long) formComponentRow.get("FORM_ID"),(Long) formComponentRow.get("FORM_COMPONENT_ID"), numberComponentBean.getDecimalLength(), null, numberComponentBean.getFormat());
        	// User input and camera rows are reconciled only when the bean's sequence number is
        	// positive.
        	if(numberComponentBean.getSequenceNumber() > 0){
            	// With no stored user input row, one is built and added only if its QR code or
            	// barcode flag is set, and a camera row is then added if none exists.
            	if(formUserInputRow == null) {
        			formUserInputRow = new Row("Form_User_Input");
        			PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow, numberComponentBean, preProcessedDO);
        			Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
        			Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
        			if(isQrCode || isBarCode) {
        				preProcessedDO.addRow(formUserInputRow);
        				if(codeScanCamProp == null) {
            				codeScanCamProp =  new Row("Mc_Camera_Properties");
                        	PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow, numberComponentBean, preProcessedDO);
        					preProcessedDO.addRow(codeScanCamProp);
        				}
        			}
        		}
        		else{
        			// An existing user input row is refreshed from the bean; if a scan flag is
        			// set, the camera row is added or updated and the user input row is updated.
        			PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow, numberComponentBean, preProcessedDO);
        			Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
        			Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
        			if(isQrCode || isBarCode) {
            			if(codeScanCamProp == null) {
            				codeScanCamProp =  new Row("Mc_Camera_Properties");
                        	PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow, numberComponentBean, preProcessedDO);
        					preProcessedDO.addRow(codeScanCamProp);
            			}
            			else {
            				PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow, numberComponentBean, preProcessedDO);
            				preProcessedDO.updateRow(codeScanCamProp);
            			}
        				preProcessedDO.updateRow(formUserInputRow);
        			}
        			else {
        				// With both scan flags off, the user input and camera rows are deleted
        				// together, but only when a camera row exists.
        				if(codeScanCamProp != null) {
        					preProcessedDO.deleteRow(formUserInputRow);
        					preProcessedDO.deleteRow(codeScanCamProp);
        				}
        			}
        		}
        	}
        }
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject dataObject) throws Exception {
		Boolean isEncrypted;
		// Fields from the admin tool take the encryption flag from the bean; other fields read
		// IS_ENCRYPTED from the stored component row, and FieldPopulation.updateColumnDetails is
		// called with that row.
		if(numberComponentBean.isFromAdminTool()){
			isEncrypted = numberComponentBean.getIsEncrypted();
		}
		else{
			Row formComponentRow = FormDBQueryUtil.getFormComponentRow(numberComponentBean, dataObject);
			isEncrypted = (Boolean) formComponentRow.get("IS_ENCRYPTED");
			FieldPopulation.updateColumnDetails(numberComponentBean, formComponentRow, dataObject);
		}
		String labelName = numberComponentBean.getLabelName();
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(numberComponentBean.getColumnName());
		// An encrypted column gets the cipher data type and no default value; otherwise the bean's
		// data type and default value are used.
		if(isEncrypted){
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
		}
		else{
			colDef.setDataType(numberComponentBean.getDataType());
			colDef.setDefaultValue(numberComponentBean.getDefaultValue());
		}
		// Columns are nullable unless the label names a default field and the column is either the
		// record link id column or RECORD_STATUS.
		colDef.setNullable(true);
		if(PopulationUtil.isDefaultField(labelName) && (numberComponentBean.getColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) || "RECORD_STATUS".equals(numberComponentBean.getColumnName()))){
			colDef.setNullable(false);
		}
		// Default fields other than RECORD_STATUS get a unique value generator whose name joins
		// the column name, the component id and UG with underscores, so column ID with component
		// id 42 gives ID_42_UG.
		if(PopulationUtil.isDefaultField(labelName) && ! "RECORD_STATUS".equals(numberComponentBean.getColumnName())){
			UniqueValueGeneration uvg = new UniqueValueGeneration();
			String ugName = numberComponentBean.getColumnName()+"_"+numberComponentBean.getFormComponentId()+"_UG";
			uvg.setGeneratorName(ugName);
			colDef.setUniqueValueGeneration(uvg);
		}
		return colDef;
	}
	
	@Override
	public FormComponentBean getFormComponentBean() 
		throws Exception{
		// Returns the same bean that initialize and process read and modify.
		return this.numberComponentBean;
	}

}
