/*
 * Writes the metadata rows for an image form field and describes its data column. On create,
 * process builds Form_Component, Form_Text_Field and Form_Image_Field rows, plus a
 * Mc_Camera_Properties row unless the type is 36. On update, it loads those rows through the
 * component row and updates them, and moves stored image data when the target changes. postProcess
 * finds the component row by label and form, gives a new field its column name and returns a
 * nullable CHAR column. process must run before postProcess, because postProcess looks the row up
 * in the processed data object.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;
import java.util.HashMap;

public class ImageComponent implements Population
{
	private ImageComponentBean imageComponentBean;
	public ImageComponent(ImageComponentBean imageComponentBean) throws Exception
	{
		this.imageComponentBean=imageComponentBean;
	}	
	
	public void initialize()
	{
		// Defaults apply only to new fields; an update keeps the stored creation time and width.
		if(!imageComponentBean.getIsUpdate())
		{
			imageComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			// component type 36 gets the wider default width
			int width=imageComponentBean.getComponentType().intValue()==36? 300 : 200;
			imageComponentBean.setWidth(width);			
		}						
	}
	public DataObject preProcess(DataObject dataObject) throws Exception
	{
		return dataObject; 
	}
	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		// Stateless forms always store image type 1, whatever the bean held, since TYPE is written
		// from the bean afterwards.
		if(imageComponentBean.getFormBean().isStatelessForm()){
			imageComponentBean.setImageType(1);
		}
		Row formComponentRow;
		Row formTextFieldRow;
		Row formImageFieldRow;
		Row codeScanCamProp;
		if(!imageComponentBean.getIsUpdate())
		{
			formComponentRow = new Row("Form_Component");
			formTextFieldRow=new Row("Form_Text_Field");
			formImageFieldRow=new Row("Form_Image_Field");
			codeScanCamProp=new Row("Mc_Camera_Properties");
			
		}
		else
		{
			formComponentRow=PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID",imageComponentBean.getFormComponentId()); 
			// Related rows are fetched through the component row. The camera row can be null on
			// update when the field was saved without one.
			formComponentRow=preProcessedDO.getRow("Form_Component",formComponentRow);
			formTextFieldRow=preProcessedDO.getRow("Form_Text_Field",formComponentRow);
			formImageFieldRow=preProcessedDO.getRow("Form_Image_Field",formComponentRow);
			codeScanCamProp=preProcessedDO.getRow("Mc_Camera_Properties",formComponentRow);
		}
		
		PopulationUtil.setupFormComponentRow(formComponentRow,imageComponentBean,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow,imageComponentBean,preProcessedDO);		
		
		// FORM_COMPONENT_ID is read only after setupFormComponentRow has filled the component row,
		// so the child rows share its id.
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
		processFileCount(formImageFieldRow);
		if(imageComponentBean.getIsUpdate())
		{
			// The stored TARGET is read here, before it is overwritten below. If it differs from
			// the bean's target and the app is not itself being updated, this component's image
			// data is migrated. For example, stored 1 and new 2 passes the map {componentId: 2}.
			imageComponentBean.setOldTarget((Integer) formImageFieldRow.get("TARGET"));
			if(((Integer) formImageFieldRow.get("TARGET")).intValue() != imageComponentBean.getTarget() && !imageComponentBean.getFormBean().getAppBean().isUpdate()){
				HashMap<Long, Integer> formCompIds = new HashMap<Long, Integer> ();
				formCompIds.put(imageComponentBean.getFormComponentId(), imageComponentBean.getTarget());
				PopulationUtil.migrateDataForImageUrl(imageComponentBean.getFormBean().getFormID(), formCompIds);
			}
		}
		formImageFieldRow.set("TARGET",imageComponentBean.getTarget());
		
		
		
		if(!imageComponentBean.getIsUpdate())
		{
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formTextFieldRow);
			preProcessedDO.addRow(formImageFieldRow);
			// Type 36 fields get no camera properties row.
			if(imageComponentBean.getComponentType().intValue()!=36)
			{
				codeScanCamProp.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
				codeScanCamProp.set("SWITCH_CAMERA",imageComponentBean.getSwitchCamera());
				codeScanCamProp.set("DEFAULT_CAMERA",imageComponentBean.defaultCamera);
				codeScanCamProp.set("SHOW_GALLERY",imageComponentBean.getIsGallery());
				codeScanCamProp.set("SHOW_ONLOAD",imageComponentBean.getIsShownOnload());
				codeScanCamProp.set("PREVIEW_DURATION",imageComponentBean.getPreviewDuration());
				codeScanCamProp.set("TIMER",imageComponentBean.getTimer());
				codeScanCamProp.set("SUBMIT_AFTER_SCAN",imageComponentBean.getIsSubmitAfterScan());
				preProcessedDO.addRow(codeScanCamProp);
			}
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formTextFieldRow);
			preProcessedDO.updateRow(formImageFieldRow);
			// A missing camera row is created only for types other than 36. An existing row is
			// updated whatever the type.
			if( codeScanCamProp == null && imageComponentBean.getComponentType().intValue()!=36){
				codeScanCamProp=new Row("Mc_Camera_Properties");
				PopulationUtil.setupCameraPropertyRow( codeScanCamProp, formComponentRow, imageComponentBean, preProcessedDO);
				preProcessedDO.addRow(codeScanCamProp);
			}else if(codeScanCamProp != null){
				PopulationUtil.setupCameraPropertyRow( codeScanCamProp, formComponentRow, imageComponentBean, preProcessedDO);
				preProcessedDO.updateRow( codeScanCamProp ); 
			}
		}									
		return preProcessedDO;								
	}
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception
	{
		// Finds the row by label and form id, because a new field's id is only known from the
		// processed data object.
		Criteria criteria=new Criteria(new Column("Form_Component","LABEL_NAME"),imageComponentBean.getLabelName(),0).
						and(new Criteria(new Column("Form_Component","FORM_ID"),imageComponentBean.getFormBean().getFormID(),0));		
		Row formComponentRow=proccessedDO.getRow("Form_Component",criteria);			
		Long formComponentId=(Long)formComponentRow.get("FORM_COMPONENT_ID");
		String labelName=imageComponentBean.getLabelName();
		imageComponentBean.getMaxLength();
		String columnName=(String)formComponentRow.get("COLUMN_NAME");
				
		imageComponentBean.setFormComponentId(formComponentId);
		
		if(!imageComponentBean.getIsUpdate())
		{
			String columnNameForComp=PopulationUtil.replaceSpace(labelName);
			// A default field label gets a generated default column name. Any other label has its
			// spaces replaced and is combined with the component id.
			if(!PopulationUtil.isDefaultField(labelName))
			{
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentId);
			}
			else
			{
				columnName=PopulationUtil.getDefaultGenColumnName(labelName);
			}
			
			imageComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME",columnName);
			proccessedDO.updateRow(formComponentRow);
		}
		
		// Every image field maps to a nullable CHAR column of length 65535. On update, the name is
		// the COLUMN_NAME already stored.
		ColumnDefinition colDef=new ColumnDefinition();
		colDef.setColumnName(columnName);
		colDef.setMaxLength(65535);
		colDef.setDataType("CHAR");
		colDef.setNullable(true);
		return colDef;
	}
	/**
	 * Empty here; since it is protected, a subclass can override it to set more columns on the
	 * image row before the row is saved.
	 */
	protected void processFileCount(Row formImageFieldRow)
	{
	}
	public FormComponentBean getFormComponentBean() throws Exception
	{
		return imageComponentBean;
	}
	
}
