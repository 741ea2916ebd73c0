/*
 * Creates or updates the database rows that define a single-line text form field, then describes
 * the table column that holds its values. process takes a DataObject and fills the Form_Component,
 * Form_Text_Field, Form_Simple_Field, Form_User_Input and Mc_Camera_Properties rows from the bean.
 * For a new field it adds these rows, and for an existing field it updates the matching rows found
 * in the DataObject. postProcess reads the encryption flag and returns a nullable ColumnDefinition
 * whose type, length and default depend on that flag. The bean is the only state, and initialize
 * and process also write into it.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;

import java.sql.Timestamp;

public class SingleLineComponent implements Population {
	/**
	 * Holds all field settings; every method reads it, and initialize and process also store
	 * values back into it.
	 */
	private SingleLineComponentBean singleLineComponentBean;
	
	public SingleLineComponent(SingleLineComponentBean singleLineComponentBean) throws Exception {
		this.singleLineComponentBean = singleLineComponentBean;
	}

	/**
	 * Component type 1 is set on every call. Only for a new field is the default value blanked,
	 * unless the label is a default field or the field is unique; a new field also gets the
	 * current time as creation time and a width of 200.
	 */
	public void initialize(){
		singleLineComponentBean.setComponentType(1);
		if(singleLineComponentBean.getIsUpdate()==false) {
			if(!PopulationUtil.isDefaultField(singleLineComponentBean.getLabelName()) && !singleLineComponentBean.getIsUnique()) {
				singleLineComponentBean.setDefaultValue("");
			}
			singleLineComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			singleLineComponentBean.setWidth(200);
		}
	}
	
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}
	
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null;
		// A new field can already have a Form_Component row in the DataObject when its id is
		// known. Finding that row makes this a lazy process, in which the row is updated rather
		// than added.
		if(singleLineComponentBean.getFormComponentId() != null) {
			formComponentRow = preProcessedDO.getRow("Form_Component" , new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID") , singleLineComponentBean.getFormComponentId(), QueryConstants.EQUAL));
		}
		boolean isLazyProcess = formComponentRow != null;
		Row formTextFieldRow;
		Row formSimpleFieldRow;
		Row formUserInputRow, codeScanCamProp;
		
		if(singleLineComponentBean.getIsUpdate()==false) {
			if(!isLazyProcess) {				
				formComponentRow = new Row("Form_Component");
			}
			formTextFieldRow = new Row("Form_Text_Field");
			formSimpleFieldRow = new Row("Form_Simple_Field");
			formUserInputRow = new Row("Form_User_Input");
			codeScanCamProp = new Row("Mc_Camera_Properties");
		}
		else {
			// For an update, the row built from the id is replaced by the matching row in the
			// DataObject, and the related rows are fetched through it. formTextFieldRow must exist
			// here, because its MAX_LENGTH is read right away and saved as the old max length.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", singleLineComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formTextFieldRow = preProcessedDO.getRow("Form_Text_Field", formComponentRow);
			formSimpleFieldRow = preProcessedDO.getRow("Form_Simple_Field", formComponentRow);
			formUserInputRow = preProcessedDO.getRow("Form_User_Input", formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow);
			singleLineComponentBean.setOldMaxLength((Integer)formTextFieldRow.get("MAX_LENGTH"));
			// When the field is converted from another type, its email row is removed. A
			// simple-field row is created if it is missing, so the sets below have a row to write
			// into.
			if(singleLineComponentBean.getOldComponentType() != null) {
				preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Email_Field", formComponentRow));
					if(formSimpleFieldRow == null) {
						formSimpleFieldRow = new Row("Form_Simple_Field");
						formSimpleFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
						preProcessedDO.addRow(formSimpleFieldRow);
					}
			}
		}
		
		// Read before setupFormComponentRow can change IS_UNIQUE, so the check below can tell
		// whether uniqueness has just been turned on.
		boolean isAlreadyUnique = (Boolean) formComponentRow.getBoolean("IS_UNIQUE");
		
		PopulationUtil.setupFormComponentRow(formComponentRow, singleLineComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, singleLineComponentBean, preProcessedDO);
		formTextFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formTextFieldRow.set("TEXT_WIDTH", singleLineComponentBean.getTextWidth());
		formTextFieldRow.set("MAX_LENGTH", singleLineComponentBean.getMaxLength());
		
		formSimpleFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSimpleFieldRow.set("INITIAL_VALUE", singleLineComponentBean.getInitialValue());
		formSimpleFieldRow.set("DEFAULT_VALUE", singleLineComponentBean.getDefaultValue());
		
		// Only an update that switches uniqueness from off to on converts existing empty values of
		// this component in the form to null.
		if(singleLineComponentBean.getIsUpdate() && singleLineComponentBean.getIsUnique() && !isAlreadyUnique) {
			PopulationUtil.convertEmptytoNull((Long)formComponentRow.get("FORM_COMPONENT_ID"), singleLineComponentBean.getFormBean().getFormID());
		}
	
		// A new field adds all its rows, except a lazily found component row, which is already in
		// the DataObject and is only updated.
		if(singleLineComponentBean.getIsUpdate()==false) {
			if(!isLazyProcess) {
				preProcessedDO.addRow(formComponentRow);
			}
			else {
				preProcessedDO.updateRow(formComponentRow);
			}
			preProcessedDO.addRow(formTextFieldRow);
			preProcessedDO.addRow(formSimpleFieldRow);
			PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, singleLineComponentBean, preProcessedDO);
			PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, singleLineComponentBean, preProcessedDO);
			preProcessedDO.addRow(formUserInputRow);
			preProcessedDO.addRow(codeScanCamProp);
		}
		else {						
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formTextFieldRow);
			preProcessedDO.updateRow(formSimpleFieldRow);
	        // User-input and camera rows are only revisited when the sequence number is positive.
	        // A newly built user-input row is kept only if QR or barcode scanning is enabled on
	        // it.
	        if (singleLineComponentBean.getSequenceNumber() > 0) {
	        	if(formUserInputRow == null) {
	        		formUserInputRow = new Row("Form_User_Input");
	        		PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, singleLineComponentBean, preProcessedDO);
		        	Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
		        	Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
		        	if(isQrCode || isBarCode) {
		        		preProcessedDO.addRow(formUserInputRow);
		        		if(codeScanCamProp == null) {
		        			codeScanCamProp = new Row("Mc_Camera_Properties");
		        			PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, singleLineComponentBean, preProcessedDO);
		        			preProcessedDO.addRow(codeScanCamProp);
	        			}
	        		}
	        	}
	        	else {
	        		PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, singleLineComponentBean, preProcessedDO);
		        	Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
		        	Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
		        	// With scanning enabled, the camera row is created if missing or refreshed if
		        	// present, and the user-input row is then updated.
		        	if(isQrCode || isBarCode) {
		        		if(codeScanCamProp == null) {
		        			codeScanCamProp = new Row("Mc_Camera_Properties");
		        			PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, singleLineComponentBean, preProcessedDO);
		        			preProcessedDO.addRow(codeScanCamProp);
	        			}
		        		else {
		        			PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, singleLineComponentBean, preProcessedDO);
		        			preProcessedDO.updateRow(codeScanCamProp);
		        		}
		        		preProcessedDO.updateRow(formUserInputRow);
		        	}
		        	else {
		        		// With scanning disabled, the user-input and camera rows are both deleted
		        		// only if a camera row exists. Otherwise the user-input row is left
		        		// unchanged, even though setupUserInputRow has just altered it.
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
	
	public ColumnDefinition postProcess(DataObject prePostProccessedDO) throws Exception {
		Boolean isEncrypted;
		// Admin-tool requests take the encryption flag from the bean. Other requests read it from
		// the stored component row and update the column details first.
		if(singleLineComponentBean.isFromAdminTool()) {
			isEncrypted = singleLineComponentBean.getIsEncrypted();
		}
		else {
			Row formComponentRow = FormDBQueryUtil.getFormComponentRow(singleLineComponentBean, prePostProccessedDO);		
			isEncrypted = (Boolean)formComponentRow.get("IS_ENCRYPTED");
			FieldPopulation.updateColumnDetails(singleLineComponentBean, formComponentRow, prePostProccessedDO);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(singleLineComponentBean.getColumnName()); 
		// Encrypted columns use the cipher data type with the bean's raw max length and no
		// default. Plain columns use CHAR with a corrected max length and the bean's default
		// value.
		if(isEncrypted){
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
			colDef.setMaxLength(singleLineComponentBean.getMaxLength());
		}
		else {
			colDef.setDataType("CHAR");
			colDef.setMaxLength(FormPopulationUtil.getCorrectedColumnMaxLength(singleLineComponentBean));
			colDef.setDefaultValue(singleLineComponentBean.getDefaultValue());
		}
		// The column is nullable in both cases.
		colDef.setNullable(true);
		return colDef;
	}


	public FormComponentBean getFormComponentBean() throws Exception {
		return singleLineComponentBean;
	}

}
