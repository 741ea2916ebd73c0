/*
 * Replaces the inherited process step for a link field rendered as a single-select pick list. It
 * writes four rows: Form_Component, Form_Select, Form_Single_Select and Form_Link_Field. On create
 * it may also add a Link_Field_Join_Constant row. A component row that already sits in the
 * DataObject under the bean's component ID is reused and updated instead of added. The link field
 * type decides the module name, which is stored both on the bean and in the row. The pick-list
 * options are refreshed at the end in every mode.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;

public class PickListLinkComponent extends LinkComponent
{
	private LinkComponentBean linkComponentBean;

	public PickListLinkComponent(LinkComponentBean linkComponentBean) throws Exception
	{
		super(linkComponentBean);
		this.linkComponentBean = linkComponentBean;
	}
	
	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		Row formComponentRow = null;
		// The bean may already carry a component ID whose row is present in the DataObject. In
		// that case the create path reuses that row, which is the meaning of isLazyProcess.
		if(linkComponentBean.getFormComponentId() != null) {
			formComponentRow = preProcessedDO.getRow("Form_Component",ZCCriteria.get(Column.getColumn("Form_Component","FORM_COMPONENT_ID"),linkComponentBean.getFormComponentId(),0)); 
		}
		boolean isLazyProcess = formComponentRow != null;
		Row formSelectRow,formSingleSelectRow,formLinkFieldRow; 
		if(!linkComponentBean.getIsUpdate())
		{
			if(!isLazyProcess) {
				formComponentRow = new Row("Form_Component");
			}
			formSelectRow = new Row("Form_Select");
			formSingleSelectRow = new Row("Form_Single_Select");
			formLinkFieldRow = new Row("Form_Link_Field");
		}
		else
		{
			// On update the row looked up above is replaced by one fetched through a template
			// keyed on the bean's component ID. isLazyProcess therefore only matters on create.
			formComponentRow = PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID",linkComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
			formSelectRow = preProcessedDO.getRow("Form_Select",formComponentRow);
			formSingleSelectRow = preProcessedDO.getRow("Form_Single_Select",formComponentRow);
			formLinkFieldRow = preProcessedDO.getRow("Form_Link_Field",formComponentRow);
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, linkComponentBean,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, linkComponentBean,preProcessedDO);

		formSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSelectRow.set("SORT_ENABLED", linkComponentBean.getSortEnabled());
		// Form_Select takes its SELECT_TYPE from the pick-list select type. Form_Link_Field below
		// takes its own from the link-field select type, so the two columns can differ.
		formSelectRow.set("SELECT_TYPE", linkComponentBean.getPickListSelectType());
		formSelectRow.set("DEFAULT_VALUE", linkComponentBean.getDefaultValue());
		formSelectRow.set("SEARCH_OPTION", linkComponentBean.getSearchOption());
		formSelectRow.set("LAYOUT", linkComponentBean.getLayout());
		formSelectRow.set("OTHERS_OPTION", linkComponentBean.getOthersOption());
		formSelectRow.set("RETAIN_OTHERS_OPT_VALUE",linkComponentBean.getRetainOthersOptValue());
		
		formSingleSelectRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		formSingleSelectRow.set("DISPLAY_TYPE",linkComponentBean.getDisplayType());
		formLinkFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formLinkFieldRow.set("SELECT_TYPE",linkComponentBean.getLinkFieldSelectType());

		// The module name is written onto the bean as well as the row, so later code reading the
		// bean sees it. For example, type 2 gives "_Transition", while type 3 or any other value
		// falls to "_Form_Picklist_Option".
		if(linkComponentBean.getLinkFieldType() == 1)
		{
			linkComponentBean.setLinkFieldModuleName("_Blueprint");
		}
		else if(linkComponentBean.getLinkFieldType() == 2)
		{
			linkComponentBean.setLinkFieldModuleName("_Transition");
		}
		else
		{
			linkComponentBean.setLinkFieldModuleName("_Form_Picklist_Option");
		}
		formLinkFieldRow.set("ZC_MODULE_NAME",linkComponentBean.getLinkFieldModuleName());
		if(!linkComponentBean.getIsUpdate())
		{
			// A reused component row already exists in the DataObject, so it is updated; adding it
			// again would duplicate it. The three child rows are still new and are always added.
			if(!isLazyProcess) {
				preProcessedDO.addRow(formComponentRow);
			}
            else {
            	preProcessedDO.updateRow(formComponentRow);
            }
			preProcessedDO.addRow(formSelectRow);
			preProcessedDO.addRow(formSingleSelectRow);
			preProcessedDO.addRow(formLinkFieldRow);
			// A join-constant row is added only for type 3 and only on create. Its value is the
			// component's own ID when the label is "Blueprint_Stage", otherwise the bean's module
			// component ID. If that ID is null, no row is added.
			if(linkComponentBean.getLinkFieldType() == 3)
			{
				Row linkFieldJoinConstantRow = new Row("Link_Field_Join_Constant");
				linkFieldJoinConstantRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
				linkFieldJoinConstantRow.set("ZC_MODULE_FIELD_NAME","_FormComponent");
				linkFieldJoinConstantRow.set("ZC_MODULE_FIELD_TYPE",2);
				if("Blueprint_Stage".equals(formComponentRow.get("LABEL_NAME")))
				{
					linkFieldJoinConstantRow.set("ZC_MODULE_FIELD_VALUE",formComponentRow.get("FORM_COMPONENT_ID"));
					preProcessedDO.addRow(linkFieldJoinConstantRow);
				}
				else if(linkComponentBean.getModuleCompId() != null)
				{
					linkFieldJoinConstantRow.set("ZC_MODULE_FIELD_VALUE",linkComponentBean.getModuleCompId());
					preProcessedDO.addRow(linkFieldJoinConstantRow);
				}
			}
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formSelectRow);
			preProcessedDO.updateRow(formSingleSelectRow);
			preProcessedDO.updateRow(formLinkFieldRow);
		}
		// Runs after the rows are added or updated, in both create and update. This lets it work
		// from the component row as just populated.
		FieldPopulation.updatePickListLinkFieldOptions(preProcessedDO,formComponentRow,linkComponentBean);
		return preProcessedDO;
	}
}
