/*
 * Builds or updates the rows for a picklist-style link field: Form_Component with its style,
 * Form_Select, Form_Single_Select and Form_Link_Field. On creation it may also add a
 * Link_Field_Join_Constant row. process handles three cases: a new component, a component whose
 * Form_Component row is already present in the DataObject, or an update of existing rows. The link
 * field type picks the module name, which is written into both the bean and the link row.
 * FieldPopulation.updatePickListLinkFieldOptions then runs on the same rows.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;

public class PickListLinkComponent extends LinkComponent {

    /**
     * Kept alongside the copy passed to super so this class has typed access to link-specific
     * getters and setters.
     */
    private LinkComponentBean linkComponentBean = null;

    /**
     *
     * @param linkComponentBean The field details which is bean to be processed
     */
    public PickListLinkComponent(LinkComponentBean linkComponentBean) throws Exception
    {
        super(linkComponentBean);
        this.linkComponentBean = linkComponentBean;
    }

    /**
     *
     * @param preProcessedDO The DataObject where all the field input populated
     * @return DataObject after process the bean
     */
    @Override
    public DataObject process(DataObject preProcessedDO) throws Exception {
        Row formComponentRow = null;
        // A bean that already carries a component id may have its Form_Component row in the
        // DataObject; without an id the row stays null.
        if (linkComponentBean.getFormComponentId() != null) {
            formComponentRow = preProcessedDO.getRow("Form_Component", CDACriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), linkComponentBean.getFormComponentId(), 0));
        }

        // A row found above makes this a lazy create: that row is reused and later updated rather
        // than added again, so no duplicate Form_Component row is written.
        boolean isLazyProcess = (formComponentRow != null) ? true : false;

        Row formSelectRow;
        Row formSingleSelectRow;
        Row formLinkFieldRow;

        if (!linkComponentBean.getIsUpdate()) {
            if (!isLazyProcess) {
                formComponentRow = new Row("Form_Component");
            }
            formSelectRow = new Row("Form_Select");
            formSingleSelectRow = new Row("Form_Single_Select");
            formLinkFieldRow = new Row("Form_Link_Field");
        } else {
            // On update a template row keyed by the component id locates the stored row, and the
            // child rows are fetched through that row; any missing child is null and fails at its
            // first set call.
            formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", linkComponentBean.getFormComponentId());
            formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
            formSelectRow = preProcessedDO.getRow("Form_Select", formComponentRow);
            formSingleSelectRow = preProcessedDO.getRow("Form_Single_Select", formComponentRow);
            formLinkFieldRow = preProcessedDO.getRow("Form_Link_Field", formComponentRow);
        }

        // The Form_Component row is set up first because every child row below copies its
        // FORM_COMPONENT_ID.
        PopulationUtil.setupFormComponentRow(formComponentRow, linkComponentBean, preProcessedDO);
        PopulationUtil.setupFormComponentStyleRow(formComponentRow, linkComponentBean, preProcessedDO);

        formSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
        formSelectRow.set("SORT_ENABLED", linkComponentBean.getSortEnabled());
        formSelectRow.set("SELECT_TYPE", linkComponentBean.getPickListSelectType());
        formSelectRow.set("DEFAULT_VALUE", linkComponentBean.getDefaultValue());
        formSelectRow.set("SEARCH_OPTION", linkComponentBean.getSearchOption());
        formSelectRow.set("LAYOUT", linkComponentBean.getLayout());
        formSelectRow.set("OTHERS_OPTION", linkComponentBean.getOthersOption());
        formSelectRow.set("RETAIN_OTHERS_OPT_VALUE", linkComponentBean.getRetainOthersOptValue());

        formSingleSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
        formSingleSelectRow.set("DISPLAY_TYPE", linkComponentBean.getDisplayType());

        formLinkFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
        formLinkFieldRow.set("SELECT_TYPE", linkComponentBean.getLinkFieldSelectType());
        // Type 1 maps to "_Blueprint", type 2 to "_Transition", and any other value to
        // "_Form_Picklist_Option"; the bean's module name is overwritten on both create and
        // update.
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

        if (!linkComponentBean.getIsUpdate()) {
            if (!isLazyProcess) {
                preProcessedDO.addRow(formComponentRow);
            } else {
                preProcessedDO.updateRow(formComponentRow);
            }
            preProcessedDO.addRow(formSelectRow);
            preProcessedDO.addRow(formSingleSelectRow);
            preProcessedDO.addRow(formLinkFieldRow);
			// Only on creation with link type 3 is a join constant built. Its value is the
			// component's own id when the label name is "Blueprint_Stage", otherwise the bean's
			// module component id; when that id is null, no row is added.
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
				else
				{
					if(linkComponentBean.getModuleCompId() != null)
					{
						linkFieldJoinConstantRow.set("ZC_MODULE_FIELD_VALUE",linkComponentBean.getModuleCompId());
						preProcessedDO.addRow(linkFieldJoinConstantRow);
					}
				}
			}
        } else {
            preProcessedDO.updateRow(formComponentRow);
            preProcessedDO.updateRow(formSelectRow);
            preProcessedDO.updateRow(formSingleSelectRow);
            preProcessedDO.updateRow(formLinkFieldRow);
        }

        // Runs for both create and update, after all rows are placed, so the option update sees
        // the final rows.
        FieldPopulation.updatePickListLinkFieldOptions(preProcessedDO, formComponentRow, linkComponentBean);

        return preProcessedDO;
    }

}
