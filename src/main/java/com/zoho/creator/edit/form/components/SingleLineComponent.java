/*
 * Turns a single-line text field's bean into form rows and a table column definition. The bean
 * given to the constructor is state shared by every method: initialize sets defaults on it, and
 * process writes its values into Form_Component, Form_Text_Field, Form_Simple_Field,
 * Form_User_Input and Mc_Camera_Properties rows of the given DataObject. postProcess then reads
 * the component row back, stores its id and column name on the bean, and returns a CHAR or cipher
 * column. In each step, the bean's isUpdate flag chooses between creating new rows and editing
 * stored ones.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

/**
 * This class contains the business logic to alter the Single Line Component of a Form 
 *
 */
public class SingleLineComponent implements Population{
	/**
	 * The bean every method reads and mutates; postProcess writes the component id and, on create,
	 * the column name back into it.
	 */
	private SingleLineComponentBean singleLineComponentBean;
	
	
	public SingleLineComponent(SingleLineComponentBean slcb) throws Exception{
		singleLineComponentBean = slcb;
	}
	
	/**
	 * This method is used to initialize the dynamic properties of the component
	 */
	@Override
	public void initialize() {
		SingleLineComponentBean slcb = singleLineComponentBean;
		// The component type is set on every call, for both create and update.
		slcb.setComponentType(1);
		if(slcb.getIsUpdate() == false){
			// On create, the default value is cleared unless the label is a default field or the
			// field is unique. Creation time and width 200 are only set on create, so an update
			// keeps the stored ones.
			if(PopulationUtil.isDefaultField(slcb.getLabelName())==false && slcb.getIsUnique()==false) {
				slcb.setDefaultValue("");
			}
			slcb.setCreationTime(new Timestamp(System.currentTimeMillis()));
			slcb.setWidth(200);
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		// No pre-processing is needed, so the DataObject is passed through unchanged.
		return dataObject;
	}
	
	/**
	 * This method is used to do the modifications to the datarow
	 */
	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		SingleLineComponentBean slcb = singleLineComponentBean;;
		Row formComponentRow,formTextFieldRow,formSimpleFieldRow,formUserInputRow,codeScanCamProp;
		if(slcb.getIsUpdate() == false){						
			formComponentRow = new Row("Form_Component");
			formTextFieldRow = new Row("Form_Text_Field");
			formSimpleFieldRow = new Row("Form_Simple_Field");
			formUserInputRow = new Row("Form_User_Input");
			codeScanCamProp = new Row("Mc_Camera_Properties");
		}
		else{
			// A key row built from the component id is used to fetch the real component row, and
			// the other four rows are fetched relative to it. An update expects the
			// Form_Text_Field row to exist, since its MAX_LENGTH is read as the old max length.
			formComponentRow = PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID",slcb.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formTextFieldRow = preProcessedDO.getRow("Form_Text_Field", formComponentRow);
			formSimpleFieldRow = preProcessedDO.getRow("Form_Simple_Field", formComponentRow);
			formUserInputRow = preProcessedDO.getRow("Form_User_Input",formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties",formComponentRow);
			slcb.setOldMaxLength((Integer)formTextFieldRow.get("MAX_LENGTH"));
			// When an old component type is set, the Form_Email_Field row is deleted, and a
			// Form_Simple_Field row is created if none exists so that the sets below have a row to
			// write to.
			if(slcb.getOldComponentType() != null){
				preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Email_Field", formComponentRow));
				if(formSimpleFieldRow == null){
					formSimpleFieldRow = new Row("Form_Simple_Field");
					formSimpleFieldRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
					preProcessedDO.addRow(formSimpleFieldRow);
				}
			}
		}
		
		PopulationUtil.setupFormComponentRow(formComponentRow, slcb,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, slcb,preProcessedDO);
		formTextFieldRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		formTextFieldRow.set("TEXT_WIDTH", slcb.getTextWidth());
		formTextFieldRow.set("MAX_LENGTH", slcb.getMaxLength());
		formSimpleFieldRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		formSimpleFieldRow.set("INITIAL_VALUE", slcb.getInitialValue());
		formSimpleFieldRow.set("DEFAULT_VALUE", slcb.getDefaultValue());
		// Only unique fields being updated go through convertEmptytoNull, with this component's id
		// and the form id.
		if(slcb.getIsUpdate() && slcb.getIsUnique()){
			PopulationUtil.convertEmptytoNull((Long)formComponentRow.get("FORM_COMPONENT_ID"),slcb.getFormBean().getFormID());
		}
		// On create, all five rows are added, and the user-input and camera rows are filled by
		// helpers first.
		if(slcb.getIsUpdate() == false){
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formTextFieldRow);
			preProcessedDO.addRow(formSimpleFieldRow);
			PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, slcb, preProcessedDO);
			PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, slcb, preProcessedDO);
			preProcessedDO.addRow(formUserInputRow);
			preProcessedDO.addRow(codeScanCamProp);
		}
		else{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formTextFieldRow);
			preProcessedDO.updateRow(formSimpleFieldRow);
			// On update, user-input and camera rows are only handled when the sequence number is
			// above zero. A missing user-input row is only added when QR or barcode scanning is
			// flagged, together with a camera row if none exists.
			if(slcb.getSequenceNumber().intValue()>0){
				if(formUserInputRow == null){
					formUserInputRow = new Row("Form_User_Input");
					PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, slcb, preProcessedDO);
					Boolean isQrCode = (Boolean)formUserInputRow.get("IS_QRCODE");
					Boolean isBarCode = (Boolean)formUserInputRow.get("IS_BARCODE");
					if(isQrCode || isBarCode){
						preProcessedDO.addRow(formUserInputRow);
						if(codeScanCamProp == null){
							codeScanCamProp = new Row("Mc_Camera_Properties");
							PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, slcb, preProcessedDO);
							preProcessedDO.addRow(codeScanCamProp);
						}
					}
				}
				else{
					PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, slcb, preProcessedDO);
					Boolean isQrCode = (Boolean)formUserInputRow.get("IS_QRCODE");
					Boolean isBarCode = (Boolean)formUserInputRow.get("IS_BARCODE");
					if(isQrCode || isBarCode){
						if(codeScanCamProp == null){
							codeScanCamProp = new Row("Mc_Camera_Properties");
							PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, slcb, preProcessedDO);
							preProcessedDO.addRow(codeScanCamProp);
						}
						else{
							PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, slcb, preProcessedDO);
							preProcessedDO.updateRow(codeScanCamProp);
						}
						preProcessedDO.updateRow(formUserInputRow);
					}
					else{
						// With scanning off, both rows are deleted only when a camera row exists;
						// otherwise the user-input row is left as it is.
						if(codeScanCamProp != null){
							preProcessedDO.deleteRow(formUserInputRow);
							preProcessedDO.deleteRow(codeScanCamProp);
						}
					}
				}
			}
		}
		return preProcessedDO;
	}
	
	/**
	 * This method is used to do the modifications to the table
	 */
	@Override
	public ColumnDefinition postProcess(DataObject prePostProccessedDO) throws Exception{
		SingleLineComponentBean slcb = singleLineComponentBean;
		// Finds the component row by label name and form id, so the row added or updated by
		// process must already be in this DataObject.
		Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), slcb.getLabelName(),0).and(new Criteria(new Column("Form_Component","FORM_ID"),slcb.getFormBean().getFormID(),0));
		Row formComponentRow = prePostProccessedDO.getRow("Form_Component",criteria);
		Long formComponentId = (Long)formComponentRow.get("FORM_COMPONENT_ID");
		String columnName = (String)formComponentRow.get("COLUMN_NAME");
		slcb.setFormComponentId(formComponentId);
		// On create, the column name comes from the ex label name. Default fields outside
		// IP_FIELDS_LIST get a generated default name; others have spaces replaced and are
		// modified using the component id. On update, the stored COLUMN_NAME is kept.
		if(slcb.getIsUpdate() == false){
			String columnNameForComp = PopulationUtil.replaceSpace(slcb.getExLabelName());
			if(PopulationUtil.isDefaultField(slcb.getExLabelName()) && !(FormConstants.IP_FIELDS_LIST.contains(slcb.getExLabelName()))){
				columnName = PopulationUtil.getDefaultGenColumnName(slcb.getExLabelName());
			}
			else{
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp,formComponentId);
			}
			slcb.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME", columnName);
			prePostProccessedDO.updateRow(formComponentRow);
		}
		ColumnDefinition colDef=new ColumnDefinition();
		colDef.setColumnName(columnName);
		// If form component is encrypted assign cipher column
		if(((Boolean) formComponentRow.get("IS_ENCRYPTED")).booleanValue()) {
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
			colDef.setMaxLength(slcb.getMaxLength());
		} else {
			colDef.setDataType("CHAR");
			colDef.setMaxLength(FormPopulationUtil.getCorrectedColumnMaxLength(slcb));
		}
		colDef.setDefaultValue(slcb.getDefaultValue());
		// The column is always nullable and takes the bean's default value.
		colDef.setNullable(true);
		return colDef;
	}

	/**
	 * This method is used to return the component bean
	 */
	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		// Returns the same bean instance, including the values initialize, process and postProcess
		// set on it.
		return singleLineComponentBean;
	}

}
