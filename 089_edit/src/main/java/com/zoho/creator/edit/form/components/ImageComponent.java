/*
 * Builds the database rows for an image form field. initialize sets defaults on a new bean, and
 * preProcess returns the DataObject unchanged. process either creates fresh component, text-field,
 * image-field and camera-property rows or fetches the existing ones from the DataObject, fills
 * them from the bean, and adds or updates them. postProcess refreshes column details and returns
 * the column definition. The bean's update flag selects the new or existing path in every step,
 * and the bean is the only state the methods share.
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
	/**
	 * Every row value is read from this bean, and initialize and process also write derived values
	 * back into it: creation time, width, image type and old target.
	 */
	private ImageComponentBean imageComponentBean;
	public ImageComponent(ImageComponentBean fcb) throws Exception
	{
		imageComponentBean=fcb;
	}
	public void initialize()
	{
		// Only new fields get a creation time and a default width, so an update keeps the stored
		// values; the width is 200, or 300 when the component type is 36.
		if(!imageComponentBean.getIsUpdate()){
			imageComponentBean.setCreationTime(new java.sql.Timestamp(System.currentTimeMillis()));
			int width=200;
			if(imageComponentBean.getComponentType().intValue()==36){
				width=300;
			}
			imageComponentBean.setWidth(width);
		}
	}

	public DataObject preProcess(DataObject dataObject)throws Exception
	{
		return dataObject;
	}

	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		// Stateless forms force image type 1 here, before the TYPE column is written from the bean
		// further down.
		if(imageComponentBean.getFormBean().isStatelessForm()) {
			imageComponentBean.setImageType( 1);
		}
		Row formComponentRow=null;
		Row formTextFieldRow=null;
		Row formImageFieldRow=null;
		Row codeScanCamProp=null;
		if(!imageComponentBean.getIsUpdate()){
			formComponentRow=new Row("Form_Component");
			formTextFieldRow=new Row("Form_Text_Field");
			formImageFieldRow=new Row("Form_Image_Field");
			codeScanCamProp=new Row("Mc_Camera_Properties");
		}
		else{
			// A template row keyed by the component ID finds the stored Form_Component row, and
			// the child rows are then fetched through it; the camera row may not exist, so
			// codeScanCamProp can be null after this.
			formComponentRow=PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", imageComponentBean.getFormComponentId());
			formComponentRow=preProcessedDO.getRow("Form_Component",formComponentRow);
			formTextFieldRow=preProcessedDO.getRow("Form_Text_Field",formComponentRow);
			formImageFieldRow=preProcessedDO.getRow("Form_Image_Field",formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow);
		}
		// These must run before the child rows copy FORM_COMPONENT_ID from formComponentRow.
		PopulationUtil.setupFormComponentRow(formComponentRow,imageComponentBean,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow,imageComponentBean,preProcessedDO);
		formTextFieldRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		formTextFieldRow.set("TEXT_WIDTH",imageComponentBean.getTextWidth());
		formTextFieldRow.set("MAX_LENGTH",imageComponentBean.getMaxLength());
		
		formImageFieldRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		formImageFieldRow.set("ALT_REQUIRED",imageComponentBean.isAltRequired());
		formImageFieldRow.set("LINK_REQUIRED",imageComponentBean.isLinkRequired());
		formImageFieldRow.set("TITLE_REQUIRED",imageComponentBean.isTitleRequired());
		formImageFieldRow.set("TARGET_REQUIRED",imageComponentBean.isTargetRequired());
		formImageFieldRow.set("TYPE",imageComponentBean.getImageType());
		formImageFieldRow.set("IS_ANNOTATE",imageComponentBean.getIsAnnotate());
		formImageFieldRow.set("DIMENSION",imageComponentBean.getDimension());
		
		// The stored IMAGE_PROPERTIES value is parsed from its string form and passed with the
		// bean's compression flag to getUpdatedFeatureValue, and the result replaces the column
		// value.
		long imageCompressionEnabled = FieldEnums.ImageProperty.getUpdatedFeatureValue(FieldEnums.ImageProperty.IMAGE_COMPRESSION, Long.parseLong(formImageFieldRow.get("IMAGE_PROPERTIES").toString()), imageComponentBean.getHasCompression());
		formImageFieldRow.set("IMAGE_PROPERTIES",imageCompressionEnabled);
		if(imageComponentBean.getIsUpdate())
		{
			// The old TARGET is read before it is overwritten below, so the bean keeps the
			// previous value and the comparison sees the stored one.
			imageComponentBean.setOldTarget((int)formImageFieldRow.get("TARGET"));
			if((int)formImageFieldRow.get("TARGET")!= imageComponentBean.getTarget()) 
			{
				// Existing record data is migrated only when the target changed, the application
				// bean is not in update mode and the form is not stateless; the map carries just
				// this component ID with its new target.
				if(!imageComponentBean.getFormBean().getAppBean().isUpdate() && !imageComponentBean.getFormBean().isStatelessForm())
				{
					HashMap<Long, Integer> formCompIds =new HashMap<Long, Integer>();
					formCompIds.put(imageComponentBean.getFormComponentId(), imageComponentBean.getTarget());
					PopulationUtil.migrateDataForImageUrl(imageComponentBean.getFormBean().getFormID(), formCompIds);
				}
			}
		}
		formImageFieldRow.set("TARGET",imageComponentBean.getTarget());
		if(!imageComponentBean.getIsUpdate()){
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formTextFieldRow);
			preProcessedDO.addRow(formImageFieldRow);
			// A new field gets a camera-properties row only when its type is not 36; for type 36
			// the row built earlier is never added.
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
		else{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formTextFieldRow);
			preProcessedDO.updateRow(formImageFieldRow);
			// On update a missing camera row is created and added only for types other than 36,
			// while an existing one is refilled and updated whatever the type.
			if(codeScanCamProp == null && imageComponentBean.getComponentType().intValue()!= 36){
                codeScanCamProp = new Row("Mc_Camera_Properties");
                PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, imageComponentBean, preProcessedDO);
                preProcessedDO.addRow(codeScanCamProp);
			}
			else if(codeScanCamProp != null){
                PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, imageComponentBean, preProcessedDO);
                preProcessedDO.updateRow(codeScanCamProp);
			}
		}
		return preProcessedDO;
	}
	

	
	public ColumnDefinition postProcess(DataObject proccessedDO)throws Exception
	{

		// Column details are refreshed unless the request comes from the admin tool; the returned
		// definition is always a nullable CHAR column of length 65535 named by the bean's column
		// name.
		if(!imageComponentBean.isFromAdminTool()){
			FieldPopulation.updateColumnDetails(imageComponentBean,FormDBQueryUtil.getFormComponentRow(imageComponentBean, proccessedDO),proccessedDO);
		}
		ColumnDefinition colDef= new ColumnDefinition();
		colDef.setColumnName(imageComponentBean.getColumnName());
	    colDef.setMaxLength(65535);
	    colDef.setDataType("CHAR");
	    colDef.setNullable(true);
	    return colDef;
	}
	public FormComponentBean getFormComponentBean()throws Exception{
		return imageComponentBean;
	}	
	
}
