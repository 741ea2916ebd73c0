/*
 * Writes the stored definition of a select field whose options come from a data source into a
 * DataObject supplied by the caller. preProcess passes that DataObject through unchanged. process
 * builds or fetches four rows (Form_Component, Form_Select, Form_Single_Select and
 * Form_Link_Field), copies the bean's settings into them, and then adds or updates them. The
 * bean's update flag decides both the fetch-versus-create step and the update-versus-add step, so
 * the two always match.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;

public class DatasourceOptionsLinkFieldComponent  extends LinkComponent 
{

	/**
	 * This is the same bean handed to the superclass, kept here so process can read the select and
	 * link settings and write the module name.
	 */
	private LinkComponentBean datasourceLinkComponentBean;
	
	public DatasourceOptionsLinkFieldComponent(LinkComponentBean datasourceLinkComponentBean) throws Exception	
	{
		super(datasourceLinkComponentBean);
		
		this.datasourceLinkComponentBean = datasourceLinkComponentBean;
		
	
	}
	
	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception
	{
		return dataObject;
	}
	
	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		Row formComponentRow;
		Row formSelectRow;
		Row formSingleSelectRow;
		Row formLinkFieldRow;
		
		if(!datasourceLinkComponentBean.getIsUpdate())
		{
			formComponentRow = new Row("Form_Component");
			formSelectRow = new Row("Form_Select");
			formSingleSelectRow = new Row("Form_Single_Select");
			formLinkFieldRow = new Row("Form_Link_Field");
		}
		else
		{
			// On update, a condition row holding only the bean's FORM_COMPONENT_ID selects the
			// stored Form_Component row. That row in turn selects the three child rows, so the id
			// must already be present in the DataObject.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", datasourceLinkComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			
			formSelectRow = preProcessedDO.getRow("Form_Select", formComponentRow);
			formSingleSelectRow = preProcessedDO.getRow("Form_Single_Select", formComponentRow);
			formLinkFieldRow = preProcessedDO.getRow("Form_Link_Field", formComponentRow);
		}
		
		PopulationUtil.setupFormComponentRow(formComponentRow, datasourceLinkComponentBean,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, datasourceLinkComponentBean,preProcessedDO);

		
		// Each child row copies FORM_COMPONENT_ID from the component row after setup, which ties
		// all four rows to one component.
		formSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSelectRow.set("SORT_ENABLED",datasourceLinkComponentBean.getSortEnabled());
		formSelectRow.set("SELECT_TYPE",datasourceLinkComponentBean.getPickListSelectType());
		formSelectRow.set("DEFAULT_VALUE",datasourceLinkComponentBean.getDefaultValue());
		formSelectRow.set("SEARCH_OPTION",datasourceLinkComponentBean.getSearchOption());
		formSelectRow.set("LAYOUT",datasourceLinkComponentBean.getLayout());
		formSelectRow.set("OTHERS_OPTION",datasourceLinkComponentBean.getOthersOption());
		formSelectRow.set("RETAIN_OTHERS_OPT_VALUE",datasourceLinkComponentBean.getRetainOthersOptValue());
		
		
		formSingleSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSingleSelectRow.set("DISPLAY_TYPE",datasourceLinkComponentBean.getDisplayType());
		
		// The module name is fixed here and read back when the link row is filled below, so any
		// name the bean carried in is replaced.
		datasourceLinkComponentBean.setLinkFieldModuleName("_Integration_Module_Select_Field_Option");
		
		formLinkFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formLinkFieldRow.set("SELECT_TYPE",datasourceLinkComponentBean.getLinkFieldSelectType());
		formLinkFieldRow.set("ZC_MODULE_NAME",datasourceLinkComponentBean.getLinkFieldModuleName());
		
		
		// This is the same flag as at the start: fetched rows are updated and new rows are added,
		// parent first, then children.
		if(datasourceLinkComponentBean.getIsUpdate())
		{
			preProcessedDO.updateRow( formComponentRow);
			preProcessedDO.updateRow( formSelectRow);
			preProcessedDO.updateRow( formSingleSelectRow);
			preProcessedDO.updateRow( formLinkFieldRow);
		}
		else
		{
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formSelectRow);
			preProcessedDO.addRow(formSingleSelectRow);
			preProcessedDO.addRow(formLinkFieldRow);
		}
		
		return preProcessedDO;
	}
}
