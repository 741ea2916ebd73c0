/*
 * Maps a number form field bean onto database rows and a column definition. initialize fixes the
 * type, the display type and the decimal length. process writes Form_Component, style,
 * Form_Number_Field, Form_User_Input and Mc_Camera_Properties rows into the DataObject, reusing a
 * Form_Component row already present for the bean's id. On update, process also syncs report
 * settings and the scan-related rows. postProcess chooses the column's data type, default value,
 * nullability and unique value generation. The bean given to the constructor carries state across
 * all phases, and the update path relies on its form component id being set.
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
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.sql.Timestamp;

public class NumberComponent implements Population{
	
	private final NumberComponentBean numberComponentBean;
	
	public NumberComponent(NumberComponentBean numberComponentBean) {
		this.numberComponentBean = numberComponentBean;
	}
	
	@Override
	public void initialize() {
		numberComponentBean.setComponentType(5);
		numberComponentBean.setDisplayType("NUMBER");
		if(!numberComponentBean.getIsUpdate()){
			numberComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			numberComponentBean.setWidth(200);
		}
		// Decimal length is forced to 0 on every call, for creation and update alike, so process
		// always stores 0 and passes 0 to the report update.
		numberComponentBean.setDecimalLength(0);
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}
	
	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		
		Row formComponentRow = null;
		// If the bean already has an id and a Form_Component row with that id is in the
		// DataObject, this is a lazy population, and the create path reuses that row instead of
		// making a new one.
		if(numberComponentBean.getFormComponentId() != null) {
			Column formComponentIDColumn = Column.getColumn("Form_Component", "FORM_COMPONENT_ID");
			formComponentRow = preProcessedDO.getRow("Form_Component", new Criteria(formComponentIDColumn, numberComponentBean.getFormComponentId(), 0));
		}
		boolean isLazyPopulation = formComponentRow != null;
		Row formNumberFieldRow;
		Row formUserInputRow;
		Row codeScanCamProp;
		if(!numberComponentBean.getIsUpdate()){
			if (!isLazyPopulation) {
				formComponentRow = new Row("Form_Component");
			}
			formNumberFieldRow = new Row("Form_Number_Field");
			formUserInputRow = new Row("Form_User_Input");
			codeScanCamProp = new Row("Mc_Camera_Properties");
		}else{
			// The update path looks the rows up again by id, whatever the lazy lookup found; the
			// currency row is removed when the field was converted from old type 6.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", numberComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formNumberFieldRow = preProcessedDO.getRow("Form_Number_Field", formComponentRow);
			formUserInputRow = preProcessedDO.getRow("Form_User_Input", formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow);
			if(numberComponentBean.getOldComponentType() != null && numberComponentBean.getOldComponentType() == 6){
				preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Currency", formComponentRow));
			}
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, numberComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, numberComponentBean, preProcessedDO);
		formNumberFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		// An empty initial value is stored as null, and a null format falls back to
		// FormConstants.DEFAULTFORMAT.
		formNumberFieldRow.set("INITIAL_VALUE", ("".equals(numberComponentBean.getInitialValue()) ? null : numberComponentBean.getInitialValue()));
		formNumberFieldRow.set("TEXT_WIDTH", numberComponentBean.getTextWidth());
		formNumberFieldRow.set("MAX_LENGTH", numberComponentBean.getMaxLength());
		formNumberFieldRow.set("DECIMAL_LENGTH", numberComponentBean.getDecimalLength());
		formNumberFieldRow.set("DISPLAY_TYPE", numberComponentBean.getDisplayType());
		formNumberFieldRow.set("DEFAULT_VALUE", numberComponentBean.getDefaultValue());
		formNumberFieldRow.set("FORMAT", (numberComponentBean.getFormat() == null ? FormConstants.DEFAULTFORMAT : numberComponentBean.getFormat()));
		if(!numberComponentBean.getIsUpdate()){
			// A reused Form_Component row is already in the DataObject, so it is updated rather
			// than added twice; the child rows are always new and are set up before being added.
			if (!isLazyPopulation) {
				preProcessedDO.addRow(formComponentRow);
			} else {
				preProcessedDO.updateRow(formComponentRow);
			}
			preProcessedDO.addRow(formNumberFieldRow);
			PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, numberComponentBean, preProcessedDO);
			PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
			preProcessedDO.addRow(formUserInputRow);
			preProcessedDO.addRow(codeScanCamProp);
		}else{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formNumberFieldRow);
			// Passes this field's decimal length and format, identified by its form and component
			// ids, to ReportBuilderUtil.updateNumeric, with null as the fifth argument.
			ReportBuilderUtil.updateNumeric(numberComponentBean.getFormBean(), (Long) formComponentRow.get("FORM_ID"), (Long) formComponentRow.get("FORM_COMPONENT_ID"), numberComponentBean.getDecimalLength(), null, numberComponentBean.getFormat());
			// Scan-related rows are only touched when the sequence number is positive. If no user
			// input row is stored, one is built and added only if IS_QRCODE or IS_BARCODE ends up
			// set, together with a camera row if none exists.
			if(numberComponentBean.getSequenceNumber() > 0){
				if(formUserInputRow == null){
					formUserInputRow = new Row("Form_User_Input");
					PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, numberComponentBean, preProcessedDO);
					Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
					Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
					if (isQrCode || isBarCode) {
						preProcessedDO.addRow(formUserInputRow);
						if (codeScanCamProp == null) {
							codeScanCamProp = new Row("Mc_Camera_Properties");
							PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
							preProcessedDO.addRow(codeScanCamProp);
						}
					}
				}else{
					// With a stored user input row, either scan flag being set creates or
					// refreshes the camera row and updates the user input row; when neither flag
					// is set and a camera row exists, both rows are deleted.
					PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, numberComponentBean, preProcessedDO);
					Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
					Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
					if (isQrCode || isBarCode) {
						if (codeScanCamProp == null) {
							codeScanCamProp = new Row("Mc_Camera_Properties");
							PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
							preProcessedDO.addRow(codeScanCamProp);
						}else{
							PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
							preProcessedDO.updateRow(codeScanCamProp);
						}
						preProcessedDO.updateRow(formUserInputRow);
					}else if(codeScanCamProp != null){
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
		// The encryption flag comes from the bean for admin tool requests, and otherwise from the
		// stored Form_Component row, which is also used to refresh column details.
		if(numberComponentBean.isFromAdminTool()){
			isEncrypted = numberComponentBean.getIsEncrypted();
		}
		else{
			Row formComponentRow = FormDBQueryUtil.getFormComponentRow(numberComponentBean, proccessedDO);
			isEncrypted = (Boolean) formComponentRow.get("IS_ENCRYPTED");
			FieldPopulation.updateColumnDetails(numberComponentBean, formComponentRow, proccessedDO);	
		}
		String labelName = numberComponentBean.getLabelName();
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(numberComponentBean.getColumnName());
		if (isEncrypted) {
			// An encrypted column takes the cipher data type and gets no default value.
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
		}
		else {
			// Plain numbers use BIGINT. The RECORD_STATUS column uses TINYINT and the record type
			// system column uses INTEGER, each with its own component type for the default value
			// lookup.
			ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.NUMBER;
			String dataType = "BIGINT";
			if ("RECORD_STATUS".equals(numberComponentBean.getColumnName())) {
				componentType = ZCDBFormField.ComponentType.RECORD_STATUS;
				dataType = "TINYINT";
			}
			else if (Fields.defaultFieldColumns.get(FieldEnums.SystemFields.RECORD_TYPE.getLabelName()).equals(numberComponentBean.getColumnName())) {
				componentType = ZCDBFormField.ComponentType.RECORD_TYPE;
				dataType = "INTEGER";
			}
			colDef.setDataType(dataType);
			// The default value depends on the component type, on whether the field is unique, and
			// on its label.
			colDef.setDefaultValue(
							  ColumnDefaultValueProvider.getInstance().getDefaultValue(componentType,
																			   numberComponentBean.getIsUnique(),
																			   numberComponentBean.getLabelName()));
		}
		colDef.setNullable(true);
		// Columns stay nullable except for a default field whose column is the record link id,
		// RECORD_STATUS or the record type column.
		if(PopulationUtil.isDefaultField(labelName) && (numberComponentBean.getColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) || "RECORD_STATUS".equals(numberComponentBean.getColumnName()) || (Fields.defaultFieldColumns.get(FieldEnums.SystemFields.RECORD_TYPE.getLabelName()).equals(numberComponentBean.getColumnName())))){
			colDef.setNullable(false);
		}
		// Default fields other than record status and record type get a unique value generator
		// named from the column name and the component id; for example, column ID with id 42 gives
		// ID_42_UG.
		if(PopulationUtil.isDefaultField(labelName) && !("RECORD_STATUS".equals(numberComponentBean.getColumnName())) && !(Fields.defaultFieldColumns.get(FieldEnums.SystemFields.RECORD_TYPE.getLabelName()).equals(numberComponentBean.getColumnName()))){
			UniqueValueGeneration uvg = new UniqueValueGeneration();
			String ugName = numberComponentBean.getColumnName()+"_"+numberComponentBean.getFormComponentId()+"_UG";
			uvg.setGeneratorName(ugName);
			colDef.setUniqueValueGeneration(uvg);
		}
		return colDef;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return numberComponentBean;
	}
}
