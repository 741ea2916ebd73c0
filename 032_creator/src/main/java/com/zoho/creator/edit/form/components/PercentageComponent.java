/*
 * Builds the stored metadata rows for a percentage field and the column definition that holds its
 * values. initialize fixes type and display on the shared NumberComponentBean. process then writes
 * Form_Component, Form_Number_Field, user-input and camera-property rows into the given
 * DataObject, adding them on create and updating them on edit. postProcess returns a nullable
 * column whose type depends on encryption. All steps share the one bean, so the PERCENTAGE display
 * type that process copies into Form_Number_Field is present only if initialize ran first.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.sql.Timestamp;

public class PercentageComponent implements Population {
	
	/**
	 * Shared by every step: initialize writes to it, and process and postProcess read from it, so
	 * the instance carries state between calls.
	 */
	private NumberComponentBean numberComponentBean;

	public PercentageComponent(NumberComponentBean numberComponentBean) throws Exception {
		this.numberComponentBean = numberComponentBean;
	}

	/**
	 * Type 7 and the PERCENTAGE display type are set on every call; creation time and the 200
	 * width are set only when the bean is not an update.
	 */
	public void initialize() {
		numberComponentBean.setComponentType(7);
		numberComponentBean.setDisplayType("PERCENTAGE");
		if(!numberComponentBean.getIsUpdate()) {
			numberComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			numberComponentBean.setWidth(200);
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}

	public DataObject process(DataObject preProcessedDO) throws Exception {
		
		Row formComponentRow = null;
		if(numberComponentBean.getFormComponentId() != null) {
			formComponentRow = preProcessedDO.getRow("Form_Component", new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), numberComponentBean.getFormComponentId(), 0));
		}
		// A component row already present in the DataObject for the bean's id marks lazy
		// population: on create that row is reused and later updated instead of being added a
		// second time.
		boolean isLazyPopulation = formComponentRow != null;
		Row formNumberFieldRow, formUserInputRow, codeScanCamProp;
		if(!numberComponentBean.getIsUpdate()) {
			if(!isLazyPopulation) {
				formComponentRow = new Row("Form_Component");
			}
			formNumberFieldRow = new Row("Form_Number_Field");
			formUserInputRow = new Row("Form_User_Input");
			codeScanCamProp = new Row("Mc_Camera_Properties");
		}
		else {
			// Builds a row holding only the key, then exchanges it for the DataObject's own
			// matching row, through which the child rows are then looked up.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", numberComponentBean.getFormComponentId());
			
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formNumberFieldRow = preProcessedDO.getRow("Form_Number_Field", formComponentRow);
			formUserInputRow = preProcessedDO.getRow("Form_User_Input", formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow);
			
			// A field that was type 6 before this edit loses its Form_Currency row; the create
			// path never adds one for a percentage.
			if((numberComponentBean.getOldComponentType() != null) && (numberComponentBean.getOldComponentType()==6)) {
				preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Currency", formComponentRow));
			}
		}
		PopulationUtil.setupFormComponentRow(formComponentRow,numberComponentBean,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow,numberComponentBean,preProcessedDO);
		
		formNumberFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		// An empty string is stored as null, and any other value is copied as is; for example ""
		// gives null and "12.5" stays "12.5".
		formNumberFieldRow.set("INITIAL_VALUE", "".equals(numberComponentBean.getInitialValue()) ? null : numberComponentBean.getInitialValue());
		formNumberFieldRow.set("TEXT_WIDTH", numberComponentBean.getTextWidth());
		formNumberFieldRow.set("MAX_LENGTH", numberComponentBean.getMaxLength());
		formNumberFieldRow.set("DECIMAL_LENGTH", numberComponentBean.getDecimalLength());
		formNumberFieldRow.set("DISPLAY_TYPE", numberComponentBean.getDisplayType());
		formNumberFieldRow.set("DEFAULT_VALUE", numberComponentBean.getDefaultValue());
		
		// On create every child row is added, and the user-input and camera rows are added even
		// when no scan mode is enabled.
		if(!numberComponentBean.getIsUpdate()) {
			if(!isLazyPopulation) {
				preProcessedDO.addRow(formComponentRow);
			}
			else {
				preProcessedDO.updateRow(formComponentRow);
			}
			preProcessedDO.addRow(formNumberFieldRow);
			PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, numberComponentBean, preProcessedDO);
			PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
			preProcessedDO.addRow(formUserInputRow);
			preProcessedDO.addRow(codeScanCamProp);
		}
		else {
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formNumberFieldRow);
			// Runs only on update and takes both ids from the stored component row rather than
			// from the bean.
			ReportBuilderUtil.updateNumeric(numberComponentBean.getFormBean(), (Long) formComponentRow.get("FORM_ID"), (Long) formComponentRow.get("FORM_COMPONENT_ID"), numberComponentBean.getDecimalLength(), null, null);
			// Without a stored user-input row, a new one is built and saved only if QR or bar code
			// scanning is on; a camera row is then added only when none exists.
			if(formUserInputRow == null) {
				formUserInputRow = new Row("Form_User_Input");
				PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, numberComponentBean, preProcessedDO);
				Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
				if(isQrCode || isBarCode) {
					preProcessedDO.addRow(formUserInputRow);
					if(codeScanCamProp == null) {
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
				}
			}
			else {
				// An existing user-input row is refreshed. With scanning on, the camera row is
				// added or refreshed and the input row is updated. With scanning off, both rows
				// are deleted, but only when a camera row exists.
				PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, numberComponentBean, preProcessedDO);
				Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
				if(isQrCode || isBarCode) {
					if(codeScanCamProp == null) {
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
					else {
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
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

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		Boolean isEncrypted;
		if(numberComponentBean.isFromAdminTool()){
			isEncrypted = numberComponentBean.getIsEncrypted();
		}else{
			Row formComponentRow = FormDBQueryUtil.getFormComponentRow(numberComponentBean, proccessedDO);
			isEncrypted = (Boolean) formComponentRow.get("IS_ENCRYPTED");
			FieldPopulation.updateColumnDetails(numberComponentBean,formComponentRow,proccessedDO);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(numberComponentBean.getColumnName());
		// Encrypted columns use the cipher type and get no default. Plain ones are DOUBLE, with a
		// default chosen from the PERCENTAGE type, uniqueness and label.
		if(isEncrypted){
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
		}else{
			colDef.setDataType("DOUBLE");
			colDef.setDefaultValue(ColumnDefaultValueProvider.getInstance().getDefaultValue(ZCDBFormField.ComponentType.PERCENTAGE, numberComponentBean.getIsUnique(), numberComponentBean.getLabelName()));
		}
		colDef.setNullable(true);
		return colDef;
	}
	
	

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return numberComponentBean;
	}

}
