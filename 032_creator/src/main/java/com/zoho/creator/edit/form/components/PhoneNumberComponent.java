/*
 * Creates or updates the stored metadata for a phone number field and describes the column that
 * holds its values. initialize sets type 8 on the shared bean. process fills a Form_Component row
 * and a Form_Phone_Field row and adds or updates both in the given DataObject. postProcess builds
 * a nullable column definition from the bean and, outside the admin tool, from the stored
 * component row.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.sql.Timestamp;

public class PhoneNumberComponent implements Population {

	private PhoneNumberComponentBean phoneNumberComponentBean;

	public PhoneNumberComponent(PhoneNumberComponentBean phoneNumberComponentBean) {
		this.phoneNumberComponentBean =  phoneNumberComponentBean;
	}

	@Override
	public void initialize() {
		phoneNumberComponentBean.setComponentType(8);
		if(!phoneNumberComponentBean.getIsUpdate()) {
			phoneNumberComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			phoneNumberComponentBean.setWidth(200);
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		// On create both rows are new. On update, the key-only row is exchanged for the
		// DataObject's stored row, and the phone row is found through it.
		Row formComponentRow,formPhoneNumberRow;
		if(!phoneNumberComponentBean.getIsUpdate()) {
			formComponentRow = new Row("Form_Component");
			formPhoneNumberRow = new Row("Form_Phone_Field");
		}
		else {
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", phoneNumberComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formPhoneNumberRow = preProcessedDO.getRow("Form_Phone_Field", formComponentRow);
			
		}
		// Read before setupFormComponentRow runs, so it holds the row's uniqueness as it was
		// before this edit.
		boolean isAlreadyUnique = formComponentRow.getBoolean("IS_UNIQUE");
		PopulationUtil.setupFormComponentRow(formComponentRow,phoneNumberComponentBean,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow,phoneNumberComponentBean,preProcessedDO);
		
		formPhoneNumberRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formPhoneNumberRow.set("DEFAULT_COUNTRY", phoneNumberComponentBean.getDefaultCountry());
		formPhoneNumberRow.set("ALLOWED_COUNTRIES", phoneNumberComponentBean.getAllowedCountries());
		formPhoneNumberRow.set("INITIAL_VALUE", phoneNumberComponentBean.getInitialValue());
		
		// Only an existing field switching to unique triggers convertEmptytoNull; for example,
		// stored IS_UNIQUE false with a unique bean on update makes the call, while a field that
		// was already unique, or a new field, skips it.
		if(phoneNumberComponentBean.getIsUpdate() && phoneNumberComponentBean.getIsUnique() && !isAlreadyUnique) {
			PopulationUtil.convertEmptytoNull((Long) formComponentRow.get("FORM_COMPONENT_ID"), phoneNumberComponentBean.getFormBean().getFormID());
		}
		
		if(!phoneNumberComponentBean.getIsUpdate()) {
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formPhoneNumberRow);
		}
		else {
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formPhoneNumberRow);
		}
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject prePostProcessedDO) throws Exception {
		Boolean isEncrypted;
		if(phoneNumberComponentBean.isFromAdminTool()){
			isEncrypted = phoneNumberComponentBean.getIsEncrypted();
		}else{
			Row formComponentRow = FormDBQueryUtil.getFormComponentRow(phoneNumberComponentBean, prePostProcessedDO);
			isEncrypted = (Boolean) formComponentRow.get("IS_ENCRYPTED");
			FieldPopulation.updateColumnDetails(phoneNumberComponentBean,formComponentRow,prePostProcessedDO);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(phoneNumberComponentBean.getColumnName());
		// The default is set before the type is chosen, so encrypted columns carry it too.
		colDef.setDefaultValue(ColumnDefaultValueProvider.getInstance().getDefaultValue(ZCDBFormField.ComponentType.PHONE_NUMBER, phoneNumberComponentBean.getIsUnique(), phoneNumberComponentBean.getLabelName()));
		colDef.setNullable(true);
		// Plain phone numbers use CHAR of length 50; encrypted ones use the cipher type with no
		// length set here.
		if(isEncrypted){
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
		}else{
			colDef.setDataType("CHAR");
			colDef.setMaxLength(50);
		}
		return colDef;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return phoneNumberComponentBean;
	}

}
