/*
 * Builds the database rows for a file-upload form field from a FileUploadComponentBean, following
 * the same Population steps. process either creates new Form_Component and Form_File_Upload rows
 * or looks up the existing ones and updates them, depending on the bean's update flag. postProcess
 * returns a 255-character CHAR column definition whose default comes from
 * ColumnDefaultValueProvider.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.sql.Timestamp;

public class FileUploadComponent implements Population{
	private FileUploadComponentBean fileUploadComponentBean;
	public FileUploadComponent(FileUploadComponentBean fileUploadComponentBean) throws Exception{
		this.fileUploadComponentBean = fileUploadComponentBean;
	}
	
	@Override
	public void initialize() {
		// The component type is forced to 18 on every call, including updates. Creation time and
		// the 200 width are set only for new fields.
		fileUploadComponentBean.setComponentType(18);
		if(!fileUploadComponentBean.getIsUpdate()) {
			fileUploadComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			fileUploadComponentBean.setWidth(200);
		}
		
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow ;
		Row formlFileUploadRow;
		
		if(!fileUploadComponentBean.getIsUpdate()) {
			formComponentRow = new Row("Form_Component");
			formlFileUploadRow = new Row("Form_File_Upload");
		}
		else {
			// The id-only row is just a lookup key for the stored Form_Component row. The upload
			// row is then found through that row.
			formComponentRow = PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID",fileUploadComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formlFileUploadRow = preProcessedDO.getRow("Form_File_Upload", formComponentRow);
		}
		PopulationUtil.setupFormComponentRow(formComponentRow,fileUploadComponentBean,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow,fileUploadComponentBean,preProcessedDO);
		formlFileUploadRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formlFileUploadRow.set("TEXT_WIDTH",fileUploadComponentBean.getTextWidth());
		formlFileUploadRow.set("MAX_LENGTH",fileUploadComponentBean.getMaxLength());
		formlFileUploadRow.set("DEFAULT_VALUE", fileUploadComponentBean.getDefaultValue());
		formlFileUploadRow.set("BUTTON_TEXT", fileUploadComponentBean.getButtonText());
		
		// The three option flags are always stored as false. The chosen browse option is kept as
		// the string form of its int, so a value of 2 is stored as "2".
		formlFileUploadRow.set("IS_BROWSE_OPTION", false);
		formlFileUploadRow.set("IS_GOOGLEDOC_OPTION", false);
		formlFileUploadRow.set("IS_ZOHODOC_OPTION", false);
		formlFileUploadRow.set("BROWSE_OPTION", Integer.toString(fileUploadComponentBean.getBrowseOption()));
		processFileCount(formlFileUploadRow);
		if(!fileUploadComponentBean.getIsUpdate())
		{
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formlFileUploadRow);
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formlFileUploadRow);
		}
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		if(!fileUploadComponentBean.isFromAdminTool()) {
			FieldPopulation.updateColumnDetails(fileUploadComponentBean, FormDBQueryUtil.getFormComponentRow(fileUploadComponentBean, proccessedDO), proccessedDO);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(fileUploadComponentBean.getColumnName());
		colDef.setMaxLength(255);
		colDef.setDataType("CHAR");
		// The default is asked for by field kind, uniqueness and label. This lets unique fields
		// get a different default from the provider than others do.
		colDef.setDefaultValue(ColumnDefaultValueProvider.getInstance().getDefaultValue(ZCDBFormField.ComponentType.FILE_UPLOAD, fileUploadComponentBean.getIsUnique(),fileUploadComponentBean.getLabelName()));
		colDef.setNullable(true);
		return colDef;
	}

	/**
	 * Does nothing here. A subclass can override it to set more upload-row columns before the row
	 * is saved.
	 */
	protected void processFileCount(Row formlFileUploadRow) {
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return fileUploadComponentBean;
	}

}
