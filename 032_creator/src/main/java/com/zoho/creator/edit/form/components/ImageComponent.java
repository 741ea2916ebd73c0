/*
 * Builds the database rows for an image form field from an ImageComponentBean, following the
 * Population steps. initialize fills creation defaults, preProcess hands the DataObject back
 * unchanged, process writes the rows, and postProcess returns the storage column definition. The
 * bean's update flag decides the path: a new field gets fresh Form_Component, Form_Text_Field,
 * Form_Image_Field and Mc_Camera_Properties rows added to the DataObject, while an existing field
 * has those rows looked up and updated in place. The bean is the only state and is shared by every
 * step; process also writes the old target back into it.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;

import java.sql.Timestamp;
import java.util.HashMap;

public class ImageComponent implements Population{
	private ImageComponentBean imageComponentBean;
	
	public ImageComponent(ImageComponentBean imageComponentBean) throws Exception{
		this.imageComponentBean = imageComponentBean;
	}
	
	@Override
	public void initialize() {
		if(!imageComponentBean.getIsUpdate()) {
			imageComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			// Width is picked only for new fields: component type 36 gets 300 and any other type
			// gets 200. On update, the stored width is left as it is.
			int width =  imageComponentBean.getComponentType().intValue() == 36 ? 300 : 200;
			imageComponentBean.setWidth(width);
		}
		
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		// Stateless forms always get image type 1. This is set before the TYPE column is written
		// further down, so the override reaches the row.
		if(imageComponentBean.getFormBean().isStatelessForm())
		{
			imageComponentBean.setImageType(1);
		}
		Row formComponentRow;
		Row formTextFieldRow;
		Row formImageFieldRow;
		Row codeScanCamProp;
		
		if(!imageComponentBean.getIsUpdate()) {
			formComponentRow = new Row("Form_Component");
			formTextFieldRow = new Row("Form_Text_Field");
			formImageFieldRow = new Row("Form_Image_Field");
			codeScanCamProp = new Row("Mc_Camera_Properties");
		}
		else {
			// The id-only row works as a lookup key. The real Form_Component row comes from the
			// DataObject, and the child rows are then found through that row.
			formComponentRow = PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID",imageComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formTextFieldRow = preProcessedDO.getRow("Form_Text_Field", formComponentRow);
			formImageFieldRow = preProcessedDO.getRow("Form_Image_Field", formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow);
		}
		
		PopulationUtil.setupFormComponentRow(formComponentRow,imageComponentBean,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow,imageComponentBean,preProcessedDO);
		formTextFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formTextFieldRow.set("TEXT_WIDTH",imageComponentBean.getTextWidth());
		formTextFieldRow.set("MAX_LENGTH",imageComponentBean.getMaxLength());
		
		formImageFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formImageFieldRow.set("ALT_REQUIRED", imageComponentBean.isAltRequired());
		formImageFieldRow.set("LINK_REQUIRED", imageComponentBean.isLinkRequired());
		formImageFieldRow.set("TITLE_REQUIRED", imageComponentBean.isTitleRequired());
		formImageFieldRow.set("TARGET_REQUIRED", imageComponentBean.isTargetRequired());
		formImageFieldRow.set("TYPE", imageComponentBean.getImageType());
		formImageFieldRow.set("IS_ANNOTATE", imageComponentBean.getIsAnnotate());
		formImageFieldRow.set("DIMENSION", imageComponentBean.getDimension());
		// Reads the current IMAGE_PROPERTIES value as a long and passes it with the bean's
		// compression flag to getUpdatedFeatureValue. The returned value replaces the stored one.
		final long imageCompressionEnabled = FieldEnums.ImageProperty.getUpdatedFeatureValue(FieldEnums.ImageProperty.IMAGE_COMPRESSION, Long.parseLong(formImageFieldRow.get("IMAGE_PROPERTIES").toString()),imageComponentBean.getHasCompression());
		formImageFieldRow.set("IMAGE_PROPERTIES", imageCompressionEnabled);
		processFileCount(formImageFieldRow);
		// The old target is saved and compared before the TARGET column is overwritten below, so
		// this must stay ahead of that set. Data migration for the new target runs only when the
		// target really changed, the app itself is not being updated and the form is not
		// stateless. It covers only this one component id.
		if(imageComponentBean.getIsUpdate()) {
			imageComponentBean.setOldTarget((Integer)formImageFieldRow.get("TARGET"));
			if(((Integer)formImageFieldRow.get("TARGET")).intValue() != imageComponentBean.getTarget()) {
				if(!imageComponentBean.getFormBean().getAppBean().isUpdate() && !imageComponentBean.getFormBean().isStatelessForm()) {
					HashMap<Long,Integer> formCompIds = new HashMap<Long,Integer>();
					formCompIds.put(imageComponentBean.getFormComponentId(),imageComponentBean.getTarget());
					PopulationUtil.migrateDataForImageUrl(imageComponentBean.getFormBean().getFormID(), formCompIds);
				}
			}
		}
		formImageFieldRow.set("TARGET", imageComponentBean.getTarget());
		if(!imageComponentBean.getIsUpdate())
		{
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formTextFieldRow);
			preProcessedDO.addRow(formImageFieldRow);
			// New fields of component type 36 get no camera-properties row. Every other type gets
			// one, filled straight from the bean.
			if(imageComponentBean.getComponentType().intValue() != 36) {
				codeScanCamProp.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				codeScanCamProp.set("SWITCH_CAMERA", imageComponentBean.getSwitchCamera());
				codeScanCamProp.set("DEFAULT_CAMERA", imageComponentBean.defaultCamera);
				codeScanCamProp.set("SHOW_GALLERY", imageComponentBean.getIsGallery());
				codeScanCamProp.set("SHOW_ONLOAD", imageComponentBean.getIsShownOnload());
				codeScanCamProp.set("PREVIEW_DURATION", imageComponentBean.getPreviewDuration());
				codeScanCamProp.set("TIMER", imageComponentBean.getTimer());
				codeScanCamProp.set("SUBMIT_AFTER_SCAN", imageComponentBean.getIsSubmitAfterScan());
				preProcessedDO.addRow(codeScanCamProp);		
			}
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formTextFieldRow);
			preProcessedDO.updateRow(formImageFieldRow);
			// An existing field that has no camera row gets one created, unless its type is 36. An
			// existing camera row is refreshed whatever the type.
			if(codeScanCamProp == null && imageComponentBean.getComponentType().intValue() != 36) {
				codeScanCamProp = new Row("Mc_Camera_Properties");
				PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow,imageComponentBean,preProcessedDO);
				preProcessedDO.addRow(codeScanCamProp);
			}
			else if(codeScanCamProp != null) {
				PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow,imageComponentBean,preProcessedDO);
				preProcessedDO.updateRow(codeScanCamProp);
			}
		}
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		if(!imageComponentBean.isFromAdminTool()) {
			FieldPopulation.updateColumnDetails(imageComponentBean, FormDBQueryUtil.getFormComponentRow(imageComponentBean, proccessedDO), proccessedDO);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(imageComponentBean.getColumnName());
		// The value column is a nullable CHAR of up to 65535 characters with no default. This is
		// unlike the file-upload column.
		colDef.setMaxLength(65535);
		colDef.setDataType("CHAR");
		colDef.setNullable(true);
		return colDef;
	}

	/**
	 * Does nothing here. Because it is protected and runs before the row is added or updated, a
	 * subclass can override it to set more columns on the image row.
	 */
	protected void processFileCount(Row formImageFieldRow) {
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return imageComponentBean;
	}
}
