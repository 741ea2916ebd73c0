/*
 * Turns a NumberComponentBean into the rows for a percentage form field, and into the column
 * definition for its data column. initialize sets the type and display type. process adds or
 * updates Form_Component, Form_Number_Field, Form_User_Input and Mc_Camera_Properties rows in the
 * given DataObject. postProcess builds a DOUBLE column, or a cipher column when the field is
 * encrypted. The bean carries all values between these steps, so what initialize sets reaches the
 * rows only if it runs first.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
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

public class PercentageComponent implements Population{

	/**
	 * Holds the field's settings; initialize writes the type, the display type and, on create, the
	 * creation time and width back into it.
	 */
	private NumberComponentBean numberComponentBean;
	public PercentageComponent(NumberComponentBean numberComponentBean) throws Exception {
		this.numberComponentBean = numberComponentBean;
	}
	
	@Override
	public void initialize() {
		// Type code 7 and display type PERCENTAGE are set on every call, while decimal length
		// keeps whatever the bean already holds and is written unchanged to DECIMAL_LENGTH.
		numberComponentBean.setComponentType(7);
		numberComponentBean.setDisplayType("PERCENTAGE");
		// Creation time and the default width of 200 are set only for a new field.
		if(!numberComponentBean.getIsUpdate()){
			numberComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			numberComponentBean.setWidth(200);
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		// Nothing is prepared here, and the DataObject is returned as given.
		return dataObject;
	}

	@Override
	public DataObject process(DataObject dataObject) throws Exception {
		DataObject preProcessedDO = dataObject;
		Row formComponentRow = null;
		Row formNumberFieldRow = null;
		Row formUserInputRow;
		Row codeScanCamProp;
		// Finding this component's row already in the DataObject means lazy population, so on
		// create that row is reused and updated rather than added.
		if(numberComponentBean.getFormComponentId() != null){
        	Criteria formCompCriteria = new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), numberComponentBean.getFormComponentId(), 0);
        	formComponentRow = preProcessedDO.getRow("Form_Component", formCompCriteria);
        }
		boolean isLazyPopulation = formComponentRow != null;
		if(!numberComponentBean.getIsUpdate()){
			if(!isLazyPopulation){
        		formComponentRow = new Row("Form_Component");
        	}
        	formNumberFieldRow = new Row("Form_Number_Field");
        	formUserInputRow = new Row("Form_User_Input");
        	codeScanCamProp = new Row("Mc_Camera_Properties");
        }
        else{
        	// On update the key-only row serves as a template to fetch the stored component row,
        	// and the number, user input and camera rows are then looked up through it.
        	formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", numberComponentBean.getFormComponentId());
            formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
            formNumberFieldRow = preProcessedDO.getRow("Form_Number_Field",formComponentRow);
            formUserInputRow = preProcessedDO.getRow("Form_User_Input",formComponentRow);
            codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow);
            // When the old component type code is 6, the linked Form_Currency row is deleted.
            if(numberComponentBean.getOldComponentType() != null && numberComponentBean.getOldComponentType().intValue() ==  6){
            	Row formCurrencyRow = preProcessedDO.getRow("Form_Currency",formComponentRow);
            	preProcessedDO.deleteRow(formCurrencyRow);
            } 
        }
        PopulationUtil.setupFormComponentRow(formComponentRow, numberComponentBean, preProcessedDO);
        PopulationUtil.setupFormComponentStyleRow(formComponentRow, numberComponentBean, preProcessedDO);
        // The number row takes FORM_COMPONENT_ID from the component row after the setup calls
        // above.
        formNumberFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
        // An empty string is stored as null, and any other value, null included, is stored as it
        // is.
        formNumberFieldRow.set("INITIAL_VALUE", !("".equals(numberComponentBean.getInitialValue()))?numberComponentBean.getInitialValue():null);
        formNumberFieldRow.set("TEXT_WIDTH", numberComponentBean.getTextWidth());
        formNumberFieldRow.set("MAX_LENGTH", numberComponentBean.getMaxLength());
        formNumberFieldRow.set("DECIMAL_LENGTH", numberComponentBean.getDecimalLength());
        formNumberFieldRow.set("DISPLAY_TYPE", numberComponentBean.getDisplayType());
        formNumberFieldRow.set("DEFAULT_VALUE", numberComponentBean.getDefaultValue());
        // On create the component row is added, or updated when lazily populated, and the number,
        // user input and camera rows are set up and added.
        if(!numberComponentBean.getIsUpdate()){
        	if(!isLazyPopulation){
        		preProcessedDO.addRow(formComponentRow);
        	}
        	else{
        		preProcessedDO.updateRow(formComponentRow);
        	}
        	preProcessedDO.addRow(formNumberFieldRow);
        	PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow, numberComponentBean, preProcessedDO);
        	PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow, numberComponentBean, preProcessedDO);
        	preProcessedDO.addRow(formUserInputRow);
        	preProcessedDO.addRow(codeScanCamProp);
        }
        else{
        	// The report builder receives the decimal length together with a null format for this
        	// form and component.
        	preProcessedDO.updateRow(formComponentRow);
        	preProcessedDO.updateRow(formNumberFieldRow);
        	ReportBuilderUtil.updateNumeric(numberComponentBean.getFormBean(), (Long) formComponentRow.get("FORM_ID"),(Long) formComponentRow.get("FORM_COMPONENT_ID"), numberComponentBean.getDecimalLength(), null, null);
            // User input rows are reconciled on every update here, with no sequence number check;
            // a missing row is built and added only when its QR code or barcode flag is set,
            // together with a camera row if none exists.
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
    			// An existing user input row is refreshed; if a scan flag is set, the camera row
    			// is added or refreshed and updated, and the user input row is updated.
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
    				// With both scan flags off, both rows are deleted, but only when a camera row
    				// exists.
    				if(codeScanCamProp != null) {
    					preProcessedDO.deleteRow(formUserInputRow);
    					preProcessedDO.deleteRow(codeScanCamProp);
    				}
    			}
    		}
        }
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject dataObject) throws Exception {
		Boolean isEncrypted;
		// The encryption flag comes from the bean for admin tool fields; otherwise it comes from
		// IS_ENCRYPTED on the stored component row, which is also passed to
		// FieldPopulation.updateColumnDetails.
		if(numberComponentBean.isFromAdminTool()){
			isEncrypted = numberComponentBean.getIsEncrypted();
		}
		else{
			Row formComponentRow = FormDBQueryUtil.getFormComponentRow(numberComponentBean, dataObject);
			isEncrypted = (Boolean) formComponentRow.get("IS_ENCRYPTED");
			FieldPopulation.updateColumnDetails(numberComponentBean, formComponentRow, dataObject);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(numberComponentBean.getColumnName());
		// Encrypted columns use the cipher data type with no default, while plain ones are always
		// DOUBLE with the bean's default value.
		if(isEncrypted){
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
		}
		else{
			colDef.setDataType("DOUBLE");
			colDef.setDefaultValue(numberComponentBean.getDefaultValue());
		}
		// The column is always nullable, and no default field check or unique value generator is
		// applied here.
		colDef.setNullable(true);
		return colDef;
	}
	
	@Override
	public FormComponentBean getFormComponentBean() 
		throws Exception{
		// Returns the bean that initialize and process read and modify.
		return this.numberComponentBean;
	}

}
