/*
 * Creates or updates the stored metadata for a single-line text field and describes the text
 * column that holds its values. initialize sets type 1 and, for some new fields, an empty default.
 * process writes Form_Component, Form_Text_Field, Form_Simple_Field and scan-related rows into the
 * DataObject. postProcess returns a nullable column, CHAR with a corrected length when not
 * encrypted. On update, process records the stored max length on the bean as the old one before
 * the new value is written into the row.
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
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.sql.Timestamp;

public class SingleLineComponent implements Population {

	/**
	 * Shared by every step; process writes the old max length onto it during an update.
	 */
	private SingleLineComponentBean singleLineComponentBean;

	public SingleLineComponent (SingleLineComponentBean singleLineComponentBean) throws Exception{
		this.singleLineComponentBean = singleLineComponentBean;
	}

	public void initialize() {
		singleLineComponentBean.setComponentType(1);
		if(!singleLineComponentBean.getIsUpdate()) {
			// Only a new field that is neither unique nor labelled as a default field gets an
			// empty string default; process later copies the bean's default into DEFAULT_VALUE.
			if(!(PopulationUtil.isDefaultField(singleLineComponentBean.getLabelName())) && !singleLineComponentBean.getIsUnique()) {
				singleLineComponentBean.setDefaultValue("");
			}
			singleLineComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			singleLineComponentBean.setWidth(200);
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}

	public DataObject process(DataObject preProcessedDO) throws Exception {
		
		Row formComponentRow = null;
		if(singleLineComponentBean.getFormComponentId() != null) {
			formComponentRow = preProcessedDO.getRow("Form_Component", new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), singleLineComponentBean.getFormComponentId(), 0));
		}
		// A component row already present in the DataObject for this id means lazy processing: on
		// create the row is reused and updated rather than added again.
		boolean isLazyProcess = formComponentRow != null;
		
		Row formTextFieldRow, formSimpleFieldRow, formUserInputRow, codeScanCamProp;
		if(!singleLineComponentBean.getIsUpdate()) {
			if(!isLazyProcess) {
				formComponentRow = new Row("Form_Component");
			}
			formTextFieldRow  = new Row("Form_Text_Field");
			formSimpleFieldRow = new Row("Form_Simple_Field");
			formUserInputRow = new Row("Form_User_Input");
			codeScanCamProp = new Row("Mc_Camera_Properties");
		}
		else {
			// The key-only row is exchanged for the DataObject's stored row, and the child rows
			// are looked up through it.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", singleLineComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formTextFieldRow = preProcessedDO.getRow("Form_Text_Field", formComponentRow);
			formSimpleFieldRow = preProcessedDO.getRow("Form_Simple_Field", formComponentRow);
			formUserInputRow = preProcessedDO.getRow("Form_User_Input", formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow);
			// Captured here because MAX_LENGTH on this row is overwritten with the bean's value
			// further down.
			singleLineComponentBean.setOldMaxLength((int)formTextFieldRow.get("MAX_LENGTH"));
			// Any earlier component type means a conversion. The Form_Email_Field row for the
			// component is deleted, and if the field has no Form_Simple_Field row, one is created
			// and added at once, so the setters and updateRow below work on a real row.
			if(singleLineComponentBean.getOldComponentType() != null) {
				preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Email_Field", formComponentRow));
				if(formSimpleFieldRow == null) {
					formSimpleFieldRow = new Row("Form_Simple_Field");
					formSimpleFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
					preProcessedDO.addRow(formSimpleFieldRow);
				}
			}
		}
		
		// Taken before setupFormComponentRow runs, so it reflects uniqueness as stored before this
		// edit.
		boolean isAlreadyUnique = formComponentRow.getBoolean("IS_UNIQUE");
		PopulationUtil.setupFormComponentRow(formComponentRow,singleLineComponentBean,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow,singleLineComponentBean,preProcessedDO);
		
		formTextFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formTextFieldRow.set("TEXT_WIDTH", singleLineComponentBean.getTextWidth());
		formTextFieldRow.set("MAX_LENGTH", singleLineComponentBean.getMaxLength());
		
		formSimpleFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSimpleFieldRow.set("INITIAL_VALUE", singleLineComponentBean.getInitialValue());
		formSimpleFieldRow.set("DEFAULT_VALUE", singleLineComponentBean.getDefaultValue());
		// Only an existing field that becomes unique in this edit triggers convertEmptytoNull for
		// its component and form.
		if(singleLineComponentBean.getIsUpdate() && singleLineComponentBean.getIsUnique() && !isAlreadyUnique) {
			PopulationUtil.convertEmptytoNull((Long) formComponentRow.get("FORM_COMPONENT_ID"), singleLineComponentBean.getFormBean().getFormID());
		}
		
		// On create every child row is added, including the user-input and camera rows whatever
		// the scan settings.
		if(!singleLineComponentBean.getIsUpdate()) {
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
			// On update, the user-input and camera rows are touched only when the sequence number
			// is above zero; with 0 or less, only the three main rows are updated.
			if(singleLineComponentBean.getSequenceNumber()>0) {
				// With no stored user-input row, one is saved only when QR or bar code scanning is
				// on, and a camera row is added if none exists.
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
					// Scanning on adds or refreshes the camera row and updates the input row.
					// Scanning off deletes both rows, but only when a camera row exists.
					PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, singleLineComponentBean, preProcessedDO);
					Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
					Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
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
	public ColumnDefinition postProcess(DataObject prePostProccessedDO) throws Exception {
		Boolean isEncrypted;
		// In the admin tool, the bean's encryption flag is used. Otherwise it is read from the
		// stored component row, and the column details are updated from that row.
		if(singleLineComponentBean.isFromAdminTool()){
			isEncrypted = singleLineComponentBean.getIsEncrypted();
		}else{
			Row formComponentRow = FormDBQueryUtil.getFormComponentRow(singleLineComponentBean, prePostProccessedDO);
			isEncrypted = (Boolean) formComponentRow.get("IS_ENCRYPTED");
			FieldPopulation.updateColumnDetails(singleLineComponentBean,formComponentRow,prePostProccessedDO);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(singleLineComponentBean.getColumnName());
		// Encrypted columns keep the bean's max length unchanged and get no default. Plain CHAR
		// columns take the length from getCorrectedColumnMaxLength and a default chosen from the
		// TEXT type, uniqueness and label.
		if(isEncrypted) {
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
			colDef.setMaxLength(singleLineComponentBean.getMaxLength());
		}
		else {
			colDef.setDataType("CHAR");
			colDef.setMaxLength(FormPopulationUtil.getCorrectedColumnMaxLength(singleLineComponentBean));
			colDef.setDefaultValue(ColumnDefaultValueProvider.getInstance().getDefaultValue(ZCDBFormField.ComponentType.TEXT, singleLineComponentBean.getIsUnique(), singleLineComponentBean.getLabelName()));
		}
		// Every column built here is nullable, whichever type branch ran.
		colDef.setNullable(true);
		return colDef;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return singleLineComponentBean;
	}

	

}
